/*
 * Closet row events added to the base back action; item ids arrive as strings.
 */
package com.dortelor.My.Closet;

import com.dortelor.IBaseClickListener;

public interface IClosetClickListener extends IBaseClickListener {
    void clickItem(String item_idx);
    void clickDelete(String item_idx,int position);
    void clickCheck(String item_idx);
}
