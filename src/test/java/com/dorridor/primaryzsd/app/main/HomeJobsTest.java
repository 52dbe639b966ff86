/*
 * Robolectric tests for the home tab of MainActivity: locating the user or picking a place by
 * hand, searching questions by code, scanning a book QR code (from the camera result or a gallery
 * image) to open the video player, the question center, asking a question, and the "my questions"
 * pages. setUp grants every requested permission, clears the location system properties and logs
 * in as 13800000001, so each test starts on the home screen with no location fix. Assertions check
 * both the UI and the local ZsdServer's tables, including requestLog, which counts calls per
 * endpoint. Shared helpers walk the view tree to find list views, tabs and visible texts, and they
 * poll with mRunner.run because server answers arrive asynchronously.
 */
package com.dorridor.primaryzsd.app.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.main.activities.ExoPlayerActivity;
import com.dorridor.primaryzsd.app.main.activities.MyQuestionAndAnswerActivity;
import com.dorridor.primaryzsd.app.main.activities.QRCodeScanActivity;
import com.dorridor.primaryzsd.app.main.activities.QuestionCenterActivity;
import com.dorridor.primaryzsd.app.main.activities.QuestionCommitActivity;
import com.dorridor.primaryzsd.app.main.activities.SearchResultActivity;
import com.dorridor.primaryzsd.app.main.entities.QaCoupleBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页: 定位, 按编码搜题, 扫码看视频, 问答中心, 提问, 我的问答 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private ZsdServer mServer;
    private AppRunner mRunner;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
        mRunner = new AppRunner();
        // 用户已同意应用申请的权限 (定位, 相机, 相册), 如 AppRunner.launch
        String pkg = mRunner.app.getPackageName();
        // Grants everything the manifest requests, so no permission prompt interrupts location,
        // camera or gallery use.
        shadowOf(mRunner.app).grantPermissions(mRunner.app.getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Clears the properties the app's location lookup reads, so no test inherits a fix from an
        // earlier one.
        for (String k : new String[]{"province", "city", "district", "latitude", "longitude"}) {
            System.clearProperty("baidu.location." + k);
        }
        mMain = mRunner.loginAs("13800000001", "123456");
        // Gives the home fragment time to finish its first load before a test starts clicking.
        mRunner.run(0.5);
    }

    private View home(int id) {
        return mMain.findViewById(id);
    }

    /** 服务保存的表中 key 为 value 的行 */
    private JsonObject row(String table, String key, String value) {
        // Returns the first row whose field, read through s(), equals value, or null if there is
        // none.
        for (JsonElement e : mServer.table(table)) {
            if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        // Maps JSON null to "", so a null field can be compared with equals.
        return o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private JsonObject location() {
        // The account logged in by setUp is row 1001 in the users table, and its location is a
        // nested object.
        return row("users", "id", "1001").getAsJsonObject("location");
    }

    /**
     * Counts requestLog rows whose endpoint field matches, so tests can check how many times the
     * app called the server.
     */
    private int logged(String endpoint) {
        int n = 0;
        for (JsonElement e : mServer.table("requestLog")) {
            if (s(e.getAsJsonObject(), "endpoint").equals(endpoint)) n++;
        }
        return n;
    }

    @Test
    public void locateMe_showsTheCityAndStoresIt_withoutAPlaceThePickerSetsIt() throws Exception {
        // These properties act as the device's location fix for the next click.
        System.setProperty("baidu.location.province", "江苏省");
        System.setProperty("baidu.location.city", "南京市");
        System.setProperty("baidu.location.district", "玄武区");
        System.setProperty("baidu.location.latitude", "32.05");
        System.setProperty("baidu.location.longitude", "118.8");
        home(R.id.knowproints_fag_iv_location).performClick();
        // 城市先显示, 再发给服务器; 服务器按省, 市, 区, 经度, 纬度的次序记下
        for (int i = 0; i < 50 && !"32.05".equals(s(location(), "localLatitude")); i++) mRunner.run(0.1);
        assertEquals("南京市", ((TextView) home(R.id.knowproints_fag_tv_city)).getText().toString());
        JsonObject loc = location();
        assertEquals("江苏省南京市玄武区32.05118.8", s(loc, "localProvince") + s(loc, "localCity")
                + s(loc, "localArea") + s(loc, "localLatitude") + s(loc, "localLongitude"));

        // 定位服务给不出地点: 弹出省市区选择, 用户选 广东省 深圳市 南山区
        for (String k : new String[]{"province", "city", "district", "latitude", "longitude"}) {
            System.clearProperty("baidu.location." + k);
        }
        mRunner.run(0.6); // 防抖: 半秒内的再次点击不算
        home(R.id.knowproints_fag_iv_location).performClick();
        mRunner.run(0.5);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<ListView> columns = listViews(picker.getWindow().getDecorView());
        pick(columns.get(0), "广东省");
        pick(columns.get(1), "深圳市");
        pick(columns.get(2), "南山区");
        picker.findViewById(R.id.tv_finish).performClick();
        // 手选的城市在服务器的回答到了才显示
        for (int i = 0; i < 50 && !"深圳市".equals(((TextView) home(R.id.knowproints_fag_tv_city)).getText().toString()); i++) mRunner.run(0.1);
        assertFalse(picker.isShowing());
        assertEquals("深圳市", ((TextView) home(R.id.knowproints_fag_tv_city)).getText().toString());
        loc = location();
        // A place picked by hand carries no coordinates, so latitude is stored as "0.0".
        assertEquals("广东省深圳市南山区0.0", s(loc, "localProvince") + s(loc, "localCity")
                + s(loc, "localArea") + s(loc, "localLatitude"));
    }

    /**
     * Depth-first walk, so the picker's columns come back in layout order: province, city,
     * district.
     */
    private static List<ListView> listViews(View v) {
        List<ListView> out = new ArrayList<>();
        if (v instanceof ListView) out.add((ListView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(listViews(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** 用户在一列里点选写着 text 的项 */
    private void pick(ListView column, String text) throws Exception {
        // Lets the column's adapter fill in, since each column is loaded after the previous pick.
        mRunner.run(0.1);
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            // Builds a fresh row view for each position, with no recycled view, and reads its text
            // directly.
            View row = column.getAdapter().getView(i, null, column);
            if (((TextView) row).getText().toString().equals(text)) {
                column.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("没有 " + text);
    }

    @Test
    public void searchByCode_listsQuestionsWithAnswersAndLoadsMorePages() throws Exception {
        search("H3SX01");
        SearchResultActivity result = mRunner.waitFor(SearchResultActivity.class, 5);
        mRunner.run(0.5);
        RecyclerView list = (RecyclerView) result.findViewById(R.id.search_result_recycler);
        // The first page holds 10 results.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("例题1", ((TextView) first.findViewById(R.id.item_search_result_icon)).getText().toString());
        // Answers start hidden, and the show-answer toggle reveals them.
        assertEquals(View.GONE, first.findViewById(R.id.item_search_result_tv_answer).getVisibility());
        TextView show = (TextView) first.findViewById(R.id.item_search_result_tv_show_answer);
        show.performClick();
        assertEquals("收起答案", show.getText().toString());
        TextView answer = (TextView) first.findViewById(R.id.item_search_result_tv_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString(), answer.getText().toString().contains("答案：B"));

        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) result.findViewById(R.id.refresh_layout);
        refresh.startLoadMore();
        // Load-more brings the second page, two more items, which makes 12 in total.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 12; i++) mRunner.run(0.1);
        assertEquals(12, list.getAdapter().getItemCount());
        refresh.startLoadMore();
        // A further load-more finds no more pages: it shows a toast and adds nothing.
        for (int i = 0; i < 50 && !"没有更多题目".equals(ShadowToast.getTextOfLatestToast()); i++) mRunner.run(0.1);
        assertEquals("没有更多题目", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getItemCount());
        // Only one SEARCHTOPIC entry is logged for this search and both load-mores.
        assertEquals(1, logged("SEARCHTOPIC"));
    }

    @Test
    public void searchByCode_noMatchAndNoGradePermissionOnlyTell() throws Exception {
        search("NOSUCH");
        // Waits out the debounce so the second search at the next click is not ignored.
        mRunner.run(1); // 也是防抖: 半秒内再点搜索不算
        for (int i = 0; i < 50 && !"没有搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()); i++) mRunner.run(0.1);
        assertEquals("没有搜索到相关内容", ShadowToast.getTextOfLatestToast());
        // H3YW 是三年级语文 (102), 该用户的权限已过期
        search("H3YW");
        for (int i = 0; i < 50 && !"暂无此年级的使用权限，先去兑换吧~".equals(ShadowToast.getTextOfLatestToast()); i++) mRunner.run(0.1);
        assertEquals("暂无此年级的使用权限，先去兑换吧~", ShadowToast.getTextOfLatestToast());
        // Neither refusal opens the result screen.
        assertTrue(mRunner.front() instanceof MainActivity);
    }

    private void search(String code) throws Exception {
        ((TextView) home(R.id.knowproints_fag_ed_search)).setText(code);
        home(R.id.knowproints_fag_iv_search).performClick();
    }

    @Test
    public void scanBookQrCode_playsTheVideoTheServerNames_foreignCodeIsRejected() throws Exception {
        // The player is expected to be given this URL on the local server for the key in the
        // scanned code.
        String video = "http://127.0.0.1:" + mServer.port() + "/static/video/qr-501-001.mp4";
        // Robolectric 不解码媒体: 像设备的媒体框架那样告诉它片头 (唯一按文件描述符打开的源) 和视频的时长
        DataSource.setFileDescriptorTransform((fd, offset) -> "fd");
        ShadowMediaMetadataRetriever.addMetadata("fd", MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");

        QRCodeScanActivity scan = openScanner();
        // The query part carries the key in the book encoding built by qrKey.
        scan.handleResult(new Result("http://video-host.example/qr?" + qrKey("qr-501-001"), null, null, BarcodeFormat.QR_CODE));
        ExoPlayerActivity player = mRunner.waitFor(ExoPlayerActivity.class, 3);
        // 播放页自己向服务器要播放地址: 回答到了, 加载框收起 (或换成流量提示)
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) == null; i++) mRunner.run(0.1);
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing() && tip.findViewById(R.id.tv_confirm) != null) {
            tip.findViewById(R.id.tv_confirm).performClick(); // 用移动网络播放
        }
        mRunner.run(0.3);
        View controller = player.findViewById(R.id.widget_exo_controller);
        assertEquals(View.GONE, controller.getVisibility()); // 片头
        // 4.5 s runs past the 4 s intro, after which the controller shows.
        mRunner.run(4.5);
        assertEquals(View.VISIBLE, controller.getVisibility());
        // 60000 ms is shown as the total "01:00".
        assertTrue(((TextView) player.findViewById(R.id.widget_exo_time)).getText().toString().endsWith("/ 01:00"));
        assertFalse(player.isFinishing());
        assertEquals(1, logged("QR_CODE_WATCH_VIDEO"));

        player.finish();
        scan = openScanner();
        // A URL from another host: the player opens, finishes at once with a toast, and never asks
        // the server, so the log count stays at 1.
        scan.handleResult(new Result("http://elsewhere.example/book?123456789", null, null, BarcodeFormat.QR_CODE));
        player = mRunner.waitFor(ExoPlayerActivity.class, 3);
        mRunner.run(0.3);
        assertTrue(player.isFinishing());
        assertEquals("二维码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logged("QR_CODE_WATCH_VIDEO"));
    }

    @Test
    public void scanFromGalleryPicture_decodesTheQrCodeAndOpensTheVideo() throws Exception {
        QRCodeScanActivity scan = openScanner();
        // 相册里的一张二维码图片
        BitMatrix m = new QRCodeWriter().encode("http://video-host.example/qr?" + qrKey("qr-501-001"), BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            // Set modules become black pixels and the rest white, so the app's decoder reads an
            // ordinary black-on-white code.
            for (int y = 0; y < 300; y++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        File file = new File(mRunner.app.getCacheDir(), "book-qr.png");
        ImageIO.write(image, "png", file);
        scan.findViewById(R.id.iv_photo).performClick();
        Intent pick = shadowOf(mRunner.app).getNextStartedActivity(); // 系统相册接下请求, 用户选中这张图
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the picked file's URI as if the user had chosen it in the gallery.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        mRunner.waitFor(ExoPlayerActivity.class, 5);
        for (int i = 0; i < 50 && logged("QR_CODE_WATCH_VIDEO") < 1; i++) mRunner.run(0.1); // 播放页打开后才去要地址
        assertEquals(1, logged("QR_CODE_WATCH_VIDEO"));
    }

    private QRCodeScanActivity openScanner() throws Exception {
        // Waits 0.6 s so the debounce lets the scan entry's click through.
        mRunner.run(0.6);
        home(R.id.knowproints_fag_liner_scan).performClick();
        return mRunner.waitFor(QRCodeScanActivity.class, 3);
    }

    /** 书上二维码里 key 的写法: Base64 后把末 8 位移到前面, 再随便加一位 */
    private static String qrKey(String key) {
        String b = Base64.getEncoder().encodeToString(key.getBytes());
        // "qr-501-001" is 10 bytes, which gives 16 Base64 characters. The last 8 are moved ahead
        // of the first 8 and "X" is appended, making 17 characters in all.
        return b.substring(b.length() - 8) + b.substring(0, b.length() - 8) + "X";
    }

    @Test
    public void questionCenter_listsOpenAndAnsweredQuestionsPageByPage() throws Exception {
        home(R.id.knowproints_fag_iv_qacenter).performClick();
        QuestionCenterActivity center = mRunner.waitFor(QuestionCenterActivity.class, 3);
        // Polls for up to 5 s for the first page of open questions.
        for (int i = 0; i < 50 && !AppRunner.texts(center).contains("角的大小和边的长短有关吗？"); i++) mRunner.run(0.1);
        List<String> texts = AppRunner.texts(center);
        assertTrue(texts.toString(), texts.contains("角的大小和边的长短有关吗？"));
        assertTrue(texts.contains("怎样比较分数大小？"));
        assertTrue(texts.contains("小红"));

        tab(center, "已回答");
        for (int i = 0; i < 50 && !AppRunner.texts(center).contains("三位数加法要对齐什么？"); i++) mRunner.run(0.1);
        ListView answered = visibleList(center);
        // The answered tab's first page has 10 entries.
        assertEquals(10, answered.getAdapter().getCount());
        texts = AppRunner.texts(center);
        assertTrue(texts.toString(), texts.contains("三位数加法要对齐什么？"));
        assertTrue(texts.contains("回答:相同数位对齐。"));
        assertTrue(texts.contains("王老师"));
        ((TwinklingRefreshLayout) ((View) answered.getParent()).findViewById(R.id.refresh_layout)).startLoadMore();
        for (int i = 0; i < 50 && answered.getAdapter().getCount() < 11; i++) mRunner.run(0.1);
        assertEquals(11, answered.getAdapter().getCount());
        // The 11th item, at index 10, comes from the second page.
        assertEquals("两位数加法怎么进位？", ((QaCoupleBean) answered.getAdapter().getItem(10)).getQuestionContent());
    }

    private static void tab(Activity a, String title) {
        for (View v : all(a.getWindow().getDecorView())) {
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                v.performClick();
                return;
            }
        }
        throw new AssertionError("没有标签 " + title);
    }

    private static ListView visibleList(Activity a) {
        for (View v : all(a.getWindow().getDecorView())) {
            // Returns the first list in tree order that is actually shown, which is the one for
            // the current tab.
            if (v instanceof ListView && v.isShown()) return (ListView) v;
        }
        throw new AssertionError("没有显示的列表");
    }

    /**
     * Collects the view and all descendants depth-first, parent before children.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void askQuestion_storesItAndItShowsUnderMyQuestions() throws Exception {
        home(R.id.knowproints_fag_iv_qacenter).performClick();
        QuestionCenterActivity center = mRunner.waitFor(QuestionCenterActivity.class, 3);
        mRunner.run(0.5);
        center.findViewById(R.id.iv_question_comit).performClick();
        QuestionCommitActivity commit = mRunner.waitFor(QuestionCommitActivity.class, 3);
        EditText input = (EditText) commit.findViewById(R.id.et_input_content);
        StringBuilder longText = new StringBuilder();
        // 12 × 10 characters makes 120, so the assertion below checks that the field caps input at
        // 100.
        for (int i = 0; i < 12; i++) longText.append("一二三四五六七八九十");
        input.setText(longText);
        assertEquals(100, input.getText().length());
        input.setText("");
        // The appended emoji is a surrogate pair, and the field is expected to drop it. That
        // leaves the 7 characters of "24点怎么算？", hence the counter "7/100".
        input.getText().append("24点怎么算？\uD83D\uDE00");
        assertEquals("24点怎么算？", input.getText().toString());
        assertEquals("7/100", ((TextView) commit.findViewById(R.id.tv_char_num_tip)).getText().toString());
        commit.findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 50 && !"请耐心等待老师的回答".equals(ShadowToast.getTextOfLatestToast()); i++) mRunner.run(0.1);
        assertEquals("请耐心等待老师的回答", ShadowToast.getTextOfLatestToast());
        assertTrue(commit.isFinishing());
        // The question is stored as unanswered ("0") under user 1001, the account from setUp.
        JsonObject stored = row("qa", "questionContent", "24点怎么算？");
        assertEquals("1001", s(stored, "questionUserid"));
        assertEquals("0", s(stored, "isAnswer"));

        center.findViewById(R.id.iv_my_question).performClick();
        MyQuestionAndAnswerActivity mine = mRunner.waitFor(MyQuestionAndAnswerActivity.class, 3);
        // The new question appears on the current page of "my questions".
        for (int i = 0; i < 50 && !texts(page(mine)).contains("24点怎么算？"); i++) mRunner.run(0.1);
        List<String> texts = texts(page(mine));
        assertTrue(texts.toString(), texts.contains("24点怎么算？"));
        assertTrue(texts.contains("小明"));
    }

    @Test
    public void myQuestionsAndAnswers_showsMyQuestionsAndTheAnswersToThem() throws Exception {
        home(R.id.knowproints_fag_iv_qacenter).performClick();
        QuestionCenterActivity center = mRunner.waitFor(QuestionCenterActivity.class, 3);
        mRunner.run(0.5);
        center.findViewById(R.id.iv_my_question).performClick();
        MyQuestionAndAnswerActivity mine = mRunner.waitFor(MyQuestionAndAnswerActivity.class, 3);
        for (int i = 0; i < 50 && !texts(page(mine)).contains("怎样比较分数大小？"); i++) mRunner.run(0.1);
        List<String> texts = texts(page(mine));
        assertTrue(texts.toString(), texts.contains("怎样比较分数大小？"));
        assertTrue(texts.contains("1分米等于多少毫米？"));
        // Only the logged-in user's own questions are listed.
        assertFalse(texts.contains("两位数加法怎么进位？")); // 别人的提问

        tab(mine, "回答我的");
        for (int i = 0; i < 50 && !texts(page(mine)).contains("回答:1分米=100毫米。"); i++) mRunner.run(0.1);
        texts = texts(page(mine));
        assertTrue(texts.toString(), texts.contains("回答:1分米=100毫米。"));
        assertTrue(texts.contains("回答:1千克=1000克。"));
        assertTrue(texts.contains("王老师"));
        assertFalse(texts.contains("怎样比较分数大小？")); // 未回答的不在这里
    }

    /** 分页里当前显示的那一页 */
    private static View page(Activity a) {
        ViewPager vp = (ViewPager) a.findViewById(R.id.myanswer_act_vp);
        // Takes the fragment at the pager's current position and returns its root view, so texts()
        // sees only that page.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : all(root)) {
            // Keeps only non-empty texts that are shown, so hidden answers and blank labels are
            // left out.
            if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    @Test
    public void searchResults_aPageThatFailedToLoadComesWithTheNextLoadMore() throws Exception {
        search("H3SX01");
        SearchResultActivity result = mRunner.waitFor(SearchResultActivity.class, 5);
        RecyclerView list = (RecyclerView) result.findViewById(R.id.search_result_recycler);
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) result.findViewById(R.id.refresh_layout);
        // 网络断了: 加载更多失败
        int port = mServer.port();
        mServer.stop();
        refresh.startLoadMore();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits up to 5 s for the progress dialog to close after the load fails.
        for (int i = 0; i < 50 && progress.isShowing(); i++) mRunner.run(0.1);
        assertFalse(progress.isShowing());
        // 网络恢复 (同一服务, 登录仍有效), 再加载更多: 来的是没加载到的第 2 页
        ZsdServer again = new ZsdServer(port, "stubs/server/seed.json");
        for (JsonElement e : again.table("users")) {
            // Copies user 1001's token from the stopped server's table into the new one, so the
            // app's existing login is still accepted.
            if (s(e.getAsJsonObject(), "id").equals("1001")) e.getAsJsonObject().add("token", row("users", "id", "1001").get("token"));
        }
        again.start();
        try {
            refresh.startLoadMore();
            // The failed page 2 is requested again, bringing the list to 12.
            for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 12; i++) mRunner.run(0.1);
            assertEquals(12, list.getAdapter().getItemCount());
        } finally {
            again.stop();
        }
    }

    @Test
    public void scanBookQrCodeThatIsNotBase64_isRejected() throws Exception {
        QRCodeScanActivity scan = openScanner();
        // A plain "id=" query is not in the book's Base64 key format, so the player rejects it the
        // same way it rejects a foreign host.
        scan.handleResult(new Result("http://video-host.example/qr?id=123456789", null, null, BarcodeFormat.QR_CODE));
        ExoPlayerActivity player = mRunner.waitFor(ExoPlayerActivity.class, 3);
        assertTrue(player.isFinishing());
        assertEquals("二维码不正确", ShadowToast.getTextOfLatestToast());
    }
}
