// Stand-in for the Baidu map SDK's Overlay: an item on the map.
package com.baidu.mapapi.map;

public class Overlay {
	public int zIndex;
}
