/*
 * Parent row of an expandable list: one chapter with its favType and the sections under it. The
 * expandable adapter reads the sections through getChildItemList and reads and sets the open or
 * closed state through isExpanded and setExpanded.
 */
package com.dorridor.primaryzsd.app.mine.entities;

import com.lansavio.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

public class CollectTopicChapterName implements ExpandableListItem{

    private String favType;
    private String chapter;
    /** 是否展开*/
    public boolean mExpanded = false;
    /**
     * This same list object is what getChildItemList returns, so whatever it holds is what the
     * adapter gets as this chapter's children.
     */
    private List<CollectTopicSectionName> paperList;

    public String getFavType() {
        return favType;
    }

    public void setFavType(String favType) {
        this.favType = favType;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public List<CollectTopicSectionName> getPaperList() {
        return paperList;
    }

    public void setPaperList(List<CollectTopicSectionName> paperList) {
        this.paperList = paperList;
    }

    @Override
    public List<?> getChildItemList() {
        return paperList;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        this.mExpanded=isExpanded;
    }
}
