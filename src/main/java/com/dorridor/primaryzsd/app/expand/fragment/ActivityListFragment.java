/*
 * Shows the server's list of activities in a pull-to-refresh list, lets the user share a web page
 * through a share board, and reports how long the list stayed visible. initVariables creates the
 * adapter over mList, and initView attaches it to the ListView and wires the refresh layout and
 * share icon. onResume and pull-to-refresh both call initData, which delivers cached data first
 * and then the network result. Both results clear and refill the same mList in place, so the
 * adapter sees each change. Visibility changes drive TimerUtil, and when the fragment is hidden
 * the elapsed period is posted to a statistics endpoint.
 */
package com.dorridor.primaryzsd.app.expand.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.activities.NewShutActivity;
import com.dorridor.primaryzsd.app.expand.activities.UnmannedPlaneCourseActicity;
import com.dorridor.primaryzsd.app.expand.entities.ActivityItemBean;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.base.BaseFragment;
import com.dorridor.primaryzsd.lib.base.ListBaseAdapter;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.util.CollectionUtil;
import com.dorridor.primaryzsd.lib.util.PostPeriod;
import com.dorridor.primaryzsd.lib.util.TimerUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityListFragment extends BaseFragment {
    public static final String TAG = ActivityListFragment.class.getSimpleName();
    private ListView mLv;
    private TwinklingRefreshLayout mRefreshLayout;
    private List<ActivityItemBean> mList;
    private ListBaseAdapter<ActivityItemBean> mAdapter;
    private List<Integer> mData;

//友盟分享
private ShareAction shareAction;
    /**
     * Reports each share outcome with a short toast that ends with the platform. Starting a share
     * shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrip 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrip 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShortToast("分享成功啦"+platform);
        }

        /**
         * @descrip 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showShortToast("分享失败啦"+platform);
        }

        /**
         * @descrip 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShortToast("分享取消了"+platform);
        }
    };



    /**
     * True only until the first initData call, so the blocking progress view appears once per
     * fragment instance. Later reloads rely on the refresh header or show nothing.
     */
    private boolean mNeedShowLoading = true;

    /**
     * A null bundle leaves the fragment's arguments unset rather than setting an empty bundle.
     */
    public static ActivityListFragment getInstance(Bundle bundle) {
        ActivityListFragment fragment = new ActivityListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_list;
    }

    /**
     * When shown, the stay timer resumes. When hidden, the timer is paused and hands back the
     * elapsed period, which is posted as "stayTime". Both HTTP callbacks are empty, so a failed
     * report is dropped silently.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            TimerUtil.onResume();
        } else {
            TimerUtil.onPause(new PostPeriod() {
                @Override
                public void request(int period) {
                    String body = PostBodyUtil.getBodyEntity().put("stayTime", period).getJson();
                    String url = API.Statistics.STAY_ACTIVITY_LIST;
                    HttpRequest.postBody(url, body, new HttpStringCallback() {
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

    @Override
    protected void initVariables(Bundle bundle) {
        mData = CollectionUtil.newArrayList(R.mipmap.expand_pic01_mask, R.mipmap.expand_pic02, R.mipmap.expand_pic03);
        mList = CollectionUtil.newArrayList();

        // The adapter holds the mList reference itself, so initData must refill mList with
        // clear/addAll rather than assign a new list, or the list view would keep showing the old
        // items.
        mAdapter = new ListBaseAdapter<ActivityItemBean>(mList,R.layout.item_activity) {
            @Override
            protected void bindData(ViewHolder holder, final ActivityItemBean item, int position) {
                ImageView iv = holder.getView(R.id.iv_activity_item);
                TextView tvDescrip = holder.getView(R.id.tv_activity_item);//标题
                TextView tvContent=holder.getView(R.id.tv_content_activity_item);//内容
                LinearLayout liner= (LinearLayout) holder.getView(R.id.liner_activity_item);

                // The placeholder is set before loading because list rows are recycled. Without
                // it, a reused row could show the previous item's picture until the new image
                // arrives.
                iv.setImageResource(R.mipmap.expand_occupy_pic);
                if(NetworkUtils.isConnected()){
                    // The image URL is the item's base URL with the phone picture path appended.
                    ImageLoader.loadImage(item.getBaseUrl() + item.getActivity().getPhonePicUrl(),ActivityListFragment.this,iv,R.mipmap.expand_occupy_pic);

                }else{
                    iv.setImageResource(R.mipmap.expand_occupy_pic);
                }
                tvContent.setText(item.getActivity().getContent());
                tvDescrip.setText(item.getActivity().getTitle());

                setOnClickSolveShake(liner, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only status 0 may open an activity. Any other status only shows a
                        // no-permission toast.
                        if(item.getStatus()!=0){
                            showShortToast("您没有访问该活动的权限");
                        }else{
                            //判断该活动是否开始
                            Long ss=item.getActivity().getBeginTime();
                            long time=System.currentTimeMillis();
                            // The begin time is compared with the current time in the same
                            // millisecond scale. For example, a begin time 5000 ms after now shows
                            // the "not started" toast, and a begin time of now or earlier lets the
                            // click through.
                            if(ss>time){
                                showShortToast("活动还未开始，敬请期待");
                            }else{
                                // The activity name decides the destination. One fixed name stores
                                // the whole item in the EmigratedManager instance and opens
                                // NewShutActivity.
                                if("新闯关".equals(item.getActivity().getName())){
                                    EmigratedManager.getIns().setActivityItemBean(item);
                                    startActivity(NewShutActivity.class);
                                }else{

                                    Bundle bundle = new Bundle();
                                    // Every other name opens the course screen with "from" set to
                                    // 0 for one fixed name and 1 for the rest, plus the name as
                                    // title and the activity id.
                                    if("无人机".equals(item.getActivity().getName())){
                                        bundle.putInt("from", 0);
                                    }else{
                                        bundle.putInt("from", 1);
                                    }
                                    bundle.putString("title",item.getActivity().getName());
                                    bundle.putInt("activityId",item.getActivity().getId());
                                    startActivity(UnmannedPlaneCourseActicity.class, bundle);
                                }
                            }
                            }
                    }
                });
            }
        };
    }

    @Override
    protected void initView(View view) {
        //友盟分享平台管家
        shareAction=new ShareAction(getActivity()).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
               ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform,SHARE_MEDIA share_media) {

                // Each platform pick builds a new web share and a new ShareAction aimed at the
                // chosen platform. The board-level shareAction is used only to open the board.
                UMWeb web = new UMWeb("https://mobile.umeng.com/");
                web.setTitle("来自分享面板标题");
                web.setDescription("来自分享面板内容");
                web.setThumb(new UMImage(getActivity(), R.mipmap.app_logo_app));  //缩略图
                new ShareAction(getActivity()).withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(umShareListener)
                        .share();
            }
        });

        ImageView ivShare= (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the board configured above with its four platforms.
                shareAction.open();
            }
        });
        mLv = (ListView) findViewById(R.id.lv_activity_list);
        mLv.setAdapter(mAdapter);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Overscroll and load-more are turned off, so the only gesture left is pull-down refresh,
        // which reloads the whole list through initData.
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including the first, so returning from a detail
        // screen shows current data.
        initData();
    }

    private void initData() {
        if (mNeedShowLoading) {
            showProgress(true);
            mNeedShowLoading = false;
        }
        // The cache mode is a setting on the shared OkGo instance, so it also affects other
        // requests made through it. This mode makes the library deliver any cached response to
        // onCacheSuccess before the network response reaches onSuccess.
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        HttpRequest.get(API.Expand.ACTIVITY_LIST, null, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String s) {
                try {
                    // The three hook overrides are empty, so server errors, another-login or
                    // expiry found in cached data cause no reaction. Any other exception is only
                    // printed and leaves the list as it was.
                    ListDataBean<ActivityItemBean> dataBeen = new ListDataBean<ActivityItemBean>(s, new TypeToken<ArrayList<ActivityItemBean>>() {
                    }.getType()) {
                        @Override
                        protected void onServerException(String msg, int status) {
                        }

                        @Override
                        protected void onAnotherOneLogin() {
                        }

                        @Override
                        protected void onOutOfDate() {
                        }
                    };
                    mList.clear();
                    mList.addAll(dataBeen.getObject());
                    // An empty cached list still clears mList, but the adapter is not told until
                    // the network result or error arrives.
                    if (mList.size() > 0) {
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String s) {
                // After the network answer, the global mode switches to reading the cache only
                // when a request fails, until the next initData switches it back. The progress and
                // refresh indicators stop before parsing, so they stop even if parsing throws.
                OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
                hideProgress();
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefreshing();
                try {
                    // The plain ListDataBean is used here, so its own handling of server status
                    // applies. A parse failure is printed and keeps the cached or previous items.
                    ListDataBean<ActivityItemBean> dataBeen = new ListDataBean<>(s, new TypeToken<ArrayList<ActivityItemBean>>() {
                    }.getType());
                    mList.clear();
                    mList.addAll(dataBeen.getObject());
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure, the indicators are stopped, and whatever mList already holds, such
                // as cached items, stays on screen.
                OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefreshing();
                hideProgress();
            }
        });
    }

}
