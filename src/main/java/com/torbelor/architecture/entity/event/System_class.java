/*
 * Serializable key-value pair for one event type: an integer code and its display name, with plain
 * getters and setters.
 */
package com.torbelor.architecture.entity.event;

import java.io.Serializable;

/**
 * 系统分类（事件类型）。
 */
public class System_class implements Serializable {
	/**类型编号*/
	private Integer sc_key;
	/**类型名称*/
	private String sc_value;

	public Integer getSc_key() {
		return sc_key;
	}

	public void setSc_key(Integer sc_key) {
		this.sc_key = sc_key;
	}

	public String getSc_value() {
		return sc_value;
	}

	public void setSc_value(String sc_value) {
		this.sc_value = sc_value;
	}
}
