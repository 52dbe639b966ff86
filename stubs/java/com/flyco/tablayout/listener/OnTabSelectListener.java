// Stand-in for FlycoTabLayout 2.1 (not served by any registry here): tab clicks.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
