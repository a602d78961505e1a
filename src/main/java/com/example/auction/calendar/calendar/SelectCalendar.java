/*
 * Declares only the callback that delivers a chosen start date and end date.
 */
package com.example.auction.calendar.calendar;

/**
 * 日历选择；页面通过 CalendarTime 接收选中的开始、结束日期
 */
public class SelectCalendar {

    public interface CalendarTime {
        void showData(SaveData startData, SaveData endData);
    }
}
