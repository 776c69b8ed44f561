// Stand-in for Android-PickerView (old 3.x API), with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.e.a_2;

/**
 * The province / city / area picker under its obfuscated name. Its region table comes with the
 * library and is not part of this stand-in, so it holds no regions; it keeps the look settings and
 * the listener. Obfuscated names: V = setOnCitySelectListener, J = text size, q / H = text colours.
 */
public class b_2 extends BasePickerView {

    private a_2 listener;
    private float textSize;
    private int textColor;
    private int selectedTextColor;

    public b_2(Context context) {
        super(context);
    }

    public void V(a_2 listener) {
        this.listener = listener;
    }

    public void J(float textSize) {
        this.textSize = textSize;
    }

    public void J(int textSize) {
        this.textSize = textSize;
    }

    public void q(int color) {
        this.textColor = color;
    }

    public void H(int color) {
        this.selectedTextColor = color;
    }
}
