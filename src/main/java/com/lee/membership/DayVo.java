package com.lee.membership;

import java.util.ArrayList;

/**
 * One calendar cell: the day number as text ("" for a blank cell), the holiday title and the
 * schedule entries. holiday and scheduleList stay null until set.
 */
public class DayVo {
	private String day;
	private String holiday;
	private ArrayList<ScheduleVo> scheduleList;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getHoliday() {
		return holiday;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public ArrayList<ScheduleVo> getScheduleList() {
		return scheduleList;
	}

	public void setScheduleList(ArrayList<ScheduleVo> scheduleList) {
		this.scheduleList = scheduleList;
	}

}
