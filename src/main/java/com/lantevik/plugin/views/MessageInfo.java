/*
 * Immutable holder for one pushed message row, created by ServiceAsyncTask from the server's JSON
 * and read by ServiceAdapter to draw the row and handle taps.
 */
package com.lantevik.plugin.views;

/**
 * 推送消息条目
 */
class MessageInfo {

	private String createTime;

	private String desc;

	private int action;

	private String href;

	private String title;

	MessageInfo(ServiceView serviceView, String createTime, int action, String desc,
			String href, String title, int type) {
		this.createTime = createTime;
		this.action = action;
		this.desc = desc;
		this.href = href;
		this.title = title;
	}

	String getCreateTime() {
		return createTime;
	}

	int getAction() {
		return action;
	}

	String getDesc() {
		return desc;
	}

	String getHref() {
		return href;
	}

	String getTitle() {
		return title;
	}

}
