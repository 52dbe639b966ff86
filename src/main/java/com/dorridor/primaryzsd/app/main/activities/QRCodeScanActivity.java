/*
 * Scans QR codes either from the live camera or from a picture picked from the gallery, and opens
 * the decoded text as a url in ExoPlayerActivity. The scanner view is started in onResume, stopped
 * in onPause, and stopped and nulled in onDestroy. Gallery images come back through
 * onActivityResult, are turned into a file path and decoded on a worker thread. The result is then
 * posted to the UI thread and fed into the same handleResult the camera uses, which forwards only
 * the first result before finishing.
 */
package com.dorridor.primaryzsd.app.main.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.QRCodeUtil;
import com.dorridor.primaryzsd.lib.util.ThreadUtil;
import com.dorridor.primaryzsd.widgets.view.CustomQRScanView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRCodeScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {


    private static final String TAG = QRCodeScanActivity.class.getSimpleName();
    private CustomQRScanView mZXingScannerView;
    private RelativeLayout mRlContainer;
    private View mView;
    private ImageView mIvFlashLight;
    private ImageView mIvPhoto;
    boolean mHasResult;   // 获取到结果跳转下一个界面时有时会出现2个值，此值为true后不再处理之后返回的值

    /**
     * Current torch state; each tap on the flashlight icon flips it and switchLight applies it, so
     * the icon and the torch stay in step.
     */
    private boolean mIsOpenFlash;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstances) {
        setContentView(R.layout.activity_qrcode_scan);//扫描
        mZXingScannerView = (CustomQRScanView) findViewById(R.id.zxing_scan);
        mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        mView = findViewById(R.id.view);
        mIvFlashLight = (ImageView) findViewById(R.id.iv_flashlight);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mIvFlashLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换开关
                mIsOpenFlash = !mIsOpenFlash;
                switchLight(mIsOpenFlash);
            }
        });
        mIvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择图片
                pickPhoto();
            }
        });
    }
    private void pickPhoto() {
        Intent albumIntent = new Intent();
        // Below KitKat the gallery is reached with ACTION_GET_CONTENT, otherwise with ACTION_PICK;
        // both ask only for images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            albumIntent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            albumIntent.setAction(Intent.ACTION_PICK);
        }
        albumIntent.setType("image/*");
        try {
            // Request code 1556 must match the case in onActivityResult, which is the only code
            // handled there.
            startActivityForResult(albumIntent, 1556);
        } catch (ActivityNotFoundException e) {
            showShortToast("抱歉，你的设备上没有可用相册");
            e.printStackTrace();
        }
    }

    /**
     * 切换灯光开关
     *
     * @param open 是否开灯
     */
    private void switchLight(boolean open) {
        mIvFlashLight.setImageResource(open ? R.mipmap.scan_icon_flashlight_pre : R.mipmap.scan_icon_flashlight_nor);
        mZXingScannerView.setFlash(open);
    }

    public static String getPickPhotoPath(Activity activity, Intent data) {
        String path = "";
        Uri imageuri = data.getData();
        if (imageuri != null && imageuri.getScheme().compareTo("file") == 0) {
            path = imageuri.toString().replace("file://", "");
        } else if (imageuri != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery ties the cursor's lifetime to the given activity, so it is not closed
            // here.
            Cursor cursor = activity.managedQuery(imageuri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
        }
        return path;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        if (mZXingScannerView == null) {
            mZXingScannerView = (CustomQRScanView) findViewById(R.id.zxing_scan);
        }
        // Registers this activity to receive decoded codes through handleResult before the camera
        // is started.
        mZXingScannerView.setResultHandler(this);
        // Start camera on resume
        mZXingScannerView.startCamera();

        // One second after resuming, the overlay view is hidden.
        mZXingScannerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.setVisibility(View.GONE);
            }
        },1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1556:
                    userPhotoPath = getPickPhotoPath(this, data);
                    showProgress(true, "识别中...");
                    // The view is captured in a local variable, so the posted callback still has a
                    // view to post to even after onDestroy sets the field to null.
                    final CustomQRScanView scanView = mZXingScannerView;
                    ThreadUtil.executeSeveralThread(new Runnable() {
                        @Override
                        public void run() {
                            // Decoding runs off the UI thread. When nothing is found the result is
                            // null, and the callback then only hides the progress.
                            final Result result = QRCodeUtil.syncDecodeQRCode(userPhotoPath);

                            LoLog.i("---------result:"+result);
                            scanView.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    if (result != null) {
                                        QRCodeScanActivity.this.handleResult(result);
                                    }
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mZXingScannerView.stopCamera();
    }

    @Override
    protected void loadData() {

    }

    private String userPhotoPath;

    @Override
    public void handleResult(Result result) {
        // Do something with the result here
        LoLog.v(TAG, result.getText()); // Prints scan results
        LoLog.v(TAG, result.getBarcodeFormat().toString()); // Prints the scan format (qrcode)

        // If you would like to resume scanning, call this method below:
        if (mZXingScannerView!=null)
        mZXingScannerView.resumeCameraPreview(this);

        Bundle bundle = new Bundle();
        // Only the first result opens ExoPlayerActivity, with the text as url and from set to 1;
        // later calls only log.
        if (!mHasResult){
            bundle.putString("url",result.getText());
            bundle.putInt("from", 1);
            startActivity(ExoPlayerActivity.class,bundle);
            finish();
            mHasResult = true;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the camera and the preview are stopped before the view reference is dropped.
        mZXingScannerView.stopCamera();
        mZXingScannerView.stopCameraPreview();
        mZXingScannerView = null;

    }

}
