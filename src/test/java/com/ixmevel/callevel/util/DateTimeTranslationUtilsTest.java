package com.ixmevel.callevel.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Dates are named by their weekday and month in the app's strings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeTranslationUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DateTimeTranslationUtils utils = new DateTimeTranslationUtils();

    @Test
    public void monthAndWeekdayNames() {
        // 3 March 2024 was a Sunday, the day the weekday rule maps through its last branch.
        GregorianCalendar sunday = new GregorianCalendar(2024, Calendar.MARCH, 3);
        assertEquals("March", context.getString(utils.getMonthInYearStringId(sunday.getTime())));
        assertEquals("Sunday", context.getString(utils.getDayNameInWeekStringId(sunday.getTime())));
        assertEquals("December", context.getString(utils.getMonthInYearStringId(new GregorianCalendar(2024, Calendar.DECEMBER, 31).getTime())));
    }
}
