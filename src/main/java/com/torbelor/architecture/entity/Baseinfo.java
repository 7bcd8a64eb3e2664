/*
 * Carries three path strings, a base path plus monthly and score paths, as a serializable bean
 * with no defaults, so each stays null until set.
 */
package com.torbelor.architecture.entity;

import java.io.Serializable;

public class Baseinfo implements Serializable{
	private String basePath;
	private String monthlyPath;
	private String scorePath;

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getMonthlyPath() {
		return monthlyPath;
	}

	public void setMonthlyPath(String monthlyPath) {
		this.monthlyPath = monthlyPath;
	}

	public String getScorePath() {
		return scorePath;
	}

	public void setScorePath(String scorePath) {
		this.scorePath = scorePath;
	}

}
