/*
 * Part of the backend replacement (see BackendServer), stand-in for the app's server: the codi (outfit)
 * endpoints. Codi detail, likes and the likers list, comments, the product board of the codi maker,
 * publishing and deleting codis, and the codi feed on :3000/codi/list.
 */
package com.dortelor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.dortelor.backend.BackendServer.*;

final class CodyRoutes {

    private CodyRoutes() {
    }

    static void register() {
        on("/cody/detail", CodyRoutes::detail);
        on("/cody/like", CodyRoutes::like);
        on("/cody/view", CodyRoutes::likers);
        on("/cody/codyComment", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : where("comments", "codi_idx", q.i("codi_idx"))) {
                JsonObject u = userAt(n(c, "user_idx"));
                list.add(obj("comment_idx", n(c, "comment_idx"), "user_nik", s(u, "user_nik"), "user_id", s(u, "user_id"),
                        "user_profile", profile(u), "comment_content", s(c, "comment_content"), "comment_file", s(c, "comment_file"),
                        "comment_date", s(c, "comment_date")));
            }
            return obj("success", 1, "codyComment_List", list);
        });
        on("/cody/submitCodyComment", CodyRoutes::comment);
        on("/cody/commentDelete", q -> {
            int me = idx(q.p("user_id")), commentIdx = q.i("comment_idx");
            if (delete("comments", c -> n(c, "comment_idx") == commentIdx && n(c, "user_idx") == me) == 0) {
                return obj("success", 0, "message", "댓글을 삭제할 수 없습니다.");
            }
            return obj("success", 1, "message", "댓글이 삭제되었습니다.");
        });
        on("/cody/deco", q -> {
            List<JsonObject> items = where("items", "cate_idx", q.i("cate_idx"));
            items.sort(Comparator.comparing((JsonObject it) -> s(it, "item_date")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject it : page(items, q.i("page_cnt"), 25)) {
                list.add(obj("item_idx", n(it, "item_idx"), "cate_idx", n(it, "cate_idx"), "item_category", cateName(cateClass(n(it, "cate_idx"))),
                        "item_image", image(it), "item_thumbnail", thumbnail(it)));
            }
            return obj("success", 1, "mycody_items", list);
        });
        on("/cody/issue", CodyRoutes::issue);
        on("/cody/deleteCody", q -> {
            int me = q.i("user_idx"), codiIdx = q.i("codi_idx");
            if (delete("codis", c -> n(c, "codi_idx") == codiIdx && n(c, "user_idx") == me) == 0) {
                return obj("success", 0, "message", "코디를 삭제할 수 없습니다.");
            }
            for (String table : new String[]{"codi_likes", "comments", "recent_codis"}) delete(table, o -> n(o, "codi_idx") == codiIdx);
            return obj("success", 1, "message", "코디가 삭제되었습니다.");
        });
        on("/codi/list", CodyRoutes::list);
    }

    /** The item numbers of a codi. */
    static List<Integer> products(JsonObject codi) {
        List<Integer> ids = new ArrayList<>();
        JsonElement p = codi.get("codi_product");
        if (p != null && p.isJsonArray()) for (JsonElement e : p.getAsJsonArray()) ids.add(e.getAsInt());
        return ids;
    }

    /** Most liked first, the newest first among equals. */
    static List<JsonObject> hot(List<JsonObject> codis) {
        newest(codis, "codi_date", "codi_idx").sort(Comparator.comparingInt(c -> -likes(n(c, "codi_idx"))));
        return codis;
    }

    /** A codi as the small codi lists show one. */
    static JsonObject summary(JsonObject c) {
        int codiIdx = n(c, "codi_idx");
        return obj("codi_idx", codiIdx, "codi_file", s(c, "codi_file"), "codi_like", likes(codiIdx), "comment_count", comments(codiIdx));
    }

    private static Object detail(Req q) {
        JsonObject c = find("codis", "codi_idx", q.i("codi_idx"));
        if (c == null) return obj("codi_success", 0, "codi_message", "코디 정보가 없습니다.");
        int codiIdx = n(c, "codi_idx"), me = idx(q.p("user_id"));
        JsonObject owner = userAt(n(c, "user_idx"));
        c.addProperty("codi_hit", n(c, "codi_hit") + 1);
        seen("recent_codis", "codi_idx", me, codiIdx);
        List<String> product = new ArrayList<>();
        JsonArray items = new JsonArray();
        for (int itemIdx : products(c)) {
            JsonObject it = item(itemIdx);
            if (it == null) continue;
            product.add(String.valueOf(itemIdx));
            items.add(obj("item_idx", itemIdx, "item_name", s(it, "item_name"), "item_image", image(it), "item_thumbnail", thumbnail(it),
                    "item_sale_after", n(it, "item_sale_after"), "item_soldout", soldOut(it) ? "false" : "true"));
        }
        JsonArray others = new JsonArray();
        for (JsonObject o : newest(where("codis", "user_idx", n(c, "user_idx")), "codi_date", "codi_idx")) {
            if (n(o, "codi_idx") != codiIdx && others.size() < 2) others.add(summary(o));
        }
        if (others.size() == 0) others.add(obj("codi_idx", 0, "codi_file", "", "codi_like", 0, "comment_count", 0));
        JsonObject d = obj("codi_idx", codiIdx, "codi_user_idx", n(c, "user_idx"), "codi_name", s(c, "codi_name"),
                "codi_content", s(c, "codi_content"), "codi_product", String.join("_", product), "codi_like", likes(codiIdx),
                "codi_file", s(c, "codi_file"), "codi_file_street", s(c, "codi_file_street"), "codi_date", s(c, "codi_date"),
                "codi_lastdate", s(c, "codi_date"), "codi_user_id", s(owner, "user_id"), "codi_user_nik", s(owner, "user_nik"),
                "codi_user_profile", profile(owner), "codi_user_ver", s(owner, "user_ver").isEmpty() ? "0" : s(owner, "user_ver"));
        return obj("codi_success", 1, "codi_message", "", "codi_idx", codiIdx, "user_idx", me, "codi_detail_list", arr(d),
                "cody_detail_items", items, "cody_comment_count", comments(codiIdx),
                "other_codyList", others, "friend_follow", follows(me, n(c, "user_idx")) ? 1 : 0,
                "codi_like_check", liked(codiIdx, me) ? 1 : 0);
    }

    /** Likes or unlikes a codi (a toggle); the owner hears of a like. */
    private static Object like(Req q) {
        int me = idx(q.p("user_id")), codiIdx = q.i("codi_idx");
        JsonObject c = find("codis", "codi_idx", codiIdx);
        if (me == 0 || c == null) return obj("success", 0, "message", "코디 정보가 없습니다.");
        if (n(c, "user_idx") == me) return obj("success", 0, "message", "자기 자신이 발행한 코디는 '좋아요'할 수 없습니다.");
        boolean now = delete("codi_likes", l -> n(l, "codi_idx") == codiIdx && n(l, "user_idx") == me) == 0;
        if (now) {
            insert("codi_likes", null, obj("codi_idx", codiIdx, "user_idx", me, "date", now()));
            news(n(c, "user_idx"), me, 4, codiIdx);
        }
        return obj("success", 1, "message", now ? "HIT!" : "HIT을 취소하였습니다.", "codi_like", likes(codiIdx), "codi_like_check", now ? 1 : 0);
    }

    private static Object likers(Req q) {
        List<JsonObject> list = where("codi_likes", "codi_idx", q.i("codi_idx"));
        Collections.reverse(list);
        JsonArray people = new JsonArray();
        for (JsonObject l : page(list, q.i("page_cnt"), 20)) people.add(person(userAt(n(l, "user_idx")), "like_createDt", s(l, "date")));
        JsonObject answer = obj("success", 1);
        if (people.size() > 0 || q.i("page_cnt") > 0) answer.add("user_infos", people);
        return answer;
    }

    private static Object comment(Req q) {
        int me = idx(q.p("user_id")), codiIdx = q.i("codi_idx");
        JsonObject c = find("codis", "codi_idx", codiIdx);
        String content = q.p("comment_content", "").trim();
        if (me == 0 || c == null) return obj("success", 0, "message", "댓글 등록에 실패하였습니다.");
        if (content.isEmpty()) return obj("success", 0, "message", "내용을 입력해 주세요.");
        JsonObject row = insert("comments", "comment_idx", obj("codi_idx", codiIdx, "user_idx", me, "comment_content", content,
                "comment_file", "", "comment_date", now()));
        String file = saveImage("comment", q.p("comment_file"), "cm" + s(row, "comment_idx") + "_" + System.currentTimeMillis() + ".jpg");
        if (file != null) row.addProperty("comment_file", file);
        news(n(c, "user_idx"), me, 2, codiIdx);
        return obj("success", 1, "message", "댓글이 등록되었습니다.");
    }

    /** Publishes a codi: the board image, the products (one codi_product per item) and an optional street photo. */
    private static Object issue(Req q) {
        int me = idx(q.p("user_id"));
        List<Integer> ids = new ArrayList<>();
        for (String id : q.all("codi_product")) if (item(num(id)) != null && !ids.contains(num(id))) ids.add(num(id));
        if (me == 0 || ids.isEmpty()) return obj("cody_info_success", 0, "codi_message", "코디 발행 실패! 다시 시도해 주세요");
        JsonObject c = insert("codis", "codi_idx", obj("user_idx", me, "codi_name", "", "codi_content", q.p("codi_content", ""),
                "codi_product", ids, "codi_file", "", "codi_file_street", "", "codi_hit", 0, "codi_date", now()));
        String stamp = s(c, "codi_idx") + "_" + System.currentTimeMillis();
        String board = saveImage("codi", q.p("codi_file"), "c" + stamp + ".jpg"), street = saveImage("codi", q.p("codi_file_street"), "s" + stamp + ".jpg");
        c.addProperty("codi_file", board == null ? "" : board);
        c.addProperty("codi_file_street", street == null ? "" : street);
        for (JsonObject f : where("follows", "fuser_idx", me)) news(n(f, "user_idx"), me, 5, n(c, "codi_idx"));
        return obj("cody_info_success", 1, "codi_message", "코디 발행에 성공하였습니다.", "codi_idx", n(c, "codi_idx"));
    }

    /** GET :3000/codi/list: the feed, a user's codis (my, like, sell), the recently viewed or followed ones; paged from 1. */
    private static Object list(Req q) {
        int me = q.i("user_idx"), owner = q.p("other_idx") != null ? q.i("other_idx") : me;
        String type = q.p("type", ""), search = q.p("search_value", "").trim().toLowerCase();
        List<JsonObject> codis = new ArrayList<>();
        for (JsonObject c : rows("codis")) {
            int codiIdx = n(c, "codi_idx"), author = n(c, "user_idx");
            boolean in;
            switch (type) {
                case "my": in = author == owner; break;
                case "like": in = liked(codiIdx, owner); break;
                case "sell": in = author == owner && !where("order_items", "codiid", codiIdx).isEmpty(); break;
                case "follow": in = follows(me, author); break;
                case "recent": in = false; break;
                default: in = true;
            }
            String text = (s(c, "codi_content") + " " + s(userAt(author), "user_nik")).toLowerCase();
            long age = daysAgo(s(c, "codi_date"));
            boolean inTerm = "week".equals(q.p("term")) ? age < 7 : !"month".equals(q.p("term")) || age < 31;
            if (in && text.contains(search) && inTerm) codis.add(c);
        }
        if (type.equals("recent")) {
            for (JsonObject r : where("recent_codis", "user_idx", me)) codis.add(0, find("codis", "codi_idx", n(r, "codi_idx")));
            codis.removeIf(java.util.Objects::isNull);
        } else if ("hot".equals(q.p("order"))) {
            hot(codis);
        } else {
            newest(codis, "codi_date", "codi_idx");
        }
        int limit = q.i("limit") > 0 ? q.i("limit") : 20;
        JsonArray list = new JsonArray();
        for (JsonObject c : page(codis, Math.max(1, q.i("page")) - 1, limit)) {
            int codiIdx = n(c, "codi_idx"), author = n(c, "user_idx");
            JsonObject u = userAt(author);
            List<String> pictures = new ArrayList<>();
            pictures.add(s(c, "codi_file"));
            if (!s(c, "codi_file_street").isEmpty()) pictures.add(s(c, "codi_file_street"));
            list.add(obj("codi_idx", codiIdx, "user_idx", author, "user_id", s(u, "user_id"), "user_nik", s(u, "user_nik"),
                    "user_profile", profile(u).isEmpty() ? null : profile(u), "codi_file", pictures, "codi_hit", n(c, "codi_hit"),
                    "pass_time", passTime(s(c, "codi_date")), "is_follow", follows(me, author) ? "Y" : "N",
                    "codi_content", s(c, "codi_content"), "is_like", liked(codiIdx, me) ? "Y" : "N", "codi_like", likes(codiIdx),
                    "cnt_comment", comments(codiIdx)));
        }
        return obj("success", 1, "codis", list);
    }
}
