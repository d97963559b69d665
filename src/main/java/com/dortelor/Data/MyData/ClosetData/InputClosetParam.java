/*
 * Mutable parameter holder shared by both closet calls. Loading reads user_id, another_id and
 * page_cnt, while deletion reads user_id, another_id and item_idx, so fields that a call does not
 * use may stay unset.
 */
package com.dortelor.Data.MyData.ClosetData;

public class InputClosetParam
{
    private String user_id;
    private String another_id;
    /**
     * Defaults to 0 when never set and is sent to the server as a string.
     */
    private int page_cnt;
    private String item_idx;

    public String getItem_idx()
    {
        return item_idx;
    }

    public void setItem_idx(String item_idx)
    {
        this.item_idx = item_idx;
    }

    public String getUser_id()
    {
        return user_id;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }

    public String getAnother_id()
    {
        return another_id;
    }

    public void setAnother_id(String another_id)
    {
        this.another_id = another_id;
    }

    public int getPage_cnt()
    {
        return page_cnt;
    }

    public void setPage_cnt(int page_cnt)
    {
        this.page_cnt = page_cnt;
    }

}
