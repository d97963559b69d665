/*
 * Holds the parsed reply of the cody detail request. It carries ids and status numbers for the
 * requested cody, followed by lists of its details, its items, other codies and comment ids. The
 * converter fills the top-level fields from the response, and the three inner classes give the
 * element types of those lists. Getters return the stored references and setters keep them as
 * given, so a list read from here is the same object every other holder of this instance sees.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

import java.util.List;

public class LoadCodyData {
    /**
     * No field carries an annotation, so a converter that maps reply keys to field names needs
     * these exact spellings, underscores included; renaming a field leaves it at its default
     * without any error.
     */
    private String hitCheckMessage;
    /**
     * user_idx and codi_idx arrive as ints here, while ChatRoomRepository sends them in the
     * request as strings.
     */
    private int user_idx;
    private int codi_idx;
    /**
     * Each *_success value, like every int here, reads 0 when the converter leaves it unset, so a
     * 0 cannot be told apart from a missing key.
     */
    private int codi_success;
    /**
     * A list stays null when the reply lacks it, so callers must check for null before iterating,
     * not only for emptiness.
     */
    private List<CodyDetail> codi_detail_list;
    private int item_success;
    /**
     * Holds ItemDetail elements, kept apart from codi_detail_list, which holds CodyDetail.
     */
    private List<ItemDetail> cody_detail_items;
    private int cody_comment_count;
    private List<OtherCody> other_codyList;
    /**
     * The elements are boxed Integers, so unboxing a null entry into an int throws
     * NullPointerException.
     */
    private List<Integer> cody_commentIdxs;
    private int f_l_success;
    private int friend_follow;
    private int codi_like_check;
    private int total_success;

    public String getHitCheckMessage() {
        return hitCheckMessage;
    }

    public void setHitCheckMessage(String hitCheckMessage) {
        this.hitCheckMessage = hitCheckMessage;
    }

    public int getUser_idx() {
        return user_idx;
    }

    public void setUser_idx(int user_idx) {
        this.user_idx = user_idx;
    }

    public int getCodi_idx() {
        return codi_idx;
    }

    public void setCodi_idx(int codi_idx) {
        this.codi_idx = codi_idx;
    }

    public int getCodi_success() {
        return codi_success;
    }

    public void setCodi_success(int codi_success) {
        this.codi_success = codi_success;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in every later read.
     */
    public List<CodyDetail> getCodi_detail_list() {
        return codi_detail_list;
    }

    /**
     * Keeps the given reference, so later changes to the caller's list show up here.
     */
    public void setCodi_detail_list(List<CodyDetail> codi_detail_list) {
        this.codi_detail_list = codi_detail_list;
    }

    public int getItem_success() {
        return item_success;
    }

    public void setItem_success(int item_success) {
        this.item_success = item_success;
    }

    public List<ItemDetail> getCody_detail_items() {
        return cody_detail_items;
    }

    public void setCody_detail_items(List<ItemDetail> cody_detail_items) {
        this.cody_detail_items = cody_detail_items;
    }

    public int getCody_comment_count() {
        return cody_comment_count;
    }

    public void setCody_comment_count(int cody_comment_count) {
        this.cody_comment_count = cody_comment_count;
    }

    public List<OtherCody> getOther_codyList() {
        return other_codyList;
    }

    public void setOther_codyList(List<OtherCody> other_codyList) {
        this.other_codyList = other_codyList;
    }

    public List<Integer> getCody_commentIdxs() {
        return cody_commentIdxs;
    }

    public void setCody_commentIdxs(List<Integer> cody_commentIdxs) {
        this.cody_commentIdxs = cody_commentIdxs;
    }

    public int getF_l_success() {
        return f_l_success;
    }

    public void setF_l_success(int f_l_success) {
        this.f_l_success = f_l_success;
    }

    public int getFriend_follow() {
        return friend_follow;
    }

    public void setFriend_follow(int friend_follow) {
        this.friend_follow = friend_follow;
    }

    public int getCodi_like_check() {
        return codi_like_check;
    }

    public void setCodi_like_check(int codi_like_check) {
        this.codi_like_check = codi_like_check;
    }

    public int getTotal_success() {
        return total_success;
    }

    public void setTotal_success(int total_success) {
        this.total_success = total_success;
    }

    /**
     * A non-static inner class: each instance needs an enclosing LoadCodyData, so outside code
     * must create one as outer.new CodyDetail(), and each element keeps its parent reachable.
     */
    public class CodyDetail {
        /**
         * Repeats the outer codi_idx once per list element, and nothing here checks that the two
         * values agree.
         */
        private int codi_idx;
        private int codi_user_idx;
        private String codi_name;
        private String codi_content;
        private String codi_product;
        private int codi_like;
        private String codi_file;
        private String codi_file_street;
        /**
         * Both dates stay as the server's text; nothing here parses them or applies a time zone.
         */
        private String codi_date;
        private String codi_lastdate;

        /**
         * codi_user_id is text while codi_user_idx is a number, so the two are not
         * interchangeable.
         */
        private String codi_user_id;
        private String codi_user_nik;
        private String codi_user_profile;
        private String codi_user_ver;

        public int getCodi_idx() {
            return codi_idx;
        }

        public void setCodi_idx(int codi_idx) {
            this.codi_idx = codi_idx;
        }

        public String getCodi_name() {
            return codi_name;
        }

        public void setCodi_name(String codi_name) {
            this.codi_name = codi_name;
        }

        public int getCodi_user_idx() {
            return codi_user_idx;
        }

        public void setCodi_user_idx(int codi_user_idx) {
            this.codi_user_idx = codi_user_idx;
        }

        public String getCodi_content() {
            return codi_content;
        }

        public void setCodi_content(String codi_content) {
            this.codi_content = codi_content;
        }

        public String getCodi_product() {
            return codi_product;
        }

        public void setCodi_product(String codi_product) {
            this.codi_product = codi_product;
        }

        public int getCodi_like() {
            return codi_like;
        }

        public void setCodi_like(int codi_like) {
            this.codi_like = codi_like;
        }

        public String getCodi_file() {
            return codi_file;
        }

        public void setCodi_file(String codi_file) {
            this.codi_file = codi_file;
        }

        public String getCodi_file_street() {
            return codi_file_street;
        }

        public void setCodi_file_street(String codi_file_street) {
            this.codi_file_street = codi_file_street;
        }

        public String getCodi_date() {
            return codi_date;
        }

        public void setCodi_date(String codi_date) {
            this.codi_date = codi_date;
        }

        public String getCodi_lastdate() {
            return codi_lastdate;
        }

        public void setCodi_lastdate(String codi_lastdate) {
            this.codi_lastdate = codi_lastdate;
        }

        public String getCodi_user_id() {
            return codi_user_id;
        }

        public void setCodi_user_id(String codi_user_id) {
            this.codi_user_id = codi_user_id;
        }

        public String getCodi_user_nik() {
            return codi_user_nik;
        }

        public void setCodi_user_nik(String codi_user_nik) {
            this.codi_user_nik = codi_user_nik;
        }

        public String getCodi_user_profile() {
            return codi_user_profile;
        }

        public void setCodi_user_profile(String codi_user_profile) {
            this.codi_user_profile = codi_user_profile;
        }

        public String getCodi_user_ver() {
            return codi_user_ver;
        }

        public void setCodi_user_ver(String codi_user_ver) {
            this.codi_user_ver = codi_user_ver;
        }
    }

    /**
     * Also a non-static inner class, with the same need for an enclosing LoadCodyData.
     */
    public class ItemDetail {
        private int item_idx;
        private String item_name;
        private String item_image;
        private String item_thumbnail;
        private int item_sale_after;
        /**
         * item_soldout is a string rather than a boolean, so callers test it by comparing text.
         */
        private String item_soldout;

        public int getItem_idx() {
            return item_idx;
        }

        public void setItem_idx(int item_idx) {
            this.item_idx = item_idx;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_image() {
            return item_image;
        }

        public void setItem_image(String item_image) {
            this.item_image = item_image;
        }

        public String getItem_thumbnail() {
            return item_thumbnail;
        }

        public void setItem_thumbnail(String item_thumbnail) {
            this.item_thumbnail = item_thumbnail;
        }

        public int getItem_sale_after() {
            return item_sale_after;
        }

        public void setItem_sale_after(int item_sale_after) {
            this.item_sale_after = item_sale_after;
        }

        public String getItem_soldout() {
            return item_soldout;
        }

        public void setItem_soldout(String item_soldout) {
            this.item_soldout = item_soldout;
        }
    }

    /**
     * Non-static like the other inner classes; it carries only an id, a file, a like count and a
     * comment count, with none of the user fields of CodyDetail.
     */
    public class OtherCody {
        private int codi_idx;
        private String codi_file;
        private int codi_like;
        /**
         * This count belongs to each element and is separate from the outer cody_comment_count.
         */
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
