/*
 * Shows one page of the hot ranking as three item rows, fetched from the server. The "type"
 * argument picks ranks 1–3, 4–6 or 7–9. onCreateView binds the rows, reads the arguments and calls
 * matching, which sets the rank labels and posts to the ranking endpoint. The shared
 * responseHandler copies this page's three entries into array_hotranking and calls goMatchFrag to
 * fill the rows. onClick reads the same list to open the detail or order screen, so it does
 * nothing until a response has filled it.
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

/**
 * Lint is silenced because of the extra constructor taking a Context. When the framework
 * re-creates the fragment it uses the no-arg constructor, so context starts null and goMatchFrag
 * takes the activity instead.
 */
@SuppressLint("ValidFragment")
public class HotRankingFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout for this fragment; onCreateView returns it, and matching returns it for a
     * known type.
     */
    View root;

    /**
     * Item images; a click opens the item detail for that row.
     */
    ImageView a_hot_img1;
    ImageView a_hot_img2;
    ImageView a_hot_img3;

    /**
     * Cart buttons; a click opens OrderListActivity for that row's item once checkAuth passes.
     */
    ImageView a_hot_cart1;
    ImageView a_hot_cart2;
    ImageView a_hot_cart3;

    /**
     * Video markers; goMatchFrag shows one only when that row's video id is non-empty.
     */
    ImageView item_video_1;
    ImageView item_video_2;
    ImageView item_video_3;

    TextView a_hot_txt1;
    TextView a_hot_txt2;
    TextView a_hot_txt3;

    /**
     * Sale prices, written by goMatchFrag with thousands separators and the 원 suffix.
     */
    TextView a_hot_cost1;
    TextView a_hot_cost2;
    TextView a_hot_cost3;

    /**
     * Original prices, shown struck through only when they differ from the sale price.
     */
    TextView a_hot_ori_cost1;
    TextView a_hot_ori_cost2;
    TextView a_hot_ori_cost3;

    /**
     * Rank labels; matching gives them the numbers and colour for the current page.
     */
    TextView a_hot_num1;
    TextView a_hot_num2;
    TextView a_hot_num3;

    /**
     * Items for the three rows in display order, so index 0 is row 1. The reference is final, but
     * onSuccess clears and refills the contents. onClick checks its size before each get so clicks
     * before a response do nothing.
     */
    final ArrayList<ItemData> array_hotranking = new ArrayList<ItemData>();

    /**
     * Page selector copied from the "type" argument. matching uses it for the labels, and
     * responseHandler uses it to choose which JSON entries to read.
     */
    int type;

    /**
     * String arguments copied in onCreateView.
     */
    String user_id;
    String deep_item_idx;
    String deep_codi_idx;
    String deep_fashionTip_url;

    /**
     * Every page posts to this one endpoint and reads its own slice of the returned top_item
     * array.
     */
    String url_ranking = DortelorApplication.MAPSSIURL + ":8080/ranking/list";

    /**
     * Host activity, set in onActivityCreated.
     */
    Home activity;

    /**
     * Rebuilt as a one-element array on each cart click because OrderListActivity receives
     * "item_idx" as an int array.
     */
    int[] item_idx;



    //데이터 image, 텍스트, 가격, 순위 표시

    //Hot 랭킹 페이지 3개 1~3위 : 0, 4~6위 : 1, 7~9위 : 2;
    private static final int TYPE_HOTFIRST = 0;
    /**
     * Page t reads JSON entries 3t to 3t+2, so TYPE_HOTSECOND (1) reads indices 3–5, which are
     * ranks 4–6.
     */
    private static final int TYPE_HOTSECOND = 1;
    private static final int TYPE_HOTTHIRD = 2;

    /**
     * Set only by the one-argument constructor; goMatchFrag falls back to the activity when it is
     * null.
     */
    private Context context;

    /**
     * Constructor the framework uses when it re-creates the fragment; it leaves context null.
     */
    public HotRankingFragment(){}

    public HotRankingFragment(Context mContext)
    {
        context = mContext;
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by anything other than Home.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (Home) getActivity();
    }

    //Hot 랭킹 프래그먼트 생성, 버튼 별 OnCLick, findViewById
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_hot_ranking, container, false);

        //ImageView
        a_hot_img1 = (ImageView) root.findViewById(R.id.a_hot_img1);
        a_hot_img2 = (ImageView) root.findViewById(R.id.a_hot_img2);
        a_hot_img3 = (ImageView) root.findViewById(R.id.a_hot_img3);

        a_hot_cart1 = (ImageView) root.findViewById(R.id.a_hot_cart1);
        a_hot_cart2 = (ImageView) root.findViewById(R.id.a_hot_cart2);
        a_hot_cart3 = (ImageView) root.findViewById(R.id.a_hot_cart3);

        item_video_1 = (ImageView) root.findViewById(R.id.item_video_1);
        item_video_2 = (ImageView) root.findViewById(R.id.item_video_2);
        item_video_3 = (ImageView) root.findViewById(R.id.item_video_3);

        //TextView
        a_hot_txt1 = (TextView) root.findViewById(R.id.a_hot_txt1);
        a_hot_txt2 = (TextView) root.findViewById(R.id.a_hot_txt2);
        a_hot_txt3 = (TextView) root.findViewById(R.id.a_hot_txt3);

        a_hot_cost1 = (TextView) root.findViewById(R.id.a_hot_cost1);
        a_hot_cost2 = (TextView) root.findViewById(R.id.a_hot_cost2);
        a_hot_cost3 = (TextView) root.findViewById(R.id.a_hot_cost3);

        a_hot_ori_cost1 = (TextView)root.findViewById(R.id.a_hot_ori_cost1);
        a_hot_ori_cost2 = (TextView)root.findViewById(R.id.a_hot_ori_cost2);
        a_hot_ori_cost3 = (TextView)root.findViewById(R.id.a_hot_ori_cost3);

        a_hot_num1 = (TextView) root.findViewById(R.id.a_hot_num1);
        a_hot_num2 = (TextView) root.findViewById(R.id.a_hot_num2);
        a_hot_num3 = (TextView) root.findViewById(R.id.a_hot_num3);

        //OnClickListener
        a_hot_img1.setOnClickListener(this);
        a_hot_img2.setOnClickListener(this);
        a_hot_img3.setOnClickListener(this);

        a_hot_cart1.setOnClickListener(this);
        a_hot_cart2.setOnClickListener(this);
        a_hot_cart3.setOnClickListener(this);

        a_hot_txt1.setOnClickListener(this);
        a_hot_txt2.setOnClickListener(this);
        a_hot_txt3.setOnClickListener(this);

        a_hot_cost1.setOnClickListener(this);
        a_hot_cost2.setOnClickListener(this);
        a_hot_cost3.setOnClickListener(this);

        a_hot_num1.setOnClickListener(this);
        a_hot_num2.setOnClickListener(this);
        a_hot_num3.setOnClickListener(this);

        // Arguments must be set before the fragment is shown, or extra is null and getInt throws.
        // A missing "type" key reads as 0, which is the first page.
        Bundle extra = getArguments();
        type = extra.getInt("type");
        user_id = extra.getString("user_id");
        deep_item_idx = extra.getString("item_idx");
        deep_codi_idx = extra.getString("codi_idx");
        deep_fashionTip_url = extra.getString("fashionTip_url");

        // This call must come after every view is bound, because matching writes the rank labels
        // at once and the async response later writes into all rows.
        this.matching(this.type);

        return root;
    }


    //각 아이템 프래그먼트의 상세화면 등 진입하기 위한 OnClickListener
    @Override
    public void onClick(View v) {
        // Each case checks that the list holds the row's index before get, so clicks on an
        // unfilled page do nothing.
        switch (v.getId()) {
            case R.id.a_hot_cart1: //장바구니 버튼 누른 경우 -> 1위 아이템에 대한 장바구니 버튼을 누른 경우
                if(DortelorApplication.checkAuth(getActivity()) && (array_hotranking.size() > 0)) {
                    // Order flow: the single item id goes in an array, and type_from 1 marks this
                    // screen as the source.
                    item_idx = new int[1];
                    item_idx[0] = array_hotranking.get(0).getItem_idx();

                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("item_idx", item_idx);
                    intent.putExtra("type_from", 1);
                    startActivity(intent);
                }

                break;
            case R.id.a_hot_cart2: //장바구니 버튼 누른 경우 -> 2위 아이템에 대한 장바구니 버튼을 누른 경우
                if(DortelorApplication.checkAuth(getActivity()) && (array_hotranking.size() > 1)) {
                    item_idx = new int[1];
                    item_idx[0] = array_hotranking.get(1).getItem_idx();

                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("item_idx", item_idx);
                    intent.putExtra("type_from", 1);
                    startActivity(intent);
                }

                break;
            case R.id.a_hot_cart3: //장바구니 버튼 누른 경우 -> 3위 아이템에 대한 장바구니 버튼을 누른 경우
                if(DortelorApplication.checkAuth(getActivity()) && (array_hotranking.size() > 2)) {
                    item_idx = new int[1];
                    item_idx[0] = array_hotranking.get(2).getItem_idx();

                    Intent intent = new Intent(getActivity(), OrderListActivity.class);
                    intent.putExtra("item_idx", item_idx);
                    intent.putExtra("type_from", 1);
                    startActivity(intent);
                }

                break;

            case R.id.a_hot_img1: //아이템 프래그먼트 이미지 또는 제목, 혹은 가격을 눌럿을 경우
            case R.id.a_hot_txt1://아이템 프래그먼트 이미지 또는 제목, 혹은 가격을 눌럿을 경우
            case R.id.a_hot_cost1://아이템 프래그먼트 이미지 또는 제목, 혹은 가격을 눌럿을 경우
                // Image, title and price of a row all lead to the same ItemDetail screen, keyed by
                // that row's item_idx.
                if(array_hotranking.size() > 0) {
                    Intent intent = new Intent(getActivity(), ItemDetail.class);
                    intent.putExtra("item_idx", array_hotranking.get(0).getItem_idx());
                    startActivity(intent);
                }
                break;

            case R.id.a_hot_img2://아이템 프래그먼트 이미지 또는 제목, 혹은 가격을 눌럿을 경우
            case R.id.a_hot_txt2://아이템 프래그먼트 이미지 또는 제목, 혹은 가격을 눌럿을 경우
            case R.id.a_hot_cost2://아이템 프래그먼트 이미지 또는 제목, 혹은 가격을 눌럿을 경우
                if(array_hotranking.size() > 1) {
                    Intent intent = new Intent(getActivity(), ItemDetail.class);
                    intent.putExtra("item_idx", array_hotranking.get(1).getItem_idx());
                    startActivity(intent);
                }
                break;

            case R.id.a_hot_img3://아이템 프래그먼트 이미지 또는 제목, 혹은 가격을 눌럿을 경우
            case R.id.a_hot_txt3://아이템 프래그먼트 이미지 또는 제목, 혹은 가격을 눌럿을 경우
            case R.id.a_hot_cost3://아이템 프래그먼트 이미지 또는 제목, 혹은 가격을 눌럿을 경우
                if(array_hotranking.size() > 2) {
                    Intent intent = new Intent(getActivity(), ItemDetail.class);
                    intent.putExtra("item_idx", array_hotranking.get(2).getItem_idx());
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Sets the rank numbers and label colour for the page: orangepink for ranks 1–3 and black_54
     * otherwise. It then starts the request that fills the rows. An unknown type returns null,
     * sends no request and leaves the layout's default content.
     */
    private View matching(int type) {
        switch(type) {
            case TYPE_HOTFIRST:
                a_hot_num1.setText("1");
                a_hot_num2.setText("2");
                a_hot_num3.setText("3");

                a_hot_num1.setBackgroundColor(getResources().getColor(R.color.orangepink));
                a_hot_num2.setBackgroundColor(getResources().getColor(R.color.orangepink));
                a_hot_num3.setBackgroundColor(getResources().getColor(R.color.orangepink));

                // The request carries no parameters; the page is chosen only after the response,
                // from its position in the array.
                RequestParams params = new RequestParams();
                DortelorHttpClient.post(url_ranking, params, responseHandler);

                return root;
            case TYPE_HOTSECOND:
                a_hot_num1.setText("4");
                a_hot_num2.setText("5");
                a_hot_num3.setText("6");

                a_hot_num1.setBackgroundColor(getResources().getColor(R.color.black_54));
                a_hot_num2.setBackgroundColor(getResources().getColor(R.color.black_54));
                a_hot_num3.setBackgroundColor(getResources().getColor(R.color.black_54));

                RequestParams params4 = new RequestParams();
                DortelorHttpClient.post(url_ranking, params4, responseHandler);

                return root;
            case TYPE_HOTTHIRD:
                a_hot_num1.setText("7");
                a_hot_num2.setText("8");
                a_hot_num3.setText("9");

                a_hot_num1.setBackgroundColor(getResources().getColor(R.color.black_54));
                a_hot_num2.setBackgroundColor(getResources().getColor(R.color.black_54));
                a_hot_num3.setBackgroundColor(getResources().getColor(R.color.black_54));

                RequestParams params5 = new RequestParams();
                DortelorHttpClient.post(url_ranking, params5, responseHandler);


                return root;
        }

        return null;

    }

    /**
     * Fills the three rows from array_hotranking once responseHandler has stored a page. Prices
     * are parsed with Integer.parseInt and formatted with "#,###", so "12900" becomes "12,900원". A
     * non-integer price throws NumberFormatException, which the JSONException catch in onSuccess
     * does not handle.
     */
    private void goMatchFrag(){

        DecimalFormat df = new DecimalFormat("#,###");

        // The check is size > 0, yet the block reads indices 0–2; onSuccess only calls this after
        // adding three items.
        if(array_hotranking.size() > 0) {

            a_hot_txt1.setText(array_hotranking.get(0).getStr_item_name());//item_name
            a_hot_txt2.setText(array_hotranking.get(1).getStr_item_name());
            a_hot_txt3.setText(array_hotranking.get(2).getStr_item_name());

            a_hot_cost1.setText(df.format(Integer.parseInt(array_hotranking.get(0).getItem_sale_after())) + "원");//price
            a_hot_cost2.setText(df.format(Integer.parseInt(array_hotranking.get(1).getItem_sale_after())) + "원");
            a_hot_cost3.setText(df.format(Integer.parseInt(array_hotranking.get(2).getItem_sale_after())) + "원");

            //원가 == 세일가 일 경우, 원가 없는 상품으로 간주함.
            if (array_hotranking.get(0).getStr_item_price().equals(array_hotranking.get(0).getItem_sale_after())) {
                a_hot_ori_cost1.setVisibility(View.GONE);
            } else {  //원가 != 세일가 일 경우, 세일 상품으로 간주함.
                a_hot_ori_cost1.setVisibility(View.VISIBLE);

                a_hot_ori_cost1.setText(df.format(Integer.parseInt(array_hotranking.get(0).getStr_item_price())) + "원");// original price
                // The strike-through flag is OR-ed into the existing paint flags so the view's
                // other paint settings are kept.
                a_hot_ori_cost1.setPaintFlags(a_hot_ori_cost1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }


            //원가 == 세일가 일 경우, 원가 없는 상품으로 간주함.
            if (array_hotranking.get(1).getStr_item_price().equals(array_hotranking.get(1).getItem_sale_after())) {
                a_hot_ori_cost2.setVisibility(View.GONE);
            } else {  //원가 != 세일가 일 경우, 세일 상품으로 간주함.
                a_hot_ori_cost2.setVisibility(View.VISIBLE);

                a_hot_ori_cost2.setText(df.format(Integer.parseInt(array_hotranking.get(1).getStr_item_price())) + "원");// original price
                a_hot_ori_cost2.setPaintFlags(a_hot_ori_cost2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            //원가 == 세일가 일 경우, 원가 없는 상품으로 간주함.
            if (array_hotranking.get(2).getStr_item_price().equals(array_hotranking.get(2).getItem_sale_after())) {
                a_hot_ori_cost3.setVisibility(View.GONE);
            } else {  //원가 != 세일가 일 경우, 세일 상품으로 간주함.
                a_hot_ori_cost3.setVisibility(View.VISIBLE);

                a_hot_ori_cost3.setText(df.format(Integer.parseInt(array_hotranking.get(2).getStr_item_price())) + "원");// original price
                a_hot_ori_cost3.setPaintFlags(a_hot_ori_cost3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Context is null when the fragment was built with the no-arg constructor. In that
            // case the activity is used, and without one the image views keep their layout content.
            if(context == null) context = getActivity();
            if(context != null){
                Glide.with(context).load(array_hotranking.get(0).getStr_img()).into(a_hot_img1);
                Glide.with(context).load(array_hotranking.get(1).getStr_img()).into(a_hot_img2);
                Glide.with(context).load(array_hotranking.get(2).getStr_img()).into(a_hot_img3);
            }

            // A row is marked as having a video only when its id is neither null nor empty.
            if(array_hotranking.get(0).getVideo_id() != null && !array_hotranking.get(0).getVideo_id().equals(""))
                item_video_1.setVisibility(View.VISIBLE);
            else
                item_video_1.setVisibility(View.GONE);

            if(array_hotranking.get(1).getVideo_id() != null && !array_hotranking.get(1).getVideo_id().equals(""))
                item_video_2.setVisibility(View.VISIBLE);
            else
                item_video_2.setVisibility(View.GONE);

            if(array_hotranking.get(2).getVideo_id() != null && !array_hotranking.get(2).getVideo_id().equals(""))
                item_video_3.setVisibility(View.VISIBLE);
            else
                item_video_3.setVisibility(View.GONE);
        }
    }

    /**
     * Single handler shared by all three matching branches; it reads HotRankingFragment.this.type
     * at response time to pick the slice. The body is decoded with the platform default charset,
     * and any "success" value other than 1 leaves the list and views unchanged.
     */
    private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String str_json = new String(responseBody);

            try {
                JSONObject json_object = new JSONObject(str_json);
                int success = json_object.getInt("success");

                if (success == 1) {
                    // Clearing first keeps the list at exactly this page's three items when a
                    // response arrives again.
                    array_hotranking.clear();
                    JSONArray ja = json_object.getJSONArray("top_item");
                    JSONObject jo;
                    // Example: type 2 reads ja entries 6, 7 and 8 (ranks 7–9). If the array is
                    // shorter, getJSONObject throws before goMatchFrag runs. The list then keeps
                    // the items already added, while the views keep their previous content.
                    switch (HotRankingFragment.this.type) {
                        case TYPE_HOTFIRST:
                            for (int i = 0; i <= 2; i++) {
                                jo = ja.getJSONObject(i);
                                int item_idx = jo.getInt("item_idx");
                                String item_name = jo.getString("item_name");
                                String item_price = jo.getString("item_price");
                                String video_id = jo.getString("item_video_id");
                                String item_sale_after = jo.getString("item_sale_after");
                                // The thumbnail in the response is joined onto PATH_S3 to make the
                                // image URL Glide loads.
                                String item_thumbnail = DortelorApplication.PATH_S3 + jo.getString("item_thumbnail");

                                // ItemData takes price, thumbnail, sale price and video id in that
                                // order, which differs from the order they are read above.
                                array_hotranking.add(new ItemData(item_idx, item_name, item_price,  item_thumbnail, item_sale_after, video_id));
                            }
                            goMatchFrag();
                            break;
                        case TYPE_HOTSECOND:
                            for (int i = 3; i <= 5; i++) {
                                jo = ja.getJSONObject(i);
                                int item_idx = jo.getInt("item_idx");
                                String item_name = jo.getString("item_name");
                                String item_price = jo.getString("item_price");
                                String video_id = jo.getString("item_video_id");
                                String item_sale_after = jo.getString("item_sale_after");
                                String item_thumbnail = DortelorApplication.PATH_S3 + jo.getString("item_thumbnail");

                                array_hotranking.add(new ItemData(item_idx, item_name, item_price,  item_thumbnail, item_sale_after, video_id));
                            }

                            goMatchFrag();
                            break;

                        case TYPE_HOTTHIRD:
                            for (int i = 6; i <= 8; i++) {
                                jo = ja.getJSONObject(i);
                                int item_idx = jo.getInt("item_idx");
                                String item_name = jo.getString("item_name");
                                String item_price = jo.getString("item_price");
                                String video_id = jo.getString("item_video_id");
                                String item_sale_after = jo.getString("item_sale_after");
                                String item_thumbnail = DortelorApplication.PATH_S3 + jo.getString("item_thumbnail");

                                array_hotranking.add(new ItemData(item_idx, item_name, item_price,  item_thumbnail, item_sale_after, video_id));
                            }

                            goMatchFrag();
                            break;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; the rows stay as they were.
                e.printStackTrace();
            }
        }

        // A failed request updates nothing, so the rows keep their earlier content and clicks act
        // on whatever the list already holds.
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    };
}
