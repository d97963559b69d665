/*
 * Holds the server's my-page reply: user identity, point and coupon figures, and a list of order
 * statuses. Every value, numbers included, is kept as a String, so callers must parse counts and
 * points themselves.
 */
package com.dortelor.Data.MyData.MyPageData;

import java.util.List;

public class MyPageViewData {
    /**
     * Outcome flag as sent by the server. MyPageRepository does not inspect it.
     */
    private String success;

    private String user_idx;
    private String user_nik;
    private String user_profile;
    private String myPoint;
    private String couponCount;
    /**
     * Null until set or filled from a reply. A new instance has every field null.
     */
    private List<MyPageViewDataList> myOrderStatus;


    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getUser_idx() {
        return user_idx;
    }

    public void setUser_idx(String user_idx) {
        this.user_idx = user_idx;
    }

    public String getUser_nik() {
        return user_nik;
    }

    public void setUser_nik(String user_nik) {
        this.user_nik = user_nik;
    }

    public String getUser_profile() {
        return user_profile;
    }

    public void setUser_profile(String user_profile) {
        this.user_profile = user_profile;
    }

    public String getMyPoint() {
        return myPoint;
    }

    public void setMyPoint(String myPoint) {
        this.myPoint = myPoint;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public List<MyPageViewDataList> getMyOrderStatus() {
        return myOrderStatus;
    }

    public void setMyOrderStatus(List<MyPageViewDataList> myOrderStatus) {
        this.myOrderStatus = myOrderStatus;
    }


    /**
     * Non-static inner class, so each instance is bound to an enclosing MyPageViewData, and
     * creating one from outside needs outer.new MyPageViewDataList().
     */
    public class MyPageViewDataList {

        private String item_status;

        public String getItem_status() {
            return item_status;
        }

        public void setItem_status(String item_status) {
            this.item_status = item_status;
        }
    }
}
