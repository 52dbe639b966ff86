/*
 * Redeems a coupon code and then refreshes the stored user. requestRedeemCode posts the code, plus
 * a grade id when the view has one. On a parsed reply it copies the returned permission-list id
 * and an exchanged flag of "1" into the User singleton, saves it and tells the view. It also fires
 * updateUserInfo, which fetches the user info, copies subject and school into the singleton and
 * saves again. Only after that does it post a RedeemEventMsg on the default EventBus.
 */
package com.dorridor.primaryzsd.app.loginandregister.p;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorridor.primaryzsd.app.loginandregister.entities.RedeemCodeResult;
import com.dorridor.primaryzsd.app.loginandregister.entities.RedeemEventMsg;
import com.dorridor.primaryzsd.app.loginandregister.v.RedeemCodeView;
import com.dorridor.primaryzsd.app.mine.entities.UserInfo;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserSchool;
import com.dorridor.primaryzsd.global.aboutuser.UserSubject;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.JsonUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RedeemCodePresenter extends MVPBasePresenter<RedeemCodeView> {
    public RedeemCodePresenter(@NonNull RedeemCodeView view) {
        super(view);
    }

    /**
     * Cancels only the redeem request; the user-info request started by updateUserInfo is left
     * running.
     */
    @Override
    public void cancel() {
        HttpRequest.cancel(API.Register_and_Login.REDEEM_CODE);
    }

    public void requestRedeemCode(String coupon) {
        Map<String, String> params = new HashMap<>();
        params.put("couponCode", coupon);
        // gradeId is optional and is left out of the body when the view returns null or an empty
        // string.
        if (!TextUtils.isEmpty(getView().getGradeId())){
            params.put("gradeId", getView().getGradeId());
        }
        // Both callbacks hide the progress indicator first, so it closes on any outcome.
        getView().showPro();
        HttpRequest.postBody(API.Register_and_Login.REDEEM_CODE, JsonUtil.object2Json(params), new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().hidePro();
                try {
                    // Parsing happens in the ObjectDataBean constructor. If it throws one of the
                    // checked exceptions, everything below is skipped, so no user data is saved
                    // and the view gets no success callback.
                    ObjectDataBean<RedeemCodeResult> bean = new ObjectDataBean<RedeemCodeResult>(result, RedeemCodeResult.class){
                        @Override
                        protected void onServerException(String msg, int code) {
                            // Code 904 gets its own toast saying the code was already used; every
                            // other server code falls back to the base handling.
                            if (code==904) {
                                ToastUtil.showShortToast("兑换码已被使用过");
                            } else {
                                super.onServerException(msg, code);
                            }
                        }
                    };
                    // Sent before the permission id and exchange flag are stored below. Its
                    // callback saves the user again and posts the event.
                    updateUserInfo();
                    RedeemCodeResult rest = bean.getObject();
                    // The permission id is copied into the user as returned, then setupLocalUser
                    // persists it along with the exchange flag.
                    String listPermisionId = rest.getListPermisionId();
                    //保存到user的listPermisionId属性
                    User.getInstance().setListPermisionId(listPermisionId);
                    //改为1，表示兑换码成功
                    User.getInstance().setJudgeUserIsExchange("1");
                    //存储数据  保存用户信息
                    User.setupLocalUser();
                    getView().onRedeemCodeSuccess();
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception exception) {
                getView().hidePro();
            }
        });
    }

    /**
     * 数据全部保存之后 才发送消息
     * 请求网络
     * 刷新年级学科显示
     */
    private void updateUserInfo() {
        // Posts with a null body; the reply is parsed into UserInfo.
        HttpRequest.postBody(API.Mine.USERINFO, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ObjectDataBean<UserInfo> bean =new ObjectDataBean<UserInfo>(result,UserInfo.class);
                    // Subject and school both come from the same parsed object and replace the
                    // singleton's values before it is saved.
                    UserSubject userSubject =bean.getObject().getUserSubject();
                    UserSchool userSchool =bean.getObject().getUserSchool();
                    User.getInstance().setUserSubject(userSubject);
                    User.getInstance().setUserSchool(userSchool);
                    //再保存一次,刷新信息
                    User.setupLocalUser();
                    //发送
                   RedeemEventMsg msg = new RedeemEventMsg();
                    // The event goes out only after the second save, so subscribers read the
                    // refreshed user.
                    msg.setMsg("兑换成功");
                    EventBus.getDefault().post(msg);
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }

            // A network failure here posts no event.
            @Override
            public void onError(Exception exception) {

            }
        });
    }
}
