/*
 * View contract that receives a PassListBean, or is told of a null pass or that there is no data.
 */
package com.dorridor.primaryzsd.app.expand.v;

import com.dorridor.primaryzsd.app.expand.entities.PassListBean;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public interface NewShutView extends MVPBaseView {
    void loadListPass(PassListBean bean);

    void loadNUllPass();

    void noData();

}
