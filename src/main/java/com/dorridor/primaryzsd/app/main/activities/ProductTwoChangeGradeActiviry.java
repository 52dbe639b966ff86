/*
 * Runs a screen where the user picks a textbook, then a grade within it, then a subject within
 * that grade, each shown as tags in its own TagFlowLayout backed by shared lists. The presenter
 * loads the textbooks, and changeGradeListener then fills the lists and restores the user's stored
 * choice. Tapping a tag refills the lower levels and records the choice through
 * CourseSelectionUtil. On confirm, a subject whose permission id the user holds is submitted; on
 * success an event is posted, the local user's subject is updated and the course screen opens.
 * Subjects without permission lead through a dialog to OutofDateActivity.
 */
package com.dorridor.primaryzsd.app.main.activities;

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
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.CourseSelectionUtil;
import com.dorridor.primaryzsd.app.course.callback.ChangeGradeListener;
import com.dorridor.primaryzsd.app.course.entities.TextBookBean;
import com.dorridor.primaryzsd.app.loginandregister.LoginActivity;
import com.dorridor.primaryzsd.app.loginandregister.OutofDateActivity;
import com.dorridor.primaryzsd.app.main.presenter.ChangeGradePresenter;
import com.dorridor.primaryzsd.app.mine.ChangeGradeEvent;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserSubject;
import com.dorridor.primaryzsd.global.aboutuser.UserProjectTwoSubject;
import com.dorridor.primaryzsd.global.aboutuser.UserUtil;
import com.dorridor.primaryzsd.lib.utils.LogUtils;
import com.dorridor.primaryzsd.lib.utils.ToastUtil;
import com.dorridor.primaryzsd.lib.utils.ViewClickUtil;
import com.dorridor.primaryzsd.lib.mvp.BasePresenter;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.widgets.dialog.ConfirmDialog;
import com.dorridor.primaryzsd.widgets.dialog.DialogHolder;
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

public class ProductTwoChangeGradeActiviry extends MVPBaseActivity {
    private static final String TAG = ProductTwoChangeGradeActiviry.class.getSimpleName();

    /**
     * The three layouts are read back through getSelectedList() wherever the current textbook,
     * grade or subject is needed, so they are the single source of the selection.
     */
    private TagFlowLayout textbookLayout;
    private TagFlowLayout gradeLayout;
    private TagFlowLayout subjectLayout;
    private TextbookAdapter textbookAdapter;
    private GradeAdapter gradeAdapter;
    private SubjectAdapter subjectAdapter;
    /**
     * These lists are handed to the adapters in initVariables, so they are cleared and refilled in
     * place rather than replaced; a new list would leave an adapter showing the old one.
     */
    private List<TextBookBean> textbooks;
    /**
     * The grades of the selected textbook, refilled whenever the textbook changes.
     */
    private List<TextBookBean.TbDetailBean> grades;
    /**
     * The subjects of the selected grade, kept sorted by numeric sub_id through sortSubjects.
     */
    private List<TextBookBean.TbDetailBean.GraDetailBean> subjects;

    private Button confirmButton;

    /**
     * Read from the launching intent and passed on to both ProductTwoCourseActivity and
     * OutofDateActivity.
     */
    private String title;

    /**
     * Receives the presenter's callbacks; it is handed to ChangeGradePresenter in
     * newChangeGradePresenter, so these methods run on whatever the presenter reports.
     */
    private ChangeGradeListener changeGradeListener = new ChangeGradeListener() {

        @Override
        public void onRequestStart() {
            showLoading(true);
        }

        @Override
        public void onRequestFinish() {
            hideLoading();
        }

        // Replaces the textbook list in place and then restores the stored selection, which needs
        // the new data in place before it indexes into it.
        @Override
        public void onTextbooksLoaded(List<TextBookBean> list) {
            textbooks.clear();
            textbooks.addAll(list);
            textbookAdapter.notifyDataChanged();
            restoreSelection();
        }

        @Override
        public void onChangeGradeSuccess(int i, String id, String gradeId, String subjectId, int state) {
            ChangeGradeEvent changeGradeEvent = new ChangeGradeEvent();
            changeGradeEvent.setTextbookId(id);
            changeGradeEvent.setGradeId(gradeId);
            changeGradeEvent.setSubjectId(subjectId);
            changeGradeEvent.setState(state);
            changeGradeEvent.setType(1);
            // Grade and subject names come from the current layout selections rather than the
            // callback arguments, so they match only if the selection is unchanged between submit
            // and this callback.
            changeGradeEvent.setGradeName(grades.get(CourseSelectionUtil.getSelectedIndex(gradeLayout.getSelectedList())).getGra_name());
            changeGradeEvent.setSubjectName(subjects.get(CourseSelectionUtil.getSelectedIndex(subjectLayout.getSelectedList())).getSub_name());
            // Listeners elsewhere receive the new textbook, grade and subject ids through the
            // default EventBus.
            EventBus.getDefault().post(changeGradeEvent);
            //产品二本地数据更新
            UserSubject userProjectTwoSubject = User.getInstance().getUserSubject();
            userProjectTwoSubject.setGradeId(Long.parseLong(gradeId));
            userProjectTwoSubject.setSubjectId(Long.parseLong(subjectId));
            userProjectTwoSubject.setGradeName(grades.get(CourseSelectionUtil.getSelectedIndex(gradeLayout.getSelectedList())).getGra_name());
            userProjectTwoSubject.setSubjectName(subjects.get(CourseSelectionUtil.getSelectedIndex(subjectLayout.getSelectedList())).getSub_name());
            userProjectTwoSubject.setTextbookId(Long.parseLong(id));
            // Runs after all setters so the stored user reflects the complete new selection.
            User.setupLocalUser();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            openActivity(ProductTwoCourseActivity.class, bundle);
            // Finishing after opening the course screen keeps this picker out of the back stack.
            finish();
        }

        // The first expiry of a given permission id only shows a toast and records the subject
        // name in expiredSubjectNames; a repeat expiry of the same id shows the redeem dialog
        // instead.
        @Override
        public void onPermissionExpired(String permissionId) {
            // Hiding cancel also disables back navigation, because onBackPressed only proceeds
            // while cancel is visible; the user can only switch account from here.
            findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            findViewById(R.id.tv_change_account).setVisibility(View.VISIBLE);
            UserUtil.removeAssignPer(Integer.parseInt(permissionId));
            String currentSubjectName = UserUtil.getAssignedSubjectName(Integer.parseInt(permissionId));
            if (!expiredSubjectNames.containsKey(permissionId)) {
                ToastUtil.show(currentSubjectName + "权限已到期");
                expiredSubjectNames.put(permissionId, currentSubjectName);
            } else {
                showExpiredDialog(currentSubjectName + "权限已到期~快去兑换吧");
            }
            // Redraws the tags so the subject that just lost permission gets the gray style, while
            // keeping the current selection.
            clearSelections();
        }
    };

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return newChangeGradePresenter();
    }

    /**
     * Passes changeGradeListener so that presenter results reach this activity's callbacks.
     */
    @NonNull
    public ChangeGradePresenter newChangeGradePresenter() {
        return new ChangeGradePresenter(changeGradeListener);
    }

    /**
     * Triggers the textbook load; the result comes back through onTextbooksLoaded.
     */
    @Override
    protected void loadDataWithP() {
        ((ChangeGradePresenter) getPresenter()).loadTextbooks();
    }

    @Override
    protected void initVariables() {
        // A missing extras bundle leaves title null, and that null is what gets forwarded later.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
        }
        new PolyvMyProgressManager();
        // Lists and adapters must exist here, before initView attaches the adapters to the
        // layouts.
        textbooks = new ArrayList<>();
        grades = new ArrayList<>();
        subjects = new ArrayList<>();
        textbookAdapter = new TextbookAdapter(textbooks);
        gradeAdapter = new GradeAdapter(grades);
        subjectAdapter = new SubjectAdapter(subjects);
        // Registration is paired with the unregister in onDestroy; this makes redeemSuccess
        // receive String events.
        EventBus.getDefault().register(this);
    }

    // Closes this screen when the "00000" code is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redeemSuccess(String encode) {
        // Only the exact string "00000" closes the screen; any other posted string is ignored.
        if ("00000".equals(encode)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while tv_cancel is hidden, which happens after a permission expires.
        if (findViewById(R.id.tv_cancel).getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_grade);
        // Dismisses a dialog held in the shared static DialogHolder, if one is still showing when
        // this screen is built.
        if (DialogHolder.dialog != null && DialogHolder.dialog.isShowing()) {
            DialogHolder.dialog.dismiss();
        }

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Relaunches the login screen with the clear-top behavior of launchClearTop, leaving the
        // account after an expiry.
        setOnClick(findViewById(R.id.tv_change_account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.launchClearTop(ProductTwoChangeGradeActiviry.this);
            }
        });
        findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        setOnClick(confirmButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no subjects loaded there is nothing to submit, and reading the selected
                // subject would fail.
                if (subjects.size() == 0) {
                    return;
                }
                // The permission id is turned into a String before the contains check; a user
                // without that permission sees the expired dialog instead of a submit.
                if (User.getInstance().getListPermissionId().contains(String.valueOf(subjects.get(CourseSelectionUtil.getSelectedIndex(subjectLayout.getSelectedList())).getSub_permision()))) {
                    submitGradeChange();
                } else {
                    showExpiredDialog(null);
                }
            }
        });
        // Adapters are attached once here, and later data changes go through notifyDataChanged on
        // the same adapters.
        textbookLayout = (TagFlowLayout) findViewById(R.id.flow_layout_textbook);
        gradeLayout = (TagFlowLayout) findViewById(R.id.flow_layout_grade);
        subjectLayout = (TagFlowLayout) findViewById(R.id.flow_layout_subject);
        textbookLayout.setAdapter(textbookAdapter);
        gradeLayout.setAdapter(gradeAdapter);
        subjectLayout.setAdapter(subjectAdapter);

        // Picking a textbook rebuilds both lower levels: its grades, then the subjects of the
        // grade CourseSelectionUtil remembers for that textbook.
        textbookLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectedItems) {
                int indexOfTextbook = CourseSelectionUtil.getSelectedIndex(selectedItems);
                grades.clear();
                grades.addAll(textbooks.get(indexOfTextbook).getTb_detail());
                gradeAdapter.notifyDataChanged();
                // The grade and subject indices come from what CourseSelectionUtil has stored for
                // this textbook, so returning to a textbook brings back its earlier grade and
                // subject.
                int indexOfGrade = CourseSelectionUtil.getGradeIndex(indexOfTextbook);
                gradeAdapter.setSelectedList(new int[]{indexOfGrade});

                subjects.clear();
                // Subjects are taken from the grade at indexOfGrade, so that index must be within
                // this textbook's grade list.
                subjects.addAll(textbooks.get(indexOfTextbook).getTb_detail().get(indexOfGrade).getGra_detail());
                subjectAdapter.notifyDataChanged();
                sortSubjects(subjects);
                int indexOfSubject = CourseSelectionUtil.getSubjectIndex(indexOfTextbook, indexOfGrade);
                subjectAdapter.setSelectedList(new int[]{indexOfSubject});
            }
        });

        // Picking a grade refills only the subjects and stores the grade choice before asking for
        // that grade's remembered subject index.
        gradeLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectedItems) {
                int indexOfTextbook = CourseSelectionUtil.getSelectedIndex(textbookLayout.getSelectedList());
                int indexOfGrade = CourseSelectionUtil.getSelectedIndex(selectedItems);

                subjects.clear();
                subjects.addAll(textbooks.get(indexOfTextbook).getTb_detail().get(indexOfGrade).getGra_detail());
                sortSubjects(subjects);
                subjectAdapter.notifyDataChanged();
                // Stored before getSubjectIndex so the subject lookup uses the new grade.
                CourseSelectionUtil.selectGrade(indexOfTextbook, indexOfGrade);
                int indexOfSubject = CourseSelectionUtil.getSubjectIndex(indexOfTextbook, indexOfGrade);
                subjectAdapter.setSelectedList(new int[]{indexOfSubject});
            }
        });
        // A subject tap only records the choice; nothing is submitted until confirm.
        subjectLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectedItems) {
                int indexOfTextbook = CourseSelectionUtil.getSelectedIndex(textbookLayout.getSelectedList());
                int indexOfGrade = CourseSelectionUtil.getSelectedIndex(gradeLayout.getSelectedList());
                int indexOfSubject = CourseSelectionUtil.getSelectedIndex(selectedItems);
                CourseSelectionUtil.selectSubject(indexOfTextbook, indexOfGrade, indexOfSubject);
            }
        });
    }

    /**
     * Maps a permission id to the subject name shown when it expired, so a second expiry of the
     * same id shows the dialog instead of a toast.
     */
    private Map<String, String> expiredSubjectNames = new HashMap<>();

    /**
     * Shows the redeem prompt for the currently selected subject; if that subject's sub_id is a
     * key in expiredSubjectNames its recorded name is used in the message.
     */
    private void showExpiredDialog(String text) {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.ConfirmDialog);
        dialog.show();
        // Reads the selected subject, so subjects must be non-empty with a valid selection when
        // this runs.
        String sub_id = subjects.get(CourseSelectionUtil.getSelectedIndex(subjectLayout.getSelectedList())).getSub_id();
        if (expiredSubjectNames.containsKey(sub_id)) {
            dialog.setMessage(expiredSubjectNames.get(sub_id) + "权限已到期~快去兑换吧");
        }
        // On confirm, the current textbook, grade and subject ids and names are sent to
        // OutofDateActivity; they are read at tap time, not when the dialog opened.
        ViewClickUtil.setOnClick(dialog.findViewById(R.id.tv_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                TextBookBean.TbDetailBean.GraDetailBean selSubject = subjects.get(CourseSelectionUtil.getSelectedIndex(subjectLayout.getSelectedList()));
                String subjectId = selSubject.getSub_id();
                String subjectName = selSubject.getSub_name();
                TextBookBean.TbDetailBean selGrade = grades.get(CourseSelectionUtil.getSelectedIndex(gradeLayout.getSelectedList()));
                String gradeId = selGrade.getGra_id();
                String gradeName = selGrade.getGra_name();
                TextBookBean selTextbook = textbooks.get(CourseSelectionUtil.getSelectedIndex(textbookLayout.getSelectedList()));
                String textbookName = selTextbook.getTb_name();
                String textbookId = selTextbook.getTb_id();
                bundle.putString("sub_id", subjectId);
                bundle.putString("sub_name", subjectName);
                bundle.putString("gra_id", gradeId);
                bundle.putString("gra_name", gradeName);
                bundle.putString("tb_id", textbookId);
                bundle.putString("tb_name", textbookName);
                bundle.putInt("from", 111);
                bundle.putString("title",title);
                openActivity(OutofDateActivity.class, bundle);
                dialog.dismiss();
            }
        });
    }

    /**
     * Resolves all three selections to indices and, if the user holds the selected subject's
     * permission, asks the presenter to change to that textbook, grade and subject.
     */
    private void submitGradeChange() {
        int indexOfTextbook = CourseSelectionUtil.getSelectedIndex(textbookLayout.getSelectedList());
        int indexOfGrade = CourseSelectionUtil.getSelectedIndex(gradeLayout.getSelectedList());
        int indexOfSubject = CourseSelectionUtil.getSelectedIndex(subjectLayout.getSelectedList());
        // Here sub_permision is checked directly, and the same value is then parsed with
        // Integer.parseInt as the first argument to changeGrade.
        if (User.getInstance().getListPermissionId().contains(subjects.get(indexOfSubject).getSub_permision())) {
            int subjectId = Integer.parseInt(subjects.get(indexOfSubject).getSub_permision());
            ((ChangeGradePresenter) getPresenter()).changeGrade(
                    subjectId,
                    textbooks.get(indexOfTextbook).getTb_id(),
                    grades.get(indexOfGrade).getGra_id(),
                    subjects.get(indexOfSubject).getSub_id()
            );
        }
    }

    /**
     * Selects index 0 at every level first, then looks for the stored textbook id and, inside it,
     * the stored grade and subject ids. Example: a stored textbook id 12 that matches the textbook
     * at index 1 selects index 1, fills grades from it and subjects from its first grade, and a
     * later grade id match replaces those subjects. With no textbook match the index-0 defaults
     * stay.
     */
    private void restoreSelection() {
        long sel_textbook_id = User.getInstance().getUserSubject().getTextbookId();
        long sel_grade_id = User.getInstance().getUserSubject().getGradeId();
        long sel_subject_id = User.getInstance().getUserSubject().getSubjectId();
        //几套教材
        final int textBookSize = textbooks.size();
        // The defaults below index textbooks.get(0) and grades.get(0), so they need at least one
        // textbook with at least one grade.
        textbookAdapter.setSelectedList(new int[]{0});
        /**
         * 填充年级
         */
        grades.clear();
        grades.addAll(textbooks.get(0).getTb_detail());
        gradeAdapter.notifyDataChanged();
        gradeAdapter.setSelectedList(new int[]{0});
        /**
         * 填充科目
         */
        this.subjects.clear();
        this.subjects.addAll(grades.get(0).getGra_detail());
        sortSubjects(this.subjects);
        subjectAdapter.notifyDataChanged();
        subjectAdapter.setSelectedList(new int[]{0});

        //遍历每套教材
        for (int textbookIndex = 0; textbookIndex < textBookSize; textbookIndex++) {
            final TextBookBean textbook = textbooks.get(textbookIndex);
            final String textbookId = textbook.getTb_id();
            //定位到选定的教材
            if (String.valueOf(sel_textbook_id).equals(textbookId)) {
                //遍历对应的年级
                final List<TextBookBean.TbDetailBean> tb_detail = textbook.getTb_detail();
                /**
                 * fill the grades
                 */
                grades.clear();
                grades.addAll(tb_detail);
                gradeAdapter.notifyDataChanged();
                subjects.clear();
                // A textbook with no grades leaves the subject list empty instead of reading a
                // first grade.
                if (!tb_detail.isEmpty()) {
                    subjects.addAll(tb_detail.get(0).getGra_detail());
                }
                sortSubjects(subjects);
                subjectAdapter.notifyDataChanged();
                // Set after the grades are refilled so the textbook selection matches the shown
                // grade list.
                textbookAdapter.setSelectedList(new int[]{textbookIndex});
                final int gradesSize = tb_detail.size();
                for (int gradeIndex = 0; gradeIndex < gradesSize; gradeIndex++) {
                    //每个年级对应的ID
                    final String gradeId = tb_detail.get(gradeIndex).getGra_id();
                    // Only a matching grade id replaces the first grade's subjects; with no match
                    // the grade selection stays as before.
                    if (String.valueOf(sel_grade_id).equals(gradeId)) {
                        final TextBookBean.TbDetailBean tbDetailBean = tb_detail.get(gradeIndex);
                        List<TextBookBean.TbDetailBean.GraDetailBean> gra_detail = tbDetailBean.getGra_detail();
                        /**
                         * 填充科目
                         */
                        subjects.clear();
                        this.subjects.addAll(gra_detail);
                        sortSubjects(this.subjects);
                        subjectAdapter.notifyDataChanged();
                        gradeAdapter.setSelectedList(new int[]{gradeIndex});
                        // Stored in CourseSelectionUtil so that later taps on this textbook bring
                        // this grade back.
                        CourseSelectionUtil.selectGrade(textbookIndex, gradeIndex);
                        final int subjectSize = subjects.size();
                        // Subjects are sorted before the loop, so subjectIndex refers to the
                        // sorted order that the layout shows.
                        for (int subjectIndex = 0; subjectIndex < subjectSize; subjectIndex++) {
                            if (String.valueOf(sel_subject_id).equals(subjects.get(subjectIndex).getSub_id())) {
                                CourseSelectionUtil.selectSubject(textbookIndex, gradeIndex, subjectIndex);
                                // With no matching subject id, the subject selection is left as it
                                // was.
                                subjectAdapter.setSelectedList(new int[]{subjectIndex});
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the current selections, redraws all three layouts so getView reapplies the permission
     * styling, then sets the same selections back.
     */
    private void clearSelections() {
        Set<Integer> selectedList = subjectLayout.getSelectedList();
        Set<Integer> selectedList2 = gradeLayout.getSelectedList();
        Set<Integer> selectedList3 = textbookLayout.getSelectedList();
        LogUtils.log(selectedList);
        LogUtils.log(selectedList2);
        LogUtils.log(selectedList3);
        subjectAdapter.notifyDataChanged();
        gradeAdapter.notifyDataChanged();
        textbookAdapter.notifyDataChanged();
        subjectAdapter.setSelectedList(selectedList);
        gradeAdapter.setSelectedList(selectedList2);
        textbookAdapter.setSelectedList(selectedList3);
    }

    /**
     * Grays a textbook tag when none of its subjects carries a permission the user holds.
     */
    class TextbookAdapter extends TagAdapter<TextBookBean> {

        public TextbookAdapter(TextBookBean[] datas) {
            super(datas);
        }

        TextbookAdapter(List<TextBookBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, TextBookBean t) {
            TextView tv = (TextView) LayoutInflater.from(ProductTwoChangeGradeActiviry.this).inflate(R.layout.item_grade_subject, parent, false);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            // The tag stays clickable; only its color and background change.
            if (!hasPermissionInTextbook(t)) {
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setBackground(getResources().getDrawable(R.drawable.selector_grade_list_2));
            }
            // Margins and height are converted from dp so tags keep the same spacing on any screen
            // density.
            layoutParams.rightMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductTwoChangeGradeActiviry.this, 15.0F);
            layoutParams.bottomMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductTwoChangeGradeActiviry.this, 15.0F);
            layoutParams.height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductTwoChangeGradeActiviry.this, 25.0F);
            tv.setLayoutParams(layoutParams);
            setTextViewWidth(ProductTwoChangeGradeActiviry.this, tv, t.getTb_name());
            tv.setText(t.getTb_name());
            return tv;
        }
    }

    /**
     * Grays a grade tag when none of its subjects carries a permission the user holds.
     */
    class GradeAdapter extends TagAdapter<TextBookBean.TbDetailBean> {
        GradeAdapter(List<TextBookBean.TbDetailBean> datas) {
            super(datas);
        }

        public GradeAdapter(TextBookBean.TbDetailBean[] datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, TextBookBean.TbDetailBean t) {
            TextView tv = (TextView) LayoutInflater.from(ProductTwoChangeGradeActiviry.this).inflate(R.layout.item_grade_subject, parent, false);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            // Checks only this grade's subjects, not the whole textbook.
            if (!hasPermissionInGrade(t)) {
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setBackground(getResources().getDrawable(R.drawable.selector_grade_list_2));
            }
            layoutParams.rightMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductTwoChangeGradeActiviry.this, 15.0F);
            layoutParams.bottomMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductTwoChangeGradeActiviry.this, 15.0F);
            layoutParams.height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductTwoChangeGradeActiviry.this, 25.0F);
            tv.setLayoutParams(layoutParams);
            setTextViewWidth(ProductTwoChangeGradeActiviry.this, tv, t.getGra_name());
            if (position == 0) {
                tv.setText(t.getGra_name());
            } else {
                tv.setText(t.getGra_name());
            }
            return tv;
        }
    }

    /**
     * Grays a subject tag when the user lacks its own permission id, the same check that confirm
     * uses.
     */
    class SubjectAdapter extends TagAdapter<TextBookBean.TbDetailBean.GraDetailBean> {

        public SubjectAdapter(TextBookBean.TbDetailBean.GraDetailBean[] datas) {
            super(datas);
        }

        SubjectAdapter(List<TextBookBean.TbDetailBean.GraDetailBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, TextBookBean.TbDetailBean.GraDetailBean t) {
            TextView tv = (TextView) LayoutInflater.from(ProductTwoChangeGradeActiviry.this).inflate(R.layout.item_grade_subject, parent, false);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            // Compares sub_permision with the user's permission list as given, without converting
            // it to a String.
            if (!User.getInstance().getListPermissionId().contains(t.getSub_permision())) {
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setBackground(getResources().getDrawable(R.drawable.selector_grade_list_2));
            }
            layoutParams.rightMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductTwoChangeGradeActiviry.this, 15.0F);
            layoutParams.bottomMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductTwoChangeGradeActiviry.this, 15.0F);
            layoutParams.height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductTwoChangeGradeActiviry.this, 25.0F);
            tv.setLayoutParams(layoutParams);
            setTextViewWidth(ProductTwoChangeGradeActiviry.this, tv, t.getSub_name());
            tv.setText(t.getSub_name());
            return tv;
        }
    }

    /**
     * Names of at most three characters get a fixed 60dp width so short tags line up; longer names
     * wrap their content. Example: a 3-character name is 60dp wide, a 4-character name is as wide
     * as its text.
     */
    public static void setTextViewWidth(Context context, TextView tv, String text) {
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        // Measures characters, not rendered width, so the cutoff is the same for every font size.
        if (text.length() <= 3) {
            layoutParams.width = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(context, 60.0F);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        tv.setLayoutParams(layoutParams);
    }

    /**
     * Sorts in place by sub_id as a number, so ids "10", "2", "1" become "1", "2", "10"; a null
     * list is left alone.
     */
    private static void sortSubjects(List<TextBookBean.TbDetailBean.GraDetailBean> subjects) {
        if (subjects != null) {
            Collections.sort(subjects, new Comparator<TextBookBean.TbDetailBean.GraDetailBean>() {
                @Override
                public int compare(TextBookBean.TbDetailBean.GraDetailBean left, TextBookBean.TbDetailBean.GraDetailBean right) {
                    int result;
                    try {
                        long s1 = Long.parseLong(left.getSub_id());
                        long s2 = Long.parseLong(right.getSub_id());
                        // Orders by the difference of the two parsed ids, cast to int.
                        result = (int) (s1 - s2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An id that does not parse compares as equal; since Collections.sort is
                        // stable, such pairs keep their loaded order.
                        result = 0;
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Returns true as soon as any subject in any grade of the textbook has a permission id in the
     * user's list; false when none do or when there are no grades.
     */
    private static boolean hasPermissionInTextbook(TextBookBean textbook) {
        final List<TextBookBean.TbDetailBean> grades = textbook.getTb_detail();
        final int gradesSize = grades.size();
        for (int i = 0; i < gradesSize; i++) {
            final List<TextBookBean.TbDetailBean.GraDetailBean> subjects = grades.get(i).getGra_detail();
            final int subjectsSize = subjects.size();
            for (int j = 0; j < subjectsSize; j++) {
                final String permissionId = subjects.get(j).getSub_permision();
                if (User.getInstance().getListPermissionId().contains(permissionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any subject in this grade has a permission id in the user's list; an
     * empty subject list returns false.
     */
    private static boolean hasPermissionInGrade(TextBookBean.TbDetailBean grade) {
        final List<TextBookBean.TbDetailBean.GraDetailBean> gra_detail = grade.getGra_detail();
        final int subjectsSize = gra_detail.size();
        for (int i = 0; i < subjectsSize; i++) {
            final String permissionId = gra_detail.get(i).getSub_permision();
            if (User.getInstance().getListPermissionId().contains(permissionId)) {
                return true;
            }
        }
        return false;
    }
}
