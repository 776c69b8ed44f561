// Stand-in for Android-PickerView (old 3.x API), with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.bigkoo.pickerview.e;

/** The address picker's listener: a(province, city, area) on confirm; b(text) for a single-level pick. */
public interface a_2 {
    void a(String province, String city, String area);

    void b(String text);
}
