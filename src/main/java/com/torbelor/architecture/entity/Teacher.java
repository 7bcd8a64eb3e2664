/*
 * Serializable teacher record mapped by xUtils annotations to the table named TEACTHER_DETAILS,
 * keyed by tea_id. tea_id is not auto-incremented, so it must be set before a row is stored. Name
 * and phone are plain fields with unchecked getters and setters.
 */
package com.torbelor.architecture.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 老师信息实体，保存在 TEACTHER_DETAILS 表中，tea_id 为主键（不自增）。
 */
@Table(name = "TEACTHER_DETAILS")
public class Teacher implements Serializable {
	/**老师id*/
	@Id(column = "tea_id")
	@NoAutoIncrement
	private Integer tea_id;
	/**姓名*/
	private String tea_name;
	/**手机号*/
	private String tea_phone;

	public Integer getTea_id() {
		return tea_id;
	}

	public void setTea_id(Integer tea_id) {
		this.tea_id = tea_id;
	}

	public String getTea_name() {
		return tea_name;
	}

	public void setTea_name(String tea_name) {
		this.tea_name = tea_name;
	}

	public String getTea_phone() {
		return tea_phone;
	}

	public void setTea_phone(String tea_phone) {
		this.tea_phone = tea_phone;
	}
}
