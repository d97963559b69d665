/*
 * Shows a grid of brands fetched from the server, with three sort tabs: recent, best-selling and
 * alphabetical. onCreate wires the header and tabs, selects the recent tab through init and starts
 * a LoadBrandList task. Each tab click calls init, which empties the lists, resets the tab
 * highlighting and sets order_type, then starts a new load. The task posts an empty parameter list
 * to url_brandlist, keeps the JSON only when success is 1, and fills the list that order_type
 * selects. It then sets a new adapter and an item listener that opens BrandDetail with the tapped
 * brand's brand_idx.
 */
package com.dortelor.My;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandList extends Activity implements View.OnClickListener {
    /**
     * These values drive both the tab switch in init and the branch chosen in onPostExecute, so a
     * new sort needs a case in each place.
     */
    private static final int TYPE_ALPHABET_SORT = 0;
    private static final int TYPE_SELL_SORT = 1;
    private static final int TYPE_RECENT_SORT = 2;

    /**
     * Title text shown in the header in place of the hidden search field.
     */
    static final String topStatus = "브랜드 스토어";
    View d13_viewTop;
    ImageView b_ic_search;
    EditText b_searchCodi_txt;
    TextView top_txt;
    FrameLayout fl_cart;
    RelativeLayout rel_search;


    // 서버쪽 주소
    String url_brandlist = DortelorApplication.MAPSSIURL + ":8080/brand/list";
    // 요청 데이터 포스트 방식
    List<NameValuePair> params;

    //구글 애널리틱스 전역변수
    public DortelorApplication dortelorApp;
    Tracker mTracker;

    TextView result_cnt;
    BrandListAdapter adapter;
    GridView gv_brandList;
    /**
     * One list per sort: array_brand for recent, array_brand2 for best-selling, array_brand3 for
     * alphabetical; init clears all three before every load.
     */
    ArrayList<BrandListData> array_brand = new ArrayList<BrandListData>();
    ArrayList<BrandListData> array_brand2 = new ArrayList<BrandListData>();
    ArrayList<BrandListData> array_brand3 = new ArrayList<BrandListData>();

    TextView alphabet_sort, sell_sort, recent_sort;
    ImageView alphabet_check, sell_check, recent_check;
    /**
     * Set by init and read when the response arrives, so it decides which JSON array and which
     * list the result goes into.
     */
    int order_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d13_brand_list);
        // The loading indicator is shown only here; it is dismissed when a load finishes or in
        // onDestroy.
        DortelorLoading.show(this);

        // 상단 바
        d13_viewTop = findViewById(R.id.d13_viewTop);
        b_ic_search = (ImageView) d13_viewTop.findViewById(R.id.b_ic_search);
        rel_search = (RelativeLayout) d13_viewTop.findViewById(R.id.rel_search);
        // The header's search icon is reused as a back button, and the search text field and cart
        // are hidden, leaving only the title visible.
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);
        rel_search.setOnClickListener(this);
        b_searchCodi_txt = (EditText) d13_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);
        top_txt = (TextView) d13_viewTop.findViewById(R.id.top_txt);
        top_txt.setText(topStatus);
        top_txt.setVisibility(View.VISIBLE);
        fl_cart = (FrameLayout) d13_viewTop.findViewById(R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);

        alphabet_sort = (TextView) findViewById(R.id.alphabet_sort);
        alphabet_sort.setOnClickListener(this);
        recent_sort = (TextView) findViewById(R.id.recent_sort);
        recent_sort.setOnClickListener(this);
        sell_sort = (TextView) findViewById(R.id.sell_sort);
        sell_sort.setOnClickListener(this);
        alphabet_check = (ImageView) findViewById(R.id.alphabet_check);
        recent_check = (ImageView) findViewById(R.id.recent_check);
        sell_check = (ImageView) findViewById(R.id.sell_check);
        // Highlights the recent tab and sets order_type before the first load starts, so the first
        // response is parsed as the recent list.
        init(TYPE_RECENT_SORT);
        order_type = TYPE_RECENT_SORT;

        result_cnt = (TextView) findViewById(R.id.result_cnt);
        gv_brandList = (GridView) findViewById(R.id.gv_brandList);
        // Runs the request off the UI thread; results are applied in onPostExecute on the UI
        // thread.
        new LoadBrandList().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the indicator so it does not stay on screen if the activity is destroyed while
        // a load is still pending.
        DortelorLoading.dismiss();
    }

    /**
     * Resets all three tabs to the unselected colour with hidden check marks, then marks only the
     * requested tab. Unknown type values leave every tab unselected and order_type unchanged.
     */
    private void init(int type)
    {
        alphabet_sort.setTextColor(getResources().getColor(R.color.black_87));
        alphabet_check.setVisibility(View.GONE);
        recent_sort.setTextColor(getResources().getColor(R.color.black_87));
        recent_check.setVisibility(View.GONE);
        sell_sort.setTextColor(getResources().getColor(R.color.black_87));
        sell_check.setVisibility(View.GONE);

        // The adapter holds a reference to one of these lists, not a copy, so clearing them and
        // notifying the adapter empties the grid while the next load is pending.
        array_brand.clear();
        array_brand2.clear();
        array_brand3.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();

        switch(type)
        {
            case TYPE_ALPHABET_SORT:
                alphabet_sort.setTextColor(getResources().getColor(R.color.orangepink));
                alphabet_check.setVisibility(View.VISIBLE);
                order_type = TYPE_ALPHABET_SORT;
                break;
            case TYPE_SELL_SORT:
                sell_sort.setTextColor(getResources().getColor(R.color.orangepink));
                sell_check.setVisibility(View.VISIBLE);
                order_type = TYPE_SELL_SORT;
                break;
            case TYPE_RECENT_SORT:
                recent_sort.setTextColor(getResources().getColor(R.color.orangepink));
                recent_check.setVisibility(View.VISIBLE);
                order_type = TYPE_RECENT_SORT;
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // The back icon and its surrounding header area both go back. Each sort tab reloads from
        // the server even when it is already selected, since init has just cleared the lists.
        switch (v.getId()) {
            case R.id.rel_search:
            case R.id.b_ic_search:
                onBackPressed();
                break;
            case R.id.alphabet_sort:
                init(TYPE_ALPHABET_SORT);
                new LoadBrandList().execute();
                break;
            case R.id.sell_sort:
                init(TYPE_SELL_SORT);
                new LoadBrandList().execute();
                break;
            case R.id.recent_sort:
                init(TYPE_RECENT_SORT);
                new LoadBrandList().execute();
                break;
        }
    }

    /**
     * Fetches the brand data in doInBackground, passing the JSON to onPostExecute as a string. A
     * null result means the load failed.
     */
    private class LoadBrandList  extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {

            JSONParser jsonParser = new JSONParser();

            // getting JSON string from URL
            params = new ArrayList<NameValuePair>();
            // Every sort sends the same request with no parameters; the sort is applied on the
            // client by choosing a different array key from the response.
            JSONObject json = jsonParser.makeHttpRequest(url_brandlist, "POST", params);


            try {
                // Only success equal to 1 returns data. Any other value returns null, and so does
                // a missing key, which makes getInt throw. A null json would throw a
                // NullPointerException that the same catch handles.
                if (json.getInt("success") == 1) {
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String str_json) {

            // On failure only the indicator is dismissed; the grid keeps the cleared lists init
            // left behind.
            if(str_json == null)
                DortelorLoading.dismiss();
            else {
                try {
                    JSONObject root = new JSONObject(str_json);

                    JSONArray ja;
                    String brand_name, brand_intro, brand_img, brand_new, brand_idx;
                    // 서버에서 가져온 데이터 -> List<> 할당

                    if(order_type == TYPE_RECENT_SORT)
                    {
                        ja = root.getJSONArray("newBrandList");
                        // The count label shows the server's newBrandCnt string as sent; it is not
                        // computed from ja.length().
                        result_cnt.setText(root.getString("newBrandCnt"));
                        array_brand.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            brand_name = jo.getString("brand_name");
                            brand_intro = jo.getString("brand_intro");
                            // Image paths are relative and are prefixed with PATH_S3 to form the
                            // URL Glide loads; for example, a brand_img of "x.jpg" becomes PATH_S3
                            // followed by "x.jpg".
                            brand_img = DortelorApplication.PATH_S3 + jo.getString("brand_img");
                            brand_new = jo.getString("brand_new");
                            brand_idx = jo.getString("brand_idx");

                            array_brand.add(new BrandListData(
                                    brand_name,
                                    brand_intro,
                                    brand_img,
                                    brand_new,
                                    brand_idx));
                        }

                        // 어댑터 생성
                        adapter = new BrandListAdapter(getApplicationContext(), R.layout.view_brandlist, array_brand);

                        // 그리드뷰에 어댑터 연결
                        gv_brandList.setAdapter(adapter);
                        // The listener reads from array_brand, the same list the adapter shows, so
                        // a grid position maps straight to that brand's brand_idx.
                        gv_brandList.setOnItemClickListener(new GridView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getApplicationContext(), BrandDetail.class);
                                intent.putExtra("brand_idx", array_brand.get(position).getBrand_idx());
                                startActivity(intent);
                            }
                        });
                    }

                    else if(order_type == TYPE_SELL_SORT)
                    {
                        // Same parsing as the recent branch, but with the orderTopBrandList and
                        // orderTopBrandCnt keys and array_brand2.
                        ja = root.getJSONArray("orderTopBrandList");
                        result_cnt.setText(root.getString("orderTopBrandCnt"));
                        array_brand2.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            brand_name = jo.getString("brand_name");
                            brand_intro = jo.getString("brand_intro");
                            brand_img = DortelorApplication.PATH_S3 + jo.getString("brand_img");
                            brand_new = jo.getString("brand_new");
                            brand_idx = jo.getString("brand_idx");

                            array_brand2.add(new BrandListData(
                                    brand_name,
                                    brand_intro,
                                    brand_img,
                                    brand_new,
                                    brand_idx));
                        }

                        // 어댑터 생성
                        adapter = new BrandListAdapter(getApplicationContext(), R.layout.view_brandlist, array_brand2);

                        // 그리드뷰에 어댑터 연결
                        gv_brandList.setAdapter(adapter);
                        // Indexes array_brand2 to match the adapter created just above.
                        gv_brandList.setOnItemClickListener(new GridView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getApplicationContext(), BrandDetail.class);
                                intent.putExtra("brand_idx", array_brand2.get(position).getBrand_idx());
                                startActivity(intent);
                            }
                        });
                    }

                    else if(order_type == TYPE_ALPHABET_SORT)
                    {
                        // Same parsing again, with the sortBrandList and sortBrandCnt keys and
                        // array_brand3.
                        ja = root.getJSONArray("sortBrandList");
                        result_cnt.setText(root.getString("sortBrandCnt"));
                        array_brand3.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            brand_name = jo.getString("brand_name");
                            brand_intro = jo.getString("brand_intro");

                            brand_img = DortelorApplication.PATH_S3 + jo.getString("brand_img");
                            brand_new = jo.getString("brand_new");
                            brand_idx = jo.getString("brand_idx");

                            array_brand3.add(new BrandListData(
                                    brand_name,
                                    brand_intro,
                                    brand_img,
                                    brand_new,
                                    brand_idx
                            ));
                        }

                        // 어댑터 생성
                        adapter = new BrandListAdapter(getApplicationContext(), R.layout.view_brandlist, array_brand3);

                        // 그리드뷰에 어댑터 연결
                        gv_brandList.setAdapter(adapter);
                        // Indexes array_brand3 to match the adapter set in this branch.
                        gv_brandList.setOnItemClickListener(new GridView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getApplicationContext(), BrandDetail.class);
                                intent.putExtra("brand_idx", array_brand3.get(position).getBrand_idx());
                                startActivity(intent);
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A missing key or a malformed item ends parsing early and skips the adapter
                    // and listener setup for this load. Items added before the error stay in the
                    // list.
                    e.printStackTrace();
                }
                // Runs after both a full parse and a caught JSONException, so the indicator is
                // cleared either way.
                DortelorLoading.dismiss();
            }
        }
    }


    /**
     * Holds one brand's fields as strings exactly as parsed, except brand_img, which already holds
     * the full image URL.
     */
    private class BrandListData {
        String brand_name, brand_intro, brand_img, brand_new, brand_idx;

        public BrandListData(String brand_name, String brand_intro, String brand_img, String brand_new, String brand_idx) {
            this.brand_name = brand_name;
            this.brand_intro = brand_intro;
            this.brand_img = brand_img;
            this.brand_new = brand_new;
            this.brand_idx = brand_idx;
        }

        public String getBrand_idx() { return brand_idx; }

        public String getBrand_new() {
            return brand_new;
        }

        public String getBrand_name() { return brand_name; }

        public String getBrand_intro(){
            return brand_intro;
        }

        public String getBrand_img(){
            return brand_img;
        }
    }


    /**
     * Adapts one of the three brand lists to the grid; a new instance is created for each
     * completed load.
     */
    private class BrandListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        private int view_brandlist;
        /**
         * Shadows the activity's array_brand; inside the adapter it refers to whichever list was
         * passed in, which may be array_brand2 or array_brand3.
         */
        private ArrayList<BrandListData> array_brand;

        /**
         * Keeps the given list by reference, so later clear() calls on that list in init are seen
         * by getCount and getView.
         */
        public BrandListAdapter(Context context, int view_brandlist, ArrayList<BrandListData> array_brand) {
            this.context = context;
            this.view_brandlist = view_brandlist;
            this.array_brand = array_brand;

            //Gets the LayoutInflater from the application context.
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return array_brand.size();
        }

        @Override
        public Object getItem(int position) {
            return array_brand.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; items have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates and caches the child views in a Holder only for new rows, so recycled rows
            // skip the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_brandlist, parent, false);
                holder = new Holder();
                holder.txt_name = (TextView) convertView.findViewById(R.id.brandName);
                holder.txt_intro = (TextView) convertView.findViewById(R.id.brandInfo);
                holder.img_brand = (ImageView) convertView.findViewById(R.id.img_brand);
                holder.img_new = (ImageView) convertView.findViewById(R.id.img_new);

                convertView.setTag(holder);
            }
            else {
                holder = (Holder) convertView.getTag();
            }

            if (getCount() > 0) {

                // The badge is explicitly hidden for any value other than "1", because a recycled
                // row may still show it from an earlier item.
                if(array_brand.get(position).getBrand_new().equals("1"))
                    holder.img_new.setVisibility(View.VISIBLE);
                else
                    holder.img_new.setVisibility(View.GONE);
                holder.txt_name.setText(array_brand.get(position).getBrand_name());

                // The literal text "null" and the empty string both show the fixed no-information
                // message instead of the intro.
                if (array_brand.get(position).getBrand_intro().equals("null")
                        || array_brand.get(position).getBrand_intro() == null
                        || array_brand.get(position).getBrand_intro().equals(""))
                    holder.txt_intro.setText("브랜드 정보가 없습니다.");
                else
                    holder.txt_intro.setText(array_brand.get(position).getBrand_intro());
                // DiskCacheStrategy.SOURCE caches the downloaded original image on disk, so a
                // reload after a sort change can reuse it instead of fetching it again.
                Glide.with(context)
                        .load(array_brand.get(position).getBrand_img())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.img_brand);
            }

            return convertView;
        }

        /**
         * Caches the four child views of one row; stored as the row's tag in getView.
         */
        private class Holder {
            public TextView txt_name;
            public TextView txt_intro;
            public ImageView img_brand;
            public ImageView img_new;
        }
    }
}
