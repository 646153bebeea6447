package com.talvalix.calendar;

import java.util.Calendar;

/**
 * Les Items de la serie de temps
 * Toujours base sur l'element Calendar
 */

public  interface  TimeSeriesItem
{

	/*******************************************************************************
	 * getDate
	 * return Calendar
	 ******************************************************************************/ 
	public Calendar getDate();

	/*******************************************************************************
	 * setDate
	 * param dt Calendar
	 ******************************************************************************/ 
	public void setDate(Calendar dt);

}
