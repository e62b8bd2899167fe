/*
 * One task under a review group: its comment text, task name, a score and three image slots, each
 * slot with a name and a URL set separately.
 */
package com.weldedex.model;

/**
 * 大众评审团任务
 */
public class GrandJuryListModel {
	private String comment;
	/**
	 * The three slots pair by suffix: imageName, imageName1 and imageName2 go with imageUrl,
	 * imageUrl1 and imageUrl2.
	 */
	private String imageName;
	private String imageName1;
	private String imageName2;
	private String imageUrl;
	private String imageUrl1;
	private String imageUrl2;
	private String taskname;
	/**
	 * score is an int and reads 0 until setScore runs.
	 */
	private int score;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setImageName1(String imageName1) {
		this.imageName1 = imageName1;
	}

	public void setImageName2(String imageName2) {
		this.imageName2 = imageName2;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl1() {
		return imageUrl1;
	}

	public void setImageUrl1(String imageUrl1) {
		this.imageUrl1 = imageUrl1;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
