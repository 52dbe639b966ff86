/*
 * Homework list response with two unread counters beside the list; each homework carries its times
 * and the papers it contains.
 */
package com.dorridor.primaryzsd.app.mine.entities;

import java.util.List;

/**
 * 作业列表与未读数
 */
public class DoHomeWork {
    private int unReadHomeWork;
    private int unReadMsg;
    private List<DataBean> data;

    public int getUnReadHomeWork() {
        return unReadHomeWork;
    }

    public int getUnReadMsg() {
        return unReadMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一次作业; 时间为毫秒
     */
    public static class DataBean {
        /**
         * A long because epoch milliseconds exceed the int range.
         */
        private long createTime;
        private long limitTime;
        /**
         * Stays null when the response omits it, so check for null before iterating.
         */
        private List<HomeWorkExtendsBean> homeWorkExtends;

        public long getCreateTime() {
            return createTime;
        }

        public long getLimitTime() {
            return limitTime;
        }

        public List<HomeWorkExtendsBean> getHomeWorkExtends() {
            return homeWorkExtends;
        }

        /**
         * 作业中的一份试卷; paperType 为空或 "3" 时是考试
         */
        public static class HomeWorkExtendsBean {
            private int paperId;
            /**
             * A String, so an absent value stays null, which the exam rule counts the same as "3";
             * compare with equals, not ==.
             */
            private String paperType;
            private String homeworkname;

            public int getPaperId() {
                return paperId;
            }

            public String getPaperType() {
                return paperType;
            }

            public String getHomeworkname() {
                return homeworkname;
            }
        }
    }
}
