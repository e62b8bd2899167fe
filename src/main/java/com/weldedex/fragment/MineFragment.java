/*
 * Builds the signed-in user's own profile page: a grid of tiles sized from the screen width,
 * follower and fan counts, a head image, a badge for new recharge records and a custom background
 * image. onCreateView inflates the layout, wires the views and registers with EventBus. Each
 * onStart requests the profile and, unless isMYMONEYSHOW is set, the recharge record list through
 * Network, with this fragment as delegate. The delegate callbacks only store their results in
 * fields and post a message to the handler, and the handler updates the views. A photo taken by
 * camera or picked from the album goes through the system crop screen and becomes the background,
 * which is saved as base64 in SharedPreferences.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.activity.LoginActivity;
import com.weldedex.activity.MeAttentionActivity;
import com.weldedex.activity.MeMzoneActivity;
import com.weldedex.activity.MineCollectionActivity;
import com.weldedex.activity.MineFansActivity;
import com.weldedex.activity.MineMoneyActivity;
import com.weldedex.activity.MineQRCodeActivity;
import com.weldedex.activity.MineTaskActivity;
import com.weldedex.activity.MyCustomerActivity;
import com.weldedex.activity.PersonalActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ServiceCenterActivity;
import com.weldedex.activity.SettingActivity;
import com.weldedex.activity.TaskCenterActivity;
import com.weldedex.activity.WaitCommentActivity;
import com.weldedex.model.MineMZoneModel;
import com.weldedex.model.MineMoneyModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolMineMZone;
import com.weldedex.protocol.ProtocolMineMoney;
import com.weldedex.tools.ActionSheet;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Base64TOString;
import com.weldedex.tools.BitmapAndString;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class MineFragment extends Fragment implements View.OnClickListener, ActionSheet.ActionSheetListener,
		ProtocolMineMZone.ProtocolMineMZoneDelegate, ProtocolMineMoney.ProtocolMineMoneyDelegate {

	/**
	 * Shared Universal Image Loader instance, set in onCreateView and used with options to draw
	 * the head image.
	 */
	private ImageLoader imgageLoader;
	private DisplayImageOptions options;
	private View layout;
	private UserInfo userInfo;
	/**
	 * Latest profile result from getProtocolMineMZoneSuccess; it stays null until the first
	 * success, so onClick falls back to userInfo.userIconUrl.
	 */
	MineMZoneModel _MineMZoneModel;
	private TextView tv_mine_fansnum, tv_mine_followerNum, tv_mine_userName;
	private ImageView img_user_head, img_mine_girl, img_unread_count_bg,
			img_my_bg;
	/**
	 * When false, getMyMoneyShow requests the recharge records; when true it hides the unread
	 * badge instead.
	 */
	private boolean isMYMONEYSHOW;
	/**
	 * Record count read from the "MYMONEYSHOW" preferences; the handler shows the badge only when
	 * more records than this arrive.
	 */
	private int isShowSize = 0;
	RelativeLayout relative_mine_higth;

	/**
	 * The camera writes the full photo to this name in the external storage root so the crop
	 * screen can read it afterwards.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Request codes 1 to 3 tell apart the camera, album and crop results in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Set only by fromCamera when storage is mounted; the crop branch of onActivityResult deletes
	 * it.
	 */
	private File tempFile;
	/**
	 * Base64 text of the last cropped background, as written to preferences.
	 */
	private String bitmap2Byte_one = "";
	/**
	 * Registered in onCreateView and unregistered in onDestroy, so events reach only a fragment
	 * whose views exist.
	 */
	private EventBus eventBus = EventBus.getDefault();
	
	/**
	 * EventBus calls this on the main thread with a map. A map carrying "isSuccess" must also
	 * carry a Boolean under "isExit", because both are unboxed. On success without exit, the head
	 * image is replaced by the bitmap decoded from PersonalActivity.bitmap2Byte.
	 */
	public void onEventMainThread(Map<String, Object> map) {
		if (map != null && map.containsKey("isSuccess")) {
			boolean isSuccess = (Boolean) map.get("isSuccess");
			boolean isExit = (Boolean) map.get("isExit");
			if (isSuccess && !isExit) {
				img_user_head.setImageBitmap(Base64TOString
						.base64ToBitmap(PersonalActivity.bitmap2Byte));
			}
		}
	}

	/**
	 * Runs from the handler after a profile success. It writes the counts to the labels and copies
	 * them as strings into the UserInfo singleton for other screens. A head URL containing "http"
	 * is used as it is; otherwise it is joined to OverallSituation.user_head_url, so "a.jpg"
	 * becomes user_head_url + "a.jpg".
	 */
	private void setViewData() {
		tv_mine_followerNum.setText("关注 "
				+ _MineMZoneModel.personFollowerCount);
		UserInfo.getInstance().followerNum = _MineMZoneModel.personFollowerCount
				+ "";
		tv_mine_fansnum.setText("粉丝 " + _MineMZoneModel.personFansCount);
		UserInfo.getInstance().fansNum = _MineMZoneModel.personFansCount + "";

		if (_MineMZoneModel.personHeadImageUrl.contains("http")) {
			imgageLoader.displayImage(_MineMZoneModel.personHeadImageUrl,
					img_user_head, options);
		} else {
			imgageLoader.displayImage(OverallSituation.user_head_url
					+ _MineMZoneModel.personHeadImageUrl, img_user_head,
					options);
		}

	}

	/**
	 * Sends the current user's id as both user and other id, so the profile returned is the user's
	 * own. The result comes back through getProtocolMineMZoneSuccess or
	 * getProtocolMineMZoneFailed. Without a connection it only shows a toast and leaves the old
	 * counts in place.
	 */
	private void getNetWorkData() {
		ConnectivityManager manager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(manager);
		if (flag) {
			ProtocolMineMZone _ProtocolMineMZone = new ProtocolMineMZone()
					.setDelegate(this);
			_ProtocolMineMZone.setUserId(userInfo.userId + "");
			_ProtocolMineMZone.setOtherId(userInfo.userId + "");
			Network _network = new Network();
			_network.send(_ProtocolMineMZone, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onDestroy() {
		// Unregistering before super stops EventBus from calling onEventMainThread on a fragment
		// that is being destroyed.
		eventBus.unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null parent, the inflated root is not attached here; the fragment manager adds
		// the returned view itself.
		layout = inflater.inflate(R.layout.fragment_mine, null);
		userInfo = UserInfo.getInstance();
		imgageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		// initUI runs first because it assigns img_user_head and the other views that the rest of
		// the setup and onEventMainThread use.
		initUI();
		initUIData();
		// Registered last, once every view used by onEventMainThread has been assigned.
		eventBus.register(this);
		return layout;
	}

	@Override
	public void onStart() {
		// Emptied before each request because the handler appends to this list; without it, every
		// return to the page would add the same records again and keep the badge shown.
		mineMoneyShow.clear();
		getNetWorkData();
		getMyMoneyShow();
		// User types 0 and 1 get the customer service image without a click listener added here;
		// any other type gets the listener to MyCustomerActivity and the mine_girl_false image.
		if (userInfo.userType==0) {
			img_mine_girl.setImageResource(R.drawable.server_weldedex_girls);
		}else if(userInfo.userType==1){
			img_mine_girl.setImageResource(R.drawable.server_weldedex_girls);
		}else{
			img_mine_girl.setOnClickListener(this);
			img_mine_girl.setImageResource(R.drawable.mine_girl_false);
		}
		if (UserInfo.getInstance().userIconUrl.contains("http")) {
			imgageLoader.displayImage(UserInfo.getInstance().userIconUrl,
					img_user_head, options);
		} else {
			imgageLoader.displayImage(UserInfo.getInstance().userIconUrl,
					img_user_head, options);
		}
		// Read again on every start, so a nickname changed in the singleton while the page was
		// stopped is shown.
		tv_mine_userName.setText(UserInfo.getInstance().nickname);
		tv_mine_userName.setText(UserInfo.getInstance().nickname);
		super.onStart();
	}

	private void getMyMoneyShow() {
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"MYMONEYSHOW", Activity.MODE_PRIVATE);
		// The stored count is read before the request, so it is already in place when the
		// MONEY_SHOW message compares it.
		isShowSize = preferences.getInt("isShowSize", 0);
		if (!isMYMONEYSHOW) {
			getMyMoney();
		} else {
			img_unread_count_bg.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 获取充值记录
	 */
	private void getMyMoney() {
		ConnectivityManager manager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(manager);
		if (flag) {
			ProtocolMineMoney _ProtocolMineMoney = new ProtocolMineMoney()
					.setDelegate(this);
			_ProtocolMineMoney.setPageCount(1);
			Network _network = new Network();
			_network.send(_ProtocolMineMoney, 1);
		}

	}

	/**
	 * 设置UI数据
	 */
	private void initUIData() {
		tv_mine_fansnum = (TextView) layout.findViewById(R.id.tv_mine_fansnum);
		tv_mine_followerNum = (TextView) layout
				.findViewById(R.id.tv_mine_followerNum);
		tv_mine_userName = (TextView) layout.findViewById(R.id.tv_mine_userName);
		tv_mine_userName.setText(userInfo.nickname);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		img_unread_count_bg = (ImageView) layout
				.findViewById(R.id.img_unread_count_bg);
		img_user_head = (ImageView) layout.findViewById(R.id.img_user_head);
		ImageView img_mine_detailed = (ImageView) layout
				.findViewById(R.id.img_mine_detailed);
		img_mine_detailed.setOnClickListener(this);

		int imgWidth = (OverallSituation.SCREENWIDTH - OverallSituation.TEN_PX) / 4;
		relative_mine_higth = (RelativeLayout) layout
				.findViewById(R.id.relative_mine_higth);
		TextView tv_setting_my_info = (TextView) layout
				.findViewById(R.id.tv_setting_my_info);
		tv_setting_my_info.setOnClickListener(this);

		img_my_bg = (ImageView) layout.findViewById(R.id.img_my_bg);
		ImageView img_mine_order = (ImageView) layout
				.findViewById(R.id.img_mine_order);
		ImageView img_mine_dimension = (ImageView) layout
				.findViewById(R.id.img_mine_dimension);
		ImageView img_mine_collect = (ImageView) layout
				.findViewById(R.id.img_mine_collect);
		ImageView img_mine_read = (ImageView) layout
				.findViewById(R.id.img_mine_read);
		ImageView img_mine_seting = (ImageView) layout
				.findViewById(R.id.img_mine_seting);

		ImageView img_mine_server = (ImageView) layout
				.findViewById(R.id.mine_server);
		ImageView img_mine_comment = (ImageView) layout
				.findViewById(R.id.mine_comments);
		ImageView img_mine_comments = (ImageView) layout
				.findViewById(R.id.img_mine_comments);
		ImageView img_mine_money = (ImageView) layout.findViewById(R.id.img_mine_money);
		img_mine_girl = (ImageView) layout.findViewById(R.id.img_mine_girl);

		ViewGroup.LayoutParams order = img_mine_order.getLayoutParams();
		order.height = imgWidth;
		order.width = imgWidth;
		img_mine_order.setLayoutParams(order);
		ViewGroup.LayoutParams dimension = img_mine_dimension.getLayoutParams();
		dimension.height = imgWidth;
		dimension.width = imgWidth;
		img_mine_dimension.setLayoutParams(dimension);
		ViewGroup.LayoutParams collect = img_mine_collect.getLayoutParams();
		collect.height = imgWidth;
		collect.width = imgWidth;
		img_mine_collect.setLayoutParams(collect);
		ViewGroup.LayoutParams read = img_mine_read.getLayoutParams();
		read.height = imgWidth;
		read.width = imgWidth;
		img_mine_read.setLayoutParams(read);
		ViewGroup.LayoutParams seting = img_mine_seting.getLayoutParams();
		seting.height = imgWidth;
		seting.width = imgWidth;
		img_mine_seting.setLayoutParams(seting);

		ViewGroup.LayoutParams server = img_mine_server.getLayoutParams();
		server.height = imgWidth;
		server.width = imgWidth;
		img_mine_server.setLayoutParams(server);

		ViewGroup.LayoutParams comment = img_mine_comment.getLayoutParams();
		comment.height = imgWidth;
		comment.width = imgWidth;
		img_mine_comment.setLayoutParams(comment);

		ViewGroup.LayoutParams comments = img_mine_comments.getLayoutParams();
		comments.height = imgWidth;
		comments.width = imgWidth;
		img_mine_comments.setLayoutParams(comments);

		ViewGroup.LayoutParams money = img_mine_money.getLayoutParams();
		money.height = imgWidth;
		money.width = 2 * imgWidth;
		img_mine_money.setLayoutParams(money);

		ViewGroup.LayoutParams girl = img_mine_girl.getLayoutParams();
		girl.height = imgWidth;
		girl.width = 2 * imgWidth;
		img_mine_girl.setLayoutParams(girl);

		ImageView hintMessageOrder = new ImageView(getActivity());
		hintMessageOrder.setImageResource(R.drawable.ic_launcher);
		RelativeLayout.LayoutParams paramsOrder = new RelativeLayout.LayoutParams(
				30, 30);
		// A leftMargin of imgWidth - 30 lines up the right edge of a 30 pixel badge with the right
		// edge of a tile; the collect badge's topMargin of imgWidth moves it down one tile row.
		paramsOrder.leftMargin = imgWidth - 30;

		ImageView hintMessageCollect = new ImageView(getActivity());
		hintMessageCollect.setImageResource(R.drawable.ic_launcher);
		RelativeLayout.LayoutParams paramsCollect = new RelativeLayout.LayoutParams(
				30, 30);
		paramsCollect.leftMargin = imgWidth - 30;
		paramsCollect.topMargin = imgWidth;
		RelativeLayout relative_mine_height = (RelativeLayout) layout
				.findViewById(R.id.relative_mine_height);
		ViewGroup.LayoutParams layoutParams = relative_mine_height.getLayoutParams();
		// Gives this area the screen height left after the status bar, the tab bar, the gap and
		// three tile rows. For example, 1920 - 60 - 150 - 20 - 3 * 265 = 895.
		layoutParams.height = OverallSituation.SCREENHIGHT
				- OverallSituation.STATUS_HEIGHT - OverallSituation.TAB_HIGHT
				- OverallSituation.TEN_PX - 3 * imgWidth;
		relative_mine_height.setLayoutParams(layoutParams);

		RelativeLayout relative_mine_msg_h = (RelativeLayout) layout
				.findViewById(R.id.relative_mine_msg_h);
		ViewGroup.LayoutParams params = relative_mine_msg_h.getLayoutParams();
		// Half of the same remaining height, less a fifth of a tile; with the numbers above, 895 /
		// 2 = 447 and 265 / 5 = 53, which gives 394.
		params.height = (OverallSituation.SCREENHIGHT
				- OverallSituation.STATUS_HEIGHT - OverallSituation.TAB_HIGHT
				- OverallSituation.TEN_PX - 3 * imgWidth) / 2
				- imgWidth / 5;
		relative_mine_msg_h.setLayoutParams(params);
		// Same user type split as in onStart; only types other than 0 and 1 get a listener for the
		// customer tile.
		if (userInfo.userType==0) {
			img_mine_girl.setImageResource(R.drawable.server_weldedex_girls);
		}else if(userInfo.userType==1){
			img_mine_girl.setImageResource(R.drawable.server_weldedex_girls);
		}else{
			img_mine_girl.setOnClickListener(this);
		}
		RelativeLayout rl_mine_fansnum = (RelativeLayout) layout
				.findViewById(R.id.rl_mine_fansnum);
		RelativeLayout rl_mine_follower = (RelativeLayout) layout
				.findViewById(R.id.rl_mine_follower);

		rl_mine_fansnum.setOnClickListener(this);
		rl_mine_follower.setOnClickListener(this);
		img_mine_money.setOnClickListener(this);
		img_mine_server.setOnClickListener(this);
		img_mine_comment.setOnClickListener(this);
		img_mine_comments.setOnClickListener(this);

		img_user_head.setOnClickListener(this);
		img_mine_collect.setOnClickListener(this);
		img_mine_dimension.setOnClickListener(this);
		img_mine_order.setOnClickListener(this);
		img_mine_seting.setOnClickListener(this);
		img_mine_read.setOnClickListener(this);
		img_my_bg.setOnClickListener(this);

		// Strings of 10 characters or fewer count as no stored background, and the layout's
		// default image stays.
		if (OverallSituation.MY_IMAGE_BG.length() > 10) {
			img_my_bg.setImageBitmap(BitmapAndString
					.base64ToBitmap(OverallSituation.MY_IMAGE_BG));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (UserInfo.getInstance().userId == 0) {
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			switch (v.getId()) {
			case R.id.img_mine_detailed:
				intent.setClass(getActivity(), PersonalActivity.class);
				// Passes the profile's head URL once a profile has loaded, else the singleton's
				// icon URL.
				intent.putExtra("userImage", _MineMZoneModel != null
						? _MineMZoneModel.personHeadImageUrl : userInfo.userIconUrl);
				startActivity(intent);
				break;

			case R.id.tv_setting_my_info:
				intent.setClass(getActivity(), PersonalActivity.class);
				intent.putExtra("userImage", _MineMZoneModel != null
						? _MineMZoneModel.personHeadImageUrl : userInfo.userIconUrl);
				startActivity(intent);
				break;

			case R.id.img_user_head:
				intent.setClass(getActivity(), MeMzoneActivity.class);
				// The person id comes from OverallSituation.USER_ID, not from userInfo.userId.
				intent.putExtra("personId", String.valueOf(OverallSituation.USER_ID));
				startActivity(intent);
				break;

			case R.id.rl_mine_fansnum:
				// 粉丝
				Intent intent2 = new Intent(getActivity(),
						MineFansActivity.class);
				intent2.putExtra("userId", String.valueOf(OverallSituation.USER_ID));
				startActivity(intent2);
				break;

			case R.id.rl_mine_follower:
				// 关注
				Intent intent1 = new Intent(getActivity(),
						MeAttentionActivity.class);
				intent1.putExtra("userId", String.valueOf(OverallSituation.USER_ID));
				startActivity(intent1);
				break;

			case R.id.img_mine_order:

				startActivity(new Intent(getActivity(), WaitCommentActivity.class));
				break;

			case R.id.img_mine_dimension:
				startActivity(new Intent(getActivity(), MineQRCodeActivity.class));
				break;

			case R.id.img_mine_money:
				// Both globals are reset to 0 before opening the money screen.
				OverallSituation.MINE_MONEY_MARK = 0;
				OverallSituation.orderid = 0;
				intent.setClass(getActivity(), MineMoneyActivity.class);
				startActivity(intent);
				break;

			case R.id.img_mine_collect:
				// 我的收藏
				intent.setClass(getActivity(), MineCollectionActivity.class);
				// The "mark" extra makes the same activity show either the collection or the
				// browsing list.
				intent.putExtra("mark", "collection");
				startActivity(intent);
				break;

			case R.id.img_mine_read:
				// 浏览界面
				intent.setClass(getActivity(),
						MineCollectionActivity.class);
				intent.putExtra("mark", "toRead");
				startActivity(intent);
				break;

			case R.id.img_mine_seting:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;

			case R.id.mine_comments:
				startActivity(new Intent(getActivity(), MineTaskActivity.class));
				break;

			case R.id.img_mine_comments:
				startActivity(new Intent(getActivity(), TaskCenterActivity.class));
				break;

			case R.id.img_mine_girl:
				startActivity(new Intent(getActivity(), MyCustomerActivity.class));
				break;

			case R.id.mine_server:
				startActivity(new Intent(getActivity(), ServiceCenterActivity.class));
				break;
			}
			ActivityAnim.animTO(getActivity());
		}

	}

	private void showActionSheet() {
		// Button order sets the indexes received in onOtherButtonClick: "照相" is 0 and "相册" is 1.
		ActionSheet
				.createBuilder(getActivity(), getActivity()
						.getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("照相", "相册")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 0 opens the camera and 1 the album; any other index is ignored.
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
	 * 从照相机中获取图片
	 */
	private void fromCamera() {
		// When storage is mounted, EXTRA_OUTPUT makes the camera write the full image to tempFile;
		// otherwise the camera starts without an output file and tempFile keeps its earlier value.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 包存图片为全局图片，为下面裁切做准备
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	/**
	 * 从相册中获取图片
	 */
	private void fromAlbum() {

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

	}

	private boolean hasSdcard() {
		// Only the MEDIA_MOUNTED state counts as usable storage; read-only or missing storage
		// returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The album branch does not check resultCode; a cancelled pick gives null data and nothing
		// happens.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}

		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == Activity.RESULT_OK) {
			if (hasSdcard()) {
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			if (data != null) {
				// The crop screen returns the bitmap in the "data" extra because crop asks for
				// return-data.
				Bitmap bitmap = data.getParcelableExtra("data");
				img_my_bg.setImageBitmap(bitmap);
				bitmap2Byte_one = Base64TOString.Bitmap2Byte(bitmap);
				SharedPreferences mySharedPreferences = getActivity()
						.getSharedPreferences("COUSTER_IMAGE_ME_BG",
								Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				// Saves the background as base64 together with OverallSituation.USER_ID, so the
				// stored image can be matched to the user who set it.
				editor.putString("IMAGE_ME_BG", bitmap2Byte_one);
				editor.putLong("userid", OverallSituation.USER_ID);
				editor.commit();
			}
			// 删除文件
			try {
				tempFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Opens the system crop screen on the image with a 2 to 1 ratio, 350 by 350 output, face
	 * detection off and the bitmap returned in the result, which comes back under
	 * PHOTO_REQUEST_CUT.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// 调用Android系统自带的一个图片剪裁页面,
		intent.putExtra("crop", "true");// 进行修剪
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	/**
	 * Message codes for the handler; MEMZONE_FAILED is posted, but it falls to the default case
	 * and changes nothing.
	 */
	static final int MEMZONE_SUCCESS = 4, MEMZONE_FAILED = 5,
			MONEY_SHOW = 77;
	/**
	 * Last failure text from getProtocolMineMZoneFailed.
	 */
	String failed;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MEMZONE_SUCCESS:
				setViewData();
				break;

			case MONEY_SHOW:
				// Appends the latest page and shows the badge only when the record count is above
				// isShowSize. For example, with isShowSize 3, five records show it and three
				// records hide it. An empty list leaves the badge as it was.
				mineMoneyShow.addAll(mineMoney);
				if (null != mineMoneyShow && 0 != mineMoneyShow.size()) {
					if (isShowSize < mineMoneyShow.size()) {
						img_unread_count_bg.setVisibility(View.VISIBLE);
					} else {
						img_unread_count_bg.setVisibility(View.GONE);
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void getProtocolMineMZoneSuccess(MineMZoneModel _MineMZoneModel) {
		this._MineMZoneModel = _MineMZoneModel;
		handler.sendEmptyMessage(MEMZONE_SUCCESS);
	}

	@Override
	public void getProtocolMineMZoneFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(MEMZONE_FAILED);
	}

	/**
	 * Latest list from ProtocolMineMoneySuccess; the handler copies it into mineMoneyShow.
	 */
	ArrayList<MineMoneyModel> mineMoney;
	ImageView img_mine_money;

	@Override
	public void ProtocolMineMoneySuccess(ArrayList<MineMoneyModel> mineMoney) {
		this.mineMoney = mineMoney;
		handler.sendEmptyMessage(MONEY_SHOW);
	}

	/**
	 * Records counted for the badge since the last onStart, which clears this list.
	 */
	ArrayList<MineMoneyModel> mineMoneyShow = new ArrayList<MineMoneyModel>();
	Dialog dialog;

	@Override
	public void ProtocoMineMoneyFailed(String failed) {
	}
}
