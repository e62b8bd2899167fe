/*
 * Posts a usecase's packaged request to the usecase's own URL and hands the reply text back to
 * that same usecase to parse.
 */
package com.weldedex.api;

import com.weldedex.usecase.UrlBaseUsecase;

/**
 * 发送 usecase 请求，与 tools.Network 同一方式
 */
public class Network {

	public void send(final UrlBaseUsecase usecase, int type) {
		com.weldedex.tools.Network.post(usecase.getUrl(), usecase.packageProtocol(),
				new com.weldedex.tools.Network.Reply() {
					@Override
					public void onReply(String response) {
						// Parsing runs in the reply callback, so the usecase gets its results only
						// after the response arrives.
						usecase.parseProtocol(response);
					}
				});
	}
}
