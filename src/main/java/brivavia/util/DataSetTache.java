/*
 * Reads task fields from a dataset's current row and walks its rows as an Enumeration. The heures
 * column holds a start-end range split at the first "-", and getTime turns each side into minutes;
 * "9h30-12h" gives start 570 and end 720. setDataSet must be called before any reader.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;

import java.util.Enumeration;

public class DataSetTache extends Tache implements Enumeration 
{
	DataSet ds;
	
	String sepChar="-";
	String heurChar="h";
	String minChar="mn";
	 public void  setDataSet(DataSet ds)
	 	{this.ds=ds;}
	
	public String getPeriod() throws Exception
		{ return ds.getString("heures");}
	
	public String  getLibelle() throws Exception
			{ return ds.getString("objet");}
	
	
	/**
	 * Accepts forms like "9", "9h", "9h30" or "9h30mn"; "9" gives 540 and "9h30mn" gives 570. Text
	 * that is not a number makes parseInt throw NumberFormatException.
	 */
	public int getTime(String deb) throws Exception
	{
		int spos=deb.indexOf(heurChar);
		
		int nheur=0;
		int nmin=0;

		if( spos == -1)
		{
			nheur=Integer.parseInt(deb)*60;
			
		}
		else
		{
			nheur=Integer.parseInt(deb.substring(0,spos))*60;
			int mpos=deb.indexOf(minChar);
			nmin=0;
			if(mpos==-1)
				{
					if(1+spos<deb.length())
						nmin=Integer.parseInt(deb.substring(1+spos));
				}else
				{
					
				nmin=Integer.parseInt(deb.substring(1+spos,mpos));
			
				}
				nheur+=nmin;
		}
		
		return nheur;
	}
	public int  getDebut() throws Exception
		{  
			
			String  per=getPeriod();
			int spos=per.indexOf(sepChar);
			String deb=per.substring(0,spos);
		
		
			return getTime(deb);
		 }
	
	public String  getDate() throws Exception
		{   return ds.getString("date_debut"); }
	
	public int getFin() throws Exception
		{
			String  per=getPeriod();
			int spos=per.indexOf(sepChar);
			String deb=per.substring(1+spos);
		
			
			return getTime(deb);
		}
	
	public boolean hasMoreElements()
    {
        // This is always true; the end is signalled instead by nextElement returning null.
        return true;
    }    

      public Object nextElement()       
      {        
        try
        {
        // Each call moves the dataset cursor and returns this same object, now on the next row.
        if( ! ds.next() )  return null;
        }catch(Exception exp){exp.printStackTrace();return null;}
        return this;

     }
	
}
