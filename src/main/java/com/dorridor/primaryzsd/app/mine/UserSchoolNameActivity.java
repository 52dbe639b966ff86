/*
 * Edits the school campus name. The "schoolname" extra is prefilled into an emoji-filtered field
 * capped at 30 characters. A tap on save calls the presenter's upSchoolName. The presenter is
 * given the anonymous view object below: getCampusAddr returns the field's live text and
 * finishActivity closes the screen. Each text change rewires save, so non-blank text enables the
 * presenter call and blank text leaves a no-op listener. The extra value "0" means no name is
 * stored yet.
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
import com.dorridor.primaryzsd.app.mine.p.UserSchoolNamePresenter;
import com.dorridor.primaryzsd.app.mine.v.UserSchoolNameView;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.NoEmojiEditText;

/**
 * 修改学校名称
 */

public class UserSchoolNameActivity extends MVPBaseActivity<UserSchoolNamePresenter> implements TextWatcher {

    /**
     * Sentinel extra value meaning no school name; it selects the hint and hides the clear icon
     * instead of prefilling.
     */
    public static final String NO_SCHOOL_NAME = "0";
    private EditText edit;
    /**
     * Defaults to empty so the sentinel check has a value when the intent carries no extras; a
     * missing key yields null from getString.
     */
    private String schoolname = "";
    private TextView tvSave;
    private ImageView ivClean;

    @Override
    protected void initVariables() {


    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Must precede every findViewById below, since the views exist only once the layout is
        // inflated.
        setContentView(R.layout.activity_user_school_name);
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            schoolname = bundle.getString("schoolname");
        }
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        findViewById(R.id.school_name_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit = (EditText) findViewById(R.id.school_name_ed_edit);
        // 30-character cap, matched by the length == 30 toast check in onTextChanged.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), NoEmojiEditText.emojiFilter});
        if (NO_SCHOOL_NAME.equals(schoolname)) {
            edit.setHint("请输入校区名称");
            ivClean.setVisibility(View.GONE);
        } else {
            ivClean.setVisibility(View.VISIBLE);
            edit.setText(schoolname);
            // Moves the cursor after the prefilled name, e.g. to index 6 for a six-character name.
            edit.setSelection(schoolname.toString().length());
        }
        // Looked up before the watcher is attached, so onTextChanged always finds tvSave set.
        tvSave = (TextView) findViewById(R.id.school_name_tv_save);
        // Attached after the prefill, so setText above does not reach onTextChanged and save gets
        // no listener from this class until the first edit.
        edit.addTextChangedListener(this);
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the watcher, so onTextChanged sees blank text, hides the clear icon
                // and disables save.
                edit.setText("");
                edit.setHint("请输入校区名称");
            }
        });
    }

    @NonNull
    @Override
    public UserSchoolNamePresenter createPresenter() {


        return new UserSchoolNamePresenter(userSchoolNameView);
    }

    /**
     * Presenter callbacks; success and failure are empty, so only finishActivity changes the
     * screen.
     */
    UserSchoolNameView userSchoolNameView = new UserSchoolNameView() {
        @Override
        public void OnSuccess() {


        }

        @Override
        public void OnFaild() {

        }

        @Override
        public String getCampusAddr() {

            // Despite the method name, this returns the school-name field's current text at call
            // time.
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
            // Both branches wire save identically; exactly 30 characters only adds the limit
            // toast.
            if (edit.getText().toString().length()==30){
                ToastUtil.showShortToast("最多输入30个字");
                tvSave.setTextColor(getResources().getColor(R.color.colornormaltext));
                // Replaces the listener from the previous text change; the last call wins.
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().upSchoolName();
                    }
                });
            }else {
                tvSave.setTextColor(getResources().getColor(R.color.colornormaltext));
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().upSchoolName();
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
