/*
 * Response model for the recommended-hashtag request, holding a success code and a message
 * prefixed codi_ plus a list of Recommand entries. HomeRepository.loadRecommandTag stores the
 * whole object and passes it to its callback unchanged.
 */
package com.dortelor.Data.HomeData;

import java.util.List;

public class RecommandTagData
{
    private int codi_success;
    private String codi_message;
    /**
     * Stays null unless set, so callers should check it before use.
     */
    private List<Recommand> recomd_hash_list;

    public int getCodi_success()
    {
        return codi_success;
    }

    public void setCodi_success(int codi_success)
    {
        this.codi_success = codi_success;
    }

    public String getCodi_message()
    {
        return codi_message;
    }

    public void setCodi_message(String codi_message)
    {
        this.codi_message = codi_message;
    }

    public List<Recommand> getRecomd_hash_list()
    {
        return recomd_hash_list;
    }

    public void setRecomd_hash_list(List<Recommand> recomd_hash_list)
    {
        this.recomd_hash_list = recomd_hash_list;
    }

    /**
     * Each entry pairs a hashtag, given by index, category, sub value and date, with a cody index
     * and a file string. Like PopUpData, it is an inner class and needs an enclosing instance to
     * be constructed.
     */
    public class Recommand
    {
        private int hash_idx;
        private String hash_cate;
        private String hash_sub;
        private String hash_date;
        private int codi_idx;
        private String codi_file;

        public int getHash_idx()
        {
            return hash_idx;
        }

        public void setHash_idx(int hash_idx)
        {
            this.hash_idx = hash_idx;
        }

        public String getHash_cate()
        {
            return hash_cate;
        }

        public void setHash_cate(String hash_cate)
        {
            this.hash_cate = hash_cate;
        }

        public String getHash_sub()
        {
            return hash_sub;
        }

        public void setHash_sub(String hash_sub)
        {
            this.hash_sub = hash_sub;
        }

        public int getCodi_idx()
        {
            return codi_idx;
        }

        public void setCodi_idx(int codi_idx)
        {
            this.codi_idx = codi_idx;
        }

        public String getHash_date()
        {
            return hash_date;
        }

        public void setHash_date(String hash_date)
        {
            this.hash_date = hash_date;
        }

        public String getCodi_file()
        {
            return codi_file;
        }

        public void setCodi_file(String codi_file)
        {
            this.codi_file = codi_file;
        }
    }
}
