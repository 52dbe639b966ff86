/*
 * Robolectric tests of the study-record and message-center screens reached from the Mine tab, run
 * against the AppRunner test server with two seeded accounts. Each test opens a screen through
 * open() or reopen(). It then finds and clicks rows by their visible text, using a depth-first
 * walk of the view tree that skips anything not VISIBLE. Progress is awaited by stepping the app
 * clock in small amounts against a real-time deadline. Results are checked both on screen and in
 * server tables such as favorites, homeworkReads, messageReads and submissions. The exam test also
 * routes a photo through a real PhotoPickerActivity and forwards its result by hand.
 */
package com.dorridor.primaryzsd.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.StartTestActivity;
import com.dorridor.primaryzsd.app.course.activities.SubmitAnswerActivity;
import com.dorridor.primaryzsd.app.mine.entities.SystemMessages;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    private ZsdServer mServer;
    private AppRunner mRunner;
    /**
     * Set by open() at login; reopen() finds the Mine tab's rows through it, so open() must run
     * first in each test.
     */
    private Activity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
        mRunner = new AppRunner();
        // 加载框一直转的动画不再让时钟跟着每一帧立刻往前跳 (否则交卷的 30 秒超时会在回答到达前走完)
        ShadowChoreographer.setPaused(true);
    }

    /** 登录 (种子用户 1601 有记录, 1602 没有), 从 "我的" 页点 idName 进入 cls */
    private <T extends Activity> T open(String mobile, String idName, Class<T> cls) throws Exception {
        mMain = mRunner.loginAs(mobile, "123456");
        mRunner.tap("rb_myuser");
        mRunner.run(0.5);
        return reopen(idName, cls);
    }

    private <T extends Activity> T reopen(String idName, Class<T> cls) throws Exception {
        // The id is looked up by name and searched on mMain, so only views of the main screen can
        // be targeted.
        mMain.findViewById(mMain.getResources().getIdentifier(idName, "id", mMain.getPackageName())).performClick();
        T a = mRunner.waitFor(cls, 5);
        // Gives the newly opened screen 0.3 s of app time for its first requests.
        mRunner.run(0.3);
        return a;
    }

    /**
     * Polls for up to 5 s of real time in 0.1 s app steps; on timeout the message lists every
     * visible text under root.
     */
    private void waitForText(View root, String text) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (find(root, text) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError(text + " 不在 " + texts(root));
            mRunner.run(0.1);
        }
    }

    /**
     * Depth-first search that returns the first match in child order, matching only the exact full
     * text. A view that is not VISIBLE hides its whole subtree, so text in hidden tabs or
     * collapsed groups is not found.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Same walk as find, collecting the non-empty texts in layout order; texts(stl) relies on this
     * order to compare tab labels and the badge as one list.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** 用户点写着 text 的那一行 (文字或接住点击的上层视图) */
    private void click(View root, String text) throws Exception {
        waitForText(root, text);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        mRunner.run(0.5);
    }

    /** 点列表 (ListView) 里写着 text 的一项 */
    private void clickItem(ListView lv, String text) throws Exception {
        waitForText(lv, text);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (find(lv.getChildAt(i), text) != null) {
                // performItemClick needs the adapter position, which is the child index plus the
                // first visible position: child 1 with first visible 3 is position 4. If no child
                // matches, the method returns without clicking.
                lv.performItemClick(lv.getChildAt(i), lv.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
    }

    /** 前台的 Activity 关闭后, 下面的 Activity 回到前台 */
    private void back(Activity top, Activity below) throws Exception {
        // Finishes the top screen first, then runs the lower one's return-to-front callbacks in
        // Android's order.
        top.finish();
        android.app.Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnRestart(below);
        in.callActivityOnStart(below);
        in.callActivityOnResume(below);
        mRunner.run(0.5);
    }

    private int count(String table, long userId) {
        int n = 0;
        // Counts every row of the table that belongs to userId.
        for (JsonElement e : mServer.table(table)) if (e.getAsJsonObject().get("userId").getAsLong() == userId) n++;
        return n;
    }

    private JsonObject submission(long userId, long paperId) {
        for (JsonElement e : mServer.table("submissions")) {
            JsonObject o = e.getAsJsonObject();
            // First submission for this user and paper, or null when there is none.
            if (o.get("userId").getAsLong() == userId && o.get("paperId").getAsLong() == paperId) return o;
        }
        return null;
    }

    private static View tab(SlidingTabLayout stl, int i) {
        // The tab views sit in the layout's first child, one view per tab in order.
        return ((ViewGroup) stl.getChildAt(0)).getChildAt(i);
    }

    @Test
    public void completedPapersAreListedByChapterAndCourse_andAPaperOpensItsReviewWithMyScores() throws Exception {
        StudyRecordActivity record = open("13600000001", "rly_my_fragment_study_record", StudyRecordActivity.class);
        View list = record.findViewById(R.id.complete_recy);
        // A second-unit title serves as the sign that the list has loaded.
        waitForText(list, "第二单元 测量");
        click(list, "第一单元 万以内的加法和减法");
        click(list, "笔算加法");
        // After unit one and lesson 笔算加法 are expanded, a paper from another lesson must not be
        // visible.
        assertNull(find(list, "测量练习"));
        click(list, "笔算加法练习一");

        CompletePaperDetailActivity review = mRunner.waitFor(CompletePaperDetailActivity.class, 5);
        RecyclerView rv = (RecyclerView) review.findViewById(R.id.complete_topic_recycler);
        waitForText(rv, "习题1");
        assertEquals("习题", ((TextView) review.findViewById(R.id.tv_title)).getText().toString());
        // 我答对了前两题 (各 30 分), 第三题答错
        assertEquals(Arrays.asList("习题1", "30分"), row(rv, 0).subList(0, 2));
        assertEquals(Arrays.asList("习题2", "30分"), row(rv, 1).subList(0, 2));
        // A wrong answer shows 0分; only the first two texts of each row are compared.
        assertEquals(Arrays.asList("习题3", "0分"), row(rv, 2).subList(0, 2));
    }

    /** 列表滚到第 i 行, 它显示的文字 */
    private List<String> row(RecyclerView rv, int i) throws Exception {
        // Scrolls the row into place and runs 0.2 s so it is laid out and bound before its holder
        // is read.
        rv.scrollToPosition(i);
        mRunner.run(0.2);
        return texts(rv.findViewHolderForAdapterPosition(i).itemView);
    }

    @Test
    public void collectedExamplesOpenTheirCourse_andUnfavouritingRemovesTheQuestionOnTheServer() throws Exception {
        StudyRecordActivity record = open("13600000001", "rly_my_fragment_study_record", StudyRecordActivity.class);
        // Tab 1 switches to the collected-examples list.
        tab((SlidingTabLayout) record.findViewById(R.id.study_record_act_stl), 1).performClick();
        View list = record.findViewById(R.id.complete_fragment_rlv);
        click(list, "第一单元 万以内的加法和减法");
        // 收藏的习题 (第二单元) 不在例题里
        assertNull(find(list, "第二单元 测量"));
        click(list, "笔算加法");

        CollectTopicActivity topics = mRunner.waitFor(CollectTopicActivity.class, 5);
        RecyclerView rv = (RecyclerView) topics.findViewById(R.id.collect_topic_recycler);
        waitForText(rv, "例题2");
        assertEquals("例题", ((TextView) topics.findViewById(R.id.collect_topic_title)).getText().toString());
        assertEquals(2, rv.getAdapter().getItemCount());
        // Taps the collect toggle of the first row, which unfavourites that question.
        rv.getChildAt(0).findViewById(R.id.item_search_result_collect).performClick();
        // 取消收藏的回答到了才有这条提示 (服务器先删再答)
        long end = System.currentTimeMillis() + 5000;
        while (!"已取消收藏".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) mRunner.run(0.1);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Afterwards user 1601 keeps two favourites, and none of them is question 9001.
        assertEquals(2, count("favorites", 1601));
        for (JsonElement e : mServer.table("favorites")) {
            assertFalse(e.toString(), e.getAsJsonObject().get("userId").getAsLong() == 1601
                    && e.getAsJsonObject().get("paperQuestionId").getAsLong() == 9001);
        }

        // 再打开这一小节, 只剩一道
        topics.finish();
        click(list, "笔算加法");
        CollectTopicActivity again = mRunner.waitFor(CollectTopicActivity.class, 5);
        RecyclerView rv2 = (RecyclerView) again.findViewById(R.id.collect_topic_recycler);
        waitForText(rv2, "例题1");
        mRunner.run(0.5);
        // An extra half second before counting, so that a late second row would already have
        // appeared.
        assertEquals(1, rv2.getAdapter().getItemCount());
    }

    @Test
    public void homeworkShowsUnreadBadge_otherPapersOpenTheirQuestions_andATestIsTakenAndSubmitted() throws Exception {
        InformationActivity info = open("13600000001", "rly_my_fragment_message_center", InformationActivity.class);
        ListView homework = (ListView) info.findViewById(R.id.do_homework_act_lv);
        // The homework list must load before the tab badge is checked.
        waitForText(homework, "笔算加法例题");
        SlidingTabLayout stl = (SlidingTabLayout) info.findViewById(R.id.info_act_stl);
        waitForText(stl, "1"); // 角标来自消息中心自己的请求, 不是作业列表的
        // In walk order the badge text sits between the two tab labels.
        assertEquals(Arrays.asList("做作业", "1", "系统消息"), texts(stl));

        // 练习卷: 打开题目, 这份作业记为已读, 回来角标消失
        ListView items = (ListView) ((ViewGroup) homework.getChildAt(0)).findViewById(R.id.item_do_homework_lv);
        // Each homework row holds its own inner ListView of papers; clicking 测量练习 opens that
        // paper's questions.
        clickItem(items, "测量练习");
        DoHomeWorkDetailActivity detail = mRunner.waitFor(DoHomeWorkDetailActivity.class, 5);
        // The search starts at the window's decor view, which covers the whole screen.
        waitForText(detail.getWindow().getDecorView(), "100分");
        assertTrue(AppRunner.texts(detail).contains("习题"));
        // Opening the paper must bring user 1601's read rows to two.
        assertEquals(2, count("homeworkReads", 1601));
        back(detail, info);
        long gone = System.currentTimeMillis() + 5000; // 回到前台重新取未读数
        while (find(stl, "1") != null && System.currentTimeMillis() < gone) mRunner.run(0.1);
        // Only the two labels remain once the badge is gone.
        assertEquals(Arrays.asList("做作业", "系统消息"), texts(stl));
        // Looked up again after returning, since the list may have rebuilt its rows.
        items = (ListView) ((ViewGroup) homework.getChildAt(0)).findViewById(R.id.item_do_homework_lv);

        // 考试卷: 限时考试, 选答, 交卷时附上解答题的照片
        clickItem(items, "笔算加法测试");
        StartTestActivity test = mRunner.waitFor(StartTestActivity.class, 5);
        RecyclerView rv = (RecyclerView) test.findViewById(R.id.start_test_recler);
        // The option label B shows that the questions are bound.
        waitForText(rv, "B");
        assertEquals("60:00", ((TextView) test.findViewById(R.id.start_test_act_tv_limit_time)).getText().toString());
        // Picks B on the first question and C on the second; these are the two answers checked at
        // the end.
        rv.getChildAt(0).findViewById(R.id.item_starttext_answerB).performClick();
        rv.getChildAt(1).findViewById(R.id.item_starttext_answerC).performClick();
        test.findViewById(R.id.start_test_iv_commit).performClick();
        SubmitAnswerActivity submit = mRunner.waitFor(SubmitAnswerActivity.class, 5);
        mRunner.run(0.3);
        pickPhoto(submit);
        submit.findViewById(R.id.submmit_answer__tv_submit).performClick();
        // Submitting asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_answer_dialog_confirm).performClick();
        // 交上后应用回到这份考试看答案 (flag "1")
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(mRunner.app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) idle();
        // Takes the launch found by the polling loop, which uses idle() instead of mRunner.run so
        // the review screen is only recorded and not brought up.
        Intent review = shadowOf(mRunner.app).getNextStartedActivity();
        assertEquals(StartTestActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("1", review.getStringExtra("flag"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sub = submission(1601, 803);
        // Answers are stored in question order as questionId/answer pairs, compared on their exact
        // JSON text.
        assertEquals("[{\"questionId\":701,\"answer\":\"1002\"},{\"questionId\":704,\"answer\":\"1003\"}]", sub.get("answers").toString());
        assertEquals(60, sub.get("allscore").getAsInt());
    }

    /** 主线程跑 20 毫秒, 不把新开的界面带到前台 */
    private static void idle() throws Exception {
        // The real sleep gives other threads time to run, then the main looper advances by the
        // same 20 ms of app time.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** 照片格里点 "添加", 选 "从相册选择", 相册交回一张照片 */
    private void pickPhoto(SubmitAnswerActivity submit) throws Exception {
        RecyclerView grid = (RecyclerView) submit.findViewById(R.id.submmit_answer_act_recycler);
        // The add tile is the first cell of the photo grid.
        View add = grid.getChildAt(0).findViewById(R.id.iv_pic_n);
        Rect r = new Rect();
        add.getDrawingRect(r);
        // Converts the tile's bounds into the grid's coordinates so the touch lands on the tile's
        // centre.
        grid.offsetDescendantRectToMyCoords(add, r);
        long t = SystemClock.uptimeMillis();
        // A down/up pair 50 ms apart is sent to the grid instead of calling performClick, so the
        // tap goes through the grid's own touch handling.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_from_gallery).performClick();
        // The picker launch is taken from the activity's for-result queue and its app-level record
        // is dropped. Otherwise the later peek for the review screen would find this launch
        // instead.
        ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        shadowOf(mRunner.app).getNextStartedActivity();
        // The picker is built from the captured intent, so it starts with the arguments the app
        // passed.
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup();
        // The picker in turn opens the gallery for a result, and that launch is also removed from
        // both queues.
        ShadowActivity.IntentForResult gallery = shadowOf(picker.get()).getNextStartedActivityForResult();
        shadowOf(mRunner.app).getNextStartedActivity();
        File photo = new File(mRunner.app.getExternalFilesDir(null), "work.png");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The gallery hands the picker a file URI to an 800x600 PNG.
        shadowOf(picker.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's own result code and intent are passed on to the submit screen, as Android
        // would do on return.
        shadowOf(submit).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        // The picker is torn down only after its result has been read.
        picker.pause().stop().destroy();
        // Ten idle rounds, 200 ms of app time, for the photo to be added without bringing another
        // screen to the front.
        for (int i = 0; i < 10; i++) idle();
    }

    @Test
    public void systemMessagesArePaged_andOpeningThemClearsTheirUnreadMark() throws Exception {
        InformationActivity info = open("13600000001", "rly_my_fragment_message_center", InformationActivity.class);
        long end = System.currentTimeMillis() + 5000;
        while (info.findViewById(R.id.info_act_iv_no_read).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) mRunner.run(0.1);
        assertEquals(View.VISIBLE, info.findViewById(R.id.info_act_iv_no_read).getVisibility());
        tab((SlidingTabLayout) info.findViewById(R.id.info_act_stl), 1).performClick();
        ListView lv = (ListView) info.findViewById(R.id.system_message_rlv);
        waitForText(lv, "学习提醒11");
        // The first page holds ten messages, and showing them records a read for each one.
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals(10, count("messageReads", 1601));

        ((TwinklingRefreshLayout) info.findViewById(R.id.system_message_tkrefreshlayout)).startLoadMore();
        end = System.currentTimeMillis() + 5000;
        while (lv.getAdapter().getCount() < 12 && System.currentTimeMillis() < end) mRunner.run(0.1);
        assertEquals(12, lv.getAdapter().getCount());
        // The twelfth row is matched by its title.
        assertEquals("欢迎使用", ((SystemMessages) lv.getAdapter().getItem(11)).getTitle());
        // Reads now cover all twelve messages.
        assertEquals(12, count("messageReads", 1601));

        // 再进消息中心: 没有未读的系统消息了
        info.finish();
        // reopen works from mMain, which is still alive under the finished message center.
        InformationActivity again = reopen("rly_my_fragment_message_center", InformationActivity.class);
        waitForText(again.findViewById(R.id.info_act_stl), "1"); // 作业角标和未读标记在同一个回答里
        // No unread system messages remain, so the marker is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.info_act_iv_no_read).getVisibility());
    }

    @Test
    public void aUserWithNothingRecordedSeesTheEmptyPlaceholders() throws Exception {
        StudyRecordActivity record = open("13600000002", "rly_my_fragment_study_record", StudyRecordActivity.class);
        // Both record tabs are checked; each placeholder is a sibling, found through the list's
        // parent.
        for (int id : new int[]{R.id.complete_recy, R.id.complete_fragment_rlv}) {
            View list = record.findViewById(id);
            long end = System.currentTimeMillis() + 5000;
            while (((View) list.getParent()).findViewById(R.id.iv_no_network).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) mRunner.run(0.1);
            // With no data the list is hidden and the placeholder is shown.
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.iv_no_network).getVisibility());
        }
        // The record screen is closed before the message center is reopened from the Mine tab.
        record.finish();
        InformationActivity info = reopen("rly_my_fragment_message_center", InformationActivity.class);
        View homework = info.findViewById(R.id.do_homework_act_lv);
        long end = System.currentTimeMillis() + 5000;
        while (((View) homework.getParent()).findViewById(R.id.iv_no_network).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) mRunner.run(0.1);
        // The homework list shows the same placeholder when the user has no homework.
        assertEquals(View.GONE, homework.getVisibility());
        assertEquals(View.VISIBLE, ((View) homework.getParent()).findViewById(R.id.iv_no_network).getVisibility());
    }
}
