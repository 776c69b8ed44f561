/*
 * Builds a three-level picker (day, hour, ten-minute slot) for booking a time today or tomorrow,
 * on top of OptionsPickerView. The constructor runs Init, which fills three parallel lists, a day
 * list, an hour list per day and a list of minute lists per day, and hands them to the picker
 * together. The levels are matched by index: the minute list at options3Items.get(d).get(h)
 * belongs to the hour row at options2Items.get(d).get(h). Today's lists are cut to the clock as
 * read when the object is built, and a listener gets the chosen indices with the lists so it can
 * look up their text.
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

public class PickerView {

    OptionsPickerView pvOptions;
    Context context;
    //选项1
    private ArrayList<TimeBean> options1Items = new ArrayList<>();
    //选项2
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    //选项3
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();

    /**
     * Both constructors overwrite todayTip, which becomes row 0 of today's hour list. Only the
     * two-argument constructor keeps this default title.
     */
    private String todayTip = "即时取件";
    private String title = "选择预约时间";

    public PickerView(Context context, String todayTip, String title) {
        this.context = context;
        this.todayTip = todayTip;
        this.title = title;
        Init();
    }

    public PickerView(Context context, String todayTip) {
        this.context = context;
        this.todayTip = todayTip;
        Init();
    }

    /**
     * Called once, from a constructor. The lists must be complete before setPicker, and a second
     * call would append a second today and tomorrow.
     */
    private void Init() {
        //Pickerview 创建
        pvOptions = new OptionsPickerView<>(context);

        //一级 今天 明天
        options1Items.add(new TimeBean("今天", DateUtils.getDateAfterDays(0)));
        // Each TimeBean pairs a label with the date DateUtils gives for that day offset, 0 for
        // today and 1 for tomorrow.
        options1Items.add(new TimeBean("明天", DateUtils.getDateAfterDays(1)));

        ArrayList<String> todayHourData = getTodayHourData();

        ArrayList<String> hourData = getHourData();

        getHourData();

        //二级 小时
        options2Items.add(todayHourData);
        options2Items.add(hourData);

        //三级 分钟
        ArrayList<ArrayList<IPickerViewData>> todayItem3 = new ArrayList<>();
        ArrayList<ArrayList<IPickerViewData>> mD2 = new ArrayList<>();
        ArrayList<ArrayList<IPickerViewData>> mD = new ArrayList<>();

        todayItem3 = getmD2();

        mD = getmD();


        // Day index 0 is today, with trimmed lists. Day index 1 is tomorrow, with full lists.
        options3Items.add(todayItem3);
        options3Items.add(mD);


        pvOptions.setPicker(options1Items, options2Items, options3Items, true);

        // The picker is cancelable, titled and non-cyclic. Index 0 is preselected on every level,
        // which for today is the todayTip row with its blank minute entry.
        pvOptions.setCancelable(true);

        //设置标题
        pvOptions.setTitle(title);

        //不循环
        pvOptions.setCyclic(false, false, false);

        //默认选中第一项
        pvOptions.setSelectOptions(0, 0, 0);
    }

    /** 当前小时 */
    private int currentHour(){
        // Calendar is read afresh on each call, so the hour and the minute come from separate
        // reads.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** 当前分钟 */
    private int currentMin(){
        return Calendar.getInstance().get(Calendar.MINUTE);

    }

    /**
     * Gives 24 labels from 0点 to 23点, used as is for tomorrow.
     */
    private ArrayList<String> getHourData(){
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            data.add(i + "点");
        }
        return data;
    }

    private ArrayList<IPickerViewData> getMinData(){
        //每十分钟一档
        ArrayList<IPickerViewData> mData = new ArrayList<>();
        // Gives six slots: 0分, 10分, 20分, 30分, 40分 and 50分.
        for (int i = 0; i < 6; i++) {
            //十分钟
            mData.add(new PickerViewData(i * 10 + "分"));
        }
        return mData;
    }

    /** 今天的小时数据 可以减去前一个小时的时间*/
    private ArrayList<String> getTodayHourData(){
        // Past 20 minutes the list moves on to the next hour. At 14:35 it starts at 15. At 14:20
        // it starts at 14. At 23:30 it stays at 23 and is handled below.
        int hour = currentHour();

        if (hour < 23 && (currentMin() > 20)) {
            hour += 1;
        }
        ArrayList<String> todayHour = new ArrayList<>();
        // Row 0 is the caller's tip, so real hours start at index 1.
        todayHour.add(0, todayTip);

        //最后一个小时不可用
        if (hour == 23 && (currentMin() > 20)) {
            //不添加数据直接利用添加第一个元素操作
        } else {
            // At 14:35 this gives [todayTip, 15点 … 23点], 10 rows. After 23:20 only the tip row is
            // left.
            for (int i = hour; i < 24; i++) {
                todayHour.add(i + "点");
            }
        }
        return todayHour;
    }
    /** 今天的分钟数据 可以减去已过去的分钟*/
    private ArrayList<IPickerViewData> getTodyMinData(){
        // Reads the current minute into hour and picks the first ten-minute slot to offer for the
        // first remaining hour.
        int hour = currentMin();
        int i = 3;
        // Worked cases: minute 0 gives 30分–50分. Minute 5 gives 40分 and 50分. Minute 15 gives only
        // 50分. Minute 25 gives all six, because the hour has already moved on. Minute 35 gives
        // 10分–50分, minute 45 gives 20分–50分, and minute 55 matches no branch and keeps i = 3,
        // giving 30分–50分.
        if (hour == 0) {
            i = 3;
        } else if (hour > 0 && hour <= 10) {
            i = 4;
        } else if (hour > 10 && hour <= 20) {
            i = 5;
        } else if (hour > 20 && hour <= 30) {
            i = 0;
        } else if (hour > 30 && hour <= 40) {
            i = 1;
        } else if (hour > 40 && hour <= 50) {
            i = 2;
        }

        ArrayList<IPickerViewData> todayMin = new ArrayList<>();
        // Emits slots from i*10 up to 50.
        for (; i < 6; i++) {
            todayMin.add(new PickerViewData(i * 10 + "分"));
        }
        return todayMin;
    }


    /** 今天各小时对应的分钟数据 */
    private ArrayList<ArrayList<IPickerViewData>> getmD2(){
        // Same hour rollover as the hour list: more than 20 minutes. At 14:35
        // hour is 15 and time is 9.
        int hour = currentHour() + (currentMin() > 20 ? 1 : 0);
        int time = 24 - hour;
        ArrayList<ArrayList<IPickerViewData>> mD2 = new ArrayList<ArrayList<IPickerViewData>>();
        // After 23:20 no hour remains, and a single "--" list keeps today's entry non-empty.
        if (time == 0) {
            //最后一个小时 不添加 为了防止和小时一级对齐不上
            ArrayList<IPickerViewData> min = new ArrayList<>();
            min.add(new PickerViewData("--"));
            mD2.add(min);
        } else {

            //对应第一项提示
            ArrayList<IPickerViewData> min = new ArrayList<>();
            // This blank list sits at index 0 to match the todayTip row in the hour list.
            min.add(new PickerViewData(""));
            mD2.add(0, min);

            // Loop index 0 is the first remaining hour and gets the trimmed slots from
            // getTodyMinData. Every later hour gets all six.
            for (int i = 0; i < time + 1; i++) {
                if (i == 0) {
                    ArrayList<IPickerViewData> mData = new ArrayList<>();
                    mData = getTodyMinData();
                    mD2.add(mData);
                } else {
                    ArrayList<IPickerViewData> mData = new ArrayList<>();
                    mData = getMinData();
                    mD2.add(mData);
                }

            }
        }
        return mD2;
    }

    /** 明天各小时对应的分钟数据 */
    private ArrayList<ArrayList<IPickerViewData>> getmD(){
        ArrayList<ArrayList<IPickerViewData>> mD = new ArrayList<ArrayList<IPickerViewData>>();

        // Tomorrow is not trimmed: there is one full six-slot list for each of the 24 hours.
        for (int i = 0; i < 24; i++) {
            ArrayList<IPickerViewData> mData = new ArrayList<IPickerViewData>();
            mData = getMinData();
            mD.add(mData);
        }
        return mD;
    }



    //设置选择的三级内容
    public void setOnoptionsSelectListener(final OnoptionsSelectListener listener) {
        // 三级 监听
        if (pvOptions != null) {
            // Wraps the library callback and forwards the three indices with the three lists. With
            // a null listener the selection is dropped.
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    if (listener != null) {
                        //三个选项
                        listener.onOptionsSelect(options1, options1Items, option2, options2Items, options3, options3Items);
                    }
                }
            });
        }
    }


    /**
     * pvOptions is built in every constructor, so these calls go straight to the picker.
     */
    public void dismiss() {
        pvOptions.dismiss();
    }

    public boolean isShowing() {
        return pvOptions.isShowing();
    }

    public OptionsPickerView getPvOptions() {
        return pvOptions;
    }

    public void show() {
        pvOptions.show();
    }


    /**
     * options1Items, options2Items and optionsCItems are this view's own lists. Index into them
     * with the matching option numbers to get the chosen day, hour label and minute entry.
     */
    public interface OnoptionsSelectListener {
        void onOptionsSelect(int options1, ArrayList<TimeBean> options1Items,
                             int option2, ArrayList<ArrayList<String>> options2Items,
                             int options3, ArrayList<ArrayList<ArrayList<IPickerViewData>>> optionsCItems);
    }
}
