// Stand-in for Android-PickerView (old 3.x API), with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.bigkoo.pickerview.f;

import com.bigkoo.pickerview.model.IPickerViewData;

/** IPickerViewData under its obfuscated name (the app's PickerViewData implements it). */
public interface a_2 extends IPickerViewData {
}
