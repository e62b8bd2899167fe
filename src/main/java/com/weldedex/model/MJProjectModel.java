/*
 * Holds one page of products; pageCount starts at -1, which sets it apart from a real count of 0.
 */
package com.weldedex.model;

import java.util.ArrayList;

public class MJProjectModel {

	public int pageCount = -1;
	
	public ArrayList<MJProductModel> productList = new ArrayList<MJProductModel>();
	
}
