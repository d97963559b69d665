/*
 * Fills the four recommendation tiles with entries 4 through 7 of the tag list that the base class
 * receives. Each tile gets an outfit image, its tag text and a click that searches for that tag.
 */
package com.dortelor.Home;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dortelor.Common.DortelorApplication;

public class RecommandCodyFragment extends RecommandTagAbstract{

    public RecommandCodyFragment() {

    }

    public RecommandCodyFragment(Context context){
        super(context);
    }

    //코디 추천 태그 PAGE SETTING
    @Override
    public void setRecommandPage() {
        // recommandList is null until initPage stores data. It must then hold at least eight
        // entries, or get(7) throws IndexOutOfBoundsException.
        if(recommandList != null) {
            // Image URLs are built as PATH_S3 + "codi/" + the entry's file name.
            String codiFile1 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(4).getCodi_file();
            String codiFile2 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(5).getCodi_file();
            String codiFile3 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(6).getCodi_file();
            String codiFile4 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(7).getCodi_file();

            Glide.with(mContext).load(codiFile1).into(img_rec1);
            Glide.with(mContext).load(codiFile2).into(img_rec2);
            Glide.with(mContext).load(codiFile3).into(img_rec3);
            Glide.with(mContext).load(codiFile4).into(img_rec4);

            txt_rec1.setText(recommandList.get(4).getHash_sub());
            txt_rec2.setText(recommandList.get(5).getHash_sub());
            txt_rec3.setText(recommandList.get(6).getHash_sub());
            txt_rec4.setText(recommandList.get(7).getHash_sub());

            // Each tile passes its own list index, so the search keyword is the same hash_sub
            // shown in that tile's text.
            rel_rec1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(4);
                }
            });
            rel_rec2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(5);
                }
            });
            rel_rec3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(6);
                }
            });
            rel_rec4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(7);
                }
            });
        }
    }
}
