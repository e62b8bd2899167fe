/*
 * Binds a list of CircleListModel topics to grid cells inflated from item_circle_two and opens
 * CircleDetailsActivity when a cell is tapped. The list, hosting activity, ImageLoader and display
 * options are injected through setters before use, and getView reads all four. Each cell shows the
 * author, counts, title, like and follow state, plus a head image and a cover image loaded through
 * Universal Image Loader. The cover is sized to half the screen width while keeping its aspect
 * ratio, and the whole cell's height is then set to header plus footer plus that image height,
 * giving cells of different heights.
 */
package com.weldedex.staggeredgridview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.CircleActivity;
import com.weldedex.activity.CircleDetailsActivity;
import com.weldedex.activity.R;
import com.weldedex.model.CircleListModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * setData, setParent, setImageLoader and setOptions must all be called before the adapter is
 * attached to a view, because getCount and getView dereference these fields without null checks.
 */
public class CircleAdapter extends BaseAdapter {
	ArrayList<CircleListModel> allList;
	Activity activity;
	int item_hight;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	public int getCount() {
		item_hight=OverallSituation.TEN_PX;
		// The size comes straight from the list passed to setData, so later changes to that list
		// show up only after the host asks the view to refresh.
		return allList.size();
	}

	@Override
	public Object getItem(int position) {
		return allList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable once setData swaps in a different
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		final CircleListModel model = allList.get(position);
		// A row is inflated only when no recycled view is supplied; the Holder is stored as the
		// view's tag so findViewById runs once per inflated row, not on every bind.
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.item_circle_two, parent,
					false);
			holder.item_circle_f_h = (RelativeLayout) convertView
					.findViewById(R.id.item_circle_f_h);
			holder.rl_new_circle=(LinearLayout)convertView.findViewById(R.id.rl_new_circle);
			holder.rl_item_h_=(RelativeLayout)convertView.findViewById(R.id.rl_item_h_);
			holder.rl_img_hi=(RelativeLayout)convertView.findViewById(R.id.rl_img_hi);
			holder.img_user_prices = (ImageView) convertView
					.findViewById(R.id.img_user_prices);
			// The icon from the layout is captured at inflate time so a recycled row that showed
			// the liked icon can be put back to its original image.
			holder.praiseDefault = holder.img_user_prices.getDrawable();
			holder.img_circle_item = (ImageView) convertView
					.findViewById(R.id.img_circle_item);
			holder.circleimg_circle_item = (CircleImageView) convertView
					.findViewById(R.id.circleimg_circle_item);
			holder.tv_cu_name = (TextView) convertView
					.findViewById(R.id.tv_cu_name);
			holder.tv_cu_tipic_num = (TextView) convertView
					.findViewById(R.id.tv_cu_tipic_num);
			holder.tv_cu_tipic_fansnum = (TextView) convertView
					.findViewById(R.id.tv_cu_tipic_fansnum);
			holder.tv_circle_item_reply = (TextView) convertView
					.findViewById(R.id.tv_circle_item_reply);
			holder.tv_circle_item_title = (TextView) convertView
					.findViewById(R.id.tv_circle_item_title);
			holder.tv_circle_item_praise = (TextView) convertView
					.findViewById(R.id.tv_circle_item_praise);
			holder.img_cu_attention = (ImageView) convertView
					.findViewById(R.id.img_cu_attention);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_cu_name.setText(model.getNickname());
		// Appending "" turns the number into text; passing a bare int to setText would be read as
		// a string resource id.
		holder.tv_cu_tipic_num.setText(model.getTopicNum() + "");
		holder.tv_cu_tipic_fansnum.setText(model.getFansNum() + "");
		holder.tv_circle_item_reply.setText(model.getReplyNum() + "");
		holder.tv_circle_item_praise.setText(model.getSupportNum() + "");
		holder.tv_circle_item_title.setText(model.getTitle());
		// Only a flag of 1 shows the liked icon; every other value restores the default drawable,
		// which matters because rows are reused.
		if (model.getSupportflag() == 1) {
			holder.img_user_prices
					.setImageResource(R.drawable.icon_praise_true);
		} else {
			holder.img_user_prices.setImageDrawable(holder.praiseDefault);
		}
		//0:关注1:已关注2：互相关注
		if (model.getFollowType() == 0) {
			holder.img_cu_attention
					.setImageResource(R.drawable.attention_status);
		} else if (model.getFollowType() == 1) {
			holder.img_cu_attention
					.setImageResource(R.drawable.attention_allready_status);
		} else {
			// This branch covers type 2 and any other value besides 0 and 1.
			holder.img_cu_attention
					.setImageResource(R.drawable.attentions_status);
		}

		// Only the head URL is tested: if it contains "http", both images are loaded as given;
		// otherwise both get OverallSituation.user_head_url prepended.
		if (model.getHeadimageurl().contains("http")) {
			imageLoader.displayImage(model.getHeadimageurl(),
					holder.circleimg_circle_item, options);
			imageLoader.displayImage(model.getImageurl(),
					holder.img_circle_item, options);
		} else {
			imageLoader.displayImage(
					OverallSituation.user_head_url + model.getHeadimageurl(),
					holder.circleimg_circle_item, options);
			imageLoader.displayImage(
					OverallSituation.user_head_url + model.getImageurl(),
					holder.img_circle_item, options);
		}

		int width=model.getImageWith();
		int height=model.getImageHeight();

		
		// Without both dimensions the cover's layout params are left as they were, which for a
		// recycled row means the previous item's size.
		if (width!=0&&height!=0) {
			ViewGroup.LayoutParams params = holder.img_circle_item.getLayoutParams();
			params.width = OverallSituation.SCREENWIDTH/2;
			// Height scales with the same factor as width. Example: screen 1080, image 600x800
			// gives width 540 and height 1080*800/1200 = 720. Multiplying before dividing limits
			// integer truncation.
			params.height = OverallSituation.SCREENWIDTH*height/(width*2);
			holder.img_circle_item.setLayoutParams(params);
		}
		
	    // The header and footer heights are read from their layout params, so they are whatever
	    // those params currently hold.
	    ViewGroup.LayoutParams rl_new_Params=holder.rl_new_circle.getLayoutParams();
	    int rl_new_height2=rl_new_Params.height;
	    ViewGroup.LayoutParams rl_params=holder.rl_item_h_.getLayoutParams();
	    int rl_height=rl_params.height;
	    ViewGroup.LayoutParams rl_imgParams=holder.rl_img_hi.getLayoutParams();
	    int height1=rl_imgParams.height;
		ViewGroup.LayoutParams layoutParams=holder.item_circle_f_h.getLayoutParams();
		// item height = header + footer + image scaled to half the screen width
		int imageHeight = width != 0 ? OverallSituation.SCREENWIDTH*height/(width*2) : 0;
		// If width or height is 0 the image term is 0 and the cell height is just header plus
		// footer.
		layoutParams.height=rl_new_height2+rl_height+imageHeight;
		holder.item_circle_f_h.setLayoutParams(layoutParams);
		// A new listener is set on each bind so it captures this position's model rather than the
		// one a recycled row last showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int topicid = model.getTopicid();
				int imageHeight=model.getImageHeight();
				int imageWith=model.getImageWith();
				Intent intent = new Intent(activity,
						CircleDetailsActivity.class);
				// The receiving activity must read the same keys, spelled exactly as "topicid",
				// "imageHight" and "imageWith".
				intent.putExtra("topicid", topicid);
				intent.putExtra("imageHight", imageHeight);
				intent.putExtra("imageWith", imageWith);
				activity.startActivity(intent);
				// ActivityAnim.animTO runs right after startActivity, on the same activity.
				ActivityAnim.animTO(activity);
			}
		});
		return convertView;
	}

	/**
	 * Only a CircleActivity can be the host here; it is used both to inflate rows and to launch
	 * the detail screen.
	 */
	public void setParent(CircleActivity activity) {
		this.activity = activity;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setData(ArrayList<CircleListModel> allList) {
		this.allList = allList;
	}

	/**
	 * Caches the cell's child views found once at inflate time, plus the default praise drawable.
	 */
	public class Holder {
		ImageView img_user_prices;
		Drawable praiseDefault;
		ImageView img_circle_item;
		CircleImageView circleimg_circle_item;
		RelativeLayout item_circle_f_h,rl_item_h_,rl_img_hi;
		TextView tv_cu_name, tv_cu_tipic_num, tv_cu_tipic_fansnum,
				tv_circle_item_reply, tv_circle_item_title,
				tv_circle_item_praise;
		ImageView img_cu_attention;
		LinearLayout rl_new_circle;
	}

}
