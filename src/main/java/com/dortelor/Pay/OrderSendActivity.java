/*
 * Order form for a purchase. onCreate reads the chosen items, draws one row for each and sums
 * their prices, then LoadMyPoint fetches the user's points in the background. Every change in the
 * points field recomputes the totals through showTotal, which rests on getUsePoint and
 * getPayPrice. The pay button checks the form in a fixed order, then either starts LoadPay, which
 * posts the order to the payment server and opens BuyFinishActivity, or hands the same details to
 * EasyPayActivity as extras.
 */
package com.dortelor.Pay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.JSONParser2;
import com.dortelor.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 주문서: shows the items chosen on OrderListActivity ("item_info", "type_from") with their
 * totals, takes the delivery details and the points to use, then pays: by card through
 * EasyPayActivity, by virtual account, or wholly by points (the last two go straight to
 * BuyFinishActivity).
 */
public class OrderSendActivity extends Activity implements View.OnClickListener {

    ArrayList<CartActivity.SendData> listItem;
    int type_from;
    String user_id;
    /**
     * Stays 0 until LoadMyPoint returns, so until then any use of points fails the pay check.
     */
    int my_point = 0;
    /**
     * Sum of every row's unit price times its count, built once in onCreate; with 10,000 x 2 and
     * 5,000 x 1 it is 25,000.
     */
    int total_item_price = 0;
    int total_sendcost = 0;

    EditText et_name, et_tel, et_email, et_postcode, et_addr, et_addr_detail, et_comment, et_point;
    TextView txt_my_point, txt_total_item_price, txt_total_sendcost, txt_total_point, txt_total_price, txt_order_pay;
    RadioButton rb_pay_vbank;
    CheckBox cb_set_address;

    SharedPreferences prefs;
    /**
     * Groups thousands with commas, e.g. 24500 becomes "24,500".
     */
    DecimalFormat df = new DecimalFormat("#,###");
    private ActivityManager am = ActivityManager.getInstance();

    /**
     * Answers with the user's page data, of which only myPoint is read.
     */
    String url_myPage = DortelorApplication.MAPSSIURL + ":8080/user/myPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_send);
        am.addActivity(this);

        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");

        Intent intent = getIntent();
        listItem = intent.getParcelableArrayListExtra("item_info");
        // Defaults to 1 when the extra is missing; 2 is the value putCartRows tests for.
        type_from = intent.getIntExtra("type_from", 1);

        et_name = (EditText) findViewById(R.id.et_order_name);
        et_tel = (EditText) findViewById(R.id.et_order_tel);
        et_email = (EditText) findViewById(R.id.et_order_email);
        et_postcode = (EditText) findViewById(R.id.et_order_postcode);
        et_addr = (EditText) findViewById(R.id.et_order_addr);
        et_addr_detail = (EditText) findViewById(R.id.et_order_addr_detail);
        et_comment = (EditText) findViewById(R.id.et_order_comment);
        et_point = (EditText) findViewById(R.id.et_order_point);
        txt_my_point = (TextView) findViewById(R.id.txt_order_my_point);
        txt_total_item_price = (TextView) findViewById(R.id.txt_order_item_price);
        txt_total_sendcost = (TextView) findViewById(R.id.txt_order_sendcost);
        txt_total_point = (TextView) findViewById(R.id.txt_order_use_point);
        txt_total_price = (TextView) findViewById(R.id.txt_order_total_price);
        txt_order_pay = (TextView) findViewById(R.id.txt_order_pay);
        rb_pay_vbank = (RadioButton) findViewById(R.id.rb_pay_vbank);
        cb_set_address = (CheckBox) findViewById(R.id.cb_set_address);

        findViewById(R.id.txt_order_back).setOnClickListener(this);
        txt_order_pay.setOnClickListener(this);

        // The login id is an e-mail address for e-mail accounts.
        if (user_id.contains("@")) {
            et_email.setText(user_id);
        }
        et_name.setText(prefs.getString("user_nik", ""));

        // One row per item; the price of a row is its unit price times its count.
        LinearLayout ll_items = (LinearLayout) findViewById(R.id.ll_order_items);
        for (CartActivity.SendData item : listItem) {
            View row = getLayoutInflater().inflate(R.layout.view_order_send_item, ll_items, false);
            // The count arrives as text; toNumber reads "2" as 2 and text with no digits as 0.
            int row_price = item.getPrice() * toNumber(item.getItem_count());
            total_item_price += row_price;
            ((TextView) row.findViewById(R.id.txt_order_item_name)).setText(item.getItem_name());
            ((TextView) row.findViewById(R.id.txt_order_item_option)).setText(
                    "사이즈 : " + item.getItem_size() + " / 수량 : " + item.getItem_count());
            ((TextView) row.findViewById(R.id.txt_order_item_row_price)).setText(df.format(row_price) + " 원");
            Glide.with(getApplicationContext()).load(item.getSending_image())
                    .into((ImageView) row.findViewById(R.id.img_order_item));
            ll_items.addView(row);
        }
        // Every row carries the shipping total the order list showed, e.g. "2,500".
        total_sendcost = toNumber(listItem.get(0).getTotal_sendcost());

        // Recomputes on every edit, so the totals follow the points field as the user types.
        et_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTotal();
            }
        });
        // Draws the totals once before any edit, with points at 0 while the field is empty.
        showTotal();

        // Started last, after the views it writes to are set up.
        new LoadMyPoint().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if the screen goes away while a payment is still running.
        DortelorLoading.dismiss();
    }

    private static int toNumber(String text) {
        // Keeps only digits: "1,000 P" becomes 1000, "-500" becomes 500, and null or text with no
        // digits gives 0.
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        return digits.equals("") ? 0 : Integer.parseInt(digits);
    }

    private int getUsePoint() {
        return toNumber(et_point.getText().toString());
    }

    private int getPayPrice() {
        // Can fall below zero when more points are entered than the order costs, a case onClick
        // rejects; e.g. 25,000 + 2,500 - 3,000 = 24,500.
        return total_item_price + total_sendcost - getUsePoint();
    }

    private void showTotal() {
        txt_total_item_price.setText(df.format(total_item_price) + " 원");
        txt_total_sendcost.setText(df.format(total_sendcost) + " 원");
        // Shown with a minus sign since the points are taken off the total.
        txt_total_point.setText("- " + df.format(getUsePoint()) + " P");
        txt_total_price.setText(df.format(getPayPrice()) + " 원");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_order_back:
                finish();
                break;

            case R.id.txt_order_pay:
                // Checks run in this order and the first failing one stops the payment: empty
                // delivery fields, more points than held, then points above the order total. After
                // that a zero total pays by points alone, a checked virtual account pays by
                // account, and anything else goes to card payment. E-mail, detail address and
                // comment may stay empty.
                if (et_name.getText().toString().trim().equals("") || et_tel.getText().toString().trim().equals("")
                        || et_postcode.getText().toString().trim().equals("") || et_addr.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "배송 정보를 모두 입력하세요.", Toast.LENGTH_SHORT).show();
                } else if (getUsePoint() > my_point) {
                    Toast.makeText(getApplicationContext(), "보유 포인트보다 많이 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
                } else if (getPayPrice() < 0) {
                    Toast.makeText(getApplicationContext(), "결제 금액보다 많은 포인트를 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
                } else if (getPayPrice() == 0) {
                    // 포인트 전액 결제
                    DortelorLoading.show(this);
                    new LoadPay("P").execute();
                } else if (rb_pay_vbank.isChecked()) {
                    // 가상계좌
                    DortelorLoading.show(this);
                    new LoadPay("VB").execute();
                } else {
                    // Card payment makes no server call here; EasyPayActivity gets every field as
                    // extras.
                    startEasyPay();
                }
                break;
        }
    }

    private String getProduct() {
        // The first item's name, with the count of the others added; e.g. three items give the
        // first name plus " 외 2건".
        String product = listItem.get(0).getItem_name();
        if (listItem.size() > 1) {
            product = product + " 외 " + (listItem.size() - 1) + "건";
        }
        return product;
    }

    private String getAddr() {
        // Joins the two parts with a space and trims again, so an empty detail leaves no trailing
        // space.
        return (et_addr.getText().toString().trim() + " " + et_addr_detail.getText().toString().trim()).trim();
    }

    /**
     * One JSON object per item with its number, count, size and cody id; a failing put is printed
     * and the items built so far are returned.
     */
    private JSONArray getItems() {
        JSONArray items = new JSONArray();
        try {
            for (CartActivity.SendData item : listItem) {
                JSONObject jo = new JSONObject();
                jo.put("item_idx", item.getItem_idx());
                jo.put("item_count", item.getItem_count());
                jo.put("item_size", item.getItem_size());
                jo.put("item_codiid", item.getCodiid());
                items.put(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * The bought rows' basket and item numbers, for BuyFinishActivity to take them out of the
     * cart; only an order made from the cart has them.
     */
    private void putCartRows(Intent intent) {
        if (type_from == 2) {
            ArrayList<Integer> arr_basket_idx = new ArrayList<Integer>();
            ArrayList<Integer> arr_item_idx = new ArrayList<Integer>();
            for (CartActivity.SendData item : listItem) {
                arr_basket_idx.add(item.getSending_basket_idx());
                arr_item_idx.add(item.getItem_idx());
            }
            intent.putIntegerArrayListExtra("arr_basket_idx", arr_basket_idx);
            intent.putIntegerArrayListExtra("arr_item_idx", arr_item_idx);
        }
    }

    private void startEasyPay() {
        Intent intent = new Intent(getApplicationContext(), EasyPayActivity.class);
        intent.putExtra("product", getProduct());
        intent.putExtra("name", et_name.getText().toString().trim());
        intent.putExtra("email", et_email.getText().toString().trim());
        intent.putExtra("tel", et_tel.getText().toString().trim());
        intent.putExtra("addr", getAddr());
        intent.putExtra("postcode", et_postcode.getText().toString().trim());
        intent.putExtra("comment", et_comment.getText().toString());
        // The price goes out comma-formatted, e.g. "24,500", while the points go out as plain
        // digits.
        intent.putExtra("price", df.format(getPayPrice()));
        // "1" when the address checkbox is ticked, else "0"; LoadPay sends the same value.
        intent.putExtra("set_address", cb_set_address.isChecked() ? "1" : "0");
        intent.putExtra("c_id", prefs.getString("c_id", ""));
        intent.putExtra("point", String.valueOf(getUsePoint()));
        intent.putExtra("items", getItems().toString());
        intent.putExtra("card_name", prefs.getString("card_name", ""));
        // Added last so the cart rows go along with the card payment too.
        putCartRows(intent);
        startActivity(intent);
    }

    // 보유 포인트
    private class LoadMyPoint extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            JSONObject json = new JSONParser().makeHttpRequest(url_myPage, "POST", params);
            // Null when the request or the key fails; onPostExecute then shows 0 points.
            return json == null ? null : json.optString("myPoint", null);
        }

        @Override
        protected void onPostExecute(String myPoint) {
            my_point = toNumber(myPoint);
            txt_my_point.setText("보유 포인트 " + df.format(my_point) + " P");
        }
    }

    // 가상계좌(VB) 또는 포인트 전액(P) 결제
    private class LoadPay extends AsyncTask<String, String, String> {
        String opt;
        /**
         * A snapshot taken on the main thread before the request, so the values sent and those
         * passed on to BuyFinishActivity match even if the field is edited meanwhile.
         */
        int use_point, pay_price;
        /**
         * Filled in onPreExecute and read in doInBackground.
         */
        JSONObject jsonObj = new JSONObject();

        LoadPay(String opt) {
            this.opt = opt;
        }

        @Override
        protected void onPreExecute() {
            // Disabled until onPostExecute so a second tap cannot send a second payment.
            txt_order_pay.setEnabled(false);
            use_point = getUsePoint();
            pay_price = getPayPrice();
            try {
                jsonObj.put("product", getProduct());
                jsonObj.put("name", et_name.getText().toString().trim());
                jsonObj.put("email", et_email.getText().toString().trim());
                jsonObj.put("tel", et_tel.getText().toString().trim());
                jsonObj.put("addr", getAddr());
                jsonObj.put("postcode", et_postcode.getText().toString().trim());
                jsonObj.put("comment", et_comment.getText().toString());
                jsonObj.put("price", df.format(pay_price));
                jsonObj.put("point", String.valueOf(use_point));
                jsonObj.put("user_id", user_id);
                jsonObj.put("opt", opt);
                jsonObj.put("items", getItems());
                jsonObj.put("os_type", 1);
                jsonObj.put("set_address", cb_set_address.isChecked() ? "1" : "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            // Posts the JSON body built in onPreExecute to the payment server URL.
            JSONObject json = new JSONParser2().makeHttpRequest(DortelorApplication.URL_IAMPORT, "POST", jsonObj);
            // success 0 is the payment server's only good answer.
            if (json != null && json.optInt("success", -1) == 0) {
                // The whole answer goes back as text and is parsed again on the main thread.
                return json.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {
            // The loading dialog and the button are both restored before the result is checked, so
            // a failed payment leaves the form usable.
            DortelorLoading.dismiss();
            txt_order_pay.setEnabled(true);

            JSONObject data = null;
            if (str_json != null) {
                try {
                    // Missing or malformed data counts the same as a failed request.
                    data = new JSONObject(str_json).getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data == null) {
                Toast.makeText(getApplicationContext(), "결제에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent buyFinish = new Intent(getApplicationContext(), BuyFinishActivity.class);
            // If BuyFinishActivity is already in the task, the screens above it are cleared rather
            // than a second copy stacked.
            buyFinish.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            buyFinish.putParcelableArrayListExtra("item_info", listItem);
            buyFinish.putExtra("imp_uid", data.optString("imp_uid"));
            buyFinish.putExtra("type_from", type_from);
            // The points used go out as an int, while pay_price goes out as formatted text.
            buyFinish.putExtra("str_point", use_point);
            putCartRows(buyFinish);
            // Only an account payment carries the bank details the payment server returned for the
            // deposit.
            if (opt.equals("VB")) {
                buyFinish.putExtra("pay_price", df.format(pay_price));
                buyFinish.putExtra("pay_type", "2");
                buyFinish.putExtra("bank_name", data.optString("vbank_name"));
                buyFinish.putExtra("bank_account", data.optString("vbank_num"));
                buyFinish.putExtra("bank_user", data.optString("vbank_holder"));
                buyFinish.putExtra("bank_expdate", data.optString("vbank_date"));
            } else {
                // A points-only payment reports 0 paid and pay type "0"; the account payment uses
                // "2".
                buyFinish.putExtra("pay_price", "0");
                buyFinish.putExtra("pay_type", "0");
            }
            startActivity(buyFinish);
            // Closes the order form so back from the finish screen does not return to it.
            finish();
        }
    }
}
