/*
 * Holds one today_codi entry with its owner's user_idx and id, the codi_idx and a comment.
 * user_idx is a string while codi_idx is an int, and all fields are private with getters only.
 */
package com.dortelor.Data;

public class TodayCodyData {

    private String today_codi;
    private String user_idx;
    private int codi_idx;
    private String comment;
    private String codi_user_id;

    public TodayCodyData(String today_codi, String user_idx, int codi_idx, String comment, String codi_user_id) {
        this.today_codi = today_codi;
        this.user_idx = user_idx;
        this.codi_idx = codi_idx;
        this.comment = comment;
        this.codi_user_id = codi_user_id;
    }

    public String getCodi_user_id() {
        return codi_user_id;
    }

    public String getComment() {
        return comment;
    }

    public String getToday_codi() {
        return today_codi;
    }

    public String getUser_idx() {
        return user_idx;
    }

    public int getCodi_idx() {
        return codi_idx;
    }
}
