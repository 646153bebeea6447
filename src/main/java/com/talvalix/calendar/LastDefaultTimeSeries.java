/*
 * Walks a series of dates that starts at an origin, passes through a list of fixed dates read from
 * a parameter map, and past the last fixed date steps a Calendar by IncValue units of the Calendar
 * field CalcField. init, called by the constructor, sets the step, the fixed list and the origin.
 * first() resets the cursor to a copy of the origin. next() and prior() then move the shared
 * position and current Calendar, and write the result into the single item that first() obtained.
 * The next, prior and add variants that take a Calendar move the caller's Calendar instead and
 * leave the cursor alone.
 */
package com.talvalix.calendar;

import com.talvalix.services.ServiceLocator;
import com.talvalix.util.IncrementalIncSeries;
import com.talvalix.util.IntSeries;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brivavia.util.AwtUtils;

public class LastDefaultTimeSeries implements TimeSeries
{
	/*******************************************************************************
	 * LastDefaultTimeSeries
	 * @param mpa Map
	 ******************************************************************************/ 
	public LastDefaultTimeSeries(Map mpa)
	{
		// init runs after all field initializers, so init rebuilds "is" with the configured
		// IncValue.
		this.init(mpa);
	}
	// Field pour le calendrier et la valeur d'incrément
	int CalcField = Calendar.MONTH;
	int IncValue = 1;
	
	// Methode qui retrourne une instance d'un TimeSeriesItem grace au service locator
	private TimeSeriesItem getTimeSeriesItem()
	{
		try
		{
			// The locator is looked up once and kept in the field for later calls.
			if(this.locator==null)this.locator= ServiceLocator.getInstance();
			// The key is built from the TimeSeriesItem and DefaultTimeSeries classes with empty
			// strings, and DefaultTimeSeriesItem is passed as the second argument.
			TimeSeriesItem tsi =(TimeSeriesItem)  locator.getInstance(locator.getKey(com.talvalix.calendar.TimeSeriesItem.class,"", DefaultTimeSeries.class,"","")
							,com.talvalix.calendar.DefaultTimeSeriesItem.class);
			return tsi;
		}
		catch(Exception e)
		{
			// Any failure is printed and the method returns null, so first() then holds a null
			// item.
			e.printStackTrace();
		}
		
		return null;
	}
	
	static Map<Integer,Integer> champs=new HashMap<Integer, Integer>();
	//La position de données suit celui des data pour que j'utilise le méme indice
	private static int [] calfields = new int[]{	Calendar.MONTH,		Calendar.DAY_OF_YEAR,	Calendar.WEEK_OF_YEAR,		Calendar.YEAR, Calendar.DAY_OF_YEAR,Calendar.WEEK_OF_YEAR,	Calendar.YEAR	};
	private static String [] scalfields = new String[]{	"m",		 	"d",					"w",						"y", 			 "j",				"s",						"a" 		};
	/**
	 * Numeric codes are matched by index against the first four calfields only: 2 gives MONTH, 0
	 * DAY_OF_YEAR, 1 WEEK_OF_YEAR, 4 YEAR.
	 */
	private static int [] bdvaluesfields = new int[]{2, 0, 1, 4};
	
	int findCalcField(int bdField)
	{
		for (int i=0; i<bdvaluesfields.length ; i++ )
		{
			if(bdvaluesfields[i]==bdField)
			{
				return calfields[i];
			}
		}
		// No match returns 0, which Calendar treats as the ERA field.
		return 0;
	}
	int findCalcField(String bdField)
	{
		for (int i=0; i<scalfields.length ; i++ )
		{
			// Case-insensitive, so "M" selects MONTH just as "m" does.
			if(scalfields[i].compareToIgnoreCase(bdField)==0)
			{
				return calfields[i];
			}
		}
		return 0;
	}

	/*******************************************************************************
	 * add
	 * param n int
	 * param start Calendar
	 * param date boolean
	 * return int
	 ******************************************************************************/ 
	public int add(int n,Calendar start,boolean date)
	{
		// Java evaluates is.current() before is.next(n), so start moves by is.next(n) minus the
		// value read before that call; n comes back unchanged and the date flag is not used.
		start.add(this.CalcField,-((int)(is.current()-is.next(n))));

		return n;
	}

	/*******************************************************************************
	 * current
	 * return TimeSeriesItem
	 ******************************************************************************/ 
	public TimeSeriesItem current()
	{

		return this.curItem;
	}

	/*******************************************************************************
	 * difference
	 * param s Calendar
	 * param e Calendar
	 * return int
	 ******************************************************************************/ 
	public int difference(Calendar s,Calendar e)
	{
		return 0;

	}

	/*******************************************************************************
	 * first
	 * return TimeSeriesItem
	 ******************************************************************************/ 
	public TimeSeriesItem first()
	{
		this.curItem = this.getTimeSeriesItem();

		Calendar dt = Calendar.getInstance();

		// A copy, so later in-place adds on curCal do not move originCalendar, which is also
		// fixed[0].
		dt.setTimeInMillis(this.originCalendar.getTimeInMillis());
		this.curItem.setDate(dt);
		curCal=dt;
		this.position =0;

		return this.curItem;
	}

	/*******************************************************************************
	 * next
	 * return boolean
	 ******************************************************************************/ 
	public boolean next()
	{
		this.position++;
		
		// With fixed = [origin, d1, d2] and a monthly step of 1, positions 0, 1 and 2 give origin,
		// d1 and d2, position 3 gives d2 plus one month, and position 4 gives d2 plus two.
		if(this.position>=this.fixed.size())
		{
			// Adds in place to curCal, so the first step past the list starts from the copy of the
			// last fixed date.
			this.curCal.add(this.CalcField,this.IncValue*1);
			this.curItem.setDate(this.curCal);
		}

		// Inside the fixed list, a copy of that fixed date becomes current; index 0 is only
		// reached through first() and prior().
		if(this.position>0 && this.position<this.fixed.size())
		{
			Calendar dt = Calendar.getInstance();

			dt.setTimeInMillis((this.fixed.get(this.position)).getTimeInMillis());
			this.curCal=dt;
			this.curItem.setDate(dt);
		}

		return true;
	}

	/*******************************************************************************
	 * next
	 * param dt Calendar
	 * param rel boolean
	 * return boolean
	 ******************************************************************************/ 
	public boolean next(Calendar dt,boolean rel)
	{
		// rel is not used and the result is always true.
		dt.add(this.CalcField,this.IncValue*1);
		return true;

	}

	/*******************************************************************************
	 * prior
	 * return boolean
	 ******************************************************************************/ 
	public boolean prior()
	{
		// The step back happens before the decrement, only while beyond the list; going from
		// position 3 to 2 the stepped date is then replaced by a copy of fixed[2]. Below zero the
		// position keeps falling but the date stays.
		if(this.position>=this.fixed.size())
		{
			this.curCal.add(this.CalcField,-(this.IncValue*1));
			this.curItem.setDate(this.curCal);
		}
		this.position--;
		if(this.position>=0 && this.position<this.fixed.size())
		{
			Calendar dt = Calendar.getInstance();

			dt.setTimeInMillis((this.fixed.get(this.position)).getTimeInMillis());
			this.curCal=dt;
			this.curItem.setDate(dt);
		}

		return true;

	}

	/*******************************************************************************
	 * prior
	 * param dt Calendar
	 * param rel boolean
	 * return boolean
	 ******************************************************************************/ 
	public boolean prior(Calendar dt,boolean rel)
	{
		dt.add(this.CalcField,-(this.IncValue*1));

		return true;
	}

	/*******************************************************************************
	 * setOrigin
	 * param dt Calendar
	 ******************************************************************************/ 
	public void setOrigin(Calendar dt)
	{
		// Stores the caller's Calendar itself, and it replaces any earlier origin in slot 0.
		this.originCalendar = dt;
		if(this.fixed == null)this.fixed = new ArrayList<Calendar>();
		if(this.fixed.size()==0)
			this.fixed.add(dt);
		else
			this.fixed.set(0,dt);
	}
	
	
	public Integer getInteger(String  key, Map m)
	{
		Object o = m.get(key);
		if(o!=null)
		{
			if(o instanceof Integer) return (Integer) o;
			// A string is trimmed and parsed, and a non-numeric one throws NumberFormatException;
			// any other type gives null.
			if(o instanceof String) return new Integer(Integer.parseInt(((String)o).trim()));
		}
		return null;
	}


	/*******************************************************************************
	 * init
	 * param params Map
	 ******************************************************************************/ 
	public void init(Map params)
	{
		Integer in=getInteger(TimeSeries.INCREMENT,params);
		Integer cf=getInteger(TimeSeries.CALENDAR_FIELD,params);

		if(in!=null) this.IncValue=in.intValue();
		if(cf!=null) this.CalcField=findCalcField((int)cf);

		this.fixed= new ArrayList<Calendar>();
		// PERIODICITE is read after the two settings above, so it overrides them: "m-3" sets MONTH
		// with step 3, while "2" sets only the step to 2 and keeps the field.
		String ds=(String)params.get(TimeSeries.PERIODICITE);
		if(ds!=null )
		{
			if(ds.trim().length()!=0)
			{
				int sep =ds.indexOf("-");

				if(sep==-1)
				{
					this.IncValue=Integer.parseInt(ds.trim());
				}
				else
				{
					String per = ds.substring(0,sep);
					String inc = ds.substring(sep+1).trim();
					this.IncValue=Integer.parseInt(inc);
					this.CalcField=findCalcField(per.trim());
				}
			}
		}
		// Rebuilt here so the series uses the final IncValue.
		this.is = new IncrementalIncSeries(this.IncValue);
		Integer s = getInteger(TimeSeries.NB_FIXED_ITEMS,params);

		String fDate =(String)params.get(TimeSeries.START_DATE);
		// Set after the fresh list is created, so the origin becomes index 0 and the fixed items
		// follow it.
		this.setOrigin(AwtUtils.getCalendar(AwtUtils.getDbDate(fDate)));
		String sc = null;

		if(s!=null)
		{
			int count = s.intValue();

			for (int i=1;i<=count;i++) 
			{
				// Keys run "tsi1" to "tsiN"; missing keys are skipped, so the list can hold fewer
				// than N extra dates.
				sc=(String)params.get(TimeSeries.TIME_SERIES_ITEM+i);
				if(sc!=null) 
					this.fixed.add(AwtUtils.getCalendar(AwtUtils.getDbDate(sc)));
			}
			// sc holds only the value for key i = count, so if that key is missing curCal is not
			// set here.
			if(sc!=null) 
				this.curCal=AwtUtils.getCalendar(AwtUtils.getDbDate(sc));
		}
	}
	/**
	 * Index 0 is the origin, then the fixed dates; a position past the end means a generated date.
	 */
	List<Calendar> fixed;
	private TimeSeriesItem origin;
	private int position = 0;
	IntSeries is = new IncrementalIncSeries(this.IncValue);

	private TimeSeriesItem curItem;


	/**
	 * The same object is handed to curItem, so stepping it in place also changes the item's date.
	 */
	private Calendar curCal;

	private Calendar originCalendar;

	com.talvalix.services.ServiceLocator locator;
}
