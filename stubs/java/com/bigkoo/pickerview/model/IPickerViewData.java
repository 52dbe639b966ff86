// Stand-in for Android-PickerView 3.x (not served by any registry here): an item with its own text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
