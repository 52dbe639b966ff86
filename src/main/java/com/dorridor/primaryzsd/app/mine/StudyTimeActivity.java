/*
 * Shows how long a learner has studied. The presenter delivers a StudyTimeResult to the mView
 * callback, which writes the total time as text. The callback also fills the pie with the video
 * and exercise split, and draws one bar per chapter in the bar chart. initView configures the
 * chart once, and setData later fills it with formatted values and colours taken from
 * mChartColors, which initVariables sets. All durations are seconds, rendered by sec2Str.
 */
package com.dorridor.primaryzsd.app.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.entities.ChapterTime;
import com.dorridor.primaryzsd.app.mine.entities.ChapterTimeBean;
import com.dorridor.primaryzsd.app.mine.entities.StudyTimeResult;
import com.dorridor.primaryzsd.app.mine.p.StudyTimePresenter;
import com.dorridor.primaryzsd.app.mine.v.StudyTimeView;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.widgets.view.pieview.PercentPieView;

import java.util.ArrayList;
import java.util.List;

public class StudyTimeActivity extends MVPBaseActivity<StudyTimePresenter> {
    private static final String TAG = StudyTimeActivity.class.getSimpleName();


    private BarChart mChart;
    private PercentPieView mPieView;
    private TextView mTvTime;
    private TextView mTvTimeLabel;
    private TextView mTvChapterLabel;
    /**
     * Two colours that setColors cycles through, so neighbouring chapter bars alternate between
     * them.
     */
    private int[] mChartColors;
    /**
     * Created as a field initializer, so it already exists when createPresenter hands it to the
     * StudyTimePresenter.
     */
    private StudyTimeView mView = new StudyTimeView() {
        @Override
        public void onSuccess(StudyTimeResult studyTimeResult) {
            long videoStay = studyTimeResult.getVideoStay();
            long tiStay = studyTimeResult.getTiStay();
            // Video and exercise seconds are summed, so 1500 + 2100 = 3600 gives the text "60m".
            long total = videoStay + tiStay;
            String result = sec2Str(total);
            mTvTime.setText(result);
            long[] data = new long[]{videoStay, tiStay};
            String[] name = new String[] {
                    "视频",
                    "做题"
            };
            mPieView.setData(data, name);
            List<ChapterTimeBean> chapterTimeResults = studyTimeResult.getChapterTimeResults();
            // With an empty chapter list, setData is never called, so the chart keeps its no-data
            // text and the two axis labels are not made visible.
            if (chapterTimeResults.size() > 0) {
                ArrayList<BarEntry> yVals = new ArrayList<>();
                int size = chapterTimeResults.size();
                for (int i = 0; i < size; i++) {
                    ChapterTimeBean chapterTimeBean = chapterTimeResults.get(i);
                    // Chapters take x positions 1 to n. With bar width 0.7, the first bar spans
                    // 0.65 to 1.35, so an axis from 0.3 to n + 0.6 leaves a margin at both ends;
                    // for three chapters the axis runs from 0.3 to 3.6.
                    ChapterTime chapterTime = new ChapterTime(i + 1, chapterTimeBean.getTotalResult());
                    yVals.add(chapterTime);
                }
                XAxis xAxis = mChart.getXAxis();
                // One label per chapter. Granularity 1 from initChart keeps these labels on whole
                // chapter numbers.
                xAxis.setLabelCount(yVals.size());
                xAxis.setAxisMinimum(0.3f);
                xAxis.setAxisMaximum(yVals.size() + 0.6f);
                setData(yVals);
                // At most 8 chapters fit on screen at once; longer lists scroll horizontally. The
                // chart takes the range from the axis, so this follows setData.
                mChart.setVisibleXRange(1, Math.min(8, yVals.size()));
            }
        }
    };
    @NonNull
    @Override
    public StudyTimePresenter createPresenter() {
        return new StudyTimePresenter(mView);
    }

    @Override
    protected void loadDataWithP() {
        getPresenter().getStudyTime();
    }

    @Override
    protected void initVariables() {
        mChartColors = new int[]{
                Color.rgb(128, 134, 213),
                Color.rgb(219, 103, 173)
        };
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_time);
        mChart = (BarChart) findViewById(R.id.bar_chart);
        initChart();
        mPieView = (PercentPieView) findViewById(R.id.pie_view);

        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvChapterLabel = (TextView) findViewById(R.id.tv_chapter_label);
        mTvTimeLabel = (TextView) findViewById(R.id.tv_time_label);
    }

    /**
     * 初始化 chart
     */
    private void initChart(){
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
        // The chart draws bar values only while fewer entries than this limit are visible.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setNoDataText("没有学习用时数据");
        mChart.setFitBars(false);
        mChart.setExtraBottomOffset(12);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setXOffset(20);
        xAxis.setTextSize(10f);
        xAxis.setYOffset(10);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        // Bars grow from zero. The axis labels stay hidden because each bar carries its own
        // formatted time.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
    }

    private void setData(ArrayList<BarEntry> values) {

        BarDataSet set1;

        // On a repeat delivery, the existing dataset is reused and only its values are replaced.
        // Both the data and the chart are notified so that axis bounds are recomputed. The first
        // delivery builds the dataset with its colours, bar width and formatter.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(values, "学习用时");
            set1.setDrawIcons(false);
            set1.setColors(mChartColors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(8f);
            // In x units, so with one chapter per unit the bars are separated by gaps of 0.3.
            data.setBarWidth(0.7f);
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // The float bar height is truncated to whole seconds before formatting.
                    long y = (long)entry.getY();
                    return sec2Str(y);
                }
            });
            mChart.setData(data);
            mChart.setFitBars(false);
        }

        mChart.invalidate();
        // The chapter and time labels appear only once the chart actually holds bars.
        mTvChapterLabel.setVisibility(View.VISIBLE);
        mTvTimeLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Formats seconds in three ranges. Values up to 60 print as seconds: 45 gives "45s", and 60
     * gives "60s". Values up to 3600 print as minutes plus any leftover seconds: 125 gives "2m5s",
     * and 3600 gives "60m". Larger values print as hours plus leftover minutes, dropping seconds:
     * 3720 gives "1h2m", and 7230 gives "2h".
     */
    private String sec2Str(long y) {
        String result = "";
        if (y <= 60) {
            result = y + "s";
        }  else if (y > 60 && y <= 3600) {
            long seconds = y % 60;
            result = y/60 + "m" + (seconds == 0 ? "" : seconds + "s");
        } else if (y > 3600) {
            // The leftover minutes within the hour: for 3720 seconds, 3720 / 60 = 62, and 62 % 60
            // = 2.
            long minutes = y/60%60;
            result = y/3600 + "h" + (minutes == 0 ? "" : minutes + "m");
        }
        return result;
    }
}
