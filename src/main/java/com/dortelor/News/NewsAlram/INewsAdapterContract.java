/*
 * Declares the adapter-side contracts: a base model whose data can be cleared, a notification-list
 * model and a chat-list model that replace their lists, and an adapter view that can be told to
 * refresh.
 */
package com.dortelor.News.NewsAlram;

import com.dortelor.Data.NewsData.ChatHolderData;
import com.dortelor.Data.NewsData.NotiData;
import com.dortelor.IBaseView;

import java.util.List;

public interface INewsAdapterContract{

      interface Model {

         void dataClear();
      }


      interface NotiListModel extends Model{

         void replaceData(List<NotiData.NotiList> notiList);

      }

      interface ChatListModel extends Model{


          void replaceHolderData(List<ChatHolderData> holderDataList);


          void getMessage(ChatHolderData chatHolderData);
      }





      interface View extends IBaseView<INewsContract.presenter> {

         void notifyAdapter();
      }


}
