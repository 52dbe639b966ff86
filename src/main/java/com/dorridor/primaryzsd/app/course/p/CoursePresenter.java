/*
 * Fetches the course chapter list for the user's saved grade and subject and saves a new grade,
 * subject and textbook selection. getCourseList posts the current UserSubject ids, first passes
 * the picture base URL to the view, then sends the chapters to onLoadSat or onLoadCourseList
 * depending on the result type. Cached replies follow the same onSuccess path. saveSub posts the
 * selection and echoes its arguments together with the saved type to onSaveSubSuccess. Both
 * requests hide loading on success and on error.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.course.entities.ChapterResult;
import com.dorridor.primaryzsd.app.course.entities.SaveResult;
import com.dorridor.primaryzsd.app.course.v.CourseListView;
import com.dorridor.primaryzsd.bean.ObjectDataBean;
import com.dorridor.primaryzsd.exception.AnotherOneLoginException;
import com.dorridor.primaryzsd.exception.JsonException;
import com.dorridor.primaryzsd.exception.ServerException;
import com.dorridor.primaryzsd.global.API;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserSubject;
import com.dorridor.primaryzsd.lib.http.HttpRequest;
import com.dorridor.primaryzsd.lib.http.HttpStringCallback;
import com.dorridor.primaryzsd.lib.http.PostBodyUtil;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class CoursePresenter extends MVPBasePresenter<CourseListView> {
    private static final String TAG = CoursePresenter.class.getSimpleName();

    public CoursePresenter(@NonNull CourseListView view) {
        super(view);
    }

    @Override
    public void cancel() {

    }

    public void getCourseList(){

        // Reads the User singleton at call time; a null UserSubject throws a NullPointerException
        // here, before any request is sent.
        UserSubject userSubject = User.getInstance().getUserSubject();
        // The body carries only gradeId and subjectId, taken from the saved subject.
        String getMySubject = PostBodyUtil.getBodyEntity().
                put("gradeId", userSubject.getGradeId()).
                put("subjectId", userSubject.getSubjectId()).
                getJson();
        HttpRequest.postBody(API.Course.CHAPTER_LIST, getMySubject, new HttpStringCallback() {
            @Override
            public void onCacheSuccess(String result) {
                super.onCacheSuccess(result);
                // A cached reply is fed into onSuccess, so the view may first receive cached data
                // and then the network data.
                onSuccess(result);
            }

            @Override
            public void onSuccess(String result) {
                getView().hideLoading();
                try {
                    ObjectDataBean<ChapterResult> bean = new ObjectDataBean<ChapterResult>(result, ChapterResult.class);
                        // The base URL goes to the view before the chapter list, so picture paths
                        // in the list can be resolved when it arrives.
                        getView().onGetPicBaseUrl(bean.getObject().getUrl());
                    // The constant comes first in equals, so a null type falls to the else branch
                    // instead of throwing; "2" calls onLoadSat with the chapter list and ZtImgUrl,
                    // any other value calls onLoadCourseList.
                    if("2".equals(bean.getObject().getType())) {
                        getView().onLoadSat(bean.getObject().getChapterList(),bean.getObject().getZtImgUrl());
                    }else {
                        getView().onLoadCourseList(bean.getObject().getChapterList());
                    }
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
    /**
     * 确认选择的年级和科目
     * @param subId
     * @param textbookId
     * @param gradeId
     */
    public void saveSub(final int permissionId,final String textbookId,final String gradeId,final String subId){
        // Builds the same gradeId, subjectId and textbookId body as the save in
        // ChangeGradePresenter.
        String subject = PostBodyUtil.getBodyEntity().
                put("gradeId",gradeId).
                put("subjectId",subId).
                put("textbookId",textbookId).
                getJson();
        HttpRequest.postBody(API.Course.SAVE_SUB, subject, new HttpStringCallback() {
            @Override
            public void onSuccess(String result) {
                getView().hideLoading();
                try {
                    // No onOutOfDate override here, and only the three listed exception types are
                    // caught; a runtime exception such as a null getObject() result propagates out
                    // of onSuccess.
                    ObjectDataBean<SaveResult> objectDataBean = new ObjectDataBean<SaveResult>(result, SaveResult.class);
                    getView().onSaveSubSuccess(permissionId,textbookId,gradeId,subId,objectDataBean.getObject().getType());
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

}
