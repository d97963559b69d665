/*
 * Part of the backend replacement (see BackendServer), stand-in for the app's server: the News area's
 * endpoints. Following and follower lists, the follow toggle, notifications, chat settings, the chat
 * server's PHP endpoints under /chat/ (user update, hello, mute toggle and list; the first opening of a
 * room greets in it as the opponent, with his greeting, through the chat service's stand-in ChatServer),
 * the push senders (/dortelor_push.php, /chat-push.php: pushes are recorded, with whether the receiver's
 * settings let them through) and the chat image upload (/php/upload/s3upload.php, kept and served under
 * /s3/).
 */
package com.dortelor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sendbird.android.ChatServer;

import java.util.Collections;
import java.util.List;

import static com.dortelor.backend.BackendServer.*;

final class NewsChatRoutes {

    private NewsChatRoutes() {
    }

    static void register() {
        on("/user/following", q -> followList(q, true));
        on("/user/follower", q -> followList(q, false));
        on("/user/followclick", q -> {
            int me = idx(q.p("user_id")), them = q.i("fuser_idx");
            if (me == 0 || me == them || userAt(them) == null) return obj("success", 0, "db_insert_success", 0, "message", "팔로우 할 수 없습니다.");
            if (delete("follows", f -> n(f, "user_idx") == me && n(f, "fuser_idx") == them) > 0) {
                return obj("success", 1, "db_delete_success", 1, "friend_follow", 0, "message", "팔로우를 취소하였습니다.");
            }
            insert("follows", null, obj("user_idx", me, "fuser_idx", them, "date", now()));
            news(them, me, 1, me);
            return obj("success", 1, "db_insert_success", 1, "friend_follow", 1, "total_messag", "팔로우 하였습니다.", "message", "팔로우 하였습니다.");
        });
        on("/user/myNews", q -> {
            List<JsonObject> news = where("news", "user_idx", idx(q.p("user_id")));
            Collections.reverse(news);
            JsonArray list = new JsonArray();
            for (JsonObject o : page(news, q.i("page_cnt"), 20)) {
                JsonObject other = userAt(n(o, "other_user_idx"));
                list.add(obj("other_user_idx", n(o, "other_user_idx"), "other_user_id", s(other, "user_id"), "other_user_nik", s(other, "user_nik"),
                        "other_user_profile", profile(other), "notice_type", n(o, "notice_type"), "notice_index", n(o, "notice_index"),
                        "newsDate", s(o, "newsDate")));
            }
            return obj("success", 1, "news_List", list);
        });
        on("/user/getChatSetting", q -> {
            JsonObject u = userAt(q.i("user_idx"));
            return obj("success", u == null ? 0 : 1, "result", arr(obj("chat_mute", n(u, "chat_mute"), "user_chat_hello", s(u, "user_chat_hello"))));
        });
        on("/user/updateChatSetting", q -> {
            JsonObject u = user(q.p("user_id"));
            if (u == null) return obj("success", 0, "message", "회원 정보가 없습니다.");
            u.addProperty("chat_mute", q.i("chat_mute") == 0 ? 0 : 1);
            u.addProperty("user_chat_hello", q.p("user_chat_hello", ""));
            return obj("success", 1, "message", "채팅 설정이 저장되었습니다.");
        });
        on("/chat/user/update.php", q -> {
            JsonObject u = userAt(q.i("userId"));
            return obj("success", u == null ? 0 : 1, "userId", s(u, "user_idx"), "nickname", s(u, "user_nik"),
                    "profileUrl", profile(u).isEmpty() ? "" : s3("profile/" + profile(u)));
        });
        on("/chat/user/say-hello.php", q -> {
            JsonObject opponent = userAt(q.i("opponentIdx"));
            String hello = s(opponent, "user_chat_hello"), url = q.p("chatURL", "");
            if (url.isEmpty() || find("chat_hellos", "chatURL", url) != null) return obj("success", 1, "message", "");
            insert("chat_hellos", null, obj("chatURL", url, "userIdx", q.i("userIdx"), "opponentIdx", q.i("opponentIdx"), "message", hello, "date", now()));
            try {
                if (!hello.isEmpty()) ChatServer.sendUserMessageAs(url, s(opponent, "user_idx"), hello);
            } catch (RuntimeException | LinkageError e) {
                // no such room in the chat service (the server runs alone)
            }
            return obj("success", 1, "message", hello);
        });
        on("/chat/user/mute-chat.php", q -> {
            int me = q.i("userIdx");
            String url = q.p("chatURL", "");
            boolean muted = delete("chat_mutes", m -> n(m, "user_idx") == me && s(m, "chatURL").equals(url)) == 0;
            if (muted) insert("chat_mutes", null, obj("user_idx", me, "chatURL", url));
            return obj("success", 1, "mute", muted ? 1 : 0);
        });
        on("/chat/mute-list.php", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : where("chat_mutes", "user_idx", q.i("userIdx"))) list.add(obj("chatURL", s(m, "chatURL")));
            return obj("success", 1, "list", list);
        });
        on("/dortelor_push.php", q -> {
            JsonObject to = user(q.p("another_id"));
            JsonObject optin = find("optin", "user_idx", n(to, "user_idx"));
            String type = q.p("type", "");
            String alarm = type.equals("F") ? "OI_FOLLOW" : type.equals("L") ? "OI_HIT" : "OI_COMMENT";
            boolean sent = to != null && (optin == null || n(optin, alarm) == 1);
            insert("pushes", "push_idx", obj("type", type, "user_id", q.p("user_id", ""), "another_id", q.p("another_id", ""),
                    "codi_idx", q.p("codi_idx", ""), "sent", sent, "date", now()));
            return obj("success", sent ? 1 : 0);
        });
        on("/chat-push.php", q -> {
            JsonObject to = userAt(q.i("receiver"));
            String url = q.p("chatURL", "");
            boolean sent = to != null && n(to, "chat_mute") == 0;
            for (JsonObject m : where("chat_mutes", "user_idx", n(to, "user_idx"))) sent &= !s(m, "chatURL").equals(url);
            insert("pushes", "push_idx", obj("type", q.p("type", "MSG"), "chatURL", url, "sender", q.p("sender", ""),
                    "receiver", q.p("receiver", ""), "message", q.p("message", ""), "sent", sent, "date", now()));
            return obj("success", sent ? 1 : 0);
        });
        on("/php/upload/s3upload.php", q -> {
            String folder = q.p("s3path", "chat").replaceAll("[^A-Za-z0-9_-]", "");
            String name = q.p("imgName", "").replaceAll("[^A-Za-z0-9._-]", "");
            String file = saveImage(folder, q.p("img_data"), System.currentTimeMillis() + "_" + (name.isEmpty() ? "image.jpg" : name));
            return file == null ? obj("success", 0, "message", "이미지를 올리지 못했습니다.") : obj("success", 1, "path", s3(folder + "/" + file));
        });
    }

    /** Whom a user follows (following) or who follows the user, with whether the asking user follows each. */
    private static Object followList(Req q, boolean following) {
        int me = idx(q.p("user_id")), them = idx(q.another());
        JsonArray list = new JsonArray();
        for (JsonObject f : where("follows", following ? "user_idx" : "fuser_idx", them)) {
            JsonObject u = userAt(n(f, following ? "fuser_idx" : "user_idx"));
            if (u == null) continue;
            list.add(person(u, "friend_follow", follows(me, n(u, "user_idx")) ? "1" : "0"));
        }
        JsonObject answer = obj("success", 1, "message", list.size() == 0 ? (following ? "팔로잉이 없습니다." : "팔로워가 없습니다.") : "");
        if (list.size() > 0) answer.add(following ? "following_list" : "follower_list", list);
        return answer;
    }
}
