/*
 * Binds one homework entry per list row, showing its creation and due times and a nested list of
 * its papers. Each bind builds a fresh ItemDoHomeWorkLvAdapter over the entry's
 * HomeWorkExtendsBean list and attaches a click listener that reads from that same list. A tapped
 * paper opens either StartTestActivity or DoHomeWorkDetailActivity, depending on its paper type.
 * The Context passed to the constructor is the one used to start both activities.
 */
package com.dorridor.primaryzsd.app.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.StartTestActivity;
import com.dorridor.primaryzsd.app.mine.DoHomeWorkDetailActivity;
import com.dorridor.primaryzsd.app.mine.entities.DoHomeWork;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;
import com.dorridor.primaryzsd.widgets.view.CustomListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 做作业的适配器
 */
public class DoHomeWorkAdapter extends ListBaseAdapter<DoHomeWork.DataBean> {
    /**
     * Used only to launch activities from the nested list's click handler.
     */
    private Context context;

    public DoHomeWorkAdapter(List<DoHomeWork.DataBean> data, int layoutId, Context context) {
        super(data, layoutId);
        this.context = context;
    }

    @Override
    protected void bindData(ViewHolder viewHolder, final DoHomeWork.DataBean dataBean, int
            position) {
        //创建时间
        TextView startTimeTv = (TextView) viewHolder.getView(R.id.item_do_homework_tv_start_time);
        //到期时间
        TextView endTimeTv = (TextView) viewHolder.getView(R.id.item_do_homework_tv_end_time);
        // Both times are read as milliseconds since the epoch and shown as "yyyy-MM-dd HH:mm" in
        // the device's default locale and time zone.
        startTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault()).format(new Date(dataBean.getCreateTime())));
        endTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale
                .getDefault()).format(new Date(dataBean.getLimitTime())));

        final CustomListView itemDoHomeWorklv = (CustomListView) viewHolder.getView(R.id
                .item_do_homework_lv);
        final List<DoHomeWork.DataBean.HomeWorkExtendsBean> homeWorkExtends = dataBean
                .getHomeWorkExtends();
        // A new inner adapter is created on every bind, so a recycled row always shows the papers
        // of its current entry.
        ItemDoHomeWorkLvAdapter itemDoHomeWorkLvAdapter = new ItemDoHomeWorkLvAdapter
                (homeWorkExtends, R.layout.item_do_home_work_lv_adapter);
        itemDoHomeWorklv.setAdapter(itemDoHomeWorkLvAdapter);
        itemDoHomeWorklv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the inner adapter shows, so the row tapped and
                // the paper read match.
                DoHomeWork.DataBean.HomeWorkExtendsBean data = homeWorkExtends.get(i);
                // isEmpty is checked first because it also covers null, so equals is never called
                // on a null type. Example: a type of null, "" or "3" starts a test, while "1"
                // opens the detail screen.
                if (TextUtils.isEmpty(data.getPaperType()) || data.getPaperType().equals("3")) {
                    Intent intent = new Intent(context, StartTestActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + data.getPaperId());
                    // The start time is the tap moment in milliseconds, sent as a String, and the
                    // time limit is a fixed int of 60.
                    bundle.putString("starttime", "" + System.currentTimeMillis());
                    bundle.putString("flag", "1");
                    bundle.putInt("limitTime", 60);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DoHomeWorkDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the paper id as a String, plus the raw paper
                    // type.
                    bundle.putString("paperId", "" + data.getPaperId());
                    bundle.putString("paperType", data.getPaperType());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }
}
