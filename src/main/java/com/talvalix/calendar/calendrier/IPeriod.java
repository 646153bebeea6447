package com.talvalix.calendar.calendrier;

/**
 *
 * This interface represents a period of time.
 */
public interface IPeriod extends Comparable {

	/**
	 * With include true, the end time counts as inside the period.
	 */
	public boolean contains(Object obj,boolean include);

	public Object getBegin();

	public Object getEnd();

	public Object current();

	public void setCurrent(Object obj);

}
