/*
 * Data holder for the permission-list id parsed from a redeem-code reply; RedeemCodePresenter
 * copies it into the User singleton.
 */
package com.dorridor.primaryzsd.app.loginandregister.entities;

public class RedeemCodeResult {
    private String listPermisionId;

    public String getListPermisionId() {
        return listPermisionId;
    }

    public void setListPermisionId(String listPermisionId) {
        this.listPermisionId = listPermisionId;
    }
}
