/*
 * Fetches the home-screen banners on a background thread and builds them into Home's static views
 * on the UI thread. doInBackground posts to the homebanner endpoint and passes the JSON text on
 * only when success is 1. onPostExecute fills Home.flipper with one image per head banner, adds
 * matching indicator dots, and wires swipe and tap handling. It then sets the middle and tail
 * banner images and their click targets. Success, a JSON error and a null result all end by
 * calling pullToRefresh.onRefreshComplete.
 */
package com.dortelor.Api;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Home.Home;
import com.dortelor.Home.WebActivity;
import com.dortelor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBanner extends AsyncTask<Object, String, String> {
    String url_banner = DortelorApplication.MAPSSIURL+":8080/banner/homebanner";
    List<NameValuePair> params;
    Context mContext;

    /**
     * Copy of the execute arguments, whose first element is read as the Context in onPostExecute.
     */
    Object[] obj_params;

    @Override
    protected String doInBackground(Object... args) {
        // Cloned so that onPostExecute can still reach the Context passed to execute.
        obj_params = args.clone();

        // The request carries no parameters.
        params = new ArrayList<>();
        JSONParser jsonParser = new JSONParser();
        JSONObject json = jsonParser.makeHttpRequest(url_banner, "POST", params);

        // json success tag
        try {
            // A null response or a missing "success" key is caught here, and onPostExecute then
            // only ends the refresh; only success == 1 passes.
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
        if(str_json != null) {
            try {
                JSONObject root = new JSONObject(str_json);

                // 상단 배너 처리
                JSONArray ja = root.getJSONArray("banner_head_android");
                // The first execute argument must be a Context.
                mContext = (Context) obj_params[0];

                int img_height;
                // 이미지 길이 지정
                if(Home.dm.heightPixels < 2560) {
                    // Screens under 2560 px tall get 120 dp head banners and taller ones get 130
                    // dp. At density 3.0 that is 360 px or 390 px.
                    img_height = Math.round(120 * Home.dm.density);
                } else {
                    img_height = Math.round(130 * Home.dm.density);
                }

                // All head banner images share this one LayoutParams instance.
                RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, img_height);

                final ArrayList<String> arr_url = new ArrayList<>();

                for(int i=0;i<ja.length();i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    // Each image name is appended to PATH_S3 plus "banner/". arr_url is filled in
                    // the same order as the images are added, so URL j belongs to flipper child j.
                    String banner_image = DortelorApplication.PATH_S3+"banner/"+jo.getString("banner_image");
                    String banner_url = jo.getString("banner_url");

                    ImageView img = new ImageView(mContext.getApplicationContext());
                    img.setLayoutParams(img_params);

                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    // image load
                    Glide.with(mContext)
                            .load(banner_image)
                            .into(img);

                    Home.flipper.addView(img);

                    arr_url.add(banner_url);
                }

                // ----------------- 하단 동그라미 -----------------
                Home.mDotsImg4 = new ImageView[ja.length()];

                // Adds one dot per head banner to ll_count_topban, each drawn with the black
                // circle and the shared dot_params.
                for(int j=0;j<ja.length();j++) {
                    Home.mDotsImg4[j] = new ImageView(mContext.getApplicationContext());
                    Home.mDotsImg4[j].setImageDrawable(mContext.getResources().getDrawable(R.drawable.layout_edge_circle_black34));
                    Home.mDotsImg4[j].setScaleType(ImageView.ScaleType.CENTER);
                    Home.mDotsImg4[j].setLayoutParams(Home.dot_params);
                    Home.ll_count_topban.addView(Home.mDotsImg4[j]);
                }

                if (ja.length() > 0) {
                    // Highlights dot 0 as the initial selection, and the guard skips an empty
                    // banner array.
                    Home.mDotsImg4[0].setImageDrawable(mContext.getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));
                }

                // Re-syncs the dots on each layout change of the flipper: all dots reset to black,
                // then the dot at getDisplayedChild turns orange-pink.
                Home.flipper.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // 하단 동그라미 색 변환
                        for(int j=0;j<ja.length();j++) {
                            Home.mDotsImg4[j].setImageDrawable(mContext.getResources().getDrawable(R.drawable.layout_edge_circle_black34));
                        }
                        if (ja.length() > 0) {
                            // The displayed child index is used directly as a dot index, so it
                            // must stay below ja.length().
                            Home.mDotsImg4[Home.flipper.getDisplayedChild()].setImageDrawable(mContext.getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));
                        }
                    }
                });

                // Tells taps from swipes by the horizontal travel between ACTION_DOWN and
                // ACTION_UP. Under 20 px is a tap, over 100 px is a swipe, and anything in between
                // does nothing.
                Home.flipper.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returns true for every event on the flipper, so the listener keeps
                        // receiving the gesture through ACTION_UP.
                        boolean isConsumed = true;
                        if (v == Home.flipper) {

                            // down 터치
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // Stores the start X so ACTION_UP can compare against it.
                                Home.xAtDown = event.getX();

                                // up 터치
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                Home.xAtUp = event.getX();

                                // Down at 300 and up at 180 gives -120, a magnitude of 120, which
                                // is a swipe to the next banner. Up at 310 instead gives 10, which
                                // is a tap.
                                float temp_differenceVal = Home.xAtUp-Home.xAtDown;
                                float differenceVal = Math.abs(temp_differenceVal);
                                if(differenceVal < 20.0) { // click
                                    Home.flipper_num = Home.flipper.getDisplayedChild();

                                    // Finds the child whose index matches the displayed one and
                                    // opens the banner URL at that index, so arr_url must stay in
                                    // child order.
                                    for (int j = 0; j < Home.flipper.getChildCount(); j++) {
                                        if (j == Home.flipper_num) {
                                            Intent intent = new Intent(mContext.getApplicationContext(), WebActivity.class);
                                            intent.putExtra("str_url", arr_url.get(j));
                                            intent.putExtra("str_title", "DORTELOR");
                                            // NEW_TASK allows the activity to start from a context
                                            // that is not an Activity.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                            break;
                                        }
                                    }
                                } else if(differenceVal > 100.0) { // swipe : right or left
                                    // When the finger moved left, the flipper shows the next
                                    // banner with the left-push animations.
                                    if (Home.xAtUp < Home.xAtDown) {

                                        Home.flipper.setInAnimation(AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.push_left_in));
                                        Home.flipper.setOutAnimation(AnimationUtils.loadAnimation( mContext.getApplicationContext(), R.anim.push_left_out));
                                        Home.flipper.showNext();

                                        // 하단 동그라미 변환
                                        for(int j=0;j<ja.length();j++) {
                                            Home.mDotsImg4[j].setImageDrawable(mContext.getResources().getDrawable(R.drawable.layout_edge_circle_black34));
                                        }
                                        if (ja.length() > 0) {
                                            Home.mDotsImg4[Home.flipper.getDisplayedChild()].setImageDrawable(mContext.getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));
                                        }


                                    } else if (Home.xAtUp > Home.xAtDown) {
                                        // When the finger moved right, the flipper shows the
                                        // previous banner with the right-push animations.
                                        Home.flipper.setInAnimation(AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.push_right_in));
                                        Home.flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.push_right_out));
                                        Home.flipper.showPrevious();

                                        // 하단 동그라미 변환
                                        for(int j=0;j<ja.length();j++) {
                                            Home.mDotsImg4[j].setImageDrawable(mContext.getResources().getDrawable(R.drawable.layout_edge_circle_black34));
                                        }
                                        if (ja.length() > 0) {
                                            Home.mDotsImg4[Home.flipper.getDisplayedChild()].setImageDrawable(mContext.getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));
                                        }
                                    }

                                    // After a swipe, the in and out animations are cleared, so
                                    // later automatic flips run without them. The whole flipper
                                    // fades in, and auto-flipping restarts on a 5000 ms interval
                                    // from the current child.
                                    Home.flipper_num = Home.flipper.getDisplayedChild();
                                    Home.flipper.setInAnimation(null);
                                    Home.flipper.setOutAnimation(null);

                                    Home.flipper.stopFlipping();
                                    Home.flipper.startAnimation(Home.fadein);
                                    Home.flipper.setFlipInterval(5000);
                                    Home.flipper.setDisplayedChild(Home.flipper_num);
                                    Home.flipper.setAutoStart(true);
                                    Home.flipper.startFlipping();
                                }
                            }
                        } else {
                            // Events for other views are left unconsumed.
                            isConsumed = false;
                        }
                        return isConsumed;
                    }
                });

                // --------------------------------------------------
                // 중간 배너 처리

                JSONArray ja2 = root.getJSONArray("banner_middle_android");
                // Only the first middle and tail entries are used; an empty array throws here and
                // skips the rest.
                String banner_img2 = DortelorApplication.PATH_S3+"banner/"+ja2.getJSONObject(0).getString("banner_image");

                // null 일 경우에는 체크해야 함.
                if(!ja2.getJSONObject(0).getString("banner_url").equals("null")) {
                    // The literal text "null" marks a missing URL. In that case this run sets no
                    // click target for the middle banner.
                    final String mid_banner_url = ja2.getJSONObject(0).getString("banner_url").trim();

                    Home.img_middle_ban.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext.getApplicationContext(), WebActivity.class);
                            intent.putExtra("str_url", mid_banner_url);
                            intent.putExtra("str_title", "DORTELOR");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                }

                // The middle image loads whether or not it has a URL.
                Glide.with(mContext)
                        .load(banner_img2)
                        .into(Home.img_middle_ban);

                // --------------------------------------------------
                // 하단 배너 처리

                JSONArray ja3 = root.getJSONArray("banner_tail_android");
                String banner_img3 = DortelorApplication.PATH_S3+"banner/"+ja3.getJSONObject(0).getString("banner_image");
                // The tail banner gets a click listener with this URL as it stands.
                final String banner_url = ja3.getJSONObject(0).getString("banner_url");

                int img_height_tail;
                // 이미지 길이 지정
                if(Home.dm.heightPixels < 2560) {
                    // Tail banners are 60 dp, or 70 dp on screens 2560 px tall or more. At density
                    // 2.0 that is 120 px or 140 px.
                    img_height_tail = Math.round(60 * Home.dm.density);
                } else {
                    img_height_tail = Math.round(70 * Home.dm.density);
                }

                RelativeLayout.LayoutParams img_params_tail = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, img_height_tail);

                Home.img_tail_ban.setLayoutParams(img_params_tail);
                Home.img_tail_ban.setScaleType(ImageView.ScaleType.FIT_XY);

                Glide.with(mContext)
                        .load(banner_img3)
                        .into(Home.img_tail_ban);

                Home.img_tail_ban.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext.getApplicationContext(), WebActivity.class);
                        intent.putExtra("str_url", banner_url);
                        intent.putExtra("str_title", "DORTELOR");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });

                // pull to refresh 세팅 완료
                Home.pullToRefresh.onRefreshComplete();

            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error ends the refresh, and whatever was built before the error stays in
                // place.
                Home.pullToRefresh.onRefreshComplete();
            }
        } else {
            // A failed or unsuccessful request only ends the refresh.
            Home.pullToRefresh.onRefreshComplete();
        }
    }
}
