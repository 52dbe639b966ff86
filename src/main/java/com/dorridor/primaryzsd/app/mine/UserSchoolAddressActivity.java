/*
 * Edits the school campus address. The "schooladdress" extra is prefilled into an emoji-filtered
 * field capped at 60 characters, and the text is sent through the presenter's upUserSchoolAddress
 * when save is tapped. All setup runs in initVariables, while initView stays empty. The anonymous
 * view object passed to the presenter reads the field's live text and can close the screen. Each
 * text change rewires the save button: non-blank text makes it call the presenter, and blank text
 * makes it a no-op. The extra value "0" means no address is stored yet.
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
import com.dorridor.primaryzsd.app.mine.p.UserSchoolAddressPresenter;
import com.dorridor.primaryzsd.app.mine.v.UserSchoolAddressView;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.NoEmojiEditText;

/**
 * 修改学校地址
 */
public class UserSchoolAddressActivity extends MVPBaseActivity<UserSchoolAddressPresenter> implements TextWatcher {

    private ImageView ivClean;

    /**
     * Sentinel extra value meaning no address; it selects the hint and hides the clear icon
     * instead of prefilling.
     */
    private static final String NO_SCHOOL_ADDRESS = "0";
    private EditText edit;
    /**
     * Holds the "schooladdress" extra; unlike the sibling screens it has no default value.
     */
    private String schooladdress;
    private TextView tvSave;

    @Override
    protected void initVariables() {
        // Views can only be looked up after setContentView inflates the layout, so this call must
        // stay first in the method.
        setContentView(R.layout.activity_user_school_address_acitvity);
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            schooladdress = bundle.getString("schooladdress");
        }
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        findViewById(R.id.school_address_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSave = (TextView) findViewById(R.id.school_address_tv_save);
        edit = (EditText) findViewById(R.id.school_address_ed);
        // 60-character cap, matched by the length == 60 toast check in onTextChanged.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60), NoEmojiEditText.emojiFilter});
        if (NO_SCHOOL_ADDRESS.equals(schooladdress)) {
            ivClean.setVisibility(View.GONE);
            edit.setHint("请输入校区地址");
        } else {
            ivClean.setVisibility(View.VISIBLE);
            edit.setText(schooladdress);
            // Moves the cursor to the end of the prefilled address, e.g. index 12 for a
            // 12-character address.
            edit.setSelection(schooladdress.toString().length());
        }

        // Clearing goes through the registered watcher, so onTextChanged sees blank text, hides
        // this icon and disables save.
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
                edit.setHint("请输入校区地址");
            }
        });

        // Added last, so the prefill above does not reach onTextChanged; this class leaves save
        // without a click listener until the first edit.
        edit.addTextChangedListener(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @NonNull
    @Override
    public UserSchoolAddressPresenter createPresenter() {
        return new UserSchoolAddressPresenter(userSchoolAddressView);
    }

    /**
     * Presenter callbacks; success and failure are empty, so only finishActivity affects the
     * screen.
     */
    UserSchoolAddressView userSchoolAddressView = new UserSchoolAddressView() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFaild() {

        }

        @Override
        public String getUserSchoolAddress() {

            // Returns the field's current text at call time, so edits made after opening the
            // screen are what gets saved.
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
        // isSpace treats empty and whitespace-only text as blank, so an address of only spaces
        // keeps save inactive.
        if (!StringUtils.isSpace(edit.getText().toString())) {
            ivClean.setVisibility(View.VISIBLE);
            // Both branches wire save the same way; reaching exactly 60 characters only adds the
            // limit toast.
            if (edit.getText().toString().length()==60){
                ToastUtil.showShortToast("最多输入60个字");
                tvSave.setTextColor(getResources().getColor(R.color.colornormaltext));
                // Replaces whatever listener was set on the previous text change, so the latest
                // text state decides what a tap does.
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().upUserSchoolAddress();
                    }
                });
            }else {
                tvSave.setTextColor(getResources().getColor(R.color.colornormaltext));
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().upUserSchoolAddress();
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
