/*
 * Video course listing: a base url plus content entries. Each entry pairs a relative video path
 * and picture path with a description and a flag for whether it can be watched without a code.
 */
package com.dorridor.primaryzsd.app.expand.entities;

import java.util.List;

/**
 * 无人机课程; 地址拼在 baseUrl 之后
 */
public class UnmannedPlanCourse {
    private String baseUrl;
    private List<ContentListBean> contentList;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<ContentListBean> getContentList() {
        return contentList;
    }

    /**
     * isFree 非 0 时需校验码才能观看
     */
    public static class ContentListBean {
        private int id;
        /**
         * Only 0 counts as free. Every non-zero value, whether 1 or 2, falls under the code-check
         * rule alike.
         */
        private int isFree;
        private String videoUrl;
        private String phonePicUrl;
        private String describe;

        /**
         * The id is an int and identifies the entry within this listing.
         */
        public int getId() {
            return id;
        }

        public int getIsFree() {
            return isFree;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getPhonePicUrl() {
            return phonePicUrl;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
