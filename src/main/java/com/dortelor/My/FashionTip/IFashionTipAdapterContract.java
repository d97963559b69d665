/*
 * Splits the adapter's duties into a Model that receives the tip list and a View that redraws. The
 * presenter calls refreshData before notifyAdapter.
 */
package com.dortelor.My.FashionTip;

import com.dortelor.Data.MyData.FashionTipData.FashionTipViewData;
import com.dortelor.IBaseAdapterView;

import java.util.List;

public interface IFashionTipAdapterContract {
    interface Model {
        void refreshData(List<FashionTipViewData.FashionTipDataList> arrayList);
    }

    interface View extends IBaseAdapterView {
        @Override
        void notifyAdapter();
    }
}
