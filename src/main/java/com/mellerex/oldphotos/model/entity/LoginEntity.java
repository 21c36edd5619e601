package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;

/**
 * The phone user a login answers.
 */
public class LoginEntity implements Serializable {

    private String user_id;
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }
}
