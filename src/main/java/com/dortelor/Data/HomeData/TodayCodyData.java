/*
 * Gson data holder for today's codies: the outer list holds one CodyItem per cody, each with its
 * number, one picture file and a comment.
 */
package com.dortelor.Data.HomeData;

import java.util.List;

/**
 * Body of POST /cody/todaycody: today's codies shown on Home.
 */
public class TodayCodyData {

    /**
     * Null if the answer lacks this key.
     */
    private List<CodyItem> cody_detail_list;

    public List<CodyItem> getCody_detail_list() {
        return cody_detail_list;
    }

    public static class CodyItem {
        private int codi_idx;
        private String codi_file;
        private String comment;

        public int getCodi_idx() {
            return codi_idx;
        }

        public String getCodi_file() {
            return codi_file;
        }

        public String getComment() {
            return comment;
        }
    }
}
