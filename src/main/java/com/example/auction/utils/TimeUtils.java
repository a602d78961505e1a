/*
 * Countdown helper around a single CountDownTimer. Either start method computes the remaining
 * milliseconds and builds a timer that ticks every second, splitting the remainder into days,
 * hours, minutes and seconds for the callback. If the time is already out of range, it calls
 * onFinish at once instead. onDestroy cancels the timer from the latest start and clears it.
 */
package com.example.auction.utils;

import android.os.CountDownTimer;

/**
 * 类描述：倒计时工具
 */
public class TimeUtils {
    /**
     * onProcess gets the remainder with each smaller unit kept in range: hour below 24, and minute
     * and second below 60.
     */
    public interface OnCountDownCallBack {
        void onProcess(int day, int hour, int minute, int second);

        void onFinish();
    }

    private CountDownTimer mTimer;

    /**
     * Tick period, and also the factor that converts seconds to milliseconds.
     */
    private int interval = 1000;

    /**
     * long startTime 开始时间（13位为毫秒，否则按秒换算）
     * int minutes 间隔时间 <请使用分钟进行运算>
     */
    public void start(long startTime, int minutes, final OnCountDownCallBack callBack) {
        // Window length in milliseconds; for example, 30 minutes gives 30 * 60 * 1000 = 1,800,000.
        long mils = minutes * 60 * interval;
        long endTime = 0;
        long startMils;
        boolean result = false;
        // Exactly 13 digits is read as milliseconds; any other length is taken as seconds and
        // multiplied by 1000, so a 10-digit seconds value becomes a 13-digit millisecond one.
        if (String.valueOf(startTime).length() != 13) {
            result = false;
        } else {
            result = true;
        }
        if (result){
            startMils = startTime;
        }else{
            startMils = startTime * interval;
        }
        endTime = startMils + mils;
        long currentMils = System.currentTimeMillis();
        long restTime = endTime - currentMils;
        mTimer = getTimer(restTime, interval, callBack);
        // The timer is built first but started only when now lies within the window length of the
        // start. Because of Math.abs, a start more than the window away, past or future, fires
        // onFinish immediately.
        if (Math.abs(currentMils - startMils) > mils) {
            if (callBack != null) {
                callBack.onFinish();
            }
        } else {
            mTimer.start();
        }
    }

    /**
     * 初始化 CountDownTimer 对象
     */
    private CountDownTimer getTimer(long restTime, long interval, final OnCountDownCallBack callBack) {

        return new CountDownTimer(restTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Trace: 90,061,000 ms left gives 90,061 s, so totalMinutes is 1501 and seconds is
                // 1. That becomes hour 25 and minute 1, and the day step turns it into 1 day 1
                // hour. Here interval is the parameter, which shadows the field.
                int totalMinutes = (int) (millisUntilFinished / interval / 60);
                int unitseconds = (int) (millisUntilFinished / interval % 60);
                int minute = 0;
                int hour = 0;
                int day = 0;
                if (totalMinutes >= 60)  {
                    hour = totalMinutes / 60;
                    minute = totalMinutes % 60;
                } else {
                    minute = totalMinutes;
                }

                if (hour >= 24) {
                    day = hour / 24;
                    hour = hour % 24;
                }
                if (callBack != null) {
                    callBack.onProcess(day, hour, minute, unitseconds);
                }
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
    }

    /**
     * endtime is an absolute millisecond timestamp; the timer runs for endtime minus now, and a
     * time already passed triggers onFinish without starting it.
     */
    public void start(long endtime, final OnCountDownCallBack callBack) {
        long currentTime = System.currentTimeMillis();
        mTimer = getTimer(endtime - currentTime, interval, callBack);
        if (endtime < currentTime) {
            if (callBack != null) {
                callBack.onFinish();
            }
        } else {
            mTimer.start();
        }

    }

    /**
     * Cancelling stops further onTick and onFinish calls; nulling the field makes a repeat call do
     * nothing.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

}
