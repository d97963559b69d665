/*
 * Holds the three strings that uploadImage copies into its request body; only s3path has a
 * default.
 */
package com.dortelor.Data.NewsData.ChatRoomData;

public class ImageUploadParam {
    private String img_data;
    /**
     * The default "chat" is sent unless replaced, and setting it to null drops the key from the
     * request.
     */
    private String s3path = "chat";
    private String imgName;

    public String getImg_data() {
        return img_data;
    }

    public void setImg_data(String img_data) {
        this.img_data = img_data;
    }

    public String getS3path() {
        return s3path;
    }

    public void setS3path(String s3path) {
        this.s3path = s3path;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }
}
