/*
 * Contract for loading fashion tips, with the list handed back asynchronously through
 * FashionTipCallback.
 */
package com.dortelor.Data.MyData.FashionTipData;

import java.util.List;

public interface IFashionTipDataSource {

    interface FashionTipCallback {
        void onFashionTipData(List<FashionTipViewData.FashionTipDataList> arrayList);
    }

    void loadFashionTipData(FashionTipCallback callback);
}
