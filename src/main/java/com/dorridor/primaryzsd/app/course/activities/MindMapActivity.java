/*
 * Shows one chapter's mind map as a two-sided tree and reports how long the screen stayed open.
 * initVariables reads the chapter id and a second id from the intent extras. loadDataWithP asks
 * the presenter for the map. The presenter is built around mView, whose onLoadMindData turns the
 * root ChapterNode into a TreeModel and hands it to the TreeView. Tapping a node opens
 * ChapterActivity for that node, and onResume and onPause bracket a TimerUtil period that is
 * posted with the chapter id.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.MindMapDataHelper;
import com.dorridor.primaryzsd.app.course.entities.ChapterNode;
import com.dorridor.primaryzsd.app.course.p.MindMapPresenter;
import com.dorridor.primaryzsd.app.course.v.MindMapView;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.UMConstant;
import com.dorridor.primaryzsd.global.UMEvent;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.widgets.view.mindmap.TreeView;
import com.dorridor.primaryzsd.widgets.view.mindmap.TreeViewContainer;
import com.dorridor.primaryzsd.widgets.view.mindmap.TreeViewItemClick;
import com.dorridor.primaryzsd.widgets.view.mindmap.TwoSideLayoutManager;
import com.dorridor.primaryzsd.widgets.view.mindmap.ViewControlHandler;
import com.dorridor.primaryzsd.widgets.view.mindmap.model.TreeModel;

/**
 * 思维导图
 */

public class MindMapActivity extends MVPBaseActivity<MindMapPresenter> {

    private static final String TAG = MindMapActivity.class.getSimpleName();

    //HINT 1.类成员变量
    private TreeView mTreeView;
    private ViewControlHandler mViewControlHandler;
    private TreeViewContainer mTreeViewContainer;
    private TextView mTvTitle;

    private long mChapterId;//章id
    /**
     * Written onto the parsed TreeModel through setMyID; it stays 0 when the "id" extra is absent.
     */
    private long mid;

    //HINT 2. V层实现(View实现接口)
    private MindMapView mView = new MindMapView() {

        // Builds the whole display from one root node: the model goes into the tree and the root's
        // name becomes the title. locateCenter runs last, after the model is set.
        @Override
        public void onLoadMindData(ChapterNode rootNode) {
            //进行数据解析,显示数据内容
            TreeModel<ChapterNode> chapterNodeTreeModel = MindMapDataHelper.parseData(rootNode);
            //设置数据id
            chapterNodeTreeModel.setMyID(mid);
            mTreeView.setTreeModel(chapterNodeTreeModel);
            mTvTitle.setText(rootNode.getName());
            mTreeViewContainer.locateCenter();
        }

        // The presenter gets the id as a string; with no extras it is "0", the default of getLong.
        @Override
        public String getChapterId() {
            return String.valueOf(mChapterId);
        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }
    };

    //HINT 3. 设置P层
    @NonNull
    @Override
    public MindMapPresenter createPresenter() {
        return new MindMapPresenter(mView);
    }

    //HINT 4. P层处理数据
    @Override
    protected void loadDataWithP() {
        getPresenter().getMindMapData();
    }

    //HINT 5. 数据初始化
    @Override
    protected void initVariables() {
        // When extras are null both ids keep their field default of 0, and getLong also returns 0
        // for a missing key.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mChapterId = extras.getLong("chapterId");
            mid = extras.getLong("id");
        }
    }

    //HINT 6. 初始化View
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        BarUtils.hideStatusBar(this);
        setContentView(R.layout.activity_mind_map);

        mTreeView = (TreeView) findViewById(R.id.mind_map_view);
        mTreeViewContainer = (TreeViewContainer) findViewById(R.id.tree_container);

        //返回键
        View.OnClickListener backL = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(backL);

        // The handler is built from mTreeView, so the tree view must be looked up before this
        // line.
        mViewControlHandler = new ViewControlHandler(mTreeView);
        mTreeViewContainer.setControl(mViewControlHandler);

        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTreeView.setVisibility(View.INVISIBLE);

        // 思维导图布局参数设置
        int dx = DensityUtil.dp2px(getApplicationContext(), 50);
        // dx and dy are 50dp and 40dp converted to pixels for this device. Together with the
        // screen height they are passed to TwoSideLayoutManager, which is set as the tree's layout
        // manager.
        int dy = DensityUtil.dp2px(getApplicationContext(), 40);
        TwoSideLayoutManager myManager = new TwoSideLayoutManager(
                dx,
                dy,
                ScreenUtils.getScreenHeight());
        mTreeView.setTreeLayoutManager(myManager);

        //设置item点击
        mTreeView.setTreeViewItemClick(new TreeViewItemClick<ChapterNode>() {

            @Override
            public void onItemClick(View view, ChapterNode value) {
                // The tapped node's id goes in as an int "id" and its name as "title", and an
                // event is logged before ChapterActivity starts.
                Bundle bundle = new Bundle();
                UMEvent.event(UMConstant.event_mindMap_chapter);
                bundle.putInt("id", value.getId());
                bundle.putString("title", value.getName());
                startActivity(ChapterActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        // TimerUtil.onResume here pairs with TimerUtil.onPause below, which passes a period to
        // request.
        super.onResume();

        //统计
        TimerUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //统计
        TimerUtil.onPause(new PostPeriod() {
            @Override
            public void request(int period) {
                // stayTime is the period handed over by TimerUtil, and chapterId ties it to this
                // map. Both callbacks are empty, so a failed post is dropped without retry.
                String json = PostBodyUtil.getBodyEntity()
                        .put("stayTime", period)
                        .put("chapterId", mChapterId)
                        .getJson();
                HttpRequest.postBody(API.Statistics.STAY_MIND_MAP, json, new HttpStringCallback() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
    }
}
