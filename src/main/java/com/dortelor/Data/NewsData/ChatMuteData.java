package com.dortelor.Data.NewsData;

import java.util.List;

/**
 * Body of POST /chat/mute-list.php: the chat rooms the user muted.
 */
public class ChatMuteData {

    private List<MuteList> list;

    public List<MuteList> getList() {
        return list;
    }

    public static class MuteList {
        private String chatURL;

        public String getChatURL() {
            return chatURL;
        }
    }
}
