/*
 * Holds three tiers of figures (top, second and third group), each with two double amounts and an
 * int count, plus one overall int count, all behind plain getters and setters with no logic
 * between them. Nothing links the fields to each other. totalCount is stored exactly as given and
 * is not computed from the three group counts, so a caller that changes one tier's count must also
 * set totalCount if the two need to agree.
 */
package com.fenridex.gjmz.bean;

public class Fenxiao {


	/**
	 * Stored as a double and reads as 0.0 until set. A sum of several such amounts can carry
	 * binary rounding error, so round it before showing or comparing it.
	 */
	private double topGroupJoinFree;//交易费

	private double topGroupCopFree;//推广费

	private double secondGroupJoinFree;//交易费

	private double secondGroupCopFree;//推广费

	private double thirdGroupJoinFree;//交易费

	private double thirdGroupCopFree;//推广费

	/**
	 * Counts start at 0 until set, so a tier with no members looks the same as a tier that was
	 * never filled in.
	 */
	private int topGroupCount;

	private int secondGroupCount;

	private int thirdGroupCount;

	private int totalCount;
	
	public double getThirdGroupJoinFree() {
		return thirdGroupJoinFree;
	}

	public void setThirdGroupJoinFree(double thirdGroupJoinFree) {
		this.thirdGroupJoinFree = thirdGroupJoinFree;
	}

	public double getSecondGroupJoinFree() {
		return secondGroupJoinFree;
	}

	public void setSecondGroupJoinFree(double secondGroupJoinFree) {
		this.secondGroupJoinFree = secondGroupJoinFree;
	}

	public double getTopGroupJoinFree() {
		return topGroupJoinFree;
	}

	public void setTopGroupJoinFree(double topGroupJoinFree) {
		this.topGroupJoinFree = topGroupJoinFree;
	}

	public double getTopGroupCopFree() {
		return topGroupCopFree;
	}

	public void setTopGroupCopFree(double topGroupCopFree) {
		this.topGroupCopFree = topGroupCopFree;
	}

	public int getSecondGroupCount() {
		return secondGroupCount;
	}

	public void setSecondGroupCount(int secondGroupCount) {
		this.secondGroupCount = secondGroupCount;
	}

	public double getThirdGroupCopFree() {
		return thirdGroupCopFree;
	}

	public void setThirdGroupCopFree(double thirdGroupCopFree) {
		this.thirdGroupCopFree = thirdGroupCopFree;
	}

	public int getThirdGroupCount() {
		return thirdGroupCount;
	}

	public void setThirdGroupCount(int thirdGroupCount) {
		this.thirdGroupCount = thirdGroupCount;
	}

	public double getSecondGroupCopFree() {
		return secondGroupCopFree;
	}

	public void setSecondGroupCopFree(double secondGroupCopFree) {
		this.secondGroupCopFree = secondGroupCopFree;
	}

	public int getTopGroupCount() {
		return topGroupCount;
	}

	public void setTopGroupCount(int topGroupCount) {
		this.topGroupCount = topGroupCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
