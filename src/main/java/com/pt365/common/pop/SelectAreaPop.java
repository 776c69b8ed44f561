/*
 * A bare PopupWindow subclass that adds no content or behaviour of its own.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class SelectAreaPop extends PopupWindow {

    public SelectAreaPop(Context context) {
        super(context);
    }

    private void init(View mView) {
    }


}
