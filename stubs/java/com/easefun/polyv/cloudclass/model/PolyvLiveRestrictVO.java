/*
 * Stand-in for the Polyv cloud-class SDK (not served by any registry here; a live-class service that can't
 * be had): the restriction info that PolyvLiveJsonApi's request answers with: may this user watch the channel.
 */
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveRestrictVO {
    private boolean canWatch;

    public boolean isCanWatch() {
        return canWatch;
    }
}
