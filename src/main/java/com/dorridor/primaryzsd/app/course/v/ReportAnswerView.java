/*
 * MVP view contract that adds no members beyond those of MVPBaseView.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface ReportAnswerView extends MVPBaseView {
}
