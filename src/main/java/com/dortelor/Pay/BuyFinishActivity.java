/*
 * Shows the purchase-complete screen from the amount, payment type and item list passed in the
 * launching intent. When launched from the cart (type_from 2) with basket indexes, it posts a cart
 * deletion in the background and lowers the stored cart count once the server confirms.
 * Virtual-account payments (pay_type "2") show bank, account and expiry details; other types hide
 * that block. In parallel it queries the payment by imp_uid and, when the reply's success is 0,
 * sends an ecommerce purchase hit with each item and the revenue. Every button first closes all
 * registered activities, then opens home or order status.
 */
package com.dortelor.Pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.BackPressClose;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.JSONParser2;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Home.Home;
import com.dortelor.My.OrderStatus;
import com.dortelor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyFinishActivity extends Activity{
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String user_id;
	/**
	 * type_from 2 is the only value that triggers cart deletion; point is shown instead of a price
	 * only when pay_price is "0".
	 */
	int cart_cnt, point, type_from;
	String pay_type, pay_price;
	ImageView img_cart1, img_cart2, img_cart3, img_other1, img_other2, img_other3, img_x;
	TextView txt_price1, txt_price2, txt_price3, txt_name1, txt_name2, txt_name3;
	LinearLayout ll_for_otherproduct, ll_for_vbank;
	RelativeLayout rel_other1, rel_other2, rel_other3;
	
	String imp_uid, bank_name, bank_account, bank_user, bank_expdate;
	TextView txt_bank, txt_account, txt_date, txt_top_status, txt_for_vbank, nb_txt_price, txt_go_shopping, txt_order_info;
	
	ArrayList<CartActivity.SendData> listItem;
	List<NameValuePair> params;
	/**
	 * Both lists stay empty unless the intent carries both index extras, and LoadDeleteCart pairs
	 * them by position.
	 */
	ArrayList<Integer> arr_basket_idx = new ArrayList<Integer>();
	ArrayList<Integer> arr_item_idx = new ArrayList<Integer>();
	String url_delete_cart = DortelorApplication.MAPSSIURL + ":8080/user/cart_delete";
	
	JSONObject jsonObj;
	TextView txt_pay_price;
	/**
	 * Groups thousands for the point display, e.g. 12345 becomes "12,345".
	 */
	DecimalFormat df = new DecimalFormat("#,###");

	public DortelorApplication dortelorApp;
	Tracker mTracker;
	private String SCREEN_NAME = "buycomplete";
	/**
	 * These three objects gather the purchase hit in LoadSelectInfo and are sent once, only on
	 * that task's success path.
	 */
	ArrayList<Product> products = new ArrayList<Product>();
	ProductAction productAction = new ProductAction("purchase");
	HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

	private BackPressClose backPressCloseHandler;
	private ActivityManager am;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nb_buy_finish);

		// Registering here lets the buttons' finishAllActivity call close this screen along with
		// the rest of the stack.
		am = ActivityManager.getInstance();
		am.addActivity(this);

		backPressCloseHandler = new BackPressClose(this);
		dortelorApp = (DortelorApplication) getApplicationContext();
		mTracker = dortelorApp.getDefaultTracker();
		
		prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
		editor = prefs.edit();
		user_id = prefs.getString("user_id", "");
		// Read once here; LoadDeleteCart later subtracts from this snapshot rather than re-reading
		// preferences.
		cart_cnt = prefs.getInt("cart_cnt", 0);	
		
		Intent getI = getIntent();
		listItem = getI.getParcelableArrayListExtra("item_info");
		pay_price = getI.getStringExtra("pay_price");
		imp_uid = getI.getStringExtra("imp_uid");
		pay_type = getI.getStringExtra("pay_type");
		type_from = getI.getIntExtra("type_from", 0);
		point = getI.getIntExtra("str_point", 0);
		// Both extras must be present; a null basket list also skips deletion, since the task
		// sizes arrays from it.
		if(getI.hasExtra("arr_basket_idx") && getI.hasExtra("arr_item_idx")){
			arr_basket_idx = getI.getIntegerArrayListExtra("arr_basket_idx");
			arr_item_idx = getI.getIntegerArrayListExtra("arr_item_idx");
			if(type_from == 2 && arr_basket_idx != null){
				new LoadDeleteCart().execute();
			}
		}
		AppEventsLogger logger = AppEventsLogger.newLogger(BuyFinishActivity.this);
		
		// The intent must carry pay_type and pay_price, because both are compared with equals
		// before any null check.
		if(pay_type.equals("2")){
			bank_name = getI.getStringExtra("bank_name");
			bank_account = getI.getStringExtra("bank_account");
			bank_user = getI.getStringExtra("bank_user");
			bank_expdate = getI.getStringExtra("bank_expdate");
		}
		txt_pay_price = (TextView)findViewById(R.id.nb_price);
		nb_txt_price = (TextView)findViewById(R.id.nb_txt_price);
		// A pay_price of "0" means points paid the whole order, so the point total is shown, e.g.
		// 3000 as "3,000 P"; otherwise pay_price is shown exactly as passed, followed by 원.
		if(pay_price.equals("0")){
			nb_txt_price.setText("총 결제 포인트");
			txt_pay_price.setText(df.format(point)+" P");
			logger.logEvent(SCREEN_NAME + "/ 결제 포인트 : " + point);
			
		}else{
			nb_txt_price.setText("총 결제 금액");
			txt_pay_price.setText(pay_price+" 원");	
			logger.logEvent(SCREEN_NAME + "/ 결제 가격 : " + pay_price);
			
		}

		ll_for_otherproduct = (LinearLayout)findViewById(R.id.ll_for_otherproduct);
		rel_other1 = (RelativeLayout)findViewById(R.id.rel_other1);
		rel_other2 = (RelativeLayout)findViewById(R.id.rel_other2);
		rel_other3 = (RelativeLayout)findViewById(R.id.rel_other3);
		img_other1 = (ImageView)findViewById(R.id.a_hot_img1);
		img_other2 = (ImageView)findViewById(R.id.a_hot_img2);
		img_other3 = (ImageView)findViewById(R.id.a_hot_img3);
		img_cart1 = (ImageView)findViewById(R.id.a_hot_cart1);
		img_cart2 = (ImageView)findViewById(R.id.a_hot_cart2);
		img_cart3 = (ImageView)findViewById(R.id.a_hot_cart3);
		txt_price1 = (TextView)findViewById(R.id.a_hot_cost1);
		txt_price2 = (TextView)findViewById(R.id.a_hot_cost2);
		txt_price3 = (TextView)findViewById(R.id.a_hot_cost3);
		txt_name1 = (TextView)findViewById(R.id.a_hot_tx1);
		txt_name2 = (TextView)findViewById(R.id.a_hot_tx2);
		txt_name3 = (TextView)findViewById(R.id.a_hot_tx3);
		
		ll_for_vbank = (LinearLayout)findViewById(R.id.ll_for_vbank);
		txt_bank = (TextView)findViewById(R.id.txt_bank);
		txt_account = (TextView)findViewById(R.id.txt_account);
		txt_date = (TextView)findViewById(R.id.txt_date);
		txt_top_status = (TextView)findViewById(R.id.txt_top_status);
		txt_for_vbank = (TextView)findViewById(R.id.txt_for_vbank);

		// Only the virtual-account case shows deposit details, and its status text reads as order
		// placed rather than purchase done.
		if(pay_type.equals("2")){ // 가상계좌
			txt_bank.setText(bank_name);
			txt_account.setText(bank_account);
			txt_date.setText(bank_expdate);
			ll_for_vbank.setVisibility(View.VISIBLE);
			txt_for_vbank.setVisibility(View.VISIBLE);
			txt_top_status.setText("주문이 완료되었습니다.");
		}else{
			ll_for_vbank.setVisibility(View.GONE);
			txt_for_vbank.setVisibility(View.GONE);
			txt_top_status.setText("구매가 완료되었습니다.");
		}
		
		img_x = (ImageView)findViewById(R.id.img_x);
		// Clears the whole registered stack before opening Home, so back cannot return to the
		// payment flow.
		img_x.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				am.finishAllActivity();
				Intent intent = new Intent(getApplicationContext(), Home.class);
				startActivity(intent);				
			}
		});
		
		txt_order_info = (TextView)findViewById(R.id.txt_order_info);
		txt_go_shopping = (TextView)findViewById(R.id.txt_go_shopping);
		txt_order_info.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				am.finishAllActivity();
				Intent intent = new Intent(getApplicationContext(), OrderStatus.class);
				intent.putExtra("mType", 0);
				intent.putExtra("from_where", 1);
				startActivity(intent);				
			}
		});
		txt_go_shopping.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				am.finishAllActivity();
				Intent intent = new Intent(getApplicationContext(), Home.class);
				startActivity(intent);				
			}
		});
		
		// 결제 정보를 조회해서 구매 내역을 Analytics로 보낸다.
		new LoadSelectInfo().execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Sends a screen view on every resume, not just the first display.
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
	 * Sends user_id plus one item_idxs and one basket_idxs pair per basket index under repeated
	 * keys; the loop runs over arr_basket_idx, so arr_item_idx must be at least as long. Returns
	 * the reply text only when success is 1, and null on any other value or on an exception,
	 * including a null reply.
	 */
	private class LoadDeleteCart extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {			
			JSONParser jsonParser = new JSONParser();
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
	    	int[] basket_idx = new int[arr_basket_idx.size()];
	    	int[] item_idx = new int[arr_item_idx.size()];
	    	for(int i = 0; i < arr_basket_idx.size(); i++){
	    		item_idx[i] = arr_item_idx.get(i);
	    		params.add(new BasicNameValuePair("item_idxs", Integer.toString(item_idx[i])));
	    		basket_idx[i] = arr_basket_idx.get(i);
	    		params.add(new BasicNameValuePair("basket_idxs", Integer.toString(basket_idx[i])));
	    	}
	    	JSONObject json = jsonParser.makeHttpRequest(url_delete_cart, "POST", params);
	    	try {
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
			// On confirmed deletion the stored count drops by the number of baskets removed, e.g.
			// 5 with 2 baskets becomes 3; a stored count of 0 is left unchanged.
			if(str_json != null){
				if(cart_cnt != 0){
					editor.putInt("cart_cnt", cart_cnt - arr_basket_idx.size());
					editor.commit();
				}
			}
		}
	}
	
	/**
	 * Posts a JSON body with user_id, opt "F" and the payment's imp_uid, and returns the raw reply
	 * string for onPostExecute to parse on the UI thread.
	 */
	private class LoadSelectInfo extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			JSONParser2 jsonParser = new JSONParser2();
			jsonObj = new JSONObject();
			try {
				jsonObj.put("user_id", user_id);
				jsonObj.put("opt", "F");
				jsonObj.put("uid", imp_uid);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	    	String json = jsonParser.makeHttpRequest2(DortelorApplication.URL_IAMPORT, "POST", jsonObj);
	    	return json;
		}
		@Override
		protected void onPostExecute(String str_json) {
			int success;
			// A null reply sends nothing; a reply with success 0 provides data.merchant_uid, which
			// becomes the transaction id.
			if(str_json != null){
		    	try {
		        	JSONObject job = new JSONObject(str_json);
		    		success = job.getInt("success");
		    		if(success == 0){
		    			String merchant_uid = job.getJSONObject("data").getString("merchant_uid");
		    			
		    			// Builds one product per item from the intent's list, using item index as
		    			// id, with name and price.
		    			for(int i=0; i < listItem.size(); i++){
		    				Product prd = new Product();
		    				prd.setId(String.valueOf(listItem.get(i).getItem_idx()));
		    				prd.setName(listItem.get(i).getItem_name());
		    				prd.setPrice(listItem.get(i).getPrice());
		    				products.add(prd);
		    			}
		    			
		    			productAction.setTransactionId(merchant_uid);
		    			// Commas are stripped before parsing, e.g. "12,300" gives revenue 12300.0;
		    			// a value that still fails to parse throws, and the catch below skips the
		    			// hit.
		    			productAction.setTransactionRevenue(Double.valueOf(pay_price.replace(",", "").toString()));
		    			for(int i=0; i < products.size(); i++){
		    				builder.addProduct(products.get(i));
		    			}
		    			builder.setProductAction(productAction);
		    			
		    			// The tracker keeps this screen name, so later hits from it carry
		    			// "BuyFinish" until onResume sets SCREEN_NAME again.
		    			mTracker.setScreenName("BuyFinish");
		    			mTracker.send(builder.build());
		    		}
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
			}
		}

	}

}
