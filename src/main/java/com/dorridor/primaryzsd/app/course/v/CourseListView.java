/*
 * MVP view contract with progress support that receives a ChapterBean course list, a picture base
 * URL, a saved-selection result, and a second ChapterBean list paired with a book id.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.ChapterBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseProgressView;

import java.util.List;

public interface CourseListView extends MVPBaseProgressView{
    String TAG = CourseListView.class.getSimpleName();

    void onLoadCourseList(List<ChapterBean> datas);

    void onGetPicBaseUrl(String picUrl);

    void onSaveSubSuccess(int se, String bn, String en, String sn, int cenID);

    void onLoadSat(List<ChapterBean> datas, String bookid);
}
