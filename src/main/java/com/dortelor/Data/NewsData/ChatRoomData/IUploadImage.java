/*
 * POSTs image fields as a string map to a path at the host root and parses the reply as
 * ImageUploadData.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface IUploadImage {
    @POST(value="/php/upload/s3upload.php")
    Call<ImageUploadData> uploadImage(@Body Map<String, String> param);
}
