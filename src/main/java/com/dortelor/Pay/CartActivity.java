/*
 * Shows the signed-in user's shopping cart, lets them pick a size and count per row, delete rows
 * and send the checked rows on to checkout. onCreate builds the list with a header of category
 * badges and a footer of totals, then starts LoadCart, which fills three per-row stores that must
 * stay index-aligned: array_cart (display), listItem (checkout payload) and arr_isCheckedConfirm
 * (check state), plus the send-cost entries in jsonArray_sendcost. Every selection or check change
 * rewrites that row's send-cost entry and starts LoadSendCost, which posts the entries and writes
 * the returned totals into the footer. Deletes remove the same index from every store, and
 * LoadDeleteCart posts the removed items.
 */
package com.dortelor.Pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{

	/**
	 * Application object cast from the application context; it supplies the analytics tracker used
	 * in onResume.
	 */
	public DortelorApplication dortelorApp;
	ImageView img_back;
	RelativeLayout rel_back;
	TextView txt_title;
	ListView lv_cartItem;
	CartAdapter adapter;
	/**
	 * Cart rows in server order; the adapter holds this same list object, so a remove here also
	 * removes the displayed row.
	 */
	ArrayList<CartData> array_cart = new ArrayList<CartActivity.CartData>();
	/**
	 * Row count from the last LoadCart response; deletes do not lower it, and the buy button only
	 * checks it for zero.
	 */
	int cart_cnt;
	CheckBox checkBox;
	TextView txt_total_price, txt_total_dprice, txt_sum_price;
	/**
	 * Badge counters shown in the header, one per category class; delete handlers parse this text
	 * back into an int and write it back one lower.
	 */
	TextView cnt1, cnt2, cnt3, cnt4, cnt5, cnt6, cnt7;
	TextView txt_choice_delete;
	ImageButton top_right_img;
	TextView top_right_txt;

	String item_brand;

	RelativeLayout rel_choice;
	/**
	 * Badge boxes by category class: rel1 "O", rel2 "T", rel3 "Bt", rel4 "Ba", rel5 "S", rel6 "H",
	 * rel7 "A" (box 4 and box 5 follow this order, not the counter field order).
	 */
	RelativeLayout rel1, rel2, rel3, rel4, rel5, rel6, rel7;

	TextView i_continue, i_buy;

	/**
	 * Set to 1 by the delete-selected path.
	 */
	int from_choice;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String user_id, user_idx;

	String[] arr_size;
	String[] arr_count;

	boolean[] check_store;

	/**
	 * Request parameters shared between the code that builds them on the main thread and
	 * LoadDeleteCart, which reads them in the background, so they must be complete before execute
	 * is called.
	 */
	List<NameValuePair> params;
	int[] item_idx, basket_idx;

	String item_size;
	String item_count;

	/**
	 * Per-category row counts, counted once after LoadCart; later deletes adjust the badge text
	 * instead of these fields.
	 */
	int outer_cnt, top_cnt, bottom_cnt, bag_cnt, shoes_cnt, hat_cnt, acc_cnt;

	int[] post_price;

	/**
	 * Endpoint addresses built from the application's base address plus a port and path.
	 */
	String url_cart = DortelorApplication.MAPSSIURL + ":8080/user/cart_list";
	String url_delete_cart = DortelorApplication.MAPSSIURL + ":8080/user/cart_delete";

	/**
	 * Groups thousands for display; with a comma grouping symbol 1234567 becomes "1,234,567".
	 */
	DecimalFormat df = new DecimalFormat("#,###");

	/**
	 * Totals from the last successful send-cost response, shown in the footer.
	 */
	int total_item_price;
   int total_sendcosts;
   int total_price;

	int sum_post_price;
	/**
	 * Cart count saved to preferences under "cart_cnt"; it starts at 0, so the first load adds
	 * exactly the loaded row count, and each confirmed delete subtracts the deleted count.
	 */
	int cart_cnt_for_display;

	TextView go_codi_txt;

	/**
	 * Empty-cart view, shown when the server returns no cart list or the last row is deleted.
	 */
	View view_nowaiting;

	/**
	 * Checkout payload, one SendData per row at the same index as array_cart; the buy path sends
	 * the checked entries of this list.
	 */
	private ArrayList<SendData> listItem = new ArrayList<SendData>();
	private ArrayList<SendData> listItem_sending;

	String chatId;
	Parcelable state;
	/**
	 * Guard for the per-row delete button: it is cleared on tap and set again only when
	 * LoadDeleteCart ends, so a second tap in between does nothing.
	 */
	boolean flag;

	/**
	 * One-element array so the anonymous listeners in getView can write to it.
	 */
	final boolean[] checktype = new boolean[1];

	Tracker mTracker;

	private String SCREEN_NAME="cart";

	private ActivityManager am = ActivityManager.getInstance();

	/**
	 * Per-row count chosen in the count spinner, as text; the adapter constructor creates it, and
	 * an entry stays null until that row's count spinner reports a selection.
	 */
	private ArrayList<Integer> listItem_sp_size;
	String[] str_choice_cnt;
	/**
	 * When true, the next successful LoadSendCost result also redraws the list once, then clears
	 * this flag.
	 */
	boolean check_first;
	boolean check_first_load;

	/**
	 * Per-row selection positions as {"size": index, "cnt": index}, written at the row's index by
	 * the count spinner; the buy path copies the checked rows' entries into the size_cnt extra.
	 */
	JSONArray jsonArray = new JSONArray();
	String total_sendcost = "";
	/**
	 * Body of the send-cost request: one {"item_idx", "item_count"} object per row in row order;
	 * row handlers rewrite item_count at their own index.
	 */
	JSONArray jsonArray_sendcost = new JSONArray();
	ArrayList<String> arr_sendcost = new ArrayList<String>();

	//for checkbox
	ArrayList<Boolean> arr_isCheckedConfirm;
	/**
	 * Number of checked rows found by the last delete or buy; LoadDeleteCart also subtracts it
	 * from the stored cart count.
	 */
	int arr_checkedconfirm_truecnt;
	/**
	 * Pending bulk-check mode read by getView: 1 means select all, 2 means clear all, 3 is set by
	 * a single row click, and getView sets 7 once it has acted on 1 or 2.
	 */
	int type_check_all;
	boolean first_check;

	/**
	 * Wires the views, reads the user from preferences and starts the cart load; the list stays
	 * hidden until that load returns rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Initializes the Facebook SDK and Fresco only once per process, since the SDK reports
		// whether it is already initialized.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(getApplicationContext());
			Fresco.initialize(this);
		}

		setContentView(R.layout.activity_i_cart);
		flag = true;

		// Registers this screen with the shared activity manager.
		am.addActivity(this);

		dortelorApp = (DortelorApplication) getApplicationContext();
		mTracker = dortelorApp.getDefaultTracker();

		AppEventsLogger logger = AppEventsLogger.newLogger(this);
		// Logs one app event named after this screen each time the activity is created.
		logger.logEvent(SCREEN_NAME);

		   arr_isCheckedConfirm = new ArrayList<Boolean>();
		   check_first = true;

		   check_first_load = true;

		   view_nowaiting = findViewById(R.id.view_nowaiting);
		   view_nowaiting.setVisibility(View.GONE);
		   go_codi_txt = (TextView) view_nowaiting.findViewById(R.id.go_codi_txt);
		   // The empty-cart view's link opens the home screen without closing this one.
		   go_codi_txt.setOnClickListener(new View.OnClickListener() {

		   	@Override
		   	public void onClick(View v) {
		   		Intent intent = new Intent( getApplicationContext(), Home.class);
				startActivity(intent);
		   	}
		   });

		// user_id from these preferences is the only parameter of the cart and delete requests; an
		// empty string is sent when none is stored.
		prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
		editor = prefs.edit();
		user_id = prefs.getString("user_id", "");
		user_idx = prefs.getString("user_idx", "");
		chatId = prefs.getString("chatId", "");

		lv_cartItem = (ListView) findViewById(R.id.lv_cartItem);

		// Header and footer are added before setAdapter, which older platform versions require for
		// addHeaderView.
		View header = getLayoutInflater().inflate(R.layout.view_header_cart, null, true);

		rel_choice = (RelativeLayout) header.findViewById(R.id.rel_choice);
		txt_choice_delete = (TextView) header.findViewById(R.id.txt_choice_delete);
		txt_choice_delete.setOnClickListener(this);
		rel_choice.setVisibility(View.VISIBLE);

		checkBox = (CheckBox) header.findViewById(R.id.checkBox);
		// Checked before the listener is attached, so the initial state does not fire
		// onCheckedChanged or its toast.
		checkBox.setChecked(true);
		checkBox.setOnCheckedChangeListener(this);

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

		lv_cartItem.addHeaderView(header);

		View footer = getLayoutInflater().inflate(R.layout.view_cart_footer, null, true);
		txt_total_price = (TextView) footer.findViewById(R.id.i_total_price);
		txt_total_dprice = (TextView) footer.findViewById(R.id.i_total_dprice);
		txt_sum_price = (TextView) footer.findViewById(R.id.i_sum);
		lv_cartItem.addFooterView(footer);

		// Hidden until LoadCart finds a cart list.
		lv_cartItem.setVisibility(View.GONE);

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

		i_continue = (TextView) findViewById(R.id.i_continue);
		i_continue.setOnClickListener(this);

		i_buy = (TextView) findViewById(R.id.i_buy);
		i_buy.setOnClickListener(this);

      item_size = getIntent().getStringExtra("item_size");
		outer_cnt = 0;
		top_cnt = 0;
		bottom_cnt = 0;
		bag_cnt = 0;
		shoes_cnt = 0;
		hat_cnt = 0;
		acc_cnt = 0;

		// Mode 1 makes the first getView call build listItem from every row as checked, matching
		// the header checkbox set above.
		type_check_all = 1;
		first_check = true;

		// Loads the cart off the main thread; every later request is started from its result or
		// from user actions.
		new LoadCart().execute();

	}

	/**
	 * Sends a screen view hit and marks the app active for Facebook events on every return to this
	 * screen.
	 */
	@Override
	public void onResume() {
		super.onResume();

		mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		AppEventsLogger.activateApp(this);

	}

	@Override
	protected void onPause() {

		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	/**
	 * Closes any loading dialog still showing, since the delete paths open one that only a
	 * finished request dismisses.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		DortelorLoading.dismiss();
	}

	/**
	 * Fetches the cart, then builds the row stores, the send-cost request and the badges on the
	 * main thread.
	 */
	private class LoadCart extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... args) {

			// Posts user_id to the cart endpoint and hands the response back as a string for
			// onPostExecute to parse.
			JSONParser jsonParser = new JSONParser();

			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			JSONObject json = jsonParser.makeHttpRequest(url_cart, "POST", params);
			return json.toString();
		}

		@Override
		protected void onPostExecute(String str_json) {

			// A response without "cart_item_list" counts as an empty cart, and its "message" is
			// shown as a toast.
			if (str_json != null) {
				try {

					JSONObject root = new JSONObject(str_json);

					if (root.has("cart_item_list")) {

						lv_cartItem.setVisibility(View.VISIBLE);
						JSONArray ja = root.getJSONArray("cart_item_list");

						// Every row below is created in response order, so index i refers to the
						// same item in all the per-row stores.
						cart_cnt = ja.length();

						cart_cnt_for_display += cart_cnt;
						editor.putInt("cart_cnt", cart_cnt_for_display);
						editor.commit();

						int price_item[] = new int[cart_cnt];
						int dprice_item[] = new int[cart_cnt];
						check_store = new boolean[cart_cnt];

						for (int i = 0; i < ja.length(); i++) {

							JSONObject jo = ja.getJSONObject(i);
							int basket_idx = jo.getInt("basket_idx");
							int item_idx = jo.getInt("item_idx");

							// An empty count or size string is replaced with a fixed marker text,
							// which later parsing treats as out of stock.
							if (jo.getString("item_count").equals("")) {
								item_count = "\ud488\uc808";
							} else {
								item_count = jo.getString("item_count");
							}

							if (jo.getString("item_size").equals("")) {
								item_size = "\ud488\uc808";
							} else {
								item_size = jo.getString("item_size");
							}

							int cate_idx = jo.getInt("cate_idx");
							int item_sale_after = jo.getInt("item_sale_after");
							String item_codiid = jo.getString("item_codiid");
							String item_name = jo.getString("item_name");
							String item_category = jo.getString("item_category");
							String item_soldout = jo.getString("item_soldout");

                     // A missing or non-integer send cost falls back to 0 instead of failing the
                     // whole load.
                     int item_sendcosts = 0;
							
                     try
                     {
                        item_sendcosts = jo.getInt("item_sendcosts");
                     } 
                     catch(JSONException e)
                     {
                        item_sendcosts = 0;
                     }                     

							String item_image = "";
							// Absolute http(s) image URLs are used as given. Any other value is
							// treated as a path under DortelorApplication.PATH_S3.
							if (jo.getString("item_image").startsWith("http")) {
								item_image = jo.getString("item_image");
							} else {
								item_image = DortelorApplication.PATH_S3 + jo.getString("item_image");

							}

							// Spinner positions start at 0; the spinners are set from the saved
							// size and count in getView instead.
							int size_position = 0;
							int cnt_position = 0;

							item_brand = jo.getString("item_brand");
							String send_idx = jo.getString("send_idx");

                     int send_free_standard = 0;
							// Optional fields: a missing free-shipping threshold becomes 0 and a
							// missing category class becomes an empty string, which matches no
							// badge.
							if (jo.has("send_free_standard")) {
								send_free_standard = jo.getInt("send_free_standard");
                     } else {
								send_free_standard = 0;
							}

                     String cate_class = "";
							if (jo.has("cate_class")) {
								cate_class = jo.getString("cate_class");
							} else {
								cate_class = "";
							}

							price_item[i] = item_sale_after;
							dprice_item[i] = item_sendcosts;

							String save_item_count = jo.getString("save_item_count");
							String save_item_size = jo.getString("save_item_size");

							// A saved count equal to the marker text is sent as "0", so the
							// send-cost request always receives a number for out-of-stock rows.
							if (save_item_count.equals("\ud488\uc808")) {
								save_item_count = "0";
							}

                     // Appended in row order so jsonArray_sendcost index i stays paired with
                     // array_cart index i.
                     JSONObject jsonObj = new JSONObject();
                     jsonObj.put("item_idx",item_idx);
                     jsonObj.put("item_count",save_item_count);
                     jsonArray_sendcost.put(jsonObj);

							array_cart.add(new CartData(basket_idx, item_idx, item_count, cate_idx, item_sale_after,
                     item_size, item_codiid, item_name, item_category, item_soldout, item_sendcosts, item_image, cate_class,
                     size_position, cnt_position, item_brand, send_idx, send_free_standard, save_item_count, save_item_size));


							//checkbox default: true
							arr_isCheckedConfirm.add(true);

							// Sizes and counts arrive as "_"-joined lists in matching order;
							// "S_M_L" becomes ["S", "M", "L"], and the first size is the row's
							// starting size.
							if (item_size.contains("_"))
								arr_size = item_size.split("_");
							else {
								arr_size = new String[1];
								arr_size[0] = item_size;
							}

							if(arr_size[0].equals("null")){
								arr_size[0] = "\ud488\uc808";
							}

							// Counts follow the same "_" format as sizes, one stock number per
							// size.
							if (item_count.contains("_")) {
								arr_count = item_count.split("_");
							} else if (item_count.equals("") | item_count.equals(null)) {
								arr_count = new String[1];
								arr_count[0] = "0";
							} else {
								arr_count = new String[1];
								arr_count[0] = item_count;
							}

							// The starting count is "1" when the first size has stock, otherwise
							// "0"; for "3_0_5" the first entry is 3, so the count is "1", and for
							// "0_2" it is "0".
							String count;
							if (arr_count[0].equals("\ud488\uc808") || arr_count[0].equals("null")) {
								count = "0";
							} else if (Integer.parseInt(arr_count[0]) > 0) {
								count = "1";
							} else {
								count = "0";
							}

							// Sort key i, the first size, the starting count and a send-cost total
							// of "0"; getView in mode 1 replaces these entries later.
							listItem.add(new SendData(i, item_idx, count, arr_size[0], item_sendcosts, item_codiid, item_sale_after,
                     item_name, item_image, item_size, item_count, cate_class, item_brand, send_idx, send_free_standard,
                     basket_idx, item_soldout, "0"));

						}

                  // Started before the adapter exists, but its onPostExecute runs on the main
                  // thread after this method returns, so the adapter is set by then;
                  // check_first_load is still true, so that result redraws the list.
                  new LoadSendCost().execute();
                  adapter = new CartAdapter(getApplicationContext(), R.layout.view_cart_item,
                  array_cart);

                  // Counts rows per category class; a class outside the seven known codes is
                  // counted nowhere.
                  for (int i = 0; i < cart_cnt; i++) {
                     if (array_cart.get(i).getCate_class().equals("O")) {
                        outer_cnt ++;
                     } else if (array_cart.get(i).getCate_class().equals("T")) {
                        top_cnt++;
                     } else if (array_cart.get(i).getCate_class().equals("Bt")) {
                        bottom_cnt++;
                     } else if (array_cart.get(i).getCate_class().equals("S")) {
                        shoes_cnt++;
                     } else if (array_cart.get(i).getCate_class().equals("Ba")) {
                        bag_cnt++;
                     } else if (array_cart.get(i).getCate_class().equals("H")) {
                        hat_cnt++;
                     } else if (array_cart.get(i).getCate_class().equals("A")) {
                        acc_cnt++;
                     }
                  }

                  // Each badge box is shown with its count when its category has rows and hidden
                  // otherwise.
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
                  lv_cartItem.setAdapter(adapter);

                  // Restores a saved list scroll state if the field holds one.
                  if (state != null) {
                     lv_cartItem.onRestoreInstanceState(state);
                  }						

					}else{
						// An empty cart stores 0 as the cart count and shows the empty view.
						cart_cnt_for_display= 0;
						editor.putInt("cart_cnt", cart_cnt_for_display);
						editor.commit();
						view_nowaiting.setVisibility(View.VISIBLE);
						String message = root.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
					// Dismisses the loading dialog after a response is parsed; a JSON error skips
					// this line.
					DortelorLoading.dismiss();

				} catch (JSONException e) {
               e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Handles navigation, deleting the checked rows, checkout and opening chat.
	 */
	@Override
	public void onClick(View view) {
		Intent intent;

		switch (view.getId()) {
		// Back, the title and the continue-shopping button all just close this screen.
		case R.id.img_back:
		case R.id.txt_title:
		case R.id.rel_back:
		case R.id.i_continue:

			finish();

			break;

		// Deletes every checked row: counts the checks, builds the request, updates badges, starts
		// the delete, then removes the rows from every store.
		case R.id.txt_choice_delete:

	    	   DortelorLoading.show(CartActivity.this);

		       arr_checkedconfirm_truecnt = 0;
            for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
               if (arr_isCheckedConfirm.get(i)) {
                  arr_checkedconfirm_truecnt++;
               }
            }

            // With no rows checked, the loading dialog is closed again and nothing is sent.
            if (arr_checkedconfirm_truecnt == 0) {
               DortelorLoading.dismiss();
               Toast.makeText(getApplicationContext(), "\uc120\ud0dd\ud55c \uc0c1\ud488\uc774 \uc5c6\uc2b5\ub2c8\ub2e4", Toast.LENGTH_SHORT).show();
               break;
            }


	    	   from_choice = 1;

			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));

			item_idx = new int[arr_checkedconfirm_truecnt];
			basket_idx = new int[arr_checkedconfirm_truecnt];

			ArrayList<Integer> arr_item_idx = new ArrayList<Integer>();
			ArrayList<Integer> arr_basket_idx = new ArrayList<Integer>();

			// entries already removed shift the later indices of the send cost list
			int removed_cnt = 0;

			// Collects ids of checked rows in row order; JSONArray.remove exists only from KitKat,
			// so on older versions the send-cost entries are not removed here. With rows 1 and 3
			// of 5 checked, entries 1 and then 2 (the old entry 3) are removed.
			for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {

				if (arr_isCheckedConfirm.get(i)) {

					arr_item_idx.add(listItem.get(i).getItem_idx());
					arr_basket_idx.add(listItem.get(i).getSending_basket_idx());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                  jsonArray_sendcost.remove(i - removed_cnt);
                  removed_cnt++;
               }

				}

			}

			// Forces the next send-cost result to redraw the list, since rows are about to
			// disappear.
			check_first_load = true;
	        // The task copies jsonArray_sendcost when it is created, so it sends the array as left
	        // by the removals above.
	        new LoadSendCost().execute();

			// Each checked row adds one "item_idxs" and one "basket_idxs" pair, repeated keys in
			// row order; two checked rows give four pairs after user_id.
			for (int i = 0; i < arr_checkedconfirm_truecnt; i++) {
				item_idx[i] = arr_item_idx.get(i);
				params.add(new BasicNameValuePair("item_idxs", Integer.toString(item_idx[i])));

				basket_idx[i] = arr_basket_idx.get(i);
				params.add(new BasicNameValuePair("basket_idxs", Integer.toString(basket_idx[i])));
			}

			// A badge showing "1" is hidden instead of reaching 0, leaving its text at "1"; higher
			// counts drop by one.
			for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
				if (arr_isCheckedConfirm.get(i)) {
					String cate_class = listItem.get(i).getSending_cate_class();

					if (cate_class.equals("O")) {
						if (cnt1.getText().toString().equals("1")) {
							rel1.setVisibility(View.GONE);
						} else {
							cnt1.setText(String.valueOf(Integer.parseInt(cnt1.getText().toString()) - 1));
						}
					} else if (cate_class.equals("T")) {
						if (cnt2.getText().toString().equals("1")) {
							rel2.setVisibility(View.GONE);
						} else {
							cnt2.setText(String.valueOf(Integer.parseInt(cnt2.getText().toString()) - 1));
						}
					} else if (cate_class.equals("Bt")) {
						if (cnt3.getText().toString().equals("1")) {
							rel3.setVisibility(View.GONE);
						} else {
							cnt3.setText(String.valueOf(Integer.parseInt(cnt3.getText().toString()) - 1));
						}
					} else if (cate_class.equals("S")) {
						if (cnt5.getText().toString().equals("1")) {
							rel5.setVisibility(View.GONE);
						} else {
							cnt5.setText(String.valueOf(Integer.parseInt(cnt5.getText().toString()) - 1));
						}
					} else if (cate_class.equals("Ba")) {
						if (cnt4.getText().toString().equals("1")) {
							rel4.setVisibility(View.GONE);
						} else {
							cnt4.setText(String.valueOf(Integer.parseInt(cnt4.getText().toString()) - 1));
						}
					} else if (cate_class.equals("H")) {
						if (cnt6.getText().toString().equals("1")) {
							rel6.setVisibility(View.GONE);
						} else {
							cnt6.setText(String.valueOf(Integer.parseInt(cnt6.getText().toString()) - 1));
						}
					} else if (cate_class.equals("A")) {
						if (cnt7.getText().toString().equals("1")) {
							rel7.setVisibility(View.GONE);
						} else {
							cnt7.setText(String.valueOf(Integer.parseInt(cnt7.getText().toString()) - 1));
						}
					}
				}
			}

			// Started only after params is complete, since the task reads the shared field in the
			// background.
			new LoadDeleteCart().execute();

			// Runs backwards so each removal leaves lower indices in place; with checks [true,
			// false, true], index 2 goes first, then 0. The same index is removed from the check
			// list, both row lists and the adapter's per-row choices.
			for (int i = arr_isCheckedConfirm.size() - 1; i >= 0; i--) {
				if (arr_isCheckedConfirm.get(i)) {
					arr_isCheckedConfirm.remove(i);
					array_cart.remove(i);
					listItem.remove(i);
					adapter.removeRow(i);
				}
			}
			adapter.notifyDataSetChanged();

            // Deleting the last row swaps the list for the empty view.
            if(array_cart.size()==0){
               lv_cartItem.setVisibility(View.GONE);
               view_nowaiting.setVisibility(View.VISIBLE);
            }

			break;

		case R.id.i_buy:

			// Zero rows from the load gives a toast; otherwise the checked rows are counted again.
			if (cart_cnt == 0) {
				Toast.makeText(getApplicationContext(), "\uce74\ud2b8\uc5d0 \ub2f4\uae34 \uc0c1\ud488\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
			} else if (cart_cnt > 0) {

			   arr_checkedconfirm_truecnt = 0;
		      for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
		         if (arr_isCheckedConfirm.get(i)) {
		            arr_checkedconfirm_truecnt++;
		         }
		      }

				if (arr_checkedconfirm_truecnt == 0) {
					Toast.makeText(getApplicationContext(), "\uad6c\ub9e4 \ud560 \uc0c1\ud488\uc744 \uc120\ud0dd\ud558\uc138\uc694.", Toast.LENGTH_SHORT).show();
					break;
				} else {

					intent = new Intent( getApplicationContext(), OrderListActivity.class);

					listItem_sending = new ArrayList<CartActivity.SendData>();
					JSONArray size_cnt = new JSONArray();

					// Copies the checked rows' SendData and their jsonArray entries in row order;
					// opt returns null for an index with no entry.
					for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {

						if (arr_isCheckedConfirm.get(i)) {

							listItem_sending.add(listItem.get(i));
							size_cnt.put(jsonArray.opt(i));

						}

					}

					// The order screen receives the checked rows as a parcelable list, a source
					// code of 2 and the selection positions as a JSON string.
					intent.putParcelableArrayListExtra("item_info", listItem_sending);
					intent.putExtra("type_from", 2);
					intent.putExtra("size_cnt", size_cnt.toString());
					startActivity(intent);

				}
			}

			break;

		case R.id.top_right_img:
		case R.id.top_right_txt:
			// Opens the chat screen with an empty channel and a fixed partner id.
			intent = new Intent( getApplicationContext(), ChatActivity.class);
			intent.putExtra("channel_url", "");
			intent.putExtra("chat_your_id", 11);
			startActivity(intent);

			break;
		}
	}

	/**
	 * Header checkbox: checking selects every row and recomputes totals on the server; unchecking
	 * zeroes every row's send-cost count and the footer locally, without a request.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (buttonView.getId() == R.id.checkBox) {

			if (isChecked) {
				Toast.makeText(getApplicationContext(), "\uc804\uccb4 \uc120\ud0dd\uc774 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				type_check_all = 1;

            // Select-all rebuilds the send-cost request from every row, using the count chosen in
            // each row's spinner, or the saved count of a row that has not been drawn yet.
            jsonArray_sendcost = new JSONArray();

            // Rebuilds jsonArray_sendcost from scratch, so rows removed or zeroed earlier get a
            // full entry again.
            for (int i = 0; i < array_cart.size(); i++) {

               JSONObject jsonObj = new JSONObject();

               try {
                  jsonObj.put("item_idx", array_cart.get(i).getItem_idx());
                  jsonObj.put("item_count", str_choice_cnt[i] == null ? array_cart.get(i).getSave_item_count() : str_choice_cnt[i]);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               jsonArray_sendcost.put(jsonObj);
            }

            check_first_load = true;
            new LoadSendCost().execute();
            
				// A fresh empty list is needed because setAllChecked appends one value per row;
				// reusing the old list would double its length.
				arr_isCheckedConfirm = new ArrayList<Boolean>();
				adapter.setAllChecked(true);
				adapter.notifyDataSetChanged();

			} else {
				Toast.makeText(getApplicationContext(), "\uc804\uccb4 \uc120\ud0dd\uc774 \ud574\uc81c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				// Sets item_count to 0 in each existing entry; a missing entry throws, which is
				// caught and printed, and the loop goes on.
				for (int i = 0; i < array_cart.size(); i++) {
            
		            try {
                     jsonArray_sendcost.getJSONObject(i).put("item_count", 0);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
				}
				txt_total_price.setText("0");
				txt_total_dprice.setText("0");
				txt_sum_price.setText("0");

				// Mode 2 makes the next drawn rows clear their checkboxes.
				type_check_all = 2;
				arr_isCheckedConfirm = new ArrayList<Boolean>();
				adapter.setAllChecked(false);
				adapter.notifyDataSetChanged();

			}

		}
	}

	/**
	 * Views of one cart row, stored as the row view's tag; the spinners and checkbox are looked up
	 * again on every getView call.
	 */
	class ViewHolder {
		ImageView img_item;
		TextView txt_item_name;
		TextView txt_price, txt_dprice;
		Spinner sp_size, sp_cnt;
		ImageView img_x, img_sold_out;
		CheckBox checkbox_item;
	}

	/**
	 * One cart row as loaded, read by the adapter and by the delete and checkout paths; only the
	 * send cost, sale price and spinner positions change after creation.
	 */
	public class CartData{

		int basket_idx;
		int item_idx;
		String item_count;
		int cate_idx;
		int item_sale_after;
		String item_size;
		String item_codiid;
		String item_name;
		String item_category;
		String item_soldout;
		int item_sendcosts;
		String item_image;
		String cate_class;
		int size_position;
		int cnt_position;
		String item_brand;
		String send_idx;
		int send_free_standard;
		String save_item_count, save_item_size;

		/**
		 * Full constructor used by LoadCart; arguments are stored as given.
		 */
		public CartData(int basket_idx, int item_idx, String item_count, int cate_idx,
					int item_sale_after, String item_size, String item_codiid, String item_name, String item_category,
					String item_soldout, int item_sendcosts, String item_image, String cate_class, int size_position, int cnt_position,
					String item_brand, String send_idx, int send_free_standard, String save_item_count, String save_item_size) {

			this.basket_idx = basket_idx;
			this.item_idx = item_idx;
			this.item_count = item_count;
			this.cate_idx = cate_idx;
			this.item_sale_after = item_sale_after;
			this.item_size = item_size;

			this.item_codiid = item_codiid;
			this.item_name = item_name;
			this.item_category = item_category;
			this.item_soldout = item_soldout;
			this.item_image = item_image;
			this.item_sendcosts = item_sendcosts;

         this.cate_class = cate_class;
         this.size_position = size_position;
         this.cnt_position = cnt_position;

         this.item_brand = item_brand;
         this.send_idx = send_idx;
         this.send_free_standard = send_free_standard;

         this.save_item_count = save_item_count;
         this.save_item_size = save_item_size;

		}
		
		/**
		 * Shorter constructor: basket, category, stock and shipping fields keep their defaults,
		 * and item_sendcosts ends up as dprice because that assignment comes last.
		 */
		public CartData(int item_idx, String item_count, String item_size, int item_sendcosts, String item_codiid, int price, int dprice, String item_name) {

			this.item_idx = item_idx;
			this.item_count = item_count;
			this.item_size = item_size;
			
			this.item_sendcosts = item_sendcosts;
			this.item_codiid = item_codiid;
			this.item_sale_after = price;
			
			this.item_sendcosts = dprice;
			this.item_name = item_name;

		}

		public String getSave_item_count() {
			return save_item_count;
		}

		public String getSave_item_size() {
			return save_item_size;
		}

		/**
		 * LoadSendCost overwrites the loaded send cost with the per-item value from each response.
		 */
		public void setItem_sendcosts(int item_sendcosts) {
			this.item_sendcosts = item_sendcosts;
		}

		public int getSend_free_standard() {
			return send_free_standard;
		}

		public String getItem_brand() {
			return item_brand;
		}

		public String getSend_idx() {
			return send_idx;
		}

		public int getCnt_position() {
			return cnt_position;
		}

		public void setCnt_position(int cnt_position) {
			this.cnt_position = cnt_position;
		}

		public int getSize_position() {
			return size_position;
		}

		public void setSize_position(int size_position) {
			this.size_position = size_position;
		}

		public String getCate_class() {
			return cate_class;
		}

		public int getBasket_idx() {
			return basket_idx;
		}
		public int getItem_idx() {
			return item_idx;
		}

		public String getItem_count() {
			return item_count;
		}

		public int getCate_idx() {
			return cate_idx;
		}

		public int getItem_sale_after() {
			return item_sale_after;
		}

		public void setItem_sale_after(int item_sale_after) {
			this.item_sale_after = item_sale_after;
		}

		public String getItem_size() {
			return item_size;
		}

		public String getItem_codiid() {
			return item_codiid;
		}

		public String getItem_name() {
			return item_name;
		}

		public String getItem_category() {
			return item_category;
		}

		public String getItem_soldout() {
			return item_soldout;
		}

		public int getItem_sendcosts() {
			return item_sendcosts;
		}

		public String getItem_image() {
			return item_image;
		}

	}

	/**
	 * Draws cart rows from the activity's array_cart and keeps per-row spinner choices keyed by
	 * row index, shifting them when a row is deleted.
	 */
	private class CartAdapter extends BaseAdapter
	{
		private int view_cart_item;

		private ArrayList<CartData> array_cart;
		private LayoutInflater mInflater;
		private Context context;

		// selected size / count position per row
		HashMap<Integer, Integer> selectedItems = new HashMap<Integer, Integer>();
		/**
		 * Chosen size and count spinner positions keyed by row index; they outlive recycled row
		 * views, so a redrawn row gets its choice back.
		 */
		HashMap<Integer, Integer> selectedCnt = new HashMap<Integer, Integer>();

		/**
		 * Chosen size text per row, filled by the size spinner.
		 */
		String[] str_choice_size;
		int[] total_price;
		boolean check_one;
		private int height;

		/**
		 * Scratch values copied from a row before being written into its SendData; shared by every
		 * row listener.
		 */
		int sending_sort, sending_item_idx, sending_sendcosts, sending_price, sending_free_standard, sending_basket_idx;
		String sending_size, sending_count, sending_codiid, sending_item_name, sending_image, sending_size_all, sending_count_all, sending_cate_class, sending_brand_name,
		sending_post_idx, sending_item_sold_out;

		/**
		 * Creates the activity-level str_choice_cnt and post_price, so any earlier choices are
		 * dropped when a new adapter is built.
		 */
		public CartAdapter(Context context, int view_cart_item, ArrayList<CartData> array_cart) {

			this.context = context;
			this.view_cart_item = view_cart_item;
			this.array_cart = array_cart;

			mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			listItem_sp_size = new ArrayList<Integer>();

			str_choice_size = new String[array_cart.size()];
			str_choice_cnt = new String[array_cart.size()];

			sum_post_price = 0;

			total_price = new int[array_cart.size()];

			for (int i = 0; i < array_cart.size(); i++) {
				total_price[i] = 0;
			}

			check_one = true;
			post_price = new int[array_cart.size()];

		}

        /**
         * Inserts one value per row at indices 0 to n-1; callers pass a freshly emptied list, so 3
         * rows give [v, v, v]. Both branches do the same, and the first call only clears
         * check_first.
         */
        public void setAllChecked(Boolean ischecked){
        	if(check_first){
				for(int a=0; a<array_cart.size(); a++){
					arr_isCheckedConfirm.add(a, ischecked);

				}
				check_first = false;
			}else{
				for(int a=0; a<array_cart.size(); a++){
					arr_isCheckedConfirm.add(a, ischecked);
				}
			}

		}

		// the choices of the rows below a deleted row move up with them
		void removeRow(int position) {
			// Shifts choices up one slot from the deleted row; with 4 slots and position 1, slots
			// 1 and 2 take the values of 2 and 3, and slot 3 keeps its old value. The array
			// lengths do not change.
			for (int i = position; i < str_choice_cnt.length - 1; i++) {
				str_choice_size[i] = str_choice_size[i + 1];
				str_choice_cnt[i] = str_choice_cnt[i + 1];
				moveUp(selectedItems, i);
				moveUp(selectedCnt, i);
			}
			jsonArray.remove(position);
		}

		/**
		 * Moves row i+1's choice to row i, or drops row i's key when row i+1 has none, so an old
		 * choice never stays behind on the wrong row.
		 */
		private void moveUp(HashMap<Integer, Integer> choices, int i) {
			if (choices.containsKey(i + 1)) {
				choices.put(i, choices.remove(i + 1));
			} else {
				choices.remove(i);
			}
		}

		@Override
		public int getCount() {
			return array_cart.size();
		}

		@Override
		public CartData getItem(int position) {
            return array_cart.get(position);
		}

		/**
		 * Row ids are plain positions, so they change when earlier rows are deleted.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one row and reattaches all its listeners; each listener captures this call's
		 * position, which stays right because deletes call notifyDataSetChanged and every row is
		 * bound again.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new holder is made on every call, but recycled views replace it with the holder
			// stored in their tag.
			ViewHolder holder = new ViewHolder();

         final int[] item_price = new int[1];

         final int checkBoxPosition = position;

			if (convertView == null) {

				convertView = getLayoutInflater().inflate(R.layout.view_cart_item, parent, false);

				assert convertView != null;

				holder.txt_item_name = (TextView) convertView.findViewById(R.id.i_item_name);
				holder.txt_price = (TextView) convertView.findViewById(R.id.i_item_price);
				holder.txt_dprice = (TextView) convertView.findViewById(R.id.i_item_dprice);
				holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
				holder.img_x = (ImageView) convertView.findViewById(R.id.img_x);
				holder.img_sold_out = (ImageView) convertView.findViewById(R.id.img_sold_out);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The sold-out image is shown when the sold-out field equals "false" or the row's size
			// or count text is empty.
			if (array_cart.get(position).getItem_soldout().equals("false") 
					|| array_cart.get(position).getItem_size().equals("")
					|| array_cart.get(position).getItem_count().equals("")) {
				holder.img_sold_out.setVisibility(View.VISIBLE);
			} else {
				holder.img_sold_out.setVisibility(View.GONE);
			}

			holder.txt_item_name.setText(array_cart.get(position).getItem_name());
			holder.txt_price.setText(String.valueOf(df.format(array_cart.get(position).getItem_sale_after())));
			holder.txt_dprice.setText(String.valueOf(df.format(array_cart.get(position).getItem_sendcosts())));

			// Glide loads the row image, with the source-data disk cache setting.
			Glide.with(context).load(array_cart.get(position).getItem_image()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(holder.img_item);

			// Tapping the image opens the item detail screen for this row's item_idx.
			holder.img_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent( getApplicationContext(), ItemDetail.class);
		        	intent.putExtra("item_idx", array_cart.get(position).getItem_idx());
		        	startActivity(intent);
				}
			});

			// Deletes this row alone: removes its send-cost entry (KitKat and later), requests new
			// totals, sends its ids, lowers its badge and removes index position from every store.
			holder.img_x.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

                  if (flag) {
                     flag = false;

                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        jsonArray_sendcost.remove(position);
                     }
                     
                    // Created after the removal above, so the request copies the array without
                    // this row.
                    new LoadSendCost().execute();

                     item_idx = new int[1];
                     item_idx[0] = array_cart.get(position).getItem_idx();
                     
                     basket_idx = new int[1];
							basket_idx[0] = array_cart.get(position).getBasket_idx();

                     params = new ArrayList<NameValuePair>();
                     params.add(new BasicNameValuePair("user_id", user_id));

                     params.add(new BasicNameValuePair("item_idxs", Integer.toString(item_idx[0])));
                     params.add(new BasicNameValuePair("basket_idxs", Integer.toString(basket_idx[0])));

                     String cate_cclass = array_cart.get(position).getCate_class();

                     if (cate_cclass.equals("O")) {
                        if (cnt1.getText().toString().equals("1")) {
                           rel1.setVisibility(View.GONE);
                        } else {
                           cnt1.setText(String.valueOf(Integer.parseInt(cnt1.getText().toString()) - 1));
                        }
                     } else if (cate_cclass.equals("T")) {
                        if (cnt2.getText().toString().equals("1")) {
                           rel2.setVisibility(View.GONE);
                        } else {
                           cnt2.setText(String.valueOf(Integer.parseInt(cnt2.getText().toString()) - 1));
                        }
                     } else if (cate_cclass.equals("Bt")) {
                        if (cnt3.getText().toString().equals("1")) {
                           rel3.setVisibility(View.GONE);
                        } else {
                           cnt3.setText(String.valueOf(Integer.parseInt(cnt3.getText().toString()) - 1));
                        }
                     } else if (cate_cclass.equals("S")) {
                        if (cnt5.getText().toString().equals("1")) {
                           rel5.setVisibility(View.GONE);
                        } else {
                           cnt5.setText(String.valueOf(Integer.parseInt(cnt5.getText().toString()) - 1));
                        }
                     } else if (cate_cclass.equals("Ba")) {
                        if (cnt4.getText().toString().equals("1")) {
                           rel4.setVisibility(View.GONE);
                        } else {
                           cnt4.setText(String.valueOf(Integer.parseInt(cnt4.getText().toString()) - 1));
                        }
                     } else if (cate_cclass.equals("H")) {
                        if (cnt6.getText().toString().equals("1")) {
                           rel6.setVisibility(View.GONE);
                        } else {
                           cnt6.setText(String.valueOf(Integer.parseInt(cnt6.getText().toString()) - 1));
                        }
                     } else if (cate_cclass.equals("A")) {
                        if (cnt7.getText().toString().equals("1")) {
                           rel7.setVisibility(View.GONE);
                        } else {
                           cnt7.setText(String.valueOf(Integer.parseInt(cnt7.getText().toString()) - 1));
                        }
                     }

                     DortelorLoading.show(CartActivity.this);

                     // One row is deleted, so LoadDeleteCart lowers the stored cart count by 1.
                     arr_checkedconfirm_truecnt = 1;
                     new LoadDeleteCart().execute();

                     // Same index removed from the check list, both row lists and the adapter's
                     // choices to keep them aligned; array_cart is the list this adapter reads.
                     arr_isCheckedConfirm.remove(position);
                     array_cart.remove(position);
                     listItem.remove(position);
                     removeRow(position);

                     adapter.notifyDataSetChanged();
                     
                     if(array_cart.size()==0){
                        lv_cartItem.setVisibility(View.GONE);
                        view_nowaiting.setVisibility(View.VISIBLE);
                     }
                  }
				}
			});

			holder.sp_size = (Spinner) convertView.findViewById(R.id.spinner_size);
			holder.sp_cnt = (Spinner) convertView.findViewById(R.id.spinner_count);
			holder.checkbox_item = (CheckBox) convertView.findViewById(R.id.checkbox);

			// Writes the activity's item_size and arr_size fields, shared by every row; they hold
			// this row's values only until the next row is drawn.
			item_size = array_cart.get(position).getItem_size();

			if (item_size.contains("_"))
				arr_size = item_size.split("_");
			else {
				arr_size = new String[1];
				arr_size[0] = item_size;
			}

			// A first size of "null" is shown as the marker text.
			if(arr_size[0].equals("null")){
				arr_size[0] = "\ud488\uc808";
			}

			ArrayAdapter<String> list = new ArrayAdapter<String>(getApplicationContext(),
						R.layout.spinner_textview, arr_size);

         // Maps each size text to its spinner index so the saved size can be selected; with a
         // repeated size the last index wins.
         HashMap<String, Integer> map_save_size = new HashMap<String, Integer>();

			for (int i = 0; i < arr_size.length; i++) {
				map_save_size.put(arr_size[i], i);
			}

			// A null or "null" saved size becomes empty, which matches no spinner entry.
			String saving_size = array_cart.get(position).getSave_item_size();
			if(saving_size==null){
				saving_size = "";
			}else if(saving_size.equals("null")){
				saving_size = "";
			}else{
				saving_size = array_cart.get(position).getSave_item_size();
			}
			
			holder.sp_size.setAdapter(list);

			// restore the size chosen before, otherwise the saved size
			if (selectedItems.get(position) != null) {
				// A chosen position wins over the saved size; with neither, the spinner stays on
				// its first entry.
				holder.sp_size.setSelection(selectedItems.get(position));
			}
			else {
				if (arr_size.length == 0 || saving_size.equals("") || map_save_size.get(saving_size)==null) {
					
				}else{
					holder.sp_size.setSelection(map_save_size.get(saving_size));
				}
			}

			// Reaches the Spinner's private popup field by reflection to cap the dropdown height;
			// any failure leaves the default height and is ignored.
			try {
				Field popup = Spinner.class.getDeclaredField("mPopup");
				popup.setAccessible(true);

				// Get private mPopup member variable and try cast to ListPopupWindow
				ListPopupWindow popupWindow = (ListPopupWindow) popup.get(holder.sp_size);
				ListPopupWindow popupWindow2 = (ListPopupWindow) popup.get(holder.sp_cnt);

				// 150 dp in pixels for this screen; at density 2.0 that is 300 px.
				height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());

				popupWindow.setHeight(height);
				popupWindow2.setHeight(height);
			}
			catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
			}

         // All these names refer to the same holder, the one for this call's row view.
         final ViewHolder finalHolder = holder;
         final ViewHolder finalHolder2 = holder;
         final ViewHolder finalHolder4 = holder;
         final ViewHolder finalHolder5 = holder;

			// The spinner reports its first selection after layout, so this listener also runs
			// once when the row is first shown and builds the count spinner then.
			holder.sp_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, final int arg2, long id) {

					if (((TextView) parent.getChildAt(0)) != null) {
						((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black_00));
					}

					// Records the choice for reuse on redraw, then updates this row's checkout
					// size only while the row is checked.
					selectedItems.put(position, arg2);
					str_choice_size[position] = parent.getItemAtPosition(arg2).toString();

					if (listItem.size() != 0) {

						if (finalHolder4.checkbox_item.isChecked()) {
							listItem.get(position).setItem_size(str_choice_size[position]);
						}

					}

					// The count list is chosen by the size index: sizes "S_M" with counts "3_12"
					// and M selected give stock "12".
					item_count = array_cart.get(position).getItem_count();

					if (item_count.contains("_"))
						arr_count = item_count.split("_");
					else if (item_count.equals("") | item_count.equals(null)) {
						arr_count = new String[1];
						arr_count[0] = "0";

					} else {
						arr_count = new String[1];
						arr_count[0] = item_count;
					}

					final ArrayList<String> arr_item_cnt;


					// Starts this row's selection record with the size index; the count listener
					// below adds "cnt" to it.
					final JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("size",arg2);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// stock for the chosen size, capped at 10 choices
					if (arr_count[arg2].equals("\ud488\uc808") || arr_count[arg2].equals("0")) {

						// A marker or "0" stock gives a single "0" choice, and "null" does too.
						arr_item_cnt = new ArrayList<String>();
						arr_item_cnt.add("0");

					} else if (arr_count[arg2].equals("null")) {
                     arr_item_cnt = new ArrayList<String>();
						arr_item_cnt.add(String.valueOf(0));
					} else {
						// Stock above 10 offers "1" to "10"; stock 4 offers "1" to "4".
						if (Integer.parseInt(arr_count[arg2]) > 10) {
							arr_item_cnt = new ArrayList<String>();
							for (int i = 0; i < 10; i++)
								arr_item_cnt.add(String.valueOf(i + 1));
						} else {
							arr_item_cnt = new ArrayList<String>();
							for (int i = 0; i < Integer.parseInt(arr_count[arg2]); i++)
								arr_item_cnt.add(String.valueOf(i + 1));
						}
					}

               final ArrayAdapter<String> list = new ArrayAdapter<String>(getApplicationContext(),
							R.layout.spinner_textview, arr_item_cnt);

					finalHolder.sp_cnt.setAdapter(list);

                  // Maps each count text to its index so the saved count can be selected.
                  HashMap<String, Integer> map_save_count = new HashMap<String, Integer>();

					for (int i = 0; i < arr_item_cnt.size(); i++) {
						map_save_count.put(arr_item_cnt.get(i), i);
					}

					// A null or "null" saved count becomes empty and selects nothing.
					String saving_cnt = array_cart.get(position).getSave_item_count();

					if(saving_cnt==null){
						saving_cnt = "";
					}else if(saving_cnt.equals("null")){
						saving_cnt = "";
					}else{
						saving_cnt = array_cart.get(position).getSave_item_count();
					}
					
					// restore the count chosen before, otherwise the saved count
					if (selectedCnt.get(position) != null) {
						// A stored position past the end of the new list, such as index 5 after
						// switching to a size with 3 in stock, falls back to the first entry.
						if (arr_item_cnt.size() <= selectedCnt.get(position)) {
							finalHolder.sp_cnt.setSelection(0);
						} else {
							finalHolder.sp_cnt.setSelection(selectedCnt.get(position));
						}
					}
					else {
						if (arr_item_cnt.size() == 0 || saving_cnt.equals("") || map_save_count.get(saving_cnt)==null) {
							
						}else{
							finalHolder.sp_cnt.setSelection(map_save_count.get(saving_cnt));
						}
					}

					// Handles a count choice: in a checked row it updates the selection record,
					// sold-out image, checkout count and send-cost entry, then requests new
					// totals; in an unchecked row it only stores the choice.
					finalHolder.sp_cnt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, final int arg3, long id) {

							if (((TextView) parent.getChildAt(0)) != null) {
								((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black_00));
							}

							// Stored in every case, so the count is restored even for unchecked
							// rows.
							selectedCnt.put(position, arg3);

							if (finalHolder2.checkbox_item.isChecked()) {
								str_choice_cnt[position] = parent.getItemAtPosition(arg3).toString();

								// Every pass writes to row position, not row i, so the body has
								// the effect of a single pass whenever any row is checked.
								for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {

									sum_post_price = 0;

									if (arr_isCheckedConfirm.get(i)) {

                              try {
                                 jsonObject.put("cnt",arg3);
                                 // JSONArray.put at an index past the end pads the gap with nulls,
                                 // so rows can report in any order.
                                 jsonArray.put(position, jsonObject);
                                 } catch (JSONException e) {
                                    e.printStackTrace();
                                }

										// The sold-out image follows the chosen count: hidden for
										// any count but "0".
										if (!str_choice_cnt[position].equals("0")) {
											finalHolder5.img_sold_out.setVisibility(View.GONE);

										} else {
											finalHolder5.img_sold_out.setVisibility(View.VISIBLE);

										}

										listItem.get(position).setItem_count(str_choice_cnt[position]);

										checktype[0] = true;
										item_price[0] = array_cart.get(position).getItem_sale_after();


									}

								}

                           // The send-cost entry at this row's index gets the chosen count as
                           // text, then new totals are requested.
                           try {
                              jsonArray_sendcost.getJSONObject(position).put("item_count", str_choice_cnt[position]);
                           } catch (JSONException e) {
                              e.printStackTrace();
                           }

                           new LoadSendCost().execute();

							} else {

								checktype[0] = false;
								item_price[0] = array_cart.get(position).getItem_sale_after();

								str_choice_cnt[position] = parent.getItemAtPosition(arg3).toString();

								if (listItem.size() != 0) {

									if (finalHolder4.checkbox_item.isChecked()) {
										listItem.get(position).setItem_count(str_choice_cnt[position]);
									}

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

			// The stored check state is applied before the listener is attached, so this line
			// fires no listener.
			holder.checkbox_item.setChecked(arr_isCheckedConfirm.get(position));

			// A click listener is used, so the setChecked calls in this method never run it; only
			// a user tap does.
			holder.checkbox_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

               // Mode 3 keeps later getView calls from running the bulk select or clear paths.
               type_check_all = 3;
               sum_post_price = 0;

					if (((CheckBox) v).isChecked()) {

						// Remove then add at the same index replaces the value and keeps the list
						// length.
						arr_isCheckedConfirm.remove(position);
						arr_isCheckedConfirm.add(position, true);

						// With a single row, the header checkbox follows this row; its
						// onCheckedChanged then rebuilds everything or zeroes the totals.
						if(array_cart.size()==1){
							checkBox.setChecked(true);
						}

						checktype[0] = true;

						// Row subtotal is sale price times chosen count, such as 12000 × 2 =
						// 24000, and 0 before a count is chosen.
						if (str_choice_cnt[position] == null) {
							total_price[position] = 0;
						} else {
							total_price[position] = array_cart.get(position).getItem_sale_after()
								* Integer.parseInt(str_choice_cnt[position]);
						}

						item_price[0] = array_cart.get(position).getItem_sale_after();

                     // Puts the chosen count back into this row's send-cost entry; with no choice
                     // yet the value is null, and org.json then removes the key.
                     try {
                        jsonArray_sendcost.getJSONObject(position).put("item_count", str_choice_cnt[position]);
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }
                     
					 check_first_load = true;
                     new LoadSendCost().execute();

						// Refreshes this row's checkout entry from the row data and the current
						// size and count choices, at the same index.
						sending_sort= checkBoxPosition;
						sending_item_idx = array_cart.get(checkBoxPosition).getItem_idx();
						sending_count = str_choice_cnt[checkBoxPosition];
						sending_size = str_choice_size[checkBoxPosition];
						sending_sendcosts = array_cart.get(checkBoxPosition).getItem_sendcosts();
						sending_codiid = array_cart.get(checkBoxPosition).getItem_codiid();
						sending_price = array_cart.get(checkBoxPosition).getItem_sale_after();
						sending_item_name = array_cart.get(checkBoxPosition).getItem_name();
						sending_image = array_cart.get(checkBoxPosition).getItem_image();

						sending_size_all = array_cart.get(checkBoxPosition).getItem_size();
						sending_count_all = array_cart.get(checkBoxPosition).getItem_count();
						sending_cate_class = array_cart.get(checkBoxPosition).getCate_class();

						sending_brand_name = array_cart.get(checkBoxPosition).getItem_brand();
						sending_post_idx = array_cart.get(checkBoxPosition).getSend_idx();
						sending_free_standard = array_cart.get(checkBoxPosition).getSend_free_standard();
						sending_basket_idx = array_cart.get(checkBoxPosition).getBasket_idx();

						sending_item_sold_out = array_cart.get(checkBoxPosition).getItem_soldout();

						listItem.get(checkBoxPosition).setSending_sort(sending_sort);
						listItem.get(checkBoxPosition).setItem_idx(sending_item_idx);
						listItem.get(checkBoxPosition).setItem_count(sending_count);
						listItem.get(checkBoxPosition).setItem_size(sending_size);
						listItem.get(checkBoxPosition).setSendcosts(sending_sendcosts);
						listItem.get(checkBoxPosition).setCodiid(sending_codiid);
						listItem.get(checkBoxPosition).setPrice(sending_price);
						listItem.get(checkBoxPosition).setItem_name(sending_item_name);
						listItem.get(checkBoxPosition).setSending_image(sending_image);

						listItem.get(checkBoxPosition).setSending_size_all(sending_size_all);
						listItem.get(checkBoxPosition).setSending_count_all(sending_count_all);
						listItem.get(checkBoxPosition).setSending_cate_class(sending_cate_class);

						listItem.get(checkBoxPosition).setSending_brand_name(sending_brand_name);
						listItem.get(checkBoxPosition).setSending_post_idx(sending_post_idx);
						listItem.get(checkBoxPosition).setSending_free_standard(sending_free_standard);
						listItem.get(checkBoxPosition).setSending_basket_idx(sending_basket_idx);

						listItem.get(checkBoxPosition).setSending_item_sold_out(sending_item_sold_out);


					} else {

						// Unchecking sends a count of 0 for this row, so the server totals leave
						// it out, and clears its subtotal.
						sum_post_price = 0;

						arr_isCheckedConfirm.remove(position);
						arr_isCheckedConfirm.add(position, false);

						try {
							jsonArray_sendcost.getJSONObject(position).put("item_count", 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						new LoadSendCost().execute();


						total_price[position] = 0;

						checktype[0] = false;
						item_price[0] = array_cart.get(position).getItem_sale_after();

						if(array_cart.size()==1){
							checkBox.setChecked(false);
						}

					}

				}
			});

			// After select-all, the first row drawn rebuilds the whole checkout list from every
			// row, then sets mode 7 so later rows skip this.
			if (type_check_all == 1) {

				if (listItem.size() != 0) {
					listItem.clear();
				}

				sum_post_price = 0;

				// Each pass sets the same checkbox, this row's, to checked; the remaining fields
				// come from row i.
				for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
					holder.checkbox_item.setChecked(true);
					checktype[0] = true;
					item_price[0] = array_cart.get(i).getItem_sale_after();

					sending_sort = i;
					sending_item_idx =  array_cart.get(i).getItem_idx();
					// A row not drawn yet has reported no choice, and goes with its saved count
					// and size.
					sending_count = str_choice_cnt[i] == null ? array_cart.get(i).getSave_item_count() : str_choice_cnt[i];
					sending_size = str_choice_size[i] == null ? array_cart.get(i).getSave_item_size() : str_choice_size[i];
					sending_sendcosts = array_cart.get(i).getItem_sendcosts();
					sending_codiid = array_cart.get(i).getItem_codiid();
					sending_price = array_cart.get(i).getItem_sale_after();
					sending_item_name = array_cart.get(i).getItem_name();
					sending_image = array_cart.get(i).getItem_image();

					sending_size_all = array_cart.get(i).getItem_size();
					sending_count_all = array_cart.get(i).getItem_count();
					sending_cate_class = array_cart.get(i).getCate_class();

					sending_brand_name = array_cart.get(i).getItem_brand();
					sending_post_idx = array_cart.get(i).getSend_idx();
					sending_free_standard = array_cart.get(i).getSend_free_standard();
					sending_basket_idx = array_cart.get(i).getBasket_idx();

					sending_item_sold_out = array_cart.get(i).getItem_soldout();

					// Each rebuilt entry takes the row's current send cost, which LoadSendCost may
					// already have updated.
					listItem.add(new SendData(sending_sort, sending_item_idx, sending_count, sending_size, sending_sendcosts,
                 sending_codiid, sending_price, sending_item_name, sending_image,
                 sending_size_all, sending_count_all, sending_cate_class, sending_brand_name, sending_post_idx,
                 sending_free_standard, sending_basket_idx, sending_item_sold_out, total_sendcost));


				}

				type_check_all = 7;

			} else if (type_check_all == 2) {

				// After clear-all, unchecks this row's checkbox; other rows take the cleared state
				// from the check list when drawn.
				for (int i = 0; i < arr_isCheckedConfirm.size(); i++) {
					holder.checkbox_item.setChecked(false);

				}

				type_check_all = 7;

			}

			return convertView;
		}
	}

	/**
	 * Checkout payload for one row, passed to the order screen as a Parcelable; it carries the
	 * chosen size and count plus the row's full size and count lists.
	 */
	public static class SendData implements Parcelable {

		int sending_sort, item_idx, sendcosts, price, sending_free_standard, sending_basket_idx;
		String sending_size_all, sending_count_all, sending_cate_class, sending_brand_name, sending_post_idx;
		String sending_item_sold_out;

		String item_count;
		String codiid,  item_size, sending_image;
		String item_name;

		String total_sendcost;

	    public SendData(int sending_sort,  int item_idx, String item_count, String item_size, int sendcosts,   String codiid, int price, String item_name, String sending_image,
	    		String sending_size_all, String sending_count_all, String sending_cate_class, String sending_brand_name, String sending_post_idx,
	    		int sending_free_standard, int sending_basket_idx, String sending_item_sold_out, String total_sendcost) {
	        this.sending_sort = sending_sort;
	        this.item_idx = item_idx;
	        this.item_count = item_count;
	        this.item_size = item_size;
	        this.sendcosts = sendcosts;
	        this.codiid = codiid;
	        this.price = price;
	        this.item_name = item_name;
	        this.sending_image = sending_image;
	        
	        this.sending_size_all = sending_size_all;
	        this.sending_count_all = sending_count_all;
	        this.sending_cate_class = sending_cate_class;
	        this.sending_brand_name = sending_brand_name;
	        this.sending_post_idx = sending_post_idx;
	        this.sending_free_standard = sending_free_standard;
	        this.sending_basket_idx = sending_basket_idx;
	        this.sending_item_sold_out = sending_item_sold_out;

            this.total_sendcost = total_sendcost;
	    }

	    /**
	     * No file descriptors are written, so the flags are 0.
	     */
	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    /**
	     * Writes 18 fields; the Parcel constructor must read them in exactly this order and type,
	     * so a new field has to be added at the same place in both.
	     */
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {

	    	dest.writeInt(sending_sort);
	        dest.writeInt(item_idx);
	        dest.writeString(item_count);
	        dest.writeString(item_size);
	        dest.writeInt(sendcosts);
	        dest.writeString(codiid);
	        dest.writeInt(price);
	        dest.writeString(item_name);
	        dest.writeString(sending_image);
	        
	        dest.writeString(sending_size_all);
	        dest.writeString(sending_count_all);
	        dest.writeString(sending_cate_class);
	        dest.writeString(sending_brand_name);
	        dest.writeString(sending_post_idx);
	        dest.writeInt(sending_free_standard);
	        dest.writeInt(sending_basket_idx);
	        dest.writeString(sending_item_sold_out);

            dest.writeString(total_sendcost);
	    }

	    /**
	     * Required by the Parcelable contract; the framework uses it to rebuild entries from the
	     * intent extras.
	     */
	    public static final Parcelable.Creator<SendData> CREATOR = new Parcelable.Creator<SendData>() {
	        @Override
	        public SendData createFromParcel(Parcel in) {
	            return new SendData(in);
	        }

	        @Override
	        public SendData[] newArray(int size) {
	            return new SendData[size];
	        }
	    };

	    /**
	     * Reads fields in the order writeToParcel wrote them.
	     */
	    public SendData(Parcel in) {
	    	sending_sort = in.readInt();
	        item_idx = in.readInt();
	        item_count = in.readString();
	        item_size = in.readString();
	        sendcosts = in.readInt();
	        codiid = in.readString();
	        price = in.readInt();
	        item_name = in.readString();
	        sending_image = in.readString();

	        sending_size_all = in.readString(); 
	        sending_count_all = in.readString();
	        sending_cate_class = in.readString();
	        sending_brand_name = in.readString();
	        sending_post_idx = in.readString();
	        sending_free_standard = in.readInt();
	        sending_basket_idx = in.readInt();
	        sending_item_sold_out = in.readString();
        
            total_sendcost = in.readString();
	    }

      public String getTotal_sendcost() {
         return total_sendcost;
      }

      public void setTotal_sendcost(String total_sendcost) {
         this.total_sendcost = total_sendcost;
      }

      public String getSending_item_sold_out() {
			return sending_item_sold_out;
		}

		public void setSending_item_sold_out(String sending_item_sold_out) {
			this.sending_item_sold_out = sending_item_sold_out;
		}

		public void setItem_idx(int item_idx) {
			this.item_idx = item_idx;
		}

		public void setSending_free_standard(int sending_free_standard) {
			this.sending_free_standard = sending_free_standard;
		}

		public void setSending_basket_idx(int sending_basket_idx) {
			this.sending_basket_idx = sending_basket_idx;
		}

		public void setCodiid(String codiid) {
			this.codiid = codiid;
		}

		public void setItem_name(String item_name) {
			this.item_name = item_name;
		}

		public void setSending_image(String sending_image) {
			this.sending_image = sending_image;
		}

		public void setSending_size_all(String sending_size_all) {
			this.sending_size_all = sending_size_all;
		}

		public void setSending_count_all(String sending_count_all) {
			this.sending_count_all = sending_count_all;
		}

		public void setSending_cate_class(String sending_cate_class) {
			this.sending_cate_class = sending_cate_class;
		}

		public void setSending_brand_name(String sending_brand_name) {
			this.sending_brand_name = sending_brand_name;
		}

		public void setSending_post_idx(String sending_post_idx) {
			this.sending_post_idx = sending_post_idx;
		}

		public int getSending_basket_idx() {
			return sending_basket_idx;
		}

		public int getSending_free_standard() {
			return sending_free_standard;
		}

		public String getSending_post_idx() {
			return sending_post_idx;
		}

		public String getSending_brand_name() {
			return sending_brand_name;
		}

		public String getSending_cate_class() {
			return sending_cate_class;
		}

		public String getSending_size_all() {
			return sending_size_all;
		}

		public String getSending_count_all() {
			return sending_count_all;
		}

		public String getSending_image() {
			return sending_image;
		}

		public int getSending_sort() {
			return sending_sort;
		}

		public void setSending_sort(int sending_sort) {
			this.sending_sort = sending_sort;
		}

		public void setItem_count(String item_count) {
			this.item_count = item_count;
		}

		public void setSendcosts(int sendcosts) {
			this.sendcosts = sendcosts;
		}

		public void setItem_size(String item_size) {
			this.item_size = item_size;
		}

		public int getItem_idx() {
			return item_idx;
		}

		public int getSendcosts() {
			return sendcosts;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public String getItem_count() {
			return item_count;
		}

		public String getItem_size() {
			return item_size;
		}

		public String getCodiid() {
			return codiid;
		}

		public String getItem_name() {
			return item_name;
		}

	}

	/**
	 * Posts the row counts to the send-cost service and applies per-item send costs and the three
	 * totals from the answer.
	 */
	private class LoadSendCost extends AsyncTask<String, String, String> {
        // A copy taken when the task is created, before later row deletes or count changes.
        private final String items = jsonArray_sendcost.toString();

        /**
         * Wraps the copied entries as {"items": [...]} and sends them as a JSON body.
         */
        @Override
        protected String doInBackground(String... args) {

            JSONParser2 jsonParser = new JSONParser2();

            JSONObject jsonObj = new JSONObject();
            try {
               jsonObj.put("items",new JSONArray(items));
            } catch (JSONException e) {
               e.printStackTrace();
            }

            
            String json = jsonParser.makeHttpRequest2(DortelorApplication.url_getSendcost, "POST", jsonObj);
            return json.toString();
         }

        /**
         * A success value of 0 marks a usable answer here; any other value leaves the footer as it
         * was.
         */
        @Override
        protected void onPostExecute(String str_json) {

            if (str_json != null) {
			
                try {

                    JSONObject root = new JSONObject(str_json);
                    int success = root.getInt("success");
					JSONArray ja = null;
					if (success == 0) {

						ja = root.getJSONArray("items");

						// Replaced on each answer; an item without "send_costs" counts as "0".
						arr_sendcost = new ArrayList<String>();
						for (int i = 0; i < ja.length(); i++) {

							JSONObject jo = ja.getJSONObject(i);

							String send_costs = "0";

							if (jo.has("send_costs")) {
								send_costs = jo.getString("send_costs");
							}

							arr_sendcost.add(send_costs);
						}

						// apply per-item send costs only when they line up with the cart
						if (array_cart.size() == arr_sendcost.size()) {

							// Per-item costs are applied only when the answer has one per current
							// row; an answer built from an older copy with a different length is
							// skipped here, though its totals are still shown.
							for (int i = 0; i < array_cart.size(); i++) {

								array_cart.get(i).setItem_sendcosts(Integer.parseInt(arr_sendcost.get(i)));
								listItem.get(i).setSendcosts(Integer.parseInt(arr_sendcost.get(i)));
							}
						}

						// Redraws once after the load, a delete or a check change set the flag,
						// and otherwise leaves the rows as drawn.
						if (check_first_load) {
							adapter.notifyDataSetChanged();
							check_first_load = false;
						}

						// Totals come from the server, not from local sums; 45000 is shown as
						// "45,000".
						total_item_price = root.getInt("total_item_price");
						total_sendcosts = root.getInt("total_sendcosts");
						total_price = root.getInt("total_price");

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

	/**
	 * Sends the delete request built in params and, on success, shows the server message and
	 * lowers the stored cart count.
	 */
	private class LoadDeleteCart extends AsyncTask<String, String, String>
	{
		/**
		 * Only a response with success 1 is passed on; any other value or a parsing failure
		 * returns null.
		 */
		@Override
		protected String doInBackground(String... args) {

			JSONParser jsonParser = new JSONParser();
			JSONObject json = jsonParser.makeHttpRequest(url_delete_cart, "POST", params);

			try {
				int success = json.getInt("success");
				if (success == 1) {

					return json.toString();

				} else {
					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(String str_json) {

			// On failure the guard is reset and the dialog closed without a message; the rows
			// already removed on screen stay removed.
			if (str_json == null) {

				flag = true;
				DortelorLoading.dismiss();

			} else {

				try {
					JSONObject root = new JSONObject(str_json);
					String message = root.getString("message");
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

               // Lowers the stored count by the deleted rows, such as 5 - 2 = 3, and keeps the
               // field in step with the stored value.
               editor.putInt("cart_cnt", cart_cnt_for_display-arr_checkedconfirm_truecnt);
					cart_cnt_for_display = cart_cnt_for_display - arr_checkedconfirm_truecnt;
					editor.commit();

				// Re-enables the per-row delete button once the request has finished.
				flag = true;
               DortelorLoading.dismiss();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

}
