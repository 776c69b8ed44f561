package com.pt365.common.view;

import android.app.Activity;
import android.content.Context;

import com.pt365.common.version.VersionInfo;

/**
 * The optional-update dialog: the forced-update dialog's twin, except that the user may close it and go on.
 */
public class UpdataDialog extends ForceUpdataDialog {

    public UpdataDialog(Context context, Activity activity, String content, VersionInfo info, setOnDismissListener listener) {
        super(context, activity, content, info, listener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
