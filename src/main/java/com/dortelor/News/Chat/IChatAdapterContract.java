/*
 * Splits the chat list adapter into a redraw-only view and a model that the presenter appends to,
 * clears, counts and redraws.
 */
package com.dortelor.News.Chat;

import com.dortelor.IBaseView;
import com.sendbird.android.BaseMessage;

public interface IChatAdapterContract {

    interface View extends IBaseView<IChatContract.presenter>
    {
       void notifyAdapter();
    }

    interface Model{
        void notifyAdapter();
        void appendMessage(BaseMessage msg, boolean isSort);
        void dataClear();
        int getCount();
    }
}
