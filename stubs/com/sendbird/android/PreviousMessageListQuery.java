// Stand-in for com.sendbird.android.PreviousMessageListQuery of the SendBird Android SDK: pages back
// through a channel's messages from the moment it was made.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviousMessageListQuery {

    public interface MessageListQueryResult {
        void onResult(List<BaseMessage> list, SendBirdException e);
    }

    private final GroupChannel channel;
    /** Messages before this index are not returned yet. */
    private int end;
    private boolean loading;
    private boolean hasMore = true;

    PreviousMessageListQuery(GroupChannel channel, int end) {
        this.channel = channel;
        this.end = end;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** The next limit older messages: oldest first, or newest first when reverse. */
    public void load(int limit, boolean reverse, MessageListQueryResult handler) {
        List<BaseMessage> list;
        synchronized (ChatServer.class) {
            int start = Math.max(0, end - limit);
            list = new ArrayList<>(channel.messages.subList(start, end));
            end = start;
        }
        if (reverse) {
            Collections.reverse(list);
        }
        hasMore = end > 0;
        loading = true;
        ChatServer.post(() -> {
            loading = false;
            handler.onResult(list, null);
        });
    }
}
