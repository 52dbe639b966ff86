/*
 * TextView that renders mixed text and image content through the RichText builder. setSpanText
 * configures borders, sizing, caching and image loading on a new RichText, binds it to this view
 * and keeps it in mRichText, replacing any earlier instance. The image callbacks only log sizes,
 * failures and clicked URLs. A static base URL, shared by every instance, can be read and changed
 * through getBaseUrl and setBaseUrl.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.widgets.richtext.ImageHolder;
import com.dorridor.primaryzsd.widgets.richtext.RichText;
import com.dorridor.primaryzsd.widgets.richtext.callback.ImageFixCallback;
import com.dorridor.primaryzsd.widgets.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通过RichText显示图文混排内容的TextView
 */
public class TextImageNewView extends TextView {

    private static final String TAG = TextImageNewView.class.getSimpleName();

    /**
     * Static, so a change made through setBaseUrl affects every instance in the process.
     */
    private static String sBaseUrl = "http://images.example/";
    private static List<String> mImageUrls = new ArrayList<>();
    private RichText mRichText;
    private String mSourceText = "";


    public TextImageNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextImageNewView(Context context) {
        this(context, null);
    }

    public TextImageNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each call builds a new RichText from sourceText; the chained calls only set options, and
     * into(this) ends the chain and binds the result to this view.
     */
    public void setSpanText(Map<?, ?> bitmapCache, String sourceText) {
        mRichText = RichText.from(sourceText)
                .showBorder(false)//不显示图片边框
                .autoFix(false)
                .resetSize(false)
                .cache(2)
                .scaleType(3)
                .singleLoad(false)
                .fix(new ImageFixCallback() {
                    @Override
                    public void onInit(ImageHolder holder) {
                    }

                    @Override
                    public void onLoading(ImageHolder holder) {
                        LoLog.i(TAG, holder.getSource() + ",onLoading" + " height: "
                                + holder.getHeight() + ", width:" + holder.getWidth());
                    }

                    @Override
                    public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight,
                            ImageHolder.SizeHolder sizeHolder) {
                    }

                    @Override
                    public void onImageReady(ImageHolder holder, int width, int height) {
                        LoLog.i(TAG, holder.getSource() + ",onInit" + " height: "
                                + holder.getHeight() + ", width:" + holder.getWidth());
                        LoLog.i(TAG, "onImageReady height: " + height + ",width:" + width);

                    }

                    @Override
                    public void onFailure(ImageHolder holder, Exception e) {
                        LoLog.i(TAG, holder.getSource() + ",onFailure" + " height: "
                                + holder.getHeight() + ", width:" + holder.getWidth());

                        // Load failures are logged and printed here but not rethrown.
                        e.printStackTrace();
                        LoLog.i("加载失败的图片地址:" + holder.getSource());
                    }
                })
                .noImage(false)
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {
                        // position indexes into the image URL list that RichText passes in; the
                        // click is only logged.
                        LoLog.i("点击的图片url:" + imageUrls.get(position));
                    }
                })
                .into(this);
    }

    public static void setBaseUrl(String baseUrl) {
        // Null or empty input is ignored, so the current base URL is kept.
        if (!TextUtils.isEmpty(baseUrl)) {
            TextImageNewView.sBaseUrl = baseUrl;
        }
    }

    public static String getBaseUrl() {
        return TextImageNewView.sBaseUrl;
    }




    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }
}
