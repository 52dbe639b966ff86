/*
 * Turns an HTML string into styled text for a TextView and loads its images asynchronously. into()
 * first scans the img tags with regexes for declared width and height. It then calls parse(),
 * where Html.fromHtml calls getDrawable once per image, in the same order as the tags. Each call
 * creates an ImageWrapper placeholder and starts it loading on a shared executor. Clickable spans
 * are added over the image spans when a listener is set. A static LRU cache of decoded bitmaps and
 * two static executors are shared by all instances.
 */
package com.dorridor.primaryzsd.widgets.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.widgets.richtext.callback.ImageFixCallback;
import com.dorridor.primaryzsd.widgets.richtext.callback.OnImageClickListener;
import com.dorridor.primaryzsd.widgets.richtext.ig.ImageWrapper;
import com.dorridor.primaryzsd.widgets.richtext.parser.ImageGetterWrapper;
import com.dorridor.primaryzsd.widgets.richtext.parser.SpannedParser;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把HTML(可带图片)显示到TextView: RichText.from(html)...设置...into(textView).
 * 相对地址的图片以TextImageNewView.getBaseUrl()为前缀
 */
public class RichText implements SpannedParser, ImageGetterWrapper, Html.ImageGetter {

    public static boolean debugMode = false;

    /**
     * cache()的级别: 2及以上时解码后的图片放入内存缓存
     */
    private static final int CACHE_ALL = 2;

    /**
     * Finds each img tag in document order, so entry i of mDeclaredSizes pairs with the i-th
     * getDrawable call.
     */
    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Captures only the leading digits. For example, width="50%" records 50, and a value without
     * digits counts as undeclared.
     */
    private static final Pattern WIDTH = Pattern.compile("\\bwidth\\s*=\\s*[\"']?(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern HEIGHT = Pattern.compile("\\bheight\\s*=\\s*[\"']?(\\d+)", Pattern.CASE_INSENSITIVE);

    /**
     * Shared by every instance and sized in bytes through getByteCount. A 256 MB maximum heap
     * gives a 32 MB budget, and the least recently used bitmaps are evicted beyond it.
     */
    private static final LruCache<String, Bitmap> sBitmapCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /**
     * The single thread makes singleLoad decode one image after another. The fixed pool runs up to
     * three loads at once.
     */
    private static final ExecutorService sSingleExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

    private final String mSource;
    private boolean mShowBorder;
    private boolean mAutoFix;
    private boolean mResetSize;
    private int mCache;
    private int mScaleType;
    private boolean mSingleLoad;
    private ImageFixCallback mFixCallback;
    private boolean mNoImage;
    private OnImageClickListener mImageClickListener;

    private TextView mTextView;
    /**
     * Holds one {width, height} pair per img tag, with -1 for a missing attribute. It is filled in
     * into() before parse() so that getDrawable can look it up by index.
     */
    private final List<int[]> mDeclaredSizes = new ArrayList<>();
    /**
     * Wrappers are kept in creation order, and the same index addresses mImageUrls. The click
     * handler relies on this to report a position.
     */
    private final List<ImageWrapper> mImages = new ArrayList<>();
    private final List<String> mImageUrls = new ArrayList<>();

    private RichText(String source) {
        // A null source becomes empty so that the regex matcher and Html.fromHtml always receive a
        // string.
        mSource = source == null ? "" : source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /**
     * 清除图片缓存
     */
    public static void recycle() {
        // This only empties the shared cache. Wrappers already showing a bitmap keep their own
        // reference to it.
        sBitmapCache.evictAll();
    }

    public RichText showBorder(boolean showBorder) {
        mShowBorder = showBorder;
        return this;
    }

    /**
     * 图片是否缩放到控件宽度
     */
    public RichText autoFix(boolean autoFix) {
        mAutoFix = autoFix;
        return this;
    }

    /**
     * true: 不用img标签里声明的宽高, 按图片自身尺寸
     */
    public RichText resetSize(boolean resetSize) {
        mResetSize = resetSize;
        return this;
    }

    /**
     * Only CACHE_ALL (2) or higher hands the shared cache to ImageWrapper. With 0 or 1, every load
     * downloads and decodes again.
     */
    public RichText cache(int cache) {
        mCache = cache;
        return this;
    }

    /**
     * 见 {@link ImageHolder#SCALE_CENTER_INSIDE}
     */
    public RichText scaleType(int scaleType) {
        mScaleType = scaleType;
        return this;
    }

    /**
     * true: 图片逐张加载
     */
    public RichText singleLoad(boolean singleLoad) {
        mSingleLoad = singleLoad;
        return this;
    }

    public RichText fix(ImageFixCallback callback) {
        mFixCallback = callback;
        return this;
    }

    /**
     * true: 不加载图片
     */
    public RichText noImage(boolean noImage) {
        mNoImage = noImage;
        return this;
    }

    public RichText imageClick(OnImageClickListener listener) {
        mImageClickListener = listener;
        return this;
    }

    /**
     * Order matters here. The declared sizes and mTextView must be set before parse(), because
     * Html.fromHtml calls getDrawable synchronously for each image and getDrawable uses both.
     */
    public RichText into(TextView textView) {
        // 同一个TextView上一次的图片不再加载
        RichText last = (RichText) textView.getTag(R.id.widget_rich_text);
        if (last != null) {
            for (ImageWrapper image : last.mImages) {
                image.cancel();
            }
        }
        // Tagging the view with this instance lets the next into() on the same TextView cancel
        // these images.
        textView.setTag(R.id.widget_rich_text, this);
        mTextView = textView;
        Matcher tag = IMG_TAG.matcher(mSource);
        while (tag.find()) {
            Matcher w = WIDTH.matcher(tag.group());
            Matcher h = HEIGHT.matcher(tag.group());
            // For <img src=a width=120>, the pair {120, -1} is stored. Since one side is not
            // positive, onSizeReady later ignores both and uses the image's own size.
            mDeclaredSizes.add(new int[]{w.find() ? Integer.parseInt(w.group(1)) : -1,
                    h.find() ? Integer.parseInt(h.group(1)) : -1});
        }
        // parse() fills mImages as a side effect. The builder copy makes the result mutable so
        // that click spans can be added.
        SpannableStringBuilder text = new SpannableStringBuilder(parse(mSource));
        if (mImageClickListener != null && !mImages.isEmpty()) {
            for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                // ImageSpan returns the ImageWrapper that getDrawable handed out, so indexOf
                // yields its position in both mImages and mImageUrls.
                final int position = mImages.indexOf(span.getDrawable());
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mImageClickListener.imageClicked(mImageUrls, position);
                    }
                }, text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Images still loading have zero bounds here. Each one re-sets this text when it is ready,
        // so that the layout grows.
        textView.setText(text);
        return this;
    }

    @Override
    public Spanned parse(String source) {
        // Passing this as the ImageGetter routes every img element to getDrawable. No tag handler
        // is used.
        return Html.fromHtml(source, this, null);
    }

    /**
     * Html解析到img时调用: 返回占位图并开始加载
     */
    @Override
    public Drawable getDrawable(String source) {
        // The count of wrappers made so far equals the number of img elements already parsed,
        // which is this tag's index.
        int index = mImages.size();
        // When resetSize is on, or when the parser sees more images than the regex matched, the
        // size falls back to {-1, -1}, meaning the image's own size.
        int[] size = mResetSize || index >= mDeclaredSizes.size()
                ? new int[]{-1, -1} : mDeclaredSizes.get(index);
        // A source without a scheme, such as "pic/a.png", gets the base URL prepended. One with a
        // scheme is kept as is.
        String url = Uri.parse(source).getScheme() == null
                ? TextImageNewView.getBaseUrl() + source : source;
        ImageHolder holder = new ImageHolder(url, size[0], size[1], mAutoFix, mScaleType, mShowBorder);
        ImageWrapper image = new ImageWrapper(holder, mTextView, mFixCallback,
                mCache >= CACHE_ALL ? sBitmapCache : null);
        mImages.add(image);
        mImageUrls.add(url);
        if (mFixCallback != null) {
            // onInit runs on the parsing thread before any loading starts, so the callback sees
            // the declared size first.
            mFixCallback.onInit(holder);
        }
        if (!mNoImage) {
            // With noImage the wrapper is never loaded. Its bounds stay 0×0, so the image takes no
            // space in the text.
            image.load(mSingleLoad ? sSingleExecutor : sExecutor);
        }
        return image;
    }
}
