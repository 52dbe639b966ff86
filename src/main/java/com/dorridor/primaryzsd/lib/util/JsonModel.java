/*
 * Holds the code, msg and object fields of a server reply, with object kept as a raw string for
 * the caller to parse further.
 */
package com.dorridor.primaryzsd.lib.util;

/**
 * 服务器返回的 {"code":..,"msg":..,"object":..}, object保留原始json字符串
 */
public class JsonModel {

    private int code;
    private String msg;
    private String object;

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

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
