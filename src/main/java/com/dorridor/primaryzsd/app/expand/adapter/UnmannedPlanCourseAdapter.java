/*
 * Fills each course cell with a circular image and a description, or with a fixed placeholder when
 * the item has no phone picture path. The image address is built by appending the item's relative
 * path to a base URL given at construction. ListBaseAdapter calls bindData for each position with
 * the cell's ViewHolder.
 */
package com.dorridor.primaryzsd.app.expand.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.entities.UnmannedPlanCourse;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;
import com.dorridor.primaryzsd.lib.image.ImageLoader;

import java.util.List;

public class UnmannedPlanCourseAdapter extends ListBaseAdapter<UnmannedPlanCourse.ContentListBean> {

    private Context context;
    /**
     * The prefix is joined to each item's picture path with no separator added. It therefore has
     * to carry any trailing slash itself.
     */
    private String baseUrl;

    public UnmannedPlanCourseAdapter(List<UnmannedPlanCourse.ContentListBean> data, int itemLayoutId,
                                     Context context,String baseurl) {
        super(data, itemLayoutId);
        this.context = context;
        this.baseUrl=baseurl;
    }

    @Override
    protected void bindData(ViewHolder viewHolder, UnmannedPlanCourse.ContentListBean unmannedPlanCourse, int position) {
        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_title);
        ImageView iv_icon = (ImageView) viewHolder.getView(R.id.iv_item_icon);
        // StringUtils.isSpace is true for null or whitespace-only paths, so only a path with
        // visible characters loads a remote image.
        if (!StringUtils.isSpace(unmannedPlanCourse.getPhonePicUrl())) {
            ImageLoader.loadCircularImage(baseUrl+ unmannedPlanCourse.getPhonePicUrl(), (AppCompatActivity) context, iv_icon, R.mipmap.occupy_pic);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(unmannedPlanCourse.getDescribe());
        } else {
            // Both branches set the icon and the title visibility, so a cell never keeps the
            // previous item's picture or state. INVISIBLE still reserves the title's space, and
            // the text set here stays hidden.
            iv_icon.setImageResource(R.mipmap.expand_uav_picnormal);
            tvTitle.setVisibility(View.INVISIBLE);
            tvTitle.setText("持续更新中");
        }
    }

}
