package com.fenridex.gjmz.bean;

/**
 * A password red packet the user took; createTime is display text.
 */
public class PswRedPacket {

	private String command;
	private String createTime;
	private double amount;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
