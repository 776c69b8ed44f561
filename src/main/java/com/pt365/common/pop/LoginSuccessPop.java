/*
 * Full-width popup shown after login, set up entirely in the constructor. It disables clipping so
 * the window may extend past the screen bounds, gives itself a transparent background and uses its
 * own enter/exit animation style, so callers only need to show it.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenvilin.errands.R;

public class LoginSuccessPop extends PopupWindow {

    public LoginSuccessPop(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_login_success, null);
        setContentView(view);
        setClippingEnabled(false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setAnimationStyle(R.style.LoginSucPopAnim);
    }
}
