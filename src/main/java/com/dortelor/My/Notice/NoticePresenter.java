/*
 * Loads notices from the repository and pushes them to the adapter. start asks the repository for
 * data, and its callback hands the list to the model role and then triggers the view role's
 * redraw. Both setters must run before that callback fires, since the callback uses both fields.
 */
package com.dortelor.My.Notice;

import com.dortelor.Data.MyData.NoticeData.INoticeDataSource;
import com.dortelor.Data.MyData.NoticeData.NoticeRepository;
import com.dortelor.Data.MyData.NoticeData.NoticeViewData;

import java.util.List;

public class NoticePresenter implements INoticeContract.Presenter {

  private NoticeRepository mNoticeRepository;
  private INoticeAdapterContract.View adapterView;
  private INoticeAdapterContract.Model adapterModel;

  public NoticePresenter(NoticeRepository noticeRepository) {
    mNoticeRepository = noticeRepository;
  }

  @Override public void start() {
    initPage();
  }

  private void initPage() {
    mNoticeRepository.loadNoticeData(new INoticeDataSource.NoticeCallback() {
      @Override public void onNoticeData(List<NoticeViewData.NoticeDataList> arrayNoticeData) {
        // Data goes in first and the notify follows, so the redraw reads the new list and item
        // count.
        adapterModel.refreshData(arrayNoticeData);
        adapterView.notifyAdapter();
      }
    });
  }

  @Override public void setNoticeAdapterView(INoticeAdapterContract.View adapterView) {
    this.adapterView = adapterView;
  }

  @Override public void setNoticeAdapterModel(INoticeAdapterContract.Model adapterModel) {
    this.adapterModel = adapterModel;
  }
}
