/*
 * Stand-in for the Polyv cloud-class SDK (not served by any registry here; a live-class service that can't
 * be had): the restriction info that PolyvLiveJsonApi's request answers with. Nothing reads its fields.
 */
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveRestrictVO {
}
