package com.dorridor.primaryzsd.widgets.richtext.callback;

import java.util.List;

/**
 * 图片点击
 */
public interface OnImageClickListener {
    /**
     * @param imageUrls 文本中所有图片的地址
     * @param position  被点击图片在其中的位置
     */
    void imageClicked(List<String> imageUrls, int position);
}
