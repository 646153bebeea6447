/*
 * Marks period rows of data set 99903 as closed for a date range, a table (or "*" for every table)
 * and a filter. okPerformed gathers the three user parameters and the current category's table,
 * then calls clorePeriode. That method selects matching period rows, may create one, sets each to
 * the closed status, posts and saves. Application parameters decide global matching, whether a
 * missing period may be created, and which OuvertureClotureListener classes get beforeCloture and
 * afterCloture calls.
 */
package brivavia.security;

import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.DateTextFormatter;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class ClotureInformatique
    extends TraitementAdapter implements ActionListener {

  private int codeOp = 259;
  /**
   * Shared dictionary, used here only for the error title in okPerformed.
   */
  static Dictionnary res =Dictionnary.getDictionnary();
  LocalFindModule lfm;
  DateTextFormatter dtf;

  public ClotureInformatique(LocalFindModule fm) {
    this.lfm=fm;
    setLibelle(fm.getDefaultResourceValue("Cloture_informatique"));
    setDescription(fm.getDefaultResourceValue("description_cloture_informatique"));
    // Read back by index in okPerformed: 0 is the start date, 1 the end date, 2 the filter.
    setParametres(new String[] {
                  "date_debut",
                  "date_fin",
                  "filtre"
}, true);
  }
  public ClotureInformatique() {
    this( (LocalFindModule)FindModuleProvider.getFindModule());
}


  /**
   *
   * @param e ActionEvent
   */
  public void okPerformed(ActionEvent e) {
    try {
      String datedebut = AwtUtils.getDbDate(getParameterValue(0));
      String datefin = AwtUtils.getDbDate(getParameterValue(1));
      String filtre = getParameterValue(2);
      String table = lfm.getCurrentCategorie().getTable().getLibelle();
      // Category code 1 becomes "*", and clorePeriode maps "*" back to code 1, so that category
      // closes every table.
      if (lfm.getCurrentCategorie().getCode() == 1)
        table = "*";
      clorePeriode(datedebut, datefin, table,filtre);
    }
    catch (Exception e1) {
      e1.printStackTrace();
      notifyError(res.getString("Erreur"), e1);
    }
  }

  /**
   * Closes with no filter, which later becomes "*", meaning all filters.
   */
  public void clorePeriode(String datedebut, String datefin, String tablename) throws
      Exception {
    clorePeriode(datedebut, datefin, tablename,null);
  }

  public void clorePeriode(String datedebut, String datefin, String tablename,String filtre) throws
      Exception {

    Rigth r = null;
    int ccat=0;
    if (tablename.equals("*")) {
      ccat = 1;
    }else{
      ccat=Categorie.getCategorieByTable(tablename,lfm).getCode();
    }

    // A failed rights lookup falls back to the default right and is only printed, so it never
    // stops the closing.
    try {
      r = Rigth.getRigth(ccat);
    }
    catch (Exception exp1) {
      if (r == null) {
        r = Rigth.getDefaultRigth();
      }
      exp1.printStackTrace();
    }
    if(dtf==null)dtf= new DateTextFormatter();
     // A missing start defaults to today and a missing end to the day after the start. The end is
     // computed before either date is reformatted, since getCalendar receives the unconverted
     // start.
     if((lfm.estVide(datedebut))  ){
      datedebut = AwtUtils.dbToday();
    }
    if(lfm.estVide(datefin)){
      Calendar cal = AwtUtils.getCalendar(datedebut);
      cal.add(Calendar.DAY_OF_MONTH,1);
      datefin = AwtUtils.getDbDate(cal);
    }
    // From here on, both dates are in getJJMMDate form for the select criteria; getDbDate converts
    // them back when a new row is filled.
    datedebut=AwtUtils.getJJMMDate(datedebut);
    datefin=AwtUtils.getJJMMDate(datefin);
    SimpleDataSet pcDataSet = (SimpleDataSet) lfm.getDataSet(99903);

    // With autosave off, posted rows stay pending until the saveChanges of the chosen branch.
    pcDataSet.setAutoSave(false);
    // The listener class comes from the parameter keyed by the lower-cased table name; for
    // example, table Stock reads ouverture.cloture.listener.stock. A class that cannot be created
    // is printed, and the closing goes on without a listener.
    String cocl=lfm.getAppliParameters().getParameter("ouverture.cloture.listener."+tablename.toLowerCase());
    OuvertureClotureListener ocl = null;
    if(!lfm.estVide(cocl)){
      try{
        ocl =(OuvertureClotureListener)Class.forName(cocl.trim()).newInstance();
      }catch(Exception exp){exp.printStackTrace();}
    }

      // An empty filter becomes "*", so filtre is never empty below and every memo_filtres ternary
      // stores filtre.
      if(lfm.estVide(filtre)) filtre="*";
    String snog = (lfm.getAppliParameters().getParameter("mdal.necessite_ouverture_globale"));
    // Global mode is on only when the parameter is exactly 1 after trimming.
    boolean nog =(snog!=null && snog.trim().equals("1"));
      // Global mode handles all tables, or one table with filter "*", and returns. One table with
      // a specific filter falls through to the exact-match select after this block.
      if(nog){
    if (tablename.equals("*")) {
      if (filtre.equals("*")) {
        // Matches open periods covering the whole range: starting on or before the start and
        // ending on or after the end.
        pcDataSet.select(new String[] {
                         "date_debut", "date_fin", "statut"
                         }, new String[] {
                         "<=", ">=", "="
                         }, new String[] {
                         datedebut, datefin,
                         OuverturePeriode.OUVERTE}, true);
      } else {
        pcDataSet.select(new String[] {
                         "date_debut", "date_fin", "statut", "memo_filtres"
                         }, new String[] {
                         "<=", ">=", "=", "="
                         }, new String[] {
                         datedebut, datefin,
                         OuverturePeriode.OUVERTE,filtre}, true);
      }
      // Only a case-insensitive "true" lets a missing period be created. Otherwise no match throws
      // before any listener runs.
      String modeCloture= lfm.getAppliParameters().getParameter("mdal.close.nonopenperiod");
      boolean closeIfNotExists = false;
      if(!lfm.estVide(modeCloture)){
        closeIfNotExists= modeCloture.equalsIgnoreCase("true");
      }
      if(pcDataSet.getRowCount() == 0){
          if(!closeIfNotExists) throw new Exception(trans("periode non ouverte"));
          // The new row is closed right below, so the period is recorded as closed without ever
          // having been open.
          pcDataSet.insertRow(false);
           pcDataSet.setString("date_debut",AwtUtils.getDbDate(datedebut));
          pcDataSet.setString("date_fin",AwtUtils.getDbDate(datefin));
          pcDataSet.setString("tablename", tablename);
          pcDataSet.setString("memo_filtres",( lfm.estVide(filtre)?"*":filtre));
      }
      if(ocl!=null){
        ocl.beforeCloture(datedebut, datefin,tablename,filtre);
      }
      if(pcDataSet.getRowCount()!=0){
          // With several rows, each row gets a listener from its own tablename, whose
          // beforeCloture and afterCloture wrap that row's status change and post. The table-level
          // listener wraps the whole step.
          if(pcDataSet.getRowCount()>1){
        pcDataSet.first();
      do{
      String tablename2 = pcDataSet.getString( "tablename");
      String filtre2 = pcDataSet.getString( "memo_filtres");
      String debut= pcDataSet.getString( "date_debut");
      String fin= pcDataSet.getString( "date_fin");
      String cocl2=lfm.getAppliParameters().getParameter("ouverture.cloture.listener."+tablename2.toLowerCase());
      OuvertureClotureListener ocl2 =null;
      if(!lfm.estVide(cocl2)){
        try{
          ocl2 =(OuvertureClotureListener)Class.forName(cocl2.trim()).newInstance();
        }catch(Exception exp){exp.printStackTrace();}
      }if(ocl2!=null) ocl2.beforeCloture(debut,fin,tablename2,filtre2);
      pcDataSet.setString( "statut", OuverturePeriode.CLOTUREE);
      try{
        // Any failure setting code_statut_vie is ignored, so the status change is still posted.
        pcDataSet.setString("code_statut_vie","322");
      }catch(Exception e){
      }
      pcDataSet.post();
      if(ocl2!=null) ocl2.afterCloture(debut,fin,tablename2,filtre2);
      }while(pcDataSet.next());
      } else{pcDataSet.setString( "statut", OuverturePeriode.CLOTUREE);
      try{
        pcDataSet.setString("code_statut_vie","322");
      }catch(Exception e){
      }
      pcDataSet.post();}
      pcDataSet.saveChanges() ;
    }
    if(ocl!=null) {
          ocl.afterCloture(datedebut, datefin,tablename,filtre);
        }
    return;

  } else if (filtre.equals("*")) {
    // One table with all filters: open periods of that table covering the range, whatever their
    // memo_filtres.
    pcDataSet.select(new String[] {
                     "tablename", "date_debut", "date_fin", "statut"
                     }, new String[] {
                     "=","<=", ">=", "="
                     }, new String[] {
                     tablename,datedebut, datefin,
                     OuverturePeriode.OUVERTE}, true);
String modeCloture= lfm.getAppliParameters().getParameter("mdal.close.nonopenperiod");
    boolean closeIfNotExists = false;
    if(!lfm.estVide(modeCloture)){
      closeIfNotExists= modeCloture.equalsIgnoreCase("true");
    }
    if(pcDataSet.getRowCount() == 0){
        if(!closeIfNotExists) throw new Exception(trans("periode non ouverte"));
          pcDataSet.insertRow(false);
          pcDataSet.setString("date_debut",AwtUtils.getDbDate(datedebut));
          pcDataSet.setString("date_fin",AwtUtils.getDbDate(datefin));
          pcDataSet.setString("tablename", tablename);
          pcDataSet.setString("memo_filtres",( lfm.estVide(filtre)?"*":filtre));
      }
      if(pcDataSet.getRowCount()!=0){
          if(ocl!=null){
        ocl.beforeCloture(datedebut, datefin,tablename,filtre);
      }
          if(pcDataSet.getRowCount()>1){
    pcDataSet.first();
    do{
    String tablename2 = pcDataSet.getString( "tablename");
    String filtre2 = pcDataSet.getString( "memo_filtres");
    String debut= pcDataSet.getString( "date_debut");
    String fin= pcDataSet.getString( "date_fin");
    String cocl2=lfm.getAppliParameters().getParameter("ouverture.cloture.listener."+tablename2.toLowerCase());
    OuvertureClotureListener ocl2 =null;
    if(!lfm.estVide(cocl2)){
      try{
        ocl2 =(OuvertureClotureListener)Class.forName(cocl2.trim()).newInstance();
      }catch(Exception exp){exp.printStackTrace();}
    }if(ocl2!=null) ocl2.beforeCloture(debut,fin,tablename2,filtre2);
    pcDataSet.setString( "statut", OuverturePeriode.CLOTUREE);
    try{
      pcDataSet.setString("code_statut_vie","322");
    }catch(Exception e){
    }
    pcDataSet.post();
    if(ocl2!=null) ocl2.afterCloture(debut,fin,tablename2,filtre2);
    }while(pcDataSet.next());
    } else{pcDataSet.setString( "statut", OuverturePeriode.CLOTUREE);
    try{
      pcDataSet.setString("code_statut_vie","322");
    }catch(Exception e){
    }
    pcDataSet.post();}
  }
      if(ocl!=null) {
            ocl.afterCloture(datedebut, datefin,tablename,filtre);
          }
    // Here saving follows the table-level afterCloture, whereas the all-tables branch saves before
    // it.
    pcDataSet.saveChanges() ;
    return;
  }
  }
  // Non-global path, also reached in global mode for one table with a specific filter. It needs an
  // exact match on both dates, the table and memo_filtres, with the dates passed through
  // getJJMMDate a second time.
  if (!filtre.equals("*")) {
  pcDataSet.select(new String[] {
                   "date_debut", "date_fin", "tablename", "memo_filtres"
                   }, new String[] {
                   "=", "=", "=", "="
                   }, new String[] {
                  AwtUtils.getJJMMDate(datedebut),  AwtUtils.getJJMMDate(datefin),
                   tablename, filtre}, true);
} else {
// Filter "*" matches every period of the table that lies inside the range (starting on or after
// the start, ending on or before the end), with no status criterion.
pcDataSet.select(new String[] {
                 "date_debut", "date_fin", "tablename"
                 }, new String[] {
                ">=", "<=", "="
                 }, new String[] {
                 AwtUtils.getJJMMDate(datedebut),  AwtUtils.getJJMMDate(datefin)
                ,tablename}, true);
}
	// Same creation rule as the global branches: no match throws unless mdal.close.nonopenperiod
	// is true, in which case a row for this range, table and filter is inserted.
	String modeCloture= lfm.getAppliParameters().getParameter("mdal.close.nonopenperiod");
	boolean closeIfNotExists = false;
	if(!lfm.estVide(modeCloture)){
		closeIfNotExists= modeCloture.equalsIgnoreCase("true");
	}
if(pcDataSet.getRowCount() == 0){
    if(!closeIfNotExists) throw new Exception(trans("periode non ouverte"));
      pcDataSet.insertRow(false);
       pcDataSet.setString("date_debut",AwtUtils.getDbDate(datedebut));
      pcDataSet.setString("date_fin",AwtUtils.getDbDate(datefin));
      pcDataSet.setString("tablename", tablename);
      pcDataSet.setString("memo_filtres",( lfm.estVide(filtre)?"*":filtre));
  }
  if(ocl!=null){
    ocl.beforeCloture(datedebut, datefin,tablename,filtre);
  }
  // Rows are handled as in the global branches: per-row listeners in a loop for several rows, or
  // the current row alone. Saving comes before the table-level afterCloture.
  if(pcDataSet.getRowCount()>1){
  pcDataSet.first();
do{
String tablename2 = pcDataSet.getString( "tablename");
String filtre2 = pcDataSet.getString( "memo_filtres");
String debut= pcDataSet.getString( "date_debut");
String fin= pcDataSet.getString( "date_fin");
String cocl2=lfm.getAppliParameters().getParameter("ouverture.cloture.listener."+tablename2.toLowerCase());
OuvertureClotureListener ocl2 =null;
if(!lfm.estVide(cocl2)){
  try{
    ocl2 =(OuvertureClotureListener)Class.forName(cocl2.trim()).newInstance();
  }catch(Exception exp){exp.printStackTrace();}
}if(ocl2!=null) ocl2.beforeCloture(debut,fin,tablename2,filtre2);
pcDataSet.setString( "statut", OuverturePeriode.CLOTUREE);
try{
  pcDataSet.setString("code_statut_vie","322");
}catch(Exception e){
}
pcDataSet.post();
if(ocl2!=null) ocl2.afterCloture(debut,fin,tablename2,filtre2);
}while(pcDataSet.next());
} else{pcDataSet.setString( "statut", OuverturePeriode.CLOTUREE);
try{
  pcDataSet.setString("code_statut_vie","322");
}catch(Exception e){
}
pcDataSet.post();}
pcDataSet.saveChanges() ;
if(ocl!=null) {
      ocl.afterCloture(datedebut, datefin,tablename,filtre);
    }
  }

  /**
   * Delegates to the inherited doAction.
   */
  public void actionPerformed(ActionEvent e) {
    doAction(e);
  }

  /**
   * Stand-alone run closing the period of the arguments (by default one fixed day for all tables
   * and filters), then exiting the JVM.
   */
  public static void main(String args[]) throws Exception{
      LocalFindModule fm= MainClass.getFindModule();
        ClotureInformatique tmp = new ClotureInformatique(fm);
        // args: start and end dates (dd/mm/yyyy), table ("*" for all), filter ("*" for all)
        tmp.clorePeriode(args.length > 0 ? args[0] : "14/12/2012", args.length > 1 ? args[1] : "15/12/2012",
            args.length > 2 ? args[2] : "*", args.length > 3 ? args[3] : "*");
    fm.closeSession();
        System.exit(0);
  }

}
