/*
 * Shows each GetProdSubCateModel label as a colored tag, choosing one of six backgrounds from a
 * number stored on the model. getView keeps a running counter num that steps 1, 2, 3, 4, 5, 0 and
 * repeats, advancing each time a new row view is inflated. It writes that value into the row's
 * model with setNum, and getItemViewType reads it back to pick the drawable. Rows built from
 * recycled views keep whatever number their model already had. A model whose isTrue is set is
 * drawn with a highlight background and white text instead.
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

public class GetImpressAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<GetProdSubCateModel> data;
	private Context context;
	  private static final int TYPE_COMSUM = 0;
      private static final int TYPE_CHARGE = 1;
      private static final int TYPE_TOW = 2;
      private static final int TYPE_THREE = 3;
      private static final int TYPE_FOUR = 4;
      private static final int TYPE_FIVE = 5;
      private static final int TYPE_COUNT = 6;
      /**
       * This counter is shared across all getView calls. setnum lets the caller seed or reset it,
       * and its value decides which color the next inflated row's model receives.
       */
      private int num = 0;
	public GetImpressAdapter(Context context,ArrayList<GetProdSubCateModel> data){
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemViewType(int position) {
	      int type;
	      // Maps the model's stored number 0 to 5 onto the six type constants. Any other number
	      // yields 100, which matches no case in getView, so no type background is applied there.
	      if(data.get(position).getNum() == 0){
	    	  type = TYPE_COMSUM;
          }else if(data.get(position).getNum() == 1){
         	 type = TYPE_CHARGE;
          }else if(data.get(position).getNum() == 2){
         	 type = TYPE_TOW;
          }else if(data.get(position).getNum() == 3){
          	 type = TYPE_THREE;
          }else if(data.get(position).getNum() == 4){
        	 type = TYPE_FOUR;
          }else if(data.get(position).getNum() == 5){
           	 type = TYPE_FIVE;
          }else{
        	 type = 100;
          }
	      return type;
	}
	  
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
	
	public void setnum(int number){
		this.num = number;
	}

	class ViewHolder {
		public TextView tv_guangliao;
	}
	
	@SuppressLint({ "NewApi", "InflateParams" })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_subcate, null);
			holder.tv_guangliao = (TextView) convertView.findViewById(R.id.tv_guangliao);
			// The counter moves before it is stored. Starting from 0, the first inflated row gets
			// 1, the fifth gets 5, the sixth wraps to 0 and the seventh gets 1 again.
			if(num < 6-1){
				num++;
			}else{
				num = 0; 
			}
			// This happens only on inflation, so the stored number of a row reached through a
			// recycled view stays unchanged.
			data.get(position).setNum(num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_guangliao.setText(data.get(position).getLabel());

        int type = getItemViewType(position);
        // Number 1 takes img_project_one and 0 takes img_project_two, and the rest follow in
        // order. Every case sets the same text color.
        switch (type) {
        case TYPE_CHARGE:
                holder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_one));
                holder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
                break;
        case TYPE_COMSUM:
                holder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_two));
                holder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
                break;
        case TYPE_TOW:
                holder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_three));
                holder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
                break;
        case TYPE_THREE:
                holder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_four));
                holder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
                break;
        case TYPE_FOUR:
                holder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_five));
                holder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
                break;
        case TYPE_FIVE:
             holder.tv_guangliao.setBackground(context.getResources().getDrawable(R.drawable.img_project_six));
             holder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.tab_tv_color));
             break;
        }
        // Runs after the switch so the highlight background and white text override any type
        // styling chosen above.
        boolean is = data.get(position).isTrue();
        if(is){
        	holder.tv_guangliao.setBackgroundResource(R.drawable.img_qianggou);
        	holder.tv_guangliao.setTextColor(context.getResources().getColor(R.color.white));
        }
		return convertView;
	}

}
