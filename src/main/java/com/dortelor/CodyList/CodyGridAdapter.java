/*
 * Shows cody items in a grid, one image per item. It starts from the repository's cached list.
 * replaceData swaps in a new list, but the grid only redraws after notifyAdapter is called.
 * Clicking an item's image passes that item's position to the listener given to the constructor.
 */
package com.dortelor.CodyList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.base.Preconditions;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.CodyListData.Cody;
import com.dortelor.Data.CodyListData.CodyRepository;
import com.dortelor.R;

import java.util.List;

class CodyGridAdapter extends BaseAdapter implements ICodyAdapterContract.View, ICodyAdapterContract.Model  {

    private Context mContext;
    protected Cody.CodyList codyItem;
    private List<Cody.CodyList> codyList;
    private ICodyItemListener mCodiListener;
    private LayoutInflater inf;

    public CodyGridAdapter(Context m, ICodyItemListener itemListener) {
        mContext = m;
        mCodiListener = itemListener;
        // The cached list must not be null, or construction fails.
        setList(CodyRepository.getInstance().getmCachedCodyList());
        inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void replaceData(List<Cody.CodyList> codys) {
        setList(codys);
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    private void setList(List<Cody.CodyList> list) {
        // checkNotNull throws NullPointerException on a null list, so codyList is never null and
        // getCount can always call size.
        codyList = Preconditions.checkNotNull(list);
    }

    @Override
    public int getCount() {
        return codyList.size();
    }

    @Override
    public Object getItem(int position) {
        return codyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view is inflated only when the grid has none to recycle.
        if (convertView == null) {
            convertView = inf.inflate(R.layout.view_codi_grid, parent, false);        }

        if (codyList.size() > 0) {
            // This field is overwritten on every bind, so it holds the last item drawn, not the
            // one that was clicked.
            codyItem = codyList.get(position);
            ImageView img_codi = (ImageView) convertView.findViewById(R.id.img_codi);
            // Only the first file name of each item is shown; for example "x.jpg" becomes PATH_S3
            // + "codi/x.jpg". Each item needs at least one file.
            String codyImg_Url    = DortelorApplication.PATH_S3 + "codi/" + codyItem.getCodi_file().get(0);

            // The listener is set again on every bind, so a recycled view reports its current
            // position.
            img_codi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCodiListener.clickCody(position);
                }
            });

            ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.PG_CODI_VIEWPAGER);
            Glide.with(mContext).load(codyImg_Url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_codi);
            // The progress bar is hidden as soon as loading starts, not when the image arrives.
            pb.setVisibility(View.GONE);
        }
        return convertView;
    }

}
