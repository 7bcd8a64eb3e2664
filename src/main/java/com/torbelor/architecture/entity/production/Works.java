/*
 * Serializable holder for one artwork: ids, name, upload date, server path, thumbnail, comment,
 * the slot it sorts into, and a flag that tells a real work from an empty slot. The flag defaults
 * to true, so only placeholders made for empty positions need setExist(false).
 */
package com.torbelor.architecture.entity.production;

import java.io.Serializable;

/**
 * 作品信息实体
 */
public class Works implements Serializable {
	/**主键id*/
	private Integer work_id;
	/**作品名称*/
	private String work_name;
	/**作品上传的时间*/
	private String work_date;
	/**作品在服务器上的路径*/
	private String work_path;
	/**分类（位置1-16）*/
	private String work_sort;
	/**学生id*/
	private String work_stu_id;
	/**缩略图*/
	private String work_thumbnail;
	/**评论*/
	private String work_comment;
	/**是否有作品（空位为false）*/
	private boolean isExist = true;

	public Integer getWork_id() {
		return work_id;
	}

	public void setWork_id(Integer work_id) {
		this.work_id = work_id;
	}

	public String getWork_name() {
		return work_name;
	}

	public void setWork_name(String work_name) {
		this.work_name = work_name;
	}

	public String getWork_date() {
		return work_date;
	}

	public void setWork_date(String work_date) {
		this.work_date = work_date;
	}

	public String getWork_path() {
		return work_path;
	}

	public void setWork_path(String work_path) {
		this.work_path = work_path;
	}

	public String getWork_sort() {
		return work_sort;
	}

	/**
	 * The sort slot is stored as a string; nothing here checks that it lies in the 1 to 16 range.
	 */
	public void setWork_sort(String work_sort) {
		this.work_sort = work_sort;
	}

	public String getWork_stu_id() {
		return work_stu_id;
	}

	public void setWork_stu_id(String work_stu_id) {
		this.work_stu_id = work_stu_id;
	}

	public String getWork_thumbnail() {
		return work_thumbnail;
	}

	public void setWork_thumbnail(String work_thumbnail) {
		this.work_thumbnail = work_thumbnail;
	}

	public String getWork_comment() {
		return work_comment;
	}

	public void setWork_comment(String work_comment) {
		this.work_comment = work_comment;
	}

	/**
	 * The accessors are named isExist and setExist, so bean-style tools see a boolean property
	 * called exist.
	 */
	public boolean isExist() {
		return isExist;
	}

	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}
}
