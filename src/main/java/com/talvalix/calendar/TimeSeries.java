package com.talvalix.calendar;

import com.talvalix.util.Initializable;

import java.util.Calendar;

/**
 *  Iteration à travers les differentes data
 * Cette iteration fera toujours intervenir le currentItem, comme objet, tandis que next, prior et first ne
 * font que le modifier et le "valeur data de la date cible"
 */
public  interface TimeSeries extends Initializable
{
	/**
	 * Keys read by init; items are looked up as TIME_SERIES_ITEM followed by a 1-based index, e.g.
	 * "tsi1".
	 */
	public final static String NB_FIXED_ITEMS="nb_fixed_items";
	public final static String TIME_SERIES_ITEM ="tsi";
	public final static String START_DATE ="startdate";
	public final static String INCREMENT ="ts.increment";
	/**
	 * Value "letter-step" such as "m-3", or only a step; it takes priority over INCREMENT and
	 * CALENDAR_FIELD.
	 */
	public final static String PERIODICITE ="ts.periodicite";
	/**
	 * Holds a numeric field code, not a java.util.Calendar constant.
	 */
	public final static String CALENDAR_FIELD ="ts.calendarfield";
	/**
	 * Initilisation de l'iterateur
	 *  La date d'origine, On initialise le point de départ pour les déplacements
	 * @param dt Calendar
	 */
	public void setOrigin(Calendar dt);

	/**
	 * Revient au current et ne return le dataItem qui représente le current
	 * @return TimeSeriesItem
	 */
	public TimeSeriesItem current();

	/**
	 *
	 * Deplace au next
	 * @return boolean
	 */
	public boolean next();

	/**
	 * Deplace au prior
	 *
	 * @return boolean
	 */
	public boolean prior();

	/**
	 *
	 * Deplace au first et return son dataItem
	 * @return TimeSeriesItem
	 */
	public TimeSeriesItem first();

	/**
	 * permet de defiler a x position along the timeseries from the calendar date given as parameter
	 *
	 * @param shift int
	 * @param date Calendar
	 * @param rel boolean
	 * @return int
	 */
	public int add(int shift,Calendar date,boolean rel);

	/**
	 * Incrémente du pas au prochain dataItem
	 * @param date Calendar
	 * @param rel boolean
	 */
	public boolean next(Calendar date,boolean rel);

	/**
	 * decremente la date + prior dataItem
	 * @param date Calendar
	 * @param rel boolean
	 */
	public boolean prior(Calendar date,boolean rel);

	/**
	 * Difference entre une date et une autre
	 * @return int
	 * @param start Calendar
	 * @param end Calendar
	 */
	public int difference(java.util.Calendar start,java.util.Calendar end);

}
