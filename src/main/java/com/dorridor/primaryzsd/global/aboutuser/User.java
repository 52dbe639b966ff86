/*
 * Keeps the signed-in user as one process-wide object and moves it between server JSON, memory and
 * a SharedPreferences file. login parses a successful server reply into the shared instance
 * through setupUser. setupLocalUser then stores the instance as Base64 text with four characters
 * swapped, and loadUserInfo reverses that to restore it. isLogined checks ukey and decides whether
 * setupLocalUser saves the data or wipes the file. logout clears stored data, resets the in-memory
 * fields and returns the app to the login screen.
 */
package com.dorridor.primaryzsd.global.aboutuser;

import android.text.TextUtils;

import com.blankj.utilcode.utils.EncodeUtils;
import com.blankj.utilcode.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.course.entities.SubjectBean;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.loginandregister.LoginActivity;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.global.PrimaryZSDApplication;
import com.dorridor.primaryzsd.global.ResultCode;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.util.CollectionUtil;
import com.dorridor.primaryzsd.lib.util.DataCleanManager;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.SharePrefTool;
import com.dorridor.primaryzsd.lib.util.ThreadUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setupLocalUser writes these fields with Gson under their field names, while setupUser reads them
 * back by literal key strings, so renaming a field breaks loading of that value.
 */
public class User implements Serializable {
    private int id; //用户ID
    private String name;//用户姓名
    private String mobile;//手机号码
    private String avatar;//头像
    private String passwd;//密码
    private String no;//编号
    private long createTime;//创建时间
    private int lastTime;//最后登录时间
    private String token;//令牌
    private int lv;//等级
    private int type;//导入类型：0手机；1基础导入；2验证码导入；3二维码导入
    private int state;//状态：0冻结；1正常
    private int sex;//性别
    private String captcha; //验证码
    /**
     * A non-empty value here is what marks the user as signed in; setupUser copies it from the
     * server's user object.
     */
    private String ukey;
    private String judgeUserIsExchange;//用户是否可以填写兑换码
    private int islocation;//用户当前是否有定位下发：0没有；1有
    private UserLocation userLocation;
    private UserDetail userDetail;
    private UserSubject userSubject;
    private UserSchool userSchool;
    /**
     * Comma-separated id text; getListPermissionId splits it, and the add and remove methods
     * rewrite it.
     */
    private String listPermisionId;//字符串权限
    private List<SubjectBean> permisionList;//权限列表
    private List<SRBean> srList; //权限列表(排行榜)

    /**
     * Private, so code outside the class reaches the user only through getInstance or gets a new
     * one through updateUser.
     */
    private User() {
    }

    /**
     * A null list yields a fresh empty list on each call, so items added to that result are not
     * kept on the user.
     */
    public List<SubjectBean> getPermisionList() {
        return permisionList == null ? new ArrayList<SubjectBean>() : permisionList;
    }

    public void setPermisionList(List<SubjectBean> permisionList) {
        this.permisionList = permisionList;
    }

    /**
     * Same null rule as getPermisionList: the empty list returned is new and is not stored.
     */
    public List<SRBean> getSrList() {
        return srList == null ? new ArrayList<SRBean>() : srList;
    }

    public void setSrList(List<SRBean> srList) {
        this.srList = srList;
    }

    public String getListPermisionId() {
        return listPermisionId == null ? "" : listPermisionId;
    }

    /**
     * Builds a new list on every call by splitting on commas, so "3,5,7" gives ["3", "5", "7"]. An
     * empty string gives one empty element and null gives an empty list. Changing the result does
     * not touch the field.
     */
    public List<String> getListPermissionId() {
        List<String> strings = listPermisionId == null ? new ArrayList<String>() : CollectionUtil.newArrayList(listPermisionId.split(","));
        return strings;
    }

    /**
     * 实现：remove(java.lang.Object)！！！！
     */
    public boolean removePermissionId(String id) {
        // Works on a fresh list from getListPermissionId and writes the result back through
        // CollectionUtil.convertList2St. List.remove(Object) drops only the first matching id, and
        // the return value says whether one was found.
        List<String> permisionIds = getListPermissionId();
        boolean remove = permisionIds.remove(id);
        listPermisionId = CollectionUtil.convertList2St(permisionIds);
        LoLog.i("====删除指定权限id之后的权限id 列表:" + listPermisionId);
        return remove;
    }

    /**
     * 实现：add(java.lang.Object)！！！！
     */
    public void addPermissionId(String id) {
        // Appends without checking for duplicates, so adding an id that is already present lists
        // it twice.
        List<String> permisionIds = getListPermissionId();
        permisionIds.add(id);
        listPermisionId = CollectionUtil.convertList2St(permisionIds);
    }

    public void setListPermisionId(String listPermisionId) {
        this.listPermisionId = listPermisionId;
    }

    /**
     * Unlike the other nested getters, this one can return null.
     */
    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    /**
     * A missing subject yields a new UserSubject that is not stored, so setters called on it are
     * lost; getUserSchool and getUserLocation behave the same way.
     */
    public UserSubject getUserSubject() {
        return userSubject != null ? userSubject : new UserSubject();
    }

    /**
     * When both the new and the current subject exist, the new one's textbook type and name are
     * overwritten with the current ones, so this setter cannot change those two values. Passing
     * null clears the subject. login and setupUser assign the field directly and skip this step.
     */
    public void setUserSubject(UserSubject userSubject) {
        // 保留当前教材信息
        if (userSubject != null) {
            if (this.userSubject != null) {
                userSubject.setTextbookType(this.userSubject.getTextbookType());
                userSubject.setTextbookName(this.userSubject.getTextbookName());
            }
        }
        this.userSubject = userSubject;
    }

    public UserSchool getUserSchool() {
        return userSchool == null ? new UserSchool() : userSchool;
    }

    public void setUserSchool(UserSchool userSchool) {
        this.userSchool = userSchool;
    }

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getJudgeUserIsExchange() {
        return judgeUserIsExchange;
    }

    public void setJudgeUserIsExchange(String judgeUserIsExchange) {
        this.judgeUserIsExchange = judgeUserIsExchange;
    }

    public int getIslocation() {
        return islocation;
    }

    public void setIslocation(int islocation) {
        this.islocation = islocation;
    }

    public UserLocation getUserLocation() {

        return userLocation == null ? new UserLocation() : userLocation;
    }

    public void setUserLocation(UserLocation userLocation) {
        this.userLocation = userLocation;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public boolean isLogined(){
        // A null or empty ukey, as on a freshly built instance, counts as logged out.
        return !TextUtils.isEmpty(ukey);
    }

    /**
     * From now on getInstance returns this object; references taken earlier still point to the old
     * one.
     */
    public static void updateUser(User user) {
        InstanceHolder.updateUser(user);
    }

    public static User getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Reads "user_info" from the "user" preferences, undoes the swaps made by setupLocalUser,
     * Base64-decodes the text and loads the JSON through setupUser. Only a JSONException gives
     * false. When nothing is stored, the empty text fails to parse as JSON, so the result is
     * false.
     */
    public static boolean loadUserInfo() {
        SharePrefTool sp = SharePrefTool.getInstance("user");
        String user_info = sp.getString("user_info", "");
        boolean success = true;
        try {
            // Reverse mapping of setupLocalUser: $ to M, ! to D, * to 2 and < to =. The Base64
            // alphabet contains none of $, !, * or <, so each swapped character maps back to
            // exactly one original.
            String loadBean64 = user_info.replace("$", "M")
                    .replace("!", "D").replace("*", "2").replace("<", "=");
            byte[] base64Decode = EncodeUtils.base64Decode(loadBean64);
            String userJson = new String(base64Decode);
            JSONObject object = new JSONObject(userJson);
            setupUser(object);
        } catch (JSONException e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Parses a login reply into the shared instance. A code other than 200 shows the matching
     * ResultCode text and returns false. Malformed JSON or a missing required key shows a
     * data-error toast and returns false, but fields assigned before the failing key stay changed.
     */
    public static boolean login(String jsonStr) {
        boolean success = false;
        try {
            JSONObject object = new JSONObject(jsonStr);
            if (object.getInt("code") == ResultCode.SUCCESS) {
                Gson gson = new Gson();
                User user = User.getInstance();
                // Every key read below except srList is required; a missing one throws
                // JSONException, which goes to the outer catch.
                JSONObject jsonObject = object.getJSONObject("object");

                JSONObject jUser = jsonObject.getJSONObject("user");
                user.judgeUserIsExchange = jsonObject.getString("judgeUserIsExchange");
                user.islocation = jsonObject.getInt("islocation");
                user.listPermisionId = jsonObject.getString("listPermisionId");

                JSONObject userLocationJson = jsonObject.getJSONObject("userLocation");
                user.userLocation = gson.fromJson(userLocationJson.toString(), UserLocation.class);
                JSONObject userDetailJson = jsonObject.getJSONObject("userDetail");
                user.userDetail = gson.fromJson(userDetailJson.toString(), UserDetail.class);
                JSONObject subjectJson = jsonObject.getJSONObject("userSubject");
                user.userSubject = gson.fromJson(subjectJson.toString(), UserSubject.class);
                JSONObject schoolJson = jsonObject.getJSONObject("userSchool");
                user.userSchool = gson.fromJson(schoolJson.toString(), UserSchool.class);
                JSONArray permisionListJson = jsonObject.getJSONArray("permisionList");
                user.permisionList = gson.fromJson(permisionListJson.toString(), new TypeToken<ArrayList<SubjectBean>>() {
                }.getType());
                // Only srList is optional: a missing or unparsable list is logged, and srList
                // keeps its earlier value.
                try {
                    JSONArray srListJson = jsonObject.getJSONArray("srList");
                    user.srList = gson.fromJson(srListJson.toString(), new TypeToken<ArrayList<SRBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs last so that setupUser can overwrite the nested values from the user object
                // and the save sees the final ukey. With an empty ukey the save wipes the
                // preference file instead of writing it.
                User.setupSpAndMem(jUser);
                success = true;
            } else {
                String msg = ResultCode.getMsg(object.getInt("code"));
                if (TextUtils.isEmpty(msg)) msg = "未知错误";
                ToastUtil.showShortToast(msg);
            }
        } catch (JSONException e) {
            ToastUtil.showShortToast("数据错误");
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Fills memory first and saves after it, because setupLocalUser serializes the current
     * instance.
     */
    private static void setupSpAndMem(JSONObject jsonObject) throws JSONException {
        setupUser(jsonObject);
        User.setupLocalUser();
    }

    /**
     * 保存到本地
     */
    public static void setupLocalUser() {
        SharePrefTool sp = SharePrefTool.getInstance("user");
        Gson gson = new Gson();
        User user = User.getInstance();
        // A logged-out user, meaning ukey is null or "", wipes the whole "user" preference file
        // instead of saving.
        if (!user.isLogined()){
            sp.clear();
        }else {
            String s = gson.toJson(user);
            // Example of the swap: Base64 "TQ==" is stored as "TQ<<", and loadUserInfo turns it
            // back.
            String savedBean64 = EncodeUtils.base64Encode2String(s.getBytes());
            String savedbe64 = savedBean64.replace("M", "$")
                    .replace("D", "!").replace("2", "*").replace("=", "<");
            sp.putString("user_info", savedbe64);
        }
    }

    /**
     * Fourteen scalar keys are required and are assigned in order. If one is missing, the
     * JSONException leaves the fields before it already overwritten, for example avatar through
     * passwd when "lastTime" is absent.
     */
    private static void setupUser(JSONObject jsonObject) throws JSONException {
        User user = User.getInstance();
        user.avatar = jsonObject.getString("avatar");
        user.name = jsonObject.getString("name");
        user.captcha = jsonObject.getString("captcha");
        user.createTime = jsonObject.getLong("createTime");
        user.lv = jsonObject.getInt("lv");
        user.id = jsonObject.getInt("id");
        user.passwd = jsonObject.getString("passwd");
        user.lastTime = jsonObject.getInt("lastTime");
        user.mobile = jsonObject.getString("mobile");
        user.no = jsonObject.getString("no");
        user.state = jsonObject.getInt("state");
        user.token = jsonObject.getString("token");
        user.type = jsonObject.getInt("type");
        user.ukey = jsonObject.getString("ukey");
        // Reports the sign-in to Umeng with the numeric id as text, so id 42 becomes "42". This
        // happens before the nested fields below are read.
        UMEvent.UserStatistics(user.id + "");
        // Here nested data is optional: the first missing key stops the block, and the later
        // fields keep their old values. For example, with no "userSchool" key, the location,
        // detail and subject are replaced, but the school, the id text and both lists are not.
        // When login passes a user object without "islocation", none of the values login just set
        // are replaced.
        try {
            user.islocation = jsonObject.getInt("islocation");
            user.judgeUserIsExchange = jsonObject.getString("judgeUserIsExchange");

            Gson gson = new Gson();
            JSONObject jsonObjectLocation = jsonObject.getJSONObject("userLocation");
            user.userLocation = gson.fromJson(jsonObjectLocation.toString(), UserLocation.class);

            JSONObject userDetailJson = jsonObject.getJSONObject("userDetail");
            user.userDetail = gson.fromJson(userDetailJson.toString(), UserDetail.class);

            JSONObject subjectJson = jsonObject.getJSONObject("userSubject");
            user.userSubject = gson.fromJson(subjectJson.toString(), UserSubject.class);

            JSONObject schoolJson = jsonObject.getJSONObject("userSchool");
            user.userSchool = gson.fromJson(schoolJson.toString(), UserSchool.class);

            user.listPermisionId = jsonObject.getString("listPermisionId");

            JSONArray permisionListJson = jsonObject.getJSONArray("permisionList");
            user.permisionList = gson.fromJson(permisionListJson.toString(), new TypeToken<ArrayList<SubjectBean>>() {
            }.getType());
            JSONArray srListJson = jsonObject.getJSONArray("srList");
            user.srList = gson.fromJson(srListJson.toString(), new TypeToken<ArrayList<SRBean>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The nested holder creates instance when the holder is first used, through getInstance or
     * updateUser; updateUser can replace it later.
     */
    private static class InstanceHolder {
        private static User instance = new User();
        private static void updateUser(User user){
            instance = user;
        }
    }

    /**
     * Resets only the scalar fields and the permission id text; the location, detail, subject,
     * school and both lists stay on the instance. Setting ukey to "" is what makes isLogined
     * return false afterwards.
     */
    private void clearInstanceInfo(){
        avatar = "";
        name = "";
        captcha = "";
        createTime = 0;
        lv = 0;
        id = 0;
        passwd = "";
        lastTime = 0;
        mobile = "";
        no = "";
        state = 0;
        token = "";
        type = 0;
        ukey = "";
        listPermisionId = "";
        islocation = 0;
        judgeUserIsExchange = "";
    }

    /**
     * The cache cleanup is handed to ThreadUtil.executeSubCachedThread; everything after it runs
     * directly on the calling thread.
     */
    public static void logout() {
        ThreadUtil.executeSubCachedThread(new Runnable() {
            @Override
            public void run() {
                // 清除本地存储
                DataCleanManager.cleanInternalCache(Utils.getContext());
                DataCleanManager.cleanExternalCache(Utils.getContext());
                DataCleanManager.cleanDatabases(Utils.getContext());
                DataCleanManager.cleanImageCache();
            }
        });
        // Clears both the "user" file written by setupLocalUser and the "primary_share" file.
        SharePrefTool sp = SharePrefTool.getInstance("user");
        sp.clear();
        SharePrefTool sp1 = SharePrefTool.getInstance("primary_share");
        sp1.clear();

        // 清除内存中的用户信息和迁移的数据
        User.getInstance().clearInstanceInfo();
        EmigratedManager.getIns().clearData();

        //  跳转到登录界面
        Map<String, BaseActivity> sActivities = PrimaryZSDApplication.sActivities;
        Set<String> keys = sActivities.keySet();
        LoginActivity.launchClearTop(PrimaryZSDApplication.getInstance());
        for (String key : keys) {
            BaseActivity aty = sActivities.get(key);
            if (MainActivity.class.getSimpleName().equals(key)) {
                continue;
            }
            if (!aty.isFinishing()) {
                aty.finish();
            }
        }
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar='" + avatar + '\'' +
                ", passwd='" + passwd + '\'' +
                ", no='" + no + '\'' +
                ", createTime=" + createTime +
                ", lastTime=" + lastTime +
                ", token='" + token + '\'' +
                ", lv=" + lv +
                ", type=" + type +
                ", state=" + state +
                ", captcha='" + captcha + '\'' +
                ", ukey='" + ukey + '\'' +
                ", judgeUserIsExchange='" + judgeUserIsExchange + '\'' +
                ", islocation=" + islocation +
                ", userLocation=" + userLocation +
                ", userDetail=" + userDetail +
                ", userSubject=" + userSubject +
                ", userSchool=" + userSchool +
                ", listPermisionId='" + listPermisionId + '\'' +
                '}';
    }
}
