/*
 * Holds one push message: id, title, content, image path, tag, logo and a text-coded method, URL
 * type and message type. It is a serializable bean with no logic, where p_id defaults to 0 and
 * every string field stays null until set.
 */
package com.torbelor.architecture.entity.push;

import java.io.Serializable;

public class PushEntity implements Serializable{

	/**
	 * Primitive int, so an unset id reads as 0 rather than null.
	 */
	private int p_id;
	private String p_content;//消息内容
	private String p_title;//消息标题
	/**
	 * p_method, p_url_type and p_msg_type are free text here; this class neither checks nor lists
	 * their values.
	 */
	private String p_method;
	private String p_url_type;
	private String p_msg_type;
	
	private String p_msg_url;//消息的图片路径
	private String p_tag;
	private String p_logo;
	
	public String getP_msg_url() {
		return p_msg_url;
	}
	public void setP_msg_url(String p_msg_url) {
		this.p_msg_url = p_msg_url;
	}
	public String getP_content() {
		return p_content;
	}
	public void setP_content(String p_content) {
		this.p_content = p_content;
	}
	public String getP_title() {
		return p_title;
	}
	public void setP_title(String p_title) {
		this.p_title = p_title;
	}
	public String getP_msg_type() {
		return p_msg_type;
	}
	public void setP_msg_type(String p_msg_type) {
		this.p_msg_type = p_msg_type;
	}
	public String getP_url_type() {
		return p_url_type;
	}
	public void setP_url_type(String p_url_type) {
		this.p_url_type = p_url_type;
	}
	public String getP_tag() {
		return p_tag;
	}
	public void setP_tag(String p_tag) {
		this.p_tag = p_tag;
	}
	public String getP_method() {
		return p_method;
	}
	public void setP_method(String p_method) {
		this.p_method = p_method;
	}
	public String getP_logo() {
		return p_logo;
	}
	public void setP_logo(String p_logo) {
		this.p_logo = p_logo;
	}
	
	public int getP_id() {
		return p_id;
	}
	public void setP_id(int p_id) {
		this.p_id = p_id;
	}
	
	
}
