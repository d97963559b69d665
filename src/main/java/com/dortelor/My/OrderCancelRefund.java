/*
 * Shows the order items picked for cancellation or return, loads their prices, shipping, points
 * and coupon from the server, and collects a reason plus, for payment method "2", a refund account
 * before submitting. onCreate reads the intent extras, builds the list header and footer, and
 * starts LoadCancel. LoadCancel fills CancelDetailAdapter, writes the footer totals and may start
 * LoadAccountInfo to prefill the account form. The adapter's spinner listener and TextWatcher keep
 * the item total and the refund amount in step. onClick validates the form and starts LoadBack
 * (return, item_status 3, 4 or 9) or LoadPayCancel (cancel); their replies open the next screen.
 * The str_* fields, totals and cancel_check are shared between the UI thread and these tasks.
 */
package com.dortelor.My;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.JSONParser2;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelRefund extends Activity implements View.OnClickListener {
	TextView just_txt,txt_cancel, txt_cancel_order;
	ImageView b_ic_search, b_ic_cart;
	EditText b_searchCodi_txt;
	String user_id;
	List<NameValuePair> params;
	View da_viewTop;
	CancelDetailAdapter adapter;
	ListView lv_item;
	TextView txt_item_price, txt_dprice, txt_point, txt_refund_price, txt_refund_point, txt_refund_from, txt_refund_to;
	String item_cnt,ord_info_idx;
	/**
	 * Detail indices passed in by the caller. LoadCancel sends all of them, while LoadPayCancel
	 * and LoadBack send only item_idx[0].
	 */
	int[] item_idx; 
	/**
	 * item_status picks the submit path: 3, 4 and 9 go through LoadBack, any other value through
	 * LoadPayCancel. product_cnt is the row count from LoadCancel and bounds the adapter's price
	 * loop. check_activity is only forwarded to CancelComplete.
	 */
	int item_status, product_cnt, check_activity;
	 SharedPreferences prefs;
	 RelativeLayout b_rel_cart, rel_order_info;
	 ArrayList<CancelDetailData> array_canceldetail;
	 JSONObject jsonObj;
	 int[] item_price_one;
	 /**
	  * Set to false while a submission is in progress so repeated taps on txt_cancel_order are
	  * ignored. It is set back to true on each validation failure and once a submit reply has been
	  * parsed.
	  */
	 boolean cancel_check;
	 LinearLayout ll_for_pay_vr;
	 EditText et_account, et_person, et_reason;
	 CheckBox db_check1, db_check2;
	 Spinner sp_bank;
	 /**
	  * onClick copies these from the form just before a submit task starts, and the task reads
	  * them in doInBackground. str_bank comes from the spinner listener, and str_set_account is
	  * assigned only when the payment method is "2".
	  */
	 String str_name, str_account, str_reason, str_bank, str_set_account;
	 /**
	  * Groups thousands with commas, e.g. 48500 becomes "48,500". Code that reads the refund or
	  * point text strips the commas before comparing or parsing it.
	  */
	 DecimalFormat df = new DecimalFormat("#,###");
	 private TextView tv_coupon_name;
	 private TextView tv_coupon_price;
	 /**
	  * Stays 0 when the reply has no usable coupon value, so the refund is then not reduced by a
	  * coupon.
	  */
	 private int using_coupon = 0;
	 /**
	  * total_point and total_dprice are summed once in LoadCancel.onPostExecute and then read by
	  * the adapter's TextWatcher on every item-price change.
	  */
	 private int total_point = 0;
	 private int total_dprice = 0;
	 
	 
	/**
	 * Both URLs get form parameters through JSONParser. The submit tasks instead post a JSON body
	 * to DortelorApplication.URL_IAMPORT.
	 */
	String url_orderCancel=DortelorApplication.MAPSSIURL+":8080/order/detailcancel";
	String url_AccountInfo=DortelorApplication.MAPSSIURL+":8080/order/getSavedAccountInfo";
	
	static final String topStatus="주문취소/반품";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d6_cancel_history);
		
		prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
		// Falls back to an empty string when no id is stored, and that value is sent unchanged in
		// every request.
		user_id = prefs.getString("user_id", "");
		
		// The header is inflated without a parent. Its views are looked up through this reference
		// before it is attached to the list.
		View header = getLayoutInflater().inflate(R.layout.view_header_db_ordercancel, null, true);
		da_viewTop=findViewById(R.id.da_viewTop);
		just_txt=(TextView)da_viewTop.findViewById(R.id.just_txt);
		just_txt.setVisibility(View.VISIBLE);
		just_txt.setText(topStatus);
		
		b_ic_search=(ImageView)da_viewTop.findViewById(R.id.b_ic_search);
		b_ic_search.setVisibility(View.GONE);
		b_searchCodi_txt=(EditText)da_viewTop.findViewById(R.id.b_searchCodi_txt);
		b_searchCodi_txt.setVisibility(View.GONE);
		b_rel_cart=(RelativeLayout)da_viewTop.findViewById(R.id.b_rel_cart);
		rel_order_info = (RelativeLayout)header.findViewById(R.id.rel_order_info);
		b_rel_cart.setVisibility(View.GONE);
		// The order-info block in the header stays hidden on this screen.
		rel_order_info.setVisibility(View.GONE);
		
		b_ic_cart=(ImageView)da_viewTop.findViewById(R.id.b_ic_cart);
		// The cart icon is reused as a close button, and onClick handles it like txt_cancel.
		b_ic_cart.setImageResource(R.drawable.ic_x);
		b_ic_cart.setOnClickListener(this);
	
		lv_item = (ListView)findViewById(R.id.lv_list);
		
		lv_item.addHeaderView(header);
		
		View footer = getLayoutInflater().inflate(R.layout.view_cancel_footer, null, true);
		txt_item_price = (TextView)footer.findViewById(R.id.txt_item_price);
		txt_dprice = (TextView)footer.findViewById(R.id.txt_dprice);
		txt_point = (TextView)footer.findViewById(R.id.txt_point);
		txt_refund_price = (TextView)footer.findViewById(R.id.txt_refund_price);
		txt_refund_point = (TextView)footer.findViewById(R.id.txt_refund_point);
		tv_coupon_price = (TextView) footer.findViewById(R.id.tv_coupon_price);
		tv_coupon_name = (TextView) footer.findViewById(R.id.tv_coupon_name);
		
		ll_for_pay_vr = (LinearLayout)footer.findViewById(R.id.ll_for_pay_vr);
		et_account = (EditText)footer.findViewById(R.id.et_account);
		et_person = (EditText)footer.findViewById(R.id.et_person);
		et_reason = (EditText)footer.findViewById(R.id.et_reason);
		db_check1 = (CheckBox)footer.findViewById(R.id.db_check1);
		db_check2 = (CheckBox)footer.findViewById(R.id.db_check2);
		sp_bank = (Spinner)footer.findViewById(R.id.sp_bank);
		// Fires on the initial selection and again when LoadAccountInfo calls setSelection, so
		// str_bank always tracks the shown bank once the spinner has laid out.
		sp_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			  @Override
			  public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				  str_bank = (String) sp_bank.getSelectedItem();
			  }
			  @Override
			  public void onNothingSelected(AdapterView<?> arg0) {
			  }
			});
		
		// The footer holds the price totals and the refund-account form. All of its views are
		// found through the footer reference because they are not part of the activity layout.
		lv_item.addFooterView(footer);
		
		txt_refund_from = (TextView)header.findViewById(R.id.txt_refund_from);
		txt_refund_to = (TextView)header.findViewById(R.id.txt_refund_to);
		
		txt_cancel_order = (TextView)findViewById(R.id.txt_cancel_order);
		txt_cancel = (TextView)findViewById(R.id.txt_cancel);
		
		txt_cancel_order.setOnClickListener(this);
		txt_cancel.setOnClickListener(this);
		
		Intent intent = getIntent();
		item_idx = intent.getIntArrayExtra("item_idx");
		item_status = intent.getIntExtra("item_status",0);
		check_activity = intent.getIntExtra("activity",0);
		ord_info_idx = intent.getStringExtra("ord_info_idx");
		
		// Until LoadCancel finishes, array_canceldetail is null, so the onClick guard ignores the
		// submit button.
		cancel_check = true;
		new LoadCancel().execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Dismisses the loading indicator that onClick may have left showing while a submit task
		 // was still running.
		 DortelorLoading.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_ic_cart://ic_x
		case R.id.txt_cancel:
			finish();
			break;
		case R.id.txt_cancel_order:
			// Submits only when no request is in flight and at least one row has loaded; any other
			// tap does nothing.
			if(cancel_check && array_canceldetail != null && !array_canceldetail.isEmpty()){
				cancel_check = false;
				DortelorLoading.show(this);
				// Return path. The payment-method check below reads row 0, which assumes all rows
				// share one order-level payment method.
				if(item_status == 3 || item_status == 4 || item_status == 9){ //반품 3, 4, 9
					str_name = et_person.getText().toString().trim();
					str_account = et_account.getText().toString().trim();
					str_reason = et_reason.getText().toString().trim();

					// For payment method "2", a reason and the db_check2 consent are required.
					// Owner name and account number are required only when the refund is not zero,
					// and db_check1 decides whether the account is saved ("Y"/"N").
					if(array_canceldetail.get(0).getOrd_info_paymethod().equals("2")){//가상계좌
						if(db_check1.isChecked()){
							str_set_account = "Y";
						} else{
							str_set_account = "N"; 
						}
						if(str_reason.length() == 0){
							Toast.makeText(getApplicationContext(), "반품 사유를 입력하세요", Toast.LENGTH_SHORT).show();
							DortelorLoading.dismiss();
							cancel_check = true;
						} else if(!db_check2.isChecked()){
							DortelorLoading.dismiss();
							cancel_check = true;
							Toast.makeText(getApplicationContext(),"환불계좌 수집/설정에 동의하셔야 합니다.", Toast.LENGTH_SHORT).show();
						} else {
							// On this branch the indicator is dismissed before LoadBack starts, so
							// it is not visible during the request. The branch at 220 keeps it
							// until onPostExecute.
							DortelorLoading.dismiss();
							// Removing commas makes both the unformatted "0" from LoadCancel and
							// the formatted "0" from the TextWatcher match.
							if(txt_refund_price.getText().toString().trim().replace(",", "").equals("0")){
								new LoadBack().execute();
							} else {
								if(str_name.length() == 0){
									Toast.makeText(getApplicationContext(), "예금주를 입력하셔야 합니다.", Toast.LENGTH_SHORT).show();
									cancel_check = true;
								} else if(str_account.length() == 0){
									Toast.makeText(getApplicationContext(), "계좌를 입력하셔야 합니다.", Toast.LENGTH_SHORT).show();
									cancel_check = true;
								} else{
									new LoadBack().execute();
								}
							}
						}
					} else{//반품 3.4. 일때
						if(str_reason.length() == 0){
							Toast.makeText(getApplicationContext(), "반품 사유를 입력하세요", Toast.LENGTH_SHORT).show();
							DortelorLoading.dismiss();
							cancel_check = true;
						} else{
							new LoadBack().execute();
						}
					}
				} else{
					// Cancel path. It has the same validation as the return path, but submits
					// through LoadPayCancel (opt "C") instead of LoadBack (opt "R").
					str_name = et_person.getText().toString().trim();
					str_account = et_account.getText().toString().trim();
					str_reason = et_reason.getText().toString().trim();
					
					if(array_canceldetail.get(0).getOrd_info_paymethod().equals("2")){ //반품 3,4가 아니지만 가상계좌일때
						if(db_check1.isChecked()){
							str_set_account = "Y";
						} else{
							str_set_account = "N";
						}
						if(str_reason.length() == 0){
							DortelorLoading.dismiss();
							Toast.makeText(getApplicationContext(), "취소 사유를 입력하세요.", Toast.LENGTH_SHORT).show();
							cancel_check = true;
						} else if(!db_check2.isChecked()){
							DortelorLoading.dismiss();
							Toast.makeText(getApplicationContext(),"환불계좌 수집/설정에 동의하셔야 합니다.", Toast.LENGTH_SHORT).show();
							cancel_check = true;
						} else {
							DortelorLoading.dismiss();
							if(txt_refund_price.getText().toString().trim().replace(",", "").equals("0")){
								new LoadPayCancel().execute();
							} else {
								if(str_name.length() == 0){
									Toast.makeText(getApplicationContext(), "예금주를 입력하셔야 합니다.", Toast.LENGTH_SHORT).show();
									cancel_check = true;
								} else if(str_account.length() == 0){
									Toast.makeText(getApplicationContext(), "계좌를 입력하셔야 합니다.", Toast.LENGTH_SHORT).show();
									cancel_check = true;
								} else{
									new LoadPayCancel().execute(); //결제취소
								}
							}
						}
					} else{
						if(str_reason.length() == 0){
							Toast.makeText(getApplicationContext(), "취소 사유를 입력하세요", Toast.LENGTH_SHORT).show();
							DortelorLoading.dismiss();
							cancel_check = true;
						} else{
							new LoadPayCancel().execute();
						}
					}
				}
			}

			break;
		}
	}
	/**
	 * One row parsed from the orderDetailPay array. ord_item_count stays a string and is parsed to
	 * an int wherever prices are computed.
	 */
	private class CancelDetailData {

		int item_idx;
		int ord_item_sale_after;
		int ord_info_point;
		String ord_info_paymethod;
		String ord_item_updateDt;
		String ord_item_endDt;
		String item_name;
		String ord_item_status;
		String ord_item_size;
		String ord_item_count;
		String item_image;
		int ord_item_sendcosts;

		public CancelDetailData(int item_idx, int ord_item_sale_after,
				int ord_info_point, String ord_info_paymethod,
				String ord_item_updateDt, String ord_item_endDt,
				String item_name, String ord_item_status, String ord_item_size,
				String ord_item_count, String item_image, int ord_item_sendcosts) {
			super();
			this.item_idx = item_idx;
			this.ord_item_sale_after = ord_item_sale_after;
			this.ord_info_point = ord_info_point;
			this.ord_info_paymethod = ord_info_paymethod;
			this.ord_item_updateDt = ord_item_updateDt;
			this.ord_item_endDt = ord_item_endDt;
			this.item_name = item_name;
			this.ord_item_status = ord_item_status;
			this.ord_item_size = ord_item_size;
			this.ord_item_count = ord_item_count;
			this.item_image = item_image;
			this.ord_item_sendcosts = ord_item_sendcosts;
		}

		public int getOrd_item_sendcosts() {
			return ord_item_sendcosts;
		}

		public int getItem_idx() {
			return item_idx;
		}

		public int getOrd_item_sale_after() {
			return ord_item_sale_after;
		}

		public int getOrd_info_point() {
			return ord_info_point;
		}

		public String getOrd_info_paymethod() {
			return ord_info_paymethod;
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

		public String getOrd_item_status() {
			return ord_item_status;
		}

		public String getOrd_item_size() {
			return ord_item_size;
		}

		public String getOrd_item_count() {
			return ord_item_count;
		}

		public String getItem_image() {
			return item_image;
		}

	}

	/**
	 * Binds the rows, each with a quantity spinner, and recomputes the item total into total_price
	 * and txt_item_price whenever a spinner selects.
	 */
	private class CancelDetailAdapter extends BaseAdapter {

		/**
		 * Written by each row's spinner listener and read by the TextWatcher when it computes the
		 * refund.
		 */
		int total_price;
		private Context context;
		private int view_cancel_item;
		private ArrayList<CancelDetailData> array_canceldetail;
		private LayoutInflater mInflater;
		private TextWatcher priceWatcher;

		public CancelDetailAdapter(Context context, int view_cancel_item,
				ArrayList<CancelDetailData> array) {
			this.context = context;
			this.view_cancel_item = view_cancel_item;
			// Holds the same list object as the activity's array_canceldetail, since LoadCancel
			// passes that field in.
			this.array_canceldetail = array;
			 mInflater = (LayoutInflater) getApplicationContext().getSystemService(
		                Context.LAYOUT_INFLATER_SERVICE); 
		}

		@Override
		public int getCount() {
			return this.array_canceldetail.size();
		}

		@Override
		public Object getItem(int position) {
			return this.array_canceldetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Holder holder;
			// Holder pattern: views are looked up only when a row is first inflated, and recycled
			// rows reuse them through the tag.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.view_cancel_item,parent,false);
				holder = new Holder();
				holder.txt_name = (TextView)convertView.findViewById(R.id.item_name);
				holder.item_img = (ImageView)convertView.findViewById(R.id.item_img);
				holder.item_size = (TextView)convertView.findViewById(R.id.item_size_n);
				holder.item_cnt = (TextView)convertView.findViewById(R.id.item_cnt);
				holder.spinner_count = (Spinner)convertView.findViewById(R.id.sp_cnt);
				
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			
			holder.txt_name.setText((array_canceldetail.get(position).getItem_name()));
			Glide.with(context)
			  .load((array_canceldetail.get(position).getItem_image()))
			  .diskCacheStrategy(DiskCacheStrategy.SOURCE)
			  .into(holder.item_img);
			
			holder.item_size.setText((array_canceldetail.get(position).getOrd_item_size()));
			holder.item_cnt.setText((array_canceldetail.get(position).getOrd_item_count()));
			
			
			//수량변경
			final ArrayList<String> arr_item_cnt = new ArrayList<String>();
			// Throws NumberFormatException if the count text is not a plain integer.
			int count = Integer.parseInt(array_canceldetail.get(position).getOrd_item_count());
			
			// The spinner's only option is the ordered count, so the selected count always equals
			// it and the total equals the sum of rounded-down unit prices.
			arr_item_cnt.add(String.valueOf(count));

			ArrayAdapter<String> list2 = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.spinner_textview, arr_item_cnt);
				holder.spinner_count.setAdapter(list2);

			// The spinner selects its first item after layout, so this runs for each bound row and
			// rewrites txt_item_price. Example: 10000 for 3 units gives 3333 * 3 = 9999.
			holder.spinner_count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
				 public void onItemSelected(AdapterView<?> a, View v, int arg, long id) {
					
					if ((TextView) a.getChildAt(0) != null) {
						((TextView) a.getChildAt(0)).setTextColor(getResources()
							.getColor(R.color.black_00));
					}
					
					// Stores the selection in the activity field item_cnt, which the loop below
					// reads for the current row.
					item_cnt = a.getItemAtPosition(arg).toString();
					total_price = 0;
					for(int i=0; i<product_cnt; i++){
						// Unit price is sale_after divided by the ordered count, using integer
						// division, then multiplied by the selected count (this row) or the ordered
						// count (other rows). Example: 30000 / 3 * 2 = 20000; 10000 / 3 truncates
						// to 3333.
						total_price += array_canceldetail.get(i).getOrd_item_sale_after() / Integer.parseInt(array_canceldetail.get(i).getOrd_item_count()) * (i == position ? Integer.parseInt(item_cnt) : Integer.parseInt(array_canceldetail.get(i).getOrd_item_count()));
					}
					// Changing this text triggers the TextWatcher, so the refund amount updates
					// right after the item total.
					txt_item_price.setText(String.valueOf(df.format(total_price)));
				}

			@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			
			// Recomputes the refund as total_price + total_dprice - total_point - using_coupon.
			// Example: 50000 + 2500 - 1000 - 3000 = 48500, shown as "48,500".
			TextWatcher textWatcher = new TextWatcher() {

					public void afterTextChanged(Editable e) {
						String str = e.toString();
						// An empty item-price text leaves the refund and point fields unchanged.
						if (str.length() > 0) {
							txt_refund_price.setText(String.valueOf(df.format(total_price + total_dprice - total_point - using_coupon)));
							txt_refund_point.setText(String.valueOf(df.format(total_point)));
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

				};

				// 상품금액이 바뀌면 환불금액 갱신
				txt_item_price.removeTextChangedListener(priceWatcher);
				// getView runs for each row and again on scrolling. Removing the previous watcher
				// first keeps at most one watcher on txt_item_price.
				priceWatcher = textWatcher;
				txt_item_price.addTextChangedListener(textWatcher);

			

			return convertView;
		}

		private class Holder {public TextView txt_name;ImageView item_img;TextView item_size;TextView item_cnt;
			private Spinner spinner_count;
		}

	}
	//주문 및 할인 내역
	private class LoadCancel extends AsyncTask<String, String, String> {
		/**
		 * Posts the user, status, order index and one repeated "detailIdxs" pair per selected
		 * index. Example: indices {5, 7} produce two "detailIdxs" pairs.
		 */
		protected String doInBackground(String... args) {
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("detail_status", Integer.toString(item_status)));
			for(int i=0; i<item_idx.length ; i++)
				params.add(new BasicNameValuePair("detailIdxs", Integer.toString(item_idx[i])));
			params.add(new BasicNameValuePair("ord_info_idx", ord_info_idx));
			
			JSONParser jsonParser = new JSONParser();
			JSONObject json = jsonParser.makeHttpRequest(url_orderCancel, "POST", params);
			
			try {
				// Returns the body whether or not success is 1. Null comes back only when an
				// exception is caught, such as a missing "success" key. onPostExecute decides by
				// the "orderDetailPay" key instead.
				int success = json.getInt("success");
				if(success == 1){
					return json.toString();
				}else{
					return json.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		@Override
		protected void onPostExecute(final String str_json) {
			
			if(str_json !=null){
				try {
					JSONObject root = new JSONObject(str_json);
					if(root.has("orderDetailPay")){
						JSONArray ja = root.getJSONArray("orderDetailPay");
						
						if(root.has("couponInfo")){
							JSONObject jo_coupon = root.getJSONObject("couponInfo");
							
							// A JSON null read with getString arrives as the text "null", which is
							// treated as absent here.
							if(jo_coupon.has("value") && !jo_coupon.getString("value").equals("null"))
								using_coupon = Integer.parseInt(jo_coupon.getString("value"));
							
							if(jo_coupon.has("name") && !jo_coupon.getString("name").equals("null"))
								tv_coupon_name.setText(jo_coupon.getString("name"));
						}
						// Runs even without coupon info, showing "-0" while using_coupon stays 0.
						tv_coupon_price.setText("-" + df.format(using_coupon));

						array_canceldetail = new ArrayList<CancelDetailData>();
						item_price_one = new int[ja.length()];
						// item_price_one and product_cnt are sized from the array, and the
						// adapter's loop uses product_cnt as its bound.
						product_cnt = ja.length();
						
						for(int i=0; i<ja.length() ; i++){
							JSONObject jo = ja.getJSONObject(i);
							
							int item_idx = jo.getInt("item_idx");
							int ord_item_sale_after = jo.getInt("ord_item_sale_after");
							int ord_info_point = jo.getInt("ord_info_point");
							// The send cost comes from "totalSendCost" and the end date from
							// "ord_info_endDt", not from fields named after the row properties.
							int ord_item_sendcosts = jo.getInt("totalSendCost");
							String ord_info_paymethod = jo.getString("ord_info_paymethod");
							String ord_item_updateDt = jo.getString("ord_item_updateDt");
							String ord_item_endDt = jo.getString("ord_info_endDt");
							String item_name = jo.getString("item_name");
							String ord_item_status = jo.getString("ord_item_status");
							String ord_item_size = jo.getString("ord_item_size");
							String ord_item_count = jo.getString("ord_item_count");
							// The server returns a relative image path, which is prefixed with the
							// storage base path here.
							String item_image = DortelorApplication.PATH_S3 + jo.getString("item_image");
							
							array_canceldetail.add(new CancelDetailData(item_idx, ord_item_sale_after, ord_info_point, 
									ord_info_paymethod, ord_item_updateDt, ord_item_endDt, item_name, ord_item_status,
									ord_item_size, ord_item_count, item_image, ord_item_sendcosts));
						}
						
						// The header and footer were added in onCreate, before this adapter is
						// set.
						adapter = new CancelDetailAdapter(getApplicationContext(), R.layout.view_cancel_item, array_canceldetail);
						lv_item.setAdapter(adapter);
						
						//header
						txt_refund_from.setText(array_canceldetail.get(0).getOrd_item_updateDt());
						txt_refund_to.setText(array_canceldetail.get(0).getOrd_item_endDt());
						
						//footer
						int total_price = 0;
						// Adds to the fields total_point and total_dprice, which start at 0 and
						// are summed only here. Example: rows with points 500 and 500 give
						// total_point 1000.
						for(int i=0; i<product_cnt; i++){
							total_point = total_point + array_canceldetail.get(i).getOrd_info_point();
							total_dprice = total_dprice + array_canceldetail.get(i).getOrd_item_sendcosts();
							total_price += array_canceldetail.get(i).getOrd_item_sale_after();
						}
						txt_point.setText("-" + df.format(total_point));
						// This starts as the summed points. The TextWatcher later sets it to the
						// same sum.
						txt_refund_point.setText(String.valueOf(df.format(total_point)));
						// Shipping is shown with thousands grouping, and the coupon reduction is
						// shown on tv_coupon_price.
						txt_dprice.setText(String.valueOf(df.format(total_dprice)));
						// This first refund text is set without grouping, e.g. "48500". The
						// TextWatcher later replaces it with "48,500" once a spinner selects.
						txt_refund_price.setText(String.valueOf((total_dprice+total_price) - total_point - using_coupon));
						
						// For payment method "2", a zero refund hides the account form and
						// pre-checks both boxes so onClick's consent check passes. Otherwise
						// LoadAccountInfo prefills the form.
						if(array_canceldetail.get(0).getOrd_info_paymethod().equals("2")){
							ll_for_pay_vr.setVisibility(View.VISIBLE);
							if(txt_refund_price.getText().toString().trim().replace(",","").equals("0")){
								ll_for_pay_vr.setVisibility(View.GONE);
								db_check1.setChecked(true);
								db_check2.setChecked(true);
							} else{
								new LoadAccountInfo().execute();
							}
						} else{
							ll_for_pay_vr.setVisibility(View.GONE);
						}
					}else {
						// Without "orderDetailPay" the server's message is shown and the list
						// stays empty, so submit stays disabled.
						String message = root.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends a cancellation (opt "C") as a JSON body. Success is reported as 0, not 1 as with the
	 * form endpoints.
	 */
	private class LoadPayCancel extends AsyncTask<String, String, String> {
		protected String doInBackground(String... args) {
			JSONParser2 jsonParser = new JSONParser2();
			jsonObj = new JSONObject();

			try {
				jsonObj.put("user_id", user_id);
				jsonObj.put("opt", "C");
				// Only the first selected detail index is sent.
				jsonObj.put("ord_item_idx", item_idx[0]);
				jsonObj.put("reason", str_reason);
				// Account fields are added only for payment method "2".
				if(array_canceldetail.get(0).getOrd_info_paymethod().equals("2")){
					jsonObj.put("name", str_name);
					jsonObj.put("bank", str_bank);
					jsonObj.put("account", str_account);
					jsonObj.put("set_account", str_set_account);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = jsonParser.makeHttpRequest2(DortelorApplication.URL_IAMPORT, "POST", jsonObj);
			return json;
		}

		@Override
		protected void onPostExecute(String str_json) {
			
			// With no reply, only the loading indicator is dismissed, and cancel_check keeps its
			// value.
			if (str_json == null) {
				DortelorLoading.dismiss();
			} else {
				try {
					JSONObject json = new JSONObject(str_json);
					int success = json.getInt("success");

					DortelorLoading.dismiss();
					cancel_check = true;
					if (success == 0) {
						Toast.makeText(getApplicationContext(), "주문 취소가 완료되었습니다.", Toast.LENGTH_SHORT).show();
						// This compares the text as shown, without removing commas, and both
						// branches open CancelComplete with the payment method, amount and point.
						if(txt_refund_price.getText().toString().trim().equals("0")){
							Intent intent = new Intent(getApplicationContext(), CancelComplete.class);
							intent.putExtra("paymethod", Integer.parseInt(array_canceldetail.get(0).getOrd_info_paymethod()));
							// Commas are removed before parsing, e.g. "48,500" becomes 48500.
							intent.putExtra("amount", Integer.parseInt(txt_refund_price.getText().toString().trim().replaceAll(",","")));
							intent.putExtra("point", Integer.parseInt(txt_refund_point.getText().toString().trim().replaceAll(",","")));
							intent.putExtra("check_activity", check_activity);
							startActivity(intent);
							finish();
						} else{
							Intent intent = new Intent(getApplicationContext(), CancelComplete.class);
							// Only payment method "2" also forwards the bank, account and owner
							// name entered in the form.
							if(array_canceldetail.get(0).getOrd_info_paymethod().equals("2")){
								intent.putExtra("paymethod", Integer.parseInt(array_canceldetail.get(0).getOrd_info_paymethod()));
								intent.putExtra("amount", Integer.parseInt(txt_refund_price.getText().toString().trim().replaceAll(",","")));
								intent.putExtra("point", Integer.parseInt(txt_refund_point.getText().toString().trim().replaceAll(",","")));
								intent.putExtra("str_bank", str_bank);
								intent.putExtra("str_account", str_account);
								intent.putExtra("str_name", str_name);
								intent.putExtra("check_activity", check_activity);
								startActivity(intent);
								finish();
							} else{
								intent.putExtra("paymethod", Integer.parseInt(array_canceldetail.get(0).getOrd_info_paymethod()));
								intent.putExtra("point", Integer.parseInt(txt_refund_point.getText().toString().trim().replaceAll(",","")));
								intent.putExtra("amount", Integer.parseInt(txt_refund_price.getText().toString().trim().replaceAll(",","")));
								intent.putExtra("check_activity", check_activity);
								startActivity(intent);
								finish();
							}
						}
					} else {
						// On failure the activity stays open, and cancel_check was already reset
						// above so the user can retry.
						Toast.makeText(getApplicationContext(), "주문 취소가 실패되었습니다.", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Sends a return request (opt "R") with reason and account fields whatever the payment method.
	 * A reply with success 0 opens ReturnInfo and closes this screen.
	 */
	private class LoadBack extends AsyncTask<String, String, String> {
		protected String doInBackground(String... args) {
			JSONParser2 jsonParser = new JSONParser2();
			jsonObj = new JSONObject();

			try {
				jsonObj.put("user_id", user_id);
				jsonObj.put("opt", "R");
				jsonObj.put("ord_item_idx", item_idx[0]);
				jsonObj.put("reason", str_reason);
				jsonObj.put("name", str_name);
				jsonObj.put("bank", str_bank);
				jsonObj.put("account", str_account);
				jsonObj.put("set_account", str_set_account);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = jsonParser.makeHttpRequest2(DortelorApplication.URL_IAMPORT, "POST", jsonObj);
			return json;
		}

		@Override
		protected void onPostExecute(String str_json) {

			if (str_json == null) {
				DortelorLoading.dismiss();
			} else {
				try {
					JSONObject json = new JSONObject(str_json);
					int success = json.getInt("success");

					DortelorLoading.dismiss();
					cancel_check = true;
					if (success == 0) {
						Toast.makeText(getApplicationContext(), "반품 요청이 완료되었습니다.",Toast.LENGTH_SHORT).show();

						Intent intent = new Intent(getApplicationContext(),  ReturnInfo.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "반품 요청이 실패되었습니다.", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private class LoadAccountInfo extends AsyncTask<String, String, String> {
		protected String doInBackground(String... args) {
			// Asks for the user's saved refund account. Only success 1 passes the body on;
			// otherwise null leaves the form as it is.
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			
			JSONParser jsonParser = new JSONParser();
			JSONObject json = jsonParser.makeHttpRequest(url_AccountInfo, "POST", params);
			
			try {
				int success = json.getInt("success");
				if(success == 1){
					return json.toString();
				}else{
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		@Override
		protected void onPostExecute(final String str_json) {
			
			if(str_json !=null){
				try {
					JSONObject root = new JSONObject(str_json);
					// A missing key throws JSONException, which skips all three prefills.
					String user_bank = root.getString("user_bank");
					String user_account = root.getString("user_account");
					String user_name = root.getString("user_name");
					// Only a null reference or the text "null" counts as no saved value.
					if(user_bank == null || user_bank.equals(null) || user_bank.equals("null")){
						sp_bank.setSelection(0);
					} else {
						// Selecting here also fires the spinner listener, which updates str_bank.
						sp_bank.setSelection(getIndex(sp_bank, user_bank));
					}
					if(user_account == null || user_account.equals(null) || user_account.equals("null")){
						et_account.setText("");
					} else {
						et_account.setText(user_account);
					}
					if(user_name == null || user_name.equals(null) || user_name.equals("null")){
						et_person.setText("");
					} else {
						et_person.setText(user_name);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Returns the first entry whose trimmed text matches myString, ignoring case, or 0 when
		 * none matches. Example: entries ["Select", "X", "Y"] with "x" give 1, with "Z" give 0.
		 */
		private int getIndex(Spinner spinner, String myString){
		    int index = 0;
		    for (int i=0;i<spinner.getCount();i++){
		        if (spinner.getItemAtPosition(i).toString().trim().equalsIgnoreCase(myString)){
		            index = i;
		            break;
		        }
		    }
		    return index;
		}
	}
}
