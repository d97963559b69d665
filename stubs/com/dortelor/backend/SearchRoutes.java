/*
 * Part of the backend replacement (see BackendServer), stand-in for the app's server: the search
 * endpoints. A user's recent keywords, the six most searched ones and the search banners, deleting a
 * keyword, and the user search. Item searches (url_item_list) are remembered as keywords.
 */
package com.dortelor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dortelor.backend.BackendServer.*;

final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register() {
        on("/search/list", q -> {
            int me = idx(q.p("user_id"));
            List<JsonObject> mine = where("searches", "user_idx", me);
            Collections.reverse(mine);
            JsonArray keywords = new JsonArray();
            for (JsonObject k : page(mine, 0, 10)) {
                keywords.add(obj("user_idx", me, "search_name", s(k, "search_name"), "search_create_date", s(k, "search_create_date")));
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject k : rows("searches")) counts.merge(s(k, "search_name"), 1, Integer::sum);
            List<String> top = new ArrayList<>(counts.keySet());
            top.sort(Comparator.comparingInt(k -> -counts.get(k)));
            JsonArray banners = new JsonArray();
            for (com.google.gson.JsonElement e : db.getAsJsonObject("banners").getAsJsonArray("search")) {
                JsonObject b = e.getAsJsonObject();
                banners.add(obj("bannerURL", s(b, "banner_url"), "bannerImgURL", s3("banner/" + s(b, "banner_image"))));
            }
            return obj("success", 1, "message", "", "user_keyword", keywords, "top6_keyword", page(top, 0, 6), "bannerInfos", banners);
        });
        on("/search/delete", q -> {
            int me = idx(q.p("user_id"));
            int removed = delete("searches", k -> n(k, "user_idx") == me && s(k, "search_name").equals(q.p("del_keyword")));
            return obj("success", removed > 0 ? 1 : 0, "message", removed > 0 ? "검색어가 삭제되었습니다." : "검색어가 없습니다.");
        });
        on("/search/user", q -> {
            int me = idx(q.p("user_id"));
            String keyword = q.p("keyword", "").trim().toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : rows("users")) if (!keyword.isEmpty() && s(u, "user_nik").toLowerCase().contains(keyword)) found.add(u);
            JsonArray list = new JsonArray();
            for (JsonObject u : page(found, q.i("page_cnt"), 20)) {
                int them = n(u, "user_idx");
                list.add(person(u, "follow_cnt", where("follows", "fuser_idx", them).size(), "cody_cnt", where("codis", "user_idx", them).size(),
                        "friend_follow", follows(me, them) ? "1" : "0"));
            }
            JsonObject answer = obj("success", 1);
            if (list.size() > 0 || q.i("page_cnt") > 0) answer.add("searchUser", list);
            return answer;
        });
    }

    /** Keeps a keyword as the user's latest search (once per keyword). */
    static void remember(int userIdx, String keyword) {
        delete("searches", k -> n(k, "user_idx") == userIdx && s(k, "search_name").equals(keyword));
        insert("searches", null, obj("user_idx", userIdx, "search_name", keyword, "search_create_date", today()));
    }
}
