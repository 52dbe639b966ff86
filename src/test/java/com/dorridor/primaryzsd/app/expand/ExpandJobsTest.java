/*
 * Robolectric tests of the expand tab log in through AppRunner, click activity cards, and follow
 * the pass map, quizzes, timed tests, reports, ranking, course videos and share board, while
 * reading the stub ZsdServer's JSON tables back. Asynchronous UI work is awaited with until, a
 * wall-clock bounded poll. filled waits for a view to get content, and row scrolls a RecyclerView
 * until a holder is bound. card builds activity-list rows straight from the adapter, so cards off
 * screen can be clicked, and image and background compare drawables by the resource id they were
 * inflated from. Dialogs and toasts are read through Robolectric's shadows; two tests stop the
 * server or remove data to check that the progress dialog is closed.
 */
package com.dorridor.primaryzsd.app.expand;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.activities.AnSwerOverActivity;
import com.dorridor.primaryzsd.app.expand.activities.ExpandTestActivity;
import com.dorridor.primaryzsd.app.expand.activities.IntegralRankingActivity;
import com.dorridor.primaryzsd.app.expand.activities.NewShutActivity;
import com.dorridor.primaryzsd.app.expand.activities.NewShutRestultActivity;
import com.dorridor.primaryzsd.app.expand.activities.NewShutStartTestActivity;
import com.dorridor.primaryzsd.app.expand.activities.NewShutTestActivity;
import com.dorridor.primaryzsd.app.expand.activities.ShutReportActivity;
import com.dorridor.primaryzsd.app.expand.activities.StartTestExpandActivity;
import com.dorridor.primaryzsd.app.expand.activities.SubmitResultActivity;
import com.dorridor.primaryzsd.app.expand.activities.TestPaperListActivity;
import com.dorridor.primaryzsd.app.expand.activities.UnmannedPlaneCourseActicity;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.widgets.dialog.CheckoutDialog;
import com.dorridor.primaryzsd.widgets.dialog.WifiTipDialog;
import com.dorridor.primaryzsd.widgets.dialog.ZsdProgressDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpandJobsTest {

    /**
     * Each test gets the server from AppRunner.server() and can edit its tables or stop it before
     * acting.
     */
    private ZsdServer mServer;
    private AppRunner mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
        mApp = new AppRunner();
    }

    /** 让消息循环跑到 cond 成立, 至多 5 秒 */
    private void until(Callable<Boolean> cond) throws Exception {
        // Advances the app 0.05 s per pass until cond holds; the 5 s deadline is measured in wall
        // time, and the failure message names the activity in front.
        for (long end = System.currentTimeMillis() + 5000; !cond.call(); mApp.run(0.05)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("等待超时, 前台是 " + mApp.front());
        }
    }

    /** 跑到 a 上 id 的视图有了内容: 文字或列表行 */
    private void filled(Activity a, int id) throws Exception {
        until(() -> {
            View v = a.findViewById(id);
            // Text views count once they hold text and RecyclerViews once a child is laid out; any
            // other view is cast to AdapterView and needs items, while a missing view keeps the
            // wait going.
            return v instanceof TextView ? ((TextView) v).length() > 0 : v instanceof RecyclerView
                    ? ((RecyclerView) v).getChildCount() > 0 : v != null && ((AdapterView<?>) v).getCount() > 0;
        });
    }

    private MainActivity expandTab(String mobile, String password) throws Exception {
        MainActivity main = mApp.loginAs(mobile, password);
        mApp.tap("rb_expand");
        // The activity list is filled asynchronously, so card can only find rows after this
        // returns.
        filled(main, R.id.lv_activity_list);
        return main;
    }

    /** 活动列表里标题为 title 的卡片, 像列表显示它时一样绑定 */
    private static View card(MainActivity main, String title) {
        ListView lv = (ListView) main.findViewById(R.id.lv_activity_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // A fresh row from getView is bound the way the list binds it, so cards not on screen
            // can still be found and clicked; the returned view is not attached to the list.
            View row = lv.getAdapter().getView(i, null, lv);
            if (title.equals(text(row, R.id.tv_activity_item))) {
                // The clickable container inside the row is returned, not the row itself, because
                // the card's click listener sits on that container.
                return row.findViewById(R.id.liner_activity_item);
            }
        }
        throw new AssertionError("没有活动 " + title);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches the whole window through the decor view.
        return text(a.getWindow().getDecorView(), id);
    }

    /** 列表的第 position 行, 不在屏幕上时先滚到它 */
    private View row(Activity a, int recyclerId, int position) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(recyclerId);
        // No holder means the position is not laid out; scrolling and running 0.2 s lets the
        // RecyclerView bind it.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
            mApp.run(0.2);
        }
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("第 " + position + " 行没有显示", h);
        return h.itemView;
    }

    private static int image(View parent, int id) {
        // Robolectric records the resource a drawable was loaded from, so the tests can compare it
        // with R.mipmap ids rather than bitmaps.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(View parent, int id) {
        return shadowOf(parent.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private NewShutActivity passMap(String mobile, String password) throws Exception {
        MainActivity main = expandTab(mobile, password);
        card(main, "暑期闯关赛").performClick();
        NewShutActivity map = mApp.waitFor(NewShutActivity.class, 5);
        filled(map, R.id.recylerview);
        return map;
    }

    /**
     * Collects every row of a server table whose userId matches, in table order.
     */
    private List<JsonObject> rows(String table, long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mServer.table(table)) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** 交卷确认框里点 "提交" */
    private void confirmCommit() {
        // The commit confirmation must be the latest dialog and still showing before its submit
        // button is pressed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.start_test_dialog_commit).performClick();
    }

    @Test
    public void activityCards_noPermissionAndNotBegunStayClosed_theOthersOpenTheirScreens() throws Exception {
        MainActivity main = expandTab("13800000001", "123456");
        assertTrue(AppRunner.texts(main).contains("暑期闯关赛"));
        card(main, "四年级奥数竞赛").performClick();
        // The no-permission card only shows a toast; no screen opens.
        assertEquals("您没有访问该活动的权限", ShadowToast.getTextOfLatestToast());
        card(main, "编程启蒙").performClick();
        assertEquals("活动还未开始，敬请期待", ShadowToast.getTextOfLatestToast());
        // Running half a second afterwards proves that neither closed card started an activity.
        mApp.run(0.5);
        assertTrue(mApp.front() instanceof MainActivity);

        card(main, "暑期闯关赛").performClick();
        assertTrue(AppRunner.texts(mApp.waitFor(NewShutActivity.class, 5)).contains("新闯关"));
        card(main, "极简学堂").performClick();
        assertTrue(AppRunner.texts(mApp.waitFor(UnmannedPlaneCourseActicity.class, 5)).contains("极简学堂"));
    }

    @Test
    public void shareBoard_reportsTheOutcomeToTheListener() throws Exception {
        MainActivity main = expandTab("13800000001", "123456");
        mApp.tap("iv_share");
        // Item 0 is chosen while no handling app is registered, and the listener then reports a
        // failure toast naming the platform.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        until(() -> "分享失败啦WEIXIN".equals(ShadowToast.getTextOfLatestToast()));

        // 装了 QQ 时, 分享交给 QQ, 它回来的结果经 MainActivity 报给监听器
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.ShareActivity";
        shadowOf(mApp.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").setPackage("com.tencent.mobileqq"), qq);
        mApp.tap("iv_share");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The share is handed to QQ as an ACTION_SEND intent that carries the share board's title
        // text.
        Intent sent = shadowOf(mApp.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("来自分享面板标题"));
        // Feeding RESULT_OK back to MainActivity's onActivityResult is what routes the outcome to
        // the listener.
        shadowOf(main).receiveResult(sent, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功啦QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passMap_showsStoredScores_andJumpsToMyPosition_aShortPageShowsNoPassOfTheRowItReuses() throws Exception {
        // User 1002 already has stored scores, so the map shows points and stars.
        NewShutActivity map = passMap("13800000002", "654321");
        View page0 = row(map, R.id.recylerview, 0);
        assertEquals("第1关", text(page0, R.id.tv_six_bottom));
        assertEquals("67分", text(page0, R.id.tv_six_source));
        assertEquals(R.mipmap.star_yellow, image(page0, R.id.iv_star_six));
        assertEquals("大测试", text(page0, R.id.tv_three_bottom));
        assertEquals("40分", text(page0, R.id.tv_three_source));

        // 已闯到第 7 关, 它在第二页: "定位" 载入那一页, 放在最上面
        mApp.tap("tv_shut_locastion");
        until(() -> ((RecyclerView) map.findViewById(R.id.recylerview)).getAdapter().getItemCount() == 2);
        View page1 = row(map, R.id.recylerview, 0);
        assertEquals("第7关", text(page1, R.id.tv_six_bottom));
        assertEquals("50分", text(page1, R.id.tv_six_source));
        assertEquals("终极测试", text(page1, R.id.tv_five_bottom));
        assertEquals(R.mipmap.hui_star, image(page1, R.id.iv_star_five));
        // The newly loaded page is put first, so the first page moves to position 1.
        assertEquals("第1关", text(row(map, R.id.recylerview, 1), R.id.tv_six_bottom));
        // 第二页只有第 7、8 关: 其余四格是空的, 点了也不进关, 哪怕这一行刚才显示的是第一页
        assertEquals("", text(page1, R.id.tv_four_bottom));
        assertEquals("", text(page1, R.id.tv_three_source));
        // A click on an empty slot must not open a quiz, so MainActivity's child NewShutActivity
        // stays in front.
        page1.findViewById(R.id.relayout_four).performClick();
        mApp.run(0.5);
        assertTrue(mApp.front() instanceof NewShutActivity);
    }

    @Test
    public void passQuiz_nextPassLockedUntilPlayed_commitIsScoredByTheServerAndUnlocksIt() throws Exception {
        // User 1001 has played nothing, so only the first pass is open.
        NewShutActivity map = passMap("13800000001", "123456");
        View page0 = row(map, R.id.recylerview, 0);
        assertEquals(R.mipmap.hui_star, image(page0, R.id.iv_star_five));
        page0.findViewById(R.id.relayout_five).performClick();
        mApp.run(0.5);
        assertTrue(mApp.front() instanceof NewShutActivity);
        // Opening pass two before pass one only shows this toast.
        assertEquals("请按照顺序闯关", ShadowToast.getTextOfLatestToast());

        page0.findViewById(R.id.relayout_six).performClick();
        NewShutTestActivity quiz = mApp.waitFor(NewShutTestActivity.class, 5);
        filled(quiz, R.id.start_test_recler);
        // 7201 答案 B, 7202 答案 B, 7203 答案 A: 选 B B C
        row(quiz, R.id.start_test_recler, 0).findViewById(R.id.item_starttext_answerB).performClick();
        row(quiz, R.id.start_test_recler, 1).findViewById(R.id.item_starttext_answerB).performClick();
        row(quiz, R.id.start_test_recler, 2).findViewById(R.id.item_starttext_answerC).performClick();
        mApp.tap("start_test_iv_commit");
        confirmCommit();
        NewShutRestultActivity result = mApp.waitFor(NewShutRestultActivity.class, 5);
        filled(result, R.id.tv_right);
        assertEquals("67", text(result, R.id.tv_score));
        assertEquals("共3道题,答对2道题", text(result, R.id.tv_right));
        // The commit stores exactly one result row for user 1001 with the score the server
        // computed.
        List<JsonObject> stored = rows("passResults", 1001);
        assertEquals(1, stored.size());
        assertEquals(67, stored.get(0).get("allscore").getAsInt());

        mApp.tap("choose_test_iv_back");
        NewShutActivity again = mApp.waitFor(NewShutActivity.class, 5);
        filled(again, R.id.recylerview);
        View page = row(again, R.id.recylerview, 0);
        assertEquals("67分", text(page, R.id.tv_six_source));
        // The star stays grey, but the pass is unlocked: clicking it now opens pass 2 instead of
        // the order toast.
        assertEquals(R.mipmap.hui_star, image(page, R.id.iv_star_five));
        page.findViewById(R.id.relayout_five).performClick();
        assertTrue(AppRunner.texts(mApp.waitFor(NewShutTestActivity.class, 5)).contains("第2关"));
    }

    @Test
    public void bigTestPass_timesOutAndSubmitsWhatWasAnswered() throws Exception {
        NewShutActivity map = passMap("13800000002", "654321");
        mApp.tap("tv_shut_locastion");
        until(() -> ((RecyclerView) map.findViewById(R.id.recylerview)).getAdapter().getItemCount() == 2);
        // On the loaded page, the five slot holds the final test, which opens an intro screen
        // instead of the quiz.
        row(map, R.id.recylerview, 0).findViewById(R.id.relayout_five).performClick();
        NewShutStartTestActivity start = mApp.waitFor(NewShutStartTestActivity.class, 5);
        filled(start, R.id.test_tv_rule);
        assertEquals("本试卷共有6道小题,限时1分钟", text(start, R.id.test_tv_rule));
        mApp.tap("test_tv_start_test");
        NewShutTestActivity test = mApp.waitFor(NewShutTestActivity.class, 5);
        filled(test, R.id.start_test_recler);
        // 第一题 (7201, 答案 B) 答对, 其余不答, 时间到自动交卷
        row(test, R.id.start_test_recler, 0).findViewById(R.id.item_starttext_answerB).performClick();
        // Just after start, the one-minute timer reads 1:00 or has ticked into the fifties.
        assertTrue(text(test, R.id.start_test_act_tv_limit_time).matches("1:00|0:5\\d"));
        // 切到后台再回来, 倒计时接着走
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(test);
        in.callActivityOnStop(test);
        in.callActivityOnRestart(test);
        in.callActivityOnStart(test);
        in.callActivityOnResume(test);
        // Moving the main looper's clock 61 s passes the 60 s limit, so the timer fires and
        // submits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("考试时间到", ShadowToast.getTextOfLatestToast());
        NewShutRestultActivity result = mApp.waitFor(NewShutRestultActivity.class, 5);
        filled(result, R.id.tv_right);
        // One of six answers is correct, and the server scores that as 17.
        assertEquals("17", text(result, R.id.tv_score));
        assertEquals("共6道题,答对1道题", text(result, R.id.tv_right));
        // The timed-out submission is stored, leaving user 1002 with eight rows in passResults.
        assertEquals(8, rows("passResults", 1002).size());
    }

    @Test
    public void passResult_review_report_andIntegralRanking() throws Exception {
        NewShutActivity map = passMap("13800000002", "654321");
        // Pass one was already played by user 1002, so its slot opens the result screen directly.
        row(map, R.id.recylerview, 0).findViewById(R.id.relayout_six).performClick();
        NewShutRestultActivity result = mApp.waitFor(NewShutRestultActivity.class, 5);
        filled(result, R.id.tv_right);
        assertEquals("67", text(result, R.id.tv_score));
        assertEquals("共3道题,答对2道题", text(result, R.id.tv_right));

        // 答案回顾: 第三题 (答案 A) 选了 D, 标出对错
        mApp.tap("tv_answer");
        NewShutTestActivity review = mApp.waitFor(NewShutTestActivity.class, 5);
        filled(review, R.id.start_test_recler);
        View third = row(review, R.id.start_test_recler, 2);
        assertEquals(R.mipmap.cg_right, background(third, R.id.item_starttext_answerA));
        assertEquals(R.mipmap.cg_wrong, background(third, R.id.item_starttext_answerD));

        // The result activity is still alive behind the review, so its report button is clicked
        // through the earlier reference.
        result.findViewById(R.id.tv_report).performClick();
        ShutReportActivity report = mApp.waitFor(ShutReportActivity.class, 5);
        filled(report, R.id.tv_count);
        List<String> texts = AppRunner.texts(report);
        assertTrue(texts.toString(), texts.contains("本关共有3人完成答题"));
        assertTrue(texts.contains("1分40秒"));
        // Percentages come from the server's three completions, and two of three shows as 66%.
        assertTrue(texts.contains("第1题 66%"));
        assertTrue(texts.contains("第2题 100%"));

        // The map is still in the back stack, so its ranking button is clicked directly.
        map.findViewById(R.id.expand_fargment_tv_lookRanking).performClick();
        IntegralRankingActivity ranking = mApp.waitFor(IntegralRankingActivity.class, 5);
        // Both rank lines load separately, so the wait holds out for both.
        until(() -> AppRunner.texts(ranking).contains("您当前的排名:2") && AppRunner.texts(ranking).contains("您当前的排名:1"));
        texts = AppRunner.texts(ranking);
        assertTrue(texts.toString(), texts.contains("您当前的积分: 357"));
        assertTrue(texts.contains("您当前的排名:1"));
        assertTrue(texts.contains("您当前的排名:2"));
        // Order in the texts list stands for order on screen: the top player with 400 points comes
        // before the user's 357, and 357 comes before the 67-point entry.
        assertTrue(texts.indexOf("小刚") < texts.indexOf("400分"));
        assertTrue(texts.indexOf("400分") < texts.lastIndexOf("357分"));
        assertTrue(texts.lastIndexOf("357分") < texts.indexOf("67分"));
    }

    @Test
    public void courseVideos_freeOnePlays_lockedOneNeedsTheRightCheckCode() throws Exception {
        MainActivity main = expandTab("13800000001", "123456");
        card(main, "无人机公益课").performClick();
        UnmannedPlaneCourseActicity course = mApp.waitFor(UnmannedPlaneCourseActicity.class, 5);
        filled(course, R.id.unmaned_plan_act_gv);
        assertTrue(AppRunner.texts(course).contains("第2课 起飞与降落"));
        // Video URLs point at the stub server's static folder on its dynamic port.
        String base = "http://127.0.0.1:" + mServer.port() + "/static/";
        // Robolectric's retriever has no real media, so durations of 60000 ms and 90000 ms are
        // registered per URL; the different v query keeps the two lessons apart, and the player
        // shows them as 01:00 and 01:30.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(base + "video/qr-501-001.mp4?v=uav1"),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(base + "video/qr-501-001.mp4?v=uav2"),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");

        clickVideo(course, 0);
        ExoPlayerActivity player = mApp.waitFor(ExoPlayerActivity.class, 5);
        acceptMobileData();
        ExoPlayerActivity first = player;
        // The free first lesson plays without a code, which shows as its 01:00 total.
        until(() -> text(first, R.id.widget_exo_time).endsWith("/ 01:00"));

        clickVideo(course, 1);
        player = mApp.waitFor(ExoPlayerActivity.class, 5);
        acceptMobileData();
        // The locked lesson shows a check-code dialog before playing.
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof CheckoutDialog);
        ((EditText) check.findViewById(R.id.et)).setText("1234");
        check.findViewById(R.id.tv_confirm).performClick();
        // A wrong code gets the server's no-data message and leaves the dialog open.
        until(() -> "未查到相关数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(check.isShowing());
        ((EditText) check.findViewById(R.id.et)).setText("8888");
        check.findViewById(R.id.tv_confirm).performClick();
        ExoPlayerActivity second = player;
        // The right code starts playback at the 01:30 total and closes the dialog.
        until(() -> text(second, R.id.widget_exo_time).endsWith("/ 01:30"));
        assertFalse(check.isShowing());
    }

    private static void clickVideo(Activity course, int position) {
        AdapterView<?> gv = (AdapterView<?>) course.findViewById(R.id.unmaned_plan_act_gv);
        // A freshly built item view is passed, with position doubling as the item id, just as the
        // grid would do for a tap.
        gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
    }

    /** 不在 Wi-Fi 下时先问是否用流量播放 (本进程只问一次) */
    private static void acceptMobileData() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a Wi-Fi tip that is still showing is confirmed, so calls made after the question
        // was answered do nothing.
        if (d instanceof WifiTipDialog && d.isShowing()) {
            d.findViewById(R.id.tv_confirm).performClick();
        }
    }

    @Test
    public void activityTestPaper_answerSubmit_scoreAndAnswers() throws Exception {
        MainActivity main = expandTab("13800000001", "123456");
        card(main, "极简学堂").performClick();
        mApp.waitFor(UnmannedPlaneCourseActicity.class, 5);
        mApp.tap("iv_start_test");
        TestPaperListActivity list = mApp.waitFor(TestPaperListActivity.class, 5);
        filled(list, R.id.choose_test_recyler);
        View paper = row(list, R.id.choose_test_recyler, 0);
        assertEquals("考试", text(paper, R.id.choose_test_tv_state));
        paper.findViewById(R.id.choose_test_rl).performClick();
        ExpandTestActivity intro = mApp.waitFor(ExpandTestActivity.class, 5);
        // This paper has 3 questions and a 10-minute limit.
        assertEquals("本试卷共有3道小题,限时10分钟", text(intro, R.id.test_tv_rule));
        mApp.tap("test_tv_start_test");
        StartTestExpandActivity test = mApp.waitFor(StartTestExpandActivity.class, 5);
        filled(test, R.id.start_test_recler);
        // Two idle seconds move the timer from 10:00 into 9:5x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(test, R.id.start_test_act_tv_limit_time).matches("9:5\\d"));
        // 7201 (B, 40 分) 对, 7204 (C, 30 分) 对, 7205 (B) 选 A 错
        row(test, R.id.start_test_recler, 0).findViewById(R.id.item_starttext_answerB).performClick();
        row(test, R.id.start_test_recler, 1).findViewById(R.id.item_starttext_answerC).performClick();
        row(test, R.id.start_test_recler, 2).findViewById(R.id.item_starttext_answerA).performClick();
        mApp.tap("start_test_iv_commit");
        confirmCommit();
        SubmitResultActivity result = mApp.waitFor(SubmitResultActivity.class, 5);
        filled(result, R.id.tv_right);
        // With two right answers worth 40 and 30 points, the score is 70; the stored submission
        // holds the same score.
        assertEquals("70", text(result, R.id.tv_score));
        assertEquals("共3道题,答对2道题", text(result, R.id.tv_right));
        assertEquals(70, rows("jjSubmissions", 1001).get(0).get("allScore").getAsInt());

        mApp.tap("tv_answer");
        AnSwerOverActivity answers = mApp.waitFor(AnSwerOverActivity.class, 5);
        filled(answers, R.id.read_over_recler);
        View third = row(answers, R.id.read_over_recler, 2);
        assertEquals("考题3", text(third, R.id.item_start_test_topic_count));
        // On review, the correct option is marked right and the chosen wrong option is marked
        // wrong.
        assertEquals(R.mipmap.cg_right, background(third, R.id.item_starttext_answerB));
        assertEquals(R.mipmap.cg_wrong, background(third, R.id.item_starttext_answerA));
    }

    /** 正在显示的加载框 */
    private static boolean progressShowing() {
        // Scans every dialog Robolectric has seen and reports whether any progress dialog is still
        // showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ZsdProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void passMap_activityGoneOnTheServer_closesTheProgressAndShowsTheServersMessage() throws Exception {
        MainActivity main = expandTab("13800000001", "123456");
        // Removing the activity from the server's table makes the map request fail with the
        // server's message.
        JsonArray activities = mServer.table("activities");
        for (int i = 0; i < activities.size(); i++) {
            if ("暑期闯关赛".equals(activities.get(i).getAsJsonObject().get("title").getAsString())) activities.remove(i);
        }
        ShadowChoreographer.setPaused(true); // 帧只随时钟前进, 转圈动画不会空转
        card(main, "暑期闯关赛").performClick();
        // The map screen still opens, and the loading failure is then reported on it.
        mApp.waitFor(NewShutActivity.class, 5);
        until(() -> "未查到相关数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShowing());
    }

    @Test
    public void passQuiz_serverUnreachable_closesTheProgress() throws Exception {
        NewShutActivity map = passMap("13800000001", "123456");
        // With the server stopped, the quiz request cannot connect.
        mServer.stop();
        // Clearing toasts keeps an older toast from satisfying the wait below.
        ShadowToast.reset();
        ShadowChoreographer.setPaused(true); // 帧只随时钟前进, 转圈动画不会空转
        row(map, R.id.recylerview, 0).findViewById(R.id.relayout_six).performClick();
        mApp.waitFor(NewShutTestActivity.class, 5);
        until(() -> "请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, no progress dialog may still be showing.
        assertFalse(progressShowing());
    }
}
