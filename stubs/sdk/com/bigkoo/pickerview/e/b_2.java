// Stand-in for Android-PickerView (old 3.x API), with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.bigkoo.pickerview.e;

/** OnDismissListener under its obfuscated name: a(picker) when the picker closes. */
public interface b_2 {
    void a(Object picker);
}
