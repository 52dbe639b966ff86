/*
 * A screen for choosing a textbook, then one of its grades, then one of that grade's subjects,
 * using three linked tag rows, and for submitting that choice as the user's course. The presenter
 * loads textbooks and reports back through the ChangeGradeListener; onTextbooksLoaded fills the
 * lists and restoreSelection selects the user's saved textbook, grade and subject. Each backing
 * list is shared with its adapter, so every step of the cascade clears and refills a list in
 * place, notifies the adapter, then sets the selection. Confirming checks the selected subject's
 * permission id against the user's list: without it an expiry dialog leads to OutofDateActivity,
 * and with it the presenter changes the grade and onGradeChanged saves the user and opens the list
 * screen.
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
import com.dorridor.primaryzsd.global.aboutuser.UserProjectOneSubject;
import com.dorridor.primaryzsd.global.aboutuser.UserUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.dorridor.primaryzsd.lib.util.ViewClickUtil;
import com.dorridor.primaryzsd.lib.util.LogUtils;
import com.dorridor.primaryzsd.lib.mvp.BasePresenter;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.widgets.dialog.DialogHolder;
import com.dorridor.primaryzsd.widgets.dialog.ConfirmDialog;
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

public class ProductOneChangeGradeActiviry extends MVPBaseActivity {

    /**
     * Presenter callbacks, handed to ChangeGradePresenter in newPresenter. The anonymous class
     * reads the activity's fields when each callback runs, not when it is created, so the lists
     * and layouts it uses must already be set up by then.
     */
    private ChangeGradeListener callback = new ChangeGradeListener() {
        @Override
        public void onRequestStart() {
            // Paired with hideLoading in onRequestFinish, so the presenter brackets each request
            // with these two calls.
            showLoading(true);
        }

        @Override
        public void onRequestFinish() {
            hideLoading();
        }

        @Override
        public void onTextbooksLoaded(List<TextBookBean> textBookBeans) {
            // The list is cleared and refilled rather than replaced because textbookAdapter was
            // built on this same list instance in initVariables. restoreSelection runs after
            // notifyDataChanged and reads textbooks.get(0), so it needs at least one textbook to
            // have been loaded.
            textbooks.clear();
            textbooks.addAll(textBookBeans);
            textbookAdapter.notifyDataChanged();
            restoreSelection();
        }

        @Override
        public void onGradeChanged(int permission, String tid, String gid, String sid, int changegrade) {
            // The ids come from the presenter's arguments, but the grade and subject names are
            // read from whatever positions are selected in gradeLayout and subjectLayout when this
            // callback runs.
            ChangeGradeEvent changeGradeEvent = new ChangeGradeEvent();
            changeGradeEvent.setTextbookId(tid);
            changeGradeEvent.setGradeId(gid);
            changeGradeEvent.setSubjectId(sid);
            changeGradeEvent.setChangeGrade(changegrade);
            changeGradeEvent.setGradeName(gradeDetails.get(CourseSelectionUtil.getSelectedPosition(gradeLayout.getSelectedList())).getGra_name());
            changeGradeEvent.setSubjectName(subjectDetails.get(CourseSelectionUtil.getSelectedPosition(subjectLayout.getSelectedList())).getSub_name());

            // 处理user数据
            UserSubject userProjectOneSubject = User.getInstance().getUserSubject();
            // Long.parseLong throws NumberFormatException if gid, sid or tid is not a plain
            // decimal number. The names below come from the current selections, as in the event
            // above.
            userProjectOneSubject.setGradeId(Long.parseLong(gid));
            userProjectOneSubject.setSubjectId(Long.parseLong(sid));
            userProjectOneSubject.setGradeName(gradeDetails.get(CourseSelectionUtil.getSelectedPosition(gradeLayout.getSelectedList())).getGra_name());
            userProjectOneSubject.setSubjectName(subjectDetails.get(CourseSelectionUtil.getSelectedPosition(subjectLayout.getSelectedList())).getSub_name());
            userProjectOneSubject.setTextbookId(Long.parseLong(tid));
            // Runs only after all five UserSubject fields have been set, so it sees the new grade,
            // subject and textbook.
            User.setupLocalUser();
            // 跳转产品一的界面
            Bundle bundle = new Bundle();
            // Passes on the title that this screen itself received in its launch extras.
            bundle.putString("title", title);
            openActivity(ProductOneListActivity.class, bundle);
            // Finishing here removes the picker from the back stack, so going back from
            // ProductOneListActivity does not return to it.
            finish();
        }

        @Override
        public void onPermissionExpired(String gradeid) {
            // Once a permission expires, cancel is hidden and change-account is shown. Because
            // onBackPressed only works while cancel is visible, this also disables the back key,
            // leaving the user to switch account or choose another subject.
            View cancel = findViewById(R.id.tv_cancel);
            cancel.setVisibility(View.GONE);
            findViewById(R.id.tv_change_account).setVisibility(View.VISIBLE);
            // Removes the permission for this id from the user's data before the name lookup. The
            // same string is the key in expiredSubjectNames: the first report for an id shows a
            // toast and records the name, and any later report for that id opens the dialog
            // instead. For example, a first report for "12" shows a toast, and a second report for
            // "12" opens the dialog.
            UserUtil.removeAssignPer(Integer.parseInt(gradeid));
            String subjectName = UserUtil.getAssignedSubjectName(Integer.parseInt(gradeid));
            if (!expiredSubjectNames.containsKey(gradeid)) {
                ToastUtil.show(subjectName + "权限已到期");
                expiredSubjectNames.put(gradeid, subjectName);
            } else {
                showExpiredDialog(subjectName + "权限已到期~快去兑换吧");
            }
            // Redraws all three rows so the tags for the removed permission turn grey, while the
            // selected positions stay the same.
            syncSelections();
        }
    };
    private TagFlowLayout textbookLayout, gradeLayout, subjectLayout;
    private Button confirmButton;
    /**
     * Data for the textbook row, shared with textbookAdapter and only ever changed in place.
     */
    private List<TextBookBean> textbooks;
    private TextbookAdapter textbookAdapter;
    /**
     * Grades of the selected textbook, shared with gradeAdapter and refilled each time the
     * textbook changes.
     */
    private List<TextBookBean.TbDetailBean> gradeDetails;
    private GradeAdapter gradeAdapter;
    /**
     * Subjects of the selected grade, shared with subjectAdapter. This list is sorted by
     * sortSubjects after each refill, so positions saved through CourseSelectionUtil refer to the
     * sorted order.
     */
    private List<TextBookBean.TbDetailBean.GraDetailBean> subjectDetails;
    private SubjectAdapter subjectAdapter;
    /**
     * Maps the id passed to onPermissionExpired to its subject name. showExpiredDialog looks up
     * this map by the selected subject's sub_id.
     */
    private Map<String, String> expiredSubjectNames = new HashMap<>();
    private String title;
    private static final String TAG = ProductOneChangeGradeActiviry.class.getSimpleName();

    /**
     * Delegates to newPresenter, which wires the presenter to the callback above.
     */
    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @NonNull
    public ChangeGradePresenter newPresenter() {
        return new ChangeGradePresenter(callback);
    }

    /**
     * Starts the load. The results arrive later through callback.onTextbooksLoaded, not as a
     * return value.
     */
    @Override
    protected void loadDataWithP() {
        ((ChangeGradePresenter) getPresenter()).loadTextbooks();
    }

    @Override
    protected void initVariables() {
        // Assumes the activity was started with extras that contain "title". With no extras at
        // all, getExtras returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        new PolyvMyProgressManager();
        // The lists are created before the adapters because each adapter keeps the list it was
        // given, and all later updates change these same instances.
        textbooks = new ArrayList<>();
        gradeDetails = new ArrayList<>();
        subjectDetails = new ArrayList<>();
        textbookAdapter = new TextbookAdapter(textbooks);
        gradeAdapter = new GradeAdapter(gradeDetails);
        subjectAdapter = new SubjectAdapter(subjectDetails);
        // Registered here and unregistered in onDestroy, so redeemSuccess can only fire while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Called by EventBus on the main thread for posted String events. Only a string equal to the
     * literal below finishes the screen; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redeemSuccess(String result) {
        if ("00000".equals(result)) {
            finish();
        }
    }

    /**
     * Back closes the screen only while the cancel view is visible. After onPermissionExpired
     * hides it, pressing back does nothing.
     */
    @Override
    public void onBackPressed() {
        View cancel = findViewById(R.id.tv_cancel);
        if (cancel.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Must come first, because every findViewById below looks up views in this layout.
        setContentView(R.layout.activity_change_grade);
        // 关闭仍在显示的弹窗
        if (DialogHolder.currentDialog != null && DialogHolder.currentDialog.isShowing()) {
            // Dismisses any dialog that is still showing from the shared DialogHolder slot before
            // this screen sets up its own views.
            DialogHolder.currentDialog.dismiss();
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindClick(findViewById(R.id.tv_change_account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.launchClearTop(ProductOneChangeGradeActiviry.this);
            }
        });
        // Cancel starts out visible, and therefore back works. Only onPermissionExpired hides it.
        findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        confirmButton = findViewById(R.id.btn_confirm);
        bindClick(confirmButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no subjects loaded there is nothing to select, and the lookup below would
                // fail, so the tap is ignored.
                if (subjectDetails.size() == 0) {
                    return;
                }
                // Compares the subject's permission id as a string against the user's permission
                // list. A missing id opens the expiry dialog instead of submitting.
                if (!User.getInstance().getListPermissionId().contains(String.valueOf(subjectDetails.get(CourseSelectionUtil.getSelectedPosition(subjectLayout.getSelectedList())).getSub_permision()))) {
                    showExpiredDialog(null);
                } else {
                    submitPermission();
                }
            }
        });

        textbookLayout = findViewById(R.id.flow_layout_textbook);
        gradeLayout = findViewById(R.id.flow_layout_grade);
        subjectLayout = findViewById(R.id.flow_layout_subject);
        textbookLayout.setAdapter(textbookAdapter);
        gradeLayout.setAdapter(gradeAdapter);
        subjectLayout.setAdapter(subjectAdapter);

        // Textbook cascade: refill the grades for the chosen textbook, select the grade position
        // last saved for that textbook, refill the subjects for that grade, and select its saved
        // subject position.
        textbookLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                int tb_i = CourseSelectionUtil.getSelectedPosition(selectPosSet);
                gradeDetails.clear();
                gradeDetails.addAll(textbooks.get(tb_i).getTb_detail());
                gradeAdapter.notifyDataChanged();

                // CourseSelectionUtil keeps one remembered grade index per textbook index. That
                // index is used directly with get(), so it must be within range for the textbook's
                // grade list.
                int gra_i = CourseSelectionUtil.getGradePosition(tb_i);
                gradeAdapter.setSelectedList(new int[]{gra_i});

                subjectDetails.clear();
                subjectDetails.addAll(textbooks.get(tb_i).getTb_detail().get(gra_i).getGra_detail());
                subjectAdapter.notifyDataChanged();
                sortSubjects(subjectDetails);

                int sub_i = CourseSelectionUtil.getSubjectPosition(tb_i, gra_i);
                subjectAdapter.setSelectedList(new int[]{sub_i});
            }
        });

        gradeLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // 1. 查找教材
                int tb_i = CourseSelectionUtil.getSelectedPosition(textbookLayout.getSelectedList());
                // 2. 根据选中的年级查找学科
                int grade_i = CourseSelectionUtil.getSelectedPosition(selectPosSet);
                // The subjects are refilled and sorted before notifying the adapter, so the row
                // draws them in sorted order.
                subjectDetails.clear();
                List<TextBookBean.TbDetailBean.GraDetailBean> gra_detail = textbooks.get(tb_i).getTb_detail().get(grade_i).getGra_detail();
                subjectDetails.addAll(gra_detail);
                sortSubjects(subjectDetails);
                subjectAdapter.notifyDataChanged();

                // Saving the grade position means that reselecting this textbook later restores
                // this grade through getGradePosition.
                CourseSelectionUtil.saveGradePosition(tb_i, grade_i);
                int sub_i = CourseSelectionUtil.getSubjectPosition(tb_i, grade_i);
                subjectAdapter.setSelectedList(new int[]{sub_i});
            }
        });

        subjectLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Picking a subject changes no lists. It only records the subject index under the
                // current textbook and grade, which the other two listeners read back.
                int tb_i = CourseSelectionUtil.getSelectedPosition(textbookLayout.getSelectedList());
                int grade_i = CourseSelectionUtil.getSelectedPosition(gradeLayout.getSelectedList());
                int sub_i = CourseSelectionUtil.getSelectedPosition(selectPosSet);
                CourseSelectionUtil.saveSubjectPosition(tb_i, grade_i, sub_i);
            }
        });

    }

    private void showExpiredDialog(String toast) {
        // The dialog is shown before its message is set. When the selected subject's sub_id has no
        // entry in expiredSubjectNames, the dialog keeps the message it already has.
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.ConfirmDialog);
        dialog.show();
        String gradeid = subjectDetails.get(CourseSelectionUtil.getSelectedPosition(subjectLayout.getSelectedList())).getSub_id();
        if (expiredSubjectNames.containsKey(gradeid)) {
            String expiredSubjectName = expiredSubjectNames.get(gradeid);
            dialog.setMessage(expiredSubjectName + "权限已到期~快去兑换吧");
        }
        ViewClickUtil.bindClick(dialog.findViewById(R.id.tv_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything is read from the selections at the moment of the tap, so the bundle
                // describes the subject, grade and textbook shown then. "from" is set to 110 and
                // "title" is passed on for OutofDateActivity.
                Bundle bundle = new Bundle();
                TextBookBean.TbDetailBean.GraDetailBean subjectDetail = subjectDetails.get(CourseSelectionUtil.getSelectedPosition(subjectLayout.getSelectedList()));
                final String sub_id = subjectDetail.getSub_id();
                String subject_name = subjectDetail.getSub_name();
                TextBookBean.TbDetailBean gradeDetail = gradeDetails.get(CourseSelectionUtil.getSelectedPosition(gradeLayout.getSelectedList()));
                final String gra_id = gradeDetail.getGra_id();
                String grade_name = gradeDetail.getGra_name();
                TextBookBean textBookDetail = textbooks.get(CourseSelectionUtil.getSelectedPosition(textbookLayout.getSelectedList()));
                String tb_name = textBookDetail.getTb_name();
                final String tb_id = textBookDetail.getTb_id();

                bundle.putString("sub_id", sub_id);
                bundle.putString("sub_name", subject_name);
                bundle.putString("gra_id", gra_id);
                bundle.putString("gra_name", grade_name);
                bundle.putString("tb_id", tb_id);
                bundle.putString("tb_name", tb_name);
                bundle.putInt("from", 110);

                bundle.putString("title", title);
                openActivity(OutofDateActivity.class, bundle);
                // The dialog is dismissed only after OutofDateActivity has been asked to open.
                // Nothing in this listener finishes the picker.
                dialog.dismiss();
            }
        });
    }

    /**
     * 提交课程数据,调用接口用于更改产品一的课程
     */
    private void submitPermission() {
        // Reads the selected position of each row. These index textbooks, gradeDetails and
        // subjectDetails respectively.
        int tb_i = CourseSelectionUtil.getSelectedPosition(textbookLayout.getSelectedList());
        int gra_i = CourseSelectionUtil.getSelectedPosition(gradeLayout.getSelectedList());
        int sub_i = CourseSelectionUtil.getSelectedPosition(subjectLayout.getSelectedList());
        // A second permission check, using the raw permission value. If it fails, the method
        // returns without calling the presenter and without any message.
        if (!User.getInstance().getListPermissionId().contains(subjectDetails.get(sub_i).getSub_permision()))
            return;
        ((ChangeGradePresenter) getPresenter()).changeGrade(Integer.parseInt(subjectDetails.get(sub_i).getSub_permision()),
                textbooks.get(tb_i).getTb_id(),
                gradeDetails.get(gra_i).getGra_id(),
                subjectDetails.get(sub_i).getSub_id()
        );
    }

    /**
     * The user's saved textbook, grade and subject ids are compared as decimal strings against the
     * tb_id, gra_id and sub_id values. For example, a saved textbookId of 5 matches a textbook
     * whose tb_id is "5".
     */
    private void restoreSelection() {
        long textbookID = User.getInstance().getUserSubject().getTextbookId();
        long gradeID = User.getInstance().getUserSubject().getGradeId();
        long subjectID = User.getInstance().getUserSubject().getSubjectId();
        int tb_count = textbooks.size();
        int gra_count;
        int sub_count;

        // 默认选中第一个教材、年级和学科
        textbookAdapter.setSelectedList(new int[]{0});
        // Defaults are set first: textbook 0, its first grade, and the first subject of that
        // grade. Any level that finds no match below keeps these defaults.
        gradeDetails.clear();
        gradeDetails.addAll(textbooks.get(0).getTb_detail());
        gradeAdapter.notifyDataChanged();
        gradeAdapter.setSelectedList(new int[]{0});

        subjectDetails.clear();
        List<TextBookBean.TbDetailBean.GraDetailBean> subjectdeatil = gradeDetails.get(0).getGra_detail();
        subjectDetails.addAll(subjectdeatil);
        sortSubjects(subjectDetails);
        subjectAdapter.notifyDataChanged();
        subjectAdapter.setSelectedList(new int[]{0});

        // The loop does not stop at a match, so if two textbooks, grades or subjects carry the
        // same id, the last one wins. Example: if the textbook at index 2 has tb_id "5" and its
        // grade at index 1 has gra_id "3", the selections become 2 and 1. The positions are also
        // saved so the cascade listeners restore them later.
        for (int tb_i = 0; tb_i < tb_count; tb_i++) {
            TextBookBean textBookDetail = textbooks.get(tb_i);
            if (String.valueOf(textbookID).equals(textBookDetail.getTb_id())) {
                List<TextBookBean.TbDetailBean> gradeDetail = textBookDetail.getTb_detail();
                // 刷新年级内容
                gradeDetails.clear();
                gradeDetails.addAll(gradeDetail);

                gradeAdapter.notifyDataChanged();
                subjectDetails.clear();
                // Until a matching grade is found, the subject row shows the first grade's
                // subjects. This guard keeps a textbook with no grades from failing here.
                if (!gradeDetail.isEmpty()) {
                    subjectDetails.addAll(gradeDetail.get(0).getGra_detail());
                }
                sortSubjects(subjectDetails);
                subjectAdapter.notifyDataChanged();
                textbookAdapter.setSelectedList(new int[]{tb_i});
                gra_count = gradeDetail.size();
                for (int g_i = 0; g_i < gra_count; g_i++) {
                    if (String.valueOf(gradeID).equals(gradeDetail.get(g_i).getGra_id())) {
                        List<TextBookBean.TbDetailBean.GraDetailBean> subjectDetail = gradeDetail.get(g_i).getGra_detail();
                        // 刷新学科内容
                        subjectDetails.clear();
                        subjectDetails.addAll(subjectDetail);
                        sortSubjects(subjectDetails);
                        subjectAdapter.notifyDataChanged();
                        gradeAdapter.setSelectedList(new int[]{g_i});
                        CourseSelectionUtil.saveGradePosition(tb_i, g_i);
                        // The search runs over subjectDetails after sorting, so the saved s_i
                        // matches the order the adapter displays.
                        sub_count = subjectDetails.size();
                        for (int s_i = 0; s_i < sub_count; s_i++) {
                            if (String.valueOf(subjectID).equals(subjectDetails.get(s_i).getSub_id())) {
                                CourseSelectionUtil.saveSubjectPosition(tb_i, g_i, s_i);
                                subjectAdapter.setSelectedList(new int[]{s_i});
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The selected sets are read before notifyDataChanged and applied again after it, so the
     * redrawn tags keep the same positions. The local textbooks set hides the field of the same
     * name.
     */
    private void syncSelections() {
        Set<Integer> subjects = subjectLayout.getSelectedList();
        Set<Integer> grades = gradeLayout.getSelectedList();
        Set<Integer> textbooks = textbookLayout.getSelectedList();
        LogUtils.log(subjects);
        LogUtils.log(grades);
        LogUtils.log(textbooks);
        subjectAdapter.notifyDataChanged();
        gradeAdapter.notifyDataChanged();
        textbookAdapter.notifyDataChanged();
        subjectAdapter.setSelectedList(subjects);
        gradeAdapter.setSelectedList(grades);
        textbookAdapter.setSelectedList(textbooks);
    }

    /**
     * A textbook tag is drawn grey with the alternate background when none of the subjects in any
     * of its grades has a permission id in the user's list. All three adapters use the same
     * margins of 15dp right and bottom, a height of 25dp, and setTagWidth for the width.
     */
    class TextbookAdapter extends TagAdapter<TextBookBean> {

        TextbookAdapter(List<TextBookBean> datas) {
            super(datas);
        }

        public TextbookAdapter(TextBookBean[] datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, TextBookBean s) {
            TextView tv = (TextView) LayoutInflater.from(ProductOneChangeGradeActiviry.this).inflate(R.layout.item_grade_subject,
                    parent, false);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            if (!hasAnyPermission(s)) {
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setBackground(getResources().getDrawable(R.drawable.selector_grade_list_2));
            }
            marginLayoutParams.rightMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductOneChangeGradeActiviry.this, 15f);
            marginLayoutParams.bottomMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductOneChangeGradeActiviry.this, 15f);
            marginLayoutParams.height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductOneChangeGradeActiviry.this, 25f);
            tv.setLayoutParams(marginLayoutParams);
            setTagWidth(ProductOneChangeGradeActiviry.this, tv, s.getTb_name());
            tv.setText(s.getTb_name());
            return tv;
        }
    }

    /**
     * A grade tag is drawn grey when none of its subjects has a permission id in the user's list.
     * The tag is built the same way as in TextbookAdapter.
     */
    class GradeAdapter extends TagAdapter<TextBookBean.TbDetailBean> {

        GradeAdapter(List<TextBookBean.TbDetailBean> datas) {
            super(datas);
        }

        public GradeAdapter(TextBookBean.TbDetailBean[] datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, TextBookBean.TbDetailBean s) {
            TextView tv = (TextView) LayoutInflater.from(ProductOneChangeGradeActiviry.this).inflate(R.layout.item_grade_subject,
                    parent, false);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            if (!hasGradePermission(s)) {
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setBackground(getResources().getDrawable(R.drawable.selector_grade_list_2));
            }
            marginLayoutParams.rightMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductOneChangeGradeActiviry.this, 15f);
            marginLayoutParams.bottomMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductOneChangeGradeActiviry.this, 15f);
            marginLayoutParams.height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductOneChangeGradeActiviry.this, 25f);
            tv.setLayoutParams(marginLayoutParams);
            setTagWidth(ProductOneChangeGradeActiviry.this, tv, s.getGra_name());
            if (position == 0) {
                tv.setText(s.getGra_name());
            } else {
                tv.setText(s.getGra_name());
            }
            return tv;
        }
    }

    /**
     * 标签文字不超过3个字时使用固定宽度，否则 wrap_content
     */
    public static void setTagWidth(Context context, TextView tagView, String tag) {
        // Only the width is changed, on the params object already attached to the view, so the
        // margins and height the adapters set earlier are kept. Example: a two-character name gets
        // 60dp, while a four-character name gets wrap_content.
        ViewGroup.LayoutParams parserLayoutParams = tagView.getLayoutParams();
        if (tag.length() <= 3) {
            parserLayoutParams.width = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(context, 60f);
        } else {
            parserLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        tagView.setLayoutParams(parserLayoutParams);
    }

    /**
     * A subject tag is greyed on its own, based only on whether its own permission id is in the
     * user's list.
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
            TextView tv = (TextView) LayoutInflater.from(ProductOneChangeGradeActiviry.this).inflate(R.layout.item_grade_subject,
                    parent, false);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            if (!User.getInstance().getListPermissionId().contains(t.getSub_permision())) {
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setBackground(getResources().getDrawable(R.drawable.selector_grade_list_2));
            }
            marginLayoutParams.rightMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductOneChangeGradeActiviry.this, 15f);
            marginLayoutParams.bottomMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductOneChangeGradeActiviry.this, 15f);
            marginLayoutParams.height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(ProductOneChangeGradeActiviry.this, 25f);
            tv.setLayoutParams(marginLayoutParams);
            setTagWidth(ProductOneChangeGradeActiviry.this, tv, t.getSub_name());
            tv.setText(t.getSub_name());
            return tv;
        }
    }

    /**
     * Sorts the list in place in ascending numeric order of sub_id, so "9" comes before "10",
     * unlike string order. A null list is left alone. If an id cannot be parsed, the stack trace
     * is printed and that pair is treated as equal.
     */
    private static void sortSubjects(List<TextBookBean.TbDetailBean.GraDetailBean> subjects) {
        if (subjects == null)
            return;
        Collections.sort(subjects, new Comparator<TextBookBean.TbDetailBean.GraDetailBean>() {
            @Override
            public int compare(TextBookBean.TbDetailBean.GraDetailBean o1, TextBookBean.TbDetailBean.GraDetailBean o2) {
                int result = 0;
                try {
                    result = (int) (Long.parseLong(o1.getSub_id()) - Long.parseLong(o2.getSub_id()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * Returns true at the first subject, in any grade, whose permission id is in the user's list.
     * It returns false when there are no grades, or when every grade has no subjects.
     */
    private static boolean hasAnyPermission(TextBookBean textBookBean) {
        List<TextBookBean.TbDetailBean> grades = textBookBean.getTb_detail();
        int g_i, sizeg;
        for (g_i = 0, sizeg = grades.size(); g_i < sizeg; g_i++) {
            List<TextBookBean.TbDetailBean.GraDetailBean> subjects =
                    grades.get(g_i).getGra_detail();
            int s_i, sizes;
            for (s_i = 0, sizes = subjects.size(); s_i < sizes; s_i++) {
                String permissionId = subjects.get(s_i).getSub_permision();
                if (User.getInstance().getListPermissionId().contains(permissionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same check as hasAnyPermission, limited to one grade's subjects. An empty subject list gives
     * false.
     */
    private static boolean hasGradePermission(TextBookBean.TbDetailBean grade) {
        int s_i, sizes;
        List<TextBookBean.TbDetailBean.GraDetailBean> subjects = grade.getGra_detail();
        for (s_i = 0, sizes = subjects.size(); s_i < sizes; s_i++) {
            String permissionId = subjects.get(s_i).getSub_permision();
            if (User.getInstance().getListPermissionId().contains(permissionId)) {
                return true;
            }
        }
        return false;
    }

}
