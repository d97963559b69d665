package com.dortelor.CodyList;

import android.view.View;

import com.dortelor.Data.CodyListData.InputCodyParam;

/**
 * Taps on the cody list and grid rows (and the filter buttons), handled by CodyListFragment.
 */
public interface ICodyItemListener {

    void clickFilter(InputCodyParam param, String btnText);

    void clickCody(int position);

    void clickLikeCody(int position);

    /**
     * keyboard: 1 = the comment text was tapped, 2 = the comment icon.
     */
    void clickCommentCody(int position, int keyboard);

    void shareCody(int position);

    void clickFollow(int position);

    void clickLikeCount(int position);

    void clickProfile(int position);

    void clickOverflow(int position, View v);
}
