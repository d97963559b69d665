/*
 * Shows the current month as a grid of day numbers and marks the days the user has attended, using
 * data fetched from the server, and lets the user stamp today with a single POST. onCreate fills
 * dayList for this month, reads user_idx from preferences and sends a GET whose handler fills
 * attendanceList, sets the stamp button, count, points and banners, and only then attaches the
 * adapter. Tapping the stamp clears check_attendance and posts; the reply handler appends today's
 * date to attendanceList and rebuilds the adapter. dayList, attendanceList and check_attendance
 * are shared between both handlers and the adapter's binding.
 */
package com.dortelor.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceCheckActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rel_back;
    /**
     * Day numbers "1" to N as strings, one per day of the month, so adapter position p always
     * holds day p + 1.
     */
    private ArrayList<String> dayList;
    /**
     * Attended day numbers as strings, in response order; the handlers compare its last entry with
     * today's date and the adapter uses each entry's index to choose a stamp image.
     */
    private ArrayList<String> attendanceList;
    /**
     * Set in onCreate, then replaced with a fresh instance on every cell bind in the adapter.
     */
    private Calendar mCal;
    private GridLayoutManager glm;
    private RecyclerViewAdapter adapter;
    private RecyclerView rv_calendar;
    private ImageView img_today_attendance;
    private String user_idx;
    private TextView txt_attendance_month;
    private TextView tv_attendance_day;
    private LinearLayout ll_for_banner;
    private TextView tv_point;
    private DisplayMetrics dm;
    /**
     * True until the stamp is tapped; cleared before the POST so repeated taps send one request,
     * and reset only when that request fails at the network level. The adapter reads it to decide
     * whether today's cell animates.
     */
    private boolean check_attendance = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_check);
        rel_back = findViewById(R.id.rel_back);
        rel_back.setOnClickListener(this);
        rv_calendar = findViewById(R.id.rv_calendar);
        // Seven columns, one per weekday; day 1 always occupies the first cell.
        glm = new GridLayoutManager(AttendanceCheckActivity.this, 7);
        ll_for_banner = findViewById(R.id.ll_for_banner);
        img_today_attendance = findViewById(R.id.img_today_attendance);
        txt_attendance_month = findViewById(R.id.txt_attendance_month);
        tv_attendance_day = findViewById(R.id.tv_attendance_day);
        tv_point = findViewById(R.id.tv_point);
        img_today_attendance.setOnClickListener(this);


        dayList = new ArrayList<>();
        attendanceList = new ArrayList<>();

        //기본 프리퍼런스 설정
        SharedPreferences sharedPreferences = getSharedPreferences("DortelorPreferences", 0);
        // Falls back to an empty string when no id is stored, and that value is sent as is.
        user_idx = sharedPreferences.getString("user_idx", "");

        mCal = Calendar.getInstance();
        // Passes a one-based month that setCalendarDate turns back to zero-based, so mCal keeps
        // its month; in March MONTH is 2, 3 is passed and 2 is set again.
        setCalendarDate(mCal.get(Calendar.MONTH) + 1);

        // Calendar.MONTH is zero-based, hence the + 1 for display.
        txt_attendance_month.setText((mCal.get(Calendar.MONTH) + 1) + "월 출석체크");


        rv_calendar.setHasFixedSize(true);
        rv_calendar.setLayoutManager(glm);

        RequestParams params = new RequestParams();
        params.add("user_idx", user_idx);
        params.add("os", "A");

        // The reply arrives asynchronously in attendance_handler; the grid has no adapter, and so
        // stays empty, until that reply succeeds with code 0.
        DortelorHttpClient.get(DortelorApplication.url_attendance, params, attendance_handler);

    }

    AsyncHttpResponseHandler attendance_handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String str_json = new String(response);

            try {
                JSONObject json_object = new JSONObject(str_json);
                int success = json_object.getInt("success");

                // Only code 0 carries data; any other code shows the failure toast and leaves the
                // grid without an adapter.
                switch (success) {
                    case 0:

                        JSONArray jsonArray = json_object.getJSONArray("days");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            attendanceList.add(jsonArray.get(i).toString());
                        }

                        // Today counts as stamped only when the last entry equals today's date:
                        // with days ["1","3","7"] on the 7th the button shows as selected and is
                        // disabled, while on the 8th it shows the disabled image but stays
                        // tappable.
                        if (attendanceList.size() != 0) {
                            if (attendanceList.get(attendanceList.size() - 1).equals(String.valueOf(mCal.get(Calendar.DATE)))) {
                                img_today_attendance.setImageDrawable(getResources().getDrawable(R.drawable.btn_stamp_select));
                                img_today_attendance.setEnabled(false);
                            } else {
                                img_today_attendance.setImageDrawable(getResources().getDrawable(R.drawable.btn_stamp_disable));
                            }
                        } else {
                            img_today_attendance.setImageDrawable(getResources().getDrawable(R.drawable.btn_stamp_disable));
                        }

                        int attendance_cnt = json_object.getInt("cnt");
                        int attendance_point = json_object.getInt("saving_point");

                        tv_attendance_day.setText("\uB0B4 \uCD9C\uC11D\uC77C\uC218 " + attendance_cnt);

                        // Groups thousands, so 12500 becomes "12,500".
                        DecimalFormat df = new DecimalFormat("#,###");
                        tv_point.setText("이 달의 적립예정 포인트 " + df.format(attendance_point) + "P");


                        // The adapter is created only after attendanceList is filled, so the first
                        // bind already sees the server's days.
                        adapter = new RecyclerViewAdapter(getApplicationContext(), dayList);
                        rv_calendar.setAdapter(adapter);


                        dm = getResources().getDisplayMetrics();

                        int px; //픽셀값

                        // Banner height is 120 dp on screens under 2560 px tall and 130 dp
                        // otherwise; at density 3.0 that gives 360 px or 390 px.
                        if (dm.heightPixels < 2560) {
                            px = Math.round(120 * (dm.density));
                        } else {
                            px = Math.round(130 * (dm.density));
                        }


                        // One LayoutParams instance is given to every banner view.
                        RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);


                        JSONArray ja_banner = json_object.getJSONArray("banners");

                        ImageView[] imageView = new ImageView[ja_banner.length()];

                        final ArrayList<String> arr_url = new ArrayList<>();

                        for (int i = 0; i < ja_banner.length(); i++) {
                            JSONObject jo = ja_banner.getJSONObject(i);

                            final String banner_url = jo.getString("banner_url");
                            final String banner_image = DortelorApplication.PATH_S3 + "banner/" + jo.getString("banner_image");

                            // arr_url keeps the links in banner order, so final_i maps each view
                            // to its own link.
                            arr_url.add(String.valueOf(banner_url));

                            imageView[i] = new ImageView(AttendanceCheckActivity.this);

                            imageView[i].setLayoutParams(img_params);
                            imageView[i].setScaleType(ImageView.ScaleType.FIT_XY);


                            Glide.with(AttendanceCheckActivity.this).load(banner_image).into(imageView[i]);

                            // The loop index must be copied into a final variable to be read
                            // inside the click listener.
                            final int final_i = i;
                            imageView[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(AttendanceCheckActivity.this, WebActivity.class);
                                    intent.putExtra("str_url", arr_url.get(final_i));
                                    intent.putExtra("str_title", "DORTELOR");
                                    startActivity(intent);

                                }
                            });
                            // Banners are stacked in the response's order.
                            ll_for_banner.addView(imageView[i]);

                        }
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), "출석체크 조회 실패", Toast.LENGTH_SHORT).show();

                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Does not touch check_attendance.
            Toast.makeText(getApplicationContext(), "출석체크 조회 실패", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sets mCal to the given one-based month and appends one string per day; a non-leap February
     * yields "1" to "28", and only that length makes the grid exactly four rows of seven, so its
     * height is fixed at 160 dp.
     */
    private void setCalendarDate(int month) {
        mCal.set(Calendar.MONTH, month - 1);

        for (int i = 0; i < mCal.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            dayList.add("" + (i + 1));
        }

        if (dayList.size() == 28) {
            dm = getResources().getDisplayMetrics();

            int img_height = Math.round(160 * (dm.density));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, img_height);

            // These params are LinearLayout.LayoutParams, matching the grid's parent type.
            rv_calendar.setLayoutParams(layoutParams);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_today_attendance:
                // The flag is cleared before the request so further taps do nothing while it is
                // pending or after it succeeds.
                if (check_attendance) {
                    check_attendance = false;
                    RequestParams params = new RequestParams();
                    params.add("user_idx", user_idx);

                    // Sends only user_idx, unlike the GET, which also sends the os value.
                    DortelorHttpClient.post(DortelorApplication.url_attendance, params, today_attendance_handler);
                }

                break;
            case R.id.rel_back:
                finish();
                break;
        }
    }

    /**
     * Code 0 means today was stamped; 1, 2 and 3 each get their own toast and any other code gets
     * the generic failure toast.
     */
    AsyncHttpResponseHandler today_attendance_handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String str_json = new String(response);

            try {
                JSONObject json_object = new JSONObject(str_json);
                int success = json_object.getInt("success");

                switch (success) {
                    case 0:
                        img_today_attendance.setImageDrawable(getResources().getDrawable(R.drawable.btn_stamp_select));

                        // Adds today's date so the rebuilt grid stamps it; with check_attendance
                        // now false, this entry takes the animated branch in the adapter.
                        attendanceList.add(String.valueOf(mCal.get(Calendar.DATE)));

                        // A new adapter makes every cell bind again instead of updating one cell.
                        adapter = new RecyclerViewAdapter(getApplicationContext(), dayList);
                        rv_calendar.setAdapter(adapter);

                        img_today_attendance.setEnabled(false);

                        int attendance_cnt = json_object.getInt("cnt");
                        int attendance_point = json_object.getInt("saving_point");
                        // The coupon object is optional; any error while reading it is swallowed
                        // so the count and points below still update, and its message is shown
                        // only when its own success is 1.
                        if (json_object.has("coupon")) {
                            try {
                                JSONObject jo_coupon = json_object.getJSONObject("coupon");
                                if (jo_coupon.getInt("success") == 1) {
                                    Toast.makeText(getApplicationContext(), jo_coupon.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                            }
                        }

                        tv_attendance_day.setText("내 출석일수 " + attendance_cnt);

                        DecimalFormat df = new DecimalFormat("#,###");
                        tv_point.setText("이 달의 적립예정 포인트 " + df.format(attendance_point) + "P");


                        break;
                    case 1:
                        Toast.makeText(getApplicationContext(), "출석 체크에 실패하셨습니다.", Toast.LENGTH_SHORT).show();

                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(), "이미 출석 체크가 되었습니다.", Toast.LENGTH_SHORT).show();

                        break;
                    case 3:
                        Toast.makeText(getApplicationContext(), "포인트 적립에 실패하셨습니다.", Toast.LENGTH_SHORT).show();

                        break;
                    default:
                        Toast.makeText(getApplicationContext(), "출석 체크에 실패하셨습니다.", Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Toast.makeText(getApplicationContext(), "출석 체크에 실패하셨습니다.", Toast.LENGTH_SHORT).show();
            // Re-arms the guard so another tap can retry.
            check_attendance = true;
        }
    };

    /**
     * Binds one cell per entry of dayList; a cell shows a stamp in place of its number when
     * attendanceList holds that cell's day.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        ArrayList<String> arrayList;


        public RecyclerViewAdapter(Context context, ArrayList<String> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_date;
            public ImageView img_fire;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_date = itemView.findViewById(R.id.tv_date);
                img_fire = itemView.findViewById(R.id.img_fire);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_day, null);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.tv_date.setText("" + arrayList.get(position));



            // Days from today onward get the black_87 colour; on the 10th, cells 10 to the month's
            // end change colour while earlier cells keep the layout's colour.
            mCal = Calendar.getInstance();
            Integer today = mCal.get(Calendar.DATE);

            if (today <= Integer.parseInt(arrayList.get(position))) {
                viewHolder.tv_date.setTextColor(getResources().getColor(R.color.black_87));
            }



            // The stamp icon depends on the entry's index in attendanceList, not the day number.
            // Index 14 is the fifteenth attended day and index 24 the twenty-fifth.
            for (int i = 0; i < attendanceList.size(); i++) {
                // position + 1 is the cell's day number because dayList starts at "1".
                if (attendanceList.get(i).equals(String.valueOf(position + 1))) {
                    // Before a tap in this screen, every attended day shows a static stamp.
                    if(check_attendance) {
                        viewHolder.img_fire.setVisibility(View.VISIBLE);
                        viewHolder.tv_date.setVisibility(View.INVISIBLE);

                        if (i == 14) {
                            viewHolder.img_fire.setImageDrawable(getResources().getDrawable(R.drawable.ic_stamp_day15));
                        } else if (i == 24) {
                            viewHolder.img_fire.setImageDrawable(getResources().getDrawable(R.drawable.ic_stamp_day25));
                        } else {
                            viewHolder.img_fire.setImageDrawable(getResources().getDrawable(R.drawable.ic_stamp_fire));
                        }
                    } else {
                        // After a tap, only the entry for today animates; every other attended day
                        // takes the static branch below.
                        if(attendanceList.get(i).equals(String.valueOf(today))) {
                            viewHolder.img_fire.setVisibility(View.VISIBLE);
                            viewHolder.tv_date.setVisibility(View.INVISIBLE);

                            // 방금 출석한 날은 불꽃 애니메이션을 한 번 보여준 뒤 도장 이미지로 바꿈
                            final GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(viewHolder.img_fire, 1);
                            Glide.with(AttendanceCheckActivity.this).load(R.drawable.ic_fire_select).into(imageViewTarget);

                            // onBindViewHolder runs on the main thread, so runOnUiThread runs at
                            // once; the Handler then swaps in the stamp 1800 ms later, using the
                            // same index rule as the static branch.
                            Handler mHandler = new Handler();
                            final int final_i = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (final_i == 14)
                                                ((ImageView) imageViewTarget.getView()).setImageDrawable(getResources().getDrawable(R.drawable.ic_stamp_day15));
                                            else if(final_i== 24)
                                                ((ImageView) imageViewTarget.getView()).setImageDrawable(getResources().getDrawable(R.drawable.ic_stamp_day25));
                                            else
                                                ((ImageView) imageViewTarget.getView()).setImageDrawable(getResources().getDrawable(R.drawable.ic_stamp_fire));

                                        }
                                    }, 1800);

                                }
                            });
                        } else {
                            viewHolder.img_fire.setVisibility(View.VISIBLE);
                            viewHolder.tv_date.setVisibility(View.INVISIBLE);
                            if (i == 14) {
                                viewHolder.img_fire.setImageDrawable(getResources().getDrawable(R.drawable.ic_stamp_day15));
                            } else if (i == 24) {
                                viewHolder.img_fire.setImageDrawable(getResources().getDrawable(R.drawable.ic_stamp_day25));
                            } else {
                                viewHolder.img_fire.setImageDrawable(getResources().getDrawable(R.drawable.ic_stamp_fire));
                            }
                        }
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // One cell per day of the month.
            return arrayList.size();
        }
    }

}
