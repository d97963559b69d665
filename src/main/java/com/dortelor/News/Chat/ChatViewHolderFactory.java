/*
 * Maps an eight-value message type code to a row layout and to the matching view holder, split by
 * sender (me or you) and by kind (text, item, cody, image). Item and cody codes share one layout
 * and one holder class on each side.
 */
package com.dortelor.News.Chat;

import android.content.Context;
import android.view.View;

import com.dortelor.News.Chat.ViewHolder.HolderAbstract;
import com.dortelor.News.Chat.ViewHolder.MeImageHolder;
import com.dortelor.News.Chat.ViewHolder.MeItemHolder;
import com.dortelor.News.Chat.ViewHolder.MeMsgHolder;
import com.dortelor.News.Chat.ViewHolder.YouImageHolder;
import com.dortelor.News.Chat.ViewHolder.YouItemHolder;
import com.dortelor.News.Chat.ViewHolder.YouMsgHolder;
import com.dortelor.R;

class ChatViewHolderFactory {

    /**
     * Codes 0–3 are the local user's rows and 4–7 the other side's; both methods must read the
     * same codes.
     */
    private static final int ME_MSG = 0;
    private static final int ME_ITEM = 1;
    private static final int ME_CODY = 2;
    private static final int ME_IMAGE = 3;
    private static final int YOU_MSG = 4;
    private static final int YOU_ITEM = 5;
    private static final int YOU_CODY = 6;
    private static final int YOU_IMAGE = 7;

    /**
     * For example, 6 (YOU_CODY) gives chat_you_item, and any code outside 0–7 gives -1.
     */
    public static int getItemLayoutId(int remoteItem){
        int layoutid = -1;
        if(remoteItem == ME_MSG){
            layoutid = R.layout.chat_me_msg;
        }else if(remoteItem == ME_ITEM || remoteItem == ME_CODY){
            layoutid = R.layout.chat_me_item;
        }else if(remoteItem == ME_IMAGE){
            layoutid = R.layout.chat_me_image;
        }else if(remoteItem == YOU_MSG){
            layoutid = R.layout.chat_you_msg;
        }else if(remoteItem == YOU_ITEM || remoteItem == YOU_CODY){
            layoutid = R.layout.chat_you_item;
        }else if(remoteItem == YOU_IMAGE){
            layoutid= R.layout.chat_you_image;
        }
        return layoutid;
    }

    /**
     * Builds the holder on the inflated row. Codes 5 and 6 both give YouItemHolder, and an unknown
     * code gives null.
     */
    public static HolderAbstract getViewHolder(int type, View itemView, Context context) {
        HolderAbstract holder = null;
        if(type == ME_MSG){
            holder = new MeMsgHolder(context,itemView);
        }else if(type == ME_ITEM || type == ME_CODY){
            holder = new MeItemHolder(context,itemView);
        }else if(type == ME_IMAGE){
            holder = new MeImageHolder(context,itemView);
        }else if(type == YOU_MSG){
            holder = new YouMsgHolder(context,itemView);
        }else if(type == YOU_ITEM || type == YOU_CODY){
            holder = new YouItemHolder(context,itemView);
        }else if(type == YOU_IMAGE){
            holder = new YouImageHolder(context,itemView);
        }
        return holder;
    }
}
