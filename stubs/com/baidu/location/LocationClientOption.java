// Stand-in for the Baidu location SDK's LocationClientOption: the options are accepted and ignored.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int span) {
	}

	public void setAddrType(String type) {
	}
}
