/*
 * Declares one callback taking a list of Integer values; TAG holds the interface's simple name.
 */
package com.dorridor.primaryzsd.app.mine.v;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

import java.util.List;

public interface StudyContentView extends MVPBaseView {

    String TAG=StudyContentView.class.getSimpleName();

    void onSuccess(List<Integer> list);
}
