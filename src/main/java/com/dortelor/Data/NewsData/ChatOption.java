/*
 * Carries the chat settings a user changes. NewsRepository.setChatConfigData posts both fields as
 * form values.
 */
package com.dortelor.Data.NewsData;

/**
 * 채팅 설정 변경용 데이터
 */

public class ChatOption {

    /**
     * Sent as its decimal string, so 1 is posted as "1".
     */
    private int chat_mute;
    private String user_chat_hello;

    public int getChat_mute() {
        return chat_mute;
    }

    public void setChat_mute(int chat_mute) {
        this.chat_mute = chat_mute;
    }

    public String getUser_chat_hello() {
        return user_chat_hello;
    }

    public void setUser_chat_hello(String user_chat_hello) {
        this.user_chat_hello = user_chat_hello;
    }
}
