/*
 * Gson data holder for the notice list: each row holds a notice's title, the page it links to and
 * its date.
 */
package com.dortelor.Data.MyData.NoticeData;

import java.util.List;

/**
 * Body of POST /banner/notice.
 */
public class NoticeViewData {

    /**
     * The field name is the answer's key; renaming it leaves the list null.
     */
    private List<NoticeDataList> noticeList;

    public List<NoticeDataList> getNoticeList() {
        return noticeList;
    }

    /**
     * One notice; banner_date is "yyyy-MM-dd".
     */
    public static class NoticeDataList {
        private String banner_title;
        private String banner_url;
        private String banner_date;

        public String getBanner_title() {
            return banner_title;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getBanner_date() {
            return banner_date;
        }
    }
}
