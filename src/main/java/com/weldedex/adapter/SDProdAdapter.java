/*
 * Binds product models to grid cells showing name, sold quantity, struck-through original price,
 * current price, an icon and badge images chosen from each product's rush and flag fields.
 * getItemViewType sorts each item into one of eight display cases, and getView calls it again to
 * decide which price to show and which badges to make visible. The activity, list, image loader
 * and display options live in fields filled by the four setters, which must all be called before
 * the adapter is asked for its count or views. Tapping a cell opens ProjectdetailActivity for that
 * product.
 */
package com.weldedex.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.model.ClassicProductListModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SDProdAdapter extends AllAdapter {

	FragmentActivity activity;
	ArrayList<ClassicProductListModel> allList;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	// 确定条目类型
	private static final int TYPE_QUAN = 3;
	private static final int TYPE_FAN = 2;
	private static final int TYPE_FAN_QUAN = 4;
	private static final int TYPE_CHARGE = 1;
	private static final int TYPE_COMSUM = 0;
	private static final int TYPE_BEI_QUAN = 5;
	private static final int TYPE_BEI_QUANS = 6;
	private static final int TYPE_BEI_QUANSS = 7;

	/**
	 * Must stay one above the largest TYPE_ value, because view types reported for recycling have
	 * to lie between 0 and this count minus one.
	 */
	private static final int TYPE_COUNT = 8;

	/**
	 * Returns the view type of the item at position for the purposes of view
	 * recycling, derived from the item's rush id, red flag, send flag and rush quantities.
	 * If no combination matches, the position itself is returned.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose view type we want.
	 * @return An integer representing the type of View.
	 */
	@Override
	public int getItemViewType(int position) {
		// Starts as the position, so an item that matches none of the cases below, for example a
		// rushdtlid above zero with a sendflag other than 0 or 1, comes back as its own position.
		int type = position;
		// The cases are tested in order and the first match wins. For example, rushdtlid 0,
		// redflag 1 and sendflag 1 fail the first two tests and become TYPE_FAN_QUAN (4).
		if (allList.get(position).getRushdtlid() == 0 && allList.get(position).getRedflag() == 0 && allList.get(position).getSendflag() == 0) {
			type = TYPE_COMSUM;
		} else if (allList.get(position).getRushdtlid() > 0 && allList.get(position).getSendflag() == 1 && allList.get(position).getRushactqty() != allList.get(position).getRushqty()) {
			type = TYPE_CHARGE;
		} else if (allList.get(position).getRushdtlid() == 0 && allList.get(position).getRedflag() == 1 && allList.get(position).getSendflag() == 1) {
			type = TYPE_FAN_QUAN;
		} else if (allList.get(position).getRushdtlid() == 0 && allList.get(position).getSendflag() == 1 && allList.get(position).getRedflag() == 0) {
			type = TYPE_FAN;
		} else if (allList.get(position).getRushdtlid() == 0 && allList.get(position).getRedflag() == 1 && allList.get(position).getSendflag() == 0) {
			type = TYPE_QUAN;
		} else if (allList.get(position).getRushactqty() == allList.get(position).getRushqty() && allList.get(position).getRushdtlid() > 0 && allList.get(position).getSendflag() == 1) {
			// Rush items with sendflag 1 split on whether rushactqty equals rushqty: unequal was
			// caught as TYPE_CHARGE above, and equal lands here, so rushdtlid 7 with both
			// quantities at 20 gives TYPE_BEI_QUAN (5).
			type = TYPE_BEI_QUAN;
		} else if (allList.get(position).getRushdtlid() > 0 && allList.get(position).getSendflag() == 0 && allList.get(position).getRushactqty() != allList.get(position).getRushqty()) {
			type = TYPE_BEI_QUANS;
		} else if (allList.get(position).getRushdtlid() > 0 && allList.get(position).getSendflag() == 0 && allList.get(position).getRushactqty() == allList.get(position).getRushqty()) {
			type = TYPE_BEI_QUANSS;
		}

		return type;
	}

	/**
	 * Returns the number of types of Views that will be created by getView(int, android.view.View, android.view.ViewGroup).
	 * Each type represents a set of views that can be converted in getView(). If the adapter always returns the same type
	 * of View for all items, this method should return 1.
	 * <p>
	 * This method will only be called when when the adapter is set on the AdapterView.
	 * 
	 * @return The number of types Views that will be created by this adapter 创建的View类型的数量
	 */
	@Override
	public int getViewTypeCount() {

		return TYPE_COUNT;
	}

	@Override
	public int getCount() {

		return allList.size();
	}

	@Override
	public Object getItem(int position) {

		return allList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			// Inflating against parent without attaching keeps the XML root's layout parameters,
			// and the holder caches each child lookup so recycled cells skip findViewById.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_prod_grid_list, parent, false);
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
		final ClassicProductListModel model = allList.get(position);
		holder.tv_h_old_prices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
		holder.tv_h_old_prices.setText(model.getOriginalPrice());
		holder.tv_prod_qty.setText("已售：" + model.getQty());
		holder.tv_prod_name.setText(model.getProductName());
		// An icon URL containing "http" is used as it stands, and any other value is prefixed with
		// OverallSituation.user_head_url.
		if (model.getClassicProductIconUrl().contains("http")) {
			imageLoader.displayImage(model.getClassicProductIconUrl(), holder.img_circle_item, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url + model.getClassicProductIconUrl(), holder.img_circle_item, options);
		}
		// TYPE_CHARGE and the three TYPE_BEI_ cases show getRushprice, while the other four cases
		// show getPreferentialPrice.
		int i = getItemViewType(position);
		if (i == TYPE_COMSUM) {
			holder.tv_prod_price.setText(model.getPreferentialPrice() + "");
		} else if (i == TYPE_CHARGE) {
			holder.img_quangou.setVisibility(View.VISIBLE);
			holder.img_fan.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getRushprice() + "");
		} else if (i == TYPE_FAN) {
			holder.img_fan.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getPreferentialPrice() + "");
		} else if (i == TYPE_QUAN) {
			holder.img_quan.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getPreferentialPrice() + "");
		} else if (i == TYPE_FAN_QUAN) {
			holder.img_fan.setVisibility(View.VISIBLE);
			holder.img_quan.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getPreferentialPrice() + "");
		} else if (i == TYPE_BEI_QUAN) {
			holder.img_fan.setVisibility(View.VISIBLE);
			holder.img_quangou.setVisibility(View.VISIBLE);
			holder.img_yiquangguang.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getRushprice() + "");
		} else if (i == TYPE_BEI_QUANS) {
			holder.img_quangou.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getRushprice() + "");
		} else if (i == TYPE_BEI_QUANSS) {
			holder.img_quangou.setVisibility(View.VISIBLE);
			holder.img_yiquangguang.setVisibility(View.VISIBLE);
			holder.tv_prod_price.setText(model.getRushprice() + "");
		}
		// A new listener is set on every bind because it captures this call's model, so a recycled
		// cell opens the product it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String productId = model.getProductId();
				Intent in = new Intent(activity, ProjectdetailActivity.class);
				in.putExtra("productId", productId);
				activity.startActivity(in);
			}
		});
		return convertView;
	}

	public class Holder {
		ImageView img_circle_item; // 产品图标
		TextView tv_prod_qty; // 已售
		TextView tv_prod_distance; // 店铺距离

		TextView tv_prod_price; // 现价
		TextView tv_h_old_prices; // 原价
		TextView tv_prod_storename; // 商铺名称

		TextView tv_prod_name; // 产品名称
		RelativeLayout img_yiquangguang;
		ImageView img_quangou;
		ImageView img_quan;
		ImageView img_fan;
	}

	/**
	 * This activity is used both to inflate cells and to start the detail screen.
	 */
	public void setParent(FragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the reference is stored, so later changes to the list appear once the adapter is
	 * redrawn.
	 */
	public void setData(ArrayList<ClassicProductListModel> allList) {
		this.allList = allList;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

}
