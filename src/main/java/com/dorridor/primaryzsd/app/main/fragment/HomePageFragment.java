/*
 * Drives the home page: a search box, a question-center link, a QR scan entry and the user's
 * current city. Location comes from the Baidu LocationClient once AndPermission grants the
 * request. Fixes reach MyLocationListenner, which passes them as messages to mHandler;
 * handleMessage stores them in the shared User location and sends them to the server through
 * sendLocation. If the SDK returns no province, city or district, a three-level province/city/area
 * picker is shown instead. Its data is parsed from the bundled province.json on a one-off worker
 * thread started by the MSG_LOAD_DATA message. Searches post the trimmed query and open a result
 * screen only if the user holds the permission id of the first hit.
 */
package com.dorridor.primaryzsd.app.main.fragment;

import android.Manifest;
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
import com.dorridor.primaryzsd.app.main.entities.SearchTopicList;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserLocation;
import com.dorridor.primaryzsd.lib.base.BaseFragment;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.util.GetJsonDataUtil;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.PermissionUtil;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.SharePrefTool;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own Handler.Callback, so every message sent to mHandler, including those
 * from the parsing thread and the location listener, ends up in handleMessage. Much of its state
 * is shared: location fields written by the listener, picker lists filled by the worker thread,
 * and the User singleton read and written throughout.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {

    /**
     * Tag derived from the class name for logging and identification.
     */
    public static final String TAG = HomePageFragment.class.getSimpleName();
    private TextView mTvCity;
    private RelativeLayout mIvInfo;
    private LocationClient mClient;
    private MyLocationListenner mListenner;
    /**
     * Written by MyLocationListenner on each fix; handleMessage reads the copies packed into the
     * message Bundle instead, through locals of the same names.
     */
    private String mProvince, mCity, mArt, mDistrict;
    /**
     * Worker thread that parses province.json. Kept so that a repeated MSG_LOAD_DATA does not
     * start a second parse.
     */
    private Thread mThread;
    /**
     * Set to true only when MSG_LOAD_SUCCESS is handled; showPopAddress refuses to open the picker
     * until then.
     */
    private boolean mIsLoaded = false;
    private double mLongitude, mLatitude;
    /**
     * Built in initView from the thread that calls it, so handleMessage runs on that thread's
     * looper no matter which thread sent the message.
     */
    private Handler mHandler;
    /**
     * Held in a field because the custom finish button inside the picker layout must call back
     * into the same picker.
     */
    private OptionsPickerView pvOptions;

    /**
     * Message codes for handleMessage: first fix, later fix, start parsing, parse finished, parse
     * failed.
     */
    private static final int MSG_LOCATION_DATA = 1;
    private static final int MSG_AGAIN_LOCATION = 2;
    private static final int MSG_LOAD_DATA = 3;
    private static final int MSG_LOAD_SUCCESS = 4;
    private static final int MSG_LOAD_FAILED = 5;
    /**
     * The User singleton's location object, cached in initView. Every setter call on it is
     * followed by User.setupLocalUser.
     */
    private UserLocation userLocation;
    private EditText mEdSearch;

    /**
     * 定位权限请求码
     */
    private static final int PERMISSION_LOCATION = 10005;
    /**
     * 相机权限请求码
     */
    private static final int REQUEST_CAMERA_PER = 20001;

    /**
     * First picker level, one entry per province, in the order of province.json.
     */
    private ArrayList<LocationData> mOptions1Items = new ArrayList<>();
    /**
     * Second level: entry i holds the city names of province i, so it lines up index for index
     * with mOptions1Items.
     */
    private ArrayList<ArrayList<String>> mOptions2Items = new ArrayList<>();
    /**
     * Third level: entry [i][c] holds the area names of city c in province i. Each inner list has
     * at least one element, possibly an empty string.
     */
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3Items = new ArrayList<>();
    private SharePrefTool mSharePrefTool;

    /**
     * Gaining visibility resumes TimerUtil. Losing it pauses the timer, and the period that
     * TimerUtil hands back is posted as the page's stay time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            test();
        } else {
            // TimerUtil decides when request runs and what period it passes; this callback only
            // reports it.
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int period) {
                    // The body is built with PostBodyUtil and has a single stayTime field. Both
                    // outcomes of the post are ignored.
                    String body = PostBodyUtil.getBodyEntity()
                            .put("stayTime", period)
                            .getJson();

                    HttpRequest.postBody(API.Statistics.STAY_HOME_PAGE, body,
                            new HttpStringCallback() {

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
    }

    /**
     * Resumes the stay timer so the next pause can report the time spent on the page.
     */
    private void test() {
        TimerUtil.onResume();
    }


    /**
     * 权限
     */
    PermissionListener permissionListener = new PermissionListener() {
        // Reached through onRequestPermissionsResult once AndPermission sees the request granted.
        // The request code picks the follow-up: start locating, or open the scanner.
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case PERMISSION_LOCATION: {
                    initLocation();
                    break;
                }
                case REQUEST_CAMERA_PER: {
                    startActivity(QRCodeScanActivity.class);
                    break;
                }
                default:
                    break;
            }
        }

        // Both request codes lead to the app's settings dialog with a permission message. The same
        // request code is passed along, so a later result maps to the same branch here.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case PERMISSION_LOCATION: {
                    // This check tells apart a permanent denial from a one-time one, yet each
                    // branch builds an identical dialog.
                    if (AndPermission.hasAlwaysDeniedPermission(HomePageFragment.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(HomePageFragment.this, PERMISSION_LOCATION)
                                .setMessage(R.string.app_permission_location)
                                .setPositiveButton("去设置")
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        AndPermission.defaultSettingDialog(HomePageFragment.this, PERMISSION_LOCATION)
                                .setMessage(R.string.app_permission_location)
                                .setPositiveButton("去设置")
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    break;
                }
                case REQUEST_CAMERA_PER: {
                    if (AndPermission.hasAlwaysDeniedPermission(HomePageFragment.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(HomePageFragment.this, REQUEST_CAMERA_PER)
                                .setMessage(R.string.user_permission)
                                .setPositiveButton("去设置")
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        AndPermission.defaultSettingDialog(HomePageFragment.this, REQUEST_CAMERA_PER)
                                .setMessage(R.string.user_permission)
                                .setPositiveButton("去设置")
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void initVariables(Bundle instance) {

    }

    /**
     * Sets up the views, starts the province data load through mHandler, and asks for coarse
     * location when the user has no stored fix. mHandler must exist before the location request is
     * sent, because any later fix is delivered through it.
     */
    @Override
    protected void initView(View v) {
        userLocation = User.getInstance().getUserLocation();
        mHandler = new Handler(this);
        // Queued rather than called directly, so parsing starts from handleMessage after initView
        // returns.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        //问题中心
        mIvInfo = (RelativeLayout) findViewById(R.id.knowproints_fag_iv_qacenter);
        setOnClickSolveShake(mIvInfo, this);
        setOnClickSolveShake(findViewById(R.id.knowproints_fag_iv_location), this);
        //搜索
        setOnClickSolveShake(findViewById(R.id.knowproints_fag_iv_search), this);
        //扫描
        setOnClickSolveShake(findViewById(R.id.knowproints_fag_liner_scan), this);

        mTvCity = (TextView) findViewById(R.id.knowproints_fag_tv_city);
        mEdSearch = (EditText) findViewById(R.id.knowproints_fag_ed_search);
        // The cursor stays hidden until the box is tapped, so the page does not look focused for
        // typing on first display.
        mEdSearch.setCursorVisible(false);
        mEdSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdSearch.setCursorVisible(true);
            }
        });
        // The keyboard's search action runs the same path as the search icon, analytics event
        // included. Returning false leaves the editor's default handling of the action in place.
        mEdSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UMEvent.event(UMConstant.event_Search);
                    sendSearch();
                }
                return false;
            }
        });

        // Shows the city stored from an earlier session right away, before any new fix arrives.
        if (User.getInstance().getUserLocation().getLocalCity() != null) {
            mTvCity.setText(User.getInstance().getUserLocation().getLocalCity());
        }

        // Asks for location when the user has never been located (Islocation is 0) or no city is
        // stored. MyLocationListenner tests the same condition to choose between the first-fix and
        // update messages.
        if (User.getInstance().getIslocation() == 0 || User.getInstance().getUserLocation().getLocalCity() == null) {
            AndPermission.with(this)
                    .requestCode(PERMISSION_LOCATION)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .send();
        }

    }

    /**
     * Configures a high-accuracy Baidu request with BD09 lat/long coordinates, GPS enabled, and
     * address, description and POI data included. Address data is required, because the listener
     * reads province, city and district from it.
     */
    private void initLocation() {
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        // A scan span of 0 asks the SDK for a one-off fix instead of periodic updates.
        int span = 0;
        locationClientOption.setScanSpan(span);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setOpenGps(true);
        locationClientOption.setLocationNotify(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIsNeedLocationPoiList(true);
        locationClientOption.setIgnoreKillProcess(false);
        locationClientOption.SetIgnoreCacheException(false);
        locationClientOption.setEnableSimulateGps(false);
        // Each call stops any earlier client, then builds and starts a new client with a new
        // listener. Results always arrive through MyLocationListenner.
        stopLocation();
        mClient = new LocationClient(getActivity(), locationClientOption);
        mListenner = new MyLocationListenner();
        mClient.registerLocationListener(mListenner);
        mClient.start();
    }

    /**
     * Unregisters the listener before stopping and drops the client reference, so calling this a
     * second time does nothing.
     */
    private void stopLocation() {
        if (mClient != null) {
            mClient.unRegisterLocationListener(mListenner);
            mClient.stop();
            mClient = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_knowledge;
    }

    @Override
    protected void loadData() {

    }

    /**
     * The location and scan entries ask AndPermission at runtime on Android M and later. Older
     * versions check the permission directly and either go ahead or show a toast telling the user
     * to enable it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.knowproints_fag_iv_qacenter:
                startActivity(QuestionCenterActivity.class);
                break;
            case R.id.knowproints_fag_iv_location:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Tapping the location icon asks for fine location, while initView asks for
                    // coarse. Both use PERMISSION_LOCATION, so both end in initLocation.
                    AndPermission.with(this)
                            .requestCode(PERMISSION_LOCATION)
                            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                            .send();
                } else {
                    boolean b = PermissionUtil.checkLocaltionPermission(getActivity());
                    if (b) {
                        initLocation();
                    } else {
                        showLongToast(R.string.open_location_permission);
                    }
                }
                break;
            case R.id.knowproints_fag_liner_scan:
                UMEvent.event(UMConstant.event_Scan);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(this)
                            .requestCode(REQUEST_CAMERA_PER)
                            .permission(Manifest.permission.CAMERA)
                            .send();
                } else {
                    // Below M no runtime dialog exists, so a denied camera permission can only be
                    // reported with a toast.
                    boolean b = PermissionUtil.checkCameraPermission(mActivity);
                    if (b) {
                        startActivity(QRCodeScanActivity.class);
                    } else {
                        showLongToast(R.string.open_camera_permission);
                    }
                }
                break;
            case R.id.knowproints_fag_iv_search:
                UMEvent.event(UMConstant.event_Search);
                sendSearch();
                break;
        }
    }


    /**
     * 搜索栏 发送搜索内容
     */
    private void sendSearch() {
        // Input that is empty or all whitespace after trimming shows the search_topic toast
        // instead of a request. For example, "  ab " is sent as "ab".
        if (!StringUtils.isSpace(mEdSearch.getText().toString().trim())) {
            showProgress(false);
            final String searchedCode = mEdSearch.getText().toString().trim();

            // The query is percent-encoded into the URL path and followed by "/0". The post
            // carries no parameters.
            HttpRequest.postParams(API.KnowledgePoints.SEARCHTOPIC + Uri.encode(searchedCode) + "/0",
                    null,
                    new HttpStringCallback() {

                        @Override
                        public void onSuccess(String result) {
                            hideProgress();
                            try {
                                // ObjectDataBean parses the response into a SearchObjectResult.
                                // The override turns server code 909 into a no-results toast and
                                // sends every other server code to the default handling.
                                ObjectDataBean<SearchObjectResult> objectDataBean = new ObjectDataBean<SearchObjectResult>(result,
                                        SearchObjectResult.class) {


                                    @Override
                                    protected void onServerException(String msg, int code) {
                                        if(code == 909) {
                                            showShortToast("没有搜索到相关内容");
                                        } else {
                                            super.onServerException(msg, code);
                                        }
                                    }
                                };

                                // The base URL is set on TextImageNewView before the result screen
                                // opens, so views built there can use it.
                                TextImageNewView.setBaseUrl(objectDataBean.getObject().getBaseUrl());

                                Bundle bundle = new Bundle();
                                // The result list is cast to ArrayList so it can be stored in the
                                // Bundle as Serializable. The trimmed query goes along under
                                // tiCode.
                                bundle.putSerializable("searchTopic",
                                        (ArrayList<SearchTopicList>) objectDataBean.getObject().getData());
                                bundle.putString("tiCode", searchedCode);
                                // An empty result list shows a toast instead of opening the result
                                // screen.
                                if (objectDataBean.getObject().getData().size() == 0) {
                                    showShortToast("没有搜索到相关内容");
                                } else {
                                    // Access depends on the first hit alone. Its Long id is
                                    // converted with String.valueOf, e.g. 12L becomes "12", and
                                    // compared against the user's permission ids, which are held
                                    // as strings.
                                    Long permisionId = objectDataBean.getObject().getData().get(0).getPermisionId();

                                    if (User.getInstance().getListPermisionId().contains(String.valueOf(permisionId))) {

                                        startActivity(SearchResultActivity.class, bundle);

                                    } else {
                                        showShortToast("暂无此年级的使用权限，先去兑换吧~");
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
                            hideProgress();
                        }
                    });
        } else {
            ToastUtil.showShortToast(R.string.search_topic);
        }

    }


    /**
     * Passes the platform result to AndPermission, which calls permissionListener's onSucceed or
     * onFailed with the original request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }


    /**
     * Runs on mHandler's looper. Returning false hands the message on to Handler's own
     * handleMessage after this method.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // First fix, or a fix while no city is stored. It is always saved locally, the city
            // label is updated, and the location is sent to the server.
            case MSG_LOCATION_DATA:
                Bundle bundle = message.getData();
                String mProvince = bundle.getString("mProvince");
                String mDistrict = bundle.getString("mDistrict");
                String mCity = bundle.getString("mCity");
                double mLongitude = bundle.getDouble("mLongitude");
                double mLatitude = bundle.getDouble("mLatitude");
                userLocation.setLocalProvince(mProvince);
                userLocation.setLocalCity(mCity);
                userLocation.setLocalArea(mDistrict);
                // Coordinates are stored as strings by concatenation, e.g. 39.91 becomes "39.91".
                userLocation.setLocalLatitude("" + mLatitude);
                userLocation.setLocalLongitude("" + mLongitude);
                // Persists the updated User after the location setters. The same sequence follows
                // every location change in this class.
                User.setupLocalUser();
                mTvCity.setText(mCity);
                sendLocation(mProvince, mCity, mDistrict, mLongitude, mLatitude);

                break;
            // A later fix for a user who has already been located. It is saved and sent only when
            // province, city or area differs from the stored values, so an unchanged position
            // causes no request.
            case MSG_AGAIN_LOCATION: {

                Bundle bundleAgain = message.getData();
                String mProvinceAgain = bundleAgain.getString("mProvince");
                LoLog.e("primary_zsd", "provinceAgain" + mProvinceAgain);
                String mDistrictAgain = bundleAgain.getString("mDistrict");
                LoLog.e("primary_zsd", "districtAgain" + mDistrictAgain);
                String mCityAgain = bundleAgain.getString("mCity");
                LoLog.e("primary_zsd", "cityAgain" + mCityAgain);
                String localProvince = User.getInstance().getUserLocation().getLocalProvince();
                String localCity = User.getInstance().getUserLocation().getLocalCity();
                String localArea = User.getInstance().getUserLocation().getLocalArea();
                LoLog.e("primary_zsd", " User.getInstance().getUserLocation().getLocalProvince()" + localProvince);
                LoLog.e("primary_zsd", " User.getInstance().getUserLocation().getLocalCity()" + localCity);
                LoLog.e("primary_zsd", "User.getInstance().getUserLocation().getLocalArea()" + localArea);
                double mLongitudeAgain = bundleAgain.getDouble("mLongitude");
                double mLatitudeAgain = bundleAgain.getDouble("mLatitude");
                if (!(localProvince.equals(mProvinceAgain)) || !(localCity.equals(mCityAgain)) || !(localArea.equals(mDistrictAgain))) {
                    LoLog.e("primary_zsd", "sendLocation");
                    sendLocation(mProvinceAgain, mCityAgain, mDistrictAgain, mLongitudeAgain, mLatitudeAgain);
                    userLocation.setLocalProvince(mProvinceAgain);
                    userLocation.setLocalCity(mCityAgain);
                    userLocation.setLocalArea(mDistrictAgain);
                    userLocation.setLocalLatitude("" + mLatitudeAgain);
                    userLocation.setLocalLongitude("" + mLongitudeAgain);
                    User.setupLocalUser();
                    mTvCity.setText(mCityAgain);

                }
            }
            break;
            case MSG_LOAD_DATA:
                // mThread is set only here, so at most one parse thread is created for each
                // fragment instance.
                if (mThread == null) {//如果已创建就不再重新创建子线程了
                    mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 子线程中解析省市区数据
                            initJsonData();
                        }
                    });
                    mThread.start();
                }
                break;

            // Sent by initJsonData from the worker thread. Setting the flag here keeps the write
            // on the handler's thread.
            case MSG_LOAD_SUCCESS:
                mIsLoaded = true;
                break;

            // Sent by parseData when Gson fails. No action follows.
            case MSG_LOAD_FAILED:

                break;
        }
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

    /**
     * Stopping the client before super.onDestroy unregisters the listener, so no fix is delivered
     * to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    /**
     * Receives Baidu fixes and turns them into handler messages, so that User updates, views and
     * network calls run in handleMessage and not in the SDK callback.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                mProvince = location.getProvince();
                mDistrict = location.getDistrict();
                mCity = location.getCity();
                LoLog.e("========", "====mProvince=" + mProvince);
                LoLog.e("========", "====mProvince=" + mDistrict);
                LoLog.e("========", "====mProvince=" + mCity);

                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();

                // Only when all three fields are null is the fix treated as having no address, and
                // the manual picker is offered. A fix with any one of them goes through the
                // message path.
                if (mProvince == null && mDistrict == null && mCity == null) {

                    showPopAddress();

                } else {
                    Bundle bundle = new Bundle();
                    LoLog.e("========", "=====" + location.getCity());
                    bundle.putString("mProvince", mProvince);
                    bundle.putString("mDistrict", mDistrict);
                    bundle.putString("mCity", mCity);
                    bundle.putDouble("mLongitude", mLongitude);
                    bundle.putDouble("mLatitude", mLatitude);
                    // The same condition initView uses: never located, or no stored city, means
                    // MSG_LOCATION_DATA; anything else means MSG_AGAIN_LOCATION.
                    if (User.getInstance().getIslocation() == 0 || User.getInstance().getUserLocation().getLocalCity() == null) {
                        Message obtain = Message.obtain();
                        obtain.what = MSG_LOCATION_DATA;
                        obtain.setData(bundle);
                        mHandler.sendMessage(obtain);

                    } else {
                        Message obtain = Message.obtain();
                        obtain.what = MSG_AGAIN_LOCATION;
                        obtain.setData(bundle);
                        mHandler.sendMessage(obtain);
                    }
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Sends the location to the server as a flat JSON object of strings built from a HashMap with
     * Gson. The reply's code field decides what follows. Success marks the user as located, so
     * later fixes go through MSG_AGAIN_LOCATION.
     */
    private void sendLocation(final String mProvince, final String mCity, final String mDistrict, Double mLongitude, Double mLatitude) {
        Map<String, String> map = new HashMap<>();
        map.put("localCity", mCity);
        map.put("localArea", mDistrict);
        map.put("localProvince", mProvince);
        map.put("localCity", mCity);
        // Coordinates become strings such as "0.0" for a picker selection. The boxed Double
        // parameters accept the primitive doubles passed by callers.
        map.put("localLongitude", mLongitude + "");
        map.put("localLatitude", mLatitude + "");
        Gson g = new Gson();
        String bodyContent = g.toJson(map);

        HttpRequest.postBody(API.KnowledgePoints.LOCATION, bodyContent, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {

                try {
                    // The reply is read as raw JSON. A missing or non-integer code ends up in the
                    // JSONException branch and shows the data_error toast.
                    int code = new JSONObject(result).getInt("code");
                    if (code == 200) {
                        User user = User.getInstance();
                        mTvCity.setText(mCity);
                        // Islocation 1 makes initView skip the permission request next time and
                        // makes the listener send update messages.
                        user.setIslocation(1);
                        User.setupLocalUser();
                    } else if (code == 900) {
                        User.logout();
                    } else {
                        ToastUtil.showShortToast(R.string.location_error);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(R.string.data_error);
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure resets Islocation to 0, so the next initView asks for location
                // again and the next fix is handled as a first fix.
                User.getInstance().setIslocation(0);
                User.setupLocalUser();
            }
        });

    }

    /**
     * Only opens the picker once province.json has been parsed; otherwise a toast is shown. The
     * picker indexes the three option lists, so they must be complete before it opens.
     */
    private void showPopAddress() {
        if (mIsLoaded) {
            ShowPickerView();
        } else {
            showShortToast(R.string.toast_data_json);
        }
    }

    /**
     * Builds a modal three-level picker over mOptions1Items, mOptions2Items and mOptions3Items.
     * Tapping outside does not close it, so it closes only through the custom finish button.
     */
    private void ShowPickerView() {// 弹出选择器

        pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Indexes cascade through the lists. With options1=2, options2=0 and options3=1,
                // the province is mOptions1Items[2], the city mOptions2Items[2][0] and the area
                // mOptions3Items[2][0][1]. For a city without areas, index 0 gives the empty
                // string.
                String tx = mOptions1Items.get(options1).getPickerViewText()
                        + mOptions2Items.get(options1).get(options2)
                        + mOptions3Items.get(options1).get(options2).get(options3);
                String PickProvince = mOptions1Items.get(options1).getPickerViewText();
                String PickCity = mOptions2Items.get(options1).get(options2);
                String PickArea = mOptions3Items.get(options1).get(options2).get(options3);

                userLocation.setLocalProvince(PickProvince);
                userLocation.setLocalCity(PickCity);
                userLocation.setLocalArea(PickArea);
                // A manual choice has no coordinates, so 0.0 is stored and sent for both.
                userLocation.setLocalLatitude("" + 0.0);
                userLocation.setLocalLongitude("" + 0.0);
                User.setupLocalUser();
                sendLocation(PickProvince, PickCity, PickArea, 0.0, 0.0);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The finish button in the custom layout is the only way to confirm.
                        // returnData reports the current wheel positions to onOptionsSelect, then
                        // dismiss closes the dialog.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                pvOptions.returnData(v);
                                pvOptions.dismiss();

                            }
                        });
                    }
                })
                .setContentTextSize(16)
                .setTextColorOut(getResources().getColor(R.color.colorText))
                .setTextColorCenter(getResources().getColor(R.color.colornormaltext))
                .setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(false)
                .isDialog(true)
                .build();

        // Passing all three levels together makes each wheel follow the selection of the wheel
        // before it.
        pvOptions.setPicker(mOptions1Items, mOptions2Items, mOptions3Items);//三级选择器
        pvOptions.show();
    }


    /**
     * Parses the JSON text as a list of LocationData with a TypeToken, because Gson needs the
     * generic element type. Any exception is printed, MSG_LOAD_FAILED is sent, and whatever was
     * added so far is returned, which may be an empty list.
     */
    public ArrayList<LocationData> parseData(String result) {//Gson 解析
        ArrayList<LocationData> detail = new ArrayList<>();
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<LocationData>>() {
            }.getType();
            List<LocationData> user = gson.fromJson(result, listType);
            detail.addAll(user);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }


    /**
     * Runs on the worker thread. It reads province.json, parses it, and flattens it into the three
     * picker levels. For a province with cities A (areas x, y) and B (no areas), it appends [A, B]
     * to mOptions2Items and [[x, y], [""]] to mOptions3Items.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(getActivity(), "province.json");
        //用Gson 转成实体---bean类
        ArrayList<LocationData> jsonBean = parseData(JsonData);

        // mOptions1Items is replaced outright, while the second and third levels are appended to.
        // The index alignment between the levels depends on this running only once, which mThread
        // ensures.
        mOptions1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            //遍历每个“省”
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                //获取省的完整数据，通过索引，再去得到“市”

                String CityName = jsonBean.get(i).getCityList().get(c).getName();//“市”名字
                CityList.add(CityName);//增加“市”

                ArrayList<String> City_AreaList = new ArrayList<>();//该“市”的所有“区”列表（第三级）

                //判断是否是空，添加字符，不可以为空，不然会有数组越界问题
                if (jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with no areas gets one empty-string entry. The third wheel and the
                    // index in onOptionsSelect then always have an element 0 to select.
                    City_AreaList.add("");
                }

                for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {
                    //该 “市” 的 “区”
                    String Area = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                    City_AreaList.add(Area);//增加 “区”到列表中
                }
                //增加 “省”内的 “市”数据
                Province_AreaList.add(City_AreaList);
            }
            //增加“市”数据
            mOptions2Items.add(CityList);
            //增加“区”数据
            mOptions3Items.add(Province_AreaList);
        }
        // Posting to mHandler instead of setting mIsLoaded here moves the flag change onto the
        // handler's thread, after every list has been filled.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }


}
