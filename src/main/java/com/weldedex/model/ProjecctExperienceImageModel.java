/*
 * Wraps a single project experience image string with a getter, a setter and a toString that
 * prints it, showing "null" until it is set.
 */
package com.weldedex.model;

/**
 * 获取项目体验图片
 * 
 */
public class ProjecctExperienceImageModel {
	private String projectExperienceImage;

	public String getProjectExperienceImage() {
		return projectExperienceImage;
	}

	public void setProjectExperienceImage(String projectExperienceImage) {
		this.projectExperienceImage = projectExperienceImage;
	}

	@Override
	public String toString() {
		return "ProjecctExperienceImageModel [projectExperienceImage=" + projectExperienceImage + "]";
	}

}
