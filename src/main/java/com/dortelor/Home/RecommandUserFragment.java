/*
 * Fills the four-slot recommendation panel from entries 8 through 11 of the inherited
 * recommendation list, so the list must hold at least twelve entries when setRecommandPage runs.
 * Each slot gets a Glide-loaded image, the entry's caption and a click handler. recommandList,
 * mContext and the slot views come from the parent class and must be set up beforehand.
 */
package com.dortelor.Home;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dortelor.Common.DortelorApplication;

public class RecommandUserFragment extends RecommandTagAbstract {

    public RecommandUserFragment() {
        // Required empty public constructor
    }

    public RecommandUserFragment(Context context) {
        super(context);
    }

    @Override
    public void setRecommandPage() {
        // A null list leaves all four slots untouched.
        if (recommandList != null) {
            // Slot 1 shows entry 8, slot 2 shows entry 9, and so on. Each URL is the PATH_S3 base,
            // then the codi folder, then the entry's file name.
            String url1 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(8).getCodi_file();
            String url2 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(9).getCodi_file();
            String url3 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(10).getCodi_file();
            String url4 = DortelorApplication.PATH_S3 + "codi/" + recommandList.get(11).getCodi_file();

            Glide.with(mContext).load(url1).into(img_rec1);
            Glide.with(mContext).load(url2).into(img_rec2);
            Glide.with(mContext).load(url3).into(img_rec3);
            Glide.with(mContext).load(url4).into(img_rec4);

            txt_rec1.setText(recommandList.get(8).getHash_sub());
            txt_rec2.setText(recommandList.get(9).getHash_sub());
            txt_rec3.setText(recommandList.get(10).getHash_sub());
            txt_rec4.setText(recommandList.get(11).getHash_sub());

            // The index passed matches the entry shown in the row, so tapping the first row opens
            // the tag page for entry 8, not 0.
            rel_rec1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(8);
                }
            });
            rel_rec2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(9);
                }
            });
            rel_rec3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(10);
                }
            });
            rel_rec4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTagPage(11);
                }
            });
        }
    }
}
