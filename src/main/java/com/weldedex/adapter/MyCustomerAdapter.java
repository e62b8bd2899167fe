/*
 * Shows customers in item_my_customer rows: an avatar, the remark name, the formatted consume
 * time, the amount spent, and a class badge from A to E with its own background and text colour.
 * As in the other adapters, setParent, setData, setImageLoader and setOptions must run before the
 * list asks for rows. getCount also collects every client's avatar URL into imageTest. imageBrower
 * turns such a URL list into an array and opens ImagePagerActivity at a chosen index. Rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.activity.MyCustomerActivity;
import com.weldedex.activity.R;
import com.weldedex.model.MyCustomerModel;
import com.weldedex.photo.imageplay.ImagePagerActivity;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.TimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** 
 * 我的客户Adapter
 * 
 */
public class MyCustomerAdapter extends AllAdapter{
	
	/**
	 * Supplies the layout inflater and is the context for starting ImagePagerActivity. It is set
	 * by setParent.
	 */
	Activity activity;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	
	ArrayList<MyCustomerModel> clientList;
	/**
	 * Gathers avatar URLs in list order. getCount appends the URL of each client every time it is
	 * called.
	 */
	ArrayList<String> imageTest = new ArrayList<String>();

	@Override
	public int getCount() {
		// Runs on each getCount call, so with 3 clients, two calls leave 6 entries in imageTest.
		for(int i = 0; i < clientList.size(); i++){
			imageTest.add(clientList.get(i).getClientImageUrl());
		}
		return clientList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_my_customer, null);
			
			viewHolder.img_customer_icon = (ImageView) convertView.findViewById(R.id.img_customer_icon);
			viewHolder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
			viewHolder.tv_customer_Time = (TextView) convertView.findViewById(R.id.tv_customer_Time);
			viewHolder.tv_customer_Money = (TextView) convertView.findViewById(R.id.tv_customer_Money);
			viewHolder.tv_customer_type = (TextView) convertView.findViewById(R.id.tv_customer_type);
			
            convertView.setTag(viewHolder); 
		} else {
            viewHolder = (ViewHolder) convertView.getTag(); 
        }
		final MyCustomerModel myCustomerModel = clientList.get(position);
		
		// A URL containing "http" is used as it is. Otherwise it is treated as a path under
		// OverallSituation.user_head_url.
		if (myCustomerModel.getClientImageUrl().contains("http")) {
			imageLoader.displayImage(myCustomerModel.getClientImageUrl(),
					viewHolder.img_customer_icon, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url + myCustomerModel.getClientImageUrl(),
					viewHolder.img_customer_icon, options);
		}
		// String concatenation turns a null remark name into the text "null" instead of throwing
		// an exception.
		viewHolder.tv_customer_name.setText(myCustomerModel.getRemarkName()+"");
		// The raw consume time is passed through TimeTools.dateChange before it is displayed.
		viewHolder.tv_customer_Time.setText(TimeTools.dateChange(myCustomerModel.getConsumeTime()));
		viewHolder.tv_customer_Money.setText(myCustomerModel.getConsumeMoney());
		
		// Types 0 to 4 map to the classes A to E. For any other value no branch runs, so the badge
		// keeps the text, background and colour the recycled view already had.
		if(myCustomerModel.getClientType() == 0){//A类客
			viewHolder.tv_customer_type.setText("A类客");   
			viewHolder.tv_customer_type.setBackgroundResource(R.drawable.my_customer_by_a);
			viewHolder.tv_customer_type.setTextColor(Color.rgb(235, 104, 119));
		}else if(myCustomerModel.getClientType() == 1){//B类客
			viewHolder.tv_customer_type.setText("B类客");
			viewHolder.tv_customer_type.setBackgroundResource(R.drawable.my_customer_by_b);
			viewHolder.tv_customer_type.setTextColor(Color.rgb(136, 171, 218));
		}else if(myCustomerModel.getClientType() == 2){//C类客
			viewHolder.tv_customer_type.setText("C类客");
			viewHolder.tv_customer_type.setBackgroundResource(R.drawable.my_customer_by_c);
			viewHolder.tv_customer_type.setTextColor(Color.rgb(19, 181, 177));
		}else if(myCustomerModel.getClientType() == 3){//D类客
			viewHolder.tv_customer_type.setText("D类客");
			viewHolder.tv_customer_type.setBackgroundResource(R.drawable.my_customer_by_d);
			viewHolder.tv_customer_type.setTextColor(Color.rgb(202, 161, 219));
		}else if(myCustomerModel.getClientType() == 4){//E类客
			viewHolder.tv_customer_type.setText("E类客"); 
			viewHolder.tv_customer_type.setBackgroundResource(R.drawable.my_customer_by_e);
			viewHolder.tv_customer_type.setTextColor(Color.rgb(145, 145, 145));
		}
		return convertView;
	}
    
	/**
	 * Copies the URL list into a String array of the same size. It then starts ImagePagerActivity
	 * with that array as "image_urls" and imgposition as "image_index", so the index should fall
	 * inside the array.
	 */
	private void imageBrower(int imgposition, ArrayList<String> strurl)
	{
	  String[] arrurl = new String[strurl.size()];
	  arrurl = strurl.toArray(arrurl);
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("image_urls", arrurl);
	    intent.putExtra("image_index", imgposition);
	    activity.startActivity(intent);
	}
	
	/**
	 * Returns this so the call can be chained with the other setters.
	 */
	public MyCustomerAdapter setParent(MyCustomerActivity activity) {
		this.activity = activity;
		return this;
	}
	
    public void setImageLoader(ImageLoader imageLoader)
    {
        this.imageLoader = imageLoader;
    }

    public void setOptions(DisplayImageOptions options)
    {
        this.options = options;
    }
    
	/**
	 * Stores the caller's list reference. getCount and getView read it directly, so it must be set
	 * before the list is shown.
	 */
	public void setData(ArrayList<MyCustomerModel> clientList)
	{
		this.clientList = clientList;
	}
	
    /**
     * Cached child views of one customer row, filled once when the row is inflated.
     */
    public class ViewHolder 
    { 
        ImageView img_customer_icon;
        TextView tv_customer_name;
        TextView tv_customer_Time;
        TextView tv_customer_Money;
        TextView tv_customer_type;
    } 
}
