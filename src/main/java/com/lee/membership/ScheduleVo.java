package com.lee.membership;

/**
 * One entry shown in a calendar cell; note is the text shown.
 */
public class ScheduleVo {
	private String note;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
