// Stand-in for AndroidUtilCode 1.3 (not served by any registry here): the application context and the live activities.
package com.blankj.utilcode.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

public class Utils {

    private static Context sContext;
    static LinkedList<Activity> sActivities = new LinkedList<>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sActivities = new LinkedList<>();
        ((Application) sContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.addLast(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sActivities.remove(activity);
                sActivities.addLast(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }
        });
    }

    /**
     * Returns null before init() in this stub, whereas AndroidUtilCode throws a
     * NullPointerException asking for init first.
     */
    public static Context getContext() {
        return sContext;
    }
}
