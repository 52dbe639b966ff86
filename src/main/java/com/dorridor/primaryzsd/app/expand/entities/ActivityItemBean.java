/*
 * One activity in the expand list, with its access status, pass progress and nested activity
 * details. The whole object is Serializable so it can be handed between screens. maxPass is the
 * only field with a setter, so local code can raise the progress without parsing the item again.
 */
package com.dorridor.primaryzsd.app.expand.entities;

import java.io.Serializable;

/**
 * 拓展活动列表项: status 非 0 时无权限, maxPass 为已通过的最高关
 */
public class ActivityItemBean implements Serializable {
    private String baseUrl;
    private int status;
    private int maxPass;
    /**
     * passOpenNum and passAllNum are separate counts from the server. The class keeps no rule
     * tying them to maxPass.
     */
    private int passOpenNum;
    private int passAllNum;
    private ActivityBean activity;

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getMaxPass() {
        return maxPass;
    }

    /**
     * Changes only this in-memory copy; any other holder of the item keeps its own value.
     */
    public void setMaxPass(int maxPass) {
        this.maxPass = maxPass;
    }

    public int getPassOpenNum() {
        return passOpenNum;
    }

    public int getPassAllNum() {
        return passAllNum;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    /**
     * beginTime 为毫秒
     */
    public static class ActivityBean implements Serializable {
        /**
         * ActivityBean is Serializable as well. Java serialization of the outer item needs this,
         * because activity is a non-transient field.
         */
        private int id;
        private String name;
        private String title;
        private String content;
        private String phonePicUrl;
        /**
         * Held as a long because millisecond times exceed the int range; one day alone is
         * 86400000. The value can go straight into new Date(beginTime) or be compared with
         * System.currentTimeMillis().
         */
        private long beginTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPhonePicUrl() {
            return phonePicUrl;
        }

        public long getBeginTime() {
            return beginTime;
        }
    }
}
