package com.fenridex.gjmz.bean;

/**
 * The server's envelope: a code the callers switch on, a message and the data.
 */
public class Result<T> {

	private int code;
	private String msg;
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/** Never null: the views compare the message with "". */
	public String getMsg() {
		return msg == null ? "" : msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
