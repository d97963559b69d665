/*
 * Shows the signed-in user's cancelled and returned order items as an expandable list, with one
 * group per order. onCreate sets up the top bar, reads user_id from the "DortelorPreferences"
 * shared preferences and starts LoadList. LoadList POSTs user_id to the cancelDone endpoint off
 * the main thread. Its onPostExecute buckets the returned cancel_list entries by ord_info_idx into
 * parallel header and child lists, binds them through ExpandableAdapter and expands every group.
 * onResume sends a screen-view hit and refreshes the cart badge, while tapping a header opens
 * CancelDetail and tapping an item image opens ItemDetail.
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
 * Handles the two top-bar icons itself through onClick. The search icon is repurposed as a back
 * button and the cart icon opens the cart.
 */
public class CancelHistory extends Activity implements View.OnClickListener {
    int cart_cnt;
    /**
     * Endpoint built from DortelorApplication.MAPSSIURL plus port 8080. LoadList posts user_id
     * here.
     */
    String url_cancelDone = DortelorApplication.MAPSSIURL+":8080/order/cancelDone";
    SharedPreferences prefs;
    String user_id;
    /**
     * Rebuilt on each LoadList run and holds only the user_id pair.
     */
    List<NameValuePair> params;

    RelativeLayout b_rel_cart;
    TextView b_cart_txt;
    EditText b_searchCodi_txt;
    ImageView b_ic_search, b_ic_cart;
    ExpandableAdapter adapter;
    View d5_viewTop;
    TextView top_txt;
    /**
     * Title placed in top_txt in onCreate, replacing the hidden search field.
     */
    static final String TopText = "취소·반품 내역";

    /**
     * Set to the bound adapter's group count in onPostExecute and used only to expand each group.
     */
    int adapter_cnt;
    /**
     * Overwritten on every header tap with that group's ord_item_idx values just before they are
     * sent to CancelDetail.
     */
    int[] detail_idx;
    SharedPreferences.Editor editor;
    ExpandableListView lv_list;
    public DortelorApplication dortelorApp; //Application을 이용하기 위한 선언 (공유 자원 )
    Tracker mTracker; //구글 애널리틱스에 데이터를 전송하기 위한 트래커


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d6_cancel_history);

        //Dortelor Application class 호출
        dortelorApp = (DortelorApplication) getApplicationContext();
        //화면 분석을 위한 tracker 설정 (구글)
        mTracker = dortelorApp.getDefaultTracker();

        lv_list = (ExpandableListView)findViewById(R.id.lv_list);
        d5_viewTop = findViewById(R.id.d5_viewTop);
        b_ic_search = (ImageView)d5_viewTop.findViewById(R.id.b_ic_search);
        b_ic_cart = (ImageView)d5_viewTop.findViewById(R.id.b_ic_cart);
        // The search icon is swapped for a back arrow, and onClick maps its id to onBackPressed.
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);
        b_ic_cart.setOnClickListener(this);
        b_searchCodi_txt = (EditText)d5_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);
        top_txt = (TextView)d5_viewTop.findViewById(R.id.top_txt);
        top_txt.setText(TopText);
        top_txt.setVisibility(View.VISIBLE);

        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
        // When no user_id is stored this falls back to the default and is still posted as is.
        user_id = prefs.getString("user_id", "");

        // Started after lv_list is bound, because onPostExecute sets the adapter on it.
        new LoadList().execute();
    }

    //최초 실행, 재개될 때 호출
    public void onResume(){
        // Also runs when returning from CartActivity, so the badge below picks up a cart_cnt
        // changed elsewhere. mTracker is already set because onCreate always runs first.
        super.onResume();
        /**
         * 구글 애널리틱스 추적 기능
         * setScreenName - 스크린 화면 이름 설정
         * send 추적 데이터 업데이트*/
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        editor = prefs.edit();
        // The badge views are looked up again on every resume rather than once in onCreate.
        b_rel_cart = (RelativeLayout) d5_viewTop.findViewById(R.id.b_rel_cart);
        b_cart_txt = (TextView) d5_viewTop.findViewById(R.id.b_cart_txt);
        cart_cnt = prefs.getInt("cart_cnt", 0);
        // A count of zero hides the whole badge. For example, a stored cart_cnt of 3 shows the
        // badge with the text "3".
        if (cart_cnt == 0){
            b_rel_cart.setVisibility(View.GONE);
        } else{
            b_rel_cart.setVisibility(View.VISIBLE);
            b_cart_txt.setText(String.valueOf(cart_cnt));
        }
    }

    /**
     * Declared below onResume but, as an instance field initializer, it is assigned at
     * construction, before any lifecycle call reads it.
     */
    private String SCREEN_NAME = "my_return"; //화면 이름 설정 (구글 애널리틱스용)

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.b_ic_cart:
                Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
                break;
            case R.id.b_ic_search:
                onBackPressed();
                break;
        }
    }

    /**
     * Binds two parallel lists: array_top[i] is the header for group i and mChildList[i] holds
     * that order's items. Both must have the same length and order, or getChildrenCount and
     * getChild will index the wrong order or go out of bounds.
     */
    private class ExpandableAdapter extends BaseExpandableListAdapter {
        private ArrayList<CancelData> array_top  = null;
        private ArrayList<ArrayList<CancelData>> mChildList  = null;
        private LayoutInflater inflater = null;

        /**
         * A single field reused by both getGroupView and getChildView. It only points at the
         * holder of the row currently being bound.
         */
        private ViewHolder holder = null;

        private Context context;

        public ExpandableAdapter(Context context, ArrayList<CancelData> array_top, ArrayList<ArrayList<CancelData>> arr_cancelBottom){
            // The inflater comes from the application context, not from the context argument
            // stored below.
            inflater   = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.array_top = array_top;
            this.mChildList = arr_cancelBottom;
            this.context = context;
        }
        //Parent의 총갯수를 결정
        @Override
        public int getGroupCount() {
            return array_top.size();
        }

        //Child의 총갯수를 결정함. 위치에 따라 다른 값을 전달해야하므로, List로 구성
        @Override
        public int getChildrenCount(int groupPosition) {
            return mChildList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return array_top.get(groupPosition);
        }

        //Parent와 연동되는 자식 객체를 위치를 지정하여 추출
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mChildList.get(groupPosition).get(childPosition);
        }

        //Parent의 위치를 ID로 사용
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        //Child의 위치를 ID로 사용
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Only the child position is used, so children at the same position in different
            // groups report the same id.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        //Parent의 대한 각각 View 값을 설정
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled view already carries its ViewHolder as a tag, so the findViewById lookups
            // run only when a row is first inflated.
            View v = convertView;
            if(v == null){
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.view_order_top_detail, parent, false);
                holder.txt_date = (TextView) v.findViewById(R.id.txt_date);
                holder.txt_detail = (TextView)v.findViewById(R.id.txt_detail);
                holder.ll_cancel_detail = (LinearLayout)v.findViewById(R.id.ll_order_detail);
                v.setTag(holder);
            } else{
                holder = (ViewHolder) v.getTag();
            }

            // The label is fixed and only the date differs per group.
            holder.txt_detail.setText("취소 상세 보기");
            holder.txt_date.setText(array_top.get(groupPosition).getCancel_date());

            // The listener is attached on every bind so it captures the current groupPosition; a
            // recycled header never opens the detail page of the order it showed before.
            holder.ll_cancel_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), CancelDetail.class);
                    // Sized to this group's child count. For example, an order with two cancelled
                    // items sends a two-element array of their ord_item_idx values.
                    detail_idx = new int[mChildList.get(groupPosition).size()];
                    for (int i = 0; i < mChildList.get(groupPosition).size(); i++){
                        detail_idx[i] = mChildList.get(groupPosition).get(i).getOrd_item_idx();
                    }
                    intent.putExtra("detail_idx", detail_idx);
                    // 주문 상세 주문번호 쏴줌
                    startActivity(intent);
                }
            });

            return v;
        }

        //자식 View에 대한 설정값 입력
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v = convertView;
            if(v == null){
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.view_order_bottom_detail, parent, false);
                holder.item_img = (ImageView) v.findViewById(R.id.item_img);
                holder.txt_name = (TextView)v.findViewById(R.id.txt_name);
                holder.item_size = (TextView)v.findViewById(R.id.item_size);
                holder.item_cnt = (TextView)v.findViewById(R.id.item_cnt);
                holder.txt_status = (TextView)v.findViewById(R.id.item_status);
                holder.rel_payFinish = (RelativeLayout)v.findViewById(R.id.rel_payFinish);
                holder.txt_create_date = (TextView) v.findViewById(R.id.txt_create_date);
                holder.txt_status2 = (TextView) v.findViewById(R.id.txt_status2);

                // 결제 완료 영역 숨김
                holder.rel_payFinish.setVisibility(View.GONE);

                v.setTag(holder);
            } else{
                holder = (ViewHolder) v.getTag();
            }

            holder.txt_name.setText(mChildList.get(groupPosition).get(childPosition).getItem_name());
            holder.item_size.setText(mChildList.get(groupPosition).get(childPosition).getItem_size());
            holder.item_cnt.setText(String.valueOf(mChildList.get(groupPosition).get(childPosition).getItem_count()));
            // The create-date and second status views are made visible on every bind, not just at
            // inflation.
            holder.txt_create_date.setVisibility(View.VISIBLE);
            holder.txt_create_date.setText(mChildList.get(groupPosition).get(childPosition).getOrd_item_createDt());
            holder.txt_status2.setVisibility(View.VISIBLE);

            // Status codes "5" to "8" map to the cancel and return labels. Any other code clears
            // both txt_status and txt_status2.
            if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("5")) {
                holder.txt_status.setText("취소요청");
                holder.txt_status2.setText("취소접수");
            } else if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("6")) {
                holder.txt_status.setText("취소완료");
                holder.txt_status2.setText("취소접수");
            } else if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("7")) {
                holder.txt_status.setText("반품신청");
                holder.txt_status2.setText("반품접수");
            } else if (mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("8")) {
                holder.txt_status.setText("반품완료");
                holder.txt_status2.setText("반품접수");
            } else {
                holder.txt_status.setText("");
                holder.txt_status2.setText("");
            }

            // The colour is reapplied on every bind, whichever status branch ran.
            holder.txt_status.setTextColor(getResources().getColor(R.color.orangepink));

            // Loads the full image URL built in LoadList (PATH_S3 plus the item's path), with
            // Glide caching the source image on disk.
            Glide.with(getApplicationContext()).load(mChildList.get(groupPosition).get(childPosition).getItem_image()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.item_img);
            // Re-attached on every bind so a recycled row opens the item at its current group and
            // child position.
            holder.item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ItemDetail.class);
                    intent.putExtra("item_idx", mChildList.get(groupPosition).get(childPosition).getItem_idx());
                    startActivity(intent);
                }
            });

            return v;
        }

        //자식 항목 선택 가능 여부
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolder{
            TextView txt_date, txt_detail, item_size, item_cnt, txt_status, txt_create_date, txt_status2;
            RelativeLayout rel_payFinish;
            TextView txt_name;
            ImageView item_img;

            LinearLayout ll_cancel_detail;

        }

    }

    /**
     * Used in two roles: header objects come from the one-argument constructor and set only
     * cancel_date, while item objects set every field except cancel_date. Fields not set by a
     * constructor keep their null or zero defaults.
     */
    private class CancelData extends ArrayList<CancelData>{
        String cancel_date;
        int item_idx;
        int item_count;
        String item_size;
        String item_name;
        String ord_item_status;
        String item_image;
        String ord_item_createDt;
        int ord_item_idx;

        /**
         * LoadList passes the entry's ord_item_updateDt as ord_item_createDt, so child rows show
         * the update time under this name.
         */
        public CancelData(int item_idx, int item_count, String item_size, String item_name, String ord_item_createDt, String ord_item_status, String item_image, int ord_item_idx) {
            this.item_idx = item_idx;
            this.item_count = item_count;
            this.item_size = item_size;
            this.item_name = item_name;
            this.item_image = item_image;
            this.ord_item_createDt = ord_item_createDt;
            this.ord_item_status = ord_item_status;
            this.ord_item_idx = ord_item_idx;
        }

        public String getOrd_item_status() {
            return ord_item_status;
        }

        public int getOrd_item_idx() {
            return ord_item_idx;
        }

        public String getOrd_item_createDt() {
            return ord_item_createDt;
        }

        /**
         * Header constructor; LoadList passes the ord_item_createDt of the first entry in an order
         * bucket.
         */
        public CancelData(String cancel_date) {
            this.cancel_date = cancel_date;
        }

        public String getCancel_date() {
            return cancel_date;
        }

        public String getItem_size() {
            return item_size;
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

    /**
     * Runs the network request in doInBackground and builds the list in onPostExecute on the main
     * thread. The response reaches onPostExecute only as its JSON string, and null marks any
     * failure.
     */
    private class LoadList extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... args) {
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));

            JSONParser jsonParser = new JSONParser();
            // A failed request can leave json null. The resulting exception on the next line is
            // caught below and the task returns null.
            JSONObject json = jsonParser.makeHttpRequest(url_cancelDone, "POST", params);

            try {
                // A missing "success" key throws and is caught, so it is treated like a failed
                // lookup.
                int success = json.getInt("success");
                if(success == 1){ //조회 성공
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached for any success value other than 1 and for any exception. onPostExecute then
            // does nothing, leaving the list empty with no message.
            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {
            if (str_json != null){
                try {
                    JSONObject j = new JSONObject(str_json);
                    // A response without cancel_list is treated as a server message and shown as a
                    // toast instead. If "message" is also missing, the JSONException is caught
                    // below and nothing is shown.
                    if (j.has("cancel_list")){
                        JSONArray ja = j.getJSONArray("cancel_list");

                        ArrayList<CancelData> array_top = new ArrayList<CancelData>();
                        ArrayList<ArrayList<CancelData>> mChildList = new ArrayList<ArrayList<CancelData>>();

                        // 주문번호 기준 Map 형성
                        TreeMap<String, List<Object>> map = new TreeMap<String, List<Object>>(new Comparator<String>() {
                            @Override
                            public int compare(String a, String b) {
                                if (a.length() != b.length()) {
                                    return a.length() - b.length();
                                }
                                return a.compareTo(b);
                            }
                        });
                        // Each entry is appended to its order's bucket, so items within an order
                        // keep the server's order.
                        for(int i=0; i<ja.length(); i++){
                            JSONObject jo = ja.getJSONObject(i);
                            String ord_info_idx = jo.getString("ord_info_idx");
                            if(!map.containsKey(ord_info_idx)){
                                List<Object> l = new ArrayList<Object>();
                                l.add(jo);
                                map.put(ord_info_idx, l);
                            }else{
                                map.get(ord_info_idx).add(jo);
                            }
                        }

                        // Groups are ordered by ord_info_idx in descending numeric order, with
                        // shorter keys sorting lower. For example, the keys "9", "100" and "10"
                        // come out as "100", "10", "9". The group header date is taken from
                        // "ord_item_createDt" of the first item stored under each key.
                        Iterator<String> iterator = map.descendingKeySet().iterator();
                        // Despite its name, this holds the ord_info_idx keys in descending order.
                        // The same index i then selects both the header in array_top and the
                        // bucket for mChildList, which keeps the two lists aligned.
                        String[] date = new String[map.keySet().size()];
                        for (int i = 0; i < map.keySet().size(); i++) {
                            date[i] = iterator.next();
                            array_top.add(new CancelData(((JSONObject) map.get(date[i]).get(0)).get("ord_item_createDt").toString()));
                        }
                        // top part 완료

                        for (int i = 0; i < map.keySet().size(); i++) {
                            ArrayList<CancelData> array_bottomContent = new ArrayList<CancelData>();

                            // Wraps the bucket's stored JSONObjects in a JSONArray so they can be
                            // read back with typed getters.
                            JSONArray ja2 = new JSONArray(map.get(date[i]));
                            for (int j2 = 0; j2 < ja2.length(); j2++){
                                JSONObject jo = ja2.getJSONObject(j2);

                                int item_idx = jo.getInt("item_idx");
                                int item_count = jo.getInt("ord_item_count");
                                String item_size = jo.getString("ord_item_size");
                                int ord_item_idx = jo.getInt("ord_item_idx");
                                String item_name = jo.getString("item_name");
                                // Each child shows the item's update time, while its group header
                                // shows the first item's create time.
                                String ord_item_createDt = jo.getString("ord_item_updateDt");
                                String ord_item_status = jo.getString("ord_item_status");
                                // The server returns a relative image path, which is prefixed with
                                // PATH_S3 to form the URL Glide loads.
                                String item_image = DortelorApplication.PATH_S3+jo.getString("item_image");

                                // Any missing or mistyped key throws JSONException, which aborts
                                // the whole build, so no adapter is set and the list stays empty.
                                array_bottomContent.add(new CancelHistory.CancelData(item_idx, item_count, item_size, item_name, ord_item_createDt, ord_item_status, item_image, ord_item_idx));
                            }
                            mChildList.add(array_bottomContent);
                        }

                        ExpandableAdapter ea = new ExpandableAdapter(getApplicationContext(), array_top, mChildList);
                        lv_list.setAdapter(ea);

                        adapter_cnt = ea.getGroupCount();
                        // Every group is expanded so each order's items are visible without
                        // tapping its header.
                        for(int i=0; i<adapter_cnt; i++){
                            lv_list.expandGroup(i);
                        }
                    } else{
                        String message = j.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the screen keeps whatever adapter it had,
                    // which is none on the first load.
                    e.printStackTrace();
                }
            }
        }
    }
}
