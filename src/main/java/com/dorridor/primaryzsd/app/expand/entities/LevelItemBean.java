/*
 * Describes one level with its total score, order, pass id and a lock flag. The numeric getters
 * turn missing values into 0. The class is Serializable so the whole object can be written out
 * with Java serialization.
 */
package com.dorridor.primaryzsd.app.expand.entities;

import java.io.Serializable;

/**
 * 功能描述：关卡单道基础
 */
public class LevelItemBean implements Serializable{

    private static final String TAG = LevelItemBean.class.getSimpleName();
    private Integer allscore;
    private Integer torder;
    private Long passId;
    private boolean lock; //是否锁定

    public Integer getAllscore() {
        // A null score reads as 0, so unboxing callers never hit NullPointerException.
        return allscore == null ? 0 : allscore;
    }

    public void setAllscore(Integer allscore) {
        this.allscore = allscore;
    }

    public Integer getTorder() {
        return torder == null ? 0 : torder;
    }

    public void setTorder(Integer torder) {
        this.torder = torder;
    }

    public Long getPassId() {
        // The mixed conditional unboxes passId only when it is non-null. An unset id comes back as
        // 0L.
        return passId == null ? 0 : passId;
    }

    public void setPassId(Long passId) {
        this.passId = passId;
    }

    @Override
    public String toString() {
        // Unlike the getters, this prints the raw fields, so a missing value shows as "null"
        // rather than 0.
        return "LevelItemBean{" +
                "allscore=" + allscore +
                ", torder=" + torder +
                ", passId=" + passId +
                ", lock=" + lock +
                '}';
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
