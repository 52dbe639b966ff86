/*
 * Shows one multiple-choice question from a paper and records the pick in the shared answer map
 * from RuchTopicInstance, keyed by this question's papaer index. When the view is built, the entry
 * is set to 1000; checking option one to four stores 1001 to 1004 and posts a RuchTopicEventMsg
 * through EventBus. When jumpFlag is 1, the options are locked and seeRightAnswer marks the right
 * and wrong choices from the answer strings in the arguments. Only with jumpFlag 0 and papaer 4 is
 * the submit view shown. It warns in a dialog if any map entry is still 1000; otherwise
 * commitAnswer posts every answer, then on success opens ReportAnswerActivity and posts
 * RuchTopicFinshMsg.
 */
package com.dorridor.primaryzsd.app.course.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.ReportAnswerActivity;
import com.dorridor.primaryzsd.app.course.entities.RuchTopic;
import com.dorridor.primaryzsd.app.course.entities.RuchTopicCommit;
import com.dorridor.primaryzsd.app.course.entities.RuchTopicEventMsg;
import com.dorridor.primaryzsd.app.course.entities.RuchTopicFinshMsg;
import com.dorridor.primaryzsd.app.course.entities.RuchTopicInstance;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseFragment;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * initView reads respBean, jumpFlag, papaer and the two answer strings, so initVariables must have
 * filled them first.
 */
public class RuchTopicFragment extends BaseFragment {
    private View commitView;
    private AlertDialog commmitDialog;

    private TextView tvChoose;
    private TextImageNewView tvImage;
    private TextImageNewView tvExplain;
    private TextView tvCommitAnswer;
    private RadioGroup rg;
    private RadioButton rbOne;
    private RadioButton rbTwo;
    private RadioButton rbThree;
    private RadioButton rbFour;
    /**
     * Index of this question: the key into the shared answer map, and compared with 4 to decide
     * whether the submit view shows.
     */
    private int papaer;
    private Button btn;
    private RuchTopic.DataBean respBean;//单个问题的bean对象
    /**
     * 0 means answering; 1 means review, where the options are locked and the analysis and answer
     * marks are shown.
     */
    private int jumpFlag = 0;
    private String answer;
    private String myAnswerTopic;//我的答案
    /**
     * The same shared map that RuchTopicInstance.getInstanceMyAnswer() returns, cached so the
     * radio listener can write to it.
     */
    private HashMap<Integer, Integer>  instance;
    private String paper_id;
    private RuchTopic ruchtopicbeen;
    /**
     * The correct option code as a string, from the "answer" argument; it is parsed only in review
     * mode.
     */
    private String rightAnswerTopic;
    @Override
    protected void initVariables(Bundle bundle) {
        respBean = (RuchTopic.DataBean) bundle.getSerializable("respBean");
        papaer = bundle.getInt("papaer");
        jumpFlag = bundle.getInt("jumpFlag");
        paper_id =bundle.getString("paper_id");
        ruchtopicbeen = (RuchTopic) bundle.getSerializable("ruchtopicbeen");
        rightAnswerTopic=bundle.getString("answer");
        myAnswerTopic=bundle.getString("MyAnswer");
    }

    @Override
    protected void initView(View view) {
        tvChoose=(TextView)findViewById(R.id.tv_choose);
        tvImage = (TextImageNewView) findViewById(R.id.new_tv);
        tvCommitAnswer=(TextView)findViewById(R.id.tv_confirm);
        tvExplain=(TextImageNewView)findViewById(R.id.tv_explain);
        // The analysis is hidden but keeps its space until review mode makes it visible.
        tvExplain.setVisibility(View.INVISIBLE);
            // Submit is offered only while answering and only on question 4.
            if(jumpFlag==0&&papaer==4)
        {
            tvCommitAnswer.setVisibility(View.VISIBLE);

        }else{
                tvCommitAnswer.setVisibility(View.GONE);
            }
        tvCommitAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gathers every map value still at 1000, meaning no option was checked after that
                // fragment set its entry; only the count is used.
                List<Integer> list=new ArrayList<>();
                list.clear();
                HashMap<Integer, Integer>  instance= RuchTopicInstance.getInstanceMyAnswer();
                Iterator iter = instance.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Integer val = (Integer) entry.getValue();
                    LoLog.e("val==="+val);
                    if(val==1000)
                    {
                        list.add(val);
                    }
                }
                // Any unanswered entry leads to a confirmation dialog first; with none, the
                // answers are sent at once. For example, values {0:1002, 1:1000} give a list of
                // size one, so the dialog opens.
                if(list.size()!=0)
                {
                    initCommitDialoig();
                }else{
                    commitAnswer();
                }
            }
        });
        // The title is rendered with an empty span map.
        tvImage.setSpanText(new HashMap<Integer,Integer>(),respBean.getTitle());
        rg = (RadioGroup) findViewById(R.id.rg);
        final RuchTopicEventMsg ruchTopicEventMsg=new RuchTopicEventMsg();
        rbOne = (RadioButton) findViewById(R.id.rb_one);
        rbTwo = (RadioButton) findViewById(R.id.rb_two);
        rbThree = (RadioButton) findViewById(R.id.rb_three);
        rbFour = (RadioButton) findViewById(R.id.rb_four);
        // Review mode shows the analysis, hides the choose label, stops taps on the options and
        // marks the answers.
        if(jumpFlag==1)
        {
            tvExplain.setVisibility(View.VISIBLE);
            tvExplain.setSpanText(new HashMap<Integer,Integer>(),respBean.getAnalyze());
            tvChoose.setVisibility(View.GONE);
            rbOne.setClickable(false);
            rbTwo.setClickable(false);
            rbThree.setClickable(false);
            rbFour.setClickable(false);
            // seeRightAnswer parses both answer strings, so a null or non-numeric string throws.
            // The catch only prints the trace, and the options keep their plain look.
            try {
                seeRightAnswer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

       // This runs on every initView, review mode included, so this question's entry goes back to
       // 1000 each time the view is built, until the listener below overwrites it.
       instance= RuchTopicInstance.getInstanceMyAnswer();
        instance.put(papaer,1000);
        // Option n stores 1000 + n, so rb_three stores 1003. Each change also posts the same event
        // object to EventBus subscribers.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_one:
                       instance.put(papaer,1001);
                        EventBus.getDefault().post(ruchTopicEventMsg);
                        break;
                    case R.id.rb_two:
                        instance.put(papaer,1002);
                        EventBus.getDefault().post(ruchTopicEventMsg);
                        break;
                    case R.id.rb_three:
                        instance.put(papaer,1003);
                        EventBus.getDefault().post(ruchTopicEventMsg);
                        break;
                    case R.id.rb_four:
                        instance.put(papaer,1004);
                        EventBus.getDefault().post(ruchTopicEventMsg);
                        break;
                }
            }
        });
    }

    /**
     * 提示题目交卷
     */
    private void initCommitDialoig() {
        // Each call builds a new dialog from the ruchtopiccommidialog layout; the fields hold only
        // the latest one.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ConfirmDialog);
        commitView = LayoutInflater.from(getActivity()).inflate(R.layout.ruchtopiccommidialog, null);
        builder.setView(commitView);
        commmitDialog = builder.create();
        // tv_gotopic only closes the dialog, leaving the user on the questions.
        commitView.findViewById(R.id.tv_gotopic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commmitDialog.isShowing()) {
                            commmitDialog.dismiss();
                        }
                    }
                });
        // Dismisses the dialog, then sends the answers.
        commitView.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commmitDialog.isShowing()) {
                            commmitDialog.dismiss();
                        }
                        commitAnswer();
                    }
                });
        commmitDialog.show();
    }

    /**
     * 标出正确答案，以及选错时我的答案
     */
    private void seeRightAnswer() {
        // Codes 1001 to 1004 stand for options one to four. The right option gets the right image
        // with its text cleared, and a different pick gets the wrong image. For example, right
        // 1003 and mine 1001 mark rbThree right and rbOne wrong.
        int rightAnwer=Integer.parseInt(rightAnswerTopic);
        int myAnswer=Integer.parseInt(myAnswerTopic);
        // A right code outside 1001 to 1004 falls through every branch and marks nothing.
        if (rightAnwer == 1001) {
            rbOne.setText("");
            rbOne.setBackground(getResources().getDrawable(R.mipmap.cg_right));
            // A matching pick needs no extra mark, since the right image is already set above.
            if (rightAnwer == myAnswer) {
                rbOne.setBackground(getResources().getDrawable(R.mipmap.cg_right));
            } else if (myAnswer == 1002) {
                rbTwo.setText("");
                rbTwo.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            } else if (myAnswer == 1003) {
                rbThree.setText("");
                rbThree.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            } else if (myAnswer == 1004) {
                rbFour.setText("");
                rbFour.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            }
        } else if (rightAnwer== 1002) {
            rbTwo.setText("");
            rbTwo.setBackground(getResources().getDrawable(R.mipmap.cg_right));
            if (rightAnwer == myAnswer) {
                rbTwo.setBackground(getResources().getDrawable(R.mipmap.cg_right));
            } else if (myAnswer == 1001) {
                rbOne.setText("");
                rbOne.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            } else if (myAnswer == 1003) {
                rbThree.setText("");
                rbThree.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            } else if (myAnswer == 1004) {
                rbFour.setText("");
                rbFour.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            }
        } else if (rightAnwer == 1003) {
            rbThree.setText("");
            rbThree.setBackground(getResources().getDrawable(R.mipmap.cg_right));
            if (rightAnwer == myAnswer) {
                rbThree.setBackground(getResources().getDrawable(R.mipmap.cg_right));
            } else if (myAnswer == 1001) {
                rbOne.setText("");
                rbOne.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            } else if (myAnswer == 1002) {
                rbTwo.setText("");
                rbTwo.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            } else if (myAnswer == 1004) {
                rbFour.setText("");
                rbFour.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            }
        } else if (rightAnwer == 1004) {
            rbFour.setText("");
            rbFour.setBackground(getResources().getDrawable(R.mipmap.cg_right));
            if (rightAnwer == myAnswer) {
                rbFour.setBackground(getResources().getDrawable(R.mipmap.cg_right));
            } else if (myAnswer == 1001) {
                rbOne.setText("");
                rbOne.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            } else if (myAnswer == 1002) {
                rbTwo.setText("");
                rbTwo.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            } else if (myAnswer == 1003) {
                rbThree.setText("");
                rbThree.setBackground(getResources().getDrawable(R.mipmap.cg_wrong));
            }
        }
    }

    /**
     * Nothing is loaded here; the question arrives in the arguments.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ruch_topic;
    }
    /**
     * 提交答案
     */
    public void commitAnswer() {
        // The request body is JSON with paperId and listAnswers, built by Gson from this map.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("paperId", paper_id);
        List<String>instanceListCourseId= RuchTopicInstance.getInstanceListCourseId();
        HashMap<Integer, Integer> myAnswer= RuchTopicInstance.getInstanceMyAnswer();
        List<RuchTopicCommit> ruchTopicCommitList = new ArrayList<>();
        // One entry per course id, in list order. The answer is looked up by the loop index i, so
        // a map key must match the id's position in the list. A missing key gives null, which the
        // concatenation turns into the string "null".
        for (int i = 0; i <instanceListCourseId.size() ; i++) {
            String courseId = instanceListCourseId.get(i);
            Integer topicMyAnswer = myAnswer.get(i);
            RuchTopicCommit ruchTopicCommit = new RuchTopicCommit();
            ruchTopicCommit.setAnswer(topicMyAnswer + "");
            ruchTopicCommit.setId(courseId);
            ruchTopicCommitList.add(ruchTopicCommit);
        }
        hashMap.put("listAnswers", ruchTopicCommitList);
        Gson gson=new Gson();
        String s = gson.toJson(hashMap);
        // Posts the JSON to API.Course.RUCH_TOPIC_COMMIT. The response text is not read; success
        // alone moves on.
        HttpRequest.postBody(API.Course.RUCH_TOPIC_COMMIT, s , new HttpStringCallback() {
            @Override
            public void onSuccess(String json) {
                // The report screen gets the paper id and the whole paper object, and the finish
                // message tells EventBus subscribers the paper is done.
                RuchTopicFinshMsg ruchTopicFinshMsg=new RuchTopicFinshMsg();
                Bundle bundle=new Bundle();
                bundle.putString("paper_id",paper_id);
                bundle.putSerializable("ruchtopicbeen", ruchtopicbeen);
                startActivity(ReportAnswerActivity.class,bundle);
                EventBus.getDefault().post(ruchTopicFinshMsg);
            }
            @Override
            public void onError(Exception exception) {
                // Failure only shows a toast and leaves the answer map as it is, so submitting
                // again resends the same answers.
                ToastUtil.showShortToast("提交失败");
            }
        });
    }
}
