package com.dortelor.Data.NewsData;

import android.support.annotation.NonNull;

import com.sendbird.android.GroupChannel;

import java.util.List;

/**
 * 알림, 채팅 데이터를 가져오기 위한 인터페이스
 */

public interface INewsDataSource {

    /**
     * 알림목록 콜백용 인터페이스
     */
    interface LoadNotiDataCallBack{
        /**
         * Receives response.body().getNews_List() as is, so the list may be null if the server
         * omits it.
         */
        void onNotiListLoaded(List<NotiData.NotiList> notiLists);
        /**
         * NewsRepository calls this only on network failure. A non-2xx response triggers neither
         * method.
         */
        void onDataNotAvailable();

    }

    /**
     * 챗팅 목록 콜백용 인터페이스
     */
    interface LoadChatListCallBack{
        /**
         * No data is passed. Read the result through getChatViewDataList().
         */
        void onChatListLoaded();
        /**
         * NewsRepository never calls this. A query error, a busy query or no further pages produce
         * no callback at all.
         */
        void onDataNotAvailable();

    }

    /**
     * 채팅 설정 정보를 가져오는 콜백용 인터페이스
     */
    interface LoadChatConfigCallBack{
        /**
         * configData is null when the response has no body, for example on a non-2xx status.
         */
        void onChatConfigLoaded(ChatConfigData configData);
        void onDataNotAvailable();
    }

    /**
     * 음소거 정보 콜백용 인터페이스
     */
    interface LoadMuteListCallBack{
        /**
         * Called after any response, even one with no body, in which case no mute flags were
         * applied.
         */
        void onMuteListLoaded();
        /**
         * Never called by NewsRepository; a failed request produces no callback.
         */
        void onDataNotAvailable();
    }

    /**
     * 알림 정보 가져오기
     * @param user_id = 유저 아이디
     * @param pageCnt = 현재 페이지 카운트
     * @param callBack = 콜백
     */
    void getNotiData(final String user_id, int pageCnt, @NonNull LoadNotiDataCallBack callBack);

    /**
     * 채팅 관련 데이터 유지를 위해 존재하는 변수들을 초기화
     */
    void clearChatViewDataList();

    /**
     * 그룹 채널 갱신하기
     */
    void refreshGroupChannel();

    /**
     * 채팅 쿼리 데이터를 이용하여 데이터 리스트 생성
     * @param callBack = 채팅 리스트를 가져오기 위한 콜백 인터페이스
     * @param getCallBack = 콜백을 넘겨주기위한 flag
     */
    void loadChatListData(LoadChatListCallBack callBack, boolean getCallBack);

    /**
     * 채팅 리스트 가져오기
     * @return 채팅리스트
     */
    List<ChatHolderData> getChatViewDataList();

    /**
     * 채팅 설정 정보 가져오기
     * @param user_idx = 유저 idx
     * @param callBack = 콜백 메서드
     */
    void getChatConfigData(String user_idx, @NonNull LoadChatConfigCallBack callBack);

    /**
     * 채팅 설정 정보 셋팅
     * @param user_id = 유저 아이디
     * @param configData = 채팅 관련 설정 정보
     */
    void setChatConfigData(String user_id, ChatOption configData);

    /**
     * 그룹채널을 매개변수로 이용하여 채팅 Item 화면에 출력할 데이터를 생성
     * @param groupChannel = 수신받은 채팅 메시지가 있는 그룹채널
     * @return 채팅 리스트
     */
    List<ChatHolderData> receiveChannelMsg(GroupChannel groupChannel);

    /**
     * 채팅 음소거 설정 유무 불러오기
     * @param user_idx = 사용자 인덱스
     * @param callBack = 콜백 클래스
     */
    void getMuteListAndSetFlag(String user_idx, LoadMuteListCallBack callBack);



}
