/*
 * Drives the course tab of MainActivity for the user logging in as 13800000001, and each screen
 * the tab leads to. Most tests begin with courseTab(), which logs in and waits for the chapter
 * list; mindMap() and menu() build on it to go deeper, and mMain keeps the main activity for later
 * navigation. The test server's tables are read back to check what the app saved. They are also
 * edited during a test to change the next reply, and a pull-to-refresh or reopening the picker
 * makes the app ask again. until() steps the runner until a condition holds, texts() gathers
 * visible text depth-first, and find() with click() locate a row by its text and click the view
 * that takes the click.
 */
package com.dorridor.primaryzsd.app.course;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.ChangeGradeActivity;
import com.dorridor.primaryzsd.app.course.activities.ChapterActivity;
import com.dorridor.primaryzsd.app.course.activities.ExampleTopicActivity;
import com.dorridor.primaryzsd.app.course.activities.MindMapActivity;
import com.dorridor.primaryzsd.app.course.activities.SearchActivity;
import com.dorridor.primaryzsd.app.course.activities.VideoListActivity;
import com.dorridor.primaryzsd.app.course.fragment.UICourseFragment;
import com.dorridor.primaryzsd.app.loginandregister.OutofDateActivity;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.app.mine.CollectTopicActivity;
import com.dorridor.primaryzsd.app.mine.StudyRecordActivity;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.widgets.dialog.OutOfDateDialog;
import com.dorridor.primaryzsd.widgets.dialog.RedeemTipDialog;
import com.dorridor.primaryzsd.widgets.dialog.WifiTipDialog;
import com.dorridor.primaryzsd.widgets.view.flowlayout.TagFlowLayout;
import com.dorridor.primaryzsd.widgets.view.mindmap.NodeView;
import com.dorridor.primaryzsd.widgets.view.mindmap.TreeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 课程页的各项工作: 章节, 切换年级学科, 兑换开通, 搜索, 思维导图, 学习菜单, 视频, 收藏 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    private ZsdServer mServer;
    /**
     * Created with each test instance, because JUnit makes a new instance for every test method.
     */
    private final AppRunner mRunner = new AppRunner();
    /**
     * Set by courseTab(); the favourites test later brings this activity back to the front by
     * hand.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
    }

    @Test
    public void courseTabListsTheNumberedChaptersOfMyGradeAndSubject_pullToRefreshReloads() throws Exception {
        View tab = courseTab();
        assertEquals("三年级数学", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        // Each chapter shows its order number as its own text next to its name.
        assertTrue(texts(tab).containsAll(Arrays.asList("1", "第一单元 万以内的加法和减法", "2", "第二单元 测量")));

        // The new chapter uses permissionId 101, the permission of the current 人教版三年级数学 selection,
        // so the reload should list it with order 3.
        mServer.table("chapters").add(new JsonParser().parse("{\"id\":303,\"permissionId\":101,\"name\":\"第三单元 时分秒\","
                + "\"torder\":3,\"state\":1,\"iconUrl\":\"\",\"phoneUrl\":\"\",\"padUrl\":\"\",\"difficultyType\":1}"));
        ((TwinklingRefreshLayout) tab.findViewById(R.id.refresh_layout)).startRefresh();
        until(() -> texts(tab).containsAll(Arrays.asList("3", "第三单元 时分秒")));
    }

    @Test
    public void changeGrade_anOwnedTextbookIsSaved_anUnownedSubjectOffersTheRedeemDialog() throws Exception {
        View tab = courseTab();
        ChangeGradeActivity picker = openPicker(tab);
        TagFlowLayout books = picker.findViewById(R.id.flow_layout_textbook);
        // The textbook tags are read in order; child 1 is 真题卷.
        assertEquals(Arrays.asList("人教版", "真题卷"), texts(books));
        books.getChildAt(1).performClick();
        // Picking a textbook narrows the grade and subject tags to what that textbook offers.
        assertEquals(Arrays.asList("三年级"), texts(picker.findViewById(R.id.flow_layout_grade)));
        assertEquals(Arrays.asList("数学"), texts(picker.findViewById(R.id.flow_layout_subject)));
        mRunner.tap("btn_confirm");
        until(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(picker.isFinishing());
        assertEquals("三年级数学真题", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        until(() -> texts(tab).containsAll(Arrays.asList("三年级上册期末真题", "难度:中")));
        // textbookId 2 in the server-side selection shows the choice was saved.
        assertEquals(2, selection().get("textbookId").getAsInt());

        // 人教版三年级语文的权限已过期, 不在可用权限里: 确认时请去兑换
        ChangeGradeActivity again = openPicker(tab);
        ((TagFlowLayout) again.findViewById(R.id.flow_layout_textbook)).getChildAt(0).performClick();
        pickSubject(again, "语文");
        mRunner.tap("btn_confirm");
        // Confirming an unavailable choice shows the redeem dialog instead of saving; the
        // unchanged textbookId below confirms nothing was sent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RedeemTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, selection().get("textbookId").getAsInt());
    }

    @Test
    public void redeemUnlocksASubjectNeverHeld_aUsedCodeIsRefused_thePickerThenOpensIt() throws Exception {
        // Removes the user's row for permission 102, so the subject was never held. The loop stops
        // right after the removal because continuing to iterate a list changed under its iterator
        // can throw ConcurrentModificationException.
        for (JsonElement e : mServer.table("userPermissions")) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("userId").getAsLong() == 1001 && up.get("permissionId").getAsLong() == 102) {
                mServer.table("userPermissions").remove(e);
                break;
            }
        }
        View tab = courseTab();
        ChangeGradeActivity picker = openPicker(tab);
        pickSubject(picker, "语文");
        mRunner.tap("btn_confirm");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tv_confirm in this dialog leads to OutofDateActivity, where codes are entered.
        dialog.findViewById(R.id.tv_confirm).performClick();
        mRunner.waitFor(OutofDateActivity.class, 5);

        mRunner.type("redeem_code_ed", "ZSD9999");
        mRunner.tap("redeem_code_tv_confirm");
        until(() -> "兑换码已被使用过".equals(ShadowToast.getTextOfLatestToast()));
        // Permission ids are kept as strings in the user's list, so the refused code left "102"
        // out.
        assertFalse(User.getInstance().getListPermisionId().contains("102"));

        mRunner.run(0.6);
        mRunner.type("redeem_code_ed", "ZSD0002");
        mRunner.tap("redeem_code_tv_confirm");
        // A valid code returns to MainActivity, and the tab reloads with the redeemed subject.
        mRunner.waitFor(MainActivity.class, 5);
        until(() -> "三年级语文".equals(((TextView) tab.findViewById(R.id.tv_title)).getText().toString()));
        until(() -> texts(tab).containsAll(Arrays.asList("第一单元 识字", "第二单元 秋天")));
        assertTrue(picker.isFinishing());
        assertTrue(User.getInstance().getListPermisionId().contains("102"));
        assertEquals(2, selection().get("subjectId").getAsInt());
        // Every row for user 1001 and permission 102 must now end later than the current time.
        for (JsonElement e : mServer.table("userPermissions")) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("userId").getAsLong() == 1001 && up.get("permissionId").getAsLong() == 102) {
                assertTrue(up.get("endMs").getAsLong() > System.currentTimeMillis());
            }
        }
        // 兑换后的权限在用户的列表里: 再选语文直接保存, 不再请去兑换
        ChangeGradeActivity again = openPicker(tab);
        pickSubject(again, "语文");
        mRunner.tap("btn_confirm");
        // Waits for the picker to finish, which shows the choice was saved without a dialog.
        until(again::isFinishing);
    }

    @Test
    public void anExpiredSubjectIsRemovedAndItsDialogLeadsToTheGradePicker() throws Exception {
        View tab = courseTab();
        for (JsonElement e : mServer.table("userPermissions")) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("userId").getAsLong() == 1001 && up.get("permissionId").getAsLong() == 101) {
                // Sets the end of permission 101, the current subject, one second in the past, so
                // the refresh below finds it expired.
                up.addProperty("endMs", System.currentTimeMillis() - 1000);
            }
        }
        ((TwinklingRefreshLayout) tab.findViewById(R.id.refresh_layout)).startRefresh();
        until(() -> ShadowDialog.getLatestDialog() instanceof OutOfDateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("人教版三年级数学权限已到期", ((TextView) dialog.findViewById(R.id.tv_outofdate)).getText().toString());
        // The expired id is also dropped from the user's permission list on the device.
        assertFalse(User.getInstance().getListPermisionId().contains("101"));

        dialog.findViewById(R.id.tv_change_grade).performClick();
        ChangeGradeActivity picker = mRunner.waitFor(ChangeGradeActivity.class, 5);
        // Opened from this dialog, the picker shows the change-account option and hides cancel.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_change_account).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void searchListsMatchingSectionsAsTyped_aResultOpensItsMindMap() throws Exception {
        View tab = courseTab();
        tab.findViewById(R.id.iv_search).performClick();
        SearchActivity search = mRunner.waitFor(SearchActivity.class, 5);
        mRunner.type("et_search", "加法");
        RecyclerView results = search.findViewById(R.id.recylcler);
        // Compared as an exact list, so both membership and server order must match.
        until(() -> texts(results).equals(Arrays.asList("笔算加法", "连续进位加法")));
        mRunner.type("et_search", "减法");
        until(() -> texts(results).equals(Arrays.asList("连续退位减法", "笔算减法")));

        // Child 0 is 连续退位减法, the first result for 减法.
        results.getChildAt(0).performClick();
        MindMapActivity map = mRunner.waitFor(MindMapActivity.class, 5);
        until(() -> texts(map.findViewById(R.id.mind_map_view)).contains("连续退位减法"));
        assertEquals("第一单元 万以内的加法和减法", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aChapterOpensItsTwoSidedMindMap_aNodeOpensItsLearningMenu() throws Exception {
        MindMapActivity map = mindMap();
        TreeView tree = map.findViewById(R.id.mind_map_view);
        // Five children: the chapter root at index 0 and four section nodes.
        assertEquals(5, tree.getChildCount());
        assertEquals("第一单元 万以内的加法和减法", texts(tree.getChildAt(0)).get(0));
        // 一级节点分在根的两侧, 下级在其上级的外侧
        int root = tree.getChildAt(0).getLeft();
        assertTrue(node(tree, "笔算加法").getLeft() > root);
        assertTrue(node(tree, "连续进位加法").getLeft() > node(tree, "笔算加法").getLeft());
        assertTrue(node(tree, "笔算减法").getLeft() < root);
        assertTrue(node(tree, "连续退位减法").getLeft() < node(tree, "笔算减法").getLeft());

        node(tree, "笔算加法").performClick();
        ChapterActivity menu = mRunner.waitFor(ChapterActivity.class, 5);
        assertEquals("笔算加法", ((TextView) menu.findViewById(R.id.chapter_tv_title)).getText().toString());
    }

    @Test
    public void aSectionsLearningMenuListsWhatTheServerHasForIt() throws Exception {
        MindMapActivity map = mindMap();
        node(map.findViewById(R.id.mind_map_view), "笔算加法").performClick();
        ChapterActivity menu = mRunner.waitFor(ChapterActivity.class, 5);
        // Each label carries the number of items the server has for the section; 闯关 has no count.
        until(() -> texts(menu.findViewById(R.id.chapter_gv)).equals(Arrays.asList("学习视频(2)", "例题(2)", "习题(2)", "考试(2)", "闯关")));

        menu.findViewById(R.id.chapter_iv_back).performClick();
        node(map.findViewById(R.id.mind_map_view), "连续退位减法").performClick();
        ChapterActivity empty = mRunner.waitFor(ChapterActivity.class, 5);
        // For a section with nothing on the server, the empty image is shown and the grid is
        // hidden.
        until(() -> empty.findViewById(R.id.iv_no_network).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.chapter_gv).getVisibility());
    }

    @Test
    public void lessonVideosListAndThePlayerOpensOnTheChosenOne() throws Exception {
        ChapterActivity menu = menu("笔算加法");
        GridView grid = menu.findViewById(R.id.chapter_gv);
        until(() -> texts(grid).contains("学习视频(2)"));
        // performItemClick runs the grid's item listener for position 0, the video entry.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        VideoListActivity list = mRunner.waitFor(VideoListActivity.class, 5);
        RecyclerView rows = list.findViewById(R.id.choose_test_recyler);
        until(() -> texts(rows).equals(Arrays.asList("笔算加法讲解", "进位加法易错点")));

        rows.getChildAt(1).findViewById(R.id.relayout_item).performClick();
        ExoPlayerActivity player = mRunner.waitFor(ExoPlayerActivity.class, 5);
        // The player receives the URL the server gave for the second video through the intent.
        assertEquals("http://127.0.0.1:" + mServer.port() + "/static/video/qr-501-001.mp4?v=603", player.getIntent().getStringExtra("video"));
        // When a WifiTipDialog is showing it is confirmed so playback can start; otherwise nothing
        // is clicked.
        if (ShadowDialog.getLatestDialog() instanceof WifiTipDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        }
        mRunner.run(0.5);
        // exo_pause becomes visible when the player is playing.
        assertEquals(View.VISIBLE, player.findViewById(R.id.exo_pause).getVisibility());
    }

    @Test
    public void aQuestionsExplanationVideoPlays_favouritesAreStoredAndShowInTheCollections() throws Exception {
        ChapterActivity menu = menu("笔算加法");
        GridView grid = menu.findViewById(R.id.chapter_gv);
        until(() -> texts(grid).contains("例题(2)"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ExampleTopicActivity examples = mRunner.waitFor(ExampleTopicActivity.class, 5);
        RecyclerView rows = examples.findViewById(R.id.example_topic_recycler);
        // The two example questions are the only two children bound.
        until(() -> rows.getChildCount() == 2);

        rows.getChildAt(0).findViewById(R.id.item_search_result_collect).performClick();
        until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite row records exType 1 and courseId 501 for question 9001.
        assertEquals("1", favorite(9001).get("exType").getAsString());
        assertEquals(501, favorite(9001).get("courseId").getAsInt());
        // Counts toasts before the second click, so the wait below can tell that this click's own
        // toast has arrived.
        int toasts = ShadowToast.shownToastCount();
        rows.getChildAt(1).findViewById(R.id.item_search_result_collect).performClick();
        until(() -> favorite(9002) != null && ShadowToast.shownToastCount() > toasts); // 它的 "收藏成功" 也到了, 不会盖过后面的 "已取消收藏"
        mRunner.run(0.6);
        rows.getChildAt(0).findViewById(R.id.item_search_result_collect).performClick();
        until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, favorite(9001));

        rows.getChildAt(0).findViewById(R.id.item_search_result_tv_video).performClick();
        ExoPlayerActivity player = mRunner.waitFor(ExoPlayerActivity.class, 5);
        assertEquals("http://127.0.0.1:" + mServer.port() + "/static/video/qr-501-001.mp4?v=q701", player.getIntent().getStringExtra("video"));
        assertEquals(ExoPlayerActivity.FROM_EXAMPLE, player.getIntent().getIntExtra("from", -1));

        // 返回主界面, 我的 → 学习记录 → 例题收藏: 这一小节里只有留下的那道
        for (Activity a : mRunner.shown.subList(mRunner.shown.indexOf(mMain) + 1, mRunner.shown.size())) a.finish();
        // Robolectric does not resume the activity underneath when those finish, so mMain is taken
        // through restart, start and resume by hand.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnRestart(mMain);
        in.callActivityOnStart(mMain);
        in.callActivityOnResume(mMain);
        mMain.findViewById(R.id.rb_myuser).performClick();
        mRunner.run(0.5);
        mMain.findViewById(R.id.rly_my_fragment_study_record).performClick();
        StudyRecordActivity record = mRunner.waitFor(StudyRecordActivity.class, 5);
        ((ViewGroup) ((ViewGroup) record.findViewById(R.id.study_record_act_stl)).getChildAt(0)).getChildAt(1).performClick();
        View list = record.findViewById(R.id.complete_fragment_rlv);
        click(list, "第一单元 万以内的加法和减法");
        click(list, "笔算加法");
        CollectTopicActivity collected = mRunner.waitFor(CollectTopicActivity.class, 5);
        RecyclerView topics = collected.findViewById(R.id.collect_topic_recycler);
        until(() -> texts(topics).contains("例题1"));
        // Only question 9002 remains collected, so the list holds exactly one topic.
        assertEquals(1, topics.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- 用户的路径

    /** 登录, 点课程页, 等章节列表出来; 返回课程页的视图 */
    private View courseTab() throws Exception {
        mMain = mRunner.loginAs("13800000001", "123456");
        mRunner.tap("rb_course");
        mRunner.run(0.3);
        // The course fragment is found by its TAG once the tab tap has added it.
        View tab = ((AppCompatActivity) mMain).getSupportFragmentManager().findFragmentByTag(UICourseFragment.TAG).getView();
        until(() -> texts(tab).contains("第一单元 万以内的加法和减法"));
        return tab;
    }

    private ChangeGradeActivity openPicker(View tab) throws Exception {
        mRunner.run(0.6);
        tab.findViewById(R.id.ll_change_grade_container).performClick();
        ChangeGradeActivity picker = mRunner.waitFor(ChangeGradeActivity.class, 5);
        // Subject tags are filled from the server, so the picker is returned only once at least
        // one tag exists.
        until(() -> ((ViewGroup) picker.findViewById(R.id.flow_layout_subject)).getChildCount() > 0);
        return picker;
    }

    /**
     * Clicks every subject tag whose text equals name; if none matches, nothing is clicked.
     */
    private void pickSubject(ChangeGradeActivity picker, String name) {
        ViewGroup subjects = picker.findViewById(R.id.flow_layout_subject);
        for (int i = 0; i < subjects.getChildCount(); i++) {
            if (((TextView) subjects.getChildAt(i)).getText().toString().equals(name)) subjects.getChildAt(i).performClick();
        }
    }

    /** 课程页点第一章, 等思维导图画出来 */
    private MindMapActivity mindMap() throws Exception {
        View tab = courseTab();
        RecyclerView chapters = tab.findViewById(R.id.recycler_view);
        chapters.getChildAt(0).performClick();
        MindMapActivity map = mRunner.waitFor(MindMapActivity.class, 5);
        until(() -> texts(map.findViewById(R.id.mind_map_view)).contains("连续退位减法"));
        return map;
    }

    private ChapterActivity menu(String node) throws Exception {
        node(mindMap().findViewById(R.id.mind_map_view), node).performClick();
        return mRunner.waitFor(ChapterActivity.class, 5);
    }

    /**
     * Returns the first child of the tree whose visible texts include title, and fails the test
     * when no child does.
     */
    private static NodeView node(View tree, String title) {
        ViewGroup g = (ViewGroup) tree;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (texts(g.getChildAt(i)).contains(title)) return (NodeView) g.getChildAt(i);
        }
        throw new AssertionError("没有节点 " + title);
    }

    /**
     * Returns user 1001's favourites row for the question, or null when it is not stored.
     */
    private JsonObject favorite(long paperQuestionId) {
        for (JsonElement e : mServer.table("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsLong() == 1001 && f.get("paperQuestionId").getAsLong() == paperQuestionId) return f;
        }
        return null;
    }

    /** 点写着 text 的那一行 (接住点击的那层视图) */
    private void click(View root, String text) throws Exception {
        // Waits for a visible TextView with exactly this text, then climbs its parents to the
        // first view that has a click listener, because rows often take the click on a container.
        until(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Steps the runner so the click's navigation or list change happens before the next step.
        mRunner.run(0.5);
    }

    /**
     * Depth-first search that skips any view not VISIBLE together with its children, and returns
     * the first TextView whose whole text equals text.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private JsonObject selection() {
        for (JsonElement e : mServer.table("users")) {
            // Returns the selection object of user 1001, where picker choices are saved.
            if (e.getAsJsonObject().get("id").getAsLong() == 1001) return e.getAsJsonObject().getAsJsonObject("selection");
        }
        return null;
    }

    private void until(BooleanSupplier done) throws Exception {
        // Runs up to 50 rounds of mRunner.run(0.1), then makes one last check whose failure names
        // the foreground screen.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) mRunner.run(0.1);
        assertTrue("等待超时, 前台是 " + mRunner.front(), done.getAsBoolean());
    }

    /**
     * Collects the non-empty texts of visible TextViews depth-first; a hidden group hides every
     * text inside it.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void aSavedGradeMissingFromItsTextbookShowsThatTextbooksOwnSubjects() throws Exception {
        View tab = courseTab();
        ChangeGradeActivity picker = openPicker(tab);
        ((TagFlowLayout) picker.findViewById(R.id.flow_layout_textbook)).getChildAt(1).performClick();
        mRunner.tap("btn_confirm");
        until(() -> texts(tab).contains("三年级上册期末真题"));
        // 目录改了: 真题卷不再有三年级, 只有四年级
        for (JsonElement e : mServer.table("permissions")) {
            if (e.getAsJsonObject().get("id").getAsLong() == 201) e.getAsJsonObject().addProperty("gradeId", 4);
        }
        ChangeGradeActivity again = openPicker(tab);
        // The grade tags now show only 四年级, although the saved grade is 三年级, and the subject tags
        // come from 真题卷 itself.
        assertEquals(Arrays.asList("四年级"), texts(again.findViewById(R.id.flow_layout_grade)));
        assertEquals(Arrays.asList("数学"), texts(again.findViewById(R.id.flow_layout_subject)));
    }
}
