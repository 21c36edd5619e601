package com.mellerex.oldphotos.model.base;

import java.io.Serializable;

/**
 * The server's reply envelope: code 200 ok, 3000/4000 log in again, 5000 pay; msg; data.
 */
public class ResponseData<T> implements Serializable {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
