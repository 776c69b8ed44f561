package com.pt365.common.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A day in the first column of the appointment pickers: the text shown ("今天", "明天", "MM月dd日（周x）")
 * and the date it stands for (yyyy-MM-dd), which replaces the shown text when the time is sent.
 */
public class TimeBean implements IPickerViewData {

    private String time;
    private String data;

    public TimeBean(String time, String data) {
        this.time = time;
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public String getData() {
        return data;
    }

    @Override
    public String getPickerViewText() {
        return time;
    }
}
