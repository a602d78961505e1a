/*
 * Mutable holder of one calendar date as three ints, used in pairs as a start and an end date by
 * SelectCalendar.CalendarTime. The values are stored without range checks.
 */
package com.example.auction.calendar.calendar;

/**
 * 日历选中的日期（年、月、日）
 */
public class SaveData {
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
