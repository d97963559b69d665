package com.dortelor.CodyList;

import com.dortelor.Common.DortelorLoading;
import com.dortelor.Data.CodyListData.Cody;
import com.dortelor.Data.CodyListData.CodyRepository;
import com.dortelor.Data.CodyListData.ICodyDataSource;
import com.dortelor.Data.CodyListData.InputCodyParam;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads codies through CodyRepository with the held params and shows them in the adapter that
 * the fragment currently uses. setListView, setParams and both adapter setters come before
 * start().
 */
public class CodyListPresenter implements ICodyListContract.Presenter {

    private CodyRepository mCodyRepository;
    private ICodyListContract.view mListView;
    private ICodyAdapterContract.Model adapterModel;
    private ICodyAdapterContract.View adapterView;
    private InputCodyParam mParams;

    // The repository starts with an empty cache, so the first load goes to the server.
    private boolean mFirstLoad = true;

    public CodyListPresenter(CodyRepository codyRepository) {
        mCodyRepository = Preconditions.checkNotNull(codyRepository, "codyRepository cannot be null");
    }

    @Override
    public void start() {
        loadCodyList(false);
    }

    @Override
    public void setListView(ICodyListContract.view listView) {
        mListView = Preconditions.checkNotNull(listView);
        mListView.setPresenter(this);
    }

    @Override
    public void setParams(InputCodyParam params) {
        mParams = params;
    }

    @Override
    public InputCodyParam getInputParam() {
        return mParams;
    }

    @Override
    public void setCodyAdapterModel(ICodyAdapterContract.Model adapterModel) {
        this.adapterModel = adapterModel;
    }

    @Override
    public void setCodyAdapterView(ICodyAdapterContract.View adapterView) {
        this.adapterView = adapterView;
    }

    @Override
    public void loadCodyList(boolean forceUpdate) {
        if (forceUpdate || mFirstLoad) {
            mCodyRepository.refreshCodyList();
            mFirstLoad = false;
        }
        mCodyRepository.getCody(mParams, loadCallBack);
    }

    @Override
    public void scrollCodyList() {
        mCodyRepository.loadCodyListItem(mParams, loadCallBack);
    }

    private ICodyDataSource.LoadCodyListCallBack loadCallBack = new ICodyDataSource.LoadCodyListCallBack() {
        @Override
        public void onCodyListLoaded(List<Cody.CodyList> codyList) {
            DortelorLoading.dismiss();
            showCodyList(codyList);
        }

        @Override
        public void onDataNotAvailable() {
            DortelorLoading.dismiss();
            if (mCodyRepository.getmCachedCodyList().isEmpty()) {
                mListView.showEmptyPage();
            }
        }
    };

    /**
     * The adapter gets its own copy, so clearing the repository's cache for a reload does not
     * change the rows on screen before the new ones arrive.
     */
    private void showCodyList(List<Cody.CodyList> codyList) {
        adapterModel.replaceData(new ArrayList<>(codyList));
        adapterView.notifyAdapter();
        if (codyList.isEmpty()) {
            mListView.showEmptyPage();
        } else {
            mListView.closeEmptyPage();
        }
    }

    @Override
    public Cody.CodyList likeCody(String user_id, int position) {
        return mCodyRepository.likeCody(user_id, position);
    }

    @Override
    public Cody.CodyList clickFollow(String user_id, int position) {
        return mCodyRepository.clickFollow(user_id, position);
    }

    @Override
    public void clickOverflow(String user_idx, int position) {
        // The repository drops the cody from its list when this user owns it.
        mCodyRepository.clickOverflow(user_idx, position);
        showCodyList(mCodyRepository.getmCachedCodyList());
    }

    @Override
    public int getCodyIdx(int position) {
        return mCodyRepository.getmCachedCodyList().get(position).getCodi_idx();
    }

    @Override
    public int getCommentCnt(int position) {
        return mCodyRepository.getmCachedCodyList().get(position).getCnt_comment();
    }

    @Override
    public String getUserId(int position) {
        return mCodyRepository.getmCachedCodyList().get(position).getUser_id();
    }
}
