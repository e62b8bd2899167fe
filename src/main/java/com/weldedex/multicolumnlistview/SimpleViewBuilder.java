/*
 * Builds and fills the item view for one circle post. createView inflates the layout and passes it
 * straight to updateView, so new and reused views are bound the same way. updateView writes the
 * counts and title, picks the like and follow icons, and loads the avatar and post image through
 * the shared ImageLoader and options. When its size is known, the post image is set to half the
 * screen width.
 */
package com.weldedex.multicolumnlistview;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lurencun.android.adapter.ViewBuilder;
import com.weldedex.activity.R;
import com.weldedex.model.CircleListModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SimpleViewBuilder extends ViewBuilder<CircleListModel> {

	DisplayImageOptions options;
	ImageLoader imageLoader;

	public SimpleViewBuilder(ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.imageLoader = imageLoader;
		this.options = options;

	}

	@Override
	public View createView(LayoutInflater inflater, int position,
			CircleListModel data) {

		View view = inflater.inflate(R.layout.item_circle_two, null);
		updateView(view, position, data);
		return view;
	}

	@Override
	public void updateView(View view, int position, CircleListModel model) {
	
		
		ImageView img_user_prices = (ImageView) view
				.findViewById(R.id.img_user_prices);
		// 帖子内容图片
		ImageView img_circle_item = (ImageView) view
				.findViewById(R.id.img_circle_item);
		// 帖子用户头像
		CircleImageView circleimg_circle_item = (CircleImageView) view
				.findViewById(R.id.circleimg_circle_item);
		// 帖子用户姓名
		TextView tv_cu_name = (TextView) view.findViewById(R.id.tv_cu_name);
		// 帖子用户发帖数
		TextView tv_cu_tipic_num = (TextView) view
				.findViewById(R.id.tv_cu_tipic_num);
		// 帖子用户关注帖子的粉丝数目
		TextView tv_cu_tipic_fansnum = (TextView) view
				.findViewById(R.id.tv_cu_tipic_fansnum);
		// 帖子的回复数目
		TextView tv_circle_item_reply = (TextView) view
				.findViewById(R.id.tv_circle_item_reply);
		// 帖子的标题
		TextView tv_circle_item_title = (TextView) view
				.findViewById(R.id.tv_circle_item_title);
		// 帖子的点赞数目
		TextView tv_circle_item_praise = (TextView) view
				.findViewById(R.id.tv_circle_item_praise);
		ImageView img_cu_attention = (ImageView) view
				.findViewById(R.id.img_cu_attention);
		tv_cu_name.setText(model.getNickname());
		// Prefixing with an empty string turns each value into text. A numeric count is therefore
		// shown as digits instead of going to the setText overload that takes a resource id.
		tv_cu_tipic_num.setText("" + model.getTopicNum());
		tv_cu_tipic_fansnum.setText("" + model.getFansNum());
		tv_circle_item_reply.setText("" + model.getReplyNum());
		tv_circle_item_praise.setText("" + model.getSupportNum());
		tv_circle_item_title.setText(model.getTitle());
	 
		// On the first bind, the layout's original like drawable is saved in the view's tag. A
		// reused view whose post is not liked then gets that drawable back instead of keeping the
		// liked icon.
		if (img_user_prices.getTag() == null) {
			img_user_prices.setTag(new Drawable[] { img_user_prices.getDrawable() });
		}
		if (model.getSupportflag() == 1) {
			img_user_prices.setImageResource(R.drawable.icon_praise_true);
		} else {
			img_user_prices.setImageDrawable(((Drawable[]) img_user_prices.getTag())[0]);
		}
		 
		// followType 0 and 1 each have their own icon; any other value falls back to a third one.
		if (model.getFollowType() == 0) {
			img_cu_attention.setImageResource(R.drawable.attention_status);
		} else if (model.getFollowType() == 1) {
			img_cu_attention
					.setImageResource(R.drawable.attention_allready_status);
		} else {
			img_cu_attention.setImageResource(R.drawable.attentions_status);
		}

		imageLoader.displayImage(model.getHeadimageurl(),
				circleimg_circle_item, options);

		int width = model.getImageWith();
		int height = model.getImageHeight();
		// Example: with SCREENWIDTH 1080 and a 600 by 400 image, the view becomes 540 wide and
		// 1080*400/1200 = 360 high, which keeps the aspect ratio; integer division drops any
		// fraction. If either size is 0, the params are left untouched, which also avoids a
		// division by zero. The cast requires the image's parent to be a LinearLayout.
		if (width != 0 && height != 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_circle_item
					.getLayoutParams();
			params.width = OverallSituation.SCREENWIDTH / 2;
			params.height = OverallSituation.SCREENWIDTH * height / (width * 2);
			img_circle_item.setLayoutParams(params);
		}
		imageLoader.displayImage(model.getImageurl(), img_circle_item, options);
	}
}
