/*
 * Pager adapter that passes the fragment manager and the fragment list straight to MagnaVpAdapter
 * and adds no behaviour of its own.
 */
package com.dorridor.primaryzsd.app.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorridor.primaryzsd.app.mine.adapter.MagnaVpAdapter;

import java.util.List;

/**
 * 我的提问 / 我的回答 的分页
 */
public class MyAnswerVpAdapter extends MagnaVpAdapter {
    public MyAnswerVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
