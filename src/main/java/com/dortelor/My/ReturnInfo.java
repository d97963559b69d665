/*
 * Shows return information with a close button and a customer-chat button. The chat button opens
 * ChatActivity only when DortelorApplication.checkAuth accepts the application context. The
 * activity is sent an empty channel_url and a fixed chat_your_id.
 */
package com.dortelor.My;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.R;

public class ReturnInfo extends Activity implements View.OnClickListener {
    RelativeLayout rel_x, rel_csChat;
    SharedPreferences prefs;
    String user_idx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_info);

        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        // Unlike RecentCodi, this read defaults to an empty string, not "0", when no index is
        // stored.
        user_idx = prefs.getString("user_idx", "");

        rel_x = (RelativeLayout)findViewById(R.id.rel_x);
        rel_x.setOnClickListener(this);

        rel_csChat = (RelativeLayout)findViewById(R.id.rel_csChat);
        rel_csChat.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rel_x:
                finish();
                break;
            case R.id.rel_csChat:
                // If checkAuth fails, this click does nothing further here.
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    Intent ii = new Intent(getApplicationContext(), ChatActivity.class);
                    ii.putExtra("channel_url", "");
                    ii.putExtra("chat_your_id", 11);
                    startActivity(ii);
                }
                break;
        }
    }
}
