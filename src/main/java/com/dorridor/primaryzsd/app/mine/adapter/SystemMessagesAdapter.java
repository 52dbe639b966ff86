/*
 * Shows system messages in a list, with one message's title, body and send time per row. The base
 * ListBaseAdapter supplies the row view holder and calls bindData for each message.
 */
package com.dorridor.primaryzsd.app.mine.adapter;

import android.widget.TextView;

import com.blankj.utilcode.utils.TimeUtils;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.entities.SystemMessages;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;

import java.util.List;

/**
 * 系统消息适配器
 */
public class SystemMessagesAdapter extends ListBaseAdapter<SystemMessages> {

    private static final String TAG = SystemMessagesAdapter.class.getSimpleName();

    public SystemMessagesAdapter(List<SystemMessages> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    protected void bindData(ViewHolder viewHolder, SystemMessages systemMessages, int
            position) {
        TextView tvContent = (TextView) viewHolder.getView(R.id.item_system_messages_tv_content);
        TextView tvTime = (TextView) viewHolder.getView(R.id.item_system_messages_tv_time);
        TextView tvContentTitle = (TextView) viewHolder.getView(R.id
                .item_system_messages_tv_content_title);
        tvContent.setText(systemMessages.getContent());
        // The send time, in milliseconds, is turned into text by the utility library's
        // millis2String using that library's default pattern and time zone.
        String s = TimeUtils.millis2String(systemMessages.getSendTime());
        tvTime.setText(s);
        tvContentTitle.setText(systemMessages.getTitle());
    }
}
