// Stand-in for the Polyv cloud-class SDK's common UI (not served by any registry here): its Glide load-progress
// manager. The app only creates one and keeps no reference, and no image load here reports progress, so it holds
// nothing.
package com.easefun.polyv.commonui.utils.imageloader.glide.progress;

public class PolyvMyProgressManager {
}
