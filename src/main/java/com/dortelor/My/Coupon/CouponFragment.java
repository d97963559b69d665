/*
 * Shows one coupon list, usable or expired, chosen by the "type" argument, and for usable coupons
 * also lets the user register a code. setPresenter must run before onCreateView, which reads the
 * "user_idx" and "type" arguments, connects a fresh adapter as the presenter's adapter model and
 * view, and starts the first load. The presenter then calls back the show methods: the list ones
 * toggle the empty-state layout, and showRegisterCoupon reports the server's result code. Only the
 * expired list is paged, through the scroll listener.
 */
package com.dortelor.My.Coupon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Preconditions;
import com.dortelor.Data.MyData.CouponData.CouponInfoData;
import com.dortelor.R;

import java.util.List;

public class CouponFragment extends Fragment implements ICouponContract.view{

    private ICouponContract.Presenter mValidCouponPresenter;
    private ICouponContract.Presenter mInvalidCouponPresenter;

    @BindView(R.id.et_coupon_num)
    EditText et_coupon_num;
    @BindView(R.id.rel_no_coupon)
    RelativeLayout rel_no_coupon;

    private String user_idx;

    /**
     * Starting page of the expired list; it is reset to 0 each time the view is built.
     */
    private int page_cnt_invalid;

    private LinearLayoutManager llm;

    private CouponListValidAdapter couponListValidAdapter;
    private CouponListInvalidAdapter couponInvalidListAdapter;

    public InputMethodManager imm;

    private final int TYPE_VALID_COUPON = 0;
    private final int TYPE_INVALID_COUPON = 1;

    /**
     * Page type taken from the arguments; it is passed to every presenter call that loads or
     * counts.
     */
    private int type_coupon;

    /**
     * Only the expired list scrolls for more, and it is registered only in that branch. Once at
     * least 20 items are loaded, the next page is asked for when the last visible position is
     * count minus 5 or later. For example, with 20 items that position is 15.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // 화면에 보이는 마지막 아이템의 position을 가져옵니다.
            int lastVisibleItem = llm.findLastVisibleItemPosition();

            // The loaded count comes from the presenter for this page type, not from the adapter.
            int totalCnt = mInvalidCouponPresenter.getCouponCnt(type_coupon);

            if(totalCnt >= 20) {
                if (lastVisibleItem >= totalCnt - 5) {
                    int pageCnt = mInvalidCouponPresenter.getPageCnt(type_coupon);

                    // The next page is asked for only when every requested page has arrived full,
                    // i.e. pageCnt + 1 equals count / 20. For example, 40 items and page 1 ask for 2.
                    if (pageCnt + 1 == totalCnt / 20) {
                        // The page is raised before start so the load asks for the new page. If
                        // getPageCnt then reports it, the check above fails until that page adds
                        // 20 items: for example, 40 items with page 2 ask for nothing more until
                        // 60 arrive.
                        mInvalidCouponPresenter.setInvalidPageCnt(pageCnt + 1);
                        mInvalidCouponPresenter.start(type_coupon);
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        ButterKnife.bind(this,rootView);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        Bundle extra = getArguments();
        // Both arguments are required. getArguments returns null when none were set, and this call
        // would then throw.
        user_idx = extra.getString("user_idx");
        type_coupon = extra.getInt("type");

        LinearLayout ll_register_coupon = ButterKnife.findById(rootView, R.id.ll_register_coupon);
        RecyclerView rv_coupon = ButterKnife.findById(rootView, R.id.rv_coupon);
        TextView tv_no_coupon = ButterKnife.findById(rootView, R.id.tv_no_coupon);

        llm = new LinearLayoutManager(getActivity());
        rv_coupon.setHasFixedSize(true);
        rv_coupon.setLayoutManager(llm);

        // Only types 0 and 1 are handled; any other value leaves the list without an adapter or a
        // scroll listener.
        if(type_coupon == TYPE_VALID_COUPON) {
            ll_register_coupon.setVisibility(View.VISIBLE);
            tv_no_coupon.setText("사용 가능한 쿠폰이 없습니다.");

            // Parameters and both adapter roles are set before start, so the first load has a user
            // and a place to put its rows.
            mValidCouponPresenter.setParams(user_idx);
            couponListValidAdapter = new CouponListValidAdapter(getActivity());
            rv_coupon.setAdapter(couponListValidAdapter);

            mValidCouponPresenter.setCouponAdapterModel(couponListValidAdapter);
            mValidCouponPresenter.setCouponAdapterView(couponListValidAdapter);
            mValidCouponPresenter.start(type_coupon);

        } else if(type_coupon == TYPE_INVALID_COUPON) {
            ll_register_coupon.setVisibility(View.GONE);
            tv_no_coupon.setText("만료된 쿠폰이 없습니다.");

            page_cnt_invalid = 0;

            mInvalidCouponPresenter.setParams(user_idx);
            couponInvalidListAdapter = new CouponListInvalidAdapter(getActivity());
            rv_coupon.setAdapter(couponInvalidListAdapter);

            mInvalidCouponPresenter.setCouponAdapterModel(couponInvalidListAdapter);
            mInvalidCouponPresenter.setCouponAdapterView(couponInvalidListAdapter);
            // Page 0 is set before the first expired load, so each new view starts paging from the
            // top.
            mInvalidCouponPresenter.setInvalidPageCnt(page_cnt_invalid);
            mInvalidCouponPresenter.start(type_coupon);

            rv_coupon.addOnScrollListener(scrollListener);

        }

        return rootView;
    }

    ICouponClickListener.IFragmentClickListener clickListener = new ICouponClickListener.IFragmentClickListener() {
        @Override
        public void clickRegister() {
            String coupon_num = et_coupon_num.getText().toString();
            // An empty code only shows a toast; nothing is sent.
            if (coupon_num.length() == 0) {
                Toast.makeText(getActivity(), "쿠폰 코드를 입력하세요", Toast.LENGTH_SHORT).show();
            } else {
                mValidCouponPresenter.registerCoupon(coupon_num, user_idx);
            }
        }
    };

    @OnClick(R.id.tv_register_coupon)
    void btnRegister() {
        clickListener.clickRegister();
    }

    @Override
    public void setPresenter(ICouponContract.Presenter presenter) {
        // Both fields receive the same presenter, so the valid and invalid names refer to one
        // object. A null presenter throws here.
        mValidCouponPresenter = Preconditions.checkNotNull(presenter);
        mInvalidCouponPresenter = Preconditions.checkNotNull(presenter);
    }


    @Override
    public void showValidCouponList(List<CouponInfoData> couponInfoDataList) {
        // This method does not touch the adapter; it only toggles the empty-state layout, so 0
        // items shows it and 3 hide it.
        if(couponInfoDataList.size() == 0) {
            rel_no_coupon.setVisibility(View.VISIBLE);
        } else {
            rel_no_coupon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInvalidCouponList(List<CouponInfoData> couponInfoDataList) {
        // Same empty-state rule as the usable list.
        if(couponInfoDataList.size() == 0) {
            rel_no_coupon.setVisibility(View.VISIBLE);
        } else {
            rel_no_coupon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRegisterCoupon(int code, final String content, String coupon_name) {
        //code=1, 등록성공
        //code=5, 이미 등록된 쿠폰
        switch (code) {
            // Failure codes 0, 2, 3 and 4 show the server's message unchanged; codes outside 0 to
            // 5 do nothing.
            case 0: case 2: case 3: case 4:
                Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(getActivity(), "쿠폰 등록 성공!\n" +coupon_name, Toast.LENGTH_SHORT).show();
                // After a success the usable list is cleared and reloaded for the same user, then
                // the input is emptied and the keyboard hidden.
                mValidCouponPresenter.clearValidCpData();
                mValidCouponPresenter.setParams(user_idx);
                mValidCouponPresenter.start(type_coupon);
                et_coupon_num.setText("");
                imm.hideSoftInputFromWindow(et_coupon_num.getWindowToken(),0);
                break;
            case 5:
                // The dialog is skipped while the host activity is finishing. It is not
                // cancelable, so only its button closes it.
                if(!getActivity().isFinishing()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("이미 등록된 쿠폰입니다.")
                            .setMessage(coupon_name)
                            .setCancelable(false)
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();
                }
                break;
        }
    }
}
