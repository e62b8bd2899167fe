/*
 * Builds a signed "app.downloadpath" request to a fixed router URL from a device id and download
 * code. packageProtocol collects the parameters, signs them with the shared secret, then
 * serializes them. parseProtocol logs the response and returns false.
 */
package com.weldedex.protocol;

import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

public class ProtocolAppDownloadpath extends ProtocolBase {
	private String deviceid;
	private String downloadcode;

	public ProtocolAppDownloadpath(String deviceid, String downloadcode) {
		this.deviceid = deviceid;
		this.downloadcode = downloadcode;
	}

	@Override
	public String getUrl() {
		return "http://www.shop-service.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("deviceid", deviceid);
		maps.put("downloadcode", downloadcode);
		maps.put("method", "app.downloadpath");
		maps.put("v", "1.0");
		// Signing happens before "sign" is put into the map, so the signature covers only the
		// other four entries.
		String sign = RopUtils.sign(maps, OverallSituation.secret);
		maps.put("sign", sign);
		return RopUtils.getParams(maps);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("===================", strResponse);
		return false;
	}
}
