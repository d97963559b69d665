/*
 * Base fragment for a page of four recommendation tiles. onCreateView inflates the layout, binds
 * the views with ButterKnife and asks the presenter to load the tags. The presenter answers
 * through initPage, which stores the list and calls the subclass's setRecommandPage to fill the
 * tiles. goTagPage opens a search for a tile's tag. setPresenter must be called before the view is
 * created, or nothing is loaded.
 */
package com.dortelor.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortelor.Data.HomeData.RecommandTagData;
import com.dortelor.R;
import com.dortelor.Search.SearchResult;

import java.util.List;

public abstract class RecommandTagAbstract extends Fragment implements IHomeContract.recommandFragment{
    /**
     * Only the Context constructor sets this field; subclasses pass it to Glide.
     */
    protected Context mContext;
    protected IHomeContract.presenter presenter;
    protected List<RecommandTagData.Recommand> recommandList;
    protected  View rootView;

    @BindView(R.id.img_rec1)
    ImageView img_rec1;
    @BindView(R.id.img_rec2)
    ImageView img_rec2;
    @BindView(R.id.img_rec3)
    ImageView img_rec3;
    @BindView(R.id.img_rec4)
    ImageView img_rec4;

    @BindView(R.id.txt_rec1)
    TextView txt_rec1;
    @BindView(R.id.txt_rec2)
    TextView txt_rec2;
    @BindView(R.id.txt_rec3)
    TextView txt_rec3;
    @BindView(R.id.txt_rec4)
    TextView txt_rec4;

    @BindView(R.id.rel_rec1)
    RelativeLayout rel_rec1;
    @BindView(R.id.rel_rec2)
    RelativeLayout rel_rec2;
    @BindView(R.id.rel_rec3)
    RelativeLayout rel_rec3;
    @BindView(R.id.rel_rec4)
    RelativeLayout rel_rec4;

    public RecommandTagAbstract(){

    }
    public RecommandTagAbstract(Context context){
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_a_season, container, false);
        ButterKnife.bind(this,rootView);

        // setAlpha(int) takes 0–255, so 100 makes the images about 39% opaque.
        img_rec1.setAlpha(100);
        img_rec2.setAlpha(100);
        img_rec3.setAlpha(100);
        img_rec4.setAlpha(100);

        init();
        return rootView;
    }

    private void init(){
        // With no presenter attached, the tiles keep their layout defaults.
        if(presenter != null){
            presenter.loadRecommandTag();
        }
    }


    @Override
    public void initPage(RecommandTagData recommandTagData) {
        // Null data or a null list is ignored and any earlier list is kept.
        if(recommandTagData != null && recommandTagData.getRecomd_hash_list() != null){
            recommandList = recommandTagData.getRecomd_hash_list();
            setRecommandPage();
        }
    }

    //recommand page setting
    public abstract void setRecommandPage();

    //click recommandList item -> recommandTagPage
    public void goTagPage(int position){
        Intent intent = new Intent(getActivity(), SearchResult.class);
        // position indexes recommandList directly, so it must be below the list size.
        intent.putExtra("keyword", recommandList.get(position).getHash_sub());
        startActivity(intent);
    }

    @Override
    public void setPresenter(IHomeContract.presenter presenter) {
        this.presenter = presenter;
    }
}
