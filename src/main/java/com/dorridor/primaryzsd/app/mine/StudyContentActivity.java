/*
 * Lists the six study activities, with a count next to each one. The presenter fetches the counts
 * through getStudyContent, and mView copies them into mData and refreshes the adapter. Each row's
 * title and icon come from two parallel arrays picked by row position, and its count comes from
 * the list element. mAdapter is created in initVariables and attached in initView, so
 * initVariables has to run first.
 */
package com.dorridor.primaryzsd.app.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.p.StudyContentPresenter;
import com.dorridor.primaryzsd.app.mine.v.StudyContentView;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习内容
 */
public class StudyContentActivity extends MVPBaseActivity<StudyContentPresenter> {
    private final static String TAG = StudyContentActivity.class.getSimpleName();

    private CommonAdapter<Integer> mAdapter;
    private List<Integer> mData;
    private RecyclerView mRecyclerView;

    /**
     * mTitles and mImages are parallel arrays: the same index gives a row's title and its icon, so
     * both must keep six entries in the same order.
     */
    private String[] mTitles = {"扫描知识点二维码", "搜索知识点编码", "观看学习视频", "查看知识点例题", "提交章节考试", "完成课后闯关题"};
    private int[] mImages = {R.mipmap.con_icon_o1, R.mipmap.con_icon_o2, R.mipmap.con_icon_o3,
            R.mipmap.con_icon_o4, R.mipmap.con_icon_o5, R.mipmap.con_icon_o6};

    /**
     * Receives the counts from the presenter, one Integer per row, in row order.
     */
    private StudyContentView mView = new StudyContentView() {
        @Override
        public void onSuccess(List<Integer> object) {
            // The list is refilled in place because the adapter holds this same mData instance.
            // Assigning a new list to mData would leave the adapter showing the old one.
            mData.clear();
            mData.addAll(object);
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    @NonNull
    public StudyContentPresenter createPresenter() {
        return new StudyContentPresenter(mView);
    }

    @Override
    protected void loadDataWithP() {
        getPresenter().getStudyContent();
    }

    @Override
    protected void initVariables() {
        mData = new ArrayList<>();
        mAdapter = new CommonAdapter<Integer>(this, R.layout.item_study_content, mData) {
            @Override
            protected void convert(ViewHolder holder, Integer integer, int position) {
                TextView tvCount = holder.getView(R.id.tv_count);
                TextView tvTitle = holder.getView(R.id.tv_title);
                ImageView iv = holder.getView(R.id.iv);
                // String.valueOf is needed because setText with a plain int would treat the number
                // as a resource ID. A null element resolves to the Object overload and shows
                // "null".
                tvCount.setText(String.valueOf(integer));

                // Modulo lets the row wrap around if there are more counts than titles. For
                // example, position 7 gives 7 % 6 = 1, the second title, which means "search
                // knowledge point code".
                tvTitle.setText(mTitles[position % mTitles.length]);
                iv.setImageResource(mImages[position % mImages.length]);
            }
        };
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_content);
        mRecyclerView = findViewById(R.id.recycler_view);

        // 设置样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // This is the adapter created in initVariables. Rows appear once onSuccess fills mData and
        // calls notifyDataSetChanged.
        mRecyclerView.setAdapter(mAdapter);
    }
}
