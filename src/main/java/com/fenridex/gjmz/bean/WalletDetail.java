/*
 * Holds one wallet entry as a title, an amount and a time, stored as given with no checks; unset
 * fields stay null or 0.
 */
package com.fenridex.gjmz.bean;

/**
 * A wallet entry; createTime in epoch milliseconds.
 */
public class WalletDetail {

	private String title;
	private double money;
	private long createTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
