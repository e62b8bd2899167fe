// Stand-in for the Baidu POI search: a city search answers, on the main looper, with three places named after the keyword
// near the stand-in location (RESULT_NOT_FOUND for an empty keyword).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers locally with made-up places and ignores pageNum; Baidu's class queries its servers.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult r = new PoiResult();
		String key = option.keyword;
		if (key == null || key.trim().length() == 0)
			r.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
		else
			for (int i = 1; i <= 3; i++) {
				PoiInfo p = new PoiInfo();
				p.name = key + (i == 1 ? "" : "(" + i + ")");
				p.address = (option.city == null ? "" : option.city) + key + "路" + i + "号";
				p.location = new LatLng(LocationClient.LAT + i * 0.001, LocationClient.LON + i * 0.001);
				r.pois.add(p);
			}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetPoiResult(r);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
