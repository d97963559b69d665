/*
 * Click callbacks for the valid and invalid tabs, back, and a fragment's register action.
 */
package com.dortelor.My.Coupon;

public interface ICouponClickListener {

    void clickValidCoupon();
    void clickInvalidCoupon();
    void clickBack();

    interface IFragmentClickListener {
        void clickRegister();
    }

}
