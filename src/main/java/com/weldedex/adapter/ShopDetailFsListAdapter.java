/*
 * Shows up to three of a shop's classic products as list rows. It uses the product list, image
 * loader and display options given through setters. Call setParent, setData, setImageLoder and
 * setOptions before rows are requested, because getCount and getView read those fields directly.
 * Each row binds one ClassicProductListModel: its picture, name, counts, prices and three flag
 * badges. Taps are wired so the pay area opens an order screen for a logged-in user, and either
 * half of the row opens the product detail screen.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.Order_Refer_Activity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.model.ClassicProductListModel;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopDetailFsListAdapter extends AllAdapter {
	Activity activity;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ArrayList<ClassicProductListModel> classicProductList;
	/**
	 * Set to the ShopDetailActivity marker by that setParent overload; the ProjectdetailActivity
	 * overload leaves it as it was.
	 */
	String mark;
	
	@Override
	public int getCount() {
		// mark is only set when the parent is ShopDetailActivity
		if ("fromeShopDetailActivity".equals(mark)) {
			// Both branches cap the row count at three: five products give 3, two give 2, and an
			// empty list gives 0 rows.
			if (classicProductList.size() < 3) {
				return classicProductList.size();
			} else {
				return 3;
			}
		} else {
			return Math.min(classicProductList.size(), 3);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its child views are cached in a ViewHolder kept as the
		// tag; a recycled row gets its holder back from the tag, so every field below must be set
		// again or it keeps the previous product's values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.shop_famous_list_item, null);
			holder.img_cp_picture = (ImageView) convertView
					.findViewById(R.id.img_cp_picture);
			holder.tv_cp_name = (TextView) convertView
					.findViewById(R.id.tv_cp_name);
			holder.tv_cp_praise = (TextView) convertView
					.findViewById(R.id.tv_cp_praise);
			holder.tv_cp_reply = (TextView) convertView
					.findViewById(R.id.tv_cp_reply);
			holder.tv_cp_descriptions = (TextView) convertView
					.findViewById(R.id.tv_cp_descriptions);
			holder.tv_cp_preferentialPrice = (TextView) convertView
					.findViewById(R.id.tv_cp_preferentialPrice);
			holder.tv_cp_price = (TextView) convertView
					.findViewById(R.id.tv_cp_price);
			holder.img_cp_outer = (ImageView) convertView
					.findViewById(R.id.img_cp_outer);
			holder.img_cp_beforehand = (ImageView) convertView
					.findViewById(R.id.img_cp_beforehand);
			holder.img_cp_promotion = (ImageView) convertView
					.findViewById(R.id.img_cp_promotion);
			holder.relative_cp_pays = (TextView) convertView
					.findViewById(R.id.relative_cp_pays);
			holder.rl_item_right=(RelativeLayout) convertView.findViewById(R.id.rl_item_right);
			holder.linear_item_left=(LinearLayout) convertView.findViewById(R.id.linear_item_left);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ClassicProductListModel model = classicProductList
				.get(position);
		// A URL that contains "http" is used as given; anything else is treated as a path and
		// prefixed with OverallSituation.user_head_url.
		if(model.getClassicProductIconUrl().contains("http")){
			imageLoader.displayImage(model.getClassicProductIconUrl(),
					holder.img_cp_picture, options);
		}else{
			imageLoader.displayImage(OverallSituation.user_head_url+model.getClassicProductIconUrl(),
					holder.img_cp_picture, options);
		}
		
		holder.tv_cp_name.setText(model.getProductName());
		holder.tv_cp_praise.setText(model.getpSupportNum() + "");
		holder.tv_cp_reply.setText(model.getpReplyNum() + "");
		holder.tv_cp_descriptions.setText("【" + model.getProductDescriptions()
				+ "】");
		holder.tv_cp_preferentialPrice.setText(model.getPreferentialPrice()
				+ "");
		holder.tv_cp_price.setText(model.getOriginalPrice() + "");
		// A flag of 0 hides the badge and any other value shows it; both branches are needed
		// because a recycled row may still show the last product's badge.
		if (model.getIsOut() == 0) {
			holder.img_cp_outer.setVisibility(View.GONE);
		} else {
			holder.img_cp_outer.setVisibility(View.VISIBLE);
		}
		if (model.getIsNeedAppointment() == 0) {
			holder.img_cp_beforehand.setVisibility(View.GONE);
		} else {
			holder.img_cp_beforehand.setVisibility(View.VISIBLE);
		}
		if (model.getIsPromotion() == 0) {
			holder.img_cp_promotion.setVisibility(View.GONE);
		} else {
			holder.img_cp_promotion.setVisibility(View.VISIBLE);
		}

		// The listeners are replaced on every bind so each one captures the model of the row
		// currently shown.
		holder.relative_cp_pays.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A userId of 0 counts as not logged in, so a toast is shown and no order screen
				// opens.
				if (UserInfo.getInstance().userId == 0) {
					Toast.makeText(activity, "您还未登录", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(activity,
							Order_Refer_Activity.class);
					// The product id string must parse as an int here, or Integer.parseInt throws
					// NumberFormatException before the screen starts; the same id is also passed
					// unparsed under productId.
					intent.putExtra("order_id",
							Integer.parseInt(model.getProductId()));
					intent.putExtra("prodname", model.getProductName());
					intent.putExtra("unitprice", model.getPreferentialPrice());
					intent.putExtra("productId", model.getProductId());
					intent.putExtra("anyflag", model.getAnyflag());
					intent.putExtra("loseflag", model.getLoseflag());
					intent.putExtra("manyflag", model.getManyflag());
					activity.startActivity(intent);
				}

			}
		});
		// The right and left halves of the row both open the product detail screen with the same
		// productId extra.
		holder.rl_item_right.setOnClickListener(new View.OnClickListener() {
			private String productId;

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, ProjectdetailActivity.class);
				intent.putExtra("productId", model.getProductId());
				activity.startActivity(intent);
			}
		});
		holder.linear_item_left.setOnClickListener(new View.OnClickListener() {
			private String productId;

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, ProjectdetailActivity.class);
				intent.putExtra("productId", model.getProductId());
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so binding a recycled row needs no
	 * findViewById lookups.
	 */
	public class ViewHolder {

		ImageView img_cp_picture, img_cp_outer, img_cp_beforehand,
				img_cp_promotion;
		TextView tv_cp_name, tv_cp_praise, tv_cp_reply, tv_cp_descriptions,
				tv_cp_preferentialPrice, tv_cp_price, relative_cp_pays;
		RelativeLayout rl_item_right ;
		LinearLayout linear_item_left ;
		
	}

	/**
	 * Returns this so setup calls can be chained.
	 */
	public ShopDetailFsListAdapter setParent(ShopDetailActivity activity) {
		mark = "fromeShopDetailActivity";
		this.activity = activity;
		return this;
	}

	public ShopDetailFsListAdapter setParent(ProjectdetailActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageLoder(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Must be set before the list asks for its count, since getCount reads the list's size.
	 */
	public void setData(ArrayList<ClassicProductListModel> classicProductList) {
		this.classicProductList = classicProductList;
	}




}
