/*
 * Holds four string values (user id, another id, codi index and type) through a no-argument
 * constructor with getters and setters; each value stays null until its setter is called.
 */
package com.dortelor.Api;

public class PushParam {

    private String user_id;
    private String another_id;
    private String codi_idx;
    private String type;

    public PushParam() {

    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAnother_id() {
        return another_id;
    }

    public void setAnother_id(String another_id) {
        this.another_id = another_id;
    }

    public String getCodi_idx() {
        return codi_idx;
    }

    public void setCodi_idx(String codi_idx) {
        this.codi_idx = codi_idx;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
