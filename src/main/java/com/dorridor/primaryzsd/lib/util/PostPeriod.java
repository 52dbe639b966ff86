/*
 * Receives a measured stay length, in whole seconds, from TimerUtil.
 */
package com.dorridor.primaryzsd.lib.util;

public interface PostPeriod {
    void request(int timerSum);
}
