/*
 * Part of the backend replacement (see BackendServer), stand-in for the app's server: the intro area's
 * endpoints. Splash image, log-in (e-mail, Facebook and auto-login), the nickname check and sign-up on :3000,
 * the store's version of the app, the marketing opt-in settings on :3000/optin, and the forgotten-password mail
 * (the app's mail page, pointed at this server).
 */
package com.dortelor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.regex.Pattern;

import static com.dortelor.backend.BackendServer.*;

final class IntroRoutes {

    /** The keys the callers encrypt the password with (LoginDetail, JoinDortelor). */
    static final String LOGIN_KEY = "YOUR_ENCRYPTION_KEY", LOGIN_IV = "YOUR_ENCRYPTION_IV";
    static final String JOIN_KEY = "ENCRYPTION_KEY_PLACEHOLDER", JOIN_IV = "ENCRYPTION_IV_PLACEHOLDER";

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String[] ALARMS = {"agree", "follow", "hit", "comment", "sell"};

    private IntroRoutes() {
    }

    static void register() {
        on("/splash", q -> obj("success", 0, "splash", db.get("splash")));
        on("/user/login", IntroRoutes::login);
        on("/user", IntroRoutes::signUp);
        on("/user/*", IntroRoutes::nickCheck);
        on("/store/version", q -> {
            JsonElement version = db.getAsJsonObject("store_versions").get(q.p("id", ""));
            return version == null ? null : version.getAsString();
        });
        on("/optin", IntroRoutes::optin);
        on("/php/mail/user_find_password.php", IntroRoutes::findPassword);
    }

    /** E-mail log-in and auto-login check the stored password; a Facebook log-in (no password) knows the user by id. */
    private static Object login(Req q) {
        String userId = q.p("user_id", "").trim(), pass = q.p("user_pass", "");
        JsonObject u = user(userId);
        if (pass.isEmpty()) {
            if (u == null && !userId.isEmpty() && !q.p("user_nik", "").isEmpty()) {
                u = insert("users", "user_idx", obj("user_id", userId, "user_pass", "", "user_type", q.p("user_type", ""),
                        "user_nik", q.p("user_nik"), "user_profile", "", "user_profile_bg", "", "user_intro", "",
                        "chat_mute", 0, "user_chat_hello", "", "user_date", now()));
            }
            if (u == null || !s(u, "user_pass").isEmpty()) return obj("success", 0, "message", "아이디 혹은 비밀번호를 확인하세요");
        } else {
            if (u == null) return obj("success", 0, "message", "가입되지 않은 이메일입니다.");
            // auto-login resends what the app stored: the log-in key's cipher text, or the sign-up key's after a sign-up
            String plain = decrypt(pass, LOGIN_KEY, LOGIN_IV);
            if (!s(u, "user_pass").equals(plain)) plain = decrypt(pass, JOIN_KEY, JOIN_IV);
            if (!s(u, "user_pass").equals(plain)) return obj("success", 0, "message", "비밀번호가 일치하지 않습니다.");
        }
        u.addProperty("user_phoneid", q.p("user_phoneid", ""));
        if (q.p("user_ver") != null) u.addProperty("user_ver", q.p("user_ver"));
        String picture = profile(u).isEmpty() ? "profile/m_profile.png" : "profile/" + profile(u);
        return obj("success", 1, "message", "로그인 되었습니다.", "user",
                arr(obj("user_idx", s(u, "user_idx"), "user_id", s(u, "user_id"), "user_nik", s(u, "user_nik"),
                        "user_profile", picture)));
    }

    /** GET :3000/user/{nick}: 0 when the nickname is free. */
    private static Object nickCheck(Req q) {
        if (!q.method.equals("GET")) return null;
        String nick = q.path.substring("/user/".length()).trim();
        boolean taken = find("users", "user_nik", nick) != null;
        return obj("success", taken ? 1 : 0, "message", taken ? nick + "은(는) 이미 존재하는 닉네임입니다." : "사용 가능한 닉네임입니다.");
    }

    /** POST :3000/user: success "0" with the new user_idx, "1" for an e-mail already registered. */
    private static Object signUp(Req q) {
        if (!q.method.equals("POST")) return null;
        String email = q.p("email", "").trim(), nick = q.p("nik", "").trim();
        String pass = decrypt(q.p("pw", ""), JOIN_KEY, JOIN_IV);
        if (user(email) != null) return obj("success", "1", "message", "이미 등록된 이메일입니다.");
        if (!EMAIL.matcher(email).matches()) return obj("success", "2", "message", "이메일 형식이 올바르지 않습니다");
        if (nick.length() < 2 || find("users", "user_nik", nick) != null) return obj("success", "3", "message", "이미 존재하는 닉네임입니다.");
        if (pass == null || pass.length() < 6) return obj("success", "4", "message", "가입에 실패하였습니다.");
        JsonObject u = insert("users", "user_idx", obj("user_id", email, "user_pass", pass, "user_type", "", "user_nik", nick,
                "user_profile", "", "user_profile_bg", "", "user_intro", "", "user_ver", q.p("user_ver", ""),
                "marketing", q.p("magr", ""), "chat_mute", 0, "user_chat_hello", "", "user_date", now()));
        return obj("success", "0", "message", "가입되었습니다.", "user_idx", s(u, "user_idx"));
    }

    /** A registered e-mail gets a temporary password by mail (the "mails" table is the outbox); success 0. */
    private static Object findPassword(Req q) {
        JsonObject u = user(q.p("email"));
        if (u == null || s(u, "user_pass").isEmpty()) return obj("success", 1, "message", "가입되지 않은 이메일입니다.");
        String temporary = "t" + UUID.randomUUID().toString().substring(0, 8);
        u.addProperty("user_pass", temporary);
        insert("mails", null, obj("to", s(u, "user_id"), "subject", "임시 비밀번호 안내", "body", "임시 비밀번호: " + temporary, "date", now()));
        return obj("success", 0, "message", "임시 비밀번호를 이메일로 보내드렸습니다.");
    }

    /** GET reads a user's row (1, or 2 when there is none yet); PUT changes it, POST creates it. */
    private static Object optin(Req q) {
        int userIdx = q.i("user_idx");
        JsonObject row = find("optin", "user_idx", userIdx);
        if (q.method.equals("GET")) {
            JsonArray data = new JsonArray();
            if (row != null) data.add(row);
            return obj("success", row == null ? 2 : 1, "message", row == null ? "알림 설정이 없습니다." : "", "data", data);
        }
        if (userAt(userIdx) == null) return obj("success", 0, "message", "회원 정보가 없습니다.");
        if (row == null) {
            if (q.method.equals("PUT")) return obj("success", 0, "message", "알림 설정이 없습니다.");
            row = insert("optin", null, obj("user_idx", userIdx, "OI_AGREE", 0, "OI_FOLLOW", 1, "OI_HIT", 1, "OI_COMMENT", 1,
                    "OI_SELL", 1, "OI_UPDATE_DATE", today(), "OI_PERIOD", n(db, "optin_period")));
        }
        for (String alarm : ALARMS) {
            if (q.p(alarm) != null) row.addProperty("OI_" + alarm.toUpperCase(), q.i(alarm) == 0 ? 0 : 1);
        }
        if (q.p("agree") != null) row.addProperty("OI_UPDATE_DATE", today());
        return obj("success", 1, "message", "알림 설정이 저장되었습니다.");
    }
}
