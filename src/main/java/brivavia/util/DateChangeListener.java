package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Fills the columns derived from a date column (year, month, period, day...) when it changes.
 */
public class DateChangeListener extends ColumnChangeAdapter
	implements CustomableColumnChangeListener{

	boolean sw,sdec,sday,sp,sm,sy;
	String name;
	Calendar cal =  GregorianCalendar.getInstance() ;

	public DateChangeListener(String name,
                      boolean sw,
                      boolean sdec,
                      boolean sday) {
		this.sw=sw;
		this.sdec=sdec;
		this.sday=sday;
		this.name=name;
	}

	public DateChangeListener(String name,
                      boolean sw,
                      boolean sdec,
                      boolean sday
						  ,DataSet ds
						  ) {
		this.sw=sw;
		this.sdec=sdec;
		this.sday=sday;
		this.name=name;
		try{
			if(sday){
				ds.getColumn("jour_semaine").setEditable(false);
			}
			if(sdec){
				ds.getColumn("decade").setEditable(false);
			}
			ds.getColumn("mois").setEditable(false);
			ds.getColumn("annee").setEditable(false);
		}catch(Exception e){
		}
	}

	/**
	 * @param name
	 */
	public DateChangeListener(String name) {
		this.name=name;
	}

	/**
	 * @param toSet which of the derived columns are to be filled
	 * @param name name of the date column
	 * @param cols the names of the derived columns
	 */
	public DateChangeListener(boolean[] toSet,String name,String[] cols) {
		this.name=name;
		this.colonnes=cols;
		this.toSet=toSet;
	}
	static String[] columns={
		Dictionnary.getPattern("begining_of_year_column_name")
		,Dictionnary.getPattern("begining_of_month_column_name")
		,Dictionnary.getPattern("begining_of_period_column_name")
		,Dictionnary.getPattern("begining_of_weekday_column_name")
		,Dictionnary.getPattern("begining_of_monthday_column_name")
		,Dictionnary.getPattern("begining_of_decade_column_name")
		,Dictionnary.getPattern("begining_of_week_column_name")
	};
	/**
	 * Sized from columns, so columns must be initialised before any instance is created; static
	 * fields always are.
	 */
	boolean[] toSet=new boolean[columns.length];
	String[] colonnes;

	/**
	 * @param column name of the month column 
	 */
	public void setMonthColumn(String column){
		setColumn(column,1);
	}
	
	/**
	 * @param column name of the year column 
	 */
	public void setYearColumn(String column){
		setColumn(column,0);
	};

	/**
	 * @param column name of the period column 
	 */
	public void setPeriodColumn(String column){
		setColumn(column,2);
	};

	/**
	 * @param column name of the column 
	 * @param pos index of the derived column
	 */
	public void setColumn(String column,int pos){
		// colonnes is null for the first three constructors, so it is allocated here.
		if(colonnes==null){
			colonnes=new String[columns.length];
		}
		colonnes[pos]=column;
		toSet[pos]=true;
	};

	static boolean ecrit=true;

	/**
	 * @param name of the date char column
	 */
	public static DateChangeListener getDateChangeListener(DataSet dataSet,String name){
		if(ecrit)
		{
			System.out.println(columns.toString());
			ecrit=false;
		}		
		Dictionnary.getDictionnary();
		int i=name.indexOf("_");
		String append=name.substring(i+1);
		boolean[] toSet=new boolean[columns.length];
		String[] colonnes=new String[columns.length];
		boolean exists=false;
		for(i=0;i<columns.length;i++){
			try{
				// The derived column name is a prefix from the dictionary plus the part of the
				// date column name after its first underscore, e.g. "date_cmd" adds "cmd".
				colonnes[i]=(columns[i])+append;
				toSet[i]=dataSet.getColumn(colonnes[i])!=null;
				if(toSet[i]){
					exists=true;
					dataSet.getColumn(colonnes[i]).setEditable(false);
				}
			}catch(Exception e){}
		}
		// Null when the dataset has none of the derived columns, so callers must check before
		// adding the listener.
		if(!exists){
			return null;
		}
		return new DateChangeListener(toSet,name,colonnes);
	}

	int dec;

	/**
	 * if the column already has a DateChangeListener,
	 * then just call DateChangeListener.setCustomListener(cl)
	 * otherwise, call col.addColumnChangeListener(cl)
	 */
	public static void setDateColumnChangeListener(Column col,ColumnChangeListener cl){
		try{
			// A listener of another type makes the cast throw, and the exception is swallowed, so
			// cl is then never added.
			DateChangeListener dcl=(DateChangeListener)col.getColumnChangeListener();
			if(dcl!=null){
				dcl.setCustomListener(cl);
			}else{
				col.addColumnChangeListener(cl);
			}
		}catch(Exception e){
		}
	}
	
    public void validate(DataSet dataSet, Column column, Variant variant) throws Exception {
		if(getCustomListener()!=null){
			getCustomListener().validate(dataSet,column,variant);
		}		
	}
	public void changed(DataSet dataSet,
		Column column,
		Variant variant)
		throws DataSetException {
		if(getCustomListener()!=null){
			getCustomListener().changed(dataSet,column,variant);
		}		
		String deb = dataSet.getString(name);
		// A null colonnes means a listener built by one of the first three constructors, which
		// writes the fixed "mois" and "annee" columns instead of named ones.
		boolean normal=colonnes==null;
		// An empty or blank date leaves every derived column unchanged; a non-blank date must be
		// at least 10 chars, laid out as yyyy?MM?dd.
		if (deb == null || deb.trim().length() == 0)return;
		String smois=deb.substring(5, 7);
		int mois=Integer.parseInt(smois)-1;
		String sannee=deb.substring(0, 4);
		// Date takes years since 1900 and months from 0, e.g. "2024/03/15" gives 124 and 2.
		int annee=Integer.parseInt(sannee)-1900;
		int jour=Integer.parseInt(deb.substring(8, 10));
		int j=Integer.parseInt(deb.substring(8, 10));
		// toSet indexes follow the static columns array: 0 year, 1 month, 2 period, 3 weekday, 4
		// day of month, 5 decade, 6 week.
		if (toSet[1])dataSet.setString(colonnes[1],smois);
		if (normal)dataSet.setString("mois",smois);
		if (toSet[0])dataSet.setString(colonnes[0],sannee);
		if (normal)dataSet.setString("annee",sannee);

		
		// The period is year then month with no separator, e.g. "202403".
		if (toSet[2])dataSet.setString(colonnes[2],sannee+(smois));

		if (toSet[4])dataSet.setString(colonnes[4],Integer.toString(j));
		if (sday||toSet[3]) {
			cal.setTime(new Date(annee,mois,jour));
			jour=cal.get(Calendar.DAY_OF_WEEK);		  
			// monday = 1 ... sunday = 7
			jour=jour==1?7:jour-1;
			if(sday){
				dataSet.setString("jour_semaine",Integer.toString(jour));
			} else{
				dataSet.setString(colonnes[3],Integer.toString(jour));
			}
		}

		if (sdec||toSet[5]) {
			// Days 1-10 give decade 1, 11-20 give 2, 21 and later give 3.
			if (j<11) {
				dec=1;
			} else if (j<21) {
				dec=2;
			} else {
				dec=3;
			}
			if(sdec){
				dataSet.setString("decade",Integer.toString(dec));
			}else{
				dataSet.setString(colonnes[5],Integer.toString(dec));
			}
		}

		if (sw||toSet[6]) {
			// jour may have been overwritten with the weekday above, so this date uses j, the day
			// of month.
			cal.setTime(new Date(annee,mois,j));
			// The week of the month: days 1-7 give 1, 8-14 give 2, and so on.
			jour=cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);		  
			if(sw){
				dataSet.setString("semaine_mois",Integer.toString(jour));
			}else{
				dataSet.setString(colonnes[6],Integer.toString(jour));
			}
		}
	}
	private ColumnChangeListener customListener;

	public void setCustomListener(ColumnChangeListener newCustomListener) {
		this.customListener = newCustomListener;
	}
	public ColumnChangeListener getCustomListener() {
		return customListener;
	}

}
