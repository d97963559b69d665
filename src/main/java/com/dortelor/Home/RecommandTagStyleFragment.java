/*
 * Fills a four-slot recommendation panel from the first four entries of the inherited
 * recommendation list. Each slot gets an image loaded with Glide into the inherited ImageView, the
 * entry's caption and a click handler. The slot views and mContext must already be set, and the
 * list must hold at least four entries when setRecommandPage runs.
 */
package com.dortelor.Home;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dortelor.Common.DortelorApplication;

public class RecommandTagStyleFragment extends RecommandTagAbstract {

    public RecommandTagStyleFragment() {
        // Required empty public constructor
    }

    public RecommandTagStyleFragment(Context context) {
        super(context);
    }

    @Override
    public void setRecommandPage() {
        // With no list yet, nothing is drawn or wired, so the slots keep whatever they showed
        // before.
        if (recommandList != null) {
            // Each image URL is the PATH_S3 base, then the codi folder, then the entry's file
            // name. For a file named a.jpg this gives PATH_S3 + "codi/a.jpg".
            String url1 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(0).getCodi_file();
            String url2 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(1).getCodi_file();
            String url3 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(2).getCodi_file();
            String url4 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(3).getCodi_file();

            Glide.with(mContext).load(url1).into(img_rec1);
            Glide.with(mContext).load(url2).into(img_rec2);
            Glide.with(mContext).load(url3).into(img_rec3);
            Glide.with(mContext).load(url4).into(img_rec4);

            txt_rec1.setText(recommandList.get(0).getHash_sub());
            txt_rec2.setText(recommandList.get(1).getHash_sub());
            txt_rec3.setText(recommandList.get(2).getHash_sub());
            txt_rec4.setText(recommandList.get(3).getHash_sub());

            // Each row passes its own list position, 0 to 3, so a tap opens the tag page of the
            // entry shown in that row.
            rel_rec1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(0);
                }
            });
            rel_rec2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(1);
                }
            });
            rel_rec3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(2);
                }
            });
            rel_rec4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(3);
                }
            });
        }
    }
}
