package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;

/**
 * An upload's answer: the original and repaired image, the record id; on a 5000 reply, type says
 * where to go (1 pay page, 2 coins dialog).
 */
public class UploadEntity implements Serializable {

    private String old_path;
    private String repair_path;
    private String log_id;
    private int type;

    public String getOld_path() {
        return old_path;
    }

    public String getRepair_path() {
        return repair_path;
    }

    public String getLog_id() {
        return log_id;
    }

    public int getType() {
        return type;
    }
}
