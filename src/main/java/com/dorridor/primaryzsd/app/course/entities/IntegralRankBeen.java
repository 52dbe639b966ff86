/*
 * Points leaderboard as parsed from a response. The ranked rows are in data, and the current
 * user's own score and ranks are held separately in userRank.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.util.List;

/**
 * 积分排行榜
 */
public class IntegralRankBeen {
    /**
     * Rows are kept in the order received; nothing here sorts them.
     */
    private List<DataBean> data;
    private UserRankBean userRank;

    public List<DataBean> getData() {
        return data;
    }

    public UserRankBean getUserRank() {
        return userRank;
    }

    /**
     * One leaderboard row: display name, local city and total score.
     */
    public static class DataBean {
        private String name;
        private String local_city;
        private int allscore;

        public String getName() {
            return name;
        }

        public String getLocal_city() {
            return local_city;
        }

        public int getAllscore() {
            return allscore;
        }
    }

    /**
     * 当前用户的积分与排名
     */
    public static class UserRankBean {
        private int userScore;
        /**
         * The country and city ranks are strings, while userScore is an int.
         */
        private String userCountry;
        private String userCity;

        public int getUserScore() {
            return userScore;
        }

        public String getUserCountry() {
            return userCountry;
        }

        public String getUserCity() {
            return userCity;
        }
    }
}
