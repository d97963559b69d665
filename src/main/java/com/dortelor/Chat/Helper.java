package com.dortelor.Chat;

import android.content.Context;

import com.sendbird.android.SendBird;
import com.sendbird.android.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Display helpers for a chat channel's members, seen from the logged-in SendBird user.
 */
public class Helper {

    /**
     * The other members' nicknames joined by ", "; with single, only the first of them.
     */
    public static String getDisplayMemberNames(List<? extends User> members, boolean single) {
        List<String> names = new ArrayList<>();
        for (User member : getOthers(members)) {
            names.add(member.getNickname());
            if (single) break;
        }
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(name);
        }
        return builder.toString();
    }

    /**
     * The first other member's profile image URL, "" when there is none.
     */
    public static String getDisplayCoverImageUrl(List<? extends User> members) {
        List<User> others = getOthers(members);
        if (others.isEmpty() || others.get(0).getProfileUrl() == null) return "";
        return others.get(0).getProfileUrl();
    }

    /**
     * The first other member's user id (the receiver of this user's messages), null when alone.
     */
    public static String getReceiverId(List<? extends User> members) {
        List<User> others = getOthers(members);
        return others.isEmpty() ? null : others.get(0).getUserId();
    }

    /**
     * The time ("오후 3:05") for a moment of today, otherwise the date ("2017.05.01").
     */
    public static String getDisplayTimeOrDate(Context context, long timeInMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeInMillis);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("a h:mm", Locale.KOREA).format(then.getTime());
        }
        return new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(then.getTime());
    }

    private static List<User> getOthers(List<? extends User> members) {
        List<User> others = new ArrayList<>();
        User me = SendBird.getCurrentUser();
        if (members == null) return others;
        for (User member : members) {
            if (me == null || !me.getUserId().equals(member.getUserId())) {
                others.add(member);
            }
        }
        return others;
    }
}
