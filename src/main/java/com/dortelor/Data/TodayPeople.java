/*
 * Holds one ranking entry: a title, the user's nickname and id, and the numeric user_idx. Values
 * are set only through the constructor and read through getters.
 */
package com.dortelor.Data;

public class TodayPeople {
    String rankingTitle;
    String user_nik;
    String user_id;
    int user_idx;

    public TodayPeople(String rankingTitle, String user_nik, String user_id, int user_idx) {
        this.rankingTitle = rankingTitle;
        this.user_nik = user_nik;
        this.user_id = user_id;
        this.user_idx = user_idx;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nik() {
        return user_nik;
    }

    public String getRankingTitle() {
        return rankingTitle;
    }

    public int getUser_idx() {
        return user_idx;
    }
}
