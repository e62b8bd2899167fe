/*
 * Puts the add and cancel collection requests behind one object that checks connectivity first and
 * forwards both requests' results to one outer listener. Connectivity is sampled once in the
 * constructor, so later calls reuse that answer. Add requests are tagged 0 and cancel requests 1,
 * and the callbacks fold both back to 0 for the outer listener.
 */
package com.weldedex.usecase;

import android.content.Context;
import android.widget.Toast;

import com.weldedex.api.Network;
import com.weldedex.api.UseCaseListener;
import com.weldedex.tools.ConnectivityManagerUtil;
import com.weldedex.tools.OverallSituation;

public class AddOrCancelCollectionUseCase implements UseCaseListener {
	private UseCaseListener useCaseListener;
	Context context;
	private boolean flag;
	private int requestId;
	private Network network;

	public AddOrCancelCollectionUseCase(Context context) {
		this.context = context;
		this.flag = ConnectivityManagerUtil.connectivityManagerUtil(context);
		network = new Network();
	}

	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	/**
	 * If there was no connection at construction time, no request is built and a long toast with
	 * the shared tip text is shown instead.
	 */
	public void cancelConllection(String id, String type) {

		if (flag) {
			CancelCollectionUseCase _ProtocolCancelCollection = new CancelCollectionUseCase(
					id, type,
					context);
			_ProtocolCancelCollection.setRequestId(1);

			network.send(_ProtocolCancelCollection, 1);

			_ProtocolCancelCollection.addListener(this);

		} else {
			Toast.makeText(context, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	public void addConllection(String id, String type) {

		// 检测网络
		if (flag) {
			AddCollectionUsecase _ProtocolAddCollection = new AddCollectionUsecase(
					id, type, context);
			_ProtocolAddCollection.setRequestId(0);

			network.send(_ProtocolAddCollection, 1);

			_ProtocolAddCollection.addListener(this);
		} else {
			Toast.makeText(context, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onSuccess(String success, int requestId) {
		if (requestId == 0) {
			useCaseListener.onSuccess(success, requestId);
		} else if (requestId == 1) {
			useCaseListener.onSuccess(success, 0);
		}

	}

	@Override
	public void onFailed(String failed, int requestId) {
		if (requestId == 0) {
			useCaseListener.onFailed(failed, requestId);
		} else if (requestId == 1) {
			useCaseListener.onFailed(failed, 0);
		}
	}

}
