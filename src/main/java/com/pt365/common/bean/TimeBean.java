package com.pt365.common.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

/**
 * A day in the appointment-time picker: the text shown (今天, 明天, a date) and the date it stands for.
 */
public class TimeBean implements IPickerViewData, Serializable {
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
