/*
 * Shared fields link its three steps: the response handler, the scroll listener and the page
 * request. page_cnt holds the 1-based page last asked for, loading blocks overlapping requests,
 * and state keeps the grid's scroll position across each reload. The handler turns each page's
 * JSON into CateData, builds a new adapter over the whole list, restores the scroll position and
 * attaches the scroll listener. That listener asks for the next page when the grid stops at its
 * last cell. The fragment needs an arguments bundle holding the user id and index before its view
 * is created.
 */
package com.dortelor.My;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Adapter.CateAdapter;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.Data.CateData;
import com.dortelor.Home.ItemDetail;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows recently viewed items in a grid loaded page by page with type "recent". Each response
 * appends to array_item, which is cleared when a new view is created.
 */
@SuppressLint("ValidFragment")
public class RecentItemFragment extends Fragment {
    ImageView img_going_top;
    View rel_top;
    String user_id, user_idx;
    RecentCodi activity_main;
    CateAdapter adapter;
    GridViewWithHeaderAndFooter gv_item;
    ArrayList<CateData> array_item = new ArrayList<>();
    int page_cnt;
    boolean loading;
    /**
     * Saved just before a next-page request and restored once the new adapter is set, so the grid
     * does not jump back to the top after each page.
     */
    Parcelable state;

    public RecentItemFragment(){

    }

    public RecentItemFragment(Context mContext) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_uitem, container, false);

        // getArguments returns null if no bundle was set, and the next line then throws
        // NullPointerException; RecentCodi always sets the bundle.
        Bundle extra = getArguments();
        user_id = extra.getString("user_id");
        user_idx = extra.getString("user_idx");
        // Paging state is reset whenever the view is recreated, so a new view starts again from
        // page 1 with an empty list.
        page_cnt = 1;
        state = null;
        array_item.clear();
        loading = false;

        gv_item = (GridViewWithHeaderAndFooter)rootView.findViewById(R.id.gv_item);
        img_going_top = (ImageView)rootView.findViewById(R.id.img_going_top);
        img_going_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv_item.setSelection(0);
            }
        });

        // The header goes onto the grid here, before the response handler ever sets an adapter.
        View header = inflater.inflate(R.layout.view_header_urecent_item, null, true);
        rel_top = header.findViewById(R.id.rel_top);
        gv_item.addHeaderView(header);
        getItemListUrl(page_cnt);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // RecentCodi.
        activity_main = (RecentCodi) getActivity();
    }

    AsyncHttpResponseHandler item_list_handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            // loading is cleared before the detached check, so a later scroll can still request a
            // page even if this response is dropped.
            loading = false;
            // After the fragment is detached, getActivity returns null, and the adapter and
            // click-listener code below would fail.
            if(getActivity() == null){
                return;
            }
            String str_json = new String(response);

            try {
                JSONObject json_object = new JSONObject(str_json);
                JSONArray jsonArray = json_object.getJSONArray("items");

                // An empty page changes nothing and keeps the raised page_cnt. If the very first
                // page is empty, the scroll listener is never attached and no more pages are
                // requested.
                if(jsonArray.length() != 0){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        int cate_idx = jo.getInt("cate_idx");
                        int item_idx = jo.getInt("item_idx");
                        String item_name = jo.getString("item_name");
                        String item_image = DortelorApplication.PATH_S3 + jo.getString("image");
                        int item_sale_after = jo.getInt("item_sale_after");
                        int item_price;
                        // org.json returns the text "null" for a JSON null, so a missing price
                        // becomes 0.
                        if(jo.getString("item_price").equals("null")){
                            item_price = 0;
                        } else {
                            item_price = jo.getInt("item_price");
                        }
                        int sale_percentage = jo.getInt("sale");
                        String video_exist = jo.getString("video");

                        // item_idx is the last constructor argument, after the video flag; the
                        // click listener reads it back to open the detail screen.
                        array_item.add(new CateData(cate_idx, item_name, item_image, item_sale_after,
                                item_price, sale_percentage, video_exist, item_idx));
                    }

                    // Each page builds a new adapter over the whole accumulated list instead of
                    // notifying the old one, which is why the scroll state must be restored
                    // afterwards.
                    adapter = new CateAdapter(getActivity().getApplicationContext(), R.layout.view_item_cont_gv, array_item);
                    gv_item.setAdapter(adapter);

                    gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), ItemDetail.class);
                            intent.putExtra("item_idx", array_item.get(position).getItem_idx());
                            startActivity(intent);
                        }
                    });

                    // state is null for the first page, so the restore happens only for pages that
                    // a scroll asked for.
                    if(state != null){
                        gv_item.onRestoreInstanceState(state);
                    }
                    gv_item.setOnScrollListener(onScrollListener);
                }

            } catch (JSONException e) {
                // A parse error leaves in array_item any items added before the bad entry, but the
                // adapter is not rebuilt, so they do not appear until a later page succeeds.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            loading = false;
            // Steps page_cnt back so the next scroll to the bottom asks for the same page again.
            // For example, if page 3 fails, page_cnt drops to 2 and the next scroll raises it back
            // to 3. Page 1 is never decremented.
            if(page_cnt > 1){
                page_cnt--;
            }
        }
    };

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener(){

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int deduction = 1;
            int count = gv_item.getCount();

            if(scrollState == SCROLL_STATE_IDLE){

                // With 20 cells, the request fires once the grid is idle and position 19 is
                // visible. The loading flag stops a second request while one is pending.
                if(!loading && gv_item.getLastVisiblePosition() >= (count - deduction)){
                    // 마지막 list 입니다.
                    page_cnt++;
                    loading = true;
                    state = gv_item.onSaveInstanceState();
                    getItemListUrl(page_cnt);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }
    };

     /**
      * The parameter hides the field of the same name, so the request uses the value passed in;
      * the callers pass page_cnt itself.
      */
     public void getItemListUrl(int page_cnt){
        RequestParams rq = new RequestParams();
        rq.add("type", "recent");
        rq.add("user_idx", user_idx);
         rq.add("page", String.valueOf(page_cnt));

        DortelorHttpClient.get(DortelorApplication.url_item_list, rq, item_list_handler);
    }
}
