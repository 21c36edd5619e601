package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;

/**
 * The device user the server keeps for this install.
 */
public class InfoEntity implements Serializable {

    private String user_id;
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }
}
