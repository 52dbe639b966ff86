/*
 * Serializable, mutable pair of float ratios for width and height, with plain getters and setters
 * and no validation, so zero or negative values are stored as given.
 */
package com.dorridor.primaryzsd.widgets.view;

import java.io.Serializable;

public class RatioWidthAndHeight  implements Serializable{
    private static final String TAG = RatioWidthAndHeight.class.getSimpleName();
    private float mWidthRatio;
    private float mHeightRatio;

    public RatioWidthAndHeight(float widthRatio, float heightRatio) {
        this.mWidthRatio = widthRatio;
        this.mHeightRatio = heightRatio;
    }

    public float getHeightRatio() {
        return mHeightRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.mHeightRatio = heightRatio;
    }

    public float getWidthRatio() {
        return mWidthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.mWidthRatio = widthRatio;
    }
}
