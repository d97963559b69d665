/*
 * Shows one top-level category of items as a paged grid, with a bar of subcategory tabs and three
 * sort buttons above it. onCreate reads the category code cate_type, the subcategory code mType
 * and the sort code list_type from the Intent, labels and wires the tab rows, then requests page 1
 * through getItemListUrl. item_list_handler appends each page to array_cate and rebuilds the
 * adapter, and onScrollListener requests the next page when scrolling stops at the end. A tab or
 * sort click resets page_cnt, swaps in a fresh array_cate and requests again; responses for a
 * replaced list are dropped.
 */
package com.dortelor.Home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Adapter.CateAdapter;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Data.CateData;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the back icon, the go-to-top icon, the tab rows it
 * keeps visible and the three sort buttons, and onClick tells them apart by view id. Most fields
 * are state shared between onCreate, the click handler and the response and scroll callbacks,
 * which all read and write the same instance fields.
 */
public class CategoryDetail extends FragmentActivity implements View.OnClickListener {
	/**
	 * Page number sent as the "page" parameter, starting at 1. Every tab or sort click sets it
	 * back to 1. onScrollListener adds one before each next-page request, and
	 * item_list_handler.onFailure takes one back but never goes below 1.
	 */
	int page_cnt;

	/**
	 * Sort code passed to getItemListUrl: 1 sends "sell", 2 sends "new" and any other value sends
	 * "price". It starts from the "list_type" extra (default 1). Clicks set it to 1 on tab
	 * changes, and to 3, 2 or 1 from the price, recent and sell buttons.
	 */
	int list_type;

	/**
	 * Top-level category code, read from the "cate_cnt" extra with default 1. onCreate and onClick
	 * act only on 1000, 2000, 3000, 4000, 5000, 6000 and 7000. With any other value no tab row
	 * gets a listener and the labels stay as the layout defines them.
	 */
	int cate_type;

	List<NameValuePair> params;

	/**
	 * Refreshed from the window manager on each goCenter call; only its width is used.
	 */
	Display display;

	/**
	 * Rebuilt by item_list_handler for every non-empty page and always wraps the current
	 * array_cate, so the grid shows the whole list gathered so far rather than the last page
	 * alone.
	 */
	CateAdapter adapter;

	/**
	 * b_ic_search sits in the shared top bar. onCreate swaps its image for a back arrow, and
	 * onClick maps it to onBackPressed. img_going_top moves the grid back to position 0.
	 */
	ImageView b_ic_search, img_going_top;
	EditText b_searchCodi_txt;
	/**
	 * result_cnt shows the "count" field of the latest non-empty response, or "0" when page 1
	 * comes back empty. top_txt shows the category label chosen in onCreate.
	 */
	TextView top_txt, result_cnt;
	FrameLayout fl_cart;

	/**
	 * Sort buttons in the header. init restyles all three and bolds the one that matches a TYPE_
	 * constant.
	 */
	TextView recent_sort, price_sort, sell_sort;

	/**
	 * Grid that holds the items. It is hidden when page 1 comes back empty and made visible again
	 * when a non-empty page arrives.
	 */
	GridViewWithHeaderAndFooter gv_item;
	boolean first_in_check;
	/**
	 * header is looked up in the activity layout by id, and the result count, sort buttons and
	 * category bar are all searched inside it. d11_viewTop holds the reused top bar.
	 */
	View header,d11_viewTop;

	/**
	 * Static, so each onCreate overwrites it for the whole class with this instance's "from_where"
	 * extra (default 0).
	 */
	public static int from_where;
	
	/**
	 * user_id and your_idx are static as well. user_id comes from the "user_id" preference
	 * (default empty) and your_idx from the "chat_your_id" extra (default 0), and each new
	 * instance replaces both.
	 */
	public static String user_id;
	public static int your_idx;

	/**
	 * Cast from getApplicationContext in onCreate; it supplies the analytics Tracker.
	 */
	public DortelorApplication dortelorApp;

	/**
	 * Horizontal scroll container of the tab rows. goCenter scrolls it so that a clicked tab comes
	 * to the middle of the screen.
	 */
	HorizontalScrollView hs_category;

	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static Activity activity;

	/**
	 * Title text for the bar. onCreate replaces it with the label of the matched category branch
	 * and writes it to top_txt.
	 */
	String topStatus = "아우터";
	/**
	 * Subcategory code sent as "cate_idx". It starts from the "mType" extra (default 0), and each
	 * tab click sets a fixed code per row and category. For example, row c gives 22 under
	 * cate_type 2000 and 35 under 5000. The initXxx methods use the same code to pick the row to
	 * highlight.
	 */
	int mType = 0;
	
	/**
	 * Preference values read once in onCreate from the "DortelorPreferences" file; a missing key
	 * gives an empty string.
	 */
	String user_idx;
	SharedPreferences prefs;
	/**
	 * Indices for init, which styles the sort buttons. They are not the list_type codes. As the
	 * sort cases in onClick show, TYPE_PRICE_SORT pairs with list_type 3, TYPE_RECENT_SORT with 2
	 * and TYPE_SELL_SORT with 1.
	 */
	private static final int TYPE_PRICE_SORT = 0;
	private static final int TYPE_RECENT_SORT = 1;
	private static final int TYPE_SELL_SORT = 2;

	String url_cate = DortelorApplication.MAPSSIURL + ":8080/item/category";

	/**
	 * Items gathered so far for the current tab and sort; this list backs the grid adapter. A tab
	 * or sort click replaces it with a new list instead of clearing it, so getItemListUrl can spot
	 * a stale response by comparing the list it captured with this field.
	 */
	ArrayList<CateData> array_cate = new ArrayList<CateData>();
	int product_cnt;
	/**
	 * Tab rows in bar order. onClick passes each row's index to goCenter, from 0 for row a up to
	 * 13 for row n. Categories with fewer subcategories hide the trailing rows in onCreate.
	 */
	LinearLayout ll_itemsort_a, ll_itemsort_b, ll_itemsort_c, ll_itemsort_d,
			ll_itemsort_e, ll_itemsort_f, ll_itemsort_g, ll_itemsort_h,
			ll_itemsort_i, ll_itemsort_j, ll_itemsort_k, ll_itemsort_l,
			ll_itemsort_m, ll_itemsort_n;

	/**
	 * Tab labels. Each initXxx method fills them with the category's subcategory names from string
	 * resources.
	 */
	TextView txt_itemsort_a, txt_itemsort_b, txt_itemsort_c, txt_itemsort_d,
			txt_itemsort_e, txt_itemsort_f, txt_itemsort_g, txt_itemsort_h,
			txt_itemsort_i, txt_itemsort_j, txt_itemsort_k, txt_itemsort_l,
			txt_itemsort_m, txt_itemsort_n;

	/**
	 * Underline indicators under the tab labels. VISIBLE marks the selected tab and INVISIBLE the
	 * rest, so every row keeps its size in both states.
	 */
	View view_itemsort_a, view_itemsort_b, view_itemsort_c, view_itemsort_d,
			view_itemsort_e, view_itemsort_f, view_itemsort_g, view_itemsort_h,
			view_itemsort_i, view_itemsort_j, view_itemsort_k, view_itemsort_l,
			view_itemsort_m, view_itemsort_n;

	/**
	 * Analytics tracker from the application. onResume sends a screen view named by SCREEN_NAME
	 * each time the screen comes back to the foreground.
	 */
	Tracker mTracker;
	private String SCREEN_NAME = "category";
	private ActivityManager am = ActivityManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_m1_cate_detail);
		// The loading indicator is dismissed at the end of onCreate, right after the first request
		// starts, and again in onDestroy. The item list is filled later, in the response handler.
		DortelorLoading.show(this);
		am.addActivity(this);
		activity=this;
		dortelorApp = (DortelorApplication) getApplicationContext();
		// Fetched here because onResume, which runs after onCreate, sends a screen view through
		// it.
		mTracker = dortelorApp.getDefaultTracker();
		first_in_check = true;
		d11_viewTop=findViewById(R.id.d11_viewTop);
		// The top bar is shared layout. Its search icon becomes a back button, the search field
		// and cart are hidden, and the title text is shown.
		b_ic_search=(ImageView)d11_viewTop.findViewById(R.id.b_ic_search);
		b_ic_search.setImageResource(R.drawable.ic_back);
		b_ic_search.setOnClickListener(this);
		b_searchCodi_txt=(EditText)d11_viewTop.findViewById(R.id.b_searchCodi_txt);
		b_searchCodi_txt.setVisibility(View.GONE);
		top_txt=(TextView)d11_viewTop.findViewById(R.id.top_txt);
		top_txt.setVisibility(View.VISIBLE);
		fl_cart=(FrameLayout)d11_viewTop.findViewById(R.id.fl_cart);
		fl_cart.setVisibility(View.GONE);
		gv_item = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_item);
		
		// The go-to-top icon only scrolls the grid and does not reload anything.
		img_going_top=(ImageView)findViewById(R.id.img_going_top);
		img_going_top.setOnClickListener(this);
		
		// Only the stored ids are read here; nothing is written back.
		prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
		user_id = prefs.getString("user_id", "");
		user_idx = prefs.getString("user_idx", "");
		// The first page the server is asked for is page 1.
		page_cnt = 1;

		// Every header lookup below depends on this view having been found first.
		header = findViewById(R.id.view_header_catedetail);
		result_cnt = (TextView) header.findViewById(R.id.result_cnt);

		// The three sort buttons are wired here and styled just after by init.
		price_sort = (TextView) header.findViewById(R.id.price_sort);
		price_sort.setOnClickListener(this);
		recent_sort = (TextView) header.findViewById(R.id.recent_sort);
		recent_sort.setOnClickListener(this);
		sell_sort = (TextView) header.findViewById(R.id.sell_sort);
		sell_sort.setOnClickListener(this);

		// TYPE_SELL_SORT matches the default list_type of 1 that getItemListUrl sends as
		// "sell". This call also clears state, and it must come after the three sort TextViews are
		// found above.
		init(TYPE_SELL_SORT);
		// The category bar is needed later by goCenter to center a clicked tab.
		hs_category = (HorizontalScrollView) header
				.findViewById(R.id.hs_category);

		Intent intent = getIntent();
		// Extras and their defaults: mType 0, list_type 1, cate_cnt 1, from_where 0 and
		// chat_your_id 0. A cate_cnt of 1 matches none of the branches below.
		mType = intent.getIntExtra("mType", 0);

		list_type = intent.getIntExtra("list_type", 1);
		// The category code comes from the "cate_cnt" extra, not from an extra named after the
		// field.
		cate_type = intent.getIntExtra("cate_cnt", 1);

		from_where = intent.getIntExtra("from_where", 0);
		your_idx = intent.getIntExtra("chat_your_id", 0);

		// All fourteen labels, indicators and rows must be found before the category branch below,
		// because every initXxx method writes to them.
		txt_itemsort_a = (TextView) header.findViewById(R.id.txt_itemsort_a);
		txt_itemsort_b = (TextView) header.findViewById(R.id.txt_itemsort_b);
		txt_itemsort_c = (TextView) header.findViewById(R.id.txt_itemsort_c);
		txt_itemsort_d = (TextView) header.findViewById(R.id.txt_itemsort_d);
		txt_itemsort_e = (TextView) header.findViewById(R.id.txt_itemsort_e);
		txt_itemsort_f = (TextView) header.findViewById(R.id.txt_itemsort_f);
		txt_itemsort_g = (TextView) header.findViewById(R.id.txt_itemsort_g);
		txt_itemsort_h = (TextView) header.findViewById(R.id.txt_itemsort_h);
		txt_itemsort_i = (TextView) header.findViewById(R.id.txt_itemsort_i);
		txt_itemsort_j = (TextView) header.findViewById(R.id.txt_itemsort_j);
		txt_itemsort_k = (TextView) header.findViewById(R.id.txt_itemsort_k);
		txt_itemsort_l = (TextView) header.findViewById(R.id.txt_itemsort_l);
		txt_itemsort_m = (TextView) header.findViewById(R.id.txt_itemsort_m);
		txt_itemsort_n = (TextView) header.findViewById(R.id.txt_itemsort_n);

		view_itemsort_a = header.findViewById(R.id.view_itemsort_a);
		view_itemsort_b = header.findViewById(R.id.view_itemsort_b);
		view_itemsort_c = header.findViewById(R.id.view_itemsort_c);
		view_itemsort_d = header.findViewById(R.id.view_itemsort_d);
		view_itemsort_e = header.findViewById(R.id.view_itemsort_e);
		view_itemsort_f = header.findViewById(R.id.view_itemsort_f);
		view_itemsort_g = header.findViewById(R.id.view_itemsort_g);
		view_itemsort_h = header.findViewById(R.id.view_itemsort_h);
		view_itemsort_i = header.findViewById(R.id.view_itemsort_i);
		view_itemsort_j = header.findViewById(R.id.view_itemsort_j);
		view_itemsort_k = header.findViewById(R.id.view_itemsort_k);
		view_itemsort_l = header.findViewById(R.id.view_itemsort_l);
		view_itemsort_m = header.findViewById(R.id.view_itemsort_m);
		view_itemsort_n = header.findViewById(R.id.view_itemsort_n);

		ll_itemsort_a = (LinearLayout) header.findViewById(R.id.ll_itemsort_a);
		ll_itemsort_b = (LinearLayout) header.findViewById(R.id.ll_itemsort_b);
		ll_itemsort_c = (LinearLayout) header.findViewById(R.id.ll_itemsort_c);
		ll_itemsort_d = (LinearLayout) header.findViewById(R.id.ll_itemsort_d);
		ll_itemsort_e = (LinearLayout) header.findViewById(R.id.ll_itemsort_e);
		ll_itemsort_f = (LinearLayout) header.findViewById(R.id.ll_itemsort_f);
		ll_itemsort_g = (LinearLayout) header.findViewById(R.id.ll_itemsort_g);
		ll_itemsort_h = (LinearLayout) header.findViewById(R.id.ll_itemsort_h);
		ll_itemsort_i = (LinearLayout) header.findViewById(R.id.ll_itemsort_i);
		ll_itemsort_j = (LinearLayout) header.findViewById(R.id.ll_itemsort_j);
		ll_itemsort_k = (LinearLayout) header.findViewById(R.id.ll_itemsort_k);
		ll_itemsort_l = (LinearLayout) header.findViewById(R.id.ll_itemsort_l);
		ll_itemsort_m = (LinearLayout) header.findViewById(R.id.ll_itemsort_m);
		ll_itemsort_n = (LinearLayout) header.findViewById(R.id.ll_itemsort_n);

		// Each branch sets the title and lets its initXxx method label the rows and highlight the
		// one matching mType. It then gives a listener to the rows it uses and hides the rest with
		// GONE so they take no space. Rows used: 14 for 1000, 11 for 2000, 10 for 3000 and 7000, 9
		// for 5000, and 8 for 4000 and 6000.
		if (cate_type == 1000) {
			topStatus = "아우터";
			top_txt.setText(topStatus);

			// With the default mType of 0 no outer code matches, so every row stays unselected.
			initOuter(mType);

			// These rows stay visible and clickable, and onClick maps each one to an outer code.
			ll_itemsort_a.setOnClickListener(this);
			ll_itemsort_b.setOnClickListener(this);
			ll_itemsort_c.setOnClickListener(this);
			ll_itemsort_d.setOnClickListener(this);
			ll_itemsort_e.setOnClickListener(this);
			ll_itemsort_f.setOnClickListener(this);
			ll_itemsort_g.setOnClickListener(this);
			ll_itemsort_h.setOnClickListener(this);
			ll_itemsort_i.setOnClickListener(this);
			ll_itemsort_j.setOnClickListener(this);
			ll_itemsort_k.setOnClickListener(this);
			ll_itemsort_l.setOnClickListener(this);
			ll_itemsort_m.setOnClickListener(this);
			ll_itemsort_n.setOnClickListener(this);
		} else if (cate_type == 2000) {
			topStatus = "상의";
			top_txt.setText(topStatus);

			initTop(mType);

			ll_itemsort_a.setOnClickListener(this);
			ll_itemsort_b.setOnClickListener(this);
			ll_itemsort_c.setOnClickListener(this);
			ll_itemsort_d.setOnClickListener(this);
			ll_itemsort_e.setOnClickListener(this);
			ll_itemsort_f.setOnClickListener(this);
			ll_itemsort_g.setOnClickListener(this);
			ll_itemsort_h.setOnClickListener(this);
			ll_itemsort_i.setOnClickListener(this);
			ll_itemsort_j.setOnClickListener(this);
			ll_itemsort_k.setOnClickListener(this);
			// Rows l to n have no subcategory here, so they are taken out of the bar rather than
			// left empty.
			ll_itemsort_l.setVisibility(View.GONE);
			ll_itemsort_m.setVisibility(View.GONE);
			ll_itemsort_n.setVisibility(View.GONE);
		} else if (cate_type == 3000) {
			topStatus = "하의";
			top_txt.setText(topStatus);

			initBottom(mType);

			ll_itemsort_a.setOnClickListener(this);
			ll_itemsort_b.setOnClickListener(this);
			ll_itemsort_c.setOnClickListener(this);
			ll_itemsort_d.setOnClickListener(this);
			ll_itemsort_e.setOnClickListener(this);
			ll_itemsort_f.setOnClickListener(this);
			ll_itemsort_g.setOnClickListener(this);
			ll_itemsort_h.setOnClickListener(this);
			ll_itemsort_i.setOnClickListener(this);
			ll_itemsort_j.setOnClickListener(this);
			// Bottoms use rows a to j; rows k onward are taken out.
			ll_itemsort_k.setVisibility(View.GONE);
			ll_itemsort_l.setVisibility(View.GONE);
			ll_itemsort_m.setVisibility(View.GONE);
			ll_itemsort_n.setVisibility(View.GONE);
		} else if (cate_type == 5000) {
			topStatus = "신발";
			top_txt.setText(topStatus);

			initShoes(mType);

			ll_itemsort_a.setOnClickListener(this);
			ll_itemsort_b.setOnClickListener(this);
			ll_itemsort_c.setOnClickListener(this);
			ll_itemsort_d.setOnClickListener(this);
			ll_itemsort_e.setOnClickListener(this);
			ll_itemsort_f.setOnClickListener(this);
			ll_itemsort_g.setOnClickListener(this);
			ll_itemsort_h.setOnClickListener(this);
			ll_itemsort_i.setOnClickListener(this);
			// Shoes use rows a to i; rows j onward are taken out.
			ll_itemsort_j.setVisibility(View.GONE);
			ll_itemsort_k.setVisibility(View.GONE);
			ll_itemsort_l.setVisibility(View.GONE);
			ll_itemsort_m.setVisibility(View.GONE);
			ll_itemsort_n.setVisibility(View.GONE);
		} else if (cate_type == 6000) {
			topStatus = "모자";
			top_txt.setText(topStatus);

			initHat(mType);

			ll_itemsort_a.setOnClickListener(this);
			ll_itemsort_b.setOnClickListener(this);
			ll_itemsort_c.setOnClickListener(this);
			ll_itemsort_d.setOnClickListener(this);
			ll_itemsort_e.setOnClickListener(this);
			ll_itemsort_f.setOnClickListener(this);
			ll_itemsort_g.setOnClickListener(this);
			ll_itemsort_h.setOnClickListener(this);
			// Hats use rows a to h; rows i onward are taken out.
			ll_itemsort_i.setVisibility(View.GONE);
			ll_itemsort_j.setVisibility(View.GONE);
			ll_itemsort_k.setVisibility(View.GONE);
			ll_itemsort_l.setVisibility(View.GONE);
			ll_itemsort_m.setVisibility(View.GONE);
			ll_itemsort_n.setVisibility(View.GONE);
		} else if (cate_type == 4000) {
			topStatus = "가방";
			top_txt.setText(topStatus);

			initBag(mType);

			ll_itemsort_a.setOnClickListener(this);
			ll_itemsort_b.setOnClickListener(this);
			ll_itemsort_c.setOnClickListener(this);
			ll_itemsort_d.setOnClickListener(this);
			ll_itemsort_e.setOnClickListener(this);
			ll_itemsort_f.setOnClickListener(this);
			ll_itemsort_g.setOnClickListener(this);
			ll_itemsort_h.setOnClickListener(this);
			// Bags also use rows a to h.
			ll_itemsort_i.setVisibility(View.GONE);
			ll_itemsort_j.setVisibility(View.GONE);
			ll_itemsort_k.setVisibility(View.GONE);
			ll_itemsort_l.setVisibility(View.GONE);
			ll_itemsort_m.setVisibility(View.GONE);
			ll_itemsort_n.setVisibility(View.GONE);
		} else if (cate_type == 7000) {
			topStatus = "악세서리";
			top_txt.setText(topStatus);

			initAcc(mType);

			ll_itemsort_a.setOnClickListener(this);
			ll_itemsort_b.setOnClickListener(this);
			ll_itemsort_c.setOnClickListener(this);
			ll_itemsort_d.setOnClickListener(this);
			ll_itemsort_e.setOnClickListener(this);
			ll_itemsort_f.setOnClickListener(this);
			ll_itemsort_g.setOnClickListener(this);
			ll_itemsort_h.setOnClickListener(this);
			ll_itemsort_i.setOnClickListener(this);
			ll_itemsort_j.setOnClickListener(this);
			// Accessories use rows a to j; rows k onward are taken out.
			ll_itemsort_k.setVisibility(View.GONE);
			ll_itemsort_l.setVisibility(View.GONE);
			ll_itemsort_m.setVisibility(View.GONE);
			ll_itemsort_n.setVisibility(View.GONE);
		}

		// First load uses the sort from the Intent, subcategory mType and page 1. The grid stays
		// empty until item_list_handler runs.
		getItemListUrl(list_type, mType, page_cnt);
		DortelorLoading.dismiss();	
	}

	// type: 1 = best selling, 2 = newest, anything else = price
	public void getItemListUrl(int type, int cate_idx, int page_cnt) {
		// Maps the numeric sort code to the server's order keyword. For example, list_type 3 from
		// the price button falls to the else branch and sends "price".
		String str_type;
		if (type == 1) {
			str_type = "sell";
		} else if (type == 2) {
			str_type = "new";
		} else {
			str_type = "price";
		}
		// Three query parameters, all sent as strings: the order keyword, the subcategory code and
		// the page number. For example, type 1, cate_idx 22 and page 2 send order=sell,
		// cate_idx=22 and page=2.
		RequestParams params = new RequestParams();
		params.add("order", str_type);
		params.add("cate_idx", String.valueOf(cate_idx));
		params.add("page", String.valueOf(page_cnt));
		// A response for a list that a tab or sort change has since replaced is dropped.
		final ArrayList<CateData> target = array_cate;
		// The handler passed here only forwards to item_list_handler, so the parsing and paging
		// rules live in one place.
		DortelorHttpClient.get(DortelorApplication.url_item_list, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] h, byte[] response) {
						// target is the list that was current when this request started. Tab and
						// sort clicks assign a new list before calling here, so the comparison
						// fails for every older request and its items are not mixed into the new
						// list.
						if (target == array_cate) {
							item_list_handler.onSuccess(statusCode, h, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] h, byte[] errorResponse,
							Throwable e) {
						// Failures of stale requests are dropped too, so they cannot step back
						// page_cnt for the new list.
						if (target == array_cate) {
							item_list_handler.onFailure(statusCode, h, errorResponse, e);
						}
					}
				});
	}

	AsyncHttpResponseHandler item_list_handler = new AsyncHttpResponseHandler() {
		// A failed request changes nothing on screen. page_cnt is stepped back so the next scroll
		// asks for the same page again.
		@Override
		public void onFailure(int statusCode, Header[] h, byte[] errorResponse,
				Throwable e) {
			// Only pages above 1 are stepped back; a failed page 1 leaves page_cnt at 1.
			if (page_cnt > 1) {
				page_cnt--;
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] h, byte[] response) {
			// Decodes the body with the platform default charset before JSON parsing.
			String str_json = new String(response);
			try {
				JSONObject json_object = new JSONObject(str_json);
				// A body without an "items" array throws JSONException, which is caught at the
				// end, so nothing on screen changes.
				JSONArray jsonArray = json_object.getJSONArray("items");
				int item_price;
				// A non-empty page is appended. An empty page is shown as no results only when it
				// is page 1, so running past the end of a longer list leaves the grid as it was.
				if (jsonArray.length() != 0) {
					String video_exist;
					// The total comes from the server and is shown as received, not counted from
					// array_cate.
					int count = json_object.getInt("count");
					result_cnt.setText(String.valueOf(count));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = jsonArray.getJSONObject(i);

						int cate_idx = jo.getInt("cate_idx");
						int item_idx = jo.getInt("item_idx");
						String item_name = jo.getString("item_name");

						// The image field holds a path that is appended to the PATH_S3 prefix.
						String item_image = DortelorApplication.PATH_S3
								+ jo.getString("image");
						int item_sale_after = jo.getInt("item_sale_after");
						// org.json's getString returns the text "null" for a JSON null, so that
						// case is read as a price of 0 instead of being passed to getInt.
						if (jo.getString("item_price").equals("null")) {
							item_price = 0;
						} else {
							item_price = jo.getInt("item_price");
						}
						// Any field that is missing or of the wrong type throws and ends the loop.
						// Items already appended from this page stay in array_cate.
						int sale_percentage = jo.getInt("sale");
						video_exist = jo.getString("video");

						// Appends to the shared list in server order. Items are never removed
						// here, only dropped when onClick swaps in a new list.
						array_cate.add(new CateData(cate_idx, item_name,
								item_image, item_sale_after, item_price,
								sale_percentage, video_exist, item_idx));
					}
					// A new adapter over the whole list is set for each page. Setting an adapter
					// puts the grid back at its first row, which is why the saved state is
					// restored just after.
					adapter = new CateAdapter(getApplicationContext(),
							R.layout.view_item_cont_gv, array_cate);
					gv_item.setVisibility(View.VISIBLE);
					gv_item.setAdapter(adapter);
					// The click listener is set again on every page. It reads array_cate at click
					// time, so it always sees the current list.
					gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Positions at or beyond the list size are ignored instead of indexing
							// past the end.
							if (array_cate.size() > position) {

								Intent intent = new Intent(
										getApplicationContext(),
										ItemDetail.class);
								// Opens ItemDetail with only the item's index, passed as the
								// "item_idx" extra.
								intent.putExtra("item_idx", array_cate.get(
										position).getItem_idx());
								startActivity(intent);
							}
						}
					});
					// onScrollListener saves state just before a next-page request, and init
					// clears it on tab or sort changes, so only appended pages keep the user's
					// place in the grid.
					if (state != null) {
						gv_item.onRestoreInstanceState(state);
					}
					
					// On first load the scroll listener is attached only once a non-empty page
					// arrives; until then, scrolling cannot start a request.
					gv_item.setOnScrollListener(onScrollListener);
					
				} else {
					// Reads page_cnt as it is now, which onClick has already reset to 1 for a
					// fresh list.
					if (page_cnt == 1) {
						gv_item.setVisibility(View.GONE);
						result_cnt.setText("0");
					}
				}
			} catch (JSONException e1) {
				// Parse errors are only logged, and page_cnt is left as it is.
				e1.printStackTrace();
			}
		}
	};
	/**
	 * Scroll position of the grid, saved before another page is loaded; null means start at the
	 * top.
	 */
	Parcelable state;
	/**
	 * Drives the paging. Only the idle state is checked, and onScroll does nothing.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// With threshold 1, the request fires once the last item is visible. For example, 20
			// items give a count of 20, and last visible position 19 meets 19 >= 20 - 1.
			int threshold = 1;
			int count = gv_item.getCount();
			// Request the next page once scrolling stops at the end of the list
			if (scrollState == SCROLL_STATE_IDLE) {
				if (gv_item.getLastVisiblePosition() >= count - threshold) {
					// page_cnt is raised before the request so that getItemListUrl sends the next
					// page number; a later failure lowers it again.
					page_cnt++;
					// Saved now so that item_list_handler can put the grid back here after the new
					// adapter is set.
					state = gv_item.onSaveInstanceState();
					getItemListUrl(list_type, mType, page_cnt);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The screen name is set before each send so that the hit is recorded under this screen.
		mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading indicator in case the activity is destroyed while it is still
		// shown.
		DortelorLoading.dismiss();
	}

	/**
	 * Labels rows a to j for cate_type 7000, puts every row in the unselected style, then
	 * highlights the row whose code equals position. Codes 58 to 65 select rows a to h, 66 selects
	 * row j and 67 selects row i. Any other value leaves all rows unselected.
	 */
	private void initAcc(int position) {

		// Unselected style is color black_34, a normal typeface and an INVISIBLE indicator. The
		// selected style in the switch is black_00, bold and VISIBLE.
		txt_itemsort_a.setText(getString(R.string.CATEGORY_AG));
		txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
		view_itemsort_a.setVisibility(View.INVISIBLE);
		txt_itemsort_b.setText(getString(R.string.CATEGORY_AM));
		txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
		view_itemsort_b.setVisibility(View.INVISIBLE);
		txt_itemsort_c.setText(getString(R.string.CATEGORY_AT));
		txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
		view_itemsort_c.setVisibility(View.INVISIBLE);
		txt_itemsort_d.setText(getString(R.string.CATEGORY_AJ));
		txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
		view_itemsort_d.setVisibility(View.INVISIBLE);
		txt_itemsort_e.setText(getString(R.string.CATEGORY_AW));
		txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
		view_itemsort_e.setVisibility(View.INVISIBLE);
		txt_itemsort_f.setText(getString(R.string.CATEGORY_LT));
		txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
		view_itemsort_f.setVisibility(View.INVISIBLE);
		txt_itemsort_g.setText(getString(R.string.CATEGORY_AJG));
		txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
		view_itemsort_g.setVisibility(View.INVISIBLE);
		txt_itemsort_h.setText(getString(R.string.CATEGORY_AP));
		txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
		view_itemsort_h.setVisibility(View.INVISIBLE);
		txt_itemsort_i.setText(getString(R.string.CATEGORY_ACO));
		txt_itemsort_i.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
		view_itemsort_i.setVisibility(View.INVISIBLE);
		txt_itemsort_j.setText(getString(R.string.CATEGORY_AR));
		txt_itemsort_j.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_j.setTypeface(null, Typeface.NORMAL);
		view_itemsort_j.setVisibility(View.INVISIBLE);

		// 66 selects row j and 67 selects row i, the same pairing onClick uses for those two rows.
		switch (position) {
		case 58:
			selectingItem(mType);

			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_a.setTypeface(null, Typeface.BOLD);
			view_itemsort_a.setVisibility(View.VISIBLE);
			break;
		case 59:
			selectingItem(mType);

			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_b.setTypeface(null, Typeface.BOLD);
			view_itemsort_b.setVisibility(View.VISIBLE);
			break;
		case 60:
			selectingItem(mType);

			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_c.setTypeface(null, Typeface.BOLD);
			view_itemsort_c.setVisibility(View.VISIBLE);
			break;
		case 61:
			selectingItem(mType);

			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_d.setTypeface(null, Typeface.BOLD);
			view_itemsort_d.setVisibility(View.VISIBLE);
			break;
		case 62:
			selectingItem(mType);

			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_e.setTypeface(null, Typeface.BOLD);
			view_itemsort_e.setVisibility(View.VISIBLE);
			break;
		case 63:
			selectingItem(mType);

			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_f.setTypeface(null, Typeface.BOLD);
			view_itemsort_f.setVisibility(View.VISIBLE);
			break;
		case 64:
			selectingItem(mType);

			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_g.setTypeface(null, Typeface.BOLD);
			view_itemsort_g.setVisibility(View.VISIBLE);
			break;
		case 65:
			selectingItem(mType);

			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_h.setTypeface(null, Typeface.BOLD);
			view_itemsort_h.setVisibility(View.VISIBLE);
			break;
		case 66:
			selectingItem(mType);

			txt_itemsort_j.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_j.setTypeface(null, Typeface.BOLD);
			view_itemsort_j.setVisibility(View.VISIBLE);
			break;
		case 67:
			selectingItem(mType);

			txt_itemsort_i.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_i.setTypeface(null, Typeface.BOLD);
			view_itemsort_i.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * Labels rows a to h for cate_type 4000, puts them all in the unselected style, then
	 * highlights the row whose code equals position: 42 to 49 in row order. Other values leave
	 * every row unselected.
	 */
	private void initBag(int position) {

		txt_itemsort_a.setText(getString(R.string.CATEGORY_GB));
		txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
		view_itemsort_a.setVisibility(View.INVISIBLE);
		txt_itemsort_b.setText(getString(R.string.CATEGORY_AC));
		txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
		view_itemsort_b.setVisibility(View.INVISIBLE);
		txt_itemsort_c.setText(getString(R.string.CATEGORY_GT));
		txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
		view_itemsort_c.setVisibility(View.INVISIBLE);
		txt_itemsort_d.setText(getString(R.string.CATEGORY_GS));
		txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
		view_itemsort_d.setVisibility(View.INVISIBLE);
		txt_itemsort_e.setText(getString(R.string.CATEGORY_GE));
		txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
		view_itemsort_e.setVisibility(View.INVISIBLE);
		txt_itemsort_f.setText(getString(R.string.CATEGORY_GM));
		txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
		view_itemsort_f.setVisibility(View.INVISIBLE);
		txt_itemsort_g.setText(getString(R.string.CATEGORY_GC));
		txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
		view_itemsort_g.setVisibility(View.INVISIBLE);
		txt_itemsort_h.setText(getString(R.string.CATEGORY_GR));
		txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
		view_itemsort_h.setVisibility(View.INVISIBLE);

		// For example, position 45 bolds row d and shows its indicator.
		switch (position) {
		case 42:
			selectingItem(mType);
			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_a.setTypeface(null, Typeface.BOLD);
			view_itemsort_a.setVisibility(View.VISIBLE);
			break;
		case 43:
			selectingItem(mType);

			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_b.setTypeface(null, Typeface.BOLD);
			view_itemsort_b.setVisibility(View.VISIBLE);
			break;
		case 44:
			selectingItem(mType);

			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_c.setTypeface(null, Typeface.BOLD);
			view_itemsort_c.setVisibility(View.VISIBLE);
			break;
		case 45:
			selectingItem(mType);

			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_d.setTypeface(null, Typeface.BOLD);
			view_itemsort_d.setVisibility(View.VISIBLE);
			break;
		case 46:
			selectingItem(mType);

			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_e.setTypeface(null, Typeface.BOLD);
			view_itemsort_e.setVisibility(View.VISIBLE);
			break;
		case 47:
			selectingItem(mType);

			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_f.setTypeface(null, Typeface.BOLD);
			view_itemsort_f.setVisibility(View.VISIBLE);
			break;
		case 48:
			selectingItem(mType);

			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_g.setTypeface(null, Typeface.BOLD);
			view_itemsort_g.setVisibility(View.VISIBLE);
			break;
		case 49:
			selectingItem(mType);

			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_h.setTypeface(null, Typeface.BOLD);
			view_itemsort_h.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Labels rows a to h for cate_type 6000, resets them to the unselected style and highlights
	 * the row whose code equals position: 50 to 57 in row order. Other values leave every row
	 * unselected.
	 */
	private void initHat(int position) {

		txt_itemsort_a.setText(getString(R.string.CATEGORY_HBC));
		txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
		view_itemsort_a.setVisibility(View.INVISIBLE);

		txt_itemsort_b.setText(getString(R.string.CATEGORY_HS));
		txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
		view_itemsort_b.setVisibility(View.INVISIBLE);

		txt_itemsort_c.setText(getString(R.string.CATEGORY_HC));
		txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
		view_itemsort_c.setVisibility(View.INVISIBLE);

		txt_itemsort_d.setText(getString(R.string.CATEGORY_HH));
		txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
		view_itemsort_d.setVisibility(View.INVISIBLE);

		txt_itemsort_e.setText(getString(R.string.CATEGORY_HF));
		txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
		view_itemsort_e.setVisibility(View.INVISIBLE);

		txt_itemsort_f.setText(getString(R.string.CATEGORY_HK));
		txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
		view_itemsort_f.setVisibility(View.INVISIBLE);

		txt_itemsort_g.setText(getString(R.string.CATEGORY_HB));
		txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
		view_itemsort_g.setVisibility(View.INVISIBLE);

		// Row h uses the same CATEGORY_GR string as the last row of the 4000 set.
		txt_itemsort_h.setText(getString(R.string.CATEGORY_GR));
		txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
		view_itemsort_h.setVisibility(View.INVISIBLE);


		switch (position) {
		case 50:
			selectingItem(mType);

			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_a.setTypeface(null, Typeface.BOLD);
			view_itemsort_a.setVisibility(View.VISIBLE);
			break;
		case 51:
			selectingItem(mType);

			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_b.setTypeface(null, Typeface.BOLD);
			view_itemsort_b.setVisibility(View.VISIBLE);
			break;
		case 52:
			selectingItem(mType);

			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_c.setTypeface(null, Typeface.BOLD);
			view_itemsort_c.setVisibility(View.VISIBLE);
			break;
		case 53:
			selectingItem(mType);

			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_d.setTypeface(null, Typeface.BOLD);
			view_itemsort_d.setVisibility(View.VISIBLE);
			break;
		case 54:
			selectingItem(mType);

			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_e.setTypeface(null, Typeface.BOLD);
			view_itemsort_e.setVisibility(View.VISIBLE);
			break;
		case 55:
			selectingItem(mType);

			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_f.setTypeface(null, Typeface.BOLD);
			view_itemsort_f.setVisibility(View.VISIBLE);
			break;
		case 56:
			selectingItem(mType);

			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_g.setTypeface(null, Typeface.BOLD);
			view_itemsort_g.setVisibility(View.VISIBLE);
			break;
		case 57:
			selectingItem(mType);

			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_h.setTypeface(null, Typeface.BOLD);
			view_itemsort_h.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Labels rows a to i for cate_type 5000, resets them to the unselected style and highlights
	 * the row whose code equals position: 33 to 41 in row order. Other values leave every row
	 * unselected.
	 */
	private void initShoes(int position) {

		txt_itemsort_a.setText(getString(R.string.CATEGORY_SF));
		txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
		view_itemsort_a.setVisibility(View.INVISIBLE);

		txt_itemsort_b.setText(getString(R.string.CATEGORY_SL));
		txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
		view_itemsort_b.setVisibility(View.INVISIBLE);

		txt_itemsort_c.setText(getString(R.string.CATEGORY_SB));
		txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
		view_itemsort_c.setVisibility(View.INVISIBLE);

		txt_itemsort_d.setText(getString(R.string.CATEGORY_SW));
		txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
		view_itemsort_d.setVisibility(View.INVISIBLE);

		txt_itemsort_e.setText(getString(R.string.CATEGORY_SN));
		txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
		view_itemsort_e.setVisibility(View.INVISIBLE);

		txt_itemsort_f.setText(getString(R.string.CATEGORY_SR));
		txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
		view_itemsort_f.setVisibility(View.INVISIBLE);

		txt_itemsort_g.setText(getString(R.string.CATEGORY_SD));
		txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
		view_itemsort_g.setVisibility(View.INVISIBLE);

		txt_itemsort_h.setText(getString(R.string.CATEGORY_CK));
		txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
		view_itemsort_h.setVisibility(View.INVISIBLE);

		// CATEGORY_OR also labels the last row of the 1000, 2000 and 3000 sets.
		txt_itemsort_i.setText(getString(R.string.CATEGORY_OR));
		txt_itemsort_i.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
		view_itemsort_i.setVisibility(View.INVISIBLE);


		switch (position) {
		case 33:
			selectingItem(mType);

			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_a.setTypeface(null, Typeface.BOLD);
			view_itemsort_a.setVisibility(View.VISIBLE);
			break;
		case 34:
			selectingItem(mType);

			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_b.setTypeface(null, Typeface.BOLD);
			view_itemsort_b.setVisibility(View.VISIBLE);
			break;
		case 35:
			selectingItem(mType);

			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_c.setTypeface(null, Typeface.BOLD);
			view_itemsort_c.setVisibility(View.VISIBLE);
			break;
		case 36:
			selectingItem(mType);

			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_d.setTypeface(null, Typeface.BOLD);
			view_itemsort_d.setVisibility(View.VISIBLE);
			break;
		case 37:
			selectingItem(mType);

			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_e.setTypeface(null, Typeface.BOLD);
			view_itemsort_e.setVisibility(View.VISIBLE);
			break;
		case 38:
			selectingItem(mType);

			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_f.setTypeface(null, Typeface.BOLD);
			view_itemsort_f.setVisibility(View.VISIBLE);
			break;
		case 39:
			selectingItem(mType);

			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_g.setTypeface(null, Typeface.BOLD);
			view_itemsort_g.setVisibility(View.VISIBLE);
			break;
		case 40:
			selectingItem(mType);

			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_h.setTypeface(null, Typeface.BOLD);
			view_itemsort_h.setVisibility(View.VISIBLE);
			break;
		case 41:
			selectingItem(mType);

			txt_itemsort_i.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_i.setTypeface(null, Typeface.BOLD);
			view_itemsort_i.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Labels rows a to j for cate_type 3000 and resets them to the unselected style. It then
	 * highlights by code: 24 to 31 for rows a to h, 32 for row j and 70 for row i. Other values
	 * leave every row unselected.
	 */
	private void initBottom(int position) {

		txt_itemsort_a.setText(getString(R.string.CATEGORY_BJ));
		txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
		view_itemsort_a.setVisibility(View.INVISIBLE);

		txt_itemsort_b.setText(getString(R.string.CATEGORY_BP));
		txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
		view_itemsort_b.setVisibility(View.INVISIBLE);

		txt_itemsort_c.setText(getString(R.string.CATEGORY_BCP));
		txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
		view_itemsort_c.setVisibility(View.INVISIBLE);

		txt_itemsort_d.setText(getString(R.string.CATEGORY_BS));
		txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
		view_itemsort_d.setVisibility(View.INVISIBLE);

		txt_itemsort_e.setText(getString(R.string.CATEGORY_BC));
		txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
		view_itemsort_e.setVisibility(View.INVISIBLE);

		txt_itemsort_f.setText(getString(R.string.CATEGORY_BLJ));
		txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
		view_itemsort_f.setVisibility(View.INVISIBLE);

		txt_itemsort_g.setText(getString(R.string.CATEGORY_BW));
		txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
		view_itemsort_g.setVisibility(View.INVISIBLE);

		txt_itemsort_h.setText(getString(R.string.CATEGORY_BTD));
		txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
		view_itemsort_h.setVisibility(View.INVISIBLE);

		txt_itemsort_i.setText(getString(R.string.CATEGORY_BO));
		txt_itemsort_i.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
		view_itemsort_i.setVisibility(View.INVISIBLE);

		txt_itemsort_j.setText(getString(R.string.CATEGORY_OR));
		txt_itemsort_j.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_j.setTypeface(null, Typeface.NORMAL);
		view_itemsort_j.setVisibility(View.INVISIBLE);


		switch (position) {
		case 24:
			selectingItem(mType);

			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_a.setTypeface(null, Typeface.BOLD);
			view_itemsort_a.setVisibility(View.VISIBLE);
			break;
		case 25:
			selectingItem(mType);

			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_b.setTypeface(null, Typeface.BOLD);
			view_itemsort_b.setVisibility(View.VISIBLE);
			break;
		case 26:
			selectingItem(mType);

			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_c.setTypeface(null, Typeface.BOLD);
			view_itemsort_c.setVisibility(View.VISIBLE);
			break;
		case 27:
			selectingItem(mType);

			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_d.setTypeface(null, Typeface.BOLD);
			view_itemsort_d.setVisibility(View.VISIBLE);
			break;
		case 28:
			selectingItem(mType);

			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_e.setTypeface(null, Typeface.BOLD);
			view_itemsort_e.setVisibility(View.VISIBLE);
			break;
		case 29:
			selectingItem(mType);

			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_f.setTypeface(null, Typeface.BOLD);
			view_itemsort_f.setVisibility(View.VISIBLE);
			break;
		case 30:
			selectingItem(mType);

			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_g.setTypeface(null, Typeface.BOLD);
			view_itemsort_g.setVisibility(View.VISIBLE);
			break;
		case 31:
			selectingItem(mType);

			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_h.setTypeface(null, Typeface.BOLD);
			view_itemsort_h.setVisibility(View.VISIBLE);
			break;
		case 32:
			selectingItem(mType);

			txt_itemsort_j.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_j.setTypeface(null, Typeface.BOLD);
			view_itemsort_j.setVisibility(View.VISIBLE);
			break;
		// 70 selects row i, matching the code onClick gives row i under cate_type 3000.
		case 70:
			selectingItem(mType);

			txt_itemsort_i.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_i.setTypeface(null, Typeface.BOLD);
			view_itemsort_i.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Labels rows a to k for cate_type 2000, resets them and highlights by code. The codes are not
	 * in row order: a 19, b 18, c 22, d 17, e 21, f 20, g 16, h 15, i 14, j 69, k 23. Other values
	 * leave every row unselected.
	 */
	private void initTop(int position) {

		txt_itemsort_a.setText(getString(R.string.CATEGORY_TSW));
		txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
		view_itemsort_a.setVisibility(View.INVISIBLE);

		txt_itemsort_b.setText(getString(R.string.CATEGORY_TTH));
		txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
		view_itemsort_b.setVisibility(View.INVISIBLE);

		txt_itemsort_c.setText(getString(R.string.CATEGORY_TK));
		txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
		view_itemsort_c.setVisibility(View.INVISIBLE);

		txt_itemsort_d.setText(getString(R.string.CATEGORY_TT));
		txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
		view_itemsort_d.setVisibility(View.INVISIBLE);

		txt_itemsort_e.setText(getString(R.string.CATEGORY_TS));
		txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
		view_itemsort_e.setVisibility(View.INVISIBLE);

		txt_itemsort_f.setText(getString(R.string.CATEGORY_TSS));
		txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
		view_itemsort_f.setVisibility(View.INVISIBLE);

		txt_itemsort_g.setText(getString(R.string.CATEGORY_TTC));
		txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
		view_itemsort_g.setVisibility(View.INVISIBLE);

		txt_itemsort_h.setText(getString(R.string.CATEGORY_TTS));
		txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
		view_itemsort_h.setVisibility(View.INVISIBLE);

		txt_itemsort_i.setText(getString(R.string.CATEGORY_TTV));
		txt_itemsort_i.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
		view_itemsort_i.setVisibility(View.INVISIBLE);

		txt_itemsort_j.setText(getString(R.string.CATEGORY_TO));
		txt_itemsort_j.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_j.setTypeface(null, Typeface.NORMAL);
		view_itemsort_j.setVisibility(View.INVISIBLE);

		txt_itemsort_k.setText(getString(R.string.CATEGORY_OR));
		txt_itemsort_k.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_k.setTypeface(null, Typeface.NORMAL);
		view_itemsort_k.setVisibility(View.INVISIBLE);

		// Cases are listed in row order, not code order. For example, position 22 bolds row c.
		switch (position) {
		case 19:
			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_a.setTypeface(null, Typeface.BOLD);
			view_itemsort_a.setVisibility(View.VISIBLE);
			break;
		case 18:
			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_b.setTypeface(null, Typeface.BOLD);
			view_itemsort_b.setVisibility(View.VISIBLE);
			break;
		case 22:
			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_c.setTypeface(null, Typeface.BOLD);
			view_itemsort_c.setVisibility(View.VISIBLE);
			break;
		case 17:
			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_d.setTypeface(null, Typeface.BOLD);
			view_itemsort_d.setVisibility(View.VISIBLE);
			break;
		case 21:
			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_e.setTypeface(null, Typeface.BOLD);
			view_itemsort_e.setVisibility(View.VISIBLE);
			break;
		case 20:
			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_f.setTypeface(null, Typeface.BOLD);
			view_itemsort_f.setVisibility(View.VISIBLE);
			break;
		case 16:
			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_g.setTypeface(null, Typeface.BOLD);
			view_itemsort_g.setVisibility(View.VISIBLE);
			break;
		case 15:
			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_h.setTypeface(null, Typeface.BOLD);
			view_itemsort_h.setVisibility(View.VISIBLE);
			break;
		case 14:
			txt_itemsort_i.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_i.setTypeface(null, Typeface.BOLD);
			view_itemsort_i.setVisibility(View.VISIBLE);
			break;
		case 69:
			txt_itemsort_j.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_j.setTypeface(null, Typeface.BOLD);
			view_itemsort_j.setVisibility(View.VISIBLE);
			break;
		case 23:
			txt_itemsort_k.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_k.setTypeface(null, Typeface.BOLD);
			view_itemsort_k.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Labels all fourteen rows for cate_type 1000, resets them and highlights by code: 1 to 12 for
	 * rows a to l, 68 for row m and 13 for row n. Other values leave every row unselected.
	 */
	private void initOuter(int position) {

		txt_itemsort_a.setText(getString(R.string.CATEGORY_OB));
		txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
		view_itemsort_a.setVisibility(View.INVISIBLE);

		txt_itemsort_b.setText(getString(R.string.CATEGORY_OC));
		txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
		view_itemsort_b.setVisibility(View.INVISIBLE);

		txt_itemsort_c.setText(getString(R.string.CATEGORY_OD));
		txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
		view_itemsort_c.setVisibility(View.INVISIBLE);

		txt_itemsort_d.setText(getString(R.string.CATEGORY_OV));
		txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
		view_itemsort_d.setVisibility(View.INVISIBLE);

		txt_itemsort_e.setText(getString(R.string.CATEGORY_OZU));
		txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
		view_itemsort_e.setVisibility(View.INVISIBLE);

		txt_itemsort_f.setText(getString(R.string.CATEGORY_OZ));
		txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
		view_itemsort_f.setVisibility(View.INVISIBLE);

		txt_itemsort_g.setText(getString(R.string.CATEGORY_ODJ));
		txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
		view_itemsort_g.setVisibility(View.INVISIBLE);

		txt_itemsort_h.setText(getString(R.string.CATEGORY_OGJ));
		txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
		view_itemsort_h.setVisibility(View.INVISIBLE);

		txt_itemsort_i.setText(getString(R.string.CATEGORY_OHJ));
		txt_itemsort_i.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
		view_itemsort_i.setVisibility(View.INVISIBLE);

		txt_itemsort_j.setText(getString(R.string.CATEGORY_OYJ));
		txt_itemsort_j.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_j.setTypeface(null, Typeface.NORMAL);
		view_itemsort_j.setVisibility(View.INVISIBLE);

		txt_itemsort_k.setText(getString(R.string.CATEGORY_OS));
		txt_itemsort_k.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_k.setTypeface(null, Typeface.NORMAL);
		view_itemsort_k.setVisibility(View.INVISIBLE);

		txt_itemsort_l.setText(getString(R.string.CATEGORY_OP));
		txt_itemsort_l.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_l.setTypeface(null, Typeface.NORMAL);
		view_itemsort_l.setVisibility(View.INVISIBLE);

		txt_itemsort_m.setText(getString(R.string.CATEGORY_OO));
		txt_itemsort_m.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_m.setTypeface(null, Typeface.NORMAL);
		view_itemsort_m.setVisibility(View.INVISIBLE);

		// Row n also carries CATEGORY_OR, the string that ends several other sets.
		txt_itemsort_n.setText(getString(R.string.CATEGORY_OR));
		txt_itemsort_n.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_n.setTypeface(null, Typeface.NORMAL);
		view_itemsort_n.setVisibility(View.INVISIBLE);

		switch (position) {
		case 1:
			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_a.setTypeface(null, Typeface.BOLD);
			view_itemsort_a.setVisibility(View.VISIBLE);
			break;
		case 2:
			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_b.setTypeface(null, Typeface.BOLD);
			view_itemsort_b.setVisibility(View.VISIBLE);
			break;
		case 3:
			selectingItem(mType);

			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_c.setTypeface(null, Typeface.BOLD);
			view_itemsort_c.setVisibility(View.VISIBLE);
			break;
		case 4:
			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_d.setTypeface(null, Typeface.BOLD);
			view_itemsort_d.setVisibility(View.VISIBLE);
			break;
		case 5:
			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_e.setTypeface(null, Typeface.BOLD);
			view_itemsort_e.setVisibility(View.VISIBLE);
			break;
		case 6:
			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_f.setTypeface(null, Typeface.BOLD);
			view_itemsort_f.setVisibility(View.VISIBLE);
			break;
		case 7:
			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_g.setTypeface(null, Typeface.BOLD);
			view_itemsort_g.setVisibility(View.VISIBLE);
			break;
		case 8:
			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_h.setTypeface(null, Typeface.BOLD);
			view_itemsort_h.setVisibility(View.VISIBLE);
			break;
		case 9:
			txt_itemsort_i.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_i.setTypeface(null, Typeface.BOLD);
			view_itemsort_i.setVisibility(View.VISIBLE);
			break;
		case 10:
			txt_itemsort_j.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_j.setTypeface(null, Typeface.BOLD);
			view_itemsort_j.setVisibility(View.VISIBLE);
			break;
		case 11:
			selectingItem(mType);

			txt_itemsort_k.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_k.setTypeface(null, Typeface.BOLD);
			view_itemsort_k.setVisibility(View.VISIBLE);
			break;
		case 12:
			txt_itemsort_l.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_l.setTypeface(null, Typeface.BOLD);
			view_itemsort_l.setVisibility(View.VISIBLE);
			break;
		// 13 selects row n and 68 selects row m, the same pairing onClick uses.
		case 13:
			txt_itemsort_n.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_n.setTypeface(null, Typeface.BOLD);
			view_itemsort_n.setVisibility(View.VISIBLE);
			break;
		case 68:
			txt_itemsort_m.setTextColor(getResources().getColor(
					R.color.black_00));
			txt_itemsort_m.setTypeface(null, Typeface.BOLD);
			view_itemsort_m.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Relabels the rows of the category whose top-level code is given and puts them in the
	 * unselected style, using the same strings as the matching initXxx method. It never highlights
	 * a row. Any value other than the seven category codes changes nothing.
	 */
	private void selectingItem(int cate_type) {

		if (cate_type == 1000) {

			txt_itemsort_a.setText(getString(R.string.CATEGORY_OB));
			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
			view_itemsort_a.setVisibility(View.INVISIBLE);

			txt_itemsort_b.setText(getString(R.string.CATEGORY_OC));
			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
			view_itemsort_b.setVisibility(View.INVISIBLE);

			txt_itemsort_c.setText(getString(R.string.CATEGORY_OD));
			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
			view_itemsort_c.setVisibility(View.INVISIBLE);

			txt_itemsort_d.setText(getString(R.string.CATEGORY_OV));
			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
			view_itemsort_d.setVisibility(View.INVISIBLE);

			txt_itemsort_e.setText(getString(R.string.CATEGORY_OZU));
			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
			view_itemsort_e.setVisibility(View.INVISIBLE);

			txt_itemsort_f.setText(getString(R.string.CATEGORY_OZ));
			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
			view_itemsort_f.setVisibility(View.INVISIBLE);

			txt_itemsort_g.setText(getString(R.string.CATEGORY_ODJ));
			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
			view_itemsort_g.setVisibility(View.INVISIBLE);

			txt_itemsort_h.setText(getString(R.string.CATEGORY_OGJ));
			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
			view_itemsort_h.setVisibility(View.INVISIBLE);

			txt_itemsort_i.setText(getString(R.string.CATEGORY_OHJ));
			txt_itemsort_i.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
			view_itemsort_i.setVisibility(View.INVISIBLE);

			txt_itemsort_j.setText(getString(R.string.CATEGORY_OYJ));
			txt_itemsort_j.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_j.setTypeface(null, Typeface.NORMAL);
			view_itemsort_j.setVisibility(View.INVISIBLE);

			txt_itemsort_k.setText(getString(R.string.CATEGORY_OS));
			txt_itemsort_k.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_k.setTypeface(null, Typeface.NORMAL);
			view_itemsort_k.setVisibility(View.INVISIBLE);

			txt_itemsort_l.setText(getString(R.string.CATEGORY_OP));
			txt_itemsort_l.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_l.setTypeface(null, Typeface.NORMAL);
			view_itemsort_l.setVisibility(View.INVISIBLE);

			txt_itemsort_m.setText(getString(R.string.CATEGORY_OO));
			txt_itemsort_m.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_m.setTypeface(null, Typeface.NORMAL);
			view_itemsort_m.setVisibility(View.INVISIBLE);

			txt_itemsort_n.setText(getString(R.string.CATEGORY_OR));
			txt_itemsort_n.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_n.setTypeface(null, Typeface.NORMAL);
			view_itemsort_n.setVisibility(View.INVISIBLE);
		} else if (cate_type == 2000) {
			txt_itemsort_a.setText(getString(R.string.CATEGORY_TSW));
			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
			view_itemsort_a.setVisibility(View.INVISIBLE);

			txt_itemsort_b.setText(getString(R.string.CATEGORY_TTH));
			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
			view_itemsort_b.setVisibility(View.INVISIBLE);

			txt_itemsort_c.setText(getString(R.string.CATEGORY_TK));
			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
			view_itemsort_c.setVisibility(View.INVISIBLE);

			txt_itemsort_d.setText(getString(R.string.CATEGORY_TT));
			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
			view_itemsort_d.setVisibility(View.INVISIBLE);

			txt_itemsort_e.setText(getString(R.string.CATEGORY_TS));
			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
			view_itemsort_e.setVisibility(View.INVISIBLE);

			txt_itemsort_f.setText(getString(R.string.CATEGORY_TSS));
			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
			view_itemsort_f.setVisibility(View.INVISIBLE);

			txt_itemsort_g.setText(getString(R.string.CATEGORY_TTC));
			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
			view_itemsort_g.setVisibility(View.INVISIBLE);

			txt_itemsort_h.setText(getString(R.string.CATEGORY_TTS));
			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
			view_itemsort_h.setVisibility(View.INVISIBLE);

			txt_itemsort_i.setText(getString(R.string.CATEGORY_TTV));
			txt_itemsort_i.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
			view_itemsort_i.setVisibility(View.INVISIBLE);

			txt_itemsort_j.setText(getString(R.string.CATEGORY_TO));
			txt_itemsort_j.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_j.setTypeface(null, Typeface.NORMAL);
			view_itemsort_j.setVisibility(View.INVISIBLE);

			txt_itemsort_k.setText(getString(R.string.CATEGORY_OR));
			txt_itemsort_k.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_k.setTypeface(null, Typeface.NORMAL);
			view_itemsort_k.setVisibility(View.INVISIBLE);
		} else if (cate_type == 3000) {

			txt_itemsort_a.setText(getString(R.string.CATEGORY_BJ));
			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
			view_itemsort_a.setVisibility(View.INVISIBLE);

			txt_itemsort_b.setText(getString(R.string.CATEGORY_BP));
			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
			view_itemsort_b.setVisibility(View.INVISIBLE);

			txt_itemsort_c.setText(getString(R.string.CATEGORY_BCP));
			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
			view_itemsort_c.setVisibility(View.INVISIBLE);

			txt_itemsort_d.setText(getString(R.string.CATEGORY_BS));
			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
			view_itemsort_d.setVisibility(View.INVISIBLE);

			txt_itemsort_e.setText(getString(R.string.CATEGORY_BC));
			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
			view_itemsort_e.setVisibility(View.INVISIBLE);

			txt_itemsort_f.setText(getString(R.string.CATEGORY_BLJ));
			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
			view_itemsort_f.setVisibility(View.INVISIBLE);

			txt_itemsort_g.setText(getString(R.string.CATEGORY_BW));
			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
			view_itemsort_g.setVisibility(View.INVISIBLE);

			txt_itemsort_h.setText(getString(R.string.CATEGORY_BTD));
			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
			view_itemsort_h.setVisibility(View.INVISIBLE);

			txt_itemsort_i.setText(getString(R.string.CATEGORY_BO));
			txt_itemsort_i.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
			view_itemsort_i.setVisibility(View.INVISIBLE);

			txt_itemsort_j.setText(getString(R.string.CATEGORY_OR));
			txt_itemsort_j.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_j.setTypeface(null, Typeface.NORMAL);
			view_itemsort_j.setVisibility(View.INVISIBLE);
		} else if (cate_type == 5000) {

			txt_itemsort_a.setText(getString(R.string.CATEGORY_SF));
			txt_itemsort_a.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
			view_itemsort_a.setVisibility(View.INVISIBLE);

			txt_itemsort_b.setText(getString(R.string.CATEGORY_SL));
			txt_itemsort_b.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
			view_itemsort_b.setVisibility(View.INVISIBLE);

			txt_itemsort_c.setText(getString(R.string.CATEGORY_SB));
			txt_itemsort_c.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
			view_itemsort_c.setVisibility(View.INVISIBLE);

			txt_itemsort_d.setText(getString(R.string.CATEGORY_SW));
			txt_itemsort_d.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
			view_itemsort_d.setVisibility(View.INVISIBLE);

			txt_itemsort_e.setText(getString(R.string.CATEGORY_SN));
			txt_itemsort_e.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
			view_itemsort_e.setVisibility(View.INVISIBLE);

			txt_itemsort_f.setText(getString(R.string.CATEGORY_SR));
			txt_itemsort_f.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
			view_itemsort_f.setVisibility(View.INVISIBLE);

			txt_itemsort_g.setText(getString(R.string.CATEGORY_SD));
			txt_itemsort_g.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
			view_itemsort_g.setVisibility(View.INVISIBLE);

			txt_itemsort_h.setText(getString(R.string.CATEGORY_CK));
			txt_itemsort_h.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
			view_itemsort_h.setVisibility(View.INVISIBLE);

			txt_itemsort_i.setText(getString(R.string.CATEGORY_OR));
			txt_itemsort_i.setTextColor(getResources().getColor(
					R.color.black_34));
			txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
			view_itemsort_i.setVisibility(View.INVISIBLE);

		} else if(cate_type == 6000){
			

			txt_itemsort_a.setText(getString(R.string.CATEGORY_HBC));
			txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
			view_itemsort_a.setVisibility(View.INVISIBLE);

			txt_itemsort_b.setText(getString(R.string.CATEGORY_HS));
			txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
			view_itemsort_b.setVisibility(View.INVISIBLE);

			txt_itemsort_c.setText(getString(R.string.CATEGORY_HC));
			txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
			view_itemsort_c.setVisibility(View.INVISIBLE);

			txt_itemsort_d.setText(getString(R.string.CATEGORY_HH));
			txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
			view_itemsort_d.setVisibility(View.INVISIBLE);

			txt_itemsort_e.setText(getString(R.string.CATEGORY_HF));
			txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
			view_itemsort_e.setVisibility(View.INVISIBLE);

			txt_itemsort_f.setText(getString(R.string.CATEGORY_HK));
			txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
			view_itemsort_f.setVisibility(View.INVISIBLE);

			txt_itemsort_g.setText(getString(R.string.CATEGORY_HB));
			txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
			view_itemsort_g.setVisibility(View.INVISIBLE);

			txt_itemsort_h.setText(getString(R.string.CATEGORY_GR));
			txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
			view_itemsort_h.setVisibility(View.INVISIBLE);


		}

		else if(cate_type == 4000){

			txt_itemsort_a.setText(getString(R.string.CATEGORY_GB));
			txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
			view_itemsort_a.setVisibility(View.INVISIBLE);

			txt_itemsort_b.setText(getString(R.string.CATEGORY_AC));
			txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
			view_itemsort_b.setVisibility(View.INVISIBLE);

			txt_itemsort_c.setText(getString(R.string.CATEGORY_GT));
			txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
			view_itemsort_c.setVisibility(View.INVISIBLE);

			txt_itemsort_d.setText(getString(R.string.CATEGORY_GS));
			txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
			view_itemsort_d.setVisibility(View.INVISIBLE);

			txt_itemsort_e.setText(getString(R.string.CATEGORY_GE));
			txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
			view_itemsort_e.setVisibility(View.INVISIBLE);

			txt_itemsort_f.setText(getString(R.string.CATEGORY_GM));
			txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
			view_itemsort_f.setVisibility(View.INVISIBLE);

			txt_itemsort_g.setText(getString(R.string.CATEGORY_GC));
			txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
			view_itemsort_g.setVisibility(View.INVISIBLE);

			txt_itemsort_h.setText(getString(R.string.CATEGORY_GR));
			txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
			view_itemsort_h.setVisibility(View.INVISIBLE);


		}

		else if(cate_type == 7000){

			txt_itemsort_a.setText(getString(R.string.CATEGORY_AG));
			txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
			view_itemsort_a.setVisibility(View.INVISIBLE);

			txt_itemsort_b.setText(getString(R.string.CATEGORY_AM));
			txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
			view_itemsort_b.setVisibility(View.INVISIBLE);

			txt_itemsort_c.setText(getString(R.string.CATEGORY_AT));
			txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
			view_itemsort_c.setVisibility(View.INVISIBLE);

			txt_itemsort_d.setText(getString(R.string.CATEGORY_AJ));
			txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
			view_itemsort_d.setVisibility(View.INVISIBLE);

			txt_itemsort_e.setText(getString(R.string.CATEGORY_AW));
			txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
			view_itemsort_e.setVisibility(View.INVISIBLE);

			txt_itemsort_f.setText(getString(R.string.CATEGORY_LT));
			txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
			view_itemsort_f.setVisibility(View.INVISIBLE);

			txt_itemsort_g.setText(getString(R.string.CATEGORY_AJG));
			txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
			view_itemsort_g.setVisibility(View.INVISIBLE);

			txt_itemsort_h.setText(getString(R.string.CATEGORY_AP));
			txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
			view_itemsort_h.setVisibility(View.INVISIBLE);

			txt_itemsort_i.setText(getString(R.string.CATEGORY_ACO));
			txt_itemsort_i.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
			view_itemsort_i.setVisibility(View.INVISIBLE);

			txt_itemsort_j.setText(getString(R.string.CATEGORY_AR));
			txt_itemsort_j.setTextColor(getResources().getColor(R.color.black_34));
			txt_itemsort_j.setTypeface(null, Typeface.NORMAL);
			view_itemsort_j.setVisibility(View.INVISIBLE);


		}


	}

	/**
	 * Dispatches by view id. Tab rows change the subcategory and sort buttons change the order;
	 * both reload from page 1 into a new list, while the two icons only navigate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top-bar icon works as a back button.
		case R.id.b_ic_search:
			onBackPressed();
			break;
		// setSelection(0) moves the grid to its first item without touching page_cnt or the pages
		// already loaded.
		case R.id.img_going_top:
			gv_item.setSelection(0);
			break;
		// Every tab case follows the same order. It resets page_cnt, clears the highlight,
		// highlights the clicked row and centers it, then sets mType for the current cate_type and
		// reruns the initXxx method, which restyles all rows and highlights by code. Finally it
		// resets the sort to best selling and reloads into a new list.
		case R.id.ll_itemsort_a:
			page_cnt = 1;
			first_in_check = true;

			// initCateColor clears rows a to m before the clicked row is bolded.
			initCateColor();

			txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_a.setTypeface(null, Typeface.BOLD);
			view_itemsort_a.setVisibility(View.VISIBLE);

			// Row a is index 0 in the bar.
			goCenter(0);

			// Row a's code per category: 1 for 1000, 19 for 2000, 24 for 3000, 33 for 5000, 50 for
			// 6000, 42 for 4000 and 58 for 7000.
			if (cate_type == 1000) {

				mType = 1;
				initOuter(mType);
			} else if (cate_type == 2000) {
				
				mType = 19;
				initTop(mType);
			} else if (cate_type == 3000) {

				mType = 24;
				initBottom(mType);
			} else if (cate_type == 5000) {

				mType = 33;
				initShoes(mType);
			} else if (cate_type == 6000) {

				mType = 50;
				initHat(mType);
			} else if (cate_type == 4000) {

				mType = 42;
				initBag(mType);
			} else if(cate_type == 7000){
				mType = 58;
				initAcc(mType);
			}

			// Tab changes always return to best-selling order. init also clears the saved scroll
			// state, so the new list starts at the top.
			init(TYPE_SELL_SORT);

			// list_type 1 sends "sell", matching the button that init just bolded.
			list_type = 1;

			// The new list must be assigned before getItemListUrl so the request captures it as
			// its target, and responses still pending for the old list are dropped.
			array_cate = new ArrayList<CateData>();

			// page_cnt is 1 here, so this asks for the first page of the chosen subcategory.
			getItemListUrl(list_type, mType, page_cnt);

			break;
		// Row b, index 1, with codes 2, 18, 25, 34, 51, 43 and 59 for the same category order; the
		// steps are the same as for row a.
		case R.id.ll_itemsort_b:
			page_cnt = 1;
			first_in_check = true;

			initCateColor();

			txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_b.setTypeface(null, Typeface.BOLD);
			view_itemsort_b.setVisibility(View.VISIBLE);
			goCenter(1);

			if (cate_type == 1000) {

				mType = 2;
				initOuter(mType);
			} else if (cate_type == 2000) {
				mType = 18;
				initTop(mType);
			} else if (cate_type == 3000) {
				mType = 25;
				initBottom(mType);
			} else if (cate_type == 5000) {

				mType = 34;
				initShoes(mType);
			} else if (cate_type == 6000) {

				mType = 51;
				initHat(mType);
			} else if (cate_type == 4000) {

				mType = 43;
				initBag(mType);
			} else if (cate_type == 7000) {
				mType = 59;
				initAcc(mType);
			}

			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);

			break;

		// Row c, index 2, with codes 3, 22, 26, 35, 52, 44 and 60.
		case R.id.ll_itemsort_c:
			page_cnt = 1;
			first_in_check = true;
			initCateColor();

			txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_c.setTypeface(null, Typeface.BOLD);
			view_itemsort_c.setVisibility(View.VISIBLE);
			goCenter(2);

			if (cate_type == 1000) {

				mType = 3;
				initOuter(mType);
			} else if (cate_type == 2000) {

				mType = 22;
				initTop(mType);
			} else if (cate_type == 3000) {
				mType = 26;
				initBottom(mType);
			} else if (cate_type == 5000) {

				mType = 35;
				initShoes(mType);
			} else if (cate_type == 6000) {

				mType = 52;
				initHat(mType);
			} else if (cate_type == 4000) {

				mType = 44;
				initBag(mType);
			} else if (cate_type == 7000) {
				mType = 60;
				initAcc(mType);
			}

			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);

			break;

		// Row d, index 3, with codes 4, 17, 27, 36, 53, 45 and 61.
		case R.id.ll_itemsort_d:
			page_cnt = 1;
			first_in_check = true;
			initCateColor();

			txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_d.setTypeface(null, Typeface.BOLD);
			view_itemsort_d.setVisibility(View.VISIBLE);
			goCenter(3);

			if (cate_type == 1000) {

				mType = 4;
				initOuter(mType);
			} else if (cate_type == 2000) {

				mType = 17;
				initTop(mType);
			} else if (cate_type == 3000) {

				mType = 27;
				initBottom(mType);
			} else if (cate_type == 5000) {

				mType = 36;
				initShoes(mType);
			} else if (cate_type == 6000) {

				mType = 53;
				initHat(mType);
			} else if (cate_type == 4000) {

				mType = 45;
				initBag(mType);
			} else if (cate_type == 7000) {
				mType = 61;
				initAcc(mType);
			}

			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);

			break;

		// Row e, index 4, with codes 5, 21, 28, 37, 54, 46 and 62.
		case R.id.ll_itemsort_e:
			page_cnt = 1;
			first_in_check = true;
			initCateColor();

			txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_e.setTypeface(null, Typeface.BOLD);
			view_itemsort_e.setVisibility(View.VISIBLE);
			goCenter(4);

			if (cate_type == 1000) {

				mType = 5;
				initOuter(mType);
			} else if (cate_type == 2000) {
				mType = 21;
				initTop(mType);
			} else if (cate_type == 3000) {

				mType = 28;
				initBottom(mType);
			} else if (cate_type == 5000) {

				mType = 37;
				initShoes(mType);
			} else if (cate_type == 6000) {
				mType = 54;
				initHat(mType);
			} else if (cate_type == 4000) {

				mType = 46;
				initBag(mType);
			} else if (cate_type == 7000) {
				mType = 62;
				initAcc(mType);
			}

			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);

			break;

		// Row f, index 5, with codes 6, 20, 29, 38, 55, 47 and 63.
		case R.id.ll_itemsort_f:
			page_cnt = 1;
			first_in_check = true;
			initCateColor();

			txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_f.setTypeface(null, Typeface.BOLD);
			view_itemsort_f.setVisibility(View.VISIBLE);
			goCenter(5);

			if (cate_type == 1000) {

				mType = 6;
				initOuter(mType);
			} else if (cate_type == 2000) {

				mType = 20;
				initTop(mType);
			} else if (cate_type == 3000) {

				mType = 29;
				initBottom(mType);
			} else if (cate_type == 5000) {

				mType = 38;
				initShoes(mType);
			} else if (cate_type == 6000) {
				mType = 55;
				initHat(mType);
			} else if (cate_type == 4000) {

				mType = 47;
				initBag(mType);
			} else if (cate_type == 7000) {
				mType = 63;
				initAcc(mType);
			}

			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);

			break;

		// Row g, index 6, with codes 7, 16, 30, 39, 56, 48 and 64.
		case R.id.ll_itemsort_g:
			page_cnt = 1;
			first_in_check = true;

			initCateColor();

			txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_g.setTypeface(null, Typeface.BOLD);
			view_itemsort_g.setVisibility(View.VISIBLE);
			goCenter(6);

			if (cate_type == 1000) {

				mType = 7;
				initOuter(mType);
			} else if (cate_type == 2000) {

				mType = 16;
				initTop(mType);
			} else if (cate_type == 3000) {

				mType = 30;
				initBottom(mType);
			} else if (cate_type == 5000) {

				mType = 39;
				initShoes(mType);
			} else if (cate_type == 6000) {
				mType = 56;
				initHat(mType);
			} else if (cate_type == 4000) {

				mType = 48;
				initBag(mType);
			} else if (cate_type == 7000) {
				mType = 64;
				initAcc(mType);
			}

			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);

			break;

		// Row h, index 7, with codes 8, 15, 31, 40, 57, 49 and 65. It is the last row shared by
		// all seven categories.
		case R.id.ll_itemsort_h:
			page_cnt = 1;
			first_in_check = true;
			initCateColor();

			txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_h.setTypeface(null, Typeface.BOLD);
			view_itemsort_h.setVisibility(View.VISIBLE);
			goCenter(7);

			if (cate_type == 1000) {

				mType = 8;
				initOuter(mType);
			} else if (cate_type == 2000) {

				mType = 15;
				initTop(mType);
			} else if (cate_type == 3000) {

				mType = 31;
				initBottom(mType);
			} else if (cate_type == 5000) {

				mType = 40;
				initShoes(mType);
			} else if (cate_type == 6000) {
				mType = 57;
				initHat(mType);
			} else if (cate_type == 4000) {

				mType = 49;
				initBag(mType);
			} else if (cate_type == 7000) {
				mType = 65;
				initAcc(mType);
			}

			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);
			break;

		// Row i, index 8, with codes 9, 14, 70, 41 and 67 for 1000, 2000, 3000, 5000 and 7000.
		// onCreate hides row i for 6000 and 4000, so they have no branch here.
		case R.id.ll_itemsort_i:
			page_cnt = 1;
			first_in_check = true;

			initCateColor();

			txt_itemsort_i.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_i.setTypeface(null, Typeface.BOLD);
			view_itemsort_i.setVisibility(View.VISIBLE);
			goCenter(8);

			if (cate_type == 1000) {

				mType = 9;
				initOuter(mType);
			} else if (cate_type == 2000) {

				mType = 14;
				initTop(mType);
			} else if (cate_type == 3000) {

				mType = 70;
				initBottom(mType);
			} else if (cate_type == 5000) {

				mType = 41;
				initShoes(mType);
			} else if (cate_type == 7000) {
				mType = 67;
				initAcc(mType);
			}

			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);

			break;

		// Row j, index 9, with codes 10 for 1000, 69 for 2000, 66 for 7000 and 32 for 3000. The
		// other categories hide row j.
		case R.id.ll_itemsort_j:
			page_cnt = 1;
			first_in_check = true;

			initCateColor();

			txt_itemsort_j.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_j.setTypeface(null, Typeface.BOLD);
			view_itemsort_j.setVisibility(View.VISIBLE);
			goCenter(9);

			if (cate_type == 1000) {

				mType = 10;
				initOuter(mType);
			} else if (cate_type == 2000) {
				mType = 69;
				initTop(mType);
			} else if (cate_type == 7000) {
				mType = 66;
				initAcc(mType);
			}

			else if (cate_type == 3000) {
				mType = 32;
				initBottom(mType);
			}

			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);

			break;

		// Row k, index 10. Only 1000 (code 11) and 2000 (code 23) keep it visible.
		case R.id.ll_itemsort_k:
			page_cnt = 1;
			first_in_check = true;
			initCateColor();

			txt_itemsort_k.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_k.setTypeface(null, Typeface.BOLD);
			view_itemsort_k.setVisibility(View.VISIBLE);
			goCenter(10);

			if (cate_type == 1000) {

				mType = 11;
				initOuter(mType);
			} else if (cate_type == 2000) {

				mType = 23;
				initTop(mType);
			}
			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);
			break;

		// Row l, index 11, is shown only for 1000, with code 12.
		case R.id.ll_itemsort_l:
			page_cnt = 1;
			first_in_check = true;
			initCateColor();

			txt_itemsort_l.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_l.setTypeface(null, Typeface.BOLD);
			view_itemsort_l.setVisibility(View.VISIBLE);
			goCenter(11);

			if (cate_type == 1000) {

				mType = 12;
				initOuter(mType);
			}
			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);
			break;
		// Row m, index 12, is shown only for 1000, with code 68.
		case R.id.ll_itemsort_m:
			page_cnt = 1;
			first_in_check = true;

			initCateColor();

			txt_itemsort_m.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_m.setTypeface(null, Typeface.BOLD);
			view_itemsort_m.setVisibility(View.VISIBLE);
			goCenter(12);

			if (cate_type == 1000) {

				mType = 68;
				initOuter(mType);
			}
			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);
			break;
			
		// Row n, index 13, is shown only for 1000, with code 13. initOuter then leaves row n as
		// the selected tab.
		case R.id.ll_itemsort_n:
			page_cnt = 1;
			first_in_check = true;

			initCateColor();

			txt_itemsort_m.setTextColor(getResources().getColor(R.color.black_00));
			txt_itemsort_m.setTypeface(null, Typeface.BOLD);
			view_itemsort_m.setVisibility(View.VISIBLE);
			goCenter(13);

			if (cate_type == 1000) {

				mType = 13;
				initOuter(mType);
			}
			init(TYPE_SELL_SORT);

			list_type = 1;

			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);
			break;
			
		// The sort buttons keep the current tab and mType and change only the order. Price uses
		// list_type 3, which getItemListUrl sends as "price".
		case R.id.price_sort:
			page_cnt = 1;
			first_in_check = true;
			init(TYPE_PRICE_SORT);
			list_type = 3;
			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);
			break;
		// Recent uses list_type 2, which is sent as "new"; the tab and mType stay as they are.
		case R.id.recent_sort:
			page_cnt = 1;
			first_in_check = true;
			init(TYPE_RECENT_SORT);

			list_type = 2;
			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);
			break;
		// Sell uses list_type 1, the same order every tab change falls back to.
		case R.id.sell_sort:
			page_cnt = 1;
			first_in_check = true;

			init(TYPE_SELL_SORT);
			list_type = 1;
			array_cate = new ArrayList<CateData>();

			getItemListUrl(list_type, mType, page_cnt);
			break;
		default:
			break;
		}
	}

	/**
	 * Puts rows a to m back in the unselected style without changing their labels.
	 */
	private void initCateColor() {
		txt_itemsort_a.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_a.setTypeface(null, Typeface.NORMAL);
		view_itemsort_a.setVisibility(View.INVISIBLE);

		txt_itemsort_b.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_b.setTypeface(null, Typeface.NORMAL);
		view_itemsort_b.setVisibility(View.INVISIBLE);

		txt_itemsort_c.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_c.setTypeface(null, Typeface.NORMAL);
		view_itemsort_c.setVisibility(View.INVISIBLE);

		txt_itemsort_d.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_d.setTypeface(null, Typeface.NORMAL);
		view_itemsort_d.setVisibility(View.INVISIBLE);

		txt_itemsort_e.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_e.setTypeface(null, Typeface.NORMAL);
		view_itemsort_e.setVisibility(View.INVISIBLE);

		txt_itemsort_f.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_f.setTypeface(null, Typeface.NORMAL);
		view_itemsort_f.setVisibility(View.INVISIBLE);

		txt_itemsort_g.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_g.setTypeface(null, Typeface.NORMAL);
		view_itemsort_g.setVisibility(View.INVISIBLE);

		txt_itemsort_h.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_h.setTypeface(null, Typeface.NORMAL);
		view_itemsort_h.setVisibility(View.INVISIBLE);

		txt_itemsort_i.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_i.setTypeface(null, Typeface.NORMAL);
		view_itemsort_i.setVisibility(View.INVISIBLE);

		txt_itemsort_j.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_j.setTypeface(null, Typeface.NORMAL);
		view_itemsort_j.setVisibility(View.INVISIBLE);

		txt_itemsort_k.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_k.setTypeface(null, Typeface.NORMAL);
		view_itemsort_k.setVisibility(View.INVISIBLE);

		txt_itemsort_l.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_l.setTypeface(null, Typeface.NORMAL);
		view_itemsort_l.setVisibility(View.INVISIBLE);

		txt_itemsort_m.setTextColor(getResources().getColor(R.color.black_34));
		txt_itemsort_m.setTypeface(null, Typeface.NORMAL);
		view_itemsort_m.setVisibility(View.INVISIBLE);

	}


	/**
	 * Resets the three sort buttons to the unselected style, then bolds the one named by type.
	 * Every tab and sort click goes through here, and onCreate calls it once.
	 */
	private void init(int type) {
		// Clearing state here makes the next response start at the top instead of restoring the
		// previous list's scroll position.
		state = null;
		price_sort.setTextColor(getResources().getColor(R.color.black_34));
		price_sort.setTypeface(null, Typeface.NORMAL);
		recent_sort.setTextColor(getResources().getColor(R.color.black_34));
		recent_sort.setTypeface(null, Typeface.NORMAL);
		sell_sort.setTextColor(getResources().getColor(R.color.black_34));
		sell_sort.setTypeface(null, Typeface.NORMAL);

		// Only the matching button is bolded; an unknown type leaves all three unselected.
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
		default:
			break;
		}
	}

	// Scrolls the category bar so the selected tab sits in the middle of the screen
	private void goCenter(int type) {
		// The visible span used is the screen width, not the width of the scroll view.
		display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		switch (type) {
		case 0:
			// Scroll x is the row's left edge minus half the leftover width. For example, with a
			// screen of 1080, a row width of 200 and a left edge of 900, (1080 - 200) / 2 = 440,
			// so scrollTo(460) puts the row's center at 540. HorizontalScrollView clamps values
			// outside its range, so the first rows end up at 0.
			int center_a = (width - ll_itemsort_a.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_a.getLeft() - center_a,
					ll_itemsort_a.getTop());
			break;
		case 1:
			// Same formula for each index; only the row differs.
			int center_b = (width - ll_itemsort_b.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_b.getLeft() - center_b,
					ll_itemsort_b.getTop());
			break;
		case 2:
			int center_c = (width - ll_itemsort_c.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_c.getLeft() - center_c,
					ll_itemsort_c.getTop());
			break;
		case 3:
			int center_d = (width - ll_itemsort_d.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_d.getLeft() - center_d,
					ll_itemsort_d.getTop());
			break;
		case 4:
			int center_e = (width - ll_itemsort_e.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_e.getLeft() - center_e,
					ll_itemsort_e.getTop());
			break;

		case 5:
			int center_f = (width - ll_itemsort_f.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_f.getLeft() - center_f,
					ll_itemsort_f.getTop());
			break;

		case 6:
			int center_g = (width - ll_itemsort_g.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_g.getLeft() - center_g,
					ll_itemsort_g.getTop());
			break;
		case 7:
			int center_h = (width - ll_itemsort_h.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_h.getLeft() - center_h,
					ll_itemsort_h.getTop());
			break;
		case 8:
			int center_i = (width - ll_itemsort_i.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_i.getLeft() - center_i,
					ll_itemsort_i.getTop());
			break;

		case 9:
			int center_j = (width - ll_itemsort_j.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_j.getLeft() - center_j,
					ll_itemsort_j.getTop());
			break;
		case 10:
			int center_k = (width - ll_itemsort_k.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_k.getLeft() - center_k,
					ll_itemsort_k.getTop());
			break;

		case 11:
			int center_l = (width - ll_itemsort_l.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_l.getLeft() - center_l,
					ll_itemsort_l.getTop());
			break;

		case 12:
			int center_m = (width - ll_itemsort_m.getWidth()) / 2;
			hs_category.scrollTo(ll_itemsort_m.getLeft() - center_m,
					ll_itemsort_m.getTop());
			break;

		// Any other index leaves the bar where it is.
		default:
			break;
		}
	}
}
