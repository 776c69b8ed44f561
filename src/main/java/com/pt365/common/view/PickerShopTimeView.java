/*
 * Builds a picker for choosing a pickup or delivery time from a list of open ranges (each range is
 * a start and an end "H:mm" string) and a reference time in epoch millis. The constructor fills
 * three parallel lists: days, then hour labels for each day, then minute labels for each hour. It
 * hands them to an OptionsPickerView. Dispatch type "1303" gives only a day column with two fixed
 * days; "1302" and every other type give linked day, hour and minute columns, where today appears
 * only if enough of today's hours remain. On selection the caller gets the chosen indices together
 * with the three lists, so it can resolve them.
 */
package com.pt365.common.view;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.pt365.activity.shopui.bean.ShopOrderSubmitBean;
import com.pt365.common.bean.PickerViewData;
import com.pt365.common.bean.TimeBean;
import com.pt365.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * All option lists are built once, in the constructor, and nothing here rebuilds them, so the
 * hours stay as they were computed at construction.
 */
public class PickerShopTimeView {

    /**
     * op1 indexes options1Items, op2 indexes options2Items.get(op1) and op3 indexes
     * options3Items.get(op1).get(op2); in mode "1303" the second and third lists are empty.
     */
    public interface OnoptionsSelectListener {
        void onOptionsSelect(int op1, ArrayList<TimeBean> options1Items, int op2, ArrayList<ArrayList<String>> options2Items, int op3, ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items);
    }

    /**
     * Day entries; index i here lines up with index i in options2Items and options3Items.
     */
    private ArrayList<TimeBean> options1Items = new ArrayList<>();
    /**
     * Hour labels for each day, such as "9点".
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(i).get(j) holds the minutes for hour j of day i, so each inner list must
     * have the same size as options2Items.get(i).
     */
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();

    OptionsPickerView pvOptions;
    Context context;
    /**
     * Reference "now" in epoch millis; today's hours are filtered by comparing it with range
     * bounds that getTimeLong builds from the device's current date.
     */
    private long currentTime = 0L;

    /**
     * Each start and end time is split on ':' and both parts go through Integer.parseInt, so text
     * not in "H:mm" form throws while the picker is being built.
     */
    private List<ShopOrderSubmitBean.ShopOrderSellerGroup.ShopOrderItemInfo.ShopOrderTimeRange> openTimeList;
    /**
     * Today's hour labels; getmD0 and getmD00 read this field, so it must be set before either of
     * them runs.
     */
    ArrayList<String> listsHour;
    /**
     * Hour and minute of currentTime; they are set in every mode except "1303", where they stay 0.
     */
    int currentH = 0;
    int currentM = 0;
    /**
     * Chooses the layout in Init: "1303", "1302", or any other value, including null.
     */
    private String dispatchType;

    public PickerShopTimeView(Context context, long currentTime, List<ShopOrderSubmitBean.ShopOrderSellerGroup.ShopOrderItemInfo.ShopOrderTimeRange> openTimeList, String dispatchType) {
        this.context = context;
        this.currentTime = currentTime;
        this.openTimeList = openTimeList;
        this.dispatchType = dispatchType;
        Init();
    }

    private void Init() {


        // Created before the branches, so every mode has a picker and the delegating methods below
        // always have one to call.
        pvOptions = new OptionsPickerView<>(context);

        // Single-column mode: the days one and two after today, each label carrying the fixed text
        // "8:00-18:00". Only setPicker(options1Items) is called, so there are no hour or minute
        // columns.
        if ("1303".equals(dispatchType)) {
            options1Items.add(new TimeBean(getDateTime(1)+"             8:00-18:00",getDateTime0(1)));
            options1Items.add(new TimeBean(getDateTime(2)+"             8:00-18:00",getDateTime0(2)));

            pvOptions.setPicker(options1Items);
            pvOptions.setCancelable(true);
            pvOptions.setTitle("选择预约送达时间");
            pvOptions.setCyclic(false);
            pvOptions.setSelectOptions(0);
        } else if ("1302".equals(dispatchType)) {
            // Takes the hour and minute from currentTime formatted as "HH:mm"; for example, 14:07
            // gives currentH 14 and currentM 7. The hour and minute builders below depend on these
            // two values.
            String[] time = DateUtils.formatTime(currentTime, "HH:mm").split(":");
            currentH = Integer.parseInt(time[0]);
            currentM = Integer.parseInt(time[1]);

            // getTodayHourDataSelf adds no "立即送出" entry, so a size above one means at least two of
            // today's hours remain.
            listsHour = getTodayHourDataSelf();

            if (null != listsHour
                    && listsHour.size() > 1) {
                options1Items.add(new TimeBean(getDateTime(0),getDateTime0(0)));
                options1Items.add(new TimeBean(getDateTime(1),getDateTime0(1)));

                ArrayList<String> options2Items_01 = listsHour;
                ArrayList<String> options2Items_04 = getHourData();
                options2Items.add(options2Items_01);
                options2Items.add(options2Items_04);

                ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();
                ArrayList<ArrayList<IPickerViewData>> options3Items_02 = new ArrayList<>();
                ArrayList<ArrayList<IPickerViewData>> options3Items_03 = new ArrayList<>();
                ArrayList<ArrayList<IPickerViewData>> options3Items_04 = new ArrayList<>();

                // getmD00 yields one minute list for each entry of listsHour, which keeps today's
                // hour and minute columns the same length.
                options3Items_01 = getmD00();
                // Tomorrow uses every open hour from getHourData, with minutes limited only by the
                // range edges; currentTime does not restrict it.
                options3Items_04 = getmD();
                options3Items.add(options3Items_01);
                options3Items.add(options3Items_04);
            } else {
                // With one label or none, today is dropped and tomorrow becomes index 0 in every
                // column.
                options1Items.add(new TimeBean(getDateTime(1),getDateTime0(1)));
                ArrayList<String> options2Items_04 = getHourData();
                options2Items.add(options2Items_04);

                ArrayList<ArrayList<IPickerViewData>> options3Items_04 = new ArrayList<>();
                options3Items_04 = getmD();
                options3Items.add(options3Items_04);
            }

            // The final argument turns on linkage, so the hour and minute wheels follow the
            // selected day and hour.
            pvOptions.setPicker(options1Items, options2Items, options3Items, true);
            pvOptions.setCancelable(true);
            pvOptions.setTitle("选择预约自取时间");
            pvOptions.setCyclic(false, false, false);
            // Starts on the first day, hour and minute; in the default mode that is "立即送出"
            // whenever today is offered.
            pvOptions.setSelectOptions(0, 0, 0);
        } else {
            String[] time = DateUtils.formatTime(currentTime, "HH:mm").split(":");
            currentH = Integer.parseInt(time[0]);
            currentM = Integer.parseInt(time[1]);

            // getTodayHourData puts "立即送出" at index 0, so a size above one means at least one real
            // hour follows it.
            listsHour = getTodayHourData();

            if (null != listsHour
                    && listsHour.size() > 1) {
                options1Items.add(new TimeBean(getDateTime(0),getDateTime0(0)));
                options1Items.add(new TimeBean(getDateTime(1),getDateTime0(1)));

                ArrayList<String> options2Items_01 = listsHour;
                ArrayList<String> options2Items_04 = getHourData();
                options2Items.add(options2Items_01);
                options2Items.add(options2Items_04);

                ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();
                ArrayList<ArrayList<IPickerViewData>> options3Items_02 = new ArrayList<>();
                ArrayList<ArrayList<IPickerViewData>> options3Items_03 = new ArrayList<>();
                ArrayList<ArrayList<IPickerViewData>> options3Items_04 = new ArrayList<>();

                // getmD0 puts a one-item blank minute list at index 0 to pair with "立即送出", then
                // adds one list for each remaining hour.
                options3Items_01 = getmD0();
                options3Items_04 = getmD();
                options3Items.add(options3Items_01);
                options3Items.add(options3Items_04);
            } else {
                // Only tomorrow is offered, so each of the three lists holds a single day-level
                // entry.
                options1Items.add(new TimeBean(getDateTime(1),getDateTime0(1)));
                ArrayList<String> options2Items_04 = getHourData();
                options2Items.add(options2Items_04);

                ArrayList<ArrayList<IPickerViewData>> options3Items_04 = new ArrayList<>();
                options3Items_04 = getmD();
                options3Items.add(options3Items_04);
            }

            pvOptions.setPicker(options1Items, options2Items, options3Items, true);
            pvOptions.setCancelable(true);
            pvOptions.setTitle("选择预约送达时间");
            pvOptions.setCyclic(false, false, false);
            pvOptions.setSelectOptions(0, 0, 0);
        }

    }

    /**
     * Reads the device clock rather than currentTime; only getmD2 and getTodyMinData use these two
     * helpers.
     */
    private int currentHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private int currentMin() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }


    /**
     * 得到指定格式的时间
     */
    public static String getDateTime(int i) {
        // Adds i days to the device's current date and formats the result as "MM月dd日"; for
        // example, i = 1 gives tomorrow's month and day, which serves as the visible day label.
        Date date = new Date();
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        gregorianCalendar.add(Calendar.DATE, i);
        Date date2 = gregorianCalendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        String str = dateFormat.format(date2);
        return str;
    }

    /**
     * Uses the same day offset as getDateTime(int) but formats it as "yyyy-MM-dd"; this is the
     * date string stored next to the label in each TimeBean.
     */
    public static String getDateTime0(int i) {
        Date date = new Date();
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        gregorianCalendar.add(Calendar.DATE, i);
        Date date2 = gregorianCalendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String str = dateFormat.format(date2);
        return str;
    }

    /**
     * Today's date as "yyyy-MM-dd"; the zero offset leaves the date unchanged.
     */
    public static String getDateTime() {
        int i = 0;
        Date date = new Date();
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        gregorianCalendar.add(Calendar.DATE, i);
        Date date2 = gregorianCalendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String str = dateFormat.format(date2);
        return str;
    }

    /**
     * Lists each whole hour from the start hour to the end hour, inclusive, for every range in
     * order. For example, "9:30"-"11:00" gives 9点, 10点, 11点. Minutes are ignored here, and an hour
     * shared by two ranges appears twice.
     */
    private ArrayList<String> getHourData() {

        ArrayList<String> datas = new ArrayList<>();
        for (int i = 0; i < openTimeList.size(); i++) {
            String[] starttime = openTimeList.get(i).getStartTime().split(":");
            int startH = Integer.parseInt(starttime[0]);

            String[] endtime = openTimeList.get(i).getEndTime().split(":");
            int endH = Integer.parseInt(endtime[0]);

            for (int j = startH; j <= endH; j++) {

                datas.add(j + "点");//时
            }

        }

        return datas;
    }

    /**
     * Six labels, 0分 through 50分 in steps of ten.
     */
    private ArrayList<IPickerViewData> getMinData() {

        ArrayList<IPickerViewData> datas = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            datas.add(new PickerViewData(i * 10 + "分"));
        }

        return datas;
    }

    /**
     * Joins today's device date with str, so "9:30" becomes today at 09:30, then parses that in
     * the default time zone to epoch millis.
     */
    public static long getTimeLong(String str) {

        Date date = new Date();
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        gregorianCalendar.add(Calendar.DATE, 0);
        Date date2 = gregorianCalendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = dateFormat.format(date2);

        String TimeString = time + " " + str;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        long timeLong = 0;
        try {
            timeLong = formatter.parse(TimeString).getTime();
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and 0 is returned, which is earlier
            // than any real currentTime.
            e.printStackTrace();
        }
        return timeLong;
    }

    /**
     * For each range, if currentTime is before the start, all its hours are added. If currentTime
     * falls inside the range, hours are added from the current hour, or from the next hour once
     * currentM reaches 50. Ranges that have already ended add nothing. For example, at 10:55 the
     * range 9:00-12:00 gives 11点 and 12点.
     */
    private ArrayList<String> getTodayHourData() {
        //获取当天后续的时间 小时数
        ArrayList<String> datas = new ArrayList<>();
        // Inserted first so it sits at index 0, which getmD0 pairs with a blank minute list.
        datas.add(0, "立即送出");

        for (int i = 0; i < openTimeList.size(); i++) {

            // Range bounds on today's date; they are compared with currentTime to decide how many
            // of the range's hours remain.
            long startLongTime = getTimeLong(openTimeList.get(i).getStartTime());
            long endLongTime = getTimeLong(openTimeList.get(i).getEndTime());

            String[] starttime = openTimeList.get(i).getStartTime().split(":");
            int startH = Integer.parseInt(starttime[0]);
            int startM = Integer.parseInt(starttime[1]);

            String[] endtime = openTimeList.get(i).getEndTime().split(":");
            int endH = Integer.parseInt(endtime[0]);
            int endM = Integer.parseInt(endtime[1]);

            if (currentTime < startLongTime) {

                for (int j = startH; j <= endH; j++) {
                    datas.add(j + "点");//时
                }
            } else if (currentTime < endLongTime) {

                // At 10:49 the current hour is kept because a ten-minute slot remains; at 10:50
                // the labels start at 11点.
                if (currentM < 50) {
                    for (int j = currentH; j <= endH; j++) {
                        datas.add(j + "点");//时
                    }
                } else {
                    for (int j = (currentH + 1); j <= endH; j++) {
                        datas.add(j + "点");//时
                    }
                }
            }


        }

        return datas;
    }

    /**
     * Applies the same filtering as getTodayHourData, but without the leading immediate entry.
     */
    private ArrayList<String> getTodayHourDataSelf() {
        //获取当天后续的时间 小时数
        ArrayList<String> datas = new ArrayList<>();

        for (int i = 0; i < openTimeList.size(); i++) {
            long startLongTime = getTimeLong(openTimeList.get(i).getStartTime());
            long endLongTime = getTimeLong(openTimeList.get(i).getEndTime());

            String[] starttime = openTimeList.get(i).getStartTime().split(":");
            int startH = Integer.parseInt(starttime[0]);
            int startM = Integer.parseInt(starttime[1]);

            String[] endtime = openTimeList.get(i).getEndTime().split(":");
            int endH = Integer.parseInt(endtime[0]);
            int endM = Integer.parseInt(endtime[1]);

            if (currentTime < startLongTime) {
                for (int j = startH; j <= endH; j++) {
                    datas.add(j + "点");//时
                }
            } else if (currentTime < endLongTime) {

                // Uses <= 50 where getTodayHourData uses < 50, so at minute 50 the current hour is
                // still listed here.
                if (currentM <= 50) {
                    for (int j = currentH; j <= endH; j++) {
                        datas.add(j + "点");//时
                    }
                } else {
                    for (int j = (currentH + 1); j <= endH; j++) {
                        datas.add(j + "点");//时
                    }
                }
            }

        }

        return datas;
    }

    /**
     * Picks the first minute index from the device clock's minute using a fixed table: 0 maps to
     * 3, 1-10 to 4, 11-20 to 5, 21-30 to 0, 31-40 to 1, 41-50 to 2, and above 50 it stays 3. The
     * list then runs from that index up to 50分; for example, minute 15 gives only 50分.
     */
    private ArrayList<IPickerViewData> getTodyMinData() {

        int currentMin = currentMin();
        int f1 = 3;
        if (currentMin == 0) {
            f1 = 3;
        } else if (currentMin > 0 && currentMin <= 10) {
            f1 = 4;
        } else if (currentMin > 10 && currentMin <= 20) {
            f1 = 5;
        } else if (currentMin > 20 && currentMin <= 30) {
            f1 = 0;
        } else if (currentMin > 30 && currentMin <= 40) {
            f1 = 1;
        } else if (currentMin > 40 && currentMin <= 50) {
            f1 = 2;
        }

        ArrayList<IPickerViewData> datas = new ArrayList<>();

        for (int i = f1; i < 6; i++) {
            datas.add(new PickerViewData(i * 10 + "分"));
        }

        return datas;
    }


    /**
     * Builds one minute list for each getHourData label, in the same order, so it pairs with
     * tomorrow's hour column. Each label is matched against every range's start and end hour.
     */
    private ArrayList<ArrayList<IPickerViewData>> getmD() {
        ArrayList<ArrayList<IPickerViewData>> options3Items_04 = new ArrayList<>();

        ArrayList<String> h = getHourData();

        for (int i = 0; i < h.size(); i++) {

            ArrayList<IPickerViewData> options3Items_04_1 = new ArrayList<>();
            int s = 0;
            int e = 0;

            int sh = 0;
            int sm = 0;
            int eh = 0;
            int em = 0;
            for (int j = 0; j < openTimeList.size(); j++) {
                String[] starttime = openTimeList.get(j).getStartTime().split(":");
                sh = Integer.parseInt(starttime[0]);
                int startM = Integer.parseInt(starttime[1]);

                String[] endtime = openTimeList.get(j).getEndTime().split(":");
                eh = Integer.parseInt(endtime[0]);
                int endM = Integer.parseInt(endtime[1]);

                // The match compares the label with the raw hour text plus "点", while the labels
                // come from the parsed number. So a range written as "09:30" never matches "9点",
                // and that hour gets all six minutes.
                if (h.get(i).equals(starttime[0] + "点")) {

                    // Within one range, a start match is tested before an end match. Across
                    // ranges, a later match overwrites sm or em, and the start branch below wins
                    // when an hour is both a start and an end.
                    s = 1;
                    sm = startM;
                } else if (h.get(i).equals(endtime[0] + "点")) {
                    e = 1;
                    em = endM;
                }
            }

            if (s != 0) { // 是开始时间，直接选择当前时间到当前小时结束

                int f1 = 0;

                // Rounds the start minute up to a ten-minute slot: sm 15 gives f1 2, so the
                // minutes are 20分 to 50分. An sm above 50 matches no branch, leaves f1 at 0 and
                // offers all six.
                if (sm == 0) {
                    f1 = 0;
                } else if (sm > 0 && sm <= 10) {
                    f1 = 1;
                } else if (sm > 10 && sm <= 20) {
                    f1 = 2;
                } else if (sm > 20 && sm <= 30) {
                    f1 = 3;
                } else if (sm > 30 && sm <= 40) {
                    f1 = 4;
                } else if (sm > 40 && sm <= 50) {
                    f1 = 5;
                }

                for (int k = f1; k < 6; k++) {
                    options3Items_04_1.add(new PickerViewData(k * 10 + "分"));
                }

            } else if (e != 0){ // 是结束时间，直接选择小时开始以当前分钟为结束

                int f1 = 0;

                // Rounds the end minute up, then lists 0分 through that slot: em 30 gives 0分 to
                // 30分, and em 0 gives only 0分. An em above 50 leaves f1 at 0, so only 0分 is
                // offered.
                if (em == 0) {
                    f1 = 0;
                } else if (em > 0 && em <= 10) {
                    f1 = 1;
                } else if (em > 10 && em <= 20) {
                    f1 = 2;
                } else if (em > 20 && em <= 30) {
                    f1 = 3;
                } else if (em > 30 && em <= 40) {
                    f1 = 4;
                } else if (em > 40 && em <= 50) {
                    f1 = 5;
                }

                for (int k = 0; k <= f1; k++) {
                    options3Items_04_1.add(new PickerViewData(k * 10 + "分"));
                }
            }

            else {
                // Hours strictly inside a range offer all six slots.
                for (int j = 0; j < 6; j++) {
                    options3Items_04_1.add(new PickerViewData(j * 10 + "分"));
                }
            }

            options3Items_04.add(options3Items_04_1);
        }

        return options3Items_04;
    }

    /**
     * Minute lists for listsHour in the "1302" mode, one per hour label in the same order. The
     * start and end rules match getmD, except that the label equal to currentH is also clipped to
     * currentM.
     */
    private ArrayList<ArrayList<IPickerViewData>> getmD00() {

        ArrayList<ArrayList<IPickerViewData>> options3Items_04 = new ArrayList<>();

        for (int i = 0; i < listsHour.size(); i++) {

            ArrayList<IPickerViewData> options3Items_04_1 = new ArrayList<>();
            int s = 0;
            int e = 0;

            int sh = 0;
            int sm = 0;
            int eh = 0;
            int em = 0;
            for (int j = 0; j < openTimeList.size(); j++) {
                String[] starttime = openTimeList.get(j).getStartTime().split(":");
                sh = Integer.parseInt(starttime[0]);
                int startM = Integer.parseInt(starttime[1]);

                String[] endtime = openTimeList.get(j).getEndTime().split(":");
                eh = Integer.parseInt(endtime[0]);
                int endM = Integer.parseInt(endtime[1]);

                if (listsHour.get(i).equals(starttime[0] + "点")) {

                    s = 1;
                    sm = startM;
                } else if (listsHour.get(i).equals(endtime[0] + "点")) {
                    e = 1;
                    em = endM;
                }
            }

            if (s != 0) { // 是开始时间，直接选择当前时间到当前小时结束

                // For the current hour the start minute is raised to currentM, so slots that have
                // already passed drop out; for example, a 10:00 start at 10:23 gives 30分 to 50分.
                if (listsHour.get(i).equals(currentH + "点")) {
                    if (sm < currentM) {
                        sm = currentM;
                    }
                }

                int f1 = 0;

                if (sm == 0) {
                    f1 = 0;
                } else if (sm > 0 && sm <= 10) {
                    f1 = 1;
                } else if (sm > 10 && sm <= 20) {
                    f1 = 2;
                } else if (sm > 20 && sm <= 30) {
                    f1 = 3;
                } else if (sm > 30 && sm <= 40) {
                    f1 = 4;
                } else if (sm > 40 && sm <= 50) {
                    f1 = 5;
                }

                for (int k = f1; k < 6; k++) {
                    options3Items_04_1.add(new PickerViewData(k * 10 + "分"));
                }

            } else if (e != 0){ // 是结束时间，直接选择小时开始以当前分钟为结束

                // Raises em to at least currentM before bucketing; in this method any em above 40
                // maps to slot 5.
                if (listsHour.get(i).equals(currentH + "点")) {
                    if (em < currentM) {
                        em = currentM;
                    }
                }

                int f1 = 0;

                if (em == 0) {
                    f1 = 0;
                } else if (em > 0 && em <= 10) {
                    f1 = 1;
                } else if (em > 10 && em <= 20) {
                    f1 = 2;
                } else if (em > 20 && em <= 30) {
                    f1 = 3;
                } else if (em > 30 && em <= 40) {
                    f1 = 4;
                } else if (em > 40) {
                    f1 = 5;
                }

                // k0 is currentM rounded up to a ten-minute slot, computed as (currentM + 9) / 10.
                // For example, an end of 12:30 at 12:14 gives k0 2 and f1 3, so the labels are 20分
                // and 30分. If k0 is larger than f1, the list is empty.
                int k0 = listsHour.get(i).equals(currentH + "点") ? (currentM + 9) / 10 : 0;
                for (int k = k0; k <= f1; k++) {
                    options3Items_04_1.add(new PickerViewData(k * 10 + "分"));
                }
            }

            else {

                int f1 = 0;

                // An hour with no range edge starts at currentM's slot when it is the current
                // hour; for example, 10:23 gives 30分 to 50分. Any other hour gets all six slots.
                if (listsHour.get(i).equals(currentH + "点")) {

                    if (currentM == 0) {
                        f1 = 0;
                    } else if (currentM > 0 && currentM <= 10) {
                        f1 = 1;
                    } else if (currentM > 10 && currentM <= 20) {
                        f1 = 2;
                    } else if (currentM > 20 && currentM <= 30) {
                        f1 = 3;
                    } else if (currentM > 30 && currentM <= 40) {
                        f1 = 4;
                    } else if (currentM > 40 && currentM <= 50) {
                        f1 = 5;
                    }
                }

                for (int j = f1; j < 6; j++) {
                    options3Items_04_1.add(new PickerViewData(j * 10 + "分"));
                }
            }

            options3Items_04.add(options3Items_04_1);
        }

        return options3Items_04;
    }

    /**
     * Minute lists for the default mode's today column. Index 0 is a single blank entry matching
     * "立即送出", and indices from 1 follow listsHour with the same rules as getmD00.
     */
    private ArrayList<ArrayList<IPickerViewData>> getmD0() {

        ArrayList<ArrayList<IPickerViewData>> options3Items_04 = new ArrayList<>();
        // 首项对应“立即送出”，不选分钟
        ArrayList<IPickerViewData> options3Items_04_1 = new ArrayList<>();
        options3Items_04_1.add(new PickerViewData(""));
        options3Items_04.add(0, options3Items_04_1);
        // Starts at 1 because listsHour index 0 is the immediate entry; this keeps both lists the
        // same length.
        for (int i = 1; i < listsHour.size(); i++) {

            ArrayList<IPickerViewData> options3Items_04_11 = new ArrayList<>();
            int s = 0;
            int e = 0;

            int sh = 0;
            int sm = 0;
            int eh = 0;
            int em = 0;
            for (int j = 0; j < openTimeList.size(); j++) {
                String[] starttime = openTimeList.get(j).getStartTime().split(":");
                sh = Integer.parseInt(starttime[0]);
                int startM = Integer.parseInt(starttime[1]);

                String[] endtime = openTimeList.get(j).getEndTime().split(":");
                eh = Integer.parseInt(endtime[0]);
                int endM = Integer.parseInt(endtime[1]);

                if (listsHour.get(i).equals(starttime[0] + "点")) {

                    s = 1;
                    sm = startM;
                } else if (listsHour.get(i).equals(endtime[0] + "点")) {
                    e = 1;
                    em = endM;
                }
            }

            if (s != 0) { // 是开始时间，直接选择当前时间到当前小时结束

                if (listsHour.get(i).equals(currentH + "点")) {
                    if (sm < currentM) {
                        sm = currentM;
                    }
                }

                int f1 = 0;

                if (sm == 0) {
                    f1 = 0;
                } else if (sm > 0 && sm <= 10) {
                    f1 = 1;
                } else if (sm > 10 && sm <= 20) {
                    f1 = 2;
                } else if (sm > 20 && sm <= 30) {
                    f1 = 3;
                } else if (sm > 30 && sm <= 40) {
                    f1 = 4;
                } else if (sm > 40 && sm <= 50) {
                    f1 = 5;
                }

                for (int k = f1; k < 6; k++) {
                    options3Items_04_11.add(new PickerViewData(k * 10 + "分"));
                }

            } else if (e != 0){ // 是结束时间，直接选择小时开始以当前分钟为结束
                // As in getmD00, the end minute is raised to currentM for the current hour and the
                // first slot becomes k0.
                if (listsHour.get(i).equals(currentH + "点")) {
                    if (em < currentM) {
                        em = currentM;
                    }
                }

                int f1 = 0;

                if (em == 0) {
                    f1 = 0;
                } else if (em > 0 && em <= 10) {
                    f1 = 1;
                } else if (em > 10 && em <= 20) {
                    f1 = 2;
                } else if (em > 20 && em <= 30) {
                    f1 = 3;
                } else if (em > 30 && em <= 40) {
                    f1 = 4;
                } else if (em > 40) {
                    f1 = 5;
                }

                int k0 = listsHour.get(i).equals(currentH + "点") ? (currentM + 9) / 10 : 0;
                for (int k = k0; k <= f1; k++) {
                    options3Items_04_11.add(new PickerViewData(k * 10 + "分"));
                }
            }

            else {
                int f1 = 0;

                if (listsHour.get(i).equals(currentH + "点")) {

                    if (currentM == 0) {
                        f1 = 0;
                    } else if (currentM > 0 && currentM <= 10) {
                        f1 = 1;
                    } else if (currentM > 10 && currentM <= 20) {
                        f1 = 2;
                    } else if (currentM > 20 && currentM <= 30) {
                        f1 = 3;
                    } else if (currentM > 30 && currentM <= 40) {
                        f1 = 4;
                    } else if (currentM > 40 && currentM <= 50) {
                        f1 = 5;
                    }
                }

                for (int j = f1; j < 6; j++) {
                    options3Items_04_11.add(new PickerViewData(j * 10 + "分"));
                }
            }

            options3Items_04.add(options3Items_04_11);
        }

        return options3Items_04;
    }

    /**
     * Counts today's remaining hours from the device clock rather than from the open ranges: hour
     * = 24 minus the current hour, or minus the next hour once the minute reaches 20. If hour is
     * 0, it returns a single "--" list. Otherwise it adds a blank list first, then getTodyMinData,
     * then one list of all six slots for each of the hour count. For example, 22:25 gives hour 1
     * and three lists.
     */
    private ArrayList<ArrayList<IPickerViewData>> getmD2() {
        int currentHour = currentHour();
        int currentMin = currentMin();
        int total = 24;
        int hour = total - (currentMin >= 20  ? currentHour + 1 : currentHour);

        ArrayList<ArrayList<IPickerViewData>> jsonOptions3Items02 = new ArrayList<>();

        if (hour == 0) { // 当天没有可选示购买时间
            ArrayList<IPickerViewData> jsonOptions3Items021 = new ArrayList<>();
            jsonOptions3Items021.add(new PickerViewData("--"));
            jsonOptions3Items02.add(jsonOptions3Items021);

            return jsonOptions3Items02;
        } else {
            ArrayList<IPickerViewData> jsonOptions3Items021 = new ArrayList<>();
            jsonOptions3Items021.add(new PickerViewData(""));
            jsonOptions3Items02.add(0, jsonOptions3Items021);
        }

        for (int j = 0; j < hour + 1; j++) {

            if (j == 0) {
                jsonOptions3Items02.add(getTodyMinData());

            } else {
                jsonOptions3Items02.add(getMinData());
            }
        }

        return jsonOptions3Items02;
    }

    /**
     * Wraps the library callback so the listener also receives the backing lists. A null listener
     * is checked when a selection happens, and the event is then dropped.
     */
    public void setOnoptionsSelectListener(final OnoptionsSelectListener listener) {
        if (pvOptions != null) {
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int op1, int op2, int op3) {
                    if (listener != null) {
                        listener.onOptionsSelect(op1, options1Items, op2, options2Items, op3, options3Items);
                    }
                }
            });
        }
    }

    /**
     * Delegates to pvOptions, which shows the lists built in the constructor.
     */
    public void show() {
        pvOptions.show();
    }


    public void dismiss() {
        pvOptions.dismiss();
    }

    public boolean isShowing() {
        return pvOptions.isShowing();
    }

    /**
     * Returns the underlying picker so callers can change settings this class does not wrap.
     */
    public OptionsPickerView getPvOptions() {
        return pvOptions;
    }
}
