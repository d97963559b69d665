/*
 * Declares the chat-room data operations and the callbacks they report through. Each callback
 * pairs a success method taking the parsed body with onDataNotAvailable for a failed request.
 * sendPush and loadStartMsg take no callback.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

public interface IChatRoomDataSource {
    interface ImageUploadCallBack {
        void onImageUploaded(ImageUploadData imageUploadData);
        void onDataNotAvailable();
    }

    interface LoadCodyCallBack {
        void onCodyLoaded(LoadCodyData loadCodyData);
        void onDataNotAvailable();
    }

    interface LoadItemCallBack {
        void onItemLoaded(LoadItemData loadItemData);
        void onDataNotAvailable();
    }

    /**
     * A class implementing both this and LoadItemCallBack gets two overloads of onItemLoaded but a
     * single onDataNotAvailable, which cannot tell the two failures apart.
     */
    interface setChatMuteConfigCallBack {
        void onItemLoaded(MuteConfigData muteConfigData);
        void onDataNotAvailable();
    }

    void uploadImage(ImageUploadParam imageUploadParam, ImageUploadCallBack imageUploadCallBack);
    void sendPush(PushMsgParam pushMsgParam);
    void loadCody(String user_id, String codi_idx, LoadCodyCallBack loadCodyCallBack);
    void loadItem(String user_id, String item_idx, LoadItemCallBack loadItemCallBack);
    void setChatMuteOption(String user_idx, String chatURL, setChatMuteConfigCallBack setChatMuteConfigCallBack);
    void loadStartMsg(StartMsgParam startMsgParam);
}
