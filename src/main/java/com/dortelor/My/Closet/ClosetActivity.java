/*
 * Shows a user's closet items in a RecyclerView and routes its events through ClosetPresenter.
 * onCreate builds the ClosetAdapter and gives the presenter a shared InputClosetParam plus the
 * adapter in both its view and model roles. Only after that does it call start, which triggers the
 * first load. The scroll listener raises the page number on that same param object and asks for
 * more data, and showClosetList switches between the list and the empty-state view. Item clicks
 * open the item detail screen, delete through the presenter, or, with the check icon, return the
 * picked item to the caller as an activity result.
 */
package com.dortelor.My.Closet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.MyData.ClosetData.ClosetRepository;
import com.dortelor.Data.MyData.ClosetData.ClosetViewData;
import com.dortelor.Data.MyData.ClosetData.InputClosetParam;
import com.dortelor.Home.ItemDetail;
import com.dortelor.R;

import java.util.List;

/*
*  옷장 페이지
*/

public class ClosetActivity extends Activity implements IClosetContract.View{
    @BindView(R.id.rv_closet) RecyclerView rv_closet;
    @BindView(R.id.view_nolist) View view_nolist;

    /**
     * Screen name reported to the Google Analytics tracker on each onResume.
     */
    private String SCREEN_NAME = "my_profile_closet";

    private String user_id;
    /**
     * Id of the closet owner being viewed, read from the launching intent; it is null if the extra
     * is absent.
     */
    private String sending_id;
    /**
     * Chat partner index passed unchanged into the result in clickCheck; it is 0 when the extra is
     * missing.
     */
    private int your_idx;

    private Tracker mTracker;	// 구글 트래커
    private DortelorApplication dortelorApp;

    private SharedPreferences prefs;
    /**
     * The single param object built in inputClosetParam and shared with the presenter, so changing
     * its page count here changes the presenter's next request.
     */
    private InputClosetParam inputClosetParam;

    // 옷장 리스트 페이징을 위한 변수
    private LinearLayoutManager llm;

    private ClosetPresenter closetPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closet);
        ButterKnife.bind(this);

        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");

        Intent intent = getIntent();
        sending_id = intent.getStringExtra("sending_id");

        // 0 means the screen was opened as the my-page closet; any other value makes the adapter
        // show check icons for picking an item.
        int from_where = intent.getIntExtra("from_where",0);
        your_idx = intent.getIntExtra("chat_your_id",0);

        // Reuses the shared top bar: the search icon becomes a back arrow, the cart is hidden, and
        // the title is disabled and set to the closet label.
        View view_top = ButterKnife.findById(this, R.id.topView);
        ((ImageView) ButterKnife.findById(view_top,R.id.b_ic_search)).setImageResource(R.drawable.ic_back);
        ((FrameLayout) ButterKnife.findById(view_top,R.id.fl_cart)).setVisibility(View.GONE);
        TextView tv_top = ButterKnife.findById(view_top, R.id.b_searchCodi_txt);
        tv_top.setEnabled(false);
        tv_top.setTextColor(getResources().getColor(R.color.black_87));
        tv_top.setText("옷장");

        TextView txt_nolist = ButterKnife.findById(view_nolist, R.id.txt_nolist);
        txt_nolist.setText("옷장에 담긴 상품이 없습니다.");

        llm = new LinearLayoutManager(this);
        rv_closet.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        rv_closet.setHasFixedSize(true);
        rv_closet.setLayoutManager(llm);

        ClosetAdapter closetAdapter = new ClosetAdapter(clickListener, this);
        closetAdapter.setUserInfo(user_id,sending_id,from_where);      // 데이터 전달을 위한 정보들 설정

        rv_closet.setAdapter(closetAdapter);
        rv_closet.addOnScrollListener(scrollListener);

        // Setup order matters: params and both adapter roles must be set before start, because
        // loading reads params at once and uses the adapter roles when results arrive.
        closetPresenter = new ClosetPresenter(ClosetRepository.getInstance(), this);
        // 프레젠터가 필요한 데이터들 세팅
        closetPresenter.setParams(inputClosetParam(user_id,sending_id,0));
        closetPresenter.setAdapterView(closetAdapter);
        closetPresenter.setAdapterModel(closetAdapter);
        closetPresenter.start();        // 프리젠터 run
    }
    @OnClick(R.id.rel_search)
    void clickBack(){
        clickListener.back();
    }

    /**
     * Handles adapter and top-bar events. Item ids arrive as strings and are parsed to int before
     * going into intents, so a non-numeric id throws NumberFormatException.
     */
    IClosetClickListener clickListener = new IClosetClickListener() {
        @Override
        public void back() {
            onBackPressed();
        }

        @Override
        public void clickItem(String item_idx) {
            Intent intent = new Intent(getApplicationContext(),ItemDetail.class);
            intent.putExtra("item_idx",Integer.parseInt(item_idx));
            startActivity(intent);
        }

        @Override
        public void clickDelete(String item_idx, int position) {
            closetPresenter.deleteItem(item_idx,position);
        }

        @Override
        public void clickCheck(String item_idx) {
            // Reuses the launching intent as the result, adds the picked item, the current user as
            // sending_id and the chat partner index, then closes with RESULT_OK.
            Intent intent = getIntent();
            intent.putExtra("item_idx",Integer.parseInt(item_idx));
            intent.putExtra("sending_id",user_id);
            intent.putExtra("chat_your_id",your_idx);
            setResult(RESULT_OK,intent);
            finish();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Paging counts in pages of 20 from page 0. With 40 items loaded, reaching position 35
            // (count minus 5) or later requests the next page only when page_cnt + 1 equals 40/20,
            // i.e. page 1 asks for 2. Fewer than 20 items never triggers paging.
            int lastVisibleItem = llm.findLastVisibleItemPosition();
            int itemCount = closetPresenter.getClosetCnt();      // 총 아이템의 개수
            if( itemCount >=20 ){
                if( (itemCount - 5) <= lastVisibleItem){
                    int page_cnt = closetPresenter.getPageCnt();           // 현재 페이지 번호
                    if(page_cnt + 1 == itemCount / 20){
                        // Incrementing first means later scroll events fail the check until the
                        // count grows, so each page is requested once. If page 2 brings only 15
                        // items (55 in total), 2 + 1 never equals 55 / 20 = 2, and paging stops.
                        inputClosetParam.setPage_cnt(++page_cnt);
                        closetPresenter.loadClosetData();
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // 구글 트래커 관련 코드
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    // 데이터 넣어주고 반환하기
    public InputClosetParam inputClosetParam(String user_id,String another_id,int page_cnt){
        // Replaces the field on each call, so only the most recently built object is the one
        // shared with the presenter.
        inputClosetParam = new InputClosetParam();

        inputClosetParam.setUser_id(user_id);
        inputClosetParam.setAnother_id(another_id);
        inputClosetParam.setPage_cnt(page_cnt);

        return inputClosetParam;
    }

    @Override
    public void showClosetList(List<ClosetViewData.ClosetDataList> closetDataLists) {
        // A null or empty list shows the empty-state message instead of the RecyclerView.
        if(closetDataLists != null){
            if(closetDataLists.size()==0){
                rv_closet.setVisibility(View.GONE);
                view_nolist.setVisibility(View.VISIBLE);
            }else{
                rv_closet.setVisibility(View.VISIBLE);
                view_nolist.setVisibility(View.GONE);
            }

        }else{
            rv_closet.setVisibility(View.GONE);
            view_nolist.setVisibility(View.VISIBLE);
        }
    }
}
