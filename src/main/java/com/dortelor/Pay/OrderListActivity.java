/*
 * Shows the rows a user is about to order and lets them pick a size and count for each before
 * buying or adding the rows to the cart. Rows come from one of two sources, chosen by the
 * "type_from" extra: with 1 they are fetched by item index through LoadOrderList and shown by
 * CartAdapter2, and with 2 they arrive from the cart as SendData and are shown by CartAdapter. On
 * its first getView call, each adapter builds listItem_sending, one SendData per row, and the
 * spinner listeners then keep that list up to date. When a row is removed, or the count changes on
 * a checked row, jsonArray_sendcost is edited and LoadSendCost is started, which posts it and
 * writes the item, shipping and grand totals into the list footer. The buy button forwards
 * orderable checked rows to OrderSendActivity, while the cart button posts them through
 * LoadCartInsert and raises the stored cart count.
 */
package com.dortelor.Pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.JSONParser2;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Home.Home;
import com.dortelor.Home.ItemDetail;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends Activity implements View.OnClickListener {
    /**
     * Read from preferences in onCreate and sent as "user_id" in both the order-list and
     * cart-insert requests; an empty string when nothing was stored.
     */
    String user_id;
    /**
     * Editor on the same preferences file, used only after a successful cart insert to write the
     * raised "cart_cnt".
     */
    SharedPreferences.Editor editor;
    /**
     * Adapter for rows handed over from the cart; it is created only when type_from is 2.
     */
    CartAdapter adapter;
    /**
     * Chooses the data path in onCreate and is also forwarded to OrderSendActivity on buy.
     */
    int type_from;
    /**
     * Adapter for rows fetched from the server; it is created in LoadOrderList.onPostExecute once
     * the response has been parsed.
     */
    CartAdapter2 adapter2;
    DortelorApplication dortelorApp;
    SharedPreferences prefs;
    /**
     * Replaced in onCreate by the "item_info" extra; on the cart path, the rows of this list are
     * what CartAdapter shows and removes from.
     */
    ArrayList<CartActivity.SendData> listItem = new ArrayList<>();
    String user_idx;
    String chatId;
    /**
     * Parallel to the adapter's row list: index i holds the SendData for row i. Removal deletes
     * the same position here, in arr_isCheckedConfirm, in jsonArray_sendcost and in the adapter
     * list, so all four stay aligned.
     */
    private ArrayList<CartActivity.SendData> listItem_sending = new ArrayList<>();
    /**
     * Rebuilt on every buy tap from the checked rows that have a nonzero count and a real size,
     * and passed whole to OrderSendActivity.
     */
    private ArrayList<CartActivity.SendData> listItem_sending_order = new ArrayList<>();
    ListView lv_cartItem;
    ImageView img_back;
    ImageButton top_right_img;
    RelativeLayout rel_back, rel_choice, rel1, rel2, rel3, rel4, rel5, rel6, rel7;
    TextView txt_title, txt_cartin, top_right_txt, i_buy;
    /**
     * Number of rows in the order-list response. It must be set before CartAdapter2 is
     * constructed, because that adapter's field initializer and its constructor size arrays by it.
     */
    int cart_cnt;
    String item_size, item_count, item_brand;
    /**
     * Scratch arrays shared by every row and reassigned on each getView or size selection.
     * arr_count is indexed by the chosen size position, so the size and stock strings must list
     * their entries in the same order.
     */
    String[] arr_size, arr_count;
    /**
     * When 1, back navigation finishes this screen and opens Home instead of returning to the
     * previous activity.
     */
    int type_after_buy;
    boolean type_checking[];
    /**
     * Empty-state view that stays hidden until the last row is removed, at which point it replaces
     * the list.
     */
    View view_nowaiting;
    TextView txt_status, go_codi_txt;
    /**
     * Rows parsed from the order-list response, in server order; CartAdapter2 reads and removes
     * rows from this same list.
     */
    ArrayList<OrderData> array_order;

    /**
     * Parsed from the "size_cnt" extra. CartAdapter reads the "size" and "cnt" of the element at a
     * row's position as that row's initial spinner indexes.
     */
    JSONArray array;
    // 체크박스 관련
    ArrayList<Boolean> arr_isCheckedConfirm;
    /**
     * Raw JSON text of the "size_cnt" extra before parsing.
     */
    String array_size_cnt;
    /**
     * codi_id comes from the intent and is 0 when absent. The *_cnt fields tally rows per category
     * class for the header counters.
     */
    int codi_id, post_price[], sum_post_price, bottom_cnt, top_cnt, outer_cnt, shoes_cnt, bag_cnt, hat_cnt, acc_cnt;
    /**
     * Per-row strings last chosen in the size and count spinners, sized by the adapter
     * constructor; an entry stays null until that row's spinner reports a selection.
     */
    String[] str_choice_size, str_choice_cnt;
    /**
     * Number of checked rows, recounted on every buy tap.
     */
    int arr_checkedconfirm_truecnt;
    TextView txt_total_price, txt_total_dprice, txt_sum_price, cnt1, cnt2, cnt3, cnt4, cnt5, cnt6, cnt7;
    /**
     * Groups thousands with commas and drops fractions, so 12500 is shown as "12,500".
     */
    DecimalFormat df = new DecimalFormat("#,###");
    /**
     * Both endpoints use the application's base URL on port 8080; the shipping-cost URL comes from
     * DortelorApplication directly.
     */
    String url_orderlist = DortelorApplication.MAPSSIURL + ":8080/order/order_list";
    String url_cart = DortelorApplication.MAPSSIURL + ":8080/user/cart_insert";
    /**
     * Set to 1 when rows are loaded, so that the next getView call builds listItem_sending for
     * every row; it is then set to 7 so later getView calls skip that work.
     */
    int type_check_all;
    /**
     * Row count on the cart path. It must be set before CartAdapter is constructed, because that
     * adapter's total_price field is sized by it in its initializer.
     */
    int item_list_cnt, item_idxs[];
    /**
     * Makes setAllChecked run only once per load, since that method inserts entries rather than
     * overwriting them.
     */
    boolean first_check;
    /**
     * Count choices offered on the cart path, rebuilt on each size selection.
     */
    ArrayList<String> arr_item_cnt;
    /**
     * Item indexes, as strings, of the checked rows, collected on each buy tap.
     */
    ArrayList<String> array_item = new ArrayList<String>();
    /**
     * Single-element array so that the anonymous listeners in CartAdapter can write a flag into
     * it.
     */
    final boolean[] checktype = new boolean[1];
    /**
     * Screen name sent on every resume, and the event category of the cart-insert event.
     */
    private String SCREEN_NAME = "orderlist";
    Tracker mTracker;
    /**
     * Shared activity registry; this screen adds itself to it in onCreate.
     */
    private ActivityManager am = ActivityManager.getInstance();
    /**
     * Scratch values filled for one row at a time and then passed to the SendData constructor when
     * listItem_sending is built.
     */
    String sending_count_all, sending_size_all, sending_cate_class, sending_brand_name, sending_post_idx, sending_item_sold_out;
    int sending_sort, sending_item_idx, sending_sendcosts, sending_price;
    String sending_count, sending_size, sending_codiid, sending_item_name, sending_image;
    /**
     * The total_* fields hold the last totals received from LoadSendCost, and the other two fields
     * are scratch values for SendData.
     */
    int total_price, total_sendcosts, total_item_price, sending_free_standard, sending_basket_idx;
    /**
     * Number of checked rows in the last cart-insert request, added to the stored cart count once
     * the server accepts it.
     */
    int cart_cnt_change;
    /**
     * Footer shipping text copied into each SendData; the buy tap stamps it again with the current
     * footer value.
     */
    String total_sendcost = "";

    /**
     * Gains one item_idx, item_count and send_costs entry for each item in every cost response
     * whose success is 0.
     */
    ArrayList<List<NameValuePair>> arr_price = new ArrayList<>();
    /**
     * Cost request rows of the form {item_idx, item_count}, one per displayed row and in row
     * order; removal and count changes address it by row position.
     */
    JSONArray jsonArray_sendcost = new JSONArray();
    /**
     * Blocks a second removal while one is running; it is cleared before a removal starts and set
     * again at the end of the click handler.
     */
    boolean flag;

    /**
     * Analytics products, one per row, added to the screen hit sent after rows load.
     */
    ArrayList<Product> products = new ArrayList<>();

    /**
     * Analytics action attached to the screen hit, with the product list name set when rows load.
     */
    ProductAction productAction = new ProductAction(ProductAction.ACTION_ADD);
    /**
     * Screen-view hit that collects every product before it is sent once per load.
     */
    HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

    /**
     * Binds the views, reads preferences and extras, and then follows one of two paths. With
     * type_from 1, all row-dependent setup waits for LoadOrderList. With type_from 2, the cost
     * request, adapter, analytics hit, header counters and check state are built here from the
     * handed-over list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_j_order_list);
        // Allows the first removal tap.
        flag = true;
        am.addActivity(this);
        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();
        view_nowaiting = findViewById(R.id.view_nowaiting);
        txt_status = (TextView) view_nowaiting.findViewById(R.id.status_item);
        go_codi_txt = (TextView) view_nowaiting.findViewById(R.id.go_codi_txt);
        // The link in the empty-state view opens Home.
        go_codi_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);

            }
        });
        txt_status.setText("주문 목록에 담긴 ");
        // The empty-state view stays hidden until a removal empties the list.
        view_nowaiting.setVisibility(View.GONE);

        // Mode 0 is Context.MODE_PRIVATE; "cart_cnt" in this file is read and written through
        // these same preferences.
        prefs = getSharedPreferences("DortelorPreferences", 0);
        editor = prefs.edit();
        user_id = prefs.getString("user_id", "");
        user_idx = prefs.getString("user_idx", "");
        chatId = prefs.getString("chatId", "");

        lv_cartItem = (ListView) findViewById(R.id.lv_cartItem);

        // The header holds seven class counters: rel1/cnt1 for "O", rel2 for "T", rel3 for "Bt",
        // rel4 for "Ba", rel5 for "S", rel6 for "H" and rel7 for "A".
        View header = getLayoutInflater().inflate(R.layout.view_header_cart, null, true);
        rel_choice = (RelativeLayout) header.findViewById(R.id.rel_choice);
        rel_choice.setVisibility(View.GONE);
        rel1 = (RelativeLayout) header.findViewById(R.id.rel1);
        rel2 = (RelativeLayout) header.findViewById(R.id.rel2);
        rel3 = (RelativeLayout) header.findViewById(R.id.rel3);
        rel4 = (RelativeLayout) header.findViewById(R.id.rel4);
        rel5 = (RelativeLayout) header.findViewById(R.id.rel5);
        rel6 = (RelativeLayout) header.findViewById(R.id.rel6);
        rel7 = (RelativeLayout) header.findViewById(R.id.rel7);
        cnt1 = (TextView) header.findViewById(R.id.cnt1);
        cnt2 = (TextView) header.findViewById(R.id.cnt2);
        cnt3 = (TextView) header.findViewById(R.id.cnt3);
        cnt4 = (TextView) header.findViewById(R.id.cnt4);
        cnt5 = (TextView) header.findViewById(R.id.cnt5);
        cnt6 = (TextView) header.findViewById(R.id.cnt6);
        cnt7 = (TextView) header.findViewById(R.id.cnt7);
        // The header takes list position 0, so a row's ListView position is its row index plus
        // one, which the size listener in CartAdapter2 corrects for.
        lv_cartItem.addHeaderView(header);
        // The footer carries the item, shipping and sum totals that LoadSendCost fills in.
        View footer = getLayoutInflater().inflate(R.layout.view_cart_footer, null, true);
        txt_total_price = (TextView) footer.findViewById(R.id.i_total_price);
        txt_total_dprice = (TextView) footer.findViewById(R.id.i_total_dprice);
        txt_sum_price = (TextView) footer.findViewById(R.id.i_sum);
        lv_cartItem.addFooterView(footer);
        lv_cartItem.setVisibility(View.VISIBLE);

        img_back = (ImageView) findViewById(R.id.img_back);
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        img_back.setOnClickListener(this);
        rel_back.setOnClickListener(this);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setOnClickListener(this);
        top_right_img = (ImageButton) findViewById(R.id.top_right_img);
        top_right_img.setOnClickListener(this);
        top_right_txt = (TextView) findViewById(R.id.top_right_txt);
        top_right_txt.setOnClickListener(this);
        txt_cartin = (TextView) findViewById(R.id.txt_cartin);
        txt_cartin.setOnClickListener(this);
        i_buy = (TextView) findViewById(R.id.i_buy);
        i_buy.setOnClickListener(this);

        Intent intent = getIntent();
        // On the cart path, this list supplies every row and its handed-over size, count and codi
        // id.
        listItem = intent.getParcelableArrayListExtra("item_info");
        // Item indexes that LoadOrderList sends on the order path.
        item_idxs = intent.getIntArrayExtra("item_idx");
        // 0 means no codi id was given; the adapters then fall back to "0" or to the row's own
        // codi id.
        codi_id = intent.getIntExtra("codi_id", 0);

        type_from = intent.getIntExtra("type_from", 1); // 1:from order 2:from cart
        type_after_buy = intent.getIntExtra("type_after_buy", 0); // 1:after buy

        // Present only when the caller supplies initial spinner indexes; a parse error is only
        // logged.
        if (intent.hasExtra("size_cnt")) {
            array_size_cnt = intent.getStringExtra("size_cnt");
            try {
                array = new JSONArray(array_size_cnt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // One Boolean per row, filled with true by setAllChecked. The row check boxes are hidden
        // and nothing in this file sets an entry to false, so every remaining row counts as
        // checked.
        arr_isCheckedConfirm = new ArrayList<Boolean>();
        // The order path does nothing more here; the list is filled when LoadOrderList returns.
        if (type_from == 1) {
            new LoadOrderList().execute();

        } else if (type_from == 2) {
            // Set before CartAdapter is created at construction below, because its total_price
            // field is sized from this count.
            item_list_cnt = listItem.size();
            type_checking = new boolean[item_list_cnt];
            type_check_all = 1;
            first_check = true;
            // Builds one cost-request entry per handed-over row, using the count the cart chose,
            // so the first totals match what the cart had.
            for (int i = 0; i < listItem.size(); i++) {
                type_checking[i] = false;
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("item_idx", listItem.get(i).getItem_idx());
                    jsonObj.put("item_count", listItem.get(i).getItem_count());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArray_sendcost.put(jsonObj);
            }

            // Started after every cost row has been appended, so its request covers the whole
            // list.
            new LoadSendCost().execute();
            adapter = new CartAdapter(getApplicationContext(), R.layout.view_cart_item, listItem);
            lv_cartItem.setAdapter(adapter);

            // Tallies rows per class for the header and builds one analytics Product per row; a
            // class outside the seven listed adds to no counter.
            for (int a = 0; a < listItem.size(); a++) {
                if (listItem.get(a).getSending_cate_class().equals("O")) {
                    outer_cnt = outer_cnt + 1;
                } else if (listItem.get(a).getSending_cate_class().equals("T")) {
                    top_cnt = top_cnt + 1;
                } else if (listItem.get(a).getSending_cate_class().equals("Bt")) {
                    bottom_cnt = bottom_cnt + 1;
                } else if (listItem.get(a).getSending_cate_class().equals("S")) {
                    shoes_cnt = shoes_cnt + 1;
                } else if (listItem.get(a).getSending_cate_class().equals("Ba")) {
                    bag_cnt = bag_cnt + 1;
                } else if (listItem.get(a).getSending_cate_class().equals("H")) {
                    hat_cnt = hat_cnt + 1;
                } else if (listItem.get(a).getSending_cate_class().equals("A")) {
                    acc_cnt = acc_cnt + 1;
                }

                Product product = new Product();
                product.setId(String.valueOf(listItem.get(a).getItem_idx()));
                product.setName(listItem.get(a).getItem_name());
                product.setPrice(listItem.get(a).getPrice());
                products.add(product);
            }

            // The screen hit below carries all products under this list name, once per load.
            productAction.setProductActionList("AddCart");

            for (int j = 0; j < products.size(); j++) {
                builder.addProduct(products.get(j));
            }

            builder.setProductAction(productAction);

            mTracker.setScreenName("OrderList");
            mTracker.send(builder.build());

            // Each counter is shown only when its class has rows. For example, two "T" rows and
            // one "S" row show rel2 with "2" and rel5 with "1", and hide the other five.
            if (outer_cnt == 0) {
                rel1.setVisibility(View.GONE);
            } else if (outer_cnt > 0) {
                rel1.setVisibility(View.VISIBLE);
                cnt1.setText(String.valueOf(outer_cnt));
            }
            if (top_cnt == 0) {
                rel2.setVisibility(View.GONE);
            } else if (top_cnt > 0) {
                rel2.setVisibility(View.VISIBLE);
                cnt2.setText(String.valueOf(top_cnt));
            }
            if (bottom_cnt == 0) {
                rel3.setVisibility(View.GONE);
            } else if (bottom_cnt > 0) {
                rel3.setVisibility(View.VISIBLE);
                cnt3.setText(String.valueOf(bottom_cnt));
            }
            if (shoes_cnt == 0) {
                rel5.setVisibility(View.GONE);
            } else if (shoes_cnt > 0) {
                rel5.setVisibility(View.VISIBLE);
                cnt5.setText(String.valueOf(shoes_cnt));
            }
            if (bag_cnt == 0) {
                rel4.setVisibility(View.GONE);
            } else if (bag_cnt > 0) {
                rel4.setVisibility(View.VISIBLE);
                cnt4.setText(String.valueOf(bag_cnt));
            }
            if (hat_cnt == 0) {
                rel6.setVisibility(View.GONE);
            } else if (hat_cnt > 0) {
                rel6.setVisibility(View.VISIBLE);
                cnt6.setText(String.valueOf(hat_cnt));
            }
            if (acc_cnt == 0) {
                rel7.setVisibility(View.GONE);
            } else if (acc_cnt > 0) {
                rel7.setVisibility(View.VISIBLE);
                cnt7.setText(String.valueOf(acc_cnt));
            }

            // getView reads arr_isCheckedConfirm by row position, so it needs one entry per row;
            // first_check keeps this fill to a single pass.
            if (first_check) {
                adapter.setAllChecked(true);
                first_check = false;
            }
        }
    }

    /**
     * Dismisses the shared loading indicator so that it is not left showing after this screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DortelorLoading.dismiss();
    }

    /**
     * After a purchase, back leads to Home instead of the previous activity; otherwise the default
     * back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (type_after_buy == 1) {
            finish();
            Intent intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends a plain screen view on every resume, separate from the product hit sent when rows
     * load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * One row from the order-list response. LoadOrderList fills missing text fields with "",
     * missing numbers with 0, and a missing or empty size or count list with the "품절" marker.
     */
    private class OrderData {
        int item_idx, cate_idx, item_sale_after, item_sendcosts, send_free_standard;
        String item_name, item_category, item_size, item_count, item_image, item_soldout, send_idx, cate_class, item_brand;

        public OrderData(int item_idx, String item_name, String item_category, int cate_idx, String item_size, String item_count, int item_sale_after, String item_image, String item_soldout, String send_idx, String cate_class, int item_sendcosts, String item_brand, int send_free_standard) {
            this.item_idx = item_idx;
            this.item_name = item_name;
            this.item_category = item_category;
            this.cate_idx = cate_idx;
            this.item_size = item_size;
            this.item_count = item_count;
            this.item_sale_after = item_sale_after;
            this.item_image = item_image;
            this.item_soldout = item_soldout;
            this.send_idx = send_idx;
            this.cate_class = cate_class;
            this.item_sendcosts = item_sendcosts;
            this.item_brand = item_brand;
            this.send_free_standard = send_free_standard;
        }

        public int getSend_free_standard() {
            return send_free_standard;
        }

        public String getItem_brand() {
            return item_brand;
        }

        public int getItem_sendcosts() {
            return item_sendcosts;
        }

        public int getItem_idx() {
            return item_idx;
        }

        public int getCate_idx() {
            return cate_idx;
        }

        public int getItem_sale_after() {
            return item_sale_after;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_category() {
            return item_category;
        }

        public String getItem_size() {
            return item_size;
        }

        public String getItem_count() {
            return item_count;
        }

        public String getItem_image() {
            return item_image;
        }

        public String getSend_idx() {
            return send_idx;
        }

        public String getCate_class() {
            return cate_class;
        }

        public String getItem_soldout() {
            return item_soldout;
        }

        public void setItem_soldout(String item_soldout) {
            this.item_soldout = item_soldout;
        }
    }

    /**
     * Re-keys a position-to-selection map after a row removal: keys below the removed position are
     * kept, the removed key is dropped, and higher keys move down by one. For example, {0:2, 1:0,
     * 3:1} with removed 1 becomes {0:2, 2:1}.
     */
    private void shiftSelection(HashMap<Integer, Integer> map, int removed) {
        HashMap<Integer, Integer> shifted = new HashMap<Integer, Integer>();
        for (Map.Entry<Integer, Integer> e : map.entrySet()) {
            if (e.getKey() < removed)
                shifted.put(e.getKey(), e.getValue());
            else if (e.getKey() > removed)
                shifted.put(e.getKey() - 1, e.getValue());
        }
        // Updates the map in place so that the adapter, which holds this same map, sees the
        // shifted keys.
        map.clear();
        map.putAll(shifted);
    }

    /**
     * Adapter for rows fetched from the server. getView fills a row, wires its image, remove
     * button and spinners, and on its first call builds listItem_sending for every row.
     */
    private class CartAdapter2 extends BaseAdapter {
        private Context context;
        private int view_cart_item;
        private ArrayList<OrderData> array_order;
        private LayoutInflater mInflater;
        private int height;
        /**
         * Row position mapped to the chosen size index, so a recycled row view restores its own
         * selection; shiftSelection re-keys it after removal.
         */
        HashMap<Integer, Integer> selectedItems = new HashMap<Integer, Integer>();
        /**
         * Row position mapped to the chosen count index, restored after the size spinner rebuilds
         * the count list.
         */
        HashMap<Integer, Integer> selectedCnt = new HashMap<Integer, Integer>();
        /**
         * Sized by cart_cnt when the adapter is constructed, which is why cart_cnt is set before
         * that.
         */
        final int[] total_price = new int[cart_cnt];
        int sum_price = 0;
        boolean isChecked = false;

        /**
         * Inserts one value at each index from 0 to n-1, so it is meant to run once on an empty
         * list.
         */
        public void setAllChecked(Boolean ischecked) {
            for (int a = 0; a < array_order.size(); a++) {
                arr_isCheckedConfirm.add(a, ischecked);
            }
        }

        /**
         * Sizes the per-row choice arrays to the current row count; these arrays are not resized
         * on removal.
         */
        public CartAdapter2(Context context, int view_cart_item, ArrayList<OrderData> array_order) {
            this.context = context;
            this.view_cart_item = view_cart_item;
            this.array_order = array_order;
            str_choice_size = new String[array_order.size()];
            str_choice_cnt = new String[array_order.size()];
            post_price = new int[cart_cnt];
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return array_order.size();
        }

        @Override
        public Object getItem(int position) {
            return array_order.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // A one-element array so that the anonymous spinner listeners can update the row
            // price.
            final int[] item_price = {array_order.get(position).getItem_sale_after()};
            View v = convertView;
            final boolean type_check[] = new boolean[1];
            // A fresh view gets its child views cached in a holder; a recycled view reuses the
            // holder from its tag.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.view_cart_item, parent, false);
                assert v != null;

                holder.txt_item_name = (TextView) v.findViewById(R.id.i_item_name);
                holder.txt_price = (TextView) v.findViewById(R.id.i_item_price);
                holder.txt_dprice = (TextView) v.findViewById(R.id.i_item_dprice);
                holder.img_item = (ImageView) v.findViewById(R.id.img_item);
                holder.img_x = (ImageView) v.findViewById(R.id.img_x);
                holder.img_sold_out = (ImageView) v.findViewById(R.id.img_sold_out);
                holder.sp_cnt = (Spinner) v.findViewById(R.id.spinner_count);

                v.setTag(holder);
            } else
                holder = (ViewHolder) v.getTag();

            final ViewHolder finalHolder = holder;

            // The sold-out image shows when item_soldout is the text "false" or when the size or
            // count list is the "품절" marker.
            if (array_order.get(position).getItem_soldout().equals("false") || array_order.get(position).getItem_size().equals("품절") || array_order.get(position).getItem_count().equals("품절")) {
                holder.img_sold_out.setVisibility(View.VISIBLE);
            } else
                holder.img_sold_out.setVisibility(View.GONE);

            holder.txt_item_name.setText(array_order.get(position).getItem_name());
            holder.txt_price.setText(String.valueOf(df.format(array_order.get(position).getItem_sale_after())));
            holder.txt_dprice.setText(String.valueOf(df.format(array_order.get(position).getItem_sendcosts())));
            // Glide loads the row image; DiskCacheStrategy.SOURCE keeps the downloaded original on
            // disk.
            Glide.with(context)
                    .load(array_order.get(position).getItem_image())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_item);
            // Tapping the image opens the item detail screen for this row's item_idx.
            holder.img_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ItemDetail.class);
                    intent.putExtra("item_idx", array_order.get(position).getItem_idx());
                    startActivity(intent);
                }
            });
            // Removal runs synchronously in this click. It lowers the header counter for the row's
            // class, drops the row's cost entry and restarts the totals, then removes the row from
            // the check list, the row list and listItem_sending, and shifts both selection maps so
            // that every position still matches.
            holder.img_x.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag) {
                        flag = false;
                        DortelorLoading.show(OrderListActivity.this);
                        // A counter showing "1" has its block hidden and keeps its text; otherwise
                        // the text drops by one. For example, "3" becomes "2".
                        if (array_order.get(position).getCate_class().equals("O")) {
                            if (cnt1.getText().toString().equals("1")) {
                                rel1.setVisibility(View.GONE);
                            } else
                                cnt1.setText(String.valueOf(Integer.parseInt(cnt1.getText().toString()) - 1));
                        } else if (array_order.get(position).getCate_class().equals("T")) {
                            if (cnt2.getText().toString().equals("1")) {
                                rel2.setVisibility(View.GONE);
                            } else
                                cnt2.setText(String.valueOf(Integer.parseInt(cnt2.getText().toString()) - 1));
                        } else if (array_order.get(position).getCate_class().equals("Bt")) {
                            if (cnt3.getText().toString().equals("1")) {
                                rel3.setVisibility(View.GONE);
                            } else
                                cnt3.setText(String.valueOf(Integer.parseInt(cnt3.getText().toString()) - 1));
                        } else if (array_order.get(position).getCate_class().equals("S")) {
                            if (cnt5.getText().toString().equals("1")) {
                                rel5.setVisibility(View.GONE);
                            } else
                                cnt5.setText(String.valueOf(Integer.parseInt(cnt5.getText().toString()) - 1));
                        } else if (array_order.get(position).getCate_class().equals("Ba")) {
                            if (cnt4.getText().toString().equals("1")) {
                                rel4.setVisibility(View.GONE);
                            } else
                                cnt4.setText(String.valueOf(Integer.parseInt(cnt4.getText().toString()) - 1));
                        } else if (array_order.get(position).getCate_class().equals("H")) {
                            if (cnt6.getText().toString().equals("1")) {
                                rel6.setVisibility(View.GONE);
                            } else
                                cnt6.setText(String.valueOf(Integer.parseInt(cnt6.getText().toString()) - 1));
                        } else if (array_order.get(position).getCate_class().equals("A")) {
                            if (cnt7.getText().toString().equals("1")) {
                                rel7.setVisibility(View.GONE);
                            } else
                                cnt7.setText(String.valueOf(Integer.parseInt(cnt7.getText().toString()) - 1));
                        }
                        // JSONArray.remove exists only from API 19 (KITKAT), hence the version
                        // check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            jsonArray_sendcost.remove(position);

                        // LoadSendCost copies jsonArray_sendcost when it is started, so the row has
                        // to be removed from it before execute() for the new totals to leave that
                        // row out.
                        new LoadSendCost().execute();
                        // These removals use the same position as the cost-entry removal, which
                        // keeps every per-row list aligned.
                        arr_isCheckedConfirm.remove(position);
                        array_order.remove(position);
                        listItem_sending.remove(position);
                        shiftSelection(selectedItems, position);
                        shiftSelection(selectedCnt, position);
                        adapter2.notifyDataSetChanged();
                        // Removing the last row swaps the list for the empty-state view.
                        if (array_order.size() == 0) {
                            lv_cartItem.setVisibility(View.GONE);
                            view_nowaiting.setVisibility(View.VISIBLE);
                        }
                        // Re-enables removal and hides the loading indicator shown at the start of
                        // this click.
                        flag = true;
                        DortelorLoading.dismiss();
                    }
                }
            });

            // Sizes are one "_"-separated string, so "S_M_L" becomes three spinner entries; a
            // single value becomes a one-entry list.
            if (array_order.get(position).getItem_size().contains("_")) {
                arr_size = array_order.get(position).getItem_size().split("_");
            } else {
                arr_size = new String[1];
                arr_size[0] = array_order.get(position).getItem_size();
            }
            // The literal text "null" as the first size is shown as the sold-out marker instead.
            if (arr_size[0].equals("null"))
                arr_size[0] = "품절";

            // The size spinner is looked up on every call rather than cached with the other holder
            // views.
            holder.sp_size = (Spinner) v.findViewById(R.id.spinner_size);
            holder.sp_size.setPrompt("사이즈");
            ArrayAdapter<String> list = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_textview, arr_size);
            holder.sp_size.setAdapter(list);

            // Restores a size chosen earlier for this position; a new adapter would otherwise
            // reset to the first entry.
            if (selectedItems.get(position) != null) {
                holder.sp_size.setSelection(selectedItems.get(position));
            }

            // Reads the Spinner's private mPopup field by reflection to cap both drop-downs at
            // 150dp, for example 450px at density 3.0; if the field cannot be read or cast, the
            // default height stays.
            try {
                Field popup = Spinner.class.getDeclaredField("mPopup");
                popup.setAccessible(true);
                ListPopupWindow popupWindow = (ListPopupWindow) popup.get(holder.sp_size);
                ListPopupWindow popupWindow2 = (ListPopupWindow) popup.get(holder.sp_cnt);

                // Set popupWindow height to 150dp
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
                popupWindow.setHeight(height);
                popupWindow2.setHeight(height);
            } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                // silently fail...
            }
            // Records the chosen size and, when the row is checked, stores it in listItem_sending.
            // It then rebuilds the count choices from the stock entry at the same index and
            // installs the count listener.
            holder.sp_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int arg2, long id) {
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black_00));
                    selectedItems.put(position, arg2);
                    str_choice_size[position] = parent.getItemAtPosition(arg2).toString();
                    if (array_order.size() != 0) {
                        if (finalHolder.checkbox_item.isChecked()) {
                            listItem_sending.get(position).setItem_size(str_choice_size[position]);
                        }
                    }

                    // The list position includes the header row, so subtracting one gives the row
                    // index. For example, the first row is at list position 1, which gives row 0.
                    int a = lv_cartItem.getPositionForView(view);

                    // Stock counts run parallel to sizes. For example, "3_0_12" with size index 2
                    // gives stock "12".
                    if (array_order.get(a - 1).getItem_count().contains("_")) {
                        arr_count = array_order.get(a - 1).getItem_count().split("_");
                    } else {
                        boolean test = array_order.get(a - 1).getItem_count().equals("");

                        if (array_order.get(a - 1).getItem_count().equals(null) | test) {
                            arr_count = new String[1];
                            arr_count[0] = "0";
                        } else {
                            arr_count = new String[1];
                            arr_count[0] = array_order.get(a - 1).getItem_count();
                        }
                    }
                    ArrayList<String> arr_item_cnt;
                    // Stock that is the marker or "0" gives only "0". Stock above 10 gives choices
                    // 1 to 10. Other numeric stock gives choices 1 up to the stock, so 4 gives 1,
                    // 2, 3, 4. The text "null" also gives only "0".
                    if (arr_count[arg2].equals("품절") || arr_count[arg2].equals("0")) {
                        arr_item_cnt = new ArrayList<String>();
                        arr_item_cnt.add("0");
                    } else if (!arr_count[arg2].trim().equals("null")) {
                        if (Integer.parseInt(arr_count[arg2]) > 10) {
                            arr_item_cnt = new ArrayList<String>();
                            for (int i = 0; i < 10; i++) {
                                arr_item_cnt.add(String.valueOf(i + 1));
                            }
                        } else {
                            arr_item_cnt = new ArrayList<String>();
                            for (int i = 0; i < Integer.parseInt(arr_count[arg2]); i++) {
                                arr_item_cnt.add(String.valueOf(i + 1));
                            }
                        }
                    } else {
                        arr_item_cnt = new ArrayList<String>();
                        arr_item_cnt.add(String.valueOf(0));
                    }

                    // The new adapter replaces the old count choices, so any earlier count
                    // selection has to be reapplied below.
                    ArrayAdapter<String> list = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_textview, arr_item_cnt);
                    finalHolder.sp_cnt.setAdapter(list);
                    if (selectedCnt.get(position) != null) {
                        // The count list is rebuilt for every size change, so the stored count
                        // index may not fit the new list. When the new list has no entry at the
                        // stored index, selection falls back to the first entry.
                        if (arr_item_cnt.size() <= selectedCnt.get(position)) {
                            finalHolder.sp_cnt.setSelection(0);
                        } else
                            finalHolder.sp_cnt.setSelection(selectedCnt.get(position));
                    }
                    // Installed fresh on each size selection, so it always refers to the count
                    // list just built.
                    finalHolder.sp_cnt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int arg3, long id) {
                            // When the spinner has no laid-out child, the whole handler is skipped
                            // and no count is recorded.
                            if (parent.getChildAt(0) != null) {
                                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black_00));
                                selectedCnt.put(position, arg3);
                                // For a checked row, the count goes into listItem_sending and the
                                // cost request, and then the totals are fetched again. For an
                                // unchecked row, only listItem_sending is updated and the totals
                                // stay as they are.
                                if (finalHolder.checkbox_item.isChecked()) {
                                    str_choice_cnt[position] = parent.getItemAtPosition(arg3).toString();
                                    // Every checked entry writes the same count into the same
                                    // position, so the result is the same as one write.
                                    for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
                                        sum_post_price = 0;

                                        if (arr_isCheckedConfirm.get(i)) {
                                            listItem_sending.get(position).setItem_count(str_choice_cnt[position]);
                                            type_check[0] = true;
                                            item_price[0] = array_order.get(position).getItem_sale_after();
                                        }
                                    }
                                    // The chosen count is stored as text under "item_count" for
                                    // this row's cost entry before LoadSendCost copies the array.
                                    try {
                                        jsonArray_sendcost.getJSONObject(position).put("item_count", str_choice_cnt[position]);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    new LoadSendCost().execute();

                                } else {
                                    type_check[0] = false;
                                    item_price[0] = array_order.get(position).getItem_sale_after();
                                    str_choice_cnt[position] = parent.getItemAtPosition(arg3).toString();
                                    listItem_sending.get(position).setItem_count(str_choice_cnt[position]);
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The check box is hidden and only mirrors arr_isCheckedConfirm for this row, which
            // the listeners above read.
            holder.checkbox_item = (CheckBox) v.findViewById(R.id.checkbox);
            holder.checkbox_item.setVisibility(View.GONE);
            holder.checkbox_item.setChecked(arr_isCheckedConfirm.get(position));

            // Runs only on the first getView call after a load. It appends one SendData for every
            // row, drawn or not, in row order, so index i of listItem_sending matches row i;
            // setting type_check_all to 7 afterwards stops a second pass.
            if (type_check_all == 1) {
                sum_post_price = 0;
                for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
                    holder.checkbox_item.setChecked(true);
                    type_check[0] = true;
                    item_price[0] = array_order.get(i).getItem_sale_after();

                    sending_sort = i;
                    sending_item_idx = array_order.get(i).getItem_idx();
                    // Rows whose spinners have not reported a selection yet, such as rows not
                    // drawn, start on their first size and the first count its stock offers, as
                    // the spinners do. The spinner listeners update listItem_sending when a
                    // selection arrives.
                    String first_stock = array_order.get(i).getItem_count().split("_")[0];
                    // With no count chosen yet, a first stock entry of the marker, "0" or "null"
                    // gives "0", and anything else gives "1". For example, "5_2" gives "1".
                    if (str_choice_cnt[i] == null) {
                        sending_count = first_stock.equals("품절") || first_stock.equals("0") || first_stock.equals("null") ? "0" : "1";
                    } else {
                        sending_count = str_choice_cnt[i];
                    }
                    sending_size = str_choice_size[i] == null ? array_order.get(i).getItem_size().split("_")[0] : str_choice_size[i];
                    // A missing codi id is sent as the text "0".
                    if (codi_id == 0) {
                        sending_codiid = "0";
                    } else {
                        sending_codiid = String.valueOf(codi_id);
                    }
                    sending_price = array_order.get(i).getItem_sale_after();
                    sending_item_name = array_order.get(i).getItem_name();
                    sending_image = array_order.get(i).getItem_image();
                    sending_sendcosts = array_order.get(i).getItem_sendcosts();
                    sending_size_all = array_order.get(i).getItem_size();
                    sending_count_all = array_order.get(i).getItem_count();
                    sending_cate_class = array_order.get(i).getCate_class();
                    sending_brand_name = array_order.get(i).getItem_brand();
                    sending_post_idx = array_order.get(i).getSend_idx();
                    sending_free_standard = array_order.get(i).getSend_free_standard();
                    sending_item_sold_out = array_order.get(i).getItem_soldout();
                    sending_basket_idx = 0;
                    // Copies whatever the footer shows at this moment, which may be before the
                    // first totals arrive; the buy tap stamps the current value again.
                    total_sendcost = String.valueOf(txt_total_dprice.getText());
                    listItem_sending.add(new CartActivity.SendData(sending_sort, sending_item_idx,
                            sending_count, sending_size, sending_sendcosts, sending_codiid, sending_price, sending_item_name, sending_image, sending_size_all, sending_count_all, sending_cate_class, sending_brand_name, sending_post_idx, sending_free_standard, sending_basket_idx, sending_item_sold_out, total_sendcost));

                }
                type_check_all = 7;
            }
            return v;
        }
    }

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip the lookups; both
     * adapters use it, and the size spinner is reassigned on each getView.
     */
    class ViewHolder {
        CheckBox checkbox_item;
        ImageView img_item, img_x, img_sold_out;
        TextView txt_item_name, txt_price, txt_dprice;
        Spinner sp_size, sp_cnt;
        int number = 0;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    /**
     * Adapter for rows handed over from the cart. It works like CartAdapter2, but reads SendData
     * and takes initial size and count indexes from the "size_cnt" array.
     */
    private class CartAdapter extends BaseAdapter {
        private Context context;
        private int view_cart_item;
        private ArrayList<CartActivity.SendData> listItem;
        private LayoutInflater mInflater;
        private int height;
        HashMap<Integer, Integer> selectedItems = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> selectedCnt = new HashMap<Integer, Integer>();

        /**
         * Inserts one true-or-false value per row at indexes 0 to n-1, so it is meant for a single
         * call on an empty list.
         */
        public void setAllChecked(Boolean ischecked) {
            for (int a = 0; a < listItem.size(); a++) {
                arr_isCheckedConfirm.add(a, ischecked);
            }
        }

        /**
         * This initializer runs before the constructor body, so item_list_cnt must already hold
         * the row count.
         */
        final int[] total_price = new int[item_list_cnt];

        /**
         * Sizes the per-row choice arrays and post_price to the handed-over row count and zeroes
         * total_price.
         */
        public CartAdapter(Context context, int view_cart_item, ArrayList<CartActivity.SendData> listItem) {
            this.context = context;
            this.view_cart_item = view_cart_item;
            this.listItem = listItem;
            str_choice_size = new String[listItem.size()];
            str_choice_cnt = new String[listItem.size()];
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            post_price = new int[listItem.size()];
            for (int i = 0; i < item_list_cnt; i++)
                total_price[i] = 0;
        }

        @Override
        public int getCount() {
            return listItem.size();
        }

        @Override
        public Object getItem(int position) {
            return listItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            View v = convertView;
            final int[] item_price = new int[1];

            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.view_cart_item, parent, false);
                assert v != null;

                holder.txt_item_name = (TextView) v.findViewById(R.id.i_item_name);
                holder.txt_price = (TextView) v.findViewById(R.id.i_item_price);
                holder.txt_dprice = (TextView) v.findViewById(R.id.i_item_dprice);
                holder.img_item = (ImageView) v.findViewById(R.id.img_item);
                holder.img_x = (ImageView) v.findViewById(R.id.img_x);
                holder.img_sold_out = (ImageView) v.findViewById(R.id.img_sold_out);
                holder.sp_cnt = (Spinner) v.findViewById(R.id.spinner_count);

                v.setTag(holder);
            } else
                holder = (ViewHolder) v.getTag();

            final ViewHolder finalHolder = holder;

            // The sold-out image shows when the sold-out field is the text "false", or when the
            // count or size list is null or is the "품절" marker.
            if (listItem.get(position).getSending_item_sold_out().equals("false") || listItem.get(position).getSending_count_all() == null || listItem.get(position).getSending_count_all().equals("품절") || listItem.get(position).getSending_size_all().equals("품절") || listItem.get(position).getSending_size_all() == null) {
                holder.img_sold_out.setVisibility(View.VISIBLE);
            } else
                holder.img_sold_out.setVisibility(View.GONE);

            holder.txt_item_name.setText(listItem.get(position).getItem_name());
            holder.txt_price.setText(String.valueOf(df.format(listItem.get(position).getPrice())));
            holder.txt_dprice.setText(String.valueOf(df.format(listItem.get(position).getSendcosts())));
            // Loads the row image with Glide and caches the downloaded original on disk.
            Glide.with(context)
                    .load(listItem.get(position).getSending_image())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_item);
            holder.img_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ItemDetail.class);
                    intent.putExtra("item_idx", listItem.get(position).getItem_idx());
                    startActivity(intent);
                }
            });
            // Same removal sequence as in CartAdapter2: adjust the header counter, drop the cost
            // entry and refetch totals, then remove the row from every aligned list and shift the
            // selection maps.
            holder.img_x.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag) {
                        flag = false;
                        DortelorLoading.show(OrderListActivity.this);
                        // A counter at "1" hides its block; otherwise its text is lowered by one.
                        if (listItem.get(position).getSending_cate_class().equals("O")) {
                            if (cnt1.getText().toString().equals("1")) {
                                rel1.setVisibility(View.GONE);
                            } else
                                cnt1.setText(String.valueOf(Integer.parseInt(cnt1.getText().toString()) - 1));
                        } else if (listItem.get(position).getSending_cate_class().equals("T")) {
                            if (cnt2.getText().toString().equals("1")) {
                                rel2.setVisibility(View.GONE);
                            } else
                                cnt2.setText(String.valueOf(Integer.parseInt(cnt2.getText().toString()) - 1));
                        } else if (listItem.get(position).getSending_cate_class().equals("Bt")) {
                            if (cnt3.getText().toString().equals("1")) {
                                rel3.setVisibility(View.GONE);
                            } else
                                cnt3.setText(String.valueOf(Integer.parseInt(cnt3.getText().toString()) - 1));
                        } else if (listItem.get(position).getSending_cate_class().equals("S")) {
                            if (cnt5.getText().toString().equals("1")) {
                                rel5.setVisibility(View.GONE);
                            } else
                                cnt5.setText(String.valueOf(Integer.parseInt(cnt5.getText().toString()) - 1));
                        } else if (listItem.get(position).getSending_cate_class().equals("Ba")) {
                            if (cnt4.getText().toString().equals("1")) {
                                rel4.setVisibility(View.GONE);
                            } else
                                cnt4.setText(String.valueOf(Integer.parseInt(cnt4.getText().toString()) - 1));
                        } else if (listItem.get(position).getSending_cate_class().equals("H")) {
                            if (cnt6.getText().toString().equals("1")) {
                                rel6.setVisibility(View.GONE);
                            } else
                                cnt6.setText(String.valueOf(Integer.parseInt(cnt6.getText().toString()) - 1));
                        } else if (listItem.get(position).getSending_cate_class().equals("A")) {
                            if (cnt7.getText().toString().equals("1")) {
                                rel7.setVisibility(View.GONE);
                            } else
                                cnt7.setText(String.valueOf(Integer.parseInt(cnt7.getText().toString()) - 1));
                        }

                        // JSONArray.remove needs API 19 (KITKAT) or later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            jsonArray_sendcost.remove(position);

                        // LoadSendCost copies jsonArray_sendcost when it is started, so the row has
                        // to be removed from it before execute() for the new totals to leave that
                        // row out.
                        new LoadSendCost().execute();
                        arr_isCheckedConfirm.remove(position);
                        listItem.remove(position);
                        listItem_sending.remove(position);
                        shiftSelection(selectedItems, position);
                        shiftSelection(selectedCnt, position);
                        adapter.notifyDataSetChanged();
                        if (listItem.size() == 0) {
                            lv_cartItem.setVisibility(View.GONE);
                            view_nowaiting.setVisibility(View.VISIBLE);
                        }
                        flag = true;
                        DortelorLoading.dismiss();
                    }
                }
            });

            // Splits the "_"-separated size list; a single size becomes a one-entry spinner.
            if (listItem.get(position).getSending_size_all().contains("_")) {
                arr_size = listItem.get(position).getSending_size_all().split("_");
            } else {
                arr_size = new String[1];
                arr_size[0] = listItem.get(position).getSending_size_all();
            }

            // The text "null" as the first size is replaced by the sold-out marker.
            if (arr_size[0].equals("null"))
                arr_size[0] = "품절";

            holder.sp_size = (Spinner) v.findViewById(R.id.spinner_size);
            holder.sp_size.setPrompt("사이즈");
            ArrayAdapter<String> list = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_textview, arr_size);
            holder.sp_size.setAdapter(list);

            // A size chosen earlier for this position wins; otherwise the "size" index from the
            // "size_cnt" element at this position is used, and a JSON error is only logged.
            if (selectedItems.get(position) != null) {
                holder.sp_size.setSelection(selectedItems.get(position));
            } else
                try {
                    holder.sp_size.setSelection(array.getJSONObject(position).getInt("size"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            // Caps both drop-down popups at 150dp through Spinner's private mPopup field; if
            // reflection fails, the default height is kept.
            try {
                Field popup = Spinner.class.getDeclaredField("mPopup");
                popup.setAccessible(true);
                ListPopupWindow popupWindow = (ListPopupWindow) popup.get(holder.sp_size);
                ListPopupWindow popupWindow2 = (ListPopupWindow) popup.get(holder.sp_cnt);

                // Set popupWindow height to 150dp
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
                popupWindow.setHeight(height);
                popupWindow2.setHeight(height);
            } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                // silently fail...
            }
            // Unlike CartAdapter2, this listener uses the captured position directly as the row
            // index, without going through the ListView position.
            holder.sp_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int arg2, long id) {
                    TextView selectedText = (TextView) parent.getChildAt(0);
                    if (selectedText != null) {
                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black_00));
                    }
                    // Stores the size index for this position so that a recycled view can restore
                    // it.
                    selectedItems.put(position, arg2);
                    str_choice_size[position] = parent.getItemAtPosition(arg2).toString();
                    // listItem_sending is empty until the first getView call fills it, so earlier
                    // selections are not written to it.
                    if (listItem_sending.size() != 0) {
                        if (finalHolder.checkbox_item.isChecked()) {
                            listItem_sending.get(position).setItem_size(str_choice_size[position]);
                        }
                    }

                    // Stock counts are split the same way as sizes and indexed by the chosen size.
                    // For example, "2_7" with size index 1 gives "7".
                    if (listItem.get(position).getSending_count_all().contains("_")) {
                        arr_count = listItem.get(position).getSending_count_all().split("_");
                    } else {
                        boolean test = listItem.get(position).getSending_count_all().equals("");

                        if (listItem.get(position).getSending_count_all().equals(null) | test) {
                            arr_count = new String[1];
                            arr_count[0] = "0";
                        } else {
                            arr_count = new String[1];
                            arr_count[0] = listItem.get(position).getSending_count_all();
                        }
                    }
                    // Zero or marker stock gives only "0". Stock above 10 is capped to choices 1
                    // to 10. Other stock gives 1 up to the stock. The text "null" gives only "0".
                    if (arr_count[arg2].equals("품절") || arr_count[arg2].equals("0")) {
                        arr_item_cnt = new ArrayList<String>();
                        arr_item_cnt.add("0");
                    } else if (!arr_count[arg2].equals("null")) {
                        if (Integer.parseInt(arr_count[arg2]) > 10) {
                            arr_item_cnt = new ArrayList<String>();
                            for (int i = 0; i < 10; i++) {
                                arr_item_cnt.add(String.valueOf(i + 1));
                            }
                        } else {
                            arr_item_cnt = new ArrayList<String>();
                            for (int i = 0; i < Integer.parseInt(arr_count[arg2]); i++) {
                                arr_item_cnt.add(String.valueOf(i + 1));
                            }
                        }
                    } else {
                        arr_item_cnt = new ArrayList<String>();
                        arr_item_cnt.add(String.valueOf(0));
                    }

                    // Replacing the adapter drops the old selection, so it is restored just below.
                    ArrayAdapter<String> list = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_textview, arr_item_cnt);
                    finalHolder.sp_cnt.setAdapter(list);
                    // If there is no stored count, the "cnt" index from "size_cnt" is used
                    // instead, and a JSON error is only logged.
                    if (selectedCnt.get(position) != null) {
                        // The count list is rebuilt for every size change, so the stored count
                        // index may not fit the new list. When the new list has no entry at the
                        // stored index, selection falls back to the first entry.
                        if (arr_item_cnt.size() <= selectedCnt.get(position)) {
                            finalHolder.sp_cnt.setSelection(0);
                        } else
                            finalHolder.sp_cnt.setSelection(selectedCnt.get(position));

                    } else
                        try {
                            finalHolder.sp_cnt.setSelection(array.getJSONObject(position).getInt("cnt"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    // Replaced on each size selection, so it works against the count list just
                    // built.
                    finalHolder.sp_cnt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int arg3, long id) {
                            if (parent.getChildAt(0) != null) {
                                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black_00));
                            }
                            selectedCnt.put(position, arg3);
                            // For a checked row, the count reaches listItem_sending and the cost
                            // request, and LoadSendCost recomputes the totals; for an unchecked
                            // row, only listItem_sending changes.
                            if (finalHolder.checkbox_item.isChecked()) {
                                str_choice_cnt[position] = parent.getItemAtPosition(arg3).toString();
                                for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
                                    sum_post_price = 0;

                                    if (arr_isCheckedConfirm.get(i)) {
                                        listItem_sending.get(position).setItem_count(str_choice_cnt[position]);
                                        checktype[0] = true;
                                        item_price[0] = listItem.get(position).getPrice();
                                    }
                                }
                                try {
                                    jsonArray_sendcost.getJSONObject(position).put("item_count", str_choice_cnt[position]);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                new LoadSendCost().execute();
                            } else {
                                checktype[0] = false;
                                item_price[0] = listItem.get(position).getPrice();
                                str_choice_cnt[position] = parent.getItemAtPosition(arg3).toString();
                                listItem_sending.get(position).setItem_count(str_choice_cnt[position]);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            holder.checkbox_item = (CheckBox) v.findViewById(R.id.checkbox);
            holder.checkbox_item.setVisibility(View.GONE);
            holder.checkbox_item.setChecked(arr_isCheckedConfirm.get(position));

            // Runs once after a load: it appends a SendData for every handed-over row in row order
            // and then sets type_check_all to 7.
            if (type_check_all == 1) {
                int sum_price = 0;
                sum_post_price = 0;
                for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
                    holder.checkbox_item.setChecked(true);
                    checktype[0] = true;
                    item_price[0] = listItem.get(position).getPrice();
                    int total_price;
                    if (str_choice_cnt[position] == null) {
                        total_price = 0;
                    } else
                        total_price = (item_price[0]) * Integer.parseInt(str_choice_cnt[i]);

                    sum_price = sum_price + total_price;
                    sending_sort = i;
                    sending_item_idx = listItem.get(i).getItem_idx();
                    // Rows whose spinners have not reported a selection yet, such as rows not
                    // drawn, keep the count and size the cart handed over. The spinner listeners
                    // update listItem_sending when a selection arrives.
                    if (str_choice_cnt[i] == null) {
                        // Falls back to the count the cart handed over.
                        sending_count = listItem.get(i).getItem_count();
                    } else
                        sending_count = str_choice_cnt[i];

                    // Falls back to the size the cart handed over.
                    sending_size = str_choice_size[i] == null ? listItem.get(i).getItem_size() : str_choice_size[i];
                    // Without a codi id from the intent, each row keeps the codi id it had in the
                    // cart.
                    if (codi_id == 0) {
                        sending_codiid = listItem.get(i).getCodiid();
                    } else {
                        sending_codiid = String.valueOf(codi_id);
                    }
                    sending_price = listItem.get(i).getPrice();
                    sending_item_name = listItem.get(i).getItem_name();
                    sending_image = listItem.get(i).getSending_image();
                    sending_sendcosts = listItem.get(i).getSendcosts();
                    sending_size_all = listItem.get(i).getItem_size();
                    sending_count_all = listItem.get(i).getItem_count();
                    sending_cate_class = listItem.get(i).getSending_cate_class();
                    sending_brand_name = listItem.get(i).getSending_brand_name();
                    sending_post_idx = listItem.get(i).getSending_post_idx();
                    sending_free_standard = listItem.get(i).getSending_free_standard();
                    sending_basket_idx = listItem.get(i).getSending_basket_idx();
                    sending_item_sold_out = listItem.get(i).getSending_item_sold_out();
                    // Copies the footer shipping text as it stands now; the buy tap overwrites it
                    // with the current value.
                    total_sendcost = String.valueOf(txt_total_dprice.getText());

                    listItem_sending.add(new CartActivity.SendData(sending_sort, sending_item_idx,
                            sending_count, sending_size, sending_sendcosts, sending_codiid, sending_price, sending_item_name, sending_image, sending_size_all, sending_count_all, sending_cate_class, sending_brand_name, sending_post_idx, sending_free_standard, sending_basket_idx, sending_item_sold_out, total_sendcost));
                }
                type_check_all = 7;
            }
            return v;
        }

    }

    /**
     * Handles the buy, back, chat and add-to-cart taps; each branch works over listItem_sending by
     * row index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Stamps the current shipping total into every checked row, counts the checked rows,
            // and then keeps only those with a nonzero count and a real size; a toast appears when
            // nothing is checked or nothing is left.
            case R.id.i_buy:
                array_item = new ArrayList<String>();
                for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
                    if (arr_isCheckedConfirm.get(i)) {
                        // The footer total is stamped here so that OrderSendActivity receives the
                        // latest totals rather than those from when the row was built.
                        listItem_sending.get(i).setTotal_sendcost(String.valueOf(txt_total_dprice.getText()));
                        array_item.add(String.valueOf(listItem_sending.get(i).getItem_idx()));
                    }
                }

                arr_checkedconfirm_truecnt = 0;

                for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
                    if (arr_isCheckedConfirm.get(i))
                        arr_checkedconfirm_truecnt = arr_checkedconfirm_truecnt + 1;
                }

                if (arr_checkedconfirm_truecnt == 0) {
                    Toast.makeText(getApplicationContext(), "구매 할 상품을 선택하세요.", Toast.LENGTH_SHORT).show();
                } else {
                    listItem_sending_order = new ArrayList<>();

                    for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
                        // Drops rows whose count is "0" or whose size is the marker. For example,
                        // three checked rows with counts "1", "0" and "2" send two rows.
                        if (arr_isCheckedConfirm.get(i) && !listItem_sending.get(i).getItem_count().equals("0") && !listItem_sending.get(i).getItem_size().equals("품절")) {
                            listItem_sending_order.add(listItem_sending.get(i));

                        }
                    }

                    if (listItem_sending_order.size() == 0)
                    {
                        Toast.makeText(getApplicationContext(), "주문 가능한 상품이 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), OrderSendActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                        // OrderSendActivity in the task instead of stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putParcelableArrayListExtra("item_info", listItem_sending_order);
                        intent.putExtra("type_from", type_from);
                        startActivity(intent);
                    }

                }
                break;

            // All three back controls share one rule: after a purchase, go to Home; otherwise just
            // finish.
            case R.id.img_back:
            case R.id.rel_back:
            case R.id.txt_title:
                if (type_after_buy == 1) {
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Home.class);
                    startActivity(intent);
                } else
                    finish();
                break;

            // Opens the chat screen with an empty channel URL and a fixed chat_your_id of 11.
            case R.id.top_right_img:
            case R.id.top_right_txt: {
                Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                intent.putExtra("channel_url", "");
                intent.putExtra("chat_your_id", 11);
                startActivity(intent);
            }
            break;

            // Requires listItem_sending to have rows; the request itself only includes the checked
            // rows.
            case R.id.txt_cartin:
                int cnt = listItem_sending.size();
                if (cnt == 0) {
                    Toast.makeText(getApplicationContext(), "카트에 담을 상품을 선택하세요", Toast.LENGTH_SHORT).show();
                } else {
                    // Logs the cart-insert event under this screen's name before the request
                    // starts.
                    mTracker.send(new HitBuilders.EventBuilder().setCategory(SCREEN_NAME).setAction("I_Cart_Insert").build());
                    new LoadCartInsert().execute();
                }
                break;

        }
    }

    /**
     * Posts the user id and requested item indexes, and returns the response text only when
     * "success" is 1. Any other value, or an exception while reading the reply, returns null, in
     * which case onPostExecute changes nothing and the list stays empty.
     */
    private class LoadOrderList extends AsyncTask<String, String, String> {
        private JSONObject json, jsonObject;

        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", user_id);
                JSONArray jsonArray = new JSONArray();
                // Item indexes are sent in the order they came in the intent.
                for (int i = 0; i < item_idxs.length; i++) {
                    jsonArray.put(item_idxs[i]);
                }
                jsonObject.put("item_idxs", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs on the background thread; the response is parsed here only to check "success".
            json = jsonParser.makeHttpRequest1(url_orderlist, "POST", jsonObject);

            try {
                int success = json.getInt("success");

                if (success == 1) {
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Turns each returned item into an OrderData with defaults for missing keys and appends
         * its cost entry and analytics product. It then sends the hit, starts LoadSendCost,
         * installs adapter2, sets the header counters and marks every row checked.
         */
        @Override
        protected void onPostExecute(String str_json) {
            if (str_json != null) {
                try {
                    JSONObject jobj = new JSONObject(str_json);

                    JSONArray ja = jobj.getJSONArray("order_item_list");
                    array_order = new ArrayList<>();
                    // Set before CartAdapter2 is constructed below, because its arrays are sized
                    // from this count.
                    cart_cnt = ja.length();
                    type_checking = new boolean[cart_cnt];
                    type_check_all = 1;
                    first_check = true;

                    for (int i = 0; i < ja.length(); i++) {
                        String item_name, item_category, item_image, item_soldout, send_idx, cate_class;
                        int cate_idx, item_sale_after, item_sendcosts, send_free_standard;
                        type_checking[i] = false;
                        JSONObject jo = ja.getJSONObject(i);

                        // "item_idx" is the only required key; without it a JSONException ends the
                        // parse and leaves the screen unfilled.
                        int item_idx = jo.getInt("item_idx");

                        if (jo.has("item_name"))
                            item_name = jo.getString("item_name");
                        else
                            item_name = "";

                        if (jo.has("item_category"))
                            item_category = jo.getString("item_category");
                        else
                            item_category = "";

                        if (jo.has("cate_idx"))
                            cate_idx = jo.getInt("cate_idx");
                        else
                            cate_idx = 0;

                        // A missing or empty stock list becomes the "품절" marker, which the adapter
                        // treats as zero stock.
                        if (jo.has("item_count")) {
                            if (jo.getString("item_count").equals("")) {
                                item_count = "품절";
                            } else
                                item_count = jo.getString("item_count");
                        } else
                            item_count = "품절";

                        // A missing or empty size list also becomes the marker, which keeps the
                        // row from being ordered.
                        if (jo.has("item_size")) {
                            if (jo.getString("item_size").equals("")) {
                                item_size = "품절";
                            } else
                                item_size = jo.getString("item_size");
                        } else
                            item_size = "품절";

                        if (jo.has("item_sale_after"))
                            item_sale_after = jo.getInt("item_sale_after");
                        else
                            item_sale_after = 0;

                        if (jo.has("item_sendcosts"))
                            item_sendcosts = jo.getInt("item_sendcosts");
                        else
                            item_sendcosts = 0;

                        Product product = new Product();
                        product.setId(String.valueOf(item_idx));
                        product.setName(item_name);
                        product.setCategory(item_category);
                        product.setPrice(item_sale_after);
                        products.add(product);

                        // Relative image paths get the PATH_S3 prefix, so "a/b.jpg" becomes
                        // PATH_S3 + "a/b.jpg", while values starting with "http" are used as they
                        // are.
                        if (jo.has("item_image")) {
                            if (jo.getString("item_image").startsWith("http")) {
                                item_image = jo.getString("item_image");
                            } else
                                item_image = DortelorApplication.PATH_S3 + jo.getString("item_image");
                        } else
                            item_image = "";

                        if (jo.has("item_soldout")) {
                            item_soldout = jo.getString("item_soldout");
                        } else
                            item_soldout = "";

                        if (jo.has("send_idx"))
                            send_idx = jo.getString("send_idx");
                        else
                            send_idx = "";

                        if (jo.has("item_brand"))
                            item_brand = jo.getString("item_brand");
                        else
                            item_brand = "";

                        if (jo.has("send_free_standard"))
                            send_free_standard = jo.getInt("send_free_standard");
                        else
                            send_free_standard = 0;

                        if (jo.has("cate_class"))
                            cate_class = jo.getString("cate_class");
                        else
                            cate_class = "";

                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("item_idx", item_idx);

                        // The initial cost count matches what the count spinner first shows: 0 for
                        // a marked row, otherwise 1.
                        if (item_size.equals("품절") || item_count.equals("품절")) {
                            jsonObj.put("item_count", 0);
                        } else
                            jsonObj.put("item_count", 1);

                        jsonArray_sendcost.put(jsonObj);

                        array_order.add(new OrderData(item_idx, item_name, item_category, cate_idx, item_size, item_count, item_sale_after, item_image, item_soldout, send_idx, cate_class, item_sendcosts, item_brand, send_free_standard));
                    }

                    productAction.setProductActionList("AddCart");
                    for (int j = 0; j < products.size(); j++) {
                        builder.addProduct(products.get(j));
                    }

                    builder.setProductAction(productAction);

                    mTracker.setScreenName("OrderList");
                    mTracker.send(builder.build());

                    // Started after the loop, so its copy of jsonArray_sendcost contains every
                    // row.
                    new LoadSendCost().execute();

                    // Created after cart_cnt and array_order are set, because its constructor and
                    // field initializers read both.
                    adapter2 = new CartAdapter2(getApplicationContext(), R.layout.view_cart_item, array_order);
                    lv_cartItem.setAdapter(adapter2);

                    // Tallies rows per class for the seven header counters; unknown classes are
                    // not counted.
                    for (int i = 0; i < ja.length(); i++) {
                        if (array_order.get(i).getCate_class().equals("O")) {
                            outer_cnt = outer_cnt + 1;
                        } else if (array_order.get(i).getCate_class().equals("T")) {
                            top_cnt = top_cnt + 1;
                        } else if (array_order.get(i).getCate_class().equals("Bt")) {
                            bottom_cnt = bottom_cnt + 1;
                        } else if (array_order.get(i).getCate_class().equals("S")) {
                            shoes_cnt = shoes_cnt + 1;
                        } else if (array_order.get(i).getCate_class().equals("Ba")) {
                            bag_cnt = bag_cnt + 1;
                        } else if (array_order.get(i).getCate_class().equals("H")) {
                            hat_cnt = hat_cnt + 1;
                        } else if (array_order.get(i).getCate_class().equals("A")) {
                            acc_cnt = acc_cnt + 1;
                        }
                    }


                    if (outer_cnt == 0) {
                        rel1.setVisibility(View.GONE);
                    } else if (outer_cnt > 0) {
                        rel1.setVisibility(View.VISIBLE);
                        cnt1.setText(String.valueOf(outer_cnt));
                    }
                    if (top_cnt == 0) {
                        rel2.setVisibility(View.GONE);
                    } else if (top_cnt > 0) {
                        rel2.setVisibility(View.VISIBLE);
                        cnt2.setText(String.valueOf(top_cnt));
                    }
                    if (bottom_cnt == 0) {
                        rel3.setVisibility(View.GONE);
                    } else if (bottom_cnt > 0) {
                        rel3.setVisibility(View.VISIBLE);
                        cnt3.setText(String.valueOf(bottom_cnt));
                    }
                    if (shoes_cnt == 0) {
                        rel5.setVisibility(View.GONE);
                    } else if (shoes_cnt > 0) {
                        rel5.setVisibility(View.VISIBLE);
                        cnt5.setText(String.valueOf(shoes_cnt));
                    }
                    if (bag_cnt == 0) {
                        rel4.setVisibility(View.GONE);
                    } else if (bag_cnt > 0) {
                        rel4.setVisibility(View.VISIBLE);
                        cnt4.setText(String.valueOf(bag_cnt));
                    }
                    if (hat_cnt == 0) {
                        rel6.setVisibility(View.GONE);
                    } else if (hat_cnt > 0) {
                        rel6.setVisibility(View.VISIBLE);
                        cnt6.setText(String.valueOf(hat_cnt));
                    }
                    if (acc_cnt == 0) {
                        rel7.setVisibility(View.GONE);
                    } else if (acc_cnt > 0) {
                        rel7.setVisibility(View.VISIBLE);
                        cnt7.setText(String.valueOf(acc_cnt));
                    }

                    // getView reads one check flag per row, so this fill has to cover all rows;
                    // first_check limits it to once per load.
                    if (first_check) {
                        adapter2.setAllChecked(true);
                        first_check = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Posts the checked rows' item index, count, size and codi id under "items". On a reply whose
     * success is 1, it raises the stored cart count by the number sent, shows a toast and closes
     * the screen.
     */
    private class LoadCartInsert extends AsyncTask<String, String, String> {
        private JSONObject json;
        private JSONObject jsonObject;

        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            JSONArray jsonArray = new JSONArray();
            jsonObject = new JSONObject();

            try {
                jsonObject.put("user_id", user_id);
                // Counts checked rows to size the request array and the later change to the stored
                // cart count.
                int array_true_cnt = 0;
                for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
                    if (arr_isCheckedConfirm.get(i)) {
                        array_true_cnt = array_true_cnt + 1;
                    }
                }
                // Holds one JSON object per checked row; it is indexed by row position in the loop
                // below.
                JSONObject bridge[] = new JSONObject[array_true_cnt];
                // The stored "cart_cnt" grows by the number of checked rows once the server
                // accepts the request. For example, 3 stored plus 2 checked gives 5.
                cart_cnt_change = array_true_cnt;

                // Only checked rows are added, in row order, each taking its values from the
                // matching listItem_sending entry.
                for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
                    if (arr_isCheckedConfirm.get(i)) {
                        bridge[i] = new JSONObject();
                        bridge[i].put("item_idx", String.valueOf(listItem_sending.get(i).getItem_idx()));
                        bridge[i].put("item_count", listItem_sending.get(i).getItem_count());
                        bridge[i].put("item_size", listItem_sending.get(i).getItem_size());
                        bridge[i].put("item_codiid", listItem_sending.get(i).getCodiid());
                        jsonArray.put(bridge[i]);
                    }
                }
                jsonObject.put("items", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs on the background thread; a missing or malformed reply is caught below and ends
            // as null.
            json = jsonParser.makeHttpRequest1(url_cart, "POST", jsonObject);
            try {
                int success = json.getInt("success");

                if (success == 1) {
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * A null result leaves the screen open and the stored count unchanged.
         */
        @Override
        protected void onPostExecute(String str_json) {
            if (str_json != null) {
                editor.putInt("cart_cnt", prefs.getInt("cart_cnt", 0) + cart_cnt_change);
                editor.commit();
                Toast.makeText(getApplicationContext(), "카트에 담겼습니다.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Fetches totals for the current cost rows. onPreExecute takes the snapshot on the calling
     * thread, doInBackground posts it, and onPostExecute writes the three totals into the footer.
     */
    private class LoadSendCost extends AsyncTask<String, String, String> {
        private JSONObject json, jsonObject;

        /**
         * onPreExecute runs on the thread that calls execute(), before any background work starts.
         */
        @Override
        protected void onPreExecute() {
            jsonObject = new JSONObject();

            try {
                // Round-tripping through toString() gives an independent array, so count edits
                // made on the main thread later do not change a request that is already in flight.
                jsonObject.put("items", new JSONArray(jsonArray_sendcost.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the snapshot with JSONParser2, which returns the reply as a string rather than a
         * JSONObject.
         */
        @Override
        protected String doInBackground(String... args) {
            JSONParser2 jsonParser = new JSONParser2();

            // The body is {"items": [{"item_idx", "item_count"}, ...]}, which is a copy of
            // jsonArray_sendcost taken when the task is started.
            String json = jsonParser.makeHttpRequest2(DortelorApplication.url_getSendcost, "POST", jsonObject);

            // The reply text goes unchanged to onPostExecute for parsing on the main thread.
            return json.toString();
        }

        /**
         * Reads the reply only when "success" is 0, unlike the order-list and cart requests, which
         * require 1; any other value leaves the footer as it was.
         */
        @Override
        protected void onPostExecute(String str_json) {
            if (str_json != null) {
                try {
                    JSONObject jobj = new JSONObject(str_json);

                    int success = jobj.getInt("success");
                    if (success == 0) {
                        JSONArray ja2 = jobj.getJSONArray("items");
                        for (int i = 0; i < ja2.length(); i++) {
                            String item_idx;
                            String item_count;
                            // Items without "send_costs" are recorded with "0".
                            String send_costs = "0";
                            JSONObject jo = ja2.getJSONObject(i);
                            item_idx = jo.getString("item_idx");
                            item_count = jo.getString("item_count");
                            if (jo.has("send_costs")) {
                                send_costs = jo.getString("send_costs");
                            }

                            // Each item becomes a small name/value list that is appended to
                            // arr_price.
                            List<NameValuePair> price_info = new ArrayList<>();
                            price_info.add(new BasicNameValuePair("item_idx", item_idx));
                            price_info.add(new BasicNameValuePair("item_count", item_count));
                            price_info.add(new BasicNameValuePair("send_costs", send_costs));

                            arr_price.add(price_info);
                        }
                        // The server supplies all three totals; nothing is added up on the device.
                        total_item_price = jobj.getInt("total_item_price");
                        total_sendcosts = jobj.getInt("total_sendcosts");
                        total_price = jobj.getInt("total_price");
                        // Formats the totals with thousands separators. For example, 45000, 3000
                        // and 48000 appear as "45,000", "3,000" and "48,000".
                        txt_total_price.setText(String.valueOf(df.format(total_item_price)));
                        txt_total_dprice.setText(String.valueOf(df.format(total_sendcosts)));
                        txt_sum_price.setText(String.valueOf(df.format(total_price)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
