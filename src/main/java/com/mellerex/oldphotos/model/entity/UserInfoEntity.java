/*
 * Read-only holder for the user-info reply, filled from JSON keys that match the field names; with
 * no setters, its values come only from parsing.
 */
package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;

/**
 * The user's VIP state (is_vip 1, vip_type, end_time) and coins (use_number).
 */
public class UserInfoEntity implements Serializable {

    /**
     * Int flag; reads 0 when the reply leaves it out.
     */
    private int is_vip;
    private int vip_type;
    private String end_time;
    private int use_number;

    public int getIs_vip() {
        return is_vip;
    }

    public int getVip_type() {
        return vip_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getUse_number() {
        return use_number;
    }
}
