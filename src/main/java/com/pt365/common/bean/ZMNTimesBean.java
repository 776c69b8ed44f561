package com.pt365.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * data of homePage/queryZmnAvailableTimeslots.do: the first bookable time and, per day, a slot
 * string in which character j is '1' when slot j (R.array.times) can be booked. listTime is filled
 * on the phone with the labels of the bookable slots.
 */
public class ZMNTimesBean {

    private String availableAppointmentTime;
    private List<ZmnDataBean> zmnData = new ArrayList<>();

    public String getAvailableAppointmentTime() {
        return availableAppointmentTime;
    }

    public void setAvailableAppointmentTime(String availableAppointmentTime) {
        this.availableAppointmentTime = availableAppointmentTime;
    }

    public List<ZmnDataBean> getZmnData() {
        return zmnData;
    }

    public void setZmnData(List<ZmnDataBean> zmnData) {
        this.zmnData = zmnData;
    }

    public static class ZmnDataBean {

        private String date;
        private String timeslots;
        private List<String> listTime = new ArrayList<>();

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTimeslots() {
            return timeslots;
        }

        public void setTimeslots(String timeslots) {
            this.timeslots = timeslots;
        }

        public List<String> getListTime() {
            return listTime;
        }

        public void setListTime(List<String> listTime) {
            this.listTime = listTime;
        }
    }
}
