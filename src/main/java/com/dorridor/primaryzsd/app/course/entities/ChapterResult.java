/*
 * Result wrapper holding a url, a type string, a ztImgUrl and the list of ChapterBean entries,
 * each returned exactly as set.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.util.List;

public class ChapterResult {
    private static final String TAG = ChapterResult.class.getSimpleName();
    private String url;
    /**
     * Stored in a field named data but reached only through getChapterList and setChapterList, so
     * mapping by field name and mapping by property name see different keys.
     */
    private List<ChapterBean> data;
    private String type;
    private String ztImgUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ChapterBean> getChapterList() {
        return data;
    }

    public void setChapterList(List<ChapterBean> chapterList) {
        this.data = chapterList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZtImgUrl() {
        return ztImgUrl;
    }

    public void setZtImgUrl(String ztImgUrl) {
        this.ztImgUrl = ztImgUrl;
    }
}
