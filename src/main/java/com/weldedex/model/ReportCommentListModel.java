/*
 * Holds one entry of a report list as a mutable bean with private fields, each behind a plain
 * getter and setter. No constructor is declared, so the counts and the level start at 0 and the
 * String fields at null until they are set. Values are stored and returned unchanged.
 */
package com.weldedex.model;

/**
 * 精华报告Bean
 *
 */
public class ReportCommentListModel {
	private int juryCommetnNumber; // 精华评论人数
	private String juryImage;  //精华报告图片--精华评论图片
	/**
	 * The project id and the project date are both held as Strings and stored as given, with no
	 * parsing or format check.
	 */
	private String juryProjectId; //项目Id
	private String juryProjectName; //精华报告标题
	private String juryStorePlace;  //精华报告地点
	private String juryprojectDate; //项目日期
	private int juryLevel;  //精华报告等级
	/**
	 * Counts are plain ints with no range check, so a zero or negative value is stored as given.
	 */
	private int juryLikeNumber; //精华评论点赞的人数

	public int getJuryCommetnNumber() {
		return juryCommetnNumber;
	}

	public void setJuryCommetnNumber(int juryCommetnNumber) {
		this.juryCommetnNumber = juryCommetnNumber;
	}

	public String getJuryImage() {
		return juryImage;
	}

	public void setJuryImage(String juryImage) {
		this.juryImage = juryImage;
	}

	public String getJuryProjectId() {
		return juryProjectId;
	}

	public void setJuryProjectId(String juryProjectId) {
		this.juryProjectId = juryProjectId;
	}

	public String getJuryProjectName() {
		return juryProjectName;
	}

	public void setJuryProjectName(String juryProjectName) {
		this.juryProjectName = juryProjectName;
	}

	public String getJuryStorePlace() {
		return juryStorePlace;
	}

	public void setJuryStorePlace(String juryStorePlace) {
		this.juryStorePlace = juryStorePlace;
	}

	public String getJuryprojectDate() {
		return juryprojectDate;
	}

	public void setJuryprojectDate(String juryprojectDate) {
		this.juryprojectDate = juryprojectDate;
	}

	public int getJuryLevel() {
		return juryLevel;
	}

	public void setJuryLevel(int juryLevel) {
		this.juryLevel = juryLevel;
	}

	public int getJuryLikeNumber() {
		return juryLikeNumber;
	}

	public void setJuryLikeNumber(int juryLikeNumber) {
		this.juryLikeNumber = juryLikeNumber;
	}

	/**
	 * Prints all eight fields in declaration order; unset Strings show as null.
	 */
	@Override
	public String toString() {
		return "ReportCommentListModel [juryCommetnNumber="
				+ juryCommetnNumber + ", juryImage=" + juryImage
				+ ", juryProjectId=" + juryProjectId + ", juryProjectName="
				+ juryProjectName + ", juryStorePlace=" + juryStorePlace
				+ ", juryprojectDate=" + juryprojectDate + ", juryLevel="
				+ juryLevel + ", juryLikeNumber=" + juryLikeNumber + "]";
	}

}
