/*
 * Shows a per-question pass-rate report for the level given by the "passId" extra. initView binds
 * a vertical list to allList and then calls initData, so loading starts from view setup while
 * loadData and initVariables stay empty. initData posts passId to the user-pass-message endpoint.
 * On success it parses the reply into a ShutReportBeen, appends its pass rates to allList,
 * refreshes the adapter and fills in the completion count and average-time text.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.ShutReportBeen;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShutReportActivity extends BaseActivity {

    private RecyclerView reyclerview;
    private CommonAdapter<ShutReportBeen.PassRateBean> adapter;
    /**
     * The adapter renders this same list instance, so rows appear only after items are added here
     * and notifyDataSetChanged is called.
     */
    private List<ShutReportBeen.PassRateBean> allList = new ArrayList<>();
    private TextView tv_count;
    private TextView tv_time;
    private int passId;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_shut_report);
        Bundle extras=getIntent().getExtras();
        if(extras!=null){
            // With no extras passId stays 0, and 0 is still posted to the server.
            passId=extras.getInt("passId");
        }

        findViewById(R.id.choose_test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_count=(TextView)findViewById( R.id.tv_count);
        tv_time=(TextView)findViewById( R.id.tv_time);
        reyclerview=(RecyclerView)findViewById( R.id.reyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(ShutReportActivity.this, LinearLayoutManager.VERTICAL, false);
        reyclerview.setLayoutManager(linearLayoutManager);
        adapter=new CommonAdapter<ShutReportBeen.PassRateBean>(ShutReportActivity.this,R.layout.item_shut_report,allList) {
            @Override
            protected void convert(ViewHolder holder, ShutReportBeen.PassRateBean passRateBean, int position) {
                // Rows are labelled from one, so position 2 reads as question 3.
                int index=position+1;
                // The rate is treated as a fraction and the cast truncates, e.g. 0.756 becomes
                // 75.6 and then 75, so the row shows "第3题 75%" and the bar is set to 75.
                int rate= (int) (passRateBean.getTiRate()*100);
                ProgressBar progressBar=(ProgressBar)holder.getView( R.id.pb);
                TextView tv_pb=(TextView)holder.getView( R.id.tv_pb);
                tv_pb.setText("第"+index+"题 "+rate+"%");
                progressBar.setProgress(rate);
            }
        };

        reyclerview.setAdapter(adapter);

        // The request starts only after the adapter is attached, so the success callback refreshes
        // an adapter already on screen.
        initData();
    }

    private void initData() {
        showProgress(false);
        // The JSON body carries the single key passId.
        String body= PostBodyUtil.getBodyEntity().put("passId",passId).getJson();
        HttpRequest.postBody(API.Expand.getUserPassMessage, body, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {

                // The progress indicator is dismissed before parsing, so it closes even when
                // parsing throws.
                hideProgress();
                try {
                    ObjectDataBean<ShutReportBeen> objectDataBean=new ObjectDataBean<ShutReportBeen>(result,ShutReportBeen.class);
                    ShutReportBeen shutReportBeen= objectDataBean.getObject();
                    String averageTime=shutReportBeen.getAverageTime();
                    int allCount=shutReportBeen.getAllCount();
                    // Items are appended, not replaced; this is only sound because initData runs
                    // once, from initView.
                    allList.addAll(shutReportBeen.getPassRate());
                    adapter.notifyDataSetChanged();
                    tv_count.setText("本关共有"+allCount+"人完成答题");
                    tv_time.setText(averageTime);

                } catch (JsonException e) {
                    // Parse, login and server failures are only logged, and the list and text
                    // views keep their previous contents.
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e) {
                // A failed request only hides the progress indicator and shows no message.
                hideProgress();
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
            }
        });
    }
}
