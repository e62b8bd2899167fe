/*
 * Wraps one String, enviromentImage, with a getter, a setter and a toString that prints it, or
 * null if it was never set.
 */
package com.weldedex.model;

public class EnviromentReportDetailsModel {
	private String enviromentImage;

	public String getEnviromentImage() {
		return enviromentImage;
	}

	public void setEnviromentImage(String enviromentImage) {
		this.enviromentImage = enviromentImage;
	}

	@Override
	public String toString() {
		return "EnviromentReportDetailsModel [enviromentImage="
				+ enviromentImage + "]";
	}
}
