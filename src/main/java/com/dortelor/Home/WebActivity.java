/*
 * Shows a web page named by the launching intent in a WebView under the shared title bar, with a
 * progress bar while it loads. intent: and market: links are handed to other apps. An
 * address-search redirect becomes a dialog that collects the rest of the address and returns it to
 * the caller as the activity result. The back key steps back through page history or closes the
 * screen. When the screen was opened from a push, title bar taps restart Home instead.
 */
package com.dortelor.Home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortelor.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class WebActivity extends Activity implements View.OnClickListener {

    View d9_viewTop;
    TextView top_txt;
    ImageView b_ic_search;
    RelativeLayout rel_search;
    EditText b_searchCodi_txt;
    FrameLayout fl_cart;

    String str_url;
    String str_title;
    /**
     * Read from the intent with a default of 0. Any other value means the screen was opened from a
     * push, which changes what the title bar does in onClick.
     */
    int type_from_push;

    WebView webview;
    private ProgressBar m_progress;

    @Override
    protected void onDestroy() {
        webview.loadUrl("");
        webview.stopLoading();
        finish();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        webview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webview.onResume();
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        str_url = intent.getStringExtra("str_url");
        str_title = intent.getStringExtra("str_title");
        type_from_push = intent.getIntExtra("type_from_push", 0);

        webview = (WebView) findViewById(R.id.WEBVIEW_MAIN);
        m_progress = (ProgressBar) findViewById(R.id.webview_progress);


        // 자바스크립트 활성화 및 셋팅1
        WebSettings set = webview.getSettings();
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

        /* view port content fit webview */
        set.setLoadWithOverviewMode(true);
        /** enables plugins **/
        set.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webview.loadUrl(str_url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each branch below returns true, which stops the WebView from trying to load a
                // scheme it cannot display. Only the address redirect and ordinary URLs reach the
                // default result at the end.
                if (url.startsWith("intent:")) {
                    try {
                        // Parses the intent: URL into an Intent; a malformed URL throws and lands
                        // in the catch.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // only let web content reach browsable activities
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared, the intent resolves only by its
                        // action, data and categories, not to a named activity.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // A null launch intent means the package is not installed or has no
                        // launcher activity, so the user is sent to its store page instead.
                        Intent existPackage = getPackageManager()
                                .getLaunchIntentForPackage(intent.getPackage());

                        if (existPackage != null) {
                            startActivity(intent);
                        } else {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("market://details?id="
                                            + intent.getPackage()));
                            startActivity(marketIntent);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                } else if (url.startsWith("market:")) {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri
                            .parse(url));
                    startActivity(marketIntent);
                    return true;
                } else if (url.startsWith("http://www.styleshop.example/address-redirect")) {
                    Map<String, String> map_addr = new HashMap<>();
                    ArrayList<String> arr_addr = new ArrayList<>();
                    String str_url = URLDecoder.decode(url);
                    // Takes everything after the first ?. With no ?, indexOf gives -1, so the
                    // substring starts at 0 and the whole URL is used.
                    String ll = str_url.substring(str_url.indexOf("?") + 1);
                    StringTokenizer st_1 = new StringTokenizer(ll);
                    while (st_1.hasMoreTokens()) {
                        // The first nextToken call switches the delimiter from whitespace to &, so
                        // road=Main_St&postcode=12345&x=1 yields three pairs.
                        arr_addr.add(st_1.nextToken("&"));
                    }
                    // The loop stops one short of the end, so the last pair never reaches the map.
                    // For the three pairs above, only road and postcode are kept.
                    for (int i = 0; i < arr_addr.size() - 1; i++) {
                        StringTokenizer tt = new StringTokenizer(arr_addr.get(i), "=");
                        // A pair without = maps to an empty string. Underscores in values become
                        // spaces, so Main_St is stored as Main St. A repeated key keeps its last
                        // value.
                        map_addr.put(tt.nextToken(), tt.hasMoreTokens() ? tt.nextToken().replace("_", " ") : "");
                    }

                    // The inflated layout is the dialog body; when the user confirms, its field is
                    // read back by the id et_dialog.
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.view_edittext, null);

                    // No dialog is shown once the activity is finishing, because a dialog needs a
                    // live window.
                    if(!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                        builder.setTitle("나머지 주소를 입력해 주세요!")
                                .setMessage("도로명 주소 : " + map_addr.get("road") + "(" + map_addr.get("postcode") + ")")
                                .setView(layout)
                                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AlertDialog mAlertDialog = (AlertDialog) dialog;
                                        EditText editText = (EditText) mAlertDialog.findViewById(R.id.et_dialog);
                                        String str_other_addr = editText.getText().toString();

                                        // The launching intent is reused as the result. It carries
                                        // the road, the postcode and the typed remainder back to
                                        // the caller with RESULT_OK.
                                        Intent intent  = getIntent();
                                        intent.putExtra("str_addr_road", map_addr.get("road"));
                                        intent.putExtra("str_post_num", map_addr.get("postcode"));
                                        intent.putExtra("str_other_addr", str_other_addr);

                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }

                                }).create().show();
                    }
                }
                // For the address redirect and every other URL, the default client behaviour
                // applies, which lets this WebView load the page itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // progressbar
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is shown on each progress update and hidden once progress reaches 100,
                // so it reappears for every new page.
                setVisibilityProgress(true);
                if (newProgress >= 100) {
                    setVisibilityProgress(false);
                }
            }
        });

        // 현재 웹페이지에서 뒤로가기 버튼을 누르면 기존 종료되는 액티비티가 아닌 이전 페이지로 이동하도록 하기 위한 루틴이다.
        webview.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The key-up of back is consumed so that only key-down acts. Key-down goes
                    // back in page history if possible, and otherwise closes the activity.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (webview.canGoBack() == true) {
                        webview.goBack();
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

        // Reuses the shared title bar: the search icon becomes a back arrow, the search field and
        // cart are hidden, and the title text comes from the intent.
        b_ic_search = (ImageView) d9_viewTop.findViewById(R.id.b_ic_search);
        rel_search = (RelativeLayout) d9_viewTop.findViewById(R.id.rel_search);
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

    public void setVisibilityProgress(boolean visible) {

        if (visible) {
            m_progress.setVisibility(View.VISIBLE);
        } else {
            m_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_ic_search:
            case R.id.rel_search:
            case R.id.top_txt:
                // When the screen was not opened from a push, the taps act like back. Otherwise
                // this screen closes and Home is started.
                if (type_from_push == 0) {
                    onBackPressed();
                    finish();
                } else {
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Home.class);
                    startActivity(intent);
                }
        }
    }
}
