/*
 * Contract for a source of Cody.CodyList items. Loads report through LoadCodyListCallBack, which
 * gets either the list or onDataNotAvailable. The like, follow and delete actions address items by
 * their position in the loaded list.
 */
package com.dortelor.Data.CodyListData;

import android.support.annotation.NonNull;

import java.util.List;

public interface ICodyDataSource {

    interface LoadCodyListCallBack {
        void onCodyListLoaded(List<Cody.CodyList> codyList);

        void onDataNotAvailable();
    }

    void refreshCodyList();

    void getCody(@NonNull InputCodyParam params, @NonNull LoadCodyListCallBack callback);

    void loadCodyListItem(@NonNull InputCodyParam params, @NonNull LoadCodyListCallBack callBack);

    Cody.CodyList likeCody(String user_id, int position);

    Cody.CodyList clickFollow(String user_id, int position);

    void clickOverflow(String user_idx, int position);
}
