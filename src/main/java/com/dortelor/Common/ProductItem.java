package com.dortelor.Common;

import android.view.ViewGroup;

/**
 * One product that can be placed on the outfit board: {item_idx, cate_idx, item_category,
 * item_image}.
 */
public class ProductItem {

    private ViewGroup board;
    private String item_idx;
    private String cate_idx;
    private String item_category;
    private String item_image;

    public ProductItem(ViewGroup board, String[] result) {
        this.board = board;
        this.item_idx = result[0];
        this.cate_idx = result[1];
        this.item_category = result[2];
        this.item_image = result[3];
    }
}
