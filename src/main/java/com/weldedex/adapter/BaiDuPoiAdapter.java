/*
 * Lists Baidu map POI results, with the name as row title and the address as subtitle. setParent
 * and setAllPoiInfo must both be called before the list asks for rows, because getCount and
 * getView read both fields directly.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.weldedex.activity.BaiDuPOIActivity;
import com.weldedex.activity.R;

import java.util.List;

public class BaiDuPoiAdapter extends AllAdapter{
	/**传递过来的activity*/
	Activity activity;
	/**服务器返回的数据*/
	List<PoiInfo> allPoi;
	@Override
	public int getCount() {
		return allPoi.size();
	}
	
	class ViewHolder{
		TextView tv_baidupoi_title,tv_baidupoi_ct;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = activity.getLayoutInflater().inflate(R.layout.item_baidupoi, null);
			holder.tv_baidupoi_title = (TextView) view.findViewById(R.id.tv_baidupoi_title);
			holder.tv_baidupoi_ct = (TextView) view.findViewById(R.id.tv_baidupoi_ct);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		String city = allPoi.get(position).address;
		String name = allPoi.get(position).name;
		holder.tv_baidupoi_title.setText(name);
		holder.tv_baidupoi_ct.setText(city);
		return view;
	}
	/**
	 * 传递过来的activity
	 * @param poiActivity
	 * @return
	 */
	public BaiDuPoiAdapter setParent(BaiDuPOIActivity poiActivity) {
		this.activity=poiActivity;
		return this;
	}
	/**
	 * 服务器返回的数据
	 * @param allPoiInfo
	 */
	public void setAllPoiInfo(List<PoiInfo> allPoiInfo) {
		this.allPoi=allPoiInfo;
	}
	
}
