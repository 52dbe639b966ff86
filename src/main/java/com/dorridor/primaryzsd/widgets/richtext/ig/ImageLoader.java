package com.dorridor.primaryzsd.widgets.richtext.ig;

import com.dorridor.primaryzsd.widgets.richtext.callback.Recyclable;

/**
 * 图片加载器(包括Gif图)
 */
interface ImageLoader extends Recyclable {

    /**
     * 加载失败
     *
     * @param e 异常
     */
    void onFailure(Exception e);

    /**
     * 正在加载
     */
    void onLoading();

    /**
     * 资源已就绪
     *
     * @param drawable 占位图
     */
    void onResourceReady(ImageWrapper drawable);

    /**
     * 当控件大小已知时通知图片加载器
     *
     * @param parentWidth 父容器宽度
     */
    int onSizeReady(int parentWidth, int maxHeight);

}
