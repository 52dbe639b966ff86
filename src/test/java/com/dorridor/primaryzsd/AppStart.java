/*
 * Runs the app for start.seconds of real time, 15 by default. After each second it prints every
 * newly shown activity with its visible texts. It then taps the next id from the comma-separated
 * start.taps list if that view exists on the front activity. An id whose view isn't there yet is
 * tried again the next second, and the final front activity is printed at the end.
 */
package com.dorridor.primaryzsd;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动器 (README 的启动命令): mvn -q test -Dtest=AppStart [-Dstart.seconds=20] [-Dstart.taps=btn_guide_enter]
 * 从清单的启动器 Activity 启动应用, 让主线程按真实时间运行, 打印每个来到前台的界面和它显示的文字。
 * start.taps 是用户依次点击的视图 id (每个界面空闲后点一个, 找不到就跳过)。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRunner.server();
        AppRunner runner = new AppRunner();
        double seconds = Double.parseDouble(System.getProperty("start.seconds", "15"));
        String[] taps = System.getProperty("start.taps", "btn_guide_enter").split(",");
        runner.launch();
        int printed = 0;
        int tapped = 0;
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            runner.run(1);
            // printed is an index into shown, so each appearance is printed once and in order.
            while (printed < runner.shown.size()) {
                Activity a = runner.shown.get(printed++);
                System.out.println("== " + a.getClass().getSimpleName() + " " + AppRunner.texts(a));
            }
            if (tapped < taps.length && runner.front() != null) {
                // Names are trimmed, so a list written as "a, b" also works.
                int id = runner.app.getResources().getIdentifier(taps[tapped].trim(), "id", runner.app.getPackageName());
                if (id != 0 && runner.front().findViewById(id) != null) {
                    System.out.println("-- tap " + taps[tapped].trim());
                    runner.tap(taps[tapped].trim());
                    // tapped advances only after a successful tap, so later ids wait until the
                    // current one's view appears.
                    tapped++;
                }
            }
        }
        System.out.println("== front: " + runner.front().getClass().getSimpleName() + " " + AppRunner.texts(runner.front()));
    }
}
