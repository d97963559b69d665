/*
 * Binds an item or codi card from another user: picture, button label, optional avatar, time and
 * date header. The picture and the bottom bar both run clickItem, which opens ItemDetail for type
 * 5 or CodiDetail for type 6 using the id read from the message's JSON payload; the avatar opens
 * the sender's Profile.
 */
package com.dortelor.News.Chat.ViewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Data.NewsData.ChatRoomData.ChatMsgData;
import com.dortelor.Home.CodiDetail;
import com.dortelor.Home.ItemDetail;
import com.dortelor.My.Profile;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class YouItemHolder extends HolderAbstract {

    private RelativeLayout rel_bottom;
    private ImageView img_item, img_Profile;
    private TextView txt_goItem, txt_time;

    public YouItemHolder(Context context, View v) {
        super(context, v);
        img_item = ButterKnife.findById(v, R.id.img_chat_you);
        txt_goItem = ButterKnife.findById(v, R.id.txt_bottom_you);
        txt_time = ButterKnife.findById(v, R.id.time_img_you);
        img_Profile = ButterKnife.findById(v, R.id.img_profile_you);
        rel_bottom = ButterKnife.findById(v, R.id.rel_bottom_you);
    }

    @Override
    public void bind(ChatMsgData msgdata) {

        Glide.with(context).load(msgdata.getImg_Url()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_item);
        // A null button text leaves the label empty rather than showing the previous card's text.
        if (msgdata.getBtnText() != null)
            txt_goItem.setText(msgdata.getBtnText());
        else
            txt_goItem.setText("");

        if (msgdata.getIsViewProfile()){
            img_Profile.setVisibility(View.VISIBLE);
            Glide.with(context).load(msgdata.getProfile()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_Profile);
        } else {
            img_Profile.setVisibility(View.INVISIBLE);
        }

        // context is cast to ChatActivity here, so this holder must be built with that activity as
        // its context or the tap throws ClassCastException.
        img_Profile.setOnClickListener(view -> {
            Intent intent = new Intent(context, Profile.class);
            intent.putExtra("sending_id", msgdata.getSender_user_idx());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((ChatActivity)context).startActivity(intent);
        });

        txt_time.setText(msgdata.getTime());

        if (msgdata.getAnotherTime()){
            txt_time.setVisibility(View.VISIBLE);
        } else {
            txt_time.setVisibility(View.GONE);
        }

        img_item.setOnClickListener(view -> {
            clickItem(msgdata);
        });

        rel_bottom.setOnClickListener(view -> {
            clickItem(msgdata);
        });

        txt_date.setText(msgdata.getDate());

        if (msgdata.getAnotherDay()){
            rel_date.setVisibility(View.VISIBLE);
        } else {
            rel_date.setVisibility(View.GONE);
        }
    }

    /**
     * These cards use types 5 and 6 where the local user's cards use 1 and 2; any other type
     * parses the payload and opens nothing.
     */
    private void clickItem(ChatMsgData msgdata){
        try {
            int type = msgdata.getType();

            // A null payload becomes the text null, which JSONObject rejects; that and a missing
            // item_idx or codi_idx key land in the catch, and the tap does nothing further.
            JSONObject jsonObject = new JSONObject(String.valueOf(msgdata.getData()));

            // item
            if (type == 5) {
                int item_idx = jsonObject.getInt("item_idx");

                Intent intent = new Intent(context, ItemDetail.class);
                intent.putExtra("item_idx", item_idx);
                // NEW_TASK allows the start when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type == 6) { // codi
                int cody_idx = jsonObject.getInt("codi_idx");

                Intent intent = new Intent(context, CodiDetail.class);
                intent.putExtra("codi_idx", cody_idx);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
