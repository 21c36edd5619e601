/*
 * Holds a serializable configuration bean of five int fields and two String fields, each read and
 * written through its own getter and setter with no checks; MainContract and ResultContract both
 * deliver it through their getconfig and updateConfig methods.
 */
package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;

public class ConfigEntity implements Serializable {

    /**
     * Fields keep their underscore spelling, and each getter and setter name is built from it, so
     * renaming a field means renaming its pair too.
     */
    private int is_ser_show;
    private String is_ser_msg;
    private int is_business_show;
    private String is_business_msg;
    /**
     * Nothing initialises these fields, so any value never set stays 0 for an int and null for a
     * String.
     */
    private int is_guide;
    private int popup;
    private int cut;

    public int getIs_ser_show() {
        return is_ser_show;
    }

    public void setIs_ser_show(int is_ser_show) {
        this.is_ser_show = is_ser_show;
    }

    public String getIs_ser_msg() {
        return is_ser_msg;
    }

    public void setIs_ser_msg(String is_ser_msg) {
        this.is_ser_msg = is_ser_msg;
    }

    public int getIs_business_show() {
        return is_business_show;
    }

    public void setIs_business_show(int is_business_show) {
        this.is_business_show = is_business_show;
    }

    public String getIs_business_msg() {
        return is_business_msg;
    }

    public void setIs_business_msg(String is_business_msg) {
        this.is_business_msg = is_business_msg;
    }

    public int getIs_guide() {
        return is_guide;
    }

    public void setIs_guide(int is_guide) {
        this.is_guide = is_guide;
    }

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    public int getCut() {
        return cut;
    }

    public void setCut(int cut) {
        this.cut = cut;
    }
}
