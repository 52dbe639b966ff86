/*
 * Start page for a pass test. It shows the test name from the extras and requests the pass's
 * questions to state how many there are and the time limit. On start it launches the test screen
 * and closes itself. passId drives the question request, and passInfoBean supplies the name and
 * limit handed to the test screen.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.NewShutTestTopic;
import com.dorridor.primaryzsd.app.expand.entities.PassListBean;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;

import java.util.List;

public class NewShutStartTestActivity extends BaseActivity {

    private TextView tvStartTest;
    private TextView tvRule;
    private String flag;
    private int isOver;
    private int type;
    private int passId;
    private String name;
    private int limit;
    private int allScore;
    private int finalUserMaxPass;
    private PassListBean.PassInfoBean passInfoBean;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_shut_start_test);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // When no extras arrive every field keeps its default, so passId is 0 in the request
        // below.
        if (extras != null) {
            flag = extras.getString("flag");
            isOver = extras.getInt("isOver");
            type = extras.getInt("type");
            passId = extras.getInt("passId");
            name = extras.getString("name");
            limit = extras.getInt("limit");
            allScore = extras.getInt("allScore");
            finalUserMaxPass = extras.getInt("finalUserMaxPass");
            passInfoBean = (PassListBean.PassInfoBean) extras.getSerializable("passInfoBean");

        }
        TextView tv_testName = (TextView) findViewById(R.id.test_tv_test_name);
        tv_testName.setText(name);
        tvRule = (TextView) findViewById(R.id.test_tv_rule);
        tvStartTest = (TextView) findViewById(R.id.test_tv_start_test);
        // Back only closes this screen; nothing is forwarded.
        findViewById(R.id.test_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewShutStartTestActivity.this.finish();
            }
        });
        // The start listener is attached only when extras exist; without them the start button
        // does nothing.
        if (extras != null) {
            setOnClickSolveShake(tvStartTest, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // These values describe a fresh attempt: isOver 0, type 2 and flag "0" are
                    // fixed here rather than copied from the received extras.
                    bundle.putInt("isOver", 0);
                    bundle.putInt("type", 2);
                    bundle.putInt("passId", passId);
                    bundle.putString("flag", "0");
                    bundle.putSerializable("passInfoBean", passInfoBean);
                    // The test screen gets its name and limit from passInfoBean, while the rule
                    // text on this screen uses the limit taken from the extras.
                    bundle.putString("name",passInfoBean.getName());
                    bundle.putInt("limit",passInfoBean.getLimit());
                    bundle.putInt("finalUserMaxPass", finalUserMaxPass);
                    startActivity(NewShutTestActivity.class, bundle);
                    // This screen finishes after launching, so returning from the test does not
                    // land here.
                    NewShutStartTestActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void loadData() {
        final String url = API.Course.newSHUTTOPIC;
        if (url != null) {
            // The request body carries only passId.
            String body = PostBodyUtil.getBodyEntity().put("passId", passId).getJson();
            HttpRequest.postBody(url, body, new HttpStringCallback() {
                @Override
                public void onSuccess(String s) {
                    try {
                        ObjectDataBean<NewShutTestTopic> objectDataBean = new ObjectDataBean<>(s, NewShutTestTopic.class);
                        NewShutTestTopic newShutTestTopic = objectDataBean.getObject();
                        List<NewShutTestTopic.TiBean> ti = newShutTestTopic.getTi();
                        // E.g. 20 questions and limit 30 give "本试卷共有20道小题,限时30分钟". On a parse,
                        // login or server exception, or a network error, the rule text is left
                        // unchanged.
                        tvRule.setText("本试卷共有" + ti.size() + "道小题,限时" + limit + "分钟");
                    } catch (JsonException e) {
                        e.printStackTrace();
                    } catch (AnotherOneLoginException e) {
                        e.printStackTrace();
                    } catch (ServerException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onNoNetWork() {
                    super.onNoNetWork();
                }
            });
        }
    }

}
