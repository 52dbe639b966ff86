package com.dorridor.primaryzsd.lib.util;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.global.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 解析工具
 */
public class JsonUtil {

    private static final String TAG = JsonUtil.class.getSimpleName();

    //bean对象转换为json字符串
    public static String object2Json(Object o) {
        Gson gson = new Gson();
        return gson.toJson(o);
    }

    /**
     * Never returns null. A null input or a parse failure leaves an empty JsonModel, and a missing
     * or null "object" after a good "code" keeps the code and msg already set, with a null object.
     */
    public static JsonModel getJsonObjectString(String json) {
        JsonModel jsonModel;
        if (json != null) {
            jsonModel = new JsonModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.getInt("code");
                // msg comes from ResultCode by code, not from the response body.
                String msg = ResultCode.getMsg(code);
                jsonModel.setCode(code);
                jsonModel.setMsg(msg);
                String object = jsonObject.isNull("object") ? null : jsonObject.getString("object");
                jsonModel.setObject(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsonModel = new JsonModel();
        }

        return jsonModel;
    }
}
