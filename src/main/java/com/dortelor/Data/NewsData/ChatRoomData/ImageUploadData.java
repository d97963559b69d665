package com.dortelor.Data.NewsData.ChatRoomData;

/**
 * Body of POST /php/upload/s3upload.php: the full URL of the stored picture.
 */
public class ImageUploadData {

    private String path;

    public String getPath() {
        return path;
    }
}
