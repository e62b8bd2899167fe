/*
 * Fills a list of timed flash-sale items and starts a purchase when a row's button is tapped
 * inside the sale window. getView binds each PanicBuyingModel to a recycled row and attaches a
 * click listener. The listener checks the current clock time, the already-bought flag and the
 * remaining stock before calling getNetWorkData. That call sends a ProtocolPanic request with this
 * adapter as delegate, and its success or failure callback stores the order id or message in a
 * field and posts a message to handler. The handler then opens the payment screen or shows the
 * error. setParent, setData, setImageLoader and setOptions must all be called before the list
 * draws rows.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.PanicBuyingActivity;
import com.weldedex.activity.Payment_Order_Activity;
import com.weldedex.activity.R;
import com.weldedex.model.PanicBuyingModel;
import com.weldedex.protocol.ProtocolPanic;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PanicBuyingAdapter extends AllAdapter implements ProtocolPanic.ProtocolPanicDelegate{
	ArrayList<PanicBuyingModel> pbList;
	Activity activity;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	PanicBuyingModel _PanicBuyingModel;
	int hour;
	int minute;
	String rushdtlid;
	/**
	 * Message codes read by handler; each protocol callback posts exactly one of these.
	 */
	static final int PANIC_SUCCESS = 0;
	static final int PANIC_FAILED  = 1;
	/**
	 * Set by getProtocolPanicSuccess just before PANIC_SUCCESS is posted, then read by handler to
	 * build the payment intent.
	 */
	long orderid;
	/**
	 * prodname and actprice are copied from the tapped row's model and passed to the payment
	 * screen on success; they are shared by all rows and hold the most recent tap only.
	 */
	private String prodname;
	/**
	 * Server failure text, stored before PANIC_FAILED is posted so the handler can show it.
	 */
	String failed;
	private String actprice;
	
	@Override
	public int getCount() {
		// pbList starts null, so setData must run before the list asks for a count.
		return pbList.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only for a new row; a recycled convertView already
		// carries its ViewHolder in the tag.
		if(convertView==null){
			holder= new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_panicbuying_, null);
			holder.img_pb_icon      = (ImageView)convertView.findViewById(R.id.img_pb_icon);
			holder.tv_pb_prodname    = (TextView)convertView.findViewById(R.id.tv_pb_prodname);
			holder.tv_pb_address    = (TextView)convertView.findViewById(R.id.tv_pb_address);
			holder.tv_pb_panic_buying = (TextView)convertView.findViewById(R.id.tv_pb_panic_buying);
			holder.tv_pb_actpice = (TextView)convertView.findViewById(R.id.tv_pb_actpice);
			holder.tv_stdprive = (TextView)convertView.findViewById(R.id.tv_stdprive);
			holder.rb_pb_lvevl = (RatingBar)convertView.findViewById(R.id.rb_pb_lvevl);
			holder.tv_pb_distance = (TextView)convertView.findViewById(R.id.tv_pb_distance);
			holder.tv_pa_qiango = (TextView)convertView.findViewById(R.id.tv_pa_qiango);
			holder.tv_surplusNum = (TextView)convertView.findViewById(R.id.tv_surplusNum);
			holder.img_pro_num = (ImageView) convertView.findViewById(R.id.img_pro_num);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder)convertView.getTag();
			
		}
		final PanicBuyingModel model = pbList.get(position);
		// A URL containing http is loaded as given; anything else is treated as a path and
		// prefixed with OverallSituation.user_head_url.
		if( model.getProdImageUrl().contains("http")){
			imageLoader.displayImage(model.getProdImageUrl(), holder.img_pb_icon,options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url+model.getProdImageUrl(), holder.img_pb_icon,options);
		}
		holder.tv_pb_prodname.setText(model.getProdname());
		holder.tv_pb_actpice.setText(model.getUnitprice()+"");//摇摇价
		holder.tv_stdprive.setText(model.getActprice()+"");//标准价
		// Remaining stock is qty minus actqty, and a zero or negative difference shows 0, e.g. qty
		// 10 and actqty 12 still show 0.
		if ((model.getQty()-model.getActqty())<=0) {
			holder.tv_surplusNum.setText("剩余0个");
		}else {
			holder.tv_surplusNum.setText("剩余"+(model.getQty()-model.getActqty())+"个");
		}
		int flag = model.getQty()-model.getActqty();
		// Both branches set visibility because a recycled row may still show the sold-out overlay
		// from an earlier item.
		if (flag <= 0 ) {
			holder.img_pro_num.setVisibility(View.VISIBLE);
			holder.img_pro_num.setBackgroundResource(R.drawable.img_overzero);
		}else {
			holder.img_pro_num.setVisibility(View.GONE);
		}
		int distance = model.getDistance();
		// With no location fix (both coordinates 0), the area text replaces the distance.
		if(OverallSituation.LAT==0 && OverallSituation.LON==0) {
			holder.tv_pb_distance.setText(model.getArea3());
		}else{
			// At 1000 m or more the distance is shown in kilometres with one decimal, e.g. 1500
			// becomes 1.5km and 12345 becomes 12.3km.
			if(distance >= 1000){
				float f = distance / 1000.0f;
				DecimalFormat fnum  =   new  DecimalFormat("##0.0");  
				String dd=fnum.format(f);
				holder.tv_pb_distance.setText("距离"+ dd + "km");
			}else {
				holder.tv_pb_distance.setText("距离" + distance + "m");
			}
		}
		
		holder.tv_pb_address.setText(model.getStorename());
		// Level is halved for the star bar, so level 7 shows 3.5 stars.
		holder.rb_pb_lvevl.setRating((float) (model.getLevel()*0.5));
		// A new listener is set on every bind, so it always captures the current row's model and
		// stock flag rather than a recycled row's old ones.
		holder.tv_pb_panic_buying.setOnClickListener(new View.OnClickListener() {
			private int  endHour;
			private int  endMinute;
			private int  dayHour;
			private int dayMinute;
			@Override
			public void onClick(View v) {
				endHour = model.getEndHour();
				endMinute = model.getEndMinute();
				dayHour = model.getDayHour();
				dayMinute = model.getDayMinute();
				// Times are converted to seconds since midnight with seconds dropped, e.g. a start
				// of 10:00 and an end of 12:30 give 36000 and 45000, so a tap at 11:15 (40500) is
				// inside the window.
				int start=dayHour*60*60+dayMinute*60;
				int end = endHour*60*60+endMinute*60;
				Time t = new Time();
				t.setToNow();
			    int hour = t.hour;
			    int minute = t.minute;
			    int now= hour*60*60+minute*60;
			    int hasflag = model.getHasflag();//0,为购买，1为已购买过
			    
				// Both ends are inclusive, so a tap during the end minute still proceeds.
				if (start <= now && now <= end) {
					// Only a hasflag of 1 blocks a repeat purchase; flag is the stock count
					// computed when this row was bound.
					if (hasflag == 1) {
						Toast.makeText(activity, "您已经抢购过了", 1000).show();
					}else {
						if ( flag <= 0 ) {
							Toast.makeText(activity, "已抢完了", 1000).show();
						}else {
							// The name and price are saved for the handler, which reads them when
							// the success message arrives.
							String rushdtlid = model.getRushdtlid();
							getNetWorkData(rushdtlid);
							prodname = model.getProdname();
							actprice = model.getActprice();
						}
					}
					
				}else if (now < start) {
					Toast.makeText(activity, "抢购还未开始", 1000).show();
				}else if (now >end) {
					Toast.makeText(activity, "抢购已经结束", 1000).show();
				}
			}
		});
		
		return convertView;
	}
	public class ViewHolder{
		ImageView  img_pb_icon;
		TextView tv_pb_prodname;
		TextView tv_pb_address;
		TextView tv_pb_panic_buying;
		TextView tv_pb_actpice;//摇摇价
		TextView tv_stdprive;//标准价
		RatingBar rb_pb_lvevl;
		TextView  tv_pb_distance;
		TextView  tv_pa_qiango;
		TextView tv_surplusNum;
		FrameLayout fram_over;
		ImageView img_pro_num;
	}
	
	/**
	 * Checks connectivity, then sends a ProtocolPanic for the item with this adapter as delegate;
	 * the result comes back through getProtocolPanicSuccess or getProtocolPanicFailed. With no
	 * connection it only shows the standard network tip.
	 */
	protected void getNetWorkData(String rushdtlid) {
		    ConnectivityManager cm = (ConnectivityManager) activity
		    .getSystemService(Context.CONNECTIVITY_SERVICE);// 判断是否有网
		    boolean flag = Tools.getConnectNetState(cm);
		    if(flag==true){
			    ProtocolPanic _ProtocolPanic = new ProtocolPanic()
				.setDelegate(this);
				_ProtocolPanic.setRushdtlid(rushdtlid);
				Network _network = new Network();
				_network.send(_ProtocolPanic, 1);
		    }else{
				Toast.makeText(activity, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
			}
			
	}

	/**
	 * A Handler built without a Looper binds to the creating thread's looper, so the protocol
	 * callbacks can hand results over from any thread and the intent and toasts run on that
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case PANIC_SUCCESS:
				// The payment screen gets the order id, product name, price, a quantity of 1 and a
				// fixed discount label.
				Intent intent1 = new Intent(activity, Payment_Order_Activity.class);
				intent1.putExtra("orderid", orderid);
				intent1.putExtra("PRODNAME", prodname);
				intent1.putExtra("ALLPRICE", actprice);
				intent1.putExtra("BUyNUM", 1);
				intent1.putExtra("discountvalue", "抢购");
				activity.startActivity(intent1);
				Toast.makeText(activity, "抢购成功", Toast.LENGTH_LONG).show();
				break;
			case PANIC_FAILED:
				Toast.makeText(activity, failed, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Returns this so setup calls can be chained.
	 */
	public PanicBuyingAdapter setParent(PanicBuyingActivity activity) {
		this.activity = activity;
		return this;
	}
	public void setData(ArrayList<PanicBuyingModel> pbList) {
		this.pbList = pbList;
	}
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		
	}
	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}
	@Override
	public void getProtocolPanicSuccess(long orderid) {
		this.orderid = orderid;
		handler.sendEmptyMessage(PANIC_SUCCESS);
	}
	@Override
	public void getProtocolPanicFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(PANIC_FAILED);
	}
	public void setStartHour(int hour,int minute) {
		this.hour = hour;
		this.minute = minute;
	}
}
