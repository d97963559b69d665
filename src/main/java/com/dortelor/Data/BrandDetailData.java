/*
 * Holds one item in a brand detail list: its image, sale values and sold-out flag as strings, plus
 * the item index. Fields are set once in the constructor and only read afterwards.
 */
package com.dortelor.Data;

public class BrandDetailData {
    String item_img;
    String item_sale_after;
    String item_sale;
    String item_soldout;
    int item_idx;

    public BrandDetailData(String item_img, String item_sale_after, String item_sale, String item_soldout, int item_idx) {
        this.item_img = item_img;
        this.item_sale_after = item_sale_after;
        this.item_sale = item_sale;
        this.item_soldout = item_soldout;
        this.item_idx = item_idx;
    }

    public int getItem_idx() {
        return item_idx;
    }

    public String getItem_soldout() {
        return item_soldout;
    }

    public String getItem_img() {
        return item_img;
    }

    public String getItem_sale_after() {
        return item_sale_after;
    }
    public String getItem_sale() {
        return item_sale;
    }
}
