/*
 * Shows a swipeable tutorial and, when the start image is tapped, forwards to a screen chosen from
 * optional launch extras. onCreate copies the item_idx, codi_idx and fashionTip_url extras into
 * fields, wires both images to onClick, and installs a touch listener on the flipper that pages by
 * horizontal drag. onClick reads those fields: the tip image passes all three on to Tutorial,
 * while the start image opens the first non-empty target and falls back to Home. The static
 * activity reference and the ActivityManager registration let other code reach this screen.
 */
package com.dortelor.Intro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.BackPressClose;
import com.dortelor.Home.CodiDetail;
import com.dortelor.Home.Home;
import com.dortelor.Home.ItemDetail;
import com.dortelor.Home.WebActivity;
import com.dortelor.My.Tutorial;
import com.dortelor.R;

public class IntroTutorial extends Activity implements View.OnClickListener {

    private BackPressClose backPressCloseHandler;
    /**
     * Shared manager instance; this screen adds itself to it in onCreate.
     */
    private ActivityManager am = ActivityManager.getInstance();
    /**
     * Holds the most recently created instance, until it is destroyed, so other code can reach and
     * close this screen.
     */
    public static Activity activity;

    ImageView img_codi_tip,img_start;

    ViewFlipper vf;

    SharedPreferences prefs;

    /**
     * Each stays "" when its extra is absent or is the text "null", and onClick treats "" as not
     * given.
     */
    String item_idx="",codi_idx="",fashionTip_url="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_tutorial);
        activity = (Activity) this;
        am.addActivity(this);
        backPressCloseHandler = new BackPressClose(this);

        Intent intent = getIntent();
        // The literal text "null" is treated like absence: the field keeps its "" initializer, so
        // onClick will not choose this target.
        if(intent.hasExtra("item_idx")==true){
            if(!intent.getStringExtra("item_idx").equals("null")){
                item_idx = intent.getStringExtra("item_idx");
            }
        }else{
            item_idx="";
        }
        if(intent.hasExtra("codi_idx")==true){
            if(!intent.getStringExtra("codi_idx").equals("null")){
                codi_idx = intent.getStringExtra("codi_idx");
            }
        }else{
            codi_idx="";
        }
        if(intent.hasExtra("fashionTip_url")==true){
            if(!intent.getStringExtra("fashionTip_url").equals("null")){
                fashionTip_url = intent.getStringExtra("fashionTip_url");
            }
        }else{
            fashionTip_url="";
        }
        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);

        img_codi_tip = (ImageView)findViewById(R.id.img_codi_tip);
        img_start = (ImageView)findViewById(R.id.img_start);

        img_codi_tip.setOnClickListener(this);
        img_start.setOnClickListener(this);

        vf = (ViewFlipper)findViewById(R.id.vf_tutorial);
        // Measures the horizontal drag between touch down and touch up. Returning true consumes
        // every event, which the flipper needs in order to keep receiving ACTION_UP after
        // ACTION_DOWN.
        vf.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xAtDown = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Passes the gesture on as a click, since this listener consumes the
                        // events itself.
                        v.performClick();
                        xAtUp = event.getX();
                        // A drag of more than 30 px to the right goes back; anything else,
                        // including a tap or a short right drag, goes forward. Example: down at
                        // 100 and up at 140 gives 140 > 130, so the previous page shows; up at 120
                        // shows the next page.
                        if (xAtUp > (xAtDown + 30)) // 좌우 터치 영역 범위를 주었음
                        {
                            vf.setInAnimation(AnimationUtils.loadAnimation(
                                    IntroTutorial.this, R.anim.push_right_in));
                            vf.setOutAnimation(AnimationUtils.loadAnimation(
                                    IntroTutorial.this, R.anim.push_right_out));
                            vf.showPrevious();
                            // Restores the left-push animations right after going back, so the
                            // default forward animations are in place for the next swipe.
                            vf.setInAnimation(AnimationUtils.loadAnimation(
                                    IntroTutorial.this, R.anim.push_left_in));
                            vf.setOutAnimation(AnimationUtils.loadAnimation(
                                    IntroTutorial.this, R.anim.push_left_out));
                        } else {
                            vf.setInAnimation(AnimationUtils.loadAnimation(
                                    IntroTutorial.this, R.anim.push_left_in));
                            vf.setOutAnimation(AnimationUtils.loadAnimation(
                                    IntroTutorial.this, R.anim.push_left_out));
                            vf.showNext();
                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Set on ACTION_DOWN and read on the matching ACTION_UP by the flipper listener.
     */
    private float xAtDown;
    private float xAtUp;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the tutorial with the launch values and come_where 2, leaving this screen on
            // the back stack.
            case R.id.img_codi_tip:
                Intent intent = new Intent(getApplicationContext(), Tutorial.class);
                intent.putExtra("item_idx", item_idx);
                intent.putExtra("codi_idx", codi_idx);
                intent.putExtra("fashionTip_url", fashionTip_url);
                intent.putExtra("come_where", 2);
                startActivity(intent);
                break;

            case R.id.img_start:
                // Targets are tried in a fixed order: codi_idx, then item_idx, then
                // fashionTip_url, then Home.
                if(!codi_idx.equals("")){
                    Intent intent2 = new Intent(getApplicationContext(), CodiDetail.class);
                    // codi_idx must be a decimal integer string here, because parseInt throws
                    // NumberFormatException otherwise. Example: "42" sends 42.
                    intent2.putExtra("codi_idx", Integer.parseInt(codi_idx));
                    intent2.putExtra("user_id",prefs.getString("user_id",""));
                    intent2.putExtra("type_from_push",1);
                    startActivity(intent2);
                    finish();
                }else if(!item_idx.equals("")){
                    // finish() only marks the screen to close, so the detail screen is still
                    // started after it.
                    finish();
                    Intent intent2 = new Intent(getApplicationContext(), ItemDetail.class);
                    intent2.putExtra("item_idx", Integer.parseInt(item_idx));
                    intent2.putExtra("type_from_push",1);
                    startActivity(intent2);
                }else if(!fashionTip_url.equals("")){
                    // Unlike the two branches above, this branch and the Home branch do not
                    // finish, so back returns here.
                    Intent web_intent = new Intent(getApplicationContext(), WebActivity.class);
                    web_intent.putExtra("str_url", fashionTip_url);
                    web_intent.putExtra("type_from_push",1);
                    web_intent.putExtra("str_title", "패션 팁");
                    startActivity(web_intent);
                }else{
                    // Reuses the intent variable declared in the first case; its scope is the
                    // whole switch, and it is assigned here before use.
                    intent = new Intent(getApplicationContext(), Home.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points here, so a newer instance created
        // before this one is destroyed stays reachable.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called; whether the screen closes is left to the
        // handler, which gets the exit message text.
        backPressCloseHandler.onBackPressed(getString(R.string.msg_exit));
    }
}
