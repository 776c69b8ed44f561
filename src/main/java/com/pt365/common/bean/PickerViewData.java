package com.pt365.common.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/** One text entry of a picker column (the minutes of the appointment pickers). */
public class PickerViewData implements IPickerViewData {

    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
