/*
 * Lists ImpressModel entries as review tags showing their name and a count in parentheses, each on
 * one of four backgrounds. The background comes from the adapter-wide counter num, not from the
 * item. getView advances num through 1, 2, 3, 0 each time it inflates a new view, and
 * getItemViewType returns the current num for whatever position is asked. The caller can also set
 * num directly with setnum.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.model.ImpressModel;

import java.util.ArrayList;

public class ImpressAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<ImpressModel> getImpressModels;
	private Context context;
	  private static final int TYPE_COMSUM = 0;
      private static final int TYPE_CHARGE = 1;
      private static final int TYPE_TOW = 2;
      private static final int TYPE_THREE = 3;
      private static final int TYPE_COUNT = 4;
      private int num = 0;
	public ImpressAdapter(Context context,ArrayList<ImpressModel> mArrayList){
		this.context = context;
		this.getImpressModels = mArrayList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemViewType(int position) {
	      // The position is only a fallback: a num from 0 to 3 is returned as the type, and any
	      // other num returns the position itself.
	      int type = position;
	      if(num == 0){
	    	  type = TYPE_COMSUM;
          }else if(num == 1){
        	  type = TYPE_CHARGE;
          }else if(num == 2){
        	  type = TYPE_TOW;
          }else if(num == 3){
        	  type = TYPE_THREE;
          }
	     return type;
	}
	
	/**
	 * Changes the color of every row bound after this call, since getItemViewType reads this
	 * value.
	 */
	public void setnum(int num) {
		this.num = num;
	}
	  
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return getImpressModels.size();
	}

	@Override
	public Object getItem(int position) {
		return getImpressModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView tv_review_num;
		public RelativeLayout rl_impress;
		public TextView tv_review;
	}
	
	@SuppressLint({ "NewApi", "InflateParams" })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_impress, null);
			holder.rl_impress = (RelativeLayout) 
					convertView.findViewById(R.id.rl_impress);
			holder.tv_review = (TextView) 
					convertView.findViewById(R.id.tv_review);
			holder.tv_review_num = (TextView)
					convertView.findViewById(R.id.tv_review_num);
			// Starting from 0, the first inflated view moves num to 1, the third to 3 and the
			// fourth wraps it to 0. Recycled views leave num unchanged, so they take the color set
			// by the last inflation.
			if(num < 4-1){
				num++;
			}else{
				num = 0;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_review.setText(getImpressModels.get(position).getSname());
		// A count of 12 is shown as "(12)".
		holder.tv_review_num.setText("("+getImpressModels.get(position).getCnt()+")");

        int type = getItemViewType(position);
        // A num of 1 maps to img_review_yi and 0 to img_review_er. A type outside 0 to 3 leaves
        // whatever background the recycled view already had.
        switch (type) {
        case TYPE_CHARGE:
        	     holder.rl_impress.setBackground(context.getResources().getDrawable(R.drawable.img_review_yi));
                 break;
        case TYPE_COMSUM:
        	     holder.rl_impress.setBackground(context.getResources().getDrawable(R.drawable.img_review_er));
                 break;
        case TYPE_TOW:
        	     holder.rl_impress.setBackground(context.getResources().getDrawable(R.drawable.img_review_san));
                 break;
        case TYPE_THREE:
        	     holder.rl_impress.setBackground(context.getResources().getDrawable(R.drawable.img_review_si));
                 break;
        }
		return convertView;
	}

}
