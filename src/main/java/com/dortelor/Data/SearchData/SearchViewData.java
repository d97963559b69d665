/*
 * Holds the search data returned by /search/list: a status code and message, the user's saved
 * keywords, a top keyword list and banner entries, with UserKeyword and Banner as inner classes.
 */
package com.dortelor.Data.SearchData;

import java.util.List;

public class SearchViewData {

    private int success;
    private String message;
    /**
     * Replaced as a whole when SearchRepository loads new data and edited in place by its refresh
     * and delete methods, so callers holding this list see those edits.
     */
    private List<UserKeyword> user_keyword;
    /**
     * The number of elements is not enforced here.
     */
    private List<String> top6_keyword;
    private List<Banner> bannerInfos;

    public int getSuccess() {
        return  success;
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

    public List<String> getTop6_keyword() {
        return top6_keyword;
    }

    public void setTop6_keyword(List<String> top6_keyword) {
        this.top6_keyword = top6_keyword;
    }

    public List<Banner> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(List<Banner> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public List<UserKeyword> getUser_keyword() {
        return user_keyword;
    }

    public void setUser_keyword(List<UserKeyword> user_keyword) {
        this.user_keyword = user_keyword;
    }


    /**
     * Inner class, so its instances need an enclosing SearchViewData.
     */
    public class UserKeyword{
        private int user_idx;
        private String search_name;
        private String search_create_date;

        public int getUser_idx() {
            return user_idx;
        }

        public void setUser_idx(int user_idx) {
            this.user_idx = user_idx;
        }

        public String getSearch_name() {
            return search_name;
        }

        public void setSearch_name(String search_name) {
            this.search_name = search_name;
        }

        /**
         * The accessor names say search_date, but they read and write search_create_date, so code
         * matching on the field name must use search_create_date.
         */
        public String getSearch_date() {
            return search_create_date;
        }

        public void setSearch_date(String search_date) {
            this.search_create_date = search_date;
        }
    }

    /**
     * Inner class holding two URL strings, bannerURL and bannerImgURL, with no checks on their
     * form.
     */
    public class Banner{

        private String bannerURL;
        private String bannerImgURL;

        public String getBannerURL() {
            return bannerURL;
        }

        public void setBannerURL(String bannerURL) {
            this.bannerURL = bannerURL;
        }

        public String getBannerImgURL() {
            return bannerImgURL;
        }

        public void setBannerImgURL(String bannerImgURL) {
            this.bannerImgURL = bannerImgURL;
        }
    }


}
