/*
 * Pairs the chat screen with its presenter. The presenter pushes header text, scroll positions,
 * mute state and SendBird errors to the view and pulls push parameters from it. The view forwards
 * sends, uploads, paging and clicks to the presenter.
 */
package com.dortelor.News.Chat;

import android.graphics.Bitmap;

import com.dortelor.Data.NewsData.ChatRoomData.ImageUploadParam;
import com.dortelor.Data.NewsData.ChatRoomData.PushMsgParam;
import com.dortelor.IBasePresenter;
import com.dortelor.IBaseView;
import com.sendbird.android.SendBirdException;

public interface IChatContract {

    interface activityView extends IBaseView<presenter>
    {


        /**
         * The presenter passes the other member's nickname or a fixed text here, not an id.
         */
        void setHeadText(String chat_your_id);

        void deleteBottom();

        void showCameraImage(Bitmap bitmap);

        void viewSendBirdException(SendBirdException e);

        PushMsgParam getPushMsgParam();

        void setAlramSetting(boolean setMute);

        /**
         * Receives either the model count or, after paging, the loaded page size plus three.
         */
        void setChatListPosition(int listCount);

    }

    interface presenter extends IBasePresenter {

        void initGroupChannel() throws InterruptedException;

        void sendTextMsg(String msg);

        void sendPush(PushMsgParam param);

        void removeHandler();

        void uploadImage(ImageUploadParam param);

        void uploadCody(String codi_idx, String user_idx);

        void uploadItem(String item_idx, String user_idx);

        void clickAlramSetting();

        void clickChatListView();

        /**
         * true restarts history from the newest page; false fetches the next older page.
         */
        void loadPrevMessages(boolean b);

        void getAlramSetting();

        void clickImage(Bitmap bitmap);
    }

}
