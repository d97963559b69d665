/*
 * Coordinates one coupon screen: the view and the list adapter are attached through setters, the
 * repository loads the data, and the results return through callbacks to the view and then to the
 * adapter. start(type) loads valid coupons for type 0 and invalid coupons otherwise, using
 * user_idx and, for invalid coupons, invalid_page_cnt. So setParams, setInvalidPageCnt, setView
 * and both adapter setters must have run before start is called or before its callback fires.
 */
package com.dortelor.My.Coupon;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.dortelor.Data.MyData.CouponData.CouponInfoData;
import com.dortelor.Data.MyData.CouponData.CouponRepository;
import com.dortelor.Data.MyData.CouponData.ICouponDataSource;

import java.util.ArrayList;

public class CouponPresenter implements ICouponContract.Presenter {

    private CouponRepository mCouponRepository;
    private ICouponContract.view mCouponView;
    private String user_idx;
    /**
     * Passed only to the invalid-coupon load; the valid-coupon load does not use it.
     */
    private int invalid_page_cnt;

    // Model with Adapter Presenter Contract
    private ICpListAdapterContract.Model mCpListAdapterModel;
    private ICpListAdapterContract.View mCpListAdapterView;

    public CouponPresenter(@NonNull CouponRepository couponRepository) {
        mCouponRepository = Preconditions.checkNotNull(couponRepository, "couponRepository cannot be null");
    }

    @Override
    public void start(int type) {
        initPage(type);
    }

    @Override
    public void setParams(String idx) {
        user_idx = idx;
    }

    @Override
    public void setInvalidPageCnt(int cnt) {
        invalid_page_cnt = cnt;
    }

    @Override
    public void registerCoupon(String coupon_num, String user_idx) {
        // The repository answers through this callback, which passes the success flag, message and
        // coupon name straight to the view.
        mCouponRepository.registerCoupon(coupon_num, user_idx, new ICouponDataSource.RegisterCouponCallback() {
            @Override
            public void onRegisterCoupon(int success, String msg, String coupon_name) {
                mCouponView.showRegisterCoupon(success, msg, coupon_name);
            }
        });
    }

    @Override
    public void setView(ICouponContract.view view) {
        mCouponView = Preconditions.checkNotNull(view, "couponView cannot be null");
        // Gives the view a back-reference so it can call this presenter; the pager relies on this
        // to connect each new fragment.
        mCouponView.setPresenter(this);
    }

    @Override
    public int getCouponCnt(int type) {
        return mCouponRepository.getCouponCount(type);
    }

    @Override
    public int getPageCnt(int type) {
        return mCouponRepository.getPageCount();
    }

    @Override
    public void clearValidCpData() {
        mCouponRepository.refreshValidCpData();
    }

    @Override
    public void clearInvalidCpData() {
        mCouponRepository.refreshInvalidCpData();
    }

    @Override
    public void setCouponAdapterModel(ICpListAdapterContract.Model adapterModel) {
        mCpListAdapterModel = adapterModel;
    }

    @Override
    public void setCouponAdapterView(ICpListAdapterContract.View adapterView) {
        mCpListAdapterView = adapterView;
    }

    private void initPage(int type) {
        if (type == 0) {
            mCouponRepository.loadValidCouponList(user_idx, new ICouponDataSource.LoadCouponCallback() {
                @Override
                public void onCouponLoaded( ArrayList<CouponInfoData> couponViewData) {
                    mCouponView.showValidCouponList(couponViewData);
                    // The view is updated first, then the adapter receives the same list and is
                    // asked to redraw. refreshCouponData throws on a null list, so a null result
                    // stops before notifyAdapter runs.
                    mCpListAdapterModel.refreshCouponData(couponViewData);
                    mCpListAdapterView.notifyAdapter();
                }
            });

        } else {
            // Every type other than 0 takes this branch, so both 1 and any other value load
            // invalid coupons.
            mCouponRepository.loadInvalidCouponList(user_idx, invalid_page_cnt,
                    new ICouponDataSource.LoadCouponCallback() {
                        @Override
                        public void onCouponLoaded(ArrayList<CouponInfoData> couponViewData) {
                            mCouponView.showInvalidCouponList(couponViewData);
                            mCpListAdapterModel.refreshCouponData(couponViewData);
                            mCpListAdapterView.notifyAdapter();
                        }
                    });
        }
    }
}
