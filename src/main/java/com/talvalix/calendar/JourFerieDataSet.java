package com.talvalix.calendar;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.SimpleDataSet;
import brivavia.util.dbu;

public class JourFerieDataSet extends QueryDataSet {
	static LocalFindModule fm;
	PreparedStatement ferieStatement;
	PreparedStatement tFerieStatement;
	public static final int CODE_CATEGORIE = 99905;

	public static final int CODE_RECHERCHE = 99905;

	public static final String CODE_IND_EMPTY_REQ = "-1";

	public static final String TABLENAME = "jourferie";

	static final long msJours = 1000 * 60 * 60 * 24;

	public static final long CONSTANTE_JOUR = msJours;

	// jour 1 (lundi) .. 7 (dimanche) vers Calendar.DAY_OF_WEEK, index 0 inutilise
	static int[] transitionJours = new int[] { 100, 2, 3,
		4, 5, 6, 7, 1 };
	public static int[] joursOvrables = getJourTravailles("1,2,3,4,5,6");
	public static int[] joursOvres = getJourTravailles("1,2,3,4,5");
	public static int[] tousJours = getJourTravailles("1,2,3,4,5,6,7");
	public static final String OUVRABLES = "lundi-samedi";
	public static final String OUVRES = "lundi-vendredi";
	public static final String TOUS = "tous";

	static Calendar cal = Calendar.getInstance();
	static JourFerieDataSet myDM;
	
	static {
		try {
			 JourFerieDataSet.fm = (LocalFindModule) FindModuleProvider.getFindModule();
			 dbu.print(" transit jours ");
			 dbu.print(transitionJours.toString());
			
		} catch (Exception exp) {

			exp.printStackTrace();
		}
		
	 }

	
	public static int[] getJourTravailles(String jours) {
		int joursTravailles[] = null;
		jours = jours.toLowerCase().trim();
		if (jours.compareTo(OUVRABLES) == 0 || jours.compareTo("1-6") == 0)
			joursTravailles = JourFerieDataSet.joursOvrables;
		else if (jours.compareTo(OUVRES) == 0 || jours.compareTo("1-5") == 0)
			joursTravailles = JourFerieDataSet.joursOvres;
		else if (jours.compareTo(TOUS) == 0 || jours.compareTo("*") == 0
				|| jours.compareTo("1-7") == 0)
			joursTravailles = JourFerieDataSet.tousJours;
		if (joursTravailles != null)
			return joursTravailles;
		int jt[] = new int[10];
		StringTokenizer st = new StringTokenizer(jours, " ,");
		while (st.hasMoreTokens()) {
			int temp = Integer.parseInt(st.nextToken());
			jt[transitionJours[temp]] = 1;

		}
		return jt;

	}

	public static JourFerieDataSet getDataSet() {
		
		try {
			if (myDM == null)
				myDM = new JourFerieDataSet();
			
			return myDM;
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return null;
		
	}
 

	public JourFerieDataSet() {
		this((LocalFindModule)FindModuleProvider.getFindModule(),false);
	}
 

	public JourFerieDataSet(LocalFindModule lfm,boolean etat) {		
		this.etat = etat;
		JourFerieDataSet.fm= lfm;
		if(fm==null)
			fm=(LocalFindModule)FindModuleProvider.getFindModule();
		try {
			jbInit();
		} catch (Exception exp) {
			exp.printStackTrace();
			if (JourFerieDataSet.myDM == this)
				JourFerieDataSet.myDM = null;
			throw new RuntimeException(exp);

		}
	}
         /**
          * Constructeur simple
          * @param fim
          */
         public JourFerieDataSet(LocalFindModule fim) {	
	  this(fim,false);	
	}

	static List<String> joursFeries=new ArrayList<String>();
	boolean etat;

	FerieEditListener iel;
	private void jbInit() throws Exception {
		if (JourFerieDataSet.myDM == null)
			JourFerieDataSet.myDM = this;
		 
		setQuery(new QueryDescriptor(JourFerieDataSet.fm.getDatabase(),
				"select * from jourferie where code=-1",null, true, 0));

		DateTextFormatter.setDefaultSep('/');

		JourFerieDataSet.fm.setEditors(this, false, JourFerieDataSet.CODE_CATEGORIE, true);
		
		DistributedKeyProvider keys=new DistributedKeyProvider(JourFerieDataSet.CODE_CATEGORIE);
		iel=new FerieEditListener(keys,fm,CODE_CATEGORIE);

		this.addEditListener(iel);

		QueryResolver qr = new QueryResolver();

		qr.setDatabase(JourFerieDataSet.fm.getDatabase());
		qr.setUpdateMode(2);
		this.setResolver(qr);
		ferieStatement = JourFerieDataSet.fm.getDatabase().createPreparedStatement("select DATE_JOUR from jourferie where DATE_JOUR=? and code_statut_vie=?");
		ferieStatement.setString(2, SimpleDataSet.STATUT_ACTIF);
		tFerieStatement = JourFerieDataSet.fm.getDatabase().createPreparedStatement("select DATE_JOUR from jourferie where DATE_JOUR>=? and DATE_JOUR<=? and code_statut_vie=? order by DATE_JOUR");
		tFerieStatement.setString(3, SimpleDataSet.STATUT_ACTIF);

		if (JourFerieDataSet.joursFeries.size() == 0) {
			SimpleDataSet joursferies = new SimpleDataSet(JourFerieDataSet.fm, JourFerieDataSet.TABLENAME, false);
			try {
				joursferies.listActive();
				if (joursferies.getRowCount() != 0) {
					joursferies.last();

					joursferies.first();
					SimpleDataSet.addStringList(joursferies, Fjourferie.DATE_JOUR, JourFerieDataSet.joursFeries);
				}
			} catch (Exception exx) {
				exx.printStackTrace();
			}
			Collections.sort(JourFerieDataSet.joursFeries);
		}
		  
		
	}
	/**
	 * Listener de calcul des champs, sans traitement
	 */
	class MyCalcListener implements CalcFieldsListener {

		public void calcFields(ReadRow readRow, DataRow dataRow, boolean string)
				throws DataSetException {
			 
		}

	}
	/**
	 * Retourne le premier jour ouvre apres la date passee en parametre
	 * @param dateDepart Date en question
	 * @return Date premier jour ouvre
	 * @throws Exception En cas d'erreur de connexion a la base de donnees
	 */
	public Calendar premierJourOuvre(Calendar dateDepart) throws Exception {

		Calendar cal = Calendar.getInstance();
		cal.setTime(dateDepart.getTime());
		do {
			cal.add(Calendar.DATE, 1);
			dbu.print("dataj " + AwtUtils.getDbDate(cal));
			int i = cal.get(Calendar.DAY_OF_WEEK);
			if (i == Calendar.SATURDAY || i == Calendar.SUNDAY)
				continue;
			  
			 
			ferieStatement.setString(1, AwtUtils.getDbDate(cal));
			ResultSet rs = ferieStatement.executeQuery();
			if (rs.next()) {
				rs.close();
				dbu.print("ferie");
				continue;
			}
			rs.close();
			break;
		} while (true);
		return cal;
	}

	public Calendar prochainJourConge(Calendar dateDepart) throws Exception {

		Calendar cal = Calendar.getInstance();
		cal.setTime(dateDepart.getTime());
		do {
			cal.add(Calendar.DATE, 1);// prochain jour
			int i = cal.get(Calendar.DAY_OF_WEEK);

			if (i == Calendar.SUNDAY)
				continue;

			ferieStatement.setString(1, AwtUtils.getDbDate(cal));
			ResultSet rs = ferieStatement.executeQuery();
			if (rs.next()) {
				rs.close();
				continue;
			}
			rs.close();
			break;
		} while (true);
		return cal;
	}

	public Calendar precedentJourConge(Calendar dateDepart) throws Exception {

		Calendar cal = Calendar.getInstance();
		cal.setTime(dateDepart.getTime());
		do {
			cal.add(Calendar.DATE, -1);// jour precedent
			int i = cal.get(Calendar.DAY_OF_WEEK);
			if (i == Calendar.SUNDAY)
					continue;

			ferieStatement.setString(1, AwtUtils.getDbDate(cal));
			ResultSet rs = ferieStatement.executeQuery();
			if (rs.next()) {
				rs.close();
				continue;
			}
			rs.close();
			break;
		} while (true);
		return cal;
	}
	
	public String dateRetour(String dateDepart, double nombreJours)
			throws Exception {
		Calendar cal = AwtUtils.getCalendar(dateDepart);
		if (nombreJours == 0)
			return AwtUtils.getDbDate(cal);
		dbu.print("datlu " + AwtUtils.getDbDate(cal));
		Calendar cal1 = premierJourOuvre(cal);
		dbu.print("premouv " + AwtUtils.getDbDate(cal));
		for (int i = 0; i < nombreJours; i++)
			cal1 = prochainJourConge(cal1);
		return AwtUtils.getDbDate(cal1);
	}
/** Retourne la date de fin de delai  */
	public synchronized String dateFin(String dateDepart, int nombreJours, int[] joursTravail) throws Exception {
		return dateFin(  dateDepart, nombreJours,  joursTravail,6);
	}
      /** 
	    Retourne la date de fin d'un depart
	 * @param dateDepart Date de debut en format String
	 * @param delai duree du delai
	 * @param joursTravail Indique si la journe est travailler ou pas 
	 * @param delayType type de  delais(minute heure, jours, et...)
	 * @return String retourne la date de fin de delai en format String 
*/
	public String dateFin(String dateDepart, int delai, int[] joursTravail,int delayType) throws Exception {
		dbu.print(" date fin ");
		int nombreJours=delai;
		if (delayType==12)
		  nombreJours=delai/1440;
		if (delayType==13)
		  nombreJours=delai/86400;
		
		Calendar cal = AwtUtils.getCalendar(dateDepart);
		Calendar cal1 = AwtUtils.getCalendar(dateDepart);
		Vector<Integer> joursFerierAtrouver = new Vector<Integer>();
		int njt = 0;
		int ni = 0;
		if (nombreJours == 0)
			return AwtUtils.getDbDate(cal); 
		
		 
		cal1.add(Calendar.DAY_OF_YEAR, nombreJours); // calcul de la date de la 
		// date de debut incrmentee de la date de duree
		if (joursTravail == JourFerieDataSet.tousJours)
			return AwtUtils.getDbDate(cal1);

		cal1.add(Calendar.DAY_OF_YEAR, 60);			// deuxieme borne 
		

		// Recherche la position de la premiere date de notre sequence
		int bs = Collections.binarySearch(JourFerieDataSet.joursFeries, AwtUtils.getDbDate(cal));
		if (bs == JourFerieDataSet.joursFeries.size()) {
		}
		if (bs > 0  && bs < JourFerieDataSet.joursFeries.size()) {
		}
		if (bs < 0)					// si non trouve
			bs = -(bs + 1);

		String dateJour=null;
		int pjf = 100000;
		for (int i = 0; i < pjf; i++)
			if(njt<nombreJours) {
				if (bs < JourFerieDataSet.joursFeries.size()) {
					dateJour=AwtUtils.getDbDate(cal);
				if (JourFerieDataSet.joursFeries.get(bs).equals(dateJour)) {
					cal.add(Calendar.DATE, 1);
					bs++;// incerer la prochain dte
					continue;
				}}
				njt = njt + joursTravail[cal.get(Calendar.DAY_OF_WEEK)];
				cal.add(Calendar.DATE, 1);
			}else{
			  if(joursTravail[cal.get(Calendar.DAY_OF_WEEK)]!=0)	
				return AwtUtils.getDbDate(cal);
		        cal.add(Calendar.DATE, 1);	
			}

		return AwtUtils.getDbDate(cal);
	}
/// version integrant avec base de donees des jours feries
	public String lastDateFin(String dateDepart, int delai, int[] joursTravail,int delayType) throws Exception {
		dbu.print(" date fin ");
		int nombreJours=delai;
		if (delayType==12)
		  nombreJours=delai/1440;
		if (delayType==13)
		  nombreJours=delai/86400;
		
		Calendar cal = AwtUtils.getCalendar(dateDepart);
		Calendar cal1 = AwtUtils.getCalendar(dateDepart);
		Vector<Integer> joursFerierAtrouver = new Vector<Integer>();
		int njt = 0;
		int ni = 0;
		if (nombreJours == 0)
			return AwtUtils.getDbDate(cal);
		cal1.add(Calendar.DAY_OF_YEAR, nombreJours); // calcul de la date de la 
		// date de debut incrmentee de la date de duree
		if (joursTravail == JourFerieDataSet.tousJours)
			return AwtUtils.getDbDate(cal1);
		cal1.add(Calendar.DAY_OF_YEAR, 60);			// deuxieme borne 
		
		Collections.binarySearch(JourFerieDataSet.joursFeries, AwtUtils.getDbDate(cal));
		// jours feries entre la date de debut et la deuxieme borne
		tFerieStatement.setString(1, AwtUtils.getDbDate(cal));
		tFerieStatement.setString(2,AwtUtils.getDbDate(cal1));
		ResultSet rs= tFerieStatement.executeQuery();		
		 
		int pjf;
		 
		while(njt<100000){
		  if(rs.next())                // nombre de jours jusqu'au prochain jour ferie
		      pjf=(int)Math.round((double)(AwtUtils.getCalendar(rs.getString(1).trim()).getTime().getTime()-cal.getTime().getTime())/ JourFerieDataSet.CONSTANTE_JOUR);
		  else pjf=100000;	
			for (int i = 0; i < pjf; i++)
			if(njt<nombreJours){
				njt = njt + joursTravail[cal.get(Calendar.DAY_OF_WEEK)];
				cal.add(Calendar.DATE, 1);
			}else{
			  if(joursTravail[cal.get(Calendar.DAY_OF_WEEK)]!=0){
				rs.close();
				 
				return AwtUtils.getDbDate(cal);
			  }
		      cal.add(Calendar.DATE, 1);	
			}
			
			cal.add(Calendar.DATE, 1);
		 
	}
		         rs.close();
		return AwtUtils.getDbDate(cal);
	}

/** compte le nombre de jours ouvre qu'il y a antre les deux dates
           */
	public synchronized int difference(String dateDepart,String dateDelai, int[] joursTravail) throws Exception {
		dbu.print(" date fin ");
		 
		Calendar cal = AwtUtils.getCalendar(dateDepart);
		  
		Calendar cal1 = AwtUtils.getCalendar(dateDepart);
		Calendar calDelai=AwtUtils.getCalendar(dateDelai);
        boolean inf=calDelai.before(cal);
		if(inf){
		  Calendar cal2=calDelai;
		  calDelai= cal;
		  cal= cal2;	   
		}
		
		int nombreJours=(int)Math.round((double)(calDelai.getTime().getTime()-cal.getTime().getTime())/ JourFerieDataSet.CONSTANTE_JOUR);
		Vector<Integer> joursFerierAtrouver = new Vector<Integer>();
		int njt = 0;
		int ni = 0;
		if (nombreJours == 0)
			return 0;
		Calendar debut=cal;
		 
		 
		cal1.add(Calendar.DAY_OF_YEAR, nombreJours); // calcul de la date de la 
		// date de debut incrmentee de la date de duree
		if (joursTravail == JourFerieDataSet.tousJours)
			return inf?-nombreJours:nombreJours;

		// Recherche la position de la premiere date de notre sequence
		int bs = Collections.binarySearch(JourFerieDataSet.joursFeries, AwtUtils.getDbDate(cal));
		if (bs == JourFerieDataSet.joursFeries.size()) {
		}
		if (bs > 0  && bs < JourFerieDataSet.joursFeries.size()) {
		}
		if (bs < 0)					// si non trouve
			bs = -(bs + 1);

		String dateJour=null;
		int pjf = 100000;
	 while(cal.before(calDelai)){
		  if (bs < JourFerieDataSet.joursFeries.size()) {
					dateJour=AwtUtils.getDbDate(cal);
				if (JourFerieDataSet.joursFeries.get(bs).equals(dateJour)) {
					Calendar dateFerie=cal;
					cal.add(Calendar.DATE, 1);
					bs++;				// incerer la prochain dte
					continue;
				}}
		  Calendar dateFerie=cal;
		        njt = njt + joursTravail[cal.get(Calendar.DAY_OF_WEEK)];
				Calendar jourSuivant=cal;
				cal.add(Calendar.DATE, 1);
			
		}
		
		return inf?-njt:njt;
	}
/// version integrant des bases des jours feries 
	public synchronized int lastDifference(String dateDepart,String dateDelai, int[] joursTravail) throws Exception {
		dbu.print(" difference");
		 
		Calendar cal = AwtUtils.getCalendar(dateDepart);
		  
		Calendar cal1 = AwtUtils.getCalendar(dateDepart);
		Calendar calDelai=AwtUtils.getCalendar(dateDelai);
		boolean inf=calDelai.before(cal);
	    if(inf){
	  Calendar cal2=calDelai;
	  calDelai= cal;
	  cal= cal2;	   
	    }
	
		int nombreJours=(int)Math.round((double)(calDelai.getTime().getTime()-cal.getTime().getTime())/ JourFerieDataSet.CONSTANTE_JOUR);
		Vector<Integer> joursFerierAtrouver = new Vector<Integer>();
		int njt = 0;
		int ni = 0;
		if (nombreJours == 0)
			return 0;
		Calendar debut=cal;
		 
		
		
		cal1.add(Calendar.DAY_OF_YEAR, 60+nombreJours); // calcul de la date de la 
		// date de debut incrmentee de la date de duree
		if (joursTravail == JourFerieDataSet.tousJours)
			return inf?-nombreJours:nombreJours;

		// jours feries entre la date de debut et la deuxieme borne
		tFerieStatement.setString(1, AwtUtils.getDbDate(cal));
		tFerieStatement.setString(2,AwtUtils.getDbDate(cal1));
		ResultSet rs= tFerieStatement.executeQuery();		
         
		int pjf;
		 
		while(njt<100000){
		  if(rs.next())
		      pjf=(int)Math.round((double)(AwtUtils.getCalendar(rs.getString(1).trim()).getTime().getTime()-cal.getTime().getTime())/ JourFerieDataSet.CONSTANTE_JOUR);
		  else pjf= 100000;	
			for (int i = 0; i < pjf; i++)
			if(cal.before(calDelai)){
				 Calendar jour=cal;
				njt = njt + joursTravail[cal.get(Calendar.DAY_OF_WEEK)];
				 Calendar jourSuivant=cal;
				cal.add(Calendar.DATE, 1);
			}else{
			  rs.close();
			  return inf?-njt:njt;		 
			}			
			cal.add(Calendar.DATE, 1);			 
	}
		         rs.close();		 
		return inf?-njt:njt;
	}
	public static void main(String[] args) {
		System.out.println(transitionJours[1]);
	}
	public static int maxJoursFeries=60;



}
