/*
 * Describes a set of passes with background images, the user's maximum pass, the open-pass limit
 * and a list of per-pass entries. BackgroundBean holds six image URL strings. PassInfoBean holds
 * each pass's score, limit, name, id, state, order and type.
 */
package com.dorridor.primaryzsd.app.expand.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The class and both nested types implement Serializable. Java serialization writes every
 * non-transient field, and a field whose type is not serializable makes the write fail with
 * NotSerializableException.
 */
public class PassListBean implements Serializable {

    private BackgroundBean background;
    /**
     * Primitive int fields hold 0 when never set, so an absent value cannot be told apart from a
     * real 0.
     */
    private int userMaxPass;
    private int openPass;                 //限制打开那个关卡
    /**
     * The list stays null until setPassInfo is called. Callers iterating it need to handle that
     * case.
     */
    private List<PassInfoBean> passInfo;

    public int getOpenPass() {
        return openPass;
    }

    public void setOpenPass(int openPass) {
        this.openPass = openPass;
    }

    public BackgroundBean getBackground() {
        return background;
    }

    public void setBackground(BackgroundBean background) {
        this.background = background;
    }

    public int getUserMaxPass() {
        return userMaxPass;
    }

    public void setUserMaxPass(int userMaxPass) {
        this.userMaxPass = userMaxPass;
    }

    public List<PassInfoBean> getPassInfo() {
        return passInfo;
    }

    public void setPassInfo(List<PassInfoBean> passInfo) {
        this.passInfo = passInfo;
    }

    /**
     * Plain holder of six image URL strings, three plain and three with "Pad" in the name. Each
     * stays null unless set.
     */
    public static class BackgroundBean implements Serializable {

        private String imgUrlOne;
        private String imgUrlThree;
        private String imgUrlPadTwo;
        private String imgUrlTwo;
        private String imgUrlPadThree;
        private String imgUrlPadOne;

        public String getImgUrlOne() {
            return imgUrlOne;
        }

        public void setImgUrlOne(String imgUrlOne) {
            this.imgUrlOne = imgUrlOne;
        }

        public String getImgUrlThree() {
            return imgUrlThree;
        }

        public void setImgUrlThree(String imgUrlThree) {
            this.imgUrlThree = imgUrlThree;
        }

        public String getImgUrlPadTwo() {
            return imgUrlPadTwo;
        }

        public void setImgUrlPadTwo(String imgUrlPadTwo) {
            this.imgUrlPadTwo = imgUrlPadTwo;
        }

        public String getImgUrlTwo() {
            return imgUrlTwo;
        }

        public void setImgUrlTwo(String imgUrlTwo) {
            this.imgUrlTwo = imgUrlTwo;
        }

        public String getImgUrlPadThree() {
            return imgUrlPadThree;
        }

        public void setImgUrlPadThree(String imgUrlPadThree) {
            this.imgUrlPadThree = imgUrlPadThree;
        }

        public String getImgUrlPadOne() {
            return imgUrlPadOne;
        }

        public void setImgUrlPadOne(String imgUrlPadOne) {
            this.imgUrlPadOne = imgUrlPadOne;
        }
    }

    /**
     * Fields are stored exactly as set, with no checks or defaults beyond Java's 0 for the int
     * fields.
     */
    public static class PassInfoBean implements Serializable {

        /**
         * allscore is a String here, whereas LevelItemBean keeps it as an Integer. Numeric use
         * needs parsing, which throws NumberFormatException on a non-numeric or null value.
         */
        private String allscore;
        private int limit;
        private String name;
        private int passId;
        private int state;
        private int torder;
        private int type;

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAllscore() {
            return allscore;
        }

        public void setAllscore(String allscore) {
            this.allscore = allscore;
        }

        public int getPassId() {
            return passId;
        }

        public void setPassId(int passId) {
            this.passId = passId;
        }

        public int getTorder() {
            return torder;
        }

        public void setTorder(int torder) {
            this.torder = torder;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
