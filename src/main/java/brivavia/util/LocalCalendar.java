/*
 * Returns a new Calendar for the default zone and locale whose weeks start on Monday.
 */
package brivavia.util;

import java.util.Calendar;

public class  LocalCalendar {
    public static Calendar getCalendar(){
     Calendar cal = Calendar.getInstance();
     cal.setFirstDayOfWeek(Calendar.MONDAY);
     return cal;
    }
}
