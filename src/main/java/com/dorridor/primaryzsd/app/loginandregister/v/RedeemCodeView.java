/*
 * Contract for a coupon screen: it supplies the coupon and grade id, toggles progress, and
 * receives success or an error message.
 */
package com.dorridor.primaryzsd.app.loginandregister.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface RedeemCodeView extends MVPBaseView{

    void showPro();

    void hidePro();

    String getCoupon();

    void onRedeemCodeSuccess();

    String getGradeId();

    void onError(String msg);
}
