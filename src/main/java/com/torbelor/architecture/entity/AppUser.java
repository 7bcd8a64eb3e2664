package com.torbelor.architecture.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "APPUSER_DETAILS")
public class AppUser implements Serializable {
	 
	private String username;// 账号
	private String password;
	private String roleflag;// 身份
	
	private String st_name;//工作室名称
	/**
	 * Primary key column with auto-increment off, so two users given the same studio_id share one
	 * key.
	 */
	@Id(column = "studio_id")
 	@NoAutoIncrement
	private int studio_id;
	private String st_logoUrl;
	private String tag;
	private String alia;
	
	public AppUser() {
	}
	
	public AppUser(String username, String password, String roleflag,
			String st_name, int studio_id,String st_logoUrl,
			String tag,String alia) {
		super();
		this.username = username;
		this.password = password;
		this.roleflag = roleflag;
		this.st_name = st_name;
		this.studio_id = studio_id;
		this.st_logoUrl = st_logoUrl;
		this.tag = tag;
		this.alia = alia;
	}

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getRoleflag() {
		return roleflag;
	}
	public void setRoleflag(String roleflag) {
		this.roleflag = roleflag;
	}
	public int getStudio_id() {
		return studio_id;
	}
	
	public void setStudio_id(int studio_id) {
		this.studio_id = studio_id;
	}
	public String getSt_name() {
		return st_name;
	}
	public void setSt_name(String st_name) {
		this.st_name = st_name;
	}
	public String getSt_logoUrl() {
		return st_logoUrl;
	}
	public void setSt_logoUrl(String st_logoUrl) {
		this.st_logoUrl = st_logoUrl;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getAlia() {
		return alia;
	}

	public void setAlia(String alia) {
		this.alia = alia;
	}
	
	
}
