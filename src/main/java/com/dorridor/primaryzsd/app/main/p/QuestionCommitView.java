/*
 * Empty MVPBaseView implementation used as QuestionCommitPsersent's view type.
 */
package com.dorridor.primaryzsd.app.main.p;

import com.dorridor.primaryzsd.lib.mvp.MVPBaseView;

public class QuestionCommitView implements MVPBaseView {

}
