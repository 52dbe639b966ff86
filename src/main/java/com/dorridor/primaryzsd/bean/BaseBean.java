/*
 * Parses the common server reply envelope (code and msg) and turns error codes into side effects
 * followed by exceptions. Subclasses call this constructor first, then read "object" from
 * mJSONObject, so only code 200 lets them reach their own parsing. The hooks onAnotherOneLogin,
 * onOutOfDate and onServerException are called from inside the constructor. Overrides of those
 * hooks therefore run before any subclass field initializer or constructor body.
 */
package com.dorridor.primaryzsd.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.Utils;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.ChangeGradeActivity;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.ResultCode;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserUtil;
import com.dorridor.primaryzsd.lib.util.ClickListenerUtil;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.dialog.OutOfDateDialog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:数据接口Bean的基类
 */
public class BaseBean implements Serializable {

    /**
     * Kept so subclasses can read their "object" value after the envelope passes.
     */
    protected JSONObject mJSONObject;

    protected int code;//状态码
    protected String msg;//状态描述

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private boolean done;
    private boolean cancelled;

    /**
     * 功能:初始化Bean
     *
     * @throws JsonException             当解析出现异常时
     * @throws AnotherOneLoginException  当后台数据code=900时,用户在其他设备登录
     * @throws ServerException     当后台返回数据code!=200,用户错误
     **/
    public BaseBean(String json) throws JsonException, AnotherOneLoginException, ServerException {
        // A reply that is not a JSON object, or that lacks code or msg, raises JSONException. That
        // ends as a data-error toast and a JsonException.
        try {
            mJSONObject = new JSONObject(json);
            code = mJSONObject.getInt("code");
            msg = mJSONObject.getString("msg");
            // Traced cases: 900 calls onAnotherOneLogin and throws AnotherOneLoginException. 924
            // calls onOutOfDate and throws ServerException. Any other code, e.g. 500, toasts the
            // ResultCode message (or "未知错误" when none exists) and throws ServerException.
            if (code != 200) {
                if (code == 900) {
                    onAnotherOneLogin();
                    throw new AnotherOneLoginException();
                } else {
                    String msgContent = ResultCode.getMsg(code);
                    if (msgContent == null) {
                        msgContent = "未知错误";
                    }
                    if(code == 924){
                        onOutOfDate();
                    }else{
                        onServerException(msgContent, code);
                    }

                    throw new ServerException(msgContent, code);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LoLog.e("---解析出现Json格式异常---");
            ToastUtil.showShortToast(R.string.data_error);
            throw new JsonException();
        }
    }

    /**
     * The user's current rights are removed before the top-activity check, so removal happens even
     * when no dialog can be shown. The dialog is shown first and only then made non-cancelable.
     */
    protected void onOutOfDate(){
        Activity topActivity = ActivityUtils.getTopActivity();


        UserUtil.removeCurrentPer();//删除当前用户权益
        if (topActivity != null) {
            final OutOfDateDialog dialog = new OutOfDateDialog(topActivity, R.style.ConfirmDialog);
            dialog.show();
            dialog.setCancelable(false);
            TextView tvOutOfDate = (TextView) dialog.findViewById(R.id.tv_outofdate);
            String currentSubjectName = UserUtil.getCurrentSubjectName();
            // The text is the current subject name followed by the expiry suffix.
            tvOutOfDate.setText(currentSubjectName + "权限已到期");


            ClickListenerUtil.setOnClickSolveShake(dialog.findViewById(R.id.tv_change_grade), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This starts from the context returned by Utils rather than topActivity, so
                    // FLAG_ACTIVITY_NEW_TASK is added, as Android requires outside an Activity
                    // context.
                    Intent intent = new Intent(Utils.getContext(), ChangeGradeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bnd = new Bundle();
                    bnd.putInt("from", ChangeGradeActivity.FROM_OUT_OF_DATE);
                    intent.putExtras(bnd);
                    Utils.getContext().startActivity(intent);
                }
            });
        }

    }


    /**
     * 后台数据code!=200,用户错误
     **/
    protected void onServerException(String msg, int code) {
        ToastUtil.showShortToast(msg);
    }

    /**
     * 后台数据code=900,用户在其他设备登录
     **/
    protected void onAnotherOneLogin() {
        // Shows the toast, then logs the user out through User.logout.
        ToastUtil.showShortToast(R.string.toast_another_login);
        User.logout();
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
