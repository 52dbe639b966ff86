/*
 * Maps the numeric codes a server reply can carry to short Chinese texts for the user. The int
 * constants name each code, and a static block fills one shared HashMap when the class loads.
 * getMsg looks a code up there and falls back to a generic text. SUCCESS has no entry, and codes
 * 918 and 921 map to the same text.
 */
package com.dorridor.primaryzsd.global;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口的返回错误码
 */

public class ResultCode {

    /**
     * Only this value counts as success in User.login; any other code goes to getMsg to pick the
     * toast text.
     */
    public static final int SUCCESS = 200;
    public static final int ERROR_ANOTHERONE_LOGIN_EXCEPTION = 900;//账号异地登录
    public static final int ERR_INVALID_TOKEN = 901;//token不合法
    public static final int ERR_HEADER = 902;//请求头错误
    public static final int ERR_PARAM = 903;//参数错误
    public static final int ERR_DATA_REPEAT = 904;//数据重复
    public static final int ERR_NOT_FOUND = 905;//未查询到相关的数据
    public static final int ERR_PERMISION = 906;//用户无该权限，或权限过期
    public static final int ERR_PERMISION_USE = 907;//权限已被占用
    public static final int ERR_SAVE = 908;//保存失败
    public static final int ERR_QUERY = 909;//查询错误
    public static final int ERR_TIME_AHEAD = 910;//时间提前
    public static final int ERR_TIME_OVER = 911;//时间超时
    public static final int ERR_NOT_FOUND_TEL = 912;//该手机号码不存在
    public static final int ERR_RESPONSE = 913;//响应错误
    public static final int ERR_SENSITIVE = 914;//非法关键词
    public static final int ERR_PASS = 915;//密码错误
    public static final int ERR_ENCODE = 916;//编码错误
    public static final int ERR_LOGIN = 917;//密码错误,登录失败
    public static final int ERR_EXITE_MOBILE = 918;//该手机号码已注册

    public static final int ERR_CAPTCHA = 919;//验证码错误
    public static final int ERR_COUPON = 920;//兑换码错误

    public static final int ERR_MOBILE_USED = 921;//该手机号码已注册
    public static final int ERR_USER = 922;//用户被禁用

    public static final int ERR_OUT_DATE = 924;//当前权限已过期
    public static final int ERR_COUPON_NO_MATCH = 925;//请输入相应年级学科下的兑换码

    public static final int ERR_NEW_USER = 926;//新用户，暂无排名

    public static final int ERR_DONE = 998;        //操作失败
    public static final int ERR_UNKNOW = 999;    //未知错误

    /**
     * Filled once by the static initializer below, which runs before any method of the class can
     * be called.
     */
    private static Map<Integer, String> sMsg = new HashMap<>();

    static {
        // Each put keys on its own code, so a repeated code here would quietly replace the earlier
        // text.
        sMsg.put(ERROR_ANOTHERONE_LOGIN_EXCEPTION, "账号在另一设备登录");
        sMsg.put(ERR_INVALID_TOKEN, "请求错误");
        sMsg.put(ERR_HEADER, "请求错误");
        sMsg.put(ERR_PARAM, "参数错误");
        sMsg.put(ERR_DATA_REPEAT, "数据重复");
        sMsg.put(ERR_NOT_FOUND, "未查到相关数据");
        sMsg.put(ERR_SAVE, "保存失败");
        sMsg.put(ERR_PERMISION_USE, "先去切换年级吧~");
        sMsg.put(ERR_PERMISION, "暂无权限");
        sMsg.put(ERR_QUERY, "查询错误");
        sMsg.put(ERR_TIME_AHEAD, "时间提前");
        sMsg.put(ERR_TIME_OVER, "超时");
        sMsg.put(ERR_NOT_FOUND_TEL, "该手机号码未注册");
        sMsg.put(ERR_RESPONSE, "响应错误");
        sMsg.put(ERR_SENSITIVE, "输入的内容包含了敏感词汇");
        sMsg.put(ERR_PASS, "密码错误");
        sMsg.put(ERR_ENCODE, "编码错误");
        sMsg.put(ERR_LOGIN, "登录失败");
        sMsg.put(ERR_EXITE_MOBILE, "手机号已被注册");

        sMsg.put(ERR_CAPTCHA, "验证码错误");
        sMsg.put(ERR_COUPON, "兑换码错误");
        sMsg.put(ERR_MOBILE_USED, "手机号已被注册");
        sMsg.put(ERR_USER, "用户被禁用");

        sMsg.put(ERR_DONE, "操作失败");
        sMsg.put(ERR_UNKNOW, "未知错误");
        sMsg.put(ERR_OUT_DATE, "当前权限过期");
        sMsg.put(ERR_COUPON_NO_MATCH, "请输入相应年级学科下的兑换码");
        sMsg.put(ERR_NEW_USER, "学习数据暂无排名");

    }

    /**
     * Returns the live map, not a copy, so anything a caller puts into it or removes changes what
     * getMsg(Integer) returns afterwards.
     */
    public static Map<Integer, String> getMsg() {
        return sMsg;
    }

    /**
     * A null key or any code without an entry, such as 200 or 923, gets the unknown-error text, so
     * the result is never null or empty. For example, getMsg(905) gives the not-found text and
     * getMsg(923) falls back.
     */
    public static String getMsg(Integer key) {
        String msg = sMsg.get(key);
        if (TextUtils.isEmpty(msg)) {
            msg = "未知错误";
        }
        return msg;
    }


}
