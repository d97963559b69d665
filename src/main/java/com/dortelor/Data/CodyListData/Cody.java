/*
 * Data holder for the cody list answer. Gson fills the fields by their names: the outer object
 * carries the list of rows, and each nested row is one cody with its author, counts and flags. A
 * key missing from the answer leaves an object field null and an int field 0.
 */
package com.dortelor.Data.CodyListData;

import java.util.List;

/**
 * Body of GET /codi/list.
 */
public class Cody {

    /**
     * Null when the answer has no codis key, so callers must check before iterating.
     */
    private List<CodyList> codis;

    public List<CodyList> getCodis() {
        return codis;
    }

    /**
     * One cody row: the cody, its author, and whether this user likes it / follows the author
     * ("Y"/"N").
     */
    public static class CodyList {
        private int codi_idx;
        private int user_idx;
        private String user_id;
        private String user_nik;
        private String user_profile;
        /**
         * Image paths of the cody as the server sends them; one cody may have more than one file.
         */
        private List<String> codi_file;
        private int codi_hit;
        private String pass_time;
        private String is_follow;
        private String codi_content;
        private String is_like;
        private int codi_like;
        private int cnt_comment;

        public int getCodi_idx() {
            return codi_idx;
        }

        public int getUser_idx() {
            return user_idx;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nik() {
            return user_nik;
        }

        public String getUser_profile() {
            return user_profile;
        }

        public List<String> getCodi_file() {
            return codi_file;
        }

        public int getCodi_hit() {
            return codi_hit;
        }

        public String getPass_time() {
            return pass_time;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getCodi_content() {
            return codi_content;
        }

        public String getIs_like() {
            return is_like;
        }

        /**
         * Only is_follow, is_like and codi_like have setters, so a shown row can be updated in
         * place while every other field stays as parsed.
         */
        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public int getCodi_like() {
            return codi_like;
        }

        public void setCodi_like(int codi_like) {
            this.codi_like = codi_like;
        }

        public int getCnt_comment() {
            return cnt_comment;
        }
    }
}
