/*
 * Posts a comment on an object, with up to six image strings and three scores, and reports success
 * or failure to a delegate. addComment checks connectivity and stops with a toast when offline;
 * otherwise it fills a ProtocolAddComment and sends it through a new Network. The protocol
 * callbacks store the failure text and post a code to the Handler, so the delegate runs on the
 * creating thread. setDelegate must come before the reply.
 */
package com.weldedex.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weldedex.protocol.ProtocolAddComment;

public class Comment implements ProtocolAddComment.ProtocolAddCommentDelegate{

	CommentDelegate delegate=null;
	Context context=null;
	String failed=null;
	/**
	 * The COLLECTION_ names serve here as plain comment success and failure codes.
	 */
	static final int COLLECTION_SUCCESS=0;
	static final int COLLECTION_FAILED=1;
	
	public Comment setDelegate(CommentDelegate delegate){
		this.delegate=delegate;
		return this;
	}
	
	
	/**
	 * 加入评论
	 * @param type 评论类型
	 * @param objectid 评论的对象id
	 * @param content 评论内容
	 * @param effscore 效果评分
	 * @param envscore 环境评分
	 * @param serscore 服务评分
	 * 	 */
	public void addComment(Context context,int type,String img1,
			String img2,String img3,String img4,
			String img5,long objectid,String img6,
			String content,String effscore,String envscore,String serscore){
		this.context=context;
		ConnectivityManager manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(manager);
		// Every field, including the six images, is copied onto the protocol object as given.
		if(flag){
			ProtocolAddComment _ProtocolAddComment=new ProtocolAddComment().setDelegate(this);
			_ProtocolAddComment.setContent(content);
			_ProtocolAddComment.setEffscore(effscore);
			_ProtocolAddComment.setEnvscore(envscore);
			_ProtocolAddComment.setImg1(img1);
			_ProtocolAddComment.setImg2(img2);
			_ProtocolAddComment.setImg3(img3);
			_ProtocolAddComment.setImg4(img4);
			_ProtocolAddComment.setImg5(img5);
			_ProtocolAddComment.setImg6(img6);
			_ProtocolAddComment.setObjectid(objectid);
			_ProtocolAddComment.setSerscore(serscore);
			_ProtocolAddComment.setType(type);
			Network _network=new Network();
			_network.send(_ProtocolAddComment, 1);
		}else{
			// When offline, nothing is sent and neither delegate method is called.
			Toast.makeText(context, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	public interface CommentDelegate{
		void getCommentSuccess();
		void getCommentFailed(String result);
	}

	/**
	 * Built without a Looper argument, so it binds to the creating thread, which must have a
	 * Looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COLLECTION_FAILED:
				delegate.getCommentFailed(failed);
				break;
			case COLLECTION_SUCCESS:
				delegate.getCommentSuccess();
				break;
			}
		}
	};


	@Override
	public void getProtocolAddCommentSuccess() {
		handler.sendEmptyMessage(COLLECTION_SUCCESS);
	}


	@Override
	public void getProtocolAddCommentFailed(String result) {
		// Stored before posting so that the handler passes this reply's text to getCommentFailed.
		failed=result;
		handler.sendEmptyMessage(COLLECTION_FAILED);
	}
}
