/*
 * Carries the filters for a Cody list request; CodyRepository reads each getter and adds only the
 * set ones to the query.
 */
package com.dortelor.Data.CodyListData;

public class InputCodyParam {

    /**
     * Always added to the query, even when null.
     */
    private String mUser_idx;
    private String mOther_idx;
    private String mSearch_value;
    private String mType;
    private String mOrder;
    /**
     * -1 means no limit parameter is sent; any value above 0 is sent as limit.
     */
    private int mLimit = -1;
    /**
     * Defaults to 1, so page=1 goes out unless this is set to 0 or less, which leaves it out.
     */
    private int mPage_cnt = 1;
    private String mTerm;

    public String getmUser_idx() {
        return mUser_idx;
    }

    public void setmUser_idx(String mUser_idx) {
        this.mUser_idx = mUser_idx;
    }

    public String getmOther_idx() {
        return mOther_idx;
    }

    public void setmOther_idx(String mOther_idx) {
        this.mOther_idx = mOther_idx;
    }

    public String getmSearch_value() {
        return mSearch_value;
    }

    public void setmSearch_value(String mSearch_value) {
        this.mSearch_value = mSearch_value;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmOrder() {
        return mOrder;
    }

    public void setmOrder(String mOrder) {
        this.mOrder = mOrder;
    }

    public int getmLimit() {
        return mLimit;
    }

    public void setmLimit(int mLimit) {
        this.mLimit = mLimit;
    }

    public int getmPage_cnt() {
        return mPage_cnt;
    }

    public void setmPage_cnt(int mPage_cnt) {
        this.mPage_cnt = mPage_cnt;
    }

    public String getmTerm() {
        return mTerm;
    }

    public void setmTerm(String mTerm) {
        this.mTerm = mTerm;
    }
}
