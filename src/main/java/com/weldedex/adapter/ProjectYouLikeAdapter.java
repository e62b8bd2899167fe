/*
 * Shows up to three recommended products on the project-detail screen, each with an image, name,
 * bracketed description, discounted and original price, and icons driven by three flags. getCount
 * caps the rows at three, and getView binds one product and attaches two click paths: the buy area
 * opens Order_Refer_Activity, and the rest of the row opens ProjectdetailActivity for that
 * product. Both paths show a toast instead when UserInfo reports userId 0. setParent,
 * setImageLoader, setOptions and setData must be called before display, because getCount and
 * getView use all of them.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.Order_Refer_Activity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.model.MJProjectDetailYouLike;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 *猜你喜欢的适配器
 */
@SuppressLint("ShowToast")
public class ProjectYouLikeAdapter extends AllAdapter {

	ImageLoader imageLoader;
	Activity activity;
	ArrayList<MJProjectDetailYouLike>guessYouLike;
	DisplayImageOptions options;
	/**
	 * Set only by setParent; getCount dereferences it, so the adapter cannot count before
	 * setParent runs.
	 */
	String mark;
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// In project-detail mode the count is the smaller of the list size and 3: two products
		// give 2, seven give 3.
		if (mark.equals("fromProjectdetailActivity")) {
			if (guessYouLike.size()<3) {
				return guessYouLike.size();
			}else{
				return 3;
			}
			
		}
		// Any other mode reports 3 rows whatever the list holds.
		return 3;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated once and its views are cached in the tag for reuse when the list
		// recycles it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView= activity.getLayoutInflater().inflate(R.layout.item_you_like, null);
			holder.img_pd_picture= (ImageView) convertView.findViewById(R.id.img_pd_picture);
			holder.img_pd_outer=(ImageView) convertView.findViewById(R.id.img_pd_outer);
			holder.img_pd_promotion=(ImageView) convertView.findViewById(R.id.img_pd_promotion);
			holder.img_pd_beforehand=(ImageView) convertView.findViewById(R.id.img_pd_beforehand);
				
			holder.tv_pd_lick_name=(TextView) convertView.findViewById(R.id.tv_pd_lick_name);
			holder.tv_pd_summary=(TextView) convertView.findViewById(R.id.tv_pd_summary);
			holder.tv_pd_preferentialprice=(TextView) convertView.findViewById(R.id.tv_pd_preferentialprice);
			holder.tv_pd_price=(TextView) convertView.findViewById(R.id.tv_pd_price);
			holder.textView3=(TextView) convertView.findViewById(R.id.textView3);
			holder.textView2=(TextView) convertView.findViewById(R.id.textView2);
			holder.relative_pd_buy=(RelativeLayout) convertView.findViewById(R.id.relative_pd_buy);
			
			convertView.setTag(holder);
		}else {
			holder =(ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below capture this row's product.
		final MJProjectDetailYouLike model=guessYouLike.get(position);
		// Image URLs containing "http" are used as is; otherwise OverallSituation.user_head_url is
		// prepended.
		if (model.getProdIconUrl().contains("http")) {
			//用户头像 下单的图片
			imageLoader.displayImage(model.getProdIconUrl(), holder.img_pd_picture, options);
		}else {
			//用户头像 下单的图片
			imageLoader.displayImage(OverallSituation.user_head_url+model.getProdIconUrl(), holder.img_pd_picture, options);
		}
		//下单的昵称
		holder.tv_pd_lick_name.setText(model.getProdname());
		//项目介绍
		holder.tv_pd_summary.setText("【"+model.getDescrs()+"】");
	
	//优惠价格	
	holder.tv_pd_preferentialprice.setText(""+model.getUnitprice());
	
	//原价
	holder.tv_pd_price.setText(""+model.getStdprice());
	// Both labels are rewritten on every bind, overwriting whatever text the layout gave them.
	holder.textView2.setText("优惠价");
	holder.textView3.setText("原价");
		
		//判断项目是否需要预约 和折扣
		if (model.getOutflag()==1) {
			// A flag value of 1 shows its icon and any other value hides it; the explicit hide
			// matters because a recycled row may still show the icon from an earlier product, and
			// orderflag and disflag below follow the same rule.
			holder.img_pd_outer.setVisibility(View.VISIBLE);
		}else {
			holder.img_pd_outer.setVisibility(View.GONE);
		}
		if (model.getOrderflag()==1) {
			holder.img_pd_beforehand.setVisibility(View.VISIBLE);
		}else {
			holder.img_pd_beforehand.setVisibility(View.GONE);
		}
		if (model.getDisflag()==1) {
			holder.img_pd_promotion.setVisibility(View.VISIBLE);
		}else {
			holder.img_pd_promotion.setVisibility(View.GONE);
		}
		
		//立即购买的点击事件
		holder.relative_pd_buy.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				// A userId of 0 is treated as not logged in, so only a toast is shown and no
				// screen opens.
				if (UserInfo.getInstance().userId == 0) {
					Toast.makeText(activity, "您还未登录", Toast.LENGTH_LONG).show();
				} else {
					//立即购买
					Intent intent = new Intent(activity, Order_Refer_Activity.class);
					// The product id is sent twice: as "order_id" in its own type and as a string
					// under "productId", along with the name, unit price and the three flags.
					intent.putExtra("order_id", model.getProdid());
					intent.putExtra("prodname", model.getProdname());
					intent.putExtra("unitprice", model.getUnitprice());
   			     	intent.putExtra("anyflag", model.getAnyflag());
			     	intent.putExtra("manyflag", model.getManyflag());
			     	intent.putExtra("loseflag", model.getLoseflag());
			     	intent.putExtra("productId", String.valueOf(model.getProdid()));
					activity.startActivity(intent);
				}
					
					}
			});
		// Clicking anywhere else in the row opens ProjectdetailActivity for this product, with the
		// same login check and the id sent as a string.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击条目
				if (UserInfo.getInstance().userId == 0) {
					Toast.makeText(activity, "您还未登录", Toast.LENGTH_LONG).show();
				} else {
	   				  Intent intent = new Intent(activity, ProjectdetailActivity.class);
	   				  intent.putExtra("anyflag", model.getAnyflag());
	   				  intent.putExtra("loseflag", model.getLoseflag());
	   				  intent.putExtra("manyflag", model.getManyflag());
	   				  intent.putExtra("productId", ""+ model.getProdid());
	   				  activity.startActivity(intent);
	   				  }
				
			}
		});
		
		
		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row.
	 */
	public class  ViewHolder{
		ImageView img_pd_picture,img_pd_outer,img_pd_promotion,img_pd_beforehand;
		TextView tv_pd_lick_name,tv_pd_summary,tv_pd_preferentialprice,tv_pd_price,textView2,textView3,tv_pd_praise,tv_pd_reply;
		RelativeLayout relative_pd_buy;
	}

	/**
	 * Switches the adapter into project-detail mode, which caps the count at the list size, and
	 * supplies the activity; returns this for chaining.
	 */
	public ProjectYouLikeAdapter setParent(ProjectdetailActivity projectdetailActivity) {
		 mark = "fromProjectdetailActivity";
		this.activity = projectdetailActivity;
		return this;
	}

	 public void setImageLoader(ImageLoader imageLoader) {
			this.imageLoader = imageLoader;
		}
	 
	public void setOptions(DisplayImageOptions options) {
			this.options = options;
		}
	/**
	 * Keeps the caller's list; getCount and getView read it directly each time.
	 */
	public void setData(ArrayList<MJProjectDetailYouLike>guessYouLike) {
		this.guessYouLike = guessYouLike;
	}
}
