/*
 * Feeds a ViewPager with one full-size ImageView for each picture file of a single cody row and
 * loads each picture through Glide from the S3 path. A tap on any page reports the row's position,
 * not the page index, to the listener. Pages are created and removed on demand by the pager
 * through instantiateItem and destroyItem.
 */
package com.dortelor.CodyList;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.CodyListData.Cody;

/**
 * Pages through the pictures of one cody row; tapping a picture opens the cody.
 */
public class CodyImageAdapter extends PagerAdapter {

    private Context mContext;
    private ICodyItemListener mCodiListener;
    private Cody.CodyList codyItem;
    /**
     * Index of the row in the cody list, passed on every tap so that the listener can find the
     * cody; it has nothing to do with the page index.
     */
    private int position;

    public CodyImageAdapter(Context context, ICodyItemListener codiListener, Cody.CodyList codyItem, int position) {
        this.mContext = context;
        this.mCodiListener = codiListener;
        this.codyItem = codyItem;
        this.position = position;
    }

    @Override
    public int getCount() {
        // One page for each file name; an empty list gives no pages.
        return codyItem.getCodi_file().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCodiListener.clickCody(position);
            }
        });
        // The address is PATH_S3 + "codi/" + the file name; SOURCE keeps the downloaded original
        // in Glide's disk cache.
        Glide.with(mContext)
                .load(DortelorApplication.PATH_S3 + "codi/" + codyItem.getCodi_file().get(page))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
        // The page's view has to be added to the container here, because the pager only lays out
        // views that its adapter has added.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so comparing identities is
        // enough.
        return view == object;
    }
}
