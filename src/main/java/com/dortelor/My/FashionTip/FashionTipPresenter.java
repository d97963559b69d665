/*
 * Loads fashion tip data from the repository and pushes it into the adapter. The model and view
 * adapters must be set before start(), because the repository callback calls refreshData on the
 * model and then notifyAdapter on the view. Reversing those two calls would redraw using the old
 * list. start() only triggers one load, and when the callback fires depends on the repository.
 */
package com.dortelor.My.FashionTip;

import com.dortelor.Data.MyData.FashionTipData.FashionTipRepository;
import com.dortelor.Data.MyData.FashionTipData.FashionTipViewData;
import com.dortelor.Data.MyData.FashionTipData.IFashionTipDataSource;

import java.util.List;

public class FashionTipPresenter implements IFashionTipContract.Presenter {

    private FashionTipRepository fashionTipRepository;
    private IFashionTipAdapterContract.Model adapterModel;
    private IFashionTipAdapterContract.View adapterView;

    public FashionTipPresenter(FashionTipRepository fashionTipRepository) {
        this.fashionTipRepository = fashionTipRepository;
    }

    @Override
    public void start() {
        initPage();
    }

    @Override
    public void setModelAdapter(IFashionTipAdapterContract.Model modelAdapter) {
        this.adapterModel = modelAdapter;
    }

    @Override
    public void setViewAdapter(IFashionTipAdapterContract.View viewAdapter) {
        this.adapterView = viewAdapter;
    }

    private void initPage() {
        fashionTipRepository.loadFashionTipData(new IFashionTipDataSource.FashionTipCallback() {
            @Override
            public void onFashionTipData(List<FashionTipViewData.FashionTipDataList> arrayList) {
                // The new list must be stored before the redraw so the RecyclerView reads the
                // fresh count and items.
                adapterModel.refreshData(arrayList);
                adapterView.notifyAdapter();
            }
        });

    }
}
