/*
 * Splits the list adapter into a data side that takes a new list and a view side that redraws; the
 * presenter calls them in that order.
 */
package com.dortelor.My.Coupon;

import com.dortelor.Data.MyData.CouponData.CouponInfoData;

import java.util.List;

public interface ICpListAdapterContract {

    interface Model {
        void refreshCouponData(List<CouponInfoData> couponInfoData);
    }


    interface View {
        void notifyAdapter();
    }
}
