/*
 * Links the News screens, the data source and SendBird. Screens and adapters register themselves
 * through the setters. Each load method calls the data source with a callback that pushes the
 * result into the matching adapter model and then tells that adapter to redraw. onDataNotAvailable
 * does nothing in every callback, so lists keep their current rows. The chat and notification
 * adapters must be registered before any load or clear method runs, because these methods use them
 * without null checks.
 */
package com.dortelor.News.NewsAlram;

import android.content.Context;

import com.dortelor.Data.NewsData.ChatConfigData;
import com.dortelor.Data.NewsData.ChatHolderData;
import com.dortelor.Data.NewsData.ChatOption;
import com.dortelor.Data.NewsData.INewsDataSource;
import com.dortelor.Data.NewsData.NotiData;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;

import java.util.List;

public class NewsPresenter implements INewsContract.presenter {

    private Context context;

    private INewsDataSource dataSource;
    private INewsContract.view activityView;
    private INewsContract.fragmentView chatListFragment;
    private INewsContract.fragmentView notiListFragment;

    private INewsAdapterContract.ChatListModel chatListAdapterModel;
    private INewsAdapterContract.NotiListModel notiAdapterModel;

    private INewsAdapterContract.View chatListAdapterView;
    private INewsAdapterContract.View notiAdapterView;
    private INewsAdapterContract.View pagerAdapterView;

    public NewsPresenter(Context context, INewsDataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public void setActivityView(INewsContract.view view) {
        this.activityView = view;
    }

    @Override
    public void setChatListFragment(INewsContract.fragmentView fragment) {
        this.chatListFragment = fragment;
    }

    @Override
    public void setNotiListFragment(INewsContract.fragmentView fragment) {
        this.notiListFragment = fragment;
    }

    @Override
    public void setChatListAdapterModel(INewsAdapterContract.ChatListModel model) {
        this.chatListAdapterModel = model;
    }

    @Override
    public void setNotiAdapterModel(INewsAdapterContract.NotiListModel model) {
        notiAdapterModel = model;
    }

    @Override
    public void setChatListAdapterView(INewsAdapterContract.View adapterView) {
        this.chatListAdapterView = adapterView;
    }

    @Override
    public void setNotiAdapterView(INewsAdapterContract.View presenterView) {
        this.notiAdapterView = presenterView;
    }

    @Override
    public void setPagerAdapterView(INewsAdapterContract.View adapterView) {
        this.pagerAdapterView = adapterView;
    }

    @Override
    public void start() {
        // Lets SendBird detect by itself when the app goes to the background.
        SendBird.setAutoBackgroundDetection(true);
    }

    @Override
    public void setMuteList(String user_idx) {
        // Only null is skipped; an empty id still reaches the data source.
        if(user_idx != null) {
            // The rows already drawn are redrawn once the data source has set their mute flags.
            dataSource.getMuteListAndSetFlag(user_idx, new INewsDataSource.LoadMuteListCallBack() {
                @Override
                public void onMuteListLoaded() {
                    chatListAdapterView.notifyAdapter();
                }

                @Override
                public void onDataNotAvailable() {}
            });
        }
    }

    @Override
    public void getChatList() {

        // Reads the whole cached chat list from the data source, not just the latest page, and
        // hands it to the adapter.
        List<ChatHolderData> dataList = dataSource.getChatViewDataList();
        replaceChatListData(dataList);
    }

    @Override
    public void getRefreshChatList() {
        // Both the data source cache and the adapter list are cleared before the channel refresh
        // and the load, so rows from before the refresh are not mixed with new ones.
        dataSource.clearChatViewDataList();
        chatListAdapterModel.dataClear();

        dataSource.refreshGroupChannel();
        getNextChatList();
    }

    @Override
    public void getNextChatList() {
        // On success the full cached list reaches the adapter through getChatList.
        dataSource.loadChatListData(new INewsDataSource.LoadChatListCallBack() {

            @Override
            public void onChatListLoaded() {
                getChatList();
            }

            @Override
            public void onDataNotAvailable() {}
        }, true);
    }

    @Override
    public void getNotiList(String user_id, int pageCnt) {
        dataSource.getNotiData(user_id, pageCnt, new INewsDataSource.LoadNotiDataCallBack() {
            @Override
            public void onNotiListLoaded(List<NotiData.NotiList> notiList) {
                // replaceData appends, so each page adds to the rows already shown; only
                // clearNotiAdapterList empties them.
                notiAdapterModel.replaceData(notiList);
                notiAdapterView.notifyAdapter();
            }

            @Override
            public void onDataNotAvailable() {}
        });
    }

    @Override
    public void getChatConfig(String user_idx) {
        dataSource.getChatConfigData(user_idx, new INewsDataSource.LoadChatConfigCallBack() {
            @Override
            public void onChatConfigLoaded(ChatConfigData data) {
               // The dialog opens only when config data arrives; a failed load shows nothing.
               activityView.showChatConfigDialog(data);
            }

            @Override
            public void onDataNotAvailable() {}
        });
    }

    @Override
    public void setChatConfig(String user_id, ChatOption chatOption) {
        // A null user id or null option returns without calling the data source.
        if(user_id != null && chatOption != null) {
            dataSource.setChatConfigData(user_id, chatOption);
        }
    }

    @Override
    public void onReceiveMessage(GroupChannel groupChannel) {
        // The data source returns the chat list updated for this channel event, and it then takes
        // the same path as a page load.
        List<ChatHolderData> dataList = dataSource.receiveChannelMsg(groupChannel);
        replaceChatListData(dataList);
    }

    private void replaceChatListData(List<ChatHolderData> data) {
        // A null or empty result leaves the adapter and the screen unchanged.
        if(data != null && data.size() > 0) {
            chatListAdapterModel.replaceHolderData(data);
            chatListAdapterView.notifyAdapter();
        }
    }

    @Override
    public void clearNotiAdapterList() {
        // Clears and redraws at once, so the list shows empty until the first page arrives.
        notiAdapterModel.dataClear();
        notiAdapterView.notifyAdapter();
    }
}
