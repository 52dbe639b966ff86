/*
 * Lets the user attach up to six answer photos for a paper and submit them. Photos come from the
 * gallery picker (request 233) or from the camera (request 18, after the CAMERA permission is
 * granted), and each result rebuilds the grid's list of MultipleItem slots. Confirming a submit
 * starts a 30-second DownTimer and asks the presenter for a token. The view's getToken callback
 * then compresses and uploads the photos one at a time, joining their keys in stringBuilder, and
 * finally calls submmitAnswer. The view also exposes paperId, photoName, startTime and getAnswer
 * to the presenter, and jumpActivity leaves the screen according to jumpflag.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.adapter.ExamCommitAdapter;
import com.dorridor.primaryzsd.app.course.entities.MultipleItem;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.course.p.SummitAnswerPresenter;
import com.dorridor.primaryzsd.app.course.v.SummitAnwerView;
import com.dorridor.primaryzsd.global.Constant;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.DownTimer;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.dialog.TakePhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONObject;

public class SubmitAnswerActivity extends MVPBaseActivity<SummitAnswerPresenter> {

    /**
     * Values of jumpflag. Any other value, such as the default 2, leaves the title unset and makes
     * jumpActivity do nothing.
     */
    private static final int JUMP_FLAG_TEST = 1;
    private static final int JUMP_FLAG_EXERCISE = 0;
    private TextView tvTitle;
    private TextView tvSubmit;
    private TextView tvShowAnswer;
    private AlertDialog alertDialog;
    /**
     * Backing list of the grid, filled out to maxCount cells: the photos first, then an add slot
     * (type 2) while there are fewer than maxCount photos, then blank cells (type 0).
     */
    private ArrayList<MultipleItem> selectedPhotos = new ArrayList<>();
    /**
     * File paths of the chosen photos, in upload order. Index i matches grid position i, so
     * deletes remove the same index from both lists.
     */
    private ArrayList<String> selectPhotos = new ArrayList<>();
    private TakePhotoDialog photoDialog;
    private int maxCount = 6;
    private ExamCommitAdapter photoAdapter;
    private RecyclerView recyclerView;
    private List<TopicListData.RespBean> myAnswerRespBeanList;
    private String paperid;
    private DownTimer timer;
    private AlertDialog backAlertDialog;
    private Uri imageUri;
    /**
     * Request code for the camera permission request and for the settings dialog shown when it is
     * denied.
     */
    private static final int REQUEST_CAMERA_PER = 20001;
    private static final int FLAG_CHOOSE_CAMERA = 18;
    /**
     * Path the camera writes to; onActivityResult reads it back when the capture returns.
     */
    private String avatarPath;
    private String starttime;
    /**
     * Nonzero means the back action shows the time-over dialog instead of simply finishing.
     */
    private int istimeover;
    /**
     * Comma-joined upload keys, returned to the presenter by photoName.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Set false when the 30-second timer runs out, so a late success callback does not navigate
     * away.
     */
    private boolean isSubmmitAnswerFlag = true;
    private String uploadKey;
    private int jumpflag;

    /**
     * Receives the outcome of the camera permission request made in takePhoto.
     * onRequestPermissionsResult forwards it here.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // The timestamp makes each capture a new file, and the parent directory is created if
            // it is missing.
            avatarPath = Constant.APP_PATH + "answer-" + System.currentTimeMillis() + ".jpg";
            File vFile = new File(avatarPath);
            if (!vFile.exists()) {
                File vDirPath = vFile.getParentFile();
                vDirPath.mkdirs();
            }
            imageUri = Uri.fromFile(vFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//7.0
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, FLAG_CHOOSE_CAMERA);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, vFile.getAbsolutePath());
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, FLAG_CHOOSE_CAMERA);
            }
        }

        // Both branches show the same settings dialog, whether or not the user chose never to be
        // asked again.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(SubmitAnswerActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(SubmitAnswerActivity.this, REQUEST_CAMERA_PER)
                        .setMessage(R.string.user_permission)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                AndPermission.defaultSettingDialog(SubmitAnswerActivity.this, REQUEST_CAMERA_PER)
                        .setMessage(R.string.user_permission)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    };

    /**
     * Callbacks the presenter uses to read answer data from the screen and to drive it.
     */
    SummitAnwerView summitAnwerView = new SummitAnwerView() {

        @Override
        public void getQiNiuBaseUrl(String qiNiuBaseUrl) {

        }

        @Override
        public void getToken(String token) {

            // An empty token starts no upload. The timer is still running, so its onFinish reports
            // the failure after 30 seconds. Index 0 exists because submit is only clickable while
            // selectPhotos is non-empty.
            if (!token.isEmpty()) {

                submmitAnswerPhoto(selectPhotos.get(0), token, 0);
            }
        }

        @Override
        public void showLoading() {
            showProgress(false);
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public List<TopicListData.RespBean> getAnswer() {
            // Returns an empty list rather than null when the intent carried no answers.
            return myAnswerRespBeanList != null ? myAnswerRespBeanList : new ArrayList<TopicListData.RespBean>();
        }

        @Override
        public String paperId() { return paperid != null ? paperid : ""; }

        // After a three-photo upload this returns, for example, "k0,k1,k2".
        @Override
        public String photoName() {
            String photoNames = "";
            if (SubmitAnswerActivity.this.stringBuilder.toString() != null) {
                LoLog.e("stringBuilder.toString();" + SubmitAnswerActivity.this.stringBuilder.toString());
                photoNames = SubmitAnswerActivity.this.stringBuilder.toString();
            }
            return photoNames;
        }

        @Override
        public String startTime() {
            if(starttime != null){
               return starttime;
            }
            return "";
        }

        // Navigates only while the timeout has not fired. It cancels the timer and finishes this
        // screen so it does not stay on the back stack.
        @Override
        public void jumpActivity() {
            if (!isSubmmitAnswerFlag) {

            } else {
                if (jumpflag == JUMP_FLAG_TEST) {
                    ToastUtil.showShortToast(R.string.submit_answer_success);
                    Bundle bundle = new Bundle();
                    bundle.putString("paperid", paperid);
                    bundle.putString("flag", "1");
                    startActivity(StartTestActivity.class, bundle);
                    if (timer != null) {
                        timer.cancel();
                    }
                    finish();

                } else if (jumpflag == JUMP_FLAG_EXERCISE) {
                    ToastUtil.showShortToast(R.string.submit_answer_success);
                    Bundle bundle = new Bundle();
                    bundle.putString("paperid", paperid);
                    bundle.putString("flag", "1");
                    startActivity(ExercisesTopicActivity.class, bundle);
                    if (timer != null) {
                        timer.cancel();
                    }
                    finish();
                }
            }
        }


        @Override
        public void chooseActivity() {
            SubmitAnswerActivity.this.startActivity(TopicChooseActivity.class);
            finish();
        }

        @Override
        public void timerCancel() {
            if (timer != null) {
                timer.cancel();
            }
        }
    };


    @Override
    protected void initVariables() {

    }

    @Override
    @NonNull
    public SummitAnswerPresenter createPresenter() {
        return new SummitAnswerPresenter(summitAnwerView);
    }

    @Override
    protected void loadDataWithP() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Reads the answers, paper id, start time and time-over flag passed by the previous
        // screen.
        setContentView(R.layout.activity_summit_answer);
        Intent intent = getIntent();
        myAnswerRespBeanList = (List<TopicListData.RespBean>) intent.getSerializableExtra("myAnswerRespBeanList");
        paperid = intent.getStringExtra("paperid");
        starttime = intent.getStringExtra("starttime");
        istimeover = intent.getIntExtra("istimeover", 0);

        jumpflag = intent.getIntExtra("jumpflag", 2);


        tvTitle = findViewById(R.id.submmit_answer__tv_title);
        if (jumpflag == JUMP_FLAG_EXERCISE)
            tvTitle.setText("习题");
        else if (JUMP_FLAG_TEST == jumpflag)
            tvTitle.setText("考试");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.submit_dialog_item, null);
        builder.setView(view);
        // The confirm button resets the flag and clears old keys so a retry does not repeat them.
        // It then starts the timer, which runs 30000 ms in 1000 ms ticks, before requesting the
        // token.
        view.findViewById(R.id.submit_answer_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SubmitAnswerActivity.this.isSubmmitAnswerFlag = true;
                stringBuilder.setLength(0);
                timer = new DownTimer();
                UMEvent.event(UMConstant.event_submmit_answer);

                timer.setTotalTime(30000); //定时总时间 毫秒
                timer.setIntervalTime(1000); //定时时间间隔 毫秒

                timer.setTimerLiener(new DownTimer.TimeListener() {
                    @Override
                    public void onFinish() {
                        hideProgress();
                        SubmitAnswerActivity.this.isSubmmitAnswerFlag = false;
                        ToastUtil.showShortToast("上交答案失败,请稍后重试");
                        if (timer != null) {
                            timer.cancel();
                        }
                    }

                    @Override
                    public void onInterval(long remainTime) {
                        LoLog.e("=======", "=======" + remainTime);
                    }
                });
                timer.start();
                getPresenter().getToken();
            }
        });
        view.findViewById(R.id.submit_answer_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog = builder.create();
        findViewById(R.id.submmit_answer__iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTopicDialog();
            }
        });
        tvSubmit = findViewById(R.id.submmit_answer__tv_submit);
        // selectPhotos is empty when the screen is first built, so submit starts greyed out with
        // no click handler.
        if (selectPhotos.size() == 0) {
            tvSubmit.setTextColor(getResources().getColor(R.color.colortexttime));
            tvSubmit.setOnClickListener(null);
        } else {
            tvSubmit.setTextColor(getResources().getColor(R.color.colornormaltext));
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.show();
                }
            });
        }
        tvShowAnswer = findViewById(R.id.submmit_answer__tv_show_answer);
        tvShowAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExampleAnser();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.submmit_answer_act_recycler);
        // Initial grid: one add slot and five blanks make six cells, which is two rows of three.
        selectedPhotos.add(new MultipleItem(2, ""));
        selectedPhotos.add(new MultipleItem(0, ""));
        selectedPhotos.add(new MultipleItem(0, ""));
        selectedPhotos.add(new MultipleItem(0, ""));
        selectedPhotos.add(new MultipleItem(0, ""));
        selectedPhotos.add(new MultipleItem(0, ""));
        photoAdapter = new ExamCommitAdapter(selectedPhotos);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);
        // Child clicks inside a cell: the delete icon removes that photo, and the add icon opens
        // the picture source dialog.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del://删除
                        selectPhotos.remove(position);
                        selectedPhotos.remove(position);
                        // Going from six photos to five means no add slot existed, so one is
                        // appended. With three photos, [p,p,p,add,0,0] becomes [p,p,add,0,0], and
                        // the padding below adds one blank to get back to six.
                        if (selectPhotos.size() == maxCount-1)
                            selectedPhotos.add(new MultipleItem(2, ""));
                        if(selectedPhotos.size()<maxCount)
                        {
                            int len = maxCount - selectedPhotos.size();
                            for (int i = 0; i < len; i++) {
                                selectedPhotos.add(new MultipleItem(0, ""));
                            }
                        }
                        // No photos remain, so submit is disabled again.
                        if(selectPhotos.size()==0){
                            tvSubmit.setTextColor(getResources().getColor(R.color.colortexttime));
                            tvSubmit.setOnClickListener(null);
                        }
                        photoAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_pic_n:
                        selectPict();
                        break;
                }
            }
        });
    }

    /**
     * With istimeover 0, back simply finishes. Otherwise a dialog opens: its confirm button only
     * dismisses it, and its cancel button submits through the presenter when online or goes to
     * TopicChooseActivity when offline.
     */
    private void chooseTopicDialog() {
        if (SubmitAnswerActivity.this.istimeover == 0) {
            SubmitAnswerActivity.this.finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialog);
            View inflaterView = LayoutInflater.from(this).inflate(R.layout.time_over_dialog, null);
            builder.setView(inflaterView);
            inflaterView.findViewById(R.id.orver_time_answer_dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SubmitAnswerActivity.this.backAlertDialog.isShowing()) {
                        SubmitAnswerActivity.this.backAlertDialog.dismiss();
                    }
                }
            });
            inflaterView.findViewById(R.id.orver_time_answer_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean availableByPing = NetworkUtils.isConnected();
                    if (availableByPing) {
                        SubmitAnswerActivity.this.getPresenter().submmitChooseTopicAnswer();
                    } else {
                        startActivity(TopicChooseActivity.class);
                        SubmitAnswerActivity.this.finish();
                    }
                }
            });
            backAlertDialog = builder.create();
            backAlertDialog.show();
        }
    }

    /**
     * Shows the example-answer dialog. A local dialog is used, so the alertDialog field for submit
     * stays untouched.
     */
    private void showExampleAnser() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.ConfirmDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
        builder.setView(view);
        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        view.findViewById(R.id.change_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Both options first check WRITE_EXTERNAL_STORAGE. The picker allows only the remaining slots:
     * with two photos already chosen, it allows four.
     */
    private void selectPict() {
        photoDialog = new TakePhotoDialog(this, R.style.ConfirmDialog);
        photoDialog.getWindow().getAttributes();
        photoDialog.setOnPictureListener(new TakePhotoDialog.OnPictureListener() {
            @Override
            public void onTakePhoto() {
                PackageManager pm = getPackageManager();
                boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()));
                if (permission) {
                    takePhoto();
                } else {
                    showLongToast(R.string.open_permission);
                }

            }

            @Override
            public void onPickPic() {
                PackageManager pm = getPackageManager();
                boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()));
                if (permission) {
                    PhotoPicker.builder().setPhotoCount(maxCount - selectPhotos.size()).setShowCamera(false).setShowGif(true).setPreviewEnabled(false).start(SubmitAnswerActivity.this, 233);
                } else {
                    showLongToast(R.string.open_permission);
                }

            }
        });
        photoDialog.show();
    }

    //照相开始
    private void takePhoto() {
        // The result arrives in onRequestPermissionsResult, which hands it to permissionListener.
        AndPermission.with(this).requestCode(REQUEST_CAMERA_PER).permission("android.permission.CAMERA").send();
    }

    //照相结束

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: picked paths are appended to selectPhotos, and the grid is rebuilt from
        // scratch. For example, 2 existing plus 3 picked gives 5 photos, then one add slot, for
        // six cells and no blanks.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            //选择照片
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            selectedPhotos.clear();
            if (null != photos) {
                for (String ss : photos) {
                    selectPhotos.add(ss);

                }
                for (String ss : selectPhotos) {
                    selectedPhotos.add(new MultipleItem(ss));
                }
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

            photoAdapter.notifyDataSetChanged();
        }
        // Camera result: the captured path is appended, and the grid is rebuilt the same way.
        if (resultCode == RESULT_OK && requestCode == FLAG_CHOOSE_CAMERA) {
            selectedPhotos.clear();
            selectPhotos.add(avatarPath);
            for (String ss : selectPhotos) {
                selectedPhotos.add(new MultipleItem(ss));
            }
            if (selectPhotos.size() < maxCount) {
                selectedPhotos.add(new MultipleItem(2, ""));
            }
            if (selectedPhotos.size() < maxCount) {
                int len = maxCount - selectedPhotos.size();
                for (int i = 0; i < len; i++) {
                    selectedPhotos.add(new MultipleItem(0, ""));
                }
            }

            photoAdapter.notifyDataSetChanged();
        }
        // The submit state is worked out again after every result, including cancelled ones.
        if (selectPhotos.size() != 0) {
            tvSubmit.setTextColor(getResources().getColor(R.color.colornormaltext));
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.show();
                }
            });
        } else {
            tvSubmit.setTextColor(getResources().getColor(R.color.colortexttime));
            tvSubmit.setOnClickListener(null);
        }
    }


    /**
     * Passes the runtime permission result to AndPermission, which calls onSucceed or onFailed on
     * permissionListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The analytics page name depends on whether this is the exercise or the test submit
        // screen.
        if (jumpflag == JUMP_FLAG_EXERCISE)
            MobclickAgent.onPageStart("练习交卷页面:" + 16842755);
        else if (jumpflag == JUMP_FLAG_TEST)
            MobclickAgent.onPageStart("考试交卷页面:" + 16842755);

        MobclickAgent.onResume(this);
    }


    /**
     * Cancels any running submit timeout when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen cancels the submit timeout, so its failure toast does not fire while
        // paused.
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
        if (jumpflag == JUMP_FLAG_EXERCISE)
            MobclickAgent.onPageEnd("练习交卷页面:" + 16842755);
        else if (jumpflag == JUMP_FLAG_TEST)
            MobclickAgent.onPageEnd("考试交卷页面:" + 16842755);
        MobclickAgent.onPause(this);
    }

    /**
     * Uploads the photo at index count, and each success starts the next one. A null path does
     * nothing, which ends the chain.
     */
    private void submmitAnswerPhoto(String userPhotoPath, String photoToken, int count) {
        if (userPhotoPath != null) {
            File file = new File(userPhotoPath);
            LoLog.e("===", "===file= " + file.getAbsolutePath());
            // Luban compresses the file first, and only the compressed file is uploaded.
            Luban.compress(this, file)
                    .putGear(3)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            UploadManager uploadManager = new UploadManager();
                            // The key joins the current millis and the index as text, with count
                            // as the last digits before ".jpg".
                            uploadKey = "e-pid-uid-" + System.currentTimeMillis() + count + ".jpg";
                            uploadManager.put(file, uploadKey, photoToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo respInfo, JSONObject jsData) {
                                    // For three photos: count 0 appends "k0,", count 1 appends
                                    // "k1,", and count 2 appends "k2" with no comma, then submits
                                    // the answer.
                                    if (respInfo.isOK()) {
                                        //上传成功
                                        if (count < selectPhotos.size() - 1) {
                                            LoLog.v("count" + count);
                                            stringBuilder.append(uploadKey).append(",");
                                            submmitAnswerPhoto(selectPhotos.get(count + 1), photoToken, count + 1);

                                        } else {
                                            stringBuilder.append(uploadKey);
                                            //上传成功 进行答案上传
                                            getPresenter().submmitAnswer();
                                        }
                                        LoLog.v("count" + count);
                                    } else {
                                        //上传失败
                                        if (timer != null) {
                                            timer.cancel();
                                        }
                                        hideProgress();
                                        ToastUtil.showShortToastSafe(R.string.submit_answer_photo);
                                    }
                                }
                            }, null);
                            LoLog.e("===", "onSuccess");
                        }

                        // A compression error is only logged. The chain stops, and the
                        // still-running timer later reports the failure.
                        @Override
                        public void onError(Throwable e) {
                            LoLog.e("===", "onError" + e.getMessage());
                        }
                    });

        }
    }

    /**
     * The system back key takes the same path as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        chooseTopicDialog();
    }
}
