/*
 * Reply bean whose "object" is a string, read only after BaseBean has accepted the envelope.
 */
package com.dorridor.primaryzsd.bean;

import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;

import org.json.JSONException;

public class StringDataBean extends BaseBean {

    private static final String TAG = StringDataBean.class.getSimpleName();

    private String object;

    /**
     * 功能:初始化Bean
     * @param json 后台Json字符串
     * @throws JsonException             当解析出现异常时
     * @throws AnotherOneLoginException  当后台数据code=900时,用户在其他设备登录
     * @throws ServerException     当后台返回数据code!=200,用户错误
     */
    public StringDataBean(String json) throws JsonException, AnotherOneLoginException, ServerException {
        super(json);
        try {
            // A present JSON null gives null. A missing key makes getString throw, which ends as
            // JsonException with no toast, unlike IntDataBean. Any other value is converted to
            // text, e.g. 5 becomes "5".
            object = mJSONObject.has("object") && mJSONObject.isNull("object")
                    ? null : mJSONObject.getString("object");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new JsonException();
        }
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
