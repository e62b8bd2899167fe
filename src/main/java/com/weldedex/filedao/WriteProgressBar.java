/*
 * Progress callback base for DefaultFileDao.writeInputStream: it holds the expected byte total and
 * lets write through once per whole percent gained.
 */
package com.weldedex.filedao;

public abstract class WriteProgressBar {
	private long total = 0;
	private int curProportion=0;
	
	public final long getTotal() {
		return total;
	}

	public final void setTotal(long total) {
		this.total = total;
	}

	/**
	 * Returns true at 0 and at total. Between them it truncates current to a percent of total and
	 * accepts only a rise, e.g. with total 2000, current 1024 gives 51 and passes, then 1030 also
	 * gives 51 and fails. curProportion is never reset, so each instance tracks one transfer.
	 */
	public boolean isSendProgress(long total, long current) {
		boolean flag=true;
		if(current!=0&&current!=total){
			double proportion = (double)total / 100;
			int tCurProportion = (int) ((double)current / proportion);	
			if(tCurProportion>curProportion){
				curProportion=tCurProportion;
			} else {
				flag=false;
			}
		}
		
		return flag;
	}
	
	public abstract void write(long total, long current);
}
