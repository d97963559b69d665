/*
 * Renders expired coupons in a RecyclerView and also serves as the adapter model and view that the
 * presenter drives. The presenter hands over a list through refreshCouponData, then calls
 * notifyAdapter to redraw. onBindViewHolder fills each row from that list: it grays the background
 * and currency images, formats the value by coupon type, loads images with Glide and shows the
 * purchase condition by limit type.
 */
package com.dortelor.My.Coupon;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.common.base.Preconditions;
import com.dortelor.Data.MyData.CouponData.CouponInfoData;
import com.dortelor.R;

import java.text.DecimalFormat;
import java.util.List;

public class CouponListInvalidAdapter extends RecyclerView.Adapter<CouponViewHolder> implements ICpListAdapterContract.View, ICpListAdapterContract.Model{

    private List<CouponInfoData> invalidCouponDataList;

    /**
     * Groups thousands with commas, so 15000 becomes 15,000.
     */
    private DecimalFormat df = new DecimalFormat("#,###");

    private Context context;

    public CouponListInvalidAdapter(Context mContext) {
        context = mContext;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_coupon, viewGroup, false);

        // The font is loaded from assets for every new holder rather than once per adapter.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/abrilfatface-regular.ttf");

        CouponViewHolder holder = new CouponViewHolder(view);
        holder.tv_coupon_price.setTypeface(typeface);

        return holder;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        setInvalidCouponData(holder, position);
    }

    @Override
    public int getItemCount() {
        // Before the first refresh the list is null and the adapter reports 0 rows.
        return invalidCouponDataList != null ? invalidCouponDataList.size() : 0;
    }

    @Override
    public void refreshCouponData(List<CouponInfoData> couponInfoData) {
        // Keeps the given list itself, not a copy, and a null list throws. Rows change on screen
        // only after notifyAdapter.
        invalidCouponDataList = Preconditions.checkNotNull(couponInfoData);
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    private void setInvalidCouponData(CouponViewHolder holder, int position) {
        setGrayScale(holder.iv_img_bg);
        setGrayScale(holder.iv_img_won);
        //cp_type, 0 원, 1 퍼센트
        if(invalidCouponDataList.get(position).getCp_type().equals("0")) { //원
            holder.tv_coupon_name.setTextColor(context.getResources().getColor(R.color.black_87));
            holder.iv_img_won.setVisibility(View.VISIBLE);
            holder.tv_coupon_price.setTextColor(context.getResources().getColor(R.color.black_87));
            holder.tv_coupon_period.setTextColor(context.getResources().getColor(R.color.black_87));
            holder.tv_coupon_term.setTextColor(context.getResources().getColor(R.color.black_87));
            holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.black_87));

            holder.tv_coupon_price.setText(df.format(Integer.parseInt(invalidCouponDataList.get(position).getCp_value())));
        } else { //퍼센트, cp_type = 1
            holder.tv_coupon_name.setTextColor(context.getResources().getColor(R.color.white_00));
            holder.iv_img_won.setVisibility(View.GONE);
            holder.tv_coupon_price.setTextColor(context.getResources().getColor(R.color.white_00));
            holder.tv_coupon_period.setTextColor(context.getResources().getColor(R.color.white_00));
            holder.tv_coupon_term.setTextColor(context.getResources().getColor(R.color.white_00));
            holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.white_00));

            // Any other type is shown as a percentage, so "10" becomes 10%, with the currency
            // image hidden.
            holder.tv_coupon_price.setText(invalidCouponDataList.get(position).getCp_value() + "%");
        }

        // The bare coupon image path, or that path ending in null, means there is no image, so the
        // default beige background is loaded instead.
        if(invalidCouponDataList.get(position).getCp_img().equals("http://img.shop.example/coupon/null") ||
                invalidCouponDataList.get(position).getCp_img().equals("http://img.shop.example/coupon/")) {
            Glide.with(context).load(R.drawable.img_coupon_bg_beige).into(holder.iv_img_bg);
        } else {
            Glide.with(context).load(invalidCouponDataList.get(position).getCp_img()).into(holder.iv_img_bg);
        }

        // The expiry stamp is hidden for those same two values; otherwise it is loaded and shown.
        if(invalidCouponDataList.get(position).getCp_expire_img().equals("http://img.shop.example/coupon/null") ||
                invalidCouponDataList.get(position).getCp_expire_img().equals("http://img.shop.example/coupon/")) {
            holder.iv_img_expire.setVisibility(View.GONE);
        } else {
            holder.iv_img_expire.setVisibility(View.VISIBLE);
            Glide.with(context).load(invalidCouponDataList.get(position).getCp_expire_img()).into(holder.iv_img_expire);
        }

        holder.tv_coupon_name.setText(invalidCouponDataList.get(position).getCp_name());
        holder.tv_coupon_period.setText(invalidCouponDataList.get(position).getCp_start_date() + "~"
                + invalidCouponDataList.get(position).getCp_end_date());

        //cp_limit_type, 0:제한없음, 1:최소구매금액
        if(invalidCouponDataList.get(position).getCp_limit_type().equals("0")) {
            holder.view_line.setVisibility(View.GONE);
            holder.tv_coupon_term.setVisibility(View.GONE);
        } else if(invalidCouponDataList.get(position).getCp_limit_type().equals("1")) {
            holder.view_line.setVisibility(View.VISIBLE);
            holder.tv_coupon_term.setVisibility(View.VISIBLE);

            holder.tv_coupon_term.setText(invalidCouponDataList.get(position).getCp_limit_value() + "원 이상 구매시");
        }
    }

    /**
     * Zero saturation turns the image gray; it is reapplied on every bind.
     */
    public void setGrayScale(ImageView view){
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);

        view.setColorFilter(cf);
    }

}
