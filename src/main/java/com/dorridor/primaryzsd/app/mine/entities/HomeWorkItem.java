/*
 * Holds one name, doHomeWorkName, behind a plain getter and setter with no other logic.
 */
package com.dorridor.primaryzsd.app.mine.entities;

public class HomeWorkItem {

    private static final String TAG = HomeWorkItem.class.getSimpleName();

    private String doHomeWorkName;

    public String getDoHomeWorkName() {
        return doHomeWorkName;
    }

    public void setDoHomeWorkName(String doHomeWorkName) {
        this.doHomeWorkName = doHomeWorkName;
    }
}
