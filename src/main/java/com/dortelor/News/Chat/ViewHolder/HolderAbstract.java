/*
 * Base for the chat row binders: the constructor looks up the shared date header and the row's
 * main container inside the given row view, and each subclass fills them from a ChatMsgData in
 * bind. Clicks on the main container reach the presenter only once setPresenter has stored one;
 * before that they are ignored.
 */
package com.dortelor.News.Chat.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortelor.Data.NewsData.ChatRoomData.ChatMsgData;
import com.dortelor.News.Chat.IChatContract;
import com.dortelor.R;

public abstract class HolderAbstract extends View {

    public Context context;

    public RelativeLayout rel_date;
    public TextView txt_date;
    public IChatContract.presenter presenter;
    private LinearLayout ll_main;

    public HolderAbstract(Context context, View v){
        super(context);
        ButterKnife.bind(this, v);
        this.context = context;
        rel_date = ButterKnife.findById(v, R.id.rel_date);
        txt_date = ButterKnife.findById(v, R.id.txt_date);

        ll_main = ButterKnife.findById(v, R.id.ll_main);
        ll_main.setOnClickListener(view -> {
            if (presenter != null){
                presenter.clickChatListView();
            }
        });
    }

    public void setPresenter(IChatContract.presenter presenter) {
        this.presenter = presenter;
    }

    public abstract void bind(ChatMsgData msgdata);
}
