/*
 * Shows search results for a keyword as a paged grid of items, under a header for choosing the
 * sort order. onCreateView reads the keyword and user index from the fragment arguments and
 * requests page 1 sorted by sales. item_list_handler parses each response into array_item and
 * binds a fresh CateAdapter. When the grid stops scrolling at its end, the next page is requested,
 * and tapping a sort label clears the list and starts again at page 1. The loading and reload
 * flags are shared by every request path, so a sort change made while a request runs is sent once
 * that request ends.
 */
package com.dortelor.Search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Adapter.CateAdapter;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.Data.CateData;
import com.dortelor.Home.CategoryAll;
import com.dortelor.Home.ItemDetail;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extra constructor takes a Context and ignores it; the lint check against non-default
 * fragment constructors is suppressed for this class.
 */
@SuppressLint("ValidFragment")
public class ResultItemFragment extends Fragment implements View.OnClickListener {
    SearchResult activity_main;

    TextView price_sort, recent_sort, sell_sort, result_txt, result_cnt;

    /**
     * These values only tell init which header label to highlight; the order codes sent to the
     * server are list_type's values 1 to 3.
     */
    private final static int TYPE_PRICE_SORT = 0;
    private final static int TYPE_RECENT_SORT = 1;
    private final static int TYPE_SELL_SORT = 2;

    ArrayList<CateData> array_item = new ArrayList<CateData>();

    GridViewWithHeaderAndFooter gv_item;

    CateAdapter adapter;

    /**
     * Order code for getItemListUrl: 1 is sales, 2 is newest, and any other value (3 here) is
     * price.
     */
    int list_type;

    String user_id;
    String user_idx;

    String keyword;

    /**
     * Stays true until the first page with items arrives, so the empty-result branch can show the
     * no-results view.
     */
    boolean first_check = true;

    /**
     * One-based page number for the next request; reset to 1 on each sort change and increased by
     * the scroll listener.
     */
    int page_cnt;

    /**
     * loading is true while a list request is in flight; reload marks a sort change that came in
     * meanwhile and must be requested when it ends.
     */
    boolean loading;
    boolean reload;

    View view_nolist;

    /**
     * Grid scroll position saved just before a next-page request and reapplied after the new
     * adapter is set; init clears it so that a new order starts at the top.
     */
    Parcelable state;

    ImageView img_going_top; // 상단 버튼 누르면 처음으로

    View header;
    RelativeLayout rel_cate_go;

    public ResultItemFragment() {}

    public ResultItemFragment(Context mContext) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_eb_item, container, false);

        view_nolist = rootView.findViewById(R.id.view_nolist);

        view_nolist.setVisibility(View.GONE);

        Bundle extra = getArguments();
        user_id = extra.getString("user_id");
        keyword = extra.getString("keyword");

        user_idx = extra.getString("user_idx");

        page_cnt = 1;

        header = getActivity().getLayoutInflater().inflate(R.layout.view_header_eb_item, null, true);

        //// 헤더 ////
        price_sort = (TextView) header.findViewById(R.id.price_sort);
        price_sort.setOnClickListener(this);
        recent_sort = (TextView) header.findViewById(R.id.recent_sort);
        recent_sort.setOnClickListener(this);
        sell_sort = (TextView) header.findViewById(R.id.sell_sort);
        result_txt = (TextView) header.findViewById(R.id.result_txt);
        result_cnt = (TextView) header.findViewById(R.id.result_cnt);

        sell_sort.setOnClickListener(this);

        // Highlights the sales label to match list_type 1 below; the three labels must already be
        // found for init to style them.
        init(TYPE_SELL_SORT);

        rel_cate_go = (RelativeLayout) header.findViewById(R.id.rel_cate_go);
        rel_cate_go.setOnClickListener(this);

        gv_item = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gv_item);

        img_going_top = (ImageView) rootView.findViewById(R.id.img_going_top);
        img_going_top.setOnClickListener(this);

        list_type = 1; //판매순

        // Added here, before onSuccess first sets an adapter on the grid.
        gv_item.addHeaderView(header);

        gv_item.setVerticalSpacing(1);
        gv_item.setHorizontalSpacing(1);
        getItemListUrl(list_type, keyword, page_cnt);

        return rootView;
    }

    public void getItemListUrl(int type, String search_value, int page_cnt) {

        String str_type;

        // Maps list_type to the order parameter, e.g. 2 gives "new", while 3 or any other value
        // falls through to "price".
        if (type == 1) {
            str_type = "sell";
        } else if (type == 2) {
            str_type = "new";
        } else {
            str_type = "price";
        }

        RequestParams params = new RequestParams();
        params.add("order", str_type);
        params.add("page", String.valueOf(page_cnt));
        params.add("search_value", search_value);
        params.add("user_idx", user_idx);

        // Set before sending, so requestList and the scroll listener start no second request until
        // a handler clears it.
        loading = true;
        DortelorHttpClient.get(DortelorApplication.url_item_list, params, item_list_handler);
    }

    private void requestList() {
        // A request is already running, so this one is only marked; the handler sends it with the
        // current list_type and page_cnt when the running request ends.
        if (loading) {
            reload = true;
            return;
        }
        getItemListUrl(list_type, keyword, page_cnt);
    }

    AsyncHttpResponseHandler item_list_handler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            loading = false;
            // The fragment may have been detached while the request ran; with no activity, the
            // views and adapter cannot be used.
            if (getActivity() == null) {
                return;
            }
            // A sort change arrived during this request, so this response belongs to the old order
            // and is dropped, and the current order is requested instead.
            if (reload) {
                reload = false;
                getItemListUrl(list_type, keyword, page_cnt);
                return;
            }
            String str_json = new String(response);

            JSONObject json_object;
            try {
                json_object = new JSONObject(str_json);
                JSONArray jsonArray = json_object.getJSONArray("items");

                if (jsonArray.length() != 0) {
                    gv_item.setVisibility(View.VISIBLE);
                    view_nolist.setVisibility(View.GONE);

                    // count is the total number of results shown in the header, not the size of
                    // this page.
                    int count = json_object.getInt("count");

                    result_cnt.setText(String.valueOf(count));

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);

                        int cate_idx = jo.getInt("cate_idx");

                        int item_idx = jo.getInt("item_idx");

                        String item_name = jo.getString("item_name");

                        String item_image = DortelorApplication.PATH_S3 + jo.getString("image");

                        int item_sale_after = jo.getInt("item_sale_after");

                        int item_price;

                        // A missing price arrives as the text null; it is stored as 0 instead of
                        // letting getInt throw.
                        if (jo.getString("item_price").equals("null")) {
                            item_price = 0;
                        } else {
                            item_price = jo.getInt("item_price");
                        }

                        int sale_percentage = jo.getInt("sale");

                        String video_exist = jo.getString("video");

                        // Items are appended, so array_item holds every page loaded so far for the
                        // current order.
                        array_item.add(new CateData(cate_idx, item_name, item_image, item_sale_after, item_price, sale_percentage, video_exist, item_idx));

                    }
                    // A new adapter over the whole list is set after every page, which resets the
                    // grid's scroll; the saved state below restores where the user was.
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

                    if (state != null) {
                        gv_item.onRestoreInstanceState(state);
                    }

                    first_check = false;

                    // Attached only after a page with items has arrived, so scrolling cannot
                    // request more pages before any data exists.
                    gv_item.setOnScrollListener(onScrollListener);

                } else { //데이터가 아예 없을 경우

                    // The no-results view is shown while nothing has loaded for the current order. Later, an
                    // empty page means the results ran out, and the grid already loaded is kept.
                    if (first_check || array_item.isEmpty()) {
                        gv_item.setVisibility(View.GONE);
                        view_nolist.setVisibility(View.VISIBLE);
                    }
                }

            } catch (JSONException e1) {
                // A malformed body is only logged, and the grid and views stay as they were.
                e1.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            loading = false;
            // A pending sort change is still sent after a failed request; without one, a failure
            // leaves the list unchanged.
            if (reload && getActivity() != null) {
                reload = false;
                getItemListUrl(list_type, keyword, page_cnt);
            }
        }
    };

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int threshold = 1;

            // Example: with a count of 21 and a threshold of 1, the next page loads once the last
            // visible position is 20, the final position.
            int count = gv_item.getCount();

            if (scrollState == SCROLL_STATE_IDLE) {
                // The loading check stops the same page end from firing a second request while one
                // is still running.
                if (!loading && gv_item.getLastVisiblePosition() >= count - threshold) {
                    page_cnt++;

                    // Saved before the request because onSuccess replaces the adapter, which would
                    // otherwise jump the grid back to the top.
                    state = gv_item.onSaveInstanceState();

                    getItemListUrl(list_type, keyword, page_cnt);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws a ClassCastException if the fragment is hosted by any other activity.
        activity_main = (SearchResult) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_going_top:
                // Scrolls the grid to position 0, its first row, which holds the header.
                gv_item.setSelection(0);
                break;

            case R.id.price_sort:

                init(TYPE_PRICE_SORT);

                list_type = 3;
                page_cnt = 1;
                // Cleared before the request so that the new order's first page does not append to
                // the old items; the current adapter holds this same list.
                array_item.clear();

                // Goes through requestList rather than calling getItemListUrl, so that a request
                // already running is not overlapped.
                requestList();

                break;

            case R.id.recent_sort:

                init(TYPE_RECENT_SORT);

                list_type = 2;
                page_cnt = 1;
                array_item.clear();

                requestList();

                break;

            case R.id.sell_sort:

                init(TYPE_SELL_SORT);

                list_type = 1;
                page_cnt = 1;
                array_item.clear();

                requestList();

                break;

            case R.id.rel_cate_go:
                Intent intent = new Intent(getActivity(), CategoryAll.class);
                startActivity(intent);
                break;
        }
    }

    private void init(int type) {
        state = null;
        // All three labels are reset to the normal style first, so only the chosen one ends up
        // bold and darker.
        price_sort.setTextColor(getResources().getColor(R.color.black_34));
        price_sort.setTypeface(null, Typeface.NORMAL);
        recent_sort.setTextColor(getResources().getColor(R.color.black_34));
        recent_sort.setTypeface(null, Typeface.NORMAL);
        sell_sort.setTextColor(getResources().getColor(R.color.black_34));
        sell_sort.setTypeface(null, Typeface.NORMAL);

        switch (type) {
            case TYPE_PRICE_SORT:
                price_sort.setTextColor(getResources().getColor(R.color.black_00));
                price_sort.setTypeface(null, Typeface.BOLD);
                break;
            case TYPE_RECENT_SORT:
                recent_sort.setTextColor(getResources().getColor(R.color.black_00));
                recent_sort.setTypeface(null, Typeface.BOLD);
                break;
            case TYPE_SELL_SORT:
                sell_sort.setTextColor(getResources().getColor(R.color.black_00));
                sell_sort.setTypeface(null, Typeface.BOLD);
                break;
        }
    }

}
