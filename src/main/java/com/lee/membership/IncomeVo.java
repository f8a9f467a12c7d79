/*
 * Holds one income entry as plain fields: person, date string, item, whole-number amount, group,
 * type and note. The constructor or the setters fill the fields, and getters read them back under
 * shorter names, such as getPerson for person_name and getGr for gr_name. Values are stored
 * exactly as given, with no checks, so any string may stay null.
 */
package com.lee.membership;

public class IncomeVo { 
	
	String person_name = null;
	String ddate = null;
	String item_name = null;
	int amount = 0;
	String gr_name = null;
	String ttype = null;
	String note1 = null;
	
	public IncomeVo(String person_name, String ddate,  String item_name,int amount,
			String gr_name, String ttype, String note1) {
		this.person_name = person_name;
		this.ddate = ddate;
		this.item_name = item_name;
		this.amount = amount;
		this.gr_name = gr_name;
		this.ttype = ttype;
		this.note1 = note1;
	}
	
	public String getPerson(){
		return person_name;
	}
	public void setPerson(String person_name){
		this.person_name = person_name;
	}
	
	public String getDate(){
		return ddate;
	}
	public void setDate(String ddate){
		this.ddate = ddate;
	}
		
	public String getItem(){
		return item_name;
	}
	public void setItem(String item_name){
		this.item_name = item_name;
	}

	public int getAmount(){
		return amount;
	}
	public void setAmount(int amount){
		this.amount = amount;
	}
	
	public String getGr(){
		return gr_name;
	}
	public void setGr(String gr_name){
		this.gr_name= gr_name;
	}

	public String getType(){
		return ttype;
	}
	public void setType(String ttype){
		this.ttype= ttype;
	}

	public String getNote1(){
		return note1;
	}
	public void setNote1(String note1){
		this.note1= note1;
	}
	
	
	/**
	 * Joins every field into one comma-separated line with Korean labels; a null string shows up
	 * as the text "null" because string concatenation converts it.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

				sb.append("이름 : " + person_name);
				sb.append(" ,일자 : " + ddate);
				sb.append(" ,항목 : " + item_name);
				sb.append(" ,금액 : " + amount);
				sb.append(" ,모임명 : " + gr_name);
				sb.append(" ,구분 : " + ttype);
				sb.append(" ,비고 : " + note1);

		return sb.toString();
	}
}
