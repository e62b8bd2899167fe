/*
 * Builds a signed request for the "app.downloadpath" method from a device id and download code,
 * and logs whatever response comes back.
 */
package com.weldedex.usecase;

import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

public class ProtocolAppDownloadpath extends UrlBaseUsecase {

	private String deviceid;
	private String downloadcode;

	public ProtocolAppDownloadpath(String deviceid, String downloadcode) {
		this.deviceid = deviceid;
		this.downloadcode = downloadcode;
	}

	@Override
	public String getUrl() {
		return "http://api.router.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("deviceid", deviceid);
		paramValues.put("downloadcode", downloadcode);
		paramValues.put("method", "app.downloadpath");
		paramValues.put("v", "1.0");
		// The signature is computed before "sign" is added to the map, so it covers only the four
		// request parameters plus the shared secret.
		String _sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", _sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String _response) {
		// Each response is logged whole at error level, and false is returned whatever it
		// contains.
		MyLog.e("===================", _response);
		return false;
	}

}
