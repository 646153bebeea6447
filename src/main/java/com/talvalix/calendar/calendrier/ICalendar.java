package com.talvalix.calendar.calendrier;

import java.util.Calendar;
import java.util.Map;

/**
 *
 * This interface represents a calendar.
 */
public interface ICalendar {

  /**
   * Adds the specified duration to the given calendar and return the new Date
   * value.
   *
   * @param secToAdd the seconds count to add to the origin Calendar
   * @param c origin Calendar
   * @return adjusted Calendar
   */
  public Calendar addDuration(int secToAdd, Calendar c) throws Exception;

  /**
   * Adds the specified textual duration to the given calendar.
   *
   * @param timeToAdd the duration to add
   * @param c origin Calendar
   */
  public void addDuration(String timeToAdd, Calendar c) throws Exception;

  /**
   * Calcul la différence entre la date de dédut et celle de fin. Cette
   * différence prend en compte le calendrier. On ne prend que les secondes
   * comme référence de temps.
   *
   * @param begin
   * @param end
   */
  public int workingTime(Calendar begin, Calendar end) throws Exception;


  /**
   * Permet de déinir la ressource utilisée pour construire le calendrier.
   *
   */
  public void setResource(String resource, int resourceType);

  /**
   * Retourne la ressource utilisée pour définir le calendrier.
   *
   */
  public String getResource();

  /**
   * Builds the calendar from a parameter map, using the keys defined by the implementation.
   */
  public void init(Map params) throws Exception;
  
  /**
   * Returns the usage rate at the given time, or -1 when no period contains it.
   */
  public double getUsage(Calendar c, boolean include) throws Exception;

}
