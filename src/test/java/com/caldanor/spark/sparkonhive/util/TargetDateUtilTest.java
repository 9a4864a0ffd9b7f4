/*
 * Checks that TargetDateUtil, shifted back far enough to cross midnight, reports yesterday's date
 * fields.
 */
package com.caldanor.spark.sparkonhive.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class TargetDateUtilTest {

    @Test
    public void dateFieldsFollowAShiftIntoYesterday() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Two hours before midnight, whatever the hour is now.
        TargetDateUtil target = new TargetDateUtil(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2);
        // With a shift of H+2 hours, H:xx today moves back to 22:xx yesterday. For example, at
        // 15:30 a shift of 17 gives 22:30 the day before.
        assertEquals("22", target.hour);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()), target.nowdate);
        assertEquals(new SimpleDateFormat("dd").format(yesterday.getTime()), target.day);
    }
}
