/*
 * Lists city names as single text rows, one per CityModel, and recycles rows through a ViewHolder
 * kept in the view tag. setParent must supply the activity whose inflater builds rows. setData
 * must supply the list that getCount and getView read, before the list is shown.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.activity.CityActivity;
import com.weldedex.activity.R;
import com.weldedex.model.CityModel;
import com.weldedex.model.SortModel;
import com.weldedex.tools.MyLog;
import com.weldedex.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityAdapter extends AllAdapter {
	Activity activity;
	ArrayList<CityModel> cityList;
	ArrayList<String> cityExist;
	List<String> letterExist;
	List<SortModel> filledData;
	HashMap<String, ArrayList<String>> mChildMap;
		
	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyLog.e("convertView", "convertView==");
			ViewHolder viewHolder=null;
			// The first call inflates the row and caches its text view in a new holder. Later
			// calls with a recycled view take the holder back from its tag and only rebind the
			// name.
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=activity.getLayoutInflater().inflate(R.layout.item_city_list, null);
				viewHolder.tv_Letter=(TextView)convertView.findViewById(R.id.tv_Letter);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder)convertView.getTag();
			}
		
		CityModel model=cityList.get(position);
			viewHolder.tv_Letter.setText(model.getCityName());
		
		return convertView;
	}
	public CityAdapter setParent(CityActivity activity) {
		this.activity = activity;
		return this;
	}
	public void setCityName(ArrayList<String> cityExist) {
		this.cityExist=cityExist;
	}
	/**
	 * Any list set here replaces the previous one; call notifyDataSetChanged afterwards for the
	 * change to show.
	 */
	public void setData(ArrayList<CityModel> cityList) {
		this.cityList=cityList;
		
	}
	class ViewHolder{
		TextView tv_Letter;
		NoScrollGridView grid_city;
	}
    
}
