package com.dorridor.primaryzsd.lib.utils;

public interface StayTimeCallback {

    /**
     * @param stayTime 停留时长,秒
     */
    void onStayTime(int stayTime);
}
