/*
 * Supplies time from the system clock: currentTimeMillis feeds dbToday, which formats the date as
 * yyyy/mm/dd through AwtUtils.getDbDate. A subclass that overrides currentTimeMillis therefore
 * changes dbToday too. init accepts a map and does nothing.
 */
package brivavia.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import brivavia.search.LocalFindModule;

public class BaseDbTimeProvider implements DbTimeProvider {
  private String dbDay;
  private brivavia.search.LocalFindModule lfm;
  public BaseDbTimeProvider() {
  }

  public void init(Map map)
      throws Exception {
  }

  public long currentTimeMillis() {
   return   System.currentTimeMillis();
  }

  public int getMinutesOfDay(Calendar cal){
      // Example: 13:30 gives 13*60+30 = 810.
      return cal.get(Calendar.HOUR_OF_DAY) *60 + cal.get(Calendar.MINUTE );
    }

  public int getSecondsOfDay(Calendar cal){
    return   cal.get(Calendar.HOUR_OF_DAY)*3600 + cal.get(Calendar.MINUTE)*60 + cal.get(Calendar.SECOND );
  }

   public String dbToday() {
     Calendar cal = Calendar.getInstance();
     cal.setTime(new java.util.Date(currentTimeMillis()));
     return AwtUtils.getDbDate(cal);

   }


}
