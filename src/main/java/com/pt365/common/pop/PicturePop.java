package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenvilin.errands.R;

/**
 * Bottom sheet with "take photo" and "choose from album". The caller sets the actions of the two
 * public buttons after show(); cancel closes the sheet.
 */
public class PicturePop extends Dialog {

    public TextView takePhotoBtn;
    public TextView lookPhotoBtn;

    public PicturePop(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picture_pick, null);
        setContentView(view);
        takePhotoBtn = (TextView) view.findViewById(R.id.takePhotoBtn);
        lookPhotoBtn = (TextView) view.findViewById(R.id.lookPhotoBtn);
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
