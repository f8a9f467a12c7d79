/*
 * Holder for one person as six strings matching the person_info columns apart from _id, reg_date
 * and note2, with toString joining them under Korean labels.
 */
package com.lee.membership;

public class MemVo {
    String person_name = null;
    String addr = null;
    String tele = null;
    String gr_name = null;
    String ttype = null;
    String note1 = null;

    /**
     * The argument order (name, addr, tele, gr_name, ttype, note1) differs from the person_info
     * column order, so callers must match it by position.
     */
    public MemVo(String person_name, String addr, String tele, String gr_name,
                 String ttype, String note1) {
        this.person_name = person_name;
        this.addr = addr;
        this.tele = tele;
        this.gr_name = gr_name;
        this.ttype = ttype;
        this.note1 = note1;
    }

    public String getPerson() {
        return person_name;
    }

    public void setPerson(String person_name) {
        this.person_name = person_name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getTele() {
        return tele;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }


    /**
     * The accessor names are shortened: getPerson, getGr and getType return person_name, gr_name
     * and ttype.
     */
    public String getGr() {
        return gr_name;
    }

    public void setGr(String gr_name) {
        this.gr_name = gr_name;
    }

    public String getType() {
        return ttype;
    }

    public void setType(String ttype) {
        this.ttype = ttype;
    }

    public String getNote1() {
        return note1;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }



    /**
     * A null field prints as the text null, because StringBuffer.append of a null String appends
     * "null".
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("이름 : ").append(person_name);
        sb.append(", 주소 : ").append(addr);
        sb.append(" ,전화 : ").append(tele);
        sb.append(" ,모임명 : ").append(gr_name);

        sb.append(" ,구분 : ").append(ttype);
        sb.append(" ,비고 : ").append(note1);


        return sb.toString();
    }

}
