package com.lee.membership;

/**
 * One income row of a member: the income_info _id, date, item, amount text (e.g. "10000원") and
 * note. A month without income is a placeholder row whose idd is "X".
 */
public class PersonDTO2 {
	private String idd;
	private String ddate;
	private String item_name;
	private String s_amount;
	private String note;

	public PersonDTO2(String idd, String ddate, String item_name, String s_amount, String note) {
		this.idd = idd;
		this.ddate = ddate;
		this.item_name = item_name;
		this.s_amount = s_amount;
		this.note = note;
	}

	public String getIdd() {
		return idd;
	}

	public String getDate() {
		return ddate;
	}

	public String getItem() {
		return item_name;
	}

	public String getAmount() {
		return s_amount;
	}

	public String getNote() {
		return note;
	}

}
