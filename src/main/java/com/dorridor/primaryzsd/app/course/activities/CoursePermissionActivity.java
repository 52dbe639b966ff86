/*
 * Shows the user's course permissions as a sorted list of cards, and each card's button opens
 * OutofDateActivity. The permission items come as a serializable list in the launching intent.
 * initVariables sorts them and builds the adapter, then loadData fetches the
 * textbook/grade/subject tree. The adapter is attached only after that response parses. The tree
 * is kept in mListDataBean, and the three name lookups walk it when a button is tapped, so rows
 * appear only once those names can be resolved.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.PermissionItemBean;
import com.dorridor.primaryzsd.app.course.entities.TextBookBean;
import com.dorridor.primaryzsd.app.loginandregister.OutofDateActivity;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.UserUtil;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.util.CollectionUtil;
import com.dorridor.primaryzsd.widgets.view.MyTitleBar;
import com.dorridor.primaryzsd.widgets.view.SpacesItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 描述: 课程使用权限
 */
public class CoursePermissionActivity extends BaseActivity {
    
    private static final String TAG = CoursePermissionActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private CommonAdapter<PermissionItemBean> mAdapter;
    /**
     * Permission items from the intent, sorted in place; the adapter is built over this same list.
     */
    private List<PermissionItemBean> mData;
    /**
     * Textbook → grade → subject tree from the server. It stays null until a response parses, and
     * until then every name lookup returns an empty string.
     */
    private ListDataBean<TextBookBean> mListDataBean;
    
    
    @Override
    protected void initVariables() {
        mData = CollectionUtil.newArrayList();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "data" extra becomes an empty list, so the adapter always gets a non-null
            // list.
            ArrayList<PermissionItemBean> data = (ArrayList<PermissionItemBean>) bundle.getSerializable("data");
            mData.clear();
            mData.addAll(data == null ? new ArrayList<PermissionItemBean>() : data);
            // Orders by mark ascending, so mark 0 items come before the rest. Among equal marks,
            // the later limittime comes first: if lhs expires after rhs, l > 0 and the result is
            // -1, so lhs is placed first. If either time fails to parse, the pair compares as
            // equal and keeps its input order, since Collections.sort is stable. Times must be in
            // yyyy-MM-dd HH:mm:ss form.
            Collections.sort(mData, new Comparator<PermissionItemBean>() {
                @Override
                public int compare(PermissionItemBean lhs, PermissionItemBean rhs) {
                    int it_value = 0;
                    if (lhs.getMark() != rhs.getMark()) {
                        it_value = lhs.getMark() - rhs.getMark();
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date now = sdf.parse(lhs.getLimittime());
                            Date returnDate = sdf.parse(rhs.getLimittime());
                            long l = now.getTime() - returnDate.getTime();
                            if (l > 0) {
                                it_value = -1;
                            } else if (l < 0) {
                                it_value = 1;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        
                    }
                    return it_value;
                }
            });
        }
        mAdapter = new CommonAdapter<PermissionItemBean>(this, R.layout.item_course_permission, mData) {
            @Override
            protected void convert(ViewHolder holder, final PermissionItemBean permissionItemBean, int position) {
                // Mark 0 counts as expired. The card hides the remaining-days text, uses the
                // exchange background and gets 15dp of bottom padding. Any other mark shows the
                // remaining days from getLasttime, uses the renewal background and gets 5dp of
                // padding.
                boolean isExpire = permissionItemBean.getMark() == 0 ? true : false;
                RelativeLayout rlContainer = holder.getView(R.id.rl_container);
                TextView tvPermissionName = holder.getView(R.id.course_permission_title);
                TextView tvLimmitTime = holder.getView(R.id.course_permission_limmit_time);
                TextView tvResidueDay = holder.getView(R.id.course_permission_residue_day);
                TextView tvStatis = holder.getView(R.id.course_permission_statis);
                tvPermissionName.setText(permissionItemBean.getName() + "使用权限");
                if (isExpire) {
                    tvResidueDay.setVisibility(View.GONE);
                    rlContainer.setBackgroundResource(R.mipmap.jurisdiction_pic_exchange);
                    tvLimmitTime.setText(permissionItemBean.getLimittime() + "已到期");
                    tvLimmitTime.setPadding(0, 0, 0, DensityUtil.dp2px(CoursePermissionActivity.this, 15));
                } else {
                    tvResidueDay.setVisibility(View.VISIBLE);
                    rlContainer.setBackgroundResource(R.mipmap.jurisdiction_pic_renewal);
                    tvLimmitTime.setText("有效期至" + permissionItemBean.getLimittime());
                    tvResidueDay.setText(String.format("剩余天数:%s天", permissionItemBean.getLasttime()));
                    tvLimmitTime.setPadding(0, 0, 0, DensityUtil.dp2px(CoursePermissionActivity.this, 5));
                }
                // The button label follows the same rule: 兑换 for mark 0, 续期 otherwise.
                tvStatis.setText(permissionItemBean.getMark() == 0 ? "兑换" : "续期");
                tvStatis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Subject, grade and textbook ids are all derived from the item's
                        // permission value. Each is passed as a decimal string, along with its
                        // name looked up in the loaded tree; the name is empty if the tree is not
                        // loaded or has no match. The from value 102 is passed with them.
                        int subjectId = UserUtil.getAssignSubjectId(permissionItemBean.getPermision());
                        int gradeId = UserUtil.getAssignGradeId(permissionItemBean.getPermision());
                        int textBookId = UserUtil.getAssignTextBookId(permissionItemBean.getPermision());
                        bundle.putString("sub_id", String.valueOf(subjectId));
                        bundle.putString("gra_id", String.valueOf(gradeId));
                        bundle.putString("tb_id", String.valueOf(textBookId));
                        
                        bundle.putString("sub_name", getSubName(subjectId));
                        bundle.putString("gra_name", getGraName(gradeId));
                        bundle.putString("tb_name", getTextbookName(textBookId));
                        bundle.putInt("from", 102);
                        startActivity(OutofDateActivity.class, bundle);
                    }
                });
            }
        };
    }
    
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_permission);
        MyTitleBar myTitle = (MyTitleBar) findViewById(R.id.my_title);
        // The right title-bar action opens RuleOfCDKeyActivity.
        myTitle.setOnRightClickListener(new MyTitleBar.OnRightViewClick() {
            @Override
            public void onRightViewClick(View view) {
                startActivity(RuleOfCDKeyActivity.class);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // 10dp spacing between cards, converted to pixels for the current screen density.
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dp2px(this, 10));
        mRecyclerView.addItemDecoration(decoration);
    }
    
    @Override
    protected void loadData() {
        getGradeAndSubject();
    }
    
    public void getGradeAndSubject() {
        // Any pending request for this URL is cancelled before the new one starts, and the spinner
        // is shown until a callback hides it.
        HttpRequest.cancel(API.Course.GRADE_SUBJECT);
        showProgress(true);
        HttpRequest.get(API.Course.GRADE_SUBJECT, null, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String result) {
                super.onCacheSuccess(result);
                onSuccess(result);
            }
            
            @Override
            public void onSuccess(String result) {
                hideProgress();
                try {
                    // Parsing happens in the constructor. If it throws, mListDataBean keeps its
                    // previous value and the adapter is not attached for this response.
                    mListDataBean = new ListDataBean<>(result, new TypeToken<ArrayList<TextBookBean>>() {
                    }.getType());
                    mRecyclerView.setAdapter(mAdapter);
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(Exception e) {
                hideProgress();
            }
        });
    }
    
    /**
     * Walks every textbook, then each grade, then each subject entry. It returns the name of the
     * first subject whose sub_id equals the id as a decimal string: 3 matches "3" but not "03". It
     * returns an empty string when nothing matches.
     */
    private String getSubName(int subject_id) {
        if (mListDataBean == null) {
            return "";
        }
        List<TextBookBean> data = mListDataBean.getObject();
        for (int i = 0, oSize = data.size(); i < oSize; i++) {
            List<TextBookBean.TbDetailBean> tb_detail = data.get(i).getTb_detail();
            for (int j = 0, tSize = tb_detail.size(); j < tSize; j++) {
                List<TextBookBean.TbDetailBean.GraDetailBean> gra_detail = tb_detail.get(j).getGra_detail();
                for (int k = 0, gSize = gra_detail.size(); k < gSize; k++) {
                    String sub_id = gra_detail.get(k).getSub_id();
                    if (String.valueOf(subject_id).equals(sub_id)) {
                        return gra_detail.get(k).getSub_name();
                    }
                }
            }
        }
        return "";
    }
    
    /**
     * Searches the grade entries under every textbook for the first gra_id equal to the id's
     * decimal string, with the same empty-string fallback as getSubName.
     */
    private String getGraName(int grade_id) {
        if (mListDataBean == null) {
            return "";
        }
        List<TextBookBean> data = mListDataBean.getObject();
        for (int i = 0, oSize = data.size(); i < oSize; i++) {
            List<TextBookBean.TbDetailBean> tb_detail = data.get(i).getTb_detail();
            for (int j = 0, tSize = tb_detail.size(); j < tSize; j++) {
                String gra_id = tb_detail.get(j).getGra_id();
                if (String.valueOf(grade_id).equals(gra_id)) {
                    return tb_detail.get(j).getGra_name();
                }
            }
        }
        return "";
    }
    
    /**
     * Matches only the top-level textbook entries, by tb_id.
     */
    private String getTextbookName(int textbook_id) {
        if (mListDataBean == null) {
            return "";
        }
        List<TextBookBean> data = mListDataBean.getObject();
        for (int i = 0, oSize = data.size(); i < oSize; i++) {
            String tb_id = data.get(i).getTb_id();
            if (String.valueOf(textbook_id).equals(tb_id)) {
                return data.get(i).getTb_name();
            }
        }
        return "";
    }
    
}
