/*
 * Loads study progress, answer accuracy and the performance chart for the StudyMarkView, using the
 * same endpoints and parsing as StudyDataPresenter but without the rank request. Each network call
 * sets the shared OkGo singleton to FIRST_CACHE_THEN_REQUEST before posting and restores
 * REQUEST_FAILED_READ_CACHE in onAfter, so the global mode is cache-first while a request from
 * here is in flight. The chart list is also mirrored in SharedPreferences under the key ChatData.
 * StudyDataPresenter reads and writes the same key, so a successful chart load on either screen
 * seeds the first display of the other.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.dorridor.primaryzsd.app.mine.entities.ChatData;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataAccuracy;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataProgress;
import com.dorridor.primaryzsd.app.mine.v.StudyMarkView;
import com.dorridor.primaryzsd.bean.ListDataBean;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;
import com.dorridor.primaryzsd.lib.util.SharePrefTool;

import java.util.ArrayList;
import java.util.List;

public class StudyMarkPresenter extends MVPBasePresenter<StudyMarkView> {

    private static final String  TAG = StudyMarkPresenter.class.getSimpleName();

    public StudyMarkPresenter(@NonNull StudyMarkView view) {
        super(view);
    }

    public void userProgress() {
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        HttpRequest.postBody(API.Mine.STUDY_DATA_PROGRESS, null, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String s) {
                // The cached progress is parsed here directly, not through onSuccess. Its
                // onOutOfDate override is empty, while the network path below calls super.
                super.onCacheSuccess(s);
                try {
                    ObjectDataBean<StudyDataProgress> objectDataBean =
                            new ObjectDataBean<StudyDataProgress>(s, StudyDataProgress.class) {
                                @Override
                                protected void onOutOfDate() {
                                }
                            };
                    StudyDataProgress studyDataProgress = objectDataBean.getObject();
                    getView().studyProgress(studyDataProgress);
                } catch (JsonException | AnotherOneLoginException | ServerException e) {
                    // The multi-catch treats parse, login and server failures alike: they are
                    // logged and the view is not told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    ObjectDataBean<StudyDataProgress> objectDataBean =
                            new ObjectDataBean<StudyDataProgress>(result, StudyDataProgress.class) {
                                @Override
                                protected void onOutOfDate() {
                                    super.onOutOfDate();
                                }
                            };
                    StudyDataProgress studyDataProgress = objectDataBean.getObject();
                    getView().studyProgress(studyDataProgress);
                } catch (JsonException | AnotherOneLoginException | ServerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error only hides the loading indicator.
                getView().disLoading();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // onAfter follows both success and error, so the global cache mode is reset
                // however the request ends. Without it, later requests that set no mode would stay
                // cache-first.
                OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            }
        });
    }

    public void rightProgress() {
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        HttpRequest.postBody(API.Mine.STUDY_DATA_RIGHT_PROGRESS, null, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String s) {
                super.onCacheSuccess(s);
                // The cached accuracy reuses onSuccess, so studyRightProgress can be called twice,
                // first with the cached copy and then with the network result.
                onSuccess(s);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    ObjectDataBean<StudyDataAccuracy> objectDataBean =
                            new ObjectDataBean<StudyDataAccuracy>(result, StudyDataAccuracy.class) {
                                @Override
                                protected void onOutOfDate() {
                                }
                            };
                    StudyDataAccuracy studyDataAccuracy = objectDataBean.getObject();
                    getView().studyRightProgress(studyDataAccuracy);
                } catch (JsonException | AnotherOneLoginException | ServerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            }
        });
    }

    /**
     * When the ChatData key holds a previous response, the stored chart is drawn at once and then
     * the server is asked; with no stored value, only the request runs.
     */
    public void performanceCurve() {
        String s = SharePrefTool.getDefaultInstance().getString("ChatData", null);
        if (s != null) {
            try {
                ListDataBean<ChatData> listDataBean =
                        new ListDataBean<ChatData>(s, new TypeToken<ArrayList<ChatData>>() {
                        }.getType()) {
                            @Override protected void onOutOfDate() {
                            }
                        };

                List<ChatData> object = listDataBean.getObject();
                getView().chatData(object);
                // The request sits inside the try, so a stored string that fails to parse ends the
                // call without contacting the server.
                loadChatData();
            } catch (JsonException | AnotherOneLoginException | ServerException e) {
                e.printStackTrace();
            }
        } else {
            loadChatData();
        }
    }

    public void loadChatData() {
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        HttpRequest.postBody(API.Mine.STUDY_DATA_CHAT, null, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String s) {
                // The cached copy is not passed on here; the first display comes from the
                // preferences string read by performanceCurve.
                super.onCacheSuccess(s);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    ListDataBean<ChatData> listDataBean =
                            new ListDataBean<ChatData>(result, new TypeToken<ArrayList<ChatData>>() {
                            }.getType()) {
                                @Override protected void onOutOfDate() {
                                }
                            };

                    // Only code 200 overwrites the stored copy, so a failed call keeps the last
                    // good chart for the next performanceCurve.
                    if (listDataBean.getCode() == 200) {
                        SharePrefTool.getDefaultInstance().putString("ChatData", result);
                    }
                    List<ChatData> object = listDataBean.getObject();
                    getView().chatData(object);
                } catch (JsonException | AnotherOneLoginException | ServerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().disLoading();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            }
        });
    }

    @Override public void cancel() {
    }
}
