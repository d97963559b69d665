/*
 * A RecyclerView adapter showing a user's recent search keywords with their dates, which also
 * serves as the adapter model and adapter view that the presenter calls. The presenter passes a
 * list to refreshData, then calls notifyAdapter to redraw. Each row forwards taps to the
 * IClickListener given at construction: a tap on the word asks for a search, and a tap on rel_x
 * asks to delete that keyword at its row position.
 */
package com.dortelor.Search.SearchIntro;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.dortelor.Data.SearchData.SearchViewData;
import com.dortelor.R;

import java.util.List;

public class UserKeywordAdapter extends RecyclerView.Adapter<UserKeywordAdapter.ViewHolder> implements ISearchAdapterContract.Model, ISearchAdapterContract.View {

    /**
     * Stays null until the first non-null refreshData, and getItemCount reports zero rows while it
     * is null, so binding is not reached before data arrives.
     */
    private List<SearchViewData.UserKeyword> userKeywordList;
    private IClickListener clickListener;

    public UserKeywordAdapter(IClickListener mClickListener) {

        this.clickListener = mClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_search_list, parent, false);
        UserKeywordAdapter.ViewHolder vh = new UserKeywordAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Click listeners are set again on every bind because holders are reused across rows, and
        // each listener looks up the keyword by the position captured here.
        holder.tv_search_word.setText(userKeywordList.get(position).getSearch_name());
        holder.tv_date.setText(userKeywordList.get(position).getSearch_date());
        holder.tv_search_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickListener.clickSearch(userKeywordList.get(position).getSearch_name());
            }
        });

        holder.rel_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete tap sends both the keyword and the position, which the presenter
                // passes on to the repository's delete call.
                clickListener.clickDeleteUserKeyword(userKeywordList.get(position).getSearch_name(), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return (userKeywordList != null ? userKeywordList.size() : 0);
    }


    @Override
    public void refreshData(List<SearchViewData.UserKeyword> data) {
        setList(data);
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    // A null list keeps the current items.
    private void setList(List<SearchViewData.UserKeyword> list) {
        if (list != null) {
            userKeywordList = Preconditions.checkNotNull(list);
        }
    }

    /**
     * Looks up the three child views once per inflated row, so binding only sets text and
     * listeners; rel_x is the area whose tap asks for deletion.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_search_word;
        private TextView tv_date;
        private RelativeLayout rel_x;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_search_word = (TextView) itemView.findViewById(R.id.recent_search_word);
            tv_date = (TextView) itemView.findViewById(R.id.txt_date);
            rel_x = (RelativeLayout) itemView.findViewById(R.id.rel_x);

        }

    }
}
