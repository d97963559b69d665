package com.dortelor.Data.NewsData;

import java.util.List;

/**
 * Body of POST /user/getChatSetting: the user's chat settings in result[0].
 */
public class ChatConfigData {

    private List<ChatOption> result;

    public List<ChatOption> getResult() {
        return result;
    }
}
