/*
 * Point history list for one tab. It reads its tab type and user id from the arguments that
 * PointActivity sets, then builds a RecyclerView with the matching adapter. It gives a new
 * PointPresenter that adapter, itself and the host activity, then asks for the saving rows or the
 * using rows. The presenter later calls checkNoData, which shows the empty-list message when there
 * are no rows.
 */
package com.dortelor.My.Point;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortelor.Data.MyData.PointData.PointRepository;
import com.dortelor.Data.MyData.PointData.PointViewData;
import com.dortelor.R;

import java.util.List;

public class PointFragment extends Fragment implements IPointContract.ViewFragment{
    /**
     * 0 selects the saving list; any other value takes the using branch.
     */
    private int type;
    private String user_id;

    @BindView(R.id.rv_point)
    RecyclerView rv_point;

    @BindView(R.id.view_nolist)
    View view_nolist;

    private PointUsingAdapter pointUsingAdapter;

    private PointSavingAdapter pointSavingAdapter;

    private PointPresenter pointUsingPresenter;

    private PointPresenter pointSavingPresenter;

    private final int TYPE_SAVING_LIST = 0;
    private final int TYPE_USING_LIST  = 1;

    /**
     * Empty public constructor so the framework can recreate the fragment; all input comes through
     * the arguments.
     */
    @SuppressLint("ValidFragment")
    public PointFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be set before the fragment is shown; PointActivity.getFragment supplies
        // "type" and "user_id".
        Bundle args = getArguments();
        type = args.getInt("type");
        user_id = args.getString("user_id");

        View view = inflater.inflate(R.layout.fragment_spoint_list_mvp, container, false);
        ButterKnife.bind(this, view);

        TextView txt_nolist = ButterKnife.findById(view_nolist,R.id.txt_nolist);
        txt_nolist.setText("포인트 내역이 없습니다.");
        // Stays hidden until checkNoData finds no rows.
        view_nolist.setVisibility(View.GONE);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv_point.setHasFixedSize(true);
        rv_point.setLayoutManager(llm);

        if(type == TYPE_SAVING_LIST){
            pointSavingPresenter = new PointPresenter(PointRepository.getInstance());
            pointSavingAdapter = new PointSavingAdapter(getActivity());

            rv_point.setAdapter(pointSavingAdapter);

            pointSavingPresenter.setParams(user_id);
            pointSavingPresenter.setViewFragment(this);
            // The host activity must implement IPointContract.View, or this cast throws
            // ClassCastException.
            pointSavingPresenter.setView((IPointContract.View)getActivity());

            //model
            pointSavingPresenter.setAdapterModel(pointSavingAdapter);
            //adapter
            pointSavingPresenter.setAdapterView(pointSavingAdapter);


            // Every collaborator is set before the load, because the result callback calls this
            // fragment and both adapter roles.
            pointSavingPresenter.getSavingPointData();
        }else{
            pointUsingPresenter = new PointPresenter(PointRepository.getInstance());
            pointUsingAdapter = new PointUsingAdapter(getActivity());

            rv_point.setAdapter(pointUsingAdapter);

            pointUsingPresenter.setParams(user_id);
            pointUsingPresenter.setViewFragment(this);
            pointUsingPresenter.setView((IPointContract.View)getActivity());

            //model
            pointUsingPresenter.setAdapterModel(pointUsingAdapter);
            //adapter
            pointUsingPresenter.setAdapterView(pointUsingAdapter);

            pointUsingPresenter.getUsingPointData();
        }

       return view;
    }

    @Override
    public void checkNoData(List<PointViewData.PointDataList> array_pointData) {
        // Shows the message for a null or empty list; a non-empty list leaves the view as it is,
        // which is hidden from onCreateView.
        if(array_pointData != null){
            if(array_pointData.size() == 0)
                view_nolist.setVisibility(View.VISIBLE);
        }else{
            view_nolist.setVisibility(View.VISIBLE);
        }

    }
}
