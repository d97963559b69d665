/*
 * Fetches a user's usable and used coupons and registers coupon codes over HTTP, turning the JSON
 * replies into CouponInfoData lists held by one shared instance. The load methods send async
 * requests; on success the body is parsed into arr_valid or arr_invalid and that same list object
 * is passed to the callback, so callers get a live reference that later loads change. Usable
 * coupons accumulate across loads until refreshValidCpData clears them. Used coupons are paged:
 * page 0 replaces what is held, later pages append. getCouponCount and getPageCount read this held
 * state back.
 */
package com.dortelor.Data.MyData.CouponData;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponRepository implements ICouponDataSource {

    private static CouponRepository INSTANCE = null;

    /**
     * Both counters are set from the list sizes each time getCouponCount runs.
     */
    private int valid_coupon_cnt;
    private int invalid_coupon_cnt;
    /**
     * Page number of the latest loadInvalidCouponList call; the parse step reads it to decide
     * whether to clear the used list.
     */
    private int invalid_page_cnt;
    /**
     * The three endpoints sit on port 3000 of the host in DortelorApplication.MAPSSIURL.
     */
    private String url_coupon_valid_list = DortelorApplication.MAPSSIURL + ":3000/coupon/list/able";
    private String url_coupon_invalid_list = DortelorApplication.MAPSSIURL + ":3000/coupon/list/used";
    private String url_coupon_register = DortelorApplication.MAPSSIURL + ":3000/coupon/issue";
    /**
     * These list objects are never replaced, only cleared or appended to, because callbacks
     * receive them directly.
     */
    private ArrayList<CouponInfoData> arr_valid = new ArrayList<>();
    private ArrayList<CouponInfoData> arr_invalid = new ArrayList<>();

    private CouponRepository() {
    }

    public static CouponRepository getInstance() {

        // The first call creates the instance and every later call returns it, so all callers
        // share the lists.
        if (INSTANCE == null) {
            INSTANCE = new CouponRepository();
        }

        return INSTANCE;
    }

    @Override
    public void loadValidCouponList(final String user_idx, final LoadCouponCallback callback) {
        RequestParams params = new RequestParams();
        params.add("user_idx", user_idx);
        // Async GET with only user_idx; the callback runs later, after the reply arrives.
        DortelorHttpClient.get(url_coupon_valid_list, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Parsing appends to arr_valid without clearing, so a reload without
                // refreshValidCpData first repeats every coupon.
                setValidCouponData(responseBody);
                callback.onCouponLoaded(arr_valid);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public void loadInvalidCouponList(String user_idx, final int page_cnt, final LoadCouponCallback callback) {
        // Stored before the request goes out, so getPageCount reports the requested page even
        // before any reply.
        invalid_page_cnt = page_cnt;
        RequestParams params = new RequestParams();
        params.add("user_idx", user_idx);
        params.add("pageCount", String.valueOf(page_cnt));
        DortelorHttpClient.get(url_coupon_invalid_list, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A later call may have changed the field before this reply arrives. It is set to
                // this request's page for the parse and then restored. Example: page 0 is sent,
                // then page 1 (field 1); the page-0 reply sets the field to 0, the list is cleared
                // and refilled, and the field goes back to 1.
                int latest_page_cnt = invalid_page_cnt;
                invalid_page_cnt = page_cnt;
                setInvalidCouponData(responseBody);
                invalid_page_cnt = latest_page_cnt;
                // Gets arr_invalid, which holds every page parsed so far, not only this page.
                callback.onCouponLoaded(arr_invalid);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public void registerCoupon(final String coupon_num, String user_idx, final RegisterCouponCallback callback) {
        RequestParams params = new RequestParams();
        params.add("user_idx",user_idx);
        params.add("code",coupon_num);
        // POST with the user and the coupon code in the form field "code".
        DortelorHttpClient.post(url_coupon_register, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str_json = new String(responseBody);
                // These defaults (0, null, null) reach the callback whenever a key is absent or
                // the body is not valid JSON.
                int success = 0;
                String msg = null;
                String coupon_name = null;
                try {
                    JSONObject root = new JSONObject(str_json);
                    if (root.has("success"))
                        success = root.getInt("success");
                    if (root.has("message"))
                        msg =  root.getString("message");
                    if (root.has("data"))
                    {
                        // The inner catch keeps success and message already read when the data
                        // array is empty or lacks CP_NAME. Example: "data": [] makes
                        // getJSONObject(0) throw, which is swallowed, and coupon_name stays null.
                        try{
                            JSONArray jsonArray = root.getJSONArray("data");
                            if (jsonArray != null)
                                coupon_name = jsonArray.getJSONObject(0).getString("CP_NAME");
                        }catch (Exception e) {

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs once for every HTTP success, even after a JSONException.
                callback.onRegisterCoupon(success, msg, coupon_name);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure is reported like a rejected code: success 0, a fixed message
                // and no coupon name.
                callback.onRegisterCoupon(0, "쿠폰 등록에 실패하였습니다.", null);
            }
        });
    }

    @Override
    public int getCouponCount(int type) {
        // 0 selects the usable list and any other value the used list; the size is also stored in
        // the matching counter.
        if (type == 0) {
            valid_coupon_cnt = arr_valid.size();
            return arr_valid.size();
        } else {
            invalid_coupon_cnt = arr_invalid.size();
            return arr_invalid.size();
        }
    }

    @Override
    public int getPageCount() {
        // Returns the last requested page, which may be ahead of the last reply received.
        return invalid_page_cnt;
    }

    @Override
    public void refreshValidCpData() {
        // Needed before reloading usable coupons, since loading only appends.
        arr_valid.clear();
    }

    @Override
    public void refreshInvalidCpData() {
        // Page 0 also clears the used list, but only when the reply has "data"; this clears it in
        // every case.
        arr_invalid.clear();
    }

    /**
     * With success 1 and a "data" array, one CouponInfoData per element is appended; any other
     * success value leaves the list unchanged. A missing "success" key or a bad element throws
     * JSONException, which is caught, so elements before a bad one stay appended.
     */
    private void setValidCouponData(byte[] responseBody) {
        String str_json = new String(responseBody);
        try {

            JSONObject root = new JSONObject(str_json);
            int success = root.getInt("success");
            switch (success) {
                case 1: { // 성공
                    if (root.has("data")) {
                        JSONArray jsonArray = root.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            CouponInfoData couponInfoData = new CouponInfoData();
                            // Each key is optional; a missing one leaves that field null.
                            if (jsonObject.has("CP_NAME"))
                                couponInfoData.setCp_name(jsonObject.getString("CP_NAME"));
                            if (jsonObject.has("CP_TYPE"))
                                couponInfoData.setCp_type(jsonObject.getString("CP_TYPE"));
                            if (jsonObject.has("CI_USE_YN"))
                                couponInfoData.setCi_use_yn(jsonObject.getString("CI_USE_YN"));
                            if (jsonObject.has("CP_VALUE"))
                                couponInfoData.setCp_value(jsonObject.getString("CP_VALUE"));
                            if (jsonObject.has("CP_START_DATE"))
                                couponInfoData.setCp_start_date(jsonObject.getString("CP_START_DATE"));
                            if (jsonObject.has("CP_END_DATE"))
                                couponInfoData.setCp_end_date(jsonObject.getString("CP_END_DATE"));
                            if (jsonObject.has("CP_LIMIT_TYPE"))
                                couponInfoData.setCp_limit_type(jsonObject.getString("CP_LIMIT_TYPE"));
                            if (jsonObject.has("CP_LIMIT_VALUE"))
                                couponInfoData.setCp_limit_value(jsonObject.getString("CP_LIMIT_VALUE"));
                            // The server sends a bare file name; for example "a.png" is stored as
                            // the fixed coupon image path followed by "a.png".
                            if (jsonObject.has("CP_IMG"))
                                couponInfoData.setCp_img("http://img.shop.example/coupon/" + jsonObject.getString("CP_IMG"));
                            if (jsonObject.has("CP_COMMING_EXPIRE_IMG"))
                                couponInfoData.setCp_expire_img("http://img.shop.example/coupon/" + jsonObject.getString("CP_COMMING_EXPIRE_IMG"));

                            arr_valid.add(couponInfoData); // 쿠폰 넣기
                        }
                    }
                    break;
                }
                case 0: { // 실패
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as setValidCouponData, but it clears the list for page 0 and takes the expiry
     * image from CP_REASON_EXPIRED_IMG.
     */
    private void setInvalidCouponData(byte[] responseBody) {
        String str_json = new String(responseBody);
        try {

            JSONObject root = new JSONObject(str_json);
            int success = root.getInt("success");
            switch (success) {
                case 1: { // 성공
                    if (root.has("data")) {
                        JSONArray jsonArray = root.getJSONArray("data");

                        // The first page replaces what was held; later pages add to it. When
                        // "data" is absent the old rows stay.
                        if (invalid_page_cnt == 0 && arr_invalid.size() > 0)
                            arr_invalid.clear();


                        // Rows are appended after those of earlier pages, keeping the server's
                        // order within each page.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            CouponInfoData couponInfoData = new CouponInfoData();
                            if (jsonObject.has("CP_NAME"))
                                couponInfoData.setCp_name(jsonObject.getString("CP_NAME"));
                            if (jsonObject.has("CP_IMG"))
                                couponInfoData.setCp_img("http://img.shop.example/coupon/" +jsonObject.getString("CP_IMG"));
                            if (jsonObject.has("CP_REASON_EXPIRED_IMG"))
                                couponInfoData.setCp_expire_img("http://img.shop.example/coupon/" +jsonObject.getString("CP_REASON_EXPIRED_IMG"));
                            if (jsonObject.has("CP_TYPE"))
                                couponInfoData.setCp_type(jsonObject.getString("CP_TYPE"));
                            if (jsonObject.has("CI_USE_YN"))
                                couponInfoData.setCi_use_yn(jsonObject.getString("CI_USE_YN"));
                            if (jsonObject.has("CP_VALUE"))
                                couponInfoData.setCp_value(jsonObject.getString("CP_VALUE"));
                            if (jsonObject.has("CP_START_DATE"))
                                couponInfoData.setCp_start_date(jsonObject.getString("CP_START_DATE"));
                            if (jsonObject.has("CP_END_DATE"))
                                couponInfoData.setCp_end_date(jsonObject.getString("CP_END_DATE"));
                            if (jsonObject.has("CP_LIMIT_TYPE"))
                                couponInfoData.setCp_limit_type(jsonObject.getString("CP_LIMIT_TYPE"));
                            if (jsonObject.has("CP_LIMIT_VALUE"))
                                couponInfoData.setCp_limit_value(jsonObject.getString("CP_LIMIT_VALUE"));

                            arr_invalid.add(couponInfoData); // 쿠폰 넣기
                        }
                    }
                    break;
                }
                case 0: { // 실패
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
