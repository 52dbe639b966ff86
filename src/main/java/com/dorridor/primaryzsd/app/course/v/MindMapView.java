/*
 * MVP view contract with progress support that supplies a chapter id and receives one ChapterNode.
 */
package com.dorridor.primaryzsd.app.course.v;

import com.dorridor.primaryzsd.app.course.entities.ChapterNode;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseProgressView;

public interface MindMapView extends MVPBaseProgressView {
    String TAG = MindMapView.class.getSimpleName();

    void onLoadMindData(ChapterNode data);

    String getChapterId();
}
