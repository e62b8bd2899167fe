/*
 * Holds one refund request: the product name, two integer quantities and four amount strings.
 * Because the amounts are text, nothing is derived here: totamt is stored as given, not computed
 * from amt, actamt and redamt.
 */
package com.weldedex.model;

/**
 * 退款申请
 */
public class RefunApplicationModel {
	private String actamt;
	private int actqty;
	private String amt;
	private String prodname;
	private int qty;
	private String redamt;
	private String totamt;

	public void setActamt(String actamt) {
		this.actamt = actamt;
	}

	public void setActqty(int actqty) {
		this.actqty = actqty;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setProdname(String prodname) {
		this.prodname = prodname;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public String getRedamt() {
		return redamt;
	}

	public void setRedamt(String redamt) {
		this.redamt = redamt;
	}

	public void setTotamt(String totamt) {
		this.totamt = totamt;
	}
}
