/*
 * Carries one row for YearDTOAdapter: a date label plus income, spend and difference values, all
 * kept as ready-to-show strings. They are set through the constructor or the setters, and getDate
 * and setDate read and write the ddate field.
 */
package com.lee.membership;

public class YearDTO {

    // 멤버변수
    private String ddate;
    private String income;
    private String spend;
    private String diff;
    // 생성자
    public YearDTO(String ddate, String income, String spend, String diff) {
        this.ddate = ddate;
        this.income = income;
        this.spend = spend;
        this.diff = diff;
    }
    // Getter, Setter
    public String getDate() {
        return ddate;
    }
    public void setDate(String ddate) { this.ddate = ddate; }
    public String getIncome() {
        return income;
    }
    public void setIncome(String income) { this.income = income; }
    public String getSpend() { return spend; }
    public void setSpend(String spend) {
        this.spend = spend;
    }
    public String getDiff() { return diff; }
    public void setDiff(String diff) {
        this.diff = diff;
    }
}
