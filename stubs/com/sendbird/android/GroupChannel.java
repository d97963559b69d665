// Stand-in for com.sendbird.android.GroupChannel of the SendBird Android SDK: a channel of members
// kept by the in-process ChatServer, with its messages in order and each member's unread count.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChannel extends BaseChannel {

    public interface GroupChannelCreateHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelGetHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    final List<User> members;
    final boolean distinct;
    final List<BaseMessage> messages = new ArrayList<>();
    final Map<String, Integer> unread = new HashMap<>();
    private final long createdAt;

    GroupChannel(String url, List<User> members, boolean distinct, long createdAt) {
        super(url);
        this.members = members;
        this.distinct = distinct;
        this.createdAt = createdAt;
    }

    public static void createChannelWithUserIds(List<String> userIds, boolean isDistinct, GroupChannelCreateHandler handler) {
        try {
            GroupChannel channel = ChatServer.createChannel(userIds, isDistinct);
            ChatServer.post(() -> handler.onResult(channel, null));
        } catch (SendBirdException e) {
            ChatServer.post(() -> handler.onResult(null, e));
        }
    }

    public static void getChannel(String channelUrl, GroupChannelGetHandler handler) {
        try {
            GroupChannel channel = ChatServer.channel(channelUrl);
            ChatServer.post(() -> handler.onResult(channel, null));
        } catch (SendBirdException e) {
            ChatServer.post(() -> handler.onResult(null, e));
        }
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }

    public PreviousMessageListQuery createPreviousMessageListQuery() {
        synchronized (ChatServer.class) {
            return new PreviousMessageListQuery(this, messages.size());
        }
    }

    public List<User> getMembers() {
        synchronized (ChatServer.class) {
            return new ArrayList<>(members);
        }
    }

    public BaseMessage getLastMessage() {
        synchronized (ChatServer.class) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    long lastActivity() {
        BaseMessage last = getLastMessage();
        return last == null ? createdAt : last.getCreatedAt();
    }

    /** The current user's count. */
    public int getUnreadMessageCount() {
        synchronized (ChatServer.class) {
            User me = ChatServer.currentUser;
            return me == null ? 0 : unread.getOrDefault(me.getUserId(), 0);
        }
    }

    public void markAsRead() {
        // The SDK reports the read to the server; this stub only drops the current user's count in
        // the shared channel, and does nothing when no user is set.
        synchronized (ChatServer.class) {
            if (ChatServer.currentUser != null) {
                unread.remove(ChatServer.currentUser.getUserId());
            }
        }
    }

    private User sender() throws SendBirdException {
        User me = ChatServer.connectedUser();
        if (!members.contains(me)) {
            throw new SendBirdException("Not a member of " + getUrl(), 900020);
        }
        return me;
    }

    public UserMessage sendUserMessage(String message, BaseChannel.SendUserMessageHandler handler) {
        try {
            // Unlike the SDK, whose returned message is a pending copy that the server stores
            // later, this stub stores the message and raises the other members' unread counts
            // before returning; onSent still comes afterwards on the main thread.
            UserMessage sent = new UserMessage(sender(), ChatServer.now(), message);
            ChatServer.addMessage(this, sent);
            ChatServer.post(() -> handler.onSent(sent, null));
            return sent;
        } catch (SendBirdException e) {
            ChatServer.post(() -> handler.onSent(null, e));
            return null;
        }
    }

    /** The file stays where fileUrl points; name and size are not kept. */
    public FileMessage sendFileMessage(String fileUrl, String name, String type, int size, String data,
                                       BaseChannel.SendFileMessageHandler handler) {
        try {
            FileMessage sent = new FileMessage(sender(), ChatServer.now(), fileUrl, type, data);
            ChatServer.addMessage(this, sent);
            ChatServer.post(() -> handler.onSent(sent, null));
            return sent;
        } catch (SendBirdException e) {
            ChatServer.post(() -> handler.onSent(null, e));
            return null;
        }
    }
}
