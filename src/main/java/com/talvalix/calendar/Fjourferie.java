/*
 * Column-name constants for the holiday table; DATE_JOUR is the column the edit listener reads.
 */
package com.talvalix.calendar;

public class Fjourferie
{

  // colonnes
  public static final String CODE="CODE";
  public static final String DATE_JOUR="DATE_JOUR";
  public static final String JOUR_SEMAINE="JOUR_SEMAINE";
  public static final String DECALAGE="DECALAGE";



}
