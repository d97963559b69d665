package com.dortelor.News.NewsAlram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Chat.Helper;
import com.dortelor.Data.NewsData.ChatHolderData;
import com.dortelor.R;
import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 채팅 목록 어댑터
 */

public class NewsChatListAdapter extends BaseAdapter implements INewsAdapterContract.ChatListModel, INewsAdapterContract.View {

    @SuppressWarnings("unused")
    private INewsContract.presenter presenter;

    /**
     * Rows for the chat list. Callers change the data through the model methods and then call
     * notifyAdapter; none of those methods redraw by themselves.
     */
    private Context context;
    private ArrayList<ChatHolderData> holderDataList;

    private ArrayList<String> array_mutelist;
    public NewsChatListAdapter(Context context) {
        this.context = context;
        // Starts empty, so getCount is 0 before any data arrives.
        holderDataList = new ArrayList<>();
    }




    @Override
    public int getCount() {
        return holderDataList != null ? holderDataList.size() : 0;
    }

    @Override
    public ChatHolderData getItem(int position) {
        // Returns null only for an empty list. A position past the end still throws.
        return holderDataList != null && holderDataList.size() > 0 ? (ChatHolderData)holderDataList.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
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
    public void dataClear() {
        // Clears in place. After replaceHolderData this empties the caller's own list object too.
        holderDataList.clear();
    }

    @Override
    public void replaceHolderData(List<ChatHolderData> list) {
        // No copy is made, and the list must be an ArrayList or the cast throws. If null is
        // passed, getCount returns 0, but dataClear and getMessage would throw.
        holderDataList = (ArrayList) list;
    }

    /**
     * Moves an existing chat to the front, or inserts a new one there. Matching uses
     * ChatHolderData.equals, and only the first equal entry is removed.
     */
    @Override
    public void getMessage(ChatHolderData chatHolderData) {
        if(holderDataList.contains(chatHolderData))
            holderDataList.remove(chatHolderData);
        holderDataList.add(0,chatHolderData);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Reuses recycled rows; the holder is stored in the view's tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_chat_news, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }



        final ChatHolderData chatData = holderDataList.get(position);


        BaseMessage message = chatData.getMessage();
        String userName = chatData.getName();
        long date = chatData.getDate();
        String imgUrl = chatData.getProfile_Url();
        int msgCnt = chatData.getUnReadMessageCnt();
        String chatUrl = chatData.getChatUrl();


        // Chats from the "admin" sender get a fixed display name.
        if(userName.equals("admin")){                                                       //ADMIN 으로 올때 예외처리
            holder.txtName.setText("코디앱 문의");
        }else {
            holder.txtName.setText(userName);
        }

        if(message != null){

            holder.txtDate.setText(Helper.getDisplayTimeOrDate(context, date));                // 메세지 발송시간

            if(message instanceof UserMessage) {

                holder.txtMessage.setText(((UserMessage)message).getMessage());              //사용자 메세지내용

            }else if (message instanceof AdminMessage){

                holder.txtMessage.setText(((AdminMessage)message).getMessage());
            }else if(message instanceof FileMessage){

                // Labels file messages by the tags in their data. codi_idx is checked before
                // item_idx, and anything else counts as a photo.
                if(((FileMessage) message).getData().contains("codi_idx"))
                    holder.txtMessage.setText("(코디)");
                else if(((FileMessage) message).getData().contains("item_idx"))
                    holder.txtMessage.setText("(상품)");
                else
                    holder.txtMessage.setText("(사진)");
            }

        }

        if(msgCnt > 0){                                           //안읽음 메세지 개수가 0보다 클때
            holder.relMessageCnt.setVisibility(View.VISIBLE);            //그 개수를 보여주면 되는거
            // Concatenating with "" turns the count into a string. setText(int) would instead look
            // the number up as a string resource.
            holder.txtMessageCnt.setText(""+msgCnt);

        }else
            holder.relMessageCnt.setVisibility(View.GONE);


        // imgUrl must not be null. The placeholder URL and an empty string both show the default
        // picture.
        if(imgUrl.equals("http://img.example/profile/null") || imgUrl.equals(""))       //기본 프로필 이미지 보여주기
            holder.imgProfile.setImageResource(R.drawable.ic_profilepic);
        else
            Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgProfile);            //이미지 보여주고




        boolean muted = chatData.isMute();
        // Muted chats show the mute icon; it is hidden again when the row is reused for an unmuted
        // chat.
        if(muted){

            holder.imgAlram.setVisibility(View.VISIBLE);
        }else
            holder.imgAlram.setVisibility(View.GONE);






        return convertView;
    }





    /*
        뷰홀더 패턴
     */

    private static class ViewHolder {

        private TextView txtName;
        private TextView txtMessage;
        private TextView txtDate;
        private TextView txtMessageCnt;
        private ImageView imgProfile;
        private ImageView imgAlram;
        private RelativeLayout relMessageCnt;





        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);

            // Views are looked up by id here rather than through @BindView fields.
            txtName = ButterKnife.findById(itemView,R.id.txt_name);
            txtMessage = ButterKnife.findById(itemView,R.id.txt_content);
            txtDate = ButterKnife.findById(itemView,R.id.txt_date);
            txtMessageCnt = ButterKnife.findById(itemView,R.id.txt_unread_cnt);
            imgProfile = ButterKnife.findById(itemView, R.id.img_userprofile);
            imgAlram = ButterKnife.findById(itemView, R.id.img_alarm);
            relMessageCnt = ButterKnife.findById(itemView, R.id.rel_txt_cnt);
        }



    }




}
