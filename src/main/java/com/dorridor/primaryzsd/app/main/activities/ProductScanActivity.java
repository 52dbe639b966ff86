/*
 * Lets the user find a question by typing its code or by scanning a QR code. searchTopic posts the
 * trimmed code and, when results come back, opens SearchResultActivity only if the first result's
 * permission id is in the user's permission list. The search icon and the keyboard's search action
 * both log a UMEvent before calling searchTopic. A scan tap on API 23 and above asks for the
 * camera through AndPermission. onRequestPermissionsResult then passes the answer to
 * permissionListener, which opens QRCodeScanActivity or shows a settings dialog. Below API 23, the
 * camera permission is checked directly.
 */
package com.dorridor.primaryzsd.app.main.activities;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.entities.SearchObjectResult;
import com.dorridor.primaryzsd.app.main.entities.SearchTopicList;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpCallback;
import com.dorridor.primaryzsd.lib.http.HttpUtil;
import com.dorridor.primaryzsd.lib.util.PermissionUtils;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;

import java.util.ArrayList;
import java.util.List;

public class ProductScanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ties the camera request to its answer: both permissionListener callbacks act only when they
     * get this code back.
     */
    private static final int CAMERA_PERMISSION_CODE = 20001;

    private EditText searchEditText;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_scan);
        setOnClick(findViewById(R.id.knowproints_fag_liner_scan), this);
        setOnClick(findViewById(R.id.iv_back), this);
        setOnClick(findViewById(R.id.knowproints_fag_iv_search), this);

        searchEditText = (EditText) findViewById(R.id.knowproints_fag_ed_search);
        // The cursor stays hidden until the field is tapped, and the click listener below turns it
        // on.
        searchEditText.setCursorVisible(false);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setCursorVisible(true);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search; other editor actions pass through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UMEvent.event(UMConstant.event_Search);
                    searchTopic();
                }
                // The action is not reported as consumed, so the editor's default handling still
                // runs after the search starts.
                return false;
            }
        });
    }

    @Override
    protected void onLazyLoad() {
    }

    /**
     * 通过题号搜索题目
     */
    private void searchTopic() {
        // StringUtils.isSpace rejects empty and whitespace-only input, which shows the
        // search_topic hint instead of sending a request.
        if (!StringUtils.isSpace(searchEditText.getText().toString().trim())) {
            showLoading(false);
            final String searchedCode = searchEditText.getText().toString().trim();
            // The trimmed text is URI-encoded into the path, followed by /0. For example, A12 posts
            // to SEARCHTOPIC + "A12/0", with no body.
            HttpUtil.post(API.KnowledgePoints.SEARCHTOPIC + Uri.encode(searchedCode) + "/0", null, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    dismissLoading();
                    try {
                        // The anonymous subclass replaces the default handling only for server
                        // code 909, which shows the no-results toast. Every other code goes to the
                        // parent's handling.
                        ObjectDataBean<SearchObjectResult> dataBean = new ObjectDataBean<SearchObjectResult>(response, SearchObjectResult.class) {
                            @Override
                            protected void onServerException(String message, int code) {
                                if (code == 909) {
                                    ProductScanActivity.this.showToast("没有搜索到相关内容");
                                } else {
                                    super.onServerException(message, code);
                                }
                            }
                        };
                        // The base URL is set on TextImageNewView through a static call before the
                        // results screen opens.
                        TextImageNewView.setBaseUrl(dataBean.getObject().getBaseUrl());
                        Bundle bundle = new Bundle();
                        // putSerializable needs a Serializable value, so the cast relies on
                        // getData returning an ArrayList at runtime.
                        bundle.putSerializable("searchTopic", (ArrayList<SearchTopicList>) dataBean.getObject().getData());
                        // The text is kept from when the request was sent, so edits made while
                        // waiting do not change tiCode.
                        bundle.putString("tiCode", searchedCode);
                        if (dataBean.getObject().getData().size() == 0) {     //没有搜索结果
                            showToast("没有搜索到相关内容");
                        } else {
                            // Only the first result's permisionId decides access for the whole
                            // result list.
                            Long permisionId = dataBean.getObject().getData().get(0).getPermisionId();
                            // The Long id is turned into a String to match the user's list of
                            // string ids. For example, 5L becomes "5", and a null id becomes
                            // "null".
                            if (User.getInstance().getListPermissionId().contains(String.valueOf(permisionId))) {
                                openActivity(SearchResultActivity.class, bundle);
                            } else {
                                showToast("暂无此年级的使用权限，先去兑换吧~");
                            }
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    } catch (AnotherOneLoginException e) {
                        e.printStackTrace();
                    } catch (ServerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A network failure only clears the overlay, with no message to the user.
                    dismissLoading();
                }
            });
        } else {
            ToastUtil.show(R.string.search_topic);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.knowproints_fag_liner_scan:
                UMEvent.event(UMConstant.event_Scan);
                // API 23 (M) and above need runtime permissions, so the answer comes back
                // asynchronously through permissionListener rather than here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(ProductScanActivity.this).requestCode(CAMERA_PERMISSION_CODE).permission(new String[]{Manifest.permission.CAMERA}).send();
                } else {
                    // Below API 23 the permission is granted at install time, so a direct check
                    // decides at once between the scanner and a hint.
                    if (PermissionUtils.hasCameraPermission(ProductScanActivity.this)) {
                        openActivity(QRCodeScanActivity.class);
                    } else {
                        showToast(R.string.open_camera_permission);
                    }
                }
                break;
            case R.id.knowproints_fag_iv_search:
                UMEvent.event(UMConstant.event_Search);
                searchTopic();
                break;
        }
    }

    /**
     * Called only through AndPermission.onRequestPermissionsResult in onRequestPermissionsResult.
     * The switch on requestCode ignores any request other than the camera one.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            switch (requestCode) {
                case CAMERA_PERMISSION_CODE:
                    ProductScanActivity.this.openActivity(QRCodeScanActivity.class);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case CAMERA_PERMISSION_CODE:
                    // Whether or not the denial is permanent, the same dialog pointing to settings
                    // is shown.
                    if (AndPermission.hasAlwaysDeniedPermission(ProductScanActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(ProductScanActivity.this, CAMERA_PERMISSION_CODE)
                                .setMessage(R.string.user_permission)
                                .setPositiveButton("去设置")
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        AndPermission.defaultSettingDialog(ProductScanActivity.this, CAMERA_PERMISSION_CODE)
                                .setMessage(R.string.user_permission)
                                .setPositiveButton("去设置")
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    break;
            }
        }
    };

    /**
     * The system delivers the permission answer here, and AndPermission turns it into the
     * onSucceed or onFailed call on permissionListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 只需要调用这一句，其它的交给AndPermission。
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }
}
