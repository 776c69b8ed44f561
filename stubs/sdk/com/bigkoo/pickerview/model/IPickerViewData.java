// Stand-in for Android-PickerView (old 3.x API): not the library's code; only what this app uses.
package com.bigkoo.pickerview.model;

/** An item that shows its own text in a picker column. */
public interface IPickerViewData {
    String getPickerViewText();
}
