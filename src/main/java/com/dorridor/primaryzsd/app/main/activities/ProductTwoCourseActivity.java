/*
 * Shows the course list for the grade, subject and textbook stored in the user's UserSubject, with
 * a title built from those values and a permission gate that picks between a locked image and the
 * content layout. A ProductTwoCoursePresenter drives the screen through the CourseView callback,
 * which fills one shared chapters list and attaches either the chapter adapter or the paper
 * adapter to the RecyclerView. Adapters are built in initVariables over that list, views are bound
 * in initView, and EventBus is registered at the end of initView and unregistered in onDestroy.
 * Redeem and grade-change events write a new selection into UserSubject, persist it, retitle and
 * reload.
 */
package com.dorridor.primaryzsd.app.main.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.activities.MindMapActivity;
import com.dorridor.primaryzsd.app.course.activities.TestPaperActivity;
import com.dorridor.primaryzsd.app.course.view.CourseView;
import com.dorridor.primaryzsd.app.course.entities.ChapterBean;
import com.dorridor.primaryzsd.app.course.entities.TextBookBean;
import com.dorridor.primaryzsd.app.course.fragment.UICourseFragment;
import com.dorridor.primaryzsd.app.loginandregister.entities.RedeemEventMsg;
import com.dorridor.primaryzsd.app.main.presenter.ProductTwoCoursePresenter;
import com.dorridor.primaryzsd.app.mine.ChangeGradeEvent;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserProjectTwoSubject;
import com.dorridor.primaryzsd.global.aboutuser.UserSubject;
import com.dorridor.primaryzsd.lib.click.ClickUtil;
import com.dorridor.primaryzsd.lib.imageloader.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.BasePresenter;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.widgets.view.SpaceItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目二 课程UI
 */
public class ProductTwoCourseActivity extends MVPBaseActivity {

    public static final String FRAGMENT_TAG = UICourseFragment.class.getSimpleName();

    /**
     * Textbook type that showSubjectTitle marks by appending "真题" to the title; any other type
     * gets no suffix.
     */
    private static final int REAL_EXAM_TYPE = 2;

    private ImageView permissionImage;
    private LinearLayout hasPermissionLayout;
    private RelativeLayout container;
    private ImageView headerImage;
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout changeGradeContainer;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * One instance, built in initView from 10dp, is removed and then re-added on every list
     * switch, so the spacing is never applied twice however often the presenter switches lists.
     */
    private SpaceItemDecoration itemDecoration;

    /**
     * Both adapters wrap the same chapters list, so whichever one is attached to the RecyclerView
     * shows its current contents.
     */
    private CommonAdapter<ChapterBean> courseAdapter;
    private CommonAdapter<ChapterBean> satAdapter;

    /**
     * This list and gradeDetails are read in onRedeemSuccess through textBookIndex and
     * gradeDetailIndex; both start empty with indexes at 0, so the bounds check there returns
     * early until they hold entries.
     */
    private List<TextBookBean.TbDetailBean> textBookDetails = new ArrayList<>();
    private List<TextBookBean.TbDetailBean.GraDetailBean> gradeDetails = new ArrayList<>();
    private List<ChapterBean> chapters = new ArrayList<>();

    private boolean loadedOnce;
    /**
     * Prefix joined to every relative image path in the adapters and the header; the presenter
     * replaces it through setBaseUrl, and images bound before that use this initial value.
     */
    private String baseUrl = "http:test.com/";
    private int textBookIndex;
    private int gradeDetailIndex;
    private String gradeName;
    private String subjectName;
    private ImageView placeholderImage;

    /**
     * Indexed by difficultyType - 1, so types 1, 2 and 3 map to low, medium and high; a type of 0
     * or above 3 falls outside the array.
     */
    private String[] difficultyLabels = new String[]{"难度:低", "难度:中", "难度:高"};

    /**
     * Presenter-facing view. It switches the list between chapters (courseAdapter) and papers
     * (satAdapter) and keeps the stored UserSubject, which project two uses too, in step after a
     * switch.
     */
    private CourseView viewCallback = new CourseView() {
        @Override
        public void showProgress() {
            showLoading(true);
        }

        @Override
        public void hideProgress() {
            // Both refresh and load-more animations are stopped, so the spinner ends whichever
            // gesture started the load.
            hideLoading();
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }

        @Override
        public void showChapters(List<ChapterBean> chapterList) {
            headerImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Remove before add keeps exactly one spacing decoration on the list.
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
            // The shared list is changed in place rather than replaced, because the adapters hold
            // a reference to this list object; setAdapter afterwards makes the view rebind from
            // it.
            chapters.clear();
            chapters.addAll(chapterList);
            recyclerView.setAdapter(courseAdapter);
        }

        @Override
        public void showNoPermission() {
            permissionImage.setVisibility(View.VISIBLE);
            hasPermissionLayout.setVisibility(View.GONE);
        }

        @Override
        public void showHasPermission() {
            permissionImage.setVisibility(View.GONE);
            hasPermissionLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSwitchSuccess(int code, String textbookId, String gradeId, String subjectId, int textbookType) {
            //更新用户信息
            UserSubject u = User.getInstance().getUserSubject();
            // Parsing stops at the first id that is not a number. For example, if gradeId is
            // "abc", the textbook id is already updated, but the grade id, subject id and textbook
            // type keep their old values; the user is still persisted below.
            try {
                u.setGradeName(gradeName);
                u.setSubjectName(subjectName);
                u.setTextbookId(Long.parseLong(textbookId));
                u.setGradeId(Long.parseLong(gradeId));
                u.setSubjectId(Long.parseLong(subjectId));
                u.setTextbookType(textbookType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saves the edited UserSubject before the title is redrawn from it and the course is
            // reloaded for the new selection.
            User.setupLocalUser();

            showToast("切换成功");
            showSubjectTitle(u);
            ((ProductTwoCoursePresenter) getPresenter()).loadCourse();
        }

        @Override
        public void setBaseUrl(String url) {
            baseUrl = url;
        }

        @Override
        public void showPapers(List<ChapterBean> chapterList, String icoUrl) {
            recyclerView.setVisibility(View.VISIBLE);
            // Unlike the chapter list, the paper list shows a header image loaded from baseUrl
            // plus the icon path given with the papers.
            headerImage.setVisibility(View.VISIBLE);
            ImageLoader.load(baseUrl + icoUrl, ProductTwoCourseActivity.this, headerImage);
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
            chapters.clear();
            chapters.addAll(chapterList);
            recyclerView.setAdapter(satAdapter);
        }
    };

    @NonNull
    public ProductTwoCoursePresenter createPresenter() {
        // The presenter receives viewCallback; initPresenter returns this same construction.
        return new ProductTwoCoursePresenter(viewCallback);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initVariables() {
        // Adapters are created before any view exists. They only need the chapters list, and they
        // are attached later when the presenter delivers data.
        initCourseAdapter();
        initSatAdapter();
        // Names start from UserSubject, which the title is drawn from too. onSwitchSuccess later
        // writes these names back into it.
        UserSubject u = User.getInstance().getUserSubject();
        // These cached names are what onSwitchSuccess writes back into UserSubject after a
        // successful switch.
        gradeName = u.getGradeName();
        subjectName = u.getSubjectName();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_product_two_course);

        viewCallback.showProgress();

        titleText = (TextView) findViewById(R.id.tv_title);
        permissionImage = (ImageView) findViewById(R.id.iv_permission);
        hasPermissionLayout = (LinearLayout) findViewById(R.id.liner_hasPermission);
        container = (RelativeLayout) findViewById(R.id.rl_container);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        backButton = (ImageView) findViewById(R.id.iv_back);
        setOnClick(backButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(ProductTwoCourseActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Converts 10dp to pixels for the item spacing, e.g. 30px at a density of 3.
        itemDecoration = new SpaceItemDecoration(com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductTwoCourseActivity.this, 10));
        changeGradeContainer = (LinearLayout) findViewById(R.id.ll_change_grade_container);
        setOnClick(changeGradeContainer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMEvent.event(UMConstant.event_change_gread);
                openActivity(ProductTwoChangeGradeActiviry.class);
            }
        });

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is active; a refresh reloads the whole course through the
        // presenter, and hideProgress ends the animation.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                ((ProductTwoCoursePresenter) getPresenter()).loadCourse();
            }
        });

        showSubjectTitle(User.getInstance().getUserSubject());
        // Registration comes last so the event handlers, which use titleText and the presenter,
        // can only run once views are bound.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    private void showSubjectTitle(UserSubject u) {
        // Joins grade, subject and an optional suffix with no separators, e.g. grade "G3", subject
        // "Math" and type 2 give "G3Math真题".
        titleText.setText(String.format("%s%s%s",
                u.getGradeName(), u.getSubjectName(),
                u.getTextbookType() == REAL_EXAM_TYPE ? "真题" : ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedeemSuccess(RedeemEventMsg msg) {
        // A redeem may have changed the stored selection, so the cached names and the title are
        // refreshed from UserSubject first.
        UserSubject u = User.getInstance().getUserSubject();
        gradeName = u.getGradeName();
        subjectName = u.getSubjectName();
        showSubjectTitle(u);
        // Skips the switch when either index has no matching entry, which includes both lists
        // being empty.
        if (textBookIndex >= textBookDetails.size() || gradeDetailIndex >= gradeDetails.size()) {
            return;
        }
        // Requests a switch using the permission id of the selected textbook entry, the stored
        // textbook and grade ids turned into strings, and the subject id of the selected grade
        // entry; success comes back through onSwitchSuccess.
        User user = User.getInstance();
        ((ProductTwoCoursePresenter) getPresenter()).switchTextbook(textBookDetails.get(textBookIndex).getPermision_id(),
                user.getUserSubject().getTextbookId() + "",
                user.getUserSubject().getGradeId() + "",
                gradeDetails.get(gradeDetailIndex).getSub_id()
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutOfDateChangeSuccess(ChangeGradeEvent event) {
        // Only code 1 applies the change; other codes are ignored. Unlike onSwitchSuccess, the new
        // names come from the event, and the cached gradeName and subjectName fields are left as
        // they were.
        if (event.getCode() == 1) {
            UserSubject u = User.getInstance().getUserSubject();
            try {
                u.setGradeName(event.getGradeName());
                u.setSubjectName(event.getSubjectName());
                u.setTextbookId(Long.parseLong(event.getTextbookId()));
                u.setGradeId(Long.parseLong(event.getGradeId()));
                u.setSubjectId(Long.parseLong(event.getSubjectId()));
                u.setTextbookType(event.getTextbookType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            User.setupLocalUser();

            showToast("切换成功");
            showSubjectTitle(u);
            ((ProductTwoCoursePresenter) getPresenter()).loadCourse();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity stops receiving
        // events.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private void initCourseAdapter() {
        courseAdapter = new CommonAdapter<ChapterBean>(ProductTwoCourseActivity.this, R.layout.item_course_ui, chapters) {
            @Override
            protected void convert(ViewHolder holder, ChapterBean chapter, int position) {
                //偶数位置显示左侧布局，奇数位置显示右侧布局
                if (position % 2 == 0) {
                    // Rows are recycled, so both containers get an explicit visibility on every
                    // bind; otherwise a reused row could show both sides.
                    holder.getView(R.id.rl_container_right).setVisibility(View.GONE);
                    holder.getView(R.id.rl_container_left).setVisibility(View.VISIBLE);
                    CircleImageView cover = (CircleImageView) holder.getView(R.id.iv_course_cover_left);
                    TextView name = (TextView) holder.getView(R.id.tv_course_name_left);
                    ((TextView) holder.getView(R.id.tv_num_left)).setText(String.valueOf(position + 1));
                    // The mipmap is the placeholder image for a cover that is missing or still
                    // loading.
                    ImageLoader.load(baseUrl + chapter.getPhoneUrl(), ProductTwoCourseActivity.this, cover, R.mipmap.curriculum_bitmap);
                    name.setText(chapter.getName());
                } else {
                    holder.getView(R.id.rl_container_right).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rl_container_left).setVisibility(View.GONE);
                    CircleImageView cover = (CircleImageView) holder.getView(R.id.iv_course_cover_right);
                    TextView name = (TextView) holder.getView(R.id.tv_course_name_right);
                    ((TextView) holder.getView(R.id.tv_num_right)).setText(String.valueOf(position + 1));
                    ImageLoader.load(baseUrl + chapter.getPhoneUrl(), ProductTwoCourseActivity.this, cover, R.mipmap.curriculum_bitmap);
                    name.setText(chapter.getName());
                }
                // The listener is reset on each bind so it captures this row's chapter rather than
                // the one the recycled view showed before; only the chapter id is passed on.
                ClickUtil.setOnClick(holder.getConvertView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMEvent.event(UMConstant.event_chapter);
                        Bundle args = new Bundle();
                        args.putLong("chapterId", chapter.getId());
                        openActivity(MindMapActivity.class, args);
                    }
                });
            }
        };
    }

    private void initSatAdapter() {
        satAdapter = new CommonAdapter<ChapterBean>(ProductTwoCourseActivity.this, R.layout.item_sat, chapters) {
            @Override
            protected void convert(ViewHolder holder, ChapterBean chapter, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_sat_item);
                TextView name = (TextView) holder.getView(R.id.tv_title);
                TextView level = (TextView) holder.getView(R.id.tv_difficult_type);

                ImageLoader.load(baseUrl + chapter.getIconUrl(), ProductTwoCourseActivity.this, imageView);
                name.setText(chapter.getName());
                // Throws when difficultyType is outside 1 to 3; see difficultyLabels.
                level.setText(difficultyLabels[chapter.getDifficultyType() - 1]);
                ClickUtil.setOnClick(holder.getConvertView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        // Unlike the chapter rows, the whole ChapterBean is passed under
                        // "chapter", which relies on it being Serializable.
                        args.putSerializable("chapter", chapter);
                        openActivity(TestPaperActivity.class, args);
                    }
                });
            }
        };
    }

    /**
     * Starts the first course load through the presenter, which replies via viewCallback.
     */
    @Override
    protected void loadDataWithP() {
        ((ProductTwoCoursePresenter) getPresenter()).loadCourse();
    }
}
