/*
 * View contract that supplies an integer activity id and receives an UnmannedPlanCourse bean, with
 * callbacks to show and hide the load bar.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.expand.entities.UnmannedPlanCourse;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface UnmannedPlaneCourseView extends MVPBaseView {

    int getActivityId();

    void onSuccess(UnmannedPlanCourse bean);

    void showLoadBar();

    void disLoadBar();
}
