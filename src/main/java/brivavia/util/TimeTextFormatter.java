/*
 * Turns typed time text into "HH:MM:SS", and converts delays between compact text and minutes,
 * taking the current time from a DbTimeProvider. formatHour accepts a one-letter shortcut for now,
 * an hour alone, letter forms and colon forms, then range-checks the parts. parseDelaiToInt adds
 * each unit of a delay to a calendar set to now and returns the elapsed minutes.
 * parseDelaiToString formats minutes back as days, hours and minutes. The no-argument constructor
 * leaves the provider null, so calls needing the current time require the other constructor.
 */
package brivavia.util;

import com.borland.dx.text.InvalidFormatException;

import java.util.Calendar;
import java.util.Date;

public class TimeTextFormatter {
    
    DbTimeProvider tp;

    public TimeTextFormatter() {
    }

    public TimeTextFormatter(DbTimeProvider timeProvider) {
        tp=timeProvider;
    }

    public String formatHour(String hour) throws Exception {
  // Null or blank input is returned unchanged, not normalized.
  if (hour==null ||hour.trim().length()==0) {
      return hour;
  }
  // A single N, H or M, in either case, stands for the current time from the provider.
  if(hour.length()==1 && (hour.equalsIgnoreCase("N") || hour.equalsIgnoreCase("H")|| hour.equalsIgnoreCase("M")  )  )  {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(tp.currentTimeMillis());
        int heur=cal.get(Calendar.HOUR_OF_DAY);
        int min=cal.get(Calendar.MINUTE);
        int sec=cal.get(Calendar.SECOND);
       StringBuffer bf=new StringBuffer();
       // Each part goes through AwtUtils.lpad with width 2 and fill '0'.
       bf.append(AwtUtils.lpad(heur,2, '0')).append(':')
               .append(AwtUtils.lpad(min,2, '0')).append(':').append(AwtUtils.lpad(sec,2, '0'));
  return bf.toString();
      }
 String[] tabsep={"H","M","S"};
  String sep2 = ":";
   String stringValue=hour.trim().toUpperCase();
  // Text is upper-cased first, so any input containing "null" in any case yields an empty string.
  if(stringValue.contains("NULL")) {
      return "";
  }
   String subval=stringValue;
   int index=0;
   int heur=0;
   int min=0;
   int sec=0;
  // With neither 'H' nor ':', the whole text is the hour, e.g. "7" gives 07:00:00.
  if((stringValue.contains(tabsep[0]) )==false && stringValue.contains(sep2)==false  )  {
      heur=Integer.parseInt(stringValue);
  } else if(subval.contains(tabsep[0])) {
     index = subval.indexOf(tabsep[0]);
    heur=Integer.parseInt( subval.substring(0,index));
    subval=subval.substring(index+1,subval.length());
    if(subval.contains(tabsep[1])) {
      index = subval.indexOf(tabsep[1]);
     min=Integer.parseInt( subval.substring(0,index));
      subval=subval.substring(index+1,subval.length());
      if(subval!=null && subval.length()>0) {
         if(subval.contains(tabsep[2])) {
             index = subval.indexOf(tabsep[2]);
           sec=Integer.parseInt( subval.substring(0,index));
           subval=subval.substring(index+1,subval.length());
           if(subval!=null && subval.length()>0) {
             throw new InvalidFormatException(stringValue);
           }
         } else {
           sec=Integer.parseInt( subval);
         }
      }
    

    } else  if(subval!=null && subval.length()>0){
         // With 'H' but no 'M', everything after the H is minutes, e.g. "9H30" gives 09:30:00;
         // index still fits stringValue here because subval started as the same text.
         min=Integer.parseInt( stringValue.substring(index+1,stringValue.length()));

    }
  } else {
     // String.split drops trailing empty parts, so "9:" counts as one part and gives 09:00:00.
     String[] tab=subval.split(sep2);
      int i=tab.length;
     if(i==1) {
        heur=Integer.parseInt( tab[0] ) ;
     } else if(i==2) {
          heur=Integer.parseInt( tab[0] ) ;
          min=Integer.parseInt( tab[1] ) ;
     } else if(i==3) {
         // The colon count catches what split hides, e.g. "9:30:15:" splits into three parts but
         // holds three colons, so it is rejected.
         int j=0;
        index = 0;
        while ((index = subval.indexOf(sep2)) != -1) {
            subval=subval.substring(index+1,subval.length());
            j++;
            if(subval.length()<=0) {
                break;
            }
        }
          if(j<3) {
                heur=Integer.parseInt( tab[0] ) ;
                min=Integer.parseInt( tab[1] ) ;
                sec=Integer.parseInt( tab[2] ) ;
          } else {
              throw new InvalidFormatException(stringValue);
          }
     } else {
         throw new InvalidFormatException(stringValue);
     }
  
  }
     // Negative or out-of-range parts are rejected here; non-numeric parts have already thrown
     // NumberFormatException from parseInt.
     if(heur<0 || heur>23) {
      throw new InvalidFormatException(stringValue);
    }
      if(min<0 || min>59) {
      throw new InvalidFormatException(stringValue);
    }
       if(sec<0 || sec>59) {
      throw new InvalidFormatException(stringValue);
    }
  StringBuffer bf=new StringBuffer();
       bf.append(AwtUtils.lpad(heur,2, '0')).append(':')
               .append(AwtUtils.lpad(min,2, '0')).append(':').append(AwtUtils.lpad(sec,2, '0'));
  return bf.toString();

}
    /**
     * Parses a delay such as "1a2m3s4j5h6mn" (years, months, weeks, days,
     * hours, minutes) and returns it as a number of minutes from now.
     */
    public int parseDelaiToInt(String delai) throws Exception {
        // Units are searched in this fixed order, each consuming the text up to and including its
        // letter, and whatever remains is minutes; input must not be null.
        String[] tabsep = {"a", "m", "s", "j", "h", "mn"};
         delai=delai.toLowerCase();
        Calendar cal =Calendar.getInstance();
          Date dt=new Date();
         long current_time=tp.currentTimeMillis();
         cal.setTimeInMillis(current_time);
        String val = delai.trim();
        int index = 0;
        int annee=0;
        int mois=0;
        int sem=0;
        int jour=0;
        int heur=0;
        int min=0;
        int sec=0;
        // Years, months, weeks and days are added to the calendar, so their length in minutes
        // depends on the current date.
        if (val.contains(tabsep[0])) {
            index = val.indexOf(tabsep[0]);
            annee = Integer.parseInt(val.substring(0, index));
            if (annee < 0) {
                throw new InvalidFormatException(delai);
            }
            cal.add(Calendar.YEAR, annee);
            val = val.substring(index + 1, val.length());
        }
        if (val.contains(tabsep[1])) {
            index = val.indexOf(tabsep[1]);
            // "mn" means minutes, not months
            if(!val.startsWith("n", index+1)){
             mois = Integer.parseInt(val.substring(0, index));
               if (mois < 0) {
                throw new InvalidFormatException(delai);
            }
            cal.add(Calendar.MONTH, mois);
            val = val.substring(index + 1, val.length());
            }
        }
        if (val.contains(tabsep[2])) {
            index = val.indexOf(tabsep[2]);
             sem = Integer.parseInt(val.substring(0, index));
            if (sem < 0) {
                throw new InvalidFormatException(delai);
            }
            // "s" stands for weeks, each added as seven days, e.g. "2s" adds 14 days.
            cal.add(Calendar.DAY_OF_MONTH, 7 * sem);
            val = val.substring(index + 1, val.length());
        }
        if (val.contains(tabsep[3])) {
            index = val.indexOf(tabsep[3]);
             jour = Integer.parseInt(val.substring(0, index));
            if (jour < 0) {
                throw new InvalidFormatException(delai);
            }
            cal.add(Calendar.DAY_OF_MONTH, jour);
            val = val.substring(index + 1, val.length());
        }
         if (val.contains(tabsep[4])) {

             index = val.indexOf(tabsep[4]);
             heur= Integer.parseInt(val.substring(0, index));
              if(heur<0) {
                throw new InvalidFormatException(delai);
             }
              cal.add(Calendar.HOUR, heur);
             val = val.substring(index + 1, val.length());
        }
          // The rest is minutes, e.g. "90" gives 90; with "mn", the number before it is minutes
          // and any digits after it are read as seconds and sign-checked.
          if (val.length() > 0) {
                index = val.indexOf(tabsep[5]);
                if(index==-1) {
                    min= Integer.parseInt(val);
                } else {
                    min= Integer.parseInt(val.substring(0, index));
                    val=val.substring(index + 2, val.length());
                    if(val.length()>0) {//secondes
                         sec= Integer.parseInt(val);
                    }
               }
             
                if(min<0 || sec<0) {
              throw new InvalidFormatException(delai);
             }
             cal.add(Calendar.MINUTE,min);

          }
        long delai_time=cal.getTimeInMillis();
        // The difference is truncated to whole minutes, e.g. "1j2h" gives 1440 + 120 = 1560.
        long delai_final=(delai_time-current_time)/60000L;
        
        return (int) delai_final;
    }
     /**
      * Splits minutes into days, hours and minutes and always prints all three, e.g. 1560 gives
      * "1j2h0mn"; negative input gives negative parts.
      */
     public String parseDelaiToString(int delai) {
         int jour=0;
         int heur=0;
         int min=0;
         int cal=0;
       jour=delai/(24*60);
         cal=delai%(24*60);
         heur=cal/(60);
         min=cal%(60);
         return jour+"j"+heur+"h"+min+"mn";
    }
}
