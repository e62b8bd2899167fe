/*
 * One time slot, held as separate hour and minute ints for dayhour/dayminute and
 * endhour/endminute, plus a name and an int rushmasterid. No check keeps hours in 0 to 23 or
 * minutes in 0 to 59. To compare two times, combine them, for example hour * 60 + minute, so 9:30
 * becomes 570.
 */
package com.weldedex.model;

/**
 * 限时抢购时间段
 */
public class ShortageTimeModel {
	private int dayhour;
	private int dayminute;
	private int endhour;
	private int endminute;
	private String name;
	private int rushmasterid;

	public int getDayhour() {
		return dayhour;
	}

	public void setDayhour(int dayhour) {
		this.dayhour = dayhour;
	}

	public int getDayminute() {
		return dayminute;
	}

	public void setDayminute(int dayminute) {
		this.dayminute = dayminute;
	}

	public int getEndhour() {
		return endhour;
	}

	public void setEndhour(int endhour) {
		this.endhour = endhour;
	}

	public int getEndminute() {
		return endminute;
	}

	public void setEndminute(int endminute) {
		this.endminute = endminute;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRushmasterid(int rushmasterid) {
		this.rushmasterid = rushmasterid;
	}
}
