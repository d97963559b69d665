/*
 * Part of the backend replacement (see BackendServer), stand-in for the app's server: the Home area's
 * endpoints. Home banners, "new" category marks, ranking people and items, today's codis and recommended
 * tags, the item list (categories, search, recently viewed), item detail with reviews and review likes,
 * attendance stamps and the password change.
 */
package com.dortelor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.dortelor.backend.BackendServer.*;

final class HomeRoutes {

    /** The key PassWordChange encrypts both passwords with. */
    static final String PASS_KEY = "CRYPT_KEY_PLACEHOLDER", PASS_IV = "CRYPT_IV_PLACEHOLDER";

    private static final String[] CLASSES = {"O", "T", "Bt", "Ba", "S", "H", "A"};

    private HomeRoutes() {
    }

    static void register() {
        on("/banner/homebanner", q -> {
            JsonObject banners = db.getAsJsonObject("banners");
            return obj("success", 1, "banner_head_android", banners.get("head"), "banner_middle_android", banners.get("middle"),
                    "banner_tail_android", banners.get("tail"));
        });
        on("/item/newcate", q -> {
            JsonArray list = new JsonArray();
            for (String cls : CLASSES) {
                int count = 0;
                for (JsonObject it : rows("items")) {
                    if (cateClass(n(it, "cate_idx")).equals(cls) && daysAgo(s(it, "item_date")) < 7) count++;
                }
                list.add(obj("cate_cnt", count, "cate_class", cls));
            }
            return obj("success", 1, "ItemCategoryList", list);
        });
        on("/ranking/users", HomeRoutes::rankingUsers);
        on("/ranking/list", q -> {
            List<JsonObject> best = rows("items"), fresh = rows("items");
            best.sort(Comparator.comparingInt((JsonObject it) -> -sold(n(it, "item_idx"))).thenComparingInt(it -> n(it, "item_idx")));
            return obj("success", 1, "top_item", ranked(best), "new_item", ranked(newest(fresh, "item_date", "item_idx")));
        });
        on("/itemlist", HomeRoutes::itemList);
        on("/hashtag/recommend", q -> {
            JsonArray list = new JsonArray();
            List<JsonObject> codis = newest(rows("codis"), "codi_date", "codi_idx");
            for (JsonObject tag : rows("hashtags")) {
                // the most liked codi carrying the tag, else the newest codi
                JsonObject codi = codis.isEmpty() ? null : codis.get(0);
                int best = -1;
                for (JsonObject c : codis) {
                    if (s(c, "codi_content").contains("#" + s(tag, "hash_sub")) && likes(n(c, "codi_idx")) > best) {
                        codi = c;
                        best = likes(n(c, "codi_idx"));
                    }
                }
                list.add(obj("hash_idx", n(tag, "hash_idx"), "hash_cate", s(tag, "hash_cate"), "hash_sub", s(tag, "hash_sub"),
                        "hash_date", s(tag, "hash_date"), "codi_idx", n(codi, "codi_idx"), "codi_file", s(codi, "codi_file")));
            }
            return obj("codi_success", 1, "codi_message", "", "recomd_hash_list", list);
        });
        on("/cody/todaycody", q -> {
            List<JsonObject> codis = CodyRoutes.hot(rows("codis"));
            JsonArray list = new JsonArray();
            for (JsonObject c : page(codis, 0, 5)) {
                list.add(obj("codi_idx", n(c, "codi_idx"), "codi_file", s(c, "codi_file"), "comment", s(c, "codi_content")));
            }
            return obj("success", 1, "cody_detail_list", list);
        });
        on("/attendance", HomeRoutes::attendance);
        on("/item/detail", HomeRoutes::itemDetail);
        on("/item/evaluation", HomeRoutes::evaluation);
        on("/item/evallike", HomeRoutes::evalLike);
        on("/item/submitEval", HomeRoutes::submitEval);
        on("/user/changepassword", HomeRoutes::changePassword);
    }

    private static Object rankingUsers(Req q) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject u : rows("users")) {
            int score = 0;
            for (JsonObject c : where("codis", "user_idx", n(u, "user_idx"))) score += likes(n(c, "codi_idx"));
            if (!where("codis", "user_idx", n(u, "user_idx")).isEmpty()) people.add(obj("user", u, "score", score));
        }
        people.sort(Comparator.comparingInt(p -> -n(p, "score")));
        JsonArray list = new JsonArray();
        for (JsonObject p : page(people, 0, 9)) {
            list.add(person(p.getAsJsonObject("user"), "rankingTitle", (list.size() + 1) + "위 · HIT " + n(p, "score")));
        }
        return obj("success", 1, "dortelorPeoples", list);
    }

    private static JsonArray ranked(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject it : page(items, 0, 9)) {
            list.add(obj("item_idx", n(it, "item_idx"), "item_name", s(it, "item_name"), "item_price", s(it, "item_price"),
                    "item_video_id", s(it, "item_video_id"), "item_sale_after", s(it, "item_sale_after"), "item_thumbnail", thumbnail(it)));
        }
        return list;
    }

    /** Discount in percent from the list price to the sale price. */
    static int salePercent(JsonObject it) {
        int price = n(it, "item_price");
        return price <= 0 ? 0 : Math.round((price - n(it, "item_sale_after")) * 100f / price);
    }

    /** GET url_item_list: a category, a search or the recently viewed items, sorted and paged (page from 1). */
    private static Object itemList(Req q) {
        int userIdx = q.i("user_idx"), cate = q.i("cate_idx"), pageNo = Math.max(1, q.i("page"));
        String search = q.p("search_value", "").trim().toLowerCase();
        List<JsonObject> items = new ArrayList<>();
        if ("recent".equals(q.p("type"))) {
            for (JsonObject r : where("recent_items", "user_idx", userIdx)) items.add(item(n(r, "item_idx")));
            items.removeIf(java.util.Objects::isNull);
            Collections.reverse(items);
        } else {
            for (JsonObject it : rows("items")) {
                String text = (s(it, "item_name") + " " + s(brand(it), "brand_name") + " " + cateName(cateClass(n(it, "cate_idx")))).toLowerCase();
                if ((cate == 0 || n(it, "cate_idx") == cate) && text.contains(search)) items.add(it);
            }
            String order = q.p("order", "sell");
            if (order.equals("new")) {
                newest(items, "item_date", "item_idx");
            } else if (order.equals("price")) {
                items.sort(Comparator.comparingInt(it -> n(it, "item_sale_after")));
            } else {
                items.sort(Comparator.comparingInt(it -> -sold(n(it, "item_idx"))));
            }
            if (!search.isEmpty() && pageNo == 1 && userAt(userIdx) != null) SearchRoutes.remember(userIdx, q.p("search_value").trim());
        }
        JsonArray list = new JsonArray();
        for (JsonObject it : page(items, pageNo - 1, 20)) {
            list.add(obj("cate_idx", n(it, "cate_idx"), "item_idx", n(it, "item_idx"), "item_name", s(it, "item_name"),
                    "image", thumbnail(it), "item_sale_after", n(it, "item_sale_after"), "item_price", n(it, "item_price"),
                    "sale", salePercent(it), "video", s(it, "item_video_id").isEmpty() ? "N" : "Y"));
        }
        return obj("success", 1, "count", items.size(), "items", list);
    }

    /** GET: this month's stamps of a user (success 0); POST: stamps today (0, or 2 when stamped already). */
    private static Object attendance(Req q) {
        int userIdx = q.i("user_idx");
        if (userAt(userIdx) == null) return obj("success", 1, "message", "회원 정보가 없습니다.");
        boolean stamped = false;
        for (JsonObject a : where("attendance", "user_idx", userIdx)) stamped |= s(a, "day").equals(today());
        if (q.method.equals("POST")) {
            if (stamped) return obj("success", 2, "message", "이미 출석 체크가 되었습니다.");
            insert("attendance", null, obj("user_idx", userIdx, "day", today()));
        }
        List<Integer> days = new ArrayList<>();
        for (JsonObject a : where("attendance", "user_idx", userIdx)) {
            if (s(a, "day").startsWith(today().substring(0, 8))) days.add(num(s(a, "day").substring(8)));
        }
        Collections.sort(days);
        return obj("success", 0, "days", days, "cnt", days.size(), "saving_point", days.size() * n(db, "attendance_point"),
                "banners", db.getAsJsonObject("banners").get("attendance"));
    }

    private static Object itemDetail(Req q) {
        JsonObject it = item(q.i("item_idx"));
        if (it == null) return obj("success", 0, "message", "상품 정보가 없습니다.");
        int itemIdx = n(it, "item_idx");
        seen("recent_items", "item_idx", idx(q.p("user_id")), itemIdx);
        JsonObject brand = brand(it);
        JsonObject info = obj("item_idx", itemIdx, "item_name", s(it, "item_name"), "item_category", cateName(cateClass(n(it, "cate_idx"))),
                "item_brand", s(brand, "brand_name"), "item_video_id", s(it, "item_video_id"), "item_image", s3(image(it)),
                "item_thumbnail", thumbnail(it), "item_image_side", it.get("item_image_side"), "item_image_back", it.get("item_image_back"),
                "item_image_content", it.get("item_image_content"), "item_sale_after", n(it, "item_sale_after"),
                "item_price", n(it, "item_price"), "item_salemethod", "1", "item_sale", salePercent(it),
                "item_size", s(it, "item_sizes").replace("_", ", "), "item_color", s(it, "item_color"), "item_maker", s(it, "item_maker"),
                "item_madecountry", s(it, "item_madecountry"), "item_content", s(it, "item_content"),
                "item_sizedetail", s(it, "item_sizedetail"), "item_soldout", soldOut(it) ? "false" : "true");
        for (int i = 1; i <= 6; i++) info.addProperty("item_image_other" + i, s(it, "item_image_other" + i));
        JsonArray codis = new JsonArray();
        for (JsonObject c : newest(rows("codis"), "codi_date", "codi_idx")) {
            if (codis.size() < 6 && CodyRoutes.products(c).contains(itemIdx)) codis.add(CodyRoutes.summary(c));
        }
        return obj("success", 1, "message", "", "item_info", info, "apply_detail", s(brand, "brand_detail"),
                "apply_intro", s(brand, "brand_intro"), "apply_img", s(brand, "brand_img"), "codi_idx_6_list", codis);
    }

    private static Object evaluation(Req q) {
        int me = idx(q.p("user_id"));
        JsonArray byLikes = new JsonArray(), byDate = new JsonArray();
        List<JsonObject> sorted = newest(where("evals", "item_idx", q.i("item_idx")), "eval_date", "eval_idx");
        for (JsonObject e : sorted) byDate.add(evalRow(e, me));
        sorted.sort(Comparator.comparingInt(e -> -where("eval_likes", "eval_idx", n(e, "eval_idx")).size()));
        for (JsonObject e : sorted) byLikes.add(evalRow(e, me));
        return obj("success", 1, "eval_like_list", byLikes, "eval_new_list", byDate);
    }

    private static JsonObject evalRow(JsonObject e, int me) {
        JsonObject u = userAt(n(e, "user_idx"));
        int likeCheck = 0;
        List<JsonObject> evalLikes = where("eval_likes", "eval_idx", n(e, "eval_idx"));
        for (JsonObject l : evalLikes) if (n(l, "user_idx") == me) likeCheck = 1;
        return obj("eval_idx", n(e, "eval_idx"), "item_idx", n(e, "item_idx"), "user_idx", n(e, "user_idx"),
                "eval_content", s(e, "eval_content"), "eval_like", evalLikes.size(), "eval_file", s(e, "eval_file"),
                "eval_date", s(e, "eval_date"), "user_id", s(u, "user_id"), "user_nik", s(u, "user_nik"),
                "user_profile", profile(u), "eval_like_check", likeCheck);
    }

    /** Likes or unlikes a review (a toggle). */
    private static Object evalLike(Req q) {
        int me = idx(q.p("user_id")), evalIdx = q.i("eval_idx");
        JsonObject e = find("evals", "eval_idx", evalIdx);
        if (me == 0 || e == null) return obj("success", 0, "message", "상품평 정보가 없습니다.");
        if (n(e, "user_idx") == me) return obj("success", 0, "message", "자신의 상품평에는 좋아요를 할 수 없습니다.");
        if (delete("eval_likes", l -> n(l, "eval_idx") == evalIdx && n(l, "user_idx") == me) > 0) {
            return obj("success", 1, "message", "좋아요를 취소하였습니다.");
        }
        insert("eval_likes", null, obj("eval_idx", evalIdx, "user_idx", me));
        return obj("success", 1, "message", "이 상품평을 좋아합니다.");
    }

    private static Object submitEval(Req q) {
        int me = idx(q.p("user_id"));
        String content = q.p("eval_content", "").trim();
        if (me == 0 || item(q.i("item_idx")) == null) return obj("success", 0, "message", "상품평 등록에 실패하였습니다.");
        if (content.length() < 5) return obj("success", 0, "message", "5자 이상 작성해주세요");
        JsonObject e = insert("evals", "eval_idx", obj("item_idx", q.i("item_idx"), "user_idx", me, "eval_content", content,
                "eval_file", "", "eval_date", now()));
        String file = saveImage("evaluation", q.p("eval_file"), "e" + s(e, "eval_idx") + "_" + System.currentTimeMillis() + ".jpg");
        if (file != null) e.addProperty("eval_file", file);
        return obj("success", 1, "message", "상품평이 등록되었습니다.");
    }

    private static Object changePassword(Req q) {
        JsonObject u = user(q.p("user_id"));
        String old = decrypt(q.p("user_pass", ""), PASS_KEY, PASS_IV), fresh = decrypt(q.p("new_user_pass", ""), PASS_KEY, PASS_IV);
        if (u == null || !s(u, "user_pass").equals(old)) return obj("success", 0, "message", "현재 비밀번호가 일치하지 않습니다.");
        if (fresh == null || fresh.length() < 6) return obj("success", 0, "message", "새 비밀번호는 6글자 이상이어야 합니다.");
        u.addProperty("user_pass", fresh);
        return obj("success", 1, "message", "비밀번호가 변경되었습니다.");
    }
}
