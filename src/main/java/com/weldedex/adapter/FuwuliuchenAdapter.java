/*
 * Feeds a list with one row per MJProjectDeatilModel.table1 entry, showing its three columns as
 * number, step text and time. getView inflates a row view only when none is offered for reuse,
 * caches its four child views in a ViewHolder tag, then fills them. getItemViewType marks only the
 * final position, so that row alone shows its line view.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.model.MJProjectDeatilModel;

import java.util.ArrayList;

public class FuwuliuchenAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Every call reads this list directly, so getCount, getItem and getView follow whatever the
	 * caller's list holds when the row is drawn.
	 */
	private ArrayList<MJProjectDeatilModel.table1> data;
	public FuwuliuchenAdapter(Context context,ArrayList<MJProjectDeatilModel.table1> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}
	
	  /**
	   * There are two view types: the last row is TYPE_COMSUM and every other row is TYPE_CHARGE.
	   * getViewTypeCount reports TYPE_COUNT so recycled views are kept apart by type.
	   */
	  private static final int TYPE_COMSUM = 0;
      private static final int TYPE_CHARGE = 1;
      private static final int TYPE_COUNT = 2;
      
	  public int getItemViewType(int position) {
          int type;
          // With five rows only position 4 matches. On an empty list size()-1 is -1, which no
          // position equals.
          if(position == data.size()-1){
     		 type = TYPE_COMSUM;
          }else {
         	 type = TYPE_CHARGE;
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

	class ViewHolder {
		public TextView tv_bianhao;
		public TextView tv_liuchen;	
		public TextView tv_time;
		public TextView line_view;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fuwuliuchen, null);
			holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
			holder.tv_liuchen = (TextView) convertView.findViewById(R.id.tv_liuchen);
			holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
			holder.line_view = (TextView) convertView.findViewById(R.id.line_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Line breaks are stripped only when the text holds a CR LF pair: "A01\r\nB" becomes
		// "A01B", but "A01\nB" is shown unchanged.
		if(data.get(position).getCol0().contains("\r\n")){
			String number = data.get(position).getCol0().replaceAll("\r|\n", "");
			holder.tv_bianhao.setText(number);
		}else{
		     holder.tv_bianhao.setText(data.get(position).getCol0());
		}
		holder.tv_liuchen.setText(data.get(position).getCol1());
		holder.tv_time.setText(data.get(position).getCol2());
		
		  // Visibility is set on both branches because a recycled view may still carry the state
		  // left by another row.
		  int type = getItemViewType(position);
          switch (type) {
          case TYPE_COMSUM:
        	  holder.line_view.setVisibility(View.VISIBLE);
                  break;
          case TYPE_CHARGE:
        	  holder.line_view.setVisibility(View.GONE);
                  break;
          }
		return convertView;
	}
}
