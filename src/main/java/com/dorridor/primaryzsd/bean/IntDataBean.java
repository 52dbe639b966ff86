/*
 * Reply bean whose "object" is an int. BaseBean's constructor checks the envelope first, so a
 * non-200 code throws before the field is read.
 */
package com.dorridor.primaryzsd.bean;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import org.json.JSONException;

public class IntDataBean extends BaseBean {

    private static final String TAG = IntDataBean.class.getSimpleName();

    private int object;

    /**
     * 功能:初始化Bean
     * @param json 后台Json字符串
     * @throws JsonException             当解析出现异常时
     * @throws AnotherOneLoginException  当后台数据code=900时,用户在其他设备登录
     * @throws ServerException     当后台返回数据code!=200,用户错误
     */
    public IntDataBean(String json) throws JsonException, AnotherOneLoginException, ServerException {
        super(json);
        try {
            // org.json's getInt accepts a number or a numeric string, so "object": "12" gives 12.
            // A missing, null or non-numeric value throws, which is shown as a data-error toast
            // and rethrown as JsonException.
            object = mJSONObject.getInt("object");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showShortToast(R.string.data_error);
            throw new JsonException();
        }
    }

    public int getObject() {
        return object;
    }

    public void setObject(int object) {
        this.object = object;
    }
}
