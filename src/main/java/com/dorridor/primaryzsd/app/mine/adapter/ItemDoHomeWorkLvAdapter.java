/*
 * Fills each row of a homework's nested paper list with that paper's homework name, for use inside
 * DoHomeWorkAdapter.
 */
package com.dorridor.primaryzsd.app.mine.adapter;

import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.entities.DoHomeWork;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;

import java.util.List;

/**
 *ListView适配器类型
 */
public class ItemDoHomeWorkLvAdapter extends ListBaseAdapter<DoHomeWork.DataBean.HomeWorkExtendsBean> {
    private static final String TAG = ItemDoHomeWorkLvAdapter.class.getSimpleName();

    public ItemDoHomeWorkLvAdapter(List<DoHomeWork.DataBean.HomeWorkExtendsBean> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    protected void bindData(ViewHolder viewHolder, final DoHomeWork.DataBean.HomeWorkExtendsBean
            homeWorkExtendsBean, int position) {
        TextView doHomeWorkTvSpecies = (TextView) viewHolder.getView(R.id.item_do_homework_tv_species);
        // Only the name is shown here; clicks on these rows are handled by the outer adapter's
        // listener.
        doHomeWorkTvSpecies.setText(homeWorkExtendsBean.getHomeworkname());
    }
}
