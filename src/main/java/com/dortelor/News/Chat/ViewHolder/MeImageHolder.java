/*
 * Binds an image-only message sent by the local user: loads the picture as a bitmap, shows it, and
 * keeps that bitmap so a tap can hand it to the presenter's clickImage. Time and date labels are
 * shown or hidden by the message's flags.
 */
package com.dortelor.News.Chat.ViewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dortelor.Data.NewsData.ChatRoomData.ChatMsgData;
import com.dortelor.R;

public class MeImageHolder extends HolderAbstract {

    private ImageView imageView;
    private TextView txt_time;
    private Bitmap cacheImage;
    /**
     * Counts bind calls; each load remembers the count at its start so only the newest bind may
     * place its bitmap.
     */
    private int bindCount;

    public MeImageHolder(Context context, View v) {
        super(context, v);
        imageView = ButterKnife.findById(v, R.id.img_only_chat_user);
        txt_time = ButterKnife.findById(v, R.id.time_img_user_only);
    }

    @Override
    public void bind(ChatMsgData msgdata) {

        final int bindId = ++bindCount;
        cacheImage = null;
        Glide.with(context).load(msgdata.getImg_Url()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A result from an earlier bind is dropped: bind A gets id 1, bind B raises the
                // count to 2, and when A's load lands 1 != 2, so B's row keeps its own picture.
                if (bindId != bindCount) {
                    return;
                }
                imageView.setImageBitmap(resource);
                cacheImage = resource;
            }
        });
        // This needs setPresenter to have been called first. Until the load above finishes,
        // cacheImage is null.
        imageView.setOnClickListener(view -> {
            presenter.clickImage(cacheImage);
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
