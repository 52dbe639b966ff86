package com.dorridor.primaryzsd.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:数据为Object的Bean的基类
 */
public class ObjectDataBean<T> extends BaseBean implements Serializable {

    protected T object;//数据.

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    /**
     * 功能:初始化Bean
     *
     * @param json  后台Json字符串
     * @param clz   解析数据字符所用
     * @throws JsonException             当解析出现异常时
     * @throws AnotherOneLoginException  当后台数据code=900时,用户在其他设备登录
     * @throws ServerException     当后台返回数据code!=200,用户错误
     */
    public ObjectDataBean(String json, Class<T> clz) throws JsonException, AnotherOneLoginException, ServerException {
        // The base constructor's checks and hooks run first. Hooks overridden in anonymous
        // subclasses execute before "object" is parsed.
        super(json);
        parseData(clz);
    }

    /**
     * 功能:解析数据
     *
     * @param clz 解析数据字符所用
     **/
    private void parseData(Class<T> clz) throws JsonException {
        Gson gson = new Gson();
        try {
            // A missing key throws JSONException here and ends as JsonException. A value that is
            // neither an object nor null fails the same way in getJSONObject; null gives a new
            // clz instance.
            Object jsonObject = mJSONObject.get("object");
            if (jsonObject != null && !JSONObject.NULL.equals(jsonObject)) {
                JSONObject dataObject = mJSONObject.getJSONObject("object");
                // Gson fills clz from the object's text. Fields absent from the JSON keep whatever
                // Gson leaves there.
                this.object = gson.fromJson(dataObject.toString(), clz);
            } else {
                this.object = clz.newInstance();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ToastUtil.showShortToast(R.string.data_error);
            throw new JsonException();
        } catch (JSONException e) {
            LoLog.i("");
            e.printStackTrace();
            ToastUtil.showShortToast(R.string.data_error);
            throw new JsonException();
        } catch (java.lang.InstantiationException e) {
            LoLog.i("======反射调用构造出现异常");
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            LoLog.i("=====反射调用构造出现异常");
            e.printStackTrace();
        }
    }
}
