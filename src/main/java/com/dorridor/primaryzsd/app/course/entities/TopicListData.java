/*
 * Question list for a paper as parsed from the server, with a base url and a paper type at list
 * level. RespBean, the per-question type, is extended by several other result classes. Besides the
 * server fields, it carries mutable local state (userAnswer, myAnswer, isSelect, isFav, showFlag)
 * that an answering screen can update in place.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 题目列表
 */
public class TopicListData {
    private String baseUrl;
    private String paperType;
    private List<RespBean> data;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPaperType() {
        return paperType;
    }

    public List<RespBean> getData() {
        return data;
    }

    /**
     * 一道题; answer/userAnswer 为 "1001"-"1004"(A-D), "1000" 为未作答.
     * myAnswer、isSelect(1-4 对应 A-D)、showFlag 也记录本地的作答状态
     */
    public static class RespBean implements Serializable {
        /**
         * RespBean is Serializable and every field type in it is serializable too, so a question
         * or a list of them can be passed to another screen whole.
         */
        private int id;
        private int paperQuestionId;
        private int courseId;
        private int type;
        private String title;
        private String analyze;
        /**
         * answer and userAnswer hold code strings, while isSelect holds an int. The choice C, for
         * example, is stored as "1003" in the strings and as 3 in isSelect.
         */
        private String answer;
        private String userAnswer;
        private int myAnswer;
        /**
         * Defaults to 0, which lies outside the 1-4 range, until setIsSelect is called.
         */
        private int isSelect;
        private int score;
        private String video;
        /**
         * isFav is an int with a setter, so a favourite toggle can update the item in place
         * without a reload.
         */
        private int isFav;
        /**
         * Question-level paper type. The list has its own paperType, and the two are separate
         * fields that are not kept in step here.
         */
        private String paperType;
        /**
         * Starts false and changes only through setShowFlag.
         */
        private boolean showFlag;

        public int getId() {
            return id;
        }

        public int getPaperQuestionId() {
            return paperQuestionId;
        }

        public int getCourseId() {
            return courseId;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAnalyze() {
            return analyze;
        }

        public String getAnswer() {
            return answer;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        /**
         * Overwrites the value parsed from the server; after this, getUserAnswer returns the local
         * choice.
         */
        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public int getMyAnswer() {
            return myAnswer;
        }

        public void setMyAnswer(int myAnswer) {
            this.myAnswer = myAnswer;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public int getScore() {
            return score;
        }

        public String getVideo() {
            return video;
        }

        public int getIsFav() {
            return isFav;
        }

        public void setIsFav(int isFav) {
            this.isFav = isFav;
        }

        public String getPaperType() {
            return paperType;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }
    }
}
