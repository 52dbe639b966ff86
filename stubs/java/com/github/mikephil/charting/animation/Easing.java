// Stand-in for MPAndroidChart v3.0.3 (not served by any registry here): easing curves of Chart.animateY.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** 每个选项即其插值曲线 */
    public enum EasingOption implements TimeInterpolator {
        EaseInCubic {
            @Override
            public float getInterpolation(float t) {
                return t * t * t;
            }
        }
    }
}
