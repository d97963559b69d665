/*
 * Feeds a RecyclerView with one fixed banner header at position 0, followed by one row per notice.
 * The presenter pushes the list in through refreshData and then asks for a redraw through
 * notifyAdapter. Until then the item count is zero, so nothing reads the unset list. Each row
 * shows a title and date, marks notices under seven days old with a badge, and sends its URL and
 * title to the click listener when tapped.
 */
package com.dortelor.My.Notice;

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

import com.google.common.base.Preconditions;
import com.dortelor.Data.MyData.NoticeData.NoticeViewData;
import com.dortelor.R;

import java.util.Calendar;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements INoticeAdapterContract.View, INoticeAdapterContract.Model {

  private static int TYPE_HEADER = 0;
  private static int TYPE_ITEM = 1;

  private Context context;
  private INoticeClickListener clickListener;
  private List<NoticeViewData.NoticeDataList> arr_noticeData;

  /**
   * Scratch holder for the date parts, overwritten on every row bind.
   */
  private String[] arr_date;

  public NoticeAdapter(Context context, INoticeClickListener clickListener) {
    this.context = context;
    this.clickListener = clickListener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;

    // Any view type other than the header gets a notice row.
    if (viewType == TYPE_HEADER) {
      View headView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.view_banner, parent, false);
      viewHolder = new HeadHolder(headView);
    } else {
      View itemView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notice, parent, false);
      viewHolder = new Holder(itemView);
    }

    return viewHolder;
  }

  @Override public int getItemViewType(int position) {
    // Only position 0 is the header; every other position is a notice row.
    return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
  }

  private boolean isPositionHeader(int position) {
    return position == 0;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof HeadHolder) {
      ((HeadHolder) holder).img_banner.setImageResource(R.drawable.img_notice);
    } else if (holder instanceof Holder) {
      // Positions are shifted by one to make room for the header, so position 3 reads list index
      // 2.
      final int position_item = position - 1;

      ((Holder) holder).ll_main.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          clickListener.clickItem(arr_noticeData.get(position_item).getBanner_url(),
              arr_noticeData.get(position_item).getBanner_title());
        }
      });

      ((Holder) holder).txt_title.setText(arr_noticeData.get(position_item).getBanner_title());
      ((Holder) holder).txt_date.setText(arr_noticeData.get(position_item).getBanner_date());

      // Expects the date as year, month and day separated by dashes. The month is lowered by one
      // at the next step because Calendar months start at zero.
      arr_date = arr_noticeData.get(position_item).getBanner_date().split("-");
      Calendar endDate = Calendar.getInstance();
      // Only the date fields are set, so endDate keeps the current time of day and the difference
      // below counts whole days.
      endDate.set(Integer.parseInt(arr_date[0]), Integer.parseInt(arr_date[1]) - 1, Integer.parseInt(arr_date[2]));

      //지금 날짜
      Calendar now = Calendar.getInstance();
      // Integer division truncates toward zero. A notice six and a half days old gives 6, so the
      // badge shows. A date later than today gives a negative count, so the badge shows too.
      long diffDays = ((now.getTimeInMillis() - endDate.getTimeInMillis()) / 1000 / (24 * 3600));//경과 일수

      // Seven or more days hides the badge with INVISIBLE, which keeps its space in the row
      // layout.
      if (diffDays < 7) {
        ((Holder) holder).img_new.setVisibility(View.VISIBLE);
      } else {
        ((Holder) holder).img_new.setVisibility(View.INVISIBLE);
      }
    }
  }

  public class Holder extends RecyclerView.ViewHolder {
    // 공지사항
    @Nullable @BindView(R.id.txt_title) public TextView txt_title;
    @Nullable @BindView(R.id.txt_date) public TextView txt_date;
    @Nullable @BindView(R.id.img_new) public ImageView img_new;
    @Nullable @BindView(R.id.ll_main) public LinearLayout ll_main;

    public Holder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }
  }

  public class HeadHolder extends RecyclerView.ViewHolder {
    // 공지사항
    @Nullable @BindView(R.id.IMG_BANNER_VIEW) public ImageView img_banner;

    public HeadHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }
  }

  @Override public int getItemCount() {
    // An empty list still gives 1, so only the banner shows; a list that has not been set yet
    // gives 0.
    return arr_noticeData != null ? arr_noticeData.size() + 1 : 0;
  }

  @Override public void notifyAdapter() {
    // Redraws every row, header included, since no finer-grained change is reported.
    notifyDataSetChanged();
  }

  @Override public void refreshData(List<NoticeViewData.NoticeDataList> arrayList) {
    // Rejects null with a NullPointerException, so the null check in getItemCount only covers the
    // time before the first load. The list is kept by reference, not copied.
    this.arr_noticeData = Preconditions.checkNotNull(arrayList);
  }
}
