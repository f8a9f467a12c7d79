/*
 * Plain holder for one person row: an id, a type, a name, a count and an amount kept as text, each
 * with a getter and a setter and no checks.
 */
package com.lee.membership;

public class PersonDTO {
	private String idd;
	private String ttype;
	private String person_name;
	private int cnt;
	private String amount;

	/**
	 * Takes ttype before idd, the reverse of the field order, so callers pass the type first.
	 */
	public PersonDTO(String ttype, String idd, String person_name, int cnt, String amount) {
		this.idd = idd;
		this.ttype = ttype;
		this.person_name = person_name;
		this.cnt = cnt;
		this.amount = amount;
	}

	public String getIdd() {
		return idd;
	}

	public void setIdd(String idd) {
		this.idd = idd;
	}
	
	public String getType() {
		return ttype;
	}

	public void setType(String ttype) {
		this.ttype = ttype;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
