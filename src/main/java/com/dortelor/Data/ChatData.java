/*
 * Holds one chat row's time and date strings, a second pair in the _ori fields, a profile string
 * and num_type_who. Every field except str_date_ori has a setter, so a row can be updated in place
 * after construction.
 */
package com.dortelor.Data;

public class ChatData {

    String str_time;
    String str_profile;
    /**
     * An int passed through unchanged; the code that builds the row decides what its values mean.
     */
    int num_type_who;
    String str_date;
    String str_time_ori;
    String str_date_ori;

    public ChatData(String str_time, String str_profile, int num_type_who, String str_date, String str_time_ori, String str_date_ori) {
        this.str_time = str_time;
        this.str_profile = str_profile;
        this.num_type_who = num_type_who;
        this.str_date = str_date;
        this.str_time_ori = str_time_ori;
        this.str_date_ori = str_date_ori;
    }

    /**
     * Read-only: there is no setter here, unlike str_time_ori.
     */
    public String getStr_date_ori() {
        return str_date_ori;
    }

    public String getStr_time_ori() {
        return str_time_ori;
    }

    public void setStr_time_ori(String str_time_ori) {
        this.str_time_ori = str_time_ori;
    }

    public String getStr_date() {
        return str_date;
    }

    public void setStr_date(String str_date) {
        this.str_date = str_date;
    }

    public String getStr_time() {
        return str_time;
    }

    public void setStr_time(String str_time) {
        this.str_time = str_time;
    }

    public String getStr_profile() {
        return str_profile;
    }

    public void setStr_profile(String str_profile) {
        this.str_profile = str_profile;
    }

    public int getNum_type_who() {
        return num_type_who;
    }

    public void setNum_type_who(int num_type_who) {
        this.num_type_who = num_type_who;
    }
}
