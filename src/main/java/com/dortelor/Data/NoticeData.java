/*
 * Holds one notification entry: the other user's idx, id, nickname and profile image, a
 * notice_type code, a date string and a notice_index. Values are set only in the constructor and
 * read through getters. The fields are package-private, so classes in com.dortelor.Data can still
 * reach them directly.
 */
package com.dortelor.Data;

public class NoticeData {

    int other_user_idx;
    String other_user_id;
    String other_user_nik;
    String user_profile;
    int notice_type;
    String newsDate;
    int notice_index;

    public NoticeData(int other_user_idx, String other_user_id, String other_user_nik, String user_profile, int notice_type, String newsDate, int notice_index) {
        this.other_user_idx = other_user_idx;
        this.other_user_id = other_user_id;
        this.other_user_nik = other_user_nik;
        this.user_profile = user_profile;
        this.notice_type = notice_type;
        this.newsDate = newsDate;
        this.notice_index = notice_index;
    }

    public int getNotice_index() {
        return notice_index;
    }

    public String getOther_user_id() {
        return other_user_id;
    }

    public String getOther_user_nik() {
        return other_user_nik;
    }

    public String getUser_profile() {
        return user_profile;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public int getOther_user_idx() {
        return other_user_idx;
    }

    public int getNotice_type() {
        return notice_type;
    }
}
