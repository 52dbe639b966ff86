/*
 * Carries one int, favType, which StatisticsClickUtil serializes with Gson as the body of a click
 * report.
 */
package com.dorridor.primaryzsd.lib.util;

public class ClickStatisticsMsg {

    private static final String TAG = ClickStatisticsMsg.class.getSimpleName();
    private int favType;

    public int getFavType() {
        return favType;
    }

    public void setFavType(int favType) {
        this.favType = favType;
    }
}
