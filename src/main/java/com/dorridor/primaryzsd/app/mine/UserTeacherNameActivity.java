/*
 * Edits the teacher's name. The "userTeacherName" extra is prefilled into an emoji-filtered field
 * capped at 10 characters, and a tap on save calls the presenter's upTeacherName. All setup runs
 * in initVariables, while initView stays empty. The presenter receives the anonymous view object
 * below: getTeacherName reads the field's live text and finishActivity closes the screen. Every
 * text change rewires save, so non-blank text enables the presenter call and blank text leaves a
 * no-op listener. The extra value "0" means no name is stored yet.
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
import com.dorridor.primaryzsd.app.mine.p.UserTeacherNamePresenter;
import com.dorridor.primaryzsd.app.mine.v.UserTeacherNameView;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.NoEmojiEditText;

/**
 * 修改老师名字
 */
public class UserTeacherNameActivity extends MVPBaseActivity<UserTeacherNamePresenter> implements TextWatcher {

    /**
     * Sentinel extra value meaning no teacher name; it selects the hint and hides the clear icon
     * instead of prefilling.
     */
    public static final String NO_TEACHER_NAME = "0";
    private EditText edit;
    /**
     * Defaults to empty so the sentinel check has a value when the intent has no extras; a missing
     * key yields null from getString.
     */
    private String userTeacherName = "";
    private TextView tvSave;
    private ImageView ivClean;

    @Override
    protected void initVariables() {
        // Must run before the findViewById calls below, since the views exist only after the
        // layout is inflated.
        setContentView(R.layout.activity_user_teacher_name);
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            userTeacherName = bundle.getString("userTeacherName");
        }
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        findViewById(R.id.teacher_name_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit = (EditText) findViewById(R.id.teacher_name_ed_edit);
        // 10-character cap, matched by the length == 10 toast check in onTextChanged.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), NoEmojiEditText.emojiFilter});

        if (NO_TEACHER_NAME.equals(userTeacherName)) {
            edit.setHint("最多输入10个字");
            ivClean.setVisibility(View.GONE);
        } else {
            ivClean.setVisibility(View.VISIBLE);
            edit.setText(userTeacherName);
            // Moves the cursor after the prefilled name, e.g. index 3 for a three-character name.
            edit.setSelection(edit.getText().length());
        }
        // Looked up before the watcher is attached, so onTextChanged always finds tvSave set.
        tvSave = (TextView) findViewById(R.id.teacher_name_tv_save);
        // Attached after the prefill, so setText above does not reach onTextChanged and save gets
        // no listener from this class until the first edit.
        edit.addTextChangedListener(this);
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the watcher, so onTextChanged sees blank text, hides the clear icon
                // and disables save.
                edit.setText("");
                edit.setHint("最多输入10个字");
            }
        });


    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @NonNull
    @Override
    public UserTeacherNamePresenter createPresenter() {

        return new UserTeacherNamePresenter(userTeacherNameView);
    }

    /**
     * Presenter callbacks; success and failure are empty, so only finishActivity changes the
     * screen.
     */
    UserTeacherNameView userTeacherNameView = new UserTeacherNameView() {
        @Override
        public void onSuccess() {


        }

        @Override
        public void onFaild() {

        }

        @Override
        public String getTeacherName() {

            // Returns the field's current text at call time, so the presenter saves what is typed
            // when save is tapped.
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
        // isSpace counts empty and whitespace-only text as blank, so a name of only spaces keeps
        // save inactive.
        if (!StringUtils.isSpace(edit.getText().toString())) {
            ivClean.setVisibility(View.VISIBLE);
            // Both branches wire save the same way; exactly 10 characters only adds the limit
            // toast.
            if (edit.getText().toString().length()==10){
                ToastUtil.showShortToast("最多输入10个字");
                tvSave.setTextColor(getResources().getColor(R.color.colornormaltext));
                // Replaces the listener from the previous text change, so the latest text state
                // decides what a tap does.
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().upTeacherName();
                    }
                });
            }else {

                tvSave.setTextColor(getResources().getColor(R.color.colornormaltext));
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().upTeacherName();
                    }
                });
            }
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
