/*
 * Shows one group of three newly listed items and sends taps on them to item detail or to the
 * order list. onCreateView binds the views and reads the section index and user values from the
 * arguments, then posts to the ranking list URL. The response handler parses the "new_item" array
 * and copies the three entries picked by type (0–2, 3–5 or 6–8) into array_newitem. It then calls
 * goMatchFrag to fill in the names, prices, images and video badges. onClick reads the same list
 * and ignores every tap until three items have loaded.
 */
package com.dortelor.Home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.Data.ItemData;
import com.dortelor.Pay.OrderListActivity;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NewItemFragment extends Fragment implements View.OnClickListener{
    /**
     * These section constants choose which block of three entries from the response array this
     * instance shows; the value comes from the "type" argument.
     */
    private static final int TYPE_NEWFIRST = 0;
    private static final int TYPE_NEWSECOND = 1;
    private static final int TYPE_NEWTHIRD = 2;
    Home activity; //소속 activity
    ImageView a_new_img1, a_new_img2, a_new_img3;
    ImageView a_new_cart1, a_new_cart2, a_new_cart3;
    ImageView item_video_1, item_video_2, item_video_3;
    TextView a_new_txt1, a_new_txt2, a_new_txt3;
    TextView a_new_cost1, a_new_cost2, a_new_cost3;
    TextView a_new_ori_cost1, a_new_ori_cost2, a_new_ori_cost3;
    /**
     * The response handler fills this list and goMatchFrag and onClick read it. It is cleared
     * before each parse, and onClick refuses taps while it holds fewer than three entries.
     */
    final ArrayList<ItemData> array_newitem = new ArrayList<ItemData>(); //array for new item list
    String url_newItem = DortelorApplication.MAPSSIURL + ":8080/ranking/list"; //new item list url
    String deep_item_idx, deep_codi_idx, deep_fashionTip_url;
    String user_id; //USER ID
    int type; //표시할 신상품 구간 (TYPE_NEWFIRST ~ TYPE_NEWTHIRD)
    /**
     * Holds the single item id handed to OrderListActivity; it is rebuilt on every cart tap.
     */
    int[] item_idx; //goCart
    private Context context;

    /**
     * The passed context is kept for Glide. When the system recreates the fragment it uses the
     * no-arg constructor instead, so context stays null until goMatchFrag falls back to
     * getActivity().
     */
    public NewItemFragment(Context mContext){
        context = mContext;
    }

    public NewItemFragment(){}

    //get owning activity
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be Home; any other host throws ClassCastException
        // here.
        this.activity = (Home)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_item, container, false);
        a_new_img1 = (ImageView)root.findViewById(R.id.a_new_img1);
        a_new_img2 = (ImageView)root.findViewById(R.id.a_new_img2);
        a_new_img3 = (ImageView)root.findViewById(R.id.a_new_img3);
        a_new_cart1 = (ImageView)root.findViewById(R.id.a_new_cart1);
        a_new_cart2 = (ImageView)root.findViewById(R.id.a_new_cart2);
        a_new_cart3 = (ImageView)root.findViewById(R.id.a_new_cart3);
        item_video_1 = (ImageView)root.findViewById(R.id.item_video_1);
        item_video_2 = (ImageView)root.findViewById(R.id.item_video_2);
        item_video_3 = (ImageView)root.findViewById(R.id.item_video_3);
        a_new_txt1 = (TextView)root.findViewById(R.id.a_new_txt1);
        a_new_txt2 = (TextView)root.findViewById(R.id.a_new_txt2);
        a_new_txt3 = (TextView)root.findViewById(R.id.a_new_txt3);
        a_new_cost1 = (TextView)root.findViewById(R.id.a_new_cost1);
        a_new_cost2 = (TextView)root.findViewById(R.id.a_new_cost2);
        a_new_cost3 = (TextView)root.findViewById(R.id.a_new_cost3);
        a_new_ori_cost1 = (TextView)root.findViewById(R.id.a_new_ori_cost1);
        a_new_ori_cost2 = (TextView)root.findViewById(R.id.a_new_ori_cost2);
        a_new_ori_cost3 = (TextView)root.findViewById(R.id.a_new_ori_cost3);

        a_new_img1.setOnClickListener(this);
        a_new_img2.setOnClickListener(this);
        a_new_img3.setOnClickListener(this);
        a_new_cart1.setOnClickListener(this);
        a_new_cart2.setOnClickListener(this);
        a_new_cart3.setOnClickListener(this);
        a_new_txt1.setOnClickListener(this);
        a_new_txt2.setOnClickListener(this);
        a_new_txt3.setOnClickListener(this);
        a_new_cost1.setOnClickListener(this);
        a_new_cost2.setOnClickListener(this);
        a_new_cost3.setOnClickListener(this);

        // Arguments must have been set before the fragment is shown; without them getArguments()
        // returns null and the next line throws.
        Bundle extra = getArguments();
        type = extra.getInt("type"); //표시할 신상품 구간
        user_id = extra.getString("user_id");
        deep_item_idx = extra.getString("item_idx");
        deep_codi_idx = extra.getString("codi_idx");
        deep_fashionTip_url = extra.getString("fashionTip_url");

        // No parameters are sent: the server returns the whole list and the section is chosen on
        // the client by type.
        RequestParams params = new RequestParams();
        // The request is asynchronous, so the views bound above stay unfilled until
        // responseHandler receives the response.
        DortelorHttpClient.post(url_newItem, params, responseHandler);

        return root;
    }

    //set new data
    private void goMatchFrag(){
        // "#,###" groups thousands, so a sale price of "12900" is shown as "12,900원".
        DecimalFormat df = new DecimalFormat("#,###");
        a_new_txt1.setText(array_newitem.get(0).getStr_item_name());
        a_new_txt2.setText(array_newitem.get(1).getStr_item_name());
        a_new_txt3.setText(array_newitem.get(2).getStr_item_name());

        // Prices arrive as strings and must be plain integer text for Integer.parseInt.
        a_new_cost1.setText(df.format(Integer.parseInt(array_newitem.get(0).getItem_sale_after())) + "원");
        a_new_cost2.setText(df.format(Integer.parseInt(array_newitem.get(1).getItem_sale_after())) + "원");
        a_new_cost3.setText(df.format(Integer.parseInt(array_newitem.get(2).getItem_sale_after())) + "원");

        // Equal price strings mean no discount, so the original price is hidden. For example,
        // "15000" against "12000" shows "15,000원" struck through next to "12,000원".
        if(array_newitem.get(0).getStr_item_price().equals(array_newitem.get(0).getItem_sale_after())){
            a_new_ori_cost1.setVisibility(View.GONE);
        } else {
            // Visibility is set on both branches so a later reload can show a field that an
            // earlier one hid.
            a_new_ori_cost1.setVisibility(View.VISIBLE);
            a_new_ori_cost1.setText(df.format(Integer.parseInt(array_newitem.get(0).getStr_item_price())) + "원");
            // OR-ing adds the strike-through flag and keeps the view's other paint flags.
            a_new_ori_cost1.setPaintFlags(a_new_ori_cost1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if(array_newitem.get(1).getStr_item_price().equals(array_newitem.get(1).getItem_sale_after())){
            a_new_ori_cost2.setVisibility(View.GONE);
        } else {
            a_new_ori_cost2.setVisibility(View.VISIBLE);
            a_new_ori_cost2.setText(df.format(Integer.parseInt(array_newitem.get(1).getStr_item_price())) + "원");
            a_new_ori_cost2.setPaintFlags(a_new_ori_cost2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if(array_newitem.get(2).getStr_item_price().equals(array_newitem.get(2).getItem_sale_after())){
            a_new_ori_cost3.setVisibility(View.GONE);
        } else {
            a_new_ori_cost3.setVisibility(View.VISIBLE);
            a_new_ori_cost3.setText(df.format(Integer.parseInt(array_newitem.get(2).getStr_item_price())) + "원");
            a_new_ori_cost3.setPaintFlags(a_new_ori_cost3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // context is null when the system created the fragment, so the host activity is used
        // instead. If the fragment is already detached, getActivity() is also null and the images
        // are skipped.
        if(context == null) context = getActivity();
        if(context != null) {
            Glide.with(context).load(array_newitem.get(0).getStr_img()).into(a_new_img1);
            Glide.with(context).load(array_newitem.get(1).getStr_img()).into(a_new_img2);
            Glide.with(context).load(array_newitem.get(2).getStr_img()).into(a_new_img3);
        }


        // The play badge shows only when the item has a non-empty video id.
        if(array_newitem.get(0).getVideo_id() == null || array_newitem.get(0).getVideo_id().equals("")){
            item_video_1.setVisibility(View.GONE);
        } else item_video_1.setVisibility(View.VISIBLE);
        if(array_newitem.get(1).getVideo_id() == null || array_newitem.get(1).getVideo_id().equals("")){
            item_video_2.setVisibility(View.GONE);
        } else item_video_2.setVisibility(View.VISIBLE);
        if(array_newitem.get(2).getVideo_id() == null || array_newitem.get(2).getVideo_id().equals("")){
            item_video_3.setVisibility(View.GONE);
        } else item_video_3.setVisibility(View.VISIBLE);

    }

    public void onClick(View v){
        Intent intent;
        // Taps that come before the response has filled three entries would index past the list,
        // so they are dropped.
        if (array_newitem.size() < 3) return;
        switch (v.getId()) {
            case R.id.a_new_cart1: // 상품담기
                {
                    // The order screen opens only when checkAuth returns true for the host
                    // activity.
                    if (DortelorApplication.checkAuth(getActivity())) {
                        item_idx = new int[1];
                        item_idx[0] = array_newitem.get(0).getItem_idx();
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        // OrderListActivity gets the id as a one-element int array along with
                        // type_from 1.
                        intent.putExtra("item_idx", item_idx);
                        intent.putExtra("type_from", 1);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.a_new_cart2: // 상품담기
                {
                    if (DortelorApplication.checkAuth(getActivity())) {
                        item_idx = new int[1];
                        item_idx[0] = array_newitem.get(1).getItem_idx();
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        intent.putExtra("item_idx", item_idx);
                        intent.putExtra("type_from", 1);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.a_new_cart3: // 상품담기
                {
                    if (DortelorApplication.checkAuth(getActivity())) {
                        item_idx = new int[1];
                        item_idx[0] = array_newitem.get(2).getItem_idx();
                        intent = new Intent(getActivity(), OrderListActivity.class);
                        intent.putExtra("item_idx", item_idx);
                        intent.putExtra("type_from", 1);
                        startActivity(intent);
                    }
                }
                break;

            // The image, name and price of the same slot all open the detail screen for that
            // slot's item.
            case R.id.a_new_img1: //상품 상세 보기
            case R.id.a_new_txt1:
            case R.id.a_new_cost1:
                {
                    intent = new Intent(getActivity(), ItemDetail.class);
                    // The detail path passes the id as a plain int, unlike the array used on the
                    // cart path.
                    intent.putExtra("item_idx", array_newitem.get(0).getItem_idx());
                    startActivity(intent);
                }
                break;

            case R.id.a_new_img2: //상품 상세 보기
            case R.id.a_new_txt2:
            case R.id.a_new_cost2:
                {
                    intent = new Intent(getActivity(), ItemDetail.class);
                    intent.putExtra("item_idx", array_newitem.get(1).getItem_idx());
                    startActivity(intent);
                }
                break;

            case R.id.a_new_img3: //상품 상세 보기
            case R.id.a_new_txt3:
            case R.id.a_new_cost3:
                {
                    intent = new Intent(getActivity(), ItemDetail.class);
                    intent.putExtra("item_idx", array_newitem.get(2).getItem_idx());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Parses the ranking response and fills array_newitem; items are taken only when the "success"
     * field equals 1.
     */
    private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The bytes are decoded with the platform default charset.
            String str_json = new String(responseBody);
            JSONObject json_object;

            try {
                json_object = new JSONObject(str_json);
                if (json_object.getInt("success") == 1) { //if success
                    // Clearing first keeps repeated responses from appending past three entries.
                    array_newitem.clear();
                    JSONArray ja = json_object.getJSONArray("new_item");
                    int item_idx;               //상품 고유번호
                    String item_name;           //상품명
                    String item_price;          //원래가격
                    String item_sale_after;     //할인가
                    String item_thumbnail;      //image url
                    String video_id;
                    // type picks the index range: type 1 reads entries 3, 4 and 5. If the array is
                    // shorter, getJSONObject throws JSONException, goMatchFrag is skipped and the
                    // size guard in onClick blocks taps.
                    switch (type) {
                        case TYPE_NEWFIRST:
                        {
                            for (int i = 0; i <= 2; ++i) {
                                JSONObject jo = ja.getJSONObject(i);
                                item_idx = jo.getInt("item_idx");
                                item_name = jo.getString("item_name");
                                item_price = jo.getString("item_price");
                                item_sale_after = jo.getString("item_sale_after");
                                video_id = jo.getString("item_video_id");
                                // The relative thumbnail path is prefixed with PATH_S3 to form the
                                // URL Glide loads.
                                item_thumbnail = DortelorApplication.PATH_S3 + jo.getString("item_thumbnail");
                                array_newitem.add(new ItemData(item_idx, item_name, item_price, item_thumbnail, item_sale_after, video_id));
                            }
                            goMatchFrag();
                        }
                        break;

                        case TYPE_NEWSECOND: {
                            for (int i = 3; i <= 5; ++i) {
                                JSONObject jo = ja.getJSONObject(i);
                                item_idx = jo.getInt("item_idx");
                                item_name = jo.getString("item_name");
                                item_price = jo.getString("item_price");
                                item_sale_after = jo.getString("item_sale_after");
                                video_id = jo.getString("item_video_id");
                                item_thumbnail = DortelorApplication.PATH_S3 + jo.getString("item_thumbnail");
                                array_newitem.add(new ItemData(item_idx, item_name, item_price, item_thumbnail, item_sale_after, video_id));
                            }
                            goMatchFrag();
                        }
                        break;

                        case TYPE_NEWTHIRD: {
                            for (int i = 6; i <= 8; ++i) {
                                JSONObject jo = ja.getJSONObject(i);
                                item_idx = jo.getInt("item_idx");
                                item_name = jo.getString("item_name");
                                item_price = jo.getString("item_price");
                                item_sale_after = jo.getString("item_sale_after");
                                video_id = jo.getString("item_video_id");
                                item_thumbnail = DortelorApplication.PATH_S3 + jo.getString("item_thumbnail");
                                array_newitem.add(new ItemData(item_idx, item_name, item_price, item_thumbnail, item_sale_after, video_id));
                            }
                            goMatchFrag();
                        }
                        break;
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged; the views keep their layout defaults.
                e.printStackTrace();
            }
        }

        // Network failures change nothing, so the list stays short and taps stay blocked.
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    };
}
