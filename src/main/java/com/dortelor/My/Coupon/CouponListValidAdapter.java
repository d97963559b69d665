/*
 * Shows coupons in a RecyclerView. The presenter passes a list through refreshCouponData and then
 * calls notifyAdapter, after which RecyclerView asks getItemCount and binds each row through
 * onBindViewHolder into setValidCouponData. The list field is shared by these paths and stays null
 * until the first refresh, so getItemCount reports zero until then. Each row is styled by coupon
 * type, given images loaded with Glide, and filled with a name, a period and an optional limit
 * term.
 */
package com.dortelor.My.Coupon;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.common.base.Preconditions;
import com.dortelor.Data.MyData.CouponData.CouponInfoData;
import com.dortelor.R;

import java.text.DecimalFormat;
import java.util.List;

public class CouponListValidAdapter extends RecyclerView.Adapter<CouponViewHolder>
        implements ICpListAdapterContract.View, ICpListAdapterContract.Model{

    /**
     * Used for asset lookups, resource colours and Glide requests for as long as the adapter
     * lives.
     */
    private Context context;
    private List<CouponInfoData> validCouponDataList;
    /**
     * Groups thousands with commas, e.g. 15000 formats as 15,000; both the price text and the
     * limit text use it.
     */
    private DecimalFormat df = new DecimalFormat("#,###");

    public CouponListValidAdapter(Context mContext) {
        this.context = mContext;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.view_coupon, viewGroup, false);
        // The font is read from assets each time a holder is created and is applied only to the
        // price text; recycled holders keep it, so binding does not reload it.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/abrilfatface-regular.ttf");
        CouponViewHolder holder = new CouponViewHolder(view);
        holder.tv_coupon_price.setTypeface(face);
        return holder;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        setValidCouponData(holder, position);
    }

    @Override
    public int getItemCount() {
        // Covers the time before the first refreshCouponData, while the list is still null.
        return (validCouponDataList != null ? validCouponDataList.size() : 0);
    }

    @Override
    public void refreshCouponData(List<CouponInfoData> couponInfoData) {
        // Replaces the list reference outright, and checkNotNull throws NullPointerException on
        // null, so once set the list never becomes null again. Rows do not change until
        // notifyAdapter is called.
        validCouponDataList = Preconditions.checkNotNull(couponInfoData);
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    private void setValidCouponData(CouponViewHolder holder, int position) {
        // Type "0" gets the coloured style, the won icon and a comma-formatted amount, e.g. "5000"
        // becomes "5,000", and a non-integer value makes parseInt throw NumberFormatException. Any
        // other type gets the white style and a percent, e.g. "10" becomes "10%". Both branches
        // set every colour and visibility because a recycled holder still carries the previous
        // row's style.
        if (validCouponDataList.get(position).getCp_type().equals("0")) {
            holder.tv_coupon_name.setTextColor(context.getResources().getColor(R.color.orangepink));
            holder.iv_img_won.setVisibility(View.VISIBLE);
            holder.tv_coupon_price.setTextColor(context.getResources().getColor(R.color.orangepink));
            holder.tv_coupon_period.setTextColor(context.getResources().getColor(R.color.black_87));
            holder.tv_coupon_term.setTextColor(context.getResources().getColor(R.color.black_87));
            holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.black_87));
            holder.tv_coupon_price.setText(df.format(Integer.parseInt(validCouponDataList.get(position).getCp_value())));
        } else {
            holder.tv_coupon_name.setTextColor(context.getResources().getColor(R.color.white_00));
            holder.iv_img_won.setVisibility(View.GONE);
            holder.tv_coupon_price.setTextColor(context.getResources().getColor(R.color.white_00));
            holder.tv_coupon_period.setTextColor(context.getResources().getColor(R.color.white_00));
            holder.tv_coupon_term.setTextColor(context.getResources().getColor(R.color.white_00));
            holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.white_00));
            holder.tv_coupon_price.setText(validCouponDataList.get(position).getCp_value() + "%");
        }

        // When the background URL equals either of the two fixed strings, a bundled beige drawable
        // is loaded instead of the URL.
        if (validCouponDataList.get(position).getCp_img().equals("http://img.shop.example/coupon/null") || validCouponDataList.get(position).getCp_img().equals("http://img.shop.example/coupon/"))
            Glide.with(context).load(R.drawable.img_coupon_bg_beige).into(holder.iv_img_bg);
        else Glide.with(context).load(validCouponDataList.get(position).getCp_img()).into(holder.iv_img_bg);

        // The expiry overlay uses the same two-string test: a match hides the overlay, and
        // anything else shows it and loads the image into it.
        if (validCouponDataList.get(position).getCp_expire_img().equals("http://img.shop.example/coupon/null") || validCouponDataList.get(position).getCp_expire_img().equals("http://img.shop.example/coupon/")) {
            holder.iv_img_expire.setVisibility(View.GONE);
        } else {
            holder.iv_img_expire.setVisibility(View.VISIBLE);
            Glide.with(context).load(validCouponDataList.get(position).getCp_expire_img()).into(holder.iv_img_expire);
        }

        holder.tv_coupon_name.setText(validCouponDataList.get(position).getCp_name());
        // Start and end dates are joined with a tilde exactly as the data gives them, with no
        // reformatting.
        holder.tv_coupon_period.setText(validCouponDataList.get(position).getCp_start_date()
                + "~" + validCouponDataList.get(position).getCp_end_date());
        // Limit type "0" hides the divider and the term text. Type "1" shows both and writes the
        // limit value comma-formatted followed by a fixed suffix, e.g. "30000" becomes "30,000"
        // plus the suffix.
        if (validCouponDataList.get(position).getCp_limit_type().equals("0")) {
            holder.view_line.setVisibility(View.GONE);
            holder.tv_coupon_term.setVisibility(View.GONE);
        } else if (validCouponDataList.get(position).getCp_limit_type().equals("1")) {
            holder.view_line.setVisibility(View.VISIBLE);
            holder.tv_coupon_term.setVisibility(View.VISIBLE);
            holder.tv_coupon_term.setText(df.format(Integer.parseInt(validCouponDataList.get(position).getCp_limit_value())) + "원 이상 구매시");
        }
    }

}
