/*
 * Adds no behaviour of its own, so all spacing comes from the parent decoration.
 */
package com.dorridor.primaryzsd.widgets.view;

/**
 * 同 {@link SpacesItemDecoration}
 */
public class SpaceItemDecoration extends SpacesItemDecoration {

    public SpaceItemDecoration(int space) {
        super(space);
    }
}
