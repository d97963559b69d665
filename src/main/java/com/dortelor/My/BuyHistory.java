/*
 * Shows the stored user's completed orders as an expandable list, with one group per order and one
 * child row per ordered item. onCreate reads user_id from the DortelorPreferences store and starts
 * LoadOrderList. That task POSTs the id to the orderDone endpoint off the main thread and hands
 * the JSON text to onPostExecute on the UI thread. There the rows are grouped by ord_info_idx,
 * turned into header and item OrdertData lists, and handed to ExpandableAdapter, whose click
 * handlers open BuyDetail, ItemCommentWrite or ItemDetail. The loading overlay shown in onCreate
 * is dismissed when the task ends or the activity is destroyed, and onResume refreshes the cart
 * badge and sends an analytics screen view.
 */
package com.dortelor.My;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Home.ItemCommentWrite;
import com.dortelor.Home.ItemDetail;
import com.dortelor.Pay.CartActivity;
import com.dortelor.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the back and cart icons of the shared top bar.
 */
public class BuyHistory extends Activity implements OnClickListener {

    public DortelorApplication dortelorApp;
    Tracker mTracker;
    /**
     * Screen name set on the analytics tracker before each screen view hit in onResume.
     */
    private String SCREEN_NAME = "my_buy";
    View d5_viewTop;
    ImageView b_ic_search;
    EditText b_searchCodi_txt;
    ImageView b_ic_cart;
    ExpandableListView lv_buyItemList;


    ArrayList<OrdertData> array_order = new ArrayList<OrdertData>();
    /**
     * Read from preferences in onCreate, with an empty string when no user id is stored, and sent
     * as the only POST parameter.
     */
    String user_id;
    ExpandableAdapter adapter;
    /**
     * Group count of the adapter set in onPostExecute, used only to expand every group.
     */
    int adapter_cnt;
    /**
     * Rebuilt on each tap of a group's detail link with the ord_item_idx of every item in that
     * order, then passed to BuyDetail as an int array.
     */
    int[] detail_idx;

    List<NameValuePair> params;

    /**
     * Queried with the user's id; the response must carry success equal to 1 and, when there are
     * purchases, a done_list array with one object per ordered item.
     */
    String url_orderDone = DortelorApplication.MAPSSIURL + ":8080/order/orderDone";

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    TextView top_txt;
    /**
     * Title shown in the shared top bar in place of the hidden search field.
     */
    static final String TopText = "구매내역";

    RelativeLayout b_rel_cart;
    TextView b_cart_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d5_buy_history);
        // The overlay stays up until LoadOrderList reaches onPostExecute, on every branch there,
        // or until onDestroy dismisses it.
        DortelorLoading.show(BuyHistory.this);

        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        lv_buyItemList = (ExpandableListView) findViewById(R.id.lv_buyItemList);

        d5_viewTop = findViewById(R.id.d5_viewTop);
        b_ic_search = (ImageView) d5_viewTop.findViewById(R.id.b_ic_search);
        // The search icon slot of the shared top bar is reused as a back button, and the search
        // field next to it is hidden.
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);
        b_searchCodi_txt = (EditText) d5_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);

        b_ic_cart = (ImageView) d5_viewTop.findViewById(R.id.b_ic_cart);
        b_ic_cart.setOnClickListener(this);

        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);

        top_txt = (TextView) d5_viewTop.findViewById(R.id.top_txt);
        top_txt.setText(TopText);
        top_txt.setVisibility(View.VISIBLE);
        // Must be read before the task starts, because doInBackground reads this field to build
        // its request.
        user_id = prefs.getString("user_id", "");

        // The list is fetched once per creation; onResume does not start the task again.
        new LoadOrderList().execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        //구글 애널리틱스 추적 시작
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        editor = prefs.edit();
        //장바구니 유무 검사하기
        b_rel_cart = (RelativeLayout) d5_viewTop.findViewById(R.id.b_rel_cart);
        b_cart_txt = (TextView) d5_viewTop.findViewById(R.id.b_cart_txt);

        // Read again on every resume, so the badge follows the stored count whenever this screen
        // comes back to the front.
        cart_cnt = prefs.getInt("cart_cnt", 0);

        // A count of 0, which is also the default when the key is missing, hides the badge; a
        // count of 3 shows the badge with the text "3".
        if (cart_cnt == 0) {
            b_rel_cart.setVisibility(View.GONE);
        } else {
            b_rel_cart.setVisibility(View.VISIBLE);
            b_cart_txt.setText(String.valueOf(cart_cnt));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also dismissed here in case the activity is destroyed while the request is still
        // running.
        DortelorLoading.dismiss();
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.b_ic_search:
                // The back arrow set in onCreate sits in the search icon's slot, so its id is
                // b_ic_search.
                this.onBackPressed();
                break;
            case R.id.b_ic_cart:
                intent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Last cart count read from preferences in onResume.
     */
    int cart_cnt;

    /**
     * Background fetch of completed orders; the result is the whole response as JSON text, or null
     * on failure.
     */
    private class LoadOrderList extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {

            // Builds the form parameters on each run and keeps them in the activity's params
            // field.
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));

            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest(url_orderDone, "POST",
                    params);

            // Any exception in this block, such as a missing success key, is printed and ends in a
            // null result, as does any success value other than 1.
            try {
                int success = json.getInt("success");

                if (success == 1) {

                    // The JSON is passed on as text and parsed again on the UI thread.
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String str_json) {

            // For a failed or unsuccessful request only the overlay is dismissed, so the list
            // stays empty and no message is shown.
            if (null == str_json) {
                DortelorLoading.dismiss();
            } else {
                try {
                    JSONObject root = new JSONObject(str_json);
                    // A successful response without done_list means there are no purchases, which
                    // is shown as a toast instead of a list.
                    if (root.has("done_list")) {
                        JSONArray ja = root.getJSONArray("done_list");
                        ArrayList<OrdertData> array_top = new ArrayList();
                        ArrayList<ArrayList<OrdertData>> mChildList = new ArrayList<ArrayList<OrdertData>>();
                        // Rows are grouped by ord_info_idx and kept in server order within a
                        // group. Keys compare by length first and then as strings, so descending
                        // order of "9", "10" and "100" is "100", "10", "9".
                        TreeMap<String, List<Object>> map = new TreeMap<>(new Comparator<String>() {
                            @Override
                            public int compare(String a, String b) {
                                if (a.length() != b.length()) {
                                    return a.length() - b.length();
                                }
                                return a.compareTo(b);
                            }
                        });

                        // Rows with ord_info_idx "12", "9", "12" give the map {"9": [second row],
                        // "12": [first row, third row]}.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            String ord_info_idx = jo.getString("ord_info_idx");

                            if (!map.containsKey(ord_info_idx)) {
                                List<Object> list = new ArrayList<>();
                                list.add(jo);
                                map.put(ord_info_idx, list);
                            } else {
                                map.get(ord_info_idx).add(jo);
                            }

                        }

                        // Walking the keys in descending comparator order puts the largest order
                        // index in group 0.
                        Iterator<String> iterator = map.descendingKeySet().iterator();

                        // date[i] holds the i-th key in that descending order, and both loops
                        // below index by it, so array_top.get(i) and mChildList.get(i) describe
                        // the same order.
                        String date[] = new String[map.keySet().size()];

                        for (int i = 0; i < map.keySet().size(); i++) {
                            date[i] = iterator.next();
                            // A group header carries only the ord_item_createDt of the order's
                            // first row, in the order the server sent the rows.
                            array_top.add(new OrdertData(((JSONObject) map.get(date[i]).get(0)).get("ord_item_createDt").toString()));
                        }
                        for (int i = 0; i < map.keySet().size(); i++) {
                            ArrayList<OrdertData> array_bottomContent = new ArrayList();
                            // Wraps that order's stored JSONObjects in a JSONArray so they can be
                            // read back by index.
                            JSONArray j = new JSONArray(map.get(date[i]));
                            for (int idx = 0; idx < j.length(); idx++) {
                                // Every key read here is required; a missing one throws
                                // JSONException, which abandons the whole list and leaves the
                                // screen empty.
                                JSONObject jobj = j.getJSONObject(idx);
                                int item_idx = jobj.getInt("item_idx");
                                int item_count = jobj.getInt("ord_item_count");
                                String item_size = jobj.getString("ord_item_size");
                                String ord_info_idx = jobj.getString("ord_info_idx");
                                int ord_item_idx = jobj.getInt("ord_item_idx");
                                String ord_item_updateDt = jobj.getString("ord_item_updateDt");
                                String ord_item_endDt = jobj.getString("ord_item_endDt");
                                String ord_item_status = jobj.getString("ord_item_status");
                                String item_name = jobj.getString("item_name");
                                // Image paths arrive relative to PATH_S3 and are turned into full
                                // URLs here.
                                String item_image = DortelorApplication.PATH_S3 + jobj.getString("item_image");

                                array_bottomContent.add(new OrdertData(item_idx, item_count, item_size, ord_item_updateDt, ord_item_endDt, item_name, item_image, ord_item_status, ord_item_idx,ord_info_idx));
                            }
                            mChildList.add(array_bottomContent);
                        }

                        // The application context becomes the adapter's context, which it uses to
                        // build intents and to load images.
                        ExpandableAdapter ea = new ExpandableAdapter(getApplicationContext(), array_top, mChildList);
                        lv_buyItemList.setAdapter(ea);
                        adapter_cnt = ea.getGroupCount();
                        // Every group is expanded so that all items are visible without tapping
                        // the headers.
                        for(int i=0;i<adapter_cnt;i++){
                            lv_buyItemList.expandGroup(i);
                        }
                    } else {
                        // 상품 없음.
                        String message = "구매한 상품이 없습니다.";
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both the success path and a caught JSONException, so the overlay
                // never stays up on this branch.
                DortelorLoading.dismiss();
            }
        }
    }

    /**
     * Adapter over two parallel lists: array_top holds one header per order, and mChildList holds
     * that order's item rows at the same index.
     */
    private class ExpandableAdapter extends BaseExpandableListAdapter {
        private ArrayList<OrdertData> array_top = null;
        private ArrayList<OrdertData> array_bottomContent = null;
        private ArrayList<ArrayList<OrdertData>> mChildList = null;
        private LayoutInflater inflater = null;
        private ViewHolder holder = null;
        private Context context;


        public ExpandableAdapter(Context c, ArrayList<OrdertData> array, ArrayList<ArrayList<OrdertData>> sort_array) {
            // The inflater is taken from the application context, not from the context c passed
            // in.
            inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.array_top = array;
            this.mChildList = sort_array;
            this.context = c;
        }

        @Override
        public int getGroupCount() {
            return array_top.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mChildList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return array_top.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mChildList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            // Group rows reuse convertView and the ViewHolder stored in its tag; the holder field
            // is shared between calls and overwritten by each one.
            View v = convertView;
            if (v == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.view_order_top_detail, parent, false);
                holder.txt_date = (TextView) v.findViewById(R.id.txt_date);
                holder.txt_detail = (TextView) v.findViewById(R.id.txt_detail);
                holder.ll_order_detail = (LinearLayout) v.findViewById(R.id.ll_order_detail);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Text and listener are set on every bind, because a recycled row may have shown a
            // different group before.
            holder.txt_detail.setText("구매 상세보기");
            holder.txt_date.setText(array_top.get(groupPosition).getBuydate());
            // On tap, every item's ord_item_idx in this group goes into detail_idx, and the first
            // item's ord_info_idx is sent with it; an order with items 31 and 32 sends [31, 32].
            // Each group has at least one item, since groups are only created from rows.
            holder.ll_order_detail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BuyDetail.class);
                    detail_idx = new int[mChildList.get(groupPosition).size()];
                    for(int i=0;i<mChildList.get(groupPosition).size();i++){
                        detail_idx[i]=mChildList.get(groupPosition).get(i).getOrd_item_idx();
                    }
                    String ord_info_idx = mChildList.get(groupPosition).get(0).getOrd_info_idx();
                    intent.putExtra("detail_idx", detail_idx);
                    intent.putExtra("ord_info_idx",ord_info_idx);
                    startActivity(intent);
                }
            });
            return v;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            View v = convertView;
            // Child rows ignore convertView and inflate a new layout on each call, so no
            // visibility or listener from an earlier row carries over.
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.view_order_bottom_detail, parent, false);
            holder.item_img = (ImageView) v.findViewById(R.id.item_img);
            holder.txt_name = (TextView) v.findViewById(R.id.txt_name);
            holder.item_size = (TextView) v.findViewById(R.id.item_size);
            holder.item_cnt = (TextView) v.findViewById(R.id.item_cnt);
            holder.txt_status = (TextView) v.findViewById(R.id.item_status);

            holder.txt_cancel = (TextView) v.findViewById(R.id.txt_cancel);
            holder.rel_payFinish = (RelativeLayout) v.findViewById(R.id.rel_payFinish);
            holder.rel_cancel = (RelativeLayout) v.findViewById(R.id.rel_cancel);
            holder.rel_cancel_one = (RelativeLayout) v.findViewById(R.id.rel_cancel_one);

            // Status "9" is the only one that shows the payFinish block and the review button; the
            // button opens ItemCommentWrite with this item's item_idx.
            if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("9")) {
                holder.rel_payFinish.setVisibility(View.VISIBLE);
                holder.rel_cancel_one.setVisibility(View.GONE);
                holder.txt_cancel.setVisibility(View.VISIBLE);
                holder.txt_cancel.setText("상품평작성");
                holder.txt_cancel.setTextColor(getResources().getColor(R.color.orangepink));
                holder.rel_cancel.setBackgroundResource(R.drawable.layout_border_rect_op1dp);

                holder.rel_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ItemCommentWrite.class);
                        intent.putExtra("item_idx", mChildList.get(groupPosition).get(childPosition).getItem_idx());


                        startActivity(intent);
                    }
                });

            } else {
                // INVISIBLE keeps the button's space in the layout, and because the row is freshly
                // inflated, rel_cancel has no listener in this case.
                holder.txt_cancel.setVisibility(View.INVISIBLE);

            }


            // Each status string from 4 to 11 maps to a fixed label, and any other status, such as
            // "1", shows an empty label.
            if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("7")) {
                holder.txt_status.setText("반품신청");
            } else if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("8")) {
                holder.txt_status.setText("반품완료");
            } else if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("9")) {
                holder.txt_status.setText("구매완료");
            } else if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("4")) {
                holder.txt_status.setText("배송완료");

            } else if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("5")) {
                holder.txt_status.setText("취소요청");

            } else if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("6")) {
                holder.txt_status.setText("취소완료");
            } else if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("10")) {
                holder.txt_status.setText("교환요청");
            } else if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("11")) {
                holder.txt_status.setText("환불요청");

            } else {
                holder.txt_status.setText("");


            }


            holder.txt_name.setText(mChildList.get(groupPosition).get(childPosition).getItem_name());
            holder.item_size.setText(mChildList.get(groupPosition).get(childPosition).getItem_size());
            holder.item_cnt.setText(String.valueOf(mChildList.get(groupPosition).get(childPosition).getItem_count()));
            // SOURCE keeps the downloaded original image on disk, so binding the same row again
            // loads it from the cache.
            Glide.with(context).load(mChildList.get(groupPosition).get(childPosition).getItem_image()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.item_img);


            // Tapping the product image opens ItemDetail for this item's item_idx.
            holder.item_img.setOnClickListener(new OnClickListener() {

                      @Override
                      public void onClick(View v) {
                          Intent intent = new Intent(context, ItemDetail.class);
                          intent.putExtra("item_idx", mChildList.get(groupPosition).get(childPosition).getItem_idx());
                          startActivity(intent);
                      }
                  }

            );


            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Holds the views of both row layouts: group rows fill only txt_date, txt_detail and
         * ll_order_detail, and child rows fill the rest.
         */
        class ViewHolder {
            TextView txt_name, txt_date, txt_status, item_size, item_cnt, txt_detail, txt_cancel;
            ImageView item_img;
            RelativeLayout rel_payFinish, rel_cancel, rel_cancel_one;
            LinearLayout ll_order_detail;
        }
    }

    /**
     * One record type serves both list levels: the one-argument constructor makes a group header
     * with only buydate set, and the other makes an item row with every field except buydate.
     */
    private class OrdertData extends ArrayList<OrdertData> {
        String buydate,ord_item_status,item_size,ord_item_updateDt,ord_item_endDt,item_name,item_image,ord_info_idx;
        int item_idx,item_count,ord_item_idx;

        public String getOrd_info_idx() {
            return ord_info_idx;
        }

        public int getOrd_item_idx() {
            return ord_item_idx;
        }

        public OrdertData(int item_idx, int item_count, String item_size, String ord_item_updateDt, String ord_item_endDt, String item_name, String item_image, String ord_item_status,int ord_item_idx,String ord_info_idx) {
            this.item_idx=item_idx;
            this.item_count=item_count;
            this.item_size=item_size;
            this.ord_item_updateDt=ord_item_updateDt;
            this.ord_item_endDt=ord_item_endDt;
            this.item_name=item_name;
            this.item_image=item_image;
            this.ord_item_status=ord_item_status;
            this.ord_item_idx=ord_item_idx;
            this.ord_info_idx=ord_info_idx;
        }

        public String getBuydate(){
            return buydate;
        }
        /**
         * Header constructor; every other field keeps its default of null or 0.
         */
        public OrdertData(String buydate) {
            this.buydate=buydate;
        }

        public String getOrd_item_status() {
            return ord_item_status;
        }

        public String getItem_size() {
            return item_size;
        }

        public String getOrd_item_updateDt() {
            return ord_item_updateDt;
        }

        public String getOrd_item_endDt() {
            return ord_item_endDt;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_image() {
            return item_image;
        }

        public int getItem_idx() {
            return item_idx;
        }

        public int getItem_count() {
            return item_count;
        }

    }

}
