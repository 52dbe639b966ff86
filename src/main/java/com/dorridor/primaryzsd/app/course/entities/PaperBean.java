/*
 * Plain holder for one paper: two int ids, a name, two analysis URL strings, an int order value,
 * an int state and a creation time kept as a string. The int fields default to 0 and the strings
 * to null until set, and every getter returns its field unchanged.
 */
package com.dorridor.primaryzsd.app.course.entities;

public class PaperBean {
    
    private static final String TAG = PaperBean.class.getSimpleName();
    /**
     * These primitive ints, unlike ChapterBean's boxed fields, cannot be null, so an unset id
     * reads as 0.
     */
    private int id;
    private int ztSuitId;
    private String name;
    private String papersAnalyzeUrl;
    private String ansAnalyzeUrl;
    private int torder;
    private int state;
    /**
     * Kept as text; nothing here parses or validates it.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZtSuitId() {
        return ztSuitId;
    }

    public void setZtSuitId(int ztSuitId) {
        this.ztSuitId = ztSuitId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPapersAnalyzeUrl() {
        return papersAnalyzeUrl;
    }

    public void setPapersAnalyzeUrl(String papersAnalyzeUrl) {
        this.papersAnalyzeUrl = papersAnalyzeUrl;
    }

    public String getAnsAnalyzeUrl() {
        return ansAnalyzeUrl;
    }

    public void setAnsAnalyzeUrl(String ansAnalyzeUrl) {
        this.ansAnalyzeUrl = ansAnalyzeUrl;
    }

    public int getTorder() {
        return torder;
    }

    public void setTorder(int torder) {
        this.torder = torder;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
