/*
 * Shows a prompt dialog with a title, an optional message and cancel/confirm buttons, and reports
 * the choice through the callback inherited from BaseDialog. Constructors store the texts,
 * defaulting the title to "提示" and the button labels to the cancel and confirm string resources.
 * onCreate then binds them to dialog_ask_new. The message view is hidden when no content is given,
 * and it switches to start alignment once it wraps past one line.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class AskDialogNew extends BaseDialog  implements View.OnClickListener {

    private TextView txt_askDialog_title;
    private Button btn_askDialog_cancel;
    private Button btn_askDialog_confirm;

    private String title;
    private String content;
    private String cancelBtn;
    private String confirmBtn;

    /**
     * Package-private and takes no content, so content stays null and onCreate hides the message
     * view.
     */
    AskDialogNew(@NonNull Context context) {
        super(context);
        title = "提示";
        cancelBtn = getContext().getResources().getString(R.string.cancel);
        confirmBtn = getContext().getResources().getString(R.string.confirm);
    }

    public AskDialogNew(@NonNull Context context, @NonNull String content) {
        super(context);
        title = "提示";
        this.content = content;
        cancelBtn = getContext().getResources().getString(R.string.cancel);
        confirmBtn = getContext().getResources().getString(R.string.confirm);
    }

    public AskDialogNew(@NonNull Context context, String title, @NonNull String content) {
        super(context);
        this.title = title;
        this.content = content;
        cancelBtn = getContext().getResources().getString(R.string.cancel);
        confirmBtn = getContext().getResources().getString(R.string.confirm);
    }

    /**
     * Unlike the other constructors, this one takes both labels straight from the arguments. A
     * null or empty cancelBtn leaves the layout's own cancel text in place.
     */
    public AskDialogNew(@NonNull Context context, @NonNull String title, @NonNull String content, String cancelBtn, @NonNull String confirmBtn) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelBtn = cancelBtn;
        this.confirmBtn = confirmBtn;
    }

    /**
     * Returns the title view, which is null until onCreate has run.
     */
    public TextView getTitle() {
        return txt_askDialog_title;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_askDialog_cancel:
                // Dismisses before notifying the optional callback; confirm sends null.
                dismiss();
                if(null != callback){
                    callback.onCancel();
                }
                break;
            case R.id.btn_askDialog_confirm:
                dismiss();
                if(null != callback){
                    callback.onConfirm(null);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ask_new);

        txt_askDialog_title = (TextView) findViewById(R.id.txt_askDialog_title);
        final TextView txt_askDialog_content = (TextView) findViewById(R.id.txt_askDialog_content);
        btn_askDialog_cancel = (Button) findViewById(R.id.btn_askDialog_cancel);
        btn_askDialog_confirm = (Button) findViewById(R.id.btn_askDialog_confirm);

        txt_askDialog_title.setText(title);
        if (!TextUtils.isEmpty(content)) {
            txt_askDialog_content.setText(content);
            // The line count is only known after layout, so it is read in a global-layout callback
            // rather than right after setText.
            txt_askDialog_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    int lineCount = txt_askDialog_content.getLineCount();
                    // A single line keeps the layout's gravity; two or more switch to start
                    // alignment so wrapped lines share a common start edge.
                    if (lineCount > 1) {
                        txt_askDialog_content.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                    // Passes that report 0 lines, before the text is measured, keep the listener;
                    // the first pass with lines removes it, so gravity is decided once. For
                    // example, 3 lines switches alignment and removes the listener.
                    // removeOnGlobalLayoutListener needs API 16, hence the annotation.
                    if (lineCount > 0) {
                        txt_askDialog_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }else {
            txt_askDialog_content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelBtn)) {
            btn_askDialog_cancel.setText(cancelBtn);
        }
        // Unlike the cancel label, the confirm label is applied without an emptiness check.
        btn_askDialog_confirm.setText(confirmBtn);
        btn_askDialog_cancel.setOnClickListener(this);
        btn_askDialog_confirm.setOnClickListener(this);
    }
}
