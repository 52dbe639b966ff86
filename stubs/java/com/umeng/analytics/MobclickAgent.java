/*
 * Stand-in for UMeng analytics (com.umeng.sdk:analytics 7.5.3): an analytics service that reports to
 * UMeng's servers, which can't be had here (and the served jar's classes fail the JVM's verifier).
 * It keeps what the app reports in a local log instead.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String viewName) {
        Log.d(TAG, "page start " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.d(TAG, "page end " + viewName);
    }

    public static void onEvent(Context context, String eventID) {
        Log.d(TAG, "event " + eventID);
    }

    public static void onEvent(Context context, String eventID, String label) {
        Log.d(TAG, "event " + eventID + " " + label);
    }

    public static void onEvent(Context context, String eventID, Map<String, String> map) {
        Log.d(TAG, "event " + eventID + " " + map);
    }

    public static void onProfileSignIn(String id) {
        Log.d(TAG, "sign in " + id);
    }

    public static void onProfileSignIn(String provider, String id) {
        Log.d(TAG, "sign in " + provider + " " + id);
    }
}
