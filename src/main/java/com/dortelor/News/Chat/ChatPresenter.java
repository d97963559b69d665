/*
 * Drives one SendBird group chat screen. start registers a global channel handler and a connection
 * handler, connects if needed, and then either creates a two-member channel (when chatUrl is
 * empty) or fetches the existing one by URL. Once a channel arrives, chatRoomSetting stores it and
 * its URL, loads history and finds the other member. From then on that URL filters incoming events
 * and is stamped into pushes. Text, uploaded pictures, cody images and item images are all sent as
 * SendBird messages, appended to the adapter model and followed by a redraw and scroll. The
 * setters must run before start, and removeHandler undoes what start registered.
 */
package com.dortelor.News.Chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.SendBirdAPI;
import com.dortelor.Data.NewsData.ChatHolderData;
import com.dortelor.Data.NewsData.ChatRoomData.IChatRoomDataSource;
import com.dortelor.Data.NewsData.ChatRoomData.ImageUploadData;
import com.dortelor.Data.NewsData.ChatRoomData.ImageUploadParam;
import com.dortelor.Data.NewsData.ChatRoomData.LoadCodyData;
import com.dortelor.Data.NewsData.ChatRoomData.LoadItemData;
import com.dortelor.Data.NewsData.ChatRoomData.MuteConfigData;
import com.dortelor.Data.NewsData.ChatRoomData.PushMsgParam;
import com.dortelor.Data.NewsData.ChatRoomData.StartMsgParam;
import com.dortelor.Data.NewsData.INewsDataSource;
import com.dortelor.Data.NewsData.NewsRepository;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.PreviousMessageListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ChatPresenter implements IChatContract.presenter {

    /**
     * Selectors for imageUploadToSendBird: each one picks the message's custom data and its push
     * label, and any other value sends nothing.
     */
    public static final int JUST_IMAGE = 1;
    public static final int CODI_IMAGE = 2;
    public static final int ITEM_IMAGE = 3;

    private IChatContract.activityView activityView;
    private IChatAdapterContract.Model adapterModel;

    private IChatAdapterContract.View adapterView;

    private Context appContext;

    private IChatRoomDataSource chatRoomDataSource;
    private INewsDataSource newsDataSource;

    /**
     * Local user id: used to connect to SendBird and as the second member when a room is created.
     */
    private String user_idx;

    /**
     * Opponent id: supplied by the setter for room creation, then overwritten in chatRoomSetting
     * with the channel's other member, and later used as the push receiver and the start-message
     * opponent.
     */
    private String chat_your_id;
    /**
     * An empty string means no room exists yet and one must be created; chatRoomSetting replaces
     * it with the channel's URL. It must be non-null before start, since equals is called on it.
     */
    private String chatUrl;

    /**
     * When non-null, an item inquiry text is sent once after the first history load and then
     * cleared.
     */
    private String item_name;

    private GroupChannel mGroupChannel;
    private PreviousMessageListQuery mPrevMessageListQuery;

    /**
     * start adds the handlers under these identifiers and removeHandler removes them under the
     * same ones, so the two must stay in step.
     */
    private String connectionIdentifier = "SendBirdConnection";
    private String channelAddIdentifier = "SendBirdGroupChat";

    /**
     * Set when this presenter creates the room, which stops initGroupChannel from also fetching it
     * by URL.
     */
    private boolean isEmpty = false;
    /**
     * Lets loadStartMsg run only once, after the first successful history load.
     */
    private boolean isFirst = true;

    public ChatPresenter(IChatRoomDataSource chatRoomDataSource) {
        this.chatRoomDataSource = chatRoomDataSource;
        this.newsDataSource = NewsRepository.getINSTANCE();
    }

    public void setActivityView(IChatContract.activityView activityView) {
        this.activityView = activityView;
    }

    public void setAdapterModel(IChatAdapterContract.Model adapterModel) {
        this.adapterModel = adapterModel;
    }

    public void setAdapterView(IChatAdapterContract.View adapterView) {
        this.adapterView = adapterView;
    }

    public void setAppContext(Context appContext){
        this.appContext = appContext;
    }

    public void setUser_idx(String user_idx) {
        this.user_idx = user_idx;
    }

    public void setChat_your_id(String chat_your_id) {
        this.chat_your_id = chat_your_id;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    @Override
    public void start() {

        // The channel handler is registered first, so it is in place before the room is joined.
        addChannelHandler();
        SendBird.setAutoBackgroundDetection(true);//앱 백그라운드 전환시 자동으로 연결 끊기
        SendBird.addConnectionHandler(connectionIdentifier, new SendBird.ConnectionHandler() {
            @Override
            public void onReconnectStarted() {
                // To handle reconnection event. unused
            }

            @Override
            public void onReconnectSucceeded() {
                // After a reconnect the room is resolved again. emptyRoomCheck does nothing once
                // chatUrl holds a real URL, and initGroupChannel does nothing once mGroupChannel
                // is set.
                emptyRoomCheck();
                initGroupChannel();
            }

            @Override
            public void onReconnectFailed() {
                SendBirdAPI.isConnect(appContext,user_idx);
            }
        });

        // Both paths run emptyRoomCheck before initGroupChannel. emptyRoomCheck sets isEmpty
        // synchronously, so at most one of "create" and "fetch" starts.
        if(SendBird.getConnectionState() == SendBird.ConnectionState.OPEN){
                emptyRoomCheck();
                initGroupChannel();
        }else{
            // The connect callback runs both steps, and each step guards itself with isConnect.
            SendBird.connect(user_idx, (user, e) -> {
                emptyRoomCheck();
                initGroupChannel();
            });
        }
    }

    //채팅방 개설 또는 채팅방 입장부분을 따로 처리하기 위함
    //아래의 경우 채팅방을 개설하는것이기 때문에 user_id 까지 갖고 있는 상태로 채팅방을 생성한다.
    private void emptyRoomCheck() {
        if(SendBirdAPI.isConnect(appContext,user_idx)){
            if (chatUrl.equals("")) {
                isEmpty = true;
                List<String> chat_member = new ArrayList<>();
                chat_member.add(String.valueOf(chat_your_id));//상대방 아이디
                chat_member.add(user_idx);//나의 아이디

                // On success chatRoomSetting takes over; on error the view shows the exception and
                // no channel is stored.
                GroupChannel.createChannelWithUserIds(chat_member, true, (groupChannel, e) -> {
                    if (e != null) {
                        activityView.viewSendBirdException(e);
                        return;
                    }
                    chatRoomSetting(groupChannel);
                });
            }
        }
    }

    @Override
    public void initGroupChannel(){
                // Fetches by URL only for an existing room (isEmpty false) and only while no
                // channel is held; a created room already arrives through emptyRoomCheck.
                if (SendBirdAPI.isConnect(appContext,user_idx)) {
                    if (!isEmpty) {
                        if(mGroupChannel == null){
                            GroupChannel.getChannel(chatUrl, (groupChannel, e) -> {
                                if (e != null) {
                                    activityView.viewSendBirdException(e);
                                    return;
                                }
                                chatRoomSetting(groupChannel);
                            });
                        }
                    }
                }
    }

    private void addChannelHandler() {

        SendBird.addChannelHandler(channelAddIdentifier, new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
                //채팅방 유지용 핸들러 선언
                if (baseChannel.getUrl().equals(chatUrl)) {
                    // Events from other channels fail the URL check and are ignored. A message for
                    // the open room marks the room as read, because it is shown at once.
                    if (mGroupChannel != null) {
                        mGroupChannel.markAsRead();
                    }
                    // Live messages are appended with isSort true, then the list is redrawn and
                    // scrolled to the end.
                    adapterModel.appendMessage(baseMessage, true);
                    refreshView();
                }

            }

            @Override
            public void onReadReceiptUpdated(GroupChannel groupChannel) {
                if(groupChannel.getUrl().equals(chatUrl)){
                    // A read receipt change only redraws the list; no model data changes.
                    adapterView.notifyAdapter();
                }
            }
        });

    }

    private void chatRoomSetting(GroupChannel groupChannel) {
        mGroupChannel = groupChannel;
        // Taking the URL from the channel is what gives a newly created room its URL. The handler
        // filter, pushes and mute lookups all compare against it.
        chatUrl = groupChannel.getUrl();
        // The load is callback-based, so the member scan below can finish before the messages
        // arrive.
        loadPrevMessages(true);//초기화 후 이전 메시지 30개 로드
        if(SendBirdAPI.isConnect(appContext,user_idx)){
            mGroupChannel.markAsRead();
            // Each member whose id differs from the current user becomes the opponent. In a
            // two-member room that is the single other member; with more members, the last one
            // wins.
            for (int i = 0; i < mGroupChannel.getMembers().size(); i++) {
                if (!SendBird.getCurrentUser().getUserId().equals(mGroupChannel.getMembers().get((i)).getUserId())) {
                    chat_your_id = mGroupChannel.getMembers().get((i)).getUserId();

                    // A member nicknamed "admin" gets a fixed header text instead of its nickname.
                    if(mGroupChannel.getMembers().get((i)).getNickname().equals("admin")){
                        activityView.setHeadText("맵씨 문의");
                    }else{
                        activityView.setHeadText(mGroupChannel.getMembers().get((i)).getNickname());
                    }
                }
            }
        }

    }

    @Override
    public void loadPrevMessages(boolean refresh) {
        //true 초기화 검색
        if (mGroupChannel != null) {
            if(SendBirdAPI.isConnect(appContext,user_idx)){

                // A refresh, or the first call, builds a new query so paging restarts from the
                // newest messages; otherwise the same query keeps its cursor for older pages.
                if (refresh || mPrevMessageListQuery == null) {
                    mPrevMessageListQuery = mGroupChannel.createPreviousMessageListQuery();
                }
                // Skips while a page is in flight or when no older messages remain, so repeated
                // triggers cannot double-load.
                if (!mPrevMessageListQuery.isLoading() && mPrevMessageListQuery.hasMore()) {
                    // Pages hold 30 messages. The boolean passed is the inverse of refresh, and
                    // refresh also decides whether the model is cleared first and whether appends
                    // are sorted.
                    mPrevMessageListQuery.load(30, !refresh, (list, e) -> {
                        if (e != null) {
                            activityView.viewSendBirdException(e);
                            return;
                        }
                        if (refresh) {
                            adapterModel.dataClear();
                        }

                        for (BaseMessage msg : list) {
                            adapterModel.appendMessage(msg, refresh);
                        }

                        // In an item inquiry room the inquiry text is sent once, after the first
                        // history load, and its send callback does the redraw.
                        if (item_name != null) {
                            sendItemQuestionMessage(item_name);
                            item_name = null;
                        } else {
                            // A refresh redraws and scrolls to the end. A paging load scrolls to
                            // list.size()+3, so 30 loaded messages give position 33.
                            if (refresh) {
                                refreshView();
                            } else {
                                adapterView.notifyAdapter();
                                activityView.setChatListPosition(list.size() + 3);

                            }
                        }
                        // The start-message request goes out once per presenter, carrying the
                        // current user, opponent and room URL.
                        if (isFirst) {
                            StartMsgParam param = new StartMsgParam();
                            param.setUser_idx(user_idx);
                            param.setOpponentIdx(chat_your_id);
                            param.setChatUrl(chatUrl);
                            chatRoomDataSource.loadStartMsg(param);
                            isFirst = false;
                        }

                    });
                }
            }
        }
    }

    @Override
    public void clickAlramSetting() {
        // After the mute option is saved, the state is read back through getAlramSetting rather
        // than flipped locally; a failure leaves the view unchanged.
        chatRoomDataSource.setChatMuteOption(user_idx, chatUrl, new IChatRoomDataSource.setChatMuteConfigCallBack() {
            @Override
            public void onItemLoaded(MuteConfigData configData) {
                getAlramSetting();
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void getAlramSetting() {
        // The repository's channel list is refreshed and its cached rows cleared before reloading,
        // and then mute flags are applied. Only after both callbacks does the row for this room
        // pass its mute state to the view; if no row matches, the view is not updated.
        newsDataSource.refreshGroupChannel();
        newsDataSource.clearChatViewDataList();
        newsDataSource.loadChatListData( new INewsDataSource.LoadChatListCallBack() {
            @Override
            public void onChatListLoaded() {
                newsDataSource.getMuteListAndSetFlag(user_idx,new INewsDataSource.LoadMuteListCallBack() {
                    @Override
                    public void onMuteListLoaded() {
                        List<ChatHolderData> holderDataList = newsDataSource.getChatViewDataList();
                        if(holderDataList != null){
                            for(ChatHolderData holderData : holderDataList){
                                if(holderData.getChatUrl().equals(chatUrl)){
                                    activityView.setAlramSetting(holderData.isMute());
                                }
                            }
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {

                    }
                });
            }

            @Override
            public void onDataNotAvailable() {

            }
        },true);


    }

    @Override
    public void sendTextMsg(String msg) {
        //메시지 전송
        if(SendBirdAPI.isConnect(appContext,user_idx)){
            // Sent only while connected. On success the sent message is appended like a received
            // one; on error nothing is appended.
            mGroupChannel.sendUserMessage( msg, new BaseChannel.SendUserMessageHandler() {
                @Override
                public void onSent(UserMessage userMessage, SendBirdException e) {
                    if (e != null) {
                        activityView.viewSendBirdException(e);
                        return;
                    }
                    adapterModel.appendMessage(userMessage, true);
                    refreshView();
                }
            });
        }

    }

    @Override
    public void sendPush(PushMsgParam param) {
        // A null param is dropped. The room and receiver are the ones resolved from the channel.
        if(param != null){
            param.setChatURL(chatUrl);
            param.setReceiver(chat_your_id);
            chatRoomDataSource.sendPush(param);
        }
    }

    private void sendItemQuestionMessage(String item_name) {
        //아이템 문의시 채팅방에서 메시지 전송
        if (item_name != null) {
            // The inquiry text wraps the item name in brackets, and success is shown the same way
            // as a typed message.
            mGroupChannel.sendUserMessage( "상품명 [" + item_name + "]에 대한 문의입니다.", (userMessage, e) -> {
                if (e != null) {
                    activityView.viewSendBirdException(e);
                    return;
                }
                adapterModel.appendMessage(userMessage, true);
                refreshView();
            });
        }
    }

    @Override
    public void uploadImage(ImageUploadParam param) {
        // The picture first goes to the app's server through the data source, and the returned
        // path is then sent as a plain image message with index 0. A null result or a failure
        // sends nothing.
        chatRoomDataSource.uploadImage(param,new IChatRoomDataSource.ImageUploadCallBack() {
            @Override
            public void onImageUploaded(ImageUploadData uploadData) {
                if(uploadData != null){
                    String imgUrl = uploadData.getPath();
                    imageUploadToSendBird(imgUrl,0,JUST_IMAGE);
                }
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void uploadCody(String cody_idx, String sending_id) {
        chatRoomDataSource.loadCody(sending_id, cody_idx, new IChatRoomDataSource.LoadCodyCallBack() {
            @Override
            public void onCodyLoaded(LoadCodyData codyData) {
                // Only the first cody detail is used, and a null or empty list sends nothing. The
                // image URL is PATH_S3 followed by "codi/" and the file name.
                if (codyData != null && codyData.getCodi_detail_list() != null && codyData.getCodi_detail_list().size() > 0) {
                    LoadCodyData.CodyDetail codyItem = codyData.getCodi_detail_list().get(0);
                    String codyFile = DortelorApplication.PATH_S3 + "codi/" + codyItem.getCodi_file();
                    int codyIdx = codyItem.getCodi_idx();
                    imageUploadToSendBird(codyFile,codyIdx,CODI_IMAGE);
                }
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void uploadItem(String item_idx, String sending_id) {
        chatRoomDataSource.loadItem(sending_id, item_idx, new IChatRoomDataSource.LoadItemCallBack() {
            @Override
            public void onItemLoaded(LoadItemData itemData) {
                LoadItemData.Info itemInfo = itemData.getItem_info();
                // The item image comes as an absolute URL, as ItemDetail shows it.
                String itemFile = itemInfo.getItem_image();
                int itemIdx = itemInfo.getItem_idx();
                imageUploadToSendBird(itemFile,itemIdx,ITEM_IMAGE);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }


    private void imageUploadToSendBird(String imageUrl, int idx, int codi_or_item) {
        try {
            final int[] size = new int[1];
            // For a malformed string, new URL throws MalformedURLException, which is an
            // IOException; the catch below prints it and nothing is sent.
            URL url = new URL(imageUrl);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        size[0] = (url.openConnection().getContentLength());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });

            // The file name is taken from the URL's last segment, so ".../codi/a1.jpg" gives
            // "a1.jpg".
            String name = URLUtil.guessFileName(String.valueOf(url), null, null);
            // The push parameters are fetched once before sending and filled in by the send
            // callback, so a push goes out only after SendBird confirms the message.
            PushMsgParam pushMsgParam = activityView.getPushMsgParam();
            if(SendBirdAPI.isConnect(appContext,user_idx)){
                // The three branches differ only in their custom data and push label. A cody with
                // index 12 sends "{codi_idx:12}", an item with index 12 sends "{item_idx:12}", and
                // a plain image sends "image".
                if(codi_or_item == JUST_IMAGE){
                    mGroupChannel.sendFileMessage(imageUrl, name, "image/jpg", size[0]
                            , "image", (fileMessage, e) -> {
                                if (e != null) {   // Error.
                                    activityView.viewSendBirdException(e);
                                    return;
                                }
                                adapterModel.appendMessage(fileMessage, true);
                                refreshView();
                                pushMsgParam.setMessage("(사진)");
                                sendPush(pushMsgParam);
                            });
                }else if(codi_or_item == CODI_IMAGE){
                    mGroupChannel.sendFileMessage(imageUrl, name, "image/jpg", size[0]
                            , "{codi_idx:"+idx+"}", new BaseChannel.SendFileMessageHandler() {
                                @Override
                                public void onSent(FileMessage fileMessage, SendBirdException e) {
                                    if (e != null) {   // Error.
                                        activityView.viewSendBirdException(e);
                                        return;
                                    }
                                    adapterModel.appendMessage(fileMessage, true);
                                    refreshView();
                                    pushMsgParam.setMessage("(코디)");
                                    sendPush(pushMsgParam);
                                }
                            });
                }else if(codi_or_item == ITEM_IMAGE){
                    mGroupChannel.sendFileMessage(imageUrl, name, "image/jpg", size[0]
                            , "{item_idx:"+idx+"}", (fileMessage, e) -> {
                                if (e != null) {   // Error.
                                    activityView.viewSendBirdException(e);
                                    return;
                                }
                                adapterModel.appendMessage(fileMessage, true);
                                refreshView();
                                pushMsgParam.setMessage("(상품)");
                                sendPush(pushMsgParam);
                            });
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws and then scrolls to the model's count, which is how each new message is brought into
     * view.
     */
    private void refreshView() {
        adapterView.notifyAdapter();
        activityView.setChatListPosition(adapterModel.getCount());
    }

    @Override
    public void removeHandler() {
        // Removes both registrations by the identifiers used in start. Without this call, the
        // presenter keeps receiving SendBird events and updating its views.
        SendBird.removeConnectionHandler(connectionIdentifier);
        SendBird.removeChannelHandler(channelAddIdentifier);
    }

    @Override
    public void clickChatListView() {
        // Both click handlers only forward to the activity view.
        activityView.deleteBottom();
    }


    @Override
    public void clickImage(Bitmap bitmap) {
        activityView.showCameraImage(bitmap);
    }
}
