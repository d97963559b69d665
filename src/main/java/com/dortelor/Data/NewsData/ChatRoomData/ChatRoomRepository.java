/*
 * Implements IChatRoomDataSource by sending each chat-room request over HTTP with Retrofit. Every
 * method first checks its inputs. It then copies the non-null values into a string map that
 * becomes the POST body, builds a fresh service from RetrofitClient against one of the
 * DortelorApplication base URLs, and enqueues the call so it runs asynchronously. Methods that
 * take a callback pass the response body to it on any HTTP response, and call onDataNotAvailable
 * when the request fails. sendPush and loadStartMsg ignore the outcome. The class keeps no fields,
 * so its calls share no state and may be made in any order.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatRoomRepository implements IChatRoomDataSource {

    /**
     * A null param makes the method return without a request, and the callback is then never
     * invoked.
     */
    @Override
    public void uploadImage(final ImageUploadParam imageUploadParam, final ImageUploadCallBack imageUploadCallBack) {
        if(imageUploadParam != null) {
            // Keys are added only for non-null values, so a missing value is left out of the body
            // rather than sent as null. s3path starts as "chat" in ImageUploadParam, so that key
            // is sent unless a caller set it to null.
            Map<String, String> map = new HashMap<>();
            if(imageUploadParam.getImg_data() != null) map.put("img_data", imageUploadParam.getImg_data());
            if(imageUploadParam.getS3path() != null) map.put("s3path", imageUploadParam.getS3path());
            if(imageUploadParam.getImgName() != null) map.put("imgName", imageUploadParam.getImgName());

            RetrofitClient<IUploadImage> retrofitClient = new RetrofitClient<>();
            IUploadImage iUploadImage = retrofitClient.getClient(IUploadImage.class, DortelorApplication.URL_MAPSSICOM);
            Call<ImageUploadData> call = iUploadImage.uploadImage(map);
            // enqueue returns at once, and one of the two handlers runs later, after the request
            // completes.
            call.enqueue(new Callback<ImageUploadData>() {
                @Override
                public void onResponse(Call<ImageUploadData> call, Response<ImageUploadData> response) {
                    // Retrofit calls onResponse for error statuses too, and body() is null for
                    // those, so onImageUploaded may receive null.
                    imageUploadCallBack.onImageUploaded(response.body());
                }

                @Override
                public void onFailure(Call<ImageUploadData> call, Throwable t) {
                    // Only failures to reach the server or to convert the reply end up here.
                    imageUploadCallBack.onDataNotAvailable();

                }
            });
        }
    }

    /**
     * Sends a push request and reports nothing back; a null param sends nothing.
     */
    @Override
    public void sendPush(PushMsgParam pushMsgParam) {
        if(pushMsgParam != null) {
            Map<String, String> map = new HashMap<>();
            if(pushMsgParam.getType() != null) map.put("type", pushMsgParam.getType());
            if(pushMsgParam.getChatURL() != null) map.put("chatURL", pushMsgParam.getChatURL());
            if(pushMsgParam.getSender() != null) map.put("sender", pushMsgParam.getSender());
            if(pushMsgParam.getReceiver() != null) map.put("receiver", pushMsgParam.getReceiver());
            if(pushMsgParam.getMessage() != null) map.put("message", pushMsgParam.getMessage());

            RetrofitClient<ISendPush> retrofitClient = new RetrofitClient<>();
            // Uses the URL_PUSH constant rather than the base used by uploadImage, so push and
            // upload can target different servers.
            ISendPush iSendPush = retrofitClient.getClient(ISendPush.class, DortelorApplication.URL_PUSH);
            Call<Void> call = iSendPush.sendPush(map);
            call.enqueue(new Callback<Void>() {
                // Both handlers are empty, so success, an error status and a failure all look the
                // same to the caller.
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
    }

    /**
     * If either id is null, nothing is sent and the callback is never called.
     */
    @Override
    public void loadCody(String user_idx, String codi_idx, final LoadCodyCallBack loadCodyCallBack) {
        if(user_idx != null && codi_idx != null) {
            Map<String, String> map = new HashMap<>();
            // The user id goes under "user_id" here but under "userIdx" in the chat endpoints, so
            // each key must match what its own server reads.
            map.put("user_id", user_idx);
            map.put("codi_idx", codi_idx);

            RetrofitClient<ILoadCody> retrofitClient = new RetrofitClient<>();
            // Port 8080 is appended to MAPSSIURL, so that constant must end in a host with no port
            // or trailing slash for the result to form a valid base URL.
            ILoadCody iLoadCody = retrofitClient.getClient(ILoadCody.class, DortelorApplication.MAPSSIURL + ":8080");
            Call<LoadCodyData> call = iLoadCody.loadCody(map);
            call.enqueue(new Callback<LoadCodyData>() {
                @Override
                public void onResponse(Call<LoadCodyData> call, Response<LoadCodyData> response) {
                    // As in uploadImage, a response with an error status delivers null here.
                    loadCodyCallBack.onCodyLoaded(response.body());
                }

                @Override
                public void onFailure(Call<LoadCodyData> call, Throwable t) {
                    loadCodyCallBack.onDataNotAvailable();

                }
            });
        }
    }

    /**
     * Follows the same flow as loadCody, but against the item detail endpoint on port 8080, with
     * the item id under "item_idx".
     */
    @Override
    public void loadItem(String user_idx, String item_idx, final LoadItemCallBack loadItemCallBack) {
        if(user_idx != null && item_idx != null) {
            Map<String, String> map = new HashMap<>();
            if(user_idx != null) map.put("user_id", user_idx);
            if(item_idx != null) map.put("item_idx", item_idx);

            RetrofitClient<ILoadItem> retrofitClient = new RetrofitClient<>();
            ILoadItem iLoadItem = retrofitClient.getClient(ILoadItem.class, DortelorApplication.MAPSSIURL + ":8080");
            Call<LoadItemData> call = iLoadItem.loadItem(map);
            call.enqueue(new Callback<LoadItemData>() {
                @Override
                public void onResponse(Call<LoadItemData> call, Response<LoadItemData> response) {
                    loadItemCallBack.onItemLoaded(response.body());
                }

                @Override
                public void onFailure(Call<LoadItemData> call, Throwable t) {
                    loadItemCallBack.onDataNotAvailable();

                }
            });

        }
    }

    /**
     * Sends only the user and chat identifiers, with no on or off value; a null for either one
     * sends nothing and never calls the callback.
     */
    @Override
    public void setChatMuteOption(String user_idx, String chatURL, final setChatMuteConfigCallBack setChatMuteConfigCallBack) {
        if(user_idx != null && chatURL != null) {
            Map<String, String> map = new HashMap<>();
            map.put("userIdx", user_idx);
            map.put("chatURL", chatURL);

            RetrofitClient<ISetChatMuteConfig> retrofitClient = new RetrofitClient<>();
            ISetChatMuteConfig iSetChatMuteConfig = retrofitClient.getClient(ISetChatMuteConfig.class, DortelorApplication.CHATURL);
            Call<MuteConfigData> call = iSetChatMuteConfig.setMuteConfig(map);
            call.enqueue(new Callback<MuteConfigData>() {
                @Override
                public void onResponse(Call<MuteConfigData> call, Response<MuteConfigData> response) {
                    // The result goes to onItemLoaded and may be null on an error status.
                    setChatMuteConfigCallBack.onItemLoaded(response.body());
                }

                @Override
                public void onFailure(Call<MuteConfigData> call, Throwable t) {
                    setChatMuteConfigCallBack.onDataNotAvailable();

                }
            });
        }
    }

    /**
     * Posts the user, opponent and chat URL to the chat server without reporting any result; a
     * null param sends nothing.
     */
    @Override
    public void loadStartMsg(StartMsgParam startMsgParam) {
        if(startMsgParam != null) {
            Map<String, String> map = new HashMap<>();
            if(startMsgParam.getUser_idx() != null) map.put("userIdx", startMsgParam.getUser_idx());
            if(startMsgParam.getOpponentIdx() != null) map.put("opponentIdx", startMsgParam.getOpponentIdx());
            if(startMsgParam.getChatUrl() != null) map.put("chatURL", startMsgParam.getChatUrl());

            RetrofitClient<ILoadStartMsg> retrofitClient = new RetrofitClient<>();
            // Uses the same CHATURL base as setChatMuteOption, and both endpoints have relative
            // paths, so they resolve under the base URL's own path.
            ILoadStartMsg iLoadStartMsg = retrofitClient.getClient(ILoadStartMsg.class, DortelorApplication.CHATURL);
            Call<Void> call = iLoadStartMsg.loadStartMsg(map);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
    }
}
