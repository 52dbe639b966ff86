/*
 * Id-and-name pair for one permission. It is Serializable, so it can be put into an Intent or a
 * Bundle.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.io.Serializable;

/**
 * 用户的权限: 权限 id 与名称
 */
public class SubjectBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
