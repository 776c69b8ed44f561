package com.pt365.common.bean;

import com.bigkoo.pickerview.f.a_2;

/** One text entry of a picker column (the minutes of the appointment pickers). */
public class PickerViewData implements a_2 {

    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
