/*
 * Holds one list row's values: an int picture, an int id, a note and a count kept as text. The
 * constructor sets all four, and each getter and setter just reads or replaces one of them.
 */
package com.lee.membership;

public class CalListDTO {
	
	private int picture;
	private int idd;
	private String note;
	private String cnt;
	
	public CalListDTO(int picture, int idd, String note, String cnt) {
		this.picture = picture;
		this.idd = idd;
		this.note = note;
		this.cnt = cnt;
	}
	
	public int getPicture() {
		return picture;
	}
	public void setPicture(int picture) {
		this.picture = picture;
	}
	public int getId() {
		return idd;
	}
	public void setId(int idd) {
		this.idd = idd;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getCnt() {
		return cnt;
	}
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
	
}
