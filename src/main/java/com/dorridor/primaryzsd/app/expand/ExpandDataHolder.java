/*
 * Singleton front that stores the chosen activity by handing it to EmigratedManager. It keeps no
 * state of its own, so the value lives in EmigratedManager.
 */
package com.dorridor.primaryzsd.app.expand;

import com.dorridor.primaryzsd.app.expand.entities.ActivityItemBean;

/**
 * 同EmigratedManager: 保存选中的活动,NewShutActivity从EmigratedManager读取
 */
public class ExpandDataHolder {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final ExpandDataHolder INSTANCE = new ExpandDataHolder();

    public static ExpandDataHolder getInstance() {
        return INSTANCE;
    }

    public void setActivityItem(ActivityItemBean item) {
        EmigratedManager.getIns().setActivityItemBean(item);
    }
}
