/*
 * Downloads a PDF from the URL in the intent extras and shows it in a scrolling PDFView with a
 * page counter, either as paper analysis (type 1) or as answer explanation (any other type).
 * initVariables has to run before initView, because initView reads type for the title and starts
 * the download. asyncLoad fetches the file over HttpURLConnection on a background thread and
 * passes the open stream to loadPdf on the UI thread. loadPdf configures the viewer and keeps the
 * page tip in step with scrolling. onResume and onPause bracket a TimerUtil period that is posted
 * with the type and ztPaperId.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.utils.ScreenUtils;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.ThreadUtil;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.MyTitleBar;
import com.dorridor.primaryzsd.widgets.view.pdf.PDFView;
import com.dorridor.primaryzsd.widgets.view.pdf.listener.OnLoadCompleteListener;
import com.dorridor.primaryzsd.widgets.view.pdf.listener.OnPageChangeListener;
import com.dorridor.primaryzsd.widgets.view.pdf.listener.OnPageScrollListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 解析类型
 * TYPE(1):试卷分析
 * TYPE(2):答案解析
 */

public class PaperAnalysisActivity extends BaseActivity {

    private static final String TAG = PaperAnalysisActivity.class.getSimpleName();

    //HINT 1.类成员变量
    private String mPdfUrl = "";
    //1:试卷分析 2:答案解析
    private int type;
    /**
     * Paper id sent with the stay-time statistic; it is 0 when the extra is missing.
     */
    private int ztPaperId;

    private PDFView mPDFView;
    private TextView mTvTip;

    //HINT 2.数据初始化
    @Override
    protected void initVariables() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mPdfUrl = extras.getString("pdf");
            // A missing "type" gives 0, which the title and onPause treat as answer explanation
            // because both only test for 1.
            type = extras.getInt("type");
            ztPaperId = extras.getInt("ztPaperId");
        }
    }

    //HINT 3.请求数据
    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //时间统计
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //时间统计
        if (type == 1) {
            // Only type 1 reports as paper analysis. Every other value, including 0, takes the
            // else branch and reports type 2.
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int period) {
                    String json = PostBodyUtil.getBodyEntity()
                            .put("stayTime", period)
                            .put("type", 1)//1:试卷分析 2.答案解析
                            .put("ztPaperId", ztPaperId)
                            .getJson();
                    HttpRequest.postBody(API.Statistics.ZT_QUESANDANS, json, new HttpStringCallback() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            });
        } else {
            // Same request as above except for type 2; both branches post to ZT_QUESANDANS and
            // ignore the result.
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int period) {
                    String json = PostBodyUtil.getBodyEntity()
                            .put("stayTime", period)
                            .put("type", 2)//1:试卷分析 2.答案解析
                            .put("ztPaperId", ztPaperId)
                            .getJson();
                    HttpRequest.postBody(API.Statistics.ZT_QUESANDANS, json, new HttpStringCallback() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            });
        }
    }

    //HINT 4.View 初始化
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_paper_analysis);
        mPDFView = (PDFView) findViewById(R.id.pdf_view);
        mTvTip = (TextView) findViewById(R.id.tv_page_tip);

        //标题
        MyTitleBar myTitleBar = (MyTitleBar) findViewById(R.id.title);
        myTitleBar.setTitle(type == 1 ? "试卷分析" : "答案解析");


        RadioGroup rgContainer = (RadioGroup) findViewById(R.id.rg_container);
        // Checking a radio button forces the screen into portrait or landscape. Any other checked
        // id leaves the orientation as it is.
        rgContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_vertical) {
                    ScreenUtils.setPortrait(PaperAnalysisActivity.this);
                } else if (i == R.id.rb_horizontal) {
                    ScreenUtils.setLandscape(PaperAnalysisActivity.this);
                }
            }
        });

        // The download starts as soon as the views are built, because loadPdf later needs mPDFView
        // and mTvTip, which are assigned above.
        asyncLoad();
    }


    private void asyncLoad() {
        // The network work runs off the main thread. Only loadPdf is posted back to the UI thread,
        // because it touches views.
        ThreadUtil.executeSeveralThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // getString leaves mPdfUrl null when the "pdf" extra is absent. A null or
                    // empty URL makes new URL throw MalformedURLException, an IOException, so it
                    // ends in the failure toast below and no PDF is loaded.
                    URL url = new URL(mPdfUrl);
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // Connecting and reading each wait at most 10 s (10 * 1000 ms) before throwing
                    // SocketTimeoutException, an IOException handled below.
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.connect();
                    //客户端通过getResponseCode()获取服务器响应状态码
                    System.out.println("connection.getResponseCode()="
                            + conn.getResponseCode());
                    // Only a 200 response loads the PDF. Any other status closes the connection
                    // and leaves the view empty with no message.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // On success the connection is not disconnected, since the stream is
                        // handed to the PDF view and must stay readable.
                        final InputStream is = conn.getInputStream();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadPdf(is);
                            }
                        });
                    } else {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Any IOException, including a timeout or a bad URL, ends here with the
                    // request-failed message.
                    ToastUtil.showShortToastSafe(R.string.request_failed);
                }
            }
        });

    }

    /**
     * Configures the viewer for vertical paging from page 0, with no password and no scroll
     * handle, then loads from the stream. It must be called on the UI thread.
     */
    private void loadPdf(InputStream is) {
        mPDFView.fromStream(is)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)//设置是否允许通过双击放大视图
                .defaultPage(0)
                .onPageScroll(new OnPageScrollListener() {//页面滚动监听
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                        // param page 当前页面
                        // param positionOffset页面偏移 0~1 向下滑动时为0-1，向上滑动时为1-0
                        float width = mPDFView.getOptimalPageHeight();
                        int height = mPDFView.getMeasuredHeight();
                        int pageCount = mPDFView.getPageCount();
                        float v = width / (width * pageCount + DensityUtil.dp2px(PaperAnalysisActivity.this, 10) * (pageCount - 1));

                        // When the view is taller than two pages, the ends of the scroll get fixed
                        // labels. In the example, an offset below v/2 (≈0.16) shows 1/3 and one
                        // above 1 - v/2 (≈0.84) shows 3/3. Offsets in between show page + 1.
                        if (height > width * 2) {
                            //视图高度大于两页
                            if (positionOffset < v / 2) {
                                mTvTip.setText(String.format("%s/%s", 1, pageCount));
                            } else if (positionOffset > (1 - v / 2)) {
                                mTvTip.setText(String.format("%s/%s", pageCount, pageCount));
                            } else {
                                mTvTip.setText(String.format("%s/%s", (page + 1), pageCount));
                            }
                        } else {
                            // page counts from zero, since defaultPage(0) is the first page, hence
                            // the + 1.
                            mTvTip.setText(String.format("%s/%s", (page + 1), pageCount));
                        }
                    }
                })//页面滚动监听
                .enableAnnotationRendering(false)// render annotations (such as comments, colors or forms)
                .password(null)
                .onPageChange(new OnPageChangeListener() {//页面选择监听
                    // Page changes are ignored; the tip is updated only from the scroll listener
                    // above.
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })//设置当页面更改时调用的
                .scrollHandle(null)
                .onLoad(new OnLoadCompleteListener() {//页面加载监听
                    @Override
                    public void loadComplete(int nbPages) {
                        // Runs once the document has finished loading; nbPages is not used.
                        mPDFView.fitToWidth();//适应宽度
                    }
                })
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                .spacing(10)
                .invalidPageColor(Color.GRAY)//没有加载pdf颜色
                .load();//加载Pdf
    }
}
