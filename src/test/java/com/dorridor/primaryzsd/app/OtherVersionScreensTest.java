/*
 * Opens screens that no menu in the app leads to by launching each activity, or adding each
 * fragment, directly. It then drives them with clicks and checks what they show against the test
 * server. Each test gets a fresh AppRunner for login, taps, waiting and text collection. The
 * ZsdServer's tables hold the data the screens load, and the tests read back from them what the
 * screens saved. Helpers poll conditions with until, fetch RecyclerView or ListView rows, and read
 * a view's text or the resource its background was created from. Each test is one long user path,
 * so later steps rely on state left by earlier ones, such as the level held as current or the rows
 * already added to passResults.
 */
package com.dorridor.primaryzsd.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.activities.ExpandActivity;
import com.dorridor.primaryzsd.app.expand.activities.HasAnsweredActivity;
import com.dorridor.primaryzsd.app.expand.activities.LocalRankingActivity;
import com.dorridor.primaryzsd.app.expand.activities.NewShutActivity;
import com.dorridor.primaryzsd.app.expand.activities.NewShutNomalActivity;
import com.dorridor.primaryzsd.app.expand.activities.RankingActivity;
import com.dorridor.primaryzsd.app.expand.activities.ShutExpandAnswerActiviy;
import com.dorridor.primaryzsd.app.expand.activities.ToAnswerQuestionActivity;
import com.dorridor.primaryzsd.app.loginandregister.RedeemCodeActivity;
import com.dorridor.primaryzsd.app.loginandregister.RegisterActivity;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.app.main.activities.ProductOneChangeGradeActiviry;
import com.dorridor.primaryzsd.app.main.activities.ProductOneListActivity;
import com.dorridor.primaryzsd.app.main.activities.ProductScanActivity;
import com.dorridor.primaryzsd.app.main.activities.ProductTwoChangeGradeActiviry;
import com.dorridor.primaryzsd.app.main.activities.ProductTwoCourseActivity;
import com.dorridor.primaryzsd.app.main.activities.SearchResultActivity;
import com.dorridor.primaryzsd.app.main.activities.VideoPlayNewActivity;
import com.dorridor.primaryzsd.app.main.fragment.HomePageFragmentold;
import com.dorridor.primaryzsd.app.mine.StudyDataActivity;
import com.dorridor.primaryzsd.app.mine.fragment.CollectExerciseTopicFragment;
import com.dorridor.primaryzsd.lib.util.MD5Util;
import com.dorridor.primaryzsd.service.ZsdCoreService;
import com.dorridor.primaryzsd.widgets.dialog.ConfirmDialog;
import com.dorridor.primaryzsd.widgets.view.ExpandItemView;
import com.dorridor.primaryzsd.widgets.view.flowlayout.TagFlowLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 别的版本留下的、没有入口的页面: 直接打开时能开, 并显示后端替代服务的内容 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    /**
     * Shared test server from AppRunner.server(); assertions read its tables to check what the
     * screens sent and stored.
     */
    private ZsdServer mServer;
    private AppRunner mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
        // Built anew before each test, so every helper below works on a runner with no state from
        // an earlier test.
        mApp = new AppRunner();
    }

    /** 像应用启动页面那样启动 cls (带 extras), 等它来到前台 */
    private <T extends Activity> T start(Class<T> cls, Bundle extras) throws Exception {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity; mApp.app is used as that context here.
        Intent intent = new Intent(mApp.app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) intent.putExtras(extras);
        mApp.app.startActivity(intent);
        // Returns the instance once it is the foreground activity, or fails if that takes longer
        // than the 5 passed to waitFor.
        return mApp.waitFor(cls, 5);
    }

    private static Bundle extra(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /**
     * The deadline is 5000 ms of real clock time, not app time; each failed check advances the app
     * by run(0.05). On timeout the error names the foreground screen, so a wrong navigation shows
     * up in the message.
     */
    private void until(Callable<Boolean> cond) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !cond.call(); mApp.run(0.05)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("等待超时, 前台是 " + mApp.front());
        }
    }

    private void shows(Activity a, String text) throws Exception {
        // Succeeds only when text equals one whole entry in AppRunner.texts(a), not part of a
        // longer text.
        until(() -> AppRunner.texts(a).contains(text));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int background(View parent, int id) {
        // Robolectric's drawable shadow reports the resource id a drawable was created from, so
        // states are compared as R.mipmap ids rather than as images.
        return shadowOf(parent.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** 列表的第 position 行, 不在屏幕上时先滚到它 */
    private View row(Activity a, int recyclerId, int position) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(recyclerId);
        // Waits until the adapter exists and holds more than position items, because lists fill
        // only after a server reply.
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        // A null holder means the row is not laid out. Scrolling and then running 0.2 lets the
        // RecyclerView bind it before the second lookup, and the assertion fails if it still is
        // not there.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
            mApp.run(0.2);
        }
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("第 " + position + " 行没有显示", h);
        return h.itemView;
    }

    /** ListView 的第 position 行, 像列表显示它时一样绑定 */
    private static View item(Activity a, int listId, int position) {
        ListView lv = (ListView) a.findViewById(listId);
        // Passing null as convertView makes the adapter inflate and bind a fresh row that is not
        // attached to the list. Clicks on that row still run the listeners the adapter set on it.
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Keeps the rows whose userId matches, in the table's stored order, so get(7) later is the
     * eighth row stored for that user.
     */
    private List<JsonObject> rows(String table, long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mServer.table(table)) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /**
     * Returns the first users row whose mobile equals the argument, or null when no row matches.
     */
    private JsonObject user(String mobile) {
        for (JsonElement e : mServer.table("users")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void oldExpandScreens_projectListLevelGridAnswerScreensAndRankings() throws Exception {
        mApp.loginAs("13800000002", "654321");
        ProductOneListActivity list = start(ProductOneListActivity.class, extra("title", "项目一"));
        shows(list, "暑期闯关赛");
        assertTrue(AppRunner.texts(list).contains("项目一"));
        // Row 4 is bound on its own by item(), without scrolling the list.
        assertEquals("编程启蒙", text(item(list, R.id.lv_activity_list, 4), R.id.tv_activity_item));
        // 点 "新闯关" 的活动: 它被记下, 新版闯关地图打开
        item(list, R.id.lv_activity_list, 0).findViewById(R.id.liner_activity_item).performClick();
        mApp.waitFor(NewShutActivity.class, 5);
        // The click stores the chosen activity in the EmigratedManager singleton; 1201 is the id
        // of the activity in row 0.
        assertEquals(1201, EmigratedManager.getIns().getActivityItemBean().getActivity().getId());

        // 旧版关卡地图: 每行 12 关, 已闯 7 关, 开放 8 关, 其后上锁
        ExpandActivity grid = start(ExpandActivity.class, null);
        // The count is polled because the levels arrive from the server; 2 rows of 12 levels are
        // expected.
        until(() -> ((ListView) grid.findViewById(R.id.lv_expand)).getAdapter().getCount() == 2);
        ExpandItemView first = (ExpandItemView) item(grid, R.id.lv_expand, 0).findViewById(R.id.expand_view);
        // Indices are zero-based: 6, 7 and 8 are levels 7, 8 and 9, that is, the last level
        // passed, the open level and the first locked level.
        View level7 = first.getLevelItems().get(6), level8 = first.getLevelItems().get(7), level9 = first.getLevelItems().get(8);
        assertEquals("7", text(level7, R.id.tv));
        assertEquals(R.mipmap.home_icon_01, background(level7, R.id.rl_container));
        assertEquals(R.mipmap.expand_icon_bg, background(level8, R.id.rl_container));
        assertEquals(R.mipmap.expand_icon_lock, background(level9, R.id.rl_container));
        level9.performClick();
        assertEquals("该关卡暂未开放", ShadowToast.getTextOfLatestToast());

        // 系统日期变了: 一分钟后提示并重新取活动与关卡
        mApp.app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // idleFor moves the main looper's clock forward 61 seconds, so the work posted to run
        // after a minute runs now without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("日期发生了变化", ShadowToast.getTextOfLatestToast());

        // 第 8 关: 做题模式, 题目来自服务器, 交卷后由服务器判分
        level8.performClick();
        ShutExpandAnswerActiviy answer = mApp.waitFor(ShutExpandAnswerActiviy.class, 5);
        assertTrue(AppRunner.texts(answer).contains("第8关"));
        View q1 = row(answer, R.id.recycler_view, 0);
        assertEquals("考题1", text(q1, R.id.tv_position));
        // 7201..7206 的答案: B B A C B B; 全选 B
        for (int i = 0; i < 6; i++) row(answer, R.id.recycler_view, i).findViewById(R.id.item_starttext_answerB).performClick();
        mApp.tap("start_test_iv_commit");
        Dialog commit = ShadowDialog.getLatestDialog();
        commit.findViewById(R.id.start_test_dialog_commit).performClick();
        // The wait ends when user 1002 has 8 stored results; the new submission is the last of
        // them, at index 7.
        until(() -> rows("passResults", 1002).size() == 8);
        assertEquals(67, rows("passResults", 1002).get(7).get("allscore").getAsInt());
        // Marks appear only after the server reply, so the test waits until question 3's A, the
        // key, turns cg_right. B, the wrong pick, should then show cg_wrong.
        until(() -> background(row(answer, R.id.recycler_view, 2), R.id.item_starttext_answerA) == R.mipmap.cg_right);
        View q3 = row(answer, R.id.recycler_view, 2);
        assertEquals(R.mipmap.cg_right, background(q3, R.id.item_starttext_answerA));
        assertEquals(R.mipmap.cg_wrong, background(q3, R.id.item_starttext_answerB));
        answer.finish();

        // 旧版答题页 (当前关仍是第 8 关): 计时答题, 交卷显示得分
        ToAnswerQuestionActivity toAnswer = start(ToAnswerQuestionActivity.class, null);
        assertTrue(AppRunner.texts(toAnswer).contains("第8关"));
        // The key for questions 7201 to 7206, written as view id names and resolved to ids with
        // getIdentifier in the loop.
        String[] right = {"tv_B", "tv_B", "tv_A", "tv_C", "tv_B", "tv_B"};
        for (int i = 0; i < 6; i++) {
            row(toAnswer, R.id.recycler_view, i).findViewById(mApp.app.getResources().getIdentifier(right[i], "id", mApp.app.getPackageName())).performClick();
        }
        mApp.tap("btn_submit");
        // The ninth stored result, index 8, is this all-correct submission, so its score is 100.
        until(() -> rows("passResults", 1002).size() == 9);
        assertEquals(100, rows("passResults", 1002).get(8).get("allscore").getAsInt());
        // The score dialog appears only after the reply; waiting for a dialog that contains
        // tv_score keeps the test from reading an earlier dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_score) != null);
        // The text is read through the dialog's decor view because the score lives in the dialog's
        // window, not in the activity's.
        assertEquals("本次闯关得分100分", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_score));
        toAnswer.finish();

        // 已答回顾: 最近一次的答案全对
        HasAnsweredActivity answered = start(HasAnsweredActivity.class, null);
        View r3 = row(answered, R.id.recycler_view, 2);
        assertEquals("考题3", text(r3, R.id.tv_position));
        assertEquals(R.mipmap.cg_right, background(r3, R.id.tv_A));
        answered.finish();

        // 闯过的第 1 关: 看答案模式, 标出最近一次的对错 (第 3 题答案 A, 选了 D)
        mApp.run(0.5);
        // first is still the row view bound earlier by item(), and its level 1 item keeps the
        // listener the adapter set.
        first.getLevelItems().get(0).performClick();
        ShutExpandAnswerActiviy review = mApp.waitFor(ShutExpandAnswerActiviy.class, 5);
        assertTrue(AppRunner.texts(review).contains("第1关"));
        View r1q3 = row(review, R.id.recycler_view, 2);
        assertEquals(R.mipmap.cg_right, background(r1q3, R.id.item_starttext_answerA));
        // Question 3's key A is marked right and the stored pick D is marked wrong; the marks come
        // from the latest result for level 1.
        assertEquals(R.mipmap.cg_wrong, background(r1q3, R.id.item_starttext_answerD));
        review.finish();

        // 排行: 各关最好成绩之和; 小红 7 关 357 + 100 = 457 排第一
        RankingActivity ranking = start(RankingActivity.class, null);
        shows(ranking, "全国排名: 1");
        assertTrue(AppRunner.texts(ranking).contains("本地排名: 1"));
        View top = row(ranking, R.id.recycler_view, 0);
        assertEquals("小红", text(top, R.id.rank_item_tv_name));
        // The name and the score sum come from one row view, so they belong to the same ranked
        // entry.
        assertEquals("457", text(top, R.id.rank_item_tv_rank));
        assertEquals("小刚", text(row(ranking, R.id.recycler_view, 1), R.id.rank_item_tv_name));
        mApp.tap("rank_act_tv_local_rank");
        LocalRankingActivity local = mApp.waitFor(LocalRankingActivity.class, 5);
        shows(local, "本地排名: 1");
        RecyclerView localList = (RecyclerView) local.findViewById(R.id.local_rank_act_recyler);
        // The local list holds one entry, and its address is checked on the bound row.
        assertEquals(1, localList.getAdapter().getItemCount());
        assertEquals("杭州市", text(row(local, R.id.local_rank_act_recyler, 0), R.id.local_rank_item_tv_address));
    }

    @Test
    public void otherVersionMainScreens_gradeTagsCoursesSearchHomeVideoAndPlaceholder() throws Exception {
        // loginAs returns the MainActivity, which hosts the fragments the tests add.
        MainActivity main = mApp.loginAs("13800000001", "123456");

        // 旧版首页 (放进主界面): 显示用户所在城市, 按题号搜题
        HomePageFragmentold home = new HomePageFragmentold();
        // commitNow attaches the fragment synchronously, so home.getView() is already non-null on
        // the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, home, HomePageFragmentold.TAG).commitNow();
        assertEquals("杭州市", text(home.getView(), R.id.knowproints_fag_tv_city));
        ((TextView) home.getView().findViewById(R.id.knowproints_fag_ed_search)).setText("NOSUCH");
        home.getView().findViewById(R.id.knowproints_fag_iv_search).performClick();
        // The empty search is reported only by a toast, so the test polls for it.
        until(() -> "没有搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        mApp.run(0.5);
        ((TextView) home.getView().findViewById(R.id.knowproints_fag_ed_search)).setText("H3SX01");
        home.getView().findViewById(R.id.knowproints_fag_iv_search).performClick();
        mApp.waitFor(SearchResultActivity.class, 5);

        // 项目一切换年级: 教材/年级/学科标签来自服务器, 确认后保存并打开项目一的活动列表
        ProductOneChangeGradeActiviry one = start(ProductOneChangeGradeActiviry.class, extra("title", "项目一"));
        shows(one, "真题卷");
        List<String> tags = AppRunner.texts(one);
        assertTrue(tags.toString(), tags.containsAll(Arrays.asList("人教版", "三年级", "四年级", "数学", "语文")));
        // 四年级 (103) 没有权限: 确认只弹出兑换提示
        ((TagFlowLayout) one.findViewById(R.id.flow_layout_grade)).getChildAt(1).performClick();
        // Confirming the grade without permission opens a ConfirmDialog instead of saving.
        one.findViewById(R.id.btn_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().dismiss();
        ((TagFlowLayout) one.findViewById(R.id.flow_layout_grade)).getChildAt(0).performClick();
        mApp.run(0.6);
        one.findViewById(R.id.btn_confirm).performClick();
        ProductOneListActivity oneList = mApp.waitFor(ProductOneListActivity.class, 5);
        // After opening the list, the picker finishes itself.
        assertTrue(one.isFinishing());
        shows(oneList, "暑期闯关赛");
        assertTrue(AppRunner.texts(oneList).contains("项目一"));

        // 项目二课程页: 当前学科的章节; 从它的年级栏切到真题卷, 列出套卷
        ProductTwoCourseActivity two = start(ProductTwoCourseActivity.class, null);
        assertEquals("三年级数学", ((TextView) two.findViewById(R.id.tv_title)).getText().toString());
        // Chapter names are read from the left cell of row 0 and the right cell of row 1.
        assertEquals("第一单元 万以内的加法和减法", text(row(two, R.id.recycler_view, 0), R.id.tv_course_name_left));
        assertEquals("第二单元 测量", text(row(two, R.id.recycler_view, 1), R.id.tv_course_name_right));
        two.findViewById(R.id.ll_change_grade_container).performClick();
        ProductTwoChangeGradeActiviry change = mApp.waitFor(ProductTwoChangeGradeActiviry.class, 5);
        shows(change, "真题卷");
        ((TagFlowLayout) change.findViewById(R.id.flow_layout_textbook)).getChildAt(1).performClick();
        change.findViewById(R.id.btn_confirm).performClick();
        ProductTwoCourseActivity papers = mApp.waitFor(ProductTwoCourseActivity.class, 5);
        // The course screen reopens with the new title; it is polled because the title is set
        // after a server reply.
        until(() -> "三年级数学真题".equals(((TextView) papers.findViewById(R.id.tv_title)).getText().toString()));
        View paper = row(papers, R.id.recycler_view, 0);
        assertTrue(text(paper, R.id.tv_difficult_type).startsWith("难度:"));
        // The saved choice lives in the selection object of the user's row on the server.
        assertEquals(2, user("13800000001").getAsJsonObject("selection").get("textbookId").getAsInt());

        // 扫码搜题页: 按题号搜到题目, 打开搜索结果
        ProductScanActivity scan = start(ProductScanActivity.class, null);
        ((TextView) scan.findViewById(R.id.knowproints_fag_ed_search)).setText("H3SX01");
        scan.findViewById(R.id.knowproints_fag_iv_search).performClick();
        SearchResultActivity found = mApp.waitFor(SearchResultActivity.class, 5);
        // The search returns ten results for H3SX01, the same code the home fragment searched.
        until(() -> ((RecyclerView) found.findViewById(R.id.search_result_recycler)).getAdapter().getItemCount() == 10);

        // 扫码看视频: 二维码里的 key 换成服务器给的视频地址并播放
        String video = "http://127.0.0.1:" + mServer.port() + "/static/video/qr-501-001.mp4";
        // Robolectric's MediaPlayer shadow needs media info for each data source it plays. This
        // registers the server URL with a 60000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mApp.app, Uri.parse(video)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The extra is built from the Base64 of the key: its last 8 characters go in front of the
        // rest, and an X is appended.
        String key = java.util.Base64.getEncoder().encodeToString("qr-501-001".getBytes());
        VideoPlayNewActivity player = start(VideoPlayNewActivity.class,
                extra("url", "http://video-host.example/qr?" + key.substring(key.length() - 8) + key.substring(0, key.length() - 8) + "X"));
        // The start button reading 暂停 shows that the player is in its playing state.
        until(() -> "暂停".equals(text(player.getWindow().getDecorView(), R.id.start)));
        assertFalse(player.isFinishing());

        // 只有布局的闯关占位页
        assertTrue(AppRunner.texts(start(NewShutNomalActivity.class, null)).contains("敬请期待"));
    }

    @Test
    public void registerStudyDataCollectedExercisesAndCoreService() throws Exception {
        // 旧版注册页: 发短信验证码, 用它注册并登录, 没兑换过的新用户去兑换
        RegisterActivity register = start(RegisterActivity.class, null);
        ((TextView) register.findViewById(R.id.et_phone)).setText("13700000009");
        register.findViewById(R.id.tv_get_code).performClick();
        until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The button counts down once the code is sent; 60 or 59 is accepted because the clock may
        // already have ticked once.
        until(() -> text(register.getWindow().getDecorView(), R.id.tv_get_code).matches("(60|59)s"));
        // The first row of smsCodes is this request; its code is typed into the form below.
        JsonObject sms = mServer.table("smsCodes").get(0).getAsJsonObject();
        assertEquals("13700000009", sms.get("mobile").getAsString());
        ((TextView) register.findViewById(R.id.et_verification_code)).setText(sms.get("code").getAsString());
        ((TextView) register.findViewById(R.id.et_password)).setText("abcd1234");
        shadowOf(mApp.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        register.findViewById(R.id.btn_register).performClick();
        mApp.waitFor(RedeemCodeActivity.class, 5);
        // The server holds the lowercase MD5 of the password, computed here with the app's own
        // MD5Util for comparison.
        assertEquals(MD5Util.encodetoLowercase("abcd1234"), user("13700000009").get("passwdMd5").getAsString());

        // 第三个收藏页 "收藏的习题" (放进主界面): 按章列出收藏的习题
        MainActivity main = mApp.loginAs("13600000001", "123456");
        CollectExerciseTopicFragment collect = new CollectExerciseTopicFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, collect).commitNow();
        // One child means one chapter row is bound: the chapter that holds this user's collected
        // exercise.
        until(() -> ((RecyclerView) collect.getView().findViewById(R.id.collect_topic_fragment_rlv)).getChildCount() == 1);
        View chapter = ((RecyclerView) collect.getView().findViewById(R.id.collect_topic_fragment_rlv)).getChildAt(0);
        assertEquals("第二单元 测量", text(chapter, R.id.item_expand_complete_Topic_tv_chapter_name));

        // 旧版学习数据: 排名, 学习进度, 正确率, 各章正确率曲线
        StudyDataActivity data = start(StudyDataActivity.class, null);
        View screen = data.getWindow().getDecorView();
        // Waits until the local rank has left its -- placeholder and both percentages have left
        // 0%, because all three are filled from the server.
        until(() -> !"--".equals(text(screen, R.id.study_data_act_tv_local_count)) && !"0%".equals(text(screen, R.id.accuracy_tv_accuracy))
                && !"0%".equals(text(screen, R.id.progress_tv_progress)));
        assertTrue(text(screen, R.id.study_data_act_tv_nationwide_count).matches("\\d+"));
        // 服务器按交过的卷算出: 做过的卷占比, 答对的题占比
        assertEquals("40.0%", text(screen, R.id.progress_tv_progress));
        assertEquals("75.0%", text(screen, R.id.accuracy_tv_accuracy));
        LineChart chart = (LineChart) data.findViewById(R.id.mLineChar);
        until(() -> chart.getData() != null);
        // The chart holds two entries.
        assertEquals(2, chart.getData().getEntryCount());

        // 核心服务: 只能启动, 不能绑定
        ServiceController<ZsdCoreService> service = Robolectric.buildService(ZsdCoreService.class).create().startCommand(0, 1);
        assertNull(service.get().onBind(new Intent(mApp.app, ZsdCoreService.class)));
        // resolveService finds the service only when the manifest declares it, so start intents
        // can reach it.
        assertNotNull(mApp.app.getPackageManager().resolveService(new Intent(mApp.app, ZsdCoreService.class), 0));
        // destroy takes the service through onDestroy before the test ends.
        service.destroy();
    }
}
