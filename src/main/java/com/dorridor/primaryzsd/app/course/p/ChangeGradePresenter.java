/*
 * Loads the textbooks a user can pick from and saves the chosen grade, subject and textbook,
 * reporting each step to a ChangeGradeView. getGradeAndSubject shows loading and parses the reply
 * into a TextBookBean list for onLoadGrade; a cached reply takes the same path. saveSub posts the
 * selection as JSON and passes its own arguments, plus the saved type from the server, to
 * onSaveSubSuccess. Both requests hide loading on success and on error, and parse failures are
 * only printed.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dorridor.primaryzsd.app.course.entities.SaveResult;
import com.dorridor.primaryzsd.app.course.entities.TextBookBean;
import com.dorridor.primaryzsd.app.course.v.ChangeGradeView;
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

public class ChangeGradePresenter extends MVPBasePresenter<ChangeGradeView> {
    private static final String TAG = ChangeGradePresenter.class.getSimpleName();

    public ChangeGradePresenter(@NonNull ChangeGradeView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    /**
     * 得到可供选择的年级和科目
     */
    public void getGradeAndSubject(){
        // Called before the new GET with the same URL, so an earlier request registered under that
        // URL is cancelled before this one starts.
        HttpRequest.cancel(API.Course.GRADE_SUBJECT);
        getView().showLoading();
        HttpRequest.get(API.Course.GRADE_SUBJECT, null , new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String result) {
                // A cache hit is routed into onSuccess, so cached and network replies share one
                // parsing and view path.
                super.onCacheSuccess(result);
                onSuccess(result);
            }

            @Override
            public void onSuccess(String result) {
                getView().hideLoading();
                try {
                    // The anonymous TypeToken subclass keeps the generic type
                    // ArrayList<TextBookBean>, which erasure would otherwise lose, so the elements
                    // parse as TextBookBean.
                    ListDataBean<TextBookBean> listDataBean = new ListDataBean<TextBookBean>(result,new TypeToken<ArrayList<TextBookBean>>() {}.getType());
                    getView().onLoadGrade(listDataBean.getObject());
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
                getView().hideLoading();
            }
        });
    }


    /**
     * 确认选择的年级和科目
     * @param permissionId 权限id
     * @param textBookId 教材id
     * @param gradeId 年级id
     * @param subId 科目id
     */
    public void saveSub(final int permissionId, final String textBookId, final String gradeId, final String subId){
        // The subId parameter is sent under the key "subjectId", e.g. gradeId "3", subId "5",
        // textBookId "9" gives gradeId=3, subjectId=5, textbookId=9 in the body.
        String subject = PostBodyUtil.getBodyEntity().
                put("gradeId",gradeId).
                put("subjectId",subId).
                put("textbookId",textBookId).
                getJson();
        HttpRequest.postBody(API.Course.SAVE_SUB, subject, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().hideLoading();
                try {
                    // The anonymous subclass overrides onOutOfDate so that, whenever
                    // ObjectDataBean invokes it, the view receives onOutOfDate with the subject id
                    // that was being saved.
                    ObjectDataBean<SaveResult> objectDataBean = new ObjectDataBean<SaveResult>(result, SaveResult.class) {
                        @Override
                        protected void onOutOfDate() {
                            getView().onOutOfDate(subId);
                        }
                    };
                    // The first four values echo the caller's arguments, so the view can apply the
                    // selection without reading it back; only the type comes from the server.
                    getView().onSaveSubSuccess(permissionId,textBookId,gradeId,subId,objectDataBean.getObject().getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().hideLoading();
            }
        });
    }


    public void submitChoose (){

    }
}
