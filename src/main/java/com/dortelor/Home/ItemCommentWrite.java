/*
 * Lets a user write a text review for one item, optionally with a photo, and submit it. The item
 * index comes from the launching intent and the user id comes from the DortelorPreferences store.
 * The camera and gallery buttons go through ItemCommentWritePermissionsDispatcher, which calls
 * clickCamera or clickGallery once storage-read permission is held. The chosen image comes back in
 * onActivityResult, and showdialog previews it in a popup; on insert it is rotated, JPEG-encoded
 * and kept as Base64 in str_image. The finish button posts the user id, item index, text and
 * str_image, and responseHandler then either opens the review list or re-enables submitting.
 */
package com.dortelor.Home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions

public class ItemCommentWrite extends Activity implements View.OnClickListener{
    View topView;
    TextView txt_comment_finish,b_searchCodi_txt,just_txt;
    EditText et_comment;

    ImageView img_view, img_camera, img_picture, image, b_ic_cart,b_ic_search;
    RelativeLayout b_rel_cart;
    Uri imageUri;

    Bitmap bitmap_picture = null;//카메라 미리보기 bitmap

    SharedPreferences prefs;
    String user_id;
    /**
     * Holds the Base64 JPEG of the inserted image and is sent as eval_file; it stays null until
     * the popup's insert button runs with a bitmap.
     */
    String str_image;
    int item_idx;
    //startActivityForResult 의 request code값
    private static final int RESULT_CAMERA = 1;
    /**
     * These request codes are matched in onActivityResult, where camera and gallery replies share
     * one decoding branch.
     */
    private static final int RESULT_PICTURE = 2;
    /**
     * The endpoint is built from the application's base URL, port 8080 and the submitEval path,
     * and responseHandler handles every reply.
     */
    String url_comment = DortelorApplication.MAPSSIURL+":8080/item/submitEval";
    /**
     * Guards against double submission. It is set true in onCreate and cleared on the first valid
     * submit. It is set back when the submit fails, so only a successful submit stops later taps.
     */
    boolean writing_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q2_comment_write);

        writing_comment = true;
        //상단바 세팅 및 리스너
        topView = findViewById(R.id.topView);
        // Reuses the shared top bar: it shows the title, hides the search text, search icon and
        // cart container, and turns the cart icon into a close button handled in onClick.
        just_txt = (TextView) topView.findViewById(R.id.just_txt);
        just_txt.setText("상품평 작성");
        just_txt.setVisibility( View.VISIBLE );

        b_searchCodi_txt = (TextView) topView.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility( View.INVISIBLE );

        b_ic_search = (ImageView) topView.findViewById(R.id.b_ic_search);
        b_ic_search.setVisibility(View.INVISIBLE);

        b_rel_cart = (RelativeLayout) topView.findViewById(R.id.b_rel_cart);
        b_rel_cart.setVisibility( View.GONE );

        b_ic_cart = (ImageView) topView.findViewById(R.id.b_ic_cart);
        b_ic_cart.setImageResource(R.drawable.ic_x);
        b_ic_cart.setOnClickListener(this);
        //카메라 사용시 이미지 경로
        File photo = new File(Environment.getExternalStorageDirectory(), ".camera.jpg");
        // This Uri is passed only to the gallery intent as EXTRA_OUTPUT. The camera intent gets no
        // output Uri, so its result is read from data.getData() or, when that is absent, from the
        // thumbnail in the result extras.
        imageUri = Uri.fromFile(photo);

        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_camera.setOnClickListener(this);
        img_picture = (ImageView) findViewById(R.id.img_picture);
        img_picture.setOnClickListener(this);
        img_view = (ImageView) findViewById(R.id.img_view);
        txt_comment_finish = (TextView) findViewById(R.id.txt_comment_finish);
        txt_comment_finish.setOnClickListener(this);

        et_comment = (EditText) findViewById(R.id.et_comment);

        // Defaults to 0 when the launching intent has no item_idx extra; the value is posted with
        // the review and passed on to ItemCommentList.
        item_idx = getIntent().getIntExtra("item_idx",0);

        prefs = getSharedPreferences("DortelorPreferences",MODE_PRIVATE);
        // Falls back to an empty string when no user_id is stored, and is posted as is.
        user_id = prefs.getString("user_id","");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The dispatcher reruns clickCamera or clickGallery when its own request is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        ItemCommentWritePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Runs for any request code: when the first result is PERMISSION_DENIED (-1), a hint to
        // enable storage permission in settings is shown.
        if (grantResults.length > 0 && grantResults[0] == -1) {

            Toast.makeText(ItemCommentWrite.this, "설정 - 맵씨앱 - 저장 권한을 활성화 해주세요.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View v) {
        // The image buttons go through the dispatcher, so clickCamera and clickGallery only run
        // with the permission held.
        switch(v.getId()){
            case  R.id.b_ic_cart :
                finish();
                break;
            case R.id.img_camera:
                
                ItemCommentWritePermissionsDispatcher.clickCameraWithCheck(this);
                break;
            case R.id.img_picture:
                
                ItemCommentWritePermissionsDispatcher.clickGalleryWithCheck(this);
                break;
            case R.id.txt_comment_finish:

                // Counts the characters of the raw text, spaces included: "good" (4) shows the
                // hint and sends nothing, while "great!" (6) goes on to submit.
                if(et_comment.getText().toString().length() < 5)
                    Toast.makeText(getApplicationContext(),"5자 이상 작성해주세요",Toast.LENGTH_SHORT).show();
                else{
                    // The flag is cleared before posting, so taps during the request are ignored;
                    // responseHandler sets it back on every failure path.
                    if(writing_comment){
                        writing_comment = false;
                        RequestParams params = new RequestParams();
                        params.put("user_id",user_id);
                        params.put("item_idx",item_idx);
                        params.put("eval_content",et_comment.getText().toString());
                        // With no inserted image, eval_file is still sent, as an empty string,
                        // rather than left out.
                        if(str_image == null){
                            params.put("eval_file", "");
                        }
                        else{
                            params.put("eval_file", str_image);
                        }
                        // The post is asynchronous, so responseHandler callbacks arrive after this
                        // onClick has returned.
                        DortelorHttpClient.post(url_comment,params,responseHandler);
                    }
                }

                break;

        }
    }

    /**
     * Called by clickCameraWithCheck directly when READ_EXTERNAL_STORAGE is already held, or by
     * the dispatcher after the user grants it.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE })
    public void clickCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, RESULT_CAMERA);

    }
    /**
     * Reached the same way as clickCamera, but under its own request code.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE })
    public void clickGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picks from the image directory type; the chosen item's Uri comes back as data.getData()
        // in onActivityResult.
        intent.setType("vnd.android.cursor.dir/image");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RESULT_PICTURE);
    }



    /**
     * Opens a full-screen, cancelable popup with rotate and insert buttons; img_view is made
     * visible first, even if nothing is inserted. The popup's ImageView is stored in the image
     * field, which rotateImage draws into, so rotateImage needs this method to have run first.
     */
    public void showdialog(final Bitmap bitmap_user,String str_id){
        img_view.setVisibility( View.VISIBLE );
        LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_profile_image, null);
        //긴 팝업창
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wl);
        //팝업창에 들어갈 변수들
        image = (ImageView)layout.findViewById(R.id.img_profile);
        Button btn_rotate = (Button)layout.findViewById(R.id.btn_rotate);
        Button btn_insert = (Button)layout.findViewById(R.id.btn_insert);
        //이미지 회전
        final int[] mDegree = {0};
        btn_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDegree[0]+=90;
                rotateImage(bitmap_user,mDegree[0]);
            }
        });
        //이미지 삽입
        btn_insert.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the full-size bitmap, not the resized preview, and encodes it as JPEG at
                // quality 100 into str_image with Base64 DEFAULT flags, which add line breaks;
                // img_view shows the same rotation. The popup is dismissed even with no bitmap,
                // and str_image is then left unchanged.
                if(bitmap_user!=null) {
                    ByteArrayOutputStream stream_picture = new ByteArrayOutputStream();
                    rotateImage(bitmap_user,mDegree[0]).compress(Bitmap.CompressFormat.JPEG,100,stream_picture);
                    img_view.setImageBitmap(rotateImage(bitmap_user, mDegree[0]));
                    byte[] byte_arr_picture = stream_picture.toByteArray();
                    str_image = Base64.encodeToString(byte_arr_picture, Base64.DEFAULT);
                }
                dialog.dismiss();
            }
        });


        if(bitmap_user!=null){
            final Bitmap bitmap = bitmap_user;
            //bitmap 을 resize 하는데 가로 세로 길이를 화면 사이즈에 맞게 resize 한다.
            DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
            // The preview is resized to the full screen width and half the screen height, so a
            // 1080x1920 screen gives 1080x960.
            int width = dm.widthPixels;
            final int height = (int) (dm.heightPixels * 0.5);
            Bitmap resizeBitmap= DortelorApplication.resizeImage(bitmap,width,height,100);
            image.setImageBitmap(resizeBitmap);
            dialog.getWindow().setBackgroundDrawable(null);
        }else{
            // With no bitmap the popup still opens with its image hidden, and insert just closes
            // it.
            image.setVisibility( View.INVISIBLE );
        }
        dialog.show();
    }

    /**
     * Builds two rotated copies of src with the same matrix: one is shown fit-centered in the
     * popup's image view, and the other is returned. createBitmap sizes each copy to the rotated
     * bounds, so width and height swap at 90 and 270 degrees; src must be non-null.
     */
    public Bitmap rotateImage(Bitmap src, float degree) {
        // Matrix 객체 생성
        Matrix matrix = new Matrix();
        // 회전 각도 셋팅
        matrix.postRotate(degree);
        // 이미지와 Matrix 를 셋팅해서 Bitmap 객체 생성
        image.setImageBitmap(Bitmap.createBitmap(src, 0, 0,src.getWidth(), src.getHeight(), matrix, true));
        //이미지를 ImageView 크기와 동일하게 FIT_CENTER 기준으로 조정
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return Bitmap.createBitmap(src, 0, 0,src.getWidth(), src.getHeight(), matrix, true);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, cancel included, shows the failure toast for both request
        // codes.
        if(resultCode== Activity.RESULT_OK){
            // Reset before decoding, so if decoding throws it stays null and no popup opens.
            bitmap_picture = null;
            switch (requestCode) {
                case RESULT_CAMERA:
                case RESULT_PICTURE:
                    try{
                        // A camera reply without a content Uri carries only a small thumbnail in
                        // the "data" extra, which is shown as is; the break leaves the switch and
                        // skips the stream path.
                        if(requestCode == RESULT_CAMERA && data.getData() == null){
                            bitmap_picture = (Bitmap) data.getExtras().get("data");
                            showdialog(bitmap_picture,"");
                            break;
                        }
                        // Gallery picks, and camera replies that carry a Uri, are read through the
                        // content resolver and decoded by decodeSampledBitmapFromStream.
                        InputStream is_input = getContentResolver().openInputStream(data.getData());
                        bitmap_picture =  DortelorApplication.decodeSampledBitmapFromStream(is_input);
                        is_input.close();
                        showdialog(bitmap_picture,"");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }else{
            Toast.makeText(ItemCommentWrite.this,"사진 선택에 실패했습니다.",Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * One handler serves every submit post, and every failure path in it sets writing_comment back
     * to true.
     */
    AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            // called before request is started
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            // called when response HTTP status is "200 OK"
            String str_json = new String(response);
            // Decodes the body with the platform default charset. The reply must hold message and
            // success; a missing key throws JSONException, which skips the toast and re-enables
            // submitting.
            try{
                JSONObject root = new JSONObject(str_json);
                String message = root.getString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // When success is 1, the list screen opens for the same item and this screen
                // finishes; any other value keeps the text so the user can send it again.
                if(root.getInt("success") == 1){
                    Intent intent = new Intent(getApplicationContext(),ItemCommentList.class);
                    intent.putExtra("item_idx",item_idx);
                    startActivity(intent);
                    finish();
                }else{
                    writing_comment = true;
                }


            }catch (JSONException e){
                e.printStackTrace();
                writing_comment = true;
            }
        }

        // Network or HTTP errors show a message, and writing_comment is reset so the review can be sent again.
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            Toast.makeText(getApplicationContext(), "상품평 등록에 실패했습니다.", Toast.LENGTH_SHORT).show();
            writing_comment = true;
        }
    };

}
