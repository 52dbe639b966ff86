/*
 * Groups the list of LevelItemBean levels with two pass counters: the open pass and the user's
 * highest cleared pass.
 */
package com.dorridor.primaryzsd.app.expand.entities;

import java.util.List;

/**
 * 功能描述：关卡类基础类
 */
public class LevelListObjectBean {

    private static final String TAG = LevelListObjectBean.class.getSimpleName();

    //开放那关，即那关可以玩，
    private Integer openPass;
    //最大通关
    private Integer userMaxPass;
    private List<LevelItemBean> passInfo;


    /**
     * These getters return null when the value is unset, unlike LevelItemBean's. Unboxing the
     * result to int then throws NullPointerException.
     */
    public Integer getOpenPass() {
        return openPass;
    }

    public void setOpenPass(Integer openPass) {
        this.openPass = openPass;
    }

    public Integer getUserMaxPass() {
        return userMaxPass;
    }

    public void setUserMaxPass(Integer userMaxPass) {
        this.userMaxPass = userMaxPass;
    }

    public List<LevelItemBean> getPassInfo() {
        // The list is returned as stored, null when never set.
        return passInfo;
    }

    public void setPassInfo(List<LevelItemBean> passInfo) {
        this.passInfo = passInfo;
    }
}
