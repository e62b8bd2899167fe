// Stand-in for the Baidu location SDK's BDLocation: one fix.
package com.baidu.location;

public class BDLocation {
	private final double lat, lon;
	private final float radius;
	private final String city, addr;

	/**
	 * Baidu's BDLocation is filled by setters; this stub has none.
	 */
	public BDLocation(double lat, double lon, float radius, String city, String addr) {
		this.lat = lat;
		this.lon = lon;
		this.radius = radius;
		this.city = city;
		this.addr = addr;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lon;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addr;
	}
}
