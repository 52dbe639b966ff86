/*
 * Shows each answer-sheet cell as its 1-based question number and colours it by comparing the
 * item's user answer with its correct answer. ListBaseAdapter hands over the cell through a
 * ViewHolder and calls bindData for each position. The stored Context is used only to look up
 * colours and drawables.
 */
package com.dorridor.primaryzsd.app.expand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.entities.AnswerListBean;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;

import java.util.List;

/**
 * 功能描述：习题答案适配器
 */
public class ExpandAnswerAdapter extends ListBaseAdapter<AnswerListBean.DataBean> {

    private Context context;

    public ExpandAnswerAdapter(List<AnswerListBean.DataBean> data, int itemLayoutId, Context context) {
        super(data, itemLayoutId);
        this.context = context;
    }

    @Override
    protected void bindData(ViewHolder viewHolder, AnswerListBean.DataBean dataBean, int position) {
        TextView tv_answer = (TextView) viewHolder.getView(R.id.tv_answer);
        // The position is 0-based, so position 0 shows "1" and position 9 shows "10".
        tv_answer.setText((position + 1) + "");
        String userAnswer = dataBean.getUserAnswer();
        String answer = dataBean.getAnswer();

        // "1000" is the string QuestionBean gives userAnswer before any setter call. A match gets
        // the normal text colour and the expand_answer_no background.
        if (!TextUtils.isEmpty(userAnswer) && userAnswer.equals("1000")) {
            tv_answer.setTextColor(context.getResources().getColor(R.color.colornormaltext));
            tv_answer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.expand_answer_no));
        } else {
            // Otherwise only an exact string match counts as right; for example "B" against "B" is
            // right, while "A" against "B" or a null user answer gets the error style. Every
            // branch sets both colour and background, so the cell's look depends only on the
            // current item.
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
