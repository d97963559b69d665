/*
 * Builds a collage from product images: a row of category tabs fills a 16-slot grid of subcategory
 * icons, and tapping an icon loads a paged product list from the server into a GridView. Tapping a
 * product adds a draggable, framed copy of its image to the editor layout rl_codi, with delete,
 * bring-to-front, detail and save-to-closet buttons. The top-right text snapshots the editor to
 * JPEG, joins the item indexes of the placed products and starts CodiPublish. A picture from the
 * camera or gallery can be laid over the editor and is sent along with the snapshot. The loaders,
 * the grid adapter and the editor share array_item, ProductIDs, page_cnt, state and mCurrentView,
 * so init() must run before a category's slots are filled, and array_item must be cleared before a
 * new list is loaded.
 */
package com.dortelor.Home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.R;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.ProductItem;
import com.dortelor.News.Chat.ChatActivity;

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

@RuntimePermissions
public class CodiMake extends Activity implements OnClickListener {

	/**
	 * Set to this in onCreate, so it holds the most recently created instance of the screen.
	 */
	public static Activity activity;

	/**
	 * The editor layout: every child is a FrameLayout built by setAddCodi whose tag is its item
	 * index, and the publish step reads those tags in child order.
	 */
	private ViewGroup rl_codi;
	private FrameLayout fl_codi_editor;
	private ImageView img_category[];
	private TextView text_view[];
	private ImageView img_view[];
	private ScrollView scrollView;
	private GridView gridView;
	/**
	 * page_cnt is the zero-based page sent to the server and is reset to 0 whenever a new list
	 * starts. m_category_id holds the view id of the open category tab, and 0 after init().
	 */
	int page_cnt, m_category_id;
	LinearLayout ll_1, ll_2, ll_3, ll_4;
	
	TextView top_right_txt;
	ImageView btn_delete;
	
	/**
	 * Indexes into img_category. The eight values 0 to 7 match the array of length 8 built in
	 * onCreate and the loops that run to 8.
	 */
	private int CODI_CLOSET = 0;
	private int CODI_OUTER = 1;
	private int CODI_CLOTHING = 2;
	private int CODI_PANTS = 3;
	private int CODI_SHOES = 4;
	private int CODI_BAG = 5;
	private int CODI_CAP = 6;
	private int CODI_ACC = 7;

	/**
	 * Endpoint that LoadItem posts page_cnt and cate_idx to.
	 */
	String url_item = DortelorApplication.MAPSSIURL + ":8080/cody/deco";

	/**
	 * The adapter is rebuilt over the whole of array_item after every page. task_item holds the
	 * latest LoadItem so that setProduct can cancel it before starting another. str_category is
	 * the slot tag that is sent as cate_idx.
	 */
	ItemArrayAdapter adapter;
	LoadItem task_item;
	/**
	 * Backing list shared by LoadItem, LoadClosetItem and the adapter; pages are appended to it
	 * and it is cleared only when a new list starts.
	 */
	ArrayList<ItemData> array_item = new ArrayList<ItemData>();
	String str_category;

	/**
	 * Number of entries in the last product page; the paging listener asks for another page only
	 * when it is above 24.
	 */
	int item_cnt;
	int closet_cnt;
	/**
	 * Array built by the latest loader; the adapter reads it by grid position when a product is
	 * tapped.
	 */
	ProductItem[] ProductIDs;

	private ActivityManager am;

	// 스마트폰 카메라에서 사진 가져오기 관련 변수
	// 사진 업로드 관련 변수
	private static final int RESULT_CAMERA = 1;
	/**
	 * Request code for the gallery pick; RESULT_CAMERA is used for the camera capture.
	 */
	private static final int RESULT_PICTURE = 2;
	/**
	 * Request code used only when from_where is 1, so the result of CodiPublish comes back to
	 * onActivityResult and is forwarded to the caller.
	 */
	private static final int RESULT_Tb_Codipublish = 4;

	/**
	 * A hidden file in external storage root; its Uri is put on the gallery intent as
	 * EXTRA_OUTPUT.
	 */
	File photo;
	Uri imageUri;
	String user_id;
	/**
	 * Overwritten with each entry's index inside the LoadItem parsing loop.
	 */
	int item_idx;	
	String url_storage_insert = DortelorApplication.MAPSSIURL + ":8080/user/storage_insert";

	public DortelorApplication dortelorApp;

	/**
	 * Grid scroll state saved just before the next page is requested and restored after the new
	 * adapter is set, so the grid does not jump to the top. init() clears it so a new list starts
	 * at the top.
	 */
	Parcelable state;

	/**
	 * Set true when the closet tab opens and false once a closet page with a list arrives, so the
	 * server's message is toasted only when the first closet page has no list.
	 */
	boolean check_first_closet;

	/**
	 * Offset between the raw touch point and the dragged view's margins, taken at ACTION_DOWN and
	 * subtracted on every ACTION_MOVE.
	 */
	private int _xDelta;
	private int _yDelta;

	String url_closet = DortelorApplication.MAPSSIURL + ":8080/user/storage";
	/**
	 * Running totals of entries received by LoadItem and LoadClosetItem; they size the ProductItem
	 * arrays and are only ever increased.
	 */
	int plus = 0, plus_closet = 0;
	
	ImageView img_picture;
	ImageView img_camera;
	/**
	 * Picture taken from the camera or gallery, or null when there is none; on publish it is
	 * compressed into byte_arr_picture and handed to the application object.
	 */
	Bitmap bitmap_picture = null;
	
	/**
	 * Both come from the starting intent and default to 0. from_where equal to 1 makes publish
	 * wait for a result, and both are passed on to CodiPublish.
	 */
	int from_where, your_idx;
	byte[] byte_arr_picture = null;
	
	//activity tracker
	Tracker mTracker;
	/**
	 * Screen name sent to the analytics tracker on every onResume.
	 */
	private String SCREEN_NAME = "codistart";
	
	//Custom ActionBar
	RelativeLayout rel_back;
	ImageView img_back;
	TextView txt_title;
	
	/**
	 * Side header over the grid: a back arrow that reopens the current category, a toggle that
	 * shows or hides the picked picture, and the title of the open subcategory.
	 */
	ImageView img_side_back, img_side_layer;
	TextView txt_side_category;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_codi_);

		// Publishes this instance through the static field so that other code can reach the
		// screen.
		activity = this;

		//GA tracker관련
		dortelorApp = (DortelorApplication) getApplicationContext();
		mTracker = dortelorApp.getDefaultTracker();
		
		am = ActivityManager.getInstance();
		// Registers this activity with the ActivityManager singleton.
		am.addActivity(this);

		prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
		// Empty when no user is stored; the closet requests send this value as both user_id and
		// another_id.
		user_id = prefs.getString("user_id", "");
		
		// Starts at the first page of any list.
		page_cnt = 0;

		photo = new File(Environment.getExternalStorageDirectory(), ".camera.jpg");
		imageUri = Uri.fromFile(photo);

		Intent intent = getIntent();
		// Both extras default to 0 when the starting intent does not carry them.
		from_where = intent.getIntExtra("from_where", 0);
		your_idx = intent.getIntExtra("chat_your_id", 0);
		
		img_back = (ImageView)findViewById(R.id.img_back);
		rel_back = (RelativeLayout)findViewById(R.id.rel_back);
		// The back area and the title use the activity's own onClick, which routes them to
		// onBackPressed through setClickCategory.
		rel_back.setOnClickListener(CodiMake.this);
		
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setOnClickListener(CodiMake.this);
		
		top_right_txt = (TextView) findViewById(R.id.top_right_txt);
		top_right_txt.setOnClickListener(this);

		// Each tab click reaches setClickCategory with the tab's view id.
		img_category = new ImageView[8];
		img_category[CODI_CLOSET] = (ImageView) findViewById(R.id.IMG_CODI_CLOSET);
		img_category[CODI_OUTER] = (ImageView) findViewById(R.id.IMG_CODI_OUTER);
		img_category[CODI_CLOTHING] = (ImageView) findViewById(R.id.IMG_CODI_CLOTHING);
		img_category[CODI_PANTS] = (ImageView) findViewById(R.id.IMG_CODI_PANTS);
		img_category[CODI_SHOES] = (ImageView) findViewById(R.id.IMG_CODI_SHOES);
		img_category[CODI_BAG] = (ImageView) findViewById(R.id.IMG_CODI_BAG);
		img_category[CODI_CAP] = (ImageView) findViewById(R.id.IMG_CODI_CAP);
		img_category[CODI_ACC] = (ImageView) findViewById(R.id.IMG_CODI_ACC);

		for (int i = 0; i < 8; i++) {
			img_category[i].setOnClickListener(this);
		}

		rl_codi = (ViewGroup) findViewById(R.id.RL_CODI_EDITOR);
		fl_codi_editor = (FrameLayout) findViewById(R.id.FL_CODI_EDITOR);
		ll_1 = (LinearLayout) findViewById(R.id.LL_CODI_PRODUCT_1);
		ll_2 = (LinearLayout) findViewById(R.id.LL_CODI_PRODUCT_2);
		ll_3 = (LinearLayout) findViewById(R.id.LL_CODI_PRODUCT_3);
		ll_4 = (LinearLayout) findViewById(R.id.LL_CODI_PRODUCT_4);

		// Slots are used in pairs: text_view[i] is the label and img_view[i] the icon of slot i. A
		// slot click reads the icon's tag as the subcategory and the label as the title.
		text_view = new TextView[16];
		text_view[0] = (TextView) findViewById(R.id.TEXT_CODI_TEST1);
		text_view[1] = (TextView) findViewById(R.id.TEXT_CODI_TEST2);
		text_view[2] = (TextView) findViewById(R.id.TEXT_CODI_TEST3);
		text_view[3] = (TextView) findViewById(R.id.TEXT_CODI_TEST4);
		text_view[4] = (TextView) findViewById(R.id.TEXT_CODI_TEST5);
		text_view[5] = (TextView) findViewById(R.id.TEXT_CODI_TEST6);
		text_view[6] = (TextView) findViewById(R.id.TEXT_CODI_TEST7);
		text_view[7] = (TextView) findViewById(R.id.TEXT_CODI_TEST8);
		text_view[8] = (TextView) findViewById(R.id.TEXT_CODI_TEST9);
		text_view[9] = (TextView) findViewById(R.id.TEXT_CODI_TEST10);
		text_view[10] = (TextView) findViewById(R.id.TEXT_CODI_TEST11);
		text_view[11] = (TextView) findViewById(R.id.TEXT_CODI_TEST12);
		text_view[12] = (TextView) findViewById(R.id.TEXT_CODI_TEST13);
		text_view[13] = (TextView) findViewById(R.id.TEXT_CODI_TEST14);
		text_view[14] = (TextView) findViewById(R.id.TEXT_CODI_TEST15);
		text_view[15] = (TextView) findViewById(R.id.TEXT_CODI_TEST16);

		img_view = new ImageView[16];
		img_view[0] = (ImageView) findViewById(R.id.IMG_CODI_TEST1);
		img_view[1] = (ImageView) findViewById(R.id.IMG_CODI_TEST2);
		img_view[2] = (ImageView) findViewById(R.id.IMG_CODI_TEST3);
		img_view[3] = (ImageView) findViewById(R.id.IMG_CODI_TEST4);
		img_view[4] = (ImageView) findViewById(R.id.IMG_CODI_TEST5);
		img_view[5] = (ImageView) findViewById(R.id.IMG_CODI_TEST6);
		img_view[6] = (ImageView) findViewById(R.id.IMG_CODI_TEST7);
		img_view[7] = (ImageView) findViewById(R.id.IMG_CODI_TEST8);
		img_view[8] = (ImageView) findViewById(R.id.IMG_CODI_TEST9);
		img_view[9] = (ImageView) findViewById(R.id.IMG_CODI_TEST10);
		img_view[10] = (ImageView) findViewById(R.id.IMG_CODI_TEST11);
		img_view[11] = (ImageView) findViewById(R.id.IMG_CODI_TEST12);
		img_view[12] = (ImageView) findViewById(R.id.IMG_CODI_TEST13);
		img_view[13] = (ImageView) findViewById(R.id.IMG_CODI_TEST14);
		img_view[14] = (ImageView) findViewById(R.id.IMG_CODI_TEST15);
		img_view[15] = (ImageView) findViewById(R.id.IMG_CODI_TEST16);
		// All 16 icons share the activity's listener, and setClickCategory tells them apart by
		// view id.
		for (int i = 0; i < 16; i++) {
			img_view[i].setOnClickListener(this);
		}

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		gridView = (GridView) findViewById(R.id.GRID_CODI);
		
		//상품 patagory 부가 기능
		img_side_back = (ImageView)findViewById(R.id.IMG_CODI_SELECT_BACK);
		img_side_layer = (ImageView)findViewById(R.id.IMG_CODI_PUBLISH_LAYER);
		txt_side_category = (TextView)findViewById(R.id.TXT_CODI_SELECT);
		
		img_camera = (ImageView)findViewById(R.id.IMG_CODI_PUBLISH_CAMERA);
		img_picture = (ImageView)findViewById(R.id.IMG_CODI_PUBLISH_PICTURE);
		btn_delete = (ImageView)findViewById(R.id.BTN_CODI_PUBLISH_DELETE);
		// Dropping bitmap_picture means publish sends no picture. The layer toggle and the delete
		// button are hidden again until a new picture arrives.
		btn_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmap_picture = null;
				img_picture.setImageBitmap(null);
				img_side_layer.setVisibility(View.GONE);
				btn_delete.setVisibility(View.GONE);
				Toast.makeText(CodiMake.this, "스트리트 샷이 삭제되었습니다.", Toast.LENGTH_SHORT).show();
			}
		});
		// Hidden at start because there is no picture yet; onActivityResult shows them after a
		// successful pick.
		img_side_layer.setVisibility(View.GONE);
		btn_delete.setVisibility(View.GONE);
		
		// The dialog's first item opens the gallery and the second opens the camera. Both go
		// through the generated dispatcher, which asks for the permission when needed before
		// calling clickGallery or clickCamera.
		img_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final CharSequence[] items = { "앨범에서 이미지 불러오기", "카메라 실행" };
				// The dialog is skipped while the activity is finishing, since a dialog needs a
				// live window.
				if (!isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CodiMake.this);
					builder.setTitle("착용샷이나 패션 이미지를 올리고\n비슷한 상품으로 코디해보세요.");
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							switch (item) {
							case 0:
								CodiMakePermissionsDispatcher.clickGalleryWithCheck(CodiMake.this);
								break;
							case 1:
								CodiMakePermissionsDispatcher.clickCameraWithCheck(CodiMake.this);
								break;
							}
						}
					});
					AlertDialog alert = builder.create();
					alert.show();

				}
			}
		});		
		// Opens the clothing tab and loads the products of its second slot, so the grid is filled
		// on arrival.
		setFirstCategory();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The dispatcher calls the waiting @NeedsPermission method when the permission was
		// granted. The toast below runs in addition whenever the first result is a denial.
		CodiMakePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

		// NOTE: delegate the permission handling to generated method
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
			Toast.makeText(CodiMake.this, "설정 - 맵씨앱 - 저장 권한을 활성화 해주세요.", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("InlinedApi")
	@NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
	public void clickCamera() {
		// No EXTRA_OUTPUT is put on this intent, so the camera usually returns only a small bitmap
		// under the "data" extra, which onActivityResult reads.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, RESULT_CAMERA);
	}

	@SuppressLint("InlinedApi")
	@NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
	public void clickGallery() {
		// ACTION_PICK with the image content type lets the user choose one image; its content Uri
		// comes back as the result data.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, RESULT_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed camera or gallery pick shows the failure toast, while a publish
		// that returns without RESULT_OK ends quietly.
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode != RESULT_Tb_Codipublish)
				Toast.makeText(CodiMake.this, "사진 선택에 실패했습니다.", Toast.LENGTH_SHORT).show();
		} else {
			// Any earlier picture is dropped before decoding, so a failed decode leaves no picture
			// at all.
			bitmap_picture = null;
			switch (requestCode) {
			case RESULT_CAMERA:
			case RESULT_PICTURE:
				try {
					// Any failure here, including a null result Intent or Uri, is caught and only
					// logged, which leaves bitmap_picture null.
					// A camera result usually has no data Uri; its picture is then the thumbnail in
					// the extras.
					if (requestCode == RESULT_CAMERA && data.getData() == null) {
						bitmap_picture = (Bitmap) data.getExtras().get("data");
					} else {
						InputStream is_input = getContentResolver().openInputStream(data.getData());
						// The picture is decoded through the application's sampling helper rather
						// than at full size.
						bitmap_picture = DortelorApplication.decodeSampledBitmapFromStream(is_input);
						is_input.close();
					}
					// Showing the toggle and the delete button marks that a picture is now
					// attached.
					img_side_layer.setVisibility(View.VISIBLE);
					btn_delete.setVisibility(View.VISIBLE);
					// The toggle hides or shows the preview and switches its icon between the off
					// and on drawables; bitmap_picture is left unchanged.
					img_side_layer.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (img_picture.getVisibility() == View.VISIBLE) {
								img_side_layer.setImageResource(R.drawable.ic_layer_off);
								img_picture.setVisibility(View.GONE);
							} else {
								img_side_layer.setImageResource(R.drawable.ic_layer_on);
								img_picture.setVisibility(View.VISIBLE);
							}
						}
					});
					// Glide loads the preview separately from the same Uri, and a camera thumbnail is
					// shown as it is. bitmap_picture is the copy that is sent on publish.
					if (data.getData() == null)
						img_picture.setImageBitmap(bitmap_picture);
					else
						Glide.with(getApplicationContext()).load(data.getData())
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(img_picture);					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// CodiPublish finished with RESULT_OK: its codi_idx, sending_id and chat_your_id are
			// copied into an intent for ChatActivity, which becomes this screen's result before it
			// closes.
			case RESULT_Tb_Codipublish:
				Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
				intent.putExtra("codi_idx", data.getIntExtra("codi_idx", 0));
				intent.putExtra("sending_id", data.getStringExtra("sending_id"));
				intent.putExtra("chat_your_id", data.getIntExtra("chat_your_id", 0));
				
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The confirmation dialog is shown only while the activity is not finishing. Cancel does
		// nothing, and OK finishes the screen.
		if (!isFinishing()) {
			new AlertDialog.Builder(CodiMake.this)
					.setTitle(R.string.codi_back_title)
					.setMessage(R.string.codi_back_msg)
					.setNegativeButton(R.string.common_cancle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {										
						}
					})
					.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create().show();
		}
	}

	@Override
	public void onClick(View v) {
		setClickCategory(v.getId());
	}

	/**
	 * Every case is keyed by a view id. Category cases reset the slots with init() and then fill
	 * them; slot cases start a product list; the top-right text publishes.
	 */
	public void setClickCategory(int category_id) {
		switch (category_id) {
		// The closet tab shows the user's saved items: the grid replaces the slots right away,
		// paging restarts at 0, the list is cleared and LoadClosetItem fetches the first page.
		case R.id.IMG_CODI_CLOSET:
			init();
			img_category[CODI_CLOSET].setAlpha(1.0f);
			scrollView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			page_cnt = 0;
			array_item.clear();
			check_first_closet = true;
			new LoadClosetItem().execute();
			break;

		// Outer uses all four slot rows. The rows are set before init(), which does not touch
		// them.
		case R.id.IMG_CODI_OUTER:
			ll_3.setVisibility(View.VISIBLE);
			ll_4.setVisibility(View.VISIBLE);
			init();
			img_category[CODI_OUTER].setAlpha(1.0f);

			// Recorded after init(), which sets it to 0, so the side back arrow can reopen this
			// tab later.
			m_category_id = category_id;

			// Fourteen labelled slots; the last two labels are made invisible so they keep their
			// space in the fourth row.
			text_view[0].setText(getString(R.string.CATEGORY_OB));
			text_view[0].setVisibility(View.VISIBLE);
			text_view[1].setText(getString(R.string.CATEGORY_OC));
			text_view[1].setVisibility(View.VISIBLE);
			text_view[2].setText(getString(R.string.CATEGORY_OD));
			text_view[2].setVisibility(View.VISIBLE);
			text_view[3].setText(getString(R.string.CATEGORY_OV));
			text_view[3].setVisibility(View.VISIBLE);
			text_view[4].setText(getString(R.string.CATEGORY_OZU));
			text_view[4].setVisibility(View.VISIBLE);
			text_view[5].setText(getString(R.string.CATEGORY_OZ));
			text_view[5].setVisibility(View.VISIBLE);
			text_view[6].setText(getString(R.string.CATEGORY_ODJ));
			text_view[6].setVisibility(View.VISIBLE);
			text_view[7].setText(getString(R.string.CATEGORY_OGJ));
			text_view[7].setVisibility(View.VISIBLE);
			text_view[8].setText(getString(R.string.CATEGORY_OHJ));
			text_view[8].setVisibility(View.VISIBLE);
			text_view[9].setText(getString(R.string.CATEGORY_OYJ));
			text_view[9].setVisibility(View.VISIBLE);
			text_view[10].setText(getString(R.string.CATEGORY_OS));
			text_view[10].setVisibility(View.VISIBLE);
			text_view[11].setText(getString(R.string.CATEGORY_OP));
			text_view[11].setVisibility(View.VISIBLE);
			text_view[12].setText(getString(R.string.CATEGORY_OO));
			text_view[12].setVisibility(View.VISIBLE);
			text_view[13].setText(getString(R.string.CATEGORY_OR));
			text_view[13].setVisibility(View.VISIBLE);
			text_view[14].setVisibility(View.INVISIBLE);
			text_view[15].setVisibility(View.INVISIBLE);

			// Each tag is the value later sent as cate_idx. For example, tapping the thirteenth
			// slot calls setProduct("68", its label), and LoadItem posts cate_idx=68 with
			// page_cnt=0.
			img_view[0].setImageResource(R.drawable.bz);
			img_view[0].setTag(1);
			img_view[1].setImageResource(R.drawable.co);
			img_view[1].setTag(2);
			img_view[2].setImageResource(R.drawable.ca);
			img_view[2].setTag(3);
			img_view[3].setImageResource(R.drawable.ve);
			img_view[3].setTag(4);
			img_view[4].setImageResource(R.drawable.zu);
			img_view[4].setTag(5);
			img_view[5].setImageResource(R.drawable.hz);
			img_view[5].setTag(6);
			img_view[6].setImageResource(R.drawable.dj);
			img_view[6].setTag(7);
			img_view[7].setImageResource(R.drawable.lj);
			img_view[7].setTag(8);
			img_view[8].setImageResource(R.drawable.aj);
			img_view[8].setTag(9);
			img_view[9].setImageResource(R.drawable.bj);
			img_view[9].setTag(10);
			img_view[10].setImageResource(R.drawable.su);
			img_view[10].setTag(11);
			img_view[11].setImageResource(R.drawable.pa);
			img_view[11].setTag(12);
			img_view[12].setImageResource(R.drawable.oo);			
			img_view[12].setTag(68);
			img_view[13].setImageResource(R.drawable.oetc);
			img_view[13].setTag(13);
			// This loop shows slots 0 to 12; the fourteenth slot is still visible from init(), and
			// the last two are hidden just below.
			for (int i = 0; i < 13; i++) {
				img_view[i].setVisibility(View.VISIBLE);
			}
			img_view[14].setImageResource(R.drawable.oetc);
			img_view[14].setVisibility(View.INVISIBLE);
			img_view[15].setImageResource(R.drawable.oetc);
			img_view[15].setVisibility(View.INVISIBLE);

			break;
		// Clothing uses three rows. The twelfth slot stays invisible to keep the third row
		// aligned, and slots 12 to 15 are GONE along with the fourth row.
		case R.id.IMG_CODI_CLOTHING:
			ll_3.setVisibility(View.VISIBLE);
			ll_4.setVisibility(View.GONE);
			init();
			img_category[CODI_CLOTHING].setAlpha(1.0f);

			m_category_id = category_id;
			
			text_view[0].setText(getString(R.string.CATEGORY_TTV));
			text_view[0].setVisibility(View.VISIBLE);
			text_view[1].setText(getString(R.string.CATEGORY_TTS));
			text_view[1].setVisibility(View.VISIBLE);
			text_view[2].setText(getString(R.string.CATEGORY_TTC));
			text_view[2].setVisibility(View.VISIBLE);
			text_view[3].setText(getString(R.string.CATEGORY_TT));
			text_view[3].setVisibility(View.VISIBLE);
			text_view[4].setText(getString(R.string.CATEGORY_TTH));
			text_view[4].setVisibility(View.VISIBLE);
			text_view[5].setText(getString(R.string.CATEGORY_TSW));
			text_view[5].setVisibility(View.VISIBLE);
			text_view[6].setText(getString(R.string.CATEGORY_TSS));
			text_view[6].setVisibility(View.VISIBLE);
			text_view[7].setText(getString(R.string.CATEGORY_TS));
			text_view[7].setVisibility(View.VISIBLE);
			text_view[8].setText(getString(R.string.CATEGORY_TK));
			text_view[8].setVisibility(View.VISIBLE);
			text_view[9].setText(getString(R.string.CATEGORY_TO));
			text_view[9].setVisibility(View.VISIBLE);
			text_view[10].setText(getString(R.string.CATEGORY_OR));
			text_view[10].setVisibility(View.VISIBLE);
			text_view[11].setVisibility(View.INVISIBLE);
			text_view[12].setVisibility(View.GONE);
			text_view[13].setVisibility(View.GONE);
			text_view[14].setVisibility(View.GONE);
			text_view[15].setVisibility(View.GONE);

			// Same tags and icons as setFirstCategory, so the first screen and a later tap on this
			// tab look alike.
			img_view[0].setImageResource(R.drawable.sls);
			img_view[0].setTag(14);
			img_view[1].setImageResource(R.drawable.sst);
			img_view[1].setTag(15);
			img_view[2].setImageResource(R.drawable.t7b);
			img_view[2].setTag(16);
			img_view[3].setImageResource(R.drawable.lst);
			img_view[3].setTag(17);
			img_view[4].setImageResource(R.drawable.ht);
			img_view[4].setTag(18);
			img_view[5].setImageResource(R.drawable.sw);
			img_view[5].setTag(19);
			img_view[6].setImageResource(R.drawable.sss);
			img_view[6].setTag(20);
			img_view[7].setImageResource(R.drawable.lss);
			img_view[7].setTag(21);
			img_view[8].setImageResource(R.drawable.kn);
			img_view[8].setTag(22);
			img_view[9].setImageResource(R.drawable.to);
			img_view[9].setTag(69);
			img_view[10].setImageResource(R.drawable.tetc);
			img_view[10].setTag(23);
			for (int i = 0; i < 10; i++) {
				img_view[i].setVisibility(View.VISIBLE);
			}
			img_view[11].setImageResource(R.drawable.tetc);
			img_view[11].setVisibility(View.INVISIBLE);
			img_view[12].setVisibility(View.GONE);
			img_view[13].setVisibility(View.GONE);
			img_view[14].setVisibility(View.GONE);
			img_view[15].setVisibility(View.GONE);

			break;

		// Pants: ten slots in three rows; the last two slots of the third row stay invisible and
		// the fourth row is removed.
		case R.id.IMG_CODI_PANTS:
			ll_3.setVisibility(View.VISIBLE);
			ll_4.setVisibility(View.GONE);
			init();
			img_category[CODI_PANTS].setAlpha(1.0f);

			m_category_id = category_id;
			
			text_view[0].setText(getString(R.string.CATEGORY_BJ));
			text_view[0].setVisibility(View.VISIBLE);
			text_view[1].setText(getString(R.string.CATEGORY_BP));
			text_view[1].setVisibility(View.VISIBLE);
			text_view[2].setText(getString(R.string.CATEGORY_BCP));
			text_view[2].setVisibility(View.VISIBLE);
			text_view[3].setText(getString(R.string.CATEGORY_BS));
			text_view[3].setVisibility(View.VISIBLE);
			text_view[4].setText(getString(R.string.CATEGORY_BC));
			text_view[4].setVisibility(View.VISIBLE);
			text_view[5].setText(getString(R.string.CATEGORY_BLJ));
			text_view[5].setVisibility(View.VISIBLE);
			text_view[6].setText(getString(R.string.CATEGORY_BW));
			text_view[6].setVisibility(View.VISIBLE);
			text_view[7].setText(getString(R.string.CATEGORY_BTD));
			text_view[7].setVisibility(View.VISIBLE);
			text_view[8].setText(getString(R.string.CATEGORY_BO));
			text_view[8].setVisibility(View.VISIBLE);
			text_view[9].setText(getString(R.string.CATEGORY_OR));
			text_view[9].setVisibility(View.VISIBLE);
			text_view[10].setVisibility(View.INVISIBLE);
			text_view[11].setVisibility(View.INVISIBLE);
			text_view[12].setVisibility(View.GONE);
			text_view[13].setVisibility(View.GONE);
			text_view[14].setVisibility(View.GONE);
			text_view[15].setVisibility(View.GONE);

			img_view[0].setImageResource(R.drawable.dp);
			img_view[0].setTag(24);
			img_view[1].setImageResource(R.drawable.ctp);
			img_view[1].setTag(25);
			img_view[2].setImageResource(R.drawable.crp);
			img_view[2].setTag(26);
			img_view[3].setImageResource(R.drawable.sl);
			img_view[3].setTag(27);
			img_view[4].setImageResource(R.drawable.tr);
			img_view[4].setTag(28);
			img_view[5].setImageResource(R.drawable.jp);
			img_view[5].setTag(29);
			img_view[6].setImageResource(R.drawable.wp);
			img_view[6].setTag(30);
			img_view[7].setImageResource(R.drawable.sp);
			img_view[7].setTag(31);			
			img_view[8].setImageResource(R.drawable.bo);
			img_view[8].setTag(70);
			img_view[9].setImageResource(R.drawable.betc);
			img_view[9].setTag(32);
			for (int i = 0; i < 9; i++) {
				img_view[i].setVisibility(View.VISIBLE);
			}
			img_view[10].setImageResource(R.drawable.betc);
			img_view[10].setVisibility(View.INVISIBLE);
			img_view[11].setImageResource(R.drawable.betc);
			img_view[11].setVisibility(View.INVISIBLE);
			img_view[12].setVisibility(View.GONE);
			img_view[13].setVisibility(View.GONE);
			img_view[14].setVisibility(View.GONE);
			img_view[15].setVisibility(View.GONE);

			break;

		// Shoes: nine slots in three rows, with slots 9 to 11 invisible for alignment and slots 12
		// to 15 removed.
		case R.id.IMG_CODI_SHOES:
			ll_3.setVisibility(View.VISIBLE);
			ll_4.setVisibility(View.GONE);
			init();
			img_category[CODI_SHOES].setAlpha(1.0f);

			m_category_id = category_id;
			
			text_view[0].setText(getString(R.string.CATEGORY_SF));
			text_view[0].setVisibility(View.VISIBLE);
			text_view[1].setText(getString(R.string.CATEGORY_SL));
			text_view[1].setVisibility(View.VISIBLE);
			text_view[2].setText(getString(R.string.CATEGORY_SB));
			text_view[2].setVisibility(View.VISIBLE);
			text_view[3].setText(getString(R.string.CATEGORY_SW));
			text_view[3].setVisibility(View.VISIBLE);
			text_view[4].setText(getString(R.string.CATEGORY_SN));
			text_view[4].setVisibility(View.VISIBLE);
			text_view[5].setText(getString(R.string.CATEGORY_SR));
			text_view[5].setVisibility(View.VISIBLE);
			text_view[6].setText(getString(R.string.CATEGORY_SD));
			text_view[6].setVisibility(View.VISIBLE);
			text_view[7].setText(getString(R.string.CATEGORY_CK));
			text_view[7].setVisibility(View.VISIBLE);
			text_view[8].setText(getString(R.string.CATEGORY_OR));
			text_view[8].setVisibility(View.VISIBLE);
			text_view[9].setVisibility(View.INVISIBLE);
			text_view[10].setVisibility(View.INVISIBLE);
			text_view[11].setVisibility(View.INVISIBLE);
			text_view[12].setVisibility(View.GONE);
			text_view[13].setVisibility(View.GONE);
			text_view[14].setVisibility(View.GONE);
			text_view[15].setVisibility(View.GONE);

			img_view[0].setImageResource(R.drawable.sh);
			img_view[0].setTag(33);
			img_view[1].setImageResource(R.drawable.lf);
			img_view[1].setTag(34);
			img_view[2].setImageResource(R.drawable.bt);
			img_view[2].setTag(35);
			img_view[3].setImageResource(R.drawable.wk);
			img_view[3].setTag(36);
			img_view[4].setImageResource(R.drawable.sk);
			img_view[4].setTag(37);
			img_view[5].setImageResource(R.drawable.rs);
			img_view[5].setTag(38);
			img_view[6].setImageResource(R.drawable.sd);
			img_view[6].setTag(39);
			img_view[7].setImageResource(R.drawable.sc);
			img_view[7].setTag(40);
			img_view[8].setImageResource(R.drawable.setc);
			img_view[8].setTag(41);
			for (int i = 0; i < 8; i++) {
				img_view[i].setVisibility(View.VISIBLE);
			}
			img_view[9].setImageResource(R.drawable.setc);
			img_view[9].setVisibility(View.INVISIBLE);
			img_view[10].setImageResource(R.drawable.setc);
			img_view[10].setVisibility(View.INVISIBLE);
			img_view[11].setImageResource(R.drawable.setc);
			img_view[11].setVisibility(View.INVISIBLE);
			img_view[12].setVisibility(View.GONE);
			img_view[13].setVisibility(View.GONE);
			img_view[14].setVisibility(View.GONE);
			img_view[15].setVisibility(View.GONE);

			break;

		// Bag hides the third and fourth rows and uses eight slots; slots 8 to 15 are GONE.
		case R.id.IMG_CODI_BAG:
			ll_3.setVisibility(View.GONE);
			ll_4.setVisibility(View.GONE);
			init();
			img_category[CODI_BAG].setAlpha(1.0f);

			m_category_id = category_id;
			
			text_view[0].setText(getString(R.string.CATEGORY_GB));
			text_view[0].setVisibility(View.VISIBLE);
			text_view[1].setText(getString(R.string.CATEGORY_AC));
			text_view[1].setVisibility(View.VISIBLE);
			text_view[2].setText(getString(R.string.CATEGORY_GT));
			text_view[2].setVisibility(View.VISIBLE);
			text_view[3].setText(getString(R.string.CATEGORY_GS));
			text_view[3].setVisibility(View.VISIBLE);
			text_view[4].setText(getString(R.string.CATEGORY_GE));
			text_view[4].setVisibility(View.VISIBLE);
			text_view[5].setText(getString(R.string.CATEGORY_GM));
			text_view[5].setVisibility(View.VISIBLE);
			text_view[6].setText(getString(R.string.CATEGORY_GC));
			text_view[6].setVisibility(View.VISIBLE);
			text_view[7].setText(getString(R.string.CATEGORY_GR));
			text_view[7].setVisibility(View.VISIBLE);
			text_view[8].setVisibility(View.GONE);
			text_view[9].setVisibility(View.GONE);
			text_view[10].setVisibility(View.GONE);
			text_view[11].setVisibility(View.GONE);
			text_view[12].setVisibility(View.GONE);
			text_view[13].setVisibility(View.GONE);
			text_view[14].setVisibility(View.GONE);
			text_view[15].setVisibility(View.GONE);
			
			img_view[0].setImageResource(R.drawable.bp);
			img_view[0].setTag(42);
			img_view[1].setImageResource(R.drawable.crb);
			img_view[1].setTag(43);
			img_view[2].setImageResource(R.drawable.tb);
			img_view[2].setTag(44);
			img_view[3].setImageResource(R.drawable.sb);
			img_view[3].setTag(45);
			img_view[4].setImageResource(R.drawable.eb);
			img_view[4].setTag(46);
			img_view[5].setImageResource(R.drawable.mb);
			img_view[5].setTag(47);
			img_view[6].setImageResource(R.drawable.ctb);
			img_view[6].setTag(48);
			img_view[7].setImageResource(R.drawable.baetc);
			img_view[7].setTag(49);
			for (int i = 0; i < 7; i++) {
				img_view[i].setVisibility(View.VISIBLE);
			}
			img_view[8].setVisibility(View.GONE);
			img_view[9].setVisibility(View.GONE);
			img_view[10].setVisibility(View.GONE);
			img_view[11].setVisibility(View.GONE);
			img_view[12].setVisibility(View.GONE);
			img_view[13].setVisibility(View.GONE);
			img_view[14].setVisibility(View.GONE);
			img_view[15].setVisibility(View.GONE);

			break;

		// Cap uses the same two-row arrangement of eight slots as Bag.
		case R.id.IMG_CODI_CAP:
			ll_3.setVisibility(View.GONE);
			ll_4.setVisibility(View.GONE);
			init();
			img_category[CODI_CAP].setAlpha(1.0f);

			m_category_id = category_id;
			
			text_view[0].setText(getString(R.string.CATEGORY_HBC));
			text_view[0].setVisibility(View.VISIBLE);
			text_view[1].setText(getString(R.string.CATEGORY_HS));
			text_view[1].setVisibility(View.VISIBLE);
			text_view[2].setText(getString(R.string.CATEGORY_HC));
			text_view[2].setVisibility(View.VISIBLE);
			text_view[3].setText(getString(R.string.CATEGORY_HH));
			text_view[3].setVisibility(View.VISIBLE);
			text_view[4].setText(getString(R.string.CATEGORY_HF));
			text_view[4].setVisibility(View.VISIBLE);
			text_view[5].setText(getString(R.string.CATEGORY_HK));
			text_view[5].setVisibility(View.VISIBLE);
			text_view[6].setText(getString(R.string.CATEGORY_HB));
			text_view[6].setVisibility(View.VISIBLE);
			text_view[7].setText(getString(R.string.CATEGORY_GR));
			text_view[7].setVisibility(View.VISIBLE);
			text_view[8].setVisibility(View.GONE);
			text_view[9].setVisibility(View.GONE);
			text_view[10].setVisibility(View.GONE);
			text_view[11].setVisibility(View.GONE);
			text_view[12].setVisibility(View.GONE);
			text_view[13].setVisibility(View.GONE);
			text_view[14].setVisibility(View.GONE);
			text_view[15].setVisibility(View.GONE);

			img_view[0].setImageResource(R.drawable.bc);
			img_view[0].setTag(50);
			img_view[1].setImageResource(R.drawable.sn);
			img_view[1].setTag(51);
			img_view[2].setImageResource(R.drawable.cc);
			img_view[2].setTag(52);
			img_view[3].setImageResource(R.drawable.hc);
			img_view[3].setTag(53);
			img_view[4].setImageResource(R.drawable.fd);
			img_view[4].setTag(54);
			img_view[5].setImageResource(R.drawable.bh);
			img_view[5].setTag(55);
			img_view[6].setImageResource(R.drawable.bn);
			img_view[6].setTag(56);
			img_view[7].setImageResource(R.drawable.hetc);
			img_view[7].setTag(57);
			for (int i = 0; i < 7; i++) {
				img_view[i].setVisibility(View.VISIBLE);
			}
			img_view[8].setVisibility(View.GONE);
			img_view[9].setVisibility(View.GONE);
			img_view[10].setVisibility(View.GONE);
			img_view[11].setVisibility(View.GONE);
			img_view[12].setVisibility(View.GONE);
			img_view[13].setVisibility(View.GONE);
			img_view[14].setVisibility(View.GONE);
			img_view[15].setVisibility(View.GONE);

			break;

		// Accessories: nine slots in three rows, padded with invisible slots 9 to 11.
		case R.id.IMG_CODI_ACC:
			ll_3.setVisibility(View.VISIBLE);
			ll_4.setVisibility(View.GONE);
			init();
			img_category[CODI_ACC].setAlpha(1.0f);

			m_category_id = category_id;
			
			text_view[0].setText(getString(R.string.CATEGORY_AG));
			text_view[0].setVisibility(View.VISIBLE);
			text_view[1].setText(getString(R.string.CATEGORY_AM));
			text_view[1].setVisibility(View.VISIBLE);
			text_view[2].setText(getString(R.string.CATEGORY_AT));
			text_view[2].setVisibility(View.VISIBLE);
			text_view[3].setText(getString(R.string.CATEGORY_AJ));
			text_view[3].setVisibility(View.VISIBLE);
			text_view[4].setText(getString(R.string.CATEGORY_AW));
			text_view[4].setVisibility(View.VISIBLE);
			text_view[5].setText(getString(R.string.CATEGORY_LT));
			text_view[5].setVisibility(View.VISIBLE);
			text_view[6].setText(getString(R.string.CATEGORY_AJG));
			text_view[6].setVisibility(View.VISIBLE);
			text_view[7].setText(getString(R.string.CATEGORY_AP));
			text_view[7].setVisibility(View.VISIBLE);
			text_view[8].setText(getString(R.string.CATEGORY_AR));
			text_view[8].setVisibility(View.VISIBLE);
			text_view[9].setVisibility(View.INVISIBLE);
			text_view[10].setVisibility(View.INVISIBLE);
			text_view[11].setVisibility(View.INVISIBLE);
			text_view[12].setVisibility(View.GONE);
			text_view[13].setVisibility(View.GONE);
			text_view[14].setVisibility(View.GONE);
			text_view[15].setVisibility(View.GONE);

			img_view[0].setImageResource(R.drawable.ew);
			img_view[0].setTag(58);
			img_view[1].setImageResource(R.drawable.mf);
			img_view[1].setTag(59);
			img_view[2].setImageResource(R.drawable.nt);
			img_view[2].setTag(60);
			img_view[3].setImageResource(R.drawable.br);
			img_view[3].setTag(61);
			img_view[4].setImageResource(R.drawable.wt);
			img_view[4].setTag(62);
			img_view[5].setImageResource(R.drawable.be);
			img_view[5].setTag(63);
			img_view[6].setImageResource(R.drawable.wl);
			img_view[6].setTag(64);
			img_view[7].setImageResource(R.drawable.pc);
			img_view[7].setTag(65);
			img_view[8].setImageResource(R.drawable.aect);
			img_view[8].setTag(66);
			for (int i = 0; i < 8; i++) {
				img_view[i].setVisibility(View.VISIBLE);
			}
			img_view[9].setImageResource(R.drawable.aect);
			img_view[9].setVisibility(View.INVISIBLE);
			img_view[10].setImageResource(R.drawable.aect);
			img_view[10].setVisibility(View.INVISIBLE);
			img_view[11].setImageResource(R.drawable.aect);
			img_view[11].setVisibility(View.INVISIBLE);
			img_view[12].setVisibility(View.GONE);
			img_view[13].setVisibility(View.GONE);
			img_view[14].setVisibility(View.GONE);
			img_view[15].setVisibility(View.GONE);

			break;

		// Publishing: the controls of every placed item are hidden first, so the snapshot shows
		// only the product images.
		case R.id.top_right_txt:
			if (mCurrentView != null)
				initCodi();

			// The background is made white only while the drawing cache is built, because JPEG has
			// no alpha and transparent pixels would otherwise not come out white; it is set back
			// to transparent afterwards.
			fl_codi_editor.setDrawingCacheEnabled(true);
			fl_codi_editor.setBackgroundColor(Color.WHITE);
			fl_codi_editor.buildDrawingCache();
			Bitmap bitmap = fl_codi_editor.getDrawingCache();

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(CompressFormat.JPEG, 100, stream);
			fl_codi_editor.destroyDrawingCache();
			fl_codi_editor.setBackgroundColor(Color.TRANSPARENT);

			// The JPEG of the editor is stored on the application object, where the next screen
			// can reach it.
			dortelorApp.setImageStream(stream);

			// The tags are joined in child order with a trailing underscore each; tags "12", "305"
			// and "7" give "12_305_7_". Bringing an item to the front moves it to the end of this
			// string.
			String product = "";
			for (int i = 0; i < rl_codi.getChildCount(); i++) {
				FrameLayout fl = (FrameLayout) rl_codi.getChildAt(i);
				product += fl.getTag().toString() + "_";
			}

			// At least three products must be on the board.
			if (rl_codi.getChildCount() < 3) {
				Toast.makeText(CodiMake.this, "3개 이상의 상품을 선택해 주세요.", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getApplicationContext(), CodiPublish.class);
				intent.putExtra("codi_product", product);
				intent.putExtra("from_where", from_where);
				intent.putExtra("chat_your_id", your_idx);
				// The picture travels through the application object as bytes, not as an intent
				// extra.
				if (bitmap_picture != null) {
					ByteArrayOutputStream stream_picture = new ByteArrayOutputStream();
					bitmap_picture.compress(CompressFormat.JPEG, 100, stream_picture);
					byte_arr_picture = stream_picture.toByteArray();
					dortelorApp.setImageBytes(byte_arr_picture);
				}
				// With from_where equal to 1, onActivityResult receives CodiPublish's result under
				// RESULT_Tb_Codipublish.
				if (from_where == 1)
					startActivityForResult(intent, RESULT_Tb_Codipublish);
				else
					startActivity(intent);

			}
			break;

		// Each slot case restarts paging and passes its icon's tag and label to setProduct. The
		// tag is null only for a slot that has never been given one; init() does not clear tags.
		case R.id.IMG_CODI_TEST1:
			page_cnt = 0;
			if (img_view[0].getTag() != null) {
				String str_product = img_view[0].getTag().toString();
				setProduct(str_product, text_view[0].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST2:
			page_cnt = 0;
			if (img_view[1].getTag() != null) {
				String str_product = img_view[1].getTag().toString();
				setProduct(str_product, text_view[1].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST3:
			page_cnt = 0;
			if (img_view[2].getTag() != null) {
				String str_product = img_view[2].getTag().toString();
				setProduct(str_product, text_view[2].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST4:
			page_cnt = 0;
			if (img_view[3].getTag() != null) {
				String str_product = img_view[3].getTag().toString();
				setProduct(str_product, text_view[3].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST5:
			page_cnt = 0;
			if (img_view[4].getTag() != null) {
				String str_product = img_view[4].getTag().toString();
				setProduct(str_product, text_view[4].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST6:
			page_cnt = 0;
			if (img_view[5].getTag() != null) {
				String str_product = img_view[5].getTag().toString();
				setProduct(str_product, text_view[5].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST7:
			page_cnt = 0;
			if (img_view[6].getTag() != null) {
				String str_product = img_view[6].getTag().toString();
				setProduct(str_product, text_view[6].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST8:
			page_cnt = 0;
			if (img_view[7].getTag() != null) {
				String str_product = img_view[7].getTag().toString();				
				setProduct(str_product, text_view[7].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST9:
			page_cnt = 0;
			if (img_view[8].getTag() != null) {
				String str_product = img_view[8].getTag().toString();				
				setProduct(str_product, text_view[8].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST10:
			page_cnt = 0;
			if (img_view[9].getTag() != null) {
				String str_product = img_view[9].getTag().toString();				
				setProduct(str_product, text_view[9].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST11:
			page_cnt = 0;
			if (img_view[10].getTag() != null) {
				String str_product = img_view[10].getTag().toString();				
				setProduct(str_product, text_view[10].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST12:
			page_cnt = 0;
			if (img_view[11].getTag() != null) {
				String str_product = img_view[11].getTag().toString();				
				setProduct(str_product, text_view[11].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST13:
			page_cnt = 0;
			if (img_view[12].getTag() != null) {
				String str_product = img_view[12].getTag().toString();				
				setProduct(str_product, text_view[12].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST14:
			page_cnt = 0;
			if (img_view[13].getTag() != null) {
				String str_product = img_view[13].getTag().toString();				
				setProduct(str_product, text_view[13].getText().toString());
			}
			break;

		case R.id.IMG_CODI_TEST15:
			page_cnt = 0;
			if (img_view[14].getTag() != null) {
				String str_product = img_view[14].getTag().toString();				
				setProduct(str_product, text_view[14].getText().toString());
			}
			break;

		// The last slot follows the same pattern; slots hidden by the current category cannot be
		// tapped.
		case R.id.IMG_CODI_TEST16:
			page_cnt = 0;
			if (img_view[15].getTag() != null) {
				String str_product = img_view[15].getTag().toString();				
				setProduct(str_product, text_view[15].getText().toString());
			}
			break;
			
		// The back area and the title both open the leave-confirmation dialog.
		case R.id.rel_back:
		case R.id.txt_title:
			onBackPressed();
			break;
		}
	}

	/**
	 * Starts a new product list for one subcategory: it shows the grid, sets the header title,
	 * clears the shared list and starts a fresh LoadItem. Callers reset page_cnt before calling.
	 */
	private void setProduct(String str_category, String str_title) {
		scrollView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		
		txt_side_category.setText(str_title);
		
		// An empty tag hides the arrow. Otherwise the arrow and the title reopen the current
		// category's slots, but only while m_category_id is not 0.
		if (str_category.length() > 0) {
			img_side_back.setVisibility(View.VISIBLE);
			img_side_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_category_id != 0)
						setClickCategory(m_category_id);
				}
			});
			txt_side_category.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_category_id != 0)
						setClickCategory(m_category_id);
				}
			});
		} else 
			img_side_back.setVisibility(View.INVISIBLE);
							
		this.str_category = str_category;
		array_item.clear();
		// cancel(false) does not interrupt the request, but a cancelled AsyncTask gets onCancelled
		// instead of onPostExecute, so a late page from the old subcategory is not added.
		if (task_item != null)
			task_item.cancel(false);
		task_item = new LoadItem();
		task_item.execute();
	}

	/**
	 * Repeats the clothing tab setup without touching the third row and then selects the second
	 * slot (tag 15), which loads that list straight away. No visibility loop is needed because
	 * init() has just shown every slot.
	 */
	public void setFirstCategory() {
		ll_4.setVisibility(View.GONE);
		
		init();
		img_category[CODI_CLOTHING].setAlpha(1.0f);

		m_category_id = R.id.IMG_CODI_CLOTHING;
		
		text_view[0].setText(getString(R.string.CATEGORY_TTV));
		text_view[0].setVisibility(View.VISIBLE);
		text_view[1].setText(getString(R.string.CATEGORY_TTS));
		text_view[1].setVisibility(View.VISIBLE);
		text_view[2].setText(getString(R.string.CATEGORY_TTC));
		text_view[2].setVisibility(View.VISIBLE);
		text_view[3].setText(getString(R.string.CATEGORY_TT));
		text_view[3].setVisibility(View.VISIBLE);
		text_view[4].setText(getString(R.string.CATEGORY_TTH));
		text_view[4].setVisibility(View.VISIBLE);
		text_view[5].setText(getString(R.string.CATEGORY_TSW));
		text_view[5].setVisibility(View.VISIBLE);
		text_view[6].setText(getString(R.string.CATEGORY_TSS));
		text_view[6].setVisibility(View.VISIBLE);
		text_view[7].setText(getString(R.string.CATEGORY_TS));
		text_view[7].setVisibility(View.VISIBLE);
		text_view[8].setText(getString(R.string.CATEGORY_TK));
		text_view[8].setVisibility(View.VISIBLE);
		text_view[9].setText(getString(R.string.CATEGORY_TO));
		text_view[9].setVisibility(View.VISIBLE);
		text_view[10].setText(getString(R.string.CATEGORY_OR));
		text_view[10].setVisibility(View.VISIBLE);
		text_view[11].setVisibility(View.INVISIBLE);
		text_view[12].setVisibility(View.GONE);
		text_view[13].setVisibility(View.GONE);
		text_view[14].setVisibility(View.GONE);
		text_view[15].setVisibility(View.GONE);

		img_view[0].setImageResource(R.drawable.sls);
		img_view[0].setTag(14);
		img_view[1].setImageResource(R.drawable.sst);
		img_view[1].setTag(15);
		img_view[2].setImageResource(R.drawable.t7b);
		img_view[2].setTag(16);
		img_view[3].setImageResource(R.drawable.lst);
		img_view[3].setTag(17);
		img_view[4].setImageResource(R.drawable.ht);
		img_view[4].setTag(18);
		img_view[5].setImageResource(R.drawable.sw);
		img_view[5].setTag(19);
		img_view[6].setImageResource(R.drawable.sss);
		img_view[6].setTag(20);
		img_view[7].setImageResource(R.drawable.lss);
		img_view[7].setTag(21);
		img_view[8].setImageResource(R.drawable.kn);
		img_view[8].setTag(22);
		img_view[9].setImageResource(R.drawable.to);
		img_view[9].setTag(69);
		img_view[10].setImageResource(R.drawable.tetc);
		img_view[10].setTag(23);
		img_view[11].setImageResource(R.drawable.tetc);
		img_view[11].setVisibility(View.INVISIBLE);
		img_view[12].setVisibility(View.GONE);
		img_view[13].setVisibility(View.GONE);
		img_view[14].setVisibility(View.GONE);
		img_view[15].setVisibility(View.GONE);
		
		page_cnt = 0;
		if (img_view[1].getTag() != null) {
			String str_product = img_view[1].getTag().toString();
			setProduct(str_product, text_view[1].getText().toString());
		}		
	}

	/**
	 * Returns the slot view to a blank state: every tab dimmed to 0.34 alpha, every slot a visible
	 * placeholder with no label, scroll back at the top and the grid hidden. Callers then brighten
	 * one tab and set m_category_id.
	 */
	private void init() {
		m_category_id = 0;
		
		// Cleared so that the next list opens at the top instead of at an old scroll position.
		state = null;
		for (int i = 0; i < 8; i++) {
			img_category[i].setAlpha(0.34f);
		}
		for (int i = 0; i < 16; i++) {
			text_view[i].setVisibility(View.INVISIBLE);
			img_view[i].setImageResource(R.drawable.codi_thum);
			img_view[i].setVisibility(View.VISIBLE);
			img_view[i].setBackgroundResource(R.drawable.codi_thum);

		}
		scrollView.setVisibility(View.VISIBLE);
		scrollView.scrollTo(0, 0);
		gridView.setVisibility(View.GONE);
		
		txt_side_category.setText("");
		img_side_back.setVisibility(View.INVISIBLE);
	}

	/**
	 * Deselects every placed item: the first child of each frame loses its background and all
	 * later children, the control buttons, are hidden.
	 */
	public void initCodi() {
		for (int i = 0; i < rl_codi.getChildCount(); i++) {
			FrameLayout fl = (FrameLayout) rl_codi.getChildAt(i);
			fl.getChildAt(0).setBackgroundResource(0);
			for (int j = 1; j < fl.getChildCount(); j++) {
				fl.getChildAt(j).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Builds one editor item for the grid entry at iPosition in array_item. The frame is tagged
	 * with item_idx, which publish reads, and the caller adds the returned frame to rl_codi.
	 */
	public FrameLayout setAddCodi(ProductItem item, final int iPosition,
			final int item_idx) {
		// Any selection is cleared before the new item is built.
		initCodi();

		View fromxml = getLayoutInflater().inflate(R.layout.view_codi, null);

		final FrameLayout frameLayout = (FrameLayout) fromxml.findViewById(R.id.FL_VIEW_FRIEND);
		frameLayout.setTag(String.valueOf(item_idx));

		final ImageView img_main = (ImageView) fromxml.findViewById(R.id.IMG_CODI_MAIN);
		img_main.setBackgroundResource(R.drawable.layout_trans);
		
		final ProgressBar progress = (ProgressBar) fromxml.findViewById(R.id.PROGRESS_CODI_VIEW);
		progress.setVisibility(View.VISIBLE);
		// The full-size image loads in the background while the spinner shows.
		Glide.with(getApplicationContext()).load(array_item.get(iPosition).getItem_image())
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						progress.setVisibility(View.GONE);
						// The bitmap's pixel size is passed through dpToPixel and then resized, so
						// the item's size on the board depends on the screen density.
						int width = DortelorApplication.dpToPixel(CodiMake.this, resource.getWidth());
						int height = DortelorApplication.dpToPixel(CodiMake.this, resource.getHeight());						
						Bitmap resizedBitmap = DortelorApplication.resizeImage(resource, width, height, 100);
						img_main.setImageBitmap(resizedBitmap);
					}
				});

		final ImageButton btn_del = (ImageButton) fromxml.findViewById(R.id.BTN_CODI_DELETE);
		btn_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the frame also drops its tag from the next publish string.
				rl_codi.removeView(frameLayout);
			}
		});

		final ImageButton btn_front = (ImageButton) fromxml.findViewById(R.id.BTN_CODI_LAYER);
		btn_front.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// bringToFront moves the frame to the end of rl_codi's children, so it draws on
				// top and comes last in the product string.
				frameLayout.bringToFront();
				rl_codi.invalidate();
			}
		});

		final ImageButton btn_info = (ImageButton) fromxml.findViewById(R.id.BTN_CODI_INFO);
		btn_info.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ItemDetail.class);
				intent.putExtra("item_idx", item_idx);
				startActivity(intent);
			}
		});

		final ImageButton btn_closet = (ImageButton) fromxml.findViewById(R.id.BTN_CODI_CLOSET);
		btn_closet.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {				
				// The request is built in a list of its own, and LoadCloset sends the list it
				// was given.
				List<NameValuePair> closet_params = new ArrayList<NameValuePair>();
				closet_params.add(new BasicNameValuePair("user_id", user_id));
				closet_params.add(new BasicNameValuePair("another_id", user_id));
				closet_params.add(new BasicNameValuePair("item_idx", Integer.toString(item_idx)));
				LoadCloset task_closet = new LoadCloset();
				task_closet.request_params = closet_params;
				task_closet.execute();
			}
		});

		final ImageButton btn_color = (ImageButton) fromxml.findViewById(R.id.BTN_CODI_COLOR);
		// Dragging moves the frame by changing its RelativeLayout margins instead of its
		// translation.
		frameLayout.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// The touched frame becomes the current item, and its offset is taken so it
					// does not jump under the finger. For example, a touch at raw X 500 on a frame
					// with left margin 120 gives _xDelta 380.
					mCurrentView = view;
					RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
							.getLayoutParams();
					_xDelta = X - lParams.leftMargin;
					_yDelta = Y - lParams.topMargin;
					// All other items are deselected before this item's controls are shown.
					initCodi();

					btn_del.setVisibility(View.VISIBLE);
					btn_front.setVisibility(View.VISIBLE);
					// The detail button is hidden when its tag has been set.
					if (btn_info.getTag() != null) {
						btn_info.setVisibility(View.GONE);
					} else
						btn_info.setVisibility(View.VISIBLE);
					btn_closet.setVisibility(View.VISIBLE);
					btn_color.setVisibility(View.GONE);

					img_main.setBackgroundResource(R.drawable.layout_trans);

					break;
				case MotionEvent.ACTION_MOVE:
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
							.getLayoutParams();
					// Continuing the example, moving to raw X 560 sets the left margin to 560 -
					// 380 = 180.
					layoutParams.leftMargin = X - _xDelta;
					layoutParams.topMargin = Y - _yDelta;
					// Large negative right and bottom margins stop RelativeLayout from squeezing
					// the frame when it is dragged towards the right or bottom edge.
					layoutParams.rightMargin = -1000;
					layoutParams.bottomMargin = -1000;
					view.setLayoutParams(layoutParams);
					break;
				}
				rl_codi.invalidate();
				// Returning true consumes the gesture, so the frame keeps getting ACTION_MOVE
				// events.
				return true;
			}
		});

		// A non-null mCurrentView makes the next publish run initCodi first.
		mCurrentView = fromxml;
		return frameLayout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends one screen-view hit each time the screen resumes, including on first start.
		mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Holds the views of one grid cell so that a recycled cell is not searched again with
	 * findViewById.
	 */
	class ViewHolder {
		ImageView img_pic, img_sold_out;
		FrameLayout fl_product;
	}

	/**
	 * Grid adapter over the shared array_item; a tap on a cell adds that product to the editor.
	 */
	private class ItemArrayAdapter extends BaseAdapter {
		private ArrayList<ItemData> arraySrc;
		private int layout;
		private Context context;
		private LayoutInflater mInflater;

		public ItemArrayAdapter(Context context, int layout, ArrayList<ItemData> arraySrc) {
			this.context = context;
			this.layout = layout;
			this.arraySrc = arraySrc;
			mInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Empties the same list that the activity shares, since the adapter keeps the reference it
		 * was given.
		 */
		public void clear() {
			arraySrc.clear();
			arraySrc.removeAll(arraySrc);
		}

		@Override
		public int getCount() {
			return arraySrc.size();
		}

		@Override
		public Object getItem(int position) {
			return arraySrc.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;

			if (convertView == null) {
				// A new cell is inflated only when there is no recycled view; otherwise the holder
				// stored in the view's tag is reused.
				view = getLayoutInflater().inflate(R.layout.view_codi_product, parent, false);
				viewHolder = new ViewHolder();
				assert view != null;
				viewHolder.img_pic = (ImageView) view.findViewById(R.id.IMG_CODI_PRODUCT_VIEW);
				viewHolder.fl_product = (FrameLayout) view.findViewById(R.id.FL_CODI_PRODUCT);
				viewHolder.img_sold_out = (ImageView) view.findViewById(R.id.IMG_CODI_PRODUCT_SOLD_OUT);

				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The sold-out mark is always hidden, including on recycled cells.
			viewHolder.img_sold_out.setVisibility(View.GONE);
			Glide.with(getApplicationContext()).load(arraySrc.get(position).getItem_thumbnail())
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(viewHolder.img_pic);

			// Up to 20 items fit on the board: with 20 children already there the tap only toasts.
			// Otherwise the same position indexes ProductIDs and array_item, and the item index
			// comes from array_item.
			viewHolder.fl_product.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rl_codi.getChildCount() > 19)
						Toast.makeText(CodiMake.this, "코디 상품은 20개까지 가능합니다.", Toast.LENGTH_SHORT).show();
					else
						rl_codi.addView(setAddCodi(
								ProductIDs[position],
								position, 
								arraySrc.get(position).getItem_idx()));
				}
			});

			return view;
		}
	}

	/**
	 * One product in the grid: item_thumbnail is drawn in the cell and item_image is the larger
	 * picture placed on the board.
	 */
	private class ItemData {
		String item_category, item_image, item_thumbnail;
		int item_idx, cate_idx;

		public ItemData(int item_idx,
				int cate_idx,
				String item_category,
				String item_image,
				String item_thumbnail) {
			this.item_idx = item_idx;
			this.cate_idx = cate_idx;
			this.item_category = item_category;
			this.item_image = item_image;
			this.item_thumbnail = item_thumbnail;		
		}		

		public String getItem_thumbnail() {
			return item_thumbnail;
		}

		public int getItem_idx() {
			return item_idx;
		}
		
		public int getCate_idx() {
			return cate_idx;
		}    

		public String getItem_category() {
			return item_category;
		}

		public String getItem_image() {
			return item_image;
		}		
	}

	/**
	 * True while the last grid item is on screen; the scroll listeners update it and read it when
	 * scrolling stops.
	 */
	boolean lastitemVisibleFlag = false;

	/**
	 * Paging for product lists: onScroll keeps track of whether the end is visible, and when
	 * scrolling stops there the next page is requested.
	 */
	OnScrollListener onScrollListener = new OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// For example, with 25 items, firstVisibleItem 16 and 9 visible, 16 + 9 >= 25 sets the
			// flag.
			lastitemVisibleFlag = (totalItemCount > 0)
					&& (firstVisibleItem + visibleItemCount >= totalItemCount);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& lastitemVisibleFlag) {
				// Another page is asked for only when the last page held more than 24 entries; a
				// page of 25 leads to page 1, and a page of 10 stops paging.
				if (item_cnt > 24) {
					page_cnt += 1;
					// The scroll position is saved before the request, because onPostExecute sets
					// a new adapter that would otherwise scroll back to the top.
					state = gridView.onSaveInstanceState();
					task_item = new LoadItem();
					task_item.execute();
				}
			}
		}
	};

	/**
	 * Fetches one page of products for str_category on a background thread and, on the main
	 * thread, adds it to array_item and rebuilds the grid.
	 */
	private class LoadItem extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			// Writes the shared params field; the request reads page_cnt and str_category as they
			// are when the thread runs.
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("page_cnt", String.valueOf(page_cnt)));
			params.add(new BasicNameValuePair("cate_idx", str_category));
			JSONParser jsonParser = new JSONParser();

			JSONObject json = jsonParser.makeHttpRequest(url_item, "POST",params);
			try {
				// A missing response or missing key throws here and is caught, so the method
				// returns null and onPostExecute does nothing.
				int success = json.getInt("success");
				if (success == 1) {
					return json.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the main thread, so it can change array_item and the grid directly.
		 */
		protected void onPostExecute(String str_json) {
			if (str_json != null) {
				try {
					JSONObject root = new JSONObject(str_json);

					JSONArray ja = root.getJSONArray("mycody_items");
					// item_cnt takes this page's size, which the paging listener compares with 24.
					item_cnt = ja.length();
					plus += ja.length();
					ProductItem[] items = new ProductItem[plus];

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);

						String[] _Result = new String[4];
						item_idx = jo.getInt("item_idx");
						int cate_idx = jo.getInt("cate_idx");								
						String item_category = jo.getString("item_category");		
						// Image paths from the server are relative and are prefixed with PATH_S3.
						String item_image = DortelorApplication.PATH_S3 + jo.getString("item_image");
						String item_thumbnail = DortelorApplication.PATH_S3 + jo.getString("item_thumbnail");

						_Result[0] = String.valueOf(item_idx);
						_Result[1] = String.valueOf(cate_idx);		
						_Result[2] = item_category;
						_Result[3] = item_image;
						// Each ProductItem gets the editor layout and a four-string record: index,
						// category index, category name and image URL.
						items[i] = new ProductItem(rl_codi, _Result);
						
						array_item.add(new ItemData(
								item_idx, 
								cate_idx,
								item_category,
								item_image,
								item_thumbnail));				
					}

					// A new adapter over the whole list, old pages included, replaces the grid's
					// adapter.
					adapter = new ItemArrayAdapter(getApplicationContext(), R.layout.view_codi_product, array_item);
					ProductIDs = items;
					gridView.setAdapter(adapter);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The saved scroll position is restored after the adapter is set, so that paging
				// keeps the user's place.
				if (state != null)
					gridView.onRestoreInstanceState(state);

				// The listener is attached only after the first successful load, so paging cannot
				// start before a list exists.
				gridView.setOnScrollListener(onScrollListener);

			}

		}
	}

	/**
	 * Paging for the closet: the same end-of-list check as onScrollListener, but without a
	 * page-size limit, so each stop at the bottom requests the next closet page.
	 */
	OnScrollListener onScrollListener2 = new OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastitemVisibleFlag = (totalItemCount > 0)
					&& (firstVisibleItem + visibleItemCount >= totalItemCount);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& lastitemVisibleFlag) {
				page_cnt += 1;
				state = gridView.onSaveInstanceState();
				new LoadClosetItem().execute();
			}
		}
	};

	/**
	 * Fetches one page of the user's saved items and shows them in the grid through the same
	 * shared list and adapter as product lists.
	 */
	private class LoadClosetItem extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			JSONParser jsonParser = new JSONParser();
			params = new ArrayList<NameValuePair>();
			// The same user_id is sent as both user_id and another_id, so the server returns this
			// user's own closet.
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("another_id", user_id));
			params.add(new BasicNameValuePair("page_cnt", String.valueOf(page_cnt)));
			JSONObject json = jsonParser.makeHttpRequest(url_closet, "POST",params);
			try {
				int success = json.getInt("success");
				if (success == 1) {
					return json.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String str_json) {
			if (str_json != null) {
				try {
					JSONObject root = new JSONObject(str_json);
					// A page with storage_list adds its entries; a page without it ends the list,
					// and its message is toasted only if no page has loaded since the closet tab
					// opened.
					if (root.has("storage_list")) {
						JSONArray ja = root.getJSONArray("storage_list");
						closet_cnt = ja.length();
						plus_closet += ja.length();
						ProductItem[] items = new ProductItem[plus_closet];

						for (int i = 0; i < ja.length(); i++) {
							String[] _Result = new String[4];
							JSONObject jo = ja.getJSONObject(i);
							int item_idx = jo.getInt("item_idx");							
							String item_image = DortelorApplication.PATH_S3 + jo.getString("item_image");
							String item_thumbnail = DortelorApplication.PATH_S3 + jo.getString("item_thumbnail");

							_Result[0] = String.valueOf(item_idx);
							// Closet entries carry category index 300 and the label "옷장" rather
							// than values from the server.
							_Result[1] = "300";
							_Result[2] = "옷장";
							_Result[3] = item_image;

							items[i] = new ProductItem(rl_codi, _Result);		
							
							array_item.add(new ItemData(
									item_idx, 
									300,
									"옷장",
									item_image,
									item_thumbnail));				
						}

						adapter = new ItemArrayAdapter(getApplicationContext(), R.layout.view_codi_product, array_item);
						ProductIDs = items;
						gridView.setAdapter(adapter);

						// After one successful page, later pages without a list no longer show the
						// server's message.
						check_first_closet = false;

						if (state != null)
							gridView.onRestoreInstanceState(state);

						gridView.setOnScrollListener(onScrollListener2);

					} else {
						if (check_first_closet) {
							String message = root.getString("message");
							Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Shared by LoadItem and LoadClosetItem, each of which replaces it with a new list before its
	 * request.
	 */
	List<NameValuePair> params;
	SharedPreferences prefs;

	/**
	 * The editor item touched or added most recently; null until the first one, and publish clears
	 * selections only when it is set.
	 */
	View mCurrentView;

	/**
	 * Posts a save-to-closet request and toasts the server's message. request_params must be set
	 * before execute(), because the request reads it on the background thread.
	 */
	private class LoadCloset extends AsyncTask<String, String, String> {
		List<NameValuePair> request_params;

		@Override
		protected String doInBackground(String... args) {
			JSONParser jsonParser = new JSONParser();

			JSONObject json = jsonParser.makeHttpRequest(url_storage_insert, "POST",request_params);
			try {
				int success = json.getInt("success");
				// Any non-zero success is treated as a reply that has a message to show, unlike
				// the list loaders, which accept only 1.
				if (success != 0) {
					return json.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * A null result, whether from a failed request or a success of 0, shows nothing.
		 */
		protected void onPostExecute(String str_json) {
			if (str_json != null) {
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
}
