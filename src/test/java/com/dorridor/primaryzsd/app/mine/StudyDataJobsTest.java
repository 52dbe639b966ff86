/*
 * These Robolectric tests cover the study-data screens on an 800dp-tall configuration: the rank
 * overview, the local and nationwide ranking lists, study content, study time, scores and the
 * statistics posts behind them. Each test logs in through overview or AppRunner.loginAs, which
 * also sets mMain. Some tests edit the server's tables directly, through addStudents or row, and
 * then reopen a screen so it fetches again. The app loads data asynchronously, so almost every
 * check goes through until, which polls the runner before asserting. Several helpers read private
 * fields by reflection: AppRunner's mFront to steer the lifecycle, and widget fields such as
 * mProgress and mValues to read chart and ring values.
 */
package com.dorridor.primaryzsd.app.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.ChapterActivity;
import com.dorridor.primaryzsd.app.course.activities.ExampleTopicActivity;
import com.dorridor.primaryzsd.app.course.activities.MindMapActivity;
import com.dorridor.primaryzsd.app.course.fragment.UICourseFragment;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.app.main.activities.SearchResultActivity;
import com.dorridor.primaryzsd.app.mine.entities.SourceData;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StudyDataJobsTest {

    /**
     * Server whose tables the tests both read and extend between screen loads.
     */
    private ZsdServer mServer;
    private AppRunner mRunner;
    /**
     * Main screen of the current login, set by overview and by the statistics test.
     */
    private MainActivity mMain;
    /**
     * Controller of the main screen, captured only by the statistics test so backToMain can
     * restart it.
     */
    private ActivityController<?> mMainScreen;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
        mRunner = new AppRunner();
    }

    @Test
    public void overviewShowsRanksFromStoredScores_top100NationwideTop50Local() throws Exception {
        // The seeded account ranks 3rd nationwide and 1st in its city.
        DataOfLearningActivity a = overview("13800000001");
        until(() -> text(a, R.id.study_data_act_tv_nationwide_count).equals("3"));
        assertEquals("1", text(a, R.id.study_data_act_tv_local_count));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_study_content).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_study_time).getVisibility());

        // 60 个杭州的同学交了更多的卷: 地区第 61 名不再上榜, 全国第 63 名还在
        addStudents(60, "杭州市", 802, 803, 806);
        // Sixty full-marks students in the same city push the user to local rank 61, past the
        // top-50 cutoff, and to nationwide rank 3 + 60 = 63, still inside the top 100.
        DataOfLearningActivity again = reopen(a);
        until(() -> text(again, R.id.study_data_act_tv_nationwide_count).equals("63"));
        assertEquals("未上榜", text(again, R.id.study_data_act_tv_local_count));
        // 再有 40 个宁波的: 全国第 103 名
        addStudents(40, "宁波市", 802, 803, 806);
        // Forty more students elsewhere move the nationwide rank to 63 + 40 = 103, beyond 100, so
        // both counts read 未上榜.
        DataOfLearningActivity third = reopen(again);
        until(() -> text(third, R.id.study_data_act_tv_nationwide_count).equals("未上榜"));
        assertEquals("未上榜", text(third, R.id.study_data_act_tv_local_count));
    }

    @Test
    public void localRankingListsTheUsersOfACity_thePickerChangesTheCity_aNewCityPagesAgainAfterTheTop50() throws Exception {
        DataOfLearningActivity overview = overview("13800000001");
        until(() -> text(overview, R.id.study_data_act_tv_local_count).equals("1"));
        overview.findViewById(R.id.study_data_tv_local).performClick();
        StudyDataLocalRankActivity a = mRunner.waitFor(StudyDataLocalRankActivity.class, 5);
        // The header shows the user's own ranks. The list rows are compared through texts, whose
        // depth-first order gives rank, name and city per row.
        assertEquals("全国排名:3", text(a, R.id.tv_rank_in_country));
        assertEquals("地区排名:1", text(a, R.id.tv_rank_local));
        RecyclerView list = a.findViewById(R.id.local_rank_act_recyler);
        until(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("1", "小明", "杭州市", "2", "小刚", "杭州市", "3", "小红", "杭州市"), texts(list));
        // Each row's ring progress is read from its private mProgress field.
        assertEquals(Arrays.asList(40f, 40f, 20f), rings(list));

        pickCity(a, "江苏省", "南京市");
        until(() -> texts(list).contains("南京市"));
        // 没有名字的同学显示手机号
        assertEquals(Arrays.asList("1", "13700000002", "南京市", "2", "小强", "南京市"), texts(list));
        assertEquals(Arrays.asList(80f, 60f), rings(list));

        // 杭州翻到第 50 名就不再加载; 换到南京后又能往下翻
        addStudents(60, "杭州市", 802, 803, 806);
        addStudents(15, "南京市", 802, 803, 806);
        pickCity(a, "浙江省", "杭州市");
        until(() -> list.getAdapter().getItemCount() == 10);
        // Each swipe loads another page of 10: 20, 30, 40, then 51 items at the fifth step. No
        // further page is requested past that point.
        for (int rows = 20; rows <= 50; rows += 10) {
            int expected = rows == 50 ? 51 : rows;
            swipeUp(a);
            until(() -> list.getAdapter().getItemCount() == expected);
        }
        pickCity(a, "江苏省", "南京市");
        until(() -> list.getAdapter().getItemCount() == 10);
        swipeUp(a);
        // Nanjing pages again after the switch: 10 on the first load, then all 17 on the next
        // swipe, the seeded 2 plus 15.
        until(() -> list.getAdapter().getItemCount() == 17);

        pickCity(a, "北京市", "北京市");
        // Picking 北京市 ends with the no-network image shown and the list hidden.
        until(() -> a.findViewById(R.id.iv_no_network).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void nationwideRankingShowsTheTopListAndTheUsersOwnRow_aRetryAfterAnOfflineLoadMoreShowsItOnce() throws Exception {
        DataOfLearningActivity overview = overview("13800000001");
        until(() -> text(overview, R.id.study_data_act_tv_nationwide_count).equals("3"));
        overview.findViewById(R.id.study_data_tv_nationwide).performClick();
        StudyDataNationwideRankActivity a = mRunner.waitFor(StudyDataNationwideRankActivity.class, 5);
        assertEquals("全国排名:3", text(a, R.id.tv_rank_in_country));
        assertEquals("地区排名:1", text(a, R.id.tv_rank_local));
        RecyclerView list = a.findViewById(R.id.local_rank_act_recyler);
        // Six rows. The first three show the medal container rather than a rank number, so their
        // texts begin with the name.
        until(() -> list.getChildCount() == 6);
        // 前三名是奖牌, 其后是名次数字; 同进度时正确率高的, 再先交完的在前
        assertEquals(Arrays.asList("13700000002", "南京市", "小强", "南京市", "小明", "杭州市",
                "4", "小刚", "杭州市", "5", "小红", "杭州市", "6", "小芳", "苏州市"), texts(list));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.study_data_local_rank_item_liner).getVisibility());
        }
        assertEquals(Arrays.asList(80f, 60f, 40f, 40f, 20f, 20f), rings(list));

        // 上拉加载更多时断了网, 列表换成重试图; 网络恢复后点它
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after the simulated outage.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TwinklingRefreshLayout) a.findViewById(R.id.refresh_layout)).startLoadMore();
        // A load-more with no active network swaps the list for the retry image.
        until(() -> a.findViewById(R.id.iv_no_network).getVisibility() == View.VISIBLE);
        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.iv_no_network).performClick();
        until(() -> list.getVisibility() == View.VISIBLE);
        mRunner.run(0.5);
        // After the retry the list holds the same 6 rows in the same order, so the failed page was
        // not appended twice.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("13700000002", "南京市", "小强", "南京市", "小明", "杭州市",
                "4", "小刚", "杭州市", "5", "小红", "杭州市", "6", "小芳", "苏州市"), texts(list));
    }

    @Test
    public void studyContentAndTimeAreComputedFromTheStatisticsLog() throws Exception {
        DataOfLearningActivity overview = overview("13700000001");
        overview.findViewById(R.id.rl_study_content).performClick();
        StudyContentActivity content = mRunner.waitFor(StudyContentActivity.class, 5);
        RecyclerView rows = content.findViewById(R.id.recycler_view);
        // One row per study-content category, six in all.
        until(() -> rows.getChildCount() == 6);
        assertEquals(Arrays.asList("扫描知识点二维码", "0", "搜索知识点编码", "0", "观看学习视频", "2",
                "查看知识点例题", "1", "提交章节考试", "1", "完成课后闯关题", "1"), texts(rows));

        content.finish();
        mRunner.run(0.6);
        overview.findViewById(R.id.rl_study_time).performClick();
        StudyTimeActivity time = mRunner.waitFor(StudyTimeActivity.class, 5);
        // 视频 400+200+60+90 秒, 做题 100+300+200+1200+500 秒; 第一单元 2200 秒, 第二单元 260 秒
        until(() -> text(time, R.id.tv_time).equals("50m50s"));
        // The pie's private mValues holds the two totals in video, practice order.
        assertEquals("[750, 2300]", Arrays.toString((long[]) field(time.findViewById(R.id.pie_view), "mValues")));
        BarChart chart = time.findViewById(R.id.bar_chart);
        assertEquals(Arrays.asList(2200f, 260f), ys(chart.getData().getDataSetByIndex(0)));
        assertEquals(View.VISIBLE, time.findViewById(R.id.tv_chapter_label).getVisibility());
    }

    @Test
    public void scoresShowProgressAccuracyAndTheChapterChart() throws Exception {
        DataOfLearningActivity overview = overview("13800000001");
        overview.findViewById(R.id.rl_study_mark).performClick();
        StudyMarkActivity mark = mRunner.waitFor(StudyMarkActivity.class, 5);
        LineChart chart = mark.findViewById(R.id.mLineChar);
        // 进度, 正确率和图表来自三个请求, 回来的先后不定
        until(() -> chart.getData() != null && text(mark, R.id.accuracy_tv_accuracy).equals("75.0%")
                && text(mark, R.id.progress_tv_progress).equals("40.0%"));
        // 5 张练习/考试卷交了 2 张; 4 道作答的选择题对 3 道, 都在第一单元
        assertEquals("40.0%", text(mark, R.id.progress_tv_progress));
        assertEquals(40, ((ProgressBar) mark.findViewById(R.id.progress_pb)).getProgress());
        assertEquals(75, ((ProgressBar) mark.findViewById(R.id.accuracy_pb)).getProgress());
        assertEquals("数学", text(mark, R.id.progress_tv_subject));
        // Each chart entry is a SourceData that also carries its chapter title.
        assertEquals(Arrays.asList(75f, 0f), ys(chart.getData().getDataSetByIndex(0)));
        IDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals("第一单元 万以内的加法和减法", ((SourceData) set.getEntryForIndex(0)).getChapter());
        assertEquals("第二单元 测量", ((SourceData) set.getEntryForIndex(1)).getChapter());
    }

    @Test
    public void aUserWithNoScoresIsNotRanked() throws Exception {
        DataOfLearningActivity a = overview("13700000004");
        // With no submissions the user is unranked both nationally and locally.
        until(() -> text(a, R.id.study_data_act_tv_nationwide_count).equals("未上榜"));
        assertEquals("未上榜", text(a, R.id.study_data_act_tv_local_count));

        a.findViewById(R.id.rl_study_mark).performClick();
        StudyMarkActivity mark = mRunner.waitFor(StudyMarkActivity.class, 5);
        LineChart chart = mark.findViewById(R.id.mLineChar);
        until(() -> chart.getData() != null && text(mark, R.id.progress_tv_progress).equals("0.0%")
                && text(mark, R.id.accuracy_tv_accuracy).equals("0.0%"));
        assertEquals(Arrays.asList(0f, 0f), ys(chart.getData().getDataSetByIndex(0)));
    }

    @Test
    public void pastPaperTextbookHidesContentTimeAccuracyAndChart() throws Exception {
        JsonObject user = row("users", 1001);
        // Replaces user 1001's selection with textbookId 2 before logging in. The overview then
        // hides the content and time rows, and the scores screen hides its chart and accuracy
        // panels.
        user.add("selection", new JsonParser().parse("{\"textbookId\":2,\"gradeId\":3,\"subjectId\":1}"));
        DataOfLearningActivity a = overview("13800000001");
        assertEquals(View.GONE, a.findViewById(R.id.rl_study_content).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_study_time).getVisibility());
        until(() -> text(a, R.id.study_data_act_tv_nationwide_count).equals("未上榜"));

        a.findViewById(R.id.rl_study_mark).performClick();
        StudyMarkActivity mark = mRunner.waitFor(StudyMarkActivity.class, 5);
        until(() -> mark.findViewById(R.id.study_data_chat_liner).getVisibility() == View.INVISIBLE
                && mark.findViewById(R.id.study_data_ritht_liner).getVisibility() == View.INVISIBLE
                && text(mark, R.id.progress_tv_progress).equals("0.0%"));
    }

    @Test
    public void statisticsPostsOfTheScreensAreStoredAndFeedStudyContentAndTime() throws Exception {
        mMain = mRunner.loginAs("13800000001", "123456");
        // Captures the main screen's controller by reflection for backToMain, then stays over a
        // second so the home-page stay is at least 1.
        mMainScreen = front();
        mRunner.run(1.1);
        // 首页搜编码, 看一会儿结果, 返回
        ((TextView) mMain.findViewById(R.id.knowproints_fag_ed_search)).setText("Z3SX01");
        mMain.findViewById(R.id.knowproints_fag_iv_search).performClick();
        mRunner.waitFor(SearchResultActivity.class, 5);
        mRunner.run(1.1);
        backToMain();
        // 课程: 第一单元 -> 笔算加法 -> 例题, 看一会儿, 返回
        mRunner.tap("rb_course");
        mRunner.run(0.3);
        // The course tab's content is reached through its fragment's tag, because its RecyclerView
        // lives in the fragment's view.
        View tab = mMain.getSupportFragmentManager().findFragmentByTag(UICourseFragment.TAG).getView();
        RecyclerView chapters = tab.findViewById(R.id.recycler_view);
        until(() -> chapters.getChildCount() > 0);
        mRunner.run(1.1);
        chapters.getChildAt(0).performClick();
        MindMapActivity map = mRunner.waitFor(MindMapActivity.class, 5);
        ViewGroup tree = map.findViewById(R.id.mind_map_view);
        until(() -> node(tree, "笔算加法") != null);
        node(tree, "笔算加法").performClick();
        ChapterActivity menu = mRunner.waitFor(ChapterActivity.class, 5);
        GridView grid = menu.findViewById(R.id.chapter_gv);
        until(() -> grid.getChildCount() > 1);
        // Opens the grid's second entry, which leads to ExampleTopicActivity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        mRunner.waitFor(ExampleTopicActivity.class, 5);
        mRunner.run(1.1);
        // The screens under the example screen are finished before backToMain, so only the main
        // screen is left.
        menu.finish();
        map.finish();
        backToMain();
        // 我的 -> 学习记录 (点击统计), 返回
        mRunner.tap("rb_myuser");
        mRunner.run(0.5);
        mRunner.tap("rly_my_fragment_study_record");
        mRunner.waitFor(StudyRecordActivity.class, 5);
        backToMain();

        assertTrue(event("STAY_HOME_PAGE", "stayTime") >= 1);
        assertTrue(event("STAY_SEARCH_RESULT", "stayTime") >= 1);
        assertEquals("Z3SX01", last("STAY_SEARCH_RESULT").get("code").getAsString());
        assertTrue(event("STAY_CHAPTER", "stayTime") >= 1);
        // 例题页暂停时才发它的停留 (tiStay), 晚于章节页的 courseStay; 1001 的这种统计种子里已有两条
        for (int i = 0; i < 60 && (events("STAY_CHAPTER_DETAIL").size() < 4 || !last("STAY_CHAPTER_DETAIL").has("tiStay")); i++) {
            mRunner.run(0.1);
        }
        long ti = event("STAY_CHAPTER_DETAIL", "tiStay");
        assertTrue(ti >= 1);
        assertEquals(501, last("STAY_CHAPTER_DETAIL").get("courseId").getAsInt());
        // The latest PAPER_HAVE_DONE body for 1001 has no fields.
        assertEquals(0, last("PAPER_HAVE_DONE").size());

        // 学习数据: 搜索和看例题已计入学习内容, 看例题的时间计入学习时长
        mRunner.run(0.6);
        mRunner.tap("rly_my_fragment_study_data");
        DataOfLearningActivity overview = mRunner.waitFor(DataOfLearningActivity.class, 5);
        overview.findViewById(R.id.rl_study_content).performClick();
        StudyContentActivity content = mRunner.waitFor(StudyContentActivity.class, 5);
        RecyclerView rows = content.findViewById(R.id.recycler_view);
        until(() -> rows.getChildCount() == 6);
        List<String> shown = texts(rows);
        // The search and example visits made above are now counted on the study-content screen.
        assertEquals("1", shown.get(shown.indexOf("搜索知识点编码") + 1));
        assertEquals("2", shown.get(shown.indexOf("查看知识点例题") + 1));
        content.finish();
        mRunner.run(0.6);
        overview.findViewById(R.id.rl_study_time).performClick();
        StudyTimeActivity time = mRunner.waitFor(StudyTimeActivity.class, 5);
        // The expected total is the fixed 300 + 720 seconds plus the measured tiStay. For example,
        // ti = 2 gives 1022 s, shown as "17m2s".
        long total = 300 + 720 + ti;
        until(() -> text(time, R.id.tv_time).equals(total / 60 + "m" + total % 60 + "s"));
    }

    // ---------------------------------------------------------------- 小工具

    /** 登录, 在 "我的" 页点 学习数据 */
    private DataOfLearningActivity overview(String mobile) throws Exception {
        // Logs in, opens the "mine" tab, waits for it to settle, then clicks the study-data row.
        mMain = mRunner.loginAs(mobile, "123456");
        mRunner.tap("rb_myuser");
        mRunner.run(0.5);
        mMain.findViewById(R.id.rly_my_fragment_study_data).performClick();
        return mRunner.waitFor(DataOfLearningActivity.class, 5);
    }

    private ActivityController<?> front() throws Exception {
        // Reads AppRunner's private mFront controller, the screen the runner currently treats as
        // in front.
        Field f = AppRunner.class.getDeclaredField("mFront");
        f.setAccessible(true);
        return (ActivityController<?>) f.get(mRunner);
    }

    /** 用户按返回回到主界面: 前台的界面暂停并结束, 主界面回到前台 */
    private void backToMain() throws Exception {
        ActivityController<?> top = front();
        // Finishes the top screen and drives it through pause, stop and destroy. It then restarts
        // and resumes the saved main controller and stores it back into mFront so later taps
        // target the main screen. The final run lets pending posts from the closed screen go out.
        top.get().finish();
        top.pause().stop().destroy();
        mMainScreen.restart().resume();
        Field f = AppRunner.class.getDeclaredField("mFront");
        f.setAccessible(true);
        f.set(mRunner, mMainScreen);
        mRunner.run(0.6);
    }

    /** 返回 "我的" 页再进学习数据 */
    private DataOfLearningActivity reopen(DataOfLearningActivity a) throws Exception {
        // Waits over a second after finishing before reopening, so the click on the "mine" page is
        // taken and a new overview fetches fresh data.
        a.finish();
        mRunner.run(1.1);
        mMain.findViewById(R.id.rly_my_fragment_study_data).performClick();
        return mRunner.waitFor(DataOfLearningActivity.class, 5);
    }

    /** n 个持有三年级数学、在 city 交过这些卷 (全对) 的同学 */
    private void addStudents(int n, String city, long... paperIds) {
        // Bases ids on the current table size so separate calls don't reuse ids. For example, with
        // 5 rows the ids run 55000 to 55059; the next call sees 65 rows and starts at 115000.
        int base = mServer.table("users").size() * 1000;
        for (int i = 0; i < n; i++) {
            long id = 50000 + base + i;
            // Serialising and reparsing user 1002 yields a separate object, so setting id, mobile
            // and city on the copy leaves 1002's row as it was.
            JsonObject u = new JsonParser().parse(row("users", 1002).toString()).getAsJsonObject();
            u.addProperty("id", id);
            u.addProperty("mobile", "150" + id);
            u.getAsJsonObject("location").addProperty("localCity", city);
            mServer.table("users").add(u);
            JsonObject up = new JsonObject();
            up.addProperty("userId", id);
            // Every added student gets permission 101 over the fixed begin and end times.
            up.addProperty("permissionId", 101);
            up.addProperty("beginMs", 0L);
            up.addProperty("endMs", 1893456000000L);
            mServer.table("userPermissions").add(up);
            for (long paper : paperIds) {
                JsonObject sub = new JsonObject();
                // The submission id is id * 10 + paper. For example, student 55000 and paper 802
                // give 550802.
                sub.addProperty("id", id * 10 + paper);
                sub.addProperty("userId", id);
                sub.addProperty("paperId", paper);
                sub.addProperty("endMs", 1530000000000L);
                sub.add("answers", new JsonArray());
                mServer.table("submissions").add(sub);
            }
        }
    }

    /** 用户把列表滑到底, 再往上拉 */
    private void swipeUp(Activity a) throws Exception {
        // Waits, scrolls to the last item, then drags the refresh layout 300 px upward from its
        // centre with down, move and up events, as a finger pulling up at the end of the list.
        mRunner.run(0.6);
        RecyclerView list = a.findViewById(R.id.local_rank_act_recyler);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        mRunner.run(0.1);
        View layout = a.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** 选择城市: 用户在两列里点选省和市, 再点确定 */
    private void pickCity(Activity a, String province, String city) throws Exception {
        mRunner.run(0.6);
        // Clicks the change-city button on every poll until a dialog is showing, since a single
        // early click may not open it.
        until(() -> {
            a.findViewById(R.id.local_rank_act_tv_chang_city).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = new ArrayList<>();
        // The first ListView in tree order is the province column and the second is the city
        // column.
        collect(picker.getWindow().getDecorView(), columns, null);
        pick(columns.get(0), province);
        pick(columns.get(1), city);
        List<TextView> buttons = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), null, buttons);
        // Clicks each TextView labelled 确定. The picker must be closed afterwards.
        for (TextView b : buttons) {
            if (b.getText().toString().equals("确定")) b.performClick();
        }
        assertFalse(picker.isShowing());
    }

    private void pick(ListView column, String text) throws Exception {
        mRunner.run(0.1);
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            // Builds every row from the adapter, including rows not on screen, and clicks the
            // first whose text matches, using its index as both position and id. It throws if no
            // row matches.
            View row = column.getAdapter().getView(i, null, column);
            if (((TextView) row).getText().toString().equals(text)) {
                column.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("没有 " + text);
    }

    /**
     * Collects ListViews and/or TextViews depending on which list is non-null. It does not descend
     * into a ListView, so rows inside the columns are skipped.
     */
    private static void collect(View v, List<ListView> lists, List<TextView> textViews) {
        if (v instanceof ListView && lists != null) lists.add((ListView) v);
        if (v instanceof TextView && textViews != null) textViews.add((TextView) v);
        if (v instanceof ViewGroup && !(v instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), lists, textViews);
        }
    }

    /**
     * Returns the first direct child of the tree whose visible texts contain the title, or null.
     */
    private static View node(ViewGroup tree, String title) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            if (texts(tree.getChildAt(i)).contains(title)) return tree.getChildAt(i);
        }
        return null;
    }

    /** 服务器记下的 1001 的该统计, 按先后 */
    private List<JsonObject> events(String endpoint) {
        // Bodies of user 1001's events for that endpoint, in the order the statEvents table holds
        // them.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mServer.table("statEvents")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsLong() == 1001 && o.get("endpoint").getAsString().equals(endpoint)) out.add(o.getAsJsonObject("body"));
        }
        return out;
    }

    /** 其中最后一条 (统计是异步发出的: 等它到) */
    private JsonObject last(String endpoint) throws Exception {
        // Statistics are posted asynchronously, so this polls up to 60 steps for the first one
        // before failing.
        for (int i = 0; i < 60 && events(endpoint).isEmpty(); i++) mRunner.run(0.1);
        List<JsonObject> all = events(endpoint);
        assertFalse("没有 " + endpoint, all.isEmpty());
        return all.get(all.size() - 1);
    }

    private long event(String endpoint, String key) throws Exception {
        JsonObject body = last(endpoint);
        // Returns 0 when the latest body lacks the key.
        return body.has(key) ? body.get(key).getAsLong() : 0;
    }

    /**
     * Finds a row by its id field and fails with an AssertionError when none matches.
     */
    private JsonObject row(String table, long id) {
        for (JsonElement e : mServer.table(table)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + id);
    }

    /** 每行的进度环 */
    private static List<Float> rings(RecyclerView list) throws Exception {
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add((Float) field(list.getChildAt(i).findViewById(R.id.study_data_local_rank_item_progress), "mProgress"));
        }
        return out;
    }

    /**
     * Y values of a chart data set in entry order.
     */
    private static List<Float> ys(IDataSet set) {
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) out.add(set.getEntryForIndex(i).getY());
        return out;
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private void until(BooleanSupplier done) throws Exception {
        // Polls up to 60 steps of 0.1. The failure message names the front activity to show where
        // the flow stalled.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) mRunner.run(0.1);
        assertTrue("等待超时, 前台是 " + mRunner.front(), done.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Skips non-visible views with their whole subtree and TextViews with empty text. The rest
        // is gathered depth-first, which fixes the row-by-row order the list assertions compare.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
