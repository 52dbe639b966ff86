/*
 * Adds nothing to the parent class, so it spaces items exactly as SpacesItemDecoration does.
 */
package com.dorridor.primaryzsd.widgets.view;

/**
 * 同 {@link SpacesItemDecoration}
 */
public class VerticalSpacesItemDecoration extends SpacesItemDecoration {

    public VerticalSpacesItemDecoration(int space) {
        super(space);
    }
}
