/*
 * Shows the course screen for the user's current grade and subject: a list of chapters, or a list
 * of exam papers under a header image when the textbook type is 2. The fragment hands loading to a
 * CoursePresenter and gets results back through the anonymous CourseListView in mView, which fills
 * the shared mData list and attaches the matching adapter. EventBus messages for redeeming and
 * plan changes update the stored UserSubject, retitle the screen and reload the list. Visibility
 * changes start and stop a timer whose measured stay time is posted to a statistics endpoint.
 */
package com.dorridor.primaryzsd.app.course.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.ChangeGradeActivity;
import com.dorridor.primaryzsd.app.course.activities.MindMapActivity;
import com.dorridor.primaryzsd.app.course.activities.SearchActivity;
import com.dorridor.primaryzsd.app.course.activities.TestPaperActivity;
import com.dorridor.primaryzsd.app.course.entities.ChapterBean;
import com.dorridor.primaryzsd.app.course.entities.TextBookBean;
import com.dorridor.primaryzsd.app.course.p.CoursePresenter;
import com.dorridor.primaryzsd.app.course.v.CourseListView;
import com.dorridor.primaryzsd.app.loginandregister.entities.RedeemEventMsg;
import com.dorridor.primaryzsd.app.mine.ChangeGradeBean;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserSubject;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseFragment;
import com.dorridor.primaryzsd.lib.util.ClickListenerUtil;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.widgets.view.VerticalSpacesItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*课程体系的UI*/
public class UICourseFragment extends MVPBaseFragment<CoursePresenter> {
    public static final String TAG = UICourseFragment.class.getSimpleName();
    private VerticalSpacesItemDecoration mItemDecoration;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlChangeGradeContainer;
    private TwinklingRefreshLayout mRefreshLayout;
    private List<TextBookBean.TbDetailBean> mGrades = new ArrayList<>();
    private List<TextBookBean.TbDetailBean.GraDetailBean> mSubjects = new ArrayList<>();
    private List<ChapterBean> mData = new ArrayList<>();
    private CommonAdapter<ChapterBean> mChapterAdapter;
    private TextView mTvTitle;
    private RelativeLayout mRlContainer;
    private String mSubjectName;
    private String mGradeName;
    /**
     * Holds the selected grade and subject names that onSaveSubSuccess writes back into the
     * UserSubject; they are refreshed in initVariables and onRedeemSuccess.
     */
    private boolean mNeedRefresh;
    /**
     * Indexes into mSubjects and mGrades used by onRedeemSuccess; they default to 0, and
     * onRedeemSuccess checks them against the list sizes before use.
     */
    private int mSubP;
    private int mGradP;
    private ImageView tvSeek;
    private ImageView mIvHeader;
    /**
     * Textbook type value that switches the screen to exam-paper mode: the title gets a suffix and
     * stay time goes to the ZT_SUIT endpoint.
     */
    private static final int TRUETOPIC = 2;
    /**
     * Prefix joined to every relative image path; onGetPicBaseUrl replaces it with the base URL
     * the presenter supplies.
     */
    private String mPicUrl = "http:test.com/";
    /**
     * Shares mData with mChapterAdapter, so whichever adapter is attached shows the list most
     * recently loaded.
     */
    private CommonAdapter<ChapterBean> mSatAdapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Time spent on the fragment is measured only while it is visible: becoming visible resumes
     * the timer, and becoming hidden pauses it and hands the elapsed period to a PostPeriod
     * callback.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            TimerUtil.onResume();
        } else {
            //------埋点统计
            if (User.getInstance().getUserSubject().getTextbookType() != TRUETOPIC) {
                TimerUtil.onPause(new PostPeriod() {
                    @Override
                    public void request(int period) {
                        // The body carries only the stayTime period; both callbacks are empty, so
                        // a failed post is neither retried nor reported.
                        String body = PostBodyUtil.getBodyEntity()
                                .put("stayTime", period)
                                .getJson();
                        HttpRequest.postBody(API.Statistics.STAY_CHAPTER, body, new HttpStringCallback() {
                            @Override
                            public void onSuccess(String result) {
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    }
                });
            }else{
                TimerUtil.onPause(new PostPeriod() {
                    @Override
                    public void request(int period) {
                        String body = PostBodyUtil.getBodyEntity()
                                .put("stayTime", period)
                                .getJson();
                        HttpRequest.postBody(API.Statistics.ZT_SUIT, body, new HttpStringCallback() {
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
        }
    }

    /**
     * Factory that attaches the given arguments before the fragment is returned.
     */
    public static UICourseFragment getInstance(Bundle bundle) {
        UICourseFragment instance = new UICourseFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Builds both adapters before any data arrives and caches the grade and subject names from the
     * current UserSubject.
     */
    @Override
    protected void initVariables(Bundle bundle) {
        //课程适配器
        initChapterAdapter();
        //真题卷
        initSatAdapter();
        UserSubject userSubject = User.getInstance().getUserSubject();
        mGradeName = userSubject.getGradeName();
        mSubjectName = userSubject.getSubjectName();
    }

    /**
     * Exam-paper rows show an icon, a name and a difficulty label; a tap opens TestPaperActivity
     * with the whole ChapterBean passed as a Serializable under "chapter".
     */
    private void initSatAdapter() {
        mSatAdapter = new CommonAdapter<ChapterBean>(mActivity, R.layout.item_sat, mData) {
            @Override
            protected void convert(ViewHolder holder, final ChapterBean chapterBean, int position) {
                ImageView iv = holder.getView(R.id.iv_sat_item);
                TextView tvTitle = holder.getView(R.id.tv_title);
                TextView tvDifficult = holder.getView(R.id.tv_difficult_type);
                ImageLoader.loadImage(mPicUrl + chapterBean.getIconUrl(), UICourseFragment.this, iv);
                tvTitle.setText(chapterBean.getName());
                // Difficulty type is 1-based, so 1, 2 and 3 map to indexes 0 to 2 of mDifTypes;
                // for example, type 3 shows "难度:高".
                tvDifficult.setText(mDifTypes[chapterBean.getDifficultyType() - 1]);
                ClickListenerUtil.setOnClickSolveShake(holder.getConvertView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("chapter",chapterBean);
                        startActivity(TestPaperActivity.class, bundle);
                    }
                });
            }
        };
    }

    /**
     * Field initializers run when the fragment is constructed, so this array exists before
     * initVariables builds mSatAdapter even though it is declared below it.
     */
    private String[] mDifTypes = new String[]{"难度:低", "难度:中", "难度:高"};

    /**
     * Chapter rows alternate sides: each row inflates both a left and a right container and hides
     * one of them by position.
     */
    private void initChapterAdapter() {
        mChapterAdapter = new CommonAdapter<ChapterBean>(mActivity, R.layout.item_course_ui, mData) {
            @Override
            protected void convert(ViewHolder holder, final ChapterBean chapterBean, int position) {
                // Even positions use the left container and odd ones the right, so positions 0, 1,
                // 2 show as left, right, left; the number shown is position plus 1, starting at 1.
                if (position % 2 == 0) {
                    holder.getView(R.id.rl_container_right).setVisibility(View.GONE);
                    holder.getView(R.id.rl_container_left).setVisibility(View.VISIBLE);
                    CircleImageView ivCoverLeft = holder.getView(R.id.iv_course_cover_left);
                    TextView tvTitleLeft = holder.getView(R.id.tv_course_name_left);
                    TextView tvNum = holder.getView(R.id.tv_num_left);
                    tvNum.setText(String.valueOf(position + 1));
                    ImageLoader.loadImage(mPicUrl + chapterBean.getPhoneUrl(), UICourseFragment.this, ivCoverLeft, R.mipmap.curriculum_bitmap);
                    tvTitleLeft.setText(chapterBean.getName());
                } else {
                    holder.getView(R.id.rl_container_right).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rl_container_left).setVisibility(View.GONE);
                    CircleImageView ivCoverRight = holder.getView(R.id.iv_course_cover_right);
                    TextView tvTitleRight = holder.getView(R.id.tv_course_name_right);
                    TextView tvNum = holder.getView(R.id.tv_num_right);
                    tvNum.setText(String.valueOf(position + 1));
                    ImageLoader.loadImage(mPicUrl + chapterBean.getPhoneUrl(), UICourseFragment.this, ivCoverRight, R.mipmap.curriculum_bitmap);
                    tvTitleRight.setText(chapterBean.getName());
                }
                // A tap logs the chapter analytics event and opens MindMapActivity with only the
                // chapter id passed as a long.
                ClickListenerUtil.setOnClickSolveShake(holder.getConvertView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMEvent.event(UMConstant.event_chapter);
                        Bundle bundle = new Bundle();
                        bundle.putLong("chapterId", chapterBean.getId());
                        startActivity(MindMapActivity.class, bundle);
                    }
                });
            }
        };
    }

    /**
     * Shows the loading state first, then wires the search button, the grade-change container and
     * pull-to-refresh. It registers for EventBus last, so a subscriber is only called after the
     * views it touches exist.
     */
    @Override
    protected void initView(View view) {
        mView.showLoading();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        mIvHeader = (ImageView) findViewById(R.id.iv_header);
        //search
        tvSeek = (ImageView) findViewById(R.id.iv_search);
        setOnClickSolveShake(tvSeek, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        //RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The 10 dp spacing decoration is created once here and only attached when a list loads.
        mItemDecoration = new VerticalSpacesItemDecoration(DensityUtil.dp2px(mActivity, 10));
        mLlChangeGradeContainer = (LinearLayout) findViewById(R.id.ll_change_grade_container);
        setOnClickSolveShake(mLlChangeGradeContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.event(UMConstant.event_change_gread);
                startActivity(ChangeGradeActivity.class);
            }
        });
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Only pull-down refresh is used, and it calls the same presenter method as the first
        // load.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                CoursePresenter presenter = getPresenter();
                presenter.getCourseList();
            }
        });
        UserSubject userSubject = User.getInstance().getUserSubject();
        setTitle(userSubject);
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the title by joining grade name and subject name, with "真题" appended only for
     * textbook type 2 and nothing appended otherwise.
     */
    private void setTitle(UserSubject userSubject) {
        mTvTitle.setText(String.format("%s%s%s", userSubject.getGradeName(), userSubject.getSubjectName(), userSubject.getTextbookType() == TRUETOPIC ? "真题" : ""));

    }

    //兑换积分时提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedeemSuccess(RedeemEventMsg msg) {
        UserSubject userSubject = User.getInstance().getUserSubject();
        mGradeName = userSubject.getGradeName();
        mSubjectName = userSubject.getSubjectName();
        setTitle(userSubject);
        User instance = User.getInstance();
        // Saving is skipped unless both indexes fall inside their lists; with empty grade or
        // subject lists, only the names and title are updated.
        if (mGradP < mGrades.size() && mSubP < mSubjects.size()) {
            // The presenter reports success through mView.onSaveSubSuccess, which writes the ids
            // back into the UserSubject and reloads the course list.
            getPresenter().saveSub(mGrades.get(mGradP).getPermision_id(), instance.getUserSubject().getTextbookId() + "", instance.getUserSubject().getGradeId() + "", mSubjects.get(mSubP).getSub_id());
        }

    }

    //切换套餐时提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutOfDateChangeSuccess(ChangeGradeBean cgb) {
        UserSubject userSubject = User.getInstance().getUserSubject();
        try {
            userSubject.setGradeName(cgb.getGradeName());
            userSubject.setSubjectName(cgb.getSubjectName());
            userSubject.setTextbookId(Long.parseLong(cgb.getTextBookId()));
            userSubject.setGradeId(Long.parseLong(cgb.getGradeId()));
            userSubject.setSubjectId(Long.parseLong(cgb.getSubjectId()));
            userSubject.setTextbookType(cgb.getTextBookType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        User.setupLocalUser();
        showShortToast("切换成功");
        setTitle(userSubject);
        CoursePresenter presenter = getPresenter();
        presenter.getCourseList();
    }

    /**
     * Unregisters from EventBus, pairing with the register call in initView so the bus keeps no
     * reference to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_ui;
    }

    @Override
    protected void loadData() {
        getPresenter().getCourseList();
    }

    @NonNull
    @Override
    public CoursePresenter createPresenter() {
        return new CoursePresenter(mView);
    }

    /**
     * Created when the fragment is constructed, so it already exists when createPresenter passes
     * it to the presenter and when initView calls showLoading.
     */
    private CourseListView mView = new CourseListView() {
        @Override
        public void showLoading() {
            showProgress(true);
        }

        // Ends the progress dialog and both refresh-layout animations, so this one call works
        // after either the first load or a pull-to-refresh.
        @Override
        public void hideLoading() {
            hideProgress();
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }

        @Override
        public void onLoadCourseList(List<ChapterBean> data) {
            // Chapter mode hides the exam-paper header image.
            mIvHeader.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The decoration is removed before it is added again so that repeated loads do not
            // stack spacing on each row.
            mRecyclerView.removeItemDecoration(mItemDecoration);
            mRecyclerView.addItemDecoration(mItemDecoration);
            // The list is cleared and refilled in place because both adapters hold this same list
            // object; setting the adapter then rebinds every row.
            mData.clear();
            mData.addAll(data);
            mRecyclerView.setAdapter(mChapterAdapter);
        }

        @Override
        public void onSaveSubSuccess(int permissionId, String textbookId, String gradeId, String subId, int type) {
            UserSubject userSubject = User.getInstance().getUserSubject();
            //更新信息
            try {
                userSubject.setGradeName(mGradeName);
                userSubject.setSubjectName(mSubjectName);
                userSubject.setTextbookId(Long.parseLong(textbookId));
                userSubject.setGradeId(Long.parseLong(gradeId));
                userSubject.setSubjectId(Long.parseLong(subId));
                userSubject.setTextbookType(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            User.setupLocalUser();
            //提示成功
            showShortToast("切换成功");
            //更新标题
            setTitle(userSubject);
            CoursePresenter presenter = getPresenter();
            //刷新数据
            presenter.getCourseList();
        }

        // Later image loads use the new base; rows already bound keep the images they loaded with
        // the old prefix.
        @Override
        public void onGetPicBaseUrl(String url) {
            mPicUrl = url;
        }

        // Exam-paper mode shows the header image, built from the current prefix plus ztImageUrl,
        // above the list and attaches mSatAdapter to the refilled shared list.
        @Override
        public void onLoadSat(List<ChapterBean> data, String ztImageUrl) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIvHeader.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mPicUrl + ztImageUrl, UICourseFragment.this, mIvHeader);
            mRecyclerView.removeItemDecoration(mItemDecoration);
            mRecyclerView.addItemDecoration(mItemDecoration);
            mData.clear();
            mData.addAll(data);
            mRecyclerView.setAdapter(mSatAdapter);
        }
    };
}
