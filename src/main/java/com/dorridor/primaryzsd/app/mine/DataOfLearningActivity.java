/*
 * Shows the learner's nationwide and local rank and links to rank, content, time and mark detail
 * screens. The presenter is built around the mView callbacks. loadDataWithP asks it for the rank,
 * and the answer comes back through userRank or dataRankError. userRank stores the two numbers in
 * fields, and the two rank-label click handlers later forward them. A textbook type of 2 hides the
 * content and time rows.
 */
package com.dorridor.primaryzsd.app.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.mine.entities.UserRank;
import com.dorridor.primaryzsd.app.mine.p.DataOfLearningPresenter;
import com.dorridor.primaryzsd.app.mine.v.DataOfLearningView;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;

public class DataOfLearningActivity extends MVPBaseActivity<DataOfLearningPresenter>
{
    private static final String TAG = DataOfLearningActivity.class.getSimpleName();

    /**
     * Textbook type codes compared against the user's subject textbook type; only
     * TRUE_TOPIC_BOOK_TYPE changes the layout here.
     */
    private static final int PRIMARY_BOOK_TYPE = 1;

    private static final int TRUE_TOPIC_BOOK_TYPE = 2;

    private TextView tvNationWideRank;

    private TextView tvLocalRank;

    private TextView tvNationwide;

    private TextView tvLocal;

    /**
     * Last ranks received through userRank; both stay 0 until then, so a tap before the rank
     * arrives forwards "0".
     */
    private int localSubjectNum;

    private int countrySubjectNum;

    @Override
    protected void initVariables()
    {

    }

    @Override
    protected void initView(@Nullable final Bundle savedInstanceState)
    {
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_learning_data);

        this.tvNationWideRank = (TextView) findViewById(R.id.study_data_act_tv_nationwide_count);
        this.tvNationwide = (TextView) findViewById(R.id.study_data_tv_nationwide);
        this.tvLocalRank = (TextView) findViewById(R.id.study_data_act_tv_local_count);
        this.tvLocal = (TextView) findViewById(R.id.study_data_tv_local);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        setOnClickSolveShake(findViewById(R.id.iv_back), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        tvTitle.setText("学习数据");

        // Both rank labels forward the same two values as strings under "localrank" and
        // "nationWideRank", e.g. a local rank of 37 becomes "37"; only the target screen differs.
        setOnClickSolveShake(tvLocal, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                UMEvent.event(UMConstant.event_study_data_country_rank);
                Bundle bundle = new Bundle();
                bundle.putString("localrank", "" + localSubjectNum);
                bundle.putString("nationWideRank", countrySubjectNum + "");
                startActivity(StudyDataLocalRankActivity.class, bundle);
            }
        });

        setOnClickSolveShake(tvNationwide, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                UMEvent.event(UMConstant.event_stydy_data_local_rank);
                Bundle bundle = new Bundle();
                bundle.putString("localrank", "" + localSubjectNum);
                bundle.putString("nationWideRank", countrySubjectNum + "");
                startActivity(StudyDataNationwideRankActivity.class, bundle);
            }
        });

        final View rlContent = findViewById(R.id.rl_study_content);
        setOnClickSolveShake(rlContent, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(StudyContentActivity.class);
            }
        });
        final View rlTime = findViewById(R.id.rl_study_time);
        setOnClickSolveShake(rlTime, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(StudyTimeActivity.class);
            }
        });
        final View rlMark = findViewById(R.id.rl_study_mark);
        setOnClickSolveShake(rlMark, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(StudyMarkActivity.class);
            }
        });

        // Users with textbook type 2 lose the content and time rows and keep the mark row; any
        // other type shows all three.
        if (User.getInstance().getUserSubject().getTextbookType() == TRUE_TOPIC_BOOK_TYPE) {
            rlContent.setVisibility(View.GONE);
            rlTime.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public DataOfLearningPresenter createPresenter() {
        // mView is a field initializer, so it is already set when createPresenter runs after
        // construction, even though it is declared below.
        return new DataOfLearningPresenter(mView);
    }

    /**
     * Callbacks the presenter uses to push rank results and loading state into this screen.
     */
    private DataOfLearningView mView = new DataOfLearningView()
    {

        @Override
        public void dataRankError() {
            // On a rank error both labels get the "not listed" style: a 50dp top margin and text
            // size 25. The params are re-set so the new margin is applied.
            ViewGroup.MarginLayoutParams tvNationWideRanklayoutParams = (ViewGroup.MarginLayoutParams) tvNationWideRank
                    .getLayoutParams();
            int px = DensityUtil.dp2px(DataOfLearningActivity.this, 50);
            tvNationWideRanklayoutParams.topMargin = px;
            tvNationWideRank.setLayoutParams(tvNationWideRanklayoutParams);
            ViewGroup.MarginLayoutParams tvLocalRanklayoutParams = (ViewGroup.MarginLayoutParams) tvLocalRank
                    .getLayoutParams();
            tvLocalRanklayoutParams.topMargin = px;
            tvLocalRank.setLayoutParams(tvLocalRanklayoutParams);
            tvLocalRank.setText("未上榜");
            tvNationWideRank.setText("未上榜");

            int booktype = User.getInstance().getUserSubject().getTextbookType();

            tvLocalRank.setTextSize(25);
            tvNationWideRank.setTextSize(25);
        }

        @Override
        public void userRank(final UserRank userRank) {
            // Stored before display so the rank-label taps forward the latest numbers.
            localSubjectNum = userRank.getLocalSubjectNum();
            countrySubjectNum = userRank.getCountrySubjectNum();
            // Beyond the top 100 nationwide the rank is shown as not listed
            if (countrySubjectNum > 100) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvNationWideRank
                        .getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(DataOfLearningActivity.this, 50);
                tvNationWideRank.setLayoutParams(layoutParams);
                tvNationWideRank.setText("未上榜");
                tvNationWideRank.setTextSize(25);
            }
            else {
                // Rank 100 still takes this branch and shows "100" at size 35 with a 45dp margin;
                // 101 shows as not listed. Both branches set margin and size, so a label restyled
                // by an earlier call is restored.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvNationWideRank
                        .getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(DataOfLearningActivity.this, 45);
                tvNationWideRank.setLayoutParams(layoutParams);
                tvNationWideRank.setTextSize(35);
                tvNationWideRank.setText(String.valueOf(countrySubjectNum));

            }

            // Beyond the top 50 locally the rank is shown as not listed
            if (localSubjectNum > 50) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvLocalRank
                        .getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(DataOfLearningActivity.this, 50);
                tvLocalRank.setLayoutParams(layoutParams);
                tvLocalRank.setText("未上榜");
                tvLocalRank.setTextSize(25);
            }
            else {
                // Same rule as the nationwide label with a limit of 50: rank 50 shows "50", rank
                // 51 shows as not listed.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvLocalRank
                        .getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(DataOfLearningActivity.this, 45);
                tvLocalRank.setLayoutParams(layoutParams);
                tvLocalRank.setTextSize(35);
                tvLocalRank.setText(String.valueOf(localSubjectNum));
            }
        }

        @Override
        public void disLoading() {
            hideProgress();
        }
    };

    @Override
    protected void loadDataWithP() {
        // Starts the rank request; results arrive through mView, and disLoading hides the progress
        // indicator.
        getPresenter().preUserRank();
    }
}
