/*
 * Mutable, Serializable school details, parsed from the response by field name and editable
 * through setters.
 */
package com.dorridor.primaryzsd.global.aboutuser;

import java.io.Serializable;

/**
 * 用户的学校信息,字段名与服务器返回的userSchool一致(Gson解析)
 */
public class UserSchool implements Serializable {

    /**
     * No serialVersionUID is declared, so adding or renaming fields changes the default one and
     * older serialized copies stop deserializing.
     */
    private String campus;
    private String campusAddr;
    private String teacher;
    /**
     * Keep this exact spelling; Gson matches by field name, so renaming it leaves the value null.
     */
    private String teacharMobile;

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getCampusAddr() {
        return campusAddr;
    }

    public void setCampusAddr(String campusAddr) {
        this.campusAddr = campusAddr;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacharMobile() {
        return teacharMobile;
    }

    public void setTeacharMobile(String teacharMobile) {
        this.teacharMobile = teacharMobile;
    }
}
