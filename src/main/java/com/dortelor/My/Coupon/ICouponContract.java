/*
 * Defines the contract between a coupon screen and its presenter: the view shows loaded lists and
 * registration results, and the presenter takes setup calls, start, registration and count
 * queries. CouponPresenter implements the presenter side and calls the view's methods from
 * repository callbacks.
 */
package com.dortelor.My.Coupon;

import com.dortelor.Data.MyData.CouponData.CouponInfoData;
import com.dortelor.IBaseView;

import java.util.List;

public interface ICouponContract {

    interface view extends IBaseView<Presenter> {
        void showValidCouponList(List<CouponInfoData> couponInfoList);
        void showInvalidCouponList(List<CouponInfoData> couponInfoList);
        void showRegisterCoupon(int success, String msg, String couponName);
    }

    interface Presenter {
        /**
         * Type 0 means valid coupons, and CouponPresenter treats any other value as invalid
         * coupons.
         */
        void start(int type);
        void setParams(String idx);
        void setInvalidPageCnt(int cnt);
        void registerCoupon(String coupon_num, String user_idx);
        void setView(ICouponContract.view view);
        int getCouponCnt(int type);
        int getPageCnt(int type);
        void clearValidCpData();
        void clearInvalidCpData();
        void setCouponAdapterModel(ICpListAdapterContract.Model adapterModel);
        void setCouponAdapterView(ICpListAdapterContract.View adapterView);
    }
}
