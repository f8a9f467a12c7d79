/*
 * Holds one member's attendance summary row: the person's row id, name, preformatted count and
 * ratio texts, and the group name. Each is read and written through plain getters and setters.
 */
package com.lee.membership;

public class AttendListDTO {
	/**
	 * Person row id. It is exposed as getId/setId rather than under its field name.
	 */
	private int idd;
	private String mem_name;
	private String all_cnt;
	private String yes_cnt;
	private String no_cnt;
	private String ratio;
	/**
	 * Carries the group name so that a row click can pass it on to the detail screen.
	 */
	private String mt_name;
	
	public AttendListDTO(int idd, String mem_name,String all_cnt,String yes_cnt,String no_cnt,String ratio,String mt_name) {
		this.idd = idd;
		this.mem_name = mem_name;		
		this.all_cnt = all_cnt;
		this.yes_cnt = yes_cnt;
		this.no_cnt = no_cnt;
		this.ratio = ratio;
		this.mt_name = mt_name;
	}
	
	public int getId() {
		return idd;
	}

	public void setId(int idd) {
		this.idd = idd;
	}

	public String getMem() {
		return mem_name;
	}

	public void setMem(String mem_name) {
		this.mem_name = mem_name;
	}

	public String getAll_cnt() {
		return all_cnt;
	}

	public void setAll_cnt(String all_cnt) {
		this.all_cnt = all_cnt;
	}

	public String getYes_cnt() {
		return yes_cnt;
	}

	public void setYes_cnt(String yes_cnt) {
		this.yes_cnt = yes_cnt;
	}

	public String getNo_cnt() {
		return no_cnt;
	}

	public void setNo_cnt(String no_cnt) {
		this.no_cnt = no_cnt;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getMt_name() {
		return mt_name;
	}

	public void setMt_name(String mt_name) {
		this.mt_name = mt_name;
	}
}
