/*
 * Holds one item row for category lists. Each of the three constructors fills a different subset
 * of fields and leaves the rest at 0 or null. Only getters follow, so a record is fixed once
 * built.
 */
package com.dortelor.Data;

public class CateData {

    int item_idx;
    int cate_idx;
    String item_name;
    String item_brand;
    String item_image;
    /**
     * Held as an int here, unlike the string sale fields in BrandDetailData and ItemData.
     */
    int item_sale_after;
    String item_lastdate;
    String item_video_id;
    int item_price;
    int sale_percentage;
    String video_exist;

    /**
     * Leaves item_price and sale_percentage at 0 and video_exist null.
     */
    public CateData(int item_idx, int cate_idx, String item_name, String item_brand, String item_image, int item_sale_after, String item_lastdate, String item_video_id) {
        this.item_idx = item_idx;
        this.cate_idx = cate_idx;
        this.item_name = item_name;
        this.item_brand = item_brand;
        this.item_image = item_image;
        this.item_sale_after = item_sale_after;
        this.item_lastdate = item_lastdate;
        this.item_video_id = item_video_id;
    }

    /**
     * Leaves cate_idx, item_price and sale_percentage at 0, and item_lastdate and video_exist
     * null.
     */
    public CateData(int item_idx, String item_name, String item_brand, String item_image, int item_sale_after, String item_video_id) {
        this.item_idx = item_idx;
        this.item_name = item_name;
        this.item_brand = item_brand;
        this.item_image = item_image;
        this.item_sale_after = item_sale_after;
        this.item_video_id = item_video_id;
    }

    /**
     * Takes item_idx last rather than first. It leaves item_brand, item_lastdate and item_video_id
     * null, so getItem_brand returns null for records built here.
     */
    public CateData(int cate_idx, String item_name, String item_image, int item_sale_after, int item_price, int sale_percentage, String video_exist, int item_idx) {

        this.cate_idx = cate_idx;
        this.item_name = item_name;
        this.item_image = item_image;
        this.item_sale_after = item_sale_after;
        this.item_price = item_price;
        this.sale_percentage = sale_percentage;
        this.video_exist = video_exist;
        this.item_idx = item_idx;
    }

    public int getItem_price() {
        return item_price;
    }

    public int getSale_percentage() {
        return sale_percentage;
    }

    public String getVideo_exist() {
        return video_exist;
    }

    public String getItem_video_id() {
        return item_video_id;
    }

    public int getItem_idx() {
        return item_idx;
    }

    public int getCate_idx() {
        return cate_idx;
    }

    public int getItem_sale_after() {
        return item_sale_after;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_brand() {
        return item_brand;
    }

    public String getItem_image() {
        return item_image;
    }

    public String getItem_lastdate() {
        return item_lastdate;
    }
}
