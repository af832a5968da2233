/*
 * Holds one entry's head and name strings and its two double amounts, the same pair of amounts
 * that Fenxiao keeps per tier. The strings are null and the amounts are 0.0 until set.
 */
package com.fenridex.gjmz.bean;

public class FenxiaoDetail {

	private String head;

	private double joinFree;

	private double copFree;

	private String name;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public double getJoinFree() {
		return joinFree;
	}

	public void setJoinFree(double joinFree) {
		this.joinFree = joinFree;
	}

	public double getCopFree() {
		return copFree;
	}

	public void setCopFree(double copFree) {
		this.copFree = copFree;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
