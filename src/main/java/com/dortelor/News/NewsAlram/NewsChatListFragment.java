/*
 * Shows the user's SendBird group channels as a list and leaves all loading to the presenter.
 * onCreate builds the adapter and hands it to the presenter as both data model and redrawable
 * view, so the presenter must already be set by then. onCreateView binds the ListView, asks for
 * mute flags and a full refresh, then calls init. init registers a SendBird channel handler that
 * sends message and channel-change events to the presenter, opens a chat when a row is tapped, and
 * asks for the next page while scrolling.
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
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortelor.Data.NewsData.ChatHolderData;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.R;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;

public class NewsChatListFragment extends Fragment implements INewsContract.fragmentView {

    /**
     * Key under which the channel handler is registered with SendBird; removing that handler would
     * use the same key.
     */
    private static final String identifier = "SendBirdGroupChannelList";

    private SharedPreferences prefs;
    private NewsChatListAdapter chatListAdapter;

    private INewsContract.presenter presenter;

    private Context mContext;
    @BindView(R.id.view_nolist)
    View noListView;

    @BindView(R.id.news_list)
    ListView chatListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();

        // Same preferences file the rest of the screen reads; onCreateView takes the user index
        // from it under "user_idx".
        prefs = mContext.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        // Built in onCreate rather than onCreateView so the presenter already holds the same
        // adapter instance the ListView gets. Both setters receive it because it serves as the
        // data model and as the view to redraw.
        chatListAdapter = new NewsChatListAdapter(mContext);
        presenter.setChatListAdapterModel(chatListAdapter);
        presenter.setChatListAdapterView(chatListAdapter);
    }

    @Nullable
    @Override //onCreate 되자마자
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.news_chatfrag, container, false);
        ButterKnife.bind(this, rootView);

        chatListView.setAdapter(chatListAdapter);
        // A missing "user_idx" gives an empty string, and setMuteList still passes it on because
        // it only skips null.
        presenter.setMuteList(prefs.getString("user_idx", ""));
        // Runs after setAdapter so rows the presenter adds appear in this ListView.
        presenter.getRefreshChatList();
        init();
        return rootView;
    }

    // onCreate 보다 먼저 호출되어야 한다.
    public void setPresenter(INewsContract.presenter presenter) {
        this.presenter = presenter;
    }

    // onCreateView에서 호출된다.
    @Override
    public void init() {

        SendBird.ChannelHandler mChannelHandler = new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
                // Only group channels are forwarded; events from other channel types are dropped.
                if (baseChannel instanceof GroupChannel) {
                    final GroupChannel groupChannel = (GroupChannel) baseChannel;
                    presenter.onReceiveMessage(groupChannel);
                }
            }

            @Override
            public void onChannelChanged(BaseChannel channel) {
                // A changed channel is handled like a new message, so its row is rebuilt from the
                // data source.
                super.onChannelChanged(channel);
                if (channel instanceof GroupChannel) {
                    final GroupChannel groupChannel = (GroupChannel) channel;
                    presenter.onReceiveMessage(groupChannel);
                }
            }
        };

        SendBird.addChannelHandler(identifier, mChannelHandler);

        chatListView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the adapter's holder list. The receiver id must be numeric
            // text, because parseInt throws NumberFormatException otherwise.
            final ChatHolderData holderData = chatListAdapter.getItem(position);
            Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
            chatIntent.putExtra("channel_url", holderData.getChatUrl());
            chatIntent.putExtra("chat_your_id", Integer.parseInt(holderData.getReceiverId()));
            startActivity(chatIntent);
        });

        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The first visible row must equal 70% of the row count, truncated. With 20 rows
                // that is row 14. With 1 row the threshold is 0, which the > 0 test excludes, so a
                // list shown from the top never triggers. Each onScroll callback that meets the
                // condition calls getNextChatList again.
                if(firstVisibleItem > 0 && firstVisibleItem == (int)(totalItemCount * 0.7f)) {
                    if(presenter != null) {
                        presenter.getNextChatList();
                    }
                }
            }
        });
    }
}
