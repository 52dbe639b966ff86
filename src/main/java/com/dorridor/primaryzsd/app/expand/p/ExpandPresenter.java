/*
 * Drives the level map: getLevels works out a starting page from the player's highest passed
 * level, held by EmigratedManager, and getDefaultLevelList fetches that page and, when it holds
 * exactly 12 levels, the next one. Both pages go into one list, which is padded with blank
 * LevelItemBean placeholders before it reaches the view. getLevelList then loads one neighbouring
 * page at a time for scrolling, and updateActivityInfo refreshes the activity list. Results reach
 * ExpandView only through HTTP callbacks; the presenter keeps no state of its own.
 */
package com.dorridor.primaryzsd.app.expand.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.expand.EmigratedManager;
import com.dorridor.primaryzsd.app.expand.entities.ActivityItemBean;
import com.dorridor.primaryzsd.app.expand.entities.LevelItemBean;
import com.dorridor.primaryzsd.app.expand.entities.LevelListObjectBean;
import com.dorridor.primaryzsd.app.expand.v.ExpandView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ExpandPresenter extends MVPBasePresenter<ExpandView> {
    private static final String TAG = ExpandPresenter.class.getSimpleName();

    public ExpandPresenter(@NonNull ExpandView view) {
        super(view);
    }

    /**
     * 点击闯关，请求最新关卡列表。
     */
    public void getLevels() {
        //获取到最新的page
        getPage();
    }

    /**
     * data is the list shared by the recursive calls and is empty on the first one, so when the
     * page size equals the accumulated size this is the first page; otherwise it is the follow-up.
     * At most two requests run, because a follow-up page never meets the recursion condition.
     */
    private void getDefaultLevelList(final String activityId, final int page, final List<LevelItemBean> data) {
        String bodyEntity = PostBodyUtil.getBodyEntity()
                .put("activityId", activityId)
                .put("page", String.valueOf(page))
                .getJson();
        HttpRequest.postBody(API.Expand.LEVEL_LIST, bodyEntity, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    //获取到最新page的数据
                    ObjectDataBean<LevelListObjectBean> levelListBean = new ObjectDataBean<>(result, LevelListObjectBean.class);
                    List<LevelItemBean> passInfo = levelListBean.getObject().getPassInfo();

                    if (passInfo == null)
                        passInfo = new ArrayList<>();
                    data.addAll(passInfo);

                    final int curSize = passInfo.size();
                    final int dataSize = data.size();
                    // A first page with 1 to 11 items, or more than 12, is padded to 24 entries;
                    // e.g. 5 items ending at torder 5 get 19 placeholders numbered 6 to 24. A
                    // first page of exactly 12 falls through to the next branch.
                    if (curSize == dataSize && curSize != 0 && curSize != 12) {
                        //首页关卡不足十二个，补足到24个
                        for (int i = 0; i < 24 - curSize; i++) {
                            LevelItemBean levelItemBean = new LevelItemBean();
                            // Placeholders continue the torder sequence from the last real item,
                            // which exists because curSize is not 0 here.
                            levelItemBean.setTorder(passInfo.get(curSize - 1).getTorder() + i + 1);
                            data.add(levelItemBean);
                        }

                        getView().updateLevelList(data);
                    } else if (curSize == dataSize && curSize != 0 ) {
                        //首页已满12个，继续请求下一页
                        getDefaultLevelList(activityId, page + 1, data);
                    } else if (curSize != dataSize && curSize != 0 && curSize != 12) {
                        //第二页不足12个，补足到12个
                        for (int i = 0; i < 12 - curSize; i++) {
                            LevelItemBean levelItemBean = new LevelItemBean();
                            // Second-page example: the first page ends at torder 12 and this page
                            // has 7 items ending at 19, so placeholders 20 to 24 bring the total
                            // to 24.
                            levelItemBean.setTorder(passInfo.get(curSize - 1).getTorder() + i + 1);
                            data.add(levelItemBean);
                        }
                        getView().updateLevelList(data);
                    } else {
                        //本页没有数据，或者第二页正好12个
                        getView().updateLevelList(data);
                    }

                } catch (JsonException e) {
                    e.printStackTrace();
                    getView().updateError();
                } catch (AnotherOneLoginException e) {
                    // A login-elsewhere response is only logged; the view gets neither a list nor
                    // an error.
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                    //已取到一页时，补足下一页的12个空关卡
                    int size = data.size();
                    // data is exactly 12 only when a full first page arrived and the follow-up
                    // failed.
                    if (size == 12) {
                        for (int i = 0; i < 12; i++) {
                            LevelItemBean levelItemBean = new LevelItemBean();
                            levelItemBean.setTorder(data.get(size - 1).getTorder() + i + 1);
                            data.add(levelItemBean);
                        }
                        getView().updateLevelList(data);
                    }

                    // This runs for every server error, even after the padded list has been shown.
                    getView().updateError();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().updateError();
            }
        });
    }

    /**
     * Chooses the first page to request from maxPass, then starts getDefaultLevelList with a fresh
     * empty list.
     */
    private void getPage() {
        ActivityItemBean activityItemBean = EmigratedManager.getIns().getActivityItemBean();
        Integer maxPass = activityItemBean.getMaxPass();
        maxPass = (null == maxPass) ? 0 : maxPass;
        // Subtracting 1 before dividing puts maxPass 12 on page 0 and 13 on page 1, and the max
        // keeps maxPass 0 from going negative.
        int page = Math.max(maxPass - 1, 0) / 12;
        // A remainder of 0 to 6 steps back one page when possible: maxPass 15 gives page 1 and
        // remainder 3, so page 0 is requested, while maxPass 20 gives remainder 8 and requests
        // page 1.
        if ((maxPass % 12) <= 6) {
            if (page > 0) {
                getDefaultLevelList(activityItemBean.getActivity().getId() + "", page - 1, new ArrayList<LevelItemBean>());
            } else {
                getDefaultLevelList(activityItemBean.getActivity().getId() + "", page, new ArrayList<LevelItemBean>());
            }
        } else {
            // In this branch a step back happens only when page is 24 or more; maxPass 295 is the
            // first value that gets there.
            if (page >= 24) {
                getDefaultLevelList(activityItemBean.getActivity().getId() + "", page - 1, new ArrayList<LevelItemBean>());
            } else  {
                getDefaultLevelList(activityItemBean.getActivity().getId() + "", page, new ArrayList<LevelItemBean>());
            }
        }
    }

    /**
     * Only one request is made and nothing is accumulated: before asks for flagPage - 1 and
     * prepends the result, otherwise flagPage + 1 is appended.
     */
    public void getLevelList(int flagPage, final boolean before) {
        int page;
        if (before) {
            page = flagPage - 1;
        } else {
            page = flagPage + 1;
        }

        String bodyEntity = PostBodyUtil.getBodyEntity()
                .put("activityId", EmigratedManager.getIns().getActivityItemBean().getActivity().getId())
                .put("page", String.valueOf(page))
                .getJson();
        HttpRequest.postBody(API.Expand.LEVEL_LIST, bodyEntity, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                // The view is told the request finished before parsing starts, so its loading
                // state ends even when parsing fails.
                getView().onFinishGetList();
                try {
                    // The anonymous subclass overrides onServerException with an empty body for
                    // this request.
                    ObjectDataBean<LevelListObjectBean> levelListBean = new ObjectDataBean<LevelListObjectBean>(result, LevelListObjectBean.class) {
                        @Override
                        protected void onServerException(String msg, int code) {
                        }
                    };
                    List<LevelItemBean> passInfo = levelListBean.getObject().getPassInfo();
                    if (before) {
                        getView().addLevelListBefore(passInfo);
                    } else {
                        if (passInfo == null || passInfo.isEmpty()) {
                            // A null or empty list on a forward load goes through the ServerException path
                            // below, which appends 12 placeholders.
                            throw new ServerException("");
                        }

                        int size = passInfo.size();
                        // A short forward page is padded to 12; e.g. 9 items ending at torder 33
                        // get placeholders 34, 35 and 36.
                        if (passInfo.size() < 12) {
                            for (int i = 0; i < 12 - size; i++) {
                                LevelItemBean levelItemBean = new LevelItemBean();
                                levelItemBean.setTorder(passInfo.get(size - 1).getTorder() + i + 1);
                                passInfo.add(levelItemBean);
                            }
                        }

                        getView().addLevelListAfter(passInfo);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                    //没有后续数据时，在末尾补足12个空关卡
                    if (!before) {
                        List<LevelItemBean> data = new ArrayList<>();
                        for (int i = 0; i < 12; i++) {
                            LevelItemBean levelItemBean = new LevelItemBean();
                            // These placeholders are numbered from the view's last position; e.g.
                            // a last position of 24 gives 25 to 36.
                            levelItemBean.setTorder(getView().getLastPosition() + i + 1);
                            data.add(levelItemBean);
                        }
                        getView().addLevelListAfter(data);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                getView().onFinishGetList();
            }
        });
    }


    /**
     * If the fetched list is non-empty, the view only gets a signal; the list is neither passed on
     * nor stored, and every failure is silent.
     */
    public void updateActivityInfo() {
        HttpRequest.get(API.Expand.ACTIVITY_LIST, null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The TypeToken subclass keeps the generic ArrayList<ActivityItemBean> type,
                    // which Gson cannot get from a class literal because of erasure.
                    ListDataBean<ActivityItemBean> activityBean = new ListDataBean<>(result, new TypeToken<ArrayList<ActivityItemBean>>() {
                    }.getType());
                    List<ActivityItemBean> list = activityBean.getObject();
                    if (list.size() > 0) {
                        getView().onUpdateActivityInfo();
                    }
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
            }
        });

    }

    @Override
    public void cancel() {

    }
}
