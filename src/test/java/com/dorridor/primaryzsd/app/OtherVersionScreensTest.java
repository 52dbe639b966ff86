package com.dorridor.primaryzsd.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.activities.ExpandActivity;
import com.dorridor.primaryzsd.app.expand.activities.HasAnsweredActivity;
import com.dorridor.primaryzsd.app.expand.activities.LocalRankingActivity;
import com.dorridor.primaryzsd.app.expand.activities.NewShutActivity;
import com.dorridor.primaryzsd.app.expand.activities.RankingActivity;
import com.dorridor.primaryzsd.app.expand.activities.ShutExpandAnswerActiviy;
import com.dorridor.primaryzsd.app.expand.activities.ToAnswerQuestionActivity;
import com.dorridor.primaryzsd.app.main.activities.ProductOneListActivity;
import com.dorridor.primaryzsd.widgets.view.ExpandItemView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 别的版本留下的、没有入口的页面: 直接打开时能开, 并显示后端替代服务的内容 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    private ZsdServer mServer;
    private AppRunner mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
        mApp = new AppRunner();
    }

    /** 像应用启动页面那样启动 cls (带 extras), 等它来到前台 */
    private <T extends Activity> T start(Class<T> cls, Bundle extras) throws Exception {
        Intent intent = new Intent(mApp.app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) intent.putExtras(extras);
        mApp.app.startActivity(intent);
        return mApp.waitFor(cls, 5);
    }

    private static Bundle extra(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    private void until(Callable<Boolean> cond) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !cond.call(); mApp.run(0.05)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("等待超时, 前台是 " + mApp.front());
        }
    }

    private void shows(Activity a, String text) throws Exception {
        until(() -> AppRunner.texts(a).contains(text));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int background(View parent, int id) {
        return shadowOf(parent.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** 列表的第 position 行, 不在屏幕上时先滚到它 */
    private View row(Activity a, int recyclerId, int position) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(recyclerId);
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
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
        AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
        return lv.getAdapter().getView(position, null, (ListView) lv);
    }

    private List<JsonObject> rows(String table, long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mServer.table(table)) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId) list.add(e.getAsJsonObject());
        }
        return list;
    }

    @Test
    public void oldExpandScreens_projectListLevelGridAnswerScreensAndRankings() throws Exception {
        mApp.loginAs("13800000002", "654321");
        ProductOneListActivity list = start(ProductOneListActivity.class, extra("title", "项目一"));
        shows(list, "暑期闯关赛");
        assertTrue(AppRunner.texts(list).contains("项目一"));
        assertEquals("编程启蒙", text(item(list, R.id.lv_activity_list, 4), R.id.tv_activity_item));
        // 点 "新闯关" 的活动: 它被记下, 新版闯关地图打开
        item(list, R.id.lv_activity_list, 0).findViewById(R.id.liner_activity_item).performClick();
        mApp.waitFor(NewShutActivity.class, 5);
        assertEquals(1201, EmigratedManager.getIns().getActivityItemBean().getActivity().getId());

        // 旧版关卡地图: 每行 12 关, 已闯 7 关, 开放 8 关, 其后上锁
        ExpandActivity grid = start(ExpandActivity.class, null);
        until(() -> ((ListView) grid.findViewById(R.id.lv_expand)).getAdapter().getCount() == 2);
        ExpandItemView first = (ExpandItemView) item(grid, R.id.lv_expand, 0).findViewById(R.id.expand_view);
        View level7 = first.getLevelItems().get(6), level8 = first.getLevelItems().get(7), level9 = first.getLevelItems().get(8);
        assertEquals("7", text(level7, R.id.tv));
        assertEquals(R.mipmap.home_icon_01, background(level7, R.id.rl_container));
        assertEquals(R.mipmap.expand_icon_bg, background(level8, R.id.rl_container));
        assertEquals(R.mipmap.expand_icon_lock, background(level9, R.id.rl_container));
        level9.performClick();
        assertEquals("该关卡暂未开放", ShadowToast.getTextOfLatestToast());

        // 系统日期变了: 一分钟后提示并重新取活动与关卡
        mApp.app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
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
        until(() -> rows("passResults", 1002).size() == 8);
        assertEquals(67, rows("passResults", 1002).get(7).get("allscore").getAsInt());
        mApp.run(0.3);
        View q3 = row(answer, R.id.recycler_view, 2);
        assertEquals(R.mipmap.cg_right, background(q3, R.id.item_starttext_answerA));
        assertEquals(R.mipmap.cg_wrong, background(q3, R.id.item_starttext_answerB));
        answer.finish();

        // 旧版答题页 (当前关仍是第 8 关): 计时答题, 交卷显示得分
        ToAnswerQuestionActivity toAnswer = start(ToAnswerQuestionActivity.class, null);
        assertTrue(AppRunner.texts(toAnswer).contains("第8关"));
        String[] right = {"tv_B", "tv_B", "tv_A", "tv_C", "tv_B", "tv_B"};
        for (int i = 0; i < 6; i++) {
            row(toAnswer, R.id.recycler_view, i).findViewById(mApp.app.getResources().getIdentifier(right[i], "id", mApp.app.getPackageName())).performClick();
        }
        mApp.tap("btn_submit");
        until(() -> rows("passResults", 1002).size() == 9);
        assertEquals(100, rows("passResults", 1002).get(8).get("allscore").getAsInt());
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_score) != null);
        assertEquals("本次闯关得分100分", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_score));
        toAnswer.finish();

        // 已答回顾: 最近一次的答案全对
        HasAnsweredActivity answered = start(HasAnsweredActivity.class, null);
        View r3 = row(answered, R.id.recycler_view, 2);
        assertEquals("考题3", text(r3, R.id.tv_position));
        assertEquals(R.mipmap.cg_right, background(r3, R.id.tv_A));
        answered.finish();

        // 排行: 各关最好成绩之和; 小红 7 关 357 + 100 = 457 排第一
        RankingActivity ranking = start(RankingActivity.class, null);
        shows(ranking, "全国排名: 1");
        assertTrue(AppRunner.texts(ranking).contains("本地排名: 1"));
        View top = row(ranking, R.id.recycler_view, 0);
        assertEquals("小红", text(top, R.id.rank_item_tv_name));
        assertEquals("457", text(top, R.id.rank_item_tv_rank));
        assertEquals("小刚", text(row(ranking, R.id.recycler_view, 1), R.id.rank_item_tv_name));
        mApp.tap("rank_act_tv_local_rank");
        LocalRankingActivity local = mApp.waitFor(LocalRankingActivity.class, 5);
        shows(local, "本地排名: 1");
        RecyclerView localList = (RecyclerView) local.findViewById(R.id.local_rank_act_recyler);
        assertEquals(1, localList.getAdapter().getItemCount());
        assertEquals("杭州市", text(row(local, R.id.local_rank_act_recyler, 0), R.id.local_rank_item_tv_address));
    }
}
