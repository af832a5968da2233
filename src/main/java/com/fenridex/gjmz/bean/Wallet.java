/*
 * Holds four double amounts and a list of WalletDetail entries. totalFree is stored as set and is
 * not computed from the other three amounts, so the caller must keep them consistent. details is
 * null until set, and its getter returns the stored list itself.
 */
package com.fenridex.gjmz.bean;

import java.util.List;

public class Wallet {

	private double remainFree;

	private double backFree;

	private double joinFree;

	private double totalFree;

	private List<WalletDetail> details;

	public double getTotalFree() {
		return totalFree;
	}

	public void setTotalFree(double totalFree) {
		this.totalFree = totalFree;
	}

	public double getRemainFree() {
		return remainFree;
	}

	public void setRemainFree(double remainFree) {
		this.remainFree = remainFree;
	}

	public double getBackFree() {
		return backFree;
	}

	public void setBackFree(double backFree) {
		this.backFree = backFree;
	}

	public double getJoinFree() {
		return joinFree;
	}

	public void setJoinFree(double joinFree) {
		this.joinFree = joinFree;
	}

	public List<WalletDetail> getDetails() {
		return details;
	}

	public void setDetails(List<WalletDetail> details) {
		this.details = details;
	}

}
