/*
 * Shows coupon rows from one of two lists, chosen by the global OverallSituation.MINE_MONEY_MARK:
 * 0 uses the MineMoneyModel list from setData, and any other value uses the AvailableMoneyModel
 * list from setPayData. Both getCount and getView read the flag, so the list for the current mode
 * must be set first, and the flag should only change together with a refresh. getView reuses a
 * cached ViewHolder and sizes the coupon layout from OverallSituation.SCREENWIDTH. It then hides
 * all five flag groups, fills the text, and picks a background from the coupon type and template.
 * For type "3" it hands the flag views and drwable to MyMoneyCateFlag.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.MineMoneyActivity;
import com.weldedex.activity.R;
import com.weldedex.model.AvailableMoneyModel;
import com.weldedex.model.MineMoneyModel;
import com.weldedex.tools.MyMoneyCateFlag;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MineMoneyAdapter extends AllAdapter {

	Activity activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<MineMoneyModel> mineMoney;
	ArrayList<AvailableMoneyModel> allAvailableList;
	private int meiMeiGeneralType;
	/**
	 * Five drawable IDs passed unchanged to MyMoneyCateFlag for type "3" coupons; the helper
	 * receives them in this order.
	 */
	int[] drwable = { R.drawable.circle_attention_by_mj,
			R.drawable.circle_attention_by_mr,
			R.drawable.circle_attention_by_mf,
			R.drawable.ciecle_attention_by_cz,
			R.drawable.circle_attention_by_spa };

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Returns this so the call can be chained; the activity supplies the layout inflater used in
	 * getView.
	 */
	public MineMoneyAdapter setParent(MineMoneyActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<MineMoneyModel> mineMoney) {
		this.mineMoney = mineMoney;
	}

	public void setPayData(ArrayList<AvailableMoneyModel> allAvailableList) {
		this.allAvailableList = allAvailableList;
	}

	@Override
	public int getCount() {
		// The count must come from the same list that getView will index for the same flag value;
		// otherwise get(position) can go past the end of the other list.
		if (OverallSituation.MINE_MONEY_MARK == 0) {
			return mineMoney.size();
		} else {
			return allAvailableList.size();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// A row is inflated and its 27 child views are looked up only when nothing is recycled; a
		// reused row gets its holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_list_mine_money_, null);
			viewHolder.tv_couponName = (TextView) convertView
					.findViewById(R.id.tv_couponName);
			viewHolder.tv_couponPrice = (TextView) convertView
					.findViewById(R.id.tv_couponPrice);
			viewHolder.tv_validDate = (TextView) convertView
					.findViewById(R.id.tv_validDate);
			viewHolder.img_money_shop_icon = (ImageView) convertView
					.findViewById(R.id.img_money_shop_icon);
			viewHolder.tv_descrs = (TextView) convertView
					.findViewById(R.id.tv_descrs);
			viewHolder.rl_money_left_w = (RelativeLayout) convertView
					.findViewById(R.id.rl_money_left_w);
			viewHolder.fl_money_right_w = (RelativeLayout) convertView
					.findViewById(R.id.fl_money_right_w);
			viewHolder.rl_money_top_h = (RelativeLayout) convertView
					.findViewById(R.id.rl_money_top_h);
			viewHolder.rl_mongy_bottom_h = (RelativeLayout) convertView
					.findViewById(R.id.rl_mongy_bottom_h);
			viewHolder.rl_money_ispast = (RelativeLayout) convertView
					.findViewById(R.id.rl_money_ispast);
			viewHolder.rel_backs = (RelativeLayout) convertView
					.findViewById(R.id.rel_backs);
			viewHolder.rl_money_s_one = (RelativeLayout) convertView
					.findViewById(R.id.rl_money_s_one);
			viewHolder.rl_money_s_two = (RelativeLayout) convertView
					.findViewById(R.id.rl_money_s_two);
			viewHolder.rl_money_s_three = (RelativeLayout) convertView
					.findViewById(R.id.rl_money_s_three);
			viewHolder.rl_money_s_four = (RelativeLayout) convertView
					.findViewById(R.id.rl_money_s_four);
			viewHolder.rl_money_s_five = (RelativeLayout) convertView
					.findViewById(R.id.rl_money_s_five);
			viewHolder.img_one_one = (ImageView) convertView
					.findViewById(R.id.img_one_one);
			viewHolder.img_two_one = (ImageView) convertView
					.findViewById(R.id.img_two_one);
			viewHolder.img_two_two = (ImageView) convertView
					.findViewById(R.id.img_two_two);
			viewHolder.img_three_one = (ImageView) convertView
					.findViewById(R.id.img_three_one);
			viewHolder.img_three_two = (ImageView) convertView
					.findViewById(R.id.img_three_two);
			viewHolder.img_three_three = (ImageView) convertView
					.findViewById(R.id.img_three_three);
			viewHolder.img_four_one = (ImageView) convertView
					.findViewById(R.id.img_four_one);
			viewHolder.img_four_two = (ImageView) convertView
					.findViewById(R.id.img_four_two);
			viewHolder.img_four_three = (ImageView) convertView
					.findViewById(R.id.img_four_three);
			viewHolder.img_four_four = (ImageView) convertView
					.findViewById(R.id.img_four_four);
			viewHolder.img_five_one = (ImageView) convertView
					.findViewById(R.id.img_five_one);
			viewHolder.img_five_two = (ImageView) convertView
					.findViewById(R.id.img_five_two);
			viewHolder.img_five_three = (ImageView) convertView
					.findViewById(R.id.img_five_three);
			viewHolder.img_five_four = (ImageView) convertView
					.findViewById(R.id.img_five_four);
			viewHolder.img_five_five = (ImageView) convertView
					.findViewById(R.id.img_five_five);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Size the coupon background and its parts relative to the screen width
		ViewGroup.LayoutParams params = viewHolder.rel_backs.getLayoutParams();
		// Multiplying before dividing keeps int precision, and the height keeps a 720:252 ratio to
		// the width: a width of 1080 gives 1080 * 252 / 720 = 378 px, and 720 gives 252.
		params.height = (OverallSituation.SCREENWIDTH * 252) / 720;
		params.width = OverallSituation.SCREENWIDTH;
		viewHolder.rel_backs.setLayoutParams(params);

		ViewGroup.LayoutParams params_left_w = viewHolder.rl_money_left_w
				.getLayoutParams();
		// A seventh of the width, truncated: 720 gives 102 (from 102.86).
		params_left_w.width = OverallSituation.SCREENWIDTH / 7;
		params_left_w.height = (OverallSituation.SCREENWIDTH * 252) / 720;
		viewHolder.rl_money_left_w.setLayoutParams(params_left_w);

		ViewGroup.LayoutParams params_right_w = viewHolder.fl_money_right_w
				.getLayoutParams();
		// Seven twelfths of the width: 720 gives 420.
		params_right_w.width = OverallSituation.SCREENWIDTH * 7 / 12;
		params_right_w.height = OverallSituation.SCREENWIDTH * 252 / 720;
		viewHolder.fl_money_right_w.setLayoutParams(params_right_w);

		ViewGroup.LayoutParams params_top_h = viewHolder.rl_money_top_h.getLayoutParams();
		// 720 * 2 / 45 = 32 px at a 720 px width.
		params_top_h.height = OverallSituation.SCREENWIDTH * 2 / 45;

		ViewGroup.LayoutParams params_bottom_h = viewHolder.rl_mongy_bottom_h
				.getLayoutParams();
		// 41 px at a 720 px width, scaled in proportion for other widths.
		params_bottom_h.height = 41 * OverallSituation.SCREENWIDTH / 720;
		// The flag groups are hidden for every row before the data is bound, so a recycled row
		// that last showed a type "3" coupon does not carry its flags over. Only the type "3"
		// branches pass these groups on to MyMoneyCateFlag.
		hideCateFlags(viewHolder);
		if (OverallSituation.MINE_MONEY_MARK == 0) {
			MineMoneyModel mineMoneyModel = mineMoney.get(position);
			String type = mineMoneyModel.getType();
			viewHolder.tv_couponName.setText(mineMoneyModel.getCouponname());
			viewHolder.tv_couponPrice.setText(mineMoneyModel
					.getDiscountvalue());
			viewHolder.tv_validDate.setText(mineMoneyModel.getEnddate());
			viewHolder.tv_descrs.setText(mineMoneyModel.getDescrs());
			// equals is called on type itself, so each model needs a non-null type. Templates are
			// compared constant-first, so a null template just matches no branch.
			if (type.equals("1")) {
				// Templates "1" to "5" each pick a ticket background; any other template leaves
				// the background as it was.
				if ("1".equals(mineMoneyModel.getTemplate())) {
					viewHolder.rel_backs
							.setBackgroundResource(R.drawable.img_manic_tick);
				} else if ("2".equals(mineMoneyModel.getTemplate())) {
					viewHolder.rel_backs
							.setBackgroundResource(R.drawable.img_facial_tick);
				} else if ("3".equals(mineMoneyModel.getTemplate())) {
					viewHolder.rel_backs
							.setBackgroundResource(R.drawable.img_hairdre_tick);
				} else if ("4".equals(mineMoneyModel.getTemplate())) {
					viewHolder.rel_backs
							.setBackgroundResource(R.drawable.img_caiz_tick);
				} else if ("5".equals(mineMoneyModel.getTemplate())) {
					viewHolder.rel_backs
							.setBackgroundResource(R.drawable.img_spa_tickets);
				}
			} else if (type.equals("2")) {
				viewHolder.rel_backs
						.setBackgroundResource(R.drawable.img_discount_tick);
			} else if (type.equals("3")) {
				viewHolder.rel_backs
						.setBackgroundResource(R.drawable.img_composite_tick);
				// Arguments are positional: the four-image and five-image groups are passed last
				// image first, so reordering them here changes which view each drawable or state
				// goes to.
				MyMoneyCateFlag.setCateFlage1(mineMoneyModel,
					viewHolder.rl_money_s_one, viewHolder.rl_money_s_two,
					viewHolder.rl_money_s_three,
					viewHolder.rl_money_s_four, viewHolder.rl_money_s_five,
					viewHolder.img_one_one, viewHolder.img_two_one,
					viewHolder.img_two_two, viewHolder.img_three_one,
					viewHolder.img_three_two, viewHolder.img_three_three,
					viewHolder.img_four_four, viewHolder.img_four_three,
					viewHolder.img_four_two, viewHolder.img_four_one,
					viewHolder.img_five_five, viewHolder.img_five_four,
					viewHolder.img_five_three, viewHolder.img_five_two,
					viewHolder.img_five_one, drwable);
			}
		} else {
			// This branch mirrors the one above: the same type and template to background mapping,
			// applied to the list from setPayData, with setCateFlage2 for type "3".
			AvailableMoneyModel payMineMoneyModel = allAvailableList.get(position);
			viewHolder.tv_couponName.setText(payMineMoneyModel.getCouponname());
			viewHolder.tv_couponPrice.setText(payMineMoneyModel
					.getDiscountvalue());
			viewHolder.tv_validDate.setText(payMineMoneyModel.getEnddate());
			viewHolder.tv_descrs.setText(payMineMoneyModel.getDescrs());

			String type = payMineMoneyModel.getType();
			if (type.equals("1")) {
				if ("1".equals(payMineMoneyModel.getTemplate())) {
					viewHolder.rel_backs
							.setBackgroundResource(R.drawable.img_manic_tick);
				} else if ("2".equals(payMineMoneyModel.getTemplate())) {
					viewHolder.rel_backs
							.setBackgroundResource(R.drawable.img_facial_tick);
				} else if ("3".equals(payMineMoneyModel.getTemplate())) {
					viewHolder.rel_backs
							.setBackgroundResource(R.drawable.img_hairdre_tick);
				} else if ("4".equals(payMineMoneyModel.getTemplate())) {
					viewHolder.rel_backs
							.setBackgroundResource(R.drawable.img_caiz_tick);
				} else if ("5".equals(payMineMoneyModel.getTemplate())) {
					viewHolder.rel_backs
							.setBackgroundResource(R.drawable.img_spa_tickets);
				}
			} else if (type.equals("2")) {
				viewHolder.rel_backs
						.setBackgroundResource(R.drawable.img_discount_tick);
			} else if (type.equals("3")) {
				viewHolder.rel_backs
						.setBackgroundResource(R.drawable.img_composite_tick);
				// Gets the same view set and drwable as setCateFlage1, in the same reversed order
				// for the four-image and five-image groups.
				MyMoneyCateFlag.setCateFlage2(payMineMoneyModel,
							viewHolder.rl_money_s_one,
							viewHolder.rl_money_s_two,
							viewHolder.rl_money_s_three,
							viewHolder.rl_money_s_four,
							viewHolder.rl_money_s_five, viewHolder.img_one_one,
							viewHolder.img_two_one, viewHolder.img_two_two,
							viewHolder.img_three_one, viewHolder.img_three_two,
							viewHolder.img_three_three,
							viewHolder.img_four_four, viewHolder.img_four_three,
							viewHolder.img_four_two, viewHolder.img_four_one,
							viewHolder.img_five_five, viewHolder.img_five_four,
							viewHolder.img_five_three, viewHolder.img_five_two,
							viewHolder.img_five_one, drwable);
			}
		}
		return convertView;
	}

	/**
	 * Hides only the five flag containers, not the image views inside them, so the images are also
	 * hidden while their parent is gone.
	 */
	private void hideCateFlags(ViewHolder holder) {
		holder.rl_money_s_one.setVisibility(View.GONE);
		holder.rl_money_s_two.setVisibility(View.GONE);
		holder.rl_money_s_three.setVisibility(View.GONE);
		holder.rl_money_s_four.setVisibility(View.GONE);
		holder.rl_money_s_five.setVisibility(View.GONE);
	}

	/**
	 * Caches every child view that getView reads or resizes. The fields are public so the holder
	 * can be filled in one place and read in another.
	 */
	public class ViewHolder {
		public RelativeLayout rel_backs, rl_money_left_w, fl_money_right_w,
				rl_money_top_h, rl_mongy_bottom_h, rl_money_ispast,
				rl_money_s_one, rl_money_s_two, rl_money_s_three,
				rl_money_s_four, rl_money_s_five;
		public ImageView img_money_shop_icon, img_one_one, img_two_two,
				img_two_one, img_three_one, img_three_two, img_three_three,
				img_four_four, img_four_three, img_four_two, img_four_one,
				img_five_five, img_five_four, img_five_three, img_five_two,
				img_five_one;
		public TextView tv_couponName, tv_couponPrice, tv_validDate,
				tv_descrs;
	}

}
