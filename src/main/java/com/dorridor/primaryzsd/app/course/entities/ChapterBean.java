/*
 * Serializable holder for one chapter's fields. Getters for the boxed number fields turn a missing
 * value into 0, so callers unboxing them never hit null. String getters return exactly what was
 * stored, null included, and setName trims surrounding whitespace.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.io.Serializable;

public class ChapterBean implements Serializable
{
    private static final String TAG = ChapterBean.class.getSimpleName();
    private String iconUrl;
    private Integer difficultyType;
    private String createTime;
    private Double completeCourseRate;
    private Long id;
    private Long subjectId;
    private String name;
    private Integer torder;
    private Integer state;

    private String padUrl;
    private String phoneUrl;
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getDifficultyType() {
        // The ternary unboxes and reboxes, so an unset value returns Integer 0, not null.
        return difficultyType == null ? 0 : difficultyType;
    }

    public void setDifficultyType(Integer difficultyType) {
        this.difficultyType = difficultyType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Double getCompleteCourseRate() {
        // Mixing 0 with a Double promotes to double, so an unset rate comes back as 0.0.
        return completeCourseRate == null ? 0 : completeCourseRate;
    }

    public void setCompleteCourseRate(Double completeCourseRate) {
        this.completeCourseRate = completeCourseRate;
    }

    public Long getId() {
        // Same pattern for Long: an unset id returns 0L, so code cannot tell a missing id from a
        // real id of 0.
        return id == null ? 0 : id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSubjectId() {
        return subjectId == null ? 0 : subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null stays null, and "  Unit 1 " is stored as "Unit 1".
        this.name = name ==null ? null : name.trim();
    }

    public Integer getTorder() {
        return torder == null ? 0 : torder;
    }

    public void setTorder(Integer torder) {
        this.torder = torder;
    }

    public Integer getState() {
        return state == null ? 0 : state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getPhoneUrl() {
        return phoneUrl;
    }

    public String getPadUrl() {
        return padUrl;
    }

    public void setPhoneUrl(String phoneUrl) {
        this.phoneUrl = phoneUrl;
    }

    public void setPadUrl(String padUrl) {
        this.padUrl = padUrl;
    }
}
