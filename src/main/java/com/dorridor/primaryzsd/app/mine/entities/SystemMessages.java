/*
 * Read-only message record; sendTime is a long because millisecond timestamps overflow int.
 */
package com.dorridor.primaryzsd.app.mine.entities;

/**
 * 系统消息; sendTime 为毫秒
 */
public class SystemMessages {
    private String title;
    private String content;
    private long sendTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }
}
