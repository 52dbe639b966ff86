/*
 * Robolectric tests log in through AppRunner against a stub ZsdServer, open past-paper sets and
 * papers from the course tab, and read back what the server's JSON tables recorded. setUp seeds
 * the logged-in user's textbook selection before any login. openPaper drives the path from the
 * course list through the set page to a paper detail, and both paper tests build on it. event
 * returns the newest body the server logged for a statistics endpoint, and pdf finds the PDF the
 * viewer cached. Bounded polling loops advance the app in small steps, because lists, downloads
 * and statistics arrive asynchronously.
 */
package com.dorridor.primaryzsd.app.course;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.PaperAnalysisActivity;
import com.dorridor.primaryzsd.app.course.activities.PaperDetailActivity;
import com.dorridor.primaryzsd.app.course.activities.TestPaperActivity;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.live.login.PolyvCloudClassLoginFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaperJobsTest {

    /**
     * Used by setUp to seed data and by event to read the statEvents table.
     */
    private ZsdServer mServer;
    private final AppRunner mRunner = new AppRunner();
    /**
     * Set by openPaper and read afterwards, so the first test can inspect the set page even though
     * the paper detail is in front.
     */
    private TestPaperActivity mPapers;

    @Before
    public void setUp() throws Exception {
        // This runs before each test's loginAs, so the seeded selection is already in place when
        // the app loads the course tab.
        mServer = AppRunner.server();
        // 用户 1001 上次选的是真题卷教材 (三年级数学真题)
        mServer.table("users").get(0).getAsJsonObject().add("selection",
                new JsonParser().parse("{\"textbookId\":2,\"gradeId\":3,\"subjectId\":1}"));
    }

    /** 课程页的真题套卷列表里点第 suit 套, 再在试卷列表里点第 paper 张 */
    private PaperDetailActivity openPaper(int suit, int paper) throws Exception {
        MainActivity main = mRunner.loginAs("13800000001", "123456");
        mRunner.tap("rb_course");
        // Polls up to 50 steps of 0.1 s, about 5 s, until the mid-term set is listed; the asserts
        // below then fail with the screen's texts if it never came.
        for (int i = 0; i < 50 && !AppRunner.texts(main).contains("三年级下册期中真题"); i++) mRunner.run(0.1);
        assertEquals("三年级数学真题", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        List<String> texts = AppRunner.texts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("三年级上册期末真题", "难度:中", "三年级下册期中真题", "难度:高")));
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(suit).performClick();
        mPapers = mRunner.waitFor(TestPaperActivity.class, 5);
        // Staying past one second makes the set page's stay long enough to be reported when that
        // page later pauses.
        mRunner.run(1.2); // 套卷页停留满 1 秒, 暂停时才发 ZT_PAPERZ
        // Row index paper exists only once childCount exceeds it; for openPaper(0, 1), two rows
        // must be laid out.
        for (int i = 0; i < 50 && ((RecyclerView) mRunner.view("recycler_view")).getChildCount() <= paper; i++) mRunner.run(0.1);
        ((RecyclerView) mRunner.view("recycler_view")).getChildAt(paper).performClick();
        return mRunner.waitFor(PaperDetailActivity.class, 5);
    }

    @Test
    public void pastPaperSetsShowTheirDifficultyAndOpenTheirPapers() throws Exception {
        // Set 0 is the end-of-term set, and paper 1 is its second paper, which the detail page
        // labels as paper two.
        openPaper(0, 1);
        List<String> shown = AppRunner.texts(mPapers);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("三年级上册期末真题", "期末真题卷一", "期末真题卷二")));
        // A mid-term paper in the list would mean the set page showed papers from the wrong set.
        assertFalse(shown.contains("期中真题卷一"));
        assertTrue(AppRunner.texts(mRunner.front()).contains("试卷二"));
        for (int i = 0; i < 50 && event("ZT_PAPERZ") == null; i++) mRunner.run(0.1); // 套卷页停留时间在它暂停时另发
        // The stay event must name the set that was opened, as its id is stored on the server.
        assertEquals(401, event("ZT_PAPERZ").get("ztSuitId").getAsInt());
    }

    @Test
    public void aPaperAndItsAnswersAreDownloadedForThePdfView_aMissingFileLoadsNothing() throws Exception {
        // Only the second paper's answer URL points at a file the stub does not serve, so its
        // paper PDF still downloads.
        mServer.table("ztPapers").get(1).getAsJsonObject().addProperty("ansAnalyzeUrl", "zt/1102-lost.pdf");
        PaperDetailActivity detail = openPaper(0, 1);
        // Taken from the detail activity so pdf can look in the same cache after the analysis
        // screens open.
        File cache = detail.getCacheDir();
        mRunner.tap("ll_paper_container");
        PaperAnalysisActivity analysis = mRunner.waitFor(PaperAnalysisActivity.class, 5);
        assertTrue(AppRunner.texts(analysis).contains("试卷分析"));
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/static/zt/1102-paper.pdf"));
        // Waits for two things: the cached file reaching the served length, so the download is
        // complete, and the analysis-count event arriving.
        for (int i = 0; i < 50 && (pdf(cache).length() != served.length || event("SAVE_ZTANA_COUNT") == null); i++) mRunner.run(0.1);
        File pdf = pdf(cache);
        assertTrue(Arrays.equals(served, Files.readAllBytes(pdf.toPath())));
        JsonObject count = event("SAVE_ZTANA_COUNT");
        assertEquals("1102", count.get("ztPaperId").getAsString());
        // Type 1 marks the paper-analysis view; the answer-analysis view later sends type 2.
        assertEquals("1", count.get("type").getAsString());
        mRunner.run(1);

        // 答案解析的文件不在服务器上: 什么也不加载, 页码还是 0/0
        assertTrue(pdf.delete());
        detail.findViewById(R.id.ll_answer_container).performClick();
        PaperAnalysisActivity answers = mRunner.waitFor(PaperAnalysisActivity.class, 5);
        mRunner.run(1);
        // 两条统计另发: 点答案解析的计数, 和试卷分析页暂停时的停留
        for (int i = 0; i < 50 && (!"2".equals(event("SAVE_ZTANA_COUNT").get("type").getAsString()) || event("ZT_QUESANDANS") == null); i++) mRunner.run(0.1);
        assertTrue(AppRunner.texts(answers).containsAll(Arrays.asList("答案解析", "0/0")));
        assertFalse(pdf(cache).exists());
        assertEquals("2", event("SAVE_ZTANA_COUNT").get("type").getAsString());
        JsonObject stay = event("ZT_QUESANDANS");
        assertEquals(1102, stay.get("ztPaperId").getAsInt());
        assertEquals(1, stay.get("type").getAsInt());
    }

    @Test
    public void theLiveTabChecksTheChannelWithTheLiveService() throws Exception {
        MainActivity main = mRunner.loginAs("13800000001", "123456");
        mRunner.tap("rb_live");
        mRunner.run(0.5);
        Fragment live = main.getSupportFragmentManager().findFragmentByTag(PolyvCloudClassLoginFragment.TAG);
        assertTrue(live.isVisible());
        TextView tip = (TextView) main.findViewById(R.id.papers_tv_tip);
        String[][] cases = {{"1800001", "可以观看频道1800001的直播"}, {"1800009", "频道1800009不存在"}};
        for (String[] c : cases) {
            ((TextView) main.findViewById(R.id.papers_et_channel)).setText(c[0]);
            main.findViewById(R.id.papers_btn_enter).performClick();
            for (int i = 0; i < 30 && !tip.getText().toString().equals(c[1]); i++) mRunner.run(0.1);
            assertEquals(c[1], tip.getText().toString());
            mRunner.run(0.6);
        }
    }

    /** PDFView 存放下载内容的缓存文件 pdfview*.pdf, 没有时是一个不存在的文件 */
    private static File pdf(File cache) {
        // listFiles yields null when the cache directory does not exist, which is handled below.
        File[] files = cache.listFiles((dir, name) -> name.startsWith("pdfview"));
        // The fallback file does not exist, so length() gives 0 and exists() gives false, which
        // keeps the download polling loop from throwing.
        return files == null || files.length == 0 ? new File(cache, "pdfview.pdf") : files[0];
    }

    /** 服务器记下的最后一条该统计 */
    private JsonObject event(String endpoint) {
        // Later matches overwrite earlier ones, so the newest event wins; the result is null when
        // none was logged.
        JsonObject last = null;
        for (JsonElement e : mServer.table("statEvents")) {
            if (e.getAsJsonObject().get("endpoint").getAsString().equals(endpoint)) last = e.getAsJsonObject().getAsJsonObject("body");
        }
        return last;
    }
}
