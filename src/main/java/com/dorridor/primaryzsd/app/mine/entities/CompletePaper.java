/*
 * Models completed papers as a three-level tree for an expandable list. Chapters and sections
 * implement ExpandableListItem so the list can fold them, and papers are plain leaves.
 */
package com.dorridor.primaryzsd.app.mine.entities;

import com.lansavio.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

/**
 * 已完成的试卷: 章 -> 小节 -> 试卷
 */
public class CompletePaper implements ExpandableListItem {
    private String name;
    private List<ListBeanX> list;
    /**
     * View state, not response data: it starts false, so each chapter appears collapsed until the
     * list calls setExpanded.
     */
    private boolean mExpanded;

    public String getName() {
        return name;
    }

    @Override
    public List<?> getChildItemList() {
        // Returns the stored list itself; its elements are ListBeanX sections.
        return list;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        mExpanded = isExpanded;
    }

    public static class ListBeanX implements ExpandableListItem {
        private String name;
        private List<ListBean> list;
        private boolean mExpanded;

        public String getName() {
            return name;
        }

        @Override
        public List<?> getChildItemList() {
            // Returns the stored list of ListBean papers.
            return list;
        }

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean isExpanded) {
            mExpanded = isExpanded;
        }

        public static class ListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
