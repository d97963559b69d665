package com.dortelor.CodyList;

import com.dortelor.Data.CodyListData.Cody;
import com.dortelor.IBaseAdapterView;

import java.util.List;

/**
 * The list and grid adapters: Model takes the rows, View redraws them.
 */
public interface ICodyAdapterContract {

    interface View extends IBaseAdapterView {
    }

    interface Model {
        void replaceData(List<Cody.CodyList> list);
    }
}
