/*
 * Shows spent, withdrawn and expired point history as RecyclerView rows, using the same contract
 * and row layout as the saving adapter. refreshData stores the list and notifyAdapter makes the
 * RecyclerView reload it. getItemCount, onCreateViewHolder and Holder then size and build the
 * rows. onBindViewHolder fills each row's comment and date, and picks its label, title and icon
 * from the numeric type code. It prints the amount with a minus sign.
 */
package com.dortelor.My.Point;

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

import com.google.common.base.Preconditions;
import com.dortelor.Data.MyData.PointData.PointViewData;
import com.dortelor.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 ** 활용내역 - 사용된 내역을 리스트로 표시합니다.
 **/

public class PointUsingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IPointAdapterContract.Model, IPointAdapterContract.View {
    private Context context;
    private List<PointViewData.PointDataList> array_pointData;
    /**
     * Formats with thousands separators and no fraction; for example, 2500 becomes 2,500.
     */
    private DecimalFormat df = new DecimalFormat("#,###"); // 포인트 표시를 위해

    public PointUsingAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 뷰홀더 생성
     *
     * @param parent   뷰그룹 - 리사이클러뷰
     * @param viewType 뷰타입
     * @return 홀더
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates the same row layout as the saving adapter, not attached to the parent because
        // RecyclerView attaches it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_point_history_mvp, parent, false);
        return new Holder(v);
    }

    /**
     * 뷰홀더 바인드
     *
     * @param holder   해당 홀더
     * @param position 포지션
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Called only after refreshData has supplied a list, because getItemCount is 0 until then.
        PointViewData.PointDataList pointDataList = array_pointData.get(position);

        ((Holder) holder).txt_comment.setText(pointDataList.getPoint_comment());
        ((Holder) holder).txt_date.setText(pointDataList.getPoint_date_create());

        // Both fields are parsed from strings, so a non-numeric type or value throws
        // NumberFormatException here.
        int point_type = Integer.parseInt(pointDataList.getPoint_type());

        String str_point = df.format(Integer.parseInt(pointDataList.getPoint_value()));

        // Example: type "1" with value "2500" shows 사용, 포인트 사용 and -2,500P with the use icon.
        switch (point_type) {
            case 1: // 포인트 사용
                ((Holder) holder).txt_type.setText("사용");
                ((Holder) holder).txt_title.setText("포인트 사용");
                ((Holder) holder).txt_point.setText("-" + str_point + "P");
                ((Holder) holder).img_icon.setImageResource(R.drawable.ic_point_use);
                break;
            // Types 1, 99 and 4 all show a minus sign.
            case 99: // 적립 취소
                ((Holder) holder).txt_type.setText("회수");
                ((Holder) holder).txt_title.setText("포인트 회수");
                ((Holder) holder).txt_point.setText("-" + str_point + "P");
                ((Holder) holder).img_icon.setImageResource(R.drawable.ic_point_codi_cancle);
                break;
            case 4: // 이벤트 취소하고 포인트 소멸 처리
                ((Holder) holder).txt_type.setText("소멸");
                ((Holder) holder).txt_title.setText("포인트 소멸");
                ((Holder) holder).txt_point.setText("-" + str_point + "P");
                ((Holder) holder).img_icon.setImageResource(R.drawable.ic_point_event_cancle);
                break;

            default:
                // 적립 <- SavingAdapter에서 처리
                // 환불 <- SavingAdapter에서 처리
                break;
        }
    }

    /**
     * 배열을 갱신합니다.
     *
     * @param array_pointData 리스트
     */
    @Override
    public void refreshData(List<PointViewData.PointDataList> array_pointData) {
        // Stores the given list by reference after a null check that throws NullPointerException.
        // Call notifyAdapter afterwards so the rows are rebuilt.
        this.array_pointData = Preconditions.checkNotNull(array_pointData);
    }

    /**
     * 어댑터 데이터를 갱신합니다.
     */
    @Override
    public void notifyAdapter() {
        // Invalidates all rows, which matches refreshData replacing the whole list.
        notifyDataSetChanged();
    }

    /**
     * 배열 사이즈 반환
     *
     * @return 배열사이즈
     */
    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set.
        return (null != array_pointData ? array_pointData.size() : 0);
    }

    /**
     * 홀더를 지정합니다.
     */
    public class Holder extends RecyclerView.ViewHolder {
        // View 선언
        @Nullable
        @BindView(R.id.TXT_LIST_POINT_VALUE)   // 포인트
                public
        TextView txt_point;
        @Nullable
        @BindView(R.id.TXT_LIST_POINT_COMMENT)   // 설명
                public
        TextView txt_comment;
        @Nullable
        @BindView(R.id.TXT_LIST_POINT_DATE)   // 날짜
                public
        TextView txt_date;
        @Nullable
        @BindView(R.id.TXT_LIST_POINT_STATE)   // 유형
                public
        TextView txt_type;
        @Nullable
        @BindView(R.id.TXT_LIST_POINT_TITLE)   // 제목
                public
        TextView txt_title;
        @Nullable
        @BindView(R.id.IMG_LIST_POINT_ICON)
                public
        ImageView img_icon;

        public Holder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
