package com.dorridor.primaryzsd.app.course.entities;

/**
 * 保存年级科目的结果: type 为教材类型(2 为真题)
 */
public class SaveResult {
    private int type;

    public int getType() {
        return type;
    }
}
