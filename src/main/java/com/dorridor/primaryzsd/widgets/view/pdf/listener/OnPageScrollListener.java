package com.dorridor.primaryzsd.widgets.view.pdf.listener;

/**
 * 页面滚动
 */
public interface OnPageScrollListener {
    /**
     * @param page           当前页, 从0开始
     * @param positionOffset 滚动位置占整个滚动范围的比例, 0~1
     */
    void onPageScrolled(int page, float positionOffset);
}
