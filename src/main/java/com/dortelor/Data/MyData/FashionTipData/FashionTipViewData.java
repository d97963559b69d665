/*
 * Gson data holder for the fashion tip list: each row gives a banner title, date, page URL,
 * picture and the new marker, all kept as text as the server sends them.
 */
package com.dortelor.Data.MyData.FashionTipData;

import java.util.List;

/**
 * Body of POST /banner/fashiontip.
 */
public class FashionTipViewData {

    /**
     * Null when the answer carries no tipList key.
     */
    private List<FashionTipDataList> tipList;

    public List<FashionTipDataList> getTipList() {
        return tipList;
    }

    /**
     * One fashion tip; fashionTip_new "1" marks a new one.
     */
    public static class FashionTipDataList {
        /**
         * Field names match the answer's keys; renaming one stops that field from being filled.
         */
        private String banner_title;
        private String banner_date;
        private String banner_url;
        private String banner_image;
        private String fashionTip_new;

        public String getBanner_title() {
            return banner_title;
        }

        public String getBanner_date() {
            return banner_date;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getBanner_image() {
            return banner_image;
        }

        public String getFashionTip_new() {
            return fashionTip_new;
        }
    }
}
