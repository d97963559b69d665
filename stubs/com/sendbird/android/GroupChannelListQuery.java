// Stand-in for com.sendbird.android.GroupChannelListQuery of the SendBird Android SDK: pages through
// the current user's group channels, most recent activity first.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class GroupChannelListQuery {

    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> list, SendBirdException e);
    }

    /**
     * Every page holds at most 20 channels; the SDK's query lets setLimit change this size, which
     * this stub does not offer.
     */
    private static final int LIMIT = 20;

    private int offset;
    private boolean loading;
    private boolean hasNext = true;

    GroupChannelListQuery() {
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public void next(GroupChannelListQueryResultHandler handler) {
        try {
            List<GroupChannel> all = ChatServer.myChannels();
            List<GroupChannel> page = new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + LIMIT, all.size())));
            offset += page.size();
            hasNext = offset < all.size();
            loading = true;
            ChatServer.post(() -> {
                loading = false;
                handler.onResult(page, null);
            });
        } catch (SendBirdException e) {
            ChatServer.post(() -> handler.onResult(null, e));
        }
    }
}
