/*
 * Challenge leaderboard parsed from the server. The ranked rows are in data, the current user's
 * ranks are in userRank, and a base url serves the avatar paths.
 */
package com.dorridor.primaryzsd.app.expand.entities;

import java.util.List;

/**
 * 闯关排行榜; avatar 拼在 baseUrl 之后
 */
public class RankResult {
    private String baseUrl;
    private List<DataBean> data;
    private UserRankBean userRank;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<DataBean> getData() {
        return data;
    }

    public UserRankBean getUserRank() {
        return userRank;
    }

    /**
     * One row of the board, kept in the order the server sent it.
     */
    public static class DataBean {
        private String name;
        /**
         * Kept exactly as received; unlike QaMessage, nothing here decodes it.
         */
        private String mobile;
        /**
         * Relative path: a baseUrl of "img/" and an avatar of "a.png" give "img/a.png".
         */
        private String avatar;
        private String local_city;
        private int allscore;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLocal_city() {
            return local_city;
        }

        public int getAllscore() {
            return allscore;
        }
    }

    /**
     * 当前用户的全国、本地排名, "0" 为未上榜
     */
    public static class UserRankBean {
        /**
         * The ranks are strings, so test the not-ranked case with "0".equals(userCountry), not
         * with a numeric comparison.
         */
        private String userCountry;
        private String userCity;

        public String getUserCountry() {
            return userCountry;
        }

        public String getUserCity() {
            return userCity;
        }
    }
}
