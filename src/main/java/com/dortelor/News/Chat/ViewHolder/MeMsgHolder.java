/*
 * Binds a plain text message from the local user: sets the text and time, then shows the time only
 * when getAnotherTime is true and the date header only when getAnotherDay is true.
 */
package com.dortelor.News.Chat.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortelor.Data.NewsData.ChatRoomData.ChatMsgData;
import com.dortelor.R;

public class MeMsgHolder extends HolderAbstract {

    private TextView txt_msg, txt_time;

    public MeMsgHolder(Context context, View v) {
        super(context, v);
        txt_msg = ButterKnife.findById(v, R.id.txt_content_me);
        txt_time = ButterKnife.findById(v, R.id.txt_time_me);
    }

    @Override
    public void bind(ChatMsgData msgdata) {

        txt_msg.setText(msgdata.getMessage());
        txt_time.setText(msgdata.getTime());

        // Visibility is set in both branches so a later bind never keeps the state left by an
        // earlier one.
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
