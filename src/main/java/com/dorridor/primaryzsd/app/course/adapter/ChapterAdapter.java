/*
 * Fills each chapter row's label, text colour and icon from the chapter's type code. Types 0 to 3
 * show a category name with the count in parentheses, and type 4 shows a fixed label with no
 * count.
 */
package com.dorridor.primaryzsd.app.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.Chapter;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;

import java.util.List;

public class ChapterAdapter extends ListBaseAdapter<Chapter> {

    public ChapterAdapter(List<Chapter> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    protected void bindData(ViewHolder viewHolder, Chapter chapter, int position) {
        TextView tvName = viewHolder.getView(R.id.chapter_tv_name);
        ImageView imageIcon = viewHolder.getView(R.id.chapter_iv_image);
        // Any type outside 0 to 4 sets nothing, so a reused row keeps the label, colour and icon
        // it last showed.
        if (chapter.getType() == 1) {
            // Type 1 with a count of 5 reads 例题(5); the count is appended as a plain number, so a
            // count of 0 gives 例题(0).
            tvName.setText("例题" + "(" + chapter.getCount() + ")");
            tvName.setTextColor(tvName.getResources().getColor(R.color.colorchapterorange));
            imageIcon.setImageResource(R.mipmap.chapter_icon_example);
        } else if (chapter.getType() == 2) {
            tvName.setText("习题" + "(" + chapter.getCount() + ")");
            tvName.setTextColor(tvName.getResources().getColor(R.color.colorchapterblue));
            imageIcon.setImageResource(R.mipmap.chapter_icon_set);
        } else if (chapter.getType() == 3) {
            tvName.setText("考试" + "(" + chapter.getCount() + ")");
            tvName.setTextColor(tvName.getResources().getColor(R.color.colorchapterred));
            imageIcon.setImageResource(R.mipmap.chapter_icon_examination);
        } else if (chapter.getType() == 0) {
            tvName.setText("学习视频" + "(" + chapter.getCount() + ")");
            tvName.setTextColor(tvName.getResources().getColor(R.color.colorchaptergreen));
            imageIcon.setImageResource(R.mipmap.chapter_icon_video);
        } else if (chapter.getType() == 4) {
            // Type 4 ignores getCount.
            tvName.setText("闯关");
            tvName.setTextColor(tvName.getResources().getColor(R.color.colorruchtopic));
            imageIcon.setImageResource(R.mipmap.cg_icon_pic);
        }
    }
}
