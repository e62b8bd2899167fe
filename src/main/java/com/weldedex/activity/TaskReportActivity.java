/*
 * Lets the user write a report for one task item named by the "mark" extra. A report holds text, a
 * grade from a separate grading screen, and up to three photos, each taken with the camera or
 * picked from the gallery and then cropped square. Reports live in four static strings on
 * OverallSituation (titles, contents, stars, images), each a list joined by spilt_flag, where
 * index i in every list belongs to the same item. initUI reloads the item's earlier entry from
 * those lists. On submit, the text length and photo count are checked, setReportData writes,
 * replaces or appends the entry, and an EventBus map announces the submission before the screen
 * closes.
 */
package com.weldedex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.app.MyApplication;
import com.weldedex.tools.ActionSheet;
import com.weldedex.tools.ActionSheet.ActionSheetListener;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageFactory;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TaskReportActivity extends FragmentActivity implements
		OnClickListener, ActionSheetListener {
	private String mark;
	private TextView to_grade;
	private ImageView img_add_iconOne;
	private ImageView img_add_iconTwo;
	private ImageView img_add_iconThree;
	private EditText et_report_content_;
	private String bitmap1Byte = "";
	private String bitmap2Byte = "";
	private String bitmap3Byte = "";
	/**
	 * Base64 PNG text of each photo slot; an empty string marks an empty slot, which
	 * onActivityResult checks before counting a new photo.
	 */
	private String pic1 = "";
	private String pic2 = "";
	private String pic3 = "";
	/**
	 * All three slots joined as pic1$pic2$pic3, built on submit before setReportData stores it.
	 */
	private String pic = "";
	/**
	 * Number of filled slots, compared against picflag on submit.
	 */
	private int pic_num = 0;
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Camera output target on external storage; only assigned when storage is mounted at capture
	 * time.
	 */
	private File tempFile;
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private int position_mark;
	private String reportid;
	private MyApplication application;
	/**
	 * Slot (1 to 3) that the pending pick and crop will fill; set by onClick before the action
	 * sheet opens.
	 */
	private int img_mark;
	String img_Mark;
	/**
	 * Minimum photo count and minimum trimmed text length from the launching intent; both default
	 * to 0, which turns the check off.
	 */
	private int picflag;
	private int minword;

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate so the application's activity list drops this
		// screen.
		application.activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_report);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		Intent data = getIntent();
		// mark keys this report in every OverallSituation list, so it must equal the title stored
		// with the entry.
		mark = data.getStringExtra("mark");
		picflag = data.getIntExtra("picflag", 0);
		minword = data.getIntExtra("minword", 0);
		reportid = data.getStringExtra("reportid");
		initUI();
	}

	private void initUI() {
		// 页头的显示 mark
		TextView tv_report_small_tatile = (TextView) findViewById(R.id.tv_report_small_tatile);
		tv_report_small_tatile.setText(mark);
		RelativeLayout relatvei_report_small_tatile = (RelativeLayout) findViewById(R.id.relatvei_report_small_tatile);
		LayoutParams tatile = relatvei_report_small_tatile.getLayoutParams();
		// The title bar's layout height is reused as the spacing unit for the photo row.
		int height = tatile.height;
		// 评分的显示
		to_grade = (TextView) findViewById(R.id.to_grade);
		// 设置相片
		RelativeLayout relative_add_picture_h = (RelativeLayout) findViewById(R.id.relative_add_picture_h);
		LayoutParams picture_h = relative_add_picture_h.getLayoutParams();
		// Row height is a third of the screen width minus three spacings, e.g. width 720 and title
		// height 60 give (720 - 180) / 3 = 180.
		picture_h.height = (OverallSituation.SCREENWIDTH - height * 3) / 3;
		relative_add_picture_h.setLayoutParams(picture_h);
		ImageView img_comment_faction = (ImageView) findViewById(R.id.img_comment_faction);
		img_add_iconOne = (ImageView) findViewById(R.id.img_add_iconOne);
		img_add_iconTwo = (ImageView) findViewById(R.id.img_add_iconTwo);
		img_add_iconThree = (ImageView) findViewById(R.id.img_add_iconThree);

		// 提交
		Button btn_child_report = (Button) findViewById(R.id.btn_child_report);
		et_report_content_ = (EditText) findViewById(R.id.et_report_content_);

		// 添加监听器
		img_add_iconOne.setOnClickListener(this);
		img_add_iconTwo.setOnClickListener(this);
		img_add_iconThree.setOnClickListener(this);
		img_comment_faction.setOnClickListener(this);
		btn_child_report.setOnClickListener(this);
		// contains() is only a substring test on the joined titles; the loop below then requires
		// an exact match per element.
		if (OverallSituation.title_report_.contains(mark)) {
			// The -1 limit keeps trailing empty fields, so empty contents or images still line up
			// by index with the titles.
			String[] content = OverallSituation.content_report
					.split(OverallSituation.spilt_flag, -1);
			String[] star = OverallSituation.star_report
					.split(OverallSituation.spilt_flag, -1);
			String[] image = OverallSituation.image_report
					.split(OverallSituation.spilt_flag, -1);
			String[] title = OverallSituation.title_report_
					.split(OverallSituation.spilt_flag, -1);
			// Cleared first so only an exactly matching entry supplies the grade; with no exact
			// match the label stays empty.
			to_grade.setText("");
			for (int i = 0; i < title.length; i++) {
				if (title[i].equals(mark)) {
					position_mark = i;
					et_report_content_.setText(content[i]);
					to_grade.setText(star[i]);
					String image_ = image[i];
					MyLog.e("", "image_" + image_);
					// The image field is pic1$pic2$pic3 with "" for empty slots. Java's split
					// drops trailing empty strings but keeps leading ones, so the array length, a
					// leading '#' and an empty middle element together tell which slots hold data.
					String replace = image_.replace("$", "#");
					String[] split = replace.split("#");
					// Length 1 means only slot one is filled, e.g. "A##" gives ["A"].
					if (split.length == 1) {
						img_add_iconOne
								.setImageBitmap(stringtoBitmap(split[0]));
						pic1 = split[0];
						pic_num = 1;
					} else if (split.length == 2) {
						String substring = replace.substring(
								replace.length() - 1, replace.length());
						// Length 2 starting and ending with '#' is "#B#", only slot two; otherwise
						// it is "A#B#", slots one and two.
						if (substring.equals("#") && replace.startsWith("#")) {
							img_add_iconTwo
									.setImageBitmap(stringtoBitmap(split[1]));
							pic2 = split[1];
							pic_num = 1;
						} else {
							img_add_iconTwo
									.setImageBitmap(stringtoBitmap(split[1]));
							img_add_iconOne
									.setImageBitmap(stringtoBitmap(split[0]));
							pic2 = split[1];
							pic1 = split[0];
							pic_num = 2;
						}

					} else if (split.length == 3) {
						// Length 3 means slot three is filled: "##C" is only three, "#B#C" is two
						// and three, "A##C" is one and three, "A#B#C" is all three.
						if (replace.startsWith("#")) {
							if (split[1].equals("")) {
								img_add_iconThree
										.setImageBitmap(stringtoBitmap(split[2]));
								pic3 = split[2];
								pic_num = 1;
							} else {
								img_add_iconThree
										.setImageBitmap(stringtoBitmap(split[2]));
								img_add_iconTwo
										.setImageBitmap(stringtoBitmap(split[1]));
								pic2 = split[1];
								pic3 = split[2];
								pic_num = 2;
							}
						} else {
							if (!replace.startsWith("#")
									&& split[1].equals("")) {
								img_add_iconThree
										.setImageBitmap(stringtoBitmap(split[2]));
								img_add_iconOne
										.setImageBitmap(stringtoBitmap(split[0]));
								pic1 = split[0];
								pic3 = split[2];
								pic_num = 2;
							} else {
								if (!replace.startsWith("#")
										&& !split[1].equals("")) {
									img_add_iconThree
											.setImageBitmap(stringtoBitmap(split[2]));
									img_add_iconOne
											.setImageBitmap(stringtoBitmap(split[0]));
									img_add_iconTwo
											.setImageBitmap(stringtoBitmap(split[1]));
									pic2 = split[1];
									pic1 = split[0];
									pic3 = split[2];
									pic_num = 3;
								}
							}
						}
					}
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 10 marks the grading screen; onActivityResult reads the grade back from
		// OverallSituation.fraction.
		case R.id.img_comment_faction:
			// 进入任务评分界面
			Intent intent = new Intent(TaskReportActivity.this,
					TaskGradeActivity.class);
			startActivityForResult(intent, 10);
			ActivityAnim.animTO(this);
			break;
		case R.id.btn_child_report:
			// 点击提交
			// 先判断字数有没有够，再判断图片数量有没有够。
			String content = et_report_content_.getText().toString().trim();
			// minword counts characters of the trimmed text.
			if (content.length() < minword) {
				Toast.makeText(TaskReportActivity.this, "字数不能少于" + minword, Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (pic_num < picflag) {
				Toast.makeText(TaskReportActivity.this, "图片不能少于" + picflag, Toast.LENGTH_LONG)
						.show();
				return;
			}
			// Empty slots keep their place in the joined string, so positions survive; e.g. only
			// slot two filled gives "$B$".
			pic = pic1 + "$" + pic2 + "$" + pic3;
			String[] replace2 = pic.split("$");
			String replace3 = pic.replace("$", "#");
			String[] split00 = replace3.split("#");
			// Must run before isFirst is set to 1 below, so the very first submission starts the
			// lists instead of appending to them.
			setReportData(content);
			
			Map<String, Object> hashmap_update= new HashMap<String, Object>();
			hashmap_update.put("isSubmit", true);
			hashmap_update.put("title_mark", mark);
			// Subscribers receive the item's mark together with isSubmit = true.
			EventBus.getDefault().post(hashmap_update);
			finish();
			// Records that the lists now hold data, so later submissions replace or append instead
			// of overwriting.
			OverallSituation.isFirst = 1;
			
			break;
		case R.id.img_add_iconOne:
			img_mark = 1;
			showActionSheet();
			break;
		case R.id.img_add_iconTwo:
			img_mark = 2;

			showActionSheet();

			break;
		case R.id.img_add_iconThree:
			img_mark = 3;

			showActionSheet();

			break;
		}
	}

	/*
	 * 设置数据
	 */
	private void setReportData(String content) {
		// isFirst == 1 means the lists already hold entries: an existing mark has its entry
		// replaced in place and a new mark is appended; otherwise the lists are started with only
		// this entry.
		if (OverallSituation.isFirst == 1) {
			// 如果已经提交过，将数据添加进去。
			if (Arrays.asList(OverallSituation.title_report_
					.split(OverallSituation.spilt_flag)).contains(mark)) {
				// 如果包含相同的mark那么就替换掉。
				String[] content_ = OverallSituation.content_report
						.split(OverallSituation.spilt_flag, -1);
				String[] star = OverallSituation.star_report
						.split(OverallSituation.spilt_flag, -1);
				String[] image = OverallSituation.image_report
						.split(OverallSituation.spilt_flag, -1);
				String[] title = OverallSituation.title_report_
						.split(OverallSituation.spilt_flag);
				for (int i = 0; i < title.length; i++) {
					if (title[i].equals(mark)) {
						position_mark = i;
						String image_ = image[i];
						MyLog.e("", "image_" + image_);
						String trim = et_report_content_.getText().toString()
								.trim();
						String trim2 = to_grade.getText().toString().trim();
						// Replacement takes the text from the field again and the star from the
						// grade label, whereas the append branch uses OverallSituation.fraction.
						content_[i] = trim;
						OverallSituation.content_report = TextUtils.join(
								OverallSituation.spilt_flag, content_);
						star[i] = trim2;
						OverallSituation.star_report = TextUtils.join(
								OverallSituation.spilt_flag, star);
						OverallSituation.title_report_ = OverallSituation.title_report_
								.replace(title[i], mark);
						image[i] = pic;
						OverallSituation.image_report = TextUtils.join(
								OverallSituation.spilt_flag, image);

						// Re-reading the stored image field refreshes the three slot views and
						// pic_num from the saved form, with the same slot decoding as initUI.
						String[] split_ = OverallSituation.image_report
								.split(OverallSituation.spilt_flag);
						String replace = split_[i].replace("$", "#");
						String[] split = replace.split("#");
						if (split.length == 1) {
							img_add_iconOne
									.setImageBitmap(stringtoBitmap(split[0]));
							pic1 = split[0];
							pic_num = 1;
						} else if (split.length == 2) {
							String substring = replace.substring(
									replace.length() - 1, replace.length());
							if (substring.equals("#")
									&& replace.startsWith("#")) {
								img_add_iconTwo
										.setImageBitmap(stringtoBitmap(split[1]));
								pic2 = split[1];
								pic_num = 1;
							} else {
								img_add_iconTwo
										.setImageBitmap(stringtoBitmap(split[1]));
								img_add_iconOne
										.setImageBitmap(stringtoBitmap(split[0]));
								pic2 = split[1];
								pic1 = split[0];
								pic_num = 2;
							}

						} else if (split.length == 3) {
							if (replace.startsWith("#")) {
								if (split[1].equals("")) {
									img_add_iconThree
											.setImageBitmap(stringtoBitmap(split[2]));
									pic3 = split[2];
									pic_num = 1;
								} else {
									img_add_iconThree
											.setImageBitmap(stringtoBitmap(split[2]));
									img_add_iconTwo
											.setImageBitmap(stringtoBitmap(split[1]));
									pic2 = split[1];
									pic3 = split[2];
									pic_num = 2;
								}
							} else {
								if (!replace.startsWith("#")
										&& split[1].equals("")) {
									img_add_iconThree
											.setImageBitmap(stringtoBitmap(split[2]));
									img_add_iconOne
											.setImageBitmap(stringtoBitmap(split[0]));
									pic1 = split[0];
									pic3 = split[2];
									pic_num = 2;
								} else {
									if (!replace.startsWith("#")
											&& !split[1].equals("")) {
										img_add_iconThree
												.setImageBitmap(stringtoBitmap(split[2]));
										img_add_iconOne
												.setImageBitmap(stringtoBitmap(split[0]));
										img_add_iconTwo
												.setImageBitmap(stringtoBitmap(split[1]));
										pic2 = split[1];
										pic1 = split[0];
										pic3 = split[2];
										pic_num = 3;
									}
								}
							}
						}

					}
				}

			} else {
				// 如果没有包含相同的mark那么就直接添加。
				OverallSituation.title_report_ = OverallSituation.title_report_
						+ OverallSituation.spilt_flag + mark;
				OverallSituation.content_report = OverallSituation.content_report
						+ OverallSituation.spilt_flag + content;
				// New entries take the grade from OverallSituation.fraction, which the grading
				// screen sets.
				OverallSituation.star_report = OverallSituation.star_report
						+ OverallSituation.spilt_flag + OverallSituation.fraction;
				OverallSituation.image_report = OverallSituation.image_report
						+ OverallSituation.spilt_flag + pic;
				
			}

		} else {
			// 第一次提交。
			OverallSituation.title_report_ = mark;
			// First submission: each list becomes a single entry with no separator.
			OverallSituation.content_report = content;
			OverallSituation.star_report = OverallSituation.fraction;
			OverallSituation.image_report = pic;
		}
	}

	/*
	 * 显示actionSheet
	 */
	private void showActionSheet() {
		// Other-button index 0 is the camera and 1 is the gallery, matching onOtherButtonClick.
		ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("照相", "相册").setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	/**
	 * Nothing to do on dismissal; a cancelled sheet leaves img_mark and the slots unchanged.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		MyLog.e("点击选中position", "index==" + index);
		switch (index) {
		case 0:
			fromCamera();
			break;
		case 1:
			fromAlbum();
			break;
		}
	}

	/*
	 * 从照相机中获取
	 */
	private void fromCamera() {
		// 调用相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted storage the camera runs with no EXTRA_OUTPUT, and onActivityResult then
		// refuses the result with a toast.
		if (hasSdcard()) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	/*
	 * 从相册中获取
	 */
	private void fromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/*
	 * 判断是否存在SDCard
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断是从哪里获得的图片数据，相册还是照相机
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(TaskReportActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			if (data != null) {
				// Because crop asked for return-data, the cropped bitmap arrives in the "data"
				// extra.
				Bitmap bitmap = data.getParcelableExtra("data");

				if (img_mark == 1) {
					// pic_num only grows when the slot was empty, so replacing a photo keeps the
					// count. The view shows ImageFactory's compressed copy, while the slot stores
					// the Base64 PNG of the cropped bitmap itself.
					if (TextUtils.isEmpty(pic1))
						pic_num++;
					Bitmap comp = ImageFactory.comp(bitmap);
					img_add_iconOne.setImageBitmap(comp);
					String bitmap2Byte = Bitmap2Byte(bitmap);
					pic1 = bitmap2Byte;
				} else if (img_mark == 2) {
					if (TextUtils.isEmpty(pic2))
						pic_num++;
					Bitmap comp = ImageFactory.comp(bitmap);
					img_add_iconTwo.setImageBitmap(comp);
					String bitmap2Byte = Bitmap2Byte(bitmap);
					pic2 = bitmap2Byte;
				} else if (img_mark == 3) {
					if (TextUtils.isEmpty(pic3))
						pic_num++;
					Bitmap comp = ImageFactory.comp(bitmap);
					img_add_iconThree.setImageBitmap(comp);
					String bitmap2Byte = Bitmap2Byte(bitmap);
					pic3 = bitmap2Byte;
				}
			}
			// Removes the camera temp file after every crop result; any exception is only logged.
			try {
				tempFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 10) {
			// The grading screen leaves its result in OverallSituation.fraction rather than in the
			// result intent, so it is read whatever the result code.
			to_grade.setText(OverallSituation.fraction);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 裁剪照片
	 */
	private void crop(Uri uri) {
		// Uses the camera app's crop action: a square crop of 150x150 below 720 px screen width
		// and 200x200 otherwise, returned inline in the result intent rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		if (OverallSituation.SCREENWIDTH < 720) {
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
		} else if (OverallSituation.SCREENWIDTH >= 720) {
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
		}
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	/*
	 * 把字符串string转成bitmap
	 */
	public Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型  
		Bitmap bitmap = null;
		// Returns null when the text is not valid Base64 (the exception is logged) or when the
		// bytes do not decode to an image.
		try {
			byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/*
	 * 把bitmap转换成字符串
	 */
	public String Bitmap2Byte(Bitmap bitmap) {
		// A null bitmap yields a null string.
		String stream = null;
		if (bitmap == null) {
			return stream;
		}
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);// 将Bitmap压缩成PNG编码，质量为100%存储,将bitmap用png格式压缩到output stream。
			bos.flush();
			bos.close();
			byte[] bitmapByte = bos.toByteArray();
			// The Base64 alphabet contains neither '$' nor '#', so the slot separators in the
			// joined image string stay unambiguous.
			stream = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.flush();
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return stream;
	}

	/*
	 * 返回按钮的
	 */
	public void allBack(View v) {
		// Back button in the layout; closes with the exit animation, like the hardware back key.
		finish();
		ActivityAnim.animOUT(this);
	}

	/*
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the back key; other keys return false without reaching the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}

}
