/*
 * Holds the views of one coupon row, which ButterKnife.bind fills in from the row layout inside
 * the constructor. Every field is marked @Nullable, so an id missing from the layout leaves its
 * field null instead of failing the bind. The adapter reads and writes these package-private
 * fields directly.
 */
package com.dortelor.My.Coupon;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortelor.R;

public class CouponViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    @BindView(R.id.iv_img_bg)
    ImageView iv_img_bg;
    @Nullable
    @BindView(R.id.iv_img_expire)
    ImageView iv_img_expire;
    @Nullable
    @BindView(R.id.iv_img_won)
    ImageView iv_img_won;
    @Nullable
    @BindView(R.id.tv_coupon_name)
    TextView tv_coupon_name;
    @Nullable
    @BindView(R.id.tv_coupon_period)
    TextView tv_coupon_period;
    @Nullable
    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;
    @Nullable
    @BindView(R.id.tv_coupon_term)
    TextView tv_coupon_term;
    @Nullable
    @BindView(R.id.view_line)
    View view_line;

    public CouponViewHolder(View v) {
        super(v);
        // Binding in the constructor means each holder looks up its views once, when it is
        // created, and not on every bind.
        ButterKnife.bind(this, v);
    }
}
