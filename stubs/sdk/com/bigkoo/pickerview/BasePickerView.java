// Stand-in for Android-PickerView (old 3.x API): not the library's code; only what this app uses.
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * What every picker shares: shown or not, cancelable, title, and the dismiss listener, told when
 * the picker closes. The stand-in draws no wheel views.
 */
public class BasePickerView {

    protected final Context context;
    private boolean showing;
    private boolean cancelable;
    private String title;
    private OnDismissListener dismissListener;

    public BasePickerView(Context context) {
        this.context = context;
    }

    public void show() {
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public BasePickerView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }
}
