/*
 * One course permission as parsed from the server. The class is Serializable, so an instance can
 * be put into an Intent or a Bundle, and all its fields are read-only after parsing.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.io.Serializable;

/**
 * 用户的一项课程权限; mark 0 为已过期, limittime 为 yyyy-MM-dd HH:mm:ss, lasttime 为剩余天数
 */
public class PermissionItemBean implements Serializable {
    private int permision;
    private String name;
    private int mark;
    private String limittime;
    private int lasttime;

    public int getPermision() {
        return permision;
    }

    public String getName() {
        return name;
    }

    public int getMark() {
        return mark;
    }

    public String getLimittime() {
        return limittime;
    }

    public int getLasttime() {
        return lasttime;
    }
}
