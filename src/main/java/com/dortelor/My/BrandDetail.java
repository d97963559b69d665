/*
 * Shows one brand's profile above a paged grid of its items. onCreate sets up the top bar and a
 * header view added to the grid, reads brand_idx from the launch intent and starts LoadBrandDetail
 * for page 0. Each LoadBrandDetail posts brand_idx and page_cnt to the brand detail URL, then on
 * the main thread fills the header (name, intro, image or embedded video) and appends the returned
 * items to array_br before rebuilding the adapter. The scroll listener raises page_cnt and starts
 * another task once the user reaches the end of a full page, and is_loading keeps this to one
 * request at a time.
 */
package com.dortelor.My;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Data.BrandDetailData;
import com.dortelor.Home.ItemDetail;
import com.dortelor.Home.WebActivity;
import com.dortelor.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandDetail extends Activity implements View.OnClickListener{

	/**
	 * Endpoint built from the shared base address with port 8080; every page request goes here.
	 */
	String url_brand_detail = DortelorApplication.MAPSSIURL + ":8080/brand/detail";

	ImageView img_brand,b_ic_search;
	EditText b_searchCodi_txt;
	TextView top_txt,txt_brand_name,txt_brand_intro,txt_detail_info;
	GridViewWithHeaderAndFooter gv_item;
	View d13_viewTop,view_header;
	RelativeLayout rel_search;
	/**
	 * Grows across pages: every loaded item is appended, and the adapter is given this same list.
	 */
	ArrayList<BrandDetailData> array_br = new ArrayList<BrandDetailData>();
	FrameLayout fl_cart;

	ItemInfoAdapter adapter;

	/**
	 * page_cnt is the zero-based page sent to the server; item_cnt is the size of the last page
	 * received, and 15 marks a full page that allows loading more.
	 */
	int page_cnt, item_cnt;
	/**
	 * True from the moment a further page is requested until its onPostExecute runs.
	 */
	boolean is_loading;
	static final String topStatus = "브랜드 정보";
	List<NameValuePair> params;
	String brand_idx;

	/**
	 * Empty until the server sends a usable video id; both the header player and the img_video
	 * click use it.
	 */
	String brand_video = "";
	/**
	 * Read from preferences with default true; true picks the autoplaying player.
	 */
	boolean alarm_video;
	WebView img_video;

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d13_brand_detail);
		// The indicator is dismissed when the first task finishes, or in onDestroy.
		DortelorLoading.show(this);

		d13_viewTop = findViewById(R.id.d13_viewTop);
		b_ic_search = (ImageView) d13_viewTop.findViewById(R.id.b_ic_search);
		rel_search = (RelativeLayout) d13_viewTop.findViewById(R.id.rel_search);
		// The search icon slot serves as a back button here; onClick sends both it and rel_search
		// to onBackPressed.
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

		prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
		alarm_video = prefs.getBoolean("alarm_video",true);

		View view_header_all = getLayoutInflater().inflate(R.layout.view_header_branddetail, null,true);

		view_header = view_header_all.findViewById(R.id.view_header);

		txt_brand_name = (TextView)view_header.findViewById(R.id.TXT_BRAND_HEADER_NAME);
		txt_brand_intro = (TextView)view_header.findViewById(R.id.TXT_BRAND_HEADER_INTRO);
		txt_detail_info = (TextView)view_header_all.findViewById(R.id.TXT_BRAND_DETAIL_EXPLAIN);
		img_brand = (ImageView)view_header.findViewById(R.id.IMG_BRAND_HEADER);
		gv_item = (GridViewWithHeaderAndFooter)findViewById(R.id.GRID_BRAND_DETAIL_ITEM);
		img_video = (WebView)view_header.findViewById(R.id.img_video);

		img_video.setOnClickListener(this);

		page_cnt = 0;

		// The header scrolls with the grid as its first content, so the brand info sits above the
		// items.
		gv_item.addHeaderView(view_header_all);

		Intent intent = getIntent();
		brand_idx = intent.getStringExtra("brand_idx");

		// First request, with page_cnt 0.
		new LoadBrandDetail().execute();

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.b_ic_search:
		case R.id.rel_search:
			onBackPressed();
			break;
			case R.id.img_video:
				Intent intent = new Intent(getApplicationContext(), WebActivity.class);
				// Passes brand_video unchanged as str_url.
				intent.putExtra("str_url", brand_video);
				intent.putExtra("str_title", "브랜드 영상");
				startActivity(intent);
				break;
		}
	}

	// =====================
	// 브랜드 상세 정보
	// =====================
	private class LoadBrandDetail extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... args) {
			// Runs off the main thread, so it only builds the request and returns the JSON text;
			// all view updates happen in onPostExecute.
			JSONParser jsonParser = new JSONParser();
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("apply_idx", brand_idx));
			params.add(new BasicNameValuePair("page_cnt", String.valueOf(page_cnt)));
			JSONObject json = jsonParser.makeHttpRequest(url_brand_detail,
					"POST", params);
			try {
				// Anything but success 1 returns null. A missing or non-integer success, or a null
				// response, throws here and is caught, which also gives null.
				int success = json.getInt("success");
				if (success == 1) {
					return json.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String str_json) {
			// Cleared before parsing, so a failed page does not block later scroll-triggered
			// requests.
			is_loading = false;
			// On failure only the indicator is dismissed, and the header and grid keep what they
			// already show.
			if (str_json == null) {
				DortelorLoading.dismiss();
			} else {
				try {
					JSONObject root = new JSONObject(str_json);
					JSONArray ja = root.getJSONArray("brand_info");
					String brand_name, brand_intro, brand_detail, brand_img;
					// Only the first entry of brand_info is read.
					brand_name = ja.getJSONObject(0).getString("apply_brand");
					brand_intro = ja.getJSONObject(0).getString("apply_intro");
					brand_detail = ja.getJSONObject(0).getString("apply_detail");

					// The image path is the shared storage base plus "brand/" plus the file name;
					// with no file name the header image view is left unloaded.
					if(!ja.getJSONObject(0).getString("apply_img").equals("") && !ja.getJSONObject(0).getString("apply_img").equals(null) && ja.getJSONObject(0).getString("apply_img")!=null) {
						brand_img = DortelorApplication.PATH_S3 + "brand/" + ja.getJSONObject(0).getString("apply_img");
						Glide.with(getApplicationContext()).load(brand_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_brand);
					}

					if(ja.getJSONObject(0).has("apply_video_id")==true){
						// A usable video id replaces the header image with the player. If the key
						// exists but holds no id, the player is hidden; if the key is missing,
						// nothing changes here.
						if(!ja.getJSONObject(0).getString("apply_video_id").equals("null") && ja.getJSONObject(0).getString("apply_video_id")!=null && !ja.getJSONObject(0).getString("apply_video_id").equals("")){
							img_brand.setVisibility(View.GONE);
							img_video.setVisibility(View.VISIBLE);
							brand_video = ja.getJSONObject(0).getString("apply_video_id");
						}else{
							img_video.setVisibility(View.GONE);
						}
					}

					txt_brand_name.setText(brand_name);
					// The intro row is shown only for non-empty text other than "null", so an
					// absent intro takes no space.
					if(!brand_intro.equals("") && brand_intro!=null && !brand_intro.equals("null")){
						txt_brand_intro.setVisibility(View.VISIBLE);
						txt_brand_intro.setText(brand_intro);
					}else{
						txt_brand_intro.setVisibility(View.GONE);
					}
					txt_detail_info.setText(brand_detail);


					// brand_video is a field, so later pages still see the last id received. Only
					// the first page loads the header video.
					if(!brand_video.equals("null") && brand_video.length() > 0){
						img_video.setVisibility(View.VISIBLE);
						String str_url="";
						// The id is URL-encoded before it is placed inside the embed address.
						String video_id = Uri.encode(brand_video);
						if(alarm_video==true){
							// Autoplay version: loads the YouTube IFrame API, whose ready callback
							// creates a player bound to the iframe and starts playback in
							// onPlayerReady.
							str_url = "<html><script type='text/javascript' src='https://www.youtube.com/iframe_api'></script><script type='text/javascript'>function onYouTubeIframeAPIReady() {   " +
									"ytplayer=new YT.Player('playerId',{events:{onReady:onPlayerReady}})} function onPlayerReady(a)" +
									"{   a.target.playVideo();}</script><body style='margin:0px;padding:0px;'>" +
									"<iframe id='playerId' width='360' height='200' src='https://www.youtube.com/embed/"+video_id+"?enablejsapi=1&rel=0&playsinline=1&autoplay=1' frameborder='0' allowfullscreen/>" +
									"</body></html>";
						}else{
							// Plain embed without the API and without autoplay, so the user starts
							// playback.
							str_url = "<html><head><title>.</title><style>body,html,iframe{margin:0;padding:0;}</style></head><body><iframe width=\"360\" height=\"200\" src=\"https://www." +
									"youtube.com/embed/"+video_id+"?&playsinline=1\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
						}

						WebSettings set = img_video.getSettings();
						// JavaScript and DOM storage are enabled so the embedded player can run;
						// caching is turned off.
						set.setJavaScriptEnabled(true);
						set.setJavaScriptCanOpenWindowsAutomatically(true);
						set.setSupportMultipleWindows(false);
						set.setSupportZoom(true);
						set.setBuiltInZoomControls(true);
						set.setDisplayZoomControls(false);
						set.setBlockNetworkImage(false);
						set.setLoadsImagesAutomatically(true);
						set.setUseWideViewPort(true);
						set.setCacheMode( WebSettings.LOAD_NO_CACHE );
						set.setDomStorageEnabled(true);

						// Later pages repeat the settings but do not reload, so paging does not
						// restart a playing video.
						if (page_cnt == 0) {
							img_video.loadData(str_url, "text/html", "utf-8");
						}
						img_video.setWebViewClient(new WebViewClient());		//새창열기 없이 WebView내에서 다시열기
						img_video.setWebChromeClient(new WebChromeClient());	//크롬처럼 보기 위해 필요한 부분(javascript)
						// Handles the back key while the player has focus: key-up is consumed, and
						// key-down goes back in the player's history if there is any, else closes
						// this screen. Returning false after finish leaves the event to other
						// handlers.
						img_video.setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								//Webview 자체에서 백키를 감지하는 코드로 안드로이드 백키의 이벤트를 따로 가로챌 수 있다.
								if ((keyCode == KeyEvent.KEYCODE_BACK)) {
									if (event.getAction() != KeyEvent.ACTION_DOWN) {
										return true;
									}
									if(img_video.canGoBack()==true) {
										img_video.goBack();
										return true;
									} else{
										finish();
									}
								}
								return false;
							}
						});



					}else{
						img_video.setVisibility(View.GONE);
					}

					// Without item_list the grid is left as it is. An empty first page clears the grid.
					if(root.has("item_list")==true) {
						JSONArray ja2 = root.getJSONArray("item_list");
						item_cnt = ja2.length();

						if (item_cnt != 0) {

							// Items are appended, not replaced, so array_br holds every page
							// loaded so far.
							for (int i = 0; i < ja2.length(); i++) {
								JSONObject jo = ja2.getJSONObject(i);
								// The thumbnail URL is the storage base plus the path sent by the
								// server; price, sale and soldout stay strings.
								String item_img = DortelorApplication.PATH_S3 + jo.getString("item_thumbnail");
								String item_sale_after = jo.getString("item_sale_after");
								String item_sale = jo.getString("item_sale");
								String item_soldout = jo.getString("item_soldout");
								int item_idx = jo.getInt("item_idx");
								array_br.add(new BrandDetailData(item_img, item_sale_after, item_sale, item_soldout, item_idx));

							}
							// A new adapter over the whole list is set for every page, which
							// resets the grid to the top; setSelection below moves it back.
							adapter = new ItemInfoAdapter(getApplicationContext(), R.layout.grid_items, array_br);
							gv_item.setAdapter(adapter);
							gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(getApplicationContext(), ItemDetail.class);
									// The position given by the grid indexes array_br directly.
									intent.putExtra("item_idx", array_br.get(position).getItem_idx());
									startActivity(intent);
								}
							});

							// Scrolls to the first cell of the page just added, at page_cnt * 15.
							// Example: after the third page (page_cnt 2) it jumps to 30. On page 0
							// a short page needs no jump, and only a full page installs the scroll
							// listener.
							if (item_cnt < 15) {
								if (page_cnt != 0) {
									gv_item.setSelection(page_cnt * 15);
								}
							} else {
								gv_item.setSelection(page_cnt * 15);
								gv_item.setOnScrollListener(onScrollListener);
							}

						} else if (page_cnt == 0) {
							// An empty later page leaves earlier items shown, and its item_cnt of
							// 0 stops further requests.
							gv_item.setAdapter(null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Dismissed after parsing, including when a JSONException cut parsing short.
				DortelorLoading.dismiss();
			}
		}
	}

	// ==================================
	// gv_item Adapter, Holder
	// ==================================
	private class ItemInfoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Replaced by the constructor argument, so the adapter reads the activity's list itself.
		 */
		private ArrayList<BrandDetailData> array_br = new ArrayList<BrandDetailData>();;
		private int grid_items;
		private Context context;

		// 아답타의 생성자를 작성함
		public ItemInfoAdapter(Context context, int grid_items,
				ArrayList<BrandDetailData> array_br) {
			this.context = context;
			this.grid_items = grid_items;
			this.array_br = array_br;
			// Inflates with the application context, while Glide uses the context passed in.
			mInflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return array_br.size();
		}

		@Override
		public Object getItem(int position) {
			return array_br.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are inflated once and then reused; the Holder in the tag keeps their child
			// views, and every visibility is set again on each call so a recycled cell shows
			// nothing from its old item.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.grid_items, parent,
						false);
				holder = new Holder();
				holder.txt_price = (TextView) convertView
						.findViewById(R.id.TXT_GRID_ITEM_SALE_AFTER);
				holder.rel_soldout = (RelativeLayout) convertView
						.findViewById(R.id.RL_GRID_ITEM_SOLDOUT);
				holder.img_item = (ImageView) convertView
						.findViewById(R.id.IMG_GRID_ITEM_THUM);
				holder.img_discount = (ImageView) convertView
						.findViewById(R.id.IMG_GRID_ITEM_DISCOUNT);
				holder.img_buy = (ImageView) convertView
						.findViewById(R.id.IMG_GRID_ITEM_BUY);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Shows the sale-after price with the won sign appended.
			holder.txt_price.setText(array_br.get(position).getItem_sale_after() + "원");
			String img_url = array_br.get(position).getItem_img();
			Glide.with(context).load(img_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_item);

			// The discount badge shows unless item_sale is exactly "0".
			if (array_br.get(position).getItem_sale().equals("0")) {
				holder.img_discount.setVisibility(View.GONE);
			} else {
				holder.img_discount.setVisibility(View.VISIBLE);
			}

			// The literal "false" in item_soldout shows the soldout overlay and hides the price,
			// buy icon and discount badge. Any other value shows the price and buy icon and leaves
			// the badge as set above.
			if (array_br.get(position).getItem_soldout().equals("false")) {
				holder.rel_soldout.setVisibility(View.VISIBLE);
				holder.img_discount.setVisibility(View.GONE);
				holder.img_buy.setVisibility(View.GONE);
				holder.txt_price.setVisibility(View.GONE);

			} else {
				holder.rel_soldout.setVisibility(View.GONE);
				holder.img_buy.setVisibility(View.VISIBLE);
				holder.txt_price.setVisibility(View.VISIBLE);

			}

			return convertView;
		}

		private class Holder {
			public TextView txt_price;
			public ImageView img_item;
			public ImageView img_discount;
			public ImageView img_buy;
			public RelativeLayout rel_soldout;
		}
	}

	// gv_item 스크롤 메소드
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The next page is requested only when scrolling stops with the last cell visible and
			// the latest page was full, and no request is pending.
			int lastItemPosition = gv_item.getCount() - 1;
			if (scrollState == SCROLL_STATE_IDLE && gv_item.getLastVisiblePosition() >= lastItemPosition) {
				if(item_cnt >= 15 && !is_loading){
					is_loading = true;
					// page_cnt is raised before the task starts, since doInBackground reads it for
					// the request. Example: after a full page 0 it sends page_cnt 1, and
					// onPostExecute clears is_loading again.
					page_cnt++;
					new LoadBrandDetail().execute();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	

    @Override
    protected void onDestroy() {
        // Removes the indicator in case the screen closes while a request is still pending.
        super.onDestroy();
        DortelorLoading.dismiss();
    }
}
