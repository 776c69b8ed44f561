package com.pt365.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pt365.common.version.VersionInfo;
import com.fenvilin.errands.R;

/**
 * 非强制更新: the update dialog of a version whose upgradeFlag is 0. It is ForceUpdataDialog (same
 * content, download, install and storage-permission steps) that the user may also put off: it can be
 * cancelled and shows the "以后再说" button of the shared layout.
 */
public class UpdataDialog extends ForceUpdataDialog {

    public UpdataDialog(Context context, Activity activity, String content, VersionInfo info, final setOnDismissListener listener) {
        super(context, activity, content, info, listener);
        dialog.setCancelable(true);
        View tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
