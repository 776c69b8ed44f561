// Stand-in for Android-PickerView (old 3.x API): not the library's code; only what this app uses.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object picker);
}
