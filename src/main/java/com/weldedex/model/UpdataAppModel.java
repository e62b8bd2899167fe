/*
 * Holds an update check result: size, message, URL and version as strings, and an int updataType.
 * Because version is text, comparing versions needs a parse per segment. In plain string order
 * "1.10" sorts before "1.9".
 */
package com.weldedex.model;

/**
 * 版本更新信息
 */
public class UpdataAppModel {
	private String size;
	private int updataType;
	private String updateMsg;
	private String url;
	private String version;
	private String message;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getUpdataType() {
		return updataType;
	}

	public void setUpdataType(int updataType) {
		this.updataType = updataType;
	}

	public String getUpdateMsg() {
		return updateMsg;
	}

	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
