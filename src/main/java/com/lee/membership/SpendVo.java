/*
 * Holds one spending record: date, event name, integer amount, group name and note. The accessors
 * use shortened names (getDate for ddate, getEvent, getGr), and toString joins every field into
 * one labelled line.
 */
package com.lee.membership;

//지출 정보

public class SpendVo {
	
	String ddate = null;
	String event_name = null;
	int amount = 0;
	String gr_name = null;
	String note1 = null;
	

	public SpendVo(String ddate, String event_name, int amount, String gr_name,
			String note1) {

		this.ddate=ddate;
		this.event_name=event_name;
		this.amount=amount;
		this.gr_name=gr_name;
		this.note1=note1;
		
	}
	
	public String getDate() {
		return ddate;
	}
	
	public void setDate(String ddate) {
		this.ddate=ddate;
	}
	
	public String getEvent() {
		return event_name;
	}
	
	public void setEvent(String event_name) {
		this.event_name = event_name;
	}
	
	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}	
	
	public String getGr() {
		return gr_name;
	}

	public void setGr(String gr_name) {
		this.gr_name = gr_name;
	}
	
	public String getNote1() {
		return note1;
	}

	public void setNote1(String note1) {
		this.note1 = note1;
	}
	
	
	@Override
	public String toString(){

		// Each field follows its Korean label, separated by " ,", and a null field prints as
		// "null".
		StringBuffer sb = new StringBuffer();
		sb.append("일자 : "+ ddate);
		sb.append(" ,행사 : "+ event_name);
		sb.append(" ,금액 : "+ amount);
		sb.append(" ,모임명 : "+ gr_name);
		sb.append(" ,비고 : "+ note1);

		return sb.toString();
		
	}	
	


}
