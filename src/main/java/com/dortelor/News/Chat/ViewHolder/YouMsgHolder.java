/*
 * Binds a text message from another user: the text, the sender's avatar when getIsViewProfile is
 * true, the time and the date header. Tapping the avatar opens Profile with the sender's index in
 * sending_id.
 */
package com.dortelor.News.Chat.ViewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Data.NewsData.ChatRoomData.ChatMsgData;
import com.dortelor.My.Profile;
import com.dortelor.R;

public class YouMsgHolder extends HolderAbstract {

    private ImageView img_Profile;
    private TextView txt_msg, txt_time;

    public YouMsgHolder(Context context, View v) {
        super(context, v);
            img_Profile = ButterKnife.findById(v, R.id.img_profile_you);
            txt_msg = ButterKnife.findById(v, R.id.txt_content_you);
            txt_time = ButterKnife.findById(v, R.id.txt_time_you);

    }

    @Override
    public void bind(ChatMsgData msgdata) {

        // INVISIBLE rather than GONE keeps the avatar's width, so consecutive messages stay
        // aligned whether or not each shows an avatar.
        if (msgdata.getIsViewProfile()){
            img_Profile.setVisibility(View.VISIBLE);
            Glide.with(context).load(msgdata.getProfile()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_Profile);
        } else {
            img_Profile.setVisibility(View.INVISIBLE);
        }

        txt_msg.setText(msgdata.getMessage());

        // The listener captures this bind's msgdata, and setOnClickListener replaces the old
        // listener, so after a rebind the tap opens the newly bound sender.
        img_Profile.setOnClickListener(view -> {
            Intent intent = new Intent(context, Profile.class);
            intent.putExtra("sending_id", msgdata.getSender_user_idx());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        txt_time.setText(msgdata.getTime());

        // Both branches set visibility so a rebind never inherits the previous message's state.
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
