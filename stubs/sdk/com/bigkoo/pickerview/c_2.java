// Stand-in for Android-PickerView (old 3.x API), with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.bigkoo.pickerview;

import android.content.Context;

/** The options picker under its obfuscated name, with its own nested select listener a_2. */
public class c_2<T> extends OptionsPickerView<T> {

    public interface a_2 {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private a_2 listener;

    public c_2(Context context) {
        super(context);
    }

    public void y(a_2 listener) {
        this.listener = listener;
    }
}
