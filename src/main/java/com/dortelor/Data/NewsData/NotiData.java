/*
 * Response body of the notice-list request. NewsRepository.getNotiData passes getNews_List
 * straight to the callback and does not check the other field.
 */
package com.dortelor.Data.NewsData;

import java.util.List;

/***
 * 알림 데이터
 */

public class NotiData {

    /**
     * Status value sent by the server. getNotiData checks only the HTTP status, not this field.
     */
    private int success;
    /**
     * The callback receives exactly this reference, so it may be null or empty, and the receiver
     * must handle both.
     */
    private List<NotiList> news_List;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<NotiList> getNews_List() {
        return news_List;
    }

    public void setNews_List(List<NotiList> news_List) {
        this.news_List = news_List;
    }

    /**
     * One notice, describing the other user and the notice itself. As a non-static inner class,
     * each instance belongs to an enclosing NotiData.
     */
    public class NotiList{
        private int other_user_idx;
        private String other_user_id;
        private String other_user_nik;
        private String other_user_profile;
        /**
         * Kept as the raw int the server sends. Nothing here maps it to a meaning.
         */
        private int notice_type;
        private int notice_index;
        /**
         * Kept as the server's text, without parsing.
         */
        private String newsDate;

        public int getOther_user_idx() {
            return other_user_idx;
        }

        public void setOther_user_idx(int other_user_idx) {
            this.other_user_idx = other_user_idx;
        }

        public String getOther_user_id() {
            return other_user_id;
        }

        public void setOther_user_id(String other_user_id) {
            this.other_user_id = other_user_id;
        }

        public String getOther_user_nik() {
            return other_user_nik;
        }

        public void setOther_user_nik(String other_user_nik) {
            this.other_user_nik = other_user_nik;
        }

        public String getOther_user_profile() {
            return other_user_profile;
        }

        public void setOther_user_profile(String other_user_profile) {
            this.other_user_profile = other_user_profile;
        }

        public int getNotice_type() {
            return notice_type;
        }

        public void setNotice_type(int notice_type) {
            this.notice_type = notice_type;
        }

        public int getNotice_index() {
            return notice_index;
        }

        public void setNotice_index(int notice_index) {
            this.notice_index = notice_index;
        }

        public String getNewsDate() {
            return newsDate;
        }

        public void setNewsDate(String newsDate) {
            this.newsDate = newsDate;
        }
    }

}
