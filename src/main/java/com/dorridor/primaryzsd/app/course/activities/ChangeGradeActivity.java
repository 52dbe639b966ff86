/*
 * Lets the user pick a textbook, then a grade, then a subject from three cascading tag flow
 * layouts, and save that choice. The presenter loads the textbook tree into mView.onLoadGrade, and
 * initChoices then preselects the user's stored choice. Each layout's select listener refills the
 * layouts below it and records indexes in ChangeGradeHelper, so switching textbooks restores
 * earlier picks. Confirm either submits through the presenter or, without permission, opens a
 * redeem dialog. Save and expiry results come back through mView, which posts a ChangeGradeBean on
 * EventBus and finishes or goes to MainActivity, depending on how the screen was opened.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.easefun.polyv.commonui.utils.imageloader.glide.progress.PolyvMyProgressManager;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.ChangeGradeHelper;
import com.dorridor.primaryzsd.app.course.entities.TextBookBean;
import com.dorridor.primaryzsd.app.course.entities.TextBookBean.TbDetailBean;
import com.dorridor.primaryzsd.app.course.entities.TextBookBean.TbDetailBean.GraDetailBean;
import com.dorridor.primaryzsd.app.course.p.ChangeGradePresenter;
import com.dorridor.primaryzsd.app.course.v.ChangeGradeView;
import com.dorridor.primaryzsd.app.loginandregister.LoginActivity;
import com.dorridor.primaryzsd.app.loginandregister.OutofDateActivity;
import com.dorridor.primaryzsd.app.main.MainActivity;
import com.dorridor.primaryzsd.app.mine.ChangeGradeBean;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserSubject;
import com.dorridor.primaryzsd.global.aboutuser.UserUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ClickListenerUtil;
import com.dorridor.primaryzsd.lib.util.LoLog;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.widgets.dialog.OutOfDateDialog;
import com.dorridor.primaryzsd.widgets.dialog.RedeemTipDialog;
import com.dorridor.primaryzsd.widgets.view.flowlayout.FlowLayout;
import com.dorridor.primaryzsd.widgets.view.flowlayout.TagAdapter;
import com.dorridor.primaryzsd.widgets.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeGradeActivity extends MVPBaseActivity<ChangeGradePresenter> {
    private static final String TAG = ChangeGradeActivity.class.getSimpleName();
    /**
     * Entry mode, read from the "from" extra in initVariables. It decides which header buttons
     * show and what happens after a successful save.
     */
    private int mFromWhere = FROM_COURSE;
    /**
     * Callers pass these values as the "from" extra.
     */
    public static int FROM_COURSE = 100;
    public static int FROM_OUT_OF_DATE = 101;

    /**
     * The three lists back the three adapters built in initVariables. They are cleared and
     * refilled in place, and each refill is followed by notifyDataChanged on the matching adapter.
     */
    private List<TextBookBean> mTextBookData;
    private TextBookAdapter mTextBookAdapter;
    private TagFlowLayout mTextBookLayout;

    /**
     * Grades are the tb_detail of the selected textbook.
     */
    private List<TextBookBean.TbDetailBean> mGradeData;
    private GradeAdapter mGradeAdapter;
    private TagFlowLayout mGradeLayout;

    /**
     * Subjects are the gra_detail of the selected grade, ordered by sortSubjects.
     */
    private List<TextBookBean.TbDetailBean.GraDetailBean> mSubjectData;
    private SubjectAdapter mSubjectAdapter;
    private TagFlowLayout mSubjectLayout;

    private Button mBtnConfirm;

    @NonNull
    @Override
    public ChangeGradePresenter createPresenter() {
        // mView is a field initializer, so it is already set when the presenter is created here.
        return new ChangeGradePresenter(mView);
    }

    @Override
    protected void loadDataWithP() {
        // The result arrives in mView.onLoadGrade.
        getPresenter().getGradeAndSubject();
    }

    @Override
    protected void initVariables() {
        new PolyvMyProgressManager();
        mTextBookData = new ArrayList<>();
        mGradeData = new ArrayList<>();
        mSubjectData = new ArrayList<>();
        mTextBookAdapter = new TextBookAdapter(mTextBookData);
        mGradeAdapter = new GradeAdapter(mGradeData);
        mSubjectAdapter = new SubjectAdapter(mSubjectData);

        // With no extras, or no "from" key, the mode stays FROM_COURSE.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mFromWhere = extras.getInt("from", FROM_COURSE);
        }

        // Paired with the unregister in onDestroy; needed for redeemSuccess to receive events.
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every String posted on the default bus, on the main thread, but closes the screen
     * only for the one code checked below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redeemSuccess(String msg) {
        if ("00000".equals(msg)) {
            finish();
        }
    }

    // Back navigation is only allowed while the cancel button is shown
    @Override
    public void onBackPressed() {
        // tv_cancel is shown only in FROM_COURSE mode, and onOutOfDate hides it again, so back
        // presses are swallowed in out-of-date mode or after an expiry.
        if (findViewById(R.id.tv_cancel).getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_grade);
        // Closes a still-showing OutOfDateDialog before this screen takes over.
        if (OutOfDateDialog.instance != null) {
            if (OutOfDateDialog.instance.isShowing()) {
                OutOfDateDialog.instance.dismiss();
            }
        }

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setOnClickSolveShake(
            findViewById(R.id.tv_change_account), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.launchClearTop(ChangeGradeActivity.this);
                }
            });

        // Out-of-date entry offers switching account; course entry offers cancel.
        if (mFromWhere == FROM_OUT_OF_DATE) {
            findViewById(R.id.tv_change_account).setVisibility(View.VISIBLE);
        }
        if (mFromWhere == FROM_COURSE) {
            findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        }

        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        setOnClickSolveShake(mBtnConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty subject list means there is nothing to submit.
                if (mSubjectData.size() == 0) return;
                // If the selected subject's permission id is in the user's list, the choice is
                // submitted; otherwise a redeem dialog is offered instead.
                if (User.getInstance().getListPermisionId()
                        .contains(String.valueOf(mSubjectData
                                .get(ChangeGradeHelper.getIndexFromSet(mSubjectLayout.getSelectedList()))
                                .getSub_permision()))) {
                    submitChoices();
                } else {
                    showRedeemDialog(null);
                }
            }
        });

        mTextBookLayout = (TagFlowLayout) findViewById(R.id.flow_layout_textbook);
        mGradeLayout = (TagFlowLayout) findViewById(R.id.flow_layout_grade);
        mSubjectLayout = (TagFlowLayout) findViewById(R.id.flow_layout_subject);

        mTextBookLayout.setAdapter(mTextBookAdapter);
        mGradeLayout.setAdapter(mGradeAdapter);
        mSubjectLayout.setAdapter(mSubjectAdapter);

        // Picking a textbook refills grades from its tb_detail and selects the grade index
        // ChangeGradeHelper remembers for that textbook. It then refills subjects for that grade
        // and selects the remembered subject index. For example, returning to textbook 2, where
        // grade 1 was chosen earlier, shows grade 1 and its subjects.
        mTextBookLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                int textBookIndex = ChangeGradeHelper.getIndexFromSet(selectPosSet);
                mGradeData.clear();
                mGradeData.addAll(mTextBookData.get(textBookIndex).getTb_detail());
                mGradeAdapter.notifyDataChanged();
                int gradeIndex = ChangeGradeHelper.getGradeIndex(textBookIndex);
                mGradeAdapter.setSelectedList(gradeIndex);

                mSubjectData.clear();
                mSubjectData.addAll(mTextBookData.get(textBookIndex).getTb_detail()
                        .get(gradeIndex).getGra_detail());
                mSubjectAdapter.notifyDataChanged();
                sortSubjects(mSubjectData);
                int subjectIndex = ChangeGradeHelper.getSubjectIndex(textBookIndex, gradeIndex);
                mSubjectAdapter.setSelectedList(subjectIndex);
            }
        });
        // Picking a grade keeps the textbook, refills subjects, and stores the grade index so a
        // later textbook switch comes back to it.
        mGradeLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                int textBookIndex =
                    ChangeGradeHelper.getIndexFromSet(mTextBookLayout.getSelectedList());
                int gradeIndex = ChangeGradeHelper.getIndexFromSet(selectPosSet);

                mSubjectData.clear();
                mSubjectData.addAll(mTextBookData.get(textBookIndex).getTb_detail()
                        .get(gradeIndex).getGra_detail());
                sortSubjects(mSubjectData);
                mSubjectAdapter.notifyDataChanged();

                // Must run before getSubjectIndex, which looks the subject up under this textbook
                // and grade pair.
                ChangeGradeHelper.putOneGradeIndex(textBookIndex, gradeIndex);
                int subjectIndex = ChangeGradeHelper.getSubjectIndex(textBookIndex, gradeIndex);
                mSubjectAdapter.setSelectedList(subjectIndex);
            }
        });
        // Picking a subject only records the full index triple; nothing below it needs refilling.
        mSubjectLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                int textBookIndex =
                    ChangeGradeHelper.getIndexFromSet(mTextBookLayout.getSelectedList());
                int gradeIndex =
                    ChangeGradeHelper.getIndexFromSet(mGradeLayout.getSelectedList());
                int subjectIndex = ChangeGradeHelper.getIndexFromSet(selectPosSet);
                ChangeGradeHelper.putOneSubjectRecord(textBookIndex, gradeIndex, subjectIndex);
            }
        });
    }


    /**
     * The title is set only for subjects that onOutOfDate has already put into subIdSubName.
     */
    private void showRedeemDialog(String title) {
        RedeemTipDialog dialog = new RedeemTipDialog(ChangeGradeActivity.this, R.style.ConfirmDialog);
        dialog.show();
        TextBookBean.TbDetailBean.GraDetailBean graDetailBean = mSubjectData.get(ChangeGradeHelper.getIndexFromSet(mSubjectLayout.getSelectedList()));
        String sub_id = graDetailBean.getSub_id();
        if (subIdSubName.containsKey(sub_id)) {
            dialog.setTitle(subIdSubName.get(sub_id) + "权限已到期~快去兑换吧");
        }
        ClickListenerUtil.setOnClickSolveShake(dialog.findViewById(R.id.tv_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the selections again at click time, then passes the ids and names
                        // of the chosen textbook, grade and subject to OutofDateActivity.
                        Bundle bundle = new Bundle();
                        TextBookBean.TbDetailBean.GraDetailBean graDetailBean =
                                mSubjectData.get(ChangeGradeHelper.getIndexFromSet(
                                        mSubjectLayout.getSelectedList()));
                        String sub_id = graDetailBean.getSub_id();
                        String sub_name = graDetailBean.getSub_name();
                        TextBookBean.TbDetailBean grade =
                                mGradeData.get(ChangeGradeHelper.getIndexFromSet
                                        (mGradeLayout.getSelectedList()));
                        String gra_id = grade.getGra_id();
                        String gra_name = grade.getGra_name();
                        TextBookBean textBookBean = mTextBookData
                                .get(ChangeGradeHelper.getIndexFromSet
                                        (mTextBookLayout.getSelectedList()));
                        String tb_name = textBookBean.getTb_name();
                        String tb_id = textBookBean.getTb_id();
                        bundle.putString("sub_id", sub_id);
                        bundle.putString("sub_name", sub_name);
                        bundle.putString("gra_id", gra_id);
                        bundle.putString("gra_name", gra_name);
                        bundle.putString("tb_id", tb_id);
                        bundle.putString("tb_name", tb_name);
                        startActivity(OutofDateActivity.class, bundle);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Maps subject id to subject name for subjects reported as expired, filled the first time
     * onOutOfDate sees each id.
     */
    private Map<String, String> subIdSubName = new HashMap<>();
    /**
     * Callbacks the presenter uses to report loading, loaded data, save results and expiry.
     */
    private ChangeGradeView mView = new ChangeGradeView() {
        @Override
        public void showLoading() {
            showProgress(true);
        }

        @Override
        public void hideLoading() {
            hideProgress();
        }

        @Override
        public void onLoadGrade(List<TextBookBean> textBooks) {
            mTextBookData.clear();
            mTextBookData.addAll(textBooks);
            mTextBookAdapter.notifyDataChanged();
            // initChoices reads index 0 of the textbook list and of its first grade list, so it
            // expects at least one textbook with at least one grade.
            initChoices();
        }

        // Builds the event from the saved ids plus the names of the currently selected grade and
        // subject. Course mode just closes. Otherwise the ids are parsed as longs into the user's
        // subject, the local user is set up again, and MainActivity is started with setCourse set
        // to 1.
        @Override
        public void onSaveSubSuccess(int permissionId, String textbookId,
                String gradeId, String subId, int type) {
            ChangeGradeBean bean = new ChangeGradeBean();
            bean.setTextBookId(textbookId);
            bean.setGradeId(gradeId);
            bean.setSubjectId(subId);
            bean.setTextBookType(type);
            bean.setGradeName(mGradeData.get(ChangeGradeHelper
                    .getIndexFromSet(mGradeLayout.getSelectedList())).getGra_name());
            bean.setSubjectName(mSubjectData.get(ChangeGradeHelper
                    .getIndexFromSet(mSubjectLayout.getSelectedList())).getSub_name());
            EventBus.getDefault().post(bean);
            if (mFromWhere == FROM_COURSE) {
                finish();
            } else {
                UserSubject userSubject = User.getInstance().getUserSubject();
                userSubject.setGradeId(Long.parseLong(gradeId));
                userSubject.setSubjectId(Long.parseLong(subId));
                userSubject.setGradeName(mGradeData.get(ChangeGradeHelper
                        .getIndexFromSet(mGradeLayout.getSelectedList())).getGra_name());
                userSubject.setSubjectName(mSubjectData.get(ChangeGradeHelper
                        .getIndexFromSet(mSubjectLayout.getSelectedList())).getSub_name());
                userSubject.setTextbookId(Long.parseLong(textbookId));
                User.setupLocalUser();
                Bundle bundle = new Bundle();
                bundle.putInt("setCourse", 1);
                startActivity(MainActivity.class, bundle);
                finish();
            }
        }

        @Override
        public void onOutOfDate(String subId) {
            findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            findViewById(R.id.tv_change_account).setVisibility(View.VISIBLE);
            UserUtil.removeAssignPer(Integer.parseInt(subId));
            String assignedSubjectName = UserUtil.getAssignedSubjectName(Integer.parseInt(subId));
            // The first expiry of a subject shows a toast and remembers its name. Later expiries
            // of the same id open the redeem dialog.
            if (!subIdSubName.containsKey(subId)) {
                ToastUtil.showShortToast(assignedSubjectName + "权限已到期");
                subIdSubName.put(subId, assignedSubjectName);
            } else {
                showRedeemDialog(assignedSubjectName + "权限已到期~快去兑换吧");
            }
            // Redraws all three layouts so the removed permission shows in the greyed styling.
            notifyDataChanged();
        }
    };

    private void submitChoices() {
        // Indexes come from the layouts' current selections. The permission is checked again here
        // before the presenter is called.
        int textBookIndex =
                ChangeGradeHelper.getIndexFromSet(mTextBookLayout.getSelectedList());
        int gradeIndex =
                ChangeGradeHelper.getIndexFromSet(mGradeLayout.getSelectedList());
        int subjectIndex =
                ChangeGradeHelper.getIndexFromSet(mSubjectLayout.getSelectedList());
        if (User.getInstance().getListPermisionId()
                .contains(mSubjectData.get(subjectIndex).getSub_permision())) {
            getPresenter().saveSub(
                    Integer.parseInt(mSubjectData.get(subjectIndex).getSub_permision()),
                    mTextBookData.get(textBookIndex).getTb_id(),
                    mGradeData.get(gradeIndex).getGra_id(),
                    mSubjectData.get(subjectIndex).getSub_id());
        }
    }

    // Selects the first entries by default, then the user's saved textbook, grade and subject if present
    private void initChoices() {
        // Ids are stored as longs and compared as strings with the bean ids, so a saved textbookId
        // of 7 matches a tb_id of "7".
        long textbookId = User.getInstance().getUserSubject().getTextbookId();
        long gradeId = User.getInstance().getUserSubject().getGradeId();
        long subjectId = User.getInstance().getUserSubject().getSubjectId();
        int size = mTextBookData.size();

        // Defaults to the first textbook, grade and subject; these stand if no saved textbook id
        // matches.
        mTextBookAdapter.setSelectedList(0);
        mGradeData.clear();
        mGradeData.addAll(mTextBookData.get(0).getTb_detail());
        mGradeAdapter.notifyDataChanged();
        mGradeAdapter.setSelectedList(0);

        mSubjectData.clear();
        mSubjectData.addAll(mGradeData.get(0).getGra_detail());
        sortSubjects(mSubjectData);
        mSubjectAdapter.notifyDataChanged();
        mSubjectAdapter.setSelectedList(0);
        // With no break, a later textbook, grade or subject matching the same id overrides an
        // earlier one.
        for (int i = 0; i < size; i++) {
            TextBookBean textBookBean = mTextBookData.get(i);
            if (String.valueOf(textbookId).equals(textBookBean.getTb_id())) {
                List<TextBookBean.TbDetailBean> tb_detail = textBookBean.getTb_detail();
                mGradeData.clear();
                mGradeData.addAll(tb_detail);
                mGradeAdapter.notifyDataChanged();

                mTextBookAdapter.setSelectedList(i);
                // Guards get(0) for a textbook without grades. If the saved grade is not found,
                // grade 0 and its first subject stay selected.
                if (!tb_detail.isEmpty()) {
                    mGradeAdapter.setSelectedList(0);
                    mSubjectData.clear();
                    mSubjectData.addAll(tb_detail.get(0).getGra_detail());
                    sortSubjects(mSubjectData);
                    mSubjectAdapter.notifyDataChanged();
                    mSubjectAdapter.setSelectedList(0);
                }
                int gradeSize = tb_detail.size();
                for (int j = 0; j < gradeSize; j++) {
                    if (String.valueOf(gradeId).equals(tb_detail.get(j).getGra_id())) {
                        List<TextBookBean.TbDetailBean.GraDetailBean> gra_detail
                                = tb_detail.get(j).getGra_detail();
                        mSubjectData.clear();
                        mSubjectData.addAll(gra_detail);
                        sortSubjects(mSubjectData);
                        mSubjectAdapter.notifyDataChanged();

                        mGradeAdapter.setSelectedList(j);
                        // Stores the restored pair so the textbook listener returns to this grade.
                        ChangeGradeHelper.putOneGradeIndex(i, j);
                        int subjectSize = mSubjectData.size();
                        for (int k = 0; k < subjectSize; k++) {
                            if (String.valueOf(subjectId).equals(mSubjectData.get(k).getSub_id())) {
                                ChangeGradeHelper.putOneSubjectRecord(i, j, k);
                                mSubjectAdapter.setSelectedList(k);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Captures the three selection sets before redrawing and applies them afterwards, so the
     * user's current choice stays highlighted.
     */
    private void notifyDataChanged() {
        Set<Integer> subjectSelected = mSubjectLayout.getSelectedList();
        Set<Integer> gradeSelected = mGradeLayout.getSelectedList();
        Set<Integer> textBookSelected = mTextBookLayout.getSelectedList();
        LoLog.i(subjectSelected);
        LoLog.i(gradeSelected);
        LoLog.i(textBookSelected);
        mSubjectAdapter.notifyDataChanged();
        mGradeAdapter.notifyDataChanged();
        mTextBookAdapter.notifyDataChanged();
        mSubjectAdapter.setSelectedList(subjectSelected);
        mGradeAdapter.setSelectedList(gradeSelected);
        mTextBookAdapter.setSelectedList(textBookSelected);
    }

    /**
     * Names of up to three characters get a fixed 50dp width so short tags line up. For example, a
     * 2-character name is 50dp wide, while a 5-character one wraps its content.
     */
    public static void setTextViewWidth(Context context, TextView tv, String content) {
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        if (content.length() <= 3) {
            layoutParams.width = DensityUtil.dp2px(context, 50);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        tv.setLayoutParams(layoutParams);
    }

    // Orders subjects by their numeric id; unparsable ids compare as equal
    private static void sortSubjects(List<TextBookBean.TbDetailBean.GraDetailBean> subjectData) {
        // A null list is left as is.
        if (subjectData != null) {
            Collections.sort(subjectData, new Comparator<GraDetailBean>() {
                @Override
                public int compare(GraDetailBean o1, GraDetailBean o2) {
                    int i = 0;
                    try {
                        i = (int) (Long.parseLong(o1.getSub_id()) - Long.parseLong(o2.getSub_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return i;
                }
            });
        }
    }

    /**
     * True as soon as any subject under any grade of the textbook has a permission id in the
     * user's list. The adapter uses it to grey out textbooks the user cannot use at all.
     */
    private static boolean hasPer(TextBookBean bean) {
        List<TbDetailBean> tb_detail = bean.getTb_detail();
        for (int i = 0, size = tb_detail.size(); i < size; i++) {
            List<GraDetailBean> gra_detail = tb_detail.get(i).getGra_detail();
            for (int j = 0, len = gra_detail.size(); j < len; j++) {
                String sub_permision = gra_detail.get(j).getSub_permision();
                if (User.getInstance().getListPermisionId().contains(sub_permision)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test limited to one grade's subjects; stops at the first permitted subject.
     */
    private static boolean hasPer(TbDetailBean bean) {
        List<GraDetailBean> gra_detail = bean.getGra_detail();
        boolean hasPerFlag = false;
        for (int i = 0, size = gra_detail.size(); i < size; i++) {
            String sub_permision = gra_detail.get(i).getSub_permision();
            if (User.getInstance().getListPermisionId().contains(sub_permision)) {
                hasPerFlag = true;
                break;
            }
        }
        return hasPerFlag;
    }

    /**
     * Each adapter inflates the same item layout, greys out items without permission, and applies
     * 15dp right margin and 25dp height.
     */
    class TextBookAdapter extends TagAdapter<TextBookBean> {
        TextBookAdapter(List<TextBookBean> datas) {
            super(datas);
        }

        public TextBookAdapter(TextBookBean[] datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, TextBookBean textBook) {
            TextView tv = (TextView) LayoutInflater.from(ChangeGradeActivity.this)
                    .inflate(R.layout.item_grade_subject, parent, false);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            // Grey text and the alternate background mark a textbook with no permitted subject.
            if (!hasPer(textBook)) {
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setBackground(getResources().getDrawable(R.drawable.selector_grade_list_2));
            }
            layoutParams.rightMargin = DensityUtil.dp2px(ChangeGradeActivity.this, 15);
            layoutParams.height = DensityUtil.dp2px(ChangeGradeActivity.this, 25);
            tv.setLayoutParams(layoutParams);
            setTextViewWidth(ChangeGradeActivity.this, tv, textBook.getTb_name());
            tv.setText(textBook.getTb_name());
            return tv;
        }
    }

    class GradeAdapter extends TagAdapter<TextBookBean.TbDetailBean> {
        GradeAdapter(List<TextBookBean.TbDetailBean> datas) {
            super(datas);
        }

        public GradeAdapter(TextBookBean.TbDetailBean[] datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, TextBookBean.TbDetailBean grade) {
            TextView tv = (TextView) LayoutInflater.from(ChangeGradeActivity.this)
                    .inflate(R.layout.item_grade_subject, parent, false);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            if (!hasPer(grade)) {
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setBackground(getResources().getDrawable(R.drawable.selector_grade_list_2));
            }
            layoutParams.rightMargin = DensityUtil.dp2px(ChangeGradeActivity.this, 15);
            // Only grade tags get a bottom margin.
            layoutParams.bottomMargin = DensityUtil.dp2px(ChangeGradeActivity.this, 15);
            layoutParams.height = DensityUtil.dp2px(ChangeGradeActivity.this, 25);
            tv.setLayoutParams(layoutParams);
            setTextViewWidth(ChangeGradeActivity.this, tv, grade.getGra_name());
            if (position == 0) {
                tv.setText(grade.getGra_name());
            } else {
                tv.setText(grade.getGra_name());
            }
            return tv;
        }
    }

    class SubjectAdapter extends TagAdapter<TextBookBean.TbDetailBean.GraDetailBean> {
        public SubjectAdapter(TextBookBean.TbDetailBean.GraDetailBean[] datas) {
            super(datas);
        }

        SubjectAdapter(List<TextBookBean.TbDetailBean.GraDetailBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, TextBookBean.TbDetailBean.GraDetailBean subject) {
            TextView tv = (TextView) LayoutInflater.from(ChangeGradeActivity.this)
                    .inflate(R.layout.item_grade_subject, parent, false);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            // Subjects are greyed by checking their own permission id directly.
            if (!User.getInstance().getListPermisionId().contains(subject.getSub_permision())) {
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setBackground(getResources().getDrawable(R.drawable.selector_grade_list_2));
            }
            layoutParams.rightMargin = DensityUtil.dp2px(ChangeGradeActivity.this, 15);
            layoutParams.height = DensityUtil.dp2px(ChangeGradeActivity.this, 25);
            tv.setLayoutParams(layoutParams);
            setTextViewWidth(ChangeGradeActivity.this, tv, subject.getSub_name());
            tv.setText(subject.getSub_name());
            return tv;
        }
    }

}
