/*
 * Lists the user's orders for one status tab in an ExpandableListView, with one group per order
 * and one child row per ordered item. onCreateView reads the tab type and user from the arguments,
 * and onResume starts LoadPayWaitingList. Its onPostExecute filters the server's items by status,
 * groups them by ord_info_idx in a numerically ordered TreeMap and hands two parallel lists to
 * ExpandableAdapter. Each child row picks its status label and action buttons from its status code
 * and pay method. Row handlers either open other screens with the row's ids, or write ids into
 * fragment fields and then start LoadPayCancel or LoadBuyFinish, which read those fields, so a
 * handler has to set them before calling execute.
 */
package com.dortelor.Pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.JSONParser2;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Home.Home;
import com.dortelor.Home.ItemCommentWrite;
import com.dortelor.Home.ItemDetail;
import com.dortelor.Home.WebActivity;
import com.dortelor.My.OrderCancelRefund;
import com.dortelor.My.OrderDetail;
import com.dortelor.My.OrderStatus;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one order-status tab. The last loaded map, the adapter and the ids of the most recently
 * tapped row live in fields of this instance, and that is how the adapter's click handlers pass
 * data to the background tasks.
 */
@SuppressLint("ValidFragment")
public class PaymentStatusFragment extends Fragment{
    /**
     * Both endpoints use the application's base address on port 8080. LoadPayWaitingList posts to
     * the status endpoint and LoadBuyFinish posts to the purchase-confirmation endpoint.
     */
    String url_orderStatus = DortelorApplication.MAPSSIURL+":8080/order/status";
    String url_buy_finish = DortelorApplication.MAPSSIURL+":8080/order/setbuy";

    /**
     * Request body for the status lookup, built once in onCreateView. Every reload in onResume
     * posts this same list, so onCreateView has to run before the first load.
     */
    List<NameValuePair> params;
    /**
     * Body of the cancel request. LoadPayCancel puts a new object here on each run.
     */
    JSONObject jsonObj;
    /**
     * Adapter from the latest successful load. The status-0 cancel handlers call
     * notifyDataSetChanged on it after changing a row's views.
     */
    ExpandableAdapter ea;
    ExpandableListView lv_list;
    /**
     * Empty-state panel shown in place of lv_list when the tab has nothing to show. item_status
     * inside it names the tab and go_codi_txt leads back to Home.
     */
    View view_nowaiting;
    TextView item_status,go_codi_txt;
    /**
     * Tab selector from the arguments. During the list load, 0 keeps items of status 0, 5 and 6;
     * 1, 2 and 3 keep the status with the same number; 4 keeps statuses 4, 7 and 9. Any other
     * value keeps nothing, which ends in the empty state.
     */
    int type;
    /**
     * Host activity, cast in onActivityCreated. The exchange and tracking handlers use it for the
     * isFinishing check and as the dialog context. The cast throws ClassCastException if the host
     * is not an OrderStatus.
     */
    OrderStatus activity;

    /**
     * Ids of the last tapped row, written by click handlers and read later by the tasks:
     * ord_item_idx by LoadPayCancel, and ord_info_idx and item_idx by LoadBuyFinish. cancel_idx,
     * detail_idx and info_idx are rebuilt on each tap and put into intents. status_cnt starts as
     * the count passed in the arguments and is then replaced by each load. sending_status is
     * overwritten by every child row that is bound.
     */
    int ord_item_idx, ord_info_idx, sending_status, status_cnt, item_idx, cancel_idx[], detail_idx[], info_idx[];
    /**
     * adapter_cnt is the group count after the last load. array_item_idx holds the ord_item_idx
     * values that LoadBuyFinish sends, one request pair per element.
     */
    int adapter_cnt, array_item_idx[];

    String user_id,user_idx; //주문 상태 조회에 사용할 user 정보

    /**
     * Keys are ord_info_idx values kept as strings, and the TreeMap compares them as numbers. For
     * example, "100", "10" and "9" come out in that order when read descending. Each
     * value lists that order's items in the order the server returned them. It is replaced on
     * every list load, and the buy-complete handler reads it again later to recover group order.
     */
    TreeMap<String, List<Object>> map;

    //택배사 이름
    private String DELIVERY_01 = "CJ대한통운";
    /**
     * Courier names are matched with equals against each item's ord_send_company, so the server
     * has to send exactly these strings. DELIVERY_n pairs with URL_DELIVERY_n.
     */
    private String DELIVERY_02 = "우체국택배";
    private String DELIVERY_03 = "한진택배";
    private String DELIVERY_04 = "롯데택배";
    private String DELIVERY_05 = "로젠택배";
    private String DELIVERY_06 = "KG로지스";
    private String DELIVERY_07 = "KGB택배";
    private String DELIVERY_08 = "경동택배";
    private String DELIVERY_09 = "대신택배";
    private String DELIVERY_10 = "일양로지스";
    private String DELIVERY_11 = "합동택배";
    private String DELIVERY_12 = "GTX로지스";
    private String DELIVERY_13 = "천일택배";
    private String DELIVERY_14 = "용마로지스";
    private String DELIVERY_15 = "고려택배";
    private String DELIVERY_16 = "다젠";
    private String DELIVERY_17 = "퀵퀵닷컴";

    //택배사별 배송조회 주소 (뒤에 송장번호를 붙임)
    private String URL_DELIVERY_01 = "https://www.doortodoor.co.kr/parcel/doortodoor.do?fsp_action=PARC_ACT_002&fsp_cmd=retrieveInvNoACT&invc_no=";
    /**
     * Each tracking address ends in a query parameter with an empty value, and the tracking
     * handlers append the item's ord_send_num to it. For example, a prefix ending in "=" plus
     * tracking number 123 becomes the same prefix ending in "=123".
     */
    private String URL_DELIVERY_02 = "http://service.epost.go.kr/trace.RetrieveRegiPrclDeliv.postal?sid1=";
    private String URL_DELIVERY_03 = "http://www.hanjin.co.kr/Delivery_html/inquiry/result_waybill.jsp?wbl_num=";
    private String URL_DELIVERY_04 = "http://www.hlc.co.kr/hydex/jsp/tracking/trackingViewCus.jsp?InvNo=";
    private String URL_DELIVERY_05 = "http://d2d.ilogen.com/d2d/delivery/invoice_tracesearch_quick.jsp?slipno=";
    private String URL_DELIVERY_06 = "http://www.kglogis.co.kr/contents/waybill.jsp?item_no=";
    private String URL_DELIVERY_07 = "http://www.kgbls.co.kr//sub5/trace.asp?f_slipno=";
    private String URL_DELIVERY_08 = "http://kdexp.com/sub3_shipping.asp?stype=1&yy=&mm=&p_item=";
    private String URL_DELIVERY_09 = "http://home.daesinlogistics.co.kr/daesin/jsp/d_freight_chase/d_general_process2.jsp?billno1=";
    private String URL_DELIVERY_10 = "http://www.ilyanglogis.com/functionality/card_form_waybill.asp?hawb_no=";
    private String URL_DELIVERY_11 = "http://www.hdexp.co.kr/parcel/order_result_t.asp?stype=1&p_item=";
    private String URL_DELIVERY_12 = "http://www.gtxlogis.co.kr/tracking/default.asp?awblno=";
    private String URL_DELIVERY_13 = "http://www.cyber1001.co.kr/kor/taekbae/HTrace.jsp?transNo=";
    private String URL_DELIVERY_14 = "http://yeis.yongmalogis.co.kr/trace/etrace_yongma.asp?OrdCode=";
    private String URL_DELIVERY_15 = "http://www.klogis.kr/03_business/01_tracking_detail_bcno.asp?bcno=";
    private String URL_DELIVERY_16 = "http://www.dazen.co.kr/admin/search/trace_view.asp?buy_no=";
    private String URL_DELIVERY_17 = "http://www.quickquick.com/q/MTrack.php?hawb=";

    /**
     * Input arrives only through getArguments, which onCreateView reads for status_cnt, type,
     * user_id and user_idx.
     */
    public PaymentStatusFragment() {
    }

    /**
     * Order ids in group order. The buy-complete handler refills this from map on each tap so that
     * a group position can be turned back into its ord_info_idx.
     */
    ArrayList<Integer> arr_info_idx = new ArrayList<Integer>();

    /**
     * Inflates the layout, wires the empty-state link, reads the arguments and prepares the
     * request body; the list itself is loaded later in onResume. The loading indicator shown here
     * is dismissed by onResume when a non-zero tab starts with no orders, and otherwise at the end
     * of LoadPayWaitingList.onPostExecute.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_waiting, null);

        lv_list = rootView.findViewById(R.id.lv_payWaiting);
        view_nowaiting = rootView.findViewById(R.id.view_nowaiting);
        item_status = view_nowaiting.findViewById(R.id.status_item);
        go_codi_txt = view_nowaiting.findViewById(R.id.go_codi_txt);
        // Opens Home and finishes the host, so Back does not return to the empty order screen.
        go_codi_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Home.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // getArguments must not be null here, or the first getInt throws. A missing key reads as 0
        // for the ints and null for the strings, so an absent status_cnt sends a non-zero tab
        // straight to the empty state in onResume.
        Bundle extra = getArguments();
        status_cnt = extra.getInt("status_cnt");
        type = extra.getInt("type");
        user_id = extra.getString("user_id");
        user_idx = extra.getString("user_idx");

        DortelorLoading.show(getActivity());

        // The empty-state label names this tab's status. Type 0 and unknown types keep the
        // layout's own text.
        if(type!=0){
            if(type==1){
                item_status.setText("결제완료");
            }else if(type==2){
                item_status.setText("배송준비");
            }else if(type==3){
                item_status.setText("배송중");
            }else if(type==4){
                item_status.setText("배송완료");
            }
        }

        // Only user_id is sent to the status endpoint.
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id",user_id));

        return rootView;
    }
    /**
     * Runs on every return to the fragment, so the list is fetched again after coming back from
     * the cancel, refund or detail screens. Tab 0 always asks the server. Any other tab with
     * status_cnt 0 shows the empty state without a request. A load sets status_cnt to the number
     * of items the server returned before filtering, or to 0 when the response lacks
     * myOrderStatus, so after such a response a non-zero tab stops asking on later resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(status_cnt ==0){
            //표시할 주문이 없으면 결제대기(type 0)일 때만 목록을 다시 불러옴
            if(type!=0){
                lv_list.setVisibility(View.GONE);
                view_nowaiting.setVisibility(View.VISIBLE);
                DortelorLoading.dismiss();
            }else{
                view_nowaiting.setVisibility(View.GONE);
                new LoadPayWaitingList().execute();
            }
        }else{
            view_nowaiting.setVisibility(View.GONE);
            new LoadPayWaitingList().execute();
        }

    }
    /**
     * Runs after onCreateView, so activity stays null until this point. The handlers that use it
     * run only after the list has been shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (OrderStatus)getActivity();
    }

    /**
     * Opens a title-less dialog built from view_cancel_one, used as the single-item cancel entry
     * of pay-method-5 rows. Its txt_csChat control closes the dialog and opens ChatActivity with
     * an empty channel_url.
     */
    public void showDialog(){
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater2.inflate(R.layout.view_cancel_one, null);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        // Stretches the dialog window to the full screen width while its height follows the
        // content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        TextView txt_csChat = view.findViewById(R.id.txt_csChat);

        txt_csChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                //채팅 목록 가기

                Intent intent = new Intent(getActivity(). getApplicationContext(), ChatActivity.class);
                intent.putExtra("channel_url", "");
                intent.putExtra("chat_your_id", 11);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    /** 주문 상태 가져오기 **/
    private class LoadPayWaitingList extends AsyncTask<String, String, String> {
        /**
         * Posts params to the status endpoint on the background thread and returns the response
         * text only when its success field is 1. Any other value, a missing field or a null
         * response (getInt on null throws and is caught) returns null.
         */
        @Override
        protected String doInBackground(String...args) {

            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest(url_orderStatus,
                    "POST", params);

            try {
                int success = json.getInt("success");
                if (success == 1) {
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread. It keeps only items whose ord_item_status belongs to this tab and
         * groups them per order in map. It then builds array_top and mChildList from the same
         * descending key walk and installs a new adapter with every group expanded.
         */
        @Override
        protected void onPostExecute(String str_json) {
            // A null result makes no UI change other than dismissing the loading indicator.
            if(str_json!=null){
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(str_json);
                    // A response without myOrderStatus is treated as having no orders: its message
                    // is shown as a toast and the empty state replaces the list.
                    if(jsonObject.has("myOrderStatus")){
                        JSONArray ja = jsonObject.getJSONArray("myOrderStatus");

                        ArrayList<OrdertData> array_top = new ArrayList<>();
                        ArrayList<ArrayList<OrdertData>> mChildList = new ArrayList<>();

                        // A new map is built on every load, replacing the one the buy-complete
                        // handler reads. Long.valueOf throws NumberFormatException for a key that
                        // is not a whole number, so ord_info_idx has to arrive numeric.
                        map = new TreeMap<String, List<Object>>(new Comparator<String>() {
                            @Override
                            public int compare(String a, String b) {
                                return Long.valueOf(a).compareTo(Long.valueOf(b));
                            }
                        });
                        // Counts every returned item, including ones this tab filters out.
                        // onResume uses this value on the next resume.
                        status_cnt = ja.length();

                        for(int i=0; i<ja.length(); i++){
                            JSONObject jo = ja.getJSONObject(i);

                            // Kept as strings so they can serve as map keys and be compared with
                            // equals. getString also returns a JSON number in its text form, so a
                            // status 0 sent as a number still reads as "0".
                            String ord_info_idx = jo.getString("ord_info_idx");
                            String item_status = jo.getString("ord_item_status");

                            // Each branch adds the item to its order's list only when its status
                            // belongs to the tab. The first item of an order creates the list and
                            // later ones append, so items keep the response order inside a group.
                            // For example, with type 4, items of statuses 4, 7 and 9 for order 12
                            // all go to map["12"], while a status-3 item of that order is dropped.
                            if(type==0) {
                                if (item_status.equals("0") || item_status.equals("5")||item_status.equals("6")) {
                                    //결제대기, 취소요청, 취소완료
                                    if (!map.containsKey(ord_info_idx)) {
                                        //담긴 아이템이 없으면~
                                        List<Object> list = new ArrayList<>();
                                        list.add(jo);
                                        map.put(ord_info_idx, list);
                                    } else {
                                        map.get(ord_info_idx).add(jo);
                                    }
                                }
                            }else if(type==1){
                                //결제완료
                                if (item_status.equals("1")) {
                                    if (!map.containsKey(ord_info_idx)) {
                                        //담긴 아이템이 없으면~
                                        List<Object> list = new ArrayList<>();
                                        list.add(jo);
                                        map.put(ord_info_idx, list);
                                    } else {
                                        map.get(ord_info_idx).add(jo);
                                    }
                                }
                            }else if(type==2){
                                //배송준비
                                if (item_status.equals("2")) {
                                    if (!map.containsKey(ord_info_idx)) {
                                        //담긴 아이템이 없으면~
                                        List<Object> list = new ArrayList<>();
                                        list.add(jo);
                                        map.put(ord_info_idx, list);
                                    } else {
                                        map.get(ord_info_idx).add(jo);
                                    }
                                }
                            }else if(type==3){
                                //배송중
                                if(item_status.equals("3")){
                                    if (!map.containsKey(ord_info_idx)) {
                                        //담긴 아이템이 없으면~
                                        List<Object> list = new ArrayList<>();
                                        list.add(jo);
                                        map.put(ord_info_idx, list);
                                    } else {
                                        map.get(ord_info_idx).add(jo);
                                    }
                                }
                            }else if(type==4){
                                //배송완료
                                if(item_status.equals("4")){
                                    if (!map.containsKey(ord_info_idx)) {
                                        //담긴 아이템이 없으면~
                                        List<Object> list = new ArrayList<>();
                                        list.add(jo);
                                        map.put(ord_info_idx, list);
                                    } else {
                                        map.get(ord_info_idx).add(jo);
                                    }
                                }
                                //반품요청
                                if(item_status.equals("7")){
                                    if (!map.containsKey(ord_info_idx)) {
                                        //담긴 아이템이 없으면~
                                        List<Object> list = new ArrayList<>();
                                        list.add(jo);
                                        map.put(ord_info_idx, list);
                                    } else {
                                        map.get(ord_info_idx).add(jo);
                                    }
                                }
                                //구매완료
                                if(item_status.equals("9")){
                                    if (!map.containsKey(ord_info_idx)) {
                                        //담긴 아이템이 없으면~
                                        List<Object> list = new ArrayList<>();
                                        list.add(jo);
                                        map.put(ord_info_idx, list);
                                    } else {
                                        map.get(ord_info_idx).add(jo);
                                    }
                                }
                            }
                        }

                        int i;
                        // Walks the keys from highest to lowest by number. date[i] becomes the
                        // key of group i, and array_top and mChildList are filled in that same
                        // order. The adapter and the buy-complete handler both rely on that order.
                        Iterator<String> iterator = map.descendingKeySet().iterator();
                        // date holds the keys in descending order. Both loops below index it the
                        // same way, so position i in date, array_top and mChildList always names
                        // the same order.
                        String[] date = new String[map.keySet().size()];

                        for(i =0; i<map.keySet().size(); i++) {
                            date[i] = iterator.next();
                            // The header text is the ord_item_createDt of the group's first item.
                            // It is stored through the one-argument constructor in the field named
                            // ord_item_updateDt, which getGroupView displays.
                            array_top.add(new OrdertData(((JSONObject) map.get(date[i]).get(0)).get("ord_item_createDt").toString()));
                        }

                        for(i=0; i<map.keySet().size(); i++){
                            ArrayList<OrdertData> array_bottomContent = new ArrayList<>();

                            // Wraps the stored JSONObjects in a JSONArray so each can be read back
                            // with getJSONObject in the order it was added.
                            JSONArray j = new JSONArray(map.get(date[i]));

                            for(int idx=0; idx<j.length(); idx++) {
                                JSONObject jobj = j.getJSONObject(idx);

                                // A missing or non-numeric field makes getInt throw JSONException,
                                // which jumps to the catch below, so no new adapter is set for
                                // this load.
                                int item_idx = jobj.getInt("item_idx");
                                int item_count = jobj.getInt("ord_item_count");
                                int ord_item_idx = jobj.getInt("ord_item_idx");
                                int ord_info_idx = jobj.getInt("ord_info_idx");

                                String item_size = jobj.getString("ord_item_size");
                                String ord_item_updateDt = jobj.getString("ord_item_updateDt");
                                String ord_item_status = jobj.getString("ord_item_status");
                                // The expected ship date stays empty when the key is absent or
                                // holds the text null. getChildView shows the date row only for
                                // other values.
                                String ord_send_expDt = "";
                                if(jobj.has("ord_send_expDt"))
                                {
                                    if(!jobj.getString("ord_send_expDt").equals("null")){
                                        ord_send_expDt = jobj.getString("ord_send_expDt");
                                    }
                                }

                                String item_name = jobj.getString("item_name");
                                String ord_send_company = jobj.getString("ord_send_company");
                                String ord_send_num = jobj.getString("ord_send_num");
                                String ord_info_paymethod = jobj.getString("ord_info_paymethod");
                                // The server's thumbnail path is appended to PATH_S3 to form the
                                // address Glide loads.
                                String item_image = DortelorApplication.PATH_S3 + jobj.getString("item_thumbnail");
                                array_bottomContent.add(new OrdertData(item_idx, item_count,  item_size, ord_item_updateDt, item_name, item_image, ord_item_status, ord_info_paymethod,  ord_item_idx, ord_info_idx, ord_send_company, ord_send_num, ord_send_expDt));
                            }

                            // mChildList gets exactly one list per key, in the same order as
                            // array_top, and the adapter relies on that order.
                            mChildList.add(array_bottomContent);
                        }

                        // getActivity returns null once the fragment is detached. In that case a
                        // late response builds no adapter but still dismisses the loader.
                        if(getActivity()!=null){
                            // The adapter receives the application context, which it keeps only
                            // for Glide.
                            ea = new ExpandableAdapter(getActivity().getApplicationContext(), array_top, mChildList);
                            lv_list.setAdapter(ea);
                            // adapter_cnt counts groups, that is, orders with at least one item
                            // kept for this tab. A count of 0 shows the empty state even when the
                            // server returned items of other statuses.
                            adapter_cnt = ea.getGroupCount();
                            if(adapter_cnt==0){
                                lv_list.setVisibility(View.GONE);
                                view_nowaiting.setVisibility(View.VISIBLE);
                            }else{
                                lv_list.setVisibility(View.VISIBLE);
                                view_nowaiting.setVisibility(View.GONE);
                            }

                            // Expands every group so all item rows are visible without tapping the
                            // headers.
                            for(i=0; i<adapter_cnt; i++){
                                lv_list.expandGroup(i);
                            }
                        }
                    }else {
                        // If message is also missing, getString throws and the empty-state lines
                        // after it are skipped.
                        String message = jsonObject.getString("message");

                        status_cnt = 0;
                        lv_list.setVisibility(View.GONE);
                        view_nowaiting.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached after a parse error or a null result as well.
            DortelorLoading.dismiss();
        }
    }
    /**
     * Holds one row of the list. Item rows use the full constructor. Group headers use the
     * one-argument constructor and leave every other field at 0 or null.
     */
    public static class OrdertData extends ArrayList<OrdertData> {
        int item_idx, item_count, ord_item_idx, ord_info_idx;
        String item_size, ord_item_updateDt, item_name, item_image, ord_item_status, ord_info_paymethod,ord_send_company, ord_send_num;
        private String ord_send_expDt;

        /**
         * The parameters are in a different order from the fields. The call in onPostExecute
         * passes, in order: item id, count, size, update date, name, image address, status, pay
         * method, ord_item_idx, ord_info_idx, courier name, tracking number and expected ship
         * date.
         */
        public OrdertData(int item_idx,  int item_count,  String item_size, String ord_item_updateDt, String item_name, String item_image, String ord_item_status, String ord_info_paymethod, int ord_item_idx, int ord_info_idx, String ord_send_company, String ord_send_num, String ord_send_expDt){
            this.item_idx = item_idx;
            this.item_count = item_count;
            this.item_size = item_size;
            this.ord_item_updateDt = ord_item_updateDt;
            this.item_name = item_name;
            this.item_image = item_image;
            this.ord_item_status = ord_item_status;
            this.ord_info_paymethod = ord_info_paymethod;
            this.ord_item_idx = ord_item_idx;
            this.ord_info_idx = ord_info_idx;
            this.ord_send_company = ord_send_company;
            this.ord_send_num = ord_send_num;
            this.ord_send_expDt = ord_send_expDt;
        }

        /**
         * Never null for item rows, because onPostExecute passes an empty string when there is no
         * date. A header row returns null.
         */
        public String getOrd_send_expDt() {
            return ord_send_expDt;
        }

        public void setOrd_send_expDt(String ord_send_expDt) {
            this.ord_send_expDt = ord_send_expDt;
        }

        /**
         * Read with getString, so a JSON null arrives as the text null. That text matches no
         * courier name and leads to the delivery dialog.
         */
        public String getOrd_send_company(){
            return ord_send_company;
        }

        public String getOrd_send_num(){
            return ord_send_num;
        }

        public int getOrd_item_idx(){
            return ord_item_idx;
        }

        /**
         * Header constructor. Despite the parameter name, onPostExecute passes the group's
         * creation date here.
         */
        public OrdertData(String ord_item_updateDt){
            this.ord_item_updateDt = ord_item_updateDt;
        }

        public int getOrd_info_idx(){
            return ord_info_idx;
        }

        public String getOrd_info_paymethod(){
            return ord_info_paymethod;
        }

        /**
         * The status code as text. getChildView compares it with equals, and the handlers pass
         * Integer.parseInt of it to other screens, which throws NumberFormatException for
         * non-numeric text.
         */
        public String getOrd_item_status(){
            return ord_item_status;
        }
        public String getItem_size(){
            return item_size;
        }
        public String getOrd_item_updateDt(){
            return ord_item_updateDt;
        }
        public String getItem_name(){
            return item_name;
        }
        public String getItem_image(){
            return item_image;
        }
        public int getItem_idx(){
            return item_idx;
        }
        public int getItem_count(){
            return item_count;
        }
    }

    /**
     * Non-static, so its rows can start activities and write the fragment's shared fields. Group i
     * shows array_top[i] and its children are mChildList[i]. Both lists must have the same size
     * and order, which onPostExecute keeps by filling them from one key walk.
     */
    public class ExpandableAdapter extends BaseExpandableListAdapter
    {
        private ArrayList<OrdertData> array_top;
        private ArrayList<ArrayList<OrdertData>> mChildList;
        private LayoutInflater inflater;
        /**
         * Shared by getGroupView and getChildView and replaced on every bind. Code that runs after
         * a bind has to use a local copy such as rowHolder.
         */
        private PaymentStatusFragment.ExpandableAdapter.ViewHolder holder;
        private Context context;

        public ExpandableAdapter(Context context, ArrayList<OrdertData> array, ArrayList<ArrayList<OrdertData>> children)
        {
            super();
            // The inflater comes from the fragment's own context, while the context argument is
            // kept for Glide.
            this.inflater = (LayoutInflater) PaymentStatusFragment.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.array_top = array;
            this.mChildList = children;
            this.context = context;
        }

        // 그룹 개수를 반환한다.
        @Override
        public int getGroupCount() {
            return array_top.size();
        }

        // 그룹 포지션에 따른 자식의 개수를 반환한다.
        @Override
        public int getChildrenCount(int groupPosition) {
            return mChildList.get(groupPosition).size();
        }

        // 그룹 포지션에 따른 그룹을 반환한다.
        @Override
        public Object getGroup(int groupPosition) {
            return array_top.get(groupPosition);
        }
        // 그룹 포지션에따른 차일드 포지션을 갖는 자식을 반환 한다.
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mChildList.get(groupPosition).get(childPosition);
        }

        // 그룹 포지션에 따른 ID를 반환 한다.
        @Override
        public long getGroupId(int groupPosition) {
            // Ids equal positions, so they change whenever a reload changes the group order.
            return groupPosition;
        }

        // 그룹 포지션에 따른 자식의 ID를 반환한다.
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        // 안정적인 ID를 갖고 있는지...
        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Reuses convertView through the tag holder. The header shows the date kept in the group's
         * OrdertData, and tapping ll_order_detail opens OrderDetail.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // 최초 한번 그룹뷰의 컨텐츠를 지정한다.
                this.holder = new PaymentStatusFragment.ExpandableAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.view_order_top_detail, parent, false);
                holder.txt_date = convertView.findViewById(R.id.txt_date);
                holder.ll_order_detail = convertView.findViewById(R.id.ll_order_detail);
                convertView.setTag(holder);
            } else {
                holder = (PaymentStatusFragment.ExpandableAdapter.ViewHolder) convertView.getTag();
            }

            // 그룹지역의 리스트 아이템 정보를 셋팅한다.
            holder.txt_date.setText(array_top.get(groupPosition).getOrd_item_updateDt());

            // The listener is set on every bind so that a recycled header captures its current
            // groupPosition.
            holder.ll_order_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrderDetail.class);

                    // detail_idx and info_idx are rebuilt on each tap as parallel arrays over
                    // every item of the group. For example, a group with items 31 and 32 of order
                    // 12 sends detail_idx {31, 32}, info_idx {12, 12} and the first item's status
                    // as an int.
                    detail_idx = new int[mChildList.get(groupPosition).size()];
                    info_idx = new int[mChildList.get(groupPosition).size()];
                    for(int j=0; j<mChildList.get(groupPosition).size(); j++){
                        detail_idx[j] = mChildList.get(groupPosition).get(j).getOrd_item_idx();
                        info_idx[j] = mChildList.get(groupPosition).get(j).getOrd_info_idx();
                    }
                    intent.putExtra("status", Integer.parseInt(mChildList.get(groupPosition).get(0).getOrd_item_status()));
                    intent.putExtra("detail_idx", detail_idx);
                    intent.putExtra("info_idx", info_idx);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, so each visible row
         * gets its own views and listeners. After the status label is set, a chain of checks picks
         * the action area. Statuses 5 to 8 hide it. Statuses 0 to 2 show the cancel area, with
         * behavior set by pay method. Statuses 9, 3 and 4 show the after-shipping area with
         * different listeners. Every other code hides it.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // One-element array holding the row view; only index 0 is used.
            final View[] view = {convertView};
            // 차일드뷰를 위한 컨텐츠를 지정한다.
            sending_status = Integer.parseInt(mChildList.get(groupPosition).get(childPosition).getOrd_item_status());
            holder = new PaymentStatusFragment.ExpandableAdapter.ViewHolder();
            // rowHolder keeps this row's holder after the shared holder field moves on to the next
            // row. The status-0 cancel listeners change this row's views through it.
            final PaymentStatusFragment.ExpandableAdapter.ViewHolder rowHolder = holder;
            // Inflated against parent without attaching, so the layout's size attributes apply and
            // the list view adds the row itself.
            view[0] = inflater.inflate(R.layout.view_order_bottom_detail, parent, false);

            holder.item_img = view[0].findViewById(R.id.item_img);
            holder.txt_name = view[0].findViewById(R.id.txt_name);
            holder.item_size = view[0].findViewById(R.id.item_size);
            holder.item_cnt = view[0].findViewById(R.id.item_cnt);
            holder.txt_status = view[0].findViewById(R.id.item_status);
            holder.txt_cancel = view[0].findViewById(R.id.txt_cancel);
            holder.txt_line = view[0].findViewById(R.id.txt_line);
            holder.order_cancel2 = view[0].findViewById(R.id.order_cancel2);
            holder.txt_due = view[0].findViewById(R.id.txt_due);
            holder.ll_for_due = view[0].findViewById(R.id.ll_for_due);
            holder.rel_exchange = view[0].findViewById(R.id.rel_exchange);
            holder.rel_refund = view[0].findViewById(R.id.rel_refund);
            holder.rel_buyComplete = view[0].findViewById(R.id.rel_buyComplete);
            holder.rel_postInfo = view[0].findViewById(R.id.rel_postInfo);
            holder.rel_cancel = view[0].findViewById(R.id.rel_cancel);
            holder.rel_cancel_one = view[0].findViewById(R.id.rel_cancel_one);
            holder.rel_payFinish = view[0].findViewById(R.id.rel_payFinish);
            holder.rel_nextPost = view[0].findViewById(R.id.rel_nextPost);
            holder.txt_postInfo = view[0].findViewById(R.id.txt_postInfo);
            holder.txt_buyComplete = view[0].findViewById(R.id.txt_buyComplete);
            holder.txt_refund = view[0].findViewById(R.id.txt_refund);
            holder.rel_txt_send_date = view[0].findViewById(R.id.rel_txt_send_date);
            holder.tv_send_date = view[0].findViewById(R.id.tv_send_date);

            // Maps each status code to its label. A code other than 0 to 12, 99 or 100 gets an
            // empty label.
            if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("0")){
                holder.txt_status.setText("결제대기");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("1")){
                holder.txt_status.setText("결제완료");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("2")){
                holder.txt_status.setText("배송대기");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("3")){
                holder.txt_status.setText("배송중");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("4")){
                holder.txt_status.setText("배송완료");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("5")){
                holder.txt_status.setText("취소요청");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("6")){
                holder.txt_status.setText("취소완료");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("7")){
                holder.txt_status.setText("반품요청");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("8")){
                holder.txt_status.setText("반품완료");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("9")){
                holder.txt_status.setText("구매완료");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("10")){
                holder.txt_status.setText("교환요청");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("11")){
                holder.txt_status.setText("환불요청");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("12")){
                holder.txt_status.setText("상품준비");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("99")){
                holder.txt_status.setText("결제신청");
            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals("100")){
                holder.txt_status.setText("품절로 인한 취소요청");
            }else holder.txt_status.setText("");

            String check_status =mChildList.get(groupPosition).get(childPosition).getOrd_item_status();

            // Statuses 5 to 8 hide the cancel area, the after-shipping area, the divider and the
            // ship-date row. Only the item details and the image link remain.
            if(check_status.equals("5")||check_status.equals("6")||check_status.equals("7")||check_status.equals("8")){
                //취소/반품 -- 숨김
                holder.rel_payFinish.setVisibility(View.GONE);
                holder.rel_nextPost.setVisibility(View.GONE);
                holder.txt_line.setVisibility(View.GONE);
                holder.rel_txt_send_date.setVisibility(View.GONE);
            }else{
                // For statuses 0 to 2 the cancel area is shown. Its button text and tap behavior
                // depend on whether ord_info_paymethod is 2, 5 or anything else.
                if(check_status.equals("0")||check_status.equals("1")||check_status.equals("2")){
                    /*결제대기/결제완료/배송대기*/
                    holder.rel_payFinish.setVisibility(View.VISIBLE);
                    holder.rel_nextPost.setVisibility(View.GONE);
                    holder.txt_line.setVisibility(View.VISIBLE);

                    // Status 0 hides the ship-date row. For statuses 1 and 2 the row is shown with
                    // the date only when one exists; otherwise it keeps the visibility set in the
                    // layout.
                    if(check_status.equals("0")){
                        holder.rel_txt_send_date.setVisibility(View.GONE);
                    }else{
                        if(mChildList.get(groupPosition).get(childPosition).getOrd_send_expDt().equals("")||
                                mChildList.get(groupPosition).get(childPosition).getOrd_send_expDt().equals("null")){
                        }else{
                            holder.rel_txt_send_date.setVisibility(View.VISIBLE);
                            holder.tv_send_date.setText(mChildList.get(groupPosition).get(childPosition).getOrd_send_expDt());
                        }
                    }

                    // Pay method 2: rel_cancel_one stays hidden, and only a status-0 group of more
                    // than one item reads 주문전체취소. For example, a status-0 group of 3 items shows
                    // 주문전체취소, while a status-1 group of 3 shows 주문취소.
                    if(mChildList.get(groupPosition).get(childPosition).getOrd_info_paymethod().equals("2")){
                        //결제대기에서만 전체취소가 뜨게 되고, 그 이후에는 주문취소가 옴
                        if(check_status.equals("0")){
                            //결제 대기일때
                            if(mChildList.get(groupPosition).size()==1){
                                //아이템 사이즈가 1개인 경우
                                holder.txt_cancel.setText("주문취소");
                                holder.rel_cancel_one.setVisibility(View.GONE);
                            }else {
                                //아이템 사이즈가 1개가 아닌 경우
                                holder.txt_cancel.setText("주문전체취소");
                                holder.rel_cancel_one.setVisibility(View.GONE);
                            }
                        }else{
                            //결제대기는 아니고, 결제 완료, 배송대기 상태
                            holder.txt_cancel.setText("주문취소");
                            holder.rel_cancel_one.setVisibility(View.GONE);
                        }

                        // On a status-0 row, the tap stores this row's ord_item_idx, then starts
                        // LoadPayCancel and LoadPayWaitingList to redraw the list; each task
                        // dismisses the loading indicator when it finishes. Any other status opens
                        // OrderCancelRefund with this row's single ord_item_idx, its order id as a
                        // string and its status as an int.
                        holder.txt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals(String.valueOf(0))){
                                    //status가 0일 경우
                                    cancel_idx = new int[mChildList.get(groupPosition).size()];
                                    for(int i = 0; i<mChildList.get(groupPosition).size(); i++){
                                        cancel_idx[i] = mChildList.get(groupPosition).get(childPosition).getItem_idx();
                                    }
                                    // LoadPayCancel reads this field when it runs, so it has to be
                                    // set before execute.
                                    ord_item_idx = mChildList.get(groupPosition).get(childPosition).getOrd_item_idx();

                                    //주문 취소 요청 후 목록 다시 불러오기
                                    DortelorLoading.show(getActivity());
                                    new LoadPayCancel().execute();
                                    new LoadPayWaitingList().execute();

                                }else {
                                    Intent intent = new Intent(getActivity(), OrderCancelRefund.class);

                                    cancel_idx = new int[1];
                                    cancel_idx[0] = mChildList.get(groupPosition).get(childPosition).getOrd_item_idx();
                                    intent.putExtra("item_idx", cancel_idx);
                                    intent.putExtra("ord_info_idx", String.valueOf(mChildList.get(groupPosition).get(childPosition).getOrd_info_idx()));
                                    intent.putExtra("item_status", Integer.parseInt(mChildList.get(groupPosition).get(childPosition).getOrd_item_status()));
                                    startActivity(intent);
                                }
                            }
                        });
                    }else if(mChildList.get(groupPosition).get(childPosition).getOrd_info_paymethod().equals("5")){
                        //휴대폰 결제

                        if(mChildList.get(groupPosition).size()==1){
                            //아이템 사이즈가 1개인 경우
                            holder.txt_cancel.setText("주문취소");
                            holder.rel_cancel_one.setVisibility(View.GONE);
                        }else {
                            //아이템 사이즈가 1개가 아닌 경우
                            holder.txt_cancel.setText("주문전체취소");
                            holder.rel_cancel_one.setVisibility(View.VISIBLE);
                        }

                        holder.rel_cancel_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDialog();
                            }
                        });

                        // Status 0 cancels without a prompt. It hides this row's button, relabels
                        // the status 취소완료 before the server answers, starts LoadPayCancel and
                        // refreshes the adapter. Other statuses first show a notice that a
                        // phone-billing cancel can take up to five hours, and its 예 button opens
                        // OrderCancelRefund.
                        holder.txt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals(String.valueOf(0))){
                                    //status가 0일 경우
                                    cancel_idx = new int[mChildList.get(groupPosition).size()];
                                    for(int i = 0; i<mChildList.get(groupPosition).size(); i++){
                                        cancel_idx[i] = mChildList.get(groupPosition).get(childPosition).getItem_idx();
                                    }
                                    ord_item_idx = mChildList.get(groupPosition).get(childPosition).getOrd_item_idx();

                                    rowHolder.txt_cancel.setVisibility(View.GONE);
                                    rowHolder.txt_status.setText("취소완료");
                                    new LoadPayCancel().execute();
                                    ea.notifyDataSetChanged();
                                }else{
                                    // The notice is shown only while the host activity is not
                                    // finishing.
                                    if(!getActivity().isFinishing()){
                                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                        alert
                                                .setMessage("휴대폰 결제사 정책에 따라 최대 5시간 후에 취소가 완료되며, 이미 휴대폰 요금이 청구되신 고객께서는 맵씨 문의로 연락주시기 바랍니다.")
                                                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                                                        Intent intent = new Intent(getActivity(), OrderCancelRefund.class);
                                                        // This path sends the ord_item_idx of every item in
                                                        // the group. For example, items 31, 32 and 33 of one
                                                        // order send {31, 32, 33}, together with that
                                                        // order's id and this row's status.
                                                        cancel_idx = new int[mChildList.get(groupPosition).size()];
                                                        for(int i=0; i<mChildList.get(groupPosition).size(); i++){
                                                            cancel_idx[i] = mChildList.get(groupPosition).get(i).getOrd_item_idx();
                                                        }
                                                        intent.putExtra("item_idx", cancel_idx);
                                                        intent.putExtra("item_status", Integer.parseInt(mChildList.get(groupPosition).get(childPosition).getOrd_item_status()));
                                                        intent.putExtra("ord_info_idx", String.valueOf(mChildList.get(groupPosition).get(childPosition).getOrd_info_idx()));
                                                        startActivity(intent);
                                                    }
                                                });
                                        AlertDialog dialog = alert.create();
                                        dialog.show();
                                    }
                                }
                            }
                        });


                    }else{
                        // Any other pay method gets a single 주문취소 button. Status 0 cancels at
                        // once, as in the paths above. Other statuses first show a card refund
                        // delay notice, and 예 sends only this row's ord_item_idx.
                        holder.txt_cancel.setText("주문취소");
                        holder.rel_cancel_one.setVisibility(View.GONE);

                        holder.txt_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(mChildList.get(groupPosition).get(childPosition).getOrd_item_status().equals(String.valueOf(0))){
                                    //status 값이 새로운 주문일 경우,
                                    cancel_idx = new int[mChildList.get(groupPosition).size()];
                                    for(int i =0; i<mChildList.get(groupPosition).size(); i++){
                                        cancel_idx[i] = mChildList.get(groupPosition).get(childPosition).getItem_idx();
                                    }
                                    ord_item_idx = mChildList.get(groupPosition).get(childPosition).getOrd_item_idx();
                                    rowHolder.txt_cancel.setVisibility(View.GONE);
                                    rowHolder.txt_status.setText("취소완료");
                                    new LoadPayCancel().execute();
                                    ea.notifyDataSetChanged();
                                }else{
                                    //그 외의 status 값
                                    if(!getActivity().isFinishing()){
                                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                        alert
                                                .setMessage("카드사 정책에 따라 영업일 기준\n최대 3~6일 정도 환불이\n늦어질 수 있습니다.")
                                                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int whichButton) {

                                                        Intent intent = new Intent(getActivity(), OrderCancelRefund.class);
                                                        cancel_idx = new int[1];
                                                        cancel_idx[0] = mChildList.get(groupPosition).get(childPosition).getOrd_item_idx();
                                                        intent.putExtra("item_idx", cancel_idx);
                                                        intent.putExtra("item_status", Integer.parseInt(mChildList.get(groupPosition).get(childPosition).getOrd_item_status()));
                                                        intent.putExtra("ord_info_idx", String.valueOf(mChildList.get(groupPosition).get(childPosition).getOrd_info_idx()));
                                                        startActivity(intent);
                                                    }
                                                });
                                        AlertDialog dialog = alert.create();
                                        dialog.show();
                                    }
                                }
                            }
                        });
                    }
                }else if(check_status.equals("9")){
                    /*구매완료*/
                    holder.rel_payFinish.setVisibility(View.GONE);
                    holder.rel_nextPost.setVisibility(View.VISIBLE);
                    holder.txt_line.setVisibility(View.VISIBLE);
                    holder.rel_txt_send_date.setVisibility(View.GONE);

                    holder.rel_refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), OrderCancelRefund.class);
                            cancel_idx = new int[1];
                            cancel_idx[0] = mChildList.get(groupPosition).get(childPosition).getOrd_item_idx();
                            intent.putExtra("item_idx", cancel_idx);
                            intent.putExtra("item_status", Integer.parseInt(mChildList.get(groupPosition).get(childPosition).getOrd_item_status()));
                            intent.putExtra("ord_info_idx", String.valueOf(mChildList.get(groupPosition).get(childPosition).getOrd_info_idx()));
                            startActivity(intent);
                        }
                    });
                }else if(check_status.equals("3")){
                    /*배송중*/
                    holder.rel_payFinish.setVisibility(View.GONE);
                    holder.rel_nextPost.setVisibility(View.VISIBLE);
                    holder.txt_line.setVisibility(View.VISIBLE);
                    holder.rel_txt_send_date.setVisibility(View.GONE);

                    holder.rel_buyComplete.setVisibility(View.GONE);
                    holder.txt_postInfo.setText("배송조회");

                    // Exchange is arranged in chat. The prompt asks for the reason and the item,
                    // the apply button opens ChatActivity with an empty channel_url, and the
                    // cancel button only closes the prompt.
                    holder.rel_exchange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!activity.isFinishing()){
                                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                                alert
                                        .setMessage("채팅창이 열리면 상담원에게 교환 사유와 교환을 원하시는 상품명을 말씀해주세요.")
                                        .setPositiveButton(getString(R.string.common_apply), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int whichButton) {

                                                Intent intent = new Intent(getActivity(). getApplicationContext(), ChatActivity.class);
                                                intent.putExtra("channel_url", "");
                                                intent.putExtra("chat_your_id", 11);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.common_cancle),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                    }
                                                });
                                alert.show();
                            }
                        }
                    });

                    // Refund sends this row's single ord_item_idx, its order id and status 3 to
                    // OrderCancelRefund.
                    holder.rel_refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), OrderCancelRefund.class);
                            cancel_idx = new int[1];
                            cancel_idx[0] = mChildList.get(groupPosition).get(childPosition).getOrd_item_idx();
                            intent.putExtra("item_idx", cancel_idx);
                            intent.putExtra("item_status", Integer.parseInt(mChildList.get(groupPosition).get(childPosition).getOrd_item_status()));
                            intent.putExtra("ord_info_idx", String.valueOf(mChildList.get(groupPosition).get(childPosition).getOrd_info_idx()));
                            startActivity(intent);
                        }
                    });

                    // Builds the tracking address by matching ord_send_company against DELIVERY_01
                    // to DELIVERY_17 and appending ord_send_num to the paired prefix. For example,
                    // a courier equal to DELIVERY_03 with number 123 opens URL_DELIVERY_03
                    // followed by 123 in WebActivity. No match shows the delivery dialog instead.
                    holder.rel_postInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company()!=null&&
                                    mChildList.get(groupPosition).get(childPosition).getOrd_send_num()!=null){

                            }

                            String str_url = "";

                            if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_01)){
                                //CJ 대한통운
                                str_url = URL_DELIVERY_01;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_02)){
                                //우체국택배
                                str_url = URL_DELIVERY_02;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_03)){
                                //한진택배
                                str_url = URL_DELIVERY_03;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_04)){
                                //롯데택배
                                str_url = URL_DELIVERY_04;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_05)){
                                //로젠 택배
                               str_url =URL_DELIVERY_05;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_06)){
                                //KG로지스
                                str_url = URL_DELIVERY_06;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_07)){
                                //KGB택배
                                str_url = URL_DELIVERY_07;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_08)){
                                //경동택배
                                str_url = URL_DELIVERY_08;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_09)){
                                //대신택배
                                str_url = URL_DELIVERY_09;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_10)){
                                //일양로지스
                                str_url = URL_DELIVERY_10;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_11)){
                                //합동택배
                                str_url = URL_DELIVERY_11;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_12)){
                                //GTX로지스
                                str_url = URL_DELIVERY_12;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_13)){
                                //천일택배
                                str_url = URL_DELIVERY_13;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_14)){
                                //용마로지스
                                str_url = URL_DELIVERY_14;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_15)){
                                //고려택배
                                str_url = URL_DELIVERY_15;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_16)){
                                //다젠
                                str_url = URL_DELIVERY_16;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_17)){
                                //퀵퀵닷컴
                                str_url = URL_DELIVERY_17;
                            }

                            // Only a matched courier sets a non-empty prefix, so this length check
                            // separates known couriers from unknown ones.
                            if(str_url.length() >0){
                                str_url += mChildList.get(groupPosition).get(childPosition).getOrd_send_num();
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                intent.putExtra("str_url", str_url);
                                intent.putExtra("str_title", "배송조회");
                                startActivity(intent);
                            }else{
                                // The dialog uses the host activity as its context, and its OK
                                // button only closes it.
                                if(!activity.isFinishing()){
                                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                                    alert.setTitle(getString(R.string.dialog_delivery_title));
                                    alert.setMessage(getString(R.string.dialog_delivery_message));

                                    alert.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int whichButton) {
                                        }
                                    });
                                    alert.show();
                                }
                            }
                        }
                    });
                }else if(check_status.equals("4")){
                    /*배송완료*/
                    holder.rel_payFinish.setVisibility(View.GONE);
                    holder.rel_nextPost.setVisibility(View.VISIBLE);
                    holder.txt_line.setVisibility(View.VISIBLE);
                    holder.rel_txt_send_date.setVisibility(View.GONE);

                    holder.rel_exchange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!activity.isFinishing()){
                                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                                alert
                                        .setMessage("채팅창이 열리면 상담원에게 교환 사유와 교환을 원하시는 상품명을 말씀해주세요.")
                                        .setPositiveButton(getString(R.string.common_apply), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int whichButton) {

                                                Intent intent = new Intent(getActivity(). getApplicationContext(), ChatActivity.class);
                                                intent.putExtra("channel_url", "");
                                                intent.putExtra("chat_your_id", 11);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.common_cancle),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                    }
                                                });
                                alert.show();
                            }
                        }
                    });

                    holder.rel_refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), OrderCancelRefund.class);
                            cancel_idx = new int[1];
                            cancel_idx[0] = mChildList.get(groupPosition).get(childPosition).getOrd_item_idx();
                            intent.putExtra("item_idx", cancel_idx);
                            intent.putExtra("item_status", Integer.parseInt(mChildList.get(groupPosition).get(childPosition).getOrd_item_status()));
                            intent.putExtra("ord_info_idx", String.valueOf(mChildList.get(groupPosition).get(childPosition).getOrd_info_idx()));
                            startActivity(intent);
                        }
                    });

                    // Repeats the in-transit tracking lookup, so any change to the courier table
                    // has to be made in both handlers.
                    holder.rel_postInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String str_url = "";

                            if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_01)){
                                str_url = URL_DELIVERY_01;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_02)){
                                str_url = URL_DELIVERY_02;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_03)){
                                str_url = URL_DELIVERY_03;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_04)){
                                str_url = URL_DELIVERY_04;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_05)){
                                str_url = URL_DELIVERY_05;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_06)){
                                str_url = URL_DELIVERY_06;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_07)){
                                str_url = URL_DELIVERY_07;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_08)){
                                str_url = URL_DELIVERY_08;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_09)){
                                str_url = URL_DELIVERY_09;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_10)){
                                str_url = URL_DELIVERY_10;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_11)){
                                str_url = URL_DELIVERY_11;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_12)){
                                str_url = URL_DELIVERY_12;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_13)){
                                str_url = URL_DELIVERY_13;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_14)){
                                str_url = URL_DELIVERY_14;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_15)){
                                str_url = URL_DELIVERY_15;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_16)){
                                str_url = URL_DELIVERY_16;
                            }else if(mChildList.get(groupPosition).get(childPosition).getOrd_send_company().equals(DELIVERY_17)){
                                str_url = URL_DELIVERY_17;
                            }

                            if(str_url.length() >0){
                                str_url += mChildList.get(groupPosition).get(childPosition).getOrd_send_num();
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                intent.putExtra("str_url", str_url);
                                intent.putExtra("str_title", "배송조회");
                                startActivity(intent);
                            }else{
                                if(!activity.isFinishing()){
                                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                                    alert.setTitle(getString(R.string.dialog_delivery_title));
                                    alert.setMessage(getString(R.string.dialog_delivery_message));

                                    alert.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int whichButton) {
                                        }
                                    });
                                    alert.show();
                                }
                            }
                        }
                    });

                    // Confirms purchase of this single item. array_item_idx gets its ord_item_idx,
                    // ord_info_idx is recovered from map by group position, and item_idx is kept
                    // for the review prompt. LoadBuyFinish is started only after all three are
                    // set, since it reads them later.
                    holder.rel_buyComplete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            array_item_idx = new int[1];
                            array_item_idx[0] = mChildList.get(groupPosition).get(childPosition).getOrd_item_idx();
                            // Rebuilds the group keys in the same descending order that
                            // onPostExecute used, so groupPosition maps to the right ord_info_idx.
                            // The TreeMap orders keys by number. With keys "12" and "7",
                            // descending order is "12" then "7", so group 0 is order 12 and
                            // group 1 is order 7. Integer.parseInt needs every key to be a
                            // numeric string.
                            Iterator<String> iterator = map.descendingKeySet().iterator();
                            String[] date = new String[map.keySet().size()];

                            //현재 목록의 그룹 순서와 맞추기 위해 새로 채움
                            arr_info_idx.clear();
                            for(int i =0; i<map.keySet().size(); i++) {
                                date[i] = iterator.next();
                                arr_info_idx.add(Integer.parseInt(date[i]));
                            }

                            ord_info_idx = arr_info_idx.get(groupPosition);
                            item_idx = mChildList.get(groupPosition).get(childPosition).getItem_idx();
                            new LoadBuyFinish().execute();
                        }
                    });
                }else {
                    /*다른 경우*/
                    holder.rel_payFinish.setVisibility(View.GONE);
                    holder.rel_nextPost.setVisibility(View.GONE);
                    holder.txt_line.setVisibility(View.GONE);
                    holder.rel_txt_send_date.setVisibility(View.GONE);
                }
            }

            // Name, size and count are filled for every status, after the action branches.
            holder.txt_name.setText(mChildList.get(groupPosition).get(childPosition).getItem_name());
            holder.item_size.setText(mChildList.get(groupPosition).get(childPosition).getItem_size());
            holder.item_cnt.setText(String.valueOf(mChildList.get(groupPosition).get(childPosition).getItem_count()));

            // Glide gets the application context held by the adapter, so the load follows the
            // application's lifecycle rather than the fragment's. SOURCE keeps the original
            // download in the disk cache.
            Glide.with(context)
                    .load(mChildList.get(groupPosition).get(childPosition).getItem_image())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.item_img);

            // Opens ItemDetail with the catalogue item_idx, not the order line id.
            holder.item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ItemDetail.class);
                    intent.putExtra("item_idx", mChildList.get(groupPosition).get(childPosition).getItem_idx());
                    startActivity(intent);
                }
            });
            return view[0];
        }

        // 차일드뷰를 클릭할 수 있는지?? (true 클릭가능)
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        // 각 아이템에 대한 뷰홀더 역할을 하는 클래스
        class ViewHolder {
            /**
             * One holder type serves both row layouts. A group row fills only txt_date and
             * ll_order_detail; a child row fills the other views.
             */
            TextView txt_name,  txt_cancel, txt_line, txt_refund, txt_due, order_cancel2, txt_postInfo, txt_buyComplete;
            TextView item_size, item_cnt, txt_status, txt_date;
            RelativeLayout ll_for_due;
            LinearLayout ll_order_detail;
            RelativeLayout rel_exchange, rel_refund, rel_buyComplete, rel_postInfo, rel_cancel,rel_cancel_one,  rel_payFinish, rel_nextPost;
            ImageView item_img;
            private RelativeLayout rel_txt_send_date;
            private TextView tv_send_date;
        }
    }

    /**
     * Posts the purchase confirmation for the ids in array_item_idx and the order in ord_info_idx.
     * On total_success 1 it shows the server's total_message as a toast and offers a review; 예
     * opens ItemCommentWrite for item_idx.
     */
    private class LoadBuyFinish extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String...args) {
            //ord_info_idx랑 ord_item_idx를 보내줌

            List<NameValuePair> buyParams = new ArrayList<NameValuePair>();
            // Each element becomes one ord_item_idx pair under the same key. The buy-complete
            // handler fills the array with exactly one element.
            for(int i=0; i<array_item_idx.length; i++){
                buyParams.add(new BasicNameValuePair("ord_item_idx", String.valueOf(array_item_idx[i])));
            }
            // The order id is added once, after all item pairs.
            buyParams.add(new BasicNameValuePair("ord_info_idx", String.valueOf(ord_info_idx)));

            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest(url_buy_finish,
                    "POST", buyParams);

            try {
                // This endpoint reports success as total_success. Any other value, or a null
                // response whose getInt throws, returns null, and onPostExecute then does nothing.
                int success = json.getInt("total_success");
                if (success == 1)  return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {
            if(str_json!=null){
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(str_json);
                    String message = jsonObject.getString("total_message");

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    // The review prompt appears only while the host is not finishing; the toast is
                    // shown either way.
                    if (!getActivity().isFinishing()){
                        new AlertDialog.Builder(getActivity())
                                .setTitle("감사합니다! 이 상품에 대한 상품평을 남겨주시겠어요?")
                                .setMessage("상품평을 작성해주시면 다른 DORTELOR 유저들에게 큰 도움이 됩니다!")
                                .setNegativeButton("아니오",  new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) { }
                                })
                                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //상품평을 작성하는 화면 가기
                                        Intent intent = new Intent(getActivity(), ItemCommentWrite.class);
                                        // item_idx is the fragment field set by the buy-complete
                                        // handler, read here when the user answers.
                                        intent.putExtra("item_idx", item_idx);
                                        startActivity(intent);
                                    }
                                })
                                .create()
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 결제대기 주문 취소 **/
    private class LoadPayCancel extends AsyncTask<String, String, String> {
        /**
         * Sends a JSON body with user_id, opt C, ord_item_idx and a fixed reason for cancelling
         * while payment is pending to URL_IAMPORT through JSONParser2. It returns the raw response
         * text.
         */
        @Override
        protected String doInBackground(String...args) {
            JSONParser2 jsonParser = new JSONParser2();
            // ord_item_idx is read here when the task runs, not when execute was called.
            jsonObj = new JSONObject();
            try {
                jsonObj.put("user_id", user_id);
                jsonObj.put("opt", "C");
                jsonObj.put("ord_item_idx", ord_item_idx);
                jsonObj.put("reason", "결제 대기 상태에서 취소");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonParser.makeHttpRequest2(DortelorApplication.URL_IAMPORT,
                    "POST", jsonObj);
            return json;
        }

        /**
         * Dismisses the loading indicator first. A success field of 0 shows the completion toast
         * and any other value shows the failure toast. A null response, or one without success,
         * shows nothing.
         */
        @Override
        protected void onPostExecute(String str_json) {
            DortelorLoading.dismiss();
            if(str_json!=null){
                try {
                    int success = new JSONObject(str_json).getInt("success");
                    if(success==0){
                        Toast.makeText(getActivity(), "주문 취소가 완료되었습니다.", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), "주문 취소가 실패되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
