/*
 * Shows the evaluations posted for one item, whose index arrives as the intent extra item_idx, in
 * a list that can be ordered by likes or by date. LoadAlarm posts the user and item to the
 * evaluation endpoint and reads one of two arrays from the reply, chosen by type_like_new. It
 * fills the shared array_myNews list with NoticeData rows and installs a new Alarm_Adapter over
 * that list. The two header tabs restyle themselves through init, set type_like_new and start
 * another load. Tapping a row's like icon updates the row at once and then posts the change
 * through LoadLikeCnt, which reads the request from the shared params field.
 */
package com.dortelor.Home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Common.ProductItem;
import com.dortelor.My.Profile;
import com.dortelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ItemCommentList extends FragmentActivity implements View.OnClickListener {
    /**
     * Read from the alarm_hit preference; when true, liking an evaluation also triggers a
     * vibration.
     */
    private boolean isHitVibration;
    PhotoViewAttacher mAttacher;
    TextView  txt_comment_cnt, txt_order_like, txt_order_date;
    ListView lv_qComment;
    Tracker mTracker;
    /**
     * Screen name reported to the analytics tracker on every onResume.
     */
    private String SCREEN_NAME="comment";

    public DortelorApplication dortelorApp;
    private static final int TYPE_ORDER_LIKE = 0;
    private static final int TYPE_ORDER_DATE = 1;
    /**
     * Both endpoints are built once per activity from the application's base address and a fixed
     * port.
     */
    String url_item_comment = DortelorApplication.MAPSSIURL + ":8080/item/evaluation";
    String url_like = DortelorApplication.MAPSSIURL + ":8080/item/evallike";
    /**
     * Request parameters for the next like request; they are overwritten on each like tap just
     * before LoadLikeCnt is created.
     */
    List<NameValuePair> params;
    /**
     * type_like_new selects the reply array that LoadAlarm parses: 1 reads eval_like_list and 2
     * reads eval_new_list.
     */
    int item_idx, codi_cnt, type_like_new;
    String user_id;
    Alarm_Adapter adapter_alarm;
    /**
     * The list that every Alarm_Adapter is built on, so clearing it here or through the adapter
     * empties both.
     */
    ArrayList<NoticeData> array_myNews = new ArrayList<>();
    /**
     * user_profile and eval_file are scratch fields that the parse loop sets for each entry before
     * building its row.
     */
    String user_profile = "";
    String eval_file = "";
    ImageView img_back;
    SharedPreferences prefs;
    View view_tab_like, view_tab_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading indicator stays up until the first LoadAlarm finishes, on either its success
        // or its failure path, or until the activity is destroyed.
        DortelorLoading.show(this);
        setContentView(R.layout.activity_q_comment);
        dortelorApp = (DortelorApplication)getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();
        // A missing extra falls back to item index 0.
        item_idx = getIntent().getIntExtra("item_idx",0);
        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");
        isHitVibration = prefs.getBoolean("alarm_hit", true);
        // Starts on the like-ordered list, which matches the tab highlighted by
        // init(TYPE_ORDER_LIKE) below.
        type_like_new = 1;

        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        txt_comment_cnt = (TextView)findViewById(R.id.txt_comment_cnt);

        lv_qComment = (ListView)findViewById(R.id.lv_qComment);
        View view_header = getLayoutInflater().inflate(R.layout.view_comment_header, null, true);
        txt_order_like = (TextView)view_header.findViewById(R.id.txt_order_like);
        txt_order_like.setOnClickListener(this);
        txt_order_date= (TextView)view_header.findViewById(R.id.txt_order_date);
        txt_order_date.setOnClickListener(this);
        view_tab_like = view_header.findViewById(R.id.view_tab_like);
        view_tab_date = view_header.findViewById(R.id.view_tab_date);

        // The tab header is attached before any adapter exists; the adapter is set only when the
        // first load completes. Older Android versions require header views to be added before
        // setAdapter.
        lv_qComment.addHeaderView(view_header);
        init(TYPE_ORDER_LIKE);

        // The request does not depend on the tab; type_like_new only decides which array of the
        // reply is read.
        new LoadAlarm().execute();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the indicator in case a load is still running when the activity goes away.
        DortelorLoading.dismiss();
    }
    /**
     * Opens a full-screen, untitled dialog with a zoomable copy of the bitmap, and a tap on the
     * image closes it. With a null bitmap the image view is hidden and the dialog keeps its
     * default background.
     */
    public void showdialog(Bitmap bitmap_user, String str_id){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View inflaterView = inflater.inflate(R.layout.view_img,null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflaterView);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lpWindow = dialog.getWindow().getAttributes();
        lpWindow.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lpWindow.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lpWindow);
        final ImageView iv_profile = (ImageView)inflaterView.findViewById(R.id.iv_image);
        // PhotoViewAttacher adds pinch zoom to the plain ImageView; its tap listener is the way to
        // close the dialog apart from the back key.
        mAttacher = new PhotoViewAttacher(iv_profile);
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                dialog.dismiss();
            }
        });
        if(bitmap_user != null){
            iv_profile.setImageBitmap(bitmap_user);
            dialog.getWindow().setBackgroundDrawable(null);
        }else{
            iv_profile.setVisibility(View.INVISIBLE);
        }

        dialog.show();

    }
    @Override
    public void onResume() {
        super.onResume();
        // The application-wide flag asks for a reload when the activity returns. It is cleared
        // once the reload has started, so later resumes do not fetch again.
        if(dortelorApp.getCheckUpdate()){
            // Clearing the adapter empties the shared array_myNews. Because LoadAlarm runs
            // asynchronously, the notify below shows the empty list until the new adapter arrives.
            if(adapter_alarm!=null)
                adapter_alarm.clear();

            new LoadAlarm().execute();

            if(adapter_alarm!=null)
                adapter_alarm.notifyDataSetChanged();

            dortelorApp.setCheckUpdate(false);
        }

        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_order_date:{
                // Each tab highlights itself, records the order for the parser and reloads.
                // type_like_new is read when the reply arrives, so the last tab tapped decides how
                // any pending reply is parsed.
                DortelorLoading.show(this);
                init(TYPE_ORDER_DATE);
                type_like_new = 2;
                new LoadAlarm().execute();
            }break;
            case R.id.txt_order_like:{
                DortelorLoading.show(this);
                init(TYPE_ORDER_LIKE);
                type_like_new = 1;
                new LoadAlarm().execute();
            }break;
            case R.id.img_back:{
                onBackPressed();
            }break;
        }
    }
    /**
     * Dims both tabs' text and underline, then darkens only the chosen one. A position other than
     * the two constants leaves both tabs dimmed.
     */
    private void init(int position){
        txt_order_like.setTextColor(getResources().getColor(R.color.black_00_90));
        view_tab_like.setBackgroundColor(getResources().getColor(R.color.black_00_90));
        txt_order_date.setTextColor(getResources().getColor(R.color.black_00_90));
        view_tab_date.setBackgroundColor(getResources().getColor(R.color.black_00_90));
        switch (position){
            case TYPE_ORDER_LIKE:{
                txt_order_like.setTextColor(getResources().getColor(R.color.black_00));
                view_tab_like.setBackgroundColor(getResources().getColor(R.color.black_00));
            }break;
            case TYPE_ORDER_DATE:{
                txt_order_date.setTextColor(getResources().getColor(R.color.black_00));
                view_tab_date.setBackgroundColor(getResources().getColor(R.color.black_00));
            }break;
        }
    }

    /**
     * Sends the params held when the task was created to the like endpoint. A null reply or
     * success other than 1 returns null, so no toast is shown.
     */
    private class LoadLikeCnt extends AsyncTask<String, String, String> {
        private final List<NameValuePair> likeParams = params;
        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            // On success only the reply's message is shown as a toast. The like count shown in the
            // list was already changed locally before this request.
            JSONObject json = jsonParser.makeHttpRequest(url_like, "POST", likeParams);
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
        @Override
        protected void onPostExecute(String str_json) {
            if(str_json != null){
                try {
                    JSONObject json_object = new JSONObject(str_json);
                    String msg = json_object.getString("message");
                    Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Fetches the evaluations for item_idx, then rebuilds array_myNews and the list adapter on the
     * UI thread in onPostExecute.
     */
    private class LoadAlarm extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            // Builds its own params list on every run, so the shared field used by like requests
            // is left untouched.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("item_idx", String.valueOf(item_idx)));

            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest(url_item_comment, "POST", params);
            try {
                // A null reply makes getInt throw, and the catch turns that into a null result
                // like any reply whose success is not 1.
                int success = json.getInt("success");
                if (success == 1) {
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String str_json) {
            if(str_json == null){
                // On failure the list keeps whatever it showed before and only the loading
                // indicator is removed.
                DortelorLoading.dismiss();
            }else {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(str_json);
                    // Clears the list shared with the current adapter before parsing, so a parse
                    // failure below leaves an empty list rather than stale rows.
                    array_myNews.clear();
                    if(type_like_new==1){
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("eval_like_list");
                            // The header count is the array length; for example, a reply with
                            // three entries shows "3" before any row is parsed.
                            codi_cnt = jsonArray.length();
                            txt_comment_cnt.setText(String.valueOf(codi_cnt));
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jo = jsonArray.getJSONObject(j);
                                int eval_idx = jo.getInt("eval_idx");
                                // This local item_idx hides the activity field for the rest of the
                                // loop body, so the field keeps the item that was requested.
                                int item_idx = jo.getInt("item_idx");
                                int user_idx = jo.getInt("user_idx");
                                String eval_content = jo.getString("eval_content");
                                int eval_like = jo.getInt("eval_like");

                                if (!jo.getString("eval_file").equals("") && jo.getString("eval_file") != null) {
                                    eval_file = DortelorApplication.PATH_S3 + "evaluation/" + jo.getString("eval_file");
                                } else {
                                    eval_file = "";
                                }
                                String eval_date = jo.getString("eval_date");
                                // This local user_id hides the logged-in user's id. It holds the
                                // evaluation's author, which the adapter later compares against
                                // the logged-in user.
                                String user_id;
                                String user_nik;
                                if(jo.has("user_id"))
                                    user_id = jo.getString("user_id");
                                else
                                    user_id="";
                                if(jo.has("user_nik"))
                                    user_nik = jo.getString("user_nik");
                                else
                                    user_nik="";
                                if(jo.has("user_profile")){

                                    // A JSON null would be read as the text "null", so it is
                                    // treated like an empty name and gets no profile URL.
                                    if(!JSONObject.NULL.equals(jo.get("user_profile")) && !jo.getString("user_profile").equals(""))
                                        user_profile = DortelorApplication.PATH_S3 + "profile/"+ jo.getString("user_profile");
                                    else
                                        user_profile = "";
                                }else{
                                    user_profile = "";
                                }
                                // Stores whether the current user already liked this entry; the
                                // adapter treats 0 as not liked and any other value as liked.
                                int eval_like_check = jo.getInt("eval_like_check");

                                array_myNews.add(new NoticeData(eval_idx, item_idx, user_idx, eval_content, eval_like,
                                        eval_file, eval_date, user_id, user_nik, user_profile, eval_like_check));

                            }
                            // A fresh adapter is installed on every successful parse, so the
                            // adapter's list reference and adapter_alarm always point at
                            // array_myNews.
                            adapter_alarm = new Alarm_Adapter(getApplicationContext(), R.layout.view_q_comment, array_myNews);
                            lv_qComment.setAdapter(adapter_alarm);
                        }catch (Exception e){
                            if(adapter_alarm!=null)
                                adapter_alarm.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(),"상품평이 없습니다.",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        try{
                            // Parses the date-ordered array with the same per-entry fields as the
                            // like-ordered branch above.
                            JSONArray jsonArray = jsonObject.getJSONArray("eval_new_list");
                            codi_cnt = jsonArray.length();
                            txt_comment_cnt.setText(String.valueOf(codi_cnt));
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jo = jsonArray.getJSONObject(j);
                                int eval_idx = jo.getInt("eval_idx");
                                int item_idx = jo.getInt("item_idx");
                                int user_idx = jo.getInt("user_idx");
                                String eval_content = jo.getString("eval_content");
                                int eval_like = jo.getInt("eval_like");

                                // Unlike the like branch, this check tests only for an empty name
                                // before building the picture URL.
                                if (!jo.getString("eval_file").equals("")) {
                                    eval_file = DortelorApplication.PATH_S3 + "evaluation/" + jo.getString("eval_file");
                                } else {
                                    eval_file = "";
                                }
                                String eval_date = jo.getString("eval_date");
                                String user_id;
                                String user_nik;
                                if(jo.has("user_id"))
                                    user_id = jo.getString("user_id");
                                else
                                    user_id="";
                                if(jo.has("user_nik"))
                                    user_nik = jo.getString("user_nik");
                                else
                                    user_nik="";
                                if(jo.has("user_profile")){

                                    if(!JSONObject.NULL.equals(jo.get("user_profile")) && !jo.getString("user_profile").equals(""))
                                        user_profile = DortelorApplication.PATH_S3 + "profile/"+ jo.getString("user_profile");
                                    else
                                        user_profile = "";
                                }else{
                                    user_profile = "";
                                }
                                int eval_like_check = jo.getInt("eval_like_check");

                                array_myNews.add(new NoticeData(eval_idx, item_idx, user_idx, eval_content, eval_like,
                                        eval_file, eval_date, user_id, user_nik, user_profile, eval_like_check));
                            }
                            adapter_alarm = new Alarm_Adapter(getApplicationContext(),R.layout.view_q_comment, array_myNews);
                            lv_qComment.setAdapter(adapter_alarm);
                        }catch (Exception e){
                            if(adapter_alarm!=null)
                                adapter_alarm.notifyDataSetChanged();
                            // The toast text here also includes the exception.
                            Toast.makeText(getApplicationContext(),"상품평이 없습니다."+e,Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both branches, and also when the reply is not valid JSON, so the
                // indicator always closes after a non-null reply.
                DortelorLoading.dismiss();
            }
        }
    }
    /**
     * One evaluation row. Only the like count and the like flag change after construction, through
     * the setters that the adapter's like handler calls.
     */
    private class NoticeData {

        int eval_idx, item_idx, user_idx, eval_like;
        String eval_content, eval_file, eval_date, user_id, user_nik,user_profile;
        int eval_like_check;
        public NoticeData(int eval_idx, int item_idx, int user_idx, String eval_content, int eval_like,
                          String eval_file, String eval_date, String user_id, String user_nik,String user_profile,
                          int eval_like_check) {
            this.eval_idx = eval_idx;
            this.item_idx = item_idx;
            this.user_idx = user_idx;
            this.eval_content = eval_content;
            this.eval_like = eval_like;
            this.eval_file = eval_file;
            this.eval_date = eval_date;
            this.user_id = user_id;
            this.user_nik = user_nik;
            this.user_profile = user_profile;
            this.eval_like_check = eval_like_check;
        }

        public int getEval_idx() { return eval_idx; }
        public int getItem_idx() { return item_idx; }
        public int getUser_idx() { return user_idx; }
        public int getEval_like() { return eval_like; }
        public int getEval_like_check() { return eval_like_check; }
        public void setEval_like_check(int eval_like_check) { this.eval_like_check = eval_like_check; }
        public void setEval_like(int eval_like) { this.eval_like = eval_like; }

        public String getEval_content() { return eval_content; }
        public String getEval_file() { return eval_file; }
        public String getEval_date() { return eval_date; }
        public String getUser_id() { return user_id; }
        public String getUser_nik() { return user_nik; }
        public String getUser_profile() { return user_profile; }
    }
    /**
     * Renders array_myNews rows and owns the like toggle. Changes are written back into the
     * NoticeData objects, so recycled rows redraw with the updated values.
     */
    private class Alarm_Adapter extends BaseAdapter {
        private ArrayList<ProductItem> mItems = new ArrayList<ProductItem>();
        private Context context;
        private int view_q_comment;
        private ArrayList<NoticeData> array_myNews;
        private LayoutInflater mInflater;

        /**
         * Leaves every field null; only the three-argument constructor prepares the adapter for
         * use.
         */
        public Alarm_Adapter(Context applicationContext) {
        }

        /**
         * Keeps a reference to the caller's list rather than a copy, which is why clearing either
         * side empties both.
         */
        public Alarm_Adapter(Context context, int view_q_comment, ArrayList<NoticeData> array_myNews) {
            this.context = context;
            this.view_q_comment = view_q_comment;
            this.array_myNews = array_myNews;
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        /**
         * A null check guards the clear, since the one-argument constructor never sets the list.
         */
        public void clear() {
            if(array_myNews!=null)
                array_myNews.clear();
        }
        @Override
        public int getCount() {
            return array_myNews.size();
        }

        @Override
        public Object getItem(int i) {
            return array_myNews.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows are identified only by their position.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows cache their child views in a ViewHolder on the tag; recycled rows reuse
            // that holder without looking the views up again.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.view_q_comment,parent, false);
                holder = new ViewHolder();
                holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
                holder.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
                holder.txt_time = (TextView) view.findViewById(R.id.txt_date);
                holder.txt_like_cnt = (TextView) view.findViewById(R.id.like_cnt);
                holder.img_like = (ImageView) view.findViewById(R.id.img_like);
                holder.img_pic = (ImageView) view.findViewById(R.id.img_item);
                holder.img_photo = (CircleImageView) view.findViewById(R.id.img_profile);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txt_time.setText(array_myNews.get(position).getEval_date()); //시간
            holder.img_photo.setVisibility(View.VISIBLE);
            // For an empty profile, the block further down runs afterwards and sets the outline
            // drawable in place of this one.
            if(array_myNews.get(position).getUser_profile().equals("") || array_myNews.get(position).getUser_profile() == null ){
                holder.img_photo.setImageResource(R.drawable.ic_profilepic);
            }else {
                Glide.with(context).load(array_myNews.get(position).getUser_profile()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_photo);
            }
            // Opens the author's profile by sending the row's user id as sending_id.
            holder.img_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), Profile.class);
                    i.putExtra("sending_id", array_myNews.get(position).getUser_id());
                    startActivity(i);
                }
            });
            if(array_myNews.get(position).getUser_profile().equals("")){
                holder.img_photo.setImageDrawable(getResources().getDrawable(R.drawable.ic_profilepic_outline_96px));
            }else if(!array_myNews.get(position).getUser_profile().equals("")){
                Glide.with(context).load(array_myNews.get(position).getUser_profile()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_photo);
            }
            // Rows without a picture collapse the image view, so recycled rows do not keep a
            // previous row's picture space.
            if(array_myNews.get(position).getEval_file().equals("")){
                holder.img_pic.setVisibility(View.GONE);
            }else if(!array_myNews.get(position).getEval_file().equals("")){
                holder.img_pic.setVisibility(View.VISIBLE);
                final ViewHolder finalHolder = holder;
                final String pic_url = array_myNews.get(position).getEval_file();
                // The URL stored in the tag tells which picture this recycled view is currently
                // meant to show.
                holder.img_pic.setTag(pic_url);
                // Clears the old bitmap and tap handler first, so a recycled row shows no picture
                // and opens no dialog until its own bitmap has loaded.
                holder.img_pic.setImageDrawable(null);
                holder.img_pic.setOnClickListener(null);
                Glide.with(getApplicationContext()).load(pic_url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // If the view was recycled for another row before this load finished, the
                        // tags differ and the late bitmap is dropped.
                        if(!pic_url.equals(finalHolder.img_pic.getTag()))
                            return;
                        finalHolder.img_pic.setImageBitmap(resource);
                        finalHolder.img_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tap opens the zoom dialog with the bitmap that has already
                                // been downloaded, not the URL.
                                showdialog(resource,"");
                            }
                        });
                    }
                });
            }
            holder.txt_name.setText(array_myNews.get(position).getUser_nik()); //아이디
            holder.txt_like_cnt.setText(String.valueOf(array_myNews.get(position).getEval_like()));
            holder.txt_comment.setText(array_myNews.get(position).getEval_content());

            // A view keeps only one click listener, so this one replaces the listener set above;
            // both open the same profile.
            holder.img_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), Profile.class);
                    i.putExtra("sending_id", array_myNews.get(position).getUser_id());
                    startActivity(i);
                }
            });
            // A one-element array lets the anonymous click listener change the like state, since a
            // captured local must be effectively final.
            final String[] str_like_check = {String.valueOf(array_myNews.get(position).getEval_like_check())};
            if(str_like_check[0].equals("0")){
                holder.img_like.setImageResource(R.drawable.ic_fire_disable);
            }else{
                holder.img_like.setImageResource(R.drawable.ic_fire_stop);
            }
            final ViewHolder finalHolder = holder;
            holder.img_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users cannot like their own evaluations; the tap does nothing when the row's
                    // author equals the logged-in user.
                    if(!user_id.equals(array_myNews.get(position).getUser_id())){
                        if(str_like_check[0].equals("0")){
                            if(isHitVibration)
                                DortelorApplication.vibration(ItemCommentList.this);
                            // The 1 passed here limits how many times the animated selected icon
                            // plays.
                            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(finalHolder.img_like,1);
                            Glide.with(context).load(R.drawable.ic_fire_select).into(imageViewTarget);
                            // The count is taken from the displayed text; for example, "4" becomes
                            // "5" and the row's stored like count is raised to match.
                            finalHolder.txt_like_cnt.setText(String.valueOf(Integer.parseInt(finalHolder.txt_like_cnt.getText().toString()) + 1));
                            str_like_check[0] = "1";
                            array_myNews.get(position).setEval_like_check(1);
                            array_myNews.get(position).setEval_like(array_myNews.get(position).getEval_like() + 1);

                        }else if(str_like_check[0].equals("1")){
                            // Unliking restores the idle icon, lowers the count by one ("5"
                            // becomes "4") and clears the stored flag, so a recycled row redraws
                            // as not liked.
                            finalHolder.img_like.setImageResource(R.drawable.ic_fire_disable);
                            finalHolder.txt_like_cnt.setText(String.valueOf(Integer.parseInt(finalHolder.txt_like_cnt.getText().toString()) - 1));
                            str_like_check[0] = "0";
                            array_myNews.get(position).setEval_like_check(0);
                            array_myNews.get(position).setEval_like(array_myNews.get(position).getEval_like() - 1);

                        }
                        // params must be set before the task is created because LoadLikeCnt copies
                        // the shared field when it is constructed.
                        params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("user_id", user_id));
                        params.add(new BasicNameValuePair("eval_idx", String.valueOf(array_myNews.get(position).getEval_idx())));
                        new LoadLikeCnt().execute();
                    }
                }
            });
            return view;
        }
    }
    /**
     * Holds one row's child views so getView can reuse them through the view tag without looking
     * them up again.
     */
    class ViewHolder {
        TextView txt_name;
        TextView txt_time;
        TextView txt_comment;
        TextView txt_like_cnt;
        ImageView img_like;
        ImageView img_pic;
        CircleImageView img_photo;
    }
}
