/*
 * Reply bean listing the months that have a monthly report; the list is exposed by reference
 * without copying.
 */
package com.torbelor.architecture.httpclient.response;

import java.util.List;

/**
 * 月报月份列表返回。
 */
public class GetMothPushRes {
	/**有月报的月份 yyyy-MM*/
	private List<String> dateList;

	public List<String> getDateList() {
		return dateList;
	}

	public void setDateList(List<String> dateList) {
		this.dateList = dateList;
	}
}
