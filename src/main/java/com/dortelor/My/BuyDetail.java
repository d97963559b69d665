/*
 * Shows the detail of a finished order and lets the user confirm the purchase. onCreate reads the
 * order index and the row indexes from the Intent, binds the top bar, a list header and a list
 * footer, and then starts LoadBuyDetail. LoadBuyDetail posts those indexes with the stored user id
 * and fills the rows, the status header, the payment method, the recipient and the price totals
 * from the reply. The rows are drawn by BuyDataAdapter over BuyData objects, using a per-row
 * send-cost list and totals held in activity fields that LoadBuyDetail fills before it sets the
 * adapter. Tapping the confirm button opens a dialog, and accepting it runs LoadSetBuy, which
 * posts the same indexes and on success marks the header as purchase-complete.
 */
package com.dortelor.My;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Home.ItemDetail;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 구매 상세 내역
 */

public class BuyDetail extends Activity implements View.OnClickListener {
    //변수
    String user_id,user_idx;
    /**
     * Request parameters shared by both tasks. Each task replaces the list with a new one in
     * doInBackground, so a later request does not carry an earlier request's parameters.
     */
    List<NameValuePair> params;
    /**
     * Both endpoints are the application base address with port 8080 and a path. The first is
     * posted by LoadBuyDetail; the second is posted by LoadSetBuy after the user confirms.
     */
    String url_buyDetail = DortelorApplication.MAPSSIURL + ":8080/order/donedetail";
    String url_ordersetbuy = DortelorApplication.MAPSSIURL + ":8080/order/setbuy";
    SharedPreferences prefs;
    ArrayList<BuyData> array_buydetail;
    /**
     * Set to the number of orderDetailPay entries in the last loaded reply.
     */
    int array_length = 0;
    /**
     * day1 holds a row's end time and day2 the current time, both parsed in getView. They are
     * fields shared by all rows and are overwritten on every getView call.
     */
    Date day1 = null;
    Date day2 = null;
    SimpleDateFormat format;
    /**
     * Grouping formatter used for every amount, so 1234567 is shown as 1,234,567.
     */
    DecimalFormat df = new DecimalFormat("#,###");
    /**
     * Order index taken from the Intent. It is sent as a string in both requests and passed on to
     * the cancel/refund screen.
     */
    String ord_info_idx;
    //상단 제목
    static final String topStatus = "구매 상세 내역";
    //top
    View da_viewTop;
    TextView just_txt;
    ImageView b_ic_search;
    EditText b_searchCodi_txt;
    RelativeLayout b_rel_cart;
    /**
     * Cart icon from the shared top bar, reused as a close button in onCreate.
     */
    ImageView b_ic_cart;
    //list
    ListView lv_item;
    View headerView;
    TextView txt_status,txt_date;
    TextView txt_refund_from,txt_refund_to;
    TextView refund_txt;
    RelativeLayout rel_infoRefundDay;
    View footerView;
    TextView txt_price,txt_dprice,txt_point,txt_sum_price;
    private TextView tv_coupon_price;
    TextView txt_paymethod,pay_line, txt_bank;
    TextView txt_repi_name,txt_repi_tel,txt_repi_email, txt_repi_msg,txt_repi_addr;
    TextView txt_refund,txt_comment, buy_confirm;
    RelativeLayout rel_bottom;
    BuyDataAdapter adapter;
    /**
     * detail_idx holds the row indexes from the Intent and is sent as repeated parameters in both
     * requests. cancel_idx is rebuilt as a one-element array each time a row's refund area is
     * tapped.
     */
    int[] detail_idx, cancel_idx;
    /**
     * Set for each row while parsing, so after the loop it holds the value from the last row.
     */
    String str_imp_uid = "";

    /**
     * Totals read from the send-cost result. They stay 0 unless that result has success 0.
     */
    int total_item_price, total_sendcosts;
    /**
     * Send cost of each row as a string, index-aligned with the list rows. It starts empty, so
     * getView shows 0 for any row until it is filled.
     */
    ArrayList<String> arr_sendcost = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_order_detail);

        // Shown before loading starts. LoadBuyDetail dismisses it on both success and failure, and
        // onDestroy dismisses it if the screen closes first.
        DortelorLoading.show(this);

        Intent intent = getIntent();
        // Both extras must be present before the tasks run: detail_idx is iterated in each request
        // and ord_info_idx is sent as is.
        detail_idx = intent.getIntArrayExtra("detail_idx");
        ord_info_idx= intent.getStringExtra("ord_info_idx");

        //top
        da_viewTop = findViewById(R.id.da_viewTop);
        just_txt = (TextView)da_viewTop.findViewById(R.id.just_txt);
        just_txt.setVisibility(View.VISIBLE);
        just_txt.setText(topStatus);
        b_ic_search = (ImageView)da_viewTop.findViewById(R.id.b_ic_search); //돋보기
        // Search icon, search field and cart area are hidden, so the top bar shows only the title
        // and the close icon.
        b_ic_search.setVisibility(View.GONE);
        b_searchCodi_txt = (EditText)da_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);
        b_rel_cart = (RelativeLayout)da_viewTop.findViewById(R.id.b_rel_cart); //장바구니
        b_rel_cart.setVisibility(View.GONE);
        b_ic_cart = (ImageView)da_viewTop.findViewById(R.id.b_ic_cart); // cart icon
        b_ic_cart.setImageResource(R.drawable.ic_x); //x 아이콘으로 변경
        // Handled in onClick, which finishes the activity.
        b_ic_cart.setOnClickListener(this);

        //header
        LayoutInflater headInflater = getLayoutInflater();
        // Inflated without a parent because the ListView lays out its own header. It is added
        // before LoadBuyDetail sets the adapter, which older platform versions require.
        headerView = headInflater.inflate(R.layout.view_da_order_detail_header, null, true);
        lv_item = (ListView)findViewById(R.id.lv_item);
        txt_status = (TextView)headerView.findViewById(R.id.txt_status);
        txt_date = (TextView)headerView.findViewById(R.id.txt_date);
        txt_refund_from = (TextView)headerView.findViewById(R.id.txt_refund_from);
        txt_refund_to = (TextView)headerView.findViewById(R.id.txt_refund_to);
        refund_txt = (TextView)headerView.findViewById(R.id.refund_txt);
        rel_infoRefundDay = (RelativeLayout)headerView.findViewById(R.id.rel_infoRefundDay);
        lv_item.addHeaderView(headerView);

        //footer
        LayoutInflater footInflater = getLayoutInflater();
        footerView = footInflater.inflate(R.layout.view_da_order_detail_footer, null, true);
        txt_price = (TextView) footerView.findViewById(R.id.sum_item_price);
        txt_dprice = (TextView)footerView.findViewById(R.id.sum_sending_price);
        txt_point = (TextView)footerView.findViewById(R.id.txt_point);
        txt_sum_price = (TextView) footerView.findViewById(R.id.total_price);
        txt_paymethod = (TextView)footerView.findViewById(R.id.txt_pay_method);
        pay_line = (TextView) footerView.findViewById(R.id.pay_line);
        txt_bank = (TextView)footerView.findViewById(R.id.txt_pay_bank);
        txt_repi_name = (TextView)footerView.findViewById(R.id.repi_name);
        txt_repi_tel = (TextView)footerView.findViewById(R.id.repi_phone);
        txt_repi_email = (TextView)footerView.findViewById(R.id.repi_email);
        txt_repi_msg = (TextView)footerView.findViewById(R.id.repi_msg);
        txt_repi_addr = (TextView)footerView.findViewById(R.id.repi_addr);
        txt_refund = (TextView) footerView.findViewById(R.id.item_refund);
        txt_comment = (TextView)footerView.findViewById(R.id.item_comment);
        buy_confirm = (TextView) footerView.findViewById(R.id.buy_confirm);
        tv_coupon_price = (TextView) footerView.findViewById(R.id.tv_coupon_price);
        rel_bottom = (RelativeLayout)footerView.findViewById(R.id.rel_bottom);
        // Visibility of the confirm button and the bottom area is decided later from the loaded
        // status.
        txt_comment.setVisibility(View.GONE); // 별점 숨김
        txt_refund.setVisibility(View.GONE); //교환 / 반품
        // Confirm taps go through onClick, which asks before running LoadSetBuy.
        buy_confirm.setOnClickListener(this);
        lv_item.addFooterView(footerView);

        // Missing user values read as empty strings, and user_id is then sent as is.
        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id","");
        user_idx = prefs.getString("user_idx","");

        // Started only after every view is bound, because onPostExecute writes into the header and
        // footer views.
        new LoadBuyDetail().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Also dismissed here so the indicator started in onCreate is cleared when the screen
        // closes before LoadBuyDetail finishes.
        DortelorLoading.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only the close icon and the confirm button are registered with this listener.
        switch (view.getId()){
            case R.id.b_ic_cart :
                finish();
                break;

            case R.id.buy_confirm :
                // A dialog cannot be attached to a finishing activity, so the prompt is skipped in
                // that case.
                if (!BuyDetail.this.isFinishing()) {
                    new AlertDialog.Builder(this)
                            .setTitle("구매를 확정하시겠습니까?")
                            .setMessage("배송 완료 상태 일주일 이후 구매확정을 하지 않으실 경우 자동으로 구매확정 될 예정입니다.")
                            .setNegativeButton("아니오",new DialogInterface.OnClickListener() {
                                // The negative choice only closes the dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {}
                            }).setPositiveButton("네",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only after the user picks the positive button. The request
                            // itself uses detail_idx and ord_info_idx.
                            new LoadSetBuy().execute();
                        }
                    }).create().show();
                }
                break;
        }
    }

    //구매 상세 내역 가져오기
    private class LoadBuyDetail extends AsyncTask<String,String,String> {
        /**
         * Result of loadSendcost. It is produced on the background thread and parsed as JSON in
         * onPostExecute.
         */
        private String str_sendcost;

        @Override
        protected String doInBackground(String... strings) {
            // A fresh list, so parameters from an earlier request are not sent again.
            BuyDetail.this.params = new ArrayList<>();
            BuyDetail.this.params.add(new BasicNameValuePair("user_id",BuyDetail.this.user_id));
            BuyDetail.this.params.add(new BasicNameValuePair("ord_info_idx", String.valueOf(BuyDetail.this.ord_info_idx)));
            // Every row index goes under the same key, doneIdxs. For indexes 3 and 7 the body
            // carries doneIdxs=3 and doneIdxs=7.
            for(int i=0;i<BuyDetail.this.detail_idx.length;i++){
                BuyDetail.this.params.add(new BasicNameValuePair("doneIdxs",Integer.toString(BuyDetail.this.detail_idx[i])));
            }

            JSONParser jsonParser = new JSONParser();
            // Blocking POST on the background thread. Any exception while reading the reply,
            // including a null reply, is caught below and gives a null result.
            JSONObject json = jsonParser.makeHttpRequest(BuyDetail.this.url_buyDetail, "POST", BuyDetail.this.params);
            try {
                int success = json.getInt("success");
                // Only success 1 counts. The send-cost lookup is done here so that onPostExecute
                // makes no network call.
                if (success==1) {
                    // 배송비 불러오기
                    str_sendcost = DortelorApplication.loadSendcost(json.getJSONArray("orderDetailPay"));
                    return json.toString();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Null tells onPostExecute to skip all view updates.
            return null;
        }
        @Override
        protected void onPostExecute(String str_json) {
            // On failure only the indicator is closed, and the header, list and footer stay as
            // inflated.
            if (str_json == null){
                DortelorLoading.dismiss();
            }else {
                try {
                    JSONObject root = new JSONObject(str_json);
                    JSONArray ja = root.getJSONArray("orderDetailPay");
                    BuyDetail.this.array_length = ja.length();
                    BuyDetail.this.array_buydetail = new ArrayList<BuyData>();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        int ord_item_idx = jo.getInt("ord_item_idx");
                        int item_idx = jo.getInt("item_idx");
                        int ord_item_status = jo.getInt("ord_item_status");
                        int ord_item_count = jo.getInt("ord_item_count");
                        String ord_item_size = jo.getString("ord_item_size");
                        int ord_item_sale_after = jo.getInt("ord_item_sale_after");
                        int totalSendCost = jo.getInt("totalSendCost");
                        int ord_item_saleinfo = jo.getInt("ord_item_saleinfo");
                        String item_name = jo.getString("item_name");
                        String str_card_name;
                        // card_name is optional and becomes an empty string when absent. The other
                        // keys are read with get calls, so a missing key throws JSONException and
                        // stops the remaining updates in this method.
                        if (jo.has("card_name")) {
                            str_card_name = jo.getString("card_name");
                        } else {
                            str_card_name = "";
                        }
                        // The image key in the reply is a relative path. It is joined to the
                        // storage base path here, and Glide loads the result later.
                        String item_image = DortelorApplication.PATH_S3 + jo.getString("item_image");
                        int ord_info_paymethod = jo.getInt("ord_info_paymethod");
                        int ord_info_paycheck = jo.getInt("ord_info_paycheck");
                        int ord_info_point = jo.getInt("ord_info_point");
                        String ord_info_bank_name = jo.getString("ord_info_bank_name");

                        // imp_uid 가 없거나 "0" 이면 빈 값
                        if (jo.has("imp_uid")) {
                            if (jo.getString("imp_uid").equals("0")) {
                                str_imp_uid = "";
                            } else {
                                str_imp_uid = jo.getString("imp_uid");
                            }
                        } else {
                            str_imp_uid = "";
                        }

                        int ord_info_pg_success = jo.getInt("ord_info_pg_success");
                        String ord_info_pg_id = jo.getString("ord_info_pg_id");
                        String ord_item_updateDt = jo.getString("ord_item_updateDt");
                        String ord_item_orderDt = jo.getString("ord_item_orderDt");
                        String ord_info_endDt = jo.getString("ord_info_endDt");

                        // One BuyData is added per entry, in reply order. That order becomes the
                        // list order and the order getView uses to match send costs.
                        BuyDetail.this.array_buydetail.add(new BuyData(ord_item_idx,item_idx,ord_item_status,ord_item_count,ord_item_size,ord_item_sale_after,totalSendCost,ord_item_saleinfo,
                                item_name,item_image,ord_info_paymethod,ord_info_paycheck,ord_info_point,ord_info_bank_name,ord_info_pg_success,ord_info_pg_id,ord_item_updateDt,ord_item_orderDt,ord_info_endDt,str_card_name));
                    }

                    JSONArray ja2 = root.getJSONArray("orderUser");
                    // Recipient data is read from the first orderUser entry only.
                    JSONObject jo2 = ja2.getJSONObject(0);
                    String ord_info_to_name = jo2.getString("ord_info_to_name");
                    String ord_info_to_tel = jo2.getString("ord_info_to_tel");
                    String ord_info_to_email = jo2.getString("ord_info_to_email");
                    String ord_info_to_content = jo2.getString("ord_info_to_content");
                    jo2.getString("ord_info_to_zipcode");
                    String ord_info_to_address = jo2.getString("ord_info_to_address");

                    // The header shows the first row's order time and status for the whole order.
                    BuyDetail.this.txt_date.setText(BuyDetail.this.array_buydetail.get(0).getOrd_item_orderDt());

                    // 결제 상태(배송완료 4, 취소요청 5, 취소완료 6, 반품신청 7, 반품완료 8, 구매완료 9)
                    if (BuyDetail.this.array_buydetail.get(0).getOrd_item_status()==4) { // 배송완료
                        BuyDetail.this.txt_status.setText("배송완료");
                        BuyDetail.this.rel_infoRefundDay.setVisibility(View.VISIBLE);
                        BuyDetail.this.refund_txt.setText("반품 가능 기간 : ");
                        BuyDetail.this.buy_confirm.setVisibility(View.VISIBLE);// 구매 확정
                        BuyDetail.this.rel_bottom.setVisibility(View.VISIBLE);
                    }else if (BuyDetail.this.array_buydetail.get(0).getOrd_item_status()==5) { // 취소요청
                        BuyDetail.this.txt_status.setText("취소요청");
                        BuyDetail.this.rel_infoRefundDay.setVisibility(View.GONE);
                        BuyDetail.this.buy_confirm.setVisibility(View.GONE);
                        BuyDetail.this.rel_bottom.setVisibility(View.GONE);
                    }else if (BuyDetail.this.array_buydetail.get(0).getOrd_item_status()==6) { // 취소완료
                        BuyDetail.this.txt_status.setText("취소완료");
                        BuyDetail.this.rel_infoRefundDay.setVisibility(View.GONE);
                        BuyDetail.this.buy_confirm.setVisibility(View.GONE);
                        BuyDetail.this.rel_bottom.setVisibility(View.GONE);
                    }else if (BuyDetail.this.array_buydetail.get(0).getOrd_item_status()==7) { // 반품신청
                        BuyDetail.this.txt_status.setText("반품신청");
                        BuyDetail.this.rel_infoRefundDay.setVisibility(View.VISIBLE);
                        BuyDetail.this.refund_txt.setText("반품 가능 기간 : ");
                        BuyDetail.this.buy_confirm.setVisibility(View.GONE);
                        BuyDetail.this.rel_bottom.setVisibility(View.GONE);
                    }else if (BuyDetail.this.array_buydetail.get(0).getOrd_item_status()==8) { // 반품 완료
                        BuyDetail.this.txt_status.setText("반품완료");
                        BuyDetail.this.rel_infoRefundDay.setVisibility(View.GONE);
                        BuyDetail.this.buy_confirm.setVisibility(View.GONE);
                        BuyDetail.this.rel_bottom.setVisibility(View.GONE);
                    }else if (BuyDetail.this.array_buydetail.get(0).getOrd_item_status()==9) { // 구매완료
                        BuyDetail.this.txt_status.setText("구매완료");
                        BuyDetail.this.rel_infoRefundDay.setVisibility(View.VISIBLE);
                        BuyDetail.this.refund_txt.setText("반품 가능 기간 : ");
                        BuyDetail.this.buy_confirm.setVisibility(View.GONE);
                        BuyDetail.this.rel_bottom.setVisibility(View.GONE);
                    }else { // 그 외
                        BuyDetail.this.txt_status.setText("");
                        BuyDetail.this.rel_infoRefundDay.setVisibility(View.GONE);
                        BuyDetail.this.buy_confirm.setVisibility(View.GONE);
                        BuyDetail.this.rel_bottom.setVisibility(View.GONE);
                    }
                    // 결제 수단 표시
                    if (BuyDetail.this.array_buydetail.get(0).getOrd_info_paymethod() == 1) { // 카드결제
                        BuyDetail.this.txt_paymethod.setText("카드결제");
                        BuyDetail.this.pay_line.setVisibility(View.VISIBLE);
                    }else if (BuyDetail.this.array_buydetail.get(0).getOrd_info_paymethod() == 2) { // 무통장입금
                        BuyDetail.this.txt_paymethod.setText("무통장입금");
                        BuyDetail.this.pay_line.setVisibility(View.GONE);
                    }else if (BuyDetail.this.array_buydetail.get(0).getOrd_info_paymethod() == 3) { // 카드결제
                        BuyDetail.this.txt_paymethod.setText("카드결제");
                        BuyDetail.this.pay_line.setVisibility(View.VISIBLE);
                    }else if (BuyDetail.this.array_buydetail.get(0).getOrd_info_paymethod() == 4) { // 카카오페이
                        BuyDetail.this.txt_paymethod.setText("카카오페이");
                        BuyDetail.this.pay_line.setVisibility(View.GONE);
                    }else if (BuyDetail.this.array_buydetail.get(0).getOrd_info_paymethod() == 5) { // 핸드폰결제
                        BuyDetail.this.txt_paymethod.setText("핸드폰결제");
                        BuyDetail.this.pay_line.setVisibility(View.GONE);
                    }
                    BuyDetail.this.txt_repi_name.setText(ord_info_to_name);
                    BuyDetail.this.txt_repi_tel.setText(ord_info_to_tel);
                    BuyDetail.this.txt_repi_email.setText(ord_info_to_email);
                    // An empty delivery message is replaced by a fixed notice.
                    if (ord_info_to_content.equals("")) {
                        BuyDetail.this.txt_repi_msg.setText("배송 메시지가 없습니다.");
                    }else {
                        BuyDetail.this.txt_repi_msg.setText(ord_info_to_content);
                    }
                    BuyDetail.this.txt_repi_addr.setText(ord_info_to_address);

                    // 배송비 불러오기
                    String json = str_sendcost;
                    JSONObject root_jo = new JSONObject(json);

                    int total_price = 0;
                    int success = root_jo.getInt("success");
                    if (success==0) {
                        JSONArray jsonArray = root_jo.getJSONArray("items");
                        arr_sendcost = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            String send_costs = "0";
                            // A row without send_costs is stored as "0", so positions stay aligned
                            // with the list rows.
                            if (jo.has("send_costs")) {
                                send_costs = jo.getString("send_costs");
                            }
                            arr_sendcost.add(send_costs);
                        }
                        total_item_price = root_jo.getInt("total_item_price");
                        total_sendcosts = root_jo.getInt("total_sendcosts");
                        total_price = root_jo.getInt("total_price");
                    }

                    // The adapter is set after arr_sendcost is filled, so the first getView calls
                    // already see the per-row costs.
                    BuyDetail.this.adapter = new BuyDataAdapter(BuyDetail.this.getApplicationContext(), R.layout.view_order_detail2, BuyDetail.this.array_buydetail);
                    BuyDetail.this.lv_item.setAdapter(BuyDetail.this.adapter);
                    // The return period runs from the first row's update time to its end time,
                    // shown as the raw strings from the reply.
                    BuyDetail.this.txt_refund_from.setText(BuyDetail.this.array_buydetail.get(0).getOrd_item_updateDt());
                    BuyDetail.this.txt_refund_to.setText(BuyDetail.this.array_buydetail.get(0).getOrd_info_endDt());

                    // Points are summed over all rows. Two rows that each carry point 1000 give
                    // 2000.
                    int using_point = 0;
                    for (int i = 0; i < BuyDetail.this.array_buydetail.size(); i++) {
                        using_point += BuyDetail.this.array_buydetail.get(i).getOrd_info_point();
                    }

                    BuyDetail.this.txt_price.setText(String.valueOf(BuyDetail.this.df.format(BuyDetail.this.total_item_price))); // 상품 가격
                    BuyDetail.this.txt_dprice.setText(String.valueOf(BuyDetail.this.df.format(BuyDetail.this.total_sendcosts))); // 총 배송비
                    BuyDetail.this.txt_point.setText(String.valueOf(BuyDetail.this.df.format(using_point))); // 포인트 사용된 금액

                    // 쿠폰금액 적용
                    int using_coupon = 0;
                    // couponInfo and its value are both optional. A JSON null value reads back as
                    // the string "null", and this is checked so that parseInt only gets a real
                    // value.
                    if (root.has("couponInfo")) {
                        JSONObject jo_coupon = root.getJSONObject("couponInfo");
                        if(jo_coupon.has("value")) {
                            if (!jo_coupon.getString("value").equals("null")) {
                                String str_coupon = jo_coupon.getString("value");
                                using_coupon = Integer.parseInt(str_coupon);
                            }
                        }
                    }
                    tv_coupon_price.setText("" + BuyDetail.this.df.format(using_coupon));

                    // The final amount is total price minus summed points minus the coupon. For
                    // example, 50000 - 2000 - 3000 is shown as 45,000.
                    BuyDetail.this.txt_sum_price.setText(String.valueOf(BuyDetail.this.df.format(total_price - using_point - using_coupon)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a parse error, so the indicator closes either way.
                DortelorLoading.dismiss();
            }
        }
    }//LoadBuyDetail

    // 구매 확정

    private class LoadSetBuy extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // A new list, so the detail request's user_id and doneIdxs are not sent again.
            BuyDetail.this.params = new ArrayList<>();
            BuyDetail.this.params.add(new BasicNameValuePair("ord_info_idx", String.valueOf(BuyDetail.this.ord_info_idx)));
            for (int i = 0; i < BuyDetail.this.detail_idx.length; i++) {
                // Here the same row indexes go under ord_item_idx, one entry per index.
                BuyDetail.this.params.add(new BasicNameValuePair("ord_item_idx", Integer.toString(BuyDetail.this.detail_idx[i])));
            }

            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest(BuyDetail.this.url_ordersetbuy, "POST", BuyDetail.this.params);

            try {
                // Success is keyed total_success in this reply. Any other value, or any exception,
                // yields null.
                int total_success = json.getInt("total_success");
                if (total_success == 1) {
                    return json.toString();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String str_json) {
            // Null means the confirmation did not succeed, and nothing is shown.
            if (str_json != null) {
                try {

                    JSONObject root = new JSONObject(str_json);
                    int total_success = root.getInt("total_success");
                    if (total_success == 1) {
                        // The server's total_message is shown as it arrives. The header and the
                        // bottom area are updated locally without reloading the list, so the rows
                        // keep their loaded state.
                        String message = root.getString("total_message");
                        Toast.makeText(BuyDetail.this.getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                        BuyDetail.this.txt_status.setText("구매완료");
                        BuyDetail.this.buy_confirm.setVisibility(View.GONE);
                        BuyDetail.this.rel_bottom.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds one orderDetailPay row. Every field is set in the constructor and read only through
     * getters.
     */
    private class BuyData {
        private int ord_item_idx;
        private int item_idx;
        private int ord_item_status;
        private int ord_item_count;
        private String ord_item_size;
        private int ord_item_sale_after;
        private int totalSendCost;
        private int ord_item_saleinfo;
        private String item_name;
        private String item_image;
        private int ord_info_paymethod;
        private int ord_info_paycheck;
        private int ord_info_point;
        private String ord_info_bank_name;
        private int ord_info_pg_success;
        private String ord_info_pg_id;
        private String ord_item_updateDt;
        private String ord_item_orderDt;
        private String ord_info_endDt;//반품 가능 기간
        private String str_card_name;

        public String getStr_card_name() {
            return str_card_name;
        }

        public int getOrd_item_idx() {
            return ord_item_idx;
        }

        public int getItem_idx() {
            return item_idx;
        }

        public int getOrd_item_status() {
            return ord_item_status;
        }

        public int getOrd_item_count() {
            return ord_item_count;
        }

        public int getOrd_item_sale_after() {
            return ord_item_sale_after;
        }

        public int getTotalSendCost() {
            return totalSendCost;
        }

        public int getOrd_item_saleinfo() {
            return ord_item_saleinfo;
        }

        public int getOrd_info_paymethod() {
            return ord_info_paymethod;
        }

        public int getOrd_info_paycheck() {
            return ord_info_paycheck;
        }

        public int getOrd_info_point() {
            return ord_info_point;
        }

        public int getOrd_info_pg_success() {
            return ord_info_pg_success;
        }

        public String getOrd_item_size() {
            return ord_item_size;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_image() {
            return item_image;
        }

        public String getOrd_info_bank_name() {
            return ord_info_bank_name;
        }

        public String getOrd_info_pg_id() {
            return ord_info_pg_id;
        }

        public String getOrd_item_updateDt() {
            return ord_item_updateDt;
        }

        public String getOrd_item_orderDt() {
            return ord_item_orderDt;
        }

        public String getOrd_info_endDt() {
            return ord_info_endDt;
        }

        /**
         * Arguments follow the order in which LoadBuyDetail reads the keys. item_image arrives
         * already joined to the storage base path.
         */
        public BuyData(int ord_item_idx, int item_idx, int ord_item_status, int ord_item_count, String ord_item_size, int ord_item_sale_after, int totalSendCost, int ord_item_saleinfo, String item_name, String item_image, int ord_info_paymethod, int ord_info_paycheck, int ord_info_point, String ord_info_bank_name, int ord_info_pg_success, String ord_info_pg_id, String ord_item_updateDt, String ord_item_orderDt, String ord_info_endDt, String str_card_name) {
            super();
            this.ord_item_idx = ord_item_idx;
            this.item_idx = item_idx;
            this.ord_item_status = ord_item_status;
            this.ord_item_count = ord_item_count;
            this.ord_item_size = ord_item_size;
            this.ord_item_sale_after = ord_item_sale_after;
            this.totalSendCost = totalSendCost;
            this.ord_item_saleinfo = ord_item_saleinfo;

            this.item_name = item_name;
            this.item_image = item_image;
            this.ord_info_paymethod = ord_info_paymethod;
            this.ord_info_paycheck = ord_info_paycheck;
            this.ord_info_point = ord_info_point;
            this.ord_info_bank_name = ord_info_bank_name;
            this.ord_info_pg_success = ord_info_pg_success;
            this.ord_info_pg_id = ord_info_pg_id;
            this.ord_item_updateDt = ord_item_updateDt;
            this.ord_item_orderDt = ord_item_orderDt;
            this.ord_info_endDt = ord_info_endDt;
            this.str_card_name = str_card_name;
        }
    }
    //상세 listView
    private class BuyDataAdapter extends BaseAdapter {
        /**
         * Used only by Glide. LoadBuyDetail passes the application context here.
         */
        private Context context;
        private int view_order_detail2;
        /**
         * The same list instance that LoadBuyDetail filled, read by position in every getView
         * call.
         */
        private ArrayList<BuyData> array_buydetail;
        private LayoutInflater mInflater;


        public BuyDataAdapter (Context context , int view_order_detail2 , ArrayList<BuyData> array_buydetail) {
            this.context = context;
            this.view_order_detail2 = view_order_detail2;
            this.array_buydetail = array_buydetail;
            // The inflater comes from the application context rather than from the context
            // argument.
            this.mInflater = (LayoutInflater)BuyDetail.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return this.array_buydetail.size();
        }

        @Override
        public Object getItem(int position) {
            return this.array_buydetail.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position also serves as the row id.
            return (long) position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BuyDataAdapter.Holder holder;
            // Rows are recycled. A new row is inflated, and its child views cached in a Holder
            // tag, only when convertView is null.
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.view_order_detail2, parent, false);
                holder = new BuyDataAdapter.Holder();
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.item_img = (ImageView)convertView.findViewById(R.id.item_img);
                holder.item_size = (TextView) convertView.findViewById(R.id.txt_size);
                holder.item_cnt = (TextView) convertView.findViewById(R.id.txt_cnt);
                holder.txt_price = (TextView) convertView.findViewById(R.id.item_price);
                holder.txt_dprice = (TextView) convertView.findViewById(R.id.ship_price);
                holder.rel_payFinish = (RelativeLayout)convertView.findViewById(R.id.rel_payFinish);
                holder.rel_nextPost = (RelativeLayout)convertView.findViewById(R.id.rel_nextPost);
                holder.rel_exchange = (RelativeLayout)convertView.findViewById(R.id.rel_exchange);
                holder.rel_refund = (RelativeLayout)convertView.findViewById(R.id.rel_refund);
                holder.rel_buyComplete = (RelativeLayout)convertView.findViewById(R.id.rel_buyComplete);
                holder.rel_postInfo = (RelativeLayout)convertView.findViewById(R.id.rel_postInfo);

                convertView.setTag(holder);

            } else {
                holder = (BuyDataAdapter.Holder) convertView.getTag();
            }

            // Visibility is reset on every call because a recycled row can carry the state of
            // another row.
            holder.rel_payFinish.setVisibility(View.GONE);
            holder.rel_nextPost.setVisibility(View.VISIBLE);
            holder.rel_buyComplete.setVisibility(View.GONE);
            holder.rel_postInfo.setVisibility(View.GONE);

            // The current time is formatted and parsed with the same minute pattern, so both sides
            // compare at minute precision. end_dt has to match this pattern to parse.
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String end_dt = array_buydetail.get(position).getOrd_info_endDt();
            Date currentTime = new Date();
            String mTime = format.format(currentTime);

            try {
                day1 = format.parse(end_dt);
                day2 = format.parse(mTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A negative result means the end time is earlier than now, so the return and exchange
            // area is hidden.
            int compare = day1.compareTo(day2);
            if (compare < 0) { //반품 가능 기간이 지난 경우
                holder.rel_nextPost.setVisibility(View.GONE);
            } else {
                // This branch uses the first row's status for every row, matching the header. Only
                // status 4 wires the exchange and refund handlers.
                if (array_buydetail.get(0).getOrd_item_status() == 4){
                    holder.rel_exchange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the chat screen with an empty channel_url and the fixed
                            // chat_your_id given here.
                            Intent intent = new Intent(BuyDetail.this.getApplicationContext(), ChatActivity.class);
                            intent.putExtra("channel_url", "");
                            intent.putExtra("chat_your_id", 11);
                            startActivity(intent);
                        }
                    });

                    holder.rel_refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BuyDetail.this.getApplicationContext(), OrderCancelRefund.class);
                            // The activity field is rebuilt as a one-element array holding only
                            // this row's index before it is sent.
                            cancel_idx = new int[1];
                            cancel_idx[0] = array_buydetail.get(position).getOrd_item_idx();
                            intent.putExtra("item_idx", cancel_idx);
                            intent.putExtra("item_status", array_buydetail.get(position).getOrd_item_status());
                            intent.putExtra("ord_info_idx", ord_info_idx);
                            startActivity(intent);
                        }
                    });
                } else if (array_buydetail.get(0).getOrd_item_status() == 5){ // 취소요청
                    // For statuses 5 through 9 and any other value, both areas are hidden, the
                    // same as when the return period has passed.
                    holder.rel_payFinish.setVisibility(View.GONE);
                    holder.rel_nextPost.setVisibility(View.GONE);
                } else if (array_buydetail.get(0).getOrd_item_status() == 6){ // 취소완료
                    holder.rel_payFinish.setVisibility(View.GONE);
                    holder.rel_nextPost.setVisibility(View.GONE);
                } else if (array_buydetail.get(0).getOrd_item_status() == 7){ // 반품신청
                    holder.rel_payFinish.setVisibility(View.GONE);
                    holder.rel_nextPost.setVisibility(View.GONE);
                } else if (array_buydetail.get(0).getOrd_item_status() == 8){ // 반품완료
                    holder.rel_payFinish.setVisibility(View.GONE);
                    holder.rel_nextPost.setVisibility(View.GONE);
                } else if (array_buydetail.get(0).getOrd_item_status() == 9){ // 구매완료
                    holder.rel_payFinish.setVisibility(View.GONE);
                    holder.rel_nextPost.setVisibility(View.GONE);
                }else { // 그 외
                    holder.rel_payFinish.setVisibility(View.GONE);
                    holder.rel_nextPost.setVisibility(View.GONE);
                }
            }

            holder.txt_name.setText(array_buydetail.get(position).getItem_name());
            // Glide loads into the cached ImageView, and DiskCacheStrategy.SOURCE keeps the
            // downloaded source data on disk.
            Glide
                    .with(this.context)
                    .load(array_buydetail.get(position).getItem_image())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.item_img);
            // Tapping the image opens the item screen for this row's item_idx.
            holder.item_img.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view){
                    Intent intent = new Intent(BuyDetail.this.getApplicationContext(),ItemDetail.class);
                    intent.putExtra("item_idx",array_buydetail.get(
                                            position).getItem_idx());
                    startActivity(intent);
                }
            });

            holder.item_size.setText(array_buydetail.get(position).getOrd_item_size());
            holder.item_cnt.setText(String.valueOf(array_buydetail.get(position).getOrd_item_count()));
            // Shows the row's sale price with grouping.
            holder.txt_price.setText(String.valueOf(BuyDetail.this.df.format(array_buydetail.get(position).getOrd_item_sale_after())));
            // The send cost is read by row position. This relies on the send-cost response listing
            // its items in the same order and number as orderDetailPay, because the request list
            // was built in that row order. A row with no matching entry shows 0.
            holder.txt_dprice.setText(String.valueOf(df.format(Integer.parseInt(position < arr_sendcost.size() ? arr_sendcost.get(position) : "0"))));

            return convertView;
        }
        /**
         * Cached child views of one row, stored as the row view's tag so a recycled row skips the
         * findViewById lookups.
         */
        private class Holder {
            public TextView txt_name,item_size,item_cnt,txt_price,txt_dprice;
            public ImageView item_img;
            public RelativeLayout rel_payFinish,rel_nextPost,rel_exchange,rel_refund,rel_buyComplete,rel_postInfo;
        }
    }// listView

}
