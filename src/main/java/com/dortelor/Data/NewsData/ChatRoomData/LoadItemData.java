/*
 * Holds one item's details together with a list of Cody entries, a list of index numbers, apply
 * text and image, and two pairs of status codes and messages. It is a plain holder: the outer
 * class and its two inner classes only store and return values through getters and setters, with
 * no checks or logic. Info and Cody are inner classes, not static nested ones, so each of their
 * instances needs an enclosing LoadItemData to be created.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

import java.util.List;

/**
 * Nothing is validated, so an unset String or List field reads back as null and an unset int reads
 * back as 0.
 */
public class LoadItemData {

    /**
     * Single item record; it stays null until setItem_info is called, and getItem_info then
     * returns that same object.
     */
    private Info item_info;
    private String apply_intro;
    private String apply_detail;
    private String apply_img;
    /**
     * List of Cody objects, held by reference: the getter returns the stored list itself, so
     * changes a caller makes to it show up here.
     */
    private List<Cody> codi_idx_6_list;
    /**
     * Index numbers are kept as boxed Integer values, so the list may hold null elements; this
     * class does not check them against codi_idx_6_list.
     */
    private List<Integer> codi_idxs;
    /**
     * Status code kept separate from success and paired with item_cody_message; both default to 0
     * or null when never set.
     */
    private int item_cody_success;
    /**
     * Overall status code, paired with message; no value is given a meaning here.
     */
    private int success;
    private String message;
    private String item_cody_message;

    /**
     * The empty constructor leaves every field at its default, so an object can be built first and
     * filled through the setters afterwards.
     */
    public LoadItemData() {
    }

    public Info getItem_info() {
        return item_info;
    }

    public void setItem_info(Info item_info) {
        this.item_info = item_info;
    }

    public String getApply_intro() {
        return apply_intro;
    }

    public void setApply_intro(String apply_intro) {
        this.apply_intro = apply_intro;
    }

    public String getApply_detail() {
        return apply_detail;
    }

    public void setApply_detail(String apply_detail) {
        this.apply_detail = apply_detail;
    }

    public String getApply_img() {
        return apply_img;
    }

    public void setApply_img(String apply_img) {
        this.apply_img = apply_img;
    }

    /**
     * Returns the stored reference, not a copy, and null until setCodi_idx_6_list is called.
     */
    public List<Cody> getCodi_idx_6_list() {
        return codi_idx_6_list;
    }

    public void setCodi_idx_6_list(List<Cody> codi_idx_6_list) {
        this.codi_idx_6_list = codi_idx_6_list;
    }

    public List<Integer> getCodi_idxs() {
        return codi_idxs;
    }

    public void setCodi_idxs(List<Integer> codi_idxs) {
        this.codi_idxs = codi_idxs;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getItem_cody_success() {
        return item_cody_success;
    }

    public void setItem_cody_success(int item_cody_success) {
        this.item_cody_success = item_cody_success;
    }

    public String getItem_cody_message() {
        return item_cody_message;
    }

    public void setItem_cody_message(String item_cody_message) {
        this.item_cody_message = item_cody_message;
    }

    /**
     * Inner class, so creating one outside LoadItemData needs an existing instance, as in
     * outer.new Info(); each Info keeps a hidden reference to that instance.
     */
    public class Info{
        /**
         * Only this field and item_sale, item_sale_after and item_price are ints; all other fields
         * are Strings, so values such as item_isold and item_soldout are stored as text.
         */
        private int item_idx;
        private String item_video_id;
        /**
         * Main image plus side, back, six numbered extra images and a content image, each a
         * separate String with its own accessor pair rather than a list, so adding a seventh extra
         * image means a new field and two new methods.
         */
        private String item_image;
        private String item_image_side;
        private String item_image_back;
        private String item_image_other1;
        private String item_image_other2;
        private String item_image_other3;
        private String item_image_other4;
        private String item_image_other5;
        private String item_image_other6;
        private String item_image_content;
        private String item_maker;
        private String item_name;
        private String item_salemethod;
        /**
         * Stored as given; nothing here derives item_sale_after from item_sale or item_price or
         * checks that they agree.
         */
        private int item_sale;
        private int item_sale_after;
        private int item_price;
        private String item_brand;
        private String item_category;
        private String item_color;
        private String item_size;
        private String item_sizedetail;
        private String item_madecountry;
        private String item_content;
        private String item_URL;
        /**
         * Text values whose allowed contents are not fixed in this class; comparing them needs
         * equals, not ==.
         */
        private String item_isold;
        private String item_soldout;
        private String item_thumbnail;

        public int getItem_idx() {
            return item_idx;
        }

        public void setItem_idx(int item_idx) {
            this.item_idx = item_idx;
        }

        public String getItem_video_id() {
            return item_video_id;
        }

        public void setItem_video_id(String item_video_id) {
            this.item_video_id = item_video_id;
        }

        public String getItem_image() {
            return item_image;
        }

        public void setItem_image(String item_image) {
            this.item_image = item_image;
        }

        public String getItem_image_side() {
            return item_image_side;
        }

        public void setItem_image_side(String item_image_side) {
            this.item_image_side = item_image_side;
        }

        public String getItem_image_back() {
            return item_image_back;
        }

        public void setItem_image_back(String item_image_back) {
            this.item_image_back = item_image_back;
        }

        public String getItem_image_other1() {
            return item_image_other1;
        }

        public void setItem_image_other1(String item_image_other1) {
            this.item_image_other1 = item_image_other1;
        }

        public String getItem_image_other2() {
            return item_image_other2;
        }

        public void setItem_image_other2(String item_image_other2) {
            this.item_image_other2 = item_image_other2;
        }

        public String getItem_image_other3() {
            return item_image_other3;
        }

        public void setItem_image_other3(String item_image_other3) {
            this.item_image_other3 = item_image_other3;
        }

        public String getItem_image_other4() {
            return item_image_other4;
        }

        public void setItem_image_other4(String item_image_other4) {
            this.item_image_other4 = item_image_other4;
        }

        public String getItem_image_other5() {
            return item_image_other5;
        }

        public void setItem_image_other5(String item_image_other5) {
            this.item_image_other5 = item_image_other5;
        }

        public String getItem_image_other6() {
            return item_image_other6;
        }

        public void setItem_image_other6(String item_image_other6) {
            this.item_image_other6 = item_image_other6;
        }

        public String getItem_image_content() {
            return item_image_content;
        }

        public void setItem_image_content(String item_image_content) {
            this.item_image_content = item_image_content;
        }

        /**
         * Accessors do not follow field order; getItem_maker and setItem_maker appear further
         * down, after the item_sizedetail pair.
         */
        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_salemethod() {
            return item_salemethod;
        }

        public void setItem_salemethod(String item_salemethod) {
            this.item_salemethod = item_salemethod;
        }

        public int getItem_sale() {
            return item_sale;
        }

        public void setItem_sale(int item_sale) {
            this.item_sale = item_sale;
        }

        public int getItem_sale_after() {
            return item_sale_after;
        }

        public void setItem_sale_after(int item_sale_after) {
            this.item_sale_after = item_sale_after;
        }

        public int getItem_price() {
            return item_price;
        }

        public void setItem_price(int item_price) {
            this.item_price = item_price;
        }

        public String getItem_brand() {
            return item_brand;
        }

        public void setItem_brand(String item_brand) {
            this.item_brand = item_brand;
        }

        public String getItem_category() {
            return item_category;
        }

        public void setItem_category(String item_category) {
            this.item_category = item_category;
        }

        public String getItem_color() {
            return item_color;
        }

        public void setItem_color(String item_color) {
            this.item_color = item_color;
        }

        public String getItem_size() {
            return item_size;
        }

        public void setItem_size(String item_size) {
            this.item_size = item_size;
        }

        public String getItem_sizedetail() {
            return item_sizedetail;
        }

        public void setItem_sizedetail(String item_sizedetail) {
            this.item_sizedetail = item_sizedetail;
        }

        public String getItem_maker() {
            return item_maker;
        }

        public void setItem_maker(String item_maker) {
            this.item_maker = item_maker;
        }

        public String getItem_madecountry() {
            return item_madecountry;
        }

        public void setItem_madecountry(String item_madecountry) {
            this.item_madecountry = item_madecountry;
        }

        public String getItem_content() {
            return item_content;
        }

        public void setItem_content(String item_content) {
            this.item_content = item_content;
        }

        public String getItem_URL() {
            return item_URL;
        }

        public void setItem_URL(String item_URL) {
            this.item_URL = item_URL;
        }

        public String getItem_isold() {
            return item_isold;
        }

        public void setItem_isold(String item_isold) {
            this.item_isold = item_isold;
        }

        public String getItem_soldout() {
            return item_soldout;
        }

        public void setItem_soldout(String item_soldout) {
            this.item_soldout = item_soldout;
        }

        public String getItem_thumbnail() {
            return item_thumbnail;
        }

        public void setItem_thumbnail(String item_thumbnail) {
            this.item_thumbnail = item_thumbnail;
        }
    }


    /**
     * Inner class like Info, so its instances also need an enclosing LoadItemData; it is the
     * element type of codi_idx_6_list.
     */
    public class Cody{
        private int codi_idx;
        /**
         * File reference kept as a String; no format or path is checked.
         */
        private String codi_file;
        /**
         * Plain ints set as given with no lower bound, so negative values are kept as they are.
         */
        private int codi_like;
        private int comment_count;

        public int getCodi_idx() {
            return codi_idx;
        }

        public void setCodi_idx(int codi_idx) {
            this.codi_idx = codi_idx;
        }

        public String getCodi_file() {
            return codi_file;
        }

        public void setCodi_file(String codi_file) {
            this.codi_file = codi_file;
        }

        public int getCodi_like() {
            return codi_like;
        }

        public void setCodi_like(int codi_like) {
            this.codi_like = codi_like;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }
    }
}
