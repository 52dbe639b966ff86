/*
 * Wraps a list of PassListBean, which stays null until setPassListBeans is called.
 */
package com.dorridor.primaryzsd.app.expand.entities;

import java.util.List;

public class MyPassListBean {
    private List<PassListBean> passListBeans;

    public List<PassListBean> getPassListBeans() {
        return passListBeans;
    }

    public void setPassListBeans(List<PassListBean> passListBeans) {
        this.passListBeans = passListBeans;
    }
}
