/*
 * Builds date and hour strings for the current time, or for a time shifted back a number of hours,
 * and keeps them in final fields.
 */
package com.caldanor.spark.sparkonhive.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TargetDateUtil {
    public final String nowdate;
    public final String year;
    public final String month;
    public final String day;
    public final String hour;

    public TargetDateUtil(int interval) {
        Calendar calendar = Calendar.getInstance();
        // An hour outside 0 to 23 rolls the calendar, so 00:30 minus 2 gives 22:30 of the previous
        // day.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - interval);
        hour = new SimpleDateFormat("HH").format(calendar.getTime());
        // Date fields come from the shifted time when it lands on another day, e.g. 22:30
        // yesterday at 00:30 with interval 2. Otherwise they come from the current date.
        if (!new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()).equals(new SimpleDateFormat("yyyyMMdd").format(new Date()))) {
            day = new SimpleDateFormat("dd").format(calendar.getTime());
            month = new SimpleDateFormat("MM").format(calendar.getTime());
            // The year field holds only two digits.
            year = new SimpleDateFormat("yy").format(calendar.getTime());
            nowdate = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
        } else {
            nowdate = new SimpleDateFormat("yyyyMMdd").format(new Date());
            year = new SimpleDateFormat("yy").format(new Date());
            month = new SimpleDateFormat("MM").format(new Date());
            day = new SimpleDateFormat("dd").format(new Date());
        }
    }

    public TargetDateUtil(){
        // Takes the current hour and date with no shift, the same as an interval of 0.
        hour = new SimpleDateFormat("HH").format(new Date());
        nowdate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        year = new SimpleDateFormat("yy").format(new Date());
        month = new SimpleDateFormat("MM").format(new Date());
        day = new SimpleDateFormat("dd").format(new Date());
    }
}
