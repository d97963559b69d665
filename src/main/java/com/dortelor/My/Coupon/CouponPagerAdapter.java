/*
 * Supplies the two pages of a coupon pager: position 0 for valid coupons and position 1 for
 * invalid ones. getItem builds a new CouponFragment for the page and connects it to that page's
 * presenter through setView, which also gives the fragment its presenter. The user index and the
 * page type are passed to the fragment as arguments.
 */
package com.dortelor.My.Coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CouponPagerAdapter extends FragmentPagerAdapter {

    /**
     * These values serve both as pager positions and as the "type" argument the fragment receives.
     */
    private final int TYPE_VALID_COUPON = 0;
    private final int TYPE_INVALID_COUPON = 1;

    private String user_idx;
    private CouponPresenter validCouponPresenter, invalidCouponPresenter;

    public CouponPagerAdapter(FragmentManager fm,
                              CouponPresenter valid_presenter,
                              CouponPresenter invalid_presenter,
                              String user_idx) {
        super(fm);
        this.validCouponPresenter = valid_presenter;
        this.invalidCouponPresenter = invalid_presenter;
        this.user_idx = user_idx;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case TYPE_VALID_COUPON:
                fragment = new CouponFragment();
                // The cast requires CouponFragment to implement ICouponContract.view; setView then
                // calls setPresenter back on the fragment.
                validCouponPresenter.setView((ICouponContract.view)fragment);

                Bundle data = new Bundle();
                data.putString("user_idx", user_idx);
                data.putInt("type", TYPE_VALID_COUPON);
                fragment.setArguments(data);
                break;
            case TYPE_INVALID_COUPON:
                fragment = new CouponFragment();
                invalidCouponPresenter.setView((ICouponContract.view)fragment);

                Bundle data2 = new Bundle();
                data2.putString("user_idx", user_idx);
                data2.putInt("type", TYPE_INVALID_COUPON);
                fragment.setArguments(data2);

                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two to match the two cases in getItem, which returns null for any other
        // position.
        return 2;
    }
}
