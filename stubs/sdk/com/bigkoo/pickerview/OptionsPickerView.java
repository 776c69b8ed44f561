// Stand-in for Android-PickerView (old 3.x API), with the obfuscated names the app uses: not the library's code; only what this app uses.
package com.bigkoo.pickerview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A one- to three-column options picker. It keeps the columns, the selected positions and the
 * select listener; confirming (submit) tells the listener the selected positions and closes.
 * Obfuscated name: F = label setup (no labels here).
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    protected List<T> options1Items = new ArrayList<>();
    protected List<List<T>> options2Items;
    protected List<List<List<T>>> options3Items;
    protected boolean linkage;
    protected int option1;
    protected int option2;
    protected int option3;
    private boolean cyclic1;
    private boolean cyclic2;
    private boolean cyclic3;
    private OnOptionsSelectListener selectListener;

    public OptionsPickerView(Context context) {
        super(context);
    }

    public void setPicker(List<T> items) {
        setPicker(items, null, null, false);
    }

    public void setPicker(List<T> items1, List<List<T>> items2, boolean linkage) {
        setPicker(items1, items2, null, linkage);
    }

    public void setPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3, boolean linkage) {
        this.options1Items = items1 != null ? items1 : new ArrayList<T>();
        this.options2Items = items2;
        this.options3Items = items3;
        this.linkage = linkage;
        option1 = option2 = option3 = 0;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    public void F() {
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.selectListener = listener;
    }
}
