package com.dorridor.primaryzsd.lib.mvp;

/**
 * mvp中的v层
 */

public interface MVPBaseView {
}
