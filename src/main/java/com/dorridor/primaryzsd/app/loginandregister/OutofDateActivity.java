/*
 * Shown when a user's access has lapsed, this screen lets them enter a redeem code. Extras from
 * the launching screen supply a source flag plus subject, grade and textbook names and ids.
 * Confirming posts the code with the subject id. On success the returned permission list and an
 * exchanged flag of "1" are saved to the local user, and a refresh string is posted on EventBus.
 * Unless the screen was opened from the permission list, the chosen subject is then saved to the
 * server and to the local user before MainActivity opens with setCourse set to 1.
 */
package com.dorridor.primaryzsd.app.loginandregister;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.ChangeGradeActivity;
import com.dorridor.primaryzsd.app.course.entities.SaveResult;
import com.dorridor.primaryzsd.app.loginandregister.entities.RedeemCodeResult;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.app.mine.ChangeGradeBean;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserSubject;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class OutofDateActivity extends BaseActivity {

    public static final int FROM_PERMISSION_LIST = 102;         // 权限页面进入的

    private EditText mEtRedeemCode;         // 输入兑换码的输入框
    /**
     * Defaults to the course source, so any source other than FROM_PERMISSION_LIST leads to
     * saveSub after a successful redeem.
     */
    private int mFrom = ChangeGradeActivity.FROM_COURSE;
    private String mSubName;
    private String mGraName;
    private String mTbName;
    /**
     * The ids default to 1 and are replaced only when the matching extra parses as a long.
     */
    private long mSubId = 1L;
    private long mGraId = 1L;
    private long mTbId = 1L;


    @Override
    protected void initVariables() {
        //获取 跳转值
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mFrom = b.getInt("from", ChangeGradeActivity.FROM_COURSE);
            try {
                mSubName = b.getString("sub_name");
                mGraName = b.getString("gra_name");
                mTbName = b.getString("tb_name");
                // The ids are parsed in order inside one try, and parseLong also throws
                // NumberFormatException on null. So a missing or bad sub_id leaves all three ids
                // at 1, though the names have already been read. A bad gra_id keeps the parsed
                // sub_id but leaves grade and textbook at 1.
                mSubId = Long.parseLong(b.getString("sub_id"));
                mGraId = Long.parseLong(b.getString("gra_id"));
                mTbId = Long.parseLong(b.getString("tb_id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_outofdate);
        mEtRedeemCode = (EditText) findViewById(R.id.redeem_code_ed);

        final View redeemCode = findViewById(R.id.redeem_code_tv_confirm);
        setOnClickSolveShake(redeemCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_go_redeem);
                final String code = mEtRedeemCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showShortToast("兑换码不能为空");
                } else {
                    // The progress dialog stays up across requestRedeem and, when it runs,
                    // saveSub; each success, error and catch path of those requests hides it
                    // again.
                    showProgress(false);
                    requestRedeem(code);
                }
            }
        });
        //点击切换账号
        View changeAccount = findViewById(R.id.tv_change_account);
        setOnClickSolveShake(changeAccount, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching account only closes this screen and returns to whatever launched it.
                finish();
            }
        });


    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

/**
 * 描述：请求兑换码
 *
 */
private void requestRedeem(final String code) {
    // Only the code and subject id are sent here; the grade and textbook ids are used later by
    // saveSub.
    String body = PostBodyUtil.getBodyEntity()
            .put("couponCode", code)
            .put("subjectId", mSubId)
            .getJson();
    HttpRequest.postBody(API.Register_and_Login.REDEEM_CODE, body, new HttpStringCallback() {
        @Override
        public void onSuccess(String result) {
            try {
                // If parsing throws, the local permission and exchange flag below are left unchanged.
                ObjectDataBean<RedeemCodeResult> bean = new ObjectDataBean<RedeemCodeResult>(result, RedeemCodeResult.class) {
                    @Override
                    protected void onServerException(String errorMsg, int status) {
                        // Status 904 gets its own message saying the code has already been used;
                        // every other server status falls back to the default handling.
                        if (status == 904) {
                            ToastUtil.showShortToast("兑换码已被使用过");
                        } else {
                            super.onServerException(errorMsg, status);
                        }
                    }
                };
                //保存服务器返回的权限列表
                User.getInstance().setListPermisionId(bean.getObject().getListPermisionId());
                //设置true 已经兑换过
                User.getInstance().setJudgeUserIsExchange("1");
                // Persists the updated permission list and exchange flag before the refresh event
                // tells other screens to update.
                User.setupLocalUser();
                //刷新权限
                EventBus.getDefault().post("00000");
                // From the permission list only the redeem is needed, so progress is hidden here
                // and MainActivity opens directly; otherwise saveSub does the navigation once it
                // finishes.
                if (mFrom != FROM_PERMISSION_LIST) {
                    //保存用户兑换的科目
                    saveSub();
                }else{
                    Bundle d = new Bundle();
                    d.putInt("setCourse",1);
                    hideProgress();
                    startActivity(MainActivity.class, d);
                    OutofDateActivity.this.finish();
                }

            } catch (JsonException e) {
                // Each parse or server failure only hides the progress, leaving the user on this
                // screen to try again.
                e.printStackTrace();
                hideProgress();
            } catch (AnotherOneLoginException e) {
                e.printStackTrace();
                hideProgress();
            } catch (ServerException e) {
                e.printStackTrace();
                hideProgress();
            }
        }

        @Override
        public void onError(Exception e) {
            // A network failure shows no message here; it only hides the progress.
            hideProgress();
        }
    });
}

    /**
     * 保存科目
     **/
    public void saveSub() {
        // Sends the grade, subject and textbook chosen before this screen was opened, using the
        // ids parsed in initVariables.
        String body = PostBodyUtil.getBodyEntity()
                .put("gradeId", mGraId)
                .put("subjectId", mSubId)
                .put("textbookId", mTbId)
                .getJson();

        HttpRequest.postBody(API.Course.SAVE_SUB, body, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                // Progress is hidden before parsing, so it is already gone on both the success and
                // the failure path.
                hideProgress();
                try {
                    ObjectDataBean<SaveResult> saveResultObjectDataBean = new ObjectDataBean<SaveResult>(result, SaveResult.class);
                    //更新UserSubjects里的科目ID
                    UserSubject userSubject = User.getInstance().getUserSubject();
                    userSubject.setGradeId(mGraId);
                    userSubject.setSubjectId(mSubId);
                    userSubject.setGradeName(mGraName);
                    userSubject.setSubjectName(mSubName);
                    userSubject.setTextbookId(mTbId);
                    User.setupLocalUser();
                    ChangeGradeBean gradeBean = new ChangeGradeBean(); // 存储对象
                    // The event carries the ids as strings (mGraId 3 becomes "3"), plus the
                    // textbook type, which only the server response supplies.
                    gradeBean.setGradeId(String.valueOf(mGraId));
                    gradeBean.setSubjectId(String.valueOf(mSubId));
                    gradeBean.setTextBookId(String.valueOf(mTbId));
                    gradeBean.setSubjectName(mSubName);
                    gradeBean.setTextBookType(saveResultObjectDataBean.getObject().getType());
                    gradeBean.setGradeName(mGraName);
                    gradeBean.setTextBookName(mTbName);
                    EventBus.getDefault().post(gradeBean);
                    //更换科目的标记值
                    Bundle d = new Bundle();
                    // setCourse 1 is the same flag that the permission-list branch passes to
                    // MainActivity.
                    d.putInt("setCourse",1);
                    startActivity(MainActivity.class, d);
                    OutofDateActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgress();
            }
        });
    }

}
