/*
 * Loads the My Page data for a user through the repository and passes the result to the view.
 * setParams stores the user id and start triggers the load, so setParams must come first for the
 * id to be used.
 */
package com.dortelor.My.MyPage;

import com.dortelor.Data.MyData.MyPageData.IMyPageDataSource;
import com.dortelor.Data.MyData.MyPageData.MyPageRepository;
import com.dortelor.Data.MyData.MyPageData.MyPageViewData;

public class MyPagePresenter implements IMyPageContract.Presenter {

    private IMyPageContract.View mMyPageView;
    private MyPageRepository myPageRepository;
    /**
     * Stays null until setParams runs. start() passes whatever is stored, null included, to the
     * repository.
     */
    private String user_id;

    public MyPagePresenter(MyPageRepository myPageRepository, IMyPageContract.View view) {

        this.myPageRepository = myPageRepository;
        this.mMyPageView = view;
    }

    @Override
    public void start() {

        initPage();
    }

    private void initPage() {

        // The view is updated only when the repository invokes onMyPageLoaded.
        myPageRepository.loadMyPageData(
                user_id, new IMyPageDataSource.LoadMyPageCallback() {
                    @Override
                    public void onMyPageLoaded(MyPageViewData myPageViewData) {
                        mMyPageView.showMyPageData(myPageViewData);
                    }
                }
        );
    }

    @Override
    public void setParams(String user_id) {

        this.user_id = user_id;
    }
}
