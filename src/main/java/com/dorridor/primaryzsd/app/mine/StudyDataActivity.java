/*
 * Shows a learner's study statistics for the current subject: national and local rank, a
 * completion bar, an accuracy bar and a per-chapter accuracy line chart. initView looks up the
 * views, labels both bars with the user's subject name, wires the two rank buttons and sets up the
 * chart. The presenter from createPresenter gets studyDataView and reports results back through
 * its callbacks, which lay out the widgets. loadDataWithP asks the presenter for progress,
 * accuracy and the curve. Rank numbers are kept in fields for the rank buttons, the chart callback
 * relies on the axis fields set in initChat, and pausing posts the time spent on the screen.
 */
package com.dorridor.primaryzsd.app.mine;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.entities.ChatData;
import com.dorridor.primaryzsd.app.mine.entities.SourceData;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataAccuracy;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataProgress;
import com.dorridor.primaryzsd.app.mine.entities.UserRank;
import com.dorridor.primaryzsd.app.mine.p.StudyDataPresenter;
import com.dorridor.primaryzsd.app.mine.v.StudyDataView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ActionBarHelper;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.UnitConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own chart gesture and value-selection listener, so the chart set up in initChat
 * reports touches back to this activity.
 */
public class StudyDataActivity extends MVPBaseActivity<StudyDataPresenter>
        implements OnChartGestureListener, OnChartValueSelectedListener {

    private TextView tvNationWideRank;
    private TextView tvLocalRank;
    /**
     * Last ranks received in userRank; they stay 0 until that callback runs, and both rank buttons
     * forward whatever value is held at click time.
     */
    private int localSubjectNum;
    private int countrySubjectNum;
    private TextView progressTV;
    private ImageView progressIconIv;
    /**
     * Layout params of the progress icon, captured once in initView and mutated in studyProgress
     * to slide the icon along the bar.
     */
    private ViewGroup.MarginLayoutParams layoutParams;
    private ProgressBar pbProgress;
    private TextView tvProgressSubjectName;
    private String subjectName;

    private TextView tvLocal;
    private TextView tvNationwide;

    private TextView rightTv;
    private ImageView rightIcon;
    private ProgressBar rightPb;
    /**
     * Layout params of the accuracy icon, reused by studyRightProgress the same way the progress
     * icon params are.
     */
    private ViewGroup.MarginLayoutParams rightLayoutParams;
    private TextView tvRithttSubjectName;
    /**
     * Textbook types compared with the current user's subject: type 2 hides the accuracy and chart
     * sections, type 1 shows them.
     */
    private static final int TRUE_TOPIC_BOOK_TYPE = 2;
    private static final int PRIMARY_BOOK_TYPE = 1;
    private LineChart mLineChar;
    /**
     * Chart entries rebuilt by each chatData call; the x-axis formatter reads this list to label
     * positions, so it must hold SourceData instances.
     */
    private ArrayList<Entry> mValues;
    private LineDataSet set1;
    private LinearLayout rightLiner;
    private LinearLayout linerChat;
    /**
     * Axes kept as fields because initChat configures them and chatData later replaces the x-axis
     * label formatter.
     */
    private XAxis xAxis;
    private YAxis leftAxis;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_data);
        ActionBarHelper.setupBarWithRightString(this, "学习数据", null, null);
        tvNationWideRank = (TextView) findViewById(R.id.study_data_act_tv_nationwide_count);
        tvLocalRank = (TextView) findViewById(R.id.study_data_act_tv_local_count);
        progressIconIv = (ImageView) findViewById(R.id.progress_iv_icon);
        layoutParams = (ViewGroup.MarginLayoutParams) progressIconIv.getLayoutParams();
        pbProgress = (ProgressBar) findViewById(R.id.progress_pb);
        progressTV = (TextView) findViewById(R.id.progress_tv_progress);
        tvProgressSubjectName = (TextView) findViewById(R.id.progress_tv_subject);
        // Both the progress and accuracy sections show the same subject name, read once here from
        // the user's current subject.
        subjectName = User.getInstance().getUserSubject().getSubjectName();
        tvProgressSubjectName.setText(subjectName);
        tvLocal = (TextView) findViewById(R.id.study_data_tv_local);
        rightIcon = (ImageView) findViewById(R.id.accuracy_iv_icon);
        rightPb = (ProgressBar) findViewById(R.id.accuracy_pb);
        rightTv = (TextView) findViewById(R.id.accuracy_tv_accuracy);
        rightLayoutParams = (ViewGroup.MarginLayoutParams) rightIcon.getLayoutParams();

        tvRithttSubjectName = (TextView) findViewById(R.id.accuracy_tv_subject);

        rightLiner = (LinearLayout) findViewById(R.id.study_data_ritht_liner);

        linerChat = (LinearLayout) findViewById(R.id.study_data_chat_liner);
        tvRithttSubjectName.setText(subjectName);

        // Both rank buttons pass the ranks as strings under the same two keys, so the target
        // screens must read them with getString.
        setOnClickSolveShake(tvLocal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_study_data_country_rank);
                Bundle bundle = new Bundle();
                bundle.putString("localrank", "" + localSubjectNum);
                bundle.putString("nationWideRank", "" + countrySubjectNum);
                startActivity(StudyDataLocalRankActivity.class, bundle);
            }
        });
        tvNationwide = (TextView) findViewById(R.id.study_data_tv_nationwide);
        setOnClickSolveShake(tvNationwide, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_stydy_data_local_rank);
                Bundle bundle = new Bundle();
                bundle.putString("localrank", "" + localSubjectNum);
                bundle.putString("nationWideRank", "" + countrySubjectNum);
                startActivity(StudyDataNationwideRankActivity.class, bundle);
            }
        });
        // Must run here: chatData dereferences mLineChar and xAxis, which stay null until initChat
        // assigns them.
        initChat();
    }

    /**
     * Callback object handed to the presenter; each method updates a section of the screen from
     * one result.
     */
    StudyDataView studyDataView = new StudyDataView() {
        @Override
        public void userRank(UserRank userRank) {
            localSubjectNum = userRank.getLocalSubjectNum();
            countrySubjectNum = userRank.getCountrySubjectNum();

            // Ranks above 100 nationally (or 50 locally) show the fixed not-ranked label at 25sp
            // with a 50dp top margin; otherwise the number at 35sp with 45dp. For example 101
            // shows the label and 100 shows "100".
            if (countrySubjectNum > 100) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvNationWideRank.getLayoutParams();
                layoutParams.topMargin = (int) (DensityUtil.dp2px(StudyDataActivity.this, 50));
                tvNationWideRank.setLayoutParams(layoutParams);
                tvNationWideRank.setText("未上榜");
                tvNationWideRank.setTextSize(25);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvNationWideRank.getLayoutParams();
                layoutParams.topMargin = (int) (DensityUtil.dp2px(StudyDataActivity.this, 45));
                tvNationWideRank.setLayoutParams(layoutParams);
                tvNationWideRank.setTextSize(35);
                tvNationWideRank.setText("" + countrySubjectNum);
            }
            if (localSubjectNum > 50) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvLocalRank.getLayoutParams();
                layoutParams.topMargin = (int) (DensityUtil.dp2px(StudyDataActivity.this, 50));
                tvLocalRank.setLayoutParams(layoutParams);
                tvLocalRank.setText("未上榜");
                tvLocalRank.setTextSize(25);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvLocalRank.getLayoutParams();
                layoutParams.topMargin = (int) (DensityUtil.dp2px(StudyDataActivity.this, 45));
                tvLocalRank.setLayoutParams(layoutParams);
                tvLocalRank.setTextSize(35);
                tvLocalRank.setText("" + localSubjectNum);
            }
        }

        @Override
        public void showLoading() {
            showProgress(true);

        }

        @Override
        public void dataRankError() {

            // On a rank error both labels get the not-ranked text, 25sp size and the 50dp margin,
            // matching the unranked branch of userRank.
            ViewGroup.MarginLayoutParams tvNationWideRanklayoutParams = (ViewGroup.MarginLayoutParams) tvNationWideRank.getLayoutParams();
            int px = (int) (DensityUtil.dp2px(StudyDataActivity.this, 50));
            tvNationWideRanklayoutParams.topMargin = px;
            tvNationWideRank.setLayoutParams(tvNationWideRanklayoutParams);
            ViewGroup.MarginLayoutParams tvLocalRanklayoutParams = (ViewGroup.MarginLayoutParams) tvLocalRank.getLayoutParams();
            tvLocalRanklayoutParams.topMargin = px;
            tvLocalRank.setLayoutParams(tvLocalRanklayoutParams);
            tvLocalRank.setText("未上榜");
            tvNationWideRank.setText("未上榜");
            User.getInstance().getUserSubject().getTextbookType();
            // Textbook types other than 1 and 2 leave both sections' visibility unchanged;
            // INVISIBLE keeps the space they occupy in the layout.
            if (User.getInstance().getUserSubject().getTextbookType() == PRIMARY_BOOK_TYPE) {
                linerChat.setVisibility(View.VISIBLE);
                rightLiner.setVisibility(View.VISIBLE);
            } else if (User.getInstance().getUserSubject().getTextbookType() == TRUE_TOPIC_BOOK_TYPE) {
                linerChat.setVisibility(View.INVISIBLE);
                rightLiner.setVisibility(View.INVISIBLE);
            }
            tvLocalRank.setTextSize(25);
            tvNationWideRank.setTextSize(25);
        }

        @Override
        public void studyProgress(StudyDataProgress studyDataProgress) {
            // Turns the fraction into a two-decimal percent, e.g. 0.4567 gives 45.67. With
            // dp2px(100) at 300px the icon margin is 300 * 45.67 / 100 + 15 = 152px, the bar gets
            // 45 and the text reads "45.67%".
            double progress = studyDataProgress.getProgress();
            double v = progress * 100;
            double progressData = formatData(v);
            layoutParams.leftMargin = (int) (UnitConverter.dp2px(progressIconIv.getContext(), 100) * progressData / 100 + 15);
            progressIconIv.setLayoutParams(layoutParams);
            pbProgress.setProgress((int) progressData);
            // Only the label is capped at "100.0%"; the margin and bar use the unclamped value.
            if (progressData > 100) {
                progressTV.setText("100.0%");
            } else {
                progressTV.setText(progressData + "%");
            }

        }

        @Override
        public void studyRightProgress(StudyDataAccuracy studyDataAccuracy) {
            // Accuracy uses the same percent, rounding and icon offset as studyProgress, but only
            // for non-type-2 textbooks; type 2 hides the section.
            if (User.getInstance().getUserSubject().getTextbookType() != TRUE_TOPIC_BOOK_TYPE) {
                rightLiner.setVisibility(View.VISIBLE);
                double averageCorrectRate = studyDataAccuracy.getAverageCorrectRate();
                double v = averageCorrectRate * 100;
                double rightData = formatData(v);
                rightPb.setProgress((int) rightData);
                if (rightData > 100) {
                    rightTv.setText("100.0%");
                } else {
                    rightTv.setText(rightData + "%");
                }
                rightLayoutParams.leftMargin = (int) (UnitConverter.dp2px(rightIcon.getContext(), 100) * rightData / 100 + 15);
                rightIcon.setLayoutParams(rightLayoutParams);
            } else {
                rightLiner.setVisibility(View.INVISIBLE);

            }
        }

        @Override
        public void disLoading() {
            hideProgress();
        }

        @Override
        public void chatData(List<ChatData> chatDatas) {

            // Each chapter becomes one entry with x equal to its index and y its rounded percent,
            // e.g. rate 0.8 at index 2 gives point (2, 80.0).
            if (User.getInstance().getUserSubject().getTextbookType() != TRUE_TOPIC_BOOK_TYPE) {
                linerChat.setVisibility(View.VISIBLE);
                mValues = new ArrayList<>();
                for (int i = 0; i < chatDatas.size(); i++) {
                    ChatData chatData = chatDatas.get(i);
                    double avgCorrectRate = chatData.getAvgCorrectRate();
                    LoLog.e("primary_zsd", "====avgCorrectRate==" + avgCorrectRate);
                    double v = avgCorrectRate * 100;
                    LoLog.e("primary_zsd", "====v==" + v);
                    float v1 = (float) formatData(v);
                    LoLog.e("primary_zsd", "====v1===" + v1);
                    SourceData mySourceData = new SourceData(chatData.getName(), i, v1);
                    mValues.add(mySourceData);
                }
                // Labels an axis position with the chapter name of the entry at that index; with 3
                // chapters, 2.0 maps to the third name and 3.0 onward (up to the fixed maximum of
                // 15) to an empty label. Granularity 1 keeps positions whole so the int cast hits
                // exact indexes.
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {

                        return value < mValues.size() ? ((SourceData) mValues.get((int) value)).getChapter() : "";
                    }
                });
                // An empty list skips setData, so the chart keeps showing its no-data text.
                if (mValues.size() != 0) {
                    setData(mValues);
                    mLineChar.animateY(3000, Easing.EasingOption.EaseInCubic);

                    Legend l = mLineChar.getLegend();
                    l.setEnabled(false);
                    l.setForm(Legend.LegendForm.LINE);

                    // A freshly built LineDataSet starts in LINEAR mode, so this toggle switches
                    // the new set to HORIZONTAL_BEZIER; since setData builds a new set on each
                    // call, repeated callbacks stay curved instead of flipping back.
                    for (ILineDataSet set : mLineChar.getData().getDataSets()) {
                        LineDataSet iSet = (LineDataSet) set;
                        iSet.setMode(iSet.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER ? LineDataSet.Mode.LINEAR : LineDataSet.Mode.HORIZONTAL_BEZIER);
                    }
                    mLineChar.invalidate();
                }
            } else {
                linerChat.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Fixes the chart's layout independent of data: x from 0 to 15 in steps of 1 with bottom
     * labels, y from 0 to 100 to fit percentages, no right axis or description, and extra top and
     * bottom padding.
     */
    private void initChat() {
        mLineChar = (LineChart) findViewById(R.id.mLineChar);
        mLineChar.setNoDataText("没有图表数据");
        mLineChar.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));
        mLineChar.setOnChartGestureListener(this);
        mLineChar.setOnChartValueSelectedListener(this);
        mLineChar.setDrawGridBackground(false);

        // no description text
        Description description = mLineChar.getDescription();
        description.setEnabled(false);
        mLineChar.setTouchEnabled(true);
        mLineChar.setDragEnabled(true);

        xAxis = mLineChar.getXAxis();
        xAxis.setXOffset(50f);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMaximum(15f);
        xAxis.setAxisMinimum(0f);
        xAxis.setTextColor(getResources().getColor(R.color.colorchat));
        xAxis.setTextSize(10f);
        // A label count of 20 against a 0 to 15 range with granularity 1 requests a label at every
        // whole position.
        xAxis.setLabelCount(20);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        mLineChar.setVisibleXRange(0, 5);
        leftAxis = mLineChar.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.colorchat));
        leftAxis.setTextSize(10f);
        leftAxis.setDrawLimitLinesBehindData(true);

        mLineChar.getAxisRight().setEnabled(false);
        mLineChar.setExtraTopOffset(20f);
        mLineChar.setExtraBottomOffset(20f);
    }

    /**
     * Replaces any earlier data set with a fresh one styled for this screen, including a filled
     * area under the line.
     */
    private void setData(ArrayList<Entry> values) {


        set1 = new LineDataSet(values, "");
        set1.setColor(getResources().getColor(R.color.colornormaltext));
        set1.setLineWidth(2f);
        set1.setCircleRadius(5f);
        set1.setCircleHoleRadius(3f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(13f);
        set1.setValueTextColor(getResources().getColor(R.color.colornormaltext));
        set1.setDrawFilled(true);
        set1.setCircleColor(getResources().getColor(R.color.colornormaltext));

        set1.setFormLineWidth(1f);
        set1.setFormLineWidth(3f);
        set1.setFormSize(15.f);
        // Point labels are rounded again to two decimals so float noise from the entry values does
        // not show.
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf(formatData(value));
            }
        });


        // Gradient drawable fills need API 18 or later; older devices get a plain green fill
        // instead.
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.chat_jianbianse_shpe);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.GREEN);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        mLineChar.setData(data);
    }

    /**
     * Builds the presenter around studyDataView, the only link through which results reach this
     * screen.
     */
    @NonNull
    @Override
    public StudyDataPresenter createPresenter() {
        return new StudyDataPresenter(studyDataView);
    }

    /**
     * Rounds half up to two decimals, e.g. 12.345678 becomes 12.35. The BigDecimal is built from
     * the exact binary value of the double, so a value stored just below a half rounds down.
     */
    public double formatData(double data) {

        BigDecimal bigDecimal = new BigDecimal(data);
        double f1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        return f1;
    }

    /**
     * Resumes the stay timer that onPause reports, so each visible period is measured separately.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer hands back the elapsed period, which is posted as stayTime; both the success
        // and error responses are ignored.
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                String body = PostBodyUtil.getBodyEntity()
                        .put("stayTime", period)
                        .getJson();
                HttpRequest.postBody(API.Statistics.STAY_STUDY_DATA,
                        body, new HttpStringCallback() {
                            @Override
                            public void onSuccess(String result) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
            }
        });
    }

    /**
     * Requests progress, accuracy and the chart curve; results come back asynchronously through
     * studyDataView.
     */
    @Override
    protected void loadDataWithP() {
        getPresenter().userProgress();
        getPresenter().rightProgress();
        getPresenter().performanceCurve();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    /**
     * Clears highlights after drags, scales and other gestures, but a single tap keeps the point
     * it selected highlighted.
     */
    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            mLineChar.highlightValues(null);
    }

    /**
     * The remaining gesture and selection callbacks have empty bodies; they exist only to satisfy
     * the two listener interfaces.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }
}
