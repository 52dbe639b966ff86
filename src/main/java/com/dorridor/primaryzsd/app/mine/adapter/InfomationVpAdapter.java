/*
 * Behaves exactly like MagnaVpAdapter; the message-center pages are the fragments passed in, in
 * list order.
 */
package com.dorridor.primaryzsd.app.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 消息中心的分页(作业 / 系统消息)
 */
public class InfomationVpAdapter extends MagnaVpAdapter {
    public InfomationVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
