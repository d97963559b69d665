package com.dortelor.Data.MyData.EventData;

import java.util.List;

/**
 * Body of POST /banner/eventList.
 */
public class EventViewData {

    private List<EventDataList> event;

    public List<EventDataList> getevent() {
        return event;
    }

    /**
     * One event banner: its picture (path under PATH_S3), its page and title, its date.
     */
    public static class EventDataList {
        private String banner_title;
        private String banner_url;
        private String banner_image;
        private String banner_date;

        public String getBanner_title() {
            return banner_title;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getBanner_image() {
            return banner_image;
        }

        public String getBanner_date() {
            return banner_date;
        }
    }
}
