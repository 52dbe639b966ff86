package com.dorridor.primaryzsd.app.course;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.ExampleTopicActivity;
import com.dorridor.primaryzsd.app.course.activities.ExercisesTopicActivity;
import com.dorridor.primaryzsd.app.course.activities.ReadOverActivity;
import com.dorridor.primaryzsd.app.course.activities.StartTestActivity;
import com.dorridor.primaryzsd.app.course.activities.SubmitAnswerActivity;
import com.dorridor.primaryzsd.app.course.activities.TestActivity;
import com.dorridor.primaryzsd.app.course.activities.TopicChooseActivity;
import com.dorridor.primaryzsd.app.course.entities.TopicListData;
import com.dorridor.primaryzsd.app.main.MainActivity;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPickerActivity;
import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseJobsTest {

    private ZsdServer mServer;
    private AppRunner mRunner;
    private MainActivity mMain;
    /** 本测试里的任务栈 (登录后打开的界面), 像系统一样管理 */
    private final List<ActivityController<? extends Activity>> mTask = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // 画面按时钟一帧一帧地画; 不然等待框的转圈动画让 Robolectric 的时钟一路快进 (交卷的 30 秒超时会提前到)
        ShadowChoreographer.setPaused(true);
        long r0 = System.currentTimeMillis();
        mServer = AppRunner.server();
        mRunner = new AppRunner();
        mMain = mRunner.loginAs("13800000001", "123456");
        System.out.println("DBG login " + (System.currentTimeMillis() - r0));
        shadowOf(mRunner.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void workedExamplesShowQuestionsExpandAnswersAndLoadMore() throws Exception {
        Bundle b = new Bundle();
        b.putString("paper_id", "801");
        b.putInt("courseId", 501);
        ExampleTopicActivity a = open(ExampleTopicActivity.class, b);
        final RecyclerView list = a.findViewById(R.id.example_topic_recycler);
        until(() -> list.getChildCount() == 2);
        assertTrue(shows(a, "例题1") && shows(a, "例题2") && shows(a, "23+48=?") && shows(a, "56+27=?"));
        assertFalse(shows(a, "个位3+8=11"));
        TextView toggle = list.getChildAt(0).findViewById(R.id.item_search_result_tv_show_answer);
        toggle.performClick();
        assertEquals("收起答案", toggle.getText().toString());
        assertTrue(shows(a, "答案：B") && shows(a, "个位3+8=11"));
        ((TwinklingRefreshLayout) a.findViewById(R.id.refresh_layout)).startLoadMore();
        until(() -> "没有更多题目了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void paperListsShowEachPapersStateFromTheStoredSubmissions() throws Exception {
        TopicChooseActivity exercises = openList("2");
        RecyclerView list = exercises.findViewById(R.id.choose_test_recyler);
        assertEquals("习题", text(exercises, R.id.choose_topic_tv_title));
        assertEquals("笔算加法练习一", text(list.getChildAt(0), R.id.choose_test_tv_name));
        assertEquals("练习", text(list.getChildAt(0), R.id.choose_test_tv_state));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.choose_test_source).getVisibility());
        assertEquals("已批阅", text(list.getChildAt(1), R.id.choose_test_tv_state));
        assertEquals("70", text(list.getChildAt(1), R.id.choose_test_source));
        list.getChildAt(0).findViewById(R.id.choose_test_rl).performClick();
        assertEquals("802", waitFor(ExercisesTopicActivity.class).getIntent().getStringExtra("id"));
        front().findViewById(R.id.exercises_topic_iv_back).performClick();
        waitFor(TopicChooseActivity.class);
        list.getChildAt(1).findViewById(R.id.choose_test_rl).performClick();
        assertEquals("806", waitFor(ReadOverActivity.class).getIntent().getStringExtra("id"));
        front().findViewById(R.id.read_over_iv_back).performClick();
        waitFor(TopicChooseActivity.class).findViewById(R.id.choose_test_iv_back).performClick();
        run(0.1);

        TopicChooseActivity tests = openList("3");
        list = tests.findViewById(R.id.choose_test_recyler);
        assertEquals("考试", text(tests, R.id.choose_topic_tv_title));
        assertEquals("考试", text(list.getChildAt(0), R.id.choose_test_tv_state));
        assertEquals("笔算加法测验二", text(list.getChildAt(1), R.id.choose_test_tv_name));
        assertEquals("待批阅", text(list.getChildAt(1), R.id.choose_test_tv_state));
        list.getChildAt(0).findViewById(R.id.choose_test_rl).performClick();
        assertEquals("803", waitFor(TestActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void timedQuizCountsDownTakesAnswersAndAPhotoAndReopensForReview() throws Exception {
        StartTestActivity quiz = startQuiz();
        assertTrue(shows(quiz, "考题1") && shows(quiz, "30分") && shows(quiz, "23+48=?"));
        until(() -> "29:59".equals(text(quiz, R.id.start_test_act_tv_limit_time)));
        RecyclerView list = quiz.findViewById(R.id.start_test_recler);
        row(list, 0).findViewById(R.id.item_starttext_answerB).performClick();
        row(list, 1).findViewById(R.id.item_starttext_answerA).performClick();
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.item_start_test_topic_answer_choose).getVisibility());
        quiz.findViewById(R.id.start_test_iv_commit).performClick();
        SubmitAnswerActivity submit = waitFor(SubmitAnswerActivity.class);
        assertEquals("考试", text(submit, R.id.submmit_answer__tv_title));

        pickPhoto(submit, galleryPhoto(1));
        JsonObject stored = submitPhotos(submit);
        assertEquals(2, stored.get("state").getAsInt());
        assertEquals(30, stored.get("allscore").getAsInt());
        assertEquals("[{\"questionId\":701,\"answer\":\"1002\"},{\"questionId\":704,\"answer\":\"1001\"}]", stored.get("answers").toString());
        assertTrue(mServer.table("uploadTokens").size() > 0);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(front() == quiz);
        assertEquals(View.GONE, quiz.findViewById(R.id.start_test_act_tv_limit_time).getVisibility());
        String[] analyses = {"答案：B", "答案：C", "答案：623"};
        for (int i = 0; i < 3; i++) {
            TextView analysis = row(list, i).findViewById(R.id.item_start_test_topic_answer);
            assertEquals(View.VISIBLE, analysis.getVisibility());
            assertTrue(analysis.getText().toString().startsWith(analyses[i]));
        }
        quiz.findViewById(R.id.start_test_iv_back).performClick();
        TopicChooseActivity tests = waitFor(TopicChooseActivity.class);
        until(() -> "待批阅".equals(text(((RecyclerView) tests.findViewById(R.id.choose_test_recyler)).getChildAt(0), R.id.choose_test_tv_state)));
    }

    @Test
    public void timeOutSubmitsTheChoiceAnswersByItself() throws Exception {
        StartTestActivity quiz = startQuiz();
        RecyclerView list = quiz.findViewById(R.id.start_test_recler);
        row(list, 0).findViewById(R.id.item_starttext_answerB).performClick();
        // 30 分钟过去
        for (int s = 0; s < 30 * 60; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("考试时间到", ShadowToast.getTextOfLatestToast());
        SubmitAnswerActivity submit = waitFor(SubmitAnswerActivity.class);
        assertEquals(1, submit.getIntent().getIntExtra("istimeover", 0));
        submit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.orver_time_answer_dialog_cancel).performClick();
        final TopicChooseActivity tests = waitFor(TopicChooseActivity.class);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        until(() -> "待批阅".equals(text(((RecyclerView) tests.findViewById(R.id.choose_test_recyler)).getChildAt(0), R.id.choose_test_tv_state)));
        JsonObject stored = submission(803);
        assertEquals(30, stored.get("allscore").getAsInt());
        assertEquals("", stored.get("photos").getAsString());
        assertEquals("[{\"questionId\":701,\"answer\":\"1002\"},{\"questionId\":704,\"answer\":\"1000\"}]", stored.get("answers").toString());
    }

    // ---------------------------------------------------------------- 用户的操作

    private TopicChooseActivity openList(String type) throws Exception {
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("courseId", "501");
        TopicChooseActivity a = open(TopicChooseActivity.class, b);
        final RecyclerView list = a.findViewById(R.id.choose_test_recyler);
        until(() -> list.getChildCount() == 2);
        return a;
    }

    /** 考试列表 → 考试说明 → 开始考试, 题目出来 */
    private StartTestActivity startQuiz() throws Exception {
        TopicChooseActivity tests = openList("3");
        ((RecyclerView) tests.findViewById(R.id.choose_test_recyler)).getChildAt(0).findViewById(R.id.choose_test_rl).performClick();
        TestActivity intro = waitFor(TestActivity.class);
        assertTrue(shows(intro, "笔算加法测试") && shows(intro, "本试卷共有3道小题,限时30分钟"));
        intro.findViewById(R.id.test_tv_start_test).performClick();
        final StartTestActivity quiz = waitFor(StartTestActivity.class);
        until(() -> ((RecyclerView) quiz.findViewById(R.id.start_test_recler)).getChildCount() > 0);
        return quiz;
    }

    /** 照片格里点 "添加", 弹窗里选 "从相册选择"; 选图界面打开系统相册, 相册交回 photo */
    private void pickPhoto(SubmitAnswerActivity submit, Uri photo) throws Exception {
        final RecyclerView grid = submit.findViewById(R.id.submmit_answer_act_recycler);
        until(() -> grid.getChildCount() == 6);
        View add = null;
        for (int i = grid.getChildCount() - 1; i >= 0; i--) {
            View v = grid.getChildAt(i).findViewById(R.id.iv_pic_n);
            if (v != null) add = v;
        }
        touch(grid, add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_pick_from_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        shadowOf(mRunner.app).getNextStartedActivity();
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup();
        ShadowActivity.IntentForResult gallery = shadowOf(picker.get()).getNextStartedActivityForResult();
        shadowOf(mRunner.app).getNextStartedActivity();
        shadowOf(picker.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(submit).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();
        run(0.2);
    }

    /** 点 "提交" 并确认; 等服务器存下这份卷 */
    private JsonObject submitPhotos(SubmitAnswerActivity submit) throws Exception {
        submit.findViewById(R.id.submmit_answer__tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_answer_dialog_confirm).performClick();
        final long paperId = Long.parseLong(submit.getIntent().getStringExtra("paperid"));
        until(() -> submission(paperId) != null && front() != submit);
        return submission(paperId);
    }

    /** 相册里的一张照片 (content URI, 内容是一张 PNG) */
    private Uri galleryPhoto(int n) {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + n);
        shadowOf(mRunner.app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bo.toByteArray()));
        return uri;
    }

    /** 手指在列表上点一下 child (BRVAH 的子视图点击由列表的触摸事件得出) */
    private static void touch(RecyclerView list, View child) {
        Rect r = new Rect();
        child.getDrawingRect(r);
        list.offsetDescendantRectToMyCoords(child, r);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }

    /** 滚到第 pos 行, 返回它的视图 */
    private View row(RecyclerView list, int pos) throws Exception {
        list.scrollToPosition(pos);
        run(0.1);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    // ---------------------------------------------------------------- 看到的和存下的

    private JsonObject submission(long paperId) {
        for (JsonElement e : mServer.table("submissions")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsLong() == 1001 && r.get("paperId").getAsLong() == paperId) return r;
        }
        return null;
    }

    private static boolean shows(Activity a, String part) {
        for (String t : AppRunner.texts(a)) {
            if (t.contains(part)) return true;
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- 系统: 主线程与任务栈

    /** 从主界面打开一个界面, 如同上一个界面打开它 */
    private <T extends Activity> T open(Class<T> cls, Bundle extras) throws Exception {
        mMain.startActivity(new Intent(mMain, cls).putExtras(extras));
        return waitFor(cls);
    }

    private Activity front() {
        return mTask.isEmpty() ? null : mTask.get(mTask.size() - 1).get();
    }

    private void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("等待超时, 前台是 " + front() + " DBG toast " + ShadowToast.getTextOfLatestToast() + " " + mServer.table("uploadTokens") + " " + mServer.table("submissions").size() + " clock " + SystemClock.uptimeMillis());
            step();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T waitFor(final Class<T> cls) throws Exception {
        until(() -> cls.isInstance(front()));
        return (T) front();
    }

    private void run(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) step();
    }

    /** 主线程跑 20 毫秒; 应用启动的界面来到前台, 结束的界面出栈, 下面的回到前台 */
    private void step() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next = shadowOf(mRunner.app).getNextStartedActivity();
        if (next != null) start(next);
        for (int i = mTask.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mTask.get(i);
            if (!c.get().isFinishing()) continue;
            boolean top = i == mTask.size() - 1;
            if (top) c.pause().stop();
            c.destroy();
            mTask.remove(i);
            if (top && !mTask.isEmpty()) mTask.get(mTask.size() - 1).restart().resume();
        }
    }

    /** 清单里 singleTask 的界面已在栈里时, 清掉它上面的并把新 Intent 交给它; 否则新建一个放到栈顶 */
    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        ActivityInfo info = mRunner.app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        int at = -1;
        for (int i = 0; i < mTask.size(); i++) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && mTask.get(i).get().getClass().getName().equals(info.name)) at = i;
        }
        if (at >= 0) {
            for (boolean top = true; mTask.size() > at + 1; top = false) {
                ActivityController<? extends Activity> c = mTask.remove(mTask.size() - 1);
                if (top) c.pause().stop();
                c.destroy();
            }
            mTask.get(at).restart().newIntent(intent).resume();
            return;
        }
        ActivityController<? extends Activity> below = mTask.isEmpty() ? null : mTask.get(mTask.size() - 1);
        if (below != null) below.pause();
        mTask.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), intent).setup());
        if (below != null) below.stop();
    }
}
