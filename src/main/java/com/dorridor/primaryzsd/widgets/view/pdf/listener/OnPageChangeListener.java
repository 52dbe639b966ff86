package com.dorridor.primaryzsd.widgets.view.pdf.listener;

/**
 * 当前页改变
 */
public interface OnPageChangeListener {
    /**
     * @param page 当前页, 从0开始
     */
    void onPageChanged(int page, int pageCount);
}
