/*
 * Callbacks from the tip grid to its screen: go back, or open a tip using its URL and title.
 */
package com.dortelor.My.FashionTip;

import com.dortelor.IBaseClickListener;

public interface IFashionTipClickListener extends IBaseClickListener {
    @Override
    void back();

    void clickTip(String str_url, String str_title);
}
