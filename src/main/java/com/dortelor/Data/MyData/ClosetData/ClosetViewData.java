package com.dortelor.Data.MyData.ClosetData;

import java.util.List;

/**
 * Body of POST /user/storage: one page of a user's closet.
 */
public class ClosetViewData {

    private List<ClosetDataList> storage_list;

    public List<ClosetDataList> getStorage_list() {
        return storage_list;
    }

    /**
     * One stored item; item_idx is a number in text form.
     */
    public static class ClosetDataList {
        private String item_idx;
        private String item_name;
        private String item_brand;
        private String item_thumbnail;

        public String getItem_idx() {
            return item_idx;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_brand() {
            return item_brand;
        }

        public String getItem_thumbnail() {
            return item_thumbnail;
        }
    }
}
