/*
 * Builds a three-level linked options picker for choosing a service duration, made of a day entry,
 * an hour count and a minute count in ten-minute steps. The day entries are today and the next
 * day, each carrying a date. The constructor fills all three nested lists at once, reading the
 * current hour and minute so that today's hours and minutes shrink to the time left before
 * midnight. The next day's lists always offer 00 to 23 hours. The lists are kept as fields and
 * passed to OptionsPickerView, so a selection listener gets back both the chosen indices and the
 * lists that resolve them, while show, dismiss and isShowing forward to the wrapped picker.
 */
package com.pt365.common.view;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.pt365.common.bean.PickerViewData;
import com.pt365.common.bean.TimeBean;
import com.pt365.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class PickerHelpTimeView {
    /**
     * The three levels are index-aligned: options2Items[i] and options3Items[i] belong to day i,
     * and options3Items[i][j] belongs to hour j of options2Items[i]. Sizes must stay matched when
     * entries change.
     */
    private ArrayList<TimeBean> options1Items = new ArrayList<TimeBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<ArrayList<ArrayList<IPickerViewData>>>();
    OptionsPickerView pvOptions;
    Context context;

    public PickerHelpTimeView(Context context) {
        this.context = context;
        Init();
    }

    /**
     * Runs once, from the constructor, so the today lists reflect the clock when the helper was
     * created, not when show is called.
     */
    private void Init() {
        pvOptions = new OptionsPickerView(context);
        //选项1
        options1Items.add(new TimeBean("00天", DateUtils.getDateAfterDays(0)));
        options1Items.add(new TimeBean("01天", DateUtils.getDateAfterDays(1)));
        //选项2
        ArrayList<String> todayHourData = getTodayHourData(24);
        ArrayList<String> hourData = getHourData(0, 23);
        options2Items.add(todayHourData);
        options2Items.add(hourData);

        //选项三
        ArrayList<IPickerViewData> todyMinData = new ArrayList<>();
        ArrayList<IPickerViewData> minData1 = new ArrayList<>();
        ArrayList<IPickerViewData> minData = new ArrayList<>();
        ArrayList<IPickerViewData> minData2 = new ArrayList<>();
        ArrayList<ArrayList<IPickerViewData>> mD2 = getmD2();
        ArrayList<ArrayList<IPickerViewData>> mD = getmD();
        // Added in the same day order as options1Items: today first, then the next day.
        options3Items.add(mD2);
        options3Items.add(mD);
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);//三级选择器
        pvOptions.setCancelable(true);
        pvOptions.setTitle("选择服务时长");
        pvOptions.setCyclic(false, false, false);
        // Starts on today, 00 hours and the first minute entry, which for today is 10 minutes.
        pvOptions.setSelectOptions(0, 0, 0);
    }

    private int currentHour() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    private int currentMin() {
        Calendar cal = Calendar.getInstance();
        int min = cal.get(Calendar.MINUTE);
        return min;
    }

    /**
     * Inclusive on both ends and zero-padded below 10, so (0, 23) yields 24 labels, "00小时" through
     * "23小时".
     */
    private ArrayList<String> getHourData(int start, int end) {
        ArrayList<String> hourlist = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            if (i < 10)
                hourlist.add("0" + i + "小时");
            else
                hourlist.add(i + "小时");
        }
        return hourlist;
    }

    /*把分钟分为2个*/
    private ArrayList<IPickerViewData> getMinData() {
        // Yields two labels, "00分钟" and "30分钟".
        ArrayList<IPickerViewData> mindList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i * 30 < 10) {
                mindList.add(new PickerViewData("0" + (i * 30) + "分钟"));
            } else
                mindList.add(new PickerViewData((i * 30) + "分钟"));
        }
        return mindList;
    }

    /*把分钟分为6个*/
    private ArrayList<IPickerViewData> getMinData1() {
        // Yields six labels, "00分钟" through "50分钟". For i == 0 the int 0 is joined with "0分钟",
        // which produces the padded "00分钟".
        ArrayList<IPickerViewData> mindList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            if (i == 0)
                mindList.add(new PickerViewData(i * 10 + "0分钟"));
            else
                mindList.add(new PickerViewData(i * 10 + "分钟"));
        }
        return mindList;
    }

    /**
     * Counts the hours left before end and subtracts one when the current hour is already partly
     * used, then lists 0 up to that count inclusive. At 14:00 the count is 10, giving 00..10 (11
     * entries). At 00:30 the hour is 0, so todayHour stays 24 and the list runs 00..24.
     */
    private ArrayList<String> getTodayHourData(int end) {
        ArrayList<String> TodayHourdList = new ArrayList<>();
        int todayHour = end - currentHour();
        if (todayHour < end)
            if (currentMin() > 0)
                todayHour = todayHour - 1;
        for (int i = 0; i <= todayHour; i++) {
            if (i < 10)
                TodayHourdList.add("0" + i + "小时");
            else
                TodayHourdList.add(i + "小时");
        }
        return TodayHourdList;
    }

    /**
     * Starts at 10 rather than 0, giving five labels, 10..50, so today's 00 hour entry can never
     * be paired with zero minutes.
     */
    private ArrayList<IPickerViewData> getTodyMinData() {
        ArrayList<IPickerViewData> todyMinData = new ArrayList<>();
        for (int i = 1; i < 6; i++) {
            todyMinData.add(new PickerViewData(i * 10 + "分钟"));
        }
        return todyMinData;
    }

    /**
     * Gives each of the 24 next-day hour labels its own fresh six-entry minute list.
     */
    private ArrayList<ArrayList<IPickerViewData>> getmD() {
        ArrayList<ArrayList<IPickerViewData>> mD = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            mD.add(getMinData1());
        }
        return mD;
    }

    /*
     * 获取今天的
     * */
    private ArrayList<ArrayList<IPickerViewData>> getmD2() {
        ArrayList<ArrayList<IPickerViewData>> mD2 = new ArrayList<>();
        // Subtracts 1 under the same rule as getTodayHourData, giving one list per hour entry;
        // at 14:20 that is 10, one per hour entry 00..09.
        int todayItem = (24 - currentHour());
        if (todayItem < 24 && currentMin() > 0) {
            todayItem = todayItem - 1;
        }
        // todayItem + 1 matches the inclusive hour list, so every today hour entry has a minute
        // list. Only entry 0 gets the list without 00分钟.
        for (int i = 0; i < todayItem + 1; i++) {
            if (i == 0) {
                mD2.add(getTodyMinData());
            } else {
                mD2.add(getMinData1());
            }
        }
        return mD2;

    }

    public void dismiss() {
        pvOptions.dismiss();
    }

    /**
     * Exposes the wrapped picker for settings that this class does not forward.
     */
    public OptionsPickerView getPvOptions() {
        return pvOptions;
    }

    public boolean isShowing() {
        return pvOptions.isShowing();
    }

    /**
     * Wraps the listener so the caller receives the chosen indices together with the field lists
     * that resolve them. A null listener makes selections do nothing.
     */
    public void setOnoptionsSelectListener(final OnoptionsSelectListener listener) {
        if (pvOptions != null) {
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    if (listener != null) {
                        listener.onOptionsSelect(
                                options1,
                                options1Items,
                                option2,
                                options2Items,
                                options3,
                                options3Items);
                    }
                }
            });
        }
    }


    public void show() {
        pvOptions.show();
    }


    /**
     * Indices are positions in the lists passed alongside them; for example,
     * option2Items.get(options1).get(option2) is the chosen hour label.
     */
    public interface OnoptionsSelectListener {
        void onOptionsSelect(int options1, ArrayList<TimeBean> option1Items, int option2, ArrayList<ArrayList<String>> option2Items, int options3, ArrayList<ArrayList<ArrayList<IPickerViewData>>> option3Items);
    }
}
