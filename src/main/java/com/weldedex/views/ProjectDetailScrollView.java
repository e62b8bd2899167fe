/*
 * A ScrollView that reports its vertical scroll offset to one listener during touch. After the
 * finger lifts, it keeps reporting until fling motion stops.
 */
package com.weldedex.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ProjectDetailScrollView extends ScrollView{

	private int lastScrollY;
	
	public interface OnScrollListener{
		public void onScroll(int scrollY);
	}
	
	public ProjectDetailScrollView(Context context) {
		super(context, null);
	}
	
	public ProjectDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	
	public ProjectDetailScrollView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private OnScrollListener onScrollListener;
	
	public void setOnScrollListener(OnScrollListener onScrollListener){
		this.onScrollListener = onScrollListener;
	}
	
	// 手指抬起后持续检查滚动位置，直到惯性滚动停止
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			int scrollY = getScrollY();
			// Polling ends when two samples match: if the finger lifts at 300 and the view is at
			// 340 after 20 ms, it reports 340, checks again after 5 ms, sees 340 again and stops.
			if(lastScrollY!=scrollY)
			{
				lastScrollY=scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if(onScrollListener!=null)
			{
				onScrollListener.onScroll(scrollY);
			}
		}
	};
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if(onScrollListener!=null)
		{
			// lastScrollY is refreshed here only when a listener is set.
			lastScrollY=getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		
		switch(ev.getAction())
		{
			case MotionEvent.ACTION_UP:
				handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		}
		return super.onTouchEvent(ev);
	}
	
}
