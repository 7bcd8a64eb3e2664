/*
 * Serializable holder for one test result: id, title, date, type code and score. Type and score
 * are strings, so callers parse them as needed. No value is checked against the four listed types.
 */
package com.torbelor.architecture.entity.tests;

import java.io.Serializable;

/**
 * 成绩实体
 */
public class Tests implements Serializable {
	/**测试id*/
	private Integer test_id;
	/**测试标题*/
	private String test_title;
	/**测试日期*/
	private String test_date;
	/**测试类型：1月考，2联考，3校考，4模拟*/
	private String test_type;
	/**成绩*/
	private String test_score;

	public Integer getTest_id() {
		return test_id;
	}

	public void setTest_id(Integer test_id) {
		this.test_id = test_id;
	}

	public String getTest_title() {
		return test_title;
	}

	public void setTest_title(String test_title) {
		this.test_title = test_title;
	}

	public String getTest_date() {
		return test_date;
	}

	public void setTest_date(String test_date) {
		this.test_date = test_date;
	}

	public String getTest_type() {
		return test_type;
	}

	public void setTest_type(String test_type) {
		this.test_type = test_type;
	}

	public String getTest_score() {
		return test_score;
	}

	public void setTest_score(String test_score) {
		this.test_score = test_score;
	}
}
