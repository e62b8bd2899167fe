/*
 * Shows a project's text description above a vertical stack of its pictures, both taken from the
 * launching Intent. onCreate adds the activity to the application's shared activities list and
 * reads the extras, then initUI fills the views. onDestroy removes the activity from that list.
 * The back button and the back key both finish the activity with the exit animation.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.app.MyApplication;
import com.weldedex.model.MJProjectDetailPicture;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 项目详情界面
 * 
 */
public class PojectIntroductionActivity extends Activity {
	private String prodDescrs;// 显示产品描述信息(文字描述)

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<MJProjectDetailPicture> pictureList;
	
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poject_introduction);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		Intent data = getIntent();
		// The "projectInfo" extra must be present, because initUI calls toString and size on this
		// list without a null check.
		pictureList = (ArrayList<MJProjectDetailPicture>) data
				.getSerializableExtra("projectInfo");
		prodDescrs = data.getStringExtra("descrs");
		initUI();
	}

	private void initUI() {
		MyLog.e("", "prodDescrs=" + prodDescrs);
		MyLog.e("", "pictureList=" + pictureList.toString());
		TextView tv_prod_discres = (TextView) findViewById(R.id.tv_prod_discres);
		tv_prod_discres.setText(prodDescrs);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.linear_add_text_view);
		LinearLayout linear_add_img_v = (LinearLayout) findViewById(R.id.linear_add_img_v);
		// When the list is empty, no picture rows are added and only the description is shown.
		if (pictureList.size() != 0) {
			for (int i = 0; i < pictureList.size(); i++) {
				// Each picture gets its own inflated row, added in list order.
				View layout1 = getLayoutInflater().inflate(
						R.layout.project_detail_pites, null);
				ImageView project_detail_pices = (ImageView) layout1
						.findViewById(R.id.project_detail_pices);
				MJProjectDetailPicture models = pictureList.get(i);

				ViewGroup.LayoutParams params = project_detail_pices.getLayoutParams();
				// The height is scaled so the image fills the screen width and keeps its aspect
				// ratio. For example, a screen 1080 wide and an 800x600 image give 1080*600/800 =
				// 810. Integer division drops any fraction, and imageWidth must be nonzero.
				params.height = (OverallSituation.SCREENWIDTH
						* models.getImageHeight()) / models.getImageWidth(); // 视图高度

				params.width = OverallSituation.SCREENWIDTH; // 视图宽度
				project_detail_pices.setLayoutParams(params);
				imageLoader.displayImage(models.getProductImageUrl(),
						project_detail_pices, options);

				linear_add_img_v.addView(layout1);
			}
		}
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for the back key, so any other key is reported as unhandled.
		boolean is = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			is = true;
		}

		return is;
	}
	@Override
	protected void onDestroy() {
		// Undoes the add from onCreate, so the shared list holds no destroyed activity.
		application.activities.remove(this);
		super.onDestroy();
	}

}
