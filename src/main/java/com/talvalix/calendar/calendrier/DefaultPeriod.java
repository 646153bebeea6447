package com.talvalix.calendar.calendrier;

/**
 * Default implementation of {@link IPeriod}.
 */
public abstract class DefaultPeriod implements IPeriod {

  /**
   * Left untyped; TimePeriod stores Integer seconds since midnight here.
   */
  protected Object begin;
  protected Object end;
  protected Object current;

}
