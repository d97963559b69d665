/*
 * Wraps the SendBird chat SDK. isConnect makes sure the SDK is connected as the given user,
 * reconnecting or retrying as needed. A successful connect stores a group-channel list query in
 * the static mQuery, which the getter, reset and refresh methods share. That query is null until a
 * connect succeeds or refreshGroupChannelListQuery runs. updateProfile sends a nickname and
 * profile image for the current SendBird user.
 */
package com.dortelor.Common;

import android.content.Context;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

public class SendBirdAPI {

    private static GroupChannelListQuery mQuery;

    /**
     * Counts delayed re-checks made while the connection is neither open nor closed; it is reset
     * to 0 when the connection is open or a new connect starts.
     */
    private static int RETRY_CNT = 0;

    public static boolean isConnect(Context context, final String user_idx) {
        boolean isConnect = true;

        try {
            // A new connect starts when the connection is closing or closed, or when it is logged
            // in under another user id.
            if (SendBird.getConnectionState() == SendBird.ConnectionState.CLOSING
                    || SendBird.getConnectionState() == SendBird.ConnectionState.CLOSED
                    || !SendBird.getCurrentUser().getUserId().equals(user_idx)) {

                SendBird.connect(user_idx, new SendBird.ConnectHandler() {
                    @Override
                    public void onConnected(User user, SendBirdException e) {
                        if (e != null) {
                            e.printStackTrace();
                            return;
                        }
                        mQuery = GroupChannel.createMyGroupChannelListQuery();
                    }
                });

                // True is returned here before the connect callback runs, so true means a connect
                // has been started, not that it has finished.
                RETRY_CNT = 0;
            }
            else {
                if (SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
                    RETRY_CNT = 0;
                }
                else {
                    // After three delayed retries the check gives up and reports false.
                    if (RETRY_CNT == 3) {
                        return false;
                    }

                    final boolean[] result = new boolean[1];
                    // Each retry waits one second on a background thread, bumps the counter, and
                    // then runs the whole check again.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                if (RETRY_CNT <= 3) {
                                    RETRY_CNT++;
                                    result[0] = isConnect(context, user_idx);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    return result[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return isConnect;
    }

    public static void updateProfile(String nickName, String profile_URL) {
        String newNickName = nickName;
        // A null nickname keeps the user's current one when there is a current user; the update
        // result is ignored.
        if (newNickName == null && SendBird.getCurrentUser() != null) {
            newNickName = SendBird.getCurrentUser().getNickname();
        }

        SendBird.updateCurrentUserInfo(newNickName, profile_URL, new SendBird.UserInfoUpdateHandler() {
            @Override
            public void onUpdated(SendBirdException e) {}
        });
    }

    public static GroupChannelListQuery getGroupChannelListQuery() {
        return mQuery;
    }

    public static void resetGroupChannelListQuery() {
        mQuery = null;
    }

    public static GroupChannelListQuery refreshGroupChannelListQuery() {
        mQuery = GroupChannel.createMyGroupChannelListQuery();
        return mQuery;
    }
}
