/*
 * Full-screen image browser. It reads a URL array and a start index from the launching Intent,
 * shows one ViewPager page per URL, and keeps a text indicator of the form position/total in step
 * with the current page.
 */
package com.weldedex.photo.imageplay;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.tools.ImageLoderTools;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏浏览图片：image_urls 图片地址，image_index 起始位置
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		final String[] urls = getIntent().getStringArrayExtra("image_urls");
		final TextView indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				// Each new page gets a fresh view, and the image loads into it asynchronously.
				ImageLoader.getInstance().displayImage(urls[position], image, ImageLoderTools.getNormalImageOptions());
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view when the pager drops a page keeps only the nearby pages
				// attached.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Converts the 0-based position to 1-based for display. For example, position 2
				// with 5 URLs shows 3/5.
				indicator.setText((position + 1) + "/" + urls.length);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// The indicator is set directly because selecting page 0 on a fresh pager is not a change,
		// so onPageSelected does not fire.
		indicator.setText((index + 1) + "/" + urls.length);
	}
}
