// Stand-in for FlycoTabLayout, under the obfuscated name the app uses: not the library's code; only what this app uses.
package com.flyco.tablayout.b;

/** OnTabSelectListener: b(position) when another tab is selected, a(position) when the current tab is tapped again. */
public interface b_2 {
    void b(int position);

    void a(int position);
}
