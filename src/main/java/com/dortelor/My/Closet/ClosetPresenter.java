/*
 * Drives the closet screen. start clears the repository's earlier data and loads the page that
 * params describes. Each load result goes to the activity for the empty-state switch and to the
 * adapter model, followed by a redraw. Deletes are sent to the repository and applied to the
 * adapter only in the callback, and pendingDeletes keeps the positions of deletes still waiting
 * for callbacks in step with rows already removed. setParams and both adapter setters must be
 * called before start.
 */
package com.dortelor.My.Closet;

import com.google.common.base.Preconditions;
import com.dortelor.Data.MyData.ClosetData.ClosetRepository;
import com.dortelor.Data.MyData.ClosetData.ClosetViewData;
import com.dortelor.Data.MyData.ClosetData.IClosetDataSource;
import com.dortelor.Data.MyData.ClosetData.InputClosetParam;

import java.util.ArrayList;
import java.util.List;

public class ClosetPresenter implements IClosetContract.Presenter{
    private ClosetRepository closetRepository;
    private IClosetContract.View mClosetView;       // 현재 Activity 콜백
    private InputClosetParam params;

    private IClosetAdapterContract.Model adapterModel;
    private IClosetAdapterContract.View adapterView;

    // 삭제 확인을 기다리는 행의 현재 위치
    private final List<int[]> pendingDeletes = new ArrayList<>();

    public ClosetPresenter(ClosetRepository closetRepository, IClosetContract.View mClosetView) {
        this.closetRepository = Preconditions.checkNotNull(closetRepository, "closetRepository cannot be null");
        this.mClosetView = Preconditions.checkNotNull(mClosetView, "closetView cannot be null");
    }

    @Override
    public void start() {
        // 전에 가지고 있던 데이터가 있으면 삭제한다.
        closetRepository.clearData();
        loadClosetData();
    }

    @Override
    public void setParams(InputClosetParam params) {
        this.params = params;
    }

    @Override
    public void setAdapterView(IClosetAdapterContract.View adapterView) {
        this.adapterView = adapterView;
    }

    @Override
    public void setAdapterModel(IClosetAdapterContract.Model adapterModel) {
        this.adapterModel = adapterModel;
    }

    //  해당 아이템을 지우는 기능인다.
    @Override
    public void deleteItem(String item_idx,final int position) {
        // Writes the id into the shared params object, the same one used for loading and paging.
        params.setItem_idx(item_idx);
        final int[] pending = {position};
        pendingDeletes.add(pending);
        closetRepository.deleteClosetItem(params, new IClosetDataSource.ItemDeleteCallback() {
            @Override
            public void deleteItem() {
                pendingDeletes.remove(pending);
                // -1 means another delete already removed this row, so removing at its old index
                // would drop a different item.
                if (pending[0] < 0) {
                    return;
                }
                adapterModel.removeItem(pending[0]);
                shiftPendingDeletes(pending[0]);
                adapterView.notifyAdapter();
            }
        });
    }

    /**
     * After row removed is taken out, pending deletes for the same row are cancelled and later
     * ones move up. For example, with deletes pending at 2 and 5, the callback for 2 removes row 2
     * and the other entry becomes 4.
     */
    private void shiftPendingDeletes(int removed) {
        for (int[] other : pendingDeletes) {
            if (other[0] == removed) {
                other[0] = -1;
            } else if (other[0] > removed) {
                other[0]--;
            }
        }
    }

    @Override
    public int getClosetCnt() {
        return closetRepository.getClosetCnt();
    }

    @Override
    public int getPageCnt() {
        return params.getPage_cnt();
    }

    @Override
    public void loadClosetData() {
        closetRepository.loadClosetData(params, new IClosetDataSource.ClosetCallback() {
            @Override
            public void onClosetDataLoad(List<ClosetViewData.ClosetDataList> closetViewData) {
                mClosetView.showClosetList(closetViewData);
                adapterModel.refreshData(closetViewData);
                adapterView.notifyAdapter();
            }
        });
    }
}
