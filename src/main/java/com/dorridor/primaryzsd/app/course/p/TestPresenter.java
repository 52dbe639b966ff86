/*
 * Presenter bound to a TestView that issues no requests, so its cancel has nothing to stop; it
 * only wires the view through the base presenter.
 */
package com.dorridor.primaryzsd.app.course.p;

import android.support.annotation.NonNull;

import com.dorridor.primaryzsd.app.course.v.TestView;
import com.dorridor.primaryzsd.lib.mvp.MVPBasePresenter;

public class TestPresenter extends MVPBasePresenter<TestView> {

private static final String TAG = TestPresenter.class.getSimpleName();

public TestPresenter(@NonNull TestView view) {
super(view);
}

@Override
public void cancel() {
}
}
