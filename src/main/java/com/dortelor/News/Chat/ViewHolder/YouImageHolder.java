/*
 * Binds an image message from another user: the picture, the sender's avatar when getIsViewProfile
 * is set, the time and the date. Tapping the picture passes the last loaded bitmap to the
 * presenter's clickImage; tapping the avatar opens Profile with the sender's index under
 * sending_id.
 */
package com.dortelor.News.Chat.ViewHolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dortelor.Data.NewsData.ChatRoomData.ChatMsgData;
import com.dortelor.My.Profile;
import com.dortelor.R;

public class YouImageHolder extends HolderAbstract {

    private ImageView imageView, img_Profile;
    private TextView txt_time;
    private Bitmap cacheImage;

    public YouImageHolder(Context context, View v) {
        super(context, v);
        imageView = ButterKnife.findById(v, R.id.img_only_chat_you);
        img_Profile = ButterKnife.findById(v, R.id.img_profile_you);
        txt_time = ButterKnife.findById(v, R.id.time_img_you);
    }

    @Override
    public void bind(ChatMsgData msgdata) {

        // Cleared first so a tap before the new load finishes sends null rather than the previous
        // message's bitmap.
        cacheImage = null;
        // The target wraps imageView, so Glide ties the request to that view and a later bind on
        // the same view replaces this load; setResource also records the bitmap it shows.
        Glide.with(context).load(msgdata.getImg_Url()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
                cacheImage = resource;
            }
        });

        if (msgdata.getIsViewProfile()){
            img_Profile.setVisibility(View.VISIBLE);
            Glide.with(context).load(msgdata.getProfile()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_Profile);
        } else {
            // INVISIBLE keeps the avatar's space, so bubbles line up whether or not the avatar is
            // shown.
            img_Profile.setVisibility(View.INVISIBLE);
        }

        // The click reads presenter at tap time, so setPresenter must run before the first tap.
        imageView.setOnClickListener(view -> {
            presenter.clickImage(cacheImage);
        });

        img_Profile.setOnClickListener(view -> {
            Intent intent = new Intent(context, Profile.class);
            intent.putExtra("sending_id", msgdata.getSender_user_idx());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        txt_time.setText(msgdata.getTime());

        if (msgdata.getAnotherTime()){
            txt_time.setVisibility(View.VISIBLE);
        } else {
            txt_time.setVisibility(View.GONE);
        }

        txt_date.setText(msgdata.getDate());

        if (msgdata.getAnotherDay()){
            rel_date.setVisibility(View.VISIBLE);
        } else {
            rel_date.setVisibility(View.GONE);
        }
    }
}
