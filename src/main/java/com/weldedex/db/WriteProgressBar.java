/*
 * Base for write-progress callbacks: stores the expected total and throttles updates so write is
 * called at the start, at completion and whenever the whole percentage rises.
 */
package com.weldedex.db;

public abstract class WriteProgressBar {
	private long total;
	private int curProportion;// 取值0到100，表示当前比例

	public final long getTotal() {
		return total;
	}

	public final void setTotal(long total) {
		this.total = total;
	}
	
	/**
	 * Example: total 2048 gives 20.48 bytes per percent, so current 1024 gives 50, sent only if
	 * the last sent value was below 50; curProportion is never reset, so it carries over between
	 * writes on one instance.
	 */
	public boolean isSendProgress(long total, long current) { 
		boolean flag = true;
		// 开始和完成时都发送
		if (current != 0 && current != total) { 
			double proportion = total / 100.0D;// 每个百分比
			int curp = (int) (current / proportion);// 当前完成百分比
			if (curp > curProportion) { 
				curProportion = curp; 
			} else {
				flag = false;
			} 
		} 
		return flag; 
	}
	public abstract void write(long total, long current);
}
