// Stand-in for Android-PickerView 3.x (not served by any registry here): hands over the custom top layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
