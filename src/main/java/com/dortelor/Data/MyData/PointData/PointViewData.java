/*
 * Holds the server's point-history reply: summary totals and the list of individual point entries.
 * All amounts and codes are Strings, so arithmetic needs parsing. PointRepository sorts entries
 * into savings or usage by comparing point_type against fixed string codes.
 */
package com.dortelor.Data.MyData.PointData;

import java.util.List;

public class PointViewData {

    /**
     * Server outcome flag, kept as text and not checked by PointRepository.
     */
    private String success;
    /**
     * Summary figures stay as the server sent them. This class never recomputes them from
     * list_point.
     */
    private String my_point;
    private String refund_point;
    private String event_point;
    private String use_point;
    private String saving_point;
    /**
     * Null in a freshly constructed object. PointRepository's filters expect it to be non-null
     * once a reply is stored.
     */
    private List<PointDataList> list_point;

    public String getMy_point() {
        return my_point;
    }

    public void setMy_point(String my_point) {
        this.my_point = my_point;
    }

    public String getRefund_point() {
        return refund_point;
    }

    public void setRefund_point(String refund_point) {
        this.refund_point = refund_point;
    }

    public String getEvent_point() {
        return event_point;
    }

    public void setEvent_point(String event_point) {
        this.event_point = event_point;
    }

    public String getUse_point() {
        return use_point;
    }

    public void setUse_point(String use_point) {
        this.use_point = use_point;
    }

    public String getSaving_point() {
        return saving_point;
    }

    public void setSaving_point(String saving_point) {
        this.saving_point = saving_point;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<PointDataList> getList_point() {
        return list_point;
    }

    public void setList_point(List<PointDataList> list_point) {
        this.list_point = list_point;
    }



    /**
     * Non-static inner class: each entry belongs to an enclosing PointViewData, and building one
     * directly needs outer.new PointDataList().
     */
    public class PointDataList {

        private String point_value;
        private String point_comment;
        /**
         * Compared with String.equals, so a value must match a code exactly. It must be non-null
         * for the filters in PointRepository.
         */
        private String point_type;
        private String point_date_create;
        private String codi_idx;

        public String getPoint_value() {
            return point_value;
        }

        public void setPoint_value(String point_value) {
            this.point_value = point_value;
        }

        public String getPoint_comment() {
            return point_comment;
        }

        public void setPoint_comment(String point_comment) {
            this.point_comment = point_comment;
        }

        public String getPoint_type() {
            return point_type;
        }

        public void setPoint_type(String point_type) {
            this.point_type = point_type;
        }

        public String getPoint_date_create() {
            return point_date_create;
        }

        public void setPoint_date_create(String point_date_create) {
            this.point_date_create = point_date_create;
        }

        public String getCodi_idx() {
            return codi_idx;
        }

        public void setCodi_idx(String codi_idx) {
            this.codi_idx = codi_idx;
        }
    }
}
