/*
 * Adds or removes a favourite for an id and type over the network and reports the result to one
 * delegate. Each request method checks connectivity and stops with a toast when offline; otherwise
 * it builds a protocol object with this as its delegate and hands it to a new Network. The
 * protocol callbacks store any failure text in a shared field and post a code to the Handler, so
 * the delegate methods run on the thread that created this object. setDelegate must be called
 * before a reply arrives.
 */
package com.weldedex.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weldedex.protocol.ProtocolAddCollection;
import com.weldedex.protocol.ProtocolCancelCollection;

public class AddCollection implements ProtocolAddCollection.ProtocolAddCollectionDelegate,ProtocolCancelCollection.ProtocolCancelCollectionDelegate{

	AddCollectionDelegate delegate=null;
	Context context=null;
	String failed=null;
	/**
	 * Message codes for the handler. A cancel that fails reuses COLLECTION_FAILED.
	 */
	static final int COLLECTION_SUCCESS=0;
	static final int COLLECTION_FAILED=1;
	static final int CANCEL_COLLECTION_SUCCESS=2;
	
	public AddCollection setDelegate(AddCollectionDelegate delegate){
		this.delegate=delegate;
		return this;
	}
	
	/**
	 * 取消收藏
	 * @param id 收藏id
	 * @param type 收藏目标的类型
	 * 	 */
	public void cancelConllection(Context context,String id,String type){
		this.context=context;
		ConnectivityManager manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(manager);
		if(flag){
			ProtocolCancelCollection _ProtocolCancelCollection=new ProtocolCancelCollection().setDelegate(this);
			_ProtocolCancelCollection.setId(id);
			_ProtocolCancelCollection.setType(type);
			Network _network=new Network();
			_network.send(_ProtocolCancelCollection, 1);
		}else{
			// When offline, no request is sent and the delegate is never called.
			Toast.makeText(context, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 加入收藏
	 * @param id 收藏id
	 * @param type 收藏目标的类型
	 * 	 */
	public void addConllection(Context context,String id,String type){
		this.context=context;
		ConnectivityManager manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(manager);
		if(flag){
			ProtocolAddCollection _ProtocolAddCollection=new ProtocolAddCollection().setDelegate(this);
			_ProtocolAddCollection.setId(id);
			_ProtocolAddCollection.setType(type);
			Network _network=new Network();
			_network.send(_ProtocolAddCollection, 1);
		}else{
			Toast.makeText(context, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	public interface AddCollectionDelegate{
		void getAddCollectionSuccess();
		void getAddCollectionFailed(String result);
	}

	/**
	 * Built without a Looper argument, so it binds to the Looper of the thread creating this
	 * object, such as the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COLLECTION_FAILED:
				delegate.getAddCollectionFailed(failed);
				break;
			case COLLECTION_SUCCESS:
				delegate.getAddCollectionSuccess();
				MyLog.e("", "=======收藏成功=====");
				break;
			// A successful cancel also calls getAddCollectionSuccess, so the delegate cannot tell
			// an add from a cancel by the callback alone.
			case CANCEL_COLLECTION_SUCCESS:
				delegate.getAddCollectionSuccess();
				break;
			}
		}
	};
	
	@Override
	public void getProtocolAddCollectionSuccess() {
		handler.sendEmptyMessage(COLLECTION_SUCCESS);
	}

	@Override
	public void getProtocolAddCollectionFailed(String result) {
		// failed is written before posting so that the handler reads this reply's text. A later
		// failure arriving before the handler runs would overwrite it.
		failed=result;
		handler.sendEmptyMessage(COLLECTION_FAILED);
	}

	@Override
	public void getProtocolCancelCollectionSuccess() {
		handler.sendEmptyMessage(CANCEL_COLLECTION_SUCCESS);
	}

	@Override
	public void getProtocolCancelCollectionFailed(String result) {
		failed=result;
		handler.sendEmptyMessage(COLLECTION_FAILED);
	}
	
}
