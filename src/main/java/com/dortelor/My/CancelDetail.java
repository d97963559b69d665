/*
 * Shows the detail of one or more cancelled or returned order items: the caller passes the item
 * indexes, a background task posts them with the stored user id, and the reply fills a list of
 * items plus a header with the status and a footer with amounts, payment method, dates and
 * recipient. LoadDetail parses the reply on the UI thread into CancelData rows, computes refund
 * figures from a shipping-cost summary built in the background, and hands the rows to
 * CancelDataAdapter. For one payment method it starts LoadSelectInfo, which later overwrites the
 * payment-method text with a card name from a second service. The outer fields hold the state that
 * both tasks share, such as user_id and str_imp_uid.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.JSONParser2;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Home.ItemDetail;
import com.dortelor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the close icon in the header bar, so onClick only
 * has to match that one view id.
 */
public class CancelDetail extends Activity implements View.OnClickListener{
	/**
	 * A fixed title written into the header bar in place of the search field.
	 */
	final static String topStatus = "취소·반품 상세 내역";

	View d62_viewTop;
	TextView just_txt;
	ImageView b_ic_search;
	EditText b_searchCodi_txt;
	RelativeLayout b_rel_cart;
	ImageView b_ic_cart;
	ListView lv_item;

	TextView txt_status;
	TextView txt_date;

	TextView pay_line;
	TextView txt_cancel_price;
	TextView txt_using_point;
	TextView txt_refund_price;
	TextView txt_refund_point;
	TextView txt_paymethod;
	TextView txt_bank;
	TextView txt_back_status;
	TextView txt_order_date;
	TextView txt_back_date;
	TextView txt_finish_date;
	TextView txt_cancel_dprice;
	private TextView tv_coupon_price;
	private TextView tv_coupon_name;

	TextView repi_name;
	TextView repi_phone;
	TextView repi_msg;
	TextView repi_addr;

	SharedPreferences prefs;
	String user_id;

	/**
	 * Groups thousands with commas, for example 25000 becomes "25,000"; every amount on screen
	 * goes through it.
	 */
	DecimalFormat df = new DecimalFormat("#,###");
	CancelDataAdapter adapter;
	List<NameValuePair> params;
	/**
	 * Endpoint that LoadDetail posts the user id and cancel indexes to.
	 */
	String url_detail = DortelorApplication.MAPSSIURL + ":8080/order/canceldetail";

	ArrayList<CancelData> array_canceldetail;
	/**
	 * Order item indexes from the launching intent; each one becomes a cancelIdxs parameter, so
	 * the caller must always supply this extra.
	 */
	int[] detail_idx;
	int array_length = 0;
	JSONObject jsonObj;

	/**
	 * Per-item shipping costs as strings, rebuilt each time the shipping summary reports success.
	 */
	ArrayList<String> arr_sendcost = new ArrayList<String>();
	int total_item_price;
	int total_sendcosts;

	/**
	 * Payment id taken from the rows in LoadDetail and sent by LoadSelectInfo, so LoadDetail must
	 * set it before the lookup is started.
	 */
	String str_imp_uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d62_cancel_history_detail);

		// The screen is a single ListView: the fixed parts are a header and a footer view around
		// the item rows, so they scroll together with the items.
		lv_item = (ListView) findViewById(R.id.lv_item);
		LayoutInflater inflater = getLayoutInflater();

		// Views in the header and footer are looked up on the inflated views themselves, since
		// they are not yet part of the activity's view tree.
		View header = inflater.inflate(R.layout.view_cancel_detail_header, null,
				true);
		d62_viewTop = header.findViewById(R.id.d62_viewTop);
		just_txt = (TextView) d62_viewTop.findViewById(R.id.just_txt);
		// The shared top bar is reused here: search and cart are hidden, and the cart icon becomes
		// a close icon.
		just_txt.setVisibility(View.VISIBLE);
		just_txt.setText(topStatus);
		b_ic_search = (ImageView) d62_viewTop.findViewById(R.id.b_ic_search);
		b_ic_search.setVisibility(View.GONE);
		b_searchCodi_txt = (EditText) d62_viewTop.findViewById(R.id.b_searchCodi_txt);
		b_searchCodi_txt.setVisibility(View.GONE);
		b_rel_cart = (RelativeLayout) d62_viewTop.findViewById(R.id.b_rel_cart);
		b_rel_cart.setVisibility(View.GONE);
		b_ic_cart = (ImageView) d62_viewTop.findViewById(R.id.b_ic_cart);
		// Only this icon gets the click listener, and onClick closes the activity when it is
		// tapped.
		b_ic_cart.setImageResource(R.drawable.ic_x);
		b_ic_cart.setOnClickListener(this);
		
		txt_status = (TextView) header.findViewById(R.id.da_status);
		txt_date = (TextView) header.findViewById(R.id.da_date);

		// Header and footer are added here, before onPostExecute sets the adapter; older Android
		// versions accept a header view only before an adapter is set.
		lv_item.addHeaderView(header);
		
		View footer = inflater.inflate(R.layout.view_cancel_detail_footer, null, true);
		txt_cancel_price = (TextView) footer.findViewById(R.id.da_price);
		txt_using_point = (TextView) footer.findViewById(R.id.da_point);
		txt_refund_price = (TextView) footer.findViewById(R.id.refundTotalPay);
		txt_refund_point = (TextView) footer.findViewById(R.id.refundTotalPoint);
		txt_paymethod = (TextView) footer.findViewById(R.id.pay_method);
		pay_line = (TextView) footer.findViewById(R.id.pay_line);
		txt_bank = (TextView) footer.findViewById(R.id.pay_bank);
		txt_back_status = (TextView) footer.findViewById(R.id.status_txt);
		txt_order_date = (TextView) footer.findViewById(R.id.orderDay);
		txt_back_date = (TextView) footer.findViewById(R.id.cancelDay);
		txt_finish_date = (TextView) footer.findViewById(R.id.candelFinishDay);
		txt_cancel_dprice = (TextView) footer.findViewById(R.id.da_dprice);
		tv_coupon_price = (TextView) footer.findViewById(R.id.tv_coupon_price);
		tv_coupon_name = (TextView) footer.findViewById(R.id.tv_coupon_name);

		repi_name = (TextView) footer.findViewById(R.id.repi_name);
		repi_phone = (TextView) footer.findViewById(R.id.repi_tel);
		repi_msg = (TextView) footer.findViewById(R.id.repi_msg);
		repi_addr = (TextView) footer.findViewById(R.id.repi_addr);

		// 정보 붙여넣기
		lv_item.addFooterView(footer);

		Intent intent = new Intent();
		// Read with no null check, so launching without "detail_idx" makes the loop in LoadDetail
		// fail.
		detail_idx = (int[]) getIntent().getIntArrayExtra("detail_idx");

		prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
		// Falls back to an empty string when no user id is stored, and that empty id is still
		// sent.
		user_id = prefs.getString("user_id", "");

		// Loading starts at once; all the text views above stay as the layouts set them until the
		// reply arrives.
		new LoadDetail().execute();
	}

	@Override
	public void onClick(View v) {
		// Any other view id does nothing.
		switch (v.getId()) {
		case R.id.b_ic_cart:
			finish();
			break;
		}
	}

	// 취소 리스트 adapter
	private class CancelDataAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private int view_order_detail_cancel;
		private Context context;
		private ArrayList<CancelData> array_canceldetail;

		/**
		 * rowResourceId is stored, but getView inflates the row layout by its resource name; the
		 * list passed in is the same one LoadDetail filled, so the adapter shows exactly the
		 * parsed rows in server order.
		 */
		public CancelDataAdapter(Context context, int rowResourceId,
				ArrayList<CancelData> resId) {
			this.context = context;
			view_order_detail_cancel = rowResourceId;
			array_canceldetail = resId;
			mInflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return array_canceldetail.size();
		}

		@Override
		public Object getItem(int position) {
			return array_canceldetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			Holder holder;
			// View-holder pattern: a new row is inflated and its child views looked up only once;
			// reused rows get their holder back from the tag and are just rebound.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.view_order_detail_cancel, parent, false);
				holder = new Holder();
				holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
				holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.item_size = (TextView) convertView.findViewById(R.id.txt_size);
				holder.item_cnt = (TextView) convertView.findViewById(R.id.txt_cnt);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.txt_name.setText(array_canceldetail.get(position)
					.getItem_name());
			// Loads the item image URL, already prefixed in LoadDetail, and keeps the original
			// downloaded data in the disk cache.
			Glide.with(context)
					.load(array_canceldetail.get(position).getItem_image())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(holder.item_img);
			// A new listener is set on each bind so that a reused row opens the item now at this
			// position, passing its item_idx to the item detail screen.
			holder.item_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							ItemDetail.class);
					intent.putExtra("item_idx",
							array_canceldetail.get(position).getItem_idx());

					startActivity(intent);
				}
			});
			
			holder.item_size.setText(array_canceldetail.get(position)
					.getOrd_item_size());
			holder.item_cnt.setText(String.valueOf(array_canceldetail.get(
					position).getOrd_item_count()));
			return convertView;
		}

		/**
		 * Caches the four child views of one row so getView avoids repeated findViewById calls.
		 */
		private class Holder {
			public TextView txt_name;
			public ImageView item_img;
			public TextView item_size;
			public TextView item_cnt;

		}
	}

	// 취소·반품 상세 내역 불러오기
	private class LoadDetail extends AsyncTask<String, String, String> {

		/**
		 * Shipping-cost summary as a JSON string, built in doInBackground and parsed in
		 * onPostExecute.
		 */
		private String str_sendcost;

		@Override
		protected String doInBackground(String... args) {

			// Building Parameters
			params = new ArrayList<NameValuePair>();
			// The server gets one user_id pair and one cancelIdxs pair per index, for example
			// detail_idx {12, 15} sends user_id, cancelIdxs=12 and cancelIdxs=15.
			params.add(new BasicNameValuePair("user_id", user_id));

			// 반품 주문 번호
			for (int i = 0; i < detail_idx.length; i++) {
				params.add(new BasicNameValuePair("cancelIdxs", Integer
						.toString(detail_idx[i])));
			}

			/******************* JSON Request ************************/
			JSONParser jsonParser = new JSONParser();
			// The network call runs on the background thread; parsing and all view updates wait
			// for onPostExecute.
			JSONObject json = jsonParser.makeHttpRequest(url_detail, "POST",
					params);

			// check json success tag
			try {
				// Any exception here, such as a missing success key, falls through to return null,
				// and onPostExecute then leaves the screen unchanged.
				int success = json.getInt("success");
				if (success == 1) {
					// 장바구니 sendcost
					str_sendcost = DortelorApplication.loadSendcost(json.getJSONArray("cancelDoneList"));
					// The reply is passed back as a string and parsed again on the UI thread;
					// str_sendcost is filled just before, so it is ready when onPostExecute runs.
					return json.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String str_json) {

			// Only a non-null result is shown; a JSONException anywhere below stops the update at
			// that point, so some views may already be filled.
			if (str_json != null) {

				JSONArray ja;
				JSONObject jo;
				try {
					JSONObject root = new JSONObject(str_json);
					ja = root.getJSONArray("cancelDoneList");
					array_length = ja.length();
					array_canceldetail = new ArrayList<CancelData>();

					int ord_item_idx;
					int item_idx;
					int ord_item_status;
					int ord_item_count;
					String ord_item_size;
					int ord_item_sale_after;
					int ord_item_saleinfo;
					int ord_item_sendcost;
					String item_name, item_image;

					int ord_info_paymethod;
					int ord_info_paycheck;
					int ord_info_point;
					String ord_info_bank_name;
					String str_card_name;
					int ord_info_pg_success;
					String ord_item_createDt;
					String ord_item_updateDt, cancel_date;

					// Each element of cancelDoneList becomes one CancelData row; the order,
					// payment and date fields repeat per row, and the screen later reads them from
					// row 0.
					for (int i = 0; i < ja.length(); i++) {
						jo = ja.getJSONObject(i);

						ord_item_idx = jo.getInt("ord_item_idx");

						item_idx = jo.getInt("item_idx");
						ord_item_status = jo.getInt("ord_item_status");
						ord_item_count = jo.getInt("ord_item_count");
						ord_item_size = jo.getString("ord_item_size");

						ord_item_sale_after = jo.getInt("ord_item_sale_after");
						ord_item_saleinfo = jo.getInt("ord_item_saleinfo");
						ord_item_sendcost = jo.getInt("ord_item_sendcost");
						item_name = jo.getString("item_name");

						// A missing imp_uid or the value "0" both become an empty string; since
						// this runs for every row, the last row's value is the one LoadSelectInfo
						// sends.
						if (jo.has("imp_uid")) {
							if (jo.getString("imp_uid").equals("0")) {
								str_imp_uid = "";
							} else {
								str_imp_uid = jo.getString("imp_uid");
							}
						} else {
							str_imp_uid = "";
						}

						// The server gives a relative image path, which is joined to the fixed
						// prefix to form the URL that Glide loads.
						item_image = DortelorApplication.PATH_S3
								+ jo.getString("item_image");

						ord_info_paymethod = jo.getInt("ord_info_paymethod");
						ord_info_paycheck = jo.getInt("ord_info_paycheck");
						ord_info_point = jo.getInt("ord_info_point");

						// card_name is optional in a row and defaults to an empty string, which
						// payment method 3 then shows as is.
						if (jo.has("card_name")) {
							str_card_name = jo.getString("card_name");
						}else{
							str_card_name = "";
						}

						ord_info_bank_name = jo.getString("ord_info_bank_name");
						ord_info_pg_success = jo.getInt("ord_info_pg_success");
						ord_item_createDt = jo.getString("ord_item_createDt");
						ord_item_updateDt = jo.getString("ord_item_updateDt");
						cancel_date = jo.getString("ord_item_canceleDt");

						array_canceldetail.add(new CancelData(ord_item_idx,
								item_idx, ord_item_status, ord_item_count,
								ord_item_size, ord_item_sale_after,
								ord_item_saleinfo, item_name, item_image,
								ord_info_paymethod, ord_info_paycheck,
								ord_info_point, ord_info_bank_name,
								ord_info_pg_success, ord_item_createDt,
								ord_item_updateDt, cancel_date,
								ord_item_sendcost, str_card_name));
					}

					// 장바구니 sendcost
					String json = str_sendcost;
					
					int total_price = 0;
					// The summary has its own success flag, and here 0 means success; on any other
					// value the totals keep their earlier values (0 on first load) and total_price
					// stays 0.
					JSONObject root_jo = new JSONObject(json);
					int success = root_jo.getInt("success");
					// 성공
					if (success == 0) {

						JSONArray jsonArray = root_jo.getJSONArray("items"); 
						arr_sendcost = new ArrayList<String>();

						
						// An item with no send_costs key is recorded as "0", so arr_sendcost
						// always has one entry per item in the summary.
						for (int i = 0; i < jsonArray.length(); i++) {
							String send_costs = "0";
							jo = jsonArray.getJSONObject(i);
							if (jo.has("send_costs"))
								send_costs = jo.getString("send_costs");
							arr_sendcost.add(send_costs);
						}
						
						total_item_price = root_jo.getInt("total_item_price");
						total_sendcosts = root_jo.getInt("total_sendcosts");
						total_price = root_jo.getInt("total_price");
						
					}


					// Recipient data comes from the first entry of orderUser, not from the cancel
					// rows; the zip code is read but not shown.
					ja = root.getJSONArray("orderUser");
					jo = ja.getJSONObject(0);
					String ord_info_to_name = jo.getString("ord_info_to_name");
					String ord_info_to_tel = jo.getString("ord_info_to_tel");
					String ord_info_to_content = jo
							.getString("ord_info_to_content");
					String ord_info_to_zipcode = jo
							.getString("ord_info_to_zipcode");
					String ord_info_to_address = jo
							.getString("ord_info_to_address");
					
					// Shipping total shown in the footer, for example 3000 becomes "3,000".
					txt_cancel_dprice.setText(String
							.valueOf(df.format(total_sendcosts)));
					// 금액 정보 넣기
					txt_date.setText(array_canceldetail.get(0)
							.getOrd_item_createDt());

					// Status codes 5 to 8 map to the four Korean labels; any other code leaves the
					// header status text as the layout set it.
					if (array_canceldetail.get(0).getOrd_item_status() == 5) {
						txt_status.setText("취소요청");
					} else if (array_canceldetail.get(0).getOrd_item_status() == 6) {
						txt_status.setText("취소완료");
					} else if (array_canceldetail.get(0).getOrd_item_status() == 7) {
						txt_status.setText("반품신청");
					} else if (array_canceldetail.get(0).getOrd_item_status() == 8) {
						txt_status.setText("반품완료");
					}
					repi_name.setText(ord_info_to_name);
					repi_phone.setText(ord_info_to_tel);
					repi_msg.setText(ord_info_to_content);
					repi_addr.setText(ord_info_to_address);

					// Points used come from row 0 and are shown twice, as used points and as
					// refunded points.
					int using_point = array_canceldetail.get(0)
							.getOrd_info_point();

					txt_cancel_price.setText(String.valueOf(df.format(total_item_price)));
					txt_using_point.setText(String.valueOf(df.format(using_point)));
					
					// The coupon value stays 0 unless couponInfo has a value that is not the text
					// "null"; the coupon name is set only under the same kind of check, otherwise
					// the name view keeps its layout text.
					int using_coupon=0;
					if (root.has("couponInfo")){
						JSONObject jo_coupon = root.getJSONObject("couponInfo");
						if(jo_coupon.has("value") && !jo_coupon.getString("value").equals("null") ){
							using_coupon = Integer.parseInt(jo_coupon.getString("value"));
						}
						if(jo_coupon.has("name") && !jo_coupon.getString("name").equals("null") ){
							tv_coupon_name.setText(jo_coupon.getString("name"));
						}

					}
					tv_coupon_price.setText(""+df.format(using_coupon));
					
					// Refund amount equals total_price minus points minus coupon, for example
					// 30000 - 2000 - 3000 shows "25,000"; if the summary did not report success,
					// total_price is 0 and the result can be negative.
					txt_refund_price.setText(String.valueOf(df.format((total_price - using_point - using_coupon))));
					txt_refund_point.setText(String.valueOf(df.format(using_point)));
					
					
					// Payment method is chosen from row 0's code 1 to 5; other codes hide the
					// separator and clear both texts.
					if (array_canceldetail.get(0).getOrd_info_paymethod() == 1) {
						
						//사실상 결제 정보
						new LoadSelectInfo().execute();

						txt_bank.setText("일시불");
					} else if (array_canceldetail.get(0)
							.getOrd_info_paymethod() == 2) {
						// For code 2 and code 5 the second text shows the bank name from row 0,
						// after a fixed label for the method.
						txt_paymethod.setText("무통장입금");

						txt_bank.setText(array_canceldetail.get(0)
								.getOrd_info_bank_name());
					} else if (array_canceldetail.get(0)
							.getOrd_info_paymethod() == 3) {
						txt_paymethod.setText(array_canceldetail.get(0)
								.getStr_card_name());

						txt_bank.setText("일시불");
					} else if (array_canceldetail.get(0)
							.getOrd_info_paymethod() == 4) {
						// For code 4 the separator text and second text are cleared, so only the
						// method label shows.
						txt_paymethod.setText("카카오페이");
						pay_line.setText("");
						txt_bank.setText("");
					} else if (array_canceldetail.get(0)
							.getOrd_info_paymethod() == 5) {
						txt_paymethod.setText("핸드폰결제");
						txt_bank.setText(array_canceldetail.get(0)
								.getOrd_info_bank_name());
					} else {
						pay_line.setVisibility(View.INVISIBLE);
						txt_paymethod.setText("");
						txt_bank.setText("");
					}
					// The check compares the formatted refund text, so only a refund of exactly
					// zero replaces the method with the points-payment label; for code 1, the card
					// lookup that finishes later still replaces this text if it succeeds.
					if (txt_refund_price.getText().toString().trim().equals("0")) {
						txt_paymethod.setText("포인트 결제");
						pay_line.setText("");
						txt_bank.setText("");
					}
					
					// The pickup status label is fixed and does not depend on the row status.
					txt_back_status.setText("회수요청");

					txt_order_date.setText(array_canceldetail.get(0)
							.getOrd_item_createDt());
					txt_back_date.setText(array_canceldetail.get(0)
							.getOrd_item_updateDt());

					// The server sends this exact sentence while no cancel date exists, and it is
					// shown as an empty field.
					if (array_canceldetail.get(0).getCancel_date()
							.equals("cancel date not yet.")) {
						txt_finish_date.setText("");
					} else {
						txt_finish_date.setText(array_canceldetail.get(0)
								.getCancel_date());
					}

					// The adapter is created only after every row is parsed, so the list shows
					// rows only when the whole parse reaches this point.
					adapter = new CancelDataAdapter(getApplicationContext(),
							R.layout.view_order_detail_cancel,
							array_canceldetail);
					lv_item.setAdapter(adapter);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * One cancelled item row as parsed by LoadDetail; values are set only through the constructor
	 * and read through the getters.
	 */
	private class CancelData {

		int ord_item_idx;
		int item_idx;
		int ord_item_status;
		int ord_item_count;
		String ord_item_size;
		int ord_item_sale_after;
		int ord_item_saleinfo;
		String item_name, item_image;

		int ord_info_paymethod;
		int ord_info_paycheck;
		int ord_info_point;
		String ord_info_bank_name;
		int ord_info_pg_success;
		String ord_item_createDt, ord_item_updateDt, cancel_date;

		String ord_info_to_name;
		String ord_info_to_tel;
		String ord_info_to_email;
		String ord_info_to_content;
		String ord_info_to_zipcode;
		String ord_info_to_address;

		int ord_item_sendcost;
		String str_card_name;
		
		public String getStr_card_name() {
			return str_card_name;
		}

		public int getOrd_item_sendcost() {
			return ord_item_sendcost;
		}

		public String getOrd_info_to_name() {
			return ord_info_to_name;
		}

		public String getOrd_info_to_tel() {
			return ord_info_to_tel;
		}

		public String getOrd_info_to_email() {
			return ord_info_to_email;
		}

		public String getOrd_info_to_content() {
			return ord_info_to_content;
		}

		public String getOrd_info_to_zipcode() {
			return ord_info_to_zipcode;
		}

		public String getOrd_info_to_address() {
			return ord_info_to_address;
		}

		public int getOrd_item_idx() {
			return ord_item_idx;
		}

		public int getItem_idx() {
			return item_idx;
		}

		public int getOrd_item_status() {
			return ord_item_status;
		}

		public int getOrd_item_count() {
			return ord_item_count;
		}

		public int getOrd_item_sale_after() {
			return ord_item_sale_after;
		}

		public int getOrd_item_saleinfo() {
			return ord_item_saleinfo;
		}

		public int getOrd_info_paymethod() {
			return ord_info_paymethod;
		}

		public int getOrd_info_paycheck() {
			return ord_info_paycheck;
		}

		public int getOrd_info_point() {
			return ord_info_point;
		}

		public int getOrd_info_pg_success() {
			return ord_info_pg_success;
		}

		public String getOrd_item_size() {
			return ord_item_size;
		}

		public String getItem_name() {
			return item_name;
		}

		public String getItem_image() {
			return item_image;
		}

		public String getOrd_info_bank_name() {
			return ord_info_bank_name;
		}

		public String getOrd_item_createDt() {
			return ord_item_createDt;
		}

		public String getOrd_item_updateDt() {
			return ord_item_updateDt;
		}

		public String getCancel_date() {
			return cancel_date;
		}

		/**
		 * Parameter order must match the call in LoadDetail exactly, because many neighbouring
		 * parameters share the type int or String and a swap would still compile.
		 */
		public CancelData(int ord_item_idx, int item_idx,
				int ord_item_status, int ord_item_count, String ord_item_size,
				int ord_item_sale_after, int ord_item_saleinfo,
				String item_name, String item_image, int ord_info_paymethod,
				int ord_info_paycheck, int ord_info_point,
				String ord_info_bank_name, int ord_info_pg_success,
				String ord_item_createDt, String ord_item_updateDt,
				String cancel_date,int ord_item_sendcost,String str_card_name) {
			this.ord_item_idx = ord_item_idx;
			this.item_idx = item_idx;
			this.ord_item_status = ord_item_status;
			this.ord_item_count = ord_item_count;
			this.ord_item_size = ord_item_size;
			this.ord_item_sale_after = ord_item_sale_after;
			this.ord_item_saleinfo = ord_item_saleinfo;
			this.item_name = item_name;
			this.item_image = item_image;

			this.ord_info_paymethod = ord_info_paymethod;
			this.ord_info_paycheck = ord_info_paycheck;
			this.ord_info_point = ord_info_point;
			this.ord_info_bank_name = ord_info_bank_name;
			this.ord_info_pg_success = ord_info_pg_success;

			this.ord_item_createDt = ord_item_createDt;
			this.ord_item_updateDt = ord_item_updateDt;
			this.cancel_date = cancel_date;

			this.ord_item_sendcost=ord_item_sendcost;
			this.str_card_name = str_card_name;
		}
	}
	
	
	

	//iamport internet
	private class LoadSelectInfo extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params0) {

			JSONParser2 jsonParser = new JSONParser2();

			// The body is stored in the shared jsonObj field and holds the user id, the fixed opt
			// value and the saved payment id.
			jsonObj = new JSONObject();
			try {
				jsonObj.put("user_id", user_id);
				jsonObj.put("opt", "F");
				jsonObj.put("uid", str_imp_uid);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Unlike LoadDetail, this request sends a JSON body and returns the raw reply string,
			// which onPostExecute parses.
			String json = jsonParser.makeHttpRequest2(
					DortelorApplication.URL_IAMPORT, "POST", jsonObj);
			
			return json;
		}

		@Override
		protected void onPostExecute(String str_json) {

			if (str_json != null) {
				JSONObject ja = null;
				
				// try parse the string to a JSON object
				try {
					JSONObject root = new JSONObject(str_json);
					int success = root.getInt("success");
					// Only a success value of 0 updates the screen; any other value, or a missing
					// data or card_name key, leaves the current payment-method text in place.
					if (success == 0) {
						ja = root.getJSONObject("data");
						String bank_name = ja.getString("card_name");

						// The card name replaces whatever the payment-method text holds when this
						// task finishes.
						txt_paymethod.setText(bank_name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	
}
