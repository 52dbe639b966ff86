/*
 * Three-level tree parsed from the server and delivered to ChangeGradeListener.onTextbooksLoaded.
 * Each textbook lists its grades in tb_detail, and each grade lists its subjects in gra_detail.
 * Ids are strings at every level. A grade carries its permission as an int, while a subject
 * carries its permission as a String.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.util.List;

/**
 * 教材 -> 年级 -> 科目
 */
public class TextBookBean {
    private String tb_id;
    private String tb_name;
    private List<TbDetailBean> tb_detail;

    public String getTb_id() {
        return tb_id;
    }

    public String getTb_name() {
        return tb_name;
    }

    public List<TbDetailBean> getTb_detail() {
        return tb_detail;
    }

    /**
     * One grade within a textbook, together with the subjects offered for it.
     */
    public static class TbDetailBean {
        private String gra_id;
        private String gra_name;
        /**
         * Grade-level permission held as an int. The subject level keeps its own as a String, so
         * any code that mixes the two must convert one of them.
         */
        private int permision_id;
        private List<GraDetailBean> gra_detail;

        public String getGra_id() {
            return gra_id;
        }

        public String getGra_name() {
            return gra_name;
        }

        public int getPermision_id() {
            return permision_id;
        }

        public List<GraDetailBean> getGra_detail() {
            return gra_detail;
        }

        /**
         * sub_permision 为该科目的权限 id
         */
        public static class GraDetailBean {
            /**
             * Subject ids are strings, the same as the textbook and grade ids, and they travel as
             * strings into ChangeGradePresenter.changeGrade.
             */
            private String sub_id;
            private String sub_name;
            private String sub_permision;

            public String getSub_id() {
                return sub_id;
            }

            public String getSub_name() {
                return sub_name;
            }

            public String getSub_permision() {
                return sub_permision;
            }
        }
    }
}
