/*
 * Subclass of ChangeGradeEvent that only adds camel-case TextBook aliases over the inherited
 * textbook getters and setters, plus a textbook name that can only be set. Both spellings read and
 * write the same inherited fields.
 */
package com.dorridor.primaryzsd.app.mine;

/**
 * 主课程切换教材/年级/学科后发送的事件,同ChangeGradeEvent(code为0)
 */
public class ChangeGradeBean extends ChangeGradeEvent {

    /**
     * The only field of its own; it has no getter.
     */
    private String textBookName;

    public String getTextBookId() {
        return getTextbookId();
    }

    /**
     * Writes the inherited textbookId, so getTextbookId and getTextBookId return the same value.
     */
    public void setTextBookId(String textBookId) {
        setTextbookId(textBookId);
    }

    public int getTextBookType() {
        return getTextbookType();
    }

    public void setTextBookType(int textBookType) {
        setTextbookType(textBookType);
    }

    public void setTextBookName(String textBookName) {
        this.textBookName = textBookName;
    }
}
