/*
 * Plays one YouTube video inside a WebView, taking the video id and the title bar text from the
 * launching intent. onCreate wraps an embedded player around the id in a small HTML page, loads it
 * as data, then turns the shared title bar into a back button. The back key, title bar taps and
 * back press close the activity. Pause, resume and destroy are passed on to the WebView.
 */
package com.dortelor.Home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortelor.R;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener {

    View d9_viewTop;
    TextView top_txt;
    ImageView b_ic_search;
    RelativeLayout rel_search;
    EditText b_searchCodi_txt;
    FrameLayout fl_cart;

    private String str_url;
    private String str_video_id;
    private String str_title;

    private WebView img_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // This is the WebView that hosts the player. onPause, onResume and onDestroy all use it,
        // so it must be found before any of them runs.
        img_video = (WebView) findViewById(R.id.WEBVIEW_MAIN);

        Intent intent = getIntent();
        // If the extra is missing, the id is null, and the string concatenation below then puts
        // the word null into the embed path.
        str_video_id = intent.getStringExtra("str_video_id");
        str_title = intent.getStringExtra("str_title");

        // 자바스크립트 활성화 및 셋팅1
        WebSettings set = img_video.getSettings();
        // JavaScript must be on for the IFrame API script and the page's onReady handler to run.
        set.setJavaScriptEnabled(true);

        // js가 window.open을 사용해야할경우
        set.setJavaScriptCanOpenWindowsAutomatically(true);

        // 랜더링 처리 관련 설정
        set.setSupportMultipleWindows(false);
        set.setSupportZoom(true);
        set.setBuiltInZoomControls(true);
        set.setDisplayZoomControls(false);
        set.setBlockNetworkImage(false);
        set.setLoadsImagesAutomatically(true);
        set.setUseWideViewPort(true);

        // 캐시빼고 불러오기
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        set.setDomStorageEnabled(true);

        // 자동 재생
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            // Lets playback start without a tap; this setting exists only from API 17, hence the
            // version check.
            set.setMediaPlaybackRequiresUserGesture(false);
        }

        // Once the IFrame API script loads, it calls onYouTubeIframeAPIReady, which attaches a
        // player to the iframe with id playerId. That player's onReady handler then calls
        // playVideo, a second route to autoplay besides the autoplay=1 parameter. playsinline=1
        // asks for inline rather than fullscreen playback.
        str_url = "<html>" +
                "<script type='text/javascript' src='http://www.youtube.com/iframe_api'>" +
                "</script>" +
                "<script type='text/javascript'>" +
                "function onYouTubeIframeAPIReady() " +
                "{" +
                "   ytplayer=new YT.Player('playerId',{events:{onReady:onPlayerReady}})" +
                "} " +
                "function onPlayerReady(a){" +
                "   a.target.playVideo();" +
                "}" +
                "</script>" +
                "<body style='margin:0px;padding:0px;'>" +
                "<iframe " +
                "id='playerId' " +
                "width='360' " +
                "height='200' " +
                "src='http://www.youtube.com/embed/"+str_video_id+"?enablejsapi=1&rel=0&playsinline=1&autoplay=1' " +
                "frameborder='0' " +
                "allowfullscreen/>" +
                "</body></html>";
        // The page is loaded as data with no base URL, which is why the script and iframe sources
        // are absolute.
        img_video.loadData(str_url, "text/html", "utf-8");
        img_video.setWebViewClient(new WebViewClient());
        img_video.setWebChromeClient(new WebChromeClient());
        img_video.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The key-up of back is swallowed so that only key-down acts. Key-down steps
                    // back in WebView history when there is any, and otherwise closes the
                    // activity.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (img_video.canGoBack() == true) {
                        img_video.goBack();
                        handled = true;
                    } else {
                        finish();
                    }
                }
                return handled;
            }
        });

        //타이틀 바
        d9_viewTop = findViewById(R.id.d9_viewTop);

        b_ic_search = (ImageView) d9_viewTop.findViewById(R.id.b_ic_search);
        rel_search = (RelativeLayout) d9_viewTop.findViewById(R.id.rel_search);
        // The title bar's search icon becomes a back arrow, the search field and cart are hidden,
        // and the title shows the video title.
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);
        rel_search.setOnClickListener(this);

        b_searchCodi_txt = (EditText) d9_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);

        top_txt = (TextView) d9_viewTop.findViewById(R.id.top_txt);
        top_txt.setText(str_title);
        top_txt.setVisibility(View.VISIBLE);
        top_txt.setOnClickListener(this);

        fl_cart = (FrameLayout) d9_viewTop.findViewById(R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // All three title bar views close the activity; the fall-through cases are what group
        // them.
        switch (v.getId()) {
            case R.id.b_ic_search:
            case R.id.rel_search:
            case R.id.top_txt:
                finish();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the page load is stopped before the activity closes.
        super.onBackPressed();
        img_video.stopLoading();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the reference dropped before super, so no later call may
        // use img_video.
        img_video.destroy();
        img_video = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to the WebView so it pauses whatever processing it can while the activity
        // is hidden; onResume below restarts it.
        img_video.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        img_video.onResume();
    }
}
