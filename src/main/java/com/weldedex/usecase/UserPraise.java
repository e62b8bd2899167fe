/*
 * Sends like and unlike requests after a connectivity check. Their protocol callbacks become
 * delegate calls or toasts on the thread that created this object. When offline, the get methods
 * only show a toast. Otherwise they build a protocol object with this as its delegate and pass it
 * to Network. Callbacks post messages to handler, and failure text goes through the shared failed
 * field.
 */
package com.weldedex.usecase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weldedex.api.Network;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;

/**
 * 用户点赞请求数据
 */
public class UserPraise implements ProtocolUserPraise.ProtocolUserPraiseDelegate,ProtocolUserCancelPraise.ProtocolUserCancelPraiseDelegate{
	UserPraiseDelegate delegate;
	Context context;
	/**
	 * Holds the last failure text from either request; it is written just before PRAISE_FAILED is
	 * posted.
	 */
	String failed;
	static final int PRAISE_SUCCESS = 0;
	static final int PRAISE_FAILED = 1;
	/**
	 * Like and unlike failures both use PRAISE_FAILED.
	 */
	static final int CANCEL_PRAISE_SUCCESS = 2;

	public void getUserCancelPrais(Context context, String id, String type){
		this.context = context;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A request is built and sent only when this check reports a connection.
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolUserCancelPraise _ProtocolUserCancelPraise = new ProtocolUserCancelPraise().setDelegate(this);
			_ProtocolUserCancelPraise.setContext(context);
			_ProtocolUserCancelPraise.setId(id);   
			_ProtocolUserCancelPraise.setType(type);
			
			Network _network = new Network();
			_network.send(_ProtocolUserCancelPraise, 1);
		} else {
			//1.如果网络没有连接
			Toast.makeText(context, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	public void getUserPrais(Context context, String id, int type){
		this.context = context;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if(flag){
			ProtocolUserPraise _ProtocolUserPraise = new ProtocolUserPraise().setDelegate(this);
			_ProtocolUserPraise.setContext(context);
			_ProtocolUserPraise.setId(id);   
			_ProtocolUserPraise.setType(type);
			
			Network _network = new Network();
			_network.send(_ProtocolUserPraise, 1);
		}else{
			//1.如果网络没有连接
			Toast.makeText(context, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	public UserPraise setDelegate(UserPraiseDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface UserPraiseDelegate{
		public abstract void getUserPraiseSuccess();
		public abstract void getUserPraiseCancelled(String failed);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PRAISE_SUCCESS:
				// Calls the delegate without a null check, so setDelegate must run before a
				// success arrives.
				UserPraise.this.delegate.getUserPraiseSuccess();
				MyLog.e("","===恭喜您点赞成功===");
				break;
			case PRAISE_FAILED:
				// Failures never reach the delegate; they are shown as a toast using the context
				// from the latest get call.
				Toast.makeText(UserPraise.this.context, UserPraise.this.failed, Toast.LENGTH_LONG).show();
				break;
			case CANCEL_PRAISE_SUCCESS:
				// Passes the current failed field, which is null unless an earlier failure set it.
				UserPraise.this.delegate.getUserPraiseCancelled(UserPraise.this.failed);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void getProtocolUserPraiseSuccess() {
		//您点赞成功
		handler.sendEmptyMessage(PRAISE_SUCCESS);
	}
	@Override
	public void getProtocolUserPraiseFailed(String failed) {
		//您点赞失败
		this.failed = failed;
		// Assigned before posting so the handler reads this message's text.
		handler.sendEmptyMessage(PRAISE_FAILED);
	}
	
	@Override
	public void getProtocolUserCancelPraiseSuccess() { //恭喜您成功取消点赞
		handler.sendEmptyMessage(CANCEL_PRAISE_SUCCESS);
	}
	@Override
	public void getProtocolUserCancelPraiseFailed(String failed) { //您取消点赞失败
		this.failed = failed;
		handler.sendEmptyMessage(PRAISE_FAILED);
	}
	
}
