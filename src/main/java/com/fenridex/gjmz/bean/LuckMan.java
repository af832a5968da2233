/*
 * Carries one winner of the falling luck money; ActivityPresenter asks for four of them at a time
 * and hands the list to the view unchanged.
 */
package com.fenridex.gjmz.bean;

/**
 * A winner of the falling luck money; receiveTime in epoch milliseconds.
 */
public class LuckMan {

	private String nickName;
	private double receiveMoney;
	private long receiveTime;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public double getReceiveMoney() {
		return receiveMoney;
	}

	public void setReceiveMoney(double receiveMoney) {
		this.receiveMoney = receiveMoney;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}
}
