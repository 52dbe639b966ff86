/*
 * MVP view contract that has only a success callback and a failure callback.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface TestView extends MVPBaseView {
    void onSuccess();

    void onFaild();
}
