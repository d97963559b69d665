/*
 * Shows a feed of cody items either as a vertical RecyclerView list or as a GridView, and turns
 * taps into presenter calls and new screens. A presenter set through setPresenter owns the data
 * and the current InputCodyParam. onCreateView hands the presenter whichever adapter matches
 * isGrid, and onResume recolors the filter buttons from that param and calls start. Filter buttons
 * build a fresh param, viewType adds its own fields, and the presenter reloads, while the scroll
 * listeners raise the param's page count to fetch more. Switching between list and grid detaches
 * and reattaches the fragment, so onCreateView runs again with the other adapter.
 */
package com.dortelor.CodyList;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.common.base.Preconditions;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Data.CodyListData.Cody;
import com.dortelor.Data.CodyListData.InputCodyParam;
import com.dortelor.Home.CodiCommentList;
import com.dortelor.Home.CodiDetail;
import com.dortelor.My.LikePeople;
import com.dortelor.My.Profile;
import com.dortelor.R;

/**
 * Acts as the view side of ICodyListContract; every method that reaches mPresenter needs
 * setPresenter to have run first.
 */
public class CodyListFragment extends Fragment implements ICodyListContract.view {

    private ICodyListContract.Presenter      mPresenter;
    private View rootView;

    /**
     * List adapter, built by the viewType constructor; onCreate calls setContext on it, so that
     * constructor (or newInstance) must have run.
     */
    private CodyListAdapter mCodiAdapter;
    /**
     * Shared by the RecyclerView, the paging scroll listener's last-visible lookup, and the
     * in-place like and follow row updates.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private CodyGridAdapter     mCodiGridAdapter;

    @BindView(R.id.codi_filterview) View filterView;
    @BindView(R.id.codi_grid) GridView gridView;
    @BindView(R.id.codi_list) RecyclerView recycleListView;

    @BindView(R.id.btn_hot)
    Button btnHot;
    @BindView(R.id.btn_new)
    Button btnNew;
    @BindView(R.id.btn_follow)
    Button btnFollow;
    @BindView(R.id.view_nolist)
    View nolistView;


    private SharedPreferences prefs;
    private Context           mContext;
    private String            user_id;
    /**
     * Cleared at the end of onCreate; until then setLayout only records isGrid instead of
     * rebuilding the view.
     */
    private boolean isFirstLoad    = true;
    /**
     * Chooses which adapter and widget onCreateView and closeEmptyPage use; false by default, so
     * the first layout is the list.
     */
    private boolean isGrid;
    /**
     * Read from the "alarm_hit" preference, default true; when set, a new like also vibrates the
     * device.
     */
    private boolean isHitVibration;
    /**
     * Selects the per-screen filter layout and query fields; the -1 left by the no-arg constructor
     * matches no case in either switch.
     */
    private int viewType           = -1;

    public CodyListFragment() {
    }

    /**
     * Keeps viewType and builds the list adapter with the shared item listener, which already
     * exists because field initializers run before this body; the grid adapter waits for onCreate
     * because it needs a Context.
     */
    @SuppressLint("ValidFragment")
    public CodyListFragment(int viewType) {
        this.viewType = viewType;
        mCodiAdapter = new CodyListAdapter(mCodiListener, viewType);
    }

    public static CodyListFragment newInstance(int viewType) {
        return new CodyListFragment(viewType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is stored for prefs, adapters, Intents and Glide; Intents
        // started from it add FLAG_ACTIVITY_NEW_TASK.
        mContext = getContext().getApplicationContext();
        prefs = mContext.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        // user_id (empty if absent) is what like and follow pass to the presenter; query params
        // use the separate user_idx key.
        user_id = prefs.getString("user_id", "");

        isHitVibration = prefs.getBoolean("alarm_hit", true);

        mCodiAdapter.setContext(mContext);
        mCodiGridAdapter = new CodyGridAdapter(mContext, mCodiListener);
        // From here on setLayout rebuilds the view through a detach/attach transaction.
        isFirstLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the loading indicator, syncs the filter-button colors with the presenter's current
        // param, then lets the presenter start loading; this runs on every return to the screen.
        DortelorLoading.show(getActivity());
        setFilterFromParams();
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory image cache once the fragment is destroyed.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void setPresenter(ICodyListContract.Presenter presenter) {
        // Rejects null with NullPointerException, so later mPresenter calls can rely on a
        // presenter being present.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public @Nullable
    View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Each call inflates a fresh layout and rebinds the fields, which is what lets the
        // detach/attach in setLayout switch modes.
        rootView = inflater.inflate(R.layout.codylist_frag, container, false);
        ButterKnife.bind(this, rootView);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        final ImageView btnList = ButterKnife.findById(filterView, R.id.list_go);
        final ImageView btnGrid = ButterKnife.findById(filterView, R.id.grid_go);

        // Applies viewType's filter-bar changes before the adapter branch.
        setViewTypeLayout();

        // Only the widget for the current mode is wired; the presenter receives the same adapter
        // as both its model and its view, and the two icons show which mode is active.
        if (isGrid) {
            mPresenter.setCodyAdapterModel(mCodiGridAdapter);
            mPresenter.setCodyAdapterView(mCodiGridAdapter);
            gridView.setAdapter(mCodiGridAdapter);
            gridView.setVisibility(View.VISIBLE);
            recycleListView.setVisibility(View.GONE);

            btnList.setImageResource(R.drawable.ic_list_disable);
            btnGrid.setImageResource(R.drawable.ic_grid_select);

            gridView.setOnScrollListener(gridScrollListener);
            mCodiGridAdapter.notifyDataSetChanged();
        } else {
            mPresenter.setCodyAdapterModel(mCodiAdapter);
            mPresenter.setCodyAdapterView(mCodiAdapter);
            recycleListView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            btnList.setImageResource(R.drawable.ic_list_select);
            btnGrid.setImageResource(R.drawable.ic_grid_disable);

            recycleListView.setLayoutManager(mLinearLayoutManager);
            recycleListView.setAdapter(mCodiAdapter);
            // The listener is added to the freshly inflated RecyclerView, so a rebuild does not
            // stack listeners on one view.
            recycleListView.addOnScrollListener(scrollListener);
            mCodiAdapter.notifyDataSetChanged();
        }
        return rootView;
    }

    /**
     * Hot sorts over a month and New over a week; both leave type null, which also drops an
     * earlier follow filter.
     */
    @OnClick(R.id.btn_hot)
    void btnHotClick() {
        mCodiListener.clickFilter(
                getCodyParams(null, "hot", "month"),
                btnHot.getText().toString()
        );
    }

    @OnClick(R.id.btn_new)
    void btnNewClick() {
        mCodiListener.clickFilter(
                getCodyParams(null, "new", "week"),
                btnNew.getText().toString()
        );
    }

    @OnClick(R.id.btn_follow)
    void btnFollowClick() {
        // The follow filter runs only after checkAuth passes; it keeps order new and term week but
        // sets type follow.
        if (DortelorApplication.checkAuth(mContext))
            mCodiListener.clickFilter(
                    getCodyParams("follow", "new", "week"),
                    btnFollow.getText().toString()
            );
    }

    /**
     * Both mode icons go through setLayout, which rebuilds the view in the chosen mode.
     */
    @OnClick(R.id.list_go)
    void btnListClick() {
        setLayout(false);
    }

    @OnClick(R.id.grid_go)
    void btnGridClick() {
        setLayout(true);
    }

    /**
     * Types 1, 2, 3 and 6 hide the Follow button but keep its space (INVISIBLE); type 5 removes
     * all three filter buttons and shows a text label; any other value leaves the bar as laid out.
     */
    private void setViewTypeLayout() {
        switch (viewType) {
            case 1:     // Mypage-MyCody
                setProfileLayout();
                break;
            case 2:     // Mypage-Like
                setProfileLayout();
                break;
            case 3:     // Mypage-Selling
                setProfileLayout();
                break;
            case 5:     // Recently viewed codi
                setRecentCodyLayout();
                break;
            case 6:
                setProfileLayout();
                break;
        }
    }
    private void setProfileLayout() {
        btnFollow.setVisibility(View.INVISIBLE);
    }
    private void setRecentCodyLayout() {
        final TextView txtFilter = ButterKnife.findById(filterView, R.id.txt_filter);
        btnHot.setVisibility(View.GONE);
        btnNew.setVisibility(View.GONE);
        btnFollow.setVisibility(View.GONE);
        txtFilter.setVisibility(View.VISIBLE);
    }

    /**
     * Colors the button of the current order black_00 and the others black_34. The follow check
     * runs after the order switch and overrides it: the Follow button sets order new and type
     * follow, so New is highlighted first and then Follow wins. A null order leaves the colors
     * unchanged unless the type is follow.
     */
    private void setFilterFromParams() {
        if (mPresenter.getInputParam().getmOrder() != null) {
            switch (mPresenter.getInputParam().getmOrder()) {
                case "hot":
                    btnHot.setTextColor(getResources().getColorStateList(R.color.black_00));
                    btnNew.setTextColor(getResources().getColorStateList(R.color.black_34));
                    btnFollow.setTextColor(getResources().getColorStateList(R.color.black_34));
                    break;
                case "new":
                    btnHot.setTextColor(getResources().getColorStateList(R.color.black_34));
                    btnNew.setTextColor(getResources().getColorStateList(R.color.black_00));
                    btnFollow.setTextColor(getResources().getColorStateList(R.color.black_34));
                    break;
            }
        }

        if (mPresenter.getInputParam().getmType() != null &&
                mPresenter.getInputParam().getmType().equals("follow")) {
                btnHot.setTextColor(getResources().getColorStateList(R.color.black_34));
                btnNew.setTextColor(getResources().getColorStateList(R.color.black_34));
                btnFollow.setTextColor(getResources().getColorStateList(R.color.black_00));
        }
    }

    /**
     * Copies screen-specific fields onto a freshly built filter param, reading them from the
     * presenter's current param before it is replaced. Types 1, 4 and 6 query type my, 2 like and
     * 3 sell, each with the current user and other ids and term month. Type 0 keeps the search
     * keyword and forces term month, so New's week is replaced; 5 only sends a screen view; other
     * values add nothing.
     */
    private void setParamToViewType(InputCodyParam param) {
        final String user_idx = mPresenter.getInputParam().getmUser_idx();
        final String other_idx = mPresenter.getInputParam().getmOther_idx();

        switch (viewType) {
            case 0:     // Search codi list
                // Screen-view hits go to the application's analytics tracker each time a filter is
                // applied on this screen type.
                DortelorApplication.mTracker.setScreenName("search_codylist");
                DortelorApplication.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                final String keyword = mPresenter.getInputParam().getmSearch_value();
                param.setmSearch_value(keyword);
                param.setmTerm("month");
                break;
            case 1:     // 1(mypage-mycody),
                param.setmUser_idx(user_idx);
                param.setmOther_idx(other_idx);
                param.setmType("my");
                param.setmTerm("month");
                break;
            case 2:     // 2(mypage-like),
                param.setmUser_idx(user_idx);
                param.setmOther_idx(other_idx);
                param.setmType("like");
                param.setmTerm("month");
                break;
            case 3:     // 3(mypage-sell),
                param.setmUser_idx(user_idx);
                param.setmOther_idx(other_idx);
                param.setmType("sell");
                param.setmTerm("month");
                break;
            case 4:
                param.setmUser_idx(user_idx);
                param.setmOther_idx(other_idx);
                param.setmType("my");
                param.setmTerm("month");
                break;

            case 5:     // 최근 본 코디
                DortelorApplication.mTracker.setScreenName("recent_view_codylist");
                DortelorApplication.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                break;
            case 6:
                param.setmUser_idx(user_idx);
                param.setmOther_idx(other_idx);
                param.setmType("my");
                param.setmTerm("month");
                break;
        }
    }

    /**
     * Builds a fresh param with user_idx from prefs (empty string if absent); page count and the
     * other fields are not set here.
     */
    private InputCodyParam getCodyParams(final String type, final String order, final String term) {
        InputCodyParam retParam = new InputCodyParam();
        retParam.setmUser_idx(prefs.getString("user_idx", ""));
        retParam.setmType(type);
        retParam.setmOrder(order);
        retParam.setmTerm(term);
        return retParam;
    }

    /**
     * for RecycleView Adapter
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Pages hold 20 items. The next page is requested when the fifth item from the end becomes
        // the last visible one, or any later one.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            int itemCount = mCodiAdapter.getItemCount();

            // With 40 items and the last visible at 35, 40 - 5 <= 35 holds; a page count of 2
            // differs from 40 / 20 + 1 = 3, so it becomes 3 and one page is requested. Later
            // events see 3 and wait until the list grows to 60. Lists under 20 items never page.
            if (itemCount >= 20 && itemCount - 5 <= lastVisibleItem) {
                int pageCnt = mPresenter.getInputParam().getmPage_cnt();
                if (pageCnt != (itemCount / 20 + 1)) {
                    mPresenter.getInputParam().setmPage_cnt(++pageCnt);
                    mPresenter.scrollCodyList();
                }
            }
        }
    };
    /**
     * for GridView Adapter
     */
    AbsListView.OnScrollListener gridScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Skips the top row and empty frames. The page implied by the first visible item is
            // firstVisibleItem / 6 + 1, so item 12 gives 3; if the stored count is lower it rises
            // by one and one page is requested, so fast scrolling catches up one page per event.
            if (visibleItemCount > 0 && firstVisibleItem > 0) {
                final int pageCnt = mPresenter.getInputParam().getmPage_cnt();
                if (pageCnt < (firstVisibleItem / 6 + 1)) {
                    mPresenter.getInputParam().setmPage_cnt(pageCnt + 1);
                    mPresenter.scrollCodyList();
                }
            }
        }
    };

    @Override
    public void showEmptyPage() {
        // Hides both widgets whatever the mode; closeEmptyPage restores the one matching isGrid.
        recycleListView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        nolistView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeEmptyPage() {
        if (isGrid) {
            nolistView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            recycleListView.setVisibility(View.GONE);
        } else {
            nolistView.setVisibility(View.GONE);
            recycleListView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLayout(boolean isGrid) {
        // Stores the mode, then detaches and reattaches the fragment so onCreateView runs again
        // with the matching adapter. Before onCreate finishes, only the flag is stored and the
        // first onCreateView uses it.
        this.isGrid = isGrid;

        if (!isFirstLoad) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(this);
            ft.attach(this);
            ft.commit();
        }
    }

    @Override
    public void setCallBackChannel(ICodyListContract.LoadIdxCallBack callback) {
        // Only the list adapter gets the callback; the grid adapter is not handed one here.
        mCodiAdapter.setCallbackChannel(callback);
    }

    /**
     * Starts the comment screen with request code 200; keyboard goes in as the "type" extra.
     */
    private void showCommentActivity(final int codiIdx, final int commentCnt, final String userId, final int keyboard) {
        Intent intent = new Intent(mContext, CodiCommentList.class);
        intent.putExtra("codi_idx", codiIdx);
        intent.putExtra("comment_count", commentCnt);
        intent.putExtra("codi_user_id", userId);
        intent.putExtra("type", keyboard);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 200);
    }

    /**
     * One listener shared by both adapters and the filter buttons; each item action takes an
     * adapter position and reads item data through the presenter.
     */
    ICodyItemListener mCodiListener = new ICodyItemListener() {
        @Override
        public void clickFilter(InputCodyParam param, String btnText) {
            // Order matters: the param is completed and handed to the presenter before loading,
            // and the colors are updated afterwards because setFilterFromParams reads the
            // presenter's new param. The list then jumps back to the top.
            DortelorLoading.show(getActivity());
            setParamToViewType(param);
            mPresenter.setParams(param);
            mPresenter.loadCodyList(true);

            setFilterFromParams();
            mLinearLayoutManager.scrollToPosition(0);
        }

        @Override
        public void clickCody(int position) {
            Intent intent = new Intent(mContext, CodiDetail.class);
            intent.putExtra("codi_idx", mPresenter.getCodyIdx(position));
            intent.putExtra("user_id", mPresenter.getUserId(position));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @Override
        public void clickLikeCody(int position) {
            if (DortelorApplication.checkAuth(mContext)) {
                // The presenter returns the updated item, or null for the user's own post, which
                // shows a toast. The row is looked up through the list layout manager and patched
                // in place; if no view is found there, no toast or redraw happens.
                Cody.CodyList likeItem = mPresenter.likeCody(user_id, position);
                View v = mLinearLayoutManager.findViewByPosition(position);
                if (v != null) {
                    ImageView img_like = (ImageView) v.findViewById(R.id.ky_img_like);
                    TextView txt_like_cnt = (TextView) v.findViewById(R.id.ky_txt_like_cnt);
                    if (likeItem == null) {
                        Toast.makeText(mContext, "자기 자신이 발행한 코디는 '좋아요'할 수 없습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (likeItem.getIs_like().equals("Y")) {
                            if (isHitVibration)
                                DortelorApplication.vibration(getActivity());

                            // The second argument is the loop count, so an animated icon plays
                            // once.
                            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(img_like, 1);
                            Glide.with(mContext).load(R.drawable.ic_fire_select).into(imageViewTarget);
                            txt_like_cnt.setText(String.valueOf(likeItem.getCodi_like()));
                        } else if (likeItem.getIs_like().equals("N")) {
                            img_like.setImageResource(R.drawable.ic_fire_disable);
                            txt_like_cnt.setText(String.valueOf(likeItem.getCodi_like()));
                        }
                    }
                }
            }
        }

        @Override
        public void clickCommentCody(int position, int keyboard) {
            // Opens comments only after checkAuth; keyboard is passed through untouched.
            if (DortelorApplication.checkAuth(mContext))
                showCommentActivity(mPresenter.getCodyIdx(position),
                                    mPresenter.getCommentCnt(position),
                                    mPresenter.getUserId(position),
                                    keyboard);

        }

        @Override
        public void shareCody(int position) {
            // Logs a sharing event with the item index, then offers the app's share text plus that
            // index through the system chooser.
            DortelorApplication.mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("sharing")
                    .setAction("codi")
                    .setLabel("코디 인덱스 : " + mPresenter.getCodyIdx(position))
                    .build());

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, DortelorApplication.SHARE_MESSAGE + mPresenter.getCodyIdx(position));
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(sendIntent, "공유하기"));
        }

        @Override
        public void clickFollow(int position) {
            if (DortelorApplication.checkAuth(mContext)) {
                // A null result changes nothing; otherwise only the follow icon of a row found in
                // the list layout manager is redrawn.
                Cody.CodyList followItem = mPresenter.clickFollow(user_id, position);
                if (followItem != null) {
                    View v = mLinearLayoutManager.findViewByPosition(position);
                    if (v != null) {
                        ImageView img_follow = (ImageView) v.findViewById(R.id.ky_img_follow);
                        if (followItem.getIs_follow().equals("Y"))
                            img_follow.setImageResource(R.drawable.ic_following);
                        else
                            img_follow.setImageResource(R.drawable.ic_follow);
                    }
                }
            }
        }

        @Override
        public void clickLikeCount(int position) {
            // The like list opens without an auth check and without FLAG_ACTIVITY_NEW_TASK, unlike
            // the other item screens.
            Intent intent = new Intent(mContext, LikePeople.class);
            intent.putExtra("codi_idx", mPresenter.getCodyIdx(position));
            intent.putExtra("sending_id", mPresenter.getUserId(position));
            startActivity(intent);
        }

        @Override
        public void clickProfile(int position) {
            if (DortelorApplication.checkAuth(mContext)) {
                Intent intent = new Intent(mContext, Profile.class);
                intent.putExtra("sending_id", mPresenter.getUserId(position));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        @Override
        public void clickOverflow(final int position, View v) {
            // Popup anchored on the tapped view; only the delete item is handled, returning true
            // after passing the user_idx preference and the position to the presenter.
            PopupMenu popupMenu = new PopupMenu(getActivity(), v);    //v : 메뉴 버튼이 될 뷰
            popupMenu.getMenuInflater().inflate(R.menu.overflow_codylist_plusdelete, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean result = false;
                    if (item.getItemId() == R.id.delete) {
                        final String user_idx = prefs.getString("user_idx", "");
                        mPresenter.clickOverflow(user_idx, position);
                        result = true;
                    }
                    return result;
                }
            });
            popupMenu.show();
        }
    };
}
