/*
 * Describes one electronic archive file: its name, upload date, server path, category, thumbnail,
 * comment and owning member, plus audit fields. getLife_date_toString turns the stored date text
 * into a year-month-day string for display, and the isExist flag starts true on each new instance.
 */
package com.torbelor.architecture.entity.production;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 电子档案信息实体
 *
 */
public class Lift implements Serializable{
	private Integer life_id;// 主键id
	private String life_name;// 电子档案名称
	private String life_date;// 电子档案上传的时间
	private String life_path;// 电子档案在服务器上的路径
	private String life_sort;//分类
	private String life_stu_id;// 工作成员id
	private String life_thumbnail;//缩略图
	private String life_comment;//评论
	private String addtime;
	private String adduser;
	private String updatetime;
	private String updateuser;
	private String f1;
	private String f2;
	private String f3;
	/**
	 * Starts true for every new instance, and only setExist changes it.
	 */
	private boolean isExist=true;

	public Integer getLife_id() {
		return life_id;
	}

	public void setLife_id(Integer life_id) {
		this.life_id = life_id;
	}

	public String getLife_name() {
		return life_name;
	}

	public void setLife_name(String life_name) {
		this.life_name = life_name;
	}
	
	/**
	 * Parses life_date with the legacy Date(String) constructor and formats the result as
	 * yyyy-MM-dd in the default time zone. life_date must be in a form that constructor accepts,
	 * and an unparseable value makes it throw IllegalArgumentException. A new SimpleDateFormat is
	 * built on each call, so no formatter state is shared between calls.
	 */
	public String getLife_date_toString() {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    // Date(String) reads the text through Date.parse, not through sdf, so the input format
	    // need not match yyyy-MM-dd.
	    Date date = new Date(getLife_date());
	    String time = sdf.format(date);
	    return time;
	}

	public String getLife_date() {
		return life_date;
	}

	public void setLife_date(String life_date) {
		this.life_date = life_date;
	}

	public String getLife_path() {
		return life_path;
	}

	public void setLife_path(String life_path) {
		this.life_path = life_path;
	}

	public String getLife_stu_id() {
		return life_stu_id;
	}

	public void setLife_stu_id(String life_stu_id) {
		this.life_stu_id = life_stu_id;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getAdduser() {
		return adduser;
	}

	public void setAdduser(String adduser) {
		this.adduser = adduser;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getUpdateuser() {
		return updateuser;
	}

	public void setUpdateuser(String updateuser) {
		this.updateuser = updateuser;
	}

	public String getF1() {
		return f1;
	}

	public void setF1(String f1) {
		this.f1 = f1;
	}

	public String getF2() {
		return f2;
	}

	public void setF2(String f2) {
		this.f2 = f2;
	}

	public String getF3() {
		return f3;
	}

	public void setF3(String f3) {
		this.f3 = f3;
	}

	public boolean isExist() {
		return isExist;
	}

	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}

	
	public String getLife_sort() {
		return life_sort;
	}

	public void setLife_sort(String life_sort) {
		this.life_sort = life_sort;
	}

	public String getLife_thumbnail() {
		return life_thumbnail;
	}

	public void setLife_thumbnail(String life_thumbnail) {
		this.life_thumbnail = life_thumbnail;
	}

	public String getLife_comment() {
		return life_comment;
	}

	public void setLife_comment(String life_comment) {
		this.life_comment = life_comment;
	}

}
