/*
 * Shows one order in detail: the activity fetches the order's items, totals and recipient and
 * lists each item as a row. Each row lets the user cancel, refund, exchange, track or confirm the
 * purchase. onCreate binds the header and footer and starts LoadOrderDetail. That task parses the
 * rows, makes a second, blocking request for shipping costs, fills header and footer, and sets the
 * adapter. Row buttons write shared fields (ord_item_idx, array_item_idx, item_idx) and then start
 * LoadPayCancel or LoadBuyFinish, which read them, so each field must be set before its task runs.
 */
package com.dortelor.My;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.JSONParser2;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Home.ItemCommentWrite;
import com.dortelor.Home.ItemDetail;
import com.dortelor.Home.WebActivity;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the top bar's close icon; every row button gets its own
 * anonymous listener inside the adapter. Most fields are package-private and are written by both
 * the adapter and the AsyncTasks on the UI thread, so their values depend on which button ran
 * last.
 */
public class OrderDetail extends Activity implements OnClickListener{

    //주문 상세 & 배송 조회
    static final String topStatus = "주문상세/배송조회";

    //TOP VIEW
    View da_viewTop;
    /**
     * Views from the shared top bar layout: onCreate shows only just_txt, hides search and cart,
     * and turns b_ic_cart into a close button that finishes this screen.
     */
    TextView just_txt;
    ImageView b_ic_cart, b_ic_search;
    RelativeLayout b_rel_cart;
    EditText b_searchCodi_txt;

    /**
     * Holds the most recently created instance. onCreate assigns it and also registers it with the
     * ActivityManager singleton.
     */
    public static Activity activity;

    //주문 상세/배송조회 list view
    ListView lv_item;

    /**
     * Recipient fields, found in the list footer. They are filled from the "orderUser" array after
     * the detail request succeeds.
     */
    TextView repi_name,repi_phone,repi_email,repi_msg,repi_addr;

    //Layout Item view
    TextView sum_item_price, sum_sending_price, txt_point, txt_total_price, txt_pay_bank;

    /**
     * Shows the coupon amount, read from "couponInfo.value"; it stays 0 when that key is absent or
     * its value is the text "null".
     */
    private TextView tv_coupon_price;

    //order status
    TextView txt_pay_method, pay_line, txt_status, txt_date, txt_refund_from, txt_refund_to;

    /**
     * Header labels for the refund period line. With bank transfer and status "0", the task sets
     * refund_txt to account info and hides refund_wave. The adapter relabels refund_txt for rows
     * with status 4, 7 or 9.
     */
    TextView refund_txt, refund_wave;

    /**
     * Footer section that onCreate hides; nothing here shows it again.
     */
    RelativeLayout rel_bottom;

    OrderDetailAdapter adapter;

    //shared preference
    SharedPreferences prefs;
    /**
     * Read from preferences with "" as the default. user_id is sent to the detail and cancel
     * endpoints exactly as read, so an empty value is posted as an empty string.
     */
    String user_id, user_idx;

    //넘겨 받은 상태값
    int status_type;
    /**
     * detail_idx and info_idx arrive as int arrays in the launching intent. Only info_idx[0] is
     * ever read, so a null or empty info_idx makes the detail request fail in the background.
     * array_item_idx is filled by the buy-confirm dialog right before LoadBuyFinish reads it.
     */
    int[] detail_idx, info_idx, array_item_idx;
    /**
     * Rebuilt on every cancel or refund click and passed to OrderCancelRefund as "item_idx". It
     * holds one element, or every row's ord_item_idx in the phone-payment branch.
     */
    int[] cancel_idx;
    /**
     * Handoff values: ord_item_idx is set before LoadPayCancel runs, and item_idx is set before
     * LoadBuyFinish so its review prompt opens the confirmed product.
     */
    int item_idx,ord_item_idx;

    //상태
    String str_status_type = "";

    //for parsing json
    String url_orderDetail = DortelorApplication.MAPSSIURL + ":8080/order/detail";
    /**
     * Both endpoints are the application base URL with ":8080" and a path appended. They take
     * form-encoded pairs through JSONParser, unlike the JSON-body requests sent through
     * JSONParser2.
     */
    String url_buy_finish = DortelorApplication.MAPSSIURL + ":8080/order/setbuy";
    /**
     * Replaced by a new list in each successful onPostExecute. The adapter keeps its own reference
     * to that same list, and row listeners read OrderDetail.this.array_orderdetail, which is the
     * same object.
     */
    ArrayList<OrderDetailData> array_orderdetail;
    /**
     * jsonObj and params are reused by the tasks as scratch space; each task overwrites them
     * before sending, so no value carries over between requests.
     */
    JSONObject jsonObj;
    List<NameValuePair> params;

    //count list view
    int array_length = 0;

    //for edit String to int , format 붙이기 위해
    DecimalFormat df = new DecimalFormat("#,###");

    //상품 금액 합계, 배송비 합계
    int total_item_price;
    /**
     * Totals copied from the shipping-cost response. If that response does not report success 0
     * they keep their default 0 and the footer shows "0".
     */
    int total_sendcosts;

    /**
     * Binds one row per OrderDetailData. The buttons each row shows depend on the item's
     * ord_item_status and the order's ord_info_paymethod. Shipping cost per row is read from the
     * outer arr_sendcost at the same position, not from the data object.
     */
    private class OrderDetailAdapter extends BaseAdapter{

        private LayoutInflater mInflater;
        private ArrayList<OrderDetailData> array_orderdetail;
        private int view_order_detail;
        private Context context;

        public OrderDetailAdapter(Context context, int view_order_detail, ArrayList<OrderDetailData> array_orderdetail){

            this.context = context;
            this.view_order_detail = view_order_detail;
            this.array_orderdetail = array_orderdetail;
            // The inflater comes from the application context. The context passed in is kept only
            // for Glide's image loading.
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts only data rows; ListView adds the header and footer on its own and shifts
            // positions before they reach getView.
            return this.array_orderdetail.size();
        }

        @Override
        public Object getItem(int position) {
            return this.array_orderdetail.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since the rows have no stable key of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder view_holder;

            // Inflates and looks up child views only for a new row. A recycled row reuses the
            // Holder stored in its tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_order_detail2, parent, false);

                view_holder = new Holder();

                view_holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                view_holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
                view_holder.ship_price = (TextView) convertView.findViewById(R.id.ship_price);
                view_holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
                view_holder.item_size = (TextView) convertView.findViewById(R.id.txt_size);
                view_holder.item_cnt = (TextView) convertView.findViewById(R.id.txt_cnt);

                view_holder.item_price_txt = (TextView) convertView.findViewById(R.id.item_price_txt);
                view_holder.item_price_won = (TextView) convertView.findViewById(R.id.item_price_won);

                view_holder.ship_price_txt = (TextView) convertView.findViewById(R.id.ship_price_txt);
                view_holder.ship_price_won = (TextView) convertView.findViewById(R.id.ship_price_won);

                //결제완료, 결제대기 레이아웃
                view_holder.txt_cancel = (TextView) convertView.findViewById(R.id.txt_cancel);
                view_holder.rel_nextPost = (RelativeLayout) convertView.findViewById(R.id.rel_nextPost);
                view_holder.rel_payFinish = (RelativeLayout) convertView.findViewById(R.id.rel_payFinish);

                view_holder.rel_cancel = (RelativeLayout) convertView.findViewById(R.id.rel_cancel);
                view_holder.rel_cancel_one = (RelativeLayout) convertView.findViewById(R.id.rel_cancel_one);
                view_holder.rel_exchange = (RelativeLayout) convertView.findViewById(R.id.rel_exchange);
                view_holder.rel_refund = (RelativeLayout) convertView.findViewById(R.id.rel_refund);
                //구매완료
                view_holder.rel_buyComplete = (RelativeLayout) convertView.findViewById(R.id.rel_buyComplete);

                //배송조회
                view_holder.rel_postInfo = (RelativeLayout) convertView.findViewById(R.id.rel_postInfo);
                view_holder.txt_postInfo = (TextView) convertView.findViewById(R.id.txt_postInfo);

                //브랜드 고객센터 문의 전화번호 텍스트뷰 보여주기
                view_holder.rel_txt_brand_tel = (RelativeLayout) convertView.findViewById(R.id.rel_txt_brand_tel);
                view_holder.tv_brand_tel = (TextView) convertView.findViewById(R.id.tv_brand_tel);

                // Stores the Holder so the else branch can recover it when ListView passes this
                // view back as convertView.
                convertView.setTag(view_holder);
            }
            else {
                view_holder = (Holder) convertView.getTag();
            }

            view_holder.txt_name.setText(this.array_orderdetail.get(position).getItem_name());
            // Formats the discounted line price with grouping, so 1234567 becomes "1,234,567" and
            // 0 becomes "0".
            view_holder.item_price.setText(String.valueOf(df.format(this.array_orderdetail.get(position).getItem_sale_after())));

            // Takes the per-row shipping cost string from arr_sendcost, parses it and regroups it:
            // "3000" becomes "3,000". Precondition: arr_sendcost needs an entry at this position
            // and that entry must parse as an int. Entries are added only when the shipping-cost
            // request returns success 0, one per returned item, in response order.
            view_holder.ship_price.setText(String.valueOf(df.format(Integer.parseInt(arr_sendcost.get(position)))));

            // Loads the full image URL built in the task (PATH_S3 plus the server's item_image).
            // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk rather than
            // resized copies.
            Glide.with(context).load(this.array_orderdetail.get(position).getItem_img()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view_holder.item_img);
            view_holder.item_size.setText(this.array_orderdetail.get(position).getItem_size());
            view_holder.item_cnt.setText(String.valueOf(this.array_orderdetail.get(position).getItem_cnt()));

            // The task stores "" when brand_cs_tel is missing or is the text "null", so this check
            // alone decides whether the phone line shows. Both branches set visibility because the
            // row view may be recycled.
            if(array_orderdetail.get(position).getBrand_cs_tel().equals("")){
                view_holder.rel_txt_brand_tel.setVisibility(View.GONE);
            }else{
                view_holder.rel_txt_brand_tel.setVisibility(View.VISIBLE);
                view_holder.tv_brand_tel.setText(array_orderdetail.get(position).getBrand_cs_tel());
            }

            // Tapping the thumbnail opens the product page for this row's item_idx. The listener
            // is attached on every bind so it captures the current position, not the one the
            // recycled view was first built for.
            view_holder.item_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ItemDetail.class);
                    intent.putExtra("item_idx", array_orderdetail.get(position).getItem_idx());
                    startActivity(intent);
                }
            });

            // Status "3" rows hide the payment-stage buttons, show the post-shipment group, and
            // hide the buy-confirm button. The tracking button here is labelled as shipment
            // tracking.
            if(this.array_orderdetail.get(position).getOrd_item_status().equals("3")){

                view_holder.rel_payFinish.setVisibility(View.GONE);
                view_holder.rel_nextPost.setVisibility(View.VISIBLE);

                view_holder.rel_buyComplete.setVisibility(View.GONE);

                // Exchange is handled by chat: after the user agrees, ChatActivity opens with an
                // empty channel_url and chat_your_id 11. The isFinishing check avoids showing a
                // dialog on a window that is going away.
                view_holder.rel_exchange.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!OrderDetail.this.isFinishing()) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(OrderDetail.this);
                            alert.setMessage("채팅창이 열리면 상담원에게 교환 사유와 교환을 원하시는 상품명을 말씀해주세요.");
                            alert.setPositiveButton(OrderDetail.this.getString(R.string.common_apply), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent bearsIntent = new Intent(getApplicationContext(), ChatActivity.class);
                                    bearsIntent.putExtra("channel_url", "");
                                    bearsIntent.putExtra("chat_your_id", 11);
                                    startActivity(bearsIntent);
                                }
                            });
                            alert.setNegativeButton(OrderDetail.this.getString(R.string.common_cancle), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Canceled.
                                }
                            });
                            alert.show();
                        }
                    }
                });

                // Refund click: status "0" cancels directly through LoadPayCancel. Any other
                // status opens OrderCancelRefund with this one ord_item_idx, the first info_idx as
                // a string, the numeric status and "activity" 1.
                view_holder.rel_refund.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(OrderDetail.this.array_orderdetail.get(position).getOrd_item_status().equals("0")){
                            ord_item_idx = OrderDetail.this.array_orderdetail.get(position).getOrd_item_idx();
                            new LoadPayCancel().execute();
                        }else {
                            Intent intent = new Intent(getApplicationContext(), OrderCancelRefund.class);
                            cancel_idx = new int[1];
                            cancel_idx[0] = OrderDetail.this.array_orderdetail.get(position).getOrd_item_idx();
                            intent.putExtra("item_idx", cancel_idx);
                            intent.putExtra("ord_info_idx", String.valueOf(info_idx[0]));
                            // The status is parsed back to an int for the extra, so a non-numeric
                            // status string throws NumberFormatException here.
                            intent.putExtra("item_status", Integer.parseInt(OrderDetail.this.array_orderdetail.get(position).getOrd_item_status()));
                            intent.putExtra("activity", 1);
                            startActivity(intent);
                        }
                    }
                });

                // The tracking button's label is set on every bind, because status "4" rows give
                // the same recycled view a different label.
                view_holder.txt_postInfo.setText("배송조회");

                view_holder.rel_postInfo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String str_url = "";

                        // Compares the row's courier name, exactly and case-sensitively, against
                        // the seventeen DELIVERY_ names to pick a tracking base URL. A name with
                        // no match, or an empty string when the server sent no ord_send_company,
                        // leaves str_url empty.
                        if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_01)){ str_url = URL_DELIVERY_01; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_02)){ str_url = URL_DELIVERY_02; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_03)){ str_url = URL_DELIVERY_03; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_04)){ str_url = URL_DELIVERY_04; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_05)){ str_url = URL_DELIVERY_05; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_06)){ str_url = URL_DELIVERY_06; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_07)){ str_url = URL_DELIVERY_07; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_08)){ str_url = URL_DELIVERY_08; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_09)){ str_url = URL_DELIVERY_09; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_10)){ str_url = URL_DELIVERY_10; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_11)){ str_url = URL_DELIVERY_11; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_12)){ str_url = URL_DELIVERY_12; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_13)){ str_url = URL_DELIVERY_13; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_14)){ str_url = URL_DELIVERY_14; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_15)){ str_url = URL_DELIVERY_15; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_16)){ str_url = URL_DELIVERY_16; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_17)){ str_url = URL_DELIVERY_17; }

                        // The tracking number is appended to the base URL unchanged. For example,
                        // a matched base followed by "123456" opens WebActivity on that address.
                        // An empty str_url instead shows the "no delivery info" dialog.
                        if(str_url.length() > 0){
                            str_url += array_orderdetail.get(position).getOrd_send_num();
                            Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                            intent.putExtra("str_url", str_url);
                            intent.putExtra("str_title", "배송조회");
                            startActivity(intent);
                        }
                        else {

                            // As with the other dialogs, nothing is shown once the activity is
                            // finishing, so a late tap cannot attach a dialog to a dead window.
                            if(!OrderDetail.this.isFinishing()) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(OrderDetail.this);
                            alert.setTitle(OrderDetail.this.getString(R.string.dialog_delivery_title));
                            alert.setMessage(OrderDetail.this.getString(R.string.dialog_delivery_message));
                            alert.setPositiveButton(OrderDetail.this.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Canceled.
                                }
                            });
                            alert.show();
                            }
                        }
                    }
                });

            }
            else if(this.array_orderdetail.get(position).getOrd_item_status().equals("4")){

                // Status "4" rows show the post-shipment group with exchange, refund, buy-confirm
                // and tracking. Unlike status "3", this branch does not set rel_buyComplete's
                // visibility, so it keeps whatever the layout or the row's last bind left.
                view_holder.rel_payFinish.setVisibility(View.GONE);
                view_holder.rel_nextPost.setVisibility(View.VISIBLE);

                view_holder.rel_exchange.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!OrderDetail.this.isFinishing()) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(OrderDetail.this);
                            alert.setMessage("채팅창이 열리면 상담원에게 교환 사유와 교환을 원하시는 상품명을 말씀해주세요.");
                            alert.setPositiveButton(OrderDetail.this.getString(R.string.common_apply), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent bearsIntent = new Intent(getApplicationContext(), ChatActivity.class);
                                    bearsIntent.putExtra("channel_url", "");
                                    bearsIntent.putExtra("chat_your_id", 11);
                                    startActivity(bearsIntent);
                                }
                            });
                            alert.setNegativeButton(OrderDetail.this.getString(R.string.common_cancle), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Canceled.
                                }
                            });
                            alert.show();
                        }
                    }
                });

                view_holder.rel_refund.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(OrderDetail.this.array_orderdetail.get(position).getOrd_item_status().equals("0")){
                            ord_item_idx = OrderDetail.this.array_orderdetail.get(position).getOrd_item_idx();
                            new LoadPayCancel().execute();
                        }else {

                            Intent intent = new Intent(getApplicationContext(), OrderCancelRefund.class);
                            cancel_idx = new int[1];
                            cancel_idx[0] = OrderDetail.this.array_orderdetail.get(position).getOrd_item_idx();
                            intent.putExtra("item_idx", cancel_idx);
                            intent.putExtra("ord_info_idx", String.valueOf(info_idx[0]));
                            intent.putExtra("item_status", Integer.parseInt(OrderDetail.this.array_orderdetail.get(position).getOrd_item_status()));
                            intent.putExtra("activity", 1);
                            startActivity(intent);

                        }

                    }
                });

                // Buy confirmation asks first. The dialog's own text says purchases are confirmed
                // automatically a week after delivery, which is server-side behaviour and not
                // handled here.
                view_holder.rel_buyComplete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!OrderDetail.this.isFinishing()) {
                        new AlertDialog.Builder(OrderDetail.this)
                                .setTitle("구매를 확정하시겠습니까?")
                                .setMessage("배송 완료 상태 일주일 이후 구매확정을 하지 않으실 경우 자동으로 구매확정 될 예정입니다.")
                                .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton("예",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The one-element array and item_idx must be written
                                                // before execute, because LoadBuyFinish reads both
                                                // fields in the background rather than taking them
                                                // as arguments.
                                                array_item_idx = new int[1];
                                                array_item_idx[0] = OrderDetail.this.array_orderdetail.get(position).getOrd_item_idx();
                                                item_idx = OrderDetail.this.array_orderdetail.get(position).getItem_idx();
                                                new LoadBuyFinish().execute();
                                            }
                                        }).create().show();
                        }
                    }
                });

                // Same courier lookup as the status "3" branch, but with a different button label;
                // the page title passed to WebActivity is the same in both.
                view_holder.txt_postInfo.setText("운송장조회");
                view_holder.rel_postInfo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String str_url = "";

                        if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_01)){ str_url = URL_DELIVERY_01; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_02)){ str_url = URL_DELIVERY_02; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_03)){ str_url = URL_DELIVERY_03; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_04)){ str_url = URL_DELIVERY_04; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_05)){ str_url = URL_DELIVERY_05; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_06)){ str_url = URL_DELIVERY_06; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_07)){ str_url = URL_DELIVERY_07; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_08)){ str_url = URL_DELIVERY_08; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_09)){ str_url = URL_DELIVERY_09; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_10)){ str_url = URL_DELIVERY_10; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_11)){ str_url = URL_DELIVERY_11; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_12)){ str_url = URL_DELIVERY_12; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_13)){ str_url = URL_DELIVERY_13; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_14)){ str_url = URL_DELIVERY_14; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_15)){ str_url = URL_DELIVERY_15; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_16)){ str_url = URL_DELIVERY_16; }
                        else if(array_orderdetail.get(position).getOrd_send_company().equals(DELIVERY_17)){ str_url = URL_DELIVERY_17; }

                        if(str_url.length() > 0){
                            str_url += array_orderdetail.get(position).getOrd_send_num();
                            Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                            intent.putExtra("str_url", str_url);
                            intent.putExtra("str_title", "배송조회");
                            startActivity(intent);
                        }
                        else {
                            if(!OrderDetail.this.isFinishing()) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(OrderDetail.this);
                            alert.setTitle(OrderDetail.this.getString(R.string.dialog_delivery_title));
                            alert.setMessage(OrderDetail.this.getString(R.string.dialog_delivery_message));
                            alert.setPositiveButton(OrderDetail.this.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Canceled.
                                }
                            });
                            alert.show();
                            }
                        }
                    }
                });

            }
            else{

                // Every status other than "3" and "4" shows the payment-stage group with a cancel
                // button. The label and the extra single-item cancel button depend on the payment
                // method.
                view_holder.rel_payFinish.setVisibility(View.VISIBLE);
                view_holder.rel_nextPost.setVisibility(View.GONE);

                // Bank transfer ("2"): an unpaid ("0") item in a multi-item order is labelled as
                // cancelling the whole order; otherwise the label is a plain cancel. The
                // single-item cancel button stays hidden in every case.
                if(this.array_orderdetail.get(position).getOrd_info_paymethod().equals("2")){

                    if(this.array_orderdetail.get(position).getOrd_item_status().equals("0")){
                        if(array_orderdetail.size() == 1) {
                            view_holder.txt_cancel.setText("주문취소");
                            view_holder.rel_cancel_one.setVisibility(View.GONE);
                        }else{
                            view_holder.txt_cancel.setText("주문전체취소");
                            view_holder.rel_cancel_one.setVisibility(View.GONE);
                        }
                    }else{
                        view_holder.txt_cancel.setText("주문취소");
                        view_holder.rel_cancel_one.setVisibility(View.GONE);
                    }

                    // Unpaid items are cancelled at once through LoadPayCancel. Paid items first
                    // get a notice about card refund delays and, on "yes", go to OrderCancelRefund
                    // with just this row's ord_item_idx.
                    view_holder.rel_cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (OrderDetail.this.array_orderdetail.get(position).getOrd_item_status().equals("0")) {
                                ord_item_idx = OrderDetail.this.array_orderdetail.get(position).getOrd_item_idx();
                                new LoadPayCancel().execute();
                            } else {
                                if(!OrderDetail.this.isFinishing()) {
                                new AlertDialog.Builder(OrderDetail.this)
                                        .setMessage("카드사 정책에 따라 영업일 기준\n최대 3~6일 정도 환불이\n늦어질 수 있습니다.")
                                        .setPositiveButton("예",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(getApplicationContext(), OrderCancelRefund.class);
                                                        cancel_idx = new int[1];
                                                        cancel_idx[0] = OrderDetail.this.array_orderdetail.get(position).getOrd_item_idx();
                                                        intent.putExtra("item_idx", cancel_idx);
                                                        intent.putExtra("ord_info_idx", String.valueOf(info_idx[0]));
                                                        intent.putExtra("item_status", Integer.parseInt(OrderDetail.this.array_orderdetail.get(position).getOrd_item_status()));
                                                        intent.putExtra("activity", 1);
                                                        startActivity(intent);
                                                    }
                                                }).create().show();
                                }
                            }
                        }
                    });

                }
                else if(this.array_orderdetail.get(position).getOrd_info_paymethod().equals("5")){

                    // Phone payment ("5"): with more than one item, the cancel button is labelled
                    // for the whole order and a second button offers to cancel just one item,
                    // which only opens the chat-consultation dialog.
                    if(this.array_orderdetail.size() == 1) {
                        view_holder.txt_cancel.setText("주문취소");
                        view_holder.rel_cancel_one.setVisibility(View.GONE);
                    }
                    else {
                            view_holder.txt_cancel.setText("주문전체취소");
                            view_holder.rel_cancel_one.setVisibility(View.VISIBLE);
                    }

                    view_holder.rel_cancel_one.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showDialog();

                        }
                    });

                    view_holder.rel_cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (OrderDetail.this.array_orderdetail.get(position).getOrd_item_status().equals("0")) {
                                ord_item_idx = OrderDetail.this.array_orderdetail.get(position).getOrd_item_idx();
                                new LoadPayCancel().execute();
                            } else {
                                if(!OrderDetail.this.isFinishing()) {
                                new AlertDialog.Builder(OrderDetail.this)
                                        .setMessage("휴대폰 결제사 정책에 따라 최대 5시간 후에 취소가 완료되며, 이미 휴대폰 요금이 청구되신 고객께서는 맵씨 문의로 연락주시기 바랍니다.")
                                        .setPositiveButton("예",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(getApplicationContext(), OrderCancelRefund.class);
                                                        // Unlike the other branches, this collects every
                                                        // row's ord_item_idx, so for items 31, 32 and 33
                                                        // OrderCancelRefund receives {31, 32, 33}. The
                                                        // status sent is still the tapped row's.
                                                        cancel_idx = new int[array_orderdetail.size()];
                                                        for(int i = 0; i < array_orderdetail.size(); i ++) {
                                                            cancel_idx[i] = OrderDetail.this.array_orderdetail.get(i).getOrd_item_idx();
                                                        }
                                                        intent.putExtra("item_idx", cancel_idx);
                                                        intent.putExtra("ord_info_idx", String.valueOf(info_idx[0]));
                                                        intent.putExtra("item_status", Integer.parseInt(OrderDetail.this.array_orderdetail.get(position).getOrd_item_status()));
                                                        intent.putExtra("activity", 1);
                                                        startActivity(intent);
                                                    }
                                                }).create().show();
                                }
                            }
                        }
                    });

                }
                else{

                    // Any other payment method (card, mobile wallet, and so on) gets a plain
                    // cancel button and no single-item option; the click handling matches the
                    // bank-transfer branch.
                    view_holder.txt_cancel.setText("주문취소");
                    view_holder.rel_cancel_one.setVisibility(View.GONE);

                    view_holder.rel_cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(OrderDetail.this.array_orderdetail.get(position).getOrd_item_status().equals("0")){
                                ord_item_idx = OrderDetail.this.array_orderdetail.get(position).getOrd_item_idx();
                                new LoadPayCancel().execute();
                            }else {
                                if(!OrderDetail.this.isFinishing()) {
                                new AlertDialog.Builder(OrderDetail.this)
                                        .setMessage("카드사 정책에 따라 영업일 기준\n최대 3~6일 정도 환불이\n늦어질 수 있습니다.")
                                        .setPositiveButton("예",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(getApplicationContext(), OrderCancelRefund.class);
                                                        cancel_idx = new int[1];
                                                        cancel_idx[0] = OrderDetail.this.array_orderdetail.get(position).getOrd_item_idx();
                                                        intent.putExtra("item_idx", cancel_idx);
                                                        intent.putExtra("ord_info_idx", String.valueOf(info_idx[0]));
                                                        intent.putExtra("item_status", Integer.parseInt(OrderDetail.this.array_orderdetail.get(position).getOrd_item_status()));
                                                        intent.putExtra("activity", 1);
                                                        startActivity(intent);
                                                    }
                                                }).create().show();
                                }
                            }
                        }
                    });

                }


            }

            // Status "6" rows run after the branches above and override them: price texts and both
            // action groups are hidden, leaving only name, image, size and count.
            if(this.array_orderdetail.get(position).getOrd_item_status().equals("6")){
                view_holder.item_price_txt.setVisibility(View.GONE);
                view_holder.item_price_won.setVisibility(View.GONE);

                view_holder.ship_price_txt.setVisibility(View.GONE);
                view_holder.ship_price_won.setVisibility(View.GONE);

                view_holder.rel_payFinish.setVisibility(View.GONE);
                view_holder.rel_nextPost.setVisibility(View.GONE);

                view_holder.item_price.setVisibility(View.GONE);
                view_holder.ship_price.setVisibility(View.GONE);
            }

            //배송완료, 반품요청, 구매완료 상태인 경우 반품가능기간으로 바꿔준다.
            if( this.array_orderdetail.get(position).getOrd_item_status().equals("4") ||
                    this.array_orderdetail.get(position).getOrd_item_status().equals("7") ||
                        this.array_orderdetail.get(position).getOrd_item_status().equals("9")){
                // Changes the shared header label, not this row. Binding any row with status 4, 7
                // or 9 relabels the refund line as the return period, and nothing here sets it
                // back.
                refund_txt.setText("반품가능기간");
            }

            return convertView;

        }

        /**
         * View-holder for one row, built once per inflated row and kept in the view's tag so
         * getView skips repeated lookups.
         */
        private class Holder{
            public TextView txt_name,item_price,ship_price, item_size, item_cnt;
            public ImageView item_img;
            public TextView item_price_txt, item_price_won, ship_price_txt, ship_price_won;
            //결제완료
            public TextView txt_cancel;
            public TextView txt_postInfo;
            public RelativeLayout rel_payFinish,rel_cancel, rel_cancel_one, rel_exchange, rel_refund, rel_nextPost;
            //구매완료
            public RelativeLayout rel_buyComplete;
            //배송조회
            public RelativeLayout rel_postInfo;

            private RelativeLayout rel_txt_brand_tel;
            private TextView tv_brand_tel;
        }


    }

    /**
     * One order line as parsed from the "orderDetailPay" array. Order-level values such as pay
     * method, bank, dates and points are copied onto every row, so the task reads them from row 0.
     */
    private class OrderDetailData{

        /**
         * item_total_price and item_sale_after are both filled from "ord_item_sale_after".
         * item_sending_price comes from "totalSendCost", but the adapter shows the separately
         * fetched arr_sendcost instead.
         */
        int item_idx,item_total_price, item_sending_price,item_sale_after,item_cnt, using_point;
        String item_name, item_size, item_img,ord_info_bank_account, ord_info_bank_name, ord_info_paymethod, ord_info_paycheck, ord_info_endDt,  ord_item_orderDt, ord_item_status,
                ord_send_company, ord_send_num;
        int ord_item_idx;
        private String brand_cs_tel;

        /**
         * The parameter order differs from the field order; the task passes them positionally, so
         * new fields must be added in the same slot on both sides.
         */
        public OrderDetailData(int item_idx, int item_total_price, int item_sending_price, String item_name, String item_size, int item_sale_after, int item_cnt, int using_point,
                               String item_img, String ord_item_orderDt, String ord_info_endDt, String ord_info_paymethod, String ord_info_bank_name,
                               String ord_item_status, int ord_item_idx, String ord_info_bank_account, String ord_send_company, String ord_send_num,
                               String ord_info_paycheck, String brand_cs_tel){

            this.item_idx = item_idx;
            this.item_total_price=item_total_price;
            this.item_sending_price=item_sending_price;
            this.item_name=item_name;
            this.item_size=item_size;
            this.item_sale_after=item_sale_after;
            this.item_cnt=item_cnt;
            this.using_point = using_point;
            this.item_img=item_img;
            this.ord_item_orderDt = ord_item_orderDt;
            this.ord_info_endDt = ord_info_endDt;

            this.ord_info_paymethod = ord_info_paymethod;
            this.ord_info_bank_name = ord_info_bank_name;
            this.ord_item_status = ord_item_status;
            this.ord_item_idx = ord_item_idx;
            this.ord_info_bank_account = ord_info_bank_account;

            this.ord_send_company = ord_send_company;
            this.ord_send_num = ord_send_num;
            this.ord_info_paycheck = ord_info_paycheck;
            this.brand_cs_tel = brand_cs_tel;
        }

        public String getBrand_cs_tel() {
            return brand_cs_tel;
        }

        public void setBrand_cs_tel(String brand_cs_tel) {
            this.brand_cs_tel = brand_cs_tel;
        }

        public String getOrd_info_paycheck(){
            return ord_info_paycheck;
        }
        public String getOrd_send_company(){
            return ord_send_company;
        }
        public String getOrd_send_num(){
            return ord_send_num;
        }
        public String getOrd_info_bank_account() { return ord_info_bank_account; }
        public int getOrd_item_idx() {
            return ord_item_idx;
        }
        public String getOrd_item_status() {
            return ord_item_status;
        }
        public String getOrd_info_bank_name() {
            return ord_info_bank_name;
        }
        public String getOrd_info_paymethod(){

            return ord_info_paymethod;
        }

        public int getItem_total_price() {
            return item_total_price;
        }

        public int getItem_sale_after() {
            return item_sale_after;
        }

        public String getOrd_info_endDt() {
            return ord_info_endDt;
        }

        public String getOrd_item_orderDt() {
            return ord_item_orderDt;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_size() {
            return item_size;
        }

        public int getItem_cnt() {
            return item_cnt;
        }

        public int getUsing_point() {
            return using_point;
        }

        public String getItem_img() {
            return item_img;
        }

        public int getItem_idx() {
            return item_idx;
        }

        public int getItem_sending_price() {
            return item_sending_price;
        }
    }

    // 맵씨 서버에서 주문서 데이터 가져오기
    private class LoadOrderDetail extends AsyncTask<String, String, String> {

        /**
         * Posts user_id, the intent's status as "detail_status", one "detailIdxs" pair per detail
         * index and the first info_idx. For detail_idx {11, 12} two separate "detailIdxs" pairs
         * are sent.
         */
        protected String doInBackground(String... args) {

            // Building Parameters
            params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("detail_status", Integer.toString(status_type)));

            for(int i=0; i<detail_idx.length; i++){
                params.add(new BasicNameValuePair("detailIdxs", Integer.toString(detail_idx[i])));
            }
            params.add(new BasicNameValuePair("ord_info_idx", Integer.toString(info_idx[0])));

            // getting JSON string from URL
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.makeHttpRequest(url_orderDetail, "POST", params);

            try {
                // Only success 1 passes the raw JSON on. Any other value, a missing key, or a null
                // response (caught as an exception) returns null, and onPostExecute then leaves
                // the screen empty.
                int success = json.getInt("success");

                if(success == 1){
                    return json.toString();
                }
                else{
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the UI thread: builds the rows, fetches shipping costs synchronously, then fills
         * the footer totals, header dates, status and pay method. A JSONException at any step
         * stops the remaining binding but keeps what was already set.
         */
        protected void onPostExecute(String str_json) {

            if( str_json != null ) {

                try {
                    JSONObject root = new JSONObject(str_json);
                    JSONArray ja = root.getJSONArray("orderDetailPay");
                    array_orderdetail = new ArrayList<OrderDetailData>();
                    array_length = ja.length();

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);

                        int item_idx = jo.getInt("item_idx");
                        // Both the total price and the sale price come from the same key, so the
                        // two fields always hold equal values.
                        int item_total_price = jo.getInt("ord_item_sale_after");
                        int item_sending_price = jo.getInt("totalSendCost");
                        int ord_item_idx = jo.getInt("ord_item_idx");
                        String item_name = jo.getString("item_name");
                        String ord_item_status = jo.getString("ord_item_status");
                        String item_size = jo.getString("ord_item_size");
                        int item_sale_after = jo.getInt("ord_item_sale_after");
                        int item_cnt = jo.getInt("ord_item_count");
                        int using_point = jo.getInt("ord_info_point");
                        // The server gives a relative image key; prefixing PATH_S3 makes the full
                        // URL that Glide loads.
                        String item_img = DortelorApplication.PATH_S3 + jo.getString("item_image");
                        String ord_item_orderDt = jo.getString("ord_item_orderDt");
                        String ord_info_endDt = jo.getString("ord_info_endDt");
                        String ord_info_bank_account = jo.getString("ord_info_bank_account");
                        String ord_info_paymethod = jo.getString("ord_info_paymethod");
                        String ord_info_paycheck = jo.getString("ord_info_paycheck");
                        String ord_info_bank_name = jo.getString("ord_info_bank_name");
                        String brand_cs_tel = "";
                        // Normalises a missing or literal "null" brand phone to "", the value
                        // getView tests to hide the phone line.
                        if( jo.has("brand_cs_tel") && !jo.getString("brand_cs_tel").equals("null") ){
                            brand_cs_tel = jo.getString("brand_cs_tel");
                        }

                        // Collects {item_idx, item_count} per row for the shipping-cost request.
                        // The array is a field that is appended to, so a second successful load
                        // would send the earlier items again.
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("item_idx", item_idx);
                        jsonObj.put("item_count", item_cnt);
                        jsonArray_sendcost.put(jsonObj);

                        // Courier name and tracking number default to "" when absent, which sends
                        // the tracking button to the "no delivery info" dialog.
                        String ord_send_company = "";//배송회사명
                        if (jo.has("ord_send_company")) {
                            ord_send_company = jo.getString("ord_send_company");
                        }

                        String ord_send_num = "";//운송장번호
                        if (jo.has("ord_send_num")) {
                            ord_send_num = jo.getString("ord_send_num");
                        }

                        array_orderdetail.add(new OrderDetailData(item_idx, item_total_price, item_sending_price, item_name, item_size, item_sale_after, item_cnt, using_point,
                                item_img, ord_item_orderDt, ord_info_endDt, ord_info_paymethod, ord_info_bank_name,
                                ord_item_status, ord_item_idx, ord_info_bank_account,
                                ord_send_company, ord_send_num, ord_info_paycheck, brand_cs_tel));

                    }

                    //배송비 계산 가져오기
                    JSONParser2 jsonParser = new JSONParser2();
                    // Wraps the collected items as {"items": [...]}, the request body for the
                    // shipping-cost endpoint.
                    JSONObject jsonObj = new JSONObject();

                    try {
                        jsonObj.put("items", jsonArray_sendcost);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 메인 스레드에서 배송비 요청을 보내기 위해 네트워크 허용
                    if (Build.VERSION.SDK_INT > 8) {
                        // This request runs inside onPostExecute, on the main thread, so the
                        // thread policy is relaxed to permit network access there. Without it,
                        // StrictMode's default would reject the call on newer platform versions.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
                        StrictMode.setThreadPolicy(policy);
                    }

                    // Blocks the UI thread until the shipping-cost response arrives. A null or
                    // non-JSON reply makes the JSONObject constructor throw, which skips the rest
                    // of this method.
                    String json = jsonParser.makeHttpRequest2(DortelorApplication.url_getSendcost, "POST", jsonObj);
                    JSONObject root_jo = new JSONObject(json);
                    JSONArray jsonArray ;

                    int success = root_jo.getInt("success");

                    //배송비 합계
                    int total_price = 0;

                    // This endpoint signals success with 0, the opposite of the detail endpoint's
                    // 1. Only then are per-item costs and the three totals read.
                    if( success == 0 ) {
                        jsonArray = root_jo.getJSONArray("items");
                        arr_sendcost = new ArrayList<>();
                        String send_costs = "";

                        for(int i = 0; i < jsonArray.length(); i ++){

                            JSONObject jo = jsonArray.getJSONObject(i);

                            // Items without "send_costs" get "0", so getView still finds a
                            // parseable value at their position.
                            send_costs = "0";

                            if( jo.has("send_costs") ){
                                send_costs = jo.getString("send_costs");
                            }
                            arr_sendcost.add(send_costs);
                        }

                        // The footer totals come from this response rather than being summed from
                        // the rows.
                        total_item_price = root_jo.getInt("total_item_price");
                        total_sendcosts = root_jo.getInt("total_sendcosts");
                        total_price = root_jo.getInt("total_price");
                    }

                    // The adapter is created after arr_sendcost is filled but only attached to the
                    // list further down, once the header texts are set.
                    adapter = new OrderDetailAdapter(getApplicationContext(), R.layout.view_order_detail2, array_orderdetail);

                    //사용 적립금
                    int using_prc_sum = 0;

                    // Adds every row's "ord_info_point". Two rows that each carry 1,000 give 2,000
                    // as the points used.
                    for(int i = 0; i < array_orderdetail.size(); i ++){
                        using_prc_sum += array_orderdetail.get(i).getUsing_point();
                    }

                    // Example: total_price 50,000 minus 2,000 points gives 48,000. Subtracting a
                    // 3,000 coupon then shows 45,000 in the total.
                    int total_price_temp = total_price - (using_prc_sum);

                    OrderDetail.this.sum_item_price.setText(String.valueOf(df.format( total_item_price )));
                    OrderDetail.this.sum_sending_price.setText(String.valueOf( df.format( total_sendcosts )));

                    OrderDetail.this.txt_point.setText(String.valueOf(df.format( using_prc_sum )));

                    /******************************** 쿠폰 ********************************/
                    int using_coupon = 0;

                    if( root.has("couponInfo") ){

                        JSONObject jo_coupon = root.getJSONObject("couponInfo");
                        // The literal text "null" is treated like a missing value. Any other value
                        // must parse as an int, or Integer.parseInt throws.
                        if( jo_coupon.has("value") && !jo_coupon.getString("value").equals("null") ){ //전체 해제로 인해 데이터 없는 경우 null 처리.

                            using_coupon = Integer.parseInt(jo_coupon.getString("value"));
                        }
                    }

                    tv_coupon_price.setText(""+df.format(using_coupon));
                    // The displayed total is total_price minus points minus coupon; it can go
                    // negative, which DecimalFormat shows with a minus sign.
                    OrderDetail.this.txt_total_price.setText(String.valueOf(df.format(total_price_temp - using_coupon )));

                    /**********************************************************************/

                    OrderDetail.this.txt_date.setText(array_orderdetail.get(0).getOrd_item_orderDt());

                    // Header dates come from row 0; the refund line runs from the order date to
                    // "ord_info_endDt", unless the bank-transfer case below rewrites it.
                    OrderDetail.this.txt_refund_from.setText(array_orderdetail.get(0).getOrd_item_orderDt());
                    OrderDetail.this.txt_refund_to.setText(array_orderdetail.get(0).getOrd_info_endDt());

                    //입금 계좌 정보
                    OrderDetail.this.txt_pay_bank.setText(array_orderdetail.get(0).getOrd_info_bank_name());
                    // Setting the adapter here, after the header and footer were added in
                    // onCreate, keeps the header-before-adapter order older ListView versions
                    // require.
                    OrderDetail.this.lv_item.setAdapter(adapter);

                    //수령자 정보
                    JSONArray ja3 = root.getJSONArray("orderUser");
                    // Only the first recipient entry is used; an empty "orderUser" array throws
                    // and leaves the recipient fields unset.
                    JSONObject jo = ja3.getJSONObject(0);

                    String ord_info_to_name = jo.getString("ord_info_to_name");
                    String ord_info_to_tel = jo.getString("ord_info_to_tel");
                    String ord_info_to_email = jo.getString("ord_info_to_email");
                    String ord_info_to_content = jo.getString("ord_info_to_content");
                    jo.getString("ord_info_to_zipcode");
                    String ord_info_to_address = jo.getString("ord_info_to_address");

                    //수령인 이름
                    OrderDetail.this.repi_name.setText(ord_info_to_name);

                    //수령인 전화번호
                    if(ord_info_to_tel.equals("") || ord_info_to_tel == null || ord_info_to_tel.equals("null")){
                        // An empty or "null" phone shows a placeholder in a muted colour. Email
                        // and delivery message below follow the same rule.
                        OrderDetail.this.repi_phone.setText("연락처 정보가 없습니다.");
                        OrderDetail.this.repi_phone.setTextColor(getResources().getColor(R.color.black_34));
                    }
                    else{
                        OrderDetail.this.repi_phone.setText(ord_info_to_tel);
                    }

                    //수령인 이메일
                    if(ord_info_to_email.equals("") || ord_info_to_email == null || ord_info_to_email.equals("null")){
                        OrderDetail.this.repi_email.setText("이메일 정보가 없습니다.");
                        OrderDetail.this.repi_email.setTextColor(getResources().getColor(R.color.black_34));
                    }
                    else{
                        OrderDetail.this.repi_email.setText(ord_info_to_email);
                    }

                    //배송요청 메세지
                    if(ord_info_to_content.equals("") || ord_info_to_content == null || ord_info_to_content.equals("null")){
                        OrderDetail.this.repi_msg.setText("배송 메시지가 없습니다.");
                        OrderDetail.this.repi_msg.setTextColor(getResources().getColor(R.color.black_34));
                    }
                    else{
                        OrderDetail.this.repi_msg.setText(ord_info_to_content);
                    }

                    OrderDetail.this.repi_addr.setText(ord_info_to_address);

                    //첫 번째 아이템의 상태값 표시
                    if(array_orderdetail.get(0).getOrd_item_status().equals("0")){
                        // The header status reflects only row 0. Codes 0 to 12, 99 and 100 map to
                        // labels; any other code keeps the previous str_status_type, which starts
                        // as "".
                        OrderDetail.this.str_status_type = "결제대기";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("1")){
                        OrderDetail.this.str_status_type = "결제완료";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("2")){
                        OrderDetail.this.str_status_type = "배송준비";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("3")){
                        OrderDetail.this.str_status_type = "배송중";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("4")){
                        OrderDetail.this.str_status_type = "배송완료";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("5")){
                        OrderDetail.this.str_status_type = "취소요청";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("6")){
                        OrderDetail.this.str_status_type = "취소완료";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("7")){
                        OrderDetail.this.str_status_type = "반품요청";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("8")){
                        OrderDetail.this.str_status_type = "반품완료";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("9")){
                        str_status_type = "구매완료";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("10")){
                        str_status_type = "교환요청";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("11")){
                        str_status_type = "환불요청";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("12")){
                        str_status_type = "상품준비";
                    }

                    else if(array_orderdetail.get(0).getOrd_item_status().equals("99")){
                        str_status_type = "결제신청";
                    }
                    else if(array_orderdetail.get(0).getOrd_item_status().equals("100")){
                        str_status_type = "품절로 인한 취소요청";
                    }

                    // Written once per load from the mapping above; later per-row changes are not
                    // reflected here.
                    OrderDetail.this.txt_status.setText(str_status_type);

                    //결제방법
                    if(array_orderdetail.get(0).getOrd_info_paymethod().equals("1")){
                        // Methods "1" and "3" both show as card payment. Every method except "2"
                        // hides pay_line.
                        OrderDetail.this.txt_pay_method.setText("카드결제");
                        OrderDetail.this.pay_line.setVisibility(View.GONE);
                    }
                    else if(array_orderdetail.get(0).getOrd_info_paymethod().equals("2")){

                        OrderDetail.this.txt_pay_method.setText("무통장입금");

                        if(array_orderdetail.get(0).getOrd_item_status().equals("0")){
                            // Bank transfer that is still unpaid reuses the refund line to show
                            // "account/bank name" and hides the separator.
                            OrderDetail.this.refund_txt.setText("입금 계좌 정보 : ");
                            OrderDetail.this.txt_refund_from.setText(array_orderdetail.get(0).getOrd_info_bank_account() + "/" + array_orderdetail.get(0).getOrd_info_bank_name());
                            OrderDetail.this.refund_wave.setVisibility(View.GONE);
                        }

                        // For bank transfer the end date is hidden whether or not the order is
                        // paid.
                        OrderDetail.this.txt_refund_to.setVisibility(View.GONE);
                    }
                    else if(array_orderdetail.get(0).getOrd_info_paymethod().equals("3")){
                        OrderDetail.this.txt_pay_method.setText("카드결제");
                        OrderDetail.this.pay_line.setVisibility(View.GONE);
                    }
                    else if(array_orderdetail.get(0).getOrd_info_paymethod().equals("4")){
                        OrderDetail.this.txt_pay_method.setText("카카오페이");
                        OrderDetail.this.pay_line.setVisibility(View.GONE);
                    }
                    else if(array_orderdetail.get(0).getOrd_info_paymethod().equals("5")){
                        OrderDetail.this.txt_pay_method.setText("핸드폰결제");
                        OrderDetail.this.pay_line.setVisibility(View.GONE);
                    }

                    // Compares the formatted total text, so only a total of exactly 0 relabels the
                    // method as point payment; a negative total keeps the method label.
                    if(txt_total_price.getText().toString().trim().equals("0")){
                        txt_pay_method.setText("포인트결제");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Views must be bound, and the header and footer added, before LoadOrderDetail starts, because
     * its onPostExecute writes straight into these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_order_detail);

        activity = this;
        // am is a field initialiser, so it already holds the singleton when onCreate runs, even
        // though it is declared at the end of the class.
        am.addActivity(activity);

        // Private preferences shared with the rest of the app; missing keys come back as "".
        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id","");
        user_idx = prefs.getString("user_idx","");

        this.da_viewTop = findViewById(R.id.da_viewTop);
        just_txt = (TextView) da_viewTop.findViewById(R.id.just_txt);
        just_txt.setVisibility(View.VISIBLE);
        just_txt.setText(topStatus);

        b_ic_search = (ImageView)da_viewTop.findViewById(R.id.b_ic_search);
        b_ic_search.setVisibility(View.GONE);
        b_searchCodi_txt = (EditText)da_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);
        b_rel_cart = (RelativeLayout)da_viewTop.findViewById(R.id.b_rel_cart);
        b_rel_cart.setVisibility(View.GONE);
        b_ic_cart = (ImageView)da_viewTop.findViewById(R.id.b_ic_cart);
        b_ic_cart.setImageResource(R.drawable.ic_x);
        b_ic_cart.setOnClickListener(this);

        lv_item = (ListView) findViewById(R.id.lv_item);

        // Header views live in this inflated layout, not the activity's content view, so they are
        // looked up on header.
        View header = getLayoutInflater().inflate(R.layout.view_da_order_detail_header, null, true);

        txt_status = (TextView) header.findViewById(R.id.txt_status);
        txt_date = (TextView) header.findViewById(R.id.txt_date);

        txt_refund_from = (TextView) header.findViewById(R.id.txt_refund_from);
        txt_refund_to = (TextView) header.findViewById(R.id.txt_refund_to);
        refund_txt = (TextView) header.findViewById(R.id.refund_txt);
        refund_wave = (TextView) header.findViewById(R.id.refund_wave);

        // The header is added before any adapter is set, as older ListView versions require.
        lv_item.addHeaderView(header);

        View footer = getLayoutInflater().inflate(R.layout.view_da_order_detail_footer, null, true);

        new Intent();
        // The status defaults to 0 when absent. A missing index array leaves detail_idx or
        // info_idx null, and the background request then fails.
        status_type = getIntent().getIntExtra("status",0);
        detail_idx = getIntent().getIntArrayExtra("detail_idx");
        info_idx = getIntent().getIntArrayExtra("info_idx");

        /********************** footer item view 초기 선언 ***********************/
        sum_item_price = (TextView) footer.findViewById(R.id.sum_item_price);
        sum_sending_price = (TextView) footer.findViewById(R.id.sum_sending_price);
        txt_point = (TextView) footer.findViewById(R.id.txt_point);
        txt_total_price = (TextView) footer.findViewById(R.id.total_price);
        txt_pay_bank = (TextView) footer.findViewById(R.id.txt_pay_bank);
        txt_pay_method = (TextView) footer.findViewById(R.id.txt_pay_method);
        pay_line = (TextView) footer.findViewById(R.id.pay_line);
        /***************************************************************/

        /***************************** 쿠폰 ****************************/
        tv_coupon_price = (TextView)footer.findViewById(R.id.tv_coupon_price);
        /********************************************************************/

        //배송지 정보
        repi_name = (TextView) footer.findViewById(R.id.repi_name);
        repi_phone = (TextView) footer.findViewById(R.id.repi_phone);
        repi_email = (TextView) footer.findViewById(R.id.repi_email);
        repi_msg = (TextView) footer.findViewById(R.id.repi_msg);

        repi_addr = (TextView) footer.findViewById(R.id.repi_addr);
        rel_bottom = (RelativeLayout) footer.findViewById(R.id.rel_bottom);
        // Starts hidden; nothing in this activity changes that.
        rel_bottom.setVisibility(View.GONE);

        // The footer holds the totals, pay method and recipient views that the detail task fills.
        lv_item.addFooterView(footer);
        // The load is started only once, from onCreate; no result is cached, so recreating the
        // activity fetches again.
        new LoadOrderDetail().execute();
    }

    @Override
    public void onClick(View view) {

        // Only the top bar icon, repurposed as a close button, is routed here.
        switch (view.getId()){

            case R.id.b_ic_cart:
                finish();
                break;
            default:
                break;
        }
    }

    // 채팅 상담으로 연결하는 부분 취소 안내 dialog
    public void showDialog(){

        // Builds a title-less, full-width dialog from a layout whose one tap target, after
        // dismissing, opens the same chat consultation used for exchanges.
        Context mContext = getApplicationContext();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);

        final View layout = inflater.inflate(R.layout.view_cancel_one, null);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        // Width and height are set after setContentView so the dialog spans the screen width
        // instead of wrapping its content.
        WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        TextView txt_csChat = (TextView)layout.findViewById(R.id.txt_csChat);
        txt_csChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes before the chat starts, so it is not left open when the user
                // returns.
                dialog.dismiss();
                //채팅 상담 창으로 연결
                Intent bearsIntent = new Intent(getApplicationContext(), ChatActivity.class);
                bearsIntent.putExtra("channel_url", "");
                bearsIntent.putExtra("chat_your_id", 11);
                startActivity(bearsIntent);
            }
        });

        dialog.show();
    }


    /**
     * Cancels one unpaid item by POSTing JSON to URL_IAMPORT with opt "C", the item index and a
     * fixed reason. It relies on ord_item_idx being set by the clicked row just before execute.
     */
    private class LoadPayCancel extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {

            JSONParser2 jsonParser = new JSONParser2();
            // Written to the shared jsonObj field; concurrent cancels would overwrite one
            // another's body.
            jsonObj = new JSONObject();

            try {
                jsonObj.put("user_id", user_id);
                jsonObj.put("opt", "C");
                jsonObj.put("ord_item_idx", ord_item_idx);
                jsonObj.put("reason", "결제 대기 상태에서 취소");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The raw reply is returned as-is; a null reply makes onPostExecute do nothing, with
            // no message shown.
            String json = jsonParser.makeHttpRequest2(DortelorApplication.URL_IAMPORT, "POST", jsonObj);

            return json;

        }

        @Override
        protected void onPostExecute(String str_json) {

            if(str_json != null){
                try {

                    JSONObject root = new JSONObject(str_json);

                    int success = root.getInt("success");

                    // success 0 means the cancel went through: a toast is shown and the screen
                    // closes. Any other value shows a failure toast and keeps the screen.
                    if(success == 0){
                        Toast.makeText(getApplicationContext(),"주문 취소가 완료되었습니다.",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"주문 취소가 실패되었습니다.",Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Confirms the purchase of the items in array_item_idx for the first info_idx, then offers to
     * open the review screen for item_idx.
     */
    private class LoadBuyFinish extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {

            params = new ArrayList<NameValuePair>();
            // Sends one "ord_item_idx" pair per element. The dialog always fills a single element,
            // so one item is confirmed per tap.
            for(int i = 0; i < array_item_idx.length; i++){
                params.add(new BasicNameValuePair("ord_item_idx", String.valueOf(array_item_idx[i])));
            }
            params.add(new BasicNameValuePair("ord_info_idx", String.valueOf(info_idx[0])));

            // getting JSON string from URL
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.makeHttpRequest(url_buy_finish, "POST", params);

            try {
                // Only total_success 1 passes the JSON on. Any other value or a failed request
                // returns null, and no message is shown.
                int total_success = json.getInt("total_success");

                //구매확정시 정상적으로 처리되어 상태값이 구매완료가 된 경우
                if(total_success == 1){
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {

            if(str_json != null){
                try {

                    JSONObject root = new JSONObject(str_json);
                    String total_message = root.getString("total_message");

                    // Shows the server's own "total_message" text before the review prompt.
                    Toast.makeText(getApplicationContext(), total_message, Toast.LENGTH_SHORT).show();

                    if(!OrderDetail.this.isFinishing()) {
                    new AlertDialog.Builder(OrderDetail.this)
                            .setTitle("감사합니다! 이 상품에 대한 상품평을 남겨주시겠어요?")
                            .setMessage("상품평을 작성해주시면 다른 DORTELOR 유저들에게 큰 도움이 됩니다!")
                            .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("예",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // item_idx was set by the buy-confirm dialog, so the
                                            // review screen opens for the product just confirmed.
                                            Intent intent = new Intent(getApplicationContext(), ItemCommentWrite.class);
                                            intent.putExtra("item_idx", item_idx);
                                            startActivity(intent);
                                        }
                                    }).create().show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /************************************** 배송조회 **********************************************/
    //택배사명
    private String DELIVERY_01 = "CJ대한통운";
    /**
     * Courier names compared exactly against "ord_send_company". Each DELIVERY_nn pairs with the
     * URL_DELIVERY_nn of the same number in the lookup chain.
     */
    private String DELIVERY_02 = "우체국택배";
    private String DELIVERY_03 = "한진택배";
    private String DELIVERY_04 = "롯데택배";
    private String DELIVERY_05 = "로젠택배";
    private String DELIVERY_06 = "KG로지스";
    private String DELIVERY_07 = "KGB택배";
    private String DELIVERY_08 = "경동택배";
    private String DELIVERY_09 = "대신택배";
    private String DELIVERY_10 = "일양로지스";
    private String DELIVERY_11 = "합동택배";
    private String DELIVERY_12 = "GTX로지스";
    private String DELIVERY_13 = "천일택배";
    private String DELIVERY_14 = "용마로지스";
    private String DELIVERY_15 = "고려택배";
    private String DELIVERY_16 = "다젠";
    private String DELIVERY_17 = "퀵퀵닷컴";

    //택배사별 조회 URL
    private String URL_DELIVERY_01 = "https://www.doortodoor.co.kr/parcel/doortodoor.do?fsp_action=PARC_ACT_002&fsp_cmd=retrieveInvNoACT&invc_no=";
    /**
     * Tracking base URLs that end in a query parameter awaiting a value; the adapter appends the
     * tracking number with no encoding or separator.
     */
    private String URL_DELIVERY_02 = "http://service.epost.go.kr/trace.RetrieveRegiPrclDeliv.postal?sid1=";
    private String URL_DELIVERY_03 = "http://www.hanjin.co.kr/Delivery_html/inquiry/result_waybill.jsp?wbl_num=";
    private String URL_DELIVERY_04 = "http://www.hlc.co.kr/hydex/jsp/tracking/trackingViewCus.jsp?InvNo=";
    private String URL_DELIVERY_05 = "http://d2d.ilogen.com/d2d/delivery/invoice_tracesearch_quick.jsp?slipno=";
    private String URL_DELIVERY_06 = "http://www.kglogis.co.kr/contents/waybill.jsp?item_no=";
    private String URL_DELIVERY_07 = "http://www.kgbls.co.kr//sub5/trace.asp?f_slipno=";
    private String URL_DELIVERY_08 = "http://kdexp.com/sub3_shipping.asp?stype=1&yy=&mm=&p_item=";
    private String URL_DELIVERY_09 = "http://home.daesinlogistics.co.kr/daesin/jsp/d_freight_chase/d_general_process2.jsp?billno1=";
    private String URL_DELIVERY_10 = "http://www.ilyanglogis.com/functionality/card_form_waybill.asp?hawb_no=";
    private String URL_DELIVERY_11 = "http://www.hdexp.co.kr/parcel/order_result_t.asp?stype=1&p_item=";
    private String URL_DELIVERY_12 = "http://www.gtxlogis.co.kr/tracking/default.asp?awblno=";
    private String URL_DELIVERY_13 = "http://www.cyber1001.co.kr/kor/taekbae/HTrace.jsp?transNo=";
    private String URL_DELIVERY_14 = "http://yeis.yongmalogis.co.kr/trace/etrace_yongma.asp?OrdCode=";
    private String URL_DELIVERY_15 = "http://www.klogis.kr/03_business/01_tracking_detail_bcno.asp?bcno=";
    private String URL_DELIVERY_16 = "http://www.dazen.co.kr/admin/search/trace_view.asp?buy_no=";
    private String URL_DELIVERY_17 = "http://www.quickquick.com/q/MTrack.php?hawb=";

    /**
     * for 액티비티 관리 클래스
     */
    private ActivityManager am = ActivityManager.getInstance();

    //배송비 계산에 필요한 JSONarray
    JSONArray jsonArray_sendcost = new JSONArray();

    //배송비 파싱값 저장할 String 변수 - 판매자별 배송비 저장
    ArrayList<String> arr_sendcost = new ArrayList<String>();
}
