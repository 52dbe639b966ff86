/*
 * Holds two ints, shut and passId, each 0 until its setter is called and returned unchanged by its
 * getter.
 */
package com.dorridor.primaryzsd.app.course.entities;

/**
 * 类描述:eventbus 数据绑定
 */

public class EventBusBean {

    private int shut;
    private int passId;

    public int getShut() {
        return shut;
    }

    public void setShut(int shut) {
        this.shut = shut;
    }

    public int getPassId() {
        return passId;
    }

    public void setPassId(int passId) {
        this.passId = passId;
    }
}
