package com.lee.membership;

/**
 * One row of Person_num: the member name, the sequence number text (saved to note2) and the
 * person_info _id in num.
 */
public class ListItem {
	private String name;
	private String no;
	private int num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
