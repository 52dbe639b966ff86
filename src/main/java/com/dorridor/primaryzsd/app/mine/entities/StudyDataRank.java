/*
 * Ranking response: one shared baseUrl plus a list of ranked users, each with display fields and a
 * progress fraction.
 */
package com.dorridor.primaryzsd.app.mine.entities;

import java.util.List;

/**
 * 学习进度排行榜; avatar 拼在 baseUrl 之后
 */
public class StudyDataRank {
    private String baseUrl;
    private List<DataBean> data;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * progress 为 0-1
     */
    public static class DataBean {
        private String name;
        private String mobile;
        /**
         * Holds only the relative part; prefix it with the enclosing baseUrl to get a loadable
         * image address.
         */
        private String avatar;
        private String localCity;
        /**
         * e.g. 0.4 means 40% complete.
         */
        private double progress;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLocalCity() {
            return localCity;
        }

        public double getProgress() {
            return progress;
        }
    }
}
