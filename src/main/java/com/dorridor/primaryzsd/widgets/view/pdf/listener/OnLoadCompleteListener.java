/*
 * Callback invoked when a PDF has loaded, given its page count.
 */
package com.dorridor.primaryzsd.widgets.view.pdf.listener;

/**
 * PDF加载完成
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
