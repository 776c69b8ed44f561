/*
 * Lets a drawer ask its host view to redraw.
 */
package com.renretia.loadingviewlib.listener;

public interface RedrawListener {
    void requestRedraw();
}
