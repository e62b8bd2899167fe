/*
 * Shows a customer's consumption records as rows of price and time, recycling rows through a
 * ViewHolder kept in the view's tag. setParent supplies the activity whose inflater builds rows,
 * and setData supplies the record list that getCount and getView read; both are needed before the
 * list draws. The image loader and display options can be stored through their setters, but
 * getView binds only text.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.activity.MyCustomerDetailActivity;
import com.weldedex.activity.R;
import com.weldedex.model.ConsumptionRecordListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CustomerDetailListAdapter extends AllAdapter {
		Activity activity;
		private ArrayList<ConsumptionRecordListModel> consumptionRecordList;
		ImageLoader imageLoader;
		DisplayImageOptions options;

		@Override
		public int getCount() {
			return consumptionRecordList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The first use inflates the row and caches its two text views. Recycled rows reuse
			// the cached holder, and both fields are set again below, so no stale record stays
			// visible.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.item_new_payments, null);
				viewHolder.tv_consumptionPrice=(TextView)convertView.findViewById(R.id.tv_consumptionPrice);
				viewHolder.tv_cosumptionTime=(TextView)convertView.findViewById(R.id.tv_cosumptionTime);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			ConsumptionRecordListModel model=consumptionRecordList.get(position);
			viewHolder.tv_consumptionPrice.setText(model.getConsumptionPrice());
			viewHolder.tv_cosumptionTime.setText(model.getCosumptionTime());
				
			return convertView;
		}
		public void setOptions(DisplayImageOptions options){
			this.options=options;
		}
		public void setImageLoder(ImageLoader imageLoader) {
			this.imageLoader=imageLoader;
		}

		public CustomerDetailListAdapter setParent(MyCustomerDetailActivity activity) {
			this.activity = activity;
			return this;
		}

		public void setData(ArrayList<ConsumptionRecordListModel> consumptionRecordList) {
			this.consumptionRecordList=consumptionRecordList;
		}
		public class ViewHolder {
			TextView tv_consumptionPrice;
			TextView tv_cosumptionTime;
		}
		
}
