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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:数据为List形式的Bean的基类
 */
public class ListDataBean<T> extends BaseBean implements Serializable {
    protected List<T> object;//数据


    /**
     * 功能:初始化Bean
     *
     * @param json 后台Json字符串
     * @param type 解析数据字符所用
     * @throws JsonException             当解析出现异常时
     * @throws AnotherOneLoginException  当后台数据code=900时,用户在其他设备登录
     * @throws ServerException     当后台返回数据code!=200,用户错误
     */
    public ListDataBean(String json, Type type) throws JsonException, AnotherOneLoginException, ServerException {
        // Base checks run first, so a non-200 code throws before the list is parsed.
        super(json);
        parseData(type);
    }

    /**
     * 功能:解析数据
     **/
    private void parseData(Type type) throws JsonException {
        Gson gson = new Gson();
        try {
            // org.json's get throws JSONException for a missing key, which is reported as
            // JsonException. A value that is neither an array nor null fails the same way in
            // getJSONArray; null gives an empty list.
            Object jsonObject = mJSONObject.get("object");
            if (jsonObject != null && jsonObject != JSONObject.NULL) {
                JSONArray jsonArray = mJSONObject.getJSONArray("object");
                // type must describe the whole list, e.g. a TypeToken for List of the element
                // class, since the array text is parsed in one call.
                this.object = gson.fromJson(jsonArray.toString(), type);
            } else {
                this.object = new ArrayList<>();
            }
        } catch (JsonSyntaxException e) {
            // Gson and org.json failures alike show a data-error toast and become JsonException.
            e.printStackTrace();
            ToastUtil.showShortToast(R.string.data_error);
            throw new JsonException();
        } catch (JSONException e) {
            LoLog.v("");
            e.printStackTrace();
            ToastUtil.showShortToast(R.string.data_error);
            throw new JsonException();
        }
    }

    public List<T> getObject() {
        return object;
    }

    public void setObject(List<T> object) {
        this.object = object;
    }
}
