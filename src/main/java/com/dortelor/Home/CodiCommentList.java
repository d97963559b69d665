/*
 * Shows the comments on one codi item and lets the user add or delete comments. The item comes
 * from the intent's codi_idx, and a comment may carry a picture picked from the gallery or taken
 * with the camera. onCreate puts codi_idx into the shared params list and starts LoadCommentList,
 * which fetches the list by POST and binds a fresh CommentArrayAdapter. Submitting runs
 * WriteComment, which posts the text plus an optional Base64 JPEG of bitmap_picture and then
 * reloads the list. Deleting removes the row locally and then runs LoadDelete. Several fields are
 * shared between these tasks and the UI: params, comment_idx, del_position, bitmap_picture, and
 * comment_cnt/comment_check, which img_x hands back to the caller.
 */
package com.dortelor.Home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dortelor.Api.CommonAPI;
import com.dortelor.Api.PushParam;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.My.Profile;
import com.dortelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import uk.co.senab.photoview.PhotoViewAttacher;

@RuntimePermissions
public class CodiCommentList extends Activity implements View.OnClickListener {

  /**
   * Request codes that tell onActivityResult whether the result came from the camera intent or the
   * gallery picker.
   */
  private static final int RESULT_CAMERA = 1;
  private static final int RESULT_PICTURE = 2;

  SharedPreferences prefs;
  ListView lv_comment;
  TextView txt_comment_cnt;
  ImageView img_picture, img_x, img_camera, img_input;
  EditText et_comment;
  /**
   * type picks the keyboard behaviour in onCreate. comment_idx is written both by the list-loading
   * loop and by a delete click, and LoadDelete reads whatever value it holds when it runs.
   * del_position is the adapter row awaiting deletion.
   */
  int type, codi_idx, comment_cnt, comment_idx, del_position;
  String user_id, str_comment, push_another_id;
  /**
   * comment_check becomes true once a comment is written or deleted here, and it decides whether
   * img_x returns the new count to the caller.
   */
  boolean comment_check, check_resume;
  String url_commentList = DortelorApplication.MAPSSIURL + ":8080/cody/codyComment";
  String url_commentSubmit = DortelorApplication.MAPSSIURL + ":8080/cody/submitCodyComment";
  String url_commentDelete = DortelorApplication.MAPSSIURL + ":8080/cody/commentDelete";
  CommentArrayAdapter adapter;
  ArrayList<CommentData> array_comment;
  List<NameValuePair> params;
  /**
   * The picture that WriteComment will attach. It is null when no picture is chosen, and it is
   * cleared by txt_delete, by a successful submit and at the start of each successful pick.
   */
  Bitmap bitmap_picture;
  LinearLayout ll_gallery;
  PhotoViewAttacher mAttacher;
  TextView txt_delete, txt_rotate;
  /**
   * Fixed file on external storage, passed as EXTRA_OUTPUT to the gallery pick intent.
   */
  File photo = new File(Environment.getExternalStorageDirectory(), ".camera.jpg");
  Uri imageUri = Uri.fromFile(photo);
  Intent intent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_o_comment);

    bitmap_picture = null;
    comment_check = false;
    check_resume = false;

    // Pass SharedPreferences object
    prefs = this.getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
    // An empty string stands for no logged-in user, so the delete button stays hidden for every
    // row, since no row's user_id matches it.
    user_id = prefs.getString("user_id", "");

    // Find layout component and set initial user status
    // 만지는 엘리먼트 다 가져오기
    lv_comment = (ListView) findViewById(R.id.LIST_CODI_MORE_COMMENT);
    txt_comment_cnt = (TextView) findViewById(R.id.TXT_COMMENT_COUNT);
    img_x = (ImageView) findViewById(R.id.img_x);
    img_camera = (ImageView) findViewById(R.id.img_camera);
    img_input = (ImageView) findViewById(R.id.img_input);
    et_comment = (EditText) findViewById(R.id.EDIT_CODI_COMMENT);
    img_picture = (ImageView) findViewById(R.id.IMG_COMMENT_PICTURE);
    txt_delete = (TextView) findViewById(R.id.txt_delete);
    txt_rotate = (TextView) findViewById(R.id.txt_rotate);
    ll_gallery = (LinearLayout) findViewById(R.id.ll_picture_place);
    // The picture preview stays hidden until onActivityResult has a picture to show.
    ll_gallery.setVisibility(View.GONE);

    txt_delete.setOnClickListener(this);
    txt_rotate.setOnClickListener(this);
    img_x.setOnClickListener(this);
    img_camera.setOnClickListener(this);
    img_input.setOnClickListener(this);
    // Get data passed from activity!
    intent = getIntent();
    // Defaults to 0 and type defaults to 1 when the caller supplies no extra.
    codi_idx = intent.getIntExtra("codi_idx", 0);
    push_another_id = intent.getStringExtra("codi_user_id");
    type = intent.getIntExtra("type", 1);

    // Input type 0 keeps the field from raising the soft keyboard on its own. Both branches below
    // then decide when the keyboard appears.
    et_comment.setInputType(0);

    // With type 1 the keyboard is hidden until the user taps the field; that tap switches the
    // field to text input and shows the keyboard. Any other type makes the field editable at once
    // and requests the keyboard immediately.
    if (type == 1) {
      // 뷰에 키보드 노출안하기
      InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
      // 키보드 노출하기로 전환
      et_comment.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
          InputMethodManager imm =
              (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
          imm.showSoftInput(et_comment, InputMethodManager.SHOW_IMPLICIT);
        }
      });
    } else {
      et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
      InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
      imm.showSoftInput(et_comment, InputMethodManager.SHOW_IMPLICIT);
    }

    // Load comment list
    params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("codi_idx", Integer.toString(codi_idx)));

    new LoadCommentList().execute();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismisses the loading indicator that WriteComment may still be showing if the activity ends
    // before the request returns.
    DortelorLoading.dismiss();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Lets the generated dispatcher run clickGallery or clickCamera if the storage permission was
    // granted. A denial of the first requested permission also shows a toast pointing to the app's
    // settings.
    CodiCommentListPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
      Toast.makeText(this, "설정 - 맵씨앱 - 저장 권한을 활성화 해주세요.", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_camera:
        // Item 0 opens the gallery and item 1 opens the camera. Both go through the dispatcher so
        // the storage permission is checked first.
        final CharSequence[] items = {"앨범에서 이미지 불러오기", "카메라 실행"};
        if (!isFinishing()) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle("사진 선택");
          builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
              // 사진 불러오는 방식에 따른 구분
              switch (item) {
                // Card Gallery로 부터 이미지 불러오는 경우
                case 0:
                  CodiCommentListPermissionsDispatcher.clickGalleryWithCheck(CodiCommentList.this);
                  break;

                // Camera로 촬영하는 경우
                case 1:
                  CodiCommentListPermissionsDispatcher.clickCameraWithCheck(CodiCommentList.this);
                  break;
              }
            }
          });
          AlertDialog alert = builder.create();
          alert.show();

        }
        break;

      case R.id.img_input:
        // The button is disabled so that repeated taps cannot start several uploads. It is enabled
        // again on a rejected input or when WriteComment finishes.
        img_input.setEnabled(false);
        // Inputs under two characters are rejected, so "a" (length 1) shows the toast and nothing
        // is sent.
        if (et_comment.getText().toString().length() < 2) {
          img_input.setEnabled(true);
          Toast.makeText(getApplicationContext(), "내용을 입력해 주세요. 최소 2글자 이상",
              Toast.LENGTH_SHORT).show();
          break;
        }
        DortelorLoading.show(this);
        str_comment = et_comment.getText().toString();
        new WriteComment().execute();

        // A push goes to the codi owner only when someone else comments. It is sent right after
        // WriteComment starts, without waiting for that request's outcome.
        if (!user_id.equals(push_another_id)) {
            PushParam param = new PushParam();
            param.setUser_id(user_id);
            param.setAnother_id(push_another_id);
            param.setCodi_idx(String.valueOf(codi_idx));
            param.setType("C");

            CommonAPI.getInstance().sendPush(param);
        }
        break;

      case R.id.img_x:
        // The new count is handed back with result code 100 only after a comment was written or
        // deleted here.
        // Otherwise the caller gets no result data.
        if (comment_check == true) {
          Intent intent;
          intent = getIntent();
          intent.putExtra("data_comment_cnt", comment_cnt);
          setResult(100, intent);
          finish();
        } else
          finish();
        break;
      case R.id.txt_delete:
        // Removes the chosen picture so WriteComment will not attach one.
        ll_gallery.setVisibility(View.GONE);
        bitmap_picture = null;
        break;
      case R.id.txt_rotate:
        // mDegree is a new array on every tap, so each tap rotates by exactly 90 degrees. Because
        // rotateImage stores its result back into bitmap_picture, the turns add up: two taps give
        // 180 degrees.
        final int[] mDegree = { 0 };
        mDegree[0] += 90;
        if (bitmap_picture != null)
          rotateImage(bitmap_picture, (float) mDegree[0]);
        break;
    }
  }

  @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
  public void clickCamera() {
    // No EXTRA_OUTPUT is set, so the camera returns only a thumbnail in the result extras (handled
    // in onActivityResult).
    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    startActivityForResult(cameraIntent, RESULT_CAMERA);
  }

  @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
  public void clickGallery() {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("vnd.android.cursor.dir/image");
    // 가져올 데이터의 이미지를 강제로 지정
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    startActivityForResult(intent, RESULT_PICTURE);
  }

  /**
   * Rotates src about its origin with the given angle. The preview, bitmap_picture and the return
   * value each come from their own createBitmap call with the same matrix. FIT_CENTER keeps a
   * picture turned from landscape to portrait fully visible.
   */
  public Bitmap rotateImage(Bitmap src, float degree) {

    // Matrix 객체 생성
    Matrix matrix = new Matrix();
    // 회전 각도 셋팅
    matrix.postRotate(degree);
    // 이미지와 Matrix 를 셋팅해서 Bitmap 객체 생성
    img_picture.setImageBitmap(Bitmap.createBitmap(src, 0, 0,
        src.getWidth(), src.getHeight(),
        matrix, true));
    img_picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
    bitmap_picture = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
        matrix, true);
    return Bitmap.createBitmap(src, 0, 0,
        src.getWidth(), src.getHeight(),
        matrix, true);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 오류 발생시
    if (resultCode != Activity.RESULT_OK) {
      Toast.makeText(getApplicationContext(), "사진 선택에 실패했습니다.", Toast.LENGTH_SHORT).show();
      ll_gallery.setVisibility(View.GONE);
    } else {
      // Clearing first ensures a failed camera result below cannot reuse an earlier picture.
      bitmap_picture = null;

      ll_gallery.setVisibility(View.VISIBLE);
      switch (requestCode) {
        // 카메라 촬영으로 사진 가져오기
        case RESULT_CAMERA:
          // Without an output target the camera returns a small bitmap in the extras. A Uri, when
          // it gives one, is read below as a picked picture is.
          if (data == null || data.getData() == null) {
            if (data != null && data.getExtras() != null) {
              bitmap_picture = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap_picture == null) {
              Toast.makeText(getApplicationContext(), "사진 선택에 실패했습니다.", Toast.LENGTH_SHORT).show();
              ll_gallery.setVisibility(View.GONE);
            } else {
              img_picture.setImageBitmap(bitmap_picture);
            }
            break;
          }

        // Also reached by falling through from RESULT_CAMERA when the camera result carries a Uri.
        case RESULT_PICTURE:
          try {
            // getContentResolver() 이걸 가져와서 data.getData(Uri) 사진 경로를 이미지 파일로 변환
            // Get decoded image file sampled with requested width, height
            // it is very important to optimize memory
            InputStream is_input = getContentResolver().openInputStream(data.getData());
            try {
              bitmap_picture = DortelorApplication.decodeSampledBitmapFromStream(is_input);
            } finally {
              is_input.close();
            }
            // Set layout visible
            ll_gallery.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                .load(data.getData())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_picture);
          } catch (Exception e) {
            e.printStackTrace();
            bitmap_picture = null;
            ll_gallery.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "사진 선택에 실패했습니다.", Toast.LENGTH_SHORT).show();
          }
          break;
      }
    }
  }

    /**
     * Opens a full-screen, borderless dialog with PhotoViewAttacher zoom on the given bitmap, and
     * a tap anywhere on the image closes it. With a null bitmap the image view is made invisible
     * and the dialog shows empty.
     */
    public void showdialog(Bitmap bitmap_user, String str_id) {

    // 여기에 지정해서 바로 띄우기.
    if (!isFinishing()) {
      LayoutInflater in =
          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final View layoutView = in.inflate(R.layout.view_img, null);

      final Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(layoutView);
      dialog.setCancelable(true);

      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.MATCH_PARENT;
      dialog.getWindow().setAttributes(params);

      ImageView image = (ImageView) layoutView.findViewById(R.id.iv_image);
      mAttacher = new PhotoViewAttacher(image);
      mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

        @Override
        public void onViewTap(View view, float x, float y) {
          dialog.dismiss();
        }
      });
      // Image dialog popup
      if (bitmap_user != null) {
        image.setImageBitmap(bitmap_user);
        dialog.getWindow().setBackgroundDrawable(null);
      } else {
        image.setVisibility(View.INVISIBLE);
      }

      dialog.show();
    }
  }

  /**
   * Depends on del_position and comment_idx having been set by the row's delete click. On "yes"
   * the row is removed and both the shown count and comment_cnt go down by one before the server
   * is asked. The row is not restored if LoadDelete fails.
   */
  private void openOptionsDialog() {
    if (!isFinishing()) {
      // 1. Instantiate an AlertDialog.Builder with its constructor

      new AlertDialog.Builder(this).setTitle("댓글 삭제").setMessage("댓글을 삭제하시겠습니까?")
          .setPositiveButton("예", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              array_comment.remove(del_position);
              // The shown count is parsed back from the TextView, so with "5" displayed it becomes
              // "4".
              txt_comment_cnt.setText(String.valueOf(Integer.parseInt(txt_comment_cnt.getText().toString()) - 1));
              comment_cnt--;
              // Marks the change so that img_x returns the lowered comment_cnt to the caller.
              comment_check = true;
              adapter.notifyDataSetChanged();
              new LoadDelete().execute();
            }
          }).setNegativeButton("아니오", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          // User cancelled the dialog
        }
      }).show();
    }
  }

  /**
   * Holds one comment row. user_profile and comment_file are either "" or a full URL built in
   * LoadCommentList.
   */
  private class CommentData {
    String user_nik, comment_content, user_profile, comment_user_id, comment_file;
    int comment_idx;

    public CommentData(String user_nik, String comment_content, String user_profile,
                       String comment_user_id, int comment_idx, String comment_file) {
      this.user_nik = user_nik;
      this.comment_content = comment_content;
      this.user_profile = user_profile;
      this.comment_user_id = comment_user_id;
      this.comment_idx = comment_idx;
      this.comment_file = comment_file;
    }

    public String getComment_file() {
      return comment_file;
    }

    public int getComment_idx() {
      return comment_idx;
    }

    public String getComment_user_id() {
      return comment_user_id;
    }

    public String getUser_nik() {
      return this.user_nik;
    }

    public String getComment_content() {
      return this.comment_content;
    }

    public String getUser_profile() {
      return this.user_profile;
    }
  }

  /**
   * Its array_comment is the same list object as the activity's field at construction, so removals
   * done in openOptionsDialog appear after notifyDataSetChanged.
   */
  private class CommentArrayAdapter extends BaseAdapter {

    private Context context;

    // 리스트뷰 하나의 아이템 layout XML 파일
    private int view_codi_comment;

    // 리스트뷰의 아이템으로 들어갈 객체 ArrayList
    private ArrayList<CommentData> array_comment;
    private LayoutInflater mInflater;

    // ArrayAdapter 생성자 - 부모 생성자 호출 외에 데이터를 객체 초기화
    public CommentArrayAdapter(Context context, int view_codi_comment,
                               ArrayList<CommentData> array_comment) {
      // parent Class Constructor
      super();
      this.context = context;
      this.view_codi_comment = view_codi_comment;
      this.array_comment = array_comment;
      mInflater = (LayoutInflater) getApplicationContext().getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
    }

    // 리스트뷰의 아이템 갯수 반환
    @Override
    public int getCount() {
      return array_comment.size();
    }

    // 리스트뷰의 아이템 반환
    @Override
    public Object getItem(int position) {
      return array_comment.get(position);

    }

    // 리스트뷰의 아이템 식별자 반환
    @Override
    public long getItemId(int position) {
      // Uses the row position as the id, so ids shift when a row above is removed.
      return position;
    }

    // 리스트뷰에 아이템뷰 출력시 호출
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // XML 파일로 정의한 아이템뷰 Layout을 View객체로 생성

      View v = mInflater.inflate(R.layout.view_codi_comment, parent, false);

      final Holder holder = new Holder();

      holder.txt_nik = (TextView) v.findViewById(R.id.txt_nik);
      holder.txt_content = (TextView) v.findViewById(R.id.txt_content);
      holder.txt_delete = (TextView) v.findViewById(R.id.txt_delete);
      holder.img_file = (ImageView) v.findViewById(R.id.img_file);
      holder.img_profile = (de.hdodenhof.circleimageview.CircleImageView) v
          .findViewById(R.id.img_profile);
      holder.img_profile.setVisibility(View.VISIBLE);

      if (array_comment.get(position).getUser_profile().equals("")
          || array_comment.get(position).getUser_profile() == null)
        holder.img_profile.setImageResource(R.drawable.ic_profilepic);
      else
        Glide.with(context).load(array_comment.get(position).getUser_profile())
            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_profile);

      // Opens the commenter's profile by passing the comment author's user_id as sending_id.
      holder.img_profile.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
          Intent intent;
          intent = new Intent(getApplicationContext(), Profile.class);
          intent.putExtra("sending_id", (array_comment.get(position)).getComment_user_id());
          startActivity(intent);
        }
      });

      // Inflate된 뷰안의 TextView 객체의 텍스트를 ArrayList 의 내용으로 변경
      holder.txt_nik.setText(array_comment.get(position).getUser_nik());
      holder.txt_content.setText(array_comment.get(position).getComment_content());
      if (array_comment.get(position).getUser_profile().equals("")
          || array_comment.get(position).getUser_profile() == null)
        holder.img_profile.setImageResource(R.drawable.ic_profilepic);
      else
        Glide.with(context).load(array_comment.get(position).getUser_profile())
            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_profile);

      // Rows without an attached picture hide the image view entirely.
      if (array_comment.get(position).getComment_file().equals("")
          || array_comment.get(position).getComment_file() == null) {
        holder.img_file.setVisibility(View.GONE);
      } else {
        holder.img_file.setVisibility(View.VISIBLE);

        // The picture is loaded asynchronously as a Bitmap. The click listener that opens
        // showdialog is attached only once the bitmap is ready, so tapping before the load
        // completes does nothing.
        Glide.with(getApplicationContext())
            .load(array_comment.get(position).getComment_file())
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            holder.img_file.setImageBitmap(resource);

            holder.img_file.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                showdialog(resource, "");
              }
            });
          }
        });
      }

      // This listener replaces the one set earlier, with the same effect.
      holder.img_profile.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
          Intent intent;
          intent = new Intent(getApplicationContext(), Profile.class);
          intent.putExtra("sending_id", (array_comment.get(position)).getComment_user_id()
              .toString());
          startActivity(intent);
        }
      });

      // Delete button OnClickListener
      if (!user_id.equals(array_comment.get(position).getComment_user_id()))
        holder.txt_delete.setVisibility(View.GONE);
      else {
        holder.txt_delete.setVisibility(View.VISIBLE);
        holder.txt_delete.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // Stores the row's comment id and position in activity fields for openOptionsDialog
            // and LoadDelete, since the confirmation dialog runs outside this callback.
            comment_idx = array_comment.get(position).getComment_idx();
            del_position = position;

            openOptionsDialog();

          }
        });
      }
      // 수정된 뷰를 반환
      return v;
    }

    private class Holder {
      public TextView txt_nik, txt_content, txt_delete;
      public ImageView img_file;
      public CircleImageView img_profile;
    }
  }

  private class LoadDelete extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... args) {
      // Building Parameters
      JSONParser jsonParser = new JSONParser();

      // Replaces the shared params list with the delete request's fields, so it no longer holds
      // the list-loading parameters.
      params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("user_id", user_id));
      params.add(new BasicNameValuePair("comment_idx", Integer.toString(comment_idx)));

      // A result other than success 1, or any exception such as a missing success key, makes this
      // method return null.
      JSONObject json = jsonParser.makeHttpRequest(url_commentDelete, "POST", params);
      try {
        if (json.getInt("success") == 1)
          // json success element
          return json.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }

      return null;
    }

    @Override
    protected void onPostExecute(String str_json) {
      // A failed request leaves nothing to parse
      if (str_json != null) { // success 1
        try {
          JSONObject jObj = new JSONObject(str_json);
          String message = jObj.getString("message");
          Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  ///////////////////////////////////////////////////////////////
  ////////////// AsynTask for LoadCommentList ///////////////////
  /////////////////////////////////////////////////////////////
  private class LoadCommentList extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... args) {
      JSONParser jsonParser = new JSONParser();

      JSONObject json = jsonParser.makeHttpRequest(url_commentList, "POST", params);
      try {
        // Only a response with success equal to 1 is passed on as its JSON text. Anything else
        // leaves the list unchanged.
        if (json.getInt("success") == 1)
          // json success element
          return json.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(String str_json) {
      if (str_json != null) {
        try {
          JSONObject jObj = new JSONObject(str_json);

          JSONArray ja = jObj.getJSONArray("codyComment_List");
          String user_nik, comment_user_id, user_profile, comment_content, comment_file;
          // The count comes from the returned array length and replaces whatever the delete
          // handler had lowered it to.
          comment_cnt = ja.length();
          txt_comment_cnt.setText(String.valueOf(comment_cnt));
          // A new list and adapter are built on every load, so a reload after writing replaces all
          // rows instead of appending.
          array_comment = new ArrayList<CommentData>();

          for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);

            user_nik = jo.getString("user_nik");
            comment_user_id = jo.getString("user_id");
            comment_content = jo.getString("comment_content");
            // An empty file name becomes ""; otherwise the name is prefixed, so "a.jpg" becomes
            // PATH_S3 + "profile/a.jpg".
            if ((jo.getString("user_profile") == null | jo.getString("user_profile").equals("")))
              user_profile = "";
            else
              user_profile =
                  DortelorApplication.PATH_S3 + "profile/" + jo.getString("user_profile");

            // Same rule as the profile picture, using the "comment/" folder.
            if ((jo.getString("comment_file") == null | jo.getString("comment_file").equals("")))
              comment_file = "";
            else
              comment_file =
                  DortelorApplication.PATH_S3 + "comment/" + jo.getString("comment_file");

            // Writes the activity-level comment_idx field. After the loop it holds the last row's
            // id until a delete click sets it again.
            comment_idx = jo.getInt("comment_idx");

            array_comment.add(new CommentData(user_nik, comment_content, user_profile,
                comment_user_id, comment_idx, comment_file));

          }
          adapter =
              new CommentArrayAdapter(getApplicationContext(), R.layout.view_codi_comment,
                  array_comment);
          lv_comment.setAdapter(adapter);

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private class WriteComment extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... args) {
      // Replaces the shared params list. A reload started from onPostExecute then posts these
      // fields, codi_idx among them.
      params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("user_id", user_id));
      params.add(new BasicNameValuePair("codi_idx", Integer.toString(codi_idx)));
      params.add(new BasicNameValuePair("comment_content", str_comment));
      // Attach the selected picture as Base64
      if (bitmap_picture != null) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Full-quality JPEG. Base64.DEFAULT inserts line breaks into the encoded text, so the
        // server receives a wrapped string.
        bitmap_picture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] photo_file = stream.toByteArray();
        // Convert to String
        String str_photo_file = Base64.encodeToString(photo_file, Base64.DEFAULT);
        params.add(new BasicNameValuePair("comment_file", str_photo_file));
      }
      JSONParser jsonParser = new JSONParser();

      JSONObject json = jsonParser.makeHttpRequest(url_commentSubmit, "POST", params);
      try {
        if (json.getInt("success") == 1)
          // json success element
          return json.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }

      return null;
    }

    @Override
    protected void onPostExecute(String str_json) {
      // On failure the typed text and picture are kept, and only the button is enabled again so
      // the user can retry.
      if (str_json == null) {
        DortelorLoading.dismiss();
        // A failed request leaves nothing to parse; allow another attempt
        img_input.setEnabled(true);
      } else { // success 1
        try {
          DortelorLoading.dismiss();
          JSONObject jObj = new JSONObject(str_json);
          String message = jObj.getString("message");

          // A successful write marks the comment count as changed. The reload below then sets
          // comment_cnt to the new total that img_x returns.
          comment_check = true;
          img_input.setEnabled(true);

          Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

          et_comment.setText("");
          ll_gallery.setVisibility(View.GONE);
          // Clears the attached picture so that the next comment starts without one.
          bitmap_picture = null;

          new LoadCommentList().execute();

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
