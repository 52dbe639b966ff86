/*
 * Shows one project's list of activity items and routes a tap on an item to the matching next
 * screen. initView builds the views, the row adapter and the share board. Both onLazyLoad and a
 * pull-down refresh call loadActivities, which fetches the whole list and refills activityList in
 * place before notifying the adapter. A row tap checks the item's status and begin time, then
 * opens NewShutActivity, which gets the item through the ExpandDataHolder singleton, or
 * UnmannedPlaneCourseActicity, which gets a Bundle. The share icon opens a board whose platform
 * choice shares a fixed web page.
 */
package com.dorridor.primaryzsd.app.main.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.ExpandDataHolder;
import com.dorridor.primaryzsd.app.expand.activities.NewShutActivity;
import com.dorridor.primaryzsd.app.expand.activities.UnmannedPlaneCourseActicity;
import com.dorridor.primaryzsd.app.expand.entities.ActivityItemBean;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseActivity;
import com.dorridor.primaryzsd.lib.base.CommonAdapter;
import com.dorridor.primaryzsd.lib.http.HttpCallback;
import com.dorridor.primaryzsd.lib.http.HttpUtil;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.util.ListUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 各个项目列表页
 */
public class ProductOneListActivity extends BaseActivity {

    private ListView listView;
    private TwinklingRefreshLayout refreshLayout;
    private List<Integer> picResIds;
    /**
     * This is the list handed to activityAdapter, so loadActivities clears and refills this same
     * instance rather than assigning a new one.
     */
    private List<ActivityItemBean> activityList;
    private CommonAdapter<ActivityItemBean> activityAdapter;
    /**
     * Built at the end of initView. The share icon's listener reads it only when the icon is
     * clicked, by which time it has been assigned.
     */
    private ShareAction shareAction;
    /**
     * Read from the "title" extra and null when the intent has no extras.
     */
    private String title;
    /**
     * Only the first fetch shows the loading overlay. Later fetches come from a pull-down, where
     * the refresh header already shows progress.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_one_list);
        //获取传过来的标题
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.iv_share);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.open();
            }
        });
        listView = (ListView) findViewById(R.id.lv_activity_list);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Over-scroll and load-more are off, so pull-down refresh is the only gesture. It
        // re-fetches the whole list rather than paging.
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadActivities();
            }
        });

        picResIds = ListUtil.asList(new Integer[]{
                R.mipmap.expand_pic01_mask,
                R.mipmap.expand_pic02,
                R.mipmap.expand_pic03
        });

        // Starts empty, so the list shows no rows until the first fetch succeeds.
        activityList = ListUtil.asList(new ActivityItemBean[0]);

        activityAdapter = new CommonAdapter<ActivityItemBean>(activityList, R.layout.item_activity) {

            @Override
            protected void convert(CommonAdapter.ViewHolder viewHolder, final ActivityItemBean item, int position) {
                ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_activity_item);
                final TextView title = (TextView) viewHolder.getView(R.id.tv_activity_item);
                TextView content = (TextView) viewHolder.getView(R.id.tv_content_activity_item);
                LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.liner_activity_item);
                //先设置一张占位图
                imageView.setImageResource(R.mipmap.expand_occupy_pic);
                // The placeholder set above keeps a recycled row from showing the previous item's
                // picture. It stays when isConnected() is false; otherwise the remote picture is requested
                // with the same placeholder.
                if (NetworkUtils.isConnected()) {
                    // The picture address is built by plain concatenation, so item.getBaseUrl()
                    // must carry any separator the path needs.
                    ImageLoader.load(item.getBaseUrl() + item.getActivity().getPhonePicUrl(), ProductOneListActivity.this, imageView, R.mipmap.expand_occupy_pic);
                } else {
                    imageView.setImageResource(R.mipmap.expand_occupy_pic);
                }
                content.setText(item.getActivity().getContent());
                title.setText(item.getActivity().getTitle());
                // The listener closes over this row's item, so each rebind replaces it with the
                // current item's checks.
                ProductOneListActivity.this.setOnClick(linearLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断 status为0就是有参与权限，根据是否活动已经开始  跳转到不同位置
                        if (item.getStatus() != 0) {
                            ProductOneListActivity.this.showToast("您没有访问该活动的权限");
                        } else {
                            // beginTime is compared with System.currentTimeMillis(), so it is
                            // epoch milliseconds. A begin time equal to now counts as started.
                            if (item.getActivity().getBeginTime() > System.currentTimeMillis()) {
                                ProductOneListActivity.this.showToast("活动还未开始，敬请期待");
                            } else {
                                //判断活动名字是不是新闯关，不是就进课程页面，是进入新闯关
                                if ("新闯关".equals(item.getActivity().getName())) {
                                    // The item goes through a singleton instead of the intent, so
                                    // NewShutActivity must read it from ExpandDataHolder.
                                    ExpandDataHolder.getInstance().setActivityItem(item);
                                    ProductOneListActivity.this.openActivity(NewShutActivity.class);
                                } else {
                                    Bundle bundle = new Bundle();
                                    // The names are matched exactly. "无人机" gets from=0, every
                                    // other name gets from=1, and test is 1 in both branches.
                                    if ("无人机".equals(item.getActivity().getName())) {
                                        bundle.putInt("from", 0);
                                        bundle.putInt("test", 1);
                                    } else {
                                        bundle.putInt("test", 1);
                                        bundle.putInt("from", 1);
                                    }
                                    bundle.putString("title", item.getActivity().getName());
                                    bundle.putInt("activityId", item.getActivity().getId());
                                    ProductOneListActivity.this.openActivity(UnmannedPlaneCourseActicity.class, bundle);
                                }
                            }
                        }
                    }
                });
            }
        };

        // Each board selection builds a fresh ShareAction for the chosen share_media, with a fixed link,
        // title, text and the app logo. shareListener receives the outcome.
        shareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb("https://mobile.umeng.com/");
                web.setTitle("来自分享面板标题");
                web.setDescription("来自分享面板内容");
                web.setThumb(new UMImage(ProductOneListActivity.this, R.mipmap.app_logo_app));
                new ShareAction(ProductOneListActivity.this).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
            }
        });
        // The adapter is attached last, after activityList and the adapter exist.
        listView.setAdapter(activityAdapter);
    }

    /**
     * Fetches the whole list and replaces the current items. Both callbacks call dismissLoading
     * and refreshLayout.finishRefreshing() and finishLoadmore(), so a failed request does not leave these running.
     */
    private void loadActivities() {
        // The flag is cleared on the first call, so even a failed first fetch is the only one that
        // shows the overlay.
        if (isFirstLoad) {
            showLoading(true);
            isFirstLoad = false;
        }

        // No query parameters are sent; the endpoint alone defines which list comes back.
        HttpUtil.get(API.Expand.projectOneList, (Map) null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The overlay and refresh state are cleared before parsing, so a parse error
                // inside the try below cannot leave them showing.
                dismissLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                try {
                    // The TypeToken carries the element type ArrayList<ActivityItemBean> that
                    // generic erasure would otherwise lose when Gson deserializes the response.
                    ListDataBean<ActivityItemBean> listBean = new ListDataBean<ActivityItemBean>(response, new TypeToken<ArrayList<ActivityItemBean>>() {
                    }.getType());
                    // Clearing first makes each fetch replace the rows instead of appending
                    // duplicates on every refresh. If the constructor above throws, this is never
                    // reached and the old rows stay.
                    activityList.clear();
                    activityList.addAll(listBean.getObject());
                    activityAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                dismissLoading();
            }
        });

    }

    @Override
    protected void onLazyLoad() {
        // Beyond pull-down refresh, this is the only place that starts a fetch.
        loadActivities();
    }

    /**
     * Passed as the callback to each per-platform ShareAction built in the share board listener.
     * Each outcome is shown as a toast with the platform appended.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show("分享成功啦" + platform);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show("分享失败啦" + platform);
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show("分享取消了" + platform);
        }
    };
}
