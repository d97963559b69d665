/*
 * Part of the backend replacement (see BackendServer), stand-in for the app's server: the cart, shipping
 * cost, orders (status, details, purchase confirmation, cancel and return lists), saved cards, and the
 * payment gateway URL_IAMPORT with every opt its callers send (AP card pay, VB virtual account, P points only,
 * F payment look-up, C cancel, R return, CI card registration, CD card removal). Whether a card payment goes
 * through is the PaymentGateway's answer: billing can't be had, so the server's gateway never pays, and a
 * virtual-account order stays unpaid.
 */
package com.dortelor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dortelor.backend.BackendServer.*;

final class PayRoutes {

    /**
     * The keys the app uses for cards: RegisterCreditCard encrypts with CARD_IN; /cardInfo/list encrypts with
     * CARD_OUT, the key of CreditCardManage, the card screen. EasyPayActivity sends the same list request but
     * decrypts with a key of its own, which one answer can't serve as well.
     */
    static final String CARD_IN_KEY = "ENCRYPTION_KEY_PLACEHOLDER", CARD_IN_IV = "ENCRYPTION_IV_PLACEHOLDER";
    static final String CARD_OUT_KEY = "<CARD_ENCRYPTION_KEY>", CARD_OUT_IV = "<CARD_ENCRYPTION_IV>";

    private PayRoutes() {
    }

    static void register() {
        on("/user/cart_list", PayRoutes::cartList);
        on("/user/cart_insert", PayRoutes::cartInsert);
        on("/user/cart_delete", q -> {
            int me = idx(q.p("user_id"));
            List<String> baskets = q.all("basket_idxs"), items = q.all("item_idxs");
            int removed = delete("cart", b -> n(b, "user_idx") == me
                    && (baskets.isEmpty() ? items.contains(s(b, "item_idx")) : baskets.contains(s(b, "basket_idx"))));
            return obj("success", removed > 0 ? 1 : 0, "message", removed > 0 ? "선택한 상품이 삭제되었습니다." : "삭제할 상품이 없습니다.");
        });
        on("/sendcost", q -> {
            JsonObject answer = shipping(list(q.json.get("items")));
            answer.addProperty("success", 0);
            return answer;
        });
        on("/order/order_list", q -> {
            JsonArray list = new JsonArray();
            for (String id : q.all("item_idxs")) {
                JsonObject it = item(num(id));
                if (it != null) list.add(itemRow(it));
            }
            return obj("success", 1, "order_item_list", list);
        });
        on("/order/status", q -> lineList(q, "myOrderStatus", new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 99, 100}, "주문 내역이 없습니다."));
        on("/order/orderDone", q -> lineList(q, "done_list", new int[]{4, 7, 8, 9, 10, 11}, "구매한 상품이 없습니다."));
        on("/order/cancelDone", q -> lineList(q, "cancel_list", new int[]{5, 6, 7, 8}, "취소/반품 내역이 없습니다."));
        on("/order/detail", q -> detail(q, "orderDetailPay", "detailIdxs"));
        on("/order/detailcancel", q -> detail(q, "orderDetailPay", "detailIdxs"));
        on("/order/donedetail", q -> detail(q, "orderDetailPay", "doneIdxs"));
        on("/order/canceldetail", q -> detail(q, "cancelDoneList", "cancelIdxs"));
        on("/order/setbuy", PayRoutes::confirm);
        on("/order/getSavedAccountInfo", q -> {
            JsonObject u = user(q.p("user_id"));
            return obj("success", u == null ? 0 : 1, "user_bank", s(u, "user_bank"), "user_account", s(u, "user_account"), "user_name", s(u, "user_name"));
        });
        on("/cardInfo/list", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : where("cards", "user_idx", idx(q.p("user_id")))) {
                String number = s(c, "card_num");
                list.add(obj("c_uid", s(c, "c_uid"), "card_name", s(c, "card_name"), "card_is_main", s(c, "card_is_main"),
                        "card_num", encrypt(" **** " + number.substring(Math.max(0, number.length() - 4)), CARD_OUT_KEY, CARD_OUT_IV)));
            }
            return obj("success", 1, "card_info_list", list);
        });
        on("/cardInfo/change", q -> {
            int me = idx(q.p("user_id"));
            JsonObject main = card(me, q.p("c_uid"));
            if (main == null) return obj("success", 0, "message", "등록된 카드가 아닙니다.");
            for (JsonObject c : where("cards", "user_idx", me)) c.addProperty("card_is_main", c == main ? "1" : "0");
            return obj("success", 1, "message", "메인 카드가 변경되었습니다.");
        });
        on("/iamport", PayRoutes::iamport);
    }

    /** The objects of a JSON array the app sent. */
    private static List<JsonObject> list(JsonElement e) {
        List<JsonObject> rows = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) rows.add(x.getAsJsonObject());
        return rows;
    }

    /** A user's registered card by its c_uid, or null. */
    private static JsonObject card(int userIdx, String cUid) {
        for (JsonObject c : where("cards", "user_idx", userIdx)) if (s(c, "c_uid").equals(cUid)) return c;
        return null;
    }

    /**
     * Shipping by brand: each brand's lines pay its highest send cost once, nothing when their total reaches the
     * brand's free-shipping standard. Lines are {item_idx, item_count}.
     */
    static JsonObject shipping(List<JsonObject> lines) {
        Map<String, Integer> subtotal = new HashMap<>(), cost = new HashMap<>(), free = new HashMap<>();
        int total = 0;
        for (JsonObject line : lines) {
            JsonObject it = item(n(line, "item_idx"));
            int count = n(line, "item_count");
            if (it == null || count <= 0) continue;
            String group = s(it, "brand_idx");
            subtotal.merge(group, n(it, "item_sale_after") * count, Integer::sum);
            cost.merge(group, n(it, "item_sendcosts"), Math::max);
            free.merge(group, n(it, "send_free_standard"), Math::max);
            total += n(it, "item_sale_after") * count;
        }
        JsonArray items = new JsonArray();
        int shipping = 0;
        for (JsonObject line : lines) {
            JsonObject it = item(n(line, "item_idx"));
            String group = s(it, "brand_idx");
            int count = n(line, "item_count"), charge = 0;
            if (it != null && count > 0 && cost.containsKey(group)) {
                int sum = subtotal.get(group);
                charge = free.get(group) > 0 && sum >= free.get(group) ? 0 : cost.get(group);
                cost.remove(group);
                shipping += charge;
            }
            items.add(obj("item_idx", s(line, "item_idx"), "item_count", String.valueOf(count), "send_costs", String.valueOf(charge)));
        }
        return obj("items", items, "total_item_price", total, "total_sendcosts", shipping, "total_price", total + shipping);
    }

    private static JsonObject itemRow(JsonObject it) {
        JsonObject b = brand(it);
        int cate = n(it, "cate_idx");
        return obj("item_idx", n(it, "item_idx"), "item_name", s(it, "item_name"), "item_category", cateName(cateClass(cate)),
                "cate_idx", cate, "cate_class", cateClass(cate), "item_count", s(it, "item_stock"), "item_size", s(it, "item_sizes"),
                "item_sale_after", n(it, "item_sale_after"), "item_sendcosts", n(it, "item_sendcosts"), "item_image", s3(image(it)),
                "item_soldout", soldOut(it) ? "false" : "true", "send_idx", s(b, "brand_idx"), "item_brand", s(b, "brand_name"),
                "send_free_standard", n(it, "send_free_standard"));
    }

    private static Object cartList(Req q) {
        JsonArray list = new JsonArray();
        for (JsonObject b : where("cart", "user_idx", idx(q.p("user_id")))) {
            JsonObject it = item(n(b, "item_idx"));
            if (it == null) continue;
            JsonObject row = itemRow(it);
            row.addProperty("basket_idx", n(b, "basket_idx"));
            row.addProperty("item_codiid", s(b, "item_codiid").isEmpty() ? "0" : s(b, "item_codiid"));
            row.addProperty("save_item_count", s(b, "item_count"));
            row.addProperty("save_item_size", s(b, "item_size"));
            list.add(row);
        }
        JsonObject answer = obj("success", 1, "message", list.size() == 0 ? "카트에 담긴 상품이 없습니다." : "");
        if (list.size() > 0) answer.add("cart_item_list", list);
        return answer;
    }

    private static Object cartInsert(Req q) {
        int me = idx(q.p("user_id"));
        List<JsonObject> wanted = list(q.json.get("items"));
        if (me == 0 || wanted.isEmpty()) return obj("success", 0, "message", "카트에 담지 못했습니다.");
        for (JsonObject w : wanted) {
            int itemIdx = num(s(w, "item_idx")), count = Math.max(1, num(s(w, "item_count")));
            if (item(itemIdx) == null) continue;
            JsonObject basket = null;
            for (JsonObject b : where("cart", "user_idx", me)) {
                if (n(b, "item_idx") == itemIdx && s(b, "item_size").equals(s(w, "item_size"))) basket = b;
            }
            if (basket == null) {
                insert("cart", "basket_idx", obj("user_idx", me, "item_idx", itemIdx, "item_size", s(w, "item_size"),
                        "item_count", String.valueOf(count), "item_codiid", s(w, "item_codiid")));
            } else {
                basket.addProperty("item_count", String.valueOf(n(basket, "item_count") + count));
            }
        }
        return obj("success", 1, "message", "카트에 담겼습니다.");
    }

    /** Every order line of a user, the newest order first. */
    static List<JsonObject> lines(int userIdx) {
        List<JsonObject> list = where("order_items", "user_idx", userIdx);
        list.sort((a, b) -> n(b, "ord_item_idx") - n(a, "ord_item_idx"));
        return list;
    }

    private static JsonObject order(JsonObject line) {
        return find("orders", "ord_info_idx", n(line, "ord_info_idx"));
    }

    /** One order line with its order's facts, under every key the order screens read. */
    private static JsonObject row(JsonObject line) {
        JsonObject info = order(line), it = item(n(line, "item_idx"));
        int count = n(line, "count");
        return obj("ord_info_idx", n(line, "ord_info_idx"), "ord_item_idx", n(line, "ord_item_idx"), "item_idx", n(line, "item_idx"),
                "item_name", s(it, "item_name"), "item_image", thumbnail(it), "item_thumbnail", thumbnail(it),
                "ord_item_status", n(line, "status"), "ord_item_count", count, "ord_item_size", s(line, "size"),
                "ord_item_sale_after", n(line, "sale_after") * count,
                "ord_item_saleinfo", Math.max(0, n(it, "item_price") - n(line, "sale_after")) * count,
                "ord_item_sendcost", n(line, "sendcost"), "totalSendCost", n(line, "sendcost"),
                "ord_item_createDt", s(line, "createDt"), "ord_item_orderDt", s(info, "orderDt"), "ord_item_updateDt", s(line, "updateDt"),
                "ord_item_endDt", s(info, "endDt"),
                "ord_item_canceleDt", s(line, "canceleDt").isEmpty() ? "cancel date not yet." : s(line, "canceleDt"),
                "ord_info_paymethod", n(info, "paymethod"), "ord_info_paycheck", n(info, "paycheck"), "ord_info_point", pointShare(line),
                "ord_info_bank_name", s(info, "bank_name"), "ord_info_bank_account", s(info, "bank_account"),
                "ord_info_pg_success", n(info, "pg_success"), "ord_info_pg_id", s(info, "pg_id"),
                "imp_uid", s(info, "imp_uid").isEmpty() ? "0" : s(info, "imp_uid"), "card_name", s(info, "card_name"),
                "ord_info_endDt", s(info, "endDt"), "ord_send_company", s(line, "send_company"), "ord_send_num", s(line, "send_num"),
                "ord_send_expDt", line.get("send_expDt"), "brand_cs_tel", s(brand(it), "brand_cs_tel"));
    }

    /**
     * A line's part of the points its order used, by its price (the order's first line takes what division leaves):
     * the order screens add this up over the lines they show.
     */
    private static int pointShare(JsonObject line) {
        List<JsonObject> all = where("order_items", "ord_info_idx", n(line, "ord_info_idx"));
        long point = n(order(line), "point"), total = 0, given = 0;
        for (JsonObject l : all) total += (long) n(l, "sale_after") * n(l, "count");
        if (total == 0) return line == all.get(0) ? (int) point : 0;
        for (JsonObject l : all) given += point * n(l, "sale_after") * n(l, "count") / total;
        long share = point * n(line, "sale_after") * n(line, "count") / total;
        return (int) (line == all.get(0) ? share + point - given : share);
    }

    private static Object lineList(Req q, String key, int[] statuses, String none) {
        JsonArray list = new JsonArray();
        for (JsonObject line : lines(idx(q.p("user_id")))) {
            for (int status : statuses) if (n(line, "status") == status) list.add(row(line));
        }
        JsonObject answer = obj("success", 1, "message", list.size() == 0 ? none : "");
        if (list.size() > 0) answer.add(key, list);
        return answer;
    }

    /** The chosen lines of a user's order (all lines of ord_info_idx when none are named), its receiver and coupon. */
    private static Object detail(Req q, String key, String idxName) {
        List<String> chosen = q.all(idxName);
        JsonArray list = new JsonArray();
        JsonObject info = null;
        for (JsonObject line : lines(idx(q.p("user_id")))) {
            boolean in = chosen.isEmpty() ? s(line, "ord_info_idx").equals(q.p("ord_info_idx")) : chosen.contains(s(line, "ord_item_idx"));
            if (in) {
                list.add(row(line));
                info = order(line);
            }
        }
        if (info == null) return obj("success", 0, "message", "주문 정보가 없습니다.");
        JsonObject answer = obj("success", 1, "message", "", key, list, "orderUser", arr(obj("ord_info_to_name", s(info, "to_name"),
                "ord_info_to_tel", s(info, "to_tel"), "ord_info_to_email", s(info, "to_email"), "ord_info_to_content", s(info, "to_content"),
                "ord_info_to_zipcode", s(info, "to_zipcode"), "ord_info_to_address", s(info, "to_address"))));
        if (n(info, "coupon_value") > 0) answer.add("couponInfo", obj("value", n(info, "coupon_value"), "name", s(info, "coupon_name")));
        return answer;
    }

    /** Confirms the purchase of delivered lines; the buyer earns 1% in points. */
    private static Object confirm(Req q) {
        List<String> chosen = q.all("ord_item_idx");
        int confirmed = 0, earned = 0, buyer = 0;
        for (JsonObject line : where("order_items", "ord_info_idx", q.i("ord_info_idx"))) {
            if (chosen.contains(s(line, "ord_item_idx")) && n(line, "status") == 4) {
                line.addProperty("status", 9);
                line.addProperty("updateDt", now());
                confirmed++;
                earned += n(line, "sale_after") * n(line, "count") / 100;
                buyer = n(line, "user_idx");
            }
        }
        if (confirmed == 0) return obj("total_success", 0, "total_message", "구매 확정할 수 있는 상품이 없습니다.");
        addPoint(buyer, earned, "0", "구매 적립");
        return obj("total_success", 1, "total_message", "구매가 확정되었습니다. " + earned + "P가 적립되었습니다.");
    }

    // ---------------------------------------------------------------------------------------------
    // URL_IAMPORT: success 0 is done, anything else is refused

    private static Object iamport(Req q) {
        JsonObject u = user(q.p("user_id"));
        if (u == null) return obj("success", 1, "message", "회원 정보가 없습니다.");
        int me = n(u, "user_idx");
        switch (q.p("opt", "")) {
            case "AP":
            case "VB":
            case "P":
                return pay(q, u, q.p("opt"));
            case "F": {
                JsonObject info = null;
                for (JsonObject o : where("orders", "user_idx", me)) if (!q.p("uid", "").isEmpty() && s(o, "imp_uid").equals(q.p("uid"))) info = o;
                if (info == null) return obj("success", 1, "message", "결제 정보가 없습니다.");
                return obj("success", 0, "message", "", "data", obj("imp_uid", s(info, "imp_uid"), "merchant_uid", s(info, "merchant_uid"),
                        "card_name", s(info, "card_name"), "amount", n(info, "amount")));
            }
            case "C":
                return cancel(q, u, false);
            case "R":
                return cancel(q, u, true);
            case "CI":
                return registerCard(q, me);
            case "CD": {
                JsonObject card = card(me, q.p("c_id"));
                if (card == null) return obj("success", 1, "message", "등록된 카드가 아닙니다.");
                delete("cards", c -> c == card);
                return obj("success", 0, "message", s(card, "card_is_main").equals("1") ? "메인 카드가 삭제되었습니다." : "카드가 삭제되었습니다.");
            }
            default:
                return obj("success", 1, "message", "알 수 없는 요청입니다.");
        }
    }

    /**
     * opt AP pays the order with the user's registered card, and the order is made only when the gateway took the
     * payment; opt VB makes it unpaid (status 0), waiting for the deposit into the virtual account it names; opt P
     * pays it wholly with points.
     */
    private static Object pay(Req q, JsonObject u, String opt) {
        int me = n(u, "user_idx");
        boolean vbank = opt.equals("VB");
        JsonObject card = card(me, q.p("c_id"));
        if (card == null && opt.equals("AP")) return obj("success", 2, "message", "결제 카드를 추가하세요");
        List<JsonObject> wanted = list(q.json.get("items"));
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject w : wanted) {
            JsonObject it = item(n(w, "item_idx"));
            int count = n(w, "item_count");
            String size = s(w, "item_size");
            if (it == null || count <= 0) return obj("success", 3, "message", "주문할 수 없는 상품이 있습니다.");
            if (stock(it, size) < count) return obj("success", 4, "message", s(it, "item_name") + " 상품의 재고가 부족합니다.");
            lines.add(obj("item_idx", n(it, "item_idx"), "item_count", count, "size", size, "codiid", n(w, "item_codiid")));
        }
        int point = q.i("point"), amount = q.i("price");
        if (lines.isEmpty()) return obj("success", 3, "message", "주문할 상품이 없습니다.");
        if (point > pointBalance(me)) return obj("success", 5, "message", "포인트가 부족합니다.");

        JsonObject coupon = null, couponIssue = null;
        for (JsonObject ci : MyRoutes.usable(me)) {
            if (s(ci, "ci_idx").equals(q.p("ci_idx"))) {
                couponIssue = ci;
                coupon = find("coupons", "cp_idx", n(ci, "cp_idx"));
            }
        }
        JsonObject costs = shipping(lines);
        int itemsTotal = n(costs, "total_item_price");
        int couponValue = coupon == null ? 0 : s(coupon, "CP_TYPE").equals("0") ? n(coupon, "CP_VALUE") : itemsTotal * n(coupon, "CP_VALUE") / 100;
        if (opt.equals("P") && n(costs, "total_price") - couponValue - point > 0) return obj("success", 6, "message", "포인트로 결제할 수 없는 금액입니다.");
        if (opt.equals("AP") && !gateway().pay(s(u, "user_id"), s(card, "c_uid"), amount, q.json)) return obj("success", 1, "message", "결제되지 않았습니다.");

        if (couponIssue != null) couponIssue.addProperty("CI_USE_YN", "Y");
        String stamp = String.valueOf(System.currentTimeMillis());
        JsonObject info = insert("orders", "ord_info_idx", obj("user_idx", me, "paymethod", vbank ? 2 : 1, "paycheck", vbank ? 0 : 1, "point", point,
                "bank_name", vbank ? "신한은행" : "", "bank_account", vbank ? "562-" + stamp.substring(stamp.length() - 9) : "",
                "pg_id", opt.equals("P") ? "point" : "iamport", "pg_success", vbank ? 0 : 1, "card_name", s(card, "card_name"),
                "amount", amount, "to_name", q.p("name", ""), "to_tel", q.p("tel", ""), "to_email", q.p("email", ""),
                "to_content", q.p("comment", ""), "to_zipcode", q.p("postcode", ""), "to_address", q.p("addr", ""),
                "coupon_value", couponValue, "coupon_name", s(coupon, "CP_NAME"), "orderDt", now(), "endDt", plusDays(now(), 14)));
        info.addProperty("imp_uid", "imp_" + stamp + s(info, "ord_info_idx"));
        info.addProperty("merchant_uid", "merchant_" + stamp + s(info, "ord_info_idx"));
        JsonArray charges = costs.getAsJsonArray("items");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i), it = item(n(line, "item_idx"));
            addStock(it, s(line, "size"), -n(line, "item_count"));
            insert("order_items", "ord_item_idx", obj("ord_info_idx", n(info, "ord_info_idx"), "user_idx", me, "item_idx", n(it, "item_idx"),
                    "count", n(line, "item_count"), "size", s(line, "size"), "sale_after", n(it, "item_sale_after"),
                    "sendcost", n(charges.get(i).getAsJsonObject(), "send_costs"), "codiid", n(line, "codiid"), "status", vbank ? 0 : 1,
                    "createDt", now(), "updateDt", now(), "canceleDt", "", "send_company", "", "send_num", ""));
        }
        addPoint(me, point, "1", "상품 구매");
        return obj("success", 0, "message", vbank ? "주문이 완료되었습니다." : "결제가 완료되었습니다.", "data", obj("imp_uid", s(info, "imp_uid"),
                "merchant_uid", s(info, "merchant_uid"), "amount", amount, "card_name", s(card, "card_name"),
                "vbank_name", s(info, "bank_name"), "vbank_num", s(info, "bank_account"), "vbank_holder", "도르텔로",
                "vbank_date", plusDays(now(), 3)));
    }

    /**
     * opt C cancels a line not yet shipped (cancelled at once; a paid bank-transfer order waits for the refund as
     * "cancel requested"); opt R asks to return a delivered line. The refund account is saved when set_account is Y.
     */
    private static Object cancel(Req q, JsonObject u, boolean giveBack) {
        JsonObject line = null;
        for (JsonObject l : where("order_items", "user_idx", n(u, "user_idx"))) if (n(l, "ord_item_idx") == q.i("ord_item_idx")) line = l;
        int status = n(line, "status");
        boolean allowed = line != null && (giveBack ? status == 3 || status == 4 || status == 9
                : status == 0 || status == 1 || status == 2 || status == 12 || status == 99);
        if (!allowed) return obj("success", 1, "message", giveBack ? "반품할 수 없는 주문입니다." : "취소할 수 없는 주문입니다.");
        JsonObject info = order(line);
        if ("Y".equals(q.p("set_account"))) {
            u.addProperty("user_bank", q.p("bank", ""));
            u.addProperty("user_account", q.p("account", ""));
            u.addProperty("user_name", q.p("name", ""));
        }
        line.addProperty("reason", q.p("reason", ""));
        line.addProperty("updateDt", now());
        if (giveBack) {
            line.addProperty("status", 7);
            return obj("success", 0, "message", "반품 요청이 완료되었습니다.");
        }
        line.addProperty("status", status != 0 && status != 99 && n(info, "paymethod") == 2 ? 5 : 6);
        line.addProperty("canceleDt", now());
        addStock(item(n(line, "item_idx")), s(line, "size"), n(line, "count"));
        boolean whole = true;
        for (JsonObject l : where("order_items", "ord_info_idx", n(info, "ord_info_idx"))) whole &= n(l, "status") == 5 || n(l, "status") == 6;
        if (whole) addPoint(n(u, "user_idx"), n(info, "point"), "2", "포인트 환불");
        return obj("success", 0, "message", "주문 취소가 완료되었습니다.");
    }

    /** opt CI: the card fields come encrypted with the card key; the card becomes the main one when is_main is Y. */
    private static Object registerCard(Req q, int me) {
        String number = decrypt(q.p("card_num", ""), CARD_IN_KEY, CARD_IN_IV), birth = decrypt(q.p("birth", ""), CARD_IN_KEY, CARD_IN_IV);
        String period = decrypt(q.p("priod", ""), CARD_IN_KEY, CARD_IN_IV), pw = decrypt(q.p("pw", ""), CARD_IN_KEY, CARD_IN_IV);
        if (number == null || !number.matches("\\d{14,16}")) return obj("success", 1, "message", "카드번호를 확인하세요");
        if (birth == null || !birth.matches("\\d{6}")) return obj("success", 1, "message", "생년월일을 확인하세요");
        if (pw == null || !pw.matches("\\d{2}")) return obj("success", 1, "message", "비밀번호를 확인하세요");
        if (period == null || !period.matches("\\d{6}") || period.compareTo(today().replace("-", "").substring(0, 6)) < 0) {
            return obj("success", 1, "message", "유효기간을 확인하세요");
        }
        boolean main = "Y".equals(q.p("is_main")) || where("cards", "user_idx", me).isEmpty();
        if (main) for (JsonObject c : where("cards", "user_idx", me)) c.addProperty("card_is_main", "0");
        String name = number.startsWith("4") ? "비자카드" : number.startsWith("5") ? "마스터카드" : "국민카드";
        JsonObject card = insert("cards", null, obj("user_idx", me, "card_num", number, "card_name", name, "card_is_main", main ? "1" : "0"));
        card.addProperty("c_uid", "cu_" + me + "_" + System.nanoTime());
        return obj("success", 0, "message", "카드가 등록되었습니다.", "data", obj("customer_uid", s(card, "c_uid"), "card_name", name));
    }
}
