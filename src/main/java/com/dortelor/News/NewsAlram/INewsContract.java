/*
 * Declares the contract between the news screen's presenter and its views. The activity, the two
 * list fragments, their adapters and the pager adapter each register with the presenter through a
 * setter. After that the presenter serves notification pages, chat lists with refresh and paging,
 * chat settings, incoming messages and mute lists. The activity view supplies the user index and
 * shows the chat settings dialog, while fragment views only expose init.
 */
package com.dortelor.News.NewsAlram;

import com.dortelor.Data.NewsData.ChatConfigData;
import com.dortelor.Data.NewsData.ChatOption;
import com.dortelor.IBasePresenter;
import com.dortelor.IBaseView;
import com.sendbird.android.GroupChannel;

public interface INewsContract {

      interface presenter extends IBasePresenter {

         void setActivityView(view activityView);

         void setNotiListFragment(fragmentView fragmentView);

         void setNotiAdapterView(INewsAdapterContract.View notiAdapter);

         void setNotiAdapterModel(INewsAdapterContract.NotiListModel notiAdapter);

          void setChatListFragment(fragmentView fragmentView);

          void setChatListAdapterView(INewsAdapterContract.View chatAdapter);

          void setChatListAdapterModel(INewsAdapterContract.ChatListModel  chatAdapter);

          void setPagerAdapterView(INewsAdapterContract.View pagerAdapter);


          void getNotiList(String user_idx, int page);

          void clearNotiAdapterList();


          void getChatList();


          void getChatConfig(String userIdx);


          void getRefreshChatList();

          void getNextChatList();

          void setChatConfig(String user_id, ChatOption option);



          void onReceiveMessage(GroupChannel groupChannel);


          void setMuteList(String userIdx);




        }

      interface view extends IBaseView<presenter> {

         String getUserIdx();

          void showChatConfigDialog(ChatConfigData chatConfigData);
      }



      interface fragmentView  {

            void init();
      }


   }
