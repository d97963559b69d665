/*
 * Fragment that shows an item's brand, color and size details. onCreateView reads item_idx and
 * user_id from its arguments, turns them into the POST parameters kept in params, and starts
 * LoadItemDetail. LoadItemDetail fetches the detail JSON in the background and fills the three
 * text views on the UI thread. Tapping the size-method label opens ItemDetailTip.
 */
package com.dortelor.Home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************
     아이템 상세 이미지 , 상품상세, 교환 반품 영역
***********************************************************/

public class ItemInfoFragment extends Fragment implements View.OnClickListener {


    TextView txt_bname;
    TextView txt_color;
    TextView txt_size;
    TextView h_brand_size_method;

    int item_idx;
    String user_id;

    /**
     * Built in onCreateView before the task starts, and read by doInBackground on a worker thread.
     */
    List<NameValuePair> params;

    String url_item_detail = DortelorApplication.MAPSSIURL+":8080/item/detail";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hitem_info, container, false);

        //사이즈에 대한 측정법 안내
        h_brand_size_method = (TextView) rootView.findViewById(R.id.h_brand_size_method);
        h_brand_size_method.setOnClickListener(this);
        
        //브랜드 , 색상 , 사이즈 정보
        txt_bname = (TextView) rootView.findViewById(R.id.h_brand_name);
        txt_color = (TextView) rootView.findViewById(R.id.h_brand_color);
        txt_size = (TextView) rootView.findViewById(R.id.h_brand_size);

        // getArguments must be non-null; a missing item_idx reads as 0 and a missing user_id as
        // null.
        Bundle extra = getArguments();
        item_idx = extra.getInt("item_idx");
        user_id = extra.getString("user_id");

        //AsyncTask 구현에 필요한 변수
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("item_idx", Integer.toString(item_idx)));

        // 아이템 상세 정보 요청
        new LoadItemDetail().execute();
        return rootView;
    }

    /* 사이즈 측정법 안내 클릭시*/
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.h_brand_size_method:
                Intent intent = new Intent(getActivity(),ItemDetailTip.class);
                startActivity(intent);
                break;
        }

    }

    /* 아이템 상세 정보 요청 */
    private class LoadItemDetail extends AsyncTask<String, String, String> implements View.OnClickListener {
        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            // A null json or a missing success key throws inside the try, is printed, and yields
            // null, just like a success value other than 1.
            JSONObject json = jsonParser.makeHttpRequest(url_item_detail, "POST", params);
            try{
                if(json.getInt("success") == 1){
                    // Passes the whole object on as a string, which onPostExecute parses again on
                    // the UI thread.
                    return json.toString();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {
            // 아이템 상세 정보 추출
            if (str_json != null) {
                try{
                    JSONObject root = new JSONObject(str_json);
                    JSONObject jo = root.getJSONObject("item_info");
                    String item_brand = jo.getString("item_brand");
                    String item_color = jo.getString("item_color");
                    String item_size = jo.getString("item_size");
                    String item_size_detail = "";
                    // item_sizedetail is optional: with size "M" and no detail, the size view
                    // reads "M" followed by two newlines, and with a detail of "chest 50" it reads
                    // "M\n\nchest 50".
                    if(jo.has("item_sizedetail")){
                        item_size_detail = jo.getString("item_sizedetail");
                    }
                    txt_bname.setText(item_brand);
                    txt_color.setText(item_color);
                    txt_size.setText(item_size+"\n\n"+item_size_detail);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}
