/*
 * Backs the notification ListView with rows that the presenter fills through dataClear and
 * replaceData and then redraws through notifyAdapter. Adding rows never redraws the list by
 * itself, so each change must be followed by notifyAdapter. getView recycles rows through a
 * ViewHolder. It loads the other user's profile picture with Glide from a path under PATH_S3 and
 * makes that picture open the Profile screen for that user. It chooses the message text and icon
 * from the notice type.
 */
package com.dortelor.News.NewsAlram;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.NewsData.NotiData;
import com.dortelor.My.Profile;
import com.dortelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsNotiListAdapter extends BaseAdapter implements INewsAdapterContract.NotiListModel, INewsAdapterContract.View {

    /**
     * Starts empty in the constructor, so getCount returns 0 until the presenter adds rows.
     */
    private ArrayList<NotiData.NotiList> notiList = null;
    private Context context;

    private INewsContract.presenter presenter;

    public NewsNotiListAdapter(Context context) {
        this.context = context;
        notiList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return notiList != null ? notiList.size() : 0;
    }

    @Override
    public NotiData.NotiList getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from ArrayList; it does not
        // return null.
        return notiList != null ? notiList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public void setPresenter(INewsContract.presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public void dataClear() {
        notiList.clear();
    }

    @Override
    public void replaceData(List<NotiData.NotiList> newData) {
        // Appends rather than replaces, so successive pages pile up and only dataClear empties the
        // list. For example, two pages of 20 rows give 40 rows.
        notiList.addAll(newData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and tagged with its holder, and a recycled row takes the holder
        // back from its tag. Every view below must therefore be set again for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_codi_like, null);
            viewHolder = new NewsNotiListAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsNotiListAdapter.ViewHolder) convertView.getTag();
        }


        if(notiList != null) {

            if(notiList.get(position).getOther_user_profile() != null) {

                // An empty file name shows the bundled placeholder. Otherwise the URL is PATH_S3 +
                // "profile/" + name, so the name "a.jpg" gives PATH_S3 followed by
                // "profile/a.jpg".
                if (notiList.get(position).getOther_user_profile().equals("")) {
                    viewHolder.imgPhoto.setImageResource(R.drawable.ic_profilepic);
                } else {
                    String url = DortelorApplication.PATH_S3 + "profile/" + notiList.get(position).getOther_user_profile();
                    // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so later
                    // loads of the same URL can be served from the disk cache.
                    Glide.with(context)
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(viewHolder.imgPhoto);
                }

                viewHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context.getApplicationContext(), Profile.class);
                        // The listener captures this bind's position, so rebinding a recycled row
                        // replaces it with a listener for the row's current user.
                        intent.putExtra("sending_id", notiList.get(position).getOther_user_id());
                        // The fragment gives this adapter the application context, and starting an
                        // activity from a context that is not an activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            } else {
                // With no profile value, any Glide load still pending on this recycled image is
                // cancelled and the click listener is removed. This keeps the row from showing or
                // opening the previous row's user.
                Glide.clear(viewHolder.imgPhoto);
                viewHolder.imgPhoto.setImageResource(R.drawable.ic_profilepic);
                viewHolder.imgPhoto.setOnClickListener(null);
            }

            // The notice type chooses both the message and the icon; the case labels give each
            // type's meaning.
            switch(notiList.get(position).getNotice_type()) {
                case 1: // 팔로우
                    viewHolder.txtComment.setText(notiList.get(position).getOther_user_nik()+"님이 나를 팔로우 합니다.");
                    viewHolder.imgAlram.setImageResource(R.drawable.ic_alam_follow);
                    break;
                case 2: // 코디 댓글
                    viewHolder.txtComment.setText(notiList.get(position).getOther_user_nik()+"님이 코디에 댓글을 남겼습니다.");
                    viewHolder.imgAlram.setImageResource(R.drawable.ic_alam_comment);
                    break;
                case 3: // 질문 답변
                    viewHolder.txtComment.setText(notiList.get(position).getOther_user_nik()+"문의하신 질문에 답변이 달렸습니다.");
                    viewHolder.imgAlram.setImageResource(R.drawable.ic_alam_ask);
                    break;
                case 4: // 코디 좋아요
                    viewHolder.txtComment.setText(notiList.get(position).getOther_user_nik()+"님이 나의 코디를 HIT!");
                    viewHolder.imgAlram.setImageResource(R.drawable.ic_alam_like);
                    break;
                case 5: // 새 코디
                    viewHolder.txtComment.setText(notiList.get(position).getOther_user_nik()+"님이 새 코디를 업데이트 했습니다.");
                    viewHolder.imgAlram.setImageResource(R.drawable.ic_alam_codi);
                    break;
                case 6: // 태그
                    viewHolder.txtComment.setText(notiList.get(position).getOther_user_nik()+"님이 나를 태그했습니다.");
                    viewHolder.imgAlram.setImageResource(R.drawable.ic_alam_tag);
                    break;
                case 7: // 코디 구매
                    viewHolder.txtComment.setText(notiList.get(position).getOther_user_nik()+"님이 나의 코디를 구매하여\n n포인트가 적립되었습니다.");
                    viewHolder.imgAlram.setImageResource(R.drawable.ic_alam_buy);
                    break;
            }

            // The date is shown as the string the data holds; no formatting is applied here.
            viewHolder.txtTime.setText(notiList.get(position).getNewsDate());

        }

        return convertView;
    }


    /**
     * Holds the four views of one row so that getView does not look them up on every bind.
     */
    private static class ViewHolder {

        TextView txtComment;
        TextView txtTime;
        CircleImageView imgPhoto;
        ImageView imgAlram;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            txtComment = ButterKnife.findById(view, R.id.txt_content);
            txtTime = ButterKnife.findById(view, R.id.txt_newsDate);
            imgPhoto = ButterKnife.findById(view, R.id.img_userprofile);
            imgAlram = ButterKnife.findById(view, R.id.alarm_img);
        }
    }
}
