/*
 * Carries one comment shown on a task's detail. Level and like count are ints, and author name,
 * publish time, content and head image are strings. Each value sits behind a getter and setter
 * that store it unchecked. The publish time is an opaque string, so any parsing or sorting by time
 * must happen outside this class.
 */
package com.weldedex.model;

public class TaskDetailCommentModel {

	/**
	 * Both ints start at 0 until a setter runs, so a comment with no likes looks the same as one
	 * never filled in.
	 */
	private int commentLevel;
	private int commentLikeNumber;
	private String commentName;
	private String publishTime;
	private String commentContent;
	private String commentHeadImage;

	public int getCommentLevel() {
		return commentLevel;
	}

	public void setCommentLevel(int commentLevel) {
		this.commentLevel = commentLevel;
	}

	public int getCommentLikeNumber() {
		return commentLikeNumber;
	}

	public void setCommentLikeNumber(int commentLikeNumber) {
		this.commentLikeNumber = commentLikeNumber;
	}

	public String getCommentName() {
		return commentName;
	}

	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentHeadImage() {
		return commentHeadImage;
	}

	public void setCommentHeadImage(String commentHeadImage) {
		this.commentHeadImage = commentHeadImage;
	}

	@Override
	public String toString() {
		return "TaskDetailCommentModel [commentLevel=" + commentLevel
				+ ", commentLikeNumber=" + commentLikeNumber + ", commentName="
				+ commentName + ", publishTime=" + publishTime
				+ ", commentContent=" + commentContent + ", commentHeadImage="
				+ commentHeadImage + "]";
	}

}
