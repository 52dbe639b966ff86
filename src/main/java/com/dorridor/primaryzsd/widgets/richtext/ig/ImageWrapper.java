/*
 * A Drawable that stands in for one image. load() submits run() to an executor. The worker takes a
 * cached bitmap or downloads the bytes, gets the display size and the decode sample size from
 * onSizeReady, decodes, and posts onResourceReady or onFailure to the main thread. onResourceReady
 * sets the bounds from the holder and re-sets the TextView's text so the span is measured again.
 * cancel() sets a flag that makes pending posts do nothing and interrupts the running task.
 */
package com.dorridor.primaryzsd.widgets.richtext.ig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.TextView;

import com.dorridor.primaryzsd.widgets.richtext.ImageHolder;
import com.dorridor.primaryzsd.widgets.richtext.callback.ImageFixCallback;
import com.dorridor.primaryzsd.widgets.richtext.exceptions.ImageDecodeException;
import com.dorridor.primaryzsd.widgets.richtext.ext.Debug;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 富文本里一张图片的占位图: 在后台线程下载解码, 就绪后在主线程显示并让TextView重新排版
 */
public class ImageWrapper extends Drawable implements ImageLoader, Cancelable, Runnable {

    /**
     * Results from the worker thread are posted here, because views and the callbacks documented
     * for the main thread must run on it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final ImageHolder mHolder;
    private final TextView mTextView;
    private final ImageFixCallback mCallback;
    private final LruCache<String, Bitmap> mCache;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint();
    /**
     * Written on the worker thread and read in draw() on the main thread. volatile makes the new
     * bitmap visible to the main thread.
     */
    private volatile Bitmap mBitmap;
    /**
     * Set by cancel() on the main thread and checked by the posted callbacks, so an image whose
     * text has been replaced does not touch the view.
     */
    private volatile boolean mCancelled;
    private Future<?> mFuture;
    /**
     * The image's own pixel size before sampling. onSizeReady uses it both as the fallback display
     * size and for choosing the sample size.
     */
    private int mImageWidth;
    private int mImageHeight;

    /**
     * @param cache 不缓存时为null
     */
    public ImageWrapper(ImageHolder holder, TextView textView, ImageFixCallback callback,
                        LruCache<String, Bitmap> cache) {
        mHolder = holder;
        mTextView = textView;
        mCallback = callback;
        mCache = cache;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Until the image is ready, the span measures 0×0, so the text lays out as if the image
        // were absent.
        setBounds(0, 0, 0, 0);
    }

    /**
     * onLoading runs on the calling thread before submission. The Future is kept so that cancel()
     * can interrupt the task.
     */
    public void load(ExecutorService executor) {
        onLoading();
        mFuture = executor.submit(this);
    }

    @Override
    public void run() {
        try {
            DisplayMetrics dm = mTextView.getResources().getDisplayMetrics();
            // This is the content width. It is 0 before the TextView has been laid out, in which
            // case the screen width is used instead.
            int parentWidth = mTextView.getWidth() - mTextView.getPaddingLeft()
                    - mTextView.getPaddingRight();
            // The cache key is the full address, so the same image in two texts is decoded once.
            Bitmap bitmap = mCache == null ? null : mCache.get(mHolder.getSource());
            if (bitmap == null) {
                byte[] data = download(mHolder.getSource());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so the sample size can be chosen
                // before any pixels are allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                mImageWidth = options.outWidth;
                mImageHeight = options.outHeight;
                options.inJustDecodeBounds = false;
                // For a 2000×1000 image shown at 1000×500, onSizeReady returns 2, so the bitmap is
                // decoded at 1000×500 instead of full size.
                options.inSampleSize = onSizeReady(parentWidth > 0 ? parentWidth : dm.widthPixels,
                        dm.heightPixels);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap == null) {
                    // decodeByteArray returns null for data it cannot read, which is turned into a
                    // failure here.
                    throw new ImageDecodeException();
                }
                if (mCache != null) {
                    // The cache stores the sampled bitmap. A later hit therefore takes the smaller
                    // decoded size as the image size.
                    mCache.put(mHolder.getSource(), bitmap);
                }
            } else {
                mImageWidth = bitmap.getWidth();
                mImageHeight = bitmap.getHeight();
                // On a cache hit only the display size is needed. The sample size returned is
                // ignored because nothing is decoded.
                onSizeReady(parentWidth > 0 ? parentWidth : dm.widthPixels, dm.heightPixels);
            }
            mBitmap = bitmap;
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onResourceReady(ImageWrapper.this);
                }
            });
        } catch (final Exception e) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(e);
                }
            });
        }
    }

    /**
     * Reads the whole response into memory before decoding. The finally block closes the stream
     * even when a read fails.
     */
    private static byte[] download(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public void onFailure(Exception e) {
        Debug.e(e);
        // After cancel() the callback is not told, but Debug.e still receives the error.
        if (!mCancelled && mCallback != null) {
            mCallback.onFailure(mHolder, e);
        }
    }

    @Override
    public void onLoading() {
        if (mCallback != null) {
            mCallback.onLoading(mHolder);
        }
    }

    /**
     * 图片已就绪: 占位图设为显示尺寸, TextView重新排版
     */
    @Override
    public void onResourceReady(ImageWrapper drawable) {
        // A cancelled wrapper leaves its bounds at zero and does not re-set text that may now
        // belong to another RichText.
        if (mCancelled) {
            return;
        }
        drawable.setBounds(0, 0, mHolder.getWidth(), mHolder.getHeight());
        // Setting the same text again forces the TextView to rebuild its layout, so the ImageSpan
        // is measured with its new bounds.
        mTextView.setText(mTextView.getText());
        if (mCallback != null) {
            mCallback.onImageReady(mHolder, mHolder.getWidth(), mHolder.getHeight());
        }
    }

    /**
     * 算出显示尺寸(可由回调修改)
     *
     * @return 解码时的采样率
     */
    @Override
    public int onSizeReady(int parentWidth, int maxHeight) {
        int width = mHolder.getWidth();
        int height = mHolder.getHeight();
        // Declared values are used only when both are positive. Otherwise the image's own size
        // applies, for example when only width was declared.
        if (width <= 0 || height <= 0) {
            width = mImageWidth;
            height = mImageHeight;
        }
        float scale = 1;
        if (mHolder.isAutoFix()) {
            // autoFix scales in both directions. A 300-pixel-wide image in a 900-pixel view gets
            // scale 3 and is enlarged.
            scale = (float) parentWidth / width;
        } else if (mHolder.getScaleType() == ImageHolder.SCALE_CENTER_INSIDE) {
            // This only shrinks. A 2000×1000 image with parentWidth 1000 and maxHeight 1920 gives
            // min(1, 0.5, 1.92) = 0.5, so it is shown at 1000×500.
            scale = Math.min(1, Math.min((float) parentWidth / width, (float) maxHeight / height));
        }
        ImageHolder.SizeHolder size = new ImageHolder.SizeHolder(Math.round(width * scale),
                Math.round(height * scale));
        if (mCallback != null) {
            mCallback.onSizeReady(mHolder, mImageWidth, mImageHeight, size);
        }
        // The possibly adjusted size is stored. onResourceReady turns it into bounds and draw()
        // scales the bitmap to fit them.
        mHolder.setSize(size.width, size.height);
        int sample = 1;
        // Doubles the sample while both halved sides still cover the display size. For 2000×1000
        // to 1000×500, sample 2 passes and sample 4 fails (500 < 1000), so the result is 2.
        while (mImageWidth / (sample * 2) >= size.width
                && mImageHeight / (sample * 2) >= size.height) {
            sample *= 2;
        }
        return sample;
    }

    @Override
    public void recycle() {
        // This only drops the reference. draw() then paints nothing but the optional border.
        mBitmap = null;
    }

    @Override
    public void cancel() {
        // The flag is set first, so results already posted by the worker are discarded.
        // cancel(true) interrupts a task still running.
        mCancelled = true;
        if (mFuture != null) {
            mFuture.cancel(true);
        }
        recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = mBitmap;
        if (bitmap != null) {
            // A null source rectangle draws the whole bitmap stretched to the bounds, which is how
            // a sampled bitmap reaches the exact display size.
            canvas.drawBitmap(bitmap, null, getBounds(), mPaint);
        }
        if (mHolder.isShowBorder()) {
            // The border is drawn whether or not a bitmap has arrived, but it is invisible while
            // the bounds are zero.
            canvas.drawRect(getBounds(), mBorderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the images may contain transparency.
        return PixelFormat.TRANSLUCENT;
    }
}
