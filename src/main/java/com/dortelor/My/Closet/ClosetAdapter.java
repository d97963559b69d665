/*
 * Holds the closet rows for the RecyclerView and draws each one from array_closetData. The
 * presenter replaces that list through refreshData or shrinks it through removeItem, then calls
 * notifyAdapter. Each row shows the name, brand and thumbnail, and tapping the image reports the
 * item id. setUserInfo decides whether a row offers a delete icon, a pick-check icon or neither,
 * and all clicks go back through the IClosetClickListener supplied by the activity.
 */
package com.dortelor.My.Closet;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.MyData.ClosetData.ClosetViewData;
import com.dortelor.R;

import java.util.List;

/**
 * 옷장에 들어갈 리사이클러뷰용 어댑터
 */
public class ClosetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IClosetAdapterContract.View, IClosetAdapterContract.Model {
    /**
     * Null until the first refreshData; while it is null, getItemCount returns 0, so no rows are
     * bound.
     */
    private List<ClosetViewData.ClosetDataList> array_closetData;
    private Context context;
    private IClosetClickListener closetClickListener;
    private String user_id;
    private String another_id;
    /**
     * 0 for the my-page closet. It is set by setUserInfo, which must run before rows are bound
     * because onBindViewHolder reads these fields.
     */
    private int from_where;

    public ClosetAdapter(IClosetClickListener closetClickListener,Context context) {
        this.closetClickListener = closetClickListener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_closet, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((Holder)holder).tv_item_name.setText(array_closetData.get(position).getItem_name());
        ((Holder)holder).tv_item_brand.setText(array_closetData.get(position).getItem_brand());

        // The thumbnail URL is PATH_S3 followed by the item's stored path;
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk.
        Glide.with(context).load(DortelorApplication.PATH_S3+array_closetData.get(position).getItem_thumbnail())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((Holder)holder).iv_item);

        ((Holder)holder).iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closetClickListener.clickItem(array_closetData.get(position).getItem_idx());
            }
        });

        // 현재 두가지의 경우가 존재함
        // 1. 마이페이지에서의 옷장
        // 2. 다른 유저의 프로필 사진을 클릭했을 때 보여지는 옷장이다.
        // 1번인 경우에는 일단 모든 아이템이 다 보여야하고 아이템 삭제 기능이 포함되어야 한다.
        // 2번인 경우에는 상대방과 채팅을 할 경우에 자체적으로 옷장이 나타나고 거기서의 아이템을 추가적으로 할 경우에만 이루어진다.

        if(from_where ==0){           // 마이페이지에서 불려진 경우
            // Delete is offered only when the user is viewing their own closet; a null another_id
            // just compares unequal.
            if(user_id.equals(another_id)){
                ((Holder)holder).iv_x.setVisibility(View.VISIBLE);
                ((Holder)holder).iv_check.setVisibility(View.GONE);

                ((Holder)holder).iv_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String item_idx = array_closetData.get(position).getItem_idx();
                        // Passes the position as well, so the presenter can remove the row locally
                        // when the repository's delete callback fires.
                        closetClickListener.clickDelete(item_idx, position);
                    }
                });
            }else{
                ((Holder)holder).iv_x.setVisibility(View.GONE);
                ((Holder)holder).iv_check.setVisibility(View.GONE);
            }
        }else{
            ((Holder)holder).iv_x.setVisibility(View.GONE);
            ((Holder)holder).iv_check.setVisibility(View.VISIBLE);
            ((Holder)holder).iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking sends only the item id; the activity adds the user and chat details
                    // to its result.
                    closetClickListener.clickCheck(array_closetData.get(position).getItem_idx());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return array_closetData != null ? array_closetData.size():0 ;
    }

    public class Holder extends RecyclerView.ViewHolder {
        @Nullable @BindView(R.id.txt_item_name) public TextView tv_item_name;
        @Nullable @BindView(R.id.txt_item_maker) public TextView tv_item_brand;
        @Nullable @BindView(R.id.img_item) public ImageView iv_item;
        @Nullable @BindView(R.id.img_x) public ImageView iv_x;
        @Nullable @BindView(R.id.img_check) public ImageView iv_check;

        /**
         * Binding in the constructor fills the optional fields once per inflated row, so recycled
         * holders keep their views.
         */
        public Holder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    public void refreshData(List<ClosetViewData.ClosetDataList> closetDataLists) {
        // Stores the list reference as given, and removeItem later edits this same list.
        this.array_closetData = closetDataLists;
    }

    @Override
    public void removeItem(int position) {
        // Only edits the data; the presenter calls notifyAdapter afterwards to redraw.
        array_closetData.remove(position);
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public void setUserInfo(String user_id, String another_id, int from_where) {
        this.user_id = user_id;
        this.another_id = another_id;
        this.from_where = from_where;
    }
}
