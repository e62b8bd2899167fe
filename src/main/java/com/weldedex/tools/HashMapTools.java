package com.weldedex.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HashMapTools {

	/** 值为 true 的键 */
	public static ArrayList<Integer> getBooleanTrueIndex(HashMap<Integer, Boolean> map) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
			if (Boolean.TRUE.equals(entry.getValue())) {
				list.add(entry.getKey());
			}
		}
		return list;
	}
}
