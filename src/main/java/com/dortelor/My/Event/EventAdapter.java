/*
 * Row adapter for the event list. The presenter gives it the list through refreshData and then
 * calls notifyAdapter; after that RecyclerView calls getItemCount and onBindViewHolder to draw
 * each banner, title and date. A row tap hands that event's URL and title to the click listener
 * the activity passed in.
 */
package com.dortelor.My.Event;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.MyData.EventData.EventViewData;
import com.dortelor.R;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * One row per event: its banner picture, title and date. Acts as both the Model (data) and the
 * View (redraw) for the presenter.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.Holder> implements IEventAdapterContract.Model, IEventAdapterContract.View {

    /**
     * Null until the first refreshData; the list is held by reference.
     */
    private List<EventViewData.EventDataList> array_event;
    private Context context;
    private IEventClickListener clickListener;

    public EventAdapter(Context context, IEventClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_event, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Captured as final so the tap handler below opens the event this row was last bound to; a
        // recycled holder gets a new handler on its next bind.
        final EventViewData.EventDataList event = array_event.get(position);
        holder.txt_title.setText(event.getEvent_title());
        holder.txt_date.setText(event.getEvent_date());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.clickEvent(event.getEvent_url(), event.getEvent_title());
            }
        });
        // The picture path is joined to PATH_S3; SOURCE makes Glide keep the downloaded file on
        // disk, so scrolling back does not fetch it again.
        Glide.with(context)
                .load(DortelorApplication.PATH_S3 + event.getEvent_image())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_banner);
    }

    @Override
    public int getItemCount() {
        // Zero before the first load, so the list shows empty instead of failing on a null list.
        return array_event != null ? array_event.size() : 0;
    }

    @Override
    public void refreshData(List<EventViewData.EventDataList> arrayList) {
        // A null list throws here instead of later during binding.
        array_event = Preconditions.checkNotNull(arrayList);
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView img_banner;
        TextView txt_title;
        TextView txt_date;

        public Holder(View view) {
            super(view);
            img_banner = (ImageView) view.findViewById(R.id.img_event_banner);
            txt_title = (TextView) view.findViewById(R.id.txt_event_title);
            txt_date = (TextView) view.findViewById(R.id.txt_event_date);
        }
    }
}
