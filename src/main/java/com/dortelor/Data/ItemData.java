/*
 * Holds one item card with its index, name, price, image, sale value and video id. Price and sale
 * value are kept as strings, so callers must parse them before any arithmetic. The fields are
 * private and have no setters, so a card cannot change once built.
 */
package com.dortelor.Data;

public class ItemData {

    private int item_idx;
    private String str_item_name;
    private String str_item_price;
    private String str_img;
    private String item_sale_after;
    private String video_id;

    public ItemData(int item_idx, String str_item_name, String str_item_price, String str_img, String item_sale_after, String video_id) {
        this.item_idx = item_idx;
        this.str_item_name = str_item_name;
        this.str_item_price = str_item_price;
        this.str_img = str_img;
        this.item_sale_after = item_sale_after;
        this.video_id = video_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getItem_sale_after() {
        return item_sale_after;
    }

    public int getItem_idx() {
        return item_idx;
    }

    public String getStr_item_name() {
        return str_item_name;
    }

    public String getStr_item_price() {
        return str_item_price;
    }

    public String getStr_img() {
        return str_img;
    }
}
