/*
 * Collects a feedback form: a type picked from four radio buttons, up to 200 characters of text,
 * and up to three photos shown in a three-column grid. Photo paths live in selectPhotos, while
 * selectedPhotos holds the grid cells: photos first, then one camera cell (type 2) while under the
 * limit, then blank cells (type 0) up to three. On submit with photos, each one is compressed with
 * Luban and uploaded in turn through the Qiniu UploadManager, and the upload keys collect in
 * stringBuilder. The presenter reads the content, type and keys back through adviceFeedbackView.
 */
package com.dorridor.primaryzsd.app.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.adapter.AdviceBackAdapter;
import com.dorridor.primaryzsd.app.course.entities.MultipleItem;
import com.dorridor.primaryzsd.app.mine.p.AdviceFeedbackPresenter;
import com.dorridor.primaryzsd.app.mine.v.AdviceFeedbackView;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.dialog.AdaviceDialog;
import com.dorridor.primaryzsd.widgets.view.NoEmojiEditText;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONObject;

/**
 * 意见反馈
 */

public class AdviceFeedbackActivity extends MVPBaseActivity<AdviceFeedbackPresenter> {
    private static final int FLAG_CHOOSE_CAMERA = 18;
    /**
     * Cap on input length, enforced in afterTextChanged and shown in the "n/200" counter.
     */
    private static final int MAX_EMS = 200;
    /**
     * Each screen keeps its own. It starts at "4", the value of rb_advice, which the layout checks.
     */
    private String adviceType = "4";
    private AdaviceDialog photoDialog;
    private RadioGroup radioGroup;
    private RadioButton rbQuestion;
    private RadioButton rbFunction;
    private RadioButton rbAdavice;
    private RadioButton rbSoftWare;
    private EditText mEtInput;
    private TextView mTvCharNumTip;
    private TextView mBtnSubmit;
    private TextView tvMaxPhoto;
    private RecyclerView recyclerView;
    /**
     * Local file paths of the chosen photos, in grid order. An index here matches the same index
     * in selectedPhotos, because photo cells always come first.
     */
    private ArrayList<String> selectPhotos = new ArrayList<>();
    /**
     * Grid cells handed to AdviceBackAdapter. Its size is kept at maxCount so the grid always
     * shows three cells.
     */
    private ArrayList<MultipleItem> selectedPhotos = new ArrayList<>();
    /**
     * Limits both the photo count and the number of grid cells.
     */
    private int maxCount = 3;
    private AdviceBackAdapter photoAdapter;
    /**
     * Comma-joined upload keys built by submmitAdvicePhoto. It is emptied whenever compression or
     * an upload fails.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private String avatarPath;
    /**
     * Static, so the token is shared by every instance of this screen. It is set through the
     * view's getToken callback.
     */
    private static String qiNiuToken;
    private Uri imageUri;
    private String uploadKey;
    private static String qiNiuBaseUrl;

    /**
     * Callbacks the presenter uses to push results into the screen and to pull form values out of
     * it.
     */
    AdviceFeedbackView adviceFeedbackView = new AdviceFeedbackView() {
        @Override
        public void getToken(String token) {
            qiNiuToken = token;
        }

        @Override
        public void getQiNiuBaseUrl(String baseUrl) {
            qiNiuBaseUrl = baseUrl;
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public String adviceContent() {
            return mEtInput.getText().toString();
        }

        @Override
        public String photoList() {
            // toString never returns null, so this returns the joined keys, or "" when no photo
            // was uploaded.
            return stringBuilder.toString() != null ? stringBuilder.toString() : "";
        }

        @Override
        public String adviceType() {
            return adviceType;
        }

        @Override
        public void success() {
            // Closes the screen once the presenter reports that the submission succeeded.
            finish();
            ToastUtil.showShortToast("提交成功");
        }
    };

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_advice_feedback);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.rg);
        rbQuestion = (RadioButton) findViewById(R.id.rb_question);
        rbAdavice = (RadioButton) findViewById(R.id.rb_advice);
        rbFunction = (RadioButton) findViewById(R.id.rb_function);
        rbSoftWare = (RadioButton) findViewById(R.id.rb_software);

        mBtnSubmit = (TextView) findViewById(R.id.btn_confirm);
        tvMaxPhoto = (TextView) findViewById(R.id.tv_maxphoto);
        mEtInput = (EditText) findViewById(R.id.et_input_content);
        mEtInput.setFilters(new InputFilter[]{NoEmojiEditText.emojiFilter});
        mTvCharNumTip = (TextView) findViewById(R.id.tv_char_num_tip);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Starting grid: a camera cell, then two blanks, so the user can pick a photo from the
        // first cell.
        selectedPhotos.add(new MultipleItem(2, ""));
        selectedPhotos.add(new MultipleItem(0, ""));
        selectedPhotos.add(new MultipleItem(0, ""));
        photoAdapter = new AdviceBackAdapter(selectedPhotos);
        // Three columns, so the three cells fill exactly one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Tapping the camera cell opens the picture dialog.
                    case R.id.iv_pic_n:
                        selectPict();
                        break;
                    case R.id.iv_del:
                        // The adapter position indexes both lists, because photos precede the
                        // camera and blank cells.
                        selectPhotos.remove(position);
                        selectedPhotos.remove(position);

                        // 删除后未满时补回拍照按钮
                        if (selectPhotos.size() == maxCount - 1) {
                            selectedPhotos.add(new MultipleItem(2, ""));
                        }

                        // 填补
                        if (selectedPhotos.size() < maxCount) {
                            int len = maxCount - selectedPhotos.size();
                            for (int i = 0; i < len; i++) {
                                selectedPhotos.add(new MultipleItem(0, ""));
                            }
                        }

                        if (selectPhotos.size() != 0) {
                            tvMaxPhoto.setVisibility(View.GONE);
                        } else {
                            tvMaxPhoto.setVisibility(View.VISIBLE);
                        }

                        photoAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button to the type code that adviceType() returns (question "1",
                // software "2", function "3", advice "4") and swaps in a matching example hint.
                switch (checkedId) {
                    case R.id.rb_question:
                        mEtInput.setHint("例如：“在课程页，选择小升初数学，打开第一章1.1整数，练习中的第2题题目答案有误，正确答案应该为D…”");
                        adviceType = "1";
                        break;
                    case R.id.rb_advice:
                        adviceType = "4";
                        mEtInput.setHint("请填写详细的问题描述，以便我们提供更好的服务。");
                        break;
                    case R.id.rb_function:
                        mEtInput.setHint("例如：“增加更丰富的拓展课内容…”。");
                        adviceType = "3";
                        break;
                    case R.id.rb_software:
                        adviceType = "2";
                        mEtInput.setHint("例如：“在课程页，选择小升初数学，打开第一章1.1整数，练习中的题目文字和图片排版异常、乱码…”。");
                        break;
                    default:
                        break;
                }
            }
        });
        addListener();
    }

    private void selectPict() {
        // A new dialog is built on every tap. Only the pick-picture action is wired here.
        photoDialog = new AdaviceDialog(this, R.style.ConfirmDialog);
        photoDialog.getWindow()
                .getAttributes();
        photoDialog.setOnPictureListener(new AdaviceDialog.OnPictureListener() {

            @Override
            public void onPickPic() {
                boolean isHasStorage;
                PackageManager pm = getPackageManager();
                // Checks the write-storage grant through PackageManager. If it is missing, a toast
                // is shown instead of opening the picker.
                isHasStorage = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (!isHasStorage) {
                    showLongToast(R.string.open_permission);
                } else {
                    // Asks only for the remaining slots. With one photo already chosen, the picker
                    // allows two more.
                    PhotoPicker.builder()
                            .setPhotoCount(maxCount - selectPhotos.size())
                            .setShowCamera(false)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(AdviceFeedbackActivity.this, PhotoPicker.REQUEST_CODE);
                }
            }

        });
        photoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                if (data != null) {
                    ArrayList<String> photos =
                            data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);


                    // The grid is rebuilt from scratch, while selectPhotos keeps the earlier picks
                    // and gains the new ones.
                    selectedPhotos.clear();

                    if (photos != null) {
                        for (String s : photos) {
                            selectPhotos.add(s);
                        }

                        for (String s : selectPhotos) {
                            selectedPhotos.add(new MultipleItem(s));
                        }

                        // Rebuild order: photos, a camera cell if under three, then blanks. For
                        // example, 1 photo gives [photo, camera, blank], and 3 photos give
                        // [p,p,p].
                        if (selectPhotos.size() < maxCount) {
                            selectedPhotos.add(new MultipleItem(2, ""));
                        }

                        if (selectedPhotos.size() < maxCount) {
                            int len = maxCount - selectedPhotos.size();
                            for (int i = 0; i < len; i++) {
                                selectedPhotos.add(new MultipleItem(0, ""));
                            }
                        }
                    }

                    // Hides the tip whenever the grid has any cell, which after a rebuild with
                    // photos is always three.
                    if (selectedPhotos.size() != 0) {
                        tvMaxPhoto.setVisibility(View.GONE);
                    } else {
                        tvMaxPhoto.setVisibility(View.VISIBLE);
                    }

                    photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void addListener() {
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 内容为空白时禁用提交按钮
                if (StringUtils.isSpace(mEtInput.getText().toString())) {
                    mBtnSubmit.setOnClickListener(null);
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.colortexttime));
                } else {
                    // Reinstalled on each non-blank edit through the base class helper.
                    setOnClickSolveShake(mBtnSubmit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rechecks the text at click time, since the listener stays in place
                            // until the next edit.
                            if (!TextUtils.isEmpty(mEtInput.getText().toString()) && !StringUtils.isSpace(mEtInput.getText().toString())) {
                                if (rbQuestion.isChecked() || rbAdavice.isChecked() || rbFunction.isChecked() || rbSoftWare.isChecked()) {
                                    // Without photos the presenter submits at once. Otherwise the
                                    // upload chain starts at index 0, and the presenter submits
                                    // only after the last upload.
                                    if (selectPhotos.size() == 0) {
                                        getPresenter().submmitAdvice();
                                    } else {
                                        showProgress(true);
                                        submmitAdvicePhoto(selectPhotos.get(0), qiNiuToken, 0);
                                    }
                                } else {
                                    ToastUtil.showShortToast("请选择一种反馈类型");
                                }
                            }
                        }
                    });
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.colornormaltext));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the "length/200" counter on every change.
                mTvCharNumTip.setText(String.valueOf(s.length() + "/" + MAX_EMS));
                // Cuts longer text, such as a 210-character paste, down to 200 and puts the cursor
                // at the end. setText fires this watcher again, now at 200, so the cut stops
                // there.
                if (s.toString().length() > MAX_EMS) {
                    mEtInput.setText(s.toString().substring(0, MAX_EMS));
                    mEtInput.setSelection(MAX_EMS);
                }
            }
        });
    }

    /**
     * Uploads photo number count, then calls itself for count+1, so uploads run strictly one at a
     * time in list order.
     */
    private void submmitAdvicePhoto(final String userPhotoPath, final String photoToken, final int count) {
        if (userPhotoPath != null) {
            File file = new File(userPhotoPath);
            LoLog.e("===", "===file= " + file.getAbsolutePath());

            // Compresses before uploading. Each failure path clears the collected keys and hides
            // the progress.
            Luban.compress(this, file)
                    .putGear(Luban.THIRD_GEAR)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后上传压缩后的图片文件
                            UploadManager uploadManager = new UploadManager();
                            // The count digits are appended right after the millisecond time, so
                            // millis 1000 with count 2 gives "e-pid-uid-10002.png".
                            uploadKey = "e-pid-uid-" + System.currentTimeMillis() + count + ".png";
                            uploadManager.put(file, uploadKey, photoToken, new UpCompletionHandler() {

                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // 依次上传下一张，全部完成后提交反馈
                                    if (info.isOK()) {
                                        // With two photos: count 0 appends "k0," and uploads index
                                        // 1, then count 1 appends "k1" and submits, so photoList()
                                        // returns "k0,k1".
                                        if (count < selectPhotos.size() - 1) {
                                            stringBuilder.append(uploadKey).append(",");
                                            submmitAdvicePhoto(selectPhotos.get(count + 1), photoToken, count + 1);
                                        } else {
                                            stringBuilder.append(uploadKey);
                                            getPresenter().submmitAdvice();
                                        }
                                    } else {
                                        // Drops keys from earlier successful uploads, so a retry
                                        // starts again from the first photo.
                                        stringBuilder.setLength(0);
                                        hideProgress();
                                        ToastUtil.showShortToast("图片上传失败，请重试");
                                    }
                                }

                            }, null);

                            LoLog.e("===", "onSuccess");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LoLog.e("===", "onError" + e.getMessage());
                            stringBuilder.setLength(0);
                            hideProgress();
                            ToastUtil.showShortToast("图片处理失败，请重试");
                        }
                    });
        }
    }

    @NonNull
    @Override
    public AdviceFeedbackPresenter createPresenter() {
        // The presenter gets the view implementation above, which is its only link to this screen.
        return new AdviceFeedbackPresenter(adviceFeedbackView);
    }

    @Override
    protected void loadDataWithP() {
        // Fetches the upload token when the screen loads, ahead of any photo upload.
        getPresenter().getToken();
    }
}
