/*
 * Shows the user's notifications as a paged list through the presenter. onCreateView builds a new
 * adapter and registers it with the presenter. It then clears the adapter and requests page
 * pageCnt for the stored "user_id". init opens the codi detail screen for notice types 2 and 4 and
 * requests the next page while scrolling. pageCnt and lastRequestedTotal track paging and are
 * reset in onDestroyView, so a rebuilt view starts again at page 0.
 */
package com.dortelor.News.NewsAlram;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortelor.Home.CodiDetail;
import com.dortelor.R;

public class NewsNotiListFragment extends Fragment implements INewsContract.fragmentView {

    private INewsContract.presenter presenter;

    private NewsNotiListAdapter notiAdapter;
    private SharedPreferences prefs;

    private Context mContext;
    /**
     * Index of the page last requested; the first load asks for 0.
     */
    private int pageCnt = 0;
    /**
     * Row count at the last next-page request, or -1 before any request. It stops the scroll
     * trigger from asking twice at the same list size.
     */
    private int lastRequestedTotal = -1;

    @BindView(R.id.view_nolist)
    View noListView;

    @BindView(R.id.alram_list)
    ListView notiListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.news_alramfrag, container, false);
        ButterKnife.bind(this, rootView);

        mContext = getActivity().getApplicationContext();

        prefs = mContext.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);

        notiAdapter = new NewsNotiListAdapter(mContext);
        notiListView.setAdapter(notiAdapter);

        // Both must be registered before clearNotiAdapterList and getNotiList, which reach the
        // adapter only through the presenter.
        presenter.setNotiAdapterModel(notiAdapter);
        presenter.setNotiAdapterView(notiAdapter);
        presenter.clearNotiAdapterList();
        presenter.getNotiList(prefs.getString("user_id", ""), pageCnt);

        init();

        return rootView;
    }

    public void setPresenter(INewsContract.presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void init() {

        notiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int notiType = notiAdapter.getItem(position).getNotice_type();

                // Only types 4 and 2 open a screen, passing notice_index as the codi index; taps
                // on other types do nothing.
                if(notiType == 4 || notiType == 2) {

                    Intent intent = new Intent(mContext, CodiDetail.class);
                    intent.putExtra("codi_idx", notiAdapter.getItem(position).getNotice_index());
                    intent.putExtra("user_id", prefs.getString("user_id", ""));
                    startActivity(intent);
                }
            }
        });

        notiListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // With 20 rows the trigger is firstVisibleItem 14. lastRequestedTotal then becomes
                // 20, so later callbacks at 20 rows do nothing. A new page that raises the count
                // to, say, 40 moves the trigger to row 28.
                if(firstVisibleItem > 0 && firstVisibleItem == (int)(totalItemCount * 0.7f)
                        && totalItemCount != lastRequestedTotal) {
                    if(presenter != null) {

                        lastRequestedTotal = totalItemCount;
                        pageCnt++;
                        presenter.getNotiList(prefs.getString("user_id", ""), pageCnt);
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view. Resetting here makes the next onCreateView request
        // page 0 and lets the first threshold fire again.
        pageCnt = 0;
        lastRequestedTotal = -1;
    }
}
