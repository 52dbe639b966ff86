/*
 * Runs a home page screen that searches topics by a typed code, opens a QR scanner or question
 * center, and works out the user's province, city and district from a device location fix or,
 * failing that, from a three-level picker. initView starts a background parse of the bundled
 * province.json into aligned province/city/area lists. If no location is stored, it also asks for
 * location permission; a grant starts the location client, whose listener posts a first-fix or
 * update message back through the Handler. handleMessage writes the result into the shared
 * UserLocation, persists it with User.setupLocalUser, updates the city label and posts it to the
 * server through uploadLocation. Visibility changes start and stop a stay timer whose duration is
 * posted as a statistic.
 */
package com.dorridor.primaryzsd.app.main.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.entities.LocationData;
import com.dorridor.primaryzsd.app.main.activities.QRCodeScanActivity;
import com.dorridor.primaryzsd.app.main.activities.QuestionCenterActivity;
import com.dorridor.primaryzsd.app.main.activities.SearchResultActivity;
import com.dorridor.primaryzsd.app.main.entities.SearchObjectResult;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserLocation;
import com.dorridor.primaryzsd.lib.http.HttpCallback;
import com.dorridor.primaryzsd.lib.http.HttpUtil;
import com.dorridor.primaryzsd.lib.http.ParamsBuilder;
import com.dorridor.primaryzsd.lib.base.BaseFragment;
import com.dorridor.primaryzsd.lib.utils.ProgressHelper;
import com.dorridor.primaryzsd.lib.utils.StayTimer;
import com.dorridor.primaryzsd.lib.utils.ToastUtil;
import com.dorridor.primaryzsd.lib.utils.AssetReader;
import com.dorridor.primaryzsd.lib.utils.LogUtils;
import com.dorridor.primaryzsd.lib.utils.PermissionUtils;
import com.dorridor.primaryzsd.lib.utils.StayTimeCallback;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its toolbar views and as the Handler.Callback, so location
 * results and data-load signals are handled by handleMessage on the looper of the thread that
 * created the handler.
 */
public class HomePageFragmentold extends BaseFragment implements View.OnClickListener, Handler.Callback {
    /**
     * Request codes route AndPermission results inside permissionCallback; the same codes are
     * passed to the settings dialogs shown on denial.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 10005;
    private static final int REQUEST_CAMERA_PERMISSION = 20001;
    /**
     * Rebuilt on each createCityPicker call; the finish button's listener reads this field, so it
     * must be assigned before the dialog is shown.
     */
    private OptionsPickerView pickerView;
    public static final String TAG = HomePageFragmentold.class.getSimpleName();
    // 第一次定位
    private static final int MSG_LOCATION_FIRST = 0x01;
    // 之后定位
    private static final int MSG_LOCATION_UPDATE = 0x02;


    private ProgressHelper progressHelper;
    // 加载城市数据
    private static final int MSG_START_LOAD = 0x03;
    /**
     * Sent by loadCityData once the three lists are filled; handleMessage turns it into dataLoaded
     * = true.
     */
    private static final int MSG_LOAD_DONE = 0x04;
    private static final int MSG_LOAD_FAILED = 0x05;
    /**
     * Three lists kept aligned by index: province i owns cityItems[i], and city c of that province
     * owns areaItems[i][c], which is what the picker's three columns rely on.
     */
    private ArrayList<LocationData> provinceItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaItems = new ArrayList<>();
    private TextView cityView;
    private EditText searchEdit;
    /**
     * Only set true by MSG_LOAD_DONE; showCityPicker refuses to build the picker until then.
     */
    private boolean dataLoaded = false;
    private String pendingText;
    private RelativeLayout qaCenterView;
    private Handler handler;
    /**
     * Non-null once the parse thread has been started, so repeated MSG_START_LOAD messages do not
     * parse the asset twice.
     */
    private Thread dataThread;
    /**
     * Null whenever location is stopped; stopLocation checks and clears it.
     */
    private LocationClient locationClient;
    private LocationReceiver locationReceiver;
    // 省份
    private String province;
    //区
    private String district;
    // 城市
    private String cityName;
    // 经度
    private double longitude;
    // 纬度
    private double latitude;
    /**
     * Reference fetched once in initView; handleMessage and the picker write into it before
     * calling User.setupLocalUser to persist.
     */
    private UserLocation userLocation;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_knowledge;
    }

    @Override
    protected void initBundle(Bundle b) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startStayTimer();
        } else {
            // 离开页面时上报停留时长
            StayTimer.stop(new StayTimeCallback() {
                @Override
                public void onStayTime(int stayTime) {
                    // The request body is a JSON object with the single key stayTime.
                    String json = ParamsBuilder.create().put("stayTime", stayTime).build();
                    HttpUtil.post(API.Statistics.STAY_HOME_PAGE, json, new HttpCallback() {
                        @Override
                        public void onSuccess(String str) {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            });
        }
    }

    private void startStayTimer() {
        StayTimer.start();
    }

    @Override
    protected void initView(View view) {
        // Must be set before any handler message is processed, because the location branches of
        // handleMessage write into it.
        userLocation = User.getInstance().getUserLocation();
        // A Handler built with a Callback binds to the looper of the thread running initView and
        // calls handleMessage for every message; MSG_START_LOAD is routed through it to spawn the
        // parse thread.
        handler = new Handler(this);
        handler.sendEmptyMessage(MSG_START_LOAD);
        qaCenterView = (RelativeLayout) findView(R.id.knowproints_fag_iv_qacenter);
        setOnClick(qaCenterView, this);
        setOnClick(this.findView(R.id.knowproints_fag_iv_location), this);
        setOnClick(this.findView(R.id.knowproints_fag_iv_search), this);
        setOnClick(this.findView(R.id.knowproints_fag_liner_scan), this);
        cityView = (TextView) this.findView(R.id.knowproints_fag_tv_city);

        searchEdit = (EditText) this.findView(R.id.knowproints_fag_ed_search);
        // The cursor stays hidden until the field is tapped, which turns it on.
        searchEdit.setCursorVisible(false);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setCursorVisible(true);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int Code, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false leaves the
                // event to the default editor handling.
                if (Code == EditorInfo.IME_ACTION_SEARCH ) {
                    //捕获软键盘的搜索事件
                    UMEvent.event(UMConstant.event_Search);
                    performSearch();
                }
                return false;
            }
        });
        // Shows the stored city straight away so the label is filled before any new fix arrives.
        if (User.getInstance().getUserLocation().getLocalCity() != null){
            cityView.setText(User.getInstance().getUserLocation().getLocalCity());
        }
        //如果网络没有事先位置过进行定位操作
        if (User.getInstance().getIslocation() == 0 || User.getInstance().getUserLocation().getLocalCity() == null){
            // Requested on every SDK level here; the outcome reaches permissionCallback through
            // onRequestPermissionsResult, and a grant calls startLocation.
            AndPermission.with(this).requestCode(REQUEST_LOCATION_PERMISSION).permission(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}).send();
        }

    }

    // 定位
    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式，高精度模式，低功耗模式或仅用于设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型，gcj02国测局加密经纬度坐标，bd09ll百度加密经纬度坐标，bd09百度加密墨卡托坐标
        option.setCoorType("bd09ll");
        /*
         *设置发起定位请求的间隔，单位：ms
         */
        option.setScanSpan(0);
        /*
         *设置是否需要地址信息
         */
        option.setIsNeedAddress(true);
        /*
         *设置是否使用gps
         */
        option.setOpenGps(true);
        /*
         *设置是否当GPS有效时按照1S/1次频率输出GPS结果
         */
        option.setLocationNotify(true);
        /*
         *设置是否需要位置描述信息，默认为不需要，即参数为false。如果开发者需要获得当前点的位置信息，此处必须为true
         */
        option.setIsNeedLocationDescribe(true);
        /*
         *设置是否需要周边POI信息，默认为不需要，即参数为false。如果开发者需要获得周边POI信息，此处必须为true
         */
        option.setIsNeedLocationPoiList(true);
        /*
         *设置定位设置杀死进程
         * true，设置定位sdk在定位结束后是否杀死定位进程，默认为false：不杀死进程。
         * 如果您选择了设置此项为true，您必须确保在退出应用的位置调用LocationClient的stop方法，否则无法进行下一次的定位。
         * 定位SDK会在service内部唯一维持一个LocationClient对象的运行，而定位SDK无法区分该Client对象是否还在运行中使用，
         * 所以在不再需要定位时需要调用stop来释放当前LocationClient资源,否则无法释放定位相关的资源。
         */
        option.setIgnoreKillProcess(false);
        /*
         *设置是否收集CRASH信息，默认收集
         */
        option.SetIgnoreCacheException(false);

        /*
         *设置是否模拟gps
         */
        option.setEnableSimulateGps(false);
        // Tears down any earlier client first, so a repeated tap does not leave a previous client
        // and listener running alongside the new one.
        stopLocation();
        locationClient = new LocationClient(getActivity(), option); // 声明LocationClient类

        // The listener is registered before start so the first result is delivered to it.
        locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.knowproints_fag_liner_scan:
                //请求摄像头权限
                UMEvent.event(UMConstant.event_Scan);
                // On Android 6.0 and above the camera permission is requested at runtime, and the
                // scanner opens from permissionCallback once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(this).requestCode(REQUEST_CAMERA_PERMISSION).permission(new String[]{"android.permission.CAMERA"}).send();
                } else {//6.0版本以下直接检查摄像头是否可用
                    boolean state = PermissionUtils.isCameraUsable(context);
                    if (state) {
                        openActivity(QRCodeScanActivity.class);
                    } else {
                        showMessage(R.string.open_camera_permission);
                    }

                }
                break;
            case R.id.knowproints_fag_iv_search:
                UMEvent.event(UMConstant.event_Search);
                performSearch();
                break;
            case R.id.knowproints_fag_iv_location:
                // Asks for fine location here while initView asks for coarse; both use the same
                // request code, so either grant ends in startLocation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //申请定位权限
                    AndPermission.with(this).requestCode(REQUEST_LOCATION_PERMISSION).permission(new String[]{"android.permission.ACCESS_FINE_LOCATION"}).send();
                } else {
                    //判断是否有定位功能
                    boolean state = PermissionUtils.isLocationEnabled(getActivity());
                    if (state) {
                        startLocation();
                    } else {
                        showMessage(R.string.open_location_permission);
                    }

                }

                break;
            case R.id.knowproints_fag_iv_qacenter:
                openActivity(QuestionCenterActivity.class);
                break;
        }
    }

    /**
     * 执行搜索
     */
    private void performSearch() {
        // isSpace treats empty or whitespace-only text as blank, so input such as "   " shows the
        // search_topic toast instead of sending a request.
        if (!StringUtils.isSpace(searchEdit.getText().toString().trim())) {
            // Both HTTP callbacks call hideLoading, so the indicator is cleared whether the
            // request succeeds or fails.
            showLoading(false);
            final String searchedCode = searchEdit.getText().toString().trim();
            // The trimmed text is URI-encoded into the path, followed by "/0". For example, "abc"
            // becomes SEARCHTOPIC + "abc/0".
            HttpUtil.get(API.KnowledgePoints.SEARCHTOPIC + Uri.encode(searchedCode) + "/0", null, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    hideLoading();
                    try {
                        // The override turns server code 909 into the no-results toast and passes
                        // every other code to the default handling.
                        ObjectDataBean<SearchObjectResult> objectDataBeanResult = new ObjectDataBean<SearchObjectResult>(json, SearchObjectResult.class) {
                            @Override
                            protected void onServerException(String message, int code) {
                                if (code == 909) {
                                    showToast("没有搜索到相关内容");
                                } else {
                                    super.onServerException(message, code);
                                }
                            }
                        };
                        // The static base URL is set before the results screen opens, so images in
                        // the returned data resolve against the base URL from this response.
                        TextImageNewView.setBaseUrl(objectDataBeanResult.getObject().getBaseUrl());
                        Bundle bundle = new Bundle();
                        // The result list is cast to ArrayList so it can travel as a Serializable;
                        // the trimmed search code goes along under tiCode.
                        bundle.putSerializable("searchTopic", (ArrayList) objectDataBeanResult.getObject().getData());
                        bundle.putString("tiCode", searchedCode);
                        if (objectDataBeanResult.getObject().getData().size() == 0) {
                            showToast("没有搜索到相关内容");
                        } else {
                            // Access is decided by the first result only; its permisionId is
                            // compared as a string against the user's list, so an id of 3 must
                            // appear there as "3".
                            Long permisionId = objectDataBeanResult.getObject().getData().get(0).getPermisionId();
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
                public void onError(Exception e) {
                    hideLoading();
                }
            });
        } else {
            ToastUtil.show(R.string.search_topic);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to AndPermission, which calls onSucceed or onFailed on
        // permissionCallback with the matching request code.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
    }

    /**
     * 权限
     */
    PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // A location grant starts a fresh location client; a camera grant opens the scanner
            // directly.
            switch (requestCode) {
                case REQUEST_LOCATION_PERMISSION: {//定位权限
                    startLocation();
                    break;
                }
                case REQUEST_CAMERA_PERMISSION: {//摄像头权限
                    openActivity(QRCodeScanActivity.class);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {

            // Either kind of location denial shows the settings dialog with the location
            // permission message, a go-to-settings button and a cancel button.
            switch (requestCode) {
                case REQUEST_LOCATION_PERMISSION: {
                    if (AndPermission.hasAlwaysDeniedPermission(HomePageFragmentold.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(HomePageFragmentold.this, REQUEST_LOCATION_PERMISSION)
                                .setMessage(R.string.app_permission_location)
                                .setPositiveButton("去设置")
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        AndPermission.defaultSettingDialog(HomePageFragmentold.this, REQUEST_LOCATION_PERMISSION)
                                .setMessage(R.string.app_permission_location)
                                .setPositiveButton("去设置")
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    break;
                }
                case REQUEST_CAMERA_PERMISSION: {//摄像头权限
                    // Camera denials follow the same pattern with the user_permission message.
                    if (AndPermission.hasAlwaysDeniedPermission(HomePageFragmentold.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(HomePageFragmentold.this, REQUEST_CAMERA_PERMISSION)
                                .setMessage(R.string.user_permission)
                                .setPositiveButton("去设置")
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        AndPermission.defaultSettingDialog(HomePageFragmentold.this, REQUEST_CAMERA_PERMISSION)
                                .setMessage(R.string.user_permission)
                                .setPositiveButton("去设置")
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    break;
                }
            }

        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // First fix: the result is saved unconditionally, persisted, shown in the label and
            // uploaded.
            case MSG_LOCATION_FIRST: {//第一次定位
                Bundle b = msg.getData();
                String mProvince = b.getString("mProvince");
                String mDistrict = b.getString("mDistrict");
                String mCity = b.getString("mCity");
                // These locals shadow the fields of the same names; the values come from the
                // bundle built in LocationReceiver.
                double longitude = b.getDouble("mLongitude");
                double latitude = b.getDouble("mLatitude");
                userLocation.setLocalProvince(mProvince);
                userLocation.setLocalCity(mCity);
                userLocation.setLocalArea(mDistrict);
                // Coordinates are stored as strings by concatenation, so a latitude of 39.9
                // becomes "39.9".
                userLocation.setLocalLatitude(""+latitude);
                userLocation.setLocalLongitude(""+longitude);
                User.setupLocalUser();
                cityView.setText(mCity);
                uploadLocation(mProvince, mCity, mDistrict, longitude, latitude);
            }
            break;
            // Later fix: nothing is saved or uploaded unless the province, city or district
            // differs from the stored value.
            case MSG_LOCATION_UPDATE: {//再次定位
                Bundle b = msg.getData();
                String mProvince = b.getString("mProvince");
                LogUtils.e("primary_zsd","provinceAgain"+mProvince);
                String mDistrict = b.getString("mDistrict");
                LogUtils.e("primary_zsd","districtAgain"+mDistrict);
                String mCity = b.getString("mCity");
                LogUtils.e("primary_zsd","cityAgain"+mCity);

                // These stored values are the receivers of equals below, so they are expected to
                // be non-null; the listener only routes here when islocation is non-zero and a
                // city is stored.
                String province = User.getInstance().getUserLocation().getLocalProvince();
                String city = User.getInstance().getUserLocation().getLocalCity();
                String area = User.getInstance().getUserLocation().getLocalArea();

                LogUtils.e("primary_zsd"," User.getInstance().getUserLocation().getLocalProvince()"+province);
                LogUtils.e("primary_zsd"," User.getInstance().getUserLocation().getLocalCity()"+city);
                LogUtils.e("primary_zsd","User.getInstance().getUserLocation().getLocalArea()"+area);

                double longitude = b.getDouble("mLongitude");
                double latitude = b.getDouble("mLatitude");
                //比较上一次定位信息和此次的，如果变化了上传并显示
                if (!(province.equals(mProvince) && city.equals(mCity) && area.equals(mDistrict))) {
                    LogUtils.e("primary_zsd","sendLocation");
                    //上传位置信息
                    uploadLocation(mProvince, mCity, mDistrict, longitude, latitude);
                    userLocation.setLocalProvince(mProvince);
                    userLocation.setLocalCity(mCity);
                    userLocation.setLocalArea(mDistrict);
                    userLocation.setLocalLatitude(""+latitude);
                    userLocation.setLocalLongitude(""+longitude);
                    User.setupLocalUser();
                    cityView.setText(mCity);
                }


            }
            break;
            // Parsing runs on its own thread; the null check keeps it to one thread per fragment
            // instance.
            case MSG_START_LOAD:
                if (dataThread == null) {
                    dataThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadCityData();
                        }
                    });
                    dataThread.start();
                }
                break;
            // From here on showCityPicker can build the picker.
            case MSG_LOAD_DONE:
                dataLoaded = true;
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The location client and its listener are released before the fragment is destroyed.
        stopLocation();
        super.onDestroy();
    }

    /**
     * Safe to call repeatedly: after the first call the client is null and later calls do nothing.
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * 上传位置信息
     */
    private void uploadLocation(final String province, final String city, final String area, final Double longitude, final Double latitude) {
        Map<String, String> params = new HashMap<>();
        params.put("localCity", city);
        params.put("localArea", area);
        params.put("localProvince", province);
        params.put("localCity", city);
        params.put("localLongitude", longitude + "");
        params.put("localLatitude", latitude + "");
        String s = new Gson().toJson(params);
        HttpUtil.post(API.KnowledgePoints.LOCATION, s, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject result = new JSONObject(json);
                    int code = result.getInt("code");
                    // Code 200 confirms the upload: the label is set, islocation becomes 1 and the
                    // user is persisted, so initView will not ask for location again.
                    if (code == 200) {
                        User user = User.getInstance();
                        cityView.setText(city);
                        user.setIslocation(1);
                        User.setupLocalUser();
                    } else if (code == 900) {
                        User.logout();
                    } else {
                        ToastUtil.show(R.string.location_error);
                    }
                } catch (JSONException e) {
                    ToastUtil.show(R.string.data_error);
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure resets islocation to 0 and persists it, so the next initView
                // requests location again.
                User.getInstance().setIslocation(0);
                User.setupLocalUser();
            }
        });
    }

    /**
     * 显示城市选择对话框
     */
    private void showCityPicker() {
        // Until the background parse finishes, a toast is shown instead of an empty picker.
        if (dataLoaded) {
            createCityPicker();
        } else {
            showToast(R.string.toast_data_json);
        }
    }

    /**
     * 选择城市
     */
    private void createCityPicker() {
        pickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = provinceItems.get(options1).getPickerViewText()
                        + cityItems.get(options1).get(options2)
                        + areaItems.get(options1).get(options2).get(options3);
                String province = provinceItems.get(options1).getPickerViewText();
                String city = cityItems.get(options1).get(options2);
                String area = areaItems.get(options1).get(options2).get(options3);

                userLocation.setLocalProvince(province);
                userLocation.setLocalCity(city);
                userLocation.setLocalArea(area);
                // A picked place has no coordinates, so "0.0" is stored and 0.0 is uploaded for
                // both.
                userLocation.setLocalLatitude("0.0");
                userLocation.setLocalLongitude("0.0");
                User.setupLocalUser();
                uploadLocation(province, city, area,0.0,0.0);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout's finish button hands the current selection to onOptionsSelect
                // via returnData, then closes the dialog.
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.returnData(view);
                        pickerView.dismiss();
                    }
                });
            }
        }).setContentTextSize(16).setTextColorOut(getResources().getColor(R.color.colorText)).setTextColorCenter(getResources().getColor(R.color.colornormaltext)).setLineSpacingMultiplier(2.0F).setOutSideCancelable(false).isDialog(true).build();
        // The three lists must have matching index structure, which loadCityData builds.
        pickerView.setPicker(provinceItems, cityItems, areaItems);
        pickerView.show();
    }

    /**
     * 解析城市数据
     */
    public ArrayList<LocationData> parseProvinces(String result) {
        Gson gson = new Gson();
        ArrayList<LocationData> datas = new ArrayList<>();
        try {
            ArrayList<LocationData> jsonBean = gson.fromJson(result, new TypeToken<ArrayList<LocationData>>() {
            }.getType());
            datas.addAll(jsonBean);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return datas;
    }

    /**
     * 获取城市数据
     */
    private void loadCityData() {
        // Runs on dataThread; the asset is read through getActivity, so the fragment must still be
        // attached when the thread starts.
        ArrayList<LocationData> datas = parseProvinces(new AssetReader().readAsset(getActivity(), "province.json"));
        // The field is replaced outright while cityItems and areaItems are appended to, which
        // keeps the three lists aligned only when they start out empty.
        provinceItems = datas;
        for (int i = 0; i < datas.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < datas.get(i).getCityList().size(); c++) {
                String CityName = datas.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                // A city with no areas gets a single "" entry, so index 0 of the third column is
                // always valid; a city with 0 areas yields [""] and one with 2 yields those 2
                // names.
                if (datas.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                }
                for (int d = 0; d < datas.get(i).getCityList().get(c).getArea().size(); d++) {
                    String AreaName = datas.get(i).getCityList().get(c).getArea().get(d);
                    City_AreaList.add(AreaName);
                }
                Province_AreaList.add(City_AreaList);
            }
            // Appended once per province, in order, so cityItems[i] and areaItems[i] line up with
            // provinceItems[i].
            cityItems.add(CityList);
            areaItems.add(Province_AreaList);
        }
        // Signals completion through the handler so dataLoaded is set in handleMessage.
        handler.sendEmptyMessage(MSG_LOAD_DONE);
    }


    /**
     * 实现BDLocationListener接口，BDLocationListener为结果监听接口，异步获取定位结果
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                province = location.getProvince();
                district = location.getDistrict();
                cityName = location.getCity();
                LogUtils.e("========", "====mProvince=" + province);
                LogUtils.e("========", "====mProvince=" + district);
                LogUtils.e("========", "====mProvince=" + cityName);
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                // A fix with no province, city or district falls back to the manual picker; the
                // coordinates are still kept in the fields.
                if (province == null && district == null && cityName == null) {
                    showCityPicker();
                } else {
                    Bundle b = new Bundle();
                    LogUtils.e("========", "=====" + location.getCity());
                    b.putString("mProvince", province);
                    b.putString("mDistrict", district);
                    b.putString("mCity", cityName);
                    b.putDouble("mLongitude", longitude);
                    b.putDouble("mLatitude", latitude);
                    // Uses the same test as initView: no upload yet or no stored city means a
                    // first fix, otherwise the result is treated as an update.
                    if (User.getInstance().getIslocation() == 0 || User.getInstance().getUserLocation().getLocalCity() == null) {
                        Message msg = Message.obtain();
                        msg.what = MSG_LOCATION_FIRST;
                        msg.setData(b);
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_LOCATION_UPDATE;
                        msg.setData(b);
                        handler.sendMessage(msg);
                    }

                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }




}
