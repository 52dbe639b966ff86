/*
 * Drives the study statistics screen. Each public load method posts to one study-data endpoint,
 * parses the JSON through ObjectDataBean or ListDataBean, and passes the entity to the
 * StudyDataView. Before each request it switches the shared OkGo singleton to
 * FIRST_CACHE_THEN_REQUEST, so a cached copy can reach the callbacks before the network answer,
 * and each callback's onAfter sets the global mode back to REQUEST_FAILED_READ_CACHE. Because the
 * mode lives on the singleton, overlapping requests from here or elsewhere see whichever mode was
 * set last. userProgress also chains into getUserRank, and the chart list is kept in
 * SharedPreferences under the key ChatData so performanceCurve can draw it before any request
 * runs.
 */
package com.dorridor.primaryzsd.app.mine.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.dorridor.primaryzsd.app.mine.entities.ChatData;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataAccuracy;
import com.dorridor.primaryzsd.app.mine.entities.StudyDataProgress;
import com.dorridor.primaryzsd.app.mine.entities.UserRank;
import com.dorridor.primaryzsd.app.mine.v.StudyDataView;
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

public class StudyDataPresenter extends MVPBasePresenter<StudyDataView> {

    private static final String  TAG = StudyDataPresenter.class.getSimpleName();

    public StudyDataPresenter(@NonNull StudyDataView view) {
        super(view);
    }

    public void loadData() {
    }

    public void userProgress() {
        // The cache mode is global, so it is set just before this request and reset in onAfter;
        // without the reset, later requests that set no mode of their own would stay cache-first.
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        HttpRequest.postBody(API.Mine.STUDY_DATA_PROGRESS, null, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String s) {
                super.onCacheSuccess(s);
                // Every delivery of progress, cached or from the network, also starts a rank
                // request, so a cache hit means the rank endpoint is asked twice.
                getUserRank();
                try {
                    ObjectDataBean<StudyDataProgress> objectDataBean =
                            new ObjectDataBean<StudyDataProgress>(s, StudyDataProgress.class) {

                                // The empty override keeps the cached copy away from the base
                                // class's onOutOfDate handling; the network callback below calls
                                // super instead.
                                @Override
                                protected void onOutOfDate() {
                                }

                            };
                    // getObject is where the checked exceptions below can come from; the view is
                    // called only when parsing succeeds.
                    StudyDataProgress studyDataProgress = objectDataBean.getObject();
                    getView().studyProgress(studyDataProgress);
                } catch (JsonException e) {
                    // All three failures are only logged, so the view keeps whatever it showed
                    // before and gets no error call.
                    e.printStackTrace();
                } catch (AnotherOneLoginException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
                getUserRank();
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
                // A network failure only hides the loading indicator; no error callback reaches
                // the view from here.
                getView().disLoading();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // onAfter follows both success and error, so the default mode is restored however
                // the request ends.
                OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            }
        });
    }

    /**
     * Runs its own cache-first cycle and resets the global mode in its own onAfter, which can
     * happen before or after userProgress resets it.
     */
    public void getUserRank() {
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        HttpRequest.postBody(API.Mine.STUDY_DATA_USER_RANK, null, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String s) {
                super.onCacheSuccess(s);
                // A cached rank goes through the same parsing and code checks as a network
                // response.
                onSuccess(s);
            }

            @Override
            public void onSuccess(String result) {
                // Parse errors are caught by the inner block and reported as dataRankError; login
                // and server exceptions are only logged.
                try {
                    try {
                        ObjectDataBean<UserRank> objectDataBean = new ObjectDataBean<UserRank>(result,
                                UserRank.class) {
                            @Override protected void onOutOfDate() {
                            }

                            // The bean's server-exception hook reports the problem to the view as
                            // a rank error.
                            @Override protected void onServerException(String msg, int code) {
                                getView().dataRankError();
                            }
                        };

                        // Only code 200 yields a rank; 909 and 926 both report dataRankError, and
                        // any other code leaves this block without calling the view.
                        if (objectDataBean.getCode() == 200) {
                            UserRank userRank = objectDataBean.getObject();
                            getView().userRank(userRank);
                        } else if (objectDataBean.getCode() == 909) {
                            getView().dataRankError();
                        } else if (objectDataBean.getCode() == 926) {
                            getView().dataRankError();
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                        getView().dataRankError();
                    }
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

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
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
                // The cached accuracy reuses onSuccess, so studyRightProgress can fire twice:
                // first with the cached copy, then with the network result.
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

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            }
        });
    }

    /**
     * Shows the chart from the last stored ChatData response first and then refreshes it from the
     * network; with nothing stored, it goes straight to loadChatData.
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
                // loadChatData is inside the try, so if the stored string fails to parse, the
                // method logs the error and returns without a request.
                loadChatData();
            } catch (JsonException e) {
                e.printStackTrace();
            } catch (AnotherOneLoginException e) {
                e.printStackTrace();
            } catch (ServerException e) {
                e.printStackTrace();
            }
        } else {
            loadChatData();
        }
    }

    /**
     * The cached-response callback passes nothing to the view, so the first chart display comes
     * only from the preferences copy read in performanceCurve.
     */
    public void loadChatData() {
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        HttpRequest.postBody(API.Mine.STUDY_DATA_CHAT, null, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String s) {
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

                    // Only a code 200 response replaces the stored copy, so the preferences keep
                    // the last good result. The list is still handed to the view whatever the
                    // code, as long as getObject does not throw.
                    if (listDataBean.getCode() == 200) {
                        SharePrefTool.getDefaultInstance().putString("ChatData", result);
                    }
                    List<ChatData> object = listDataBean.getObject();
                    getView().chatData(object);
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

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                OkGo.getInstance().setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            }
        });
    }

    /**
     * Cancels pending requests identified by the four endpoint constants this presenter posts to.
     */
    @Override public void cancel() {
        HttpRequest.cancel(API.Mine.STUDY_DATA_PROGRESS, API.Mine.STUDY_DATA_CHAT,API.Mine.STUDY_DATA_USER_RANK,
                API.Mine.STUDY_DATA_RIGHT_PROGRESS);
    }
}
