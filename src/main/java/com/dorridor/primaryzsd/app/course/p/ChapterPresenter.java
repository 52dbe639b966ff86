/*
 * Drives a chapter screen with three requests whose ids are read from the view at call time.
 * loadData fetches the chapters for getId(), sorts them by type and hands them to onSuccess.
 * getVideoPath posts for the course's video path and either opens it through jumpActivity or shows
 * a toast. getRuchTopicData fetches a RuchTopic for a paper and returns it with that paper's id.
 * noNetWork and netWork switch the view's network state, and disLoading dismisses the loading
 * indicator.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.Chapter;
import com.dorridor.primaryzsd.app.course.entities.RuchTopic;
import com.dorridor.primaryzsd.app.course.v.ChapterView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.JsonModel;
import com.dorridor.primaryzsd.lib.util.JsonUtil;
import com.dorridor.primaryzsd.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChapterPresenter extends MVPBasePresenter<ChapterView> {
    private static final String TAG = ChapterPresenter.class.getSimpleName();

    public ChapterPresenter(@NonNull ChapterView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void loadData() {
        getView().showLoading();
        // The id is appended straight onto CHAPTERCHOOSE with no separator, e.g. id 12 requests
        // CHAPTERCHOOSE + "12".
        HttpRequest.get(API.Course.CHAPTERCHOOSE+getView().getId(), null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                // The no-network path marks the view offline and dismisses loading; a later
                // successful reply calls netWork to restore it.
                super.onNoNetWork();
                getView().noNetWork();
                getView().disLoading();

            }

            @Override
            public void onSuccess(String result) {
                getView().netWork();
                getView().disLoading();
                try {
                    ListDataBean<Chapter> listDataBean = new ListDataBean<Chapter>(result, new TypeToken<ArrayList<Chapter>>() {}.getType());
                    List<Chapter> result1 = listDataBean.getObject();
                    // Sorts the parsed list in place, ascending by getType(); Collections.sort is
                    // stable, so chapters with equal types keep the server's order, e.g. types
                    // 3,1,2,1 become 1,1,2,3.
                    Collections.sort(result1, new Comparator<Chapter>() {
                        @Override
                        public int compare(Chapter o1, Chapter o2) {
                            // An explicit three-way comparison returning 1, 0 or -1, rather than
                            // subtracting the two ints, cannot overflow for extreme type values.
                            return o1.getType()>o2.getType()?1:o1.getType()==o2.getType()?0:-1;
                        }
                    });
                    getView().onSuccess(result1);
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
                getView().disLoading();
            }
        });

    }

    public void getVideoPath(){
        getView().showLoading();
        // A POST with a null body; the course id is the last segment of the path.
        HttpRequest.postBody(API.Course.GET_VIDEO_PATH + getView().courseId(), null, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply code decides the outcome: 200 passes the object as the video path to
                // jumpActivity, 900 shows toast_another_login and calls User.logout(), and any
                // other code shows the server's message.
                JsonModel jsonModel = JsonUtil.getJsonObjectString(result);
                getView().disLoading();
                if (jsonModel.getCode() == 200){
                    String videoPath = jsonModel.getObject();
                    getView().jumpActivity(videoPath);
                } else if (jsonModel.getCode() == 900){
                    ToastUtil.showShortToast(R.string.toast_another_login);
                    User.logout();
                } else {
                    ToastUtil.showShortToast(jsonModel.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }
        });
    }

    /**
     * 得到例题的topicI
     */
    public void getRuchTopicData(String paperId) {
        // The callback captures paperId, which Java 8 and later allow because it is effectively
        // final; the path ends with a fixed "/0", e.g. paperId "45" gives RUNCH_TOPIC + "45/0".
        HttpRequest.postBody(API.Expand.RUNCH_TOPIC + paperId + "/0", null, new HttpStringCallback() {
            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                // Dismisses loading when there is no network; this method does not call
                // showLoading itself.
                getView().disLoading();
            }

            @Override
            public void onSuccess(String s) {
                try {
                    ObjectDataBean<RuchTopic> bean = new ObjectDataBean<RuchTopic>(s, RuchTopic.class);
                    RuchTopic topicListData = bean.getObject();
                    // The paperId is returned with the data so the view can tell which paper the
                    // reply belongs to if several requests overlap.
                    getView().ruchTopicData(topicListData, paperId);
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
                getView().disLoading();

            }
        });
    }
}
