/*
 * Shows sub-category labels as tiles, each drawn with one of six backgrounds chosen by a number
 * stored on its model, and draws the selected tile with a highlight background and white text.
 * When getView inflates a new cell it takes that number from a running counter and writes it into
 * the model, and getItemViewType reads it back to pick both the recycling type and the background.
 * setSeclection marks the highlighted position and setnum resets the counter, and both take effect
 * the next time getView runs.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.model.GetProdSubCateModel;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SubCateAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<GetProdSubCateModel> data;

	private LayoutInflater inflater = null;

	/**
	 * This counter is shared by every cell and advances only when a new view is inflated, not when
	 * a cell is recycled.
	 */
	private int num = 0;

	/**
	 * At -1 no row matches, so nothing is highlighted until setSeclection is called.
	 */
	private int clickTemp = -1;// 标识选择的Item

	// 构造方法
	public SubCateAdapter(Context context, ArrayList<GetProdSubCateModel> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	private static final int TYPE_CHARGE = 1;
	private static final int TYPE_COMSUM = 0;
	private static final int TYPE_TOW = 2;
	private static final int TYPE_THREE = 3;
	private static final int TYPE_FOUR = 4;
	private static final int TYPE_FIVE = 5;

	private static final int TYPE_COUNT = 6;

	/**
	 * 根据条目的num值得到当前条目类型
	 * 
	 * @return 0 到 5 对应num值，其他返回 100
	 */
	@Override
	public int getItemViewType(int position) {
		// For example, a num of 3 yields type 3, and a num of 9 fails every test and yields 100.
		return data.get(position).getNum() == TYPE_COMSUM ? TYPE_COMSUM : data.get(position).getNum() == TYPE_CHARGE ? TYPE_CHARGE : data.get(position).getNum() == TYPE_TOW ? TYPE_TOW : data.get(position).getNum() == TYPE_THREE ? TYPE_THREE : data.get(position).getNum() == TYPE_FOUR ? TYPE_FOUR : data.get(position).getNum() == TYPE_FIVE ? TYPE_FIVE : 100;

	}

	// 返回条目类型的总数目
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public void setnum(int position) {
		this.num = position;
	}

	/**
	 * setBackground needs API 16, hence the Jelly Bean target, and the deprecated Resources
	 * getColor and getDrawable calls are why warnings are suppressed.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_subcate, null);
			viewholder.tv_guangliao = (TextView) convertView.findViewById(R.id.tv_guangliao);
			// 新建的条目依次分配 0 到 5 的背景序号
			if (num < 5) {
				num++;
			} else {
				num = 0;
			}
			data.get(position).setNum(num);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.tv_guangliao.setText(data.get(position).getLabel());

		// 根据条目类型来判断显示哪种UI
		int type = getItemViewType(position);
		// Type 1 uses img_project_one and type 0 uses img_project_two, while types 2 to 5 use
		// three to six. Any other type, such as 100, leaves the background and text colour
		// unchanged.
		if (type == 1) {
			// The selected position gets img_qianggou and white text whatever its type, and any
			// other position gets its type's background with tab_tv_color text.
			if (clickTemp == position) {
				viewholder.tv_guangliao.setBackgroundResource(R.drawable.img_qianggou);
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.white)); // 背景选中
			} else {
				viewholder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_one));
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
			}
		} else if (type == 0) {
			if (clickTemp == position) {
				viewholder.tv_guangliao.setBackgroundResource(R.drawable.img_qianggou);
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.white)); // 背景选中
			} else {
				viewholder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_two));
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
			}
		} else if (type == 2) {
			if (clickTemp == position) {
				viewholder.tv_guangliao.setBackgroundResource(R.drawable.img_qianggou);
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.white)); // 背景选中
			} else {
				viewholder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_three));
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
			}
		} else if (type == 3) {
			if (clickTemp == position) {
				viewholder.tv_guangliao.setBackgroundResource(R.drawable.img_qianggou);
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.white)); // 背景选中
			} else {
				viewholder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_four));
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
			}
		} else if (type == 4) {
			if (clickTemp == position) {
				viewholder.tv_guangliao.setBackgroundResource(R.drawable.img_qianggou);
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.white)); // 背景选中
			} else {
				viewholder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_five));
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
			}
		} else if (type == 5) {
			if (clickTemp == position) {
				viewholder.tv_guangliao.setBackgroundResource(R.drawable.img_qianggou);
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.white)); // 背景选中
			} else {
				viewholder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_six));
				viewholder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
			}
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_guangliao;

	}
}
