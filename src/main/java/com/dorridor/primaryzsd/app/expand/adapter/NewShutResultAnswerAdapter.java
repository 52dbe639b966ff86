/*
 * Shows each NewShutTestTopic.TiBean result cell as its 1-based number and styles it by the item's
 * user answer. It applies the same three-way rule as ExpandAnswerAdapter. ListBaseAdapter supplies
 * the cell through a ViewHolder and calls bindData for each position. The Context is kept only to
 * resolve colour and drawable resources.
 */
package com.dorridor.primaryzsd.app.expand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.NewShutTestTopic;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;

import java.util.List;

/**
 * 功能描述：习题答案适配器
 */
public class NewShutResultAnswerAdapter extends ListBaseAdapter<NewShutTestTopic.TiBean> {

    private Context context;

    public NewShutResultAnswerAdapter(List<NewShutTestTopic.TiBean> data, int itemLayoutId, Context context) {
        super(data, itemLayoutId);
        this.context = context;
    }

    @Override
    protected void bindData(ViewHolder viewHolder, NewShutTestTopic.TiBean dataBean, int position) {
        TextView tv_answer = (TextView) viewHolder.getView(R.id.tv_answer);
        // The number is position + 1, so the first topic reads "1".
        tv_answer.setText((position + 1) + "");
        String userAnswer = dataBean.getUserAnswer();
        String answer = dataBean.getAnswer();

        // A user answer equal to "1000", the default that QuestionBean assigns before any setter
        // runs, takes the normal-text style.
        if (!TextUtils.isEmpty(userAnswer) && userAnswer.equals("1000")) {
            tv_answer.setTextColor(context.getResources().getColor(R.color.colornormaltext));
            tv_answer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.expand_answer_no));
        } else {
            // Any other value is right only when it equals the correct answer string. A null or
            // mismatched user answer, such as "C" against "A", falls through to white text on the
            // error background.
            if (userAnswer != null && userAnswer.equals(answer)) {
                tv_answer.setTextColor(context.getResources().getColor(R.color.white));
                tv_answer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.expand_answer_right));
            } else {
                tv_answer.setTextColor(context.getResources().getColor(R.color.white));
                tv_answer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.expand_answer_error));
            }
        }
    }

}
