package com.pt365.common.view;

import android.app.Activity;
import android.content.Context;

import com.pt365.common.version.VersionInfo;

/**
 * 非强制更新: the update dialog of a version whose upgradeFlag is 0. It is ForceUpdataDialog (same
 * content, download, install and storage-permission steps) that the user may also put off: the back
 * key or a touch outside closes it.
 */
public class UpdataDialog extends ForceUpdataDialog {

    public UpdataDialog(Context context, Activity activity, String content, VersionInfo info, final setOnDismissListener listener) {
        super(context, activity, content, info, listener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
