/*
 * Lets the user type a question of at most 100 characters, without emoji, and send it through
 * QuestionCenterPresenter. A text watcher keeps the submit button active only while the text has
 * non-whitespace content; it also updates a character counter and truncates input that is too
 * long. The presenter reports back through an anonymous QuestionCenterView. Only its send-success
 * callback acts: it shows a waiting toast and closes the activity.
 */
package com.dorridor.primaryzsd.app.main.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.entities.QaCoupleBean;
import com.dorridor.primaryzsd.app.main.entities.QaMessage;
import com.dorridor.primaryzsd.app.main.p.QuestionCenterPresenter;
import com.dorridor.primaryzsd.app.main.v.QuestionCenterView;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.EncodeUtil;
import com.dorridor.primaryzsd.widgets.view.NoEmojiEditText;

import java.util.List;

public class QuestionCommitActivity extends MVPBaseActivity<QuestionCenterPresenter> {
    /**
     * Hard limit on the input length; the /100 in the counter text has to change along with it.
     */
    private static final int MAX_EMS = 100;//EditText最大的长度
    private TextView mBtnSubmit;
    private EditText mEtInput;
    private TextView mTvCharNumTip;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstances) {
        setContentView(R.layout.activity_question_commit);

        mBtnSubmit = (TextView) findViewById(R.id.btn_confirm);
        mEtInput = (EditText) findViewById(R.id.et_input_content);

        mTvCharNumTip = (TextView) findViewById(R.id.tv_char_num_tip);
        // setFilters replaces any filters set in the layout, leaving only the emoji filter.
        mEtInput.setFilters(new InputFilter[]{
                NoEmojiEditText.emojiFilter
        });

        findViewById(R.id.question_commit_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addListener();
    }


    private void addListener() {
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The button is rewired on every edit. Empty or whitespace-only text removes its
                // click listener and greys it; anything else installs the submit listener and
                // restores the normal colour.
                if (StringUtils.isSpace(mEtInput.getText().toString())){
                    mBtnSubmit.setOnClickListener(null);
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.colortexttime));
                }else {
                    setOnClickSolveShake(mBtnSubmit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMEvent.event(UMConstant.event_question_summit);
                            // The text is checked again at click time, since it may have changed
                            // after the listener was installed.
                            if (TextUtils.isEmpty(mEtInput.getText().toString()) || StringUtils.isSpace(mEtInput.getText().toString())){
                                showShortToast(getString(R.string.please_input));
                            }else {
                                getPresenter().sendQuestion(mEtInput.getText().toString());
                            }
                        }
                    });
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.colornormaltext));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvCharNumTip.setText(String.valueOf(s.length() + "/100"));
                // Pasting 105 characters shows a toast and cuts the text to its first 100. setText
                // fires this watcher again, which now sees exactly 100 and stops, and the cursor
                // is placed at the end.
                if (s.toString().length() > MAX_EMS) {
                    showShortToast(getString(R.string.cannot_be_more_than_100));
                    mEtInput.setText(s.toString().substring(0, MAX_EMS));
                    mEtInput.setSelection(MAX_EMS);
                }
            }
        });
    }


    @Override
    protected void loadDataWithP() {

    }

    @Override
    @NonNull
    public QuestionCenterPresenter createPresenter() {
        // The presenter is bound to the anonymous view below, through which it reports send
        // results.
        return new QuestionCenterPresenter(questionCenterView);
    }

    /**
     * Only onSendQuestionSuccess does anything; the other callbacks are empty, and getPageNum and
     * hasAnswer return fixed values.
     */
    QuestionCenterView questionCenterView = new QuestionCenterView() {
        @Override
        public void onUpdateMessage(List<QaMessage> data) {

        }

        @Override
        public String getPageNum() {
            return null;
        }

        @Override
        public void onSendQuestionSuccess() {
            // Builds a question message from the current user, with the mobile number passed
            // through EncodeUtil.mobileReplaceEncode and the entered text as content.
            QaMessage message = new QaMessage();
            message.setQuestion(true);

            User user = User.getInstance();
            message.setNickName(user.getName());
            message.setAvatar(user.getAvatar());
            message.setMobile(EncodeUtil.mobileReplaceEncode(user.getMobile()));
            message.setContent(mEtInput.getText().toString());
            showShortToast("请耐心等待老师的回答");
            QuestionCommitActivity.this.finish();
        }

        @Override
        public void onLoadMoreMessage(List<QaMessage> qaMessage) {

        }

        @Override
        public void finishRefreshOrLoad() {

        }

        @Override
        public boolean hasAnswer() {
            return false;
        }

        @Override
        public void junmpAcitivity() {
        }

        @Override
        public void updataQuestionAndAnswerList(List<QaCoupleBean> qaMessagesList) {

        }

        @Override
        public void loadMoredataQuestionAndAnswerList(List<QaCoupleBean> qaMessagesList) {

        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }
    };
}
