/*
 * Renders fashion tip items as grid cards and passes taps to the screen's click listener. It
 * implements both adapter contracts: refreshData swaps in the list and notifyAdapter redraws, and
 * the presenter calls them in that order. Until refreshData runs, the list is null and
 * getItemCount reports 0, so binding never reads a null list. Each bound card shows the new badge,
 * title, date and banner image, and a tap sends the item's URL and title to the listener.
 */
package com.dortelor.My.FashionTip;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.base.Preconditions;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.MyData.FashionTipData.FashionTipViewData;
import com.dortelor.R;

import java.util.List;

public class FashionTipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IFashionTipAdapterContract.Model, IFashionTipAdapterContract.View{

    /**
     * Null until refreshData runs. After that it is the caller's own list reference.
     */
    private List<FashionTipViewData.FashionTipDataList> array_fashionTipData;
    private Context context;
    private IFashionTipClickListener clickListener;

    public FashionTipAdapter(Context context, IFashionTipClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_fashiontip, parent, false);
        RecyclerView.ViewHolder holder= new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only the exact string "1" shows the badge, and any other value such as "0" hides it.
        // Both branches set visibility because recycled holders would otherwise keep the badge
        // state of an earlier item.
        if(array_fashionTipData.get(position).getFashionTip_new().equals("1")){
            ((Holder)holder).img_new.setVisibility(View.VISIBLE);
        }else{
            ((Holder)holder).img_new.setVisibility(View.GONE);
        }
        ((Holder)holder).txt_title.setText(array_fashionTipData.get(position).getBanner_title());
        ((Holder)holder).txt_date.setText(array_fashionTipData.get(position).getBanner_date());

        ((Holder)holder).ll_main.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                clickListener.clickTip(array_fashionTipData.get(position).getBanner_url(),array_fashionTipData.get(position).getBanner_title());
            }
        });

        // The image URL is PATH_S3 followed by the item's banner_image value. SOURCE disk caching
        // keeps the originally downloaded data on disk.
        Glide.with(context)
                .load(DortelorApplication.PATH_S3 + array_fashionTipData.get(position).getBanner_image())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(((Holder)holder).img_banner);

    }

    @Override
    public int getItemCount() {
        return array_fashionTipData != null ? array_fashionTipData.size() : 0;
    }

    @Override
    public void refreshData(List<FashionTipViewData.FashionTipDataList> arrayList) {
        // Guava's checkNotNull throws NullPointerException for null and otherwise returns the same
        // list, so the list is shared, not copied.
        array_fashionTipData = Preconditions.checkNotNull(arrayList);
    }

    @Override
    public void notifyAdapter() {
        // Redraws the whole grid with no per-item change tracking.
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder{
        @Nullable @BindView(R.id.ll_main) public LinearLayout ll_main;
        @Nullable @BindView(R.id.txt_title) public TextView txt_title;
        @Nullable @BindView(R.id.txt_date)public TextView txt_date;
        @Nullable @BindView(R.id.img_banner) public ImageView img_banner;
        @Nullable @BindView(R.id.img_new) public ImageView img_new;
        public Holder(View view) {
            super(view);
            // Fills the annotated view fields from the inflated card view.
            ButterKnife.bind(this, view);
        }
    }
}
