/*
 * Shows a read-only preview of a report: a rating bar filled from the "rating" extra, then one
 * inflated card per title with its score, its text and up to three decoded images. The four report
 * strings held in OverallSituation are split on spilt_flag into parallel arrays indexed by title
 * position, so image, star and content must each have at least as many entries as title. A first
 * pass turns each image entry into an ordered list and stores it in map under its index, and a
 * second pass reads map back to fill the cards. The activity adds itself to the application's
 * activity list on create and removes itself on destroy.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.app.MyApplication;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewReportActivity extends Activity {

	/**
	 * Raw "rating" extra, which Float.valueOf in initUI must be able to parse as a number.
	 */
	private String floatExtra;
	private LinearLayout linear_add_view;
	/**
	 * Reassigned to a fresh list for each report in the first loop, so each map entry owns its own
	 * list.
	 */
	ArrayList<String> strurl;
	private MyApplication application;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_report);
		application = (MyApplication) getApplication();
		// Paired with the removal in onDestroy, so the instance leaves the shared list when it is
		// destroyed.
		application.activities.add(this);
		floatExtra = getIntent().getStringExtra("rating");
		initUI();
	}
	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	};

	private void initUI() {

		linear_add_view = (LinearLayout) findViewById(R.id.linear_add_view);

		RatingBar rb_preview_ = (RatingBar) findViewById(R.id.rb_preview_);
		// Throws if the extra is missing or not numeric, because Float.valueOf cannot parse it.
		rb_preview_.setRating(Float.valueOf(floatExtra));

		// A limit of -1 keeps trailing empty fields, so an empty last report still gets its own
		// index and all four arrays stay aligned.
		String[] _content = OverallSituation.content_report
				.split(OverallSituation.spilt_flag, -1);
		String[] star = OverallSituation.star_report
				.split(OverallSituation.spilt_flag, -1);
		String[] image = OverallSituation.image_report
				.split(OverallSituation.spilt_flag, -1);
		String[] title = OverallSituation.title_report_
				.split(OverallSituation.spilt_flag, -1);

		// Each image entry holds up to three Base64 images separated by "$" or "#"
		for (int j = 0; j < title.length; j++) {
			strurl = new ArrayList<String>();
			String image_ = image[j];
			// "$" and "#" both act as separators, so one split handles either. A split with no
			// limit drops trailing empty strings but keeps a leading one, which is why the cases
			// below test startsWith("#").
			String replace = image_.replace("$", "#");
			String[] split = replace.split("#");
			// A single segment, as from "A" or "A#", is used as it is.
			if (split.length == 1) {
				strurl.add(split[0]);
			} else if (split.length == 2) {
				// This is the last character of the entry. "#B#" splits to ["", "B"] and keeps
				// only B, while "A#B" keeps B and then A.
				String substring = replace.substring(replace.length() - 1, replace.length());
				if(substring.equals("#") && replace.startsWith("#")){
					strurl.add(split[1]);
				}else{
					strurl.add(split[1]);
					strurl.add(split[0]);
				}
				
			} else if (split.length == 3) {
				// With three segments the last one comes first: "A#B#C" gives [C, A, B], "A##C"
				// gives [C, A], "#B#C" gives [C, B] and "##C" gives [C].
				if(replace.startsWith("#")){
					if(split[1].equals("")){
						strurl.add(split[2]);
					}else{
						strurl.add(split[2]);
						strurl.add(split[1]);
					}
				}else if(!replace.startsWith("#") && split[1].equals("")){
					strurl.add(split[2]);
					strurl.add(split[0]);
				}else if(!replace.startsWith("#") && !split[1].equals("")){
					strurl.add(split[2]);
					strurl.add(split[0]);
					strurl.add(split[1]);
				}
			}
			// Keyed by report index, which the second loop uses to read the list back.
			map.put(j, strurl);
		}

		for (int i = 0; i < title.length; i++) {
			ArrayList<String> arrayList = map.get(i);

			View layout = this.getLayoutInflater().inflate(
					R.layout.item_grandjury_, null);
			RelativeLayout rl_item_one_ = (RelativeLayout) layout
					.findViewById(R.id.rl_item_one_);
			RelativeLayout rl_item_two_ = (RelativeLayout) layout
					.findViewById(R.id.rl_item_two_);
			RelativeLayout rl_item_three_ = (RelativeLayout) layout
					.findViewById(R.id.rl_item_three_);
			ImageView img_one_one = (ImageView) layout
					.findViewById(R.id.img_one_one);
			ImageView img_two_one = (ImageView) layout
					.findViewById(R.id.img_two_one);
			ImageView img_two_two = (ImageView) layout
					.findViewById(R.id.img_two_two);
			ImageView img_three_one = (ImageView) layout
					.findViewById(R.id.img_three_one);
			ImageView img_three_two = (ImageView) layout
					.findViewById(R.id.img_three_two);
			ImageView img_three_three = (ImageView) layout
					.findViewById(R.id.img_three_three);
			TextView tv_title_by_ = (TextView) layout
					.findViewById(R.id.tv_title_by_);
			tv_title_by_.setText(title[i]);
			TextView tv_score_by_ = (TextView) layout
					.findViewById(R.id.tv_score_by_);
			tv_score_by_.setText(star[i]);
			TextView tv_content_by_ = (TextView) layout
					.findViewById(R.id.tv_content_by_);
			tv_content_by_.setText(_content[i]);

			// Only the row that matches the image count is shown. The other rows are INVISIBLE, so
			// they still take up space, and a list with no images leaves all three rows as they
			// were inflated.
			if (arrayList.size() == 1) {
				rl_item_one_.setVisibility(View.VISIBLE);
				rl_item_two_.setVisibility(View.INVISIBLE);
				rl_item_three_.setVisibility(View.INVISIBLE);
				img_one_one.setImageBitmap(stringtoBitmap(arrayList.get(0)));
			} else if (arrayList.size() == 2) {
				rl_item_one_.setVisibility(View.INVISIBLE);
				rl_item_two_.setVisibility(View.VISIBLE);
				rl_item_three_.setVisibility(View.INVISIBLE);
				img_two_one.setImageBitmap(stringtoBitmap(arrayList.get(0)));
				img_two_two.setImageBitmap(stringtoBitmap(arrayList.get(1)));
			} else if (arrayList.size() == 3) {
				rl_item_one_.setVisibility(View.INVISIBLE);
				rl_item_two_.setVisibility(View.INVISIBLE);
				rl_item_three_.setVisibility(View.VISIBLE);
				img_three_one.setImageBitmap(stringtoBitmap(arrayList.get(0)));
				img_three_two.setImageBitmap(stringtoBitmap(arrayList.get(1)));
				img_three_three
						.setImageBitmap(stringtoBitmap(arrayList.get(2)));
			}
			// Cards are appended in title order below anything already in the container.
			linear_add_view.addView(layout);
		}
	}

	/**
	 * Filled by the first loop of initUI and read by the second. It is set up when the instance is
	 * constructed, so it exists before onCreate runs.
	 */
	HashMap<Integer, ArrayList<String>> map = new HashMap<Integer, ArrayList<String>>();

	/**
	 * Finishes the activity and then plays the exit animation, the same as the back key branch in
	 * onKeyDown.
	 */
	public void allBack(View v) {
		this.finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here. Other keys return false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}

	/**
	 * Decodes the Base64 text (DEFAULT flags) to bytes and then to a Bitmap. It returns null when
	 * decoding throws or when the bytes are not an image, and setImageBitmap(null) then leaves the
	 * view with no image.
	 */
	public Bitmap stringtoBitmap(String string) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
