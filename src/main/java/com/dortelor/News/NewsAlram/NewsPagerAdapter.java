/*
 * Supplies the two News tabs: position 0 is the chat list and position 1 is the notification list.
 * Each getItem call creates a new fragment and gives it the shared presenter before returning it,
 * which is before that fragment's onCreate. It also registers the fragment with the presenter.
 * setPresenter must therefore run before the first getItem.
 */
package com.dortelor.News.NewsAlram;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class NewsPagerAdapter extends FragmentPagerAdapter implements INewsAdapterContract.View {

    private INewsContract.presenter presenter;

    public NewsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void setPresenter(INewsContract.presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions other than 0 and 1 return null; getCount of 2 keeps the pager to these two.
        switch (position) {
            case 0:
                Fragment chatFragment = new NewsChatListFragment();
                fragment = chatFragment;
                ((NewsChatListFragment) chatFragment).setPresenter(presenter);
                presenter.setChatListFragment((INewsContract.fragmentView) chatFragment);
                break;
            case 1:
                Fragment notiFragment = new NewsNotiListFragment();
                ((NewsNotiListFragment) notiFragment).setPresenter(presenter);
                fragment = notiFragment;
                presenter.setNotiListFragment((NewsNotiListFragment) notiFragment);
                break;
        }

        return fragment;
    }
}
