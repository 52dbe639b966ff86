/*
 * Event object carrying one message string, set through setMsg.
 */
package com.dorridor.primaryzsd.app.loginandregister.entities;

/**
 * 兑换码兑换成功, 课程页据此刷新
 */
public class RedeemEventMsg {
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
