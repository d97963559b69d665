/*
 * Holds one coupon as plain strings that CouponRepository fills field by field from JSON and
 * callers read back through the getters. Nothing is checked or converted here, so a field whose
 * key was absent in the reply stays null.
 */
package com.dortelor.Data.MyData.CouponData;

public class CouponInfoData {
    /**
     * Set to a full image address: the server's file name with a fixed image path in front, not
     * the bare name.
     */
    private String cp_img;
    /**
     * Filled from CP_COMMING_EXPIRE_IMG for usable coupons and from CP_REASON_EXPIRED_IMG for used
     * ones, with the same path prefix as cp_img.
     */
    private String cp_expire_img;
    private String ci_idx;
    private String cp_name;
    private String cp_img_url;
    private String cp_type;
    /**
     * Kept as the raw CI_USE_YN string; nothing turns it into a boolean.
     */
    private String ci_use_yn;
    /**
     * Numeric-looking values such as this and cp_limit_value stay strings, so callers must parse
     * them and handle a null or non-numeric value.
     */
    private String cp_value;
    private String cp_start_date;   // 쿠폰 시작 날짜
    /**
     * Dates are kept in whatever text form the server sends; no parsing or range check happens
     * here.
     */
    private String cp_end_date;
    private String cp_limit_type;
    private String cp_limit_value;

    public String getCp_img() {
        return cp_img;
    }

    public void setCp_img(String cp_img) {
        this.cp_img = cp_img;
    }

    public String getCp_expire_img() {
        return cp_expire_img;
    }

    public void setCp_expire_img(String cp_expire_img) {
        this.cp_expire_img = cp_expire_img;
    }

    public String getCi_idx() {
        return ci_idx;
    }

    public void setCi_idx(String ci_idx) {
        this.ci_idx = ci_idx;
    }

    public String getCp_name() {
        return cp_name;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }

    public String getCp_img_url() {
        return cp_img_url;
    }

    public void setCp_img_url(String cp_img_url) {
        this.cp_img_url = cp_img_url;
    }

    public String getCp_type() {
        return cp_type;
    }

    public void setCp_type(String cp_type) {
        this.cp_type = cp_type;
    }

    public String getCi_use_yn() {
        return ci_use_yn;
    }

    public void setCi_use_yn(String ci_use_yn) {
        this.ci_use_yn = ci_use_yn;
    }

    public String getCp_value() {
        return cp_value;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }

    public String getCp_start_date() {
        return cp_start_date;
    }

    public void setCp_start_date(String cp_start_date) {
        this.cp_start_date = cp_start_date;
    }

    public String getCp_end_date() {
        return cp_end_date;
    }

    public void setCp_end_date(String cp_end_date) {
        this.cp_end_date = cp_end_date;
    }

    public String getCp_limit_type() {
        return cp_limit_type;
    }

    public void setCp_limit_type(String cp_limit_type) {
        this.cp_limit_type = cp_limit_type;
    }

    public String getCp_limit_value() {
        return cp_limit_value;
    }

    public void setCp_limit_value(String cp_limit_value) {
        this.cp_limit_value = cp_limit_value;
    }
}
