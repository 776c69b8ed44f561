// Stand-in for Android-PickerView (old 3.x API), with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.e.b_2;
import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * What every picker shares: shown or not, cancelable, title, and the dismiss listeners, told when
 * the picker closes. The stand-in draws no wheel views. Obfuscated name: m = setOnDismissListener.
 */
public class BasePickerView {

    protected final Context context;
    private boolean showing;
    private boolean cancelable;
    private String title;
    private b_2 dismissListener;
    private OnDismissListener namedDismissListener;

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
            dismissListener.a(this);
        }
        if (namedDismissListener != null) {
            namedDismissListener.onDismiss(this);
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

    public BasePickerView m(b_2 listener) {
        this.dismissListener = listener;
        return this;
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        this.namedDismissListener = listener;
        return this;
    }
}
