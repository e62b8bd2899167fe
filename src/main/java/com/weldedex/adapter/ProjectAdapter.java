/*
 * Fills product cells from a list of MJProductModel items, one cell per item. The host must first
 * pass in the activity, image loader, display options and data list through the setters, because
 * getView, getCount and getItemViewType all read those fields. getItemViewType sorts each item
 * into one of eight types using its rush id, red flag, send flag and rush quantities. getView uses
 * that type to pick which badges to show and whether the rush price or the normal price is
 * displayed. Each cell also shows a distance or area, the sales count, a struck-through standard
 * price, the names and a picture, and tapping it opens ProjectdetailActivity.
 */
package com.weldedex.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.model.MJProductModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProjectAdapter extends BaseAdapter {
	private static final int TYPE_COMSUM = 0;// 正常情况
	private static final int TYPE_CHARGE = 1;// 疯抢未抢光，满送
	private static final int TYPE_FAN_QUAN = 4;// 是否可以反券,勾选满送券，可以走反券
	private static final int TYPE_FAN = 2;// 满送，不反，可以反钱；
	private static final int TYPE_QUAN = 3;// 红包券，不满送
	private static final int TYPE_BEI_QUAN = 5;// 本次抢光，已抢光
	private static final int TYPE_BEI_QUANS = 6;// 疯抢未抢光，不满送
	private static final int TYPE_BEI_QUANSS = 7;// 本次抢光/已抢过一次
	/**
	 * Equals the highest type value 7 plus one, because Android list views expect getItemViewType
	 * to return values from 0 up to getViewTypeCount minus one.
	 */
	private static final int TYPE_COUNT = 8;
	/**
	 * Used to inflate cells, read the stored coordinates and start the detail screen, so it must
	 * be set through setParent before the first bind.
	 */
	FragmentActivity activity;
	/**
	 * Held by reference as passed to setData; getCount, getItem, getView and getItemViewType all
	 * index into it, so it must be set before the adapter is attached.
	 */
	ArrayList<MJProductModel> arrays;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the Holder stored in a recycled cell's tag, so findViewById runs only when a cell
		// is first inflated.
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.item_prod_grid_list, parent, false);
			holder.img_circle_item = (ImageView) convertView.findViewById(R.id.img_circle_item);
			holder.tv_prod_qty = (TextView) convertView.findViewById(R.id.tv_prod_qty);
			holder.tv_prod_distance = (TextView) convertView.findViewById(R.id.tv_prod_distance);
			holder.tv_prod_price = (TextView) convertView.findViewById(R.id.tv_prod_price);
			holder.tv_h_old_prices = (TextView) convertView.findViewById(R.id.tv_h_old_prices);
			holder.tv_prod_storename = (TextView) convertView.findViewById(R.id.tv_prod_storename);
			holder.tv_prod_name = (TextView) convertView.findViewById(R.id.tv_prod_name);
			holder.img_quangou = (ImageView) convertView.findViewById(R.id.img_quangou);
			holder.img_quan = (ImageView) convertView.findViewById(R.id.img_quan);

			holder.img_fan = (ImageView) convertView.findViewById(R.id.img_fan);
			holder.img_yiquangguang = (RelativeLayout) convertView.findViewById(R.id.img_yiquangguang);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MJProductModel model = arrays.get(position);
		// The type decides both the badges and the price source: types 1, 5, 6 and 7 show the rush
		// price, types 0, 2, 3 and 4 show the product price, and any other value sets no badge or
		// price.
		int currentType = getItemViewType(position);

		switch (currentType) {
		case TYPE_COMSUM:
			holder.tv_prod_price.setText(model.getProductPrice() + "");
			break;
		case TYPE_CHARGE:
			holder.img_quangou.setVisibility(View.VISIBLE);
			holder.img_fan.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getRushprice() + "");// 疯抢价格
			break;
		case TYPE_FAN_QUAN:
			holder.img_fan.setVisibility(View.VISIBLE);
			holder.img_quan.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getProductPrice() + "");// 普通商品的价格
			break;

		case TYPE_FAN:
			holder.img_fan.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getProductPrice() + "");// 普通商品的价格
			break;
		case TYPE_QUAN:
			holder.img_quan.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getProductPrice() + "");// 普通商品的价格
			break;
		case TYPE_BEI_QUAN:
			holder.img_fan.setVisibility(View.VISIBLE);
			holder.img_quangou.setVisibility(View.VISIBLE);
			holder.img_yiquangguang.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getRushprice() + "");
			break;
		case TYPE_BEI_QUANS:
			holder.img_quangou.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getRushprice() + "");
			break;
		case TYPE_BEI_QUANSS:
			holder.img_quangou.setVisibility(View.VISIBLE);
			holder.img_yiquangguang.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getRushprice() + "");
			break;
		default:
			break;
		}

		int distance = model.getDistance();
		// Falls back to the area name only when both stored coordinates are missing; if either one
		// is present, the computed distance is shown.
		if (AbSharedUtil.getString(activity, "LAT") == null
				&& AbSharedUtil.getString(activity, "LON") == null) {
			holder.tv_prod_distance.setText(model.getArea3());
		} else {
			if (distance >= 1000) {
				// Distances of 200000 or more show the area name instead of a number.
				if (distance >= 200000) {
					holder.tv_prod_distance.setText(model.getArea3());
				} else {
					// Converts metres to kilometres with two decimals, e.g. 1534 becomes 1.534f
					// and is shown as 1.53km; below 1000, a value such as 850 is shown as 850m.
					float f = (float) distance / 1000;
					DecimalFormat fnum = new DecimalFormat("##0.00");
					String dd = fnum.format(f);
					holder.tv_prod_distance.setText(dd + "km");
				}
			} else {// distance<1000
				holder.tv_prod_distance.setText(distance + "m");
			}
		}
		holder.tv_prod_qty.setText("已售：" + model.getQty());
		// Sets the strike-through flag on the text paint so the standard price reads as a
		// crossed-out old price.
		holder.tv_h_old_prices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tv_h_old_prices.setText(model.getStdprice());
		holder.tv_prod_name.setText(model.getProductName());
		holder.tv_prod_storename.setText(model.getStoreName());
		// Picture paths that contain http are loaded as given; others are treated as relative and
		// prefixed with OverallSituation.user_head_url.
		if (model.getProductPictureUrl().contains("http")) {
			imageLoader.displayImage(model.getProductPictureUrl(), holder.img_circle_item, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url + model.getProductPictureUrl(),
					holder.img_circle_item, options);
		}
		// The listener is replaced on every bind, so a tap carries the model of the current
		// position and not the item this recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String productId = model.getProductId();
				Intent intent = new Intent(activity, ProjectdetailActivity.class);
				intent.putExtra("productId", productId);
				activity.startActivity(intent);
			}

		});
		return convertView;
	}

	public void setParent(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setData(ArrayList<MJProductModel> arrays) {
		this.arrays = arrays;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Tests the branches in order and the first match wins. Example: rushdtlid 0, redflag 1 and
	 * sendflag 1 give TYPE_FAN_QUAN. With rushdtlid 3, sendflag 1, rushactqty 10 and rushqty 10,
	 * the second branch fails on its quantity check and the item lands on TYPE_BEI_QUAN.
	 */
	@Override
	public int getItemViewType(int position) {

		// no matching case falls back to the position itself
		int type = position;
		if ((arrays.get(position).getRushdtlid() == 0) && (arrays.get(position).getRedflag() == 0)
				&& (arrays.get(position).getSendflag() == 0)) {
			type = TYPE_COMSUM;
			// 正常情况
		} else if ((arrays.get(position).getRushdtlid() > 0) && (arrays.get(position).getSendflag() == 1)
				&& (arrays.get(position).getRushactqty() != arrays.get(position).getRushqty())) {
			type = TYPE_CHARGE;
			// 没抢过光
		} else if ((arrays.get(position).getRushdtlid() == 0) && (arrays.get(position).getRedflag() == 1)
				&& (arrays.get(position).getSendflag() == 1)) {// 走反券
			type = TYPE_FAN_QUAN;
		} else if ((arrays.get(position).getRushdtlid() == 0) && (arrays.get(position).getSendflag() == 1)
				&& (arrays.get(position).getRedflag() == 0)) {// 走反钱
			type = TYPE_FAN;
		} else if ((arrays.get(position).getRushdtlid() == 0) && (arrays.get(position).getRedflag() == 1)
				&& (arrays.get(position).getSendflag() == 0)) {// 走疯抢券
			type = TYPE_QUAN;
		} else if ((arrays.get(position).getRushactqty() == arrays.get(position).getRushqty())
				&& (arrays.get(position).getRushdtlid() > 0) && (arrays.get(position).getSendflag() == 1)) {
			// 抢过光
			type = TYPE_BEI_QUAN;
		} else if ((arrays.get(position).getRushdtlid() > 0) && (arrays.get(position).getSendflag() == 0)
				&& (arrays.get(position).getRushactqty() != arrays.get(position).getRushqty())) {
			// 欲抢购/未抢光过一次
			type = TYPE_BEI_QUANS;
		} else if ((arrays.get(position).getRushdtlid() > 0) && (arrays.get(position).getSendflag() == 0)
				&& (arrays.get(position).getRushactqty() == arrays.get(position).getRushqty())) {
			// 已抢光
			type = TYPE_BEI_QUANSS;
		}
		return type;
	}

	/**
	 * Caches the views of one cell and is stored as the cell's tag; getView shows the three badge
	 * images and the sold-out layout depending on the type.
	 */
	public class Holder {
		ImageView img_circle_item;
		TextView tv_prod_qty;
		TextView tv_prod_distance;
		TextView tv_prod_price;
		TextView tv_h_old_prices;
		TextView tv_prod_storename;
		TextView tv_prod_name;
		ImageView img_quangou;
		ImageView img_quan;
		ImageView img_fan;
		RelativeLayout img_yiquangguang;
	}

	@Override
	public int getCount() {
		return arrays.size();
	}

	@Override
	public Object getItem(int position) {
		return arrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, so an id identifies a slot in the list rather than a product.
		return position;
	}
}
