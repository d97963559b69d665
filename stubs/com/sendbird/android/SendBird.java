// Stand-in for com.sendbird.android.SendBird of the SendBird Android SDK (no registry serves it):
// the device side (init, connection, current user, handlers) over the in-process ChatServer.
package com.sendbird.android;

import android.content.Context;

public class SendBird {

    public enum ConnectionState { CONNECTING, OPEN, CLOSING, CLOSED }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface DisconnectHandler {
        void onDisconnected();
    }

    public interface ConnectionHandler {
        void onReconnectStarted();

        void onReconnectSucceeded();

        void onReconnectFailed();
    }

    public interface UserInfoUpdateHandler {
        void onUpdated(SendBirdException e);
    }

    public abstract static class ChannelHandler {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);

        public void onReadReceiptUpdated(GroupChannel channel) {
        }

        public void onChannelChanged(BaseChannel channel) {
        }
    }

    /** A new app process: nobody is connected and no handler is registered yet. */
    public static boolean init(String appId, Context context) {
        synchronized (ChatServer.class) {
            ChatServer.state = ConnectionState.CLOSED;
            ChatServer.currentUser = null;
            ChatServer.channelHandlers.clear();
        }
        return true;
    }

    public static void connect(String userId, ConnectHandler handler) {
        User user;
        synchronized (ChatServer.class) {
            user = ChatServer.user(userId);
            ChatServer.currentUser = user;
            // The state goes straight to OPEN without passing through CONNECTING, and the handler
            // always gets a null error, whereas the SDK connects over the network and can report a
            // failure there.
            ChatServer.state = ConnectionState.OPEN;
        }
        if (handler != null) {
            ChatServer.post(() -> handler.onConnected(user, null));
        }
    }

    public static void disconnect(DisconnectHandler handler) {
        synchronized (ChatServer.class) {
            ChatServer.currentUser = null;
            ChatServer.state = ConnectionState.CLOSED;
        }
        if (handler != null) {
            ChatServer.post(handler::onDisconnected);
        }
    }

    public static ConnectionState getConnectionState() {
        synchronized (ChatServer.class) {
            return ChatServer.state;
        }
    }

    public static User getCurrentUser() {
        synchronized (ChatServer.class) {
            return ChatServer.currentUser;
        }
    }

    /** No app goes to the background here, so there is nothing to detect. */
    public static void setAutoBackgroundDetection(boolean autoBackgroundDetection) {
    }

    /** The in-process connection never drops, so no reconnect happens and these are never called. */
    public static void addConnectionHandler(String identifier, ConnectionHandler handler) {
    }

    public static void removeConnectionHandler(String identifier) {
    }

    public static void addChannelHandler(String identifier, ChannelHandler handler) {
        synchronized (ChatServer.class) {
            ChatServer.channelHandlers.put(identifier, handler);
        }
    }

    public static void removeChannelHandler(String identifier) {
        synchronized (ChatServer.class) {
            ChatServer.channelHandlers.remove(identifier);
        }
    }

    /** A null value leaves that field as it is. */
    public static void updateCurrentUserInfo(String nickname, String profileUrl, UserInfoUpdateHandler handler) {
        SendBirdException error = null;
        try {
            synchronized (ChatServer.class) {
                // Only the in-memory user changes here; the SDK sends the new nickname and profile
                // URL to its server.
                User user = ChatServer.connectedUser();
                if (nickname != null) {
                    user.nickname = nickname;
                }
                if (profileUrl != null) {
                    user.profileUrl = profileUrl;
                }
            }
        } catch (SendBirdException e) {
            error = e;
        }
        final SendBirdException result = error;
        if (handler != null) {
            ChatServer.post(() -> handler.onUpdated(result));
        }
    }
}
