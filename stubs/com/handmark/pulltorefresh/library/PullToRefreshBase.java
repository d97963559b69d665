// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of Android-PullToRefresh (served
// by no registry the build reaches): a vertical layout hosting a refreshable view; pulling down while
// that view is at its top calls the refresh listener, and onRefreshComplete ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which scrolls an animated header into view, switches its label from pulling
 * to release to loading and offers modes such as pulling from the end, this stub only shows or
 * hides a plain "Loading..." text above the refreshable view and refreshes only when a pull down
 * from the top ends more than 64 dp below where it began.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final int mTouchSlop;
    private final float mPullDistance;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingPulled;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = 64 * getResources().getDisplayMetrics().density;
        mHeader = new TextView(context);
        mHeader.setText("Loading...");
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setVisibility(GONE);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Children given to this view (in a layout, for example) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pulled(event);
        if (event.getAction() == MotionEvent.ACTION_UP && mBeingPulled) {
            mBeingPulled = false;
            if (event.getY() - mDownY > mPullDistance && !mRefreshing) {
                mRefreshing = true;
                mHeader.setVisibility(VISIBLE);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                }
            }
        }
        return true;
    }

    /** Whether this touch is a pull down from the top of the refreshable view. */
    private boolean pulled(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mBeingPulled = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mBeingPulled && !mRefreshing
                && event.getY() - mDownY > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
            mBeingPulled = true;
        }
        return mBeingPulled;
    }
}
