/*
 * Binds a list of CateData items to grid cells. getView inflates view_item_cont_gv only for new
 * rows and caches its child views in a ViewHolder stored as the row tag. It then fills the name,
 * the price, the video and sale badges and the image from the item at that position. It also reads
 * static state on CategoryDetail: when from_where is non-zero it shows a send icon that hands the
 * item's index and two CategoryDetail ids back as the activity result and finishes that activity.
 */
package com.dortelor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.dortelor.Data.CateData;
import com.dortelor.Home.CategoryAll;
import com.dortelor.Home.CategoryDetail;
import com.dortelor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CateAdapter extends BaseAdapter {
    private ArrayList<CateData> array_cate;
    private int view_item_cont_gv;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Groups thousands with commas, so 12500 formats as "12,500", and "원" is appended below.
     */
    DecimalFormat df = new DecimalFormat("#,###");

    public CateAdapter(Context context, int view_item_cont_gv, ArrayList<CateData> array_cate) {
        this.array_cate = array_cate;
        this.context = context;
        this.view_item_cont_gv = view_item_cont_gv;
        this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return array_cate.size();
    }

    @Override
    public Object getItem(int position) {
        return array_cate.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches an item while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is built on each call, but for a recycled row it is replaced by the one
        // stored in the row's tag.
        ViewHolder holder = new ViewHolder();

        View row = convertView;

        // Inflation and findViewById run only for new rows, and recycled rows reuse the tagged
        // holder. Every view property set below must therefore be set in both branches of each
        // condition, or a row keeps the previous item's state.
        if (convertView == null) {
            row = mInflater.inflate(R.layout.view_item_cont_gv, parent, false);

            assert row != null;

            holder.txt_item_name = (TextView) row.findViewById(R.id.txt_item_name);
            holder.txt_price = ((TextView) row.findViewById(R.id.txt_item_price));
            holder.txt_ori_price = ((TextView) row.findViewById(R.id.txt_item_ori_price));
            holder.txt_sale_percent  = ((TextView) row.findViewById(R.id.txt_item_sale_percent));
            holder.img_item = (ImageView) row.findViewById(R.id.img_item);
            holder.img_video = (ImageView) row.findViewById(R.id.img_video);
            holder.img_sale  = (ImageView) row.findViewById(R.id.img_sale);
            holder.img_send = (ImageView) row.findViewById(R.id.img_send);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.txt_item_name.setText(array_cate.get(position).getItem_name());

        // 비디오가 있는지 유무 판단하여 이미지로 본다.
        if (array_cate.get(position).getVideo_exist().equals("Y")) {
            holder.img_video.setVisibility(View.VISIBLE);
        } else {
            holder.img_video.setVisibility(View.GONE);
        }

        // 할인이 있는지 유무 판단
        if (array_cate.get(position).getSale_percentage() != 0) {
            // Any non-zero percentage counts as a sale. Both prices come from the item, and the
            // percentage is only displayed, not used to compute a price.
            holder.img_sale.setVisibility(View.VISIBLE);
            holder.txt_ori_price.setVisibility(View.VISIBLE);
            holder.txt_sale_percent.setVisibility(View.VISIBLE);
            holder.txt_price.setText(df.format(array_cate.get(position).getItem_sale_after()) + "원");
            holder.txt_ori_price.setText(df.format(array_cate.get(position).getItem_price()) + "원");
            // The strike-through flag is OR-ed in and never cleared. Without a sale the
            // original-price view is hidden instead.
            holder.txt_ori_price.setPaintFlags(holder.txt_ori_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txt_sale_percent.setText(array_cate.get(position).getSale_percentage() + "%");
        } else {
            // INVISIBLE keeps the sale badge's space in the layout, while the original price and
            // the percentage collapse with GONE.
            holder.img_sale.setVisibility(View.INVISIBLE);
            holder.txt_ori_price.setVisibility(View.GONE);
            holder.txt_sale_percent.setVisibility(View.GONE);
            // Without a sale the sale-after value is still the price shown, so for such items it
            // must hold the full price.
            holder.txt_price.setText(df.format(array_cate.get(position).getItem_sale_after()) + "원");
        }


        // image load
        Glide.with(FacebookSdk.getApplicationContext())
                .load(array_cate.get(position).getItem_image())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_item);


        // from_where 가 0 이면 아이콘 안보이고, 그 외에는 아이콘 보임
        if(CategoryDetail.from_where == 0) {
            // CategoryDetail.from_where is read on each bind, so a change applies only to rows
            // bound afterwards.
            holder.img_send.setVisibility(View.GONE);
        } else {
            holder.img_send.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind, so the captured position matches the item
            // now shown in the row.
            holder.img_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 선택한 아이템을 결과로 돌려주고 화면 종료
                    Intent intent = new Intent(FacebookSdk.getApplicationContext(), CategoryAll.class);
                    // setResult delivers these extras to whichever activity started
                    // CategoryDetail. The CategoryAll component in the intent does not start
                    // anything.
                    intent.putExtra("item_idx", array_cate.get(position).getItem_idx());
                    intent.putExtra("sending_id", CategoryDetail.user_id);
                    intent.putExtra("chat_your_id", CategoryDetail.your_idx);

                    CategoryDetail.activity.setResult(Activity.RESULT_OK, intent);
                    CategoryDetail.activity.finish();
                }
            });
        }

        return row;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView img_item;
        ImageView img_video;
        ImageView img_sale;
        ImageView img_send;
        TextView txt_item_name;
        TextView txt_price;
        TextView txt_ori_price;
        TextView txt_sale_percent;
    }

}
