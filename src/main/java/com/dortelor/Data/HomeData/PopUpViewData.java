/*
 * Response model for the /optin GET, holding a success code, a message and a list of PopUpData
 * rows behind plain getters and setters. HomeRepository keeps one instance as its pop-up cache,
 * starting from a default object whose success is 0 and whose message and list are null.
 */
package com.dortelor.Data.HomeData;

import java.util.List;

public class PopUpViewData
{
    private int success;
    private String message;
    /**
     * Stays null until set, including in HomeRepository's default instance, so readers should
     * check it before iterating.
     */
    private List<PopUpData> data;

    public int getSuccess()
    {
        return success;
    }

    public void setSuccess(int success)
    {
        this.success = success;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public List<PopUpData> getData()
    {
        return data;
    }

    public void setData(List<PopUpData> data)
    {
        this.data = data;
    }

    /**
     * This is an inner, non-static class, so creating one in code needs an enclosing PopUpViewData
     * instance, as in outer.new PopUpData().
     */
    public class PopUpData
    {
        /**
         * The five int fields end in the same words as the agree, follow, hit, comment and sell
         * keys that settingAlarm sends.
         */
        private int OI_AGREE;
        private int OI_FOLLOW;
        private int OI_HIT;
        private int OI_COMMENT;
        private int OI_SELL;
        private String OI_UPDATE_DATE;
        private int OI_PERIOD;

        public int getOI_AGREE()
        {
            return OI_AGREE;
        }

        public void setOI_AGREE(int OI_AGREE)
        {
            this.OI_AGREE = OI_AGREE;
        }

        public int getOI_FOLLOW()
        {
            return OI_FOLLOW;
        }

        public void setOI_FOLLOW(int OI_FOLLOW)
        {
            this.OI_FOLLOW = OI_FOLLOW;
        }

        public int getOI_HIT()
        {
            return OI_HIT;
        }

        public void setOI_HIT(int OI_HIT)
        {
            this.OI_HIT = OI_HIT;
        }

        public int getOI_COMMENT()
        {
            return OI_COMMENT;
        }

        public void setOI_COMMENT(int OI_COMMENT)
        {
            this.OI_COMMENT = OI_COMMENT;
        }

        public int getOI_SELL()
        {
            return OI_SELL;
        }

        public void setOI_SELL(int OI_SELL)
        {
            this.OI_SELL = OI_SELL;
        }

        public String getOI_UPDATE_DATE()
        {
            return OI_UPDATE_DATE;
        }

        public void setOI_UPDATE_DATE(String OI_UPDATE_DATE)
        {
            this.OI_UPDATE_DATE = OI_UPDATE_DATE;
        }

        public int getOI_PERIOD()
        {
            return OI_PERIOD;
        }

        public void setOI_PERIOD(int OI_PERIOD)
        {
            this.OI_PERIOD = OI_PERIOD;
        }
    }
}
