/*
 * Part of the backend replacement (see BackendServer), stand-in for the app's server: the My area's
 * endpoints. My page summary, profiles (view, edit, background), withdrawal, the closet, brands, FAQ,
 * notices, fashion tips, events, points, and coupons on :3000/coupon.
 */
package com.dortelor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.dortelor.backend.BackendServer.*;

final class MyRoutes {

    private MyRoutes() {
    }

    static void register() {
        on("/user/myPage", MyRoutes::myPage);
        on("/user/myprofile", MyRoutes::profileOf);
        on("/user/updatebg", q -> {
            JsonObject u = user(q.p("user_id"));
            String file = u == null ? null : saveImage("profile_bg", q.p("user_profile_bg"), s(u, "user_idx") + "_" + System.currentTimeMillis() + ".jpg");
            if (file == null) return obj("success", 0, "message", "배경화면 변경에 실패하였습니다.");
            u.addProperty("user_profile_bg", "profile_bg/" + file);
            return obj("success", 1, "message", "배경화면이 변경되었습니다.", "user_profile_bg", "profile_bg/" + file);
        });
        on("/user/infoprofile", q -> {
            JsonObject u = user(q.p("user_id"));
            if (u == null) return obj("success", 2, "message", "회원 정보가 없습니다.");
            return obj("success", 1, "user_profile_list", arr(obj("user_nik", s(u, "user_nik"), "user_profile", profile(u), "user_intro", s(u, "user_intro"))));
        });
        on("/user/submitprofile", MyRoutes::submitProfile);
        on("/user/withdrawal", q -> {
            JsonObject u = user(q.p("user_id"));
            if (u == null) return obj("success", 0, "message", "회원 정보가 없습니다.");
            int me = n(u, "user_idx");
            delete("users", o -> n(o, "user_idx") == me);
            delete("follows", o -> n(o, "user_idx") == me || n(o, "fuser_idx") == me);
            for (String table : new String[]{"cart", "cards", "storage", "optin", "searches"}) delete(table, o -> n(o, "user_idx") == me);
            return obj("success", 1, "message", "탈퇴 처리 되었습니다. 그동안 이용해 주셔서 감사합니다.");
        });
        on("/user/storage", MyRoutes::closet);
        on("/user/storage_insert", q -> {
            int me = idx(q.p("user_id")), itemIdx = q.i("item_idx");
            if (me == 0 || item(itemIdx) == null) return obj("success", 0, "message", "옷장에 담지 못했습니다.");
            for (JsonObject o : where("storage", "user_idx", me)) {
                if (n(o, "item_idx") == itemIdx) return obj("success", 2, "message", "이미 옷장에 담긴 상품입니다.");
            }
            insert("storage", null, obj("user_idx", me, "item_idx", itemIdx, "date", now()));
            return obj("success", 1, "message", "옷장에 담았습니다.");
        });
        on("/user/storage_delete", q -> {
            int me = idx(q.p("user_id")), itemIdx = q.i("item_idx");
            if (me == 0 || me != idx(q.p("another_id", q.p("user_id")))) return obj("success", 0, "message", "삭제할 수 없습니다.");
            int removed = delete("storage", o -> n(o, "user_idx") == me && n(o, "item_idx") == itemIdx);
            return obj("success", removed > 0 ? 1 : 0, "message", removed > 0 ? "옷장에서 삭제하였습니다." : "옷장에 없는 상품입니다.");
        });
        on("/brand/list", MyRoutes::brands);
        on("/brand/detail", MyRoutes::brandDetail);
        on("/banner/faq", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : rows("faqs")) list.add(obj("faq_cate", s(f, "faq_cate"), "faq_title", s(f, "faq_title"), "faq_message", s(f, "faq_message")));
            return obj("success", 1, "faqList", list);
        });
        on("/banner/faqSearch", q -> {
            String keyword = q.p("keyword", "").trim().toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonObject f : rows("faqs")) {
                if (!keyword.isEmpty() && (s(f, "faq_title") + " " + s(f, "faq_message")).toLowerCase().contains(keyword)) {
                    list.add(obj("faq_title", s(f, "faq_title"), "faq_message", s(f, "faq_message")));
                }
            }
            return obj("success", 1, "faqSearch", list);
        });
        on("/banner/notice", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : latest("notices")) {
                list.add(obj("banner_title", s(o, "banner_title"), "banner_date", s(o, "banner_date"), "banner_url", s(o, "banner_url")));
            }
            return obj("success", 1, "noticeList", list);
        });
        on("/banner/fashiontip", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : latest("fashiontips")) {
                list.add(obj("banner_title", s(o, "banner_title"), "banner_date", s(o, "banner_date"), "banner_url", s(o, "banner_url"),
                        "banner_image", s(o, "banner_image"), "fashionTip_new", daysAgo(s(o, "banner_date")) < 7 ? "1" : "0"));
            }
            return obj("success", 1, "tipList", list);
        });
        on("/banner/eventList", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : latest("events")) {
                list.add(obj("event_idx", n(o, "event_idx"), "event_title", s(o, "banner_title"), "event_date", s(o, "banner_date"),
                        "event_url", s(o, "banner_url"), "event_image", s(o, "banner_image"), "event_new", daysAgo(s(o, "banner_date")) < 7 ? "1" : "0"));
            }
            return obj("success", 1, "event", list);
        });
        on("/point/list_point_history", MyRoutes::points);
        on("/coupon/list/able", q -> coupons(q, false));
        on("/coupon/list/used", q -> coupons(q, true));
        on("/coupon/issue", MyRoutes::issueCoupon);
    }

    private static List<JsonObject> latest(String table) {
        List<JsonObject> list = rows(table);
        list.sort(Comparator.comparing((JsonObject o) -> s(o, "banner_date")).reversed());
        return list;
    }

    /** LoadMyPage (Home) and the My page read the same answer. */
    private static Object myPage(Req q) {
        JsonObject u = user(q.p("user_id"));
        int me = n(u, "user_idx");
        JsonArray status = new JsonArray();
        for (JsonObject line : PayRoutes.lines(me)) {
            if (n(line, "status") <= 4) status.add(obj("item_status", s(line, "status")));
        }
        return obj("success", u == null ? 2 : 1, "message", u == null ? "회원 정보가 없습니다." : "", "user_idx", s(u, "user_idx"),
                "user_nik", s(u, "user_nik"), "user_profile", profile(u), "myPoint", String.valueOf(pointBalance(me)),
                "couponCount", String.valueOf(usable(me).size()), "myOrderStatus", status);
    }

    private static Object profileOf(Req q) {
        int me = idx(q.p("user_id"));
        JsonObject u = user(q.another());
        if (u == null) return obj("success", 2, "message", "회원 정보가 없습니다.");
        int them = n(u, "user_idx");
        int made = where("codis", "user_idx", them).size(), sold = 0;
        for (JsonObject c : where("codis", "user_idx", them)) if (!where("order_items", "codiid", n(c, "codi_idx")).isEmpty()) sold++;
        return obj("success", 1, "myProfile", arr(obj("codyLikeCnt", String.valueOf(where("codi_likes", "user_idx", them).size()),
                "user_idx", s(u, "user_idx"), "storeCnt", String.valueOf(where("storage", "user_idx", them).size()),
                "followingCnt", String.valueOf(where("follows", "user_idx", them).size()),
                "followerCnt", String.valueOf(where("follows", "fuser_idx", them).size()),
                "codyMakeCnt", String.valueOf(made), "sellCodyCnt", String.valueOf(sold), "user_nik", s(u, "user_nik"),
                "user_intro", s(u, "user_intro"), "friend_follow", follows(me, them) ? "1" : "0",
                "user_ver", s(u, "user_ver").isEmpty() ? "0" : s(u, "user_ver"), "user_profile", profile(u),
                "user_profile_bg", s(u, "user_profile_bg"))));
    }

    private static Object submitProfile(Req q) {
        JsonObject u = user(q.p("user_id"));
        if (u == null) return obj("success", 2, "message", "회원 정보가 없습니다.");
        String nick = q.p("user_nik", s(u, "user_nik")).trim();
        JsonObject holder = find("users", "user_nik", nick);
        if (nick.length() < 2 || nick.length() > 10) return obj("success", 0, "message", "닉네임을 정해주세요(2글자~6글자)", "user_profile", profile(u));
        if (holder != null && holder != u) return obj("success", 0, "message", nick + "은(는) 이미 존재하는 닉네임입니다.", "user_profile", profile(u));
        String file = saveImage("profile", q.p("user_profile"), s(u, "user_idx") + "_" + System.currentTimeMillis() + ".jpg");
        if (file != null) u.addProperty("user_profile", file);
        u.addProperty("user_nik", nick);
        u.addProperty("user_intro", q.p("user_intro", s(u, "user_intro")));
        return obj("success", 1, "message", "프로필이 수정되었습니다.", "user_profile", profile(u));
    }

    /** A user's closet (another_id's, else one's own), 20 a page from page 0. */
    private static Object closet(Req q) {
        List<JsonObject> kept = where("storage", "user_idx", idx(q.another()));
        Collections.reverse(kept);
        JsonArray list = new JsonArray();
        for (JsonObject o : page(kept, q.i("page_cnt"), 20)) {
            JsonObject it = item(n(o, "item_idx"));
            if (it == null) continue;
            list.add(obj("item_idx", n(it, "item_idx"), "item_name", s(it, "item_name"), "item_brand", s(brand(it), "brand_name"),
                    "item_image", image(it), "item_thumbnail", thumbnail(it)));
        }
        JsonObject answer = obj("success", 1, "message", list.size() == 0 ? "옷장에 담긴 상품이 없습니다." : "");
        if (list.size() > 0 || q.i("page_cnt") > 0) answer.add("storage_list", list);
        return answer;
    }

    private static Object brands(Req q) {
        List<JsonObject> fresh = rows("brands"), top = rows("brands"), named = rows("brands");
        fresh.sort(Comparator.comparing((JsonObject b) -> s(b, "brand_date")).reversed());
        top.sort(Comparator.comparingInt(b -> -brandSold(n(b, "brand_idx"))));
        named.sort(Comparator.comparing(b -> s(b, "brand_name").toLowerCase()));
        return obj("success", 1, "newBrandList", brandRows(fresh), "newBrandCnt", String.valueOf(fresh.size()),
                "orderTopBrandList", brandRows(top), "orderTopBrandCnt", String.valueOf(top.size()),
                "sortBrandList", brandRows(named), "sortBrandCnt", String.valueOf(named.size()));
    }

    private static int brandSold(int brandIdx) {
        int count = 0;
        for (JsonObject it : where("items", "brand_idx", brandIdx)) count += sold(n(it, "item_idx"));
        return count;
    }

    private static JsonArray brandRows(List<JsonObject> brands) {
        JsonArray list = new JsonArray();
        for (JsonObject b : brands) {
            list.add(obj("brand_idx", s(b, "brand_idx"), "brand_name", s(b, "brand_name"), "brand_intro", s(b, "brand_intro"),
                    "brand_img", "brand/" + s(b, "brand_img"), "brand_new", daysAgo(s(b, "brand_date")) < 30 ? "1" : "0"));
        }
        return list;
    }

    /** A brand and its items, 15 a page from page 0. */
    private static Object brandDetail(Req q) {
        JsonObject b = find("brands", "brand_idx", q.i("apply_idx"));
        if (b == null) return obj("success", 0, "message", "브랜드 정보가 없습니다.");
        List<JsonObject> items = where("items", "brand_idx", n(b, "brand_idx"));
        items.sort(Comparator.comparing((JsonObject it) -> s(it, "item_date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject it : page(items, q.i("page_cnt"), 15)) {
            list.add(obj("item_idx", n(it, "item_idx"), "item_thumbnail", thumbnail(it), "item_sale_after", s(it, "item_sale_after"),
                    "item_sale", String.valueOf(HomeRoutes.salePercent(it)), "item_soldout", soldOut(it) ? "false" : "true"));
        }
        JsonObject answer = obj("success", 1, "brand_info", arr(obj("apply_brand", s(b, "brand_name"), "apply_intro", s(b, "brand_intro"),
                "apply_detail", s(b, "brand_detail"), "apply_img", s(b, "brand_img"), "apply_video_id", s(b, "brand_video_id"))));
        if (list.size() > 0) answer.add("item_list", list);
        return answer;
    }

    private static Object points(Req q) {
        int me = idx(q.p("user_id"));
        int saving = 0, event = 0, use = 0, refund = 0;
        List<JsonObject> history = where("points", "user_idx", me);
        for (JsonObject p : history) {
            switch (s(p, "point_type")) {
                case "0": case "5": saving += n(p, "point_value"); break;
                case "3": case "6": event += n(p, "point_value"); break;
                case "1": use += n(p, "point_value"); break;
                case "2": refund += n(p, "point_value"); break;
                default:
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : newest(history, "point_date_create", "point_idx")) {
            list.add(obj("point_value", s(p, "point_value"), "point_comment", s(p, "point_comment"), "point_type", s(p, "point_type"),
                    "point_date_create", s(p, "point_date_create"), "codi_idx", s(p, "codi_idx")));
        }
        return obj("success", me == 0 ? "0" : "1", "my_point", String.valueOf(pointBalance(me)), "saving_point", String.valueOf(saving),
                "event_point", String.valueOf(event), "use_point", String.valueOf(use), "refund_point", String.valueOf(refund), "list_point", list);
    }

    /** The coupons issued to a user that are unused and not expired. */
    static List<JsonObject> usable(int userIdx) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ci : where("coupon_issues", "user_idx", userIdx)) {
            JsonObject cp = find("coupons", "cp_idx", n(ci, "cp_idx"));
            if (cp != null && s(ci, "CI_USE_YN").equals("N") && s(cp, "CP_END_DATE").compareTo(today()) >= 0) list.add(ci);
        }
        return list;
    }

    /** GET :3000/coupon/list/able (all) or /used (20 a page from pageCount 0). */
    private static Object coupons(Req q, boolean used) {
        int me = q.i("user_idx");
        List<JsonObject> usable = usable(me), chosen = new ArrayList<>();
        for (JsonObject ci : where("coupon_issues", "user_idx", me)) if (usable.contains(ci) != used) chosen.add(ci);
        if (used) chosen = page(chosen, q.i("pageCount"), 20);
        JsonArray data = new JsonArray();
        for (JsonObject ci : chosen) {
            JsonObject cp = find("coupons", "cp_idx", n(ci, "cp_idx"));
            if (cp == null) continue;
            JsonObject row = obj("CI_IDX", n(ci, "ci_idx"), "CP_NAME", s(cp, "CP_NAME"), "CP_TYPE", s(cp, "CP_TYPE"), "CI_USE_YN", s(ci, "CI_USE_YN"),
                    "CP_VALUE", s(cp, "CP_VALUE"), "CP_START_DATE", s(cp, "CP_START_DATE"), "CP_END_DATE", s(cp, "CP_END_DATE"),
                    "CP_LIMIT_TYPE", s(cp, "CP_LIMIT_TYPE"), "CP_LIMIT_VALUE", s(cp, "CP_LIMIT_VALUE"), "CP_IMG", s(cp, "CP_IMG"));
            if (used) {
                row.addProperty("CP_REASON_EXPIRED_IMG", s(ci, "CI_USE_YN").equals("Y") ? "used.png" : "expired.png");
            } else {
                boolean ending = s(cp, "CP_END_DATE").compareTo(plusDays(now(), 7).substring(0, 10)) <= 0;
                row.addProperty("CP_COMMING_EXPIRE_IMG", ending ? "expire_soon.png" : "");
            }
            data.add(row);
        }
        return obj("success", 1, "message", "", "data", data);
    }

    /** POST :3000/coupon/issue: 1 issued, 2 unknown code, 3 expired, 5 registered already, 0 no user. */
    private static Object issueCoupon(Req q) {
        int me = q.i("user_idx");
        JsonObject cp = null;
        for (JsonObject c : rows("coupons")) if (s(c, "code").equalsIgnoreCase(q.p("code", "").trim())) cp = c;
        if (userAt(me) == null) return obj("success", 0, "message", "회원 정보가 없습니다.");
        if (cp == null) return obj("success", 2, "message", "존재하지 않는 쿠폰 코드입니다.");
        if (s(cp, "CP_END_DATE").compareTo(today()) < 0) return obj("success", 3, "message", "사용 기간이 지난 쿠폰입니다.");
        JsonArray data = arr(obj("CP_NAME", s(cp, "CP_NAME")));
        for (JsonObject ci : where("coupon_issues", "user_idx", me)) {
            if (n(ci, "cp_idx") == n(cp, "cp_idx")) return obj("success", 5, "message", "이미 등록된 쿠폰입니다.", "data", data);
        }
        insert("coupon_issues", "ci_idx", obj("cp_idx", n(cp, "cp_idx"), "user_idx", me, "CI_USE_YN", "N", "ci_date", today()));
        return obj("success", 1, "message", "쿠폰이 등록되었습니다.", "data", data);
    }
}
