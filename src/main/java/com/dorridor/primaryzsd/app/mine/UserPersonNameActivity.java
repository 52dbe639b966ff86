/*
 * Edits the user's personal name on one screen. The current value arrives as the "userName" extra
 * and is shown in an emoji-filtered field capped at 10 characters. It is sent through the
 * presenter when save is tapped. The presenter receives the anonymous view object below: its
 * getUserName reads the field's live text and its finishActivity closes the screen. onTextChanged
 * is the only place that wires the save button, so the field's content decides whether save calls
 * userUpInfoName or does nothing.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.p.UserPersonNamePresenter;
import com.dorridor.primaryzsd.app.mine.v.UserPersonNameView;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.NoEmojiEditText;

/**
 * 修改个人名字
 */
public class UserPersonNameActivity extends MVPBaseActivity<UserPersonNamePresenter> implements TextWatcher {
    /**
     * Sentinel extra value meaning no name is set; it selects the hint and hidden clear icon
     * instead of prefilling the field.
     */
    public static final String NO_USERNAME_TYPE = "0";
    private NoEmojiEditText et;
    private TextView saveTv;
    private ImageView ivClean;
    /**
     * Starts empty so the sentinel check has a value when no extras bundle arrives; a bundle
     * lacking the key replaces it with null from getString.
     */
    private String userName = "";
    @Override
    protected void initVariables() {


    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_persion_name);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            userName = bundle.getString("userName");
        }
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        findViewById(R.id.user_name_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveTv = (TextView) findViewById(R.id.user_name_tv_save);
        et = (NoEmojiEditText) findViewById(R.id.user_name_et_edit);
        // LengthFilter(10) stops input at 10 characters, which is what lets onTextChanged reach
        // its length == 10 toast; the emoji filter from NoEmojiEditText runs alongside it.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), NoEmojiEditText.emojiFilter});
        if (NO_USERNAME_TYPE.equals(userName)) {
            et.setHint("最多输入10个字");
            ivClean.setVisibility(View.GONE);
        } else {
            ivClean.setVisibility(View.VISIBLE);
            et.setText(userName);
            // Places the cursor after the prefilled text, e.g. at index 4 for a four-character
            // name.
            et.setSelection(et.getText().length());
        }

        // Registered after the prefill, so the setText above never reaches onTextChanged and this
        // class attaches no save listener until the first edit.
        et.addTextChangedListener(this);
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the registered watcher, so onTextChanged sees blank text,
                // hides this icon again and turns save into a no-op.
                et.setText("");
                et.setHint("最多输入10个字");
            }
        });

    }

    @NonNull
    @Override
    public UserPersonNamePresenter createPresenter() {
        return new UserPersonNamePresenter(userPersonNameView);
    }

    /**
     * Callbacks the presenter uses; the success and failure hooks are empty, so only
     * finishActivity changes the screen.
     */
    UserPersonNameView userPersonNameView = new UserPersonNameView() {
        @Override
        public void OnSuccess() {


        }

        @Override
        public void OnFaild() {

        }

        @Override
        public String getUserName() {
            // Read at call time, so the presenter gets whatever the field holds when save is
            // tapped, not the value from the intent.
            String name = et.getText().toString();
            return name;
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
        // isSpace is true for empty or whitespace-only text, so a name of only spaces counts as
        // blank and leaves save inactive.
        if (!StringUtils.isSpace(et.getText().toString())) {
            ivClean.setVisibility(View.VISIBLE);
            // Both branches wire save identically; the length check only adds the toast, which
            // fires whenever a change leaves exactly 10 characters.
            if (et.getText().toString().length()==10){
                ToastUtil.showShortToast("最多输入10个字");
                // A new listener replaces the previous one on every text change; whichever
                // setOnClickListener ran last decides what a tap does.
                saveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().userUpInfoName();
                    }
                });
                saveTv.setTextColor(getResources().getColor(R.color.colornormaltext));
            }else {
                saveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().userUpInfoName();
                    }
                });
                saveTv.setTextColor(getResources().getColor(R.color.colornormaltext));
            }


        } else {
            // Blank text: hides the clear icon, swaps in an empty listener so taps do nothing, and
            // switches save to the colortexttime colour.
            ivClean.setVisibility(View.GONE);
            saveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            saveTv.setTextColor(getResources().getColor(R.color.colortexttime));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
