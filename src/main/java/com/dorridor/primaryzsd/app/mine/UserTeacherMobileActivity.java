/*
 * Edits the teacher's contact phone number. The "TeacherMobile" extra is prefilled into an
 * emoji-filtered field that has no length cap. The presenter gets the anonymous view below, which
 * reads the field's live text and can close the screen. Non-blank text makes save check the number
 * with MobileNumTool.isPhoneLegal at tap time; an illegal number shows a toast, and a legal one
 * reaches the presenter's upTeacherMobile. Blank text turns save into a no-op. The extra value "0"
 * means no number is stored yet.
 */
package com.dorridor.primaryzsd.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.p.UserTeacherMobilePresenter;
import com.dorridor.primaryzsd.app.mine.v.UserTeacherMobileView;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.MobileNumTool;
import com.dorridor.primaryzsd.widgets.view.NoEmojiEditText;

/**
 * 修改老师电话
 */
public class UserTeacherMobileActivity extends MVPBaseActivity<UserTeacherMobilePresenter> implements TextWatcher {
    /**
     * Sentinel extra value meaning no number; it selects the hint and hides the clear icon instead
     * of prefilling.
     */
    public static final String NO_MOBILE = "0";
    private EditText edit;
    /**
     * Defaults to empty so the sentinel check has a value when no extras bundle arrives; a missing
     * key yields null from getString.
     */
    private String teacherMobile = "";
    private TextView tvSave;
    private ImageView ivClean;

    @Override
    protected void initVariables() {

    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_teacher_mobile);
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            teacherMobile = bundle.getString("TeacherMobile");
        }
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        findViewById(R.id.teacher_mobile_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit = (EditText) findViewById(R.id.teacher_mobile_et);
        // Only the emoji filter is set, so unlike the name screens there is no maximum length and
        // no limit toast.
        edit.setFilters(new InputFilter[]{NoEmojiEditText.emojiFilter});
        if (NO_MOBILE.equals(teacherMobile)) {
            edit.setHint("请输入联系方式");
            ivClean.setVisibility(View.GONE);
        } else {
            ivClean.setVisibility(View.VISIBLE);
            edit.setText(teacherMobile);
            // Places the cursor after the prefilled number, e.g. index 11 for an 11-digit number.
            edit.setSelection(teacherMobile.toString().length());
        }
        tvSave = (TextView) findViewById(R.id.teacher_mobile_tv_save);
        // Attached after the prefill, so setText above does not reach onTextChanged and save gets
        // no listener from this class until the first edit.
        edit.addTextChangedListener(this);
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the watcher, so onTextChanged sees blank text, hides the clear icon
                // and disables save.
                edit.setText("");
                edit.setHint("请输入联系方式");
            }
        });
    }

    @NonNull
    @Override
    public UserTeacherMobilePresenter createPresenter() {

        return new UserTeacherMobilePresenter(userTeacherMobileView);
    }

    /**
     * Presenter callbacks; success and failure are empty, so only finishActivity changes the
     * screen.
     */
    UserTeacherMobileView userTeacherMobileView = new UserTeacherMobileView() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFaild() {

        }

        @Override
        public String getTeacherMobile() {

            // Returns the current field text at call time, which is the same text the save
            // listener has just validated.
            return edit.getText().toString();
        }

        @Override
        public void finishActivity() {

            finish();
        }
    };

    @Override
    protected void loadDataWithP() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // isSpace counts empty and whitespace-only text as blank, so save stays inactive for such
        // input.
        if (!StringUtils.isSpace(edit.getText().toString())) {
            ivClean.setVisibility(View.VISIBLE);
            tvSave.setTextColor(getResources().getColor(R.color.colornormaltext));
            // Each change replaces the listener, but this one reads the field again on tap, so
            // validation uses the text at tap time, not at the time of the change.
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Validation runs only when save is tapped, so typing an invalid number still
                    // shows save in the active colour.
                    if (!MobileNumTool.isPhoneLegal(edit.getText().toString())) {
                        showShortToast(R.string.input_right_phone);
                    } else {
                        getPresenter().upTeacherMobile();
                    }

                }
            });


        } else {
            // Blank text: hides the clear icon, installs an empty listener so taps do nothing, and
            // sets save to colortexttime.
            ivClean.setVisibility(View.GONE);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            tvSave.setTextColor(getResources().getColor(R.color.colortexttime));
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

}
