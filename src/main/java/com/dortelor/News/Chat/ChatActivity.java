/*
 * Runs one chat room screen. It reads the signed-in user from shared preferences and the room,
 * partner and item from the launch intent, then passes them to a ChatPresenter. Sends, alarm
 * toggles and scroll-triggered history loads go to that presenter. A popup of shortcut buttons
 * sits where the soft keyboard would be, and the flags is_Show_PlusView and isKeyBoardVisible,
 * together with ll_bottom's visibility, record whether the popup, the keyboard or neither is open.
 * The shortcuts open other screens for a result: returned codi or item ids become presenter
 * uploads, and photos become a rotated Base64 JPEG preview that is uploaded only when its send
 * button is tapped.
 */
package com.dortelor.News.Chat;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.NewsData.ChatRoomData.ChatRoomRepository;
import com.dortelor.Data.NewsData.ChatRoomData.ImageUploadParam;
import com.dortelor.Data.NewsData.ChatRoomData.PushMsgParam;
import com.dortelor.Home.CategoryAll;
import com.dortelor.Home.CodiMake;
import com.dortelor.Home.Home;
import com.dortelor.My.Closet.ClosetActivity;
import com.dortelor.R;
import com.sendbird.android.SendBirdException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The permissions library generates ChatActivityPermissionsDispatcher from this annotation; the
 * camera and gallery actions are reached only through its clickCameraWithCheck and
 * clickGalleryWithCheck wrappers.
 */
@RuntimePermissions
public class ChatActivity extends AppCompatActivity implements IChatContract.activityView {

    @BindView(R.id.msg_chat_content)ExEditText msg_chat_content;
    @BindView(R.id.LIST_CODI_MORE_COMMENT)ListView chatListView;
    @BindView(R.id.img_plus)ImageView img_plus;
    @BindView(R.id.ll_bottom) LinearLayout ll_bottom;
    /**
     * Photo preview panel. Its visibility also works as a mode flag: while it is visible,
     * sendMessage sends nothing and clickImageSend uploads the picture.
     */
    @BindView(R.id.ll_picture_place) RelativeLayout ll_gallery;
    @BindView(R.id.IMG_COMMENT_PICTURE) ImageView img_picture;
    @BindView(R.id.img_alarm)ImageView img_alarm;
    @BindView(R.id.ll_textbox)LinearLayout ll_textbox;

    private InputMethodManager imm;
    private SharedPreferences prefs;
    private String user_idx;
    private String chat_your_id;
    private String mChannelUrl;
    private ChatAdapter chatAdapter;
    private ChatPresenter presenter;
    private String user_id;
    private String user_nik;
    private String img_data;
    private Bitmap bitmap_picture;
    private String imgName;
    private Cursor imgCursor;
    private boolean is_Show_PlusView;
    /**
     * Starts at the keyboard_height dimension and only ever grows, when a measured keyboard is
     * taller; both the popup and the ll_bottom spacer use it, so they stay the same height.
     */
    private int popupHeight;
    private PopupWindow popupWindow;
    private String item_name;
    /**
     * Set to 1 by the launcher; leaving the screen then also starts Home.
     */
    private int from_push; //푸시에 의해 열림.

    private boolean isKeyBoardVisible = false;
    /**
     * Request codes for startActivityForResult. Make-codi and load-codi share RESULT_CODI, and
     * item search and closet share RESULT_ITEM, so onActivityResult treats each pair the same way.
     */
    private static final int RESULT_CODI = 4;
    private static final int RESULT_ITEM = 3;
    private static final int RESULT_PICTURE = 2;
    private static final int RESULT_CAMERA = 1;



    /**
     * Back-key hook handed to the ExEditText through setListener.
     */
    interface IChatListener{
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }
    IChatListener editTextListener = new IChatListener() {
        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // Returns true for every key, so the edit text never gets its own pre-IME handling. A
            // back press first closes the popup and spacer, then a keyboard opened from the text
            // field, and only when neither is open does it leave the screen.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)){
                // Spacer visible means the plus panel was open: dismiss the popup, hide any
                // keyboard and drop the spacer so the list regains the space.
                if(ll_bottom.getVisibility() == View.VISIBLE) {
                    if(popupWindow.isShowing()) {
                        img_plus.setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_open));
                        popupWindow.dismiss();
                    }
                    imm.hideSoftInputFromWindow(msg_chat_content.getWindowToken(), 0);
                    isKeyBoardVisible = false;
                    ll_bottom.setVisibility(View.GONE);
                }else if(isKeyBoardVisible) {
                    imm.hideSoftInputFromWindow(msg_chat_content.getWindowToken(), 0);
                    ll_bottom.setVisibility(View.GONE);
                    isKeyBoardVisible = false;
                }else{
                    // Leaving after a push: finish this screen and start Home so the user does not
                    // fall out of the app.
                    finish();
                    if(from_push == 1){
                        Intent intent = new Intent(getApplicationContext(), Home.class);
                        startActivity(intent);
                    }
                }
            }
            return true;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, which fills the @BindView fields from
        // this layout.
        setContentView(R.layout.chat_act);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Preview starts hidden so sendMessage sends plain text.
        ll_gallery.setVisibility(View.GONE);

        //프레젠터 세팅
        presenter = new ChatPresenter(new ChatRoomRepository());
        presenter.setActivityView(this);
        // Missing keys read as empty strings.
        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
        user_idx = prefs.getString("user_idx", "");
        user_nik = prefs.getString("user_nik", "");
        user_id = prefs.getString("user_id","");

        //하단 기능선택 버튼 초기화.
        popupHeight = (int) getResources().getDimension(R.dimen.keyboard_height);
        View popUpView = View.inflate(this, R.layout.view_chat_bottom_button, null);
        // Created with height 0 and not focusable, so the edit text keeps input focus; the real
        // height is set just before it is shown.
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, 0, false);
        LinearLayout ll_makecodi = ButterKnife.findById(popUpView,R.id.ll_makecodi);
        LinearLayout ll_search = ButterKnife.findById(popUpView,R.id.ll_search);
        LinearLayout ll_getcodi = ButterKnife.findById(popUpView,R.id.ll_getcodi);
        LinearLayout ll_closet = ButterKnife.findById(popUpView,R.id.ll_closet);
        LinearLayout ll_camera = ButterKnife.findById(popUpView,R.id.ll_camera);
        LinearLayout ll_image = ButterKnife.findById(popUpView,R.id.ll_image);

        ll_makecodi.setOnClickListener((View view) -> clickMakeCody(getApplicationContext()));
        ll_search.setOnClickListener((View view) -> clickSearch(getApplicationContext()));
        ll_getcodi.setOnClickListener((View view) -> clickLoadCody(getApplicationContext()));
        ll_closet.setOnClickListener((View view) -> clickCloset(getApplicationContext()));
        // The dispatcher asks for READ_EXTERNAL_STORAGE first and calls clickCamera or
        // clickGallery only once it is granted.
        ll_camera.setOnClickListener((View view) -> ChatActivityPermissionsDispatcher.clickCameraWithCheck(this));
        ll_image.setOnClickListener((View view) -> ChatActivityPermissionsDispatcher.clickGalleryWithCheck(this));
        msg_chat_content.setListener(editTextListener);

        //리스트뷰 초기화
        chatAdapter = new ChatAdapter(this);
        chatAdapter.setPresenter(presenter);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when row 3 becomes the first visible row, meaning the user has scrolled
                // near the top; onScroll runs on every scroll frame, so this can be reached more
                // than once at that position.
                if(firstVisibleItem == 3){
                    presenter.loadPrevMessages(false);
                }
            }
        });
        // Presenter wiring comes after the adapter exists; getAlramSetting goes last, and its
        // answer returns through setAlramSetting.
        presenter.setAppContext(getApplicationContext());
        presenter.setUser_idx(user_idx);
        presenter.setAdapterModel(chatAdapter);
        presenter.setAdapterView(chatAdapter);
        presenter.getAlramSetting();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher routes the grant result to the waiting action. A first result of -1,
        // which is PackageManager.PERMISSION_DENIED, also shows a toast pointing to the storage
        // permission setting.
        ChatActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);

        if(grantResults.length > 0 && grantResults[0] == -1){
            Toast.makeText(this,"설정 - 맵씨앱 - 저장 권한을 활성화 해주세요.",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read on the first resume only, so the presenter keeps the room it resolved;
        // it is started only after all of them are set. A missing chat_your_id becomes "0".
        if (mChannelUrl == null) {
            Intent intent = getIntent();
            mChannelUrl = intent.getStringExtra("channel_url");
            chat_your_id = String.valueOf(intent.getIntExtra("chat_your_id",0));
            item_name = intent.getStringExtra("item_name");
            from_push = intent.getIntExtra("from_push",0);
            presenter.setChat_your_id(chat_your_id);
            presenter.setChatUrl(mChannelUrl);
            presenter.setItem_name(item_name);
        }
        // Runs on every resume, including returns from the camera, gallery and codi screens, not
        // only the first.
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the popup and keyboard so the popup window is not left open over the next screen.
        deleteBottom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's handler; the image cursor from the last path lookup is closed
        // here if it is still open.
        presenter.removeHandler();
        if (imgCursor != null && !imgCursor.isClosed()) { imgCursor.close(); }
    }

    //알람설정 클릭
    @Nullable
    @OnClick(R.id.img_alarm)
    void clickAlram() {
        presenter.clickAlramSetting();
    }

    //편집창 클릭
    @Nullable
    @OnClick(R.id.msg_chat_content)
    void clickEditText() {
        // If the popup is hidden, measure the keyboard as it opens; if the popup is showing,
        // dismiss it so the keyboard takes its place.
        if(!popupWindow.isShowing()) {
            setListenerToRootView();
        }else {popupWindow.dismiss();}
        img_plus.setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_open));
        is_Show_PlusView = false;
        isKeyBoardVisible = true;
        imm.showSoftInput(msg_chat_content, InputMethodManager.SHOW_IMPLICIT);
        // The keyboard now fills the space the spacer held.
        ll_bottom.setVisibility(View.GONE);
    }

    //하단버튼 보이게 / 키보드 보이게
    @Nullable
    @OnClick(R.id.img_plus)
    void clickPlus(){
        // Adds a new one-shot layout listener on each tap, so popupHeight is rechecked every time
        // the panel is toggled.
        setListenerToRootView();
        // Toggle: a second tap swaps the panel back for the keyboard.
        if(is_Show_PlusView){
            is_Show_PlusView = false;
            img_plus.setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_open));
            imm.showSoftInput(msg_chat_content, InputMethodManager.SHOW_IMPLICIT);
            ll_bottom.setVisibility(View.GONE);
            if(popupWindow.isShowing()) {popupWindow.dismiss(); }
            isKeyBoardVisible = true;
        }else{
            is_Show_PlusView = true;
            img_plus.setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_close));
            // The spacer gets popupHeight so the list shrinks as though the keyboard were up, and
            // the popup is drawn over it at the bottom of the window.
            showBottomView();
            isKeyBoardVisible = false;
            if(!popupWindow.isShowing()) {
                // The height must be set before showing because the popup was built with height 0.
                popupWindow.setHeight(popupHeight);
                popupWindow.showAtLocation(ll_bottom, Gravity.BOTTOM, 0, 0);
            }
            imm.hideSoftInputFromWindow(msg_chat_content.getWindowToken(),0);
        }
    }

    private void showBottomView(){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popupHeight);
            ll_bottom.setLayoutParams(params);
            ll_bottom.setVisibility(View.VISIBLE);
    }

    // 키보드 높이가 바뀌는지를 매번 검사함.
    private void setListenerToRootView(){
        // Waits for the next layout pass, measures the keyboard once, then unregisters itself.
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                msg_chat_content.getWindowVisibleDisplayFrame(r);
                // The keyboard height is the root height less a 200 px margin, minus the visible
                // frame's bottom. With root 1920 and bottom 1000 it gives 1720 − 1000 = 720, which
                // replaces popupHeight if it is above both 100 and the current value. With the
                // keyboard hidden, bottom is about 1920 and the result is negative, so nothing
                // changes.
                int screenHeight = msg_chat_content.getRootView().getHeight() - 200;
                int keyboardHeight = screenHeight - r.bottom;
                if (keyboardHeight > 100 && keyboardHeight > popupHeight) {
                    popupHeight = keyboardHeight;
                    popupWindow.setHeight(popupHeight);
                }
                //remove listener
                ViewTreeObserver obs = msg_chat_content.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists only from Jelly Bean; older versions need
                // the deprecated name.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Nullable
    @OnClick(R.id.img_back)
    void clickBack() {
        // Same exit as the third back-key case: hide the keyboard, finish, and start Home when
        // opened from a push.
        imm.hideSoftInputFromWindow(msg_chat_content.getWindowToken(), 0);
        isKeyBoardVisible = false;
        finish();
        if(from_push == 1){
            Intent intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
        }
    }

    @Override
    public PushMsgParam getPushMsgParam(){
        PushMsgParam pushMsgParam = new PushMsgParam();
        pushMsgParam.setType("MSG");
        pushMsgParam.setChatURL(mChannelUrl);
        pushMsgParam.setSender(user_nik);
        pushMsgParam.setReceiver(chat_your_id);
        return pushMsgParam;
    }

    @Nullable
    @OnClick(R.id.msg_chat_send)
    void sendMessage() {
        PushMsgParam pushMsgParam = getPushMsgParam();
        pushMsgParam.setMessage(msg_chat_content.getText().toString());
        // Text is sent only while no photo preview is open; an empty field gives a toast instead.
        // The field is cleared only after both the chat message and the push are handed off.
        if (ll_gallery.getVisibility() == View.GONE) {
            if (msg_chat_content.getText().length() > 0) {
                presenter.sendTextMsg(pushMsgParam.getMessage());
                presenter.sendPush(pushMsgParam);
                msg_chat_content.setText("");
            } else {
                Toast.makeText(this, "메세지를 입력해주세요.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Nullable
    @OnClick(R.id.img_send_img)
    public void clickImageSend() {
        // Acts only while a preview is showing. It restores text entry, closes the popup, spacer
        // and keyboard, then uploads the Base64 image and file name prepared in onActivityResult
        // or clickImageRotate.
        if (ll_gallery.getVisibility() != View.GONE) {
            msg_chat_content.setText("");
            msg_chat_content.setHint("내용을 입력해주세요");
            msg_chat_content.setEnabled(true);
            img_plus.setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_open));
            popupWindow.dismiss();
            ll_bottom.setVisibility(View.GONE);
            ll_gallery.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(msg_chat_content.getWindowToken(),0);
            isKeyBoardVisible = false;
            // Switches back to resize mode so the layout shrinks above the keyboard again.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ImageUploadParam imgParam = new ImageUploadParam();
            imgParam.setImg_data(img_data);
            imgParam.setImgName(imgName);
            presenter.uploadImage(imgParam);
            ll_textbox.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @OnClick(R.id.img_cancle_chat)
    public void clickImageCancel() {
        ll_gallery.setVisibility(View.GONE);
        // Drops the encoded image and the bitmap so a later send cannot reuse them.
        img_data = null;
        bitmap_picture = null;
        msg_chat_content.setText("");
        msg_chat_content.setEnabled(true);
        ll_textbox.setVisibility(View.VISIBLE);
    }

    @Nullable
    @OnClick(R.id.img_rotate)
    public void clickImageRotate() {
        // Each tap turns the picture 90° clockwise and re-encodes the whole bitmap, so img_data
        // always matches what is shown; four taps bring it back to where it started.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        bitmap_picture = Bitmap.createBitmap(bitmap_picture, 0, 0, bitmap_picture.getWidth(), bitmap_picture.getHeight(), matrix, true);
        img_picture.setImageBitmap(bitmap_picture);
        img_picture.setScaleType(ImageView.ScaleType.FIT_XY);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap_picture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        // Flag 0 is Base64.DEFAULT, which adds line breaks to the output.
        img_data = Base64.encodeToString(byte_arr, 0);
    }

    /**
     * Left empty: the presenter is built and wired in onCreate.
     */
    @Override
    public void setPresenter(IChatContract.presenter presenter) {
    }

    //카메라, 갤러리 , 아이템, 코디 가져오기 (이미지 전송)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick only hides the preview; nothing is uploaded.
        if( resultCode != RESULT_OK ) {
            ll_gallery.setVisibility(View.GONE);
        }else{
            switch (requestCode){
                case RESULT_CODI: {
                    // A missing extra yields 0, which is uploaded as the id "0".
                    int codi_idx = data.getIntExtra("codi_idx",0);
                    String sending_id = data.getStringExtra("sending_id");
                    presenter.uploadCody(String.valueOf(codi_idx),sending_id);
                    break; }
                case RESULT_ITEM : {
                    int item_idx = data.getIntExtra("item_idx",0);
                    String sending_id = data.getStringExtra("sending_id");
                    presenter.uploadItem(String.valueOf(item_idx),sending_id);
                    break; }
                case RESULT_PICTURE:
                case RESULT_CAMERA: {
                    try {
                        // Enters preview mode: the text box is disabled and hidden until
                        // clickImageSend or clickImageCancel restores it.
                        msg_chat_content.setText("");
                        msg_chat_content.setHint("");
                        msg_chat_content.setEnabled(false);
                        ll_textbox.setVisibility(View.GONE);
                        String imgPath = "";
                        // A returned content Uri gives the path, name and full stream. Without
                        // one, the capture came back only as a bitmap in the "data" extra, and the
                        // newest MediaStore image supplies the path for the name and EXIF
                        // orientation.
                        if (data.getData() != null) {
                            imgPath = getImagePathToUri(data.getData());
                            imgName = getImageName(imgPath);
                            InputStream is_input = getContentResolver().openInputStream(data.getData());
                            bitmap_picture = DortelorApplication.decodeSampledBitmapFromStream(is_input);
                            adjustImageAngle(imgPath);
                        } else {
                            imgPath = getImagePathToUri(getLastCaptureImageUri());
                            imgName = getImageName(imgPath);
                            bitmap_picture = (Bitmap) data.getExtras().get("data");
                            adjustImageAngle(imgPath);
                        }
                        // Quality 100 JPEG, Base64-encoded; this string is what clickImageSend
                        // uploads.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap_picture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byte_arr = stream.toByteArray();
                        img_data = Base64.encodeToString(byte_arr, 0);
                        ll_gallery.setVisibility(View.VISIBLE);
                        img_picture.setScaleType(ImageView.ScaleType.FIT_XY);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        clickImageCancel();
                    } catch (IOException e) {
                        e.printStackTrace();
                        clickImageCancel();
                    }
                }
            }
        }
    }

    /**
     * Takes the newest row of a query of all external images, ordered by date added. Column 0 is DATA (a file
     * path, parsed as a Uri) and column 1 is _ID, per the projection. Returns null when there are
     * no rows or the query throws.
     */
    private Uri getLastCaptureImageUri() {
        Uri uri = null;
        String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
        };
        try {
            imgCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " ASC");
            if (imgCursor != null && imgCursor.moveToLast()) {
                uri = Uri.parse(imgCursor.getString(0));
                int id = imgCursor.getInt(1);
                imgCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Looks up the file path in the DATA column. A null cursor falls back to the Uri's own string.
     * The cursor is kept in imgCursor, which onDestroy closes if it is still open.
     */
    private String getImagePathToUri(Uri data) {
        String[] proj = {MediaStore.Images.Media.DATA};
        imgCursor = managedQuery(data, proj, null, null, null);
        String imgPath =null;
        if (imgCursor != null) {
            int column_index = imgCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // An empty cursor or a missing data column leaves the path null.
            if (column_index >= 0 && imgCursor.moveToFirst()) {
                imgPath = imgCursor.getString(column_index);
            }
        }else{
            imgPath = data.toString();
        }
        return imgPath;
    }

    /**
     * Returns the text after the last '/', so "/sdcard/DCIM/a.jpg" gives "a.jpg"; with no '/',
     * lastIndexOf gives −1 and the whole string is kept. A null path leaves the previous imgName
     * unchanged.
     */
    private String getImageName(String imgPath) {
        if (imgPath != null) {
            imgName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
        }
        return imgName;
    }

    /**
     * Reads the EXIF orientation of the file (a null path counts as normal) and turns
     * bitmap_picture upright. For example, ORIENTATION_ROTATE_90 rotates it by 90°, and any other
     * value makes a same-size copy. The result is also shown in img_picture.
     */
    private void adjustImageAngle(String imgPath) {
        try {
            ExifInterface exif = imgPath != null ? new ExifInterface(imgPath) : null;
            int deg = 0;
            int rot = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
            switch (rot) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    deg = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    deg = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    deg = 270;
                    break;
                }
                default: {
                    break;
                }
            }
            if (deg != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(deg);
                bitmap_picture = Bitmap.createBitmap(bitmap_picture, 0, 0, bitmap_picture.getWidth(), bitmap_picture.getHeight(), matrix, true);
            } else {
                bitmap_picture = Bitmap.createBitmap(bitmap_picture, 0, 0, bitmap_picture.getWidth(), bitmap_picture.getHeight());
            }
            img_picture.setImageBitmap(bitmap_picture);
            img_picture.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            // When rotation runs out of memory, it falls back to an unrotated copy so a preview
            // still appears.
            bitmap_picture = Bitmap.createBitmap(bitmap_picture, 0, 0, bitmap_picture.getWidth(), bitmap_picture.getHeight());
            img_picture.setImageBitmap(bitmap_picture);
            img_picture.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public void setAlramSetting(boolean isMute) {
        // The mute state from the presenter picks the blocked or normal alarm icon.
        if(isMute){
            img_alarm.setImageDrawable(getResources().getDrawable(R.drawable.ic_alram_block));
        }else{
            img_alarm.setImageDrawable(getResources().getDrawable(R.drawable.ic_alram));
        }
    }

    @Override
    public void setChatListPosition(int position) {
        // The presenter uses this to scroll, for example to keep the reading position after older
        // messages are loaded.
        chatListView.setSelection(position);
    }

    @Override
    public void viewSendBirdException(SendBirdException e) {
        // A null exception is ignored; otherwise the toast shows "code:message".
        if (e == null) { return; }
        Toast.makeText(this, e.getCode() + ":" + e.getMessage(), Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }

    @Override
    public void setHeadText(String headText) {
        TextView txt_top = ButterKnife.findById(this, R.id.txt_top);
        txt_top.setText(headText);
    }

    private void clickMakeCody(Context context) {
        // Each shortcut first closes the bottom panel and clears Glide's memory cache before
        // opening the next screen.
        deleteBottom();
        Glide.get(getApplicationContext()).clearMemory();
        Intent intent = new Intent(context, CodiMake.class);
        intent.putExtra("from_where", 1); //채팅창에서 눌렀음을 의미
        startActivityForResult(intent, RESULT_CODI);
    }

    private void clickSearch(Context context) {
        deleteBottom();
        Glide.get(getApplicationContext()).clearMemory();
        Intent intent = new Intent(context, CategoryAll.class);
        intent.putExtra("from_where", 1); //채팅창에서 눌렀음을 의미
        startActivityForResult(intent, RESULT_ITEM);
    }

    private void clickCloset(Context context) {
        deleteBottom();
        Glide.get(getApplicationContext()).clearMemory();
        Intent intent = new Intent(context, ClosetActivity.class);
        // The closet gets user_id, while clickLoadCody passes user_idx and type_codi 6 instead of
        // from_where.
        intent.putExtra("sending_id", user_id);
        intent.putExtra("from_where", 1); //채팅창에서 눌렀음을 의미
        startActivityForResult(intent, RESULT_ITEM);
    }

    private void clickLoadCody(Context context) {
        deleteBottom();
        Glide.get(getApplicationContext()).clearMemory();
        Intent intent = new Intent(context, CodyListActivity.class);
        intent.putExtra("type_codi", 6);
        intent.putExtra("sending_user_idx", user_idx);
        startActivityForResult(intent, RESULT_CODI);
    }

    @NeedsPermission(READ_EXTERNAL_STORAGE)
    public void clickCamera() {
        deleteBottom();
        Glide.get(getApplicationContext()).clearMemory();
        // No output Uri is given, so the camera may return only a small bitmap in the "data"
        // extra, which is the else branch in onActivityResult.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, RESULT_CAMERA);
    }
    @NeedsPermission(READ_EXTERNAL_STORAGE)
    public void clickGallery() {
        deleteBottom();
        Glide.get(getApplicationContext()).clearMemory();
        Intent intent = new Intent(Intent.ACTION_PICK);
        // A directory MIME type for images, so the picker lists image rows.
        intent.setType("vnd.android.cursor.dir/image");
        startActivityForResult(intent, RESULT_PICTURE);
    }
    @Override
    public void deleteBottom(){
        img_plus.setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_open));
        popupWindow.dismiss();
        is_Show_PlusView = false;
        ll_bottom.setVisibility(View.GONE);
        imm.hideSoftInputFromWindow(msg_chat_content.getWindowToken(),0);
        isKeyBoardVisible = false;
    }

    @Override
    public void showCameraImage(Bitmap bitmap) {
        ll_gallery.setVisibility(View.GONE);
        msg_chat_content.setEnabled(true);
        if(msg_chat_content.getText().length() == 0){
            msg_chat_content.setHint("내용을 입력하세요");}

        LayoutInflater inflate = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.view_profile_image, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        ImageView image = view.findViewById(R.id.img_profile);
        Button btn_rotate = view.findViewById(R.id.btn_rotate);
        Button btn_insert = view.findViewById(R.id.btn_insert);
        // The shared layout's rotate and insert buttons do not apply here.
        btn_rotate.setVisibility(View.GONE);
        btn_insert.setVisibility(View.GONE);

        PhotoViewAttacher mAttacher = new PhotoViewAttacher(image);
        mAttacher.setOnViewTapListener((View tappedView, float x, float y) ->{ dialog.dismiss(); });

        if(bitmap != null){
            image.setImageBitmap(bitmap);
            // Removing the dialog background lets the image fill the window.
            dialog.getWindow().setBackgroundDrawable(null);
        }else{image.setVisibility(View.INVISIBLE);}

        dialog.show();
    }
}
