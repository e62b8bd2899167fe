/*
 * Collects a comment made of three star ratings, required text and up to three photos, then
 * submits it through ProtocolAddComment. Tapping a photo slot stores the slot number in mark and
 * opens an action sheet. The camera or gallery result goes to the system crop activity, and the
 * returned bitmap is shown in that slot and kept as a Bitmap2Byte string in one of three fields.
 * The submit button reads the ratings and text and, when online, sends them with those strings.
 * Protocol callbacks go through handler, which shows the outcome, closes the screen on success and
 * dismisses the loading dialog.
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
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.app.MyApplication;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolAddComment;
import com.weldedex.tools.ActionSheet;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Base64TOString;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends FragmentActivity implements
		ProtocolAddComment.ProtocolAddCommentDelegate, View.OnClickListener, ActionSheet.ActionSheetListener {

	private RatingBar rb_shop_effect, rb_shop_envir, rb_shop_service;// 商品效果，环境，服务

	private ImageView img_add_post_one;// 添加图片1

	private ImageView img_add_post_two;// 添加图片2

	private ImageView img_add_post_three;// 添加图片3

	CircleImageView cir_addpic;

	private EditText et_shop_com;

	private UserInfo userInfo;

	String bitmap2Byte;// 图片

	/**
	 * Stays empty until a cropped photo fills slot one, and is sent as-is, so an unused slot goes
	 * out as an empty string; the two fields below work the same way for slots three and two.
	 */
	private String bitmap2Byte_one = "";

	private String bitmap2Byte_three = "";

	private String bitmap2Byte_two = "";

	private MyApplication application;

	/**
	 * Set to 1, 2 or 3 in onClick before the action sheet opens, and read in onActivityResult to
	 * choose the slot for the cropped bitmap; it must keep its value across the camera or gallery
	 * and crop round trips.
	 */
	private int mark;// 照片在哪个图片框

	String type;// type 0 商品点评 1 店铺点评
	
	String userId;

	/**
	 * Camera output file, assigned only when fromCamera finds mounted storage; onActivityResult
	 * crops from it and deletes it after the crop result.
	 */
	private File tempFile;

	String productId;// productId 商品ID

	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;

	private static final int PHOTO_REQUEST_GALLERY = 2;

	private static final int PHOTO_REQUEST_CUT = 3;

	RatingBar rab_starLevel;

	EditText et_content;

	String storeId;// storeId 店铺ID

	String failed;

	/**
	 * Created and shown in subshopcomment; handler dismisses it after either protocol callback.
	 */
	private Dialog dialog;

	/**
	 * Message codes for handler: getProtocolAddCommentSuccess sends 0 and
	 * getProtocolAddCommentFailed sends 1.
	 */
	final static int ADDCOMMENT_SUCCESS = 0;

	final static int ADDCOMMENT_FAILED = 1;

	ImageLoader imageLoader;
	DisplayImageOptions options;// 图片加载配置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		userInfo = UserInfo.getInstance();
		imageLoader = ImageLoader.getInstance();// 获得实例对象
		options = ImageLoderTools.getNormalImageOptions();
		Intent intent = getIntent();
		// Both extras must be numeric strings, because subshopcomment parses storeId with
		// Long.valueOf and type with Integer.valueOf.
		storeId = intent.getStringExtra("storeId");
		type = intent.getStringExtra("type");
		intUI();
	}

	/**
	 * ***********************************************************************
	 * 添加评论
	 */
	private void subshopcomment(String content, String effscore,
			String envscore, String serscore) {

		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connectivity is checked first; when offline only a toast appears, with no dialog and no
		// request.
		boolean net = Tools.getConnectNetState(conn);

		if (net == true) {
			dialog = ProgressDialogTools.createLoadingDialog(
					CommentActivity.this, "努力加载中");
			dialog.show();
			ProtocolAddComment parame = new ProtocolAddComment()
					.setDelegate(CommentActivity.this);
			parame.setContent(content);
			parame.setImg1(bitmap2Byte_one);
			parame.setImg2(bitmap2Byte_two);
			parame.setImg3(bitmap2Byte_three);
			parame.setEffscore(effscore);
			parame.setSerscore(serscore);
			parame.setEnvscore(envscore);
			parame.setObjectid(Long.valueOf(storeId));// objectid 评论 对象 id 如 商品 为 产
														// 品id
			parame.setType(Integer.valueOf(type));// type 0 商品点评 1 店铺点评
			Network n = new Network();
			// The outcome comes back through getProtocolAddCommentSuccess or
			// getProtocolAddCommentFailed, because this activity was set as the delegate above.
			n.send(parame, 1);
		} else {
			Toast.makeText(CommentActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint({ "NewApi", "HandlerLeak" })
	private void intUI() {
		RelativeLayout relative_newbie_hight = (RelativeLayout) findViewById(R.id.relative_newbie_hight);
		ViewGroup.LayoutParams relative_newbie_hightParams = relative_newbie_hight
				.getLayoutParams();
		int newbie_hight = relative_newbie_hightParams.height;// 取控件当前的布局高度
		LinearLayout linear_newbie_hight = (LinearLayout) findViewById(R.id.linear_newbie_hight);
		ViewGroup.LayoutParams linear_newbie_hightParams = linear_newbie_hight
				.getLayoutParams();
		// Twice the current layout height of relative_newbie_hight is taken off the screen width
		// and the rest is divided by three with integer division; e.g. width 1080 and height 60
		// give (1080 - 120) / 3 = 320.
		linear_newbie_hightParams.height = (OverallSituation.SCREENWIDTH - newbie_hight * 2) / 3; // 按屏幕宽度计算控件的高
		linear_newbie_hight.setLayoutParams(linear_newbie_hightParams); // 使设置好的布局参数生效

		rb_shop_effect = (RatingBar) findViewById(R.id.rb_shop_effect);
		rb_shop_envir = (RatingBar) findViewById(R.id.rb_shop_envir);
		rb_shop_service = (RatingBar) findViewById(R.id.rb_shop_service);
		img_add_post_one = (ImageView) findViewById(R.id.img_add_post_one);
		img_add_post_two = (ImageView) findViewById(R.id.img_add_post_two);
		img_add_post_three = (ImageView) findViewById(R.id.img_add_post_three);
		et_shop_com = (EditText) findViewById(R.id.et_shop_com);
		ImageView img_shop_comment_icon = (ImageView) findViewById(R.id.img_shop_comment_icon);
		// Icon values that contain "http" are used as full URLs; any other value is treated as a
		// path and prefixed with OverallSituation.user_head_url.
		if (userInfo.userIconUrl.contains("http")) {
			imageLoader.displayImage(userInfo.userIconUrl,
					img_shop_comment_icon, options);
		} else {

			imageLoader.displayImage(OverallSituation.user_head_url
					+ userInfo.userIconUrl, img_shop_comment_icon, options);
		}

		Button btn_shop_comment = (Button) findViewById(R.id.btn_shop_comment);
		btn_shop_comment.setOnClickListener(this);
		img_add_post_one.setOnClickListener(this);
		img_add_post_two.setOnClickListener(this);
		img_add_post_three.setOnClickListener(this);
	}

	/**
	 * Closes the screen with the ActivityAnim exit animation, the same as the back key in
	 * onKeyDown.
	 */
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean on = false;
		// Only the back key is consumed; every other key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			on = true;
		}
		return on;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shop_comment:
			String content = et_shop_com.getText().toString().trim();
			// Each rating is doubled and truncated to int before being sent as a string; e.g. 3.5
			// stars becomes 7 and 0 stars becomes 0.
			int effect_stroe = (int) (rb_shop_effect.getRating() * 2);
			int envir_store = (int) (rb_shop_envir.getRating() * 2);
			int service_store = (int) (rb_shop_service.getRating() * 2);
			String effscore = String.valueOf(effect_stroe);
			String envscore = String.valueOf(envir_store);
			String serscore = String.valueOf(service_store);
			// The text was trimmed above, so input made only of spaces counts as empty and blocks
			// sending.
			if (content.equals("")) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
			} else {
				subshopcomment(content, effscore, envscore, serscore);
			}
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
		default:
			break;
		}
	}

	/** 创建照片提交的actionsheet **/
	private void showActionSheet() {
		// This activity is the listener: onOtherButtonClick gets index 0 for 照相, which opens the
		// camera, and 1 for 相册, which opens the gallery.
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("照相", "相册").setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	/**
	 * Cancelling needs no action; mark keeps its value until another slot is tapped.
	 */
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

	/**
	 * 
	 * 从相机获取图片
	 */
	private void fromCamera() {
		// 用于保存调用相机拍照后所生成的文件
		// 跳转到调用系统相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Without mounted external storage the camera starts with no EXTRA_OUTPUT, and tempFile
		// keeps whatever value it had before.
		if (hasSdcard()) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 从文件中创建uri
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 从相册获取
	 */
	private void fromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
{ 
// A gallery result is cropped whenever data is present, without checking resultCode; a camera
// result also needs RESULT_OK.
if (requestCode == PHOTO_REQUEST_GALLERY) {
if (data != null) {           
           // 得到图片的uri             
Uri uri = data.getData();
crop(uri);
}
}else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) { 
                 // Storage is checked again because the crop reads the photo back from tempFile.
                 if (hasSdcard()) {
					crop(Uri.fromFile(tempFile));
				}else { Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show(); }
		
	}else if (requestCode == PHOTO_REQUEST_CUT) { 
                 if (data != null) {           
                          
// The crop intent asks for return-data, so the cropped bitmap arrives in the "data" extra and not
// in a file.
Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
// mark picks the slot; any value other than 1 or 2 fills the third.
if (mark == 1) {
img_add_post_one.setImageBitmap(bitmap); 
				bitmap2Byte_one = Base64TOString.Bitmap2Byte(bitmap); 
} else if (mark == 2) { 
					img_add_post_two.setImageBitmap(bitmap); 
				bitmap2Byte_two = Base64TOString.Bitmap2Byte(bitmap); 
} else { 
					img_add_post_three.setImageBitmap(bitmap); 
				bitmap2Byte_three = Base64TOString.Bitmap2Byte(bitmap); 
}
}  
              // Runs after every crop result to remove the camera photo; any exception is caught
              // and only printed.
              try {                 
 
  tempFile.delete();             
 
} catch (Exception e) { 
                 e.printStackTrace();
} 
         } 

		super.onActivityResult(requestCode, resultCode, data);
} 
 

                 /**
* 裁剪图片
* 
* @param uri
*/ 
private void crop(Uri uri) { 
         // 裁剪图片意图 
Intent intent = new Intent( "com.android.camera.action.CROP");
// Requests a square 1:1 crop, output as JPEG with face detection off.
intent.setDataAndType(uri, "image/*");
intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
				// The output size depends on screen width: below 720 gives 160x160, 720 to 999
				// gives 200x200, and 1000 or more gives 230x230; e.g. width 1080 gives 230x230.
				intent.putExtra("aspectY", 1);
				// outputX,outputY 是剪裁图片的宽高		
				if (OverallSituation.SCREENWIDTH < 720) {
										intent.putExtra("outputX", 160);				
						intent.putExtra("outputY", 160);		
			} else if (OverallSituation.SCREENWIDTH >= 720
						&& OverallSituation.SCREENWIDTH < 1000) {			
					intent.putExtra("outputX", 200);
						intent.putExtra("outputY", 200);
			} else if (OverallSituation.SCREENWIDTH >= 1000) {			
					intent.putExtra("outputX", 230);	
					intent.putExtra("outputY", 230);	
			}		
			intent.putExtra("outputFormat", "JPEG");		
			intent.putExtra("noFaceDetection", true);	
			intent.putExtra("return-data", true);	
			// The result returns under PHOTO_REQUEST_CUT, where mark still picks the slot.
			startActivityForResult(intent, PHOTO_REQUEST_CUT);
		}


	@Override
	public void getProtocolAddCommentSuccess() {
		// Only posts to handler, so the toast and finish run on the handler's looper whichever
		// thread calls this.
		handler.sendEmptyMessage(ADDCOMMENT_SUCCESS);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ADDCOMMENT_SUCCESS:
				Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_LONG).show();
				finish();
				ActivityAnim.animOUT(CommentActivity.this);
				// After a successful comment, posts a map with iscommented and isComment set to
				// true, for EventBus subscribers to receive.
				Map<String, Object> hashmap_update = new HashMap<>();
				hashmap_update.put("iscommented", true);
				hashmap_update.put("isComment", true);
				EventBus.getDefault().post(hashmap_update);
				break;
			case ADDCOMMENT_FAILED:
				Toast.makeText(CommentActivity.this,
						OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			// Dismissed for either outcome; dialog was created in subshopcomment before the
			// request was sent.
			dialog.dismiss();
		};
	};

	@Override
	public void getProtocolAddCommentFailed(String failed) {
		// The failure text is stored in failed, but the toast shows the general network tip.
		this.failed = failed;
		handler.sendEmptyMessage(ADDCOMMENT_FAILED);
	}

}
