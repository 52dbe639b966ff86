/*
 * Shows a study report screen with a progress bar and an accuracy bar, each with a marker icon
 * moved by its left margin, plus a line chart of correct rates per chapter. The presenter is built
 * with the anonymous callback mView. loadDataWithP asks the presenter for progress, accuracy and
 * chart data, and the answers come back through studyProgress, studyRightProgress and chatData.
 * Each of these turns a fraction into a percentage rounded to two decimals by formatData. The
 * callbacks use the views, layout params and axis that initView and initChart store. The accuracy
 * row and chart become INVISIBLE when the subject's textbook type is TRUE_TOPIC_BOOK_TYPE.
 */
package com.dorridor.primaryzsd.app.mine;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.entities.ChatData;
import com.dorridor.primaryzsd.app.mine.entities.SourceData;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataAccuracy;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataProgress;
import com.dorridor.primaryzsd.app.mine.p.StudyMarkPresenter;
import com.dorridor.primaryzsd.app.mine.v.StudyMarkView;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.UnitConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StudyMarkActivity extends MVPBaseActivity<StudyMarkPresenter> {
    private static final String TAG = StudyMarkActivity.class.getSimpleName();
    private ImageView progressIconIv;
    private TextView tvProgressSubjectName, tvRightSubjectName;
    private TextView progressTV, rightTv;
    private ProgressBar pbProgress, rightPb;
    private String subjectName;
    /**
     * Kept so the callbacks can change leftMargin and apply the same params object again to slide
     * each marker icon.
     */
    private ViewGroup.MarginLayoutParams layoutParams, rightLayoutParams;
    private LineChart mLineChar;
    private XAxis xAxis;                //X轴
    private YAxis leftAxis;             //左侧Y轴


    /**
     * Entries for the chart, each a SourceData that carries its chapter name; the x-axis formatter
     * reads chapter labels back from this list by index.
     */
    private ArrayList<Entry> mValues;
    private ImageView rightIcon;
    private LinearLayout rightLiner;
    private LinearLayout linerChat;

    @Override
    @NonNull
    public StudyMarkPresenter createPresenter() {
        return new StudyMarkPresenter(mView);
    }

    private static final int PRIMARY_BOOK_TYPE = 1;
    /**
     * Textbook type for which the accuracy row and the chart are hidden instead of filled.
     */
    private static final int TRUE_TOPIC_BOOK_TYPE = 2;
    /**
     * Receives presenter results and writes them into the views found in initView.
     */
    private StudyMarkView mView = new StudyMarkView() {


        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void studyProgress(StudyDataProgress studyDataProgress) {
            // Fraction to percentage, e.g. 0.4567 becomes 45.67 after formatData rounds away
            // binary noise.
            double v = studyDataProgress.getProgress() * 100;
            double p = formatData(v);
            // The marker moves over a 100dp span offset by 15px: at 45.67 the margin is dp2px(100)
            // * 45.67 / 100 + 15 px, truncated to int.
            layoutParams.leftMargin = (int) ((UnitConverter.dp2px(progressIconIv.getContext(), 100) * p) / 100 + 15);
            progressIconIv.setLayoutParams(layoutParams);
            pbProgress.setProgress((int) p);
            // Text is capped at "100.0%" when rounding or data pushes the value past 100.
            if (p > 100) {
                progressTV.setText("100.0%");
            } else {
                // String concatenation of a double prints at least one decimal, so 45.0 shows as
                // "45.0%" and 45.67 as "45.67%".
                progressTV.setText(p + "%");
            }
        }

        @Override
        public void studyRightProgress(StudyDataAccuracy studyDataAccuracy) {
            // 判断是否是练题习本 如果是练题习本 此功能禁止使用
            int textbookType = User.getInstance().getUserSubject().getTextbookType();
            // Only the true-topic textbook type hides the row; any other type, including
            // PRIMARY_BOOK_TYPE, shows it.
            if (textbookType != TRUE_TOPIC_BOOK_TYPE) {
                rightLiner.setVisibility(View.VISIBLE);
                double averageCorrectRate1 = (studyDataAccuracy.getAverageCorrectRate()) * 100;
                double rate = formatData(averageCorrectRate1);
                rightPb.setProgress((int) rate);
                if (rate > 100) {
                    rightTv.setText("100.0%");
                } else {
                    rightTv.setText(rate + "%");
                }
                // Same marker formula as the progress bar, using the accuracy percentage.
                rightLayoutParams.leftMargin = (int) (UnitConverter.dp2px(rightIcon.getContext(), 100) * rate / 100 + 15);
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
            int textbookType = User.getInstance().getUserSubject().getTextbookType();
            if (textbookType != TRUE_TOPIC_BOOK_TYPE) {
                linerChat.setVisibility(View.VISIBLE);
                // Rebuilt on each call, so the axis formatter and chart see only the latest
                // chapters.
                mValues = new ArrayList<>();
                for (int i = 0; i < chatDatas.size(); i++) {
                    ChatData chatData = chatDatas.get(i);
                    double avgCorrectRate = chatData.getAvgCorrectRate();
                    LoLog.e("primary_zsd","====avgCorrectRate=="+avgCorrectRate);
                    double v = avgCorrectRate * 100;
                    LoLog.e("primary_zsd","====v=="+v);
                    // E.g. a rate of 0.8333 becomes 83.33 and is stored as a float y value at x =
                    // i, the chapter's list position.
                    float v1 = (float) formatData(v);
                    LoLog.e("primary_zsd","====v1==="+v1);
                    SourceData mySourceData = new SourceData(chatData.getName(), i, v1);
                    mValues.add(mySourceData);
                }
                // The formatter reads the mValues field when labels are drawn, not when it is
                // created.
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        String str = "";
                        // The x axis runs to at least 15, which may be past the last entry, so
                        // labels beyond the list stay blank. Granularity 1 keeps the values whole.
                        if (value < mValues.size()) {
                            str = ((SourceData) mValues.get((int) value)).getChapter();
                        }
                        return str;
                    }
                });
                // With no entries, no data is set and the chart keeps its earlier state, which on
                // first load is the no-data text.
                if (mValues.size() == 0) {
                } else {
                    // The axis grows to fit long lists: 20 chapters give a maximum of 19, while 8
                    // chapters keep the default 15.
                    xAxis.setAxisMaximum(Math.max(15f, mValues.size() - 1));
                    setData(mValues);
                    // Applied again after new data is set, so only about five x units show and the
                    // rest is reached by dragging.
                    mLineChar.setVisibleXRange(0, 5);
                    mLineChar.animateY(3000, Easing.EasingOption.EaseInCubic);
                    Legend l = mLineChar.getLegend();
                    l.setEnabled(false);
                    l.setForm(Legend.LegendForm.LINE);
                    // A new LineDataSet starts in the library's LINEAR mode, so this toggle draws
                    // the fresh set as a horizontal bezier curve.
                    for (ILineDataSet set : ((LineData) mLineChar.getData()).getDataSets()) {
                        LineDataSet s = (LineDataSet) set;
                        s.setMode(s.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER ? LineDataSet.Mode.LINEAR :
                                LineDataSet.Mode.HORIZONTAL_BEZIER);
                    }
                    // Redraws the chart with the new mode and axis range.
                    mLineChar.invalidate();
                }
            } else {
                linerChat.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Override
    protected void loadDataWithP() {
        // Three separate requests; each result arrives through its own mView callback.
        getPresenter().userProgress();
        getPresenter().rightProgress();
        getPresenter().loadChatData();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_mark);
        progressIconIv = (ImageView) findViewById(R.id.progress_iv_icon);
        // The progress icon's parent must supply margin layout params, or this cast throws
        // ClassCastException.
        layoutParams = (ViewGroup.MarginLayoutParams) progressIconIv.getLayoutParams();
        tvProgressSubjectName = (TextView) findViewById(R.id.progress_tv_subject);
        tvRightSubjectName = (TextView) findViewById(R.id.accuracy_tv_subject);
        // The subject name is read once, when the view is created, and is used for both bar
        // labels.
        subjectName = User.getInstance().getUserSubject().getSubjectName();
        tvProgressSubjectName.setText(subjectName);
        tvRightSubjectName.setText(subjectName);
        pbProgress = (ProgressBar) findViewById(R.id.progress_pb);
        progressTV = (TextView) findViewById(R.id.progress_tv_progress);

        rightLiner = (LinearLayout) findViewById(R.id.study_data_ritht_liner);
        linerChat = (LinearLayout) findViewById(R.id.study_data_chat_liner);

        rightPb = (ProgressBar) findViewById(R.id.accuracy_pb);
        rightTv = (TextView) findViewById(R.id.accuracy_tv_accuracy);
        rightIcon = (ImageView) findViewById(R.id.accuracy_iv_icon);
        rightLayoutParams = (ViewGroup.MarginLayoutParams) rightIcon.getLayoutParams();

        initChart();
    }

    /**
     * Sets the fixed look of the chart; chatData later changes only the x maximum, the visible
     * range and the data.
     */
    private void initChart() {
        mLineChar = (LineChart) findViewById(R.id.mLineChar);
        mLineChar.setNoDataText("没有图表数据");
        mLineChar.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));
        mLineChar.setDrawGridBackground(false);// 是否显示表格颜色
        mLineChar.getDescription().setEnabled(false);
        mLineChar.setTouchEnabled(true);// 设置是否可以触摸
        mLineChar.setDragEnabled(true);// 是否可以拖拽

        xAxis = mLineChar.getXAxis();
        // Shifts x-axis labels sideways by 50 units.
        xAxis.setXOffset(50.0f);
        xAxis.enableGridDashedLine(10, 10, 0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // With a 0–15 x range (widened in chatData for longer lists) and 5 visible units, only
        // about six chapters show at once.
        // Drag scrolls the rest.
        xAxis.setAxisMaximum(15f);    // 最大值
        xAxis.setAxisMinimum(0f);     // 最小值
        xAxis.setTextColor(getResources().getColor(R.color.colorchat));        //设置颜色
        xAxis.setTextSize(10f);        //设置文字大小
        // With granularity 1, labels fall only on whole chapter indexes even though up to 20 are
        // requested.
        xAxis.setLabelCount(20);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1.0f);
        mLineChar.setVisibleXRange(0, 5);


        // The y range 0 to 100 matches the percentages the callbacks produce.
        leftAxis = mLineChar.getAxisLeft();
        leftAxis.removeAllLimitLines();     // 清除限制线
        leftAxis.setAxisMinimum(0f);        // 最小值
        leftAxis.setAxisMaximum(100f);      // 最大值
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);

        leftAxis.setTextColor(getResources().getColor(R.color.colorchat));      //设置颜色
        leftAxis.setTextSize(10f);        //设置文字大小
        //限制线是否绘制在图标后面
        leftAxis.setDrawLimitLinesBehindData(true);

        // Only the left axis shows values.
        mLineChar.getAxisRight().setEnabled(false);

        mLineChar.setExtraTopOffset(20);
        mLineChar.setExtraBottomOffset(20);
    }

    /**
     * Wraps all entries in one styled data set and replaces the chart's data with it.
     */
    private void setData(ArrayList<Entry> dataValues) {
        LineDataSet set1 = new LineDataSet(dataValues, "");

        set1.setColor(getResources().getColor(R.color.colornormaltext));
        set1.setLineWidth(2f);
        set1.setCircleRadius(5f);
        set1.setCircleHoleRadius(3f);
        set1.setDrawCircleHole(true);

        set1.setValueTextSize(13f);
        set1.setValueTextColor(getResources().getColor(R.color.colornormaltext));
        set1.setDrawFilled(true);
        //折线上的圆点颜色
        set1.setCircleColor(getResources().getColor(R.color.colornormaltext));
        //折线上图例的线宽
        set1.setFormLineWidth(1f);
        //折线上图例的线宽
        set1.setFormLineWidth(3f);
        //折线上图例的宽度
        set1.setFormSize(15f);

        // Point labels go through formatData: 83.33f widened to double is slightly off 83.33, and
        // rounding brings it back to 83.33.
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf(formatData(value));
            }
        });
        // Gradient drawable fills are used only on API 18 and above; older versions fall back to a
        // solid color.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.chat_jianbianse_shpe);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.GREEN);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        mLineChar.setData(data);
    }


    /**
     * Rounds half up to two decimals. new BigDecimal(double) uses the exact binary value, so 0.125
     * rounds to 0.13 while 1.005, stored just below, rounds to 1.0. NaN or infinity make
     * BigDecimal throw NumberFormatException.
     */
    public double formatData(double v) {
        BigDecimal b = new BigDecimal(v);
        v = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return v;
    }


}
