/*
 * Contract for coupon data: loading and registering reply later through the two callbacks, while
 * counts, the page number and clearing work at once on data already held.
 */
package com.dortelor.Data.MyData.CouponData;

import java.util.ArrayList;

public interface ICouponDataSource {

    public interface LoadCouponCallback {
        void onCouponLoaded(ArrayList<CouponInfoData> coupon_list);
    }

    public interface RegisterCouponCallback {
        void onRegisterCoupon(int success, String msg, String coupon_name);
    }

    void loadValidCouponList(String user_idx, LoadCouponCallback callback);

    /**
     * page_cnt 0 starts the used list over; higher pages add to it.
     */
    void loadInvalidCouponList(String user_idx, int page_cnt, LoadCouponCallback callback);

    void registerCoupon(String coupon_num, String user_idx, RegisterCouponCallback callback);

    int getCouponCount(int type); // 0:valid, other:invalid

    int getPageCount();

    void refreshValidCpData();

    void refreshInvalidCpData();
}
