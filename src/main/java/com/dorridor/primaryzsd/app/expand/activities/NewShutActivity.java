/*
 * Shows the passes of the current activity as a pull-to-refresh list in which each row is one
 * loaded page of up to six passes. The presenter from createPresenter loads pages by index and
 * answers through shutView, which prepends each page to passListBeanList, so the newest page sits
 * at position 0. Binding a row clears its six slots, then optenShut fills each slot with name,
 * star, score and a click that opens a test, start or result screen. Scores handed back through
 * onNewIntent override the matching pass on the next bind, and a locate button jumps to the page
 * holding the user's highest pass.
 */
package com.dorridor.primaryzsd.app.expand.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.PassListBean;
import com.dorridor.primaryzsd.app.expand.p.NewShutPresenter;
import com.dorridor.primaryzsd.app.expand.v.NewShutView;
import com.dorridor.primaryzsd.lib.image.ImageLoader;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewShutActivity extends MVPBaseActivity<NewShutPresenter> {
    private RecyclerView recylerview;
    private TextView tv_title;
    private ImageView iv_return;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Renders passListBeanList itself; shutView changes that same list and then calls
     * notifyDataSetChanged.
     */
    private CommonAdapter<PassListBean> commonAdapter;
    private TextView tv_shut_locastion;
    private TextView expand_fargment_tv_lookRanking;
    /**
     * Holds one PassListBean per loaded page, each with up to six passes.
     */
    private List<PassListBean> passListBeanList = new ArrayList<>();

    /**
     * Index of the last page requested. It starts at 0 for the first load and rises by one on each
     * pull-down.
     */
    private int page = 0;
    /**
     * Highest pass the user has reached, taken from every loaded page and from a returning intent.
     * It is 0 until the first page arrives, which keeps the locate button inert.
     */
    private int finalUserMaxPass = 0;
    /**
     * Page index computed by the locate button and mirrored into page.
     */
    private int finalPage = 0;
    /**
     * Pass id whose score came back through onNewIntent. It stays -1 until then, and optenShut
     * overwrites that pass's score with mySource when binding it.
     */
    private int myOverPssid = -1;
    private int mySource = 0;

    @Override
    protected void initVariables() {
    }
    /**
     * Runs when an intent reaches this already running screen, carrying the finished pass id, its
     * total score and the new highest pass. Bundle.getInt gives 0 for a missing key. The rebind
     * lets optenShut show mySource on the matching pass; nothing is reloaded from the presenter.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
            int passId = bundle.getInt("passId");
            int allScore = bundle.getInt("allScore");
            finalUserMaxPass = bundle.getInt("finalUserMaxPass");
            myOverPssid = passId;
            mySource = allScore;
            if (commonAdapter!=null)
                commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_shut);
        // Each getter in this chain is dereferenced in turn, so a null item or activity throws
        // here before any view is wired.
        String title = EmigratedManager.getIns().getActivityItemBean().getActivity().getName();
        recylerview = (RecyclerView)findViewById(R.id.recylerview);
        tv_title = (TextView)findViewById(R.id.tv_title);
        expand_fargment_tv_lookRanking = (TextView)findViewById(R.id.expand_fargment_tv_lookRanking);
        // Clicking opens the ranking screen with no extras.
        setOnClickSolveShake(expand_fargment_tv_lookRanking, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntegralRankingActivity.class);
            }
        });
        tv_shut_locastion = (TextView)findViewById(R.id.tv_shut_locastion);
        iv_return = (ImageView)findViewById(R.id.iv_return);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(title);
        recylerview.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Load-more and overscroll are off, so a pull-down refresh is the only gesture that
        // fetches further pages.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Increments before the request, so each pull asks for the page after the last one
                // requested.
                page++;
                getPresenter().loadDataList(page);
            }
        });

        setOnClickSolveShake(tv_shut_locastion, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A highest pass of 6 or less lies on page 0, so the button does nothing.
                if (NewShutActivity.this.finalUserMaxPass==0||NewShutActivity.this.finalUserMaxPass<=6){
                    return;
                }else {
                    // Integer division picks the page index from the highest pass: (14-1)/6 gives page
                    // 2. Setting page here makes the next pull-down continue after that page.
                    finalPage = (NewShutActivity.this.finalUserMaxPass-1)/6;
                    page = finalPage;
                    int size = passListBeanList.size();
                    // Pages are prepended as they arrive, so page p sits at position size-1-p. If
                    // page finalPage is not loaded yet, every page after the loaded ones through finalPage is
                    // requested and the list scrolls to the top, where new pages land.
                    if((size-1) < finalPage){
                        // Example: finalUserMaxPass 14 with only page 0 loaded gives size 1 and
                        // finalPage 2, so pages 1 and 2 are requested. The requests go out back to
                        // back, so the order of their answers decides the final row order.
                        for (int i = size;i<finalPage+1;i++){
                            getPresenter().loadDataList(i);
                        }
                        recylerview.smoothScrollToPosition(0);
                    }else {
                        // Example: with five pages loaded and finalPage 2, this scrolls to
                        // position 5-2-1 = 2.
                        recylerview.smoothScrollToPosition(size-finalPage-1);
                    }
                }
            }
        });


        // Each row binds one PassListBean. The six slots are filled in reverse, so pass index 0
        // goes to the "six" views and index 5 to the "one" views.
        commonAdapter = new CommonAdapter<PassListBean>(this, R.layout.item_shut, passListBeanList) {
            @Override
            protected void convert(ViewHolder holder, PassListBean passListBean, int position) {
                //最底部的大背景图
                ImageView iv_bg = (ImageView) holder.getView(R.id.iv_bg);
                // Without a background, the ImageView keeps whatever the recycled row last showed.
                if (passListBean.getBackground() != null) {
                    ImageLoader.loadImage(passListBean.getBackground().getImgUrlOne(), NewShutActivity.this, iv_bg, R.color.white);
                }

                //星星
                ImageView iv_star_six = (ImageView) holder.getView(R.id.iv_star_six);
                ImageView iv_star_five = (ImageView) holder.getView(R.id.iv_star_five);
                ImageView iv_star_four = (ImageView) holder.getView(R.id.iv_star_four);
                ImageView iv_star_three = (ImageView) holder.getView(R.id.iv_star_three);
                ImageView iv_star_two = (ImageView) holder.getView(R.id.iv_star_two);
                ImageView iv_star_one = (ImageView) holder.getView(R.id.iv_star_one);

                //标识选择了几关的背景图
                ImageView iv_bottom_one = (ImageView) holder.getView(R.id.iv_bottom_one);
                ImageView iv_bottom_two = (ImageView) holder.getView(R.id.iv_bottom_two);
                ImageView iv_bottom_three = (ImageView) holder.getView(R.id.iv_bottom_three);
                ImageView iv_bottom_four = (ImageView) holder.getView(R.id.iv_bottom_four);
                ImageView iv_bottom_five = (ImageView) holder.getView(R.id.iv_bottom_five);
                ImageView iv_bottom_six = (ImageView) holder.getView(R.id.iv_bottom_six);

                //显示多少分的textview
                TextView tv_one_source = (TextView) holder.getView(R.id.tv_one_source);
                TextView tv_two_source = (TextView) holder.getView(R.id.tv_two_source);
                TextView tv_three_source = (TextView) holder.getView(R.id.tv_three_source);
                TextView tv_four_source = (TextView) holder.getView(R.id.tv_four_source);
                TextView tv_five_source = (TextView) holder.getView(R.id.tv_five_source);
                TextView tv_six_source = (TextView) holder.getView(R.id.tv_six_source);

                //具体的几关
                TextView tv_one_bottom = (TextView) holder.getView(R.id.tv_one_bottom);
                TextView tv_two_bottom = (TextView) holder.getView(R.id.tv_two_bottom);
                TextView tv_three_bottom = (TextView) holder.getView(R.id.tv_three_bottom);
                TextView tv_four_bottom = (TextView) holder.getView(R.id.tv_four_bottom);
                TextView tv_five_bottom = (TextView) holder.getView(R.id.tv_five_bottom);
                TextView tv_six_bottom = (TextView) holder.getView(R.id.tv_six_bottom);

                //点击事件相对布局
                RelativeLayout relayout_six = (RelativeLayout) holder.getView(R.id.relayout_six);
                RelativeLayout relayout_five = (RelativeLayout) holder.getView(R.id.relayout_five);
                RelativeLayout relayout_four = (RelativeLayout) holder.getView(R.id.relayout_four);
                RelativeLayout relayout_three = (RelativeLayout) holder.getView(R.id.relayout_three);
                RelativeLayout relayout_two = (RelativeLayout) holder.getView(R.id.relayout_two);
                RelativeLayout relayout_one = (RelativeLayout) holder.getView(R.id.relayout_one);

                // Recycled rows keep the previous page's name, score, star and listener. Clearing
                // all six first means a page with fewer than six passes shows blank slots. The
                // bottom images are not cleared here, only overwritten by optenShut.
                clearSlot(tv_one_bottom, tv_one_source, iv_star_one, relayout_one);
                clearSlot(tv_two_bottom, tv_two_source, iv_star_two, relayout_two);
                clearSlot(tv_three_bottom, tv_three_source, iv_star_three, relayout_three);
                clearSlot(tv_four_bottom, tv_four_source, iv_star_four, relayout_four);
                clearSlot(tv_five_bottom, tv_five_source, iv_star_five, relayout_five);
                clearSlot(tv_six_bottom, tv_six_source, iv_star_six, relayout_six);

                //实体对象
                List<PassListBean.PassInfoBean> passInfoBeanList = passListBean.getPassInfo();
                // A null or empty pass list leaves all six slots as cleared above.
                if (passInfoBeanList != null && passInfoBeanList.size() != 0) {
                    //每页最多处理 6 个关卡 下标0-5

                    for (int i = 0; i < passInfoBeanList.size(); i++) {
                        if (i == 0) {
                            PassListBean.PassInfoBean passInfoBean = passInfoBeanList.get(0);
                            String allscore = passInfoBean.getAllscore();
                            int state = passInfoBean.getState();
                            int type = passInfoBean.getType();
                            String name = passInfoBean.getName();
                            int passId = passInfoBean.getPassId();
                            tv_six_bottom.setText(name);
                            // optenShut gets this slot's score text, bottom image, star and click
                            // area along with the bean, and sets the slot's look and click from
                            // score, type and state.
                            optenShut(allscore,type,state,passId,tv_six_source,iv_bottom_six,iv_star_six,relayout_six,passInfoBean);
                        } else if (i == 1) {
                            PassListBean.PassInfoBean passInfoBean = passInfoBeanList.get(1);
                            String allscore = passInfoBean.getAllscore();
                            int state = passInfoBean.getState();
                            int type = passInfoBean.getType();
                            String name = passInfoBean.getName();
                            int passId = passInfoBean.getPassId();
                            tv_five_bottom.setText(name);
                            optenShut(allscore,type,state,passId,tv_five_source,iv_bottom_five,iv_star_five,relayout_five,passInfoBean);

                        } else if (i == 2) {
                            PassListBean.PassInfoBean passInfoBean = passInfoBeanList.get(2);
                            String allscore = passInfoBean.getAllscore();
                            int state = passInfoBean.getState();
                            int type = passInfoBean.getType();
                            String name = passInfoBean.getName();
                            int passId = passInfoBean.getPassId();
                            tv_four_bottom.setText(name);
                            optenShut(allscore,type,state,passId,tv_four_source,iv_bottom_four,iv_star_four,relayout_four,passInfoBean);

                        } else if (i == 3) {
                            PassListBean.PassInfoBean passInfoBean = passInfoBeanList.get(3);
                            String allscore = passInfoBean.getAllscore();
                            int state = passInfoBean.getState();
                            int type = passInfoBean.getType();
                            String name = passInfoBean.getName();
                            int passId = passInfoBean.getPassId();
                            tv_three_bottom.setText(name);
                            optenShut(allscore,type,state,passId,tv_three_source,iv_bottom_three,iv_star_three,relayout_three,passInfoBean);

                        } else if (i == 4) {
                            PassListBean.PassInfoBean passInfoBean = passInfoBeanList.get(4);
                            String allscore = passInfoBean.getAllscore();
                            int state = passInfoBean.getState();
                            int type = passInfoBean.getType();
                            String name = passInfoBean.getName();
                            int passId = passInfoBean.getPassId();
                            tv_two_bottom.setText(name);
                            optenShut(allscore,type,state,passId,tv_two_source,iv_bottom_two,iv_star_two,relayout_two,passInfoBean);

                        } else if (i == 5) {
                            PassListBean.PassInfoBean passInfoBean = passInfoBeanList.get(5);
                            String allscore = passInfoBean.getAllscore();
                            int state = passInfoBean.getState();
                            int type = passInfoBean.getType();
                            String name = passInfoBean.getName();
                            int passId = passInfoBean.getPassId();
                            tv_one_bottom.setText(name);
                            optenShut(allscore,type,state,passId,tv_one_source,iv_bottom_one,iv_star_one,relayout_one,passInfoBean);
                        }
                    }


                }

            }
        };
        recylerview.setAdapter(commonAdapter);
    }

    /**
     * Maps each bound pass's torder to its bean so that a click can look up the previous pass. It
     * holds only passes bound since the screen started, and a later bind with the same torder
     * replaces the entry.
     */
    private HashMap<Integer,PassListBean.PassInfoBean> hashMapToder = new HashMap<>();

    /**
     * Resets one slot's name, score, star and click target before a row is bound.
     */
    private void clearSlot(TextView tvName, TextView tvSource, ImageView ivStar, RelativeLayout relativeLayout) {
        tvName.setText("");
        tvSource.setText("");
        ivStar.setImageDrawable(null);
        relativeLayout.setOnClickListener(null);
    }

    /**
     * An empty score means the pass is not yet done. Type 1 is then a normal pass and any other
     * type a test. State 0 makes it playable with a grey star, and any other state shows a lock
     * star with no click. A non-empty score shows a yellow star and the score, and opens the
     * result screen.
     */
    private void optenShut(String allscore, int type, int state, int passId, TextView tvSource, ImageView ivBottom,
                                                     ImageView ivStar, RelativeLayout relativeLayout, PassListBean.PassInfoBean passInfoBean) {
        // Cleared again so that a locked slot, which sets no listener below, never keeps one from
        // an earlier bind.
        relativeLayout.setOnClickListener(null);
        // The score goes into the bean, not just the local, so it holds for later binds, for the
        // order check through hashMapToder and for the bundle sent on click. Example: myOverPssid
        // 42 and mySource 85 make pass 42 show 85分.
        if (passId==myOverPssid){
            passInfoBean.setAllscore(""+mySource);
            allscore = ""+mySource;
        }

        //按关卡顺序存一下
        hashMapToder.put(passInfoBean.getTorder(),passInfoBean);
        if (TextUtils.isEmpty(allscore)){
            tvSource.setText("");
            if (type==1){

                // The listener captures passInfoBean and reads torder and the map at click time,
                // not at bind time.
                if (state==0){
                    ivStar.setImageResource(R.mipmap.hui_star);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int torder = passInfoBean.getTorder();
                            // Pass 1 opens directly. Any later pass opens only once the pass at
                            // torder-1, when bound, has a score; otherwise a toast asks to play in order.
                            if (torder!=1){
                                //不是第一关
                                PassListBean.PassInfoBean mapinfo = hashMapToder.get(torder-1);
                                if (mapinfo != null && TextUtils.isEmpty(mapinfo.getAllscore())){
                                    ToastUtils.showShortToast("请按照顺序闯关");
                                }else {
                                    // Keys read by the next screen: isOver 0 and flag "0" for a
                                    // pass not yet done, type 1 for a normal pass, plus the bean
                                    // itself and the current finalUserMaxPass.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("isOver",0);
                                    bundle.putInt("type",1);
                                    bundle.putInt("passId",passId);
                                    bundle.putString("flag","0");
                                    bundle.putInt("state",state);
                                    bundle.putSerializable("passInfoBean",passInfoBean);
                                    bundle.putString("name",passInfoBean.getName());
                                    bundle.putInt("limit",passInfoBean.getLimit());
                                    bundle.putInt("finalUserMaxPass",NewShutActivity.this.finalUserMaxPass);
                                    startActivity(NewShutTestActivity.class,bundle);
                                }
                            }else {
                                // Pass 1 skips the order check but sends the same bundle.
                                Bundle bundle = new Bundle();
                                bundle.putInt("isOver",0);
                                bundle.putInt("type",1);
                                bundle.putInt("passId",passId);
                                bundle.putString("flag","0");
                                bundle.putInt("state",state);
                                bundle.putSerializable("passInfoBean",passInfoBean);
                                bundle.putString("name",passInfoBean.getName());
                                bundle.putInt("limit",passInfoBean.getLimit());
                                bundle.putInt("finalUserMaxPass",NewShutActivity.this.finalUserMaxPass);
                                startActivity(NewShutTestActivity.class,bundle);
                            }
                        }
                    });
                }else {
                    ivStar.setImageResource(R.mipmap.suo_star);
                }
                // The bottom image marks the pass kind for both playable and locked slots.
                ivBottom.setImageResource(R.mipmap.normal_pass);

            }else {
                //有大测试

                if (state==0){
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int torder = passInfoBean.getTorder();
                            if (torder!=1){
                                //不是第一关
                                PassListBean.PassInfoBean mapinfo = hashMapToder.get(torder-1);
                                if (mapinfo != null && TextUtils.isEmpty(mapinfo.getAllscore())){
                                    ToastUtils.showShortToast("请按照顺序闯关");
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("isOver",0);
                                    bundle.putInt("type",2);
                                    bundle.putInt("passId",passId);
                                    bundle.putString("flag","0");
                                    bundle.putInt("state",state);
                                    bundle.putSerializable("passInfoBean",passInfoBean);
                                    bundle.putString("name",passInfoBean.getName());
                                    bundle.putInt("limit",passInfoBean.getLimit());
                                    bundle.putInt("finalUserMaxPass",NewShutActivity.this.finalUserMaxPass);
                                    startActivity(NewShutStartTestActivity.class,bundle);
                                }
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("isOver",0);
                                bundle.putInt("type",2);
                                bundle.putInt("passId",passId);
                                bundle.putString("flag","0");
                                bundle.putInt("state",state);
                                bundle.putSerializable("passInfoBean",passInfoBean);
                                bundle.putString("name",passInfoBean.getName());
                                bundle.putInt("limit",passInfoBean.getLimit());
                                bundle.putInt("finalUserMaxPass",NewShutActivity.this.finalUserMaxPass);
                                startActivity(NewShutStartTestActivity.class,bundle);
                            }

                        }
                    });
                    ivStar.setImageResource(R.mipmap.hui_star);
                }else{
                    ivStar.setImageResource(R.mipmap.suo_star);
                }
                ivBottom.setImageResource(R.mipmap.test_pass);

            }
        }else {
            // Any non-empty score counts as done whatever the state, so no order check applies
            // here. Example: allscore "85" is shown as 85分.
            ivStar.setImageResource(R.mipmap.star_yellow);//黄色星星
            tvSource.setText(allscore+"分");

            if (type==1){
                ivBottom.setImageResource(R.mipmap.normal_pass);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isOver 1 and flag "1" tell the result screen that the pass is finished.
                        // Type stays 1 here and is 2 in the test branch below.
                        Bundle bundle = new Bundle();
                                bundle.putInt("isOver",1);
                                bundle.putInt("type",1);
                                bundle.putInt("passId",passId);
                                bundle.putString("flag","1");
                                bundle.putInt("state",state);
                                bundle.putSerializable("passInfoBean",passInfoBean);
                                bundle.putString("name",passInfoBean.getName());
                                bundle.putInt("limit",passInfoBean.getLimit());
                                bundle.putInt("finalUserMaxPass",NewShutActivity.this.finalUserMaxPass);
                                startActivity(NewShutRestultActivity.class,bundle);
                    }
                });
            }else {
                ivBottom.setImageResource(R.mipmap.test_pass);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("isOver",1);
                        bundle.putInt("type",2);
                        bundle.putInt("passId",passId);
                        bundle.putString("flag","1");
                        bundle.putInt("state",state);
                        bundle.putSerializable("passInfoBean",passInfoBean);
                        bundle.putString("name",passInfoBean.getName());
                        bundle.putInt("limit",passInfoBean.getLimit());
                        bundle.putInt("finalUserMaxPass",NewShutActivity.this.finalUserMaxPass);
                        startActivity(NewShutRestultActivity.class,bundle);
                    }
                });
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @NonNull
    @Override
    public NewShutPresenter createPresenter() {
        // The presenter receives shutView and reports back only through its three callbacks.
        return new NewShutPresenter(shutView);
    }
    @Override
    protected void loadDataWithP() {
        // Shows progress and requests the current page, which is 0 on first entry.
        showProgress(false);
        getPresenter().loadDataList(page);
    }
    /**
     * Receives presenter results for the list. Each callback stops the refresh header and hides
     * the progress indicator.
     */
    NewShutView shutView = new NewShutView() {
        @Override
        public void loadListPass(PassListBean passListBean) {
            // Every page overwrites the highest pass, so the last answer to arrive wins.
            finalUserMaxPass = passListBean.getUserMaxPass();
            mRefreshLayout.finishRefreshing();
            hideProgress();
            // Adding to an empty list also lands at index 0, so every new page ends up at the top
            // and earlier pages move down by one.
            if (passListBeanList.size() != 0) {
                passListBeanList.add(0, passListBean);
            } else {
                passListBeanList.add(passListBean);
            }
            // Rebinds every row, so each loaded page refills hashMapToder and applies mySource
            // again.
            commonAdapter.notifyDataSetChanged();
        }

        @Override
        public void loadNUllPass() {
            // A failed load adds nothing: the header and the progress indicator are stopped, and a
            // failed pull gives back its page so the next pull asks for it again.
            mRefreshLayout.finishRefreshing();
            hideProgress();
            if (page > 0) {
                page--;
            }
        }

        @Override
        public void noData() {
            // Nothing is added to the list, and a short toast reports that there are no further
            // passes.
            mRefreshLayout.finishRefreshing();
            hideProgress();
            ToastUtils.showShortToast("没有更多关卡");
        }
    };
}
