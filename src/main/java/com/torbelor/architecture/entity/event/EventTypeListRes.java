/*
 * Wraps a list of System_class entries as a response body; the list is null until set.
 */
package com.torbelor.architecture.entity.event;

import java.util.List;

public class EventTypeListRes {
	private List<System_class> scList;

	public List<System_class> getScList() {
		return scList;
	}

	public void setScList(List<System_class> scList) {
		this.scList = scList;
	}
	

}
