/*
 * Bundles what a social share needs: a title, body text, target link and a UMImage from the social
 * sharing library. Use the four-argument constructor to set everything at once, or the empty one
 * followed by setters; nothing is checked, so any part may be null.
 */
package com.torbelor.architecture.entity.share;

import com.umeng.socialize.media.UMImage;

public class UMShare {
	private String title;
	private String content;
	private String tagetUrl;
	private UMImage urlImage;
	public UMShare(String title, String content, String tagetUrl,
			UMImage urlImage) {
		super();
		this.title = title;
		this.content = content;
		this.tagetUrl = tagetUrl;
		this.urlImage = urlImage;
	}
	public UMShare() {
		super();
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTagetUrl() {
		return tagetUrl;
	}
	public void setTagetUrl(String tagetUrl) {
		this.tagetUrl = tagetUrl;
	}
	public UMImage getUrlImage() {
		return urlImage;
	}
	public void setUrlImage(UMImage urlImage) {
		this.urlImage = urlImage;
	}
	
}
