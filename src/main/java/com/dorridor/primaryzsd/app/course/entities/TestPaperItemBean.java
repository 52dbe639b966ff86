/*
 * Mutable data holder for one test-paper entry: an id, a suite id, a name, two URL strings, an
 * ordering int, a creation-time string and a state int. Each field is read and written through its
 * own getter and setter, with no validation or conversion.
 */
package com.dorridor.primaryzsd.app.course.entities;

/**
 * Fields keep Java defaults (0 for ints, null for strings) until a setter runs, so callers must
 * handle null names and URLs.
 */
public class TestPaperItemBean {
    private static final String TAG = TestPaperItemBean.class.getSimpleName();
    private int id;
    private int ztSuitId;
    private String name;
    private String papersAnalyzeUrl;
    private String ansAnalyzeUrl;
    /**
     * torder and state are stored exactly as given; nothing in this class interprets their values.
     */
    private int torder;
    private String createTime;
    private int state;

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
