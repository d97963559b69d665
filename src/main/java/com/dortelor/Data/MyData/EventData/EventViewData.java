package com.dortelor.Data.MyData.EventData;

import java.util.List;

/**
 * Body of POST /banner/eventList.
 */
public class EventViewData {

    private List<EventDataList> event;

    public List<EventDataList> getEvent() {
        return event;
    }

    /**
     * One event banner: its picture (path under PATH_S3), its page and title, its date.
     */
    public static class EventDataList {
        private String event_title;
        private String event_url;
        private String event_image;
        private String event_date;

        public String getEvent_title() {
            return event_title;
        }

        public String getEvent_url() {
            return event_url;
        }

        public String getEvent_image() {
            return event_image;
        }

        public String getEvent_date() {
            return event_date;
        }
    }
}
