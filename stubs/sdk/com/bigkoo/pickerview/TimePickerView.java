// Stand-in for Android-PickerView (old 3.x API): not the library's code; only what this app uses.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker (year-month or year-month-day). The stand-in shows the platform's date dialog and
 * hands the chosen date to the listener.
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private OnTimeSelectListener listener;
    private DatePickerDialog dialog;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Calendar now = Calendar.getInstance();
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                // For YEAR_MONTH this stub uses the 1st, at local midnight, whatever day was
                // picked; its platform dialog still shows days, unlike the library's year and
                // month wheels.
                picked.set(year, month, type == Type.YEAR_MONTH ? 1 : dayOfMonth);
                Date date = picked.getTime();
                if (listener != null) {
                    listener.onTimeSelect(date);
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismiss();
            }
        });
        dialog.show();
    }
}
