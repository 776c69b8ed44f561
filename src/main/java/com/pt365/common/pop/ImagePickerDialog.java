/*
 * A DialogFragment that builds its own full-width, bottom-anchored Dialog and forwards each of its
 * three button taps to an optional listener. A cancel reaches the listener in two ways: through
 * the cancel button and through a system cancel such as the back key, which arrives in onCancel.
 * Without a listener, only the cancel button closes the sheet, and the photo buttons do nothing.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenvilin.errands.R;

/**
 * Bottom sheet that asks where a new image comes from: camera, album, or nothing. It only reports
 * the choice; the listener closes it and starts the picking.
 */
public class ImagePickerDialog extends DialogFragment {

    public interface ImagePickerListener {
        void onCancel();

        void onChoosePhoto();

        void onTakePhoto();
    }

    /**
     * A plain field, not kept in the fragment's saved state, so it is null in a recreated fragment
     * until set again.
     */
    private ImagePickerListener imagePickerListener;

    public static ImagePickerDialog newInstance() {
        return new ImagePickerDialog();
    }

    public void setImagePickerListener(ImagePickerListener imagePickerListener) {
        this.imagePickerListener = imagePickerListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new Dialog on each call, with the bottom-sheet style; the layout is inflated with no
        // parent because the dialog becomes its parent.
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picture_pick, null);
        dialog.setContentView(view);
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePickerListener != null) {
                    imagePickerListener.onTakePhoto();
                }
            }
        });
        view.findViewById(R.id.lookPhotoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePickerListener != null) {
                    imagePickerListener.onChoosePhoto();
                }
            }
        });
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePickerListener != null) {
                    imagePickerListener.onCancel();
                } else {
                    // dismissAllowingStateLoss does not throw when the activity has already saved
                    // its state.
                    dismissAllowingStateLoss();
                }
            }
        });
        // The window can be null, so gravity and full-width layout are set only when it exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (imagePickerListener != null) {
            imagePickerListener.onCancel();
        }
    }
}
