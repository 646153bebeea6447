/*
 * Static helpers for a desktop data-entry application: they convert dates between the dd/mm/yyyy
 * display form and the yyyy/mm/dd database form, do day and month arithmetic on Calendars, parse
 * comma lists, pad and split strings, build homonym keys from names, append to text files and bind
 * AWT containers to data sets. dbToday is the shared source of the current date, and today and
 * other callers build on its yyyy/mm/dd string. The homonym methods share the voyelles table, and
 * isNumber uses the chiffres table; both are filled in static blocks when the class loads. Most
 * parsers take fixed character positions, so input must already be in the expected layout.
 */
package brivavia.util;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.jbcl.control.GridControl;
import com.borland.jbcl.control.LocatorControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import brivavia.search.LocalFindModule;

public class AwtUtils {

  public static final Color VERY_LOW_COLOR = Color.white;
  public static final Color LOW_COLOR      = new Color(255, 255, 164);
  public static final Color MEDIUM_COLOR   = new Color(143,253,227);
  public static final Color LITTLE_HIGH_COLOR   = new Color(67,240,170);//another green
  public static final Color HIGH_COLOR     = new Color(143, 216,238);
  public static final Color VERY_HIGH_COLOR     = new Color(67, 178,224); //darker blue
  public static final Color OVERFLOW_COLOR = new Color(255,199,238);//pink
  public static final Color VERY_OVERFLOW_COLOR = new Color(150, 124,0);

  /**
   * Eight colours, ordered from VERY_LOW to VERY_OVERFLOW, so that a level index can pick its
   * colour.
   */
  public static final Color[] COLORS = {VERY_LOW_COLOR,LOW_COLOR, MEDIUM_COLOR, LITTLE_HIGH_COLOR,  HIGH_COLOR, VERY_HIGH_COLOR, OVERFLOW_COLOR, VERY_OVERFLOW_COLOR };




  public static String today(LocalFindModule lfm ) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  /**
   * Reads hours from characters 0-1 and minutes from 3-4, and keeps character 2 as the separator
   * in the result. Only the time fields are read back, so the day rolls over silently: "23:50"
   * plus 20 gives "00:10".
   */
  public static String addMinutes(String timeAsString, int minutes){
       Calendar cal = Calendar.getInstance();
       cal.set(Calendar.YEAR, 2000);
       cal.set(Calendar.MONTH, 1);
       cal.set(Calendar.DATE, 1);
       cal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(timeAsString.substring(0,2)));
       cal.set(Calendar.MINUTE, Integer.parseInt(timeAsString.substring(3,5)));
       cal.set(Calendar.SECOND,0);
       cal.add(Calendar.MINUTE, minutes);
       return lpad(cal.get(Calendar.HOUR_OF_DAY), 2, '0') + timeAsString.substring(2,3) + lpad(cal.get(Calendar.MINUTE),2,'0');
   }


  /**
   * A slash at index 2 means the string is already day-first and comes back unchanged; otherwise
   * yyyy/mm/dd is rearranged to dd/mm/yyyy by fixed positions.
   */
  public static String getJJMMDate(String dbDate){
    if(dbDate.indexOf("/") == 2) {
      return dbDate;
    }
    //is yyyy/mm/jj
    return dbDate.substring(8,10)+ '/' + dbDate.substring(5,7) + '/' + dbDate.substring(0,4) ;

  }

  /**
   * StringTokenizer drops empty tokens, so "a,,b" with "," gives two elements, and an empty string
   * gives an empty list.
   */
  public static List list(String values, String delimiters){
    StringTokenizer st = new StringTokenizer(values,delimiters);
    List l = new ArrayList();
    while(st.hasMoreTokens()){
      l.add(st.nextToken());
    }
    return l;
  }

  public static List list(String[] values){
    List l = new ArrayList();
    for (int i = 0; i < values.length; i++) {
      l.add(values[i]);
    }
    return l;
  }

  /**
   * values needs at least one element, since the last one is appended after the loop without a
   * check. Example: {"a","b"}, ",", "'", "(", ")" gives "('a','b')". A null wrapper acts as empty,
   * and null begin or end is skipped.
   */
  public static String getSeparatedString(String[] values, String separator, String wrapper, String begin, String end ) {
    StringBuffer bf = new StringBuffer();
   if(begin != null) {
     bf.append( begin );
   }
   int i = 0;
   if(wrapper == null) {
     wrapper = "";
   }
    for(; i < values.length-1; i++){
      bf.append( wrapper ).append( values[i] ).append( wrapper ).append( separator );
    }
    bf.append( wrapper ).append( values[i] ).append( wrapper );
    if(end != null) {
      bf.append(end);
    }
   return bf.toString();
  }

  /**
   * isVoyel only checks whether a key is present, so the stored values are never read here; the
   * keys are a, e, i, o, u and y in both cases.
   */
  public static Hashtable voyelles = new Hashtable();
  static {
    voyelles.put("a", "a");
    voyelles.put("A", "A");
    voyelles.put("e", "e");
    voyelles.put("E", "E");
    voyelles.put("i", "i");
    voyelles.put("I", "a");
    voyelles.put("o", "a");
    voyelles.put("O", "a");
    voyelles.put("u", "a");
    voyelles.put("U", "a");
    voyelles.put("y", "a");
    voyelles.put("Y", "a");
  }

  /**
   * Unlike list, this trims each token, and the array is sized up front by countTokens.
   */
  public static String[] parseFields(String fields, String separator){
    StringTokenizer st = new StringTokenizer(fields,separator);
    String[] val = new String[st.countTokens()];
    int i = 0;
    while(st.hasMoreTokens()){
      val[i++] = st.nextToken().trim();
    }
    return val;
  }

  /**
   * Trims, lowercases and turns underscores into spaces before capitalising, so "HELLO_WORLD"
   * becomes "Hello world"; a string of zero or one character is just uppercased.
   */
  public static String premierMajuscule(String s)
  {
    s = s.trim().toLowerCase().replace('_',' ');
     if (s.length() <= 1)
         return s.toUpperCase();
     return s.substring(0, 1).toUpperCase() +  s.substring(1);
  }

 /**
  * The keys are the strings "0" to "9", so isNumber(String) is true only for a single digit, never
  * for "12".
  */
 public static Hashtable chiffres = new Hashtable();

   static {
       for (int i = 0; i < 10; i++) {
           String tc = Integer.toString(i);
           chiffres.put(tc,tc);
       }
   }

  public static String formatAsKey(String s){
    return  s.trim().toLowerCase().replace(' ','_');
  }


    public static boolean isNumber( String c)
    {
        return (chiffres.get(c) != null);
    }

    public static boolean isNumber( char c)
    {
        return (chiffres.get(String.valueOf(c)) != null);
    }

    public static boolean isVoyel( String c)
    {
        return (voyelles.get(c) != null);
    }

   /**
    * Appends the consonants of s in uppercase, skipping characters outside A-Z and any run of
    * repeated characters. lastc is updated before the letter test, so repeats of non-letters
    * collapse too. Example: "Martin" gives "MRTN" and "Bobby" gives "BB".
    */
   public static void getHomonym( String s, StringBuffer bf)
   {
       char lastc = '-';
       s = s.toUpperCase();
       for (int i = 0; i < s.length(); i++) {
           char c = s.charAt(i);
           if (lastc != c) {
               lastc = c;
               if (c < 'A' || c > 'Z')
                   continue;
               if (!isVoyel(String.valueOf(c)))
                   bf.append(c);
           }
       }
   }

        public static int getMonthDifference(Calendar datefin, Calendar datedebut, boolean entier) {

    Calendar date1 = datefin;
    Calendar date2 = datedebut;
    int annee2 = date2.get(Calendar.YEAR);
    Calendar cal = Calendar.getInstance();
    cal.setTime(date1.getTime());
    int annee1 = cal.get(Calendar.YEAR);
    // Only the year and month fields count, so any two dates in adjacent months differ by 1
    // whatever their day.
    return (annee1 - annee2) * 12 + cal.get(Calendar.MONTH) -   date2.get(Calendar.MONTH);
  }

  /**
   * After the static block each entry holds the running total of days in a 365-day year before the
   * 0-based Calendar.MONTH index, so joursMois[2] (March) is 59.
   */
  static int[] joursMois = new int[] { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }; // fevrier à revoir pour les années bis:(
  static {
    for (int i = 1; i < joursMois.length; i++) {
      joursMois[i] += joursMois[i - 1];
    }
  }

  /**
   * Turns each date into a day-of-year through joursMois, then adds 365 per year of difference.
   * comp adds 1 to count both end days unless entier is set. Example: the 1st and the 3rd of the
   * same month give 3, or 2 with entier.
   */
  public static int getDayDifference(Calendar datefin, Calendar datedebut, boolean entier) {
    int jourDebut = joursMois[datedebut.get(Calendar.MONTH)]+datedebut.get(Calendar.DATE);
    int jourFin = joursMois[datefin.get(Calendar.MONTH)]+datefin.get(Calendar.DATE);
    System.out.println(" jour fin "+jourFin);
    System.out.println(" jour debut "+jourDebut);
    int comp = 1;
    if( entier) {
      comp = 0;
    }
    return jourFin - jourDebut+ 365 * (datefin.get(Calendar.YEAR) - datedebut.get(Calendar.YEAR)) + comp;
  }



  /**
   * Rebuilds the file through a temporary "temp<millis>.txt" in the working directory, so the old
   * content is read and copied line by line on every call.
   */
  public static  void addToFile(String fileName, String newLine) throws Exception {
        long l = System.currentTimeMillis();
        String tempFile = "temp" + l + ".txt";
        BufferedWriter fichier1 = new BufferedWriter(new FileWriter(tempFile));
        File fic1 = new File(tempFile);
        File fic2 = new File(fileName);
        System.out.println(" addtofile " + fic2.getAbsolutePath());
        BufferedReader fichier2 = null;
        try {
            // A file that cannot be opened for reading is treated as absent: the temp file is
            // discarded and a new file holds just newLine plus a line separator.
            fichier2 = new BufferedReader(new FileReader(fileName));
        }
        catch (Exception exp) { // pas de fichier on le cree
            fichier1.close();
            fic1.delete();
            BufferedWriter fichier2w = new BufferedWriter(new FileWriter(fileName));
            fichier2w.write(newLine);
            fichier2w.newLine();
            fichier2w.close();
            return;
        }

        String ligne = null;
        while ( (ligne = fichier2.readLine()) != null) {
            fichier1.write(ligne);
            fichier1.newLine();
        }

        // The appended line gets no separator after it; readLine on the next call still returns it
        // as the last line, so later appends stay on lines of their own.
        fichier1.write(newLine);
        fichier1.close();
        fichier2.close();
        fic2.delete(); // efface le fichier original
        // If the rename fails, for example across file systems, the temp content is passed as
        // streams to FileUploader.copier over the target, and the temp file is then removed.
        if (!fic1.renameTo(fic2)) {
            FileUploader.copier(new FileInputStream(fic1), new FileOutputStream(fic2));
            fic1.delete();
        }

        return;
    }


  /**
   * Days in the month of cal, as the DAY_OF_YEAR difference between the 1st of this month and the
   * 1st of the next. December returns 31 directly, since its next month falls in the next year.
   */
  public static int  getNbDaysOfMonth(Calendar cal){
    int mois = cal.get(Calendar.MONTH);
    if(mois == Calendar.DECEMBER) {
      return 31;
    }
    int jour=0;
    Calendar cal1 = Calendar.getInstance();
    cal1.set(Calendar.YEAR, cal.get(Calendar.YEAR));
    cal1.set(Calendar.MONTH, cal.get(Calendar.MONTH));
    // Day 1 is set before the month is advanced, so the add cannot roll over from a long month
    // such as the 31st into the month after.
    cal1.set(Calendar.DATE, 1);
    jour = cal1.get(Calendar.DAY_OF_YEAR);
    cal1.add(Calendar.MONTH,1);
    return cal1.get(Calendar.DAY_OF_YEAR) - jour;
  }

  /**
   * @param cal Calendar
   * @param excludeDay when true then this day will not be included
   * @return int
   */
  public static int countDaysBeforeEOY(Calendar cal,boolean excludeDay){
    Calendar date1 = cal;
    boolean entier = excludeDay;
    Calendar date = Calendar.getInstance();
    date.set(Calendar.YEAR,date1.get(Calendar.YEAR));
    date.set(Calendar.MONTH,Calendar.DECEMBER);
    date.set(Calendar.DATE,31);

    // DAY_OF_YEAR of 31 December is 365 or 366 and so follows the leap year. With excludeDay
    // false, 31 December itself gives 1.
    int nbJours = date.get(Calendar.DAY_OF_YEAR);
    dbu.print("nombre jours an "+nbJours);
    if(excludeDay){ //exclude this day
      return  nbJours-date1.get(Calendar.DAY_OF_YEAR);
    }
    else
    {
      return  nbJours-date1.get(Calendar.DAY_OF_YEAR)+1;

    }
  }

  /**
   * Returns 366 in a leap year and 365 otherwise, read from the DAY_OF_YEAR of 31 December of
   * cal's year.
   */
  public static int getNbDaysOfYear(Calendar cal){
    Calendar date1 = cal;
    Calendar date = Calendar.getInstance();
    date.set(Calendar.YEAR,date1.get(Calendar.YEAR));
    date.set(Calendar.MONTH,Calendar.DECEMBER);
    date.set(Calendar.DATE,31);
    return date.get(Calendar.DAY_OF_YEAR) ;
  }

   public static int countMonthsBeforeEOY(Calendar cal,boolean excludeDay){
     Calendar date1 = cal;
     boolean entier = excludeDay;
     // MONTH is 0-based, so January gives 11 months left when the current month is excluded and 12
     // when it is counted.
     int nbMois = date1.get(Calendar.MONTH);
     if(excludeDay) {
     return  11-nbMois;
     }
     else { //regarde dans le mois
     return 12 - nbMois ;
     }
   }

  public static String getHomonym( String s) {
    StringBuffer bf = new StringBuffer();
    getHomonym(s, bf);
    return bf.toString();
  }

  /**
   * Instance method, unlike its neighbours, so it needs an AwtUtils object.
   */
  public boolean haveDigits(String s ){
    for (int i = 0; i < s.length(); i++) {
      if(Character.isDigit(s.charAt(i)) ){
        return true;
      }
    }
    return false;
  }

  /**
   * Whitespace only splits tokens, so it is never flagged; any other non-letter is. "45 000" and
   * "tutu2" give true, "jean paul" gives false.
   */
  public static boolean haveSpecialChars(String s ){
    StringTokenizer st = new StringTokenizer(s.trim());
    while(st.hasMoreTokens()){
      String temp = st.nextToken();
      for (int i = 0; i < temp.length(); i++) {
        if(!Character.isLetter(temp.charAt(i))){
          return true;
        }
      }
    }
    return false;
  }

    public static final int TAILLE_HOMONYMIE=8;

   /**
    * Each whitespace token is encoded separately, so lastc resets and repeats across word
    * boundaries are kept. The key is padded with spaces or cut to TAILLE_HOMONYMIE characters and
    * then followed by annee: "Martin", "Paul" gives "MRTNPL  " plus the year.
    */
   public static String getHomonym(String nom, String prenom, String annee)
   {
    StringBuffer bf = new StringBuffer();
    StringTokenizer st  = new StringTokenizer(nom);
    while(st.hasMoreTokens()){
      String temp = st.nextToken();
      getHomonym(temp, bf);
    }
    st = new StringTokenizer(prenom);
    while(st.hasMoreTokens()){
      String temp = st.nextToken();
      getHomonym(temp, bf);
    }

   if(bf.length() < TAILLE_HOMONYMIE ){
    for (int i = bf.length(); i < TAILLE_HOMONYMIE; i++) {
      bf.append(' ');
    }
   }
   String temp = bf.toString();
   if(temp.length() > TAILLE_HOMONYMIE){
     temp = temp.substring(0,TAILLE_HOMONYMIE );
   }
   return temp + annee;
  }

  public static String today(){
    String st = dbToday();
    StringBuffer bf = new StringBuffer();
    // Rearranges dbToday's yyyy/mm/dd: substring(8) is dd, 4..8 is "/mm/" and 0..4 is yyyy, giving
    // dd/mm/yyyy.
    bf.append( st.substring( 8 ) ).append( st.substring( 4, 8 ) ).append( st.substring( 0, 4 ) );
    return bf.toString();
  }

   /**
    * Parses a comma list in which "a-b" expands to a up to b-1, so "1,3-6" gives [1,3,4,5]. The
    * values are collected in a 100-slot buffer, so more than 100 numbers throws
    * ArrayIndexOutOfBoundsException. Null or blank input returns null, not an empty array.
    */
   public static int[] getNumbers(String fieldsNumbers){
    if (fieldsNumbers == null || fieldsNumbers.trim().length() == 0) {
      return null;
    }
    StringTokenizer st = new StringTokenizer(fieldsNumbers, ",");
    int[] temp = new int[100];
    int pos = 0;
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      /**
       *@todo handle the case " number-" which means from number to all the fields eownwards
       */
      int i = token.indexOf("-");
      if (i != -1) {
        int deb = Integer.parseInt(token.substring(0, i).trim());
        int fin = Integer.parseInt(token.substring(i + 1).trim());
        for (int j = deb; j < fin; j++) {
          temp[pos++] = j ;
        }
      }
      else {
        temp[pos++] = Integer.parseInt(token.trim());
      }
    }

    int[] fieldNumbers = new int[pos];
    System.arraycopy(temp, 0, fieldNumbers, 0, pos);
    return fieldNumbers;

   }

   /**
    * Same comma parsing as getNumbers but with trimmed strings and no range handling; the same
    * 100-entry limit and null-on-blank rules hold.
    */
   public static String[] getValues(String value){
     if (value == null || value.trim().length() == 0) {
       return null;
     }
     StringTokenizer st = new StringTokenizer(value, ",");
     String[] temp = new String[100];
     int pos = 0;
     while (st.hasMoreTokens()) {
       String token = st.nextToken();
       temp[pos++] = token.trim();
     }

     String[] fieldNumbers = new String[pos];
     System.arraycopy(temp, 0, fieldNumbers, 0, pos);
     return fieldNumbers;

   }

    /**
     * Instance copy of getNumbers with identical parsing, range and capacity rules.
     */
    public int[] getIntNumbers(String fieldsNumbers){
    if (fieldsNumbers == null || fieldsNumbers.trim().length() == 0) {
      return null;
    }
    StringTokenizer st = new StringTokenizer(fieldsNumbers, ",");
    int[] temp = new int[100];
    int pos = 0;
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      /**
       *@todo handle the case " number-" which means from number to all the fields eownwards
       */
      int i = token.indexOf("-");
      if (i != -1) {
        int deb = Integer.parseInt(token.substring(0, i).trim());
        int fin = Integer.parseInt(token.substring(i + 1).trim());
        for (int j = deb; j < fin; j++) {
          temp[pos++] = j ;
        }
      }
      else {
        temp[pos++] = Integer.parseInt(token.trim());
      }
    }

    int[] fieldNumbers = new int[pos];
    System.arraycopy(temp, 0, fieldNumbers, 0, pos);
    return fieldNumbers;

   }

  /**
   * Reads yyyy, mm and dd from fixed positions, so any single-character separators work. The
   * deprecated Date constructor needs the year minus 1900 and a 0-based month, and the result is
   * local midnight.
   */
  public static Calendar getCalendar(String dbDate){
    Calendar c = Calendar.getInstance();
    int year = Integer.parseInt(dbDate.substring(0,4)) - 1900;
    int month = Integer.parseInt(dbDate.substring(5,7)) - 1;
    int date = Integer.parseInt(dbDate.substring(8,10));
    c.setTime(new Date(year,month,date));
    return c;
  }

  /**
   * Converts dd/mm/yyyy to yyyy/mm/dd by position; reverseWrap gives the same result in single
   * quotes.
   */
  public static String reverse(String date){
    return date.substring(6,10)+"/"+date.substring(3,5)+"/"+date.substring(0, 2);
  }

  /**
   * Drops all whitespace, so "45 000" becomes "45000".
   */
  public static String removeSpaces(String s){
    StringTokenizer st = new StringTokenizer(s);
    StringBuffer bf = new StringBuffer();
    while(st.hasMoreTokens()){
      bf.append(st.nextToken());
    }
    return bf.toString();
  }

  public static String reverseWrap(String date){
    return "'" + date.substring(6,10)+"/"+date.substring(3,5)+"/"+date.substring(0, 2) + "'";
  }

   /**
    * Builds zero-padded dd/mm/yyyy; getDbDate and dbToday(Calendar) build the same fields as
    * yyyy/mm/dd.
    */
   public static String getFormattedString(Calendar c){
      int year = c.get(Calendar.YEAR);
      int month =c.get(Calendar.MONTH)+1;
      int day = c.get(Calendar.DATE);
      StringBuffer bf = new StringBuffer();
      if (day < 10) {
        bf.append("0");
      }
      bf.append(day).append("/");
      if (month < 10) {
        bf.append("0");
      }
      bf.append(month).append("/").append(year);
      return bf.toString();
   }

  public static String getDbDate(Calendar c){
    int year = c.get(Calendar.YEAR);
    int month =c.get(Calendar.MONTH)+1;
    int day = c.get(Calendar.DATE);
    StringBuffer bf = new StringBuffer();
    bf.append(year).append("/");
    if (month < 10) {
      bf.append("0");
    }
    bf.append(month).append("/");
     if (day < 10) {
       bf.append("0");
     }
    bf.append(day);
    return bf.toString();
  }

  /**
   * A slash at index 4 means the string is already year-first; otherwise dd/mm/yyyy is rearranged
   * by fixed positions.
   */
  public static String getDbDate(String dbDate){
    if(dbDate.indexOf("/") == 4) {
      return dbDate;
    }
    //is dd/mm/yyyy
    return dbDate.substring(6,10)+ '/' + dbDate.substring(3,5) + '/' + dbDate.substring(0,2) ;

  }


  /**
   * duration is in seconds and the parts are not padded: 3725 gives "1:2:5". Hours are not capped
   * at 24.
   */
  public static String getTimeAsString(long duration){
    int hour = (int)(duration/3600);
    int reste = (int)(duration-(hour * 3600));
    int minute = reste/60;
    int seconde = reste - (minute * 60);
    StringBuffer bf = new StringBuffer();
    bf.append(hour).append(":").append(minute).append(":").append(seconde);
    return bf.toString();
  }

  public static String getTimeAsString(Calendar cal){
   StringBuffer bf = new StringBuffer();
   bf.append(lpad(cal.get(Calendar.HOUR_OF_DAY), 2, '0')).append(":").append(lpad(cal.get(Calendar.MINUTE),2,'0')).
       append(":").append(lpad(cal.get(Calendar.SECOND), 2, '0'));
    return bf.toString();
  }
  /**
   * Joins every line with the platform separator and then drops the trailing one, so the last line
   * ends without it; an empty reader gives "". The reader is left open.
   */
  public static String getContentAsString( BufferedReader bfr )throws Exception {
    StringBuffer bf = new StringBuffer(400);
    String line = null;
    String linesep = System.getProperty("line.separator");
    while ((line = bfr.readLine()) != null) {
      bf.append(line).append(linesep);
    }
    line = bf.toString();
    if(line.length() > 0) {
      return (line.substring(0, line.length() - linesep.length())); //on supprime le dernier saut de ligne
    }
    return line;
  }

  public static int[] getFieldsNumbers(String fieldsNumbers){
    return getNumbers(fieldsNumbers);

  }


  /**
   * A timer set on LocalFindModule takes over the date, so the application can run on a date other
   * than the system clock; without it the local clock gives yyyy/mm/dd.
   */
  public static String dbToday() {
   if(brivavia.search.LocalFindModule.getTimer() != null ) {
     return brivavia.search.LocalFindModule.getTimer().dbToday();
   }
   Calendar c = Calendar.getInstance();
   int year = c.get(Calendar.YEAR);
   int month =c.get(Calendar.MONTH)+1;
   int day = c.get(Calendar.DATE);
   StringBuffer bf = new StringBuffer();
   bf.append(year).append("/");
   if (month < 10) {
     bf.append("0");
   }
   bf.append(month).append("/");
    if (day < 10) {
      bf.append("0");
    }
   bf.append(day);
   return bf.toString();
 }

 /**
  * The lfm argument is not read; the date always comes from the static LocalFindModule timer.
  */
 public static String dbToday(brivavia.search.LocalFindModule lfm) {
   return brivavia.search.LocalFindModule.getTimer().dbToday();
 }


  public static String dbToday(Calendar c){
    int year = c.get(Calendar.YEAR);
    int month =c.get(Calendar.MONTH)+1;
    int day = c.get(Calendar.DATE);
    StringBuffer bf = new StringBuffer();
    bf.append(year).append("/");
    if (month < 10) {
      bf.append("0");
    }
    bf.append(month).append("/");
     if (day < 10) {
       bf.append("0");
     }
    bf.append(day);
    return bf.toString();
  }

  /**
   * Binds every data-aware child of ct to dataSet. Children that fail a cast are skipped through
   * ClassCastException, and a DataSetAware child that is not ColumnAware still keeps the data set,
   * since setDataSet runs before that cast.
   */
  public static  void setDataSet(Container ct, DataSet dataSet){
    Component[] c = ct.getComponents();
    Object o = dataSet.getMasterLink();
    for (int i = 0; i < c.length; i++) {
      try {
        DataSetAware da = (DataSetAware) c[i];
        da.setDataSet(dataSet);
        // Grids on a data set with a master link do not sort on header click.
        if(o != null && (da instanceof GridControl)) {
          GridControl gc = (GridControl) da;
          gc.setSortOnHeaderClick(false);
        }
        ColumnAware ca = (ColumnAware) da;
        if(ca instanceof LocatorControl) {
          continue;
        }
        // Child i gets column i/2, so children 0 and 1 share column 0, 2 and 3 share column 1, and
        // so on; a data set with too few columns falls into the generic catch and is printed.
        ca.setColumnName(dataSet.getColumn(i / 2).getColumnName());
      }
      catch (ClassCastException e){
        // components that are not data aware are skipped
      }
      catch (Exception exx) {
        exx.printStackTrace();
      }

    }
  }
   /**
    * Left-pads the decimal form up to nbchar: 7, 2, '0' gives "07". Values already as long or
    * longer come back unchanged, and a negative sign counts toward the length.
    */
   public static String lpad(int value,int nbchar, char pad){
     String st = Integer.toString(value);
     if(st.length() >= nbchar) {
       return st;
     }
     StringBuffer bf = new StringBuffer();
     int longueur = nbchar-st.length();
     for (int i = 0; i < longueur; i++) {
       bf.append(pad);
     }
     bf.append(st);
     return bf.toString();
   }

   public static String lpad(String value,int nbchar, char pad){
     String st = value;
     if(st.length() >= nbchar) {
       return st;
     }
     StringBuffer bf = new StringBuffer();
     int longueur = nbchar-st.length();
     for (int i = 0; i < longueur; i++) {
       bf.append(pad);
     }
     bf.append(st);
     return bf.toString();
   }

   /**
    * Same length rule as lpad, but the pad characters go after the value.
    */
   public static String rpad(String value,int nbchar, char pad){
     String st = value;
     if(st.length() >= nbchar) {
       return st;
     }
     StringBuffer bf = new StringBuffer();
     bf.append(st);
     int longueur = nbchar-st.length();
     for (int i = 0; i < longueur; i++) {
       bf.append(pad);
     }
     return bf.toString();
   }

  /**
   *
   * @param c Component dont le parent est recherché
   * @return Frame
   */
  public static Window getParentWindow(Component c) {
    // Climbs getParent until a Frame; at the top of a hierarchy with no Frame, the root comes back
    // if it is a Window (a dialog, for example), otherwise null.
    Component p = c;
    Component temp = null;
    while (!(p instanceof Frame)) {
      temp = p.getParent();
      if(temp == null) {
        if (p instanceof Window) {
          return (Window) p;
        }
        return null;
      }
      p = temp;
    }

    return (Frame)p;
  }
  public static void main(String[] args){
   System.out.println(haveSpecialChars("tutu")) ;
   System.out.println(removeSpaces("45000"));
    System.out.println(removeSpaces("45 000"));
  }

}
