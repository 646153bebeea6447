/*
 * Answers working-day questions against the jourferie table of public holidays, and also serves as
 * the editable dataset over that table. Working-day sets are int arrays indexed by
 * Calendar.DAY_OF_WEEK that hold 1 for a counted day, and getJourTravailles builds them. jbInit
 * prepares two queries: a single-date lookup used by the instance stepping methods, and a static
 * date-range query. The static dateFin and difference methods read that range query to walk day by
 * day and jump over each holiday, so an instance must be constructed before they are called.
 * FerieListener objects are held statically and shared by all instances.
 */
package com.talvalix.util;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.LocalCalendar;
import brivavia.util.dbu;

public class JourFerieDataSet extends QueryDataSet implements Categorisable{
    LocalFindModule fm;
    PreparedStatement ferieStatement;
    static PreparedStatement tFerieStatement;
    public static final int CODE_CATEGORIE = 806;
    public static final int CODE_RECHERCHE = 806;
    public final static String CODE_IND_EMPTY_REQ = "-1";
    public final static String TABLENAME = "jourferie";
    final static long msJours = 24 * 60 * 60 * 1000;
    public static final long CONSTANTE_JOUR =24 * 60 * 60 * 1000;
    /**
     * The category is fixed: getCategorie returns the same 806 as text, and setCodeCategorie
     * ignores its argument.
     */
    public int getCodeCategorie(){return CODE_CATEGORIE;}
    public String getCategorie(){return "806";}
    public void setCodeCategorie(int code){}
    
    /**
     * conversion du numero de jour (1=lundi ... 7=dimanche) vers la valeur Calendar.DAY_OF_WEEK
     */
    static int [] transitionJours={100,2,3,4,5,6,7,1};
    
    /**
     * Filled by parsing day numbers at class initialisation; for "1,2,3,4,5", indices 2 to 6
     * (Monday to Friday in Calendar numbering) hold 1 and the rest hold 0.
     */
    public static int[] joursOvrables = getJourTravailles("1,2,3,4,5,6");
    public static int[] joursOvres = getJourTravailles("1,2,3,4,5");
    public static int[] tousJours = getJourTravailles("1,2,3,4,5,6,7");
    public static final String OUVRABLES = "lundi-samedi";
    public static final String OUVRES = "lundi-vendredi";
    public static final String TOUS = "tous";
    static Calendar cal = LocalCalendar.getCalendar();
    /**
     * Shared by every instance; recalculer calls each listener in insertion order with the changed
     * date and the dataset that triggered it.
     */
    static Vector<FerieListener> listeners = new Vector<>();
    /**
     * Shared instance returned by getDataSet; jbInit also stores here the first instance built by
     * any constructor.
     */
    static JourFerieDataSet myDM;
    boolean etat;
    
    /**
     * An exception from one listener ends the loop, so the listeners after it are not told.
     */
    void recalculer(String date) throws Exception {
        for (int i=0;i<listeners.size();i++){
            listeners.get(i).updateDelays(date, this);
        }
    }
 
    public static void addFerieListener(FerieListener fl){
        listeners.add(fl);
    }
    
    public static void removeFerieListener(FerieListener fl){
        listeners.remove(fl);
    }
    /**
     * The text is trimmed and lowercased. "lundi-samedi", "lundi-vendredi" and "tous" return the
     * shared static arrays themselves, so callers must not change them. Any other text is parsed
     * as day numbers from 1 (Monday) to 7 (Sunday), separated by spaces or commas, each mapped
     * through transitionJours to its slot in a new 10-element array; "6,7" sets jt[7] and jt[1]. A
     * 0 maps to slot 100 and, like 8 or more, throws ArrayIndexOutOfBoundsException, and a
     * non-numeric token throws NumberFormatException.
     */
    public static int[] getJourTravailles(String jours) {
        int[] joursTravailles=null;
        jours=jours.toLowerCase().trim();
        if (jours.toLowerCase().compareTo(JourFerieDataSet.OUVRABLES)==0)
            joursTravailles = JourFerieDataSet.joursOvrables;
        else if (jours.toLowerCase().compareTo(JourFerieDataSet.OUVRES)==0)
            joursTravailles = JourFerieDataSet.joursOvres;
        else if (jours.toLowerCase().compareTo(JourFerieDataSet.TOUS)==0)
            joursTravailles = JourFerieDataSet.tousJours;
        if (joursTravailles!=null) return joursTravailles;
        int temp;
        int[] jt = new int[10];
        StringTokenizer st = new StringTokenizer(jours, " ,");
        while (st.hasMoreTokens()) {
            temp = Integer.parseInt(st.nextToken());
            jt[transitionJours[temp]] = 1;
        }
        return jt;
    }
   
    /**
     * Creates the shared instance on the first call; if that throws, the stack trace is printed
     * and null is returned.
     */
    public static JourFerieDataSet getDataSet() {
        try{
            if (myDM==null) myDM=new JourFerieDataSet();
            return myDM;
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * A failure in jbInit is printed and not rethrown, which leaves the object with only the setup
     * done before the failure.
     */
    public JourFerieDataSet() {        
        fm = (LocalFindModule) FindModuleProvider.getFindModule();
        try {
            jbInit();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public JourFerieDataSet(LocalFindModule lfm) {
        fm = lfm;
        try {
            jbInit();
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    public JourFerieDataSet(boolean etat, LocalFindModule lfm) {
        this.etat = etat;
        fm = lfm;
        try {
            jbInit();
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Prepares the two holiday queries, opens the dataset on rows whose code equals
     * CODE_IND_EMPTY_REQ, and attaches the edit listener and a query resolver for saving. Because
     * tFerieStatement is static, each construction replaces it with a statement on this instance's
     * database, and dateFin and difference use whichever was set last.
     */
    private void jbInit() throws Exception {
        if (myDM==null) myDM = this;            
        tFerieStatement=fm.getDatabase().createPreparedStatement("select DATE_JOUR from jourferie where DATE_JOUR>=? and DATE_JOUR<=?  order by DATE_JOUR");
        ferieStatement=fm.getDatabase().createPreparedStatement("select DATE_JOUR from jourferie where DATE_JOUR=?");
        this.setQuery(new QueryDescriptor(fm.getDatabase(), "select * from jourferie where code=" + CODE_IND_EMPTY_REQ, null, true, 0));
        DateTextFormatter.setDefaultSep('/');
        fm.setEditors(this, false, CODE_CATEGORIE, true);
        DistributedKeyProvider keys = new DistributedKeyProvider(getCodeCategorie());
        iel = new FerieEditListener(keys,fm, CODE_CATEGORIE, this);
        addEditListener(iel);
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        setResolver(qr);
        tFerieStatement=fm.getDatabase().createPreparedStatement("select DATE_JOUR from jourferie where DATE_JOUR>=? and DATE_JOUR<=?  order by DATE_JOUR");
    }
    FerieEditListener iel;
    class MyCalcListener implements CalcFieldsListener {
        public void calcFields(ReadRow readRow, DataRow dataRow, boolean b) throws DataSetException {
        }
    }
    
    /**
     * Starts the day after dateDepart, which it leaves unchanged, and steps forward past
     * Saturdays, Sundays and any date found in jourferie, returning a new Calendar. From a Friday
     * it tests the next Monday, and if that Monday is a holiday, the Tuesday.
     */
    public Calendar premierJourOuvre(Calendar dateDepart) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateDepart.getTime());
        int i;
        while (true) {
            cal.add(Calendar.DATE, 1);
            dbu.print("dataj "+AwtUtils.getDbDate(cal));
            i = cal.get(Calendar.DAY_OF_WEEK);
            if (i==Calendar.SUNDAY||i==Calendar.SATURDAY) continue;
            ferieStatement.setString(1, AwtUtils.getDbDate(cal));
            ResultSet rs = ferieStatement.executeQuery();
            if (!rs.next()) {
                rs.close();
                return cal;
            }
            rs.close();
            dbu.print("ferie");
        }
    }
    /**
     * Like premierJourOuvre, but only Sundays are skipped, so a Saturday that is not a holiday is
     * returned.
     */
    public Calendar prochainJourConge(Calendar dateDepart) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateDepart.getTime());
        int i;
        while (true) {
            cal.add(Calendar.DATE, 1);
            i = cal.get(Calendar.DAY_OF_WEEK);
            if (i==Calendar.SUNDAY) continue;
            ferieStatement.setString(1, AwtUtils.getDbDate(cal));
            ResultSet rs = ferieStatement.executeQuery();
            if (!rs.next()) {
                rs.close();
                return cal;
            }
            rs.close();            
        }
    }
    /**
     * Steps backwards from the day before dateDepart, skipping Sundays and holidays.
     */
    public Calendar precedentJourConge(Calendar dateDepart) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateDepart.getTime());
        int i;
        while (true) {
            cal.add(Calendar.DATE, -1);
            i = cal.get(Calendar.DAY_OF_WEEK);
            if (i==Calendar.SUNDAY) continue;
            ferieStatement.setString(1, AwtUtils.getDbDate(cal));
            ResultSet rs = ferieStatement.executeQuery();
            if (!rs.next()) {
                rs.close();
                return cal;
            }
            rs.close();            
        }
    }
    /**
     * A count of zero returns the start date. Otherwise the method first moves to the next weekday
     * after the start that is not a holiday, then advances one non-Sunday, non-holiday day per
     * unit, so 1.5 runs two steps. From a Thursday with 2 days and no holidays, the path is
     * Friday, then Saturday, then Monday.
     */
    public String dateRetour(String dateDepart, double nombreJours) throws Exception {
        //method for at least a working day delay
        Calendar cal = AwtUtils.getCalendar(dateDepart);// premier jour de livraison        
        if (nombreJours==0) return AwtUtils.getDbDate(cal);
        dbu.print("datlu "+AwtUtils.getDbDate(cal));
        Calendar cal1 = premierJourOuvre(cal);               
        dbu.print("premouv "+AwtUtils.getDbDate(cal));
        for (int i=0;i<nombreJours;i++){
            cal1 = prochainJourConge(cal1);
        }
        return AwtUtils.getDbDate(cal1);
    }    
    public static int maxJoursFeries=60;
    //methode non optimisée essai à 60 jours ferie consecutifs
    public synchronized static String dateFin(String dateDepart, int nombreJours, String joursTravail)       throws Exception {
        return dateFin(dateDepart, nombreJours, getJourTravailles(joursTravail));
    }
        
    /**
     * Converts nombreJours into units of typeJour days, rounding up; 10 with typeJour 7 gives
     * ceil(1.43) = 2.
     */
    public synchronized static String dateFin(String dateDepart, int nombreJours, String joursTravail, int typeJour)       throws Exception {
        return dateFin(dateDepart,(int)Math.ceil(((float)nombreJours/(float)typeJour)), getJourTravailles(joursTravail));
    }
    
    
    /**
     * Counts nombreJours working days, starting with dateDepart itself, and returns the first
     * working day after the last one counted. Holidays up to dateDepart plus nombreJours plus 60
     * days are read in date order, and later ones are not seen. With joursOvres, from a Friday for
     * 2 days with no holidays: Friday counts 1, Saturday and Sunday count 0, Monday counts 2, so
     * Tuesday is returned.
     */
    public synchronized static String dateFin(String dateDepart, int nombreJours, int[] joursTravail)       throws Exception {
        dbu.print(" date fin ");
        int njt;
        Calendar cal = AwtUtils.getCalendar(dateDepart);// premier jour de livraison
        Calendar cal1 = AwtUtils.getCalendar(dateDepart);
        njt = 0;
        if (nombreJours==0) return AwtUtils.getDbDate(cal);
        cal1.add(Calendar.DAY_OF_YEAR, nombreJours); //creation d une plage plus grande pour la recherche des jours feries        
        // Only for the shared all-days array: the result is dateDepart plus nombreJours calendar
        // days, with no holiday lookup.
        if (joursTravail==tousJours) return AwtUtils.getDbDate(cal1);
        cal1.add(Calendar.DAY_OF_YEAR, 60); //creation d une plage plus grande pour la recherche des jours feries        
        int pjf;
        ResultSet rs;
        // Class-level synchronisation keeps other callers from resetting the shared statement's
        // parameters while its results are read.
        tFerieStatement.setString(1,AwtUtils.getDbDate(cal));
        tFerieStatement.setString(2,AwtUtils.getDbDate(cal1));
        rs = tFerieStatement.executeQuery();
        while (true && njt<100000) {
            // When no holiday is left, pjf becomes 100000, so the inner walk runs on until the
            // count is reached.
            if (rs.next()) {
                cal1 = AwtUtils.getCalendar(rs.getString(1).trim());
                // Whole days between the current day and the holiday, for example 86400000 ms
                // gives 1. Across a daylight-saving change a day can be short by an hour, so the
                // result is rounded to the nearest day.
                pjf = (int) Math.round((double) (cal1.getTime().getTime() - cal.getTime().getTime()) / msJours); //difference en nombres de jours entre jour de livraison et le prochain jour ferie
            } else pjf=100000;
            for (int i = 0; i < pjf; i++) {
                // Once njt reaches nombreJours, rest days are passed over and the first working
                // day reached is returned.
                if (njt<nombreJours) {
                    // A working day adds 1 and a rest day adds 0, while the calendar still
                    // advances one day.
                    njt+=joursTravail[cal.get(Calendar.DAY_OF_WEEK)];
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                }                 
                else {
                    //verifier que nous sommes sur un jour travaillé
                    if (joursTravail[cal.get(Calendar.DAY_OF_WEEK)]!=0) {
                        rs.close();            
                        return AwtUtils.getDbDate(cal);
                    } else {
                        cal.add(Calendar.DAY_OF_YEAR, 1);
                    }
                }                   
            }
            // After the inner loop, cal sits on the holiday whatever its weekday, so the holiday
            // is passed without being counted; a holiday on dateDepart gives pjf 0 and is skipped
            // at once.
            cal.add(Calendar.DAY_OF_YEAR, 1); //sauter le jour ferie
        }
        rs.close();
        return AwtUtils.getDbDate(cal);
    }

    
    
    
    //methode non optimisée essai à 60 jours ferie consecutifs
    public synchronized static int difference(String dateDepart,String dateDelai, int[] joursTravail)       throws Exception {
        dbu.print(" difference");
        int njt;
        Calendar cal = AwtUtils.getCalendar(dateDepart);// premier jour de livraison
        Calendar cal1 = AwtUtils.getCalendar(dateDepart), cal2;
        Calendar calDelai=AwtUtils.getCalendar(dateDelai);
        // Swaps so that cal is always the earlier date; inf keeps the sign to apply on return.
        boolean inf=calDelai.before(cal);
        if (inf){
            cal2=calDelai;
            calDelai=cal;
            cal=cal2;
        }
        
        int nombreJours=(int) Math.round((double) (calDelai.getTime().getTime() - cal.getTime().getTime()) / msJours); 
        System.out.println(dateDepart+" "+dateDelai+" nombre de jours calendaires de retard "+nombreJours);
        njt = 0;
        if (nombreJours==0) return 0;
        cal1.add(Calendar.DAY_OF_YEAR, +60 + (int) ((calDelai.getTime().getTime() - cal.getTime().getTime()) / msJours)); //creation d une plage plus grande pour la recherche des jours feries
        if (joursTravail==tousJours) return inf?-nombreJours:nombreJours;
        int pjf;
        ResultSet rs;
        tFerieStatement.setString(1,AwtUtils.getDbDate(cal));
        tFerieStatement.setString(2,AwtUtils.getDbDate(cal1));
        rs = tFerieStatement.executeQuery();
        while (true && njt<100000) {
            if (rs.next()) {
                cal1 = AwtUtils.getCalendar(rs.getString(1).trim());
                pjf = (int) Math.round((double) (cal1.getTime().getTime() - cal.getTime().getTime()) / msJours); //difference en nombres de jours entre jour de livraison et le prochain jour ferie
            } else pjf=100000;
            for (int i = 0; i < pjf; i++) {
                // Checked before counting, so the later date itself is never counted.
                if (!cal.before(calDelai)) {
                    rs.close();            
                    return inf?-njt:njt;
                }
                
                njt+=joursTravail[cal.get(Calendar.DAY_OF_WEEK)];
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
            cal.add(Calendar.DAY_OF_YEAR, 1); //sauter le jour ferie
        }
        
        rs.close();
        return inf?-njt:njt;
    }

    
    
    
    
    
    
    
    
    public static void main(String[] args) {
        System.out.println(transitionJours[1]);
    }
}
