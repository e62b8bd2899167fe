/*
 * Holds one comment on a report detail: its text, like count and publish time, plus the poster's
 * image and name, each set through its own setter.
 */
package com.weldedex.model;

/**
 * 报告详情评论
 */
public class CommentReportDetailsModel {
	private String commentContent;
	/**
	 * The like count is an int and reads 0 until it is set.
	 */
	private int commentLikeCount;
	private String publishTime;
	private String userImage;
	private String userName;

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentLikeCount(int commentLikeCount) {
		this.commentLikeCount = commentLikeCount;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
