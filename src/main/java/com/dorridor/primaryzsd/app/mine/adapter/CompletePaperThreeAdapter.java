/*
 * Renders a leaf paper row with its name and opens CompletePaperDetailActivity for that paper when
 * tapped. onUpdateViews stores the paper id from a ListBean model, and the click listener reads
 * that id later.
 */
package com.dorridor.primaryzsd.app.mine.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansavio.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.CompletePaperDetailActivity;
import com.dorridor.primaryzsd.app.mine.entities.CompletePaper;

/**
 *完成试卷的三级适配器
 */

public class CompletePaperThreeAdapter extends AbstractAdapterItem {
    private TextView tvName;
    /**
     * Stays 0 until a ListBean is bound, so a tap before that sends "0".
     */
    private int id;

    @Override
    public int getLayoutResId() {
        return R.layout.item_complete_paper_three;
    }

    @Override
    public void onBindViews(final View root) {
        tvName = (TextView) root.findViewById(R.id.item_complete_paper_tv_section_name);
        View linearLayout = root.findViewById(R.id.item_complete_paper_liner);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(root.getContext(), CompletePaperDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the id as a String under "paper_id", not as an int.
                bundle.putString("paper_id", "" + id);
                intent.putExtras(bundle);
                root.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // A model of any other type is skipped, keeping the previous id and name.
        if (model instanceof CompletePaper.ListBeanX.ListBean) {
            CompletePaper.ListBeanX.ListBean listBean = (CompletePaper.ListBeanX.ListBean) model;
            id = listBean.getId();
            tvName.setText(listBean.getName());
        }
    }
}
