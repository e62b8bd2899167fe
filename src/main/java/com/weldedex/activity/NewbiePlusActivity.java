/*
 * Composes a post with a title, body text and up to three photos, lets the user pick one of five
 * circles, and submits it. Tapping a photo slot records the slot in mark and opens an action
 * sheet. Camera or gallery results go through crop(), and the cropped bitmap is shown in the slot
 * and stored as a string for upload. comment() validates the input, getNetWorkData() sends a
 * ProtocolReleasePost, and its delegate callbacks go through handler, which reports the outcome
 * and closes the screen on success. The type string and chWhatMap are shared by initUI,
 * getChoosePosition and the submit step.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.adapter.ChooseCircleAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolReleasePost;
import com.weldedex.tools.ActionSheet;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Base64TOString;
import com.weldedex.tools.ImageFactory;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NewbiePlusActivity extends FragmentActivity implements View.OnClickListener,
		ActionSheet.ActionSheetListener, ProtocolReleasePost.ProtocolReleasePostDelegate,AdapterView.OnItemClickListener,ChooseCircleAdapter.ChooseCircleAdapterDelegate {
	/**
	 * Circle code sent with the post. Codes "1", "5", "4", "2" and "8" match list positions 0 to
	 * 4. onCreate overwrites this from the intent, so it may be null unless initUI resets it.
	 */
	private String type = "1";
	private EditText et_ciecle_title_hint, et_circle_content_;
	private TextView tv_ciecle_titile_;
	private ImageView img_add_post_one, img_add_post_two, img_add_post_three;
	/**
	 * Slot (1, 2 or 3) that the next crop result fills. onActivityResult sends any value other
	 * than 1 or 2 to slot three.
	 */
	private int mark;
	/**
	 * Width of one photo slot, (SCREENWIDTH - 2 * header height) / 3, set in initUI.
	 */
	int weight;
	private Dialog dialog;
	/**
	 * Image strings for the three slots. An empty string means no photo, and comment() needs at
	 * least one that is not empty.
	 */
	private String bitmap2Byte_one = "",bitmap2Byte_three="",bitmap2Byte_two="";
	private int bitmap_one ;
	private int bitmap_two ;
	private int bitmap_three;
	/**
	 * List position to selected flag. initUI and getChoosePosition rebuild it so exactly the
	 * chosen position is true, and the adapter reads it.
	 */
	HashMap<Integer, Boolean> chWhatMap = new HashMap<Integer, Boolean>();

	private MyApplication application;
	/**
	 * List position derived from type. It stays 0 when type matches no known code.
	 */
	private int _type;
	/**
	 * If this is "fromCircle", a successful post also fires an EventBus event. A null or empty
	 * value is replaced with "f+" in initUI.
	 */
	private String fromCircle;
	private UserInfo userInfo;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Error text saved by the failure callback for the handler to show.
	 */
	String failed;
	private ChooseCircleAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbie_plus);
		application = (MyApplication) getApplication();
		// Registers in the application's activity list; onDestroy removes the entry.
		application.activities.add(this);
		Intent getcat = getIntent();
		type = getcat.getStringExtra("type");
		fromCircle = getcat.getStringExtra("fromCircle");
		userInfo=UserInfo.getInstance();
		imageLoader=ImageLoader.getInstance();
		options=ImageLoderTools.getNormalImageOptions();
		initUI();
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	private void initUI() {
		// With no fromCircle extra, the screen defaults to the first circle ("1"). Example: type
		// "4" gives _type 2, so only chWhatMap[2] is true.
		if ("".equals(fromCircle) || fromCircle == null) {
			fromCircle = "f+";
			type = "1";
		}
		if ("1".equals(type)) {
			_type = 0;
		} else if ("5".equals(type)) {
			_type = 1;
		} else if ("8".equals(type)) {
			_type = 4;
		}else if("4".equals(type)){
			_type = 2;
		}else if("2".equals(type)){
			_type = 3;
		}
		for(int i=0;i<circleName.length;i++){
			if(_type==i){
				chWhatMap.put(i, true);				
			}else{
				chWhatMap.put(i, false);
			}
		}
		RelativeLayout relative_newbie_hight = (RelativeLayout) this.findViewById(R.id.relative_newbie_hight);
		ViewGroup.LayoutParams relative_newbie_hightParams=relative_newbie_hight.getLayoutParams();
		int height=relative_newbie_hightParams.height;
		LinearLayout linear_newbie_hight = (LinearLayout) this.findViewById(R.id.linear_newbie_hight);
		ViewGroup.LayoutParams linear_newbie_hightParams=linear_newbie_hight.getLayoutParams();
		// Integer division splits the remaining width into three. Example: SCREENWIDTH 1080 and
		// header height 90 give (1080 - 180) / 3 = 300 px for the row height.
		weight=(OverallSituation.SCREENWIDTH-height*2)/3;
		linear_newbie_hightParams.height=(OverallSituation.SCREENWIDTH-height*2)/3;
		linear_newbie_hight.setLayoutParams(linear_newbie_hightParams);
		Button btn_comment_circle = (Button) this.findViewById(R.id.btn_comment_circle);
		tv_ciecle_titile_ = (TextView) this.findViewById(R.id.tv_ciecle_titile_);
		et_ciecle_title_hint = (EditText) this.findViewById(R.id.et_ciecle_title_hint);
		img_add_post_one = (ImageView) this.findViewById(R.id.img_add_post_one);
		img_add_post_two = (ImageView) this.findViewById(R.id.img_add_post_two);
		img_add_post_three = (ImageView) this.findViewById(R.id.img_add_post_three);
		et_circle_content_ = (EditText) this.findViewById(R.id.et_circle_content_);

		img_add_post_one.setOnClickListener(this);
		img_add_post_two.setOnClickListener(this);
		img_add_post_three.setOnClickListener(this);
		btn_comment_circle.setOnClickListener(this);
		relative_newbie_hight.setOnClickListener(this);
		
		ImageView img_circle_user_icon= (ImageView) this.findViewById(R.id.img_circle_user_icon);
		// An icon URL containing "http" is used as is; anything else is treated as a path relative
		// to user_head_url.
		if(userInfo.userIconUrl.contains("http")){
			imageLoader.displayImage(userInfo.userIconUrl, img_circle_user_icon,options);
		}else{
			imageLoader.displayImage(OverallSituation.user_head_url+userInfo.userIconUrl, img_circle_user_icon,options);
		}
		
		ListView list_choose_circle= (ListView) this.findViewById(R.id.list_choose_circle);
		adapter=new ChooseCircleAdapter();
		// getChoosePosition is the adapter's callback. It changes chWhatMap and then refreshes the
		// adapter.
		adapter.setDelegate(this);
		adapter.setParent(this);
		adapter.setCircleName(circleName);
		adapter.setCircleIcon(circleIcon);
		adapter.setMap(chWhatMap);
		list_choose_circle.setAdapter(adapter);
		list_choose_circle.setOnItemClickListener(this);

	}

	private void showActionSheet() {
		// Button order fixes the indexes in onOtherButtonClick: index 0 is the camera, index 1 the
		// album.
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles("照相", "相册")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	public void allBack(View v) {
		this.finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the exit animation and returns true. Other keys return
		// false without calling super.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			this.finish();
			ActivityAnim.animOUT(this);
			flag = true;// 拦截后返回真值，表示已经处理了
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_newbie_hight:
			// Tapping the header swaps the static title label for the editable title field.
			tv_ciecle_titile_.setVisibility(View.INVISIBLE);
			et_ciecle_title_hint.setVisibility(View.VISIBLE);
			break;
		case R.id.img_add_post_one:
			mark = 1;
			showActionSheet();
			break;
		case R.id.img_add_post_two:
			mark = 2;
			showActionSheet();
			break;
		case R.id.img_add_post_three:
			mark = 3;
			showActionSheet();
			break;
		case R.id.btn_comment_circle:
			comment();
			break;
		default:
			break;
		}
	}

	private void comment() {
		// Checks run in order: title and content must be non-empty after trimming, then at least
		// one photo string must be non-empty.
		String title = et_ciecle_title_hint.getText().toString().trim();
		String content = et_circle_content_.getText().toString().trim();
		if (!"".equals(title) && !"".equals(content)) {
			// 未选择的图片为空字符串
			if ((bitmap2Byte_one == null || "".equals(bitmap2Byte_one))
					&& (bitmap2Byte_two == null || "".equals(bitmap2Byte_two))
					&& (bitmap2Byte_three == null || "".equals(bitmap2Byte_three))) {
				Toast.makeText(NewbiePlusActivity.this, "照片至少要传一张", Toast.LENGTH_LONG)
						.show();
			} else {
				getNetWorkData(title, content);
			}
		} else {
			Toast.makeText(NewbiePlusActivity.this, "标题和内容不能为空", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void getNetWorkData(String title, String content) {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connectivity is checked before the loading dialog is created, so offline only shows a
		// toast.
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// Kept in a field so handler can dismiss it on either outcome.
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolReleasePost _ProtocolReleasePost = new ProtocolReleasePost()
					.setDelegate(this);
			_ProtocolReleasePost.setContent(content);
			_ProtocolReleasePost.setPic1(bitmap2Byte_one);
			_ProtocolReleasePost.setPic2(bitmap2Byte_two);
			_ProtocolReleasePost.setPic3(bitmap2Byte_three);
			_ProtocolReleasePost.setTitle(title);
			// Uses the type current at submission, i.e. the last circle chosen in the list.
			_ProtocolReleasePost.setType(type);
			Network _network = new Network();
			_network.send(_ProtocolReleasePost, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	// 接口回调
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			fromCamera();
			break;
		case 1:
			fromAlbum();
			break;

		default:
			break;
		}
	}

	// 照片临时存储对象
	private File tempFile;
	// 照相
	private static final int PHOTO_REQUEST_CAREMA = 1;
	// 相册
	private static final int PHOTO_REQUEST_GALLERY = 2;
	// 裁切后的数据
	private static final int PHOTO_REQUEST_CUT = 3;

	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * Action Sheet的按钮监听
	 */
	private void fromCamera() {
		// The file path is attached only when external storage is mounted. Otherwise the camera
		// gets no EXTRA_OUTPUT and tempFile is not set.
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			Uri uri = Uri.fromFile(tempFile);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
	}

	private void fromAlbum() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
		intentFromGallery.setType("image/*"); // 设置文件类型
		startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The gallery result is not checked for RESULT_OK; a cancelled pick arrives with null data
		// and is skipped.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}

		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
			// The camera photo was written to tempFile, so that file is handed to the cropper.
			if (hasSdcard()) {
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(NewbiePlusActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// Because crop() asks for return-data, the cropped bitmap arrives in the "data" extra.
			// comp is the display copy, while the stored string is built from the
			// uncropped-size-free original bitmap.
			if (data != null) {
				Bitmap bitmap = data.getParcelableExtra("data");
				Bitmap comp=ImageFactory.comp(bitmap);
				if (mark == 1) {
					bitmap_one = 1;
					img_add_post_one.setImageBitmap(comp);
					bitmap2Byte_one = Base64TOString.Bitmap2Byte(bitmap);
				} else if (mark == 2) {
					bitmap_two = 1;
					img_add_post_two.setImageBitmap(comp);
					bitmap2Byte_two = Base64TOString.Bitmap2Byte(bitmap);
				} else {
					bitmap_three = 1;
					img_add_post_three.setImageBitmap(comp);
					bitmap2Byte_three = Base64TOString.Bitmap2Byte(bitmap);
				}
			}

			// Runs after every crop result, including a cancelled one, to remove the camera file.
			// The catch also covers tempFile being unset when no camera photo was taken.
			try {
				tempFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system cropper for a square image with output size set by screen width: below 720
	 * gives 200x200, 720 to 999 gives 220x220, 1000 and up gives 250x250. Example: width 1080
	 * requests 250x250.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		if (OverallSituation.SCREENWIDTH < 720) {
			// 输出图片大小
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
		} else if (OverallSituation.SCREENWIDTH >= 720
				&& OverallSituation.SCREENWIDTH < 1000) {
			intent.putExtra("outputX", 220);
			intent.putExtra("outputY", 220);
		} else if (OverallSituation.SCREENWIDTH >= 1000) {
			intent.putExtra("outputX", 250);
			intent.putExtra("outputY", 250);
		}
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true); // 关闭人脸识别
		// Returns the cropped bitmap in the result intent instead of a file, which
		// onActivityResult depends on.
		intent.putExtra("return-data", true);
		// 裁剪图片启动
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 关键接口回调
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Created on the activity's thread, so the toast, dialog and finish calls run there
		// whatever thread the protocol callbacks use.
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SUBIMT_POST_SUCCESS:
				// initUI guarantees fromCircle is not null here. The event carries
				// isFromCircleDetails = true.
				if(fromCircle.equals("fromCircle")){
					Map<String, Object> from = new HashMap<String, Object>();
					from.put("isFromCircleDetails", true);
					EventBus.getDefault().post(from);
				}
				Toast.makeText(NewbiePlusActivity.this, "发布帖子成功", Toast.LENGTH_LONG)
						.show();
				dialog.dismiss();
				finish();
				ActivityAnim.animOUT(NewbiePlusActivity.this);
				break;
			// On failure the screen stays open, so the user can edit and resubmit.
			case SUBIMT_POST_FAILED:
				Toast.makeText(NewbiePlusActivity.this, failed,
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	static final int SUBIMT_POST_SUCCESS = 11;
	static final int SUBIMT_POST_FAILED = 12;

	@Override
	public void getProtocolReleasePostSuccess() {
		// Delegate callback from ProtocolReleasePost; the real work is done in handler.
		handler.sendEmptyMessage(SUBIMT_POST_SUCCESS);
	}

	@Override
	public void getProtocolReleasePostFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SUBIMT_POST_FAILED);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
	
	/**
	 * Parallel to circleName. Both have five entries indexed by list position, and initUI and
	 * getChoosePosition loop over their lengths.
	 */
	int[] circleIcon = {R.drawable.circle_attention_by_mj,
			R.drawable.circle_attention_by_spa, R.drawable.circle_attention_by_mr,
			R.drawable.circle_attention_by_mf, R.drawable.circle_attention_by_hd};
	String[] circleName = {"美甲圈", "SPA圈", "美容圈","美发圈", "互动圈"};
	@Override
	public void getChoosePosition(int position) {
		// Inverse of the mapping in initUI: 0 to "1", 1 to "5", 2 to "4", 3 to "2", 4 to "8". Any
		// other position leaves type unchanged but clears every flag.
		if(position==0){
			type="1";
		}else if(position==1){
			type="5";
		}else if(position==2){
			type="4";
		}else if(position==3){
			type="2";
		}else if(position==4){
			type="8";
		}
		for(int i=0;i<circleIcon.length;i++){
			if(position==i){
				chWhatMap.put(i, true);				
			}else{
				chWhatMap.put(i, false);
			}
		}
		// Redraws the list so the new selection shows.
		adapter.notifyDataSetChanged();
	}

	

}
