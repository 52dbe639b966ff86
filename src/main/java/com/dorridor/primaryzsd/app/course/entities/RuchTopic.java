/*
 * Challenge questions together with the user's earlier attempt. passmark decides whether userpass
 * holds an answer worth reading, and data holds the questions in the shared RespBean form. The
 * class is Serializable throughout, so the whole object can be passed to the answering screen.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 闯关题: passmark "1" 未闯关, 其他值时 userpass 为上次的作答
 */
public class RuchTopic implements Serializable {
    /**
     * passmark is a String, so test it with "1".equals(passmark), not with ==.
     */
    private String passmark;
    private UserpassBean userpass;
    private List<DataBean> data;

    public String getPassmark() {
        return passmark;
    }

    public UserpassBean getUserpass() {
        return userpass;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Adds no fields to RespBean.
     */
    public static class DataBean extends TopicListData.RespBean {
    }

    /**
     * answer 为逗号分隔的作答编码
     */
    public static class UserpassBean implements Serializable {
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }
}
