/*
 * Shows the user's profile and lets them change it: each text field opens its own edit screen, sex
 * is picked in a dialog, and the avatar is replaced with a camera shot or a gallery image. The
 * presenter pushes loaded data into the anonymous UserInfoView, which fills the labels and caches
 * the time-slot list and sex code. The same view also hands values back to the presenter: the
 * upload key, the base URL and the chosen sex. An avatar change runs in a fixed order: the camera
 * permission or gallery pick sets userPhotoUri, onActivityResult asks the presenter for an upload
 * token, getToken calls upLoadingUserHead, and that method compresses the image, uploads it under
 * a fresh key and asks the presenter to save it. onResume reloads the profile and starts a stay
 * timer, and onPause posts the elapsed period.
 */
package com.dorridor.primaryzsd.app.mine;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.CoursePermissionActivity;
import com.dorridor.primaryzsd.app.course.entities.PermissionItemBean;
import com.dorridor.primaryzsd.app.mine.entities.UserInfo;
import com.dorridor.primaryzsd.app.mine.p.UserInfoPresenter;
import com.dorridor.primaryzsd.app.mine.v.UserInfoView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.Constant;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.dialog.TakePhotoDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONObject;

public class UserInfoActivity extends MVPBaseActivity<UserInfoPresenter> implements View.OnClickListener {
    /**
     * Request code used both for the AndPermission camera request and for the settings dialog
     * shown after a denial.
     */
    private static final int REQUEST_CAMERA_PER = 20001;
    private TakePhotoDialog photoDialog;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these two values to
     * tell a camera result from a gallery result.
     */
    protected static final int TAKE_PICTURE = 1;
    protected static final int CHOOSE_PICTURE = 0;
    /**
     * Set before the camera starts or after a gallery pick; upLoadingUserHead proceeds only when
     * this is non-null.
     */
    private String userPhotoPath;                //保存用户照片路径
    /**
     * File Uri of the image to upload, set by both the camera path and the gallery path; getToken
     * passes it on to upLoadingUserHead.
     */
    private Uri userPhotoUri;
    private Uri takePhotoUri;


    private TextView tvSchoolName;
    private TextView tvUserName;
    private TextView tvSchoolAddress;
    private TextView tvUserArea;
    private TextView tvUserNo;
    private TextView tvTeacherName;
    private TextView tvMobile;
    private CircleImageView circleIvUserHead;
    private TextView tvSubjectName;
    private TextView tvGread;
    /**
     * Sex code from the last load or the last dialog choice: 1 shows 男, 2 shows 女, and any other
     * value leaves the label as it was. The dialog uses it to colour the current option.
     */
    private int mysex;
    private TextView userSex;
    /**
     * Time slots from the last load, handed whole to CoursePermissionActivity; onSuccess clears
     * and refills it, so repeated loads do not pile up duplicates.
     */
    private ArrayList<PermissionItemBean> mPermissionList;
    /**
     * Written by the presenter through getQiNiuBaseUrl and read back through returnBaseUrl; a
     * blank value is stored as "".
     */
    private String baseUrl;
    /**
     * Key given to the most recent upload; the presenter reads it back through the view's
     * upHead().
     */
    private String uploadKey;

    @Override
    protected void initVariables() {
        // Created once here so onSuccess can clear and refill the same list rather than replace
        // it.
        mPermissionList = new ArrayList<>();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        // Every clickable row sends its clicks to this activity's onClick, which dispatches on the
        // view id.
        setOnClickSolveShake(findViewById(R.id.user_info_act_rly_back), this);//退出
        setOnClickSolveShake(findViewById(R.id.user_info_act_rly_user_head), this);//头像
        // The head image itself gets no listener; taps are handled by the enclosing head row.
        circleIvUserHead = findViewById(R.id.user_info_act_civ_head);//头像图片
        setOnClickSolveShake(findViewById(R.id.user_info_aty_rly_person_name), this);//名字
        setOnClickSolveShake(findViewById(R.id.user_info_aty_rly_teacher), this);//老师
        setOnClickSolveShake(findViewById(R.id.user_info_aty_rly_teacher_mobile), this);//手机号
        setOnClickSolveShake(findViewById(R.id.user_info_aty_rly_school_name), this);//学校名字
        setOnClickSolveShake(findViewById(R.id.user_info_aty_rly_school_address), this);//学校地址
        setOnClickSolveShake(findViewById(R.id.user_info_aty_rly_person_sex), this);//性别
        setOnClickSolveShake(findViewById(R.id.user_info_aty_rly_study_exchange_time), this);//学习交流时间段

        tvUserName = findViewById(R.id.user_info_aty_tv_person_name);//名字
        tvUserArea = findViewById(R.id.user_info_aty_tv_person_area);//区域
        tvUserNo = findViewById(R.id.user_info_aty_tv_study_count);//id
        tvGread = findViewById(R.id.user_info_aty_tv_gread);//年级
        tvTeacherName = findViewById(R.id.user_info_aty_tv_teacher);//老师
        tvMobile = findViewById(R.id.user_info_aty_tv_teacher_mobile);//手机号
        tvSchoolName = findViewById(R.id.user_info_aty_tv_school_name);//学校名字
        tvSchoolAddress = findViewById(R.id.user_info_aty_tv_school_address);//学校地址
        tvSubjectName = findViewById(R.id.user_info_aty_tv_subject);//科目
        userSex = findViewById(R.id.user_info_aty_tv_person_sex);//性别

    }

    @Override
    @NonNull
    public UserInfoPresenter createPresenter() {
        // The presenter reports results and reads values back through the userInfoView field.
        return new UserInfoPresenter(userInfoView);
    }


    UserInfoView userInfoView = new UserInfoView() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            // Replaces the cached slots with the freshly loaded ones, keeping the same list
            // object.
            mPermissionList.clear();
            mPermissionList.addAll(userInfo.getTimeList());
            // Each label is written only when the server value is non-blank, so a blank or
            // whitespace-only value leaves the current text, such as the layout default or a value
            // from an earlier load.
            if (!StringUtils.isSpace(userInfo.getUser().getName())) {
                tvUserName.setText(userInfo.getUser().getName());//用户名
            }
            if (!StringUtils.isSpace(userInfo.getUserLocation().getLocalCity())) {
                tvUserArea.setText(userInfo.getUserLocation().getLocalCity());//地区
            }
            if (!StringUtils.isSpace(userInfo.getUser().getNo())) {
                tvUserNo.setText(userInfo.getUser().getNo());//id
            }
            if (!StringUtils.isSpace(userInfo.getUserSchool().getTeacher())) {
                tvTeacherName.setText(userInfo.getUserSchool().getTeacher());//老师
            }
            if (!StringUtils.isSpace(userInfo.getUserSchool().getTeacharMobile())) {
                tvMobile.setText(userInfo.getUserSchool().getTeacharMobile());//电话
            }
            if (!StringUtils.isSpace(userInfo.getUserSchool().getCampus())) {
                tvSchoolName.setText(userInfo.getUserSchool().getCampus());//学校名字
            }
            if (!StringUtils.isSpace(userInfo.getUserSchool().getCampusAddr())) {
                tvSchoolAddress.setText(userInfo.getUserSchool().getCampusAddr());//学校地址
            }
            if (!StringUtils.isSpace(userInfo.getUser().getAvatar())) {
                // Loads the avatar into the round image, with loca_icon_head as the placeholder
                // resource.
                ImageLoader.loadImage(userInfo.getUser().getAvatar(), UserInfoActivity.this, circleIvUserHead, R.mipmap.loca_icon_head);//头像
            }
            if (!StringUtils.isSpace(userInfo.getUserSubject().getSubjectName())) {
                tvSubjectName.setText(userInfo.getUserSubject().getSubjectName());//科目
            }
            if (!StringUtils.isSpace(userInfo.getUserSubject().getGradeName())) {
                tvGread.setText(userInfo.getUserSubject().getGradeName());//年级
            }
            // Kept in mysex so the sex dialog can colour the current choice; for example, a code
            // of 0 sets no label text.
            mysex = userInfo.getUser().getSex();
            if (mysex == 1) {
                userSex.setText("男");
            } else if (mysex == 2) {
                userSex.setText("女");
            }
        }


        @Override
        public void onFaild() {

        }

        @Override
        public void getToken(String photoToken) {//得到七牛云数据
            // A null token starts no upload, and the progress indicator is not hidden on this
            // path.
            if (photoToken != null) {
                upLoadingUserHead(userPhotoUri, photoToken);
            }
        }

        @Override
        public String upHead() {
            // Returns the key assigned in upLoadingUserHead, or "" before any upload has started.
            if (uploadKey != null) {
                return uploadKey;
            }
            return "";
        }

        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void disLoading() {
            hideProgress();
        }


        @Override
        public void getQiNiuBaseUrl(String url) {
            // Blank or whitespace-only URLs are normalised to "" so returnBaseUrl never has to
            // handle null.
            if (!StringUtils.isSpace(url)) {
                baseUrl = url;
            } else
                baseUrl = "";
        }

        @Override
        public String returnBaseUrl() {
            if (!StringUtils.isSpace(baseUrl))
                return baseUrl;
            return "";
        }

        @Override
        public int userSex() {
            // Returns the code last picked in the sex dialog, which is 0 (the int default) until a
            // choice is made.
            return sex;
        }
    };


    @Override
    protected void loadDataWithP() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means edits made in the separate edit screens show up as soon as the user
        // comes back.
        getPresenter().loadData();
        //计算停留时间
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //计算停留时间
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                String body = PostBodyUtil.getBodyEntity().put("stayTime", period).getJson();
                HttpRequest.postBody(API.Statistics.STAY_USER_INFO, body, new HttpStringCallback() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_act_rly_back:
                finish();//退出
                break;
            case R.id.user_info_act_rly_user_head:  //头像
                // A new dialog is built on each tap; its listener either starts the camera
                // permission flow or opens the gallery.
                photoDialog = new TakePhotoDialog(UserInfoActivity.this, R.style.ConfirmDialog);
                android.view.WindowManager.LayoutParams params = photoDialog.getWindow().getAttributes();
                photoDialog.setOnPictureListener(new TakePhotoDialog.OnPictureListener() {
                    @Override
                    public void onTakePhoto() {
                        takePhoto();

                    }

                    @Override
                    public void onPickPic() {
                        Intent intent1 = new Intent();
                        intent1.setType("image/*");
                        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
                        // Below API 19 the intent uses ACTION_GET_CONTENT, otherwise ACTION_PICK;
                        // either way the result comes back under CHOOSE_PICTURE.
                        if (currentApiVersion < 19) {
                            intent1.setAction(Intent.ACTION_GET_CONTENT);
                        } else {
                            intent1.setAction(Intent.ACTION_PICK);
                        }
                        startActivityForResult(intent1, CHOOSE_PICTURE);
                    }
                });
                photoDialog.show();
                break;
            case R.id.user_info_aty_rly_person_name:
                Bundle bundle = new Bundle();
                // Each edit screen receives the label's current text, and a blank label is sent as
                // the string "0" rather than as an empty value.
                if (!StringUtils.isSpace(tvUserName.getText().toString())) {
                    bundle.putString("userName", tvUserName.getText().toString());
                } else {
                    bundle.putString("userName", "0");
                }
                startActivity(UserPersonNameActivity.class, bundle);
                break;
            case R.id.user_info_aty_rly_person_sex:
                initSexDialog();
                break;
            case R.id.user_info_aty_rly_study_exchange_time:
                Bundle data = new Bundle();
                // Passes the cached ArrayList as a Serializable extra under the key "data".
                data.putSerializable("data", mPermissionList);
                startActivity(CoursePermissionActivity.class, data);
                break;
            case R.id.user_info_aty_rly_teacher:
                Bundle bundleUserTeacher = new Bundle();
                if (!StringUtils.isSpace(tvTeacherName.getText().toString())) {
                    bundleUserTeacher.putString("userTeacherName", tvTeacherName.getText().toString());
                } else {
                    bundleUserTeacher.putString("userTeacherName", "0");
                }
                startActivity(UserTeacherNameActivity.class, bundleUserTeacher);
                break;
            case R.id.user_info_aty_rly_teacher_mobile:
                Bundle bundleTeacherMobile = new Bundle();
                if (!StringUtils.isSpace(tvMobile.getText().toString())) {
                    bundleTeacherMobile.putString("TeacherMobile", tvMobile.getText().toString());
                } else {
                    bundleTeacherMobile.putString("TeacherMobile", "0");
                }
                startActivity(UserTeacherMobileActivity.class, bundleTeacherMobile);
                break;
            case R.id.user_info_aty_rly_school_name:
                Bundle bundleSchoolName = new Bundle();
                if (!StringUtils.isSpace(tvSchoolName.getText().toString())) {
                    bundleSchoolName.putString("schoolname", tvSchoolName.getText().toString());
                } else {
                    bundleSchoolName.putString("schoolname", "0");
                }
                startActivity(UserSchoolNameActivity.class, bundleSchoolName);
                break;
            case R.id.user_info_aty_rly_school_address:
                Bundle bundleSchoolAddress = new Bundle();
                if (!StringUtils.isSpace(tvSchoolAddress.getText().toString())) {
                    bundleSchoolAddress.putString("schooladdress", tvSchoolAddress.getText().toString());
                } else {
                    bundleSchoolAddress.putString("schooladdress", "0");
                }
                startActivity(UserSchoolAddressActivity.class, bundleSchoolAddress);
                break;
            default:
                break;
        }
    }

    private TextView tvWoman;
    /**
     * Assigned in initSexDialog after the listeners are set up; the listeners only read it once
     * clicked, and by then the dialog has been created.
     */
    private AlertDialog sexDialog;//性别dialog
    /**
     * Value last picked in the dialog, read by the presenter through the view's userSex().
     */
    private int sex;

    //性别更改
    private void initSexDialog() {
        // A new dialog and layout are inflated each time, so the option colours always reflect the
        // current mysex.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialog);
        View inflaterView = LayoutInflater.from(this).inflate(R.layout.item_dialog_sex, null);
        builder.setView(inflaterView);
        tvWoman = inflaterView.findViewById(R.id.tv_woman);
        // The option equal to mysex gets colornormaltext and the other gets colorText; for
        // example, when mysex is 2 the woman option gets colornormaltext.
        if (mysex == 2) {
            tvWoman.setTextColor(tvWoman.getResources().getColor(R.color.colornormaltext));
        } else {
            tvWoman.setTextColor(tvWoman.getResources().getColor(R.color.colorText));
        }
        tvWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mysex = 2;//女
                // sex must be set before changeUserSex, because the presenter reads it through
                // userSex(); the label changes at once, without waiting for the server.
                sex = 2;
                getPresenter().changeUserSex();
                userSex.setText("女");
                sexDialog.dismiss();
            }
        });

        TextView tvMan = inflaterView.findViewById(R.id.tv_man);
        if (mysex == 1) {
            tvMan.setTextColor(tvWoman.getResources().getColor(R.color.colornormaltext));
        } else {
            tvMan.setTextColor(tvWoman.getResources().getColor(R.color.colorText));
        }
        tvMan.setOnClickListener(new View.OnClickListener() {//男
            @Override
            public void onClick(View view) {
                // Same order as the woman option: set sex first, then the label, then call the
                // presenter.
                sex = 1;
                mysex = 1;
                userSex.setText("男");
                getPresenter().changeUserSex();
                sexDialog.dismiss();
            }
        });
        inflaterView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only when the dialog is actually showing.
                if (sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }

            }
        });
        sexDialog = builder.create();
        sexDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to AndPermission, which then calls permissionListener with the granted
        // or denied list.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // A millisecond timestamp in the name keeps each capture from overwriting an earlier
            // avatar file.
            userPhotoPath = Constant.APP_PATH + "avatar-" + System.currentTimeMillis() + ".jpg";   //照片路径
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(userPhotoPath);

            // userPhotoUri stays a file Uri on both branches below, because the upload later reads
            // the image from its path.
            userPhotoUri = Uri.fromFile(file);

            // Below Android N the file Uri goes straight to the camera. From N on, a file Uri
            // cannot be handed to another app, so a MediaStore row whose DATA column holds the
            // same path is inserted and its content Uri is passed instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, userPhotoUri);
                startActivityForResult(intent, TAKE_PICTURE);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, TAKE_PICTURE);//启动相机开始拍照
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // When the camera permission is denied, a settings dialog is shown with the
            // user_permission message and a button to open settings.
            if (AndPermission.hasAlwaysDeniedPermission(UserInfoActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(UserInfoActivity.this, REQUEST_CAMERA_PER)
                        .setMessage(R.string.user_permission)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                AndPermission.defaultSettingDialog(UserInfoActivity.this, REQUEST_CAMERA_PER)
                        .setMessage(R.string.user_permission)
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", null)
                        .show();
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the earlier userPhotoUri and starting
        // no upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    if (userPhotoUri != null) {
                        // Fetching the token starts the upload chain: the presenter answers
                        // through getToken, which calls upLoadingUserHead.
                        getPresenter().getToken();
                    }

                    break;
                case CHOOSE_PICTURE:
                    //相册中选取图片的地址
                    userPhotoPath = getPickPhotoPath(this, data);
                    // getPickPhotoPath returns "" when it cannot resolve a path; that maps to a
                    // null Uri, so no token is requested.
                    userPhotoUri = StringUtils.isSpace(userPhotoPath) ? null : Uri.fromFile(new File(userPhotoPath));
                    if (userPhotoUri != null) {
                        getPresenter().getToken();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 选择本地头像
     *
     * @param data 相册中返回的intent
     * @return 图片的本地路径
     */
    public static String getPickPhotoPath(Activity activity, Intent data) {
        // Starts as "" and stays that way when the Uri cannot be resolved to a file path.
        String path = "";
        Uri imageuri = data.getData();
        if (imageuri != null && imageuri.getScheme().compareTo("file") == 0) {//file类型的Uri直接取路径
            path = imageuri.toString().replace("file://", "");
        } else if (imageuri != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            @SuppressWarnings("deprecation")
            Cursor cursor = activity.managedQuery(imageuri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The column index is -1 when the provider has no DATA column, and moveToFirst
                // fails on an empty result; in either case the path stays "".
                if (column_index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
            }
        }
        return path;
    }

    /**
     * Compresses with THIRD_GEAR, uploads under a new key, and on success asks the presenter to
     * save the avatar. An upload failure hides progress and shows a toast. A compression error is
     * logged and handled the same way.
     */
    private void upLoadingUserHead(Uri userPhotoUri, String photoToken) {
        if (userPhotoPath != null) {
            LoLog.e("===", "===userPhotoPath= " + userPhotoUri);
            // For a file Uri, getPath() gives the filesystem path of the captured or picked image.
            final File file = new File(userPhotoUri.getPath());

            LoLog.e("===", "===file= " + file.getAbsolutePath());

            Luban.compress(this, file)
                    .putGear(Luban.THIRD_GEAR)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File compressable) {
                            UploadManager uploadManager = new UploadManager();
                            // A fresh millisecond-stamped key is stored in the field before the
                            // upload, so it is ready when the presenter reads it back after
                            // success.
                            uploadKey = "e-uid-" + System.currentTimeMillis() + ".jpg";
                            // The final null means no extra upload options; the completion handler
                            // reports the outcome through info.isOK().
                            uploadManager.put(compressable, uploadKey, photoToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        // The presenter saves the avatar, reading the new key
                                        // through the view's upHead().
                                        getPresenter().upHead();
                                    } else {
                                        hideProgress();
                                        ToastUtil.showShortToast(R.string.head_photo_error);
                                    }
                                }
                            }, null);
                            LoLog.e("===", "onSuccess");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LoLog.e("===", "onError" + e.getMessage());
                            hideProgress();
                            ToastUtil.showShortToast(R.string.head_photo_error);
                        }
                    });
        }
    }


    private void takePhoto() {
        // The result arrives through onRequestPermissionsResult and permissionListener; onSucceed
        // then builds the file path and launches the camera.
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA_PER)
                .permission(Manifest.permission.CAMERA)
                .send();

    }

}
