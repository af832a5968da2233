/*
 * Holds one 捕手币 record as plain fields behind getters and setters, with no checks; an unset source
 * stays null and unset numbers stay 0.
 */
package com.fenridex.gjmz.bean;

/**
 * A 捕手币 record; createTime in epoch milliseconds.
 */
public class Bushoubi {

	private String source;
	private double amount;
	private long createTime;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
