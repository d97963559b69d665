/*
 * Hosts a two-page coupon screen where page 0 lists usable coupons and page 1 lists expired ones,
 * each backed by its own presenter over the shared coupon repository. onCreate reads the stored
 * user index, builds both presenters and hands them, with that index, to the pager adapter. Swipes
 * and tab taps both end in init, which recolors the two tabs and moves the pager. onDestroy clears
 * each presenter's cached list.
 */
package com.dortelor.My.Coupon;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortelor.Data.MyData.CouponData.CouponRepository;
import com.dortelor.R;

public class CouponActivity extends AppCompatActivity {

    @BindView(R.id.vp_coupon)
    ViewPager vp_coupon;

    @BindView(R.id.tv_valid_coupon)
    TextView tv_valid_coupon;
    @BindView(R.id.tv_invalid_coupon)
    TextView tv_invalid_coupon;
    @BindView(R.id.view_valid_coupon)
    View view_valid_coupon;
    @BindView(R.id.view_invalid_coupon)
    View view_invalid_coupon;

    /**
     * Page indexes: init and the pager's onPageSelected both rely on 0 being the usable page and 1
     * the expired page.
     */
    private final int TYPE_VALID_COUPON = 0;
    private final int TYPE_INVALID_COUPON = 1;

    private SharedPreferences prefs;
    private String user_idx;

    private CouponPresenter validCouponPresenter;
    private CouponPresenter invalidCouponPresenter;

    private CouponPagerAdapter mSectionPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is dropped here, so the support fragment manager restores no earlier
        // fragments, and the pages come from the adapter built below with the new presenters.
        super.onCreate(null);

        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);

        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
        // Falls back to "0" when no user index has been stored.
        user_idx = prefs.getString("user_idx", "0");

        validCouponPresenter = new CouponPresenter(CouponRepository.getInstance());
        invalidCouponPresenter = new CouponPresenter(CouponRepository.getInstance());

        mSectionPagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), validCouponPresenter, invalidCouponPresenter, user_idx);

        vp_coupon.setAdapter(mSectionPagerAdapter);
        vp_coupon.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes. After a tab tap, init's
                // setCurrentItem lands here and repaints the same tab.
                init(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        init(TYPE_VALID_COUPON);
    }

    ICouponClickListener clickListener = new ICouponClickListener(){

        @Override
        public void clickBack() {
            finish();
        }

        @Override
        public void clickValidCoupon() {
            init(TYPE_VALID_COUPON);
        }

        @Override
        public void clickInvalidCoupon() {
            init(TYPE_INVALID_COUPON);
        }

    };

    @OnClick(R.id.rel_back)
    void btnBack() {
        clickListener.clickBack();
    }

    @OnClick(R.id.tv_valid_coupon)
    void btnValid() {
        clickListener.clickValidCoupon();
    }

    @OnClick(R.id.tv_invalid_coupon)
    void btnInvalid() {
        clickListener.clickInvalidCoupon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each presenter clears only the list it served: the first its usable coupons, the second
        // its expired coupons.
        validCouponPresenter.clearValidCpData();
        invalidCouponPresenter.clearInvalidCpData();
    }

    /**
     * Dims both tabs first and then darkens the chosen one, so exactly one tab is highlighted for
     * 0 or 1. Any other value leaves both dim and the page unchanged.
     */
    private void init(int position) {
        tv_valid_coupon.setTextColor(getResources().getColor(R.color.black_34));
        view_valid_coupon.setBackgroundColor(getResources().getColor(R.color.black_34));
        tv_invalid_coupon.setTextColor(getResources().getColor(R.color.black_34));
        view_invalid_coupon.setBackgroundColor(getResources().getColor(R.color.black_34));
        switch (position) {
            case TYPE_VALID_COUPON:
                tv_valid_coupon.setTextColor(getResources().getColor(R.color.black_00));
                view_valid_coupon.setBackgroundColor(getResources().getColor(R.color.black_00));
                vp_coupon.setCurrentItem(0);
                break;
            case TYPE_INVALID_COUPON:
                tv_invalid_coupon.setTextColor(getResources().getColor(R.color.black_00));
                view_invalid_coupon.setBackgroundColor(getResources().getColor(R.color.black_00));
                vp_coupon.setCurrentItem(1);
                break;
        }
    }



}
