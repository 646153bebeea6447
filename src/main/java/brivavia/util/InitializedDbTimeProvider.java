/*
 * Keeps a clock aligned with a database or chosen start date by storing the offset between local
 * time and that date, then answers currentTimeMillis and dbToday from it. The date comes either
 * from init, using the timer.start parameter or else today's database date, or from initDate(),
 * which asks lfm and falls back to local time if the query fails.
 */
package brivavia.util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import brivavia.search.LocalFindModule;

public  class   InitializedDbTimeProvider implements   DbTimeProvider
{
	private String dbDay ; 
	private LocalFindModule lfm   ;
    
	long   diffTime ;
	public long currentTimeMillis( )
	{
		// Subtracts the stored offset: local 10:00:05 against a start of 10:00:00 gives a diffTime
		// of 5000, so 5000 ms are taken off.
		return System.currentTimeMillis() - diffTime ;
		
	}
	int getMinutesOfDay(Calendar c)
	{
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		
	}
	int  getSecondsOfDay(Calendar c)
	{
		return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
		
	}
	public InitializedDbTimeProvider(LocalFindModule con)
	{
	   lfm = con ;
	}
	public InitializedDbTimeProvider( )
	{
	   
	}
	  public void init(Map  params) throws Exception
	  {
		  String  sd = (String)params.get("timer.start");
		  if(sd == null  ||   sd.trim().length()==0 )
			   sd = AwtUtils.dbToday();
		  else
		       sd = AwtUtils.getDbDate( sd ) ;
		   Calendar cal = AwtUtils.getCalendar(sd);
	       initDate( cal );	       
	  }
	  public void init(String  dateDeb) throws Exception
	  {
		  Map params = new  HashMap();
		  params.put("timer.start", dateDeb ) ;
		    init(params);
	  }
	
	 void initDate() throws  Exception
	 {
	       Calendar cal = null  ;
		  try
		  {
		     cal = lfm.queryDate(); 
		     System.out.println(" calendrier "+ cal.getTime().toString());
		  }
		  catch (Exception e)
		  {
		    e.printStackTrace();
		  }
		 initDate( cal );
	 }
	  
	void  initDate(  Calendar  cal  ) throws  Exception
	{
		if(cal  == null )
			cal = Calendar.getInstance();
	      diffTime = System.currentTimeMillis() - cal.getTime().getTime();
	      dbDay =  AwtUtils.dbToday(cal );
	      System.out.println(" jour "+dbDay);
	      // Milliseconds left until the midnight after the start time: at 23:00:00, 86400 - 82800
	      // = 3600 s, giving 3600000.
	      sleepTime =  1000 * ( 86400 - getSecondsOfDay(cal));  
	 }
	 private int  sleepTime = 20000  ;
	public String dbToday()
	{
		return dbDay;
	}

}
