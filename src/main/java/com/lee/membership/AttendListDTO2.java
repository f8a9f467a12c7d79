/*
 * Pairs an event label with a mark showing whether the member attended it, as one row of the
 * per-member attendance detail lists.
 */
package com.lee.membership;

public class AttendListDTO2 {
	private String event;
	private String yesno;
	
	public AttendListDTO2(String event, String yesno) {
		this.event = event;
		this.yesno = yesno;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getYesno() {
		return yesno;
	}

	public void setYesno(String yesno) {
		this.yesno = yesno;
	}
}
