/*
 * Runs the app's course flows end to end under Robolectric for a logged-in user. Each test starts
 * at a section's learning menu and walks real screens: worked examples, paper lists, a timed quiz,
 * an exercise, photo submission, review, the chapter challenge and its report. It then checks both
 * the views and the rows the local server stored. All tests share one server, one runner and the
 * hand-kept stack mTask. step() moves the paused main looper forward in 20 ms slices, pushes newly
 * started activities and pops finishing ones. So after any action that opens or closes a screen, a
 * test must call until, waitFor or run before it reads front().
 */
package com.dorridor.primaryzsd.app.course;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.ChapterActivity;
import com.dorridor.primaryzsd.app.course.activities.ExampleTopicActivity;
import com.dorridor.primaryzsd.app.course.activities.ExercisesTopicActivity;
import com.dorridor.primaryzsd.app.course.activities.ReadOverActivity;
import com.dorridor.primaryzsd.app.course.activities.ReportAnswerActivity;
import com.dorridor.primaryzsd.app.course.activities.RuchTopicActivty;
import com.dorridor.primaryzsd.app.course.activities.StartTestActivity;
import com.dorridor.primaryzsd.app.course.activities.SubmitAnswerActivity;
import com.dorridor.primaryzsd.app.course.activities.TestActivity;
import com.dorridor.primaryzsd.app.course.activities.TopicChooseActivity;
import com.dorridor.primaryzsd.app.course.fragment.RuchTopicFragment;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPickerActivity;
import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 例题、选卷、考试、练习、拍照交卷、批阅、闯关和闯关报告: 从小节的学习菜单起, 经真的界面和后端替代 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseJobsTest {

    /**
     * Backend whose tables (submissions, uploadTokens, ruchResults, papers) the tests read to
     * check stored results and edit to set up or break a flow.
     */
    private ZsdServer mServer;
    /**
     * Owns mRunner.app, whose queue of started activities step() drains into mTask.
     */
    private AppRunner mRunner;
    /**
     * Main screen after login; learn() uses it as the context for starting ChapterActivity when no
     * chapter screen is in front.
     */
    private MainActivity mMain;
    /** 本测试里的任务栈 (登录后打开的界面), 像系统一样管理 */
    private final List<ActivityController<? extends Activity>> mTask = new ArrayList<>();

    /**
     * Runs before each test, so every test starts from a fresh login with an empty mTask.
     */
    @Before
    public void setUp() throws Exception {
        // 画面按时钟一帧一帧地画; 不然等待框的转圈动画让 Robolectric 的时钟一路快进 (交卷的 30 秒超时会提前到)
        ShadowChoreographer.setPaused(true);
        // submission() and the challenge lookups below only match rows with userId 1001.
        mServer = AppRunner.server();
        mRunner = new AppRunner();
        mMain = mRunner.loginAs("13800000001", "123456");
        // The storage permission is granted on the application before any screen checks it.
        shadowOf(mRunner.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Shows the two worked examples, reveals one answer on demand and finds nothing more when
     * loading further.
     */
    @Test
    public void workedExamplesShowQuestionsExpandAnswersAndLoadMore() throws Exception {
        ExampleTopicActivity a = learn("例题", ExampleTopicActivity.class);
        final RecyclerView list = a.findViewById(R.id.example_topic_recycler);
        // Rows are bound asynchronously after the server replies, so the test waits for both rows
        // before reading any text.
        until(() -> list.getChildCount() == 2);
        assertTrue(shows(a, "例题1") && shows(a, "例题2") && shows(a, "23+48=?") && shows(a, "56+27=?"));
        // The analysis text stays hidden until the row's toggle is pressed.
        assertFalse(shows(a, "个位3+8=11"));
        TextView toggle = list.getChildAt(0).findViewById(R.id.item_search_result_tv_show_answer);
        toggle.performClick();
        assertEquals("收起答案", toggle.getText().toString());
        assertTrue(shows(a, "答案：B") && shows(a, "个位3+8=11"));
        ((TwinklingRefreshLayout) a.findViewById(R.id.refresh_layout)).startLoadMore();
        until(() -> "没有更多题目了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * Each row's state label and score view come from whether the user has a stored submission for
     * that paper and what state it is in.
     */
    @Test
    public void paperListsShowEachPapersStateFromTheStoredSubmissions() throws Exception {
        TopicChooseActivity exercises = openList("习题");
        RecyclerView list = exercises.findViewById(R.id.choose_test_recyler);
        assertEquals("习题", text(exercises, R.id.choose_topic_tv_title));
        assertEquals("笔算加法练习一", text(list.getChildAt(0), R.id.choose_test_tv_name));
        // Row 0 has no submission, so it offers "练习" and hides the score view; row 1 is already
        // marked and shows its score of 70.
        assertEquals("练习", text(list.getChildAt(0), R.id.choose_test_tv_state));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.choose_test_source).getVisibility());
        assertEquals("已批阅", text(list.getChildAt(1), R.id.choose_test_tv_state));
        assertEquals("70", text(list.getChildAt(1), R.id.choose_test_source));
        list.getChildAt(0).findViewById(R.id.choose_test_rl).performClick();
        // A paper not yet done opens the exercise screen, and a marked one opens the review
        // screen; each receives the paper id as the "id" string extra.
        assertEquals("802", waitFor(ExercisesTopicActivity.class).getIntent().getStringExtra("id"));
        // back() only runs 0.1 s of steps, so the test waits for the list to be in front again
        // before clicking row 1.
        back();
        waitFor(TopicChooseActivity.class);
        list.getChildAt(1).findViewById(R.id.choose_test_rl).performClick();
        assertEquals("806", waitFor(ReadOverActivity.class).getIntent().getStringExtra("id"));
        // Two backs leave the chapter menu in front, so learn() reuses it instead of starting
        // another ChapterActivity.
        back();
        back();

        // Row 0 is an untaken test that opens its intro (paper 803); row 1 is already submitted
        // and shows "待批阅".
        TopicChooseActivity tests = openList("考试");
        list = tests.findViewById(R.id.choose_test_recyler);
        assertEquals("考试", text(tests, R.id.choose_topic_tv_title));
        assertEquals("考试", text(list.getChildAt(0), R.id.choose_test_tv_state));
        assertEquals("笔算加法测验二", text(list.getChildAt(1), R.id.choose_test_tv_name));
        assertEquals("待批阅", text(list.getChildAt(1), R.id.choose_test_tv_state));
        list.getChildAt(0).findViewById(R.id.choose_test_rl).performClick();
        assertEquals("803", waitFor(TestActivity.class).getIntent().getStringExtra("id"));
    }

    /**
     * Takes the timed quiz, answers two choice questions, attaches a photo, submits, and then
     * checks that the same quiz screen comes back with its analyses shown.
     */
    @Test
    public void timedQuizCountsDownTakesAnswersAndAPhotoAndReopensForReview() throws Exception {
        final StartTestActivity quiz = startQuiz();
        assertTrue(shows(quiz, "考题1") && shows(quiz, "30分") && shows(quiz, "23+48=?"));
        // The countdown starts from the 30-minute limit; reaching "29:59" needs at least one
        // second of looper time, which is about 50 steps.
        until(() -> "29:59".equals(text(quiz, R.id.start_test_act_tv_limit_time)));
        RecyclerView list = quiz.findViewById(R.id.start_test_recler);
        row(list, 0).findViewById(R.id.item_starttext_answerB).performClick();
        row(list, 1).findViewById(R.id.item_starttext_answerA).performClick();
        // Row 2 has no choice options; that question is answered on paper and covered by the
        // photo.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.item_start_test_topic_answer_choose).getVisibility());
        quiz.findViewById(R.id.start_test_iv_commit).performClick();
        SubmitAnswerActivity submit = waitFor(SubmitAnswerActivity.class);
        assertEquals("考试", text(submit, R.id.submmit_answer__tv_title));

        // One gallery photo is attached before submitting.
        pickPhoto(submit, galleryPhoto(1));
        JsonObject stored = submitPhotos(submit);
        assertEquals(2, stored.get("state").getAsInt());
        assertEquals(30, stored.get("allscore").getAsInt());
        // Each option maps to an answer code: here B gives "1002" and A gives "1001". The written
        // question 2 is not part of the stored answers.
        assertEquals("[{\"questionId\":701,\"answer\":\"1002\"},{\"questionId\":704,\"answer\":\"1001\"}]", stored.get("answers").toString());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // 同一张卷回到前台, 看答案
        assertTrue(front() == quiz);
        // After submission the timer is hidden and every row shows its analysis, so the user can
        // compare answers.
        assertEquals(View.GONE, quiz.findViewById(R.id.start_test_act_tv_limit_time).getVisibility());
        String[] analyses = {"答案：B", "答案：C", "答案：623"};
        for (int i = 0; i < 3; i++) {
            TextView analysis = row(list, i).findViewById(R.id.item_start_test_topic_answer);
            assertEquals(View.VISIBLE, analysis.getVisibility());
            assertTrue(analysis.getText().toString().startsWith(analyses[i]));
        }
        back();
        final TopicChooseActivity tests = waitFor(TopicChooseActivity.class);
        // The list refreshes asynchronously on return, so the test polls until row 0 changes to
        // "待批阅".
        until(() -> "待批阅".equals(text(((RecyclerView) tests.findViewById(R.id.choose_test_recyler)).getChildAt(0), R.id.choose_test_tv_state)));
    }

    /**
     * When time runs out, the quiz opens the submit screen on its own, and the choice answers are
     * stored without photos.
     */
    @Test
    public void timeOutSubmitsTheChoiceAnswersByItself() throws Exception {
        StartTestActivity quiz = startQuiz();
        RecyclerView list = quiz.findViewById(R.id.start_test_recler);
        row(list, 0).findViewById(R.id.item_starttext_answerB).performClick();
        // 30 分钟过去
        for (int s = 0; s < 30 * 60; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("考试时间到", ShadowToast.getTextOfLatestToast());
        SubmitAnswerActivity submit = waitFor(SubmitAnswerActivity.class);
        // The submit screen is told it was opened by the timeout through "istimeover" = 1.
        assertEquals(1, submit.getIntent().getIntExtra("istimeover", 0));
        submit.onBackPressed();
        // Leaving a timed-out submit screen asks through a dialog; its cancel button still
        // submits, as the "提交成功" toast and the stored row show.
        ShadowDialog.getLatestDialog().findViewById(R.id.orver_time_answer_dialog_cancel).performClick();
        final TopicChooseActivity tests = waitFor(TopicChooseActivity.class);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        until(() -> "待批阅".equals(text(((RecyclerView) tests.findViewById(R.id.choose_test_recyler)).getChildAt(0), R.id.choose_test_tv_state)));
        JsonObject stored = submission(803);
        assertEquals(30, stored.get("allscore").getAsInt());
        assertEquals("", stored.get("photos").getAsString());
        // Only row 0 was answered (B gives "1002"); the unanswered question 704 is stored as
        // "1000".
        assertEquals("[{\"questionId\":701,\"answer\":\"1002\"},{\"questionId\":704,\"answer\":\"1000\"}]", stored.get("answers").toString());
    }

    /**
     * Answers all three exercise questions, attaches photos, removes one, and submits. It then
     * checks that the uploaded file can be fetched from the server.
     */
    @Test
    public void exerciseAnswersAndPhotosOfTheWrittenWorkAreSubmittedAndReviewed() throws Exception {
        ExercisesTopicActivity exercise = startExercise();
        RecyclerView list = exercise.findViewById(R.id.exercise_recler);
        assertTrue(shows(exercise, "习题1") && shows(exercise, "30分"));
        row(list, 0).findViewById(R.id.item_starttext_answerB).performClick();
        row(list, 1).findViewById(R.id.item_starttext_answerA).performClick();
        row(list, 2).findViewById(R.id.item_starttext_answerA).performClick();
        // 拉到底: 没有更多题了, 选好的答案还在
        ((TwinklingRefreshLayout) exercise.findViewById(R.id.refresh_layout)).startLoadMore();
        until(() -> "没有更多题目了".equals(ShadowToast.getTextOfLatestToast()));
        exercise.findViewById(R.id.exercise_topic_iv_commit).performClick();
        SubmitAnswerActivity submit = waitFor(SubmitAnswerActivity.class);
        assertEquals("习题", text(submit, R.id.submmit_answer__tv_title));

        // 至多 6 张: 选了两张, 删掉第一张
        assertEquals(6, pickPhoto(submit, galleryPhoto(1)));
        assertEquals(5, pickPhoto(submit, galleryPhoto(2)));
        RecyclerView grid = submit.findViewById(R.id.submmit_answer_act_recycler);
        // With two photos chosen, cell 1 holds a photo and so has a delete button.
        assertNotNull(grid.getChildAt(1).findViewById(R.id.iv_del));
        // Uses touch() rather than performClick, because the grid's child clicks are only detected
        // from touch events on the list.
        touch(grid, grid.getChildAt(0).findViewById(R.id.iv_del));
        run(0.1);
        // After one photo is deleted, cell 1 is the add cell again and has no delete button.
        assertNull(grid.getChildAt(1).findViewById(R.id.iv_del));
        JsonObject stored = submitPhotos(submit);
        assertEquals(2, stored.get("state").getAsInt());
        assertEquals(70, stored.get("allscore").getAsInt());
        String key = stored.get("photos").getAsString();
        // With one photo left, the stored key is a single file name ending in "0.jpg".
        assertTrue(key, key.matches("e-pid-uid-\\d+0\\.jpg"));
        // Fetches the uploaded file from the server's static upload path; a 200 response shows the
        // photo itself was stored, not only its key.
        okhttp3.Response photo = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + mServer.port() + "/static/upload/" + key).build()).execute();
        assertEquals(200, photo.code());

        // Submitting returns to the same exercise screen with the analyses shown.
        assertTrue(front() == exercise);
        TextView analysis = row(list, 1).findViewById(R.id.item_start_test_topic_answer);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        assertTrue(analysis.getText().toString().startsWith("答案：B"));
        back();
        final TopicChooseActivity exercises = waitFor(TopicChooseActivity.class);
        until(() -> "待批阅".equals(text(((RecyclerView) exercises.findViewById(R.id.choose_test_recyler)).getChildAt(0), R.id.choose_test_tv_state)));
    }

    /**
     * If the upload token is withdrawn, the upload fails, a toast says so, the user stays on the
     * submit screen and nothing is stored.
     */
    @Test
    public void rejectedPhotoUploadShowsTheFailureAndStoresNothing() throws Exception {
        startExercise().findViewById(R.id.exercise_topic_iv_commit).performClick();
        SubmitAnswerActivity submit = waitFor(SubmitAnswerActivity.class);
        pickPhoto(submit, galleryPhoto(1));
        submit.findViewById(R.id.submmit_answer__tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_answer_dialog_confirm).performClick();
        // 上传服务在照片传上去之前收回了令牌
        long end = System.currentTimeMillis() + 5000;
        while (mServer.table("uploadTokens").size() == 0 && System.currentTimeMillis() < end) Thread.sleep(5);
        // Removing the token before the photo arrives makes the upload fail.
        mServer.table("uploadTokens").remove(0);
        until(() -> "图片上传失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()));
        run(0.5);
        assertTrue(front() == submit);
        // No submission row may exist for paper 802 after the failure.
        assertNull(submission(802));
    }

    /**
     * Opens the marked paper (row 1) and checks, for each question, the number, score, the user's
     * option in white, and the analysis.
     */
    @Test
    public void markedPaperIsReviewedWithMyAnswersTheAnalysesAndScores() throws Exception {
        TopicChooseActivity exercises = openList("习题");
        ((RecyclerView) exercises.findViewById(R.id.choose_test_recyler)).getChildAt(1).findViewById(R.id.choose_test_rl).performClick();
        ReadOverActivity review = waitFor(ReadOverActivity.class);
        final RecyclerView list = review.findViewById(R.id.read_over_recler);
        until(() -> list.getChildCount() > 0);
        assertEquals("习题", text(review, R.id.read_over_tv_title));
        int white = ContextCompat.getColor(review, R.color.colorWhite);
        // The options this user chose for the three questions, which the review shows with white
        // text.
        int[] mine = {R.id.item_starttext_answerB, R.id.item_starttext_answerC, R.id.item_starttext_answerC};
        String[] scores = {"30分", "30分", "40分"}, analyses = {"答案：B", "答案：A", "答案：C"};
        for (int i = 0; i < 3; i++) {
            View r = row(list, i);
            assertEquals("习题" + (i + 1), text(r, R.id.item_start_test_topic_count));
            assertEquals(scores[i], text(r, R.id.item_start_test_topic_score));
            assertEquals(white, ((TextView) r.findViewById(mine[i])).getCurrentTextColor());
            // Exactly one option per row may be white, so the correct answer is not highlighted
            // the same way.
            assertEquals(1, whiteOptions(r, white));
            assertTrue(text(r, R.id.item_start_test_topic_answer).startsWith(analyses[i]));
            assertEquals(View.VISIBLE, r.findViewById(R.id.item_start_test_topic_answer).getVisibility());
        }
        // The commit button on the review screen toggles the analyses; one tap hides them.
        review.findViewById(R.id.read_over_iv_commit).performClick();
        run(0.1);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_start_test_topic_answer).getVisibility());
    }

    /**
     * Answers all five challenge pages and confirms; the pager moves forward by itself after each
     * choice, and the result is stored.
     */
    @Test
    public void chapterChallengeAdvancesByItselfAndIsStored() throws Exception {
        RuchTopicActivty challenge = learn("闯关", RuchTopicActivty.class);
        // rb_one to rb_four map to codes "1001" to "1004", as the stored answers below show.
        int[] options = {R.id.rb_two, R.id.rb_one, R.id.rb_one, R.id.rb_three, R.id.rb_four};
        for (int i = 0; i < 5; i++) {
            assertEquals((i + 1) + "/5", text(challenge, R.id.tv_pagenum));
            final int page = i;
            until(() -> page(challenge, page) != null);
            assertEquals(page, ((ViewPager) challenge.findViewById(R.id.vp)).getCurrentItem());
            // The confirm button is only shown on the last page.
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, page(challenge, i).findViewById(R.id.tv_confirm).getVisibility());
            page(challenge, i).findViewById(options[i]).performClick();
            // The pager moves forward by itself after a choice, so the next loop pass waits for
            // the next page instead of swiping.
            run(0.1);
        }
        page(challenge, 4).findViewById(R.id.tv_confirm).performClick();
        ReportAnswerActivity report = waitFor(ReportAnswerActivity.class);
        // The challenge screen finishes itself when it opens the report.
        assertTrue(challenge.isFinishing());
        assertEquals("共5道题,答对了3题", text(report, R.id.tv_right_count));
        JsonObject stored = null;
        for (JsonElement e : mServer.table("ruchResults")) {
            // The last row for user 1001 wins if there are several.
            if (e.getAsJsonObject().get("userId").getAsLong() == 1001) stored = e.getAsJsonObject();
        }
        assertEquals("[\"1002\",\"1001\",\"1001\",\"1003\",\"1004\"]", stored.get("answers").toString());
        assertEquals(3, stored.get("correct").getAsInt());
    }

    /**
     * With a stored result, the challenge menu item opens the report directly. The report marks
     * each question and lights one star per correct answer, and tapping a label opens that
     * question for review.
     */
    @Test
    public void challengeReportMarksEachQuestionWithStarsAndATapReviewsIt() throws Exception {
        // 这个用户以前闯过关: 第三题没答
        JsonObject done = new JsonParser().parse("{\"userId\":1001,\"paperId\":804,\"answers\":[\"1002\",\"1001\",\"1000\",\"1003\",\"1002\"],\"correct\":3,\"ms\":1530000000000}").getAsJsonObject();
        mServer.table("ruchResults").add(done);
        ReportAnswerActivity report = learn("闯关", ReportAnswerActivity.class);
        assertEquals("共5道题,答对了3题", text(report, R.id.tv_right_count));
        int[] labels = {R.id.tv_A, R.id.tv_B, R.id.tv_C, R.id.tv_D, R.id.tv_E};
        // The 0 in slot 2 is never compared; that label is checked only to carry neither mark.
        int[] marks = {R.drawable.ruch_right, R.drawable.ruch_error, 0, R.drawable.ruch_right, R.drawable.ruch_right};
        for (int i = 0; i < 5; i++) {
            int mark = resId(report.findViewById(labels[i]).getBackground());
            if (i == 2) assertTrue(mark != R.drawable.ruch_right && mark != R.drawable.ruch_error);
            else assertEquals(marks[i], mark);
        }
        int[] stars = {R.id.iv_start_one, R.id.iv_start_two, R.id.iv_start_three, R.id.iv_start_four, R.id.iv_start_five};
        for (int i = 0; i < 5; i++) {
            // There are 3 correct answers, so stars 1 to 3 use the lit image and stars 4 and 5 the
            // plain one.
            assertEquals(i < 3 ? R.mipmap.cg_star_pre : R.mipmap.cg_star_nor, resId(((ImageView) report.findViewById(stars[i])).getDrawable()));
        }

        report.findViewById(R.id.tv_B).performClick();
        final RuchTopicActivty review = waitFor(RuchTopicActivty.class);
        // Tapping label B opens the review at page index 1; the test waits until that page exists
        // and is the current item.
        until(() -> page(review, 1) != null && ((ViewPager) review.findViewById(R.id.vp)).getCurrentItem() == 1);
        assertEquals("2/5", text(review, R.id.tv_pagenum));
        View second = page(review, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_explain).getVisibility());
        assertTrue(text(second, R.id.tv_explain).startsWith("答案：B"));
        // On page 2 the correct option gets the right mark and the user's wrong choice gets the
        // wrong mark; the other options can no longer be clicked.
        assertEquals(R.mipmap.cg_right, resId(second.findViewById(R.id.rb_two).getBackground()));
        assertEquals(R.mipmap.cg_wrong, resId(second.findViewById(R.id.rb_one).getBackground()));
        assertFalse(second.findViewById(R.id.rb_three).isClickable());
    }

    // ---------------------------------------------------------------- 用户的操作

    /** 小节 "笔算加法" 的学习菜单 (思维导图上点这个节点打开它) 里点名为 label 的一项 */
    private <T extends Activity> T learn(String label, Class<T> opens) throws Exception {
        // Reuses a chapter menu already in front, as happens after tests call back() from a list;
        // otherwise it starts section 501.
        if (!(front() instanceof ChapterActivity)) {
            mMain.startActivity(new Intent(mMain, ChapterActivity.class).putExtra("id", 501).putExtra("title", "笔算加法"));
            waitFor(ChapterActivity.class);
        }
        final GridView menu = front().findViewById(R.id.chapter_gv);
        // The menu is filled asynchronously; the section always offers five items.
        until(() -> menu.getChildCount() == 5);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Matches by prefix and clicks every matching item, so a label must be a prefix of
            // exactly one item name.
            if (text(menu.getChildAt(i), R.id.chapter_tv_name).startsWith(label)) menu.performItemClick(menu.getChildAt(i), i, i);
        }
        return waitFor(opens);
    }

    private TopicChooseActivity openList(String label) throws Exception {
        TopicChooseActivity a = learn(label, TopicChooseActivity.class);
        final RecyclerView list = a.findViewById(R.id.choose_test_recyler);
        // The section's seeded data has two papers of each kind, so two rows means the list has
        // loaded.
        until(() -> list.getChildCount() == 2);
        return a;
    }

    /** 考试列表 → 考试说明 → 开始考试, 题目出来 */
    private StartTestActivity startQuiz() throws Exception {
        TopicChooseActivity tests = openList("考试");
        ((RecyclerView) tests.findViewById(R.id.choose_test_recyler)).getChildAt(0).findViewById(R.id.choose_test_rl).performClick();
        TestActivity intro = waitFor(TestActivity.class);
        // The intro screen shows the paper's name, its question count and its time limit before
        // the quiz starts.
        assertTrue(shows(intro, "笔算加法测试") && shows(intro, "本试卷共有3道小题,限时30分钟"));
        intro.findViewById(R.id.test_tv_start_test).performClick();
        final StartTestActivity quiz = waitFor(StartTestActivity.class);
        // The quiz rows are loaded asynchronously after the screen opens.
        until(() -> ((RecyclerView) quiz.findViewById(R.id.start_test_recler)).getChildCount() > 0);
        return quiz;
    }

    /** 习题列表里打开第一份练习 */
    private ExercisesTopicActivity startExercise() throws Exception {
        TopicChooseActivity exercises = openList("习题");
        ((RecyclerView) exercises.findViewById(R.id.choose_test_recyler)).getChildAt(0).findViewById(R.id.choose_test_rl).performClick();
        final ExercisesTopicActivity exercise = waitFor(ExercisesTopicActivity.class);
        // The exercise rows are loaded asynchronously after the screen opens.
        until(() -> ((RecyclerView) exercise.findViewById(R.id.exercise_recler)).getChildCount() > 0);
        return exercise;
    }

    /** 用户按返回键 */
    private void back() throws Exception {
        // Goes to whichever activity is on top of mTask. The short run lets a finishing screen be
        // popped, but the caller still has to waitFor the screen below.
        front().onBackPressed();
        run(0.1);
    }

    /** 照片格里点 "添加", 弹窗里选 "从相册选择"; 选图界面打开系统相册, 相册交回 photo */
    private int pickPhoto(SubmitAnswerActivity submit, Uri photo) throws Exception {
        final RecyclerView grid = submit.findViewById(R.id.submmit_answer_act_recycler);
        // The grid always has six cells, made up of chosen photos and add cells.
        until(() -> grid.getChildCount() == 6);
        View add = null;
        // Scanning from the last cell to the first leaves add pointing at the lowest-index cell
        // that has an add button.
        for (int i = grid.getChildCount() - 1; i >= 0; i--) {
            View v = grid.getChildAt(i).findViewById(R.id.iv_pic_n);
            if (v != null) add = v;
        }
        touch(grid, add);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_from_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        // The picker's start is also queued on the application; draining it keeps step() from
        // pushing a second picker onto mTask.
        shadowOf(mRunner.app).getNextStartedActivity();
        // The picker is built outside mTask and driven by hand, so it never becomes front().
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup();
        ShadowActivity.IntentForResult gallery = shadowOf(picker.get()).getNextStartedActivityForResult();
        // The system gallery intent is drained the same way and never started.
        shadowOf(mRunner.app).getNextStartedActivity();
        // The gallery's reply returns photo to the picker, which then sets its own result for the
        // submit screen.
        shadowOf(picker.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(submit).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        // The picker is torn down here because step() never sees it.
        picker.pause().stop().destroy();
        run(0.2);
        // Read from the intent the submit screen sent, so it reflects the limit at the moment of
        // picking.
        return pick.intent.getIntExtra("MAX_COUNT", 0);
    }

    /** 点 "提交" 并确认; 等服务器存下这份卷 */
    private JsonObject submitPhotos(SubmitAnswerActivity submit) throws Exception {
        submit.findViewById(R.id.submmit_answer__tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_answer_dialog_confirm).performClick();
        final long paperId = Long.parseLong(submit.getIntent().getStringExtra("paperid"));
        // Waits for both the stored row and the submit screen leaving the front, so the caller
        // sees the returned screen.
        until(() -> submission(paperId) != null && front() != submit);
        return submission(paperId);
    }

    /** 相册里的一张照片 (content URI, 内容是一张 PNG) */
    private Uri galleryPhoto(int n) {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Any readable image works; the bytes are a PNG of an 800×600 bitmap in one colour.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + n);
        shadowOf(mRunner.app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bo.toByteArray()));
        return uri;
    }

    /** 手指在列表上点一下 child (BRVAH 的子视图点击由列表的触摸事件得出) */
    private static void touch(RecyclerView list, View child) {
        Rect r = new Rect();
        child.getDrawingRect(r);
        // Converts the child's rectangle into the list's coordinates so the events hit the child.
        list.offsetDescendantRectToMyCoords(child, r);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // A down and an up at the same centre point, 50 ms apart, make a tap that the list turns
        // into a child click.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }

    /** 滚到第 pos 行, 返回它的视图 */
    private View row(RecyclerView list, int pos) throws Exception {
        // Scrolling and then running the looper lets the row be bound; without the run,
        // findViewHolderForAdapterPosition can return null.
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

    /**
     * Matches any text collected from the screen by AppRunner.texts, so a part of a longer text
     * counts.
     */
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
        // A null parent gives null, so the until checks can run before the list has a row 0.
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** 闯关题第 i 页的视图 (还没建好时为 null) */
    private static View page(Activity challenge, int i) {
        for (Fragment f : ((FragmentActivity) challenge).getSupportFragmentManager().getFragments()) {
            if (f instanceof RuchTopicFragment && f.getArguments().getInt("papaer") == i && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** 一道选择题里显示为选中的 (白字) 选项数 */
    private static int whiteOptions(View row, int white) {
        int n = 0;
        for (int id : new int[]{R.id.item_starttext_answerA, R.id.item_starttext_answerB, R.id.item_starttext_answerC, R.id.item_starttext_answerD}) {
            if (((TextView) row.findViewById(id)).getCurrentTextColor() == white) n++;
        }
        return n;
    }

    /**
     * 0 stands for no drawable; otherwise it is the resource the shadow drawable was created from.
     */
    private static int resId(Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    // ---------------------------------------------------------------- 系统: 主线程与任务栈

    private Activity front() {
        return mTask.isEmpty() ? null : mTask.get(mTask.size() - 1).get();
    }

    /**
     * Waits up to 10 s of wall time, one step per check, and reports the front screen on timeout.
     */
    private void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("等待超时, 前台是 " + front());
            step();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T waitFor(final Class<T> cls) throws Exception {
        until(() -> cls.isInstance(front()));
        return (T) front();
    }

    /**
     * Time here is wall clock; each step sleeps 20 ms and also advances the looper 20 ms, so
     * run(0.1) is at most about five steps.
     */
    private void run(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) step();
    }

    /** 主线程跑 20 毫秒; 应用启动的界面来到前台, 结束的界面出栈, 下面的回到前台 */
    private void step() throws Exception {
        // The real sleep gives background work such as network calls time to post results to the
        // main thread.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // At most one started activity is taken per step; any others wait for the next step.
        Intent next = shadowOf(mRunner.app).getNextStartedActivity();
        if (next != null) start(next);
        // The scan runs from the top so removing entries does not shift the indices still to be
        // visited.
        for (int i = mTask.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mTask.get(i);
            if (!c.get().isFinishing()) continue;
            boolean top = i == mTask.size() - 1;
            // Only the top screen is resumed, so only it needs pause and stop; screens below were
            // already stopped when they were covered.
            if (top) c.pause().stop();
            c.destroy();
            mTask.remove(i);
            // The newly exposed top is restarted and resumed, as the system does when the screen
            // above finishes.
            if (top && !mTask.isEmpty()) mTask.get(mTask.size() - 1).restart().resume();
        }
    }

    /** 清单里 singleTask 的界面已在栈里时, 清掉它上面的并把新 Intent 交给它; 否则新建一个放到栈顶 */
    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        // The launch mode comes from the manifest entry of the intent's component.
        ActivityInfo info = mRunner.app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        int at = -1;
        for (int i = 0; i < mTask.size(); i++) {
            // The last matching entry is taken, and only for singleTask screens.
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && mTask.get(i).get().getClass().getName().equals(info.name)) at = i;
        }
        if (at >= 0) {
            // Pops every screen above the match; only the first one popped was resumed, so only it
            // is paused and stopped.
            for (boolean top = true; mTask.size() > at + 1; top = false) {
                ActivityController<? extends Activity> c = mTask.remove(mTask.size() - 1);
                if (top) c.pause().stop();
                c.destroy();
            }
            mTask.get(at).restart().newIntent(intent).resume();
            return;
        }
        // Pauses the old top before creating the new screen and stops it afterwards, the same
        // order the system uses.
        ActivityController<? extends Activity> below = mTask.isEmpty() ? null : mTask.get(mTask.size() - 1);
        if (below != null) below.pause();
        mTask.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), intent).setup());
        if (below != null) below.stop();
    }

    /**
     * With 11 papers and a page size of 10, loading more and then returning from a paper must not
     * list any paper twice.
     */
    @Test
    public void aLongPaperListShowsEachPaperOnceAfterLoadingMoreAndComingBack() throws Exception {
        // 这一节有 11 份练习, 一页 10 份
        for (int i = 0; i < 9; i++) {
            mServer.table("papers").add(new JsonParser().parse("{\"id\":" + (8101 + i) + ",\"courseId\":501,\"type\":2,\"name\":\"口算练习"
                    + (i + 1) + "\",\"limitTime\":20,\"torder\":" + (3 + i) + "}"));
        }
        TopicChooseActivity exercises = learn("习题", TopicChooseActivity.class);
        final RecyclerView list = exercises.findViewById(R.id.choose_test_recyler);
        until(() -> list.getAdapter().getItemCount() == 10);
        ((TwinklingRefreshLayout) exercises.findViewById(R.id.choose_test_twinklingRefreshLayout)).startLoadMore();
        // The first page holds 10 papers; loading more adds the 11th.
        until(() -> list.getAdapter().getItemCount() == 11);
        row(list, 0).findViewById(R.id.choose_test_rl).performClick();
        waitFor(ExercisesTopicActivity.class);
        back();
        waitFor(TopicChooseActivity.class);
        // Coming back reloads the list; the test waits until the count moves away from 11 before
        // reading the names.
        until(() -> list.getAdapter().getItemCount() != 11);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), R.id.choose_test_tv_name));
        // The message shows the names, and the check fails if any name appears twice.
        assertEquals(names.toString(), names.size(), new HashSet<>(names).size());
    }

    /**
     * Pressing the hardware back key with questions left shows the continue dialog, and the
     * challenge screen stays open.
     */
    @Test
    public void theBackKeyMidChallengeAsksBeforeLeaving() throws Exception {
        RuchTopicActivty challenge = learn("闯关", RuchTopicActivty.class);
        until(() -> page(challenge, 0) != null);
        page(challenge, 0).findViewById(R.id.rb_two).performClick();
        run(0.1);
        // 还没答完时按手机的返回键: 先问一声, 闯关页留着
        challenge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        challenge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(0.1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_goon));
        assertFalse(challenge.isFinishing());
    }

    /**
     * Confirming with question 5 unanswered asks first; submitting from that dialog closes it,
     * opens the report and stores the empty answer.
     */
    @Test
    public void challengeWithAnUnansweredQuestionAsksFirst_submittingClosesTheDialog() throws Exception {
        RuchTopicActivty challenge = learn("闯关", RuchTopicActivty.class);
        // Only the first four pages are answered, so the confirm dialog appears.
        int[] options = {R.id.rb_two, R.id.rb_one, R.id.rb_one, R.id.rb_three};
        for (int i = 0; i < 4; i++) {
            final int page = i;
            until(() -> page(challenge, page) != null);
            page(challenge, i).findViewById(options[i]).performClick();
            run(0.1);
        }
        until(() -> page(challenge, 4) != null);
        page(challenge, 4).findViewById(R.id.tv_confirm).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_commit).performClick();
        waitFor(ReportAnswerActivity.class);
        assertFalse(confirm.isShowing());
        JsonObject stored = null;
        for (JsonElement e : mServer.table("ruchResults")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == 1001) stored = e.getAsJsonObject();
        }
        // The unanswered fifth question is stored as "1000".
        assertEquals("[\"1002\",\"1001\",\"1001\",\"1003\",\"1000\"]", stored.get("answers").toString());
    }
}
