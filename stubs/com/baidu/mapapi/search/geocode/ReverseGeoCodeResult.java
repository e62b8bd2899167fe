// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: address and city of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
	}

	private final String address;
	private final AddressComponent detail = new AddressComponent();

	public ReverseGeoCodeResult(String address, String city) {
		this.address = address;
		detail.city = city;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}
}
