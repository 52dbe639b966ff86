/*
 * Shows the result screen for a five-question quiz. It reads a paper id, a serialized RuchTopic
 * and a jumpFlag from the launching intent, then grades five answers. Each of five labels gets a
 * right or error background, and each correct answer adds an entry to numCount. When jumpFlag is
 * 1, grading uses the answer record stored in the RuchTopic; any other value uses the static lists
 * held by RuchTopicInstance. The count then sets the summary text and fills that many of five star
 * images. Tapping a label or the look-answer text opens RuchTopicActivty at that question with the
 * same topic and paper id.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.RuchTopic;
import com.dorridor.primaryzsd.app.course.entities.RuchTopicInstance;
import com.dorridor.primaryzsd.app.course.p.ReprotAnswerPersenter;
import com.dorridor.primaryzsd.app.course.v.ReportAnswerView;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.LoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The presenter is a ReprotAnswerPersenter built around an empty ReportAnswerView, and the grading
 * shown here runs in the activity itself rather than in the presenter.
 */
public class ReportAnswerActivity extends MVPBaseActivity<ReprotAnswerPersenter> {

    /**
     * Taken from the intent extras and passed on unchanged by jumpActivity; null if the intent
     * carried no extras.
     */
    private String paper_id;
    private TextView tvLookAnswer;
    private TextView tvRightCount;
    /**
     * Labels for questions 1 to 5; each one is both that question's result marker and the button
     * that opens it (indexes 0 to 4 in jumpActivity).
     */
    private TextView tvA;
    private TextView tvB;
    private TextView tvC;
    private TextView tvD;
    private TextView tvE;
    /**
     * Topic from the intent: it supplies the stored answers when jumpFlag is 1 and is forwarded to
     * the next screen either way, even when null.
     */
    private RuchTopic ruchtopicbeen;
    /**
     * Five star images; after grading, the first N show cg_star_pre and the rest cg_star_nor,
     * where N is the number of correct answers.
     */
    private ImageView ivstartOne;
    private ImageView ivstartTwo;
    private ImageView ivstartThree;
    private ImageView ivstartFour;
    private ImageView ivstartFive;
    /**
     * One entry is added per correct answer and only the list's size is read, giving a score from
     * 0 to 5.
     */
    private List<Integer> numCount = new ArrayList<Integer>();
    /**
     * Stays 0 when the intent has no extras or no jumpFlag key, which selects grading from
     * RuchTopicInstance.
     */
    private int jumpFlag = 0;//为 1 时按 ruchtopicbeen 中的作答记录判分

    /**
     * Left empty; the intent is read in initView instead.
     */
    @Override
    protected void initVariables() {

    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Must come before the findViewById calls below, or they find no views to bind.
        setContentView(R.layout.activity_report_answer);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            paper_id = extras.getString("paper_id");
            ruchtopicbeen = (RuchTopic) extras.getSerializable("ruchtopicbeen");
            // Bundle.getInt returns 0 for a missing key, so only an explicit 1 switches to the
            // stored-record grader.
            jumpFlag = extras.getInt("jumpFlag");
        }
        // Resets the score so a repeated initView does not add to an earlier count.
        numCount.clear();
        tvLookAnswer = (TextView) findViewById(R.id.tv_look_answer);
        tvRightCount = (TextView) findViewById(R.id.tv_right_count);
        tvA = (TextView) findViewById(R.id.tv_A);
        tvB = (TextView) findViewById(R.id.tv_B);
        tvC = (TextView) findViewById(R.id.tv_C);
        tvD = (TextView) findViewById(R.id.tv_D);
        tvE = (TextView) findViewById(R.id.tv_E);
        ivstartOne = (ImageView) findViewById(R.id.iv_start_one);
        ivstartTwo = (ImageView) findViewById(R.id.iv_start_two);
        ivstartThree = (ImageView) findViewById(R.id.iv_start_three);
        ivstartFour = (ImageView) findViewById(R.id.iv_start_four);
        ivstartFive = (ImageView) findViewById(R.id.iv_start_five);

        // Back simply finishes this screen and returns to whatever launched it.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs only after every view is bound, since both graders write to the labels, text and
        // stars. Any exception stops grading at the point where it is thrown, for example a null
        // topic, fewer than five answers, non-numeric text or a missing map entry. Labels styled
        // before that point keep their new look, while later labels, the count text and the stars
        // keep their layout state.
        try {
            if (jumpFlag == 1) {
                panDuanAnswer();
            } else {
                tureOrFlaseAnswer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The click listeners are set after grading, so they are attached even when grading threw.
        tvA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the UM answer event, then opens question 1 (index 0); tvB to tvE do the
                // same for indexes 1 to 4.
                UMEvent.event(UMConstant.event_ruch_topic_answer);
                jumpActivity(0);
            }
        });
        tvB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_ruch_topic_answer);
                jumpActivity(1);
            }
        });


        tvC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_ruch_topic_answer);
                jumpActivity(2);
            }
        });
        tvD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_ruch_topic_answer);
                jumpActivity(3);
            }
        });
        tvE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_ruch_topic_answer);
                jumpActivity(4);
            }
        });


        tvLookAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first question like tvA, but logs no UM event.
                jumpActivity(0);
            }
        });

    }

    /**
     * 根据 ruchtopicbeen 中保存的作答记录判分
     */
    private void panDuanAnswer() {
        int OneMyAnswer;
        int TwoMyAnswer;
        int threeMyAnswer;
        int fourMyAnswer;
        int fiveMyAnswer;

        int rightOneAnswer;
        int rightTwoAnswer;
        int rightThreeAnswer;
        int rightFourAnswer;
        int rightFiveAnswer;

        // Without a userpass record nothing is graded, and the screen reports 0 right with the
        // stars left as laid out; ruchtopicbeen itself must be non-null here.
        RuchTopic.UserpassBean userpass = ruchtopicbeen.getUserpass();
        if (userpass != null) {
            String answer = userpass.getAnswer();
            // The stored answers are one comma-separated string with at least five integers.
            // Example: "2,1000,3,0,1" against right answers 2,1,1,0,1 grades question 1 right,
            // skips question 2, grades question 3 wrong and questions 4 and 5 right, giving 3.
            String[] myAnswer = answer.split(",");
            OneMyAnswer = Integer.parseInt(myAnswer[0]);
            TwoMyAnswer = Integer.parseInt(myAnswer[1]);
            threeMyAnswer = Integer.parseInt(myAnswer[2]);
            fourMyAnswer = Integer.parseInt(myAnswer[3]);
            fiveMyAnswer = Integer.parseInt(myAnswer[4]);

            // getData must hold at least five items, and each item's answer text must parse as an
            // int.
            String answer1 = ruchtopicbeen.getData().get(0).getAnswer();
            String answer2 = ruchtopicbeen.getData().get(1).getAnswer();
            String answer3 = ruchtopicbeen.getData().get(2).getAnswer();
            String answer4 = ruchtopicbeen.getData().get(3).getAnswer();
            String answer5 = ruchtopicbeen.getData().get(4).getAnswer();

            rightOneAnswer = Integer.parseInt(answer1);
            rightTwoAnswer = Integer.parseInt(answer2);
            rightThreeAnswer = Integer.parseInt(answer3);
            rightFourAnswer = Integer.parseInt(answer4);
            rightFiveAnswer = Integer.parseInt(answer5);

            // An answer equal to 1000 is neither counted nor styled, so that label keeps its
            // layout background; any other value is compared by int equality with the right
            // answer.
            if (OneMyAnswer != 1000) {
                if (OneMyAnswer == (rightOneAnswer)) {
                    numCount.add(1);

                    // Right and wrong both turn the text white; only the background drawable
                    // differs, ruch_right or ruch_error.
                    tvA.setTextColor(this.getResources().getColor(R.color.white));
                    tvA.setBackground(this.getResources().getDrawable(R.drawable.ruch_right));
                } else {
                    tvA.setTextColor(this.getResources().getColor(R.color.white));
                    tvA.setBackground(this.getResources().getDrawable(R.drawable.ruch_error));
                }
            }

            if (TwoMyAnswer != 1000) {
                if (TwoMyAnswer == (rightTwoAnswer)) {
                    numCount.add(1);
                    tvB.setTextColor(this.getResources().getColor(R.color.white));
                    tvB.setBackground(this.getResources().getDrawable(R.drawable.ruch_right));
                } else {
                    tvB.setTextColor(this.getResources().getColor(R.color.white));
                    tvB.setBackground(this.getResources().getDrawable(R.drawable.ruch_error));
                }
            }
            if (threeMyAnswer != 1000) {
                if (threeMyAnswer == (rightThreeAnswer)) {
                    numCount.add(1);
                    tvC.setTextColor(this.getResources().getColor(R.color.white));
                    tvC.setBackground(this.getResources().getDrawable(R.drawable.ruch_right));
                } else {
                    tvC.setTextColor(this.getResources().getColor(R.color.white));
                    tvC.setBackground(this.getResources().getDrawable(R.drawable.ruch_error));
                }
            }

            if (fourMyAnswer != 1000) {
                if (fourMyAnswer == (rightFourAnswer)) {
                    numCount.add(1);

                    tvD.setTextColor(this.getResources().getColor(R.color.white));
                    tvD.setBackground(this.getResources().getDrawable(R.drawable.ruch_right));
                } else {
                    tvD.setTextColor(this.getResources().getColor(R.color.white));
                    tvD.setBackground(this.getResources().getDrawable(R.drawable.ruch_error));
                }
            }
            if (fiveMyAnswer != 1000) {
                if (fiveMyAnswer == (rightFiveAnswer)) {
                    numCount.add(1);
                    tvE.setTextColor(this.getResources().getColor(R.color.white));
                    tvE.setBackground(this.getResources().getDrawable(R.drawable.ruch_right));
                } else {
                    tvE.setTextColor(this.getResources().getColor(R.color.white));
                    tvE.setBackground(this.getResources().getDrawable(R.drawable.ruch_error));
                }
            }
        }

        // The summary is set before the stars here. A size of 0 matches no branch, so the stars
        // keep whatever images the layout gave them. Example: size 3 sets stars one to three to
        // cg_star_pre and stars four and five to cg_star_nor.
        int size = numCount.size();
        tvRightCount.setText("共5道题,答对了" + size + "题");
        if (size == 1) {
            ivstartOne.setImageResource(R.mipmap.cg_star_pre);
            ivstartTwo.setImageResource(R.mipmap.cg_star_nor);
            ivstartThree.setImageResource(R.mipmap.cg_star_nor);
            ivstartFour.setImageResource(R.mipmap.cg_star_nor);
            ivstartFive.setImageResource(R.mipmap.cg_star_nor);

        } else if (size == 2) {
            ivstartOne.setImageResource(R.mipmap.cg_star_pre);
            ivstartTwo.setImageResource(R.mipmap.cg_star_pre);
            ivstartThree.setImageResource(R.mipmap.cg_star_nor);
            ivstartFour.setImageResource(R.mipmap.cg_star_nor);
            ivstartFive.setImageResource(R.mipmap.cg_star_nor);
        } else if (size == 3) {
            ivstartOne.setImageResource(R.mipmap.cg_star_pre);
            ivstartTwo.setImageResource(R.mipmap.cg_star_pre);
            ivstartThree.setImageResource(R.mipmap.cg_star_pre);
            ivstartFour.setImageResource(R.mipmap.cg_star_nor);
            ivstartFive.setImageResource(R.mipmap.cg_star_nor);
        } else if (size == 4) {

            ivstartOne.setImageResource(R.mipmap.cg_star_pre);
            ivstartTwo.setImageResource(R.mipmap.cg_star_pre);
            ivstartThree.setImageResource(R.mipmap.cg_star_pre);
            ivstartFour.setImageResource(R.mipmap.cg_star_pre);
            ivstartFive.setImageResource(R.mipmap.cg_star_nor);
        } else if (size == 5) {
            ivstartOne.setImageResource(R.mipmap.cg_star_pre);
            ivstartTwo.setImageResource(R.mipmap.cg_star_pre);
            ivstartThree.setImageResource(R.mipmap.cg_star_pre);
            ivstartFour.setImageResource(R.mipmap.cg_star_pre);
            ivstartFive.setImageResource(R.mipmap.cg_star_pre);
        }

    }

    /**
     * Starts RuchTopicActivty at question paper_Num, passing along the topic and paper id.
     * jumpFlag is always sent as 1 here, whatever this screen was opened with. This activity is
     * not finished, so back from the question returns to this report.
     */
    public void jumpActivity(int paper_Num) {
        Intent intent = new Intent(this, RuchTopicActivty.class);
        Bundle bundle = new Bundle();
        bundle.putInt("papernum", paper_Num);
        bundle.putSerializable("ruchtopicbeen", ruchtopicbeen);
        bundle.putString("paper_id", paper_id);
        bundle.putInt("jumpFlag", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 根据 RuchTopicInstance 中本次的作答判分
     */
    private void tureOrFlaseAnswer() {
        // Reads the current answers and right answers from RuchTopicInstance's static methods;
        // nothing from the intent is used on this path.
        List<String> topicRightAnswer = RuchTopicInstance.getTopicRightAnswer();
        HashMap<Integer, Integer> instanceMyAnswer = RuchTopicInstance.getInstanceMyAnswer();
        // Keys 0 to 4 must all be present, because unboxing a missing (null) value throws a
        // NullPointerException, which initView catches.
        int OneMyAnswer = instanceMyAnswer.get(0);
        int TwoMyAnswer = instanceMyAnswer.get(1);
        int threeMyAnswer = instanceMyAnswer.get(2);
        int fourMyAnswer = instanceMyAnswer.get(3);
        int fiveMyAnswer = instanceMyAnswer.get(4);

        // Logs each chosen answer and each right answer at error level through LoLog before
        // comparing them.
        LoLog.e("OneMyAnswer=" + OneMyAnswer);
        LoLog.e("TwoMyAnswer=" + TwoMyAnswer);
        LoLog.e("threeMyAnswer=" + threeMyAnswer);
        LoLog.e("fourMyAnswer=" + fourMyAnswer);
        LoLog.e("fiveMyAnswer=" + fiveMyAnswer);


        // The list must have at least five entries, each holding integer text, or get or parseInt
        // throws.
        int rightOneAnswer = Integer.parseInt(topicRightAnswer.get(0));
        int rightTwoAnswer = Integer.parseInt(topicRightAnswer.get(1));
        int rightThreeAnswer = Integer.parseInt(topicRightAnswer.get(2));
        int rightFourAnswer = Integer.parseInt(topicRightAnswer.get(3));
        int rightFiveAnswer = Integer.parseInt(topicRightAnswer.get(4));

        LoLog.e("rightOneAnswer=" + rightOneAnswer);
        LoLog.e("rightTwoAnswer=" + rightTwoAnswer);
        LoLog.e("rightThreeAnswer=" + rightThreeAnswer);
        LoLog.e("rightFourAnswer=" + rightFourAnswer);
        LoLog.e("rightFiveAnswer=" + rightFiveAnswer);


        // The same 1000 skip rule and the same right or error styling are used as in
        // panDuanAnswer, applied label by label in question order.
        if (OneMyAnswer != 1000) {
            if (OneMyAnswer == (rightOneAnswer)) {
                numCount.add(1);

                tvA.setTextColor(this.getResources().getColor(R.color.white));
                tvA.setBackground(this.getResources().getDrawable(R.drawable.ruch_right));
            } else {
                tvA.setTextColor(this.getResources().getColor(R.color.white));
                tvA.setBackground(this.getResources().getDrawable(R.drawable.ruch_error));
            }
        }

        if (TwoMyAnswer != 1000) {
            if (TwoMyAnswer == (rightTwoAnswer)) {
                numCount.add(1);
                tvB.setTextColor(this.getResources().getColor(R.color.white));
                tvB.setBackground(this.getResources().getDrawable(R.drawable.ruch_right));
            } else {
                tvB.setTextColor(this.getResources().getColor(R.color.white));
                tvB.setBackground(this.getResources().getDrawable(R.drawable.ruch_error));
            }
        }
        if (threeMyAnswer != 1000) {
            if (threeMyAnswer == (rightThreeAnswer)) {
                numCount.add(1);
                tvC.setTextColor(this.getResources().getColor(R.color.white));
                tvC.setBackground(this.getResources().getDrawable(R.drawable.ruch_right));
            } else {
                tvC.setTextColor(this.getResources().getColor(R.color.white));
                tvC.setBackground(this.getResources().getDrawable(R.drawable.ruch_error));
            }
        }

        if (fourMyAnswer != 1000) {
            if (fourMyAnswer == (rightFourAnswer)) {
                numCount.add(1);

                tvD.setTextColor(this.getResources().getColor(R.color.white));
                tvD.setBackground(this.getResources().getDrawable(R.drawable.ruch_right));
            } else {
                tvD.setTextColor(this.getResources().getColor(R.color.white));
                tvD.setBackground(this.getResources().getDrawable(R.drawable.ruch_error));
            }
        }
        if (fiveMyAnswer != 1000) {
            if (fiveMyAnswer == (rightFiveAnswer)) {
                numCount.add(1);
                tvE.setTextColor(this.getResources().getColor(R.color.white));
                tvE.setBackground(this.getResources().getDrawable(R.drawable.ruch_right));
            } else {
                tvE.setTextColor(this.getResources().getColor(R.color.white));
                tvE.setBackground(this.getResources().getDrawable(R.drawable.ruch_error));
            }
        }

        // Maps the score to stars exactly as panDuanAnswer does; a score of 0 leaves the stars
        // untouched.
        int size = numCount.size();
        if (size == 1) {
            ivstartOne.setImageResource(R.mipmap.cg_star_pre);
            ivstartTwo.setImageResource(R.mipmap.cg_star_nor);
            ivstartThree.setImageResource(R.mipmap.cg_star_nor);
            ivstartFour.setImageResource(R.mipmap.cg_star_nor);
            ivstartFive.setImageResource(R.mipmap.cg_star_nor);

        } else if (size == 2) {
            ivstartOne.setImageResource(R.mipmap.cg_star_pre);
            ivstartTwo.setImageResource(R.mipmap.cg_star_pre);
            ivstartThree.setImageResource(R.mipmap.cg_star_nor);
            ivstartFour.setImageResource(R.mipmap.cg_star_nor);
            ivstartFive.setImageResource(R.mipmap.cg_star_nor);
        } else if (size == 3) {
            ivstartOne.setImageResource(R.mipmap.cg_star_pre);
            ivstartTwo.setImageResource(R.mipmap.cg_star_pre);
            ivstartThree.setImageResource(R.mipmap.cg_star_pre);
            ivstartFour.setImageResource(R.mipmap.cg_star_nor);
            ivstartFive.setImageResource(R.mipmap.cg_star_nor);
        } else if (size == 4) {

            ivstartOne.setImageResource(R.mipmap.cg_star_pre);
            ivstartTwo.setImageResource(R.mipmap.cg_star_pre);
            ivstartThree.setImageResource(R.mipmap.cg_star_pre);
            ivstartFour.setImageResource(R.mipmap.cg_star_pre);
            ivstartFive.setImageResource(R.mipmap.cg_star_nor);
        } else if (size == 5) {
            ivstartOne.setImageResource(R.mipmap.cg_star_pre);
            ivstartTwo.setImageResource(R.mipmap.cg_star_pre);
            ivstartThree.setImageResource(R.mipmap.cg_star_pre);
            ivstartFour.setImageResource(R.mipmap.cg_star_pre);
            ivstartFive.setImageResource(R.mipmap.cg_star_pre);
        }

        // The summary text is written after the stars on this path, which does not change the
        // result on screen.
        tvRightCount.setText("共5道题,答对了" + size + "题");

    }

    /**
     * Left empty; no data is loaded through the presenter for this screen.
     */
    @Override
    protected void loadDataWithP() {

    }

    /**
     * Empty implementation that exists only to be handed to the presenter; it is created when the
     * activity object is constructed.
     */
    ReportAnswerView reportAnswerView = new ReportAnswerView() {
    };

    @NonNull
    @Override
    public ReprotAnswerPersenter createPresenter() {
        // Gives the presenter the empty reportAnswerView, so any presenter callbacks through that
        // view have no effect on this screen.
        return new ReprotAnswerPersenter(reportAnswerView);
    }
}
