/*
 * Holds one row of the summary list: event name, count and amount, all kept as strings with no
 * checks.
 */
package com.lee.membership;

//종합 리스트 출력(모임내 행사별)

public class SpendDTO {
	private String event_name;
	private String cnt;
	private String amount;
	
	public SpendDTO(String event_name, String cnt,String amount) {
		this.event_name = event_name;
		this.cnt = cnt;
		this.amount = amount;
		
	}
	public String getEvent_name() {
		return event_name;
	}
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	
	public String getCnt() {
		return cnt;
	}
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}

	
}
