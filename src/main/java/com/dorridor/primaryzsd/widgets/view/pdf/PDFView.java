/*
 * Shows every page of a PDF stacked vertically or side by side, each drawn at the view's width
 * times mZoom, with dragging, flinging and double-tap zoom. Configurator collects settings; load
 * copies the stream to a cache file on a background thread, then on the main thread sets mConfig
 * and calls open, which reads each page's aspect ratio and scrolls to the default page. Every
 * position derives from those ratios, the view width, mZoom and the spacing, and scrollToPosition
 * clamps the scroll, finds the current page and notifies listeners. Pages are rendered lazily in
 * onDraw into a small bitmap cache cleared on size change or release.
 */
package com.dorridor.primaryzsd.widgets.view.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.RenderParams;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.dorridor.primaryzsd.widgets.view.pdf.listener.OnLoadCompleteListener;
import com.dorridor.primaryzsd.widgets.view.pdf.listener.OnPageChangeListener;
import com.dorridor.primaryzsd.widgets.view.pdf.listener.OnPageScrollListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 显示PDF的所有页(PdfRenderer渲染): 页宽等于控件宽度乘以缩放, 各页依次排开, 可拖动, 双击放大/还原.
 * 用法: fromStream(is).设置...load()
 */
public class PDFView extends View {

    private PdfRenderer mRenderer;
    /**
     * The temporary copy made by load; release deletes it.
     */
    private File mFile;
    /**
     * Height divided by width for each page; while empty, scrolling and drawing do nothing.
     */
    private float[] mPageRatios = new float[0];
    /**
     * At most 4 pages stay rendered, counted per entry since sizeOf is not overridden.
     */
    private final LruCache<Integer, Bitmap> mPageBitmaps = new LruCache<Integer, Bitmap>(4) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
            // Runs on eviction, evictAll and replacement, so a bitmap taken from the cache must
            // not be kept after it leaves.
            oldValue.recycle();
        }
    };
    private final Paint mPaint = new Paint();
    private final RectF mPageRect = new RectF();
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private Configurator mConfig;
    /**
     * 1 means a page is exactly as wide as the view.
     */
    private float mZoom = 1;
    /**
     * Scroll offsets in content pixels, kept between 0 and maxScrollX or maxScrollY.
     */
    private float mScrollX;
    private float mScrollY;
    /**
     * -1 so the first scroll after loading always reports a page change.
     */
    private int mCurrentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling; returning true makes the detector deliver the rest of the
                // gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector's distances are previous minus current position, so adding them
                // moves the content with the finger.
                scrollToPosition(mScrollX + dx, mScrollY + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocities are negated because the scroll offset moves against the finger;
                // computeScroll drives the animation.
                mScroller.fling((int) mScrollX, (int) mScrollY, (int) -vx, (int) -vy,
                        0, (int) maxScrollX(), 0, (int) maxScrollY());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // mConfig is set here because onTouchEvent only feeds the detector once it exists.
                if (!mConfig.mDoubletap) {
                    return false;
                }
                // 以点击处为中心在1倍和2倍之间切换
                float factor = mZoom == 1 ? 2 : 0.5f;
                // Any zoom other than 1 is halved; only 1 and 2 occur through this handler and
                // fitToWidth.
                mZoom *= factor;
                // Keeps the tapped content point under the finger. Example: scrollX 50, tap at x
                // 100, zoom 1 to 2: content x 150 moves to 300, so scrollX becomes 300 - 100 = 200
                // before clamping.
                scrollToPosition((mScrollX + e.getX()) * factor - e.getX(),
                        (mScrollY + e.getY()) * factor - e.getY());
                return true;
            }
        });
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getPageCount() {
        return mPageRatios.length;
    }

    /**
     * 第一页按控件宽度显示时的高度
     */
    public float getOptimalPageHeight() {
        // Ignores mZoom.
        return mPageRatios.length == 0 ? 0 : getWidth() * mPageRatios[0];
    }

    /**
     * 页宽适应控件宽度
     */
    public void fitToWidth() {
        mZoom = 1;
        // Re-clamps the scroll to the now smaller content.
        scrollToPosition(mScrollX, mScrollY);
    }

    private void open(File file) {
        // Closes the previous document and deletes its cache file first.
        release();
        mFile = file;
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // A password is only passed on VANILLA_ICE_CREAM and later; earlier releases open
            // without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && mConfig.mPassword != null) {
                mRenderer = new PdfRenderer(fd, new LoadParams.Builder().setPassword(mConfig.mPassword).build());
            } else {
                mRenderer = new PdfRenderer(fd);
            }
            // Opens each page once up front; PdfRenderer allows one open page at a time, so each
            // is closed before the next.
            mPageRatios = new float[mRenderer.getPageCount()];
            for (int i = 0; i < mPageRatios.length; i++) {
                PdfRenderer.Page page = mRenderer.openPage(i);
                mPageRatios[i] = (float) page.getHeight() / page.getWidth();
                page.close();
            }
        } catch (Exception | LinkageError e) {
            // 没有 PDF 渲染库 (如 Robolectric 下) 时 PdfRenderer 抛 LinkageError: 同样不显示
            e.printStackTrace();
            // On failure no listener is called and nothing is scrolled.
            closeQuietly(fd);
            return;
        }
        // Bitmap filtering smooths the scaling done in onDraw.
        mPaint.setFilterBitmap(mConfig.mAntialiasing);
        if (mConfig.mOnLoadCompleteListener != null) {
            mConfig.mOnLoadCompleteListener.loadComplete(mPageRatios.length);
        }
        // A default page past the end is clamped to the last page; with no pages this asks for
        // page -1, which gives 0,0, and scrollToPosition then returns at once.
        float[] position = pagePosition(Math.min(mConfig.mDefaultPage, mPageRatios.length - 1));
        scrollToPosition(position[0], position[1]);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private float pageWidth() {
        return getWidth() * mZoom;
    }

    /**
     * 第page页左上角在整个内容中的位置
     */
    private float[] pagePosition(int page) {
        // Sum of the previous pages' lengths plus the spacing after each. Example, vertical, view
        // width 1000, zoom 1, ratios 1.4 and 1.3, spacing 10: page 2 starts at 1410 + 1310 = 2720.
        float offset = 0;
        for (int i = 0; i < page; i++) {
            offset += mainLength(i) + mConfig.mSpacing;
        }
        return mConfig.mHorizontal ? new float[]{offset, 0} : new float[]{0, offset};
    }

    /**
     * 第page页在排列方向上的长度
     */
    private float mainLength(int page) {
        // Horizontal pages share one width; vertical ones differ by their ratio.
        return mConfig.mHorizontal ? pageWidth() : pageWidth() * mPageRatios[page];
    }

    private float contentLength() {
        float[] end = pagePosition(mPageRatios.length);
        // Removes the spacing after the last page. With the figures above: 2720 - 10 = 2710.
        return (mConfig.mHorizontal ? end[0] : end[1]) - mConfig.mSpacing;
    }

    private float maxScrollX() {
        // In vertical mode the width is one page, so at zoom 1 there is no horizontal scroll and
        // at zoom 2 the range is one view width.
        float width = mConfig.mHorizontal ? contentLength() : pageWidth();
        return Math.max(0, width - getWidth());
    }

    private float maxScrollY() {
        float max = 0;
        for (float ratio : mPageRatios) {
            // The cross-axis extent is that of the tallest page.
            max = Math.max(max, pageWidth() * ratio);
        }
        float height = mConfig.mHorizontal ? max : contentLength();
        return Math.max(0, height - getHeight());
    }

    private void scrollToPosition(float x, float y) {
        // Also covers calls made before load finishes, such as from onSizeChanged.
        if (mConfig == null || mPageRatios.length == 0) {
            return;
        }
        mScrollX = Math.max(0, Math.min(x, maxScrollX()));
        mScrollY = Math.max(0, Math.min(y, maxScrollY()));
        float main = mConfig.mHorizontal ? mScrollX : mScrollY;
        float range = mConfig.mHorizontal ? maxScrollX() : maxScrollY();
        // The page holding the viewport's centre counts as current.
        float center = main + (mConfig.mHorizontal ? getWidth() : getHeight()) / 2f;
        int page = 0;
        // Advances while the next page starts at or before the centre. Example: view height 800
        // and scrollY 1000 put the centre at 1400, before page 1's start at 1410, so page 0 stays
        // current.
        while (page < mPageRatios.length - 1
                && (mConfig.mHorizontal ? pagePosition(page + 1)[0] : pagePosition(page + 1)[1]) <= center) {
            page++;
        }
        // Fraction of the scroll range from 0 to 1; 0 when the content fits.
        float offset = range == 0 ? 0 : main / range;
        if (mConfig.mScrollHandle != null) {
            // Moves the handle down the view's height in proportion; only its vertical translation
            // is set, in both modes.
            mConfig.mScrollHandle.setTranslationY(offset * (getHeight() - mConfig.mScrollHandle.getHeight()));
        }
        if (mConfig.mOnPageScrollListener != null) {
            // Called on every scroll, whether or not the page changed.
            mConfig.mOnPageScrollListener.onPageScrolled(page, offset);
        }
        // onPageChanged fires only when a different page becomes current.
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mConfig.mOnPageChangeListener != null) {
                mConfig.mOnPageChangeListener.onPageChanged(page, mPageRatios.length);
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Feeding fling positions through scrollToPosition keeps them clamped and the
            // listeners updated.
            scrollToPosition(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false without a config or with swiping disabled, so the view gets no further
        // events in that gesture.
        return mConfig != null && mConfig.mSwipe && mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached bitmaps were rendered at the old width.
        mPageBitmaps.evictAll();
        scrollToPosition(mScrollX, mScrollY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mPageRatios.length; i++) {
            float[] position = pagePosition(i);
            // Page rect in content coordinates, then shifted into view coordinates.
            mPageRect.set(position[0], position[1], position[0] + pageWidth(),
                    position[1] + pageWidth() * mPageRatios[i]);
            mPageRect.offset(-mScrollX, -mScrollY);
            // Skips pages entirely outside the view, so only visible ones are rendered.
            if (!mPageRect.intersects(0, 0, getWidth(), getHeight())) {
                continue;
            }
            Bitmap bitmap = renderPage(i);
            if (bitmap == null) {
                // Shown while the page has no bitmap, for example before layout or after a render
                // failure.
                mPaint.setColor(mConfig.mInvalidPageColor);
                canvas.drawRect(mPageRect, mPaint);
            } else {
                // Stretches the bitmap into the rect, so at zoom 2 a view-width bitmap is drawn
                // twice as large.
                canvas.drawBitmap(bitmap, null, mPageRect, mPaint);
            }
        }
    }

    /**
     * 按控件宽度渲染一页
     */
    private Bitmap renderPage(int index) {
        Bitmap bitmap = mPageBitmaps.get(index);
        // Returns null before layout, while getWidth() is 0.
        if (bitmap != null || getWidth() == 0) {
            return bitmap;
        }
        try {
            // Rendered at the view width regardless of mZoom; the height follows the page ratio.
            bitmap = Bitmap.createBitmap(getWidth(), (int) (getWidth() * mPageRatios[index]),
                    Bitmap.Config.ARGB_8888);
            // A white base so parts the page leaves undrawn are not transparent.
            bitmap.eraseColor(Color.WHITE);
            PdfRenderer.Page page = mRenderer.openPage(index);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Annotation rendering flags are only available on VANILLA_ICE_CREAM and later.
                page.render(bitmap, null, null, new RenderParams.Builder(RenderParams.RENDER_MODE_FOR_DISPLAY)
                        .setRenderFlags(mConfig.mAnnotationRendering ? RenderParams.FLAG_RENDER_TEXT_ANNOTATIONS
                                | RenderParams.FLAG_RENDER_HIGHLIGHT_ANNOTATIONS : 0).build());
            } else {
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            }
            page.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed page is not cached, so each later draw retries it.
            return null;
        }
        mPageBitmaps.put(index, bitmap);
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the renderer and deletes the cache file when the view leaves the window.
        release();
    }

    /**
     * 关闭当前文档: 清掉页面缓存, 关闭渲染器, 删除它的缓存文件
     */
    private void release() {
        // Evicting recycles every cached bitmap.
        mPageBitmaps.evictAll();
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
            mPageRatios = new float[0];
        }
        if (mFile != null) {
            // Only the file from the last successful open is deleted here.
            mFile.delete();
            mFile = null;
        }
    }

    /**
     * 显示设置, load()开始加载
     */
    public class Configurator {
        /**
         * Read and closed by load's worker thread; the other settings stay here until load's
         * posted task makes this object the view's mConfig, and PDFView reads them directly.
         */
        private final InputStream mStream;
        private boolean mSwipe = true;
        private boolean mHorizontal;
        private boolean mDoubletap = true;
        private int mDefaultPage;
        private boolean mAnnotationRendering;
        private String mPassword;
        private View mScrollHandle;
        private boolean mAntialiasing = true;
        private float mSpacing;
        private int mInvalidPageColor = Color.WHITE;
        private OnPageScrollListener mOnPageScrollListener;
        private OnPageChangeListener mOnPageChangeListener;
        private OnLoadCompleteListener mOnLoadCompleteListener;

        private Configurator(InputStream stream) {
            mStream = stream;
        }

        /**
         * 是否可以拖动翻页
         */
        public Configurator enableSwipe(boolean enable) {
            mSwipe = enable;
            return this;
        }

        /**
         * true: 各页横向排开
         */
        public Configurator swipeHorizontal(boolean horizontal) {
            mHorizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            mDoubletap = enable;
            return this;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            mOnPageScrollListener = listener;
            return this;
        }

        /**
         * 是否渲染批注(Android 15起)
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            mAnnotationRendering = enable;
            return this;
        }

        /**
         * 加密文档的密码(Android 15起)
         */
        public Configurator password(String password) {
            mPassword = password;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mOnPageChangeListener = listener;
            return this;
        }

        /**
         * 随滚动位置上下移动的控件, 可为null
         */
        public Configurator scrollHandle(View handle) {
            mScrollHandle = handle;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mOnLoadCompleteListener = listener;
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            mAntialiasing = enable;
            return this;
        }

        /**
         * 页间距, dp
         */
        public Configurator spacing(int dp) {
            // Converted to pixels when called, using the current display density.
            mSpacing = dp * getResources().getDisplayMetrics().density;
            return this;
        }

        /**
         * 页面渲染出来之前(或渲染失败时)的颜色
         */
        public Configurator invalidPageColor(int color) {
            mInvalidPageColor = color;
            return this;
        }

        /**
         * 在后台线程把流存到缓存文件, 再在主线程打开
         */
        public void load() {
            // The cache directory is looked up on the calling thread before the worker starts.
            final File dir = getContext().getCacheDir();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File tmp = null;
                    OutputStream out = null;
                    try {
                        // PdfRenderer needs a seekable file descriptor, so the stream is copied to
                        // a file first.
                        tmp = File.createTempFile("pdfview", ".pdf", dir);
                        out = new FileOutputStream(tmp);
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = mStream.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                        out = null;
                        // The stream is closed on both the success and the failure path.
                        mStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeQuietly(out);
                        closeQuietly(mStream);
                        // A partial copy is deleted and nothing is posted, so any current document
                        // is left as it was.
                        if (tmp != null) {
                            tmp.delete();
                        }
                        return;
                    }
                    final File file = tmp;
                    // post runs the opening on the UI thread, where open changes view state.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Set before open, which reads the password, antialiasing, listeners
                            // and default page from it.
                            mConfig = Configurator.this;
                            open(file);
                        }
                    });
                }
            }).start();
        }
    }
}
