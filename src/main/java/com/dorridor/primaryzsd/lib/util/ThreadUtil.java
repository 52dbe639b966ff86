/*
 * Holds shared static executors for background work and a main-looper Handler for posting work to
 * the UI thread; all of them are created at class load.
 */
package com.dorridor.primaryzsd.lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static int sExecutorCount = 3;
    /**
     * This executor has one worker, so tasks given to it run one at a time in the order they were
     * submitted.
     */
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();  //单线程
    private static ExecutorService sCachedExecutor = Executors.newCachedThreadPool(); //缓存线程
    /**
     * The pool size is read once at class load.
     */
    private static ExecutorService sExecutorSeveral = Executors.newFixedThreadPool(sExecutorCount); //固定数量线程
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void executeSubSingleThread(Runnable task) {
        sExecutor.execute(task);
    }

    public static void executeSubCachedThread(Runnable task) {
        sCachedExecutor.execute(task);
    }

    public static void executeMainThread(Runnable task) {
        sHandler.post(task);
    }

    public static void executeSeveralThread(Runnable task) {
        sExecutorSeveral.execute(task);
    }
}
