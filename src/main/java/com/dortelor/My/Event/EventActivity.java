/*
 * Event list screen. onCreate builds the list, wires EventPresenter to the repository and to
 * EventAdapter, which serves as both its data side and its redraw side, and then starts the load.
 * Taps on a row come back through clickListener, which opens the page. The top bar's back button
 * goes through the same listener, so it can act on how the screen was opened.
 */
package com.dortelor.My.Event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.MyData.EventData.EventRepository;
import com.dortelor.Home.Home;
import com.dortelor.Home.WebActivity;
import com.dortelor.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * 이벤트: the list of current events. Tapping one opens its page in WebActivity. Opened from a
 * push or a link (type_from_push 1), back leads to Home.
 */
public class EventActivity extends Activity {

    private String SCREEN_NAME = "my_event";
    /**
     * 0 when opened normally; any other value comes from a push or link start and makes back go to
     * Home.
     */
    private int type_from_push;
    private Tracker mTracker;
    private EventAdapter eventAdapter;
    private EventPresenter eventPresenter;

    IEventClickListener clickListener = new IEventClickListener() {
        @Override
        public void clickEvent(String str_url, String str_title) {
            Intent intent = new Intent(getApplicationContext(), WebActivity.class);
            intent.putExtra("str_url", str_url);
            intent.putExtra("str_title", str_title);
            startActivity(intent);
        }

        @Override
        public void back() {
            // With 0 the usual back step runs; otherwise the screen finishes and opens Home in its
            // place.
            if (type_from_push == 0) {
                onBackPressed();
            } else {
                finish();
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        mTracker = ((DortelorApplication) getApplicationContext()).getDefaultTracker();
        // Read before any tap can reach back(), which depends on it; a missing extra counts as 0.
        type_from_push = getIntent().getIntExtra("type_from_push", 0);

        findViewById(R.id.txt_event_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.back();
            }
        });

        RecyclerView rv_event = (RecyclerView) findViewById(R.id.rv_event);
        rv_event.setLayoutManager(new LinearLayoutManager(this));
        eventAdapter = new EventAdapter(this, clickListener);
        rv_event.setAdapter(eventAdapter);

        // Both adapter setters run first because start() hands the loaded list to both of them in
        // its callback.
        eventPresenter = new EventPresenter(EventRepository.getInstance());
        eventPresenter.setModelAdapter(eventAdapter);
        eventPresenter.setViewAdapter(eventAdapter);
        eventPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on each resume, so returning from an event page counts as another view.
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
