/*
 * Hosts the news screen: a two-page pager with the chat list at position 0 and notifications at
 * position 1, a tab strip that follows the current page, a bottom navigation bar and a chat
 * settings dialog. On creation it binds views, styles the bars, builds a presenter from the shared
 * repository and hands it to the pager adapter. It then registers itself and the adapter with the
 * presenter before starting it. The settings button asks the presenter for the user's chat
 * options, and showChatConfigDialog lets the user edit the mute flag and greeting before sending
 * them back through setChatConfig.
 */
package com.dortelor.News.NewsAlram;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.Tracker;
import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.BackPressClose;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.NewsData.ChatConfigData;
import com.dortelor.Data.NewsData.ChatOption;
import com.dortelor.Data.NewsData.NewsRepository;
import com.dortelor.Home.CodiMake;
import com.dortelor.Home.Home;
import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.Pay.CartActivity;
import com.dortelor.R;

public class NewsActivity extends FragmentActivity implements INewsContract.view  {

    @BindView(R.id.rel_set)
    RelativeLayout btnOptionSet;

    @BindView(R.id.pager_news)
    ViewPager pager;

    @BindView(R.id.bottom_bar)
    View botView;

    private Context mContext;
    private Tracker mTracker;
    private ActivityManager activityManager;
    private NewsPagerAdapter pagerAdapter;

    private BackPressClose backPressCloseHandler;
    private SharedPreferences prefs;

    @BindView(R.id.view_tab_codi)
    View tabNoti;
    @BindView(R.id.view_tab_chatting)
    View tabChat;

    @BindView(R.id.txt_main_tab_codi)
    TextView txtNoti;

    @BindView(R.id.txt_main_tab_chatting)
    TextView txtChat;



    private INewsContract.presenter presenter;

    /**
     * Mute state shown in the settings dialog: 0 means chat notifications are on (toggle on), 1
     * means muted; it is reloaded from the loaded options each time the dialog opens.
     */
    private int muteFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState keeps FragmentActivity from restoring old
        // fragments, so the pager adapter builds its pages afresh after rotation or process
        // restart.
        super.onCreate(null);
        setContentView(R.layout.news_act);
        // Must run before setChatListMenuLayout and initPage, which read the bound fields.
        ButterKnife.bind(this);

        backPressCloseHandler = new BackPressClose(this);
        activityManager = ActivityManager.getInstance();
        mContext = getApplicationContext();
        // The same preferences file supplies user_idx for getUserIdx and user_id when chat
        // settings are saved.
        prefs = mContext.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        DortelorApplication application = (DortelorApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();
        activityManager.addActivity(this);

        setChatListMenuLayout();                                        //처음은 채팅이 선택되도록
        initPage();



       presenter = new NewsPresenter(getApplicationContext(), NewsRepository.getINSTANCE());
       pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());
       pagerAdapter.setPresenter(presenter);                                       //어댑터에 프리젠터 보내주기
       // The presenter has already been handed to the adapter by the time the pager first asks it
       // for pages.
       pager.setAdapter(pagerAdapter);
       pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
           public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
           }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes; positions other than 0 and 1 are
                // ignored.
                if(position == 0)
                    setChatListMenuLayout();
                else if(position == 1)
                    setNotiListMenuLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

       // Both views are registered before start, so they are already set when start runs.
       presenter.setActivityView(this);
       presenter.setPagerAdapterView(pagerAdapter);
       presenter.start();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick(R.id.rel_bar_home) void clickBtnHome() {
        Intent intent = new Intent(getApplicationContext(), Home.class);
        startActivity(intent);
    }


    @OnClick(R.id.rel_bar_list) void clickBtnCodyList(){
        Intent intent = new Intent(getApplicationContext(), CodyListActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.rel_bar_codi)  void clickBtnDoCody(){
        Intent intent = new Intent(getApplicationContext(), CodiMake.class);
        startActivity(intent);
    }

    @OnClick(R.id.rel_bar_my)  void  clickBtnMyPage(){
        Intent intent = new Intent(getApplicationContext(), MyPageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rel_set)  void clickOptionSet(){                                 //채팅 설정버튼
       // Requests the current user's chat options; showChatConfigDialog is the view method that
       // takes a ChatConfigData and builds the dialog.
       presenter.getChatConfig(getUserIdx());

    }


    @OnClick(R.id.b_ic_cart) void clickBtnCart(){
        Intent intent = new Intent(getApplicationContext(), CartActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.txt_main_tab_codi)  void clickNotiList(){
        // setCurrentItem fires onPageSelected only when the page actually changes, so the direct
        // style call also covers tapping the tab that is already shown.
        pager.setCurrentItem(1);
        setNotiListMenuLayout();
    }

    @OnClick(R.id.txt_main_tab_chatting) void clickChatList(){
        pager.setCurrentItem(0);
        setChatListMenuLayout();
    }




    @Override
    public void onBackPressed() {
        // Hands the back press to BackPressClose with the exit message instead of finishing
        // straight away.
        backPressCloseHandler.onBackPressed(getString(R.string.msg_exit));
    }


    private void initPage(){
        ImageView vHome = ButterKnife.findById(botView,R.id.img_bar_home);
        ImageView vList = ButterKnife.findById(botView,R.id.img_bar_list);
        ImageView vCodi = ButterKnife.findById(botView,R.id.img_bar_codi);
        ImageView vNews = ButterKnife.findById(botView,R.id.img_bar_news);
        ImageView vMy = ButterKnife.findById(botView,R.id.img_bar_my);
        ImageView vShop = ButterKnife.findById(botView,R.id.img_dot_new);
        TextView txtNews = ButterKnife.findById(botView,R.id.txt_bar_news);


        // Highlights the news entry of the bottom bar: its icon background is at full alpha 255,
        // the other four at 40 of 255, about 16 percent.
        vHome.getBackground().setAlpha(40);
        vList.getBackground().setAlpha(40);
        vCodi.getBackground().setAlpha(40);
        vNews.getBackground().setAlpha(255);
        vMy.getBackground().setAlpha(40);


        txtNews.setTextColor(getResources().getColor(R.color.black_00));

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_nolist, null);
        TextView txtNolist = ButterKnife.findById(inflate,R.id.txt_nolist);
        txtNolist.setText("소식이 없습니다.");

        // Top bar setup: shows the plain title text and hides the search text and icon without
        // collapsing their space.
        View c_topView = ButterKnife.findById(NewsActivity.this, R.id.c_topView);
        TextView txt_tag = ButterKnife.findById(c_topView, R.id.just_txt);
        txt_tag.setVisibility(View.VISIBLE);
        ButterKnife.findById(c_topView, R.id.b_searchCodi_txt).setVisibility((View.INVISIBLE));   //Invisible 와 Gone 의 차이는  Invisible 은 자리는 차지함 , 반면 Gone 은 자리 차지를 안함!!
        ImageView ic_search = ButterKnife.findById(c_topView, R.id.b_ic_search);
        ic_search.setVisibility(View.INVISIBLE);

    }

    @Override
    public void setPresenter(INewsContract.presenter presenter) {

    }

    @Override
    public String getUserIdx() {
        // Falls back to "0" when no user index has been saved.
        return prefs.getString("user_idx","0");
    }

    @Override
    public void showChatConfigDialog(final ChatConfigData chatConfigData) {                 //채팅 설정 다이얼로그

        // Returns on null data, and also when the activity is finishing, because a dialog cannot
        // be shown on a window that is going away.
        if (chatConfigData == null || isFinishing()) {
            return;
        }



        final LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View promptsView =li.inflate(R.layout.view_chat_setting, null);
        // Expects getResult to hold at least one entry; only the first is used.
        final ChatOption chatOption = chatConfigData.getResult().get(0);                       // 설정 값을가져온다.

        // What is saved: chat_mute as loaded, changed when the toggle is tapped, and the greeting
        // on apply.
        final ChatOption applyMySetting = new ChatOption();

        // The field and the pending options both start from the loaded mute value, so applying
        // without touching the toggle saves it unchanged.
        muteFlag = chatOption.getChat_mute();
        applyMySetting.setChat_mute(muteFlag);

        final Dialog dialog = new Dialog(NewsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(promptsView);
        dialog.setCancelable(true);
        // Stretches the dialog to full screen width, with height fitting its content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);


        RelativeLayout rel_alram = ButterKnife.findById(promptsView ,R.id.rel_alram);
        RelativeLayout rel_apply = ButterKnife.findById(promptsView ,R.id.rel_apply);
        RelativeLayout rel_cancel = ButterKnife.findById(promptsView ,R.id.rel_cancel);




        final ImageView img_alarm = ButterKnife.findById(promptsView,R.id.img_alarm1);                      // 채팅
        final EditText et_first_message = ButterKnife.findById(promptsView, R.id.et_first_message);            //자동 응답 메세지;


        et_first_message.setText((chatOption.getUser_chat_hello()));
        // Limits the greeting to five laid-out lines: beforeTextChanged records the text before
        // each edit, and if an edit brings the line count to 6 or more, afterTextChanged restores
        // the old text and puts the cursor at the end. For example, pressing enter at the end of a
        // fifth line gives 6 lines and is undone. The restoring setText runs through this watcher
        // again, but the restored text has fewer than 6 lines, so it stops there.
        et_first_message.addTextChangedListener(new TextWatcher() {
            String previousString = "";

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousString = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_first_message.getLineCount() >= 6) {
                    et_first_message.setText(previousString);
                    et_first_message.setSelection(et_first_message.length());
                }
            }
        });



        // 0 shows the toggle on; any other value shows it off.
        if(muteFlag == 0)
            img_alarm.setImageResource(R.drawable.img_toggle_on);                                               // 알림이 켜져있는 상태
        else
            img_alarm.setImageResource(R.drawable.img_toggle_off);

        // Puts the cursor after the preloaded greeting.
        Editable etext = et_first_message.getText();
        Selection.setSelection(etext, etext.length());


        // Flips muteFlag and the pending options together, so the icon, the toast and what apply
        // will save always agree.
        rel_alram.setOnClickListener(v -> {
            if (muteFlag == 0) {
                muteFlag = 1;
                applyMySetting.setChat_mute(1);
                Toast.makeText(getApplicationContext(), "채팅 수신 알림을 받지 않습니다.", Toast.LENGTH_SHORT).show();
                img_alarm.setImageResource(R.drawable.img_toggle_off);
            } else {
                muteFlag = 0;
                applyMySetting.setChat_mute(0);
                Toast.makeText(getApplicationContext(), "채팅 수신 알림을 받습니다.", Toast.LENGTH_SHORT).show();
                img_alarm.setImageResource(R.drawable.img_toggle_on);
            }

        });


        rel_apply.setOnClickListener(v-> {

            // The greeting is trimmed of leading and trailing whitespace, and the dialog closes
            // before the presenter call. Settings go out under the user_id preference, or an empty
            // string if it was never stored, not the user_idx used elsewhere.
            applyMySetting.setUser_chat_hello(et_first_message.getText().toString().trim());
            dialog.dismiss();
            presenter.setChatConfig(prefs.getString("user_id",""),applyMySetting);

        });



        rel_cancel.setOnClickListener(v -> {                                                             //다이얼로그 닫음

            // Closing here discards the pending options; muteFlag keeps any toggled value only
            // until the next open reloads it.
            dialog.dismiss();

        });

        dialog.show();


    }




    /**
     * Notification tab styling: hides the chat settings button with GONE, which frees its space,
     * and gives black_00 to the notification label and underline and black_00_90 to the chat ones.
     */
    private  void setNotiListMenuLayout(){

        btnOptionSet.setVisibility(View.GONE);
        txtChat.setTextColor(getResources().getColor(R.color.black_00_90));
        tabChat.setBackgroundColor(getResources().getColor(R.color.black_00_90));

        txtNoti.setTextColor(getResources().getColor(R.color.black_00));
        tabNoti.setBackgroundColor(getResources().getColor(R.color.black_00));


    }

    private  void setChatListMenuLayout(){                              //채팅목록 화면
        // Mirrors setNotiListMenuLayout; this is the only place the settings button is made
        // visible.
        btnOptionSet.setVisibility(View.VISIBLE);
        txtChat.setTextColor(getResources().getColor(R.color.black_00));
        tabChat.setBackgroundColor(getResources().getColor(R.color.black_00));

        txtNoti.setTextColor(getResources().getColor(R.color.black_00_90));
        tabNoti.setBackgroundColor(getResources().getColor(R.color.black_00_90));

    }


    }
