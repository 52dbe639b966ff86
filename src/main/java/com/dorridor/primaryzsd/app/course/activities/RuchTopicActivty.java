/*
 * Shows a five-question quiz for one paper in a ViewPager, with one RuchTopicFragment per
 * question, built when the presenter calls back into ruchView.onSuccess. Intent extras supply the
 * paper id, starting page, jump flag and pass mark. EventBus messages move to the next page or
 * close the screen, so the registration in initView is paired with the unregistration in
 * onDestroy. The back icon and the back key both go through initBack, which either closes at once
 * or asks for confirmation. The current page lives in a static field that the page listener, the
 * event handler and onSuccess all share.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.RuchTopic;
import com.dorridor.primaryzsd.app.course.entities.RuchTopicEventMsg;
import com.dorridor.primaryzsd.app.course.entities.RuchTopicFinshMsg;
import com.dorridor.primaryzsd.app.course.entities.RuchTopicInstance;
import com.dorridor.primaryzsd.app.course.fragment.RuchTopicFragment;
import com.dorridor.primaryzsd.app.course.p.RuchTopicPresenter;
import com.dorridor.primaryzsd.app.course.v.RuchView;
import com.dorridor.primaryzsd.app.mine.adapter.MagnaVpAdapter;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.LoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RuchTopicActivty extends MVPBaseActivity<RuchTopicPresenter> {

    private List<Fragment> list;
    private ViewPager viewPager;
    private ImageView ivBack;
    /**
     * Static, so the value outlives this activity and is shared by every instance; initView
     * overwrites it only when the intent carries extras.
     */
    private static int pageNum = 0;
    private TextView tvPagenNum;
    private String paper_id;
    private String passmark;
    private RuchTopic.UserpassBean userpass;
    private String[] myAnswer;
    /**
     * A value of 1 makes back close the screen without checking answers or showing the dialog.
     */
    private int jumpFlag = 0;
    private ImageView ivNonetWork;
    private AlertDialog backDialog;
    private View backView;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_ruch_topic_activty);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            paper_id = extras.getString("paper_id");
            pageNum = extras.getInt("papernum");
            // Bundle.getInt returns 0 for a missing key, so an absent "papernum" starts on page
            // one and an absent "jumpFlag" takes the answer check path.
            jumpFlag = extras.getInt("jumpFlag");
            passmark = extras.getString("passmark");
        }
        // Subscribes changeTopic and isFinsh; onDestroy must unregister, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBack();
            }
        });

        tvPagenNum = (TextView) findViewById(R.id.tv_pagenum);
        String s = "1/5";
        //设置textview不同内容颜色
        SpannableString spanString = new SpannableString(s);
        int color = getResources().getColor(R.color.colornormaltext);
        ForegroundColorSpan span1 = new ForegroundColorSpan(color);
        // The span covers index 0 to 1, so only the current-page digit is coloured; for "3/5" just
        // "3" gets the colour.
        spanString.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPagenNum.setText(spanString);
        list = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.vp);
        ivNonetWork = (ImageView) findViewById(R.id.iv_no_network);
        ivNonetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-network image doubles as a retry button that requests the same paper
                // again.
                getPresenter().getLoadData(paper_id);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LoLog.e("i====" + position);
                // Stores the zero-based index in the static field so changeTopic knows which page
                // to advance from.
                pageNum = position;
                LoLog.e("pageNumone====" + pageNum);
                // This local shadows the field and only builds the one-based label; position 2
                // gives "3/5".
                int pageNum = position + 1;
                String s = pageNum + "/5";
                //设置textview不同内容颜色
                SpannableString spanString = new SpannableString(s);
                int color = getResources().getColor(R.color.colornormaltext);
                ForegroundColorSpan span1 = new ForegroundColorSpan(color);
                spanString.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPagenNum.setText(spanString);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initBack() {
        if (jumpFlag == 1) {
            finish();
        } else {
            // Collects every stored answer whose value is 1000 from the shared answer map; only
            // when all five are 1000 does back close without asking.
            List<Integer> list = new ArrayList<Integer>();
            list.clear();
            HashMap<Integer, Integer> instance = RuchTopicInstance.getInstanceMyAnswer();
            Iterator<Map.Entry<Integer, Integer>> iter = instance.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> entry = iter.next();
                Integer val = entry.getValue();
                LoLog.e("val===" + val);
                if (val == 1000) {
                    list.add(val);
                }
            }
            if (list.size() == 5) {
                finish();
            } else {
                initBackDialog();
            }
        }
    }

    private void initBackDialog() {
        // A new dialog and view are inflated on every back press; backDialog always refers to the
        // latest one.
        AlertDialog.Builder builder = new AlertDialog.Builder(RuchTopicActivty.this, R.style.ConfirmDialog);
        backView = LayoutInflater.from(this).inflate(R.layout.ruchtopic_back, null);
        builder.setView(backView);
        backDialog = builder.create();
        //继续练习
        backView.findViewById(R.id.tv_goon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Continue" only dismisses the dialog and leaves the quiz as it is.
                if (backDialog.isShowing()) {
                    backDialog.dismiss();
                }
            }
        });
        //返回
        backView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Back" closes the activity without dismissing the dialog first.
                finish();
            }
        });
        backDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTopic(RuchTopicEventMsg msg) {
        LoLog.e("pageNum====" + pageNum);
        // Advances one page from the static index; on the last page (index 4) the target would be
        // 5, so nothing happens.
        int pageNumtwo = pageNum + 1;
        if (pageNumtwo < 5) {
            viewPager.setCurrentItem(pageNumtwo);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isFinsh(RuchTopicFinshMsg msg) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default finish is skipped and
        // initBack decides; other keys fall through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                initBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadDataWithP() {
        // The first load uses the paper_id read from the intent extras.
        getPresenter().getLoadData(paper_id);
    }

    /**
     * The presenter receives these callbacks in createPresenter and reports load results through
     * them.
     */
    RuchView ruchView = new RuchView() {
        @Override
        public void onSuccess(RuchTopic ruchTopic) {
            ivNonetWork.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            List<RuchTopic.DataBean> resp = ruchTopic.getData();
            // Both shared lists are cleared and then refilled in question order, so index i in
            // each matches page i.
            List<String> instanceListCourseId = RuchTopicInstance.getInstanceListCourseId();
            instanceListCourseId.clear();
            List<String> topicRightAnswer = RuchTopicInstance.getTopicRightAnswer();
            userpass = ruchTopic.getUserpass();
            if (userpass != null) {
                String answer = userpass.getAnswer();
                // The limit of -1 keeps trailing empty strings, so "A,,C,," yields five entries
                // and unanswered questions keep their slots aligned with i.
                myAnswer = answer.split(",", -1);
            }
            topicRightAnswer.clear();
            // The loop is fixed at five pages, so resp must hold at least five items or get(i)
            // throws.
            for (int i = 0; i < 5; i++) {
                RuchTopic.DataBean respBean = resp.get(i);
                RuchTopicFragment ruchTopicFragment = new RuchTopicFragment();
                int Id = respBean.getId();
                String answer = respBean.getAnswer();
                topicRightAnswer.add(answer + "");
                instanceListCourseId.add(Id + "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("respBean", respBean);
                bundle.putSerializable("ruchtopicbeen", ruchTopic);
                bundle.putString("answer", ruchTopic.getData().get(i).getAnswer());
                // passmark "2": hand the user's earlier answer for this question to the page
                if (ruchTopic.getPassmark().equals("2") && myAnswer != null) {
                    // Skipped when there is no saved answer record.
                    bundle.putString("MyAnswer", myAnswer[i]);
                }
                // The page index travels to the fragment under the key "papaer".
                bundle.putInt("papaer", i);
                bundle.putString("paper_id", paper_id);
                bundle.putInt("jumpFlag", jumpFlag);
                ruchTopicFragment.setArguments(bundle);
                list.add(ruchTopicFragment);
            }
            MagnaVpAdapter magnaVpAdapter = new MagnaVpAdapter(getSupportFragmentManager(), list);
            viewPager.setAdapter(magnaVpAdapter);
            // Restores the page held in the static field, which may come from the extras or from
            // earlier navigation.
            viewPager.setCurrentItem(pageNum);
            // A limit of 5 keeps every question page alive, so answers held in the fragments
            // survive paging.
            viewPager.setOffscreenPageLimit(5);
        }

        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void hideLoading() {
            hideProgress();
        }

        @Override
        public void onNOnetWork() {
            // Swaps the pager for the retry image; tapping it calls the presenter again.
            ivNonetWork.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    };

    @NonNull
    @Override
    public RuchTopicPresenter createPresenter() {
        // The presenter is created with ruchView, the object through which results reach this
        // activity.
        return new RuchTopicPresenter(ruchView);
    }

}
