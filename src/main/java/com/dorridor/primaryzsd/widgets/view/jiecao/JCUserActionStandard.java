/*
 * Extends the user-action interface with two more action codes, 101 and 102.
 */
package com.dorridor.primaryzsd.widgets.view.jiecao;

public interface JCUserActionStandard extends JCUserAction {
    int ON_CLICK_START_THUMB = 101;
    int ON_CLICK_BLANK = 102;
}
