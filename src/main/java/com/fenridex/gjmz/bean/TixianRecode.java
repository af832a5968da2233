/*
 * Holds one record: amounts stored as strings, an account string, four long timestamps and an int
 * status. It implements Parcelable so it can be passed between Android components. writeToParcel
 * and the Parcel constructor work as a pair, and the constructor must read the fields in exactly
 * the order and types that were written. CREATOR is the entry point the platform uses to rebuild
 * instances through that constructor.
 */
package com.fenridex.gjmz.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TixianRecode implements Parcelable {

	/**
	 * 支付宝提现金额
	 */
	private String withMoney;

	/**
	 * 账户
	 */
	private String account;

	/**
	 * 结算时间
	 */
	private long exmTime;

	/**
	 * 支付时间
	 */
	private long payTime;

	/**
	 * 处理时间
	 */
	private long proTime;

	/**
	 * 申请时间
	 */
	private long aggTime;

	/**
	 * 提现状态
	 */
	private int status;

	/**
	 * 提现后余额
	 */
	private String reamMoney;

	public long getPayTime() {
		return payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public long getExmTime() {
		return exmTime;
	}

	public void setExmTime(long exmTime) {
		this.exmTime = exmTime;
	}

	public long getAggTime() {
		return aggTime;
	}

	public void setAggTime(long aggTime) {
		this.aggTime = aggTime;
	}

	public long getProTime() {
		return proTime;
	}

	public void setProTime(long proTime) {
		this.proTime = proTime;
	}

	public String getWithMoney() {
		return withMoney;
	}

	public void setWithMoney(String withMoney) {
		this.withMoney = withMoney;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReamMoney() {
		return reamMoney;
	}

	public void setReamMoney(String reamMoney) {
		this.reamMoney = reamMoney;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// This order is the parcel layout: four longs, two strings, one int, then one string.
		// Adding or reordering a field means changing the constructor below in the same way;
		// otherwise every later field is read from the wrong position.
		parcel.writeLong(this.payTime);
		parcel.writeLong(this.exmTime);
		parcel.writeLong(this.aggTime);
		parcel.writeLong(this.proTime);
		parcel.writeString(this.withMoney);
		parcel.writeString(this.account);
		parcel.writeInt(this.status);
		parcel.writeString(this.reamMoney);
	}

	public TixianRecode() {
	}

	/**
	 * Reads the fields back in the same sequence as writeToParcel. Reading payTime after exmTime,
	 * for example, would swap the two values without any error being raised.
	 */
	protected TixianRecode(Parcel in) {
		this.payTime = in.readLong();
		this.exmTime = in.readLong();
		this.aggTime = in.readLong();
		this.proTime = in.readLong();
		this.withMoney = in.readString();
		this.account = in.readString();
		this.status = in.readInt();
		this.reamMoney = in.readString();
	}

	/**
	 * Required by Parcelable. newArray only allocates an array of the given size, with every slot
	 * null, for the platform to fill.
	 */
	public static final Parcelable.Creator<TixianRecode> CREATOR = new Parcelable.Creator<TixianRecode>() {
		@Override
		public TixianRecode createFromParcel(Parcel source) {
			return new TixianRecode(source);
		}

		@Override
		public TixianRecode[] newArray(int size) {
			return new TixianRecode[size];
		}
	};
}
