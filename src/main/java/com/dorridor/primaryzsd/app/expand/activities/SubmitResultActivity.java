/*
 * Shows the outcome of a submitted paper whose id comes from the "topicListId" extra. A
 * SubmitResultPersenter is built around the anonymous submitResultView and reads the id back
 * through getPaperId. On success it hands over an AnswerListBean, which fills the answer grid, the
 * score and a count of matching answers. The answer button opens AnSwerOverActivity with the same
 * id under the key "id" and closes this screen.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.adapter.ExpandAnswerAdapter;
import com.dorridor.primaryzsd.app.expand.entities.AnswerListBean;
import com.dorridor.primaryzsd.app.expand.p.SubmitResultPersenter;
import com.dorridor.primaryzsd.app.expand.v.SubmitResultView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;

import java.util.List;

/**
 * 提交答案后的结果页面
 */
public class SubmitResultActivity extends MVPBaseActivity<SubmitResultPersenter> {
    /**
     * Stays null when the intent has no extras, and getPaperId then returns null.
     */
    private String topicListId;
    private TextView tv_right;
    private TextView tv_score;
    private GridView gv;
    private ExpandAnswerAdapter expandAnswerAdapter;
    private TextView tv_answer;


    @Override
    protected void loadDataWithP() {
        getPresenter().loadData();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_result);
        Bundle extras=getIntent().getExtras();
        if(extras!=null){
            topicListId= extras.getString("topicListId");
        }

        findViewById(R.id.choose_test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_score=(TextView)findViewById(R.id.tv_score);
        tv_right=(TextView)findViewById(R.id.tv_right);
        gv=(GridView) findViewById(R.id.gv);
        tv_answer=(TextView)findViewById(R.id.tv_answer);
        // The grid adapter starts with no data; onSuccess later fills it through update.
        expandAnswerAdapter=new ExpandAnswerAdapter(null,R.layout.expand_answer_item,this);
        gv.setAdapter(expandAnswerAdapter);
        setOnClickSolveShake(tv_answer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("id",topicListId);
                startActivity(AnSwerOverActivity.class,bundle);
                // Finishing after the launch means pressing back from the answer page does not
                // return here.
                finish();
            }
        });
    }
    @Override
    @NonNull
    public SubmitResultPersenter createPresenter() {
        return new SubmitResultPersenter(submitResultView);
    }

    /**
     * Callbacks through which the presenter drives this screen's progress indicator and content.
     */
    SubmitResultView submitResultView=new SubmitResultView() {
        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void noNetWork() {

        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public void netWork() {

        }

        @Override
        public void onFaild() {
            // A failure only hides the progress indicator, leaving the score and counts empty.
            hideProgress();
        }

        @Override
        public String getPaperId() {
            return topicListId;
        }

        @Override
        public void onSuccess(ObjectDataBean<AnswerListBean> bean) {
            AnswerListBean answerListBean=bean.getObject();
            List<AnswerListBean.DataBean> data=answerListBean.getData();
            // The grid is updated before counting, even when data is null or empty.
            expandAnswerAdapter.update(data);
            int okCount=0;
            if(data!=null&&data.size()!=0){
                for(int i=0;i<data.size();i++){
                    AnswerListBean.DataBean dataBean=data.get(i);
                    String rightAnswer=dataBean.getAnswer();
                    String myAnswer=dataBean.getUserAnswer();
                    // The comparison is an exact, case-sensitive string match, so "A" against "a"
                    // counts as wrong, and a null user answer also counts as wrong.
                    if(rightAnswer.equals(myAnswer)){
                        okCount++;
                    }
                }
            }
            // The score comes from the server, not from okCount.
            int score=answerListBean.getAllScore();
            tv_score.setText(""+score);
            // With 10 items and 7 matches the text reads "共10道题,答对7道题"; null data gives a total of
            // 0.
            int total=data==null?0:data.size();
            tv_right.setText("共"+total+"道题,答对"+okCount+"道题");
        }
    };
}
