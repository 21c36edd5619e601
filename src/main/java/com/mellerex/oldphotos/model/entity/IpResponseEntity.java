package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;

/**
 * The IP look-up's answer; query is the caller's own address.
 */
public class IpResponseEntity implements Serializable {

    private String query;

    public String getQuery() {
        return query;
    }
}
