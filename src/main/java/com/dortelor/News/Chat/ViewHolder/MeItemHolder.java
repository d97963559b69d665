/*
 * Binds an item or codi card sent by the local user: picture, button label, time and date header.
 * Tapping either the picture or the bottom bar runs clickItem, which reads the message type and
 * its JSON payload to open the matching detail screen with the id taken from the payload.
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
import com.dortelor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MeItemHolder extends HolderAbstract {

    private ImageView img_item;
    private TextView txt_goItem, txt_time;
    private RelativeLayout rel_bottom;

    public MeItemHolder(Context context, View v) {
        super(context, v);
        img_item = ButterKnife.findById(v, R.id.img_chat_user);
        txt_goItem = ButterKnife.findById(v, R.id.txt_bottom_user);
        txt_time = ButterKnife.findById(v, R.id.time_img_user);
        rel_bottom = ButterKnife.findById(v, R.id.rel_bottom_user);
    }

    @Override
    public void bind(ChatMsgData msgdata) {

        Glide.with(context).load(msgdata.getImg_Url()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_item);
        // A null button text clears the label.
        if (msgdata.getBtnText() != null)
            txt_goItem.setText(msgdata.getBtnText());
        else
            txt_goItem.setText("");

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

        // GONE removes the header and its space, so rows whose getAnotherDay is false take no
        // header room.
        if (msgdata.getAnotherDay()){
            rel_date.setVisibility(View.VISIBLE);
        } else {
            rel_date.setVisibility(View.GONE);
        }
    }

    /**
     * Only types 1 and 2 start a screen; any other type parses the payload and does nothing.
     */
    private void clickItem(ChatMsgData msgdata){
        try {
            int type = msgdata.getType();

            // String.valueOf turns a null payload into the text null, which is not a JSON object,
            // so the constructor throws and the catch below ends the click quietly; a missing key
            // makes getInt throw the same way.
            JSONObject jsonObject = new JSONObject(String.valueOf(msgdata.getData()));

            // item
            if (type == 1) {
                int item_idx = jsonObject.getInt("item_idx");

                Intent intent = new Intent(context, ItemDetail.class);
                intent.putExtra("item_idx", item_idx);
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type == 2) { // codi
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
