/*
 * Callbacks for the point screen's back button, its two tab taps and its detail-panel toggle.
 */
package com.dortelor.My.Point;

import com.dortelor.IBaseClickListener;

public interface IPointClickListener extends IBaseClickListener{
    @Override
    void back();

    void clickDetailList();

    void clickSavingList();

    void clickUsingList();

}
