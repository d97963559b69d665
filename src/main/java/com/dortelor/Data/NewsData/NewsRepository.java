package com.dortelor.Data.NewsData;

import android.support.annotation.NonNull;

import com.dortelor.Chat.Helper;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;
import com.dortelor.Common.SendBirdAPI;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 알림, 채팅 데이터 처리 클래스
 */

public class NewsRepository implements INewsDataSource {

    /**
     * Created lazily by getINSTANCE. The chat list state below is shared by everyone holding this
     * instance.
     */
    private static NewsRepository INSTANCE = null;
    private NotiData notiData;
    /**
     * getChatViewDataList and receiveChannelMsg return this same object, so callers see every
     * later change to it.
     */
    private List<ChatHolderData> chatViewDataList = new ArrayList<>(); //채팅화면뷰 데이터 리스트
    private GroupChannelListQuery mQuery; //그룹채널 쿼리파일(데이터를 불러오기 위한)
    private ChatConfigData configData;

    public static NewsRepository getINSTANCE(){
        if(INSTANCE == null){
            INSTANCE = new NewsRepository();
        }

        return INSTANCE;
    }

    /**
     * 서버에서 알림관련 데이터를 가져오기
     * @param user_id = 가져오고자 하는 알림의 유저 아이디
     * @param pageCnt = 가져오고자 하는 페이지 번호
     * @param callBack = 콜백 메서드
     */
    @Override
    public void getNotiData(String user_id, int pageCnt, @NonNull final LoadNotiDataCallBack callBack) {
        Map<String, String> data = new HashMap<>();

        // user_id is left out of the form when null. page_cnt is always sent.
        if(user_id != null) data.put("user_id", user_id);
        data.put("page_cnt", String.valueOf(pageCnt));

        RetrofitClient<IGetNotiData> client = new RetrofitClient<>();
        IGetNotiData loader = client.getClient(IGetNotiData.class, DortelorApplication.MAPSSIURL+":8080");
        Call<NotiData> call = loader.getNotiList(data);

        call.enqueue(new Callback<NotiData>() {
            @Override
            public void onResponse(Call<NotiData> call, Response<NotiData> response) {
                // A non-2xx response reaches neither callback method.
                if(response.isSuccessful() && callBack != null){
                    callBack.onNotiListLoaded(response.body().getNews_List());
                }
            }

            @Override
            public void onFailure(Call<NotiData> call, Throwable t) {
                if(callBack!=null){
                    callBack.onDataNotAvailable();
                }
            }
        });
    }

    /**
     * 채팅화면 리스트 초기화
     */
    @Override
    public void clearChatViewDataList(){
        if(chatViewDataList != null){
            chatViewDataList.clear();
        }
    }

    /**
     * 채팅화면 그룹채널 업데이트 요청
     */
    @Override
    public void refreshGroupChannel() {
        SendBirdAPI.refreshGroupChannelListQuery();
    }

    /**
     * 채팅화면 리스트를 만들기 위한 채팅 메시지 데이터 불러오고 세팅
     * @param callBack = 결과값을 받기위한 인터페이스
     * @param getCallBack = 콜백 사용 여부
     */
    @Override
    public void loadChatListData(final LoadChatListCallBack callBack, final boolean getCallBack) {

        // next() runs only when the query exists, is not already loading and has more pages.
        // Otherwise the call does nothing and callBack is never invoked.
        mQuery = SendBirdAPI.getGroupChannelListQuery();

        if(mQuery != null && !mQuery.isLoading() && mQuery.hasNext()){
            //그룹 채널 리스트를 가져오기 위한 쿼리 실행
            mQuery.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
                @Override
                public void onResult(List<GroupChannel> list, SendBirdException e) {

                    if(e == null){
                        // Results are appended. Call clearChatViewDataList first to rebuild the
                        // list rather than extend it; two pages of 20 channels give 40 entries.
                        setChatViewDataList(list);

                        // With getCallBack false, the list is filled silently even when a callback
                        // is supplied.
                        if(getCallBack){
                            if(callBack != null){
                                callBack.onChatListLoaded();
                            }
                        }

                    }else if(getCallBack && callBack != null){
                        callBack.onDataNotAvailable();
                    }
                }
            });
        }
    }

    /**
     * 채팅화면 리스트 반환
     * @return 채팅화면 리스트
     */
    @Override
    public List<ChatHolderData> getChatViewDataList(){
        return chatViewDataList;
    }

    /**
     * 서버로부터 채팅 설정 정보를 불러오기
     * @param user_idx = 유저 idx
     * @param callBack = 콜백 메서드
     */
    @Override
    public void getChatConfigData(String user_idx, @NonNull final LoadChatConfigCallBack callBack) {

        Map<String, String> data = new HashMap<>();
        if(user_idx != null) data.put("user_idx", user_idx);

        RetrofitClient<IGetChatConfigData> client = new RetrofitClient<>();
        IGetChatConfigData loader = client.getClient(IGetChatConfigData.class, DortelorApplication.MAPSSIURL+":8080");
        Call<ChatConfigData> call = loader.getChatConfigData(data);

        call.enqueue(new Callback<ChatConfigData>() {
            @Override
            public void onResponse(Call<ChatConfigData> call, Response<ChatConfigData> response) {

                // On a non-2xx status the body is null, and both the cached configData and the
                // callback receive null.
                configData = response.body();

                if(callBack != null){
                    callBack.onChatConfigLoaded(configData);
                }
            }

            @Override
            public void onFailure(Call<ChatConfigData> call, Throwable t) {
                if(callBack != null){
                    callBack.onDataNotAvailable();
                }
            }
        });
    }

    /**
     * 서버로 변경된 채팅 설정 데이터 저장하기
     * @param user_id = 사용자 아이디
     * @param configData = 설정변경 데이터
     */
    @Override
    public void setChatConfigData(String user_id, ChatOption configData) {
        // Nothing is sent when either argument is null.
        if(user_id == null || configData == null) return;

        Map<String, String> data = new HashMap<>();
        data.put("user_id", user_id);
        data.put("chat_mute", String.valueOf(configData.getChat_mute()));
        data.put("user_chat_hello", configData.getUser_chat_hello());

        RetrofitClient<ISetChatConfigData> client = new RetrofitClient<>();
        ISetChatConfigData loader = client.getClient(ISetChatConfigData.class, DortelorApplication.MAPSSIURL+":8080");
        Call<ChatConfigUpdateResult> call = loader.setChatConfigData(data);

        // Both outcomes are ignored, so the caller never learns whether the save succeeded.
        call.enqueue(new Callback<ChatConfigUpdateResult>() {
            @Override
            public void onResponse(Call<ChatConfigUpdateResult> call, Response<ChatConfigUpdateResult> response) {

            }

            @Override
            public void onFailure(Call<ChatConfigUpdateResult> call, Throwable t) {

            }
        });

    }

    /**
     * 수신된 메시지 처리
     * 채팅리스트에서 이전메시지를 찾아서 지우고
     * 새롭게 업데이트된 메시지를 맨위로 올린다
     * @param channel = 새롭게 통신을 수신받은 채팅채널
     * @return 수정한 채팅리스트
     */
    @Override
    public List<ChatHolderData> receiveChannelMsg(GroupChannel channel){

        // The fresh holder replaces the old entry of the same URL and keeps its mute flag.
        ChatHolderData receiveHolderData = getHolderData(channel);

        //기존의 채팅 리스트에 있으면 지운다.
        for(ChatHolderData holderData : chatViewDataList){
            // The loop breaks right after remove so the for-each iterator is not advanced over a
            // modified list. Matching by URL keeps at most one entry per channel.
            if(holderData.getChatUrl().equals(receiveHolderData.getChatUrl())){
                receiveHolderData.setMute(holderData.isMute());
                chatViewDataList.remove(holderData);
                break;
            }
        }

        //있든 없든 새로 찾아서 맨 위로 올린다.
        chatViewDataList.add(0, receiveHolderData);
        // The channel is now at index 0. For example, [A,B,C] receiving B gives [B,A,C], and a new
        // channel D gives [D,A,B,C].
        return chatViewDataList;
    }

    /**
     * 그룹채널 리스트를 채팅화면 데이터로 변환하여 채팅 리스트에 저장
     * @param list = 그룹채팅 리스트
     */
    private void setChatViewDataList(List<GroupChannel> list){
        if(list != null){

            for(int i=0; i<list.size(); i++) {
                GroupChannel data = list.get(i);
                ChatHolderData addItem = getHolderData(data);

                chatViewDataList.add(addItem);
            }
        }
    }

    /**
     * 그룹채널 item data 채팅 화면에 출력될 정보로 변환
     * @param groupChannel = 인덱스에 따른 그룹채널
     * @return 채팅 화면에 출력될 채팅 정보
     */
    private ChatHolderData getHolderData(GroupChannel groupChannel){
        //그룹채널 정보를 이용하여 채팅화면뷰용 데이터 생성
        BaseMessage message = groupChannel.getLastMessage();

        ChatHolderData addItem = new ChatHolderData();

        String userName = Helper.getDisplayMemberNames(groupChannel.getMembers(), false);
        // 0 stands for "no last message".
        long date = message != null ? message.getCreatedAt() : 0;
        String profile = Helper.getDisplayCoverImageUrl(groupChannel.getMembers());
        String receiver = Helper.getReceiverId(groupChannel.getMembers());


        addItem.setUnReadMessageCnt(groupChannel.getUnreadMessageCount());
        addItem.setChatUrl(groupChannel.getUrl());
        addItem.setMessage(message);
        addItem.setName(userName);
        addItem.setDate(date);
        addItem.setProfile_Url(profile);
        // Without a receiver id, receiverId stays null.
        if(receiver != null){
            addItem.setReceiverId(receiver);
        }

        return addItem;
    }

    /**
     * 음소거 리스트 가져오기
     */
    @Override
    public void getMuteListAndSetFlag(String user_idx, final LoadMuteListCallBack callBack) {

        // With a null user_idx no request is made and callBack is never called.
        if(user_idx != null){

            //파라메터를 이용하여 데이터 넘겨줌
            HashMap<String, String> data = new HashMap<>();

            data.put("userIdx", user_idx);

            RetrofitClient<IGetMuteList> client = new RetrofitClient<>();
            // Uses CHATURL rather than the MAPSSIURL:8080 host used by the other requests.
            IGetMuteList loader = client.getClient(IGetMuteList.class, DortelorApplication.CHATURL);
            Call<ChatMuteData> call = loader.getMuteData(data);

            call.enqueue(new Callback<ChatMuteData>() {
                @Override
                public void onResponse(Call<ChatMuteData> call, Response<ChatMuteData> response) {
                    // Flags are applied only to entries already in chatViewDataList, so load the
                    // list first. Entries added later start unmuted.
                    if(response.body() != null) setMuteFlag(response.body().getList());

                    if(callBack != null) callBack.onMuteListLoaded();
                }

                // A failed request does not call callBack.
                @Override
                public void onFailure(Call<ChatMuteData> call, Throwable t) {

                }
            });
        }
    }

    /**
     * 음소거 여부를 적용하는 메서드
     * 음소거된 그룹채널만큼 기존 채팅 리스트에 Mute 플레그 설정한다.
     * @param muteList = 음소거 그룹채널 URL 리스트
     */
    private void setMuteFlag(List<ChatMuteData.MuteList> muteList){

        // Both the chat list and the mute list must be present; otherwise no flags change.
        if(chatViewDataList == null || muteList == null) return;

        for(ChatHolderData holderData : chatViewDataList){
            for(ChatMuteData.MuteList mutedata : muteList){
                // An entry with a null URL on either side is skipped rather than compared.
                if(holderData.getChatUrl() == null || mutedata.getChatURL() == null) continue;
                if(holderData.getChatUrl().equals(mutedata.getChatURL())){
                    // Only ever sets true. A channel that leaves the mute list stays flagged until
                    // its holder is rebuilt.
                    holderData.setMute(true);
                }
            }
        }

    }

}
