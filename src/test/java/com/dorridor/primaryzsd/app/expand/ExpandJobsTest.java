package com.dorridor.primaryzsd.app.expand;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridor.primaryzsd.AppRunner;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.activities.NewShutActivity;
import com.dorridor.primaryzsd.app.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zsdserver.ZsdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpandJobsTest {

    private ZsdServer mServer;
    private AppRunner mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AppRunner.server();
        mApp = new AppRunner();
    }

    private MainActivity expandTab(String mobile, String password) throws Exception {
        MainActivity main = mApp.loginAs(mobile, password);
        mApp.tap("rb_expand");
        mApp.run(1);
        return main;
    }

    /** 活动列表里标题为 title 的卡片, 像列表显示它时一样绑定 */
    private View card(MainActivity main, String title) {
        ListView lv = (ListView) main.findViewById(R.id.lv_activity_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (title.equals(((TextView) row.findViewById(R.id.tv_activity_item)).getText().toString())) {
                return row.findViewById(R.id.liner_activity_item);
            }
        }
        throw new AssertionError("没有活动 " + title);
    }

    @Test
    public void activityCards_permissionAndBeginTimeDecideWhatOpens() throws Exception {
        MainActivity main = expandTab("13800000001", "123456");
        card(main, "四年级奥数竞赛").performClick();
        assertEquals("您没有访问该活动的权限", ShadowToast.getTextOfLatestToast());
        card(main, "编程启蒙").performClick();
        assertEquals("活动还未开始，敬请期待", ShadowToast.getTextOfLatestToast());
        card(main, "暑期闯关赛").performClick();
        NewShutActivity map = mApp.waitFor(NewShutActivity.class, 5);
        assertTrue(AppRunner.texts(map).contains("新闯关"));
    }
}
