/*
 * Presenter that fetches the events once per start() and hands them to the adapter's two halves:
 * the list goes to the model side, then a redraw goes to the view side.
 */
package com.dortelor.My.Event;

import com.dortelor.Data.MyData.EventData.EventRepository;
import com.dortelor.Data.MyData.EventData.EventViewData;
import com.dortelor.Data.MyData.EventData.IEventDataSource;

import java.util.List;

/**
 * Loads the events from the repository and pushes them into the adapter.
 */
public class EventPresenter implements IEventContract.Presenter {

    private EventRepository eventRepository;
    /**
     * Both are null until their setters run.
     */
    private IEventAdapterContract.Model adapterModel;
    private IEventAdapterContract.View adapterView;

    public EventPresenter(EventRepository eventRepository) {
        this.eventRepository = eventRepository;
    }

    @Override
    public void start() {
        // The repository answers through this callback; the list is set before the redraw, so the
        // redraw sees it.
        eventRepository.loadEventData(new IEventDataSource.LoadEventCallback() {
            @Override
            public void onEventLoaded(List<EventViewData.EventDataList> arrayList) {
                adapterModel.refreshData(arrayList);
                adapterView.notifyAdapter();
            }
        });
    }

    @Override
    public void setModelAdapter(IEventAdapterContract.Model modelAdapter) {
        this.adapterModel = modelAdapter;
    }

    @Override
    public void setViewAdapter(IEventAdapterContract.View viewAdapter) {
        this.adapterView = viewAdapter;
    }
}
