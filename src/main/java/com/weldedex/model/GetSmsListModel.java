/*
 * Message entry whose three fields are set only in the constructor; content and send time have
 * getters.
 */
package com.weldedex.model;

/**
 * 我的消息
 */
public class GetSmsListModel {
	private String content;
	private String sendtime;
	private int tsmslogid;

	public GetSmsListModel(String content, String sendtime, int tsmslogid) {
		this.content = content;
		this.sendtime = sendtime;
		this.tsmslogid = tsmslogid;
	}

	public String getContent() {
		return content;
	}

	public String getSendtime() {
		return sendtime;
	}
}
