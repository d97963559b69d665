// Stand-in for the SendBird chat service (the server side behind the SendBird Android SDK, which no
// registry serves): one in-process chat service holding users, group channels, their messages and
// unread counts, the connection of this device and its handlers. Tests act as another member
// through its public static methods.
package com.sendbird.android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatServer {

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, GroupChannel> channels = new LinkedHashMap<>();
    static final Map<String, SendBird.ChannelHandler> channelHandlers = new LinkedHashMap<>();
    static SendBird.ConnectionState state = SendBird.ConnectionState.CLOSED;
    static User currentUser;
    private static long lastTime;
    private static int lastChannel;

    private ChatServer() {
    }

    /** Delivers a callback on the main thread, as the SDK does. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    static synchronized User user(String userId) {
        User user = users.get(userId);
        if (user == null) {
            user = new User(userId);
            users.put(userId, user);
        }
        return user;
    }

    /** The connected user, or the error the SDK gives without a connection. */
    static synchronized User connectedUser() throws SendBirdException {
        if (state != SendBird.ConnectionState.OPEN || currentUser == null) {
            throw new SendBirdException("Connection must be made.", 800101);
        }
        return currentUser;
    }

    static synchronized GroupChannel createChannel(List<String> userIds, boolean distinct) throws SendBirdException {
        List<String> ids = new ArrayList<>(userIds);
        ids.add(connectedUser().getUserId());
        return findOrCreate(ids, distinct);
    }

    /** A distinct channel is the one channel of exactly these members; it is reused. */
    private static synchronized GroupChannel findOrCreate(List<String> userIds, boolean distinct) {
        List<User> members = new ArrayList<>();
        for (String id : userIds) {
            if (!members.contains(user(id))) {
                members.add(user(id));
            }
        }
        if (distinct) {
            for (GroupChannel channel : channels.values()) {
                if (channel.distinct && channel.members.size() == members.size() && channel.members.containsAll(members)) {
                    return channel;
                }
            }
        }
        GroupChannel channel = new GroupChannel("sendbird_group_channel_" + (++lastChannel), members, distinct, now());
        channels.put(channel.getUrl(), channel);
        return channel;
    }

    static synchronized GroupChannel channel(String url) throws SendBirdException {
        connectedUser();
        GroupChannel channel = channels.get(url);
        if (channel == null) {
            throw new SendBirdException("Channel not found: " + url, 400201);
        }
        return channel;
    }

    /** The current user's channels, most recent activity first. */
    static synchronized List<GroupChannel> myChannels() throws SendBirdException {
        User me = connectedUser();
        List<GroupChannel> list = new ArrayList<>();
        for (GroupChannel channel : channels.values()) {
            if (channel.members.contains(me)) {
                list.add(channel);
            }
        }
        list.sort((a, b) -> Long.compare(b.lastActivity(), a.lastActivity()));
        return list;
    }

    /**
     * Stores a message in its channel, counts it unread for the other members and, when the
     * sender is another member than this device's user, hands it to this device's channel handlers.
     */
    static synchronized void addMessage(GroupChannel channel, BaseMessage message) {
        channel.messages.add(message);
        for (User member : channel.members) {
            if (member != message.sender) {
                channel.unread.merge(member.getUserId(), 1, Integer::sum);
            }
        }
        if (currentUser != null && currentUser != message.sender && channel.members.contains(currentUser)) {
            post(() -> {
                for (SendBird.ChannelHandler handler : handlers()) {
                    handler.onMessageReceived(channel, message);
                    handler.onChannelChanged(channel);
                }
            });
        }
    }

    private static synchronized List<SendBird.ChannelHandler> handlers() {
        return new ArrayList<>(channelHandlers.values());
    }

    /** Test side: empties the service (users, channels, messages) and disconnects this device. */
    public static synchronized void reset() {
        users.clear();
        channels.clear();
        channelHandlers.clear();
        state = SendBird.ConnectionState.CLOSED;
        currentUser = null;
    }

    /** Test side: another member sets his nickname and picture, as his own app would. */
    public static synchronized void setUserInfo(String userId, String nickname, String profileUrl) {
        User user = user(userId);
        user.nickname = nickname;
        user.profileUrl = profileUrl;
    }

    /** Test side: the url of the distinct channel of these members, made when there is none yet. */
    public static String distinctChannelUrl(String... userIds) {
        return findOrCreate(Arrays.asList(userIds), true).getUrl();
    }

    /** Test side: another member (userId) sends a text into a channel of his. */
    public static synchronized UserMessage sendUserMessageAs(String channelUrl, String userId, String text) {
        GroupChannel channel = channels.get(channelUrl);
        User sender = users.get(userId);
        if (channel == null || !channel.members.contains(sender)) {
            throw new IllegalArgumentException(userId + " is no member of " + channelUrl);
        }
        UserMessage message = new UserMessage(sender, now(), text);
        addMessage(channel, message);
        return message;
    }
}
