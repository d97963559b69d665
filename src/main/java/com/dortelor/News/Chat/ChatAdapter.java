/*
 * Backs the chat ListView. Incoming chat-service messages become ChatMsgData rows, classed as
 * text, item, cody or image, and as sent by the current user or by someone else. Each row is drawn
 * through a view holder chosen by that class. appendMessage puts a row at the end or the start of
 * the list; before inserting it, the adapter compares the row with its neighbour to set the date,
 * time and profile flags that group runs of messages. Callers must call notifyAdapter after
 * appending or clearing, since neither refreshes the list.
 */
package com.dortelor.News.Chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortelor.Data.NewsData.ChatRoomData.ChatMsgData;
import com.dortelor.News.Chat.ViewHolder.HolderAbstract;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter  extends BaseAdapter implements IChatAdapterContract.Model,IChatAdapterContract.View{
    /////
    //각 타입별 int형 매칭 -> 작업 할 때 어디서 비교할 때 유리하게
    private final static int ME_MSG  = 0;
    private final static int ME_ITEM  = 1;
    private final static int ME_CODY  = 2;
    private final static int ME_IMAGE  = 3;

    /**
     * Codes 0 to 3 mark the current user's messages and 4 to 7 everyone else's; getViewTypeCount
     * returns 8 so each code gets its own recycled-view pool.
     */
    private final static int YOU_MSG  = 4;
    private final static int YOU_ITEM  = 5;
    private final static int YOU_CODY = 6;
    private final static int YOU_IMAGE = 7;


    private List<ChatMsgData> chatMsgList;
    private Context mContext;
    /**
     * Id of the signed-in user from shared preferences, read once in the constructor and compared
     * with each sender's id to pick the ME_ or YOU_ codes.
     */
    private String user_idx;
    private SharedPreferences prefs;
    /**
     * Row under construction: appendMessage creates it, then the view-model helpers and
     * setDateTime fill it through this field before it is inserted.
     */
    private ChatMsgData addChatMsgData;
    private IChatContract.presenter presenter;
    private boolean isReverse;

    /**
     * Time is kept to the minute, so messages at 14:05:10 and 14:05:50 format the same and
     * setDateTime treats them as one group; both formats use the default locale.
     */
    DateFormat df_time =new SimpleDateFormat("a h:mm");
    DateFormat df_date  = new SimpleDateFormat("yyyy년MM월dd일");
    /**
     * 생성자
     */
    public ChatAdapter(Context context){
        mContext = context;
        prefs = mContext.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        chatMsgList = new ArrayList<>();

        user_idx = prefs.getString("user_idx","");
    }


    @Override
    public int getCount() {
        return chatMsgList != null ? chatMsgList.size() : 0;
    }

    /**
     * 아이템 얻기
     */
    @Override
    public Object getItem(int position) {
        return chatMsgList != null ? chatMsgList.get(position) :null;
    }

    /**
     * 포지션
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * presenter입력
     */
    @Override
    public void setPresenter(IChatContract.presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type doubles as the view type, so it must lie in 0 to 7.
        return chatMsgList != null ? chatMsgList.get(position).getType() : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public void dataClear() {
        // Clears without notifying; the list shows stale rows until notifyAdapter is called.
        if(chatMsgList != null){
            chatMsgList.clear();
        }
    }

    @Override
    public void appendMessage(BaseMessage msg,boolean isReverse) {
        // A null message is ignored. With isReverse true the row goes at the end and is compared
        // with the last row; with false it goes to index 0 and is compared with the first.
        if(msg != null){
            addChatMsgData = new ChatMsgData();
            this.isReverse = isReverse;
            addChatMsgData.setDate(df_date.format(msg.getCreatedAt()));
            addChatMsgData.setTime(df_time.format(msg.getCreatedAt()));

            if (msg instanceof UserMessage) {
                UserMessage userMessage = (UserMessage) msg;
                setUserMessageViewModel(userMessage);
            }
            else if (msg instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) msg;
                setFileMessageViewModel(fileMessage);
            }

            /////
            //최신메시지에 입력하는 과정
            if (isReverse) {
                // Insertion comes after setDateTime, so the neighbour it compared against is the
                // row already at that end.
                chatMsgList.add(addChatMsgData);
            }
            else {
                chatMsgList.add(0, addChatMsgData);
            }
        }
    }

    private void setUserMessageViewModel(UserMessage userMessage){
        addChatMsgData.setSender_user_idx(userMessage.getSender().getUserId());
        setDateTime(isReverse);

        /////
        //메시지값 넣기
        if (userMessage.getSender().getUserId().equals(user_idx)){
            addChatMsgData.setType(ME_MSG);
        }
        else {
            addChatMsgData.setType(YOU_MSG);
        }
        addChatMsgData.setProfile(userMessage.getSender().getProfileUrl());
        addChatMsgData.setMessage(userMessage.getMessage());
    }

    private void setFileMessageViewModel(FileMessage fileMessage){
        addChatMsgData.setSender_user_idx(fileMessage.getSender().getUserId());
        addChatMsgData.setProfile(fileMessage.getSender().getProfileUrl());
        setDateTime(isReverse);

        /////
        //아이템, 코디, 사진 메시지 값 입력
        if (fileMessage.getSender().getUserId().equals(user_idx)){
            // Checks run image, then cody, then item, and the first match wins; the data payload
            // is checked whenever the type string does not match. If nothing matches, no type is
            // set here.
            if (fileMessage.getType().equals("image/origin") || fileMessage.getData().equals("image")){
                addChatMsgData.setType(ME_IMAGE);
            }
            else if (fileMessage.getType().equals("image/cody") || fileMessage.getData().contains("codi_idx:")){
                addChatMsgData.setType(ME_CODY);
            }
            else if (fileMessage.getType().equals("image/item") || fileMessage.getData().contains("item_idx:")){
                addChatMsgData.setType(ME_ITEM);
                addChatMsgData.setBtnText("아이템 상세로 이동");
            }
        }
        else {
            if (fileMessage.getType().equals("image/jpeg") || fileMessage.getData().equals("image")){
                addChatMsgData.setType(YOU_IMAGE);
            }
            else if (fileMessage.getType().equals("image/cody") || fileMessage.getData().contains("codi_idx:")){
                addChatMsgData.setType(YOU_CODY);
            }
            else if (fileMessage.getType().equals("image/item") || fileMessage.getData().contains("item_idx:")){
                addChatMsgData.setType(YOU_ITEM);
                addChatMsgData.setBtnText("아이템 상세로 이동");
            }
        }
        addChatMsgData.setData(fileMessage.getData());

        addChatMsgData.setProfile(fileMessage.getSender().getProfileUrl());
        addChatMsgData.setImg_Url(fileMessage.getUrl());
    }

    /**
     * 날짜하고 시간 즉 메시지 입력 순으로 날짜하고 시간을 비교해서 입력하는 부분
     */
    private void setDateTime(boolean isReverse) {
        /////
        //시간, 날짜 적용 및 날짬이 바뀌었을 때 표시하기 위한 boolean 값 지정 (날짜가 무엇과 다른지)
        if(isReverse){
            // Appending to an empty list makes the new row the first of a day, a time group and a
            // profile run.
            int lastPos = chatMsgList.size() -1;
            if(lastPos>=0){

                if(!chatMsgList.get(lastPos).getDate().equals(addChatMsgData.getDate())){
                    addChatMsgData.setAnotherDay(true);
                }
                // A different sender or a different minute starts a new group: the previous last
                // row shows its time, and the new row shows both time and profile.
                if(!chatMsgList.get(lastPos).getSender_user_idx().equals(addChatMsgData.getSender_user_idx()) ||
                        !chatMsgList.get(lastPos).getTime().equals(addChatMsgData.getTime())){
                    chatMsgList.get(lastPos).setAnotherTime(true);
                    addChatMsgData.setAnotherTime(true);
                    addChatMsgData.setIsViewProfile(true);
                }

                // With the same sender and minute, the time moves to the new row only; for
                // example, A at PM 2:05 and then A again at PM 2:05 shows the time once, under the
                // later row.
                if(chatMsgList.get(lastPos).getSender_user_idx().equals(addChatMsgData.getSender_user_idx()) &&
                        chatMsgList.get(lastPos).getTime().equals(addChatMsgData.getTime())){
                    chatMsgList.get(lastPos).setAnotherTime(false);
                    addChatMsgData.setAnotherTime(true);
                }
            }
            else {
                addChatMsgData.setAnotherDay(true);
                addChatMsgData.setAnotherTime(true);
                addChatMsgData.setIsViewProfile(true);
            }
        }
        else {
            // When prepending, a date change is flagged on the existing first row, not on the new
            // one.
            if(!chatMsgList.get(0).getDate().equals(addChatMsgData.getDate())){
                chatMsgList.get(0).setAnotherDay(true);
            }
            if(!chatMsgList.get(0).getSender_user_idx().equals(addChatMsgData.getSender_user_idx()) ||
                    !chatMsgList.get(0).getTime().equals(addChatMsgData.getTime())){
                addChatMsgData.setAnotherTime(true);
                addChatMsgData.setIsViewProfile(true);
            }

            // With the same sender and minute, the profile moves to the new first row, so a run
            // shows the profile once, on its top row.
            if(chatMsgList.get(0).getSender_user_idx().equals(addChatMsgData.getSender_user_idx()) &&
                    chatMsgList.get(0).getTime().equals(addChatMsgData.getTime())){
                chatMsgList.get(0).setIsViewProfile(false);
                addChatMsgData.setIsViewProfile(true);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsgData msgData = chatMsgList.get(position);

        int type = msgData.getType();
        HolderAbstract viewHolder;

        // Only a fresh row is inflated; a recycled convertView already has the layout and holder
        // for this type, because the ListView recycles views per view type.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int type2 = getItemViewType(position);

            int resId = ChatViewHolderFactory.getItemLayoutId(type2);

            convertView = inflater.inflate(resId, parent, false);

            viewHolder = ChatViewHolderFactory.getViewHolder(type2, convertView, mContext);

            convertView.setTag(viewHolder);
        }
        HolderAbstract holder = (HolderAbstract) convertView.getTag();
        // The presenter is set again on every bind, so reused rows forward actions to the
        // presenter set most recently.
        holder.setPresenter(presenter);
        holder.bind(msgData);

        return convertView;
    }

}
