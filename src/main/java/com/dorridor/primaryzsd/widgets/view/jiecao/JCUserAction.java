package com.dorridor.primaryzsd.widgets.view.jiecao;

/**
 * 播放器上的用户操作
 */
public interface JCUserAction {
    /**
     * @param type   操作编号
     * @param url    视频地址
     * @param screen 0: 普通播放
     */
    void onEvent(int type, String url, int screen, Object... objects);
}
