/*
 * Binds the feuillevaleurvariable table to a SimpleDataSet so that rows can be loaded, edited and
 * read through typed accessors, optionally as the detail side of a master data set. Every
 * constructor leads to the two-argument one. That constructor picks the local find module held in
 * the inherited fm field and runs jbInit to load the column layout with a query that matches no
 * real code. It then registers empty process and report lists for category 1078 when the find
 * module does not know that category yet, and attaches the master if one was given. The accessors
 * come in pairs: the no-argument forms read or write the current row of this data set through
 * myds, while the overloads taking a ReadRow or ReadWriteRow act only on the row passed in.
 * getValueObject turns any given row into a Feuillevaleurvariable value object.
 */
package com.talvalix.ai.dataset;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Load;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.ffiles.Ffeuillevaleurvariable;
import com.talvalix.ai.impl.Feuillevaleurvariable;
import com.talvalix.ai.impl.IFeuillevaleurvariable;
import com.talvalix.test.MainDataModule;

import java.awt.Color;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class FeuillevaleurvariableDataSet extends SimpleDataSet implements IFeuillevaleurvariable{
   /**
    * Alias of this data set, typed as DataSet; the no-argument accessors go through it, so they
    * always act on this data set's current row, whereas the row-taking overloads shadow it with a
    * parameter of the same name.
    */
   DataSet myds = this;
   
  
   /**
    * Category number used as this data set's category code, as the key for process and report
    * registration (in its string form "1078"), and for the key provider and edit listener built in
    * lastjbInit.
    */
   public static final int CODE_CATEGORIE    = 1078;
   public static final int CODE_RECHERCHE    = 11078;
   /**
    * The value already holds its single quotes, so it drops straight into SQL as a string literal:
    * the structure query becomes select * from feuillevaleurvariable where code='-1'.
    */
   public static final String CODE_IND_EMPTY_REQ="'-1'";
   /**
    * Table name spliced into every query built here and passed to setTableName during jbInit.
    */
   public static final String TABLENAME="feuillevaleurvariable";
   /**
    * Couleur de fond pour les champ obligatoire
    */
   public static final Color COULEUR_CHAMP_OBLIGATOIRE = MainDataModule.COULEUR_CHAMP_OBLIGATOIRE;   

   Table table;

   
/**
 * Builds a stand-alone data set with no master, using the find module handed out by
 * FindModuleProvider.
 */
public FeuillevaleurvariableDataSet() {
    this(null,null);
}

    /**
     * Stand-alone data set bound to the given find module instead of the provider's one.
     */
    public FeuillevaleurvariableDataSet(LocalFindModule lfm) {
        this(null,lfm);
    }

/**
 * Detail data set of ds, using the find module handed out by FindModuleProvider.
 */
public FeuillevaleurvariableDataSet(DataSet ds) {
    this(ds,null);
}


  /**
   * 
   * @param ds : DataSet maitre
   * @param lfm : Module de recherche local
   */
 public FeuillevaleurvariableDataSet(DataSet ds, LocalFindModule lfm) {
  // fm has to be chosen before anything else, because the category registration below and
  // setMaster both read it; when lfm is null the provider's module is cast to LocalFindModule
  // outside the try, so a module of another type makes the constructor throw ClassCastException
  // instead of printing a trace.
  if (lfm != null)
   fm = lfm;
  else
   fm = (LocalFindModule) FindModuleProvider.getFindModule();
  try {
   jbInit();
   Categorie.get(CODE_CATEGORIE);
   String ccat =String.valueOf(CODE_CATEGORIE);
   // Registration happens only when the find module has no data set for key "1078", so a later
   // instance leaves an existing registration for this category untouched.
   if (!fm.hasDataSet(ccat)) {
    fm.setProcesses(new Traitement[0], ccat);
    fm.setReports(new Reportable[0], ccat);
   }
   // The master is attached only after jbInit, so setMaster closes a data set whose structure is
   // already loaded and replaces the empty-code query with the master-linked one.
   if (ds != null) setMaster(ds);
   
  }
  catch (Exception exp) {
   // Any failure in initialisation or master linking is printed and swallowed, so the constructor
   // still returns an object that may lack its structure, registration or master link, and the
   // caller gets no exception to check.
   exp.printStackTrace();
  }
 }




  /**
   * Loads the column layout inside a dataSetInitStarted/dataSetInitEnded bracket: category and
   * table name are set first, then init runs the structure query, so the data set gets its columns
   * but, given the '-1' code, no rows.
   */
  private void jbInit() throws Exception {
 // est-ce que la construction du DataSet est terminée
    boolean notifyEnd = false;
    this.dataSetInitStarted(null);



    this.setCodeCategorie(CODE_CATEGORIE);
    this.setTableName(TABLENAME);
     
    //code n'appartenant pas à la base recupere la structure ! ! !
   	String qInit =  "select * from "+ TABLENAME+" where code="+CODE_IND_EMPTY_REQ;
    	// The six true flags and notifyEnd are passed straight to SimpleDataSet.init; notifyEnd is
    	// false here and the same local is tested below, so this method itself ends the init
    	// bracket after init returns.
    	init(qInit,true, true, true, true, true, true, notifyEnd);
    
    // notifyEnd is not changed after its declaration, so this branch always runs and closes the
    // bracket opened by dataSetInitStarted at the top of the method.
    if (!notifyEnd) {
   
      this.dataSetInitEnded(null);
    }
  }



  /**
   * Wires the data set for editing and saving in a fixed sequence: it sets the structure query on
   * the find module's database, registers editors, attaches an edit listener built on a
   * distributed key provider for category 1078, installs a QueryResolver to write changes back,
   * then links the category's external table and marks its required columns.
   */
  private void lastjbInit() throws Exception {


     
    setCodeCategorie( CODE_CATEGORIE );
	
// The descriptor uses the find module's database, no parameter row, the true flag (commented
// modexecte) that makes it execute when opened, and Load.ALL, while the '-1' code keeps the result
// down to column structure only.
setQuery(new QueryDescriptor(fm.getDatabase(),"select * from "+ TABLENAME+" where code="+CODE_IND_EMPTY_REQ,null, true/*modexecte*/, Load.ALL));
    
    //choix format date
    DateTextFormatter.setDefaultSep('/');
    fm.setEditors(this, false  , CODE_CATEGORIE, true);
    
    //Calcul la cle
    DistributedKeyProvider keys =new  DistributedKeyProvider(CODE_CATEGORIE);
    //Classe de gestion d'edition et d'acces à la base
    iel=new UpdaterEditListener(keys,fm,CODE_CATEGORIE);    
    // iel is an inherited field; the listener is built from the key provider and the find module
    // before it is added, so edits reach it already bound to category 1078.
    addEditListener(iel);
    
    QueryResolver qr = new QueryResolver();
    qr.setDatabase(fm.getDatabase());
    // The resolver writes changes through the same find module database the query reads from;
    // update mode 2 is passed to setUpdateMode as a raw int.
    qr.setUpdateMode(2);
    setResolver(qr);
    
    //recupere la categorie pour recuperer les champs obligatoire
    Categorie c=Categorie.get(""+CODE_CATEGORIE, fm);
    //creation lien avec table secondaire
    c.createExternalLink(this,fm);
    // getRequiredFields may return null; in that case setRequiredColumn is skipped and no column
    // is marked as required by this method.
    String[] requis=c.getRequiredFields();
    if(requis!=null){
      fm.setRequiredColumn(this,requis);
    }

}


       class MyCalcListener implements CalcFieldsListener{

         public void calcFields(ReadRow readRow, DataRow dataRow, boolean b) throws
             DataSetException {
                  }

       }

       class HeureFinChangeListener extends ColumnChangeAdapter{
         public void changed(DataSet dataSet, Column column,
                             Variant variant) throws DataSetException {
            }

       }



   /**
    * Replaces the master of this data set: it closes the data set, sets a MasterLinkDescriptor on
    * master, then sets a query whose where clause comes from LocalFindModule.getQueryCondition and
    * whose parameter row is master; both column arrays are empty, so the link pairs no columns and
    * the condition is built from two empty arrays.
    */
   public void setMaster(DataSet master)  throws Exception {
     String[] masterCols=new String[0];
     String [] detailCols=new String[0];
      // Closing comes first, so the data set is not left open on its old query while the master
      // link and query are swapped.
      this.close();
      
     // The same masterCols and detailCols arrays feed both the link and the where clause below, so
     // the two stay matched if columns are ever added here; the three true flags go to
     // MasterLinkDescriptor as given.
     MasterLinkDescriptor mld = new MasterLinkDescriptor(master,masterCols,detailCols,true,true,true);
     // Assign the new MasterLink
     this.setMasterLink(mld);
     Database database=fm.getDatabase();
     // master is passed as the parameter row of the descriptor, so any parameters in the condition
     // are read from master when the query runs.
     setQuery(new QueryDescriptor(database,"select * from "+ TABLENAME+" where "+LocalFindModule.getQueryCondition(masterCols,detailCols), master));

   }


   //-----------Getter and Setter chaque fois que l'on peut
   	
   
   	    //GENERIQUES
   
   		public int getCodeCategorie() {
   		  // Returns the constant rather than a stored value, so it stays 1078 whatever
   		  // setCodeCategorie was last given.
   		  return CODE_CATEGORIE;
   		}
   
   		public String getCategorie() {
   		  // The category as the string "1078", the same key the constructor uses for process and
   		  // report registration.
   		  return String.valueOf(CODE_CATEGORIE);
   		}



                        /**
                         * Reads the code column of the current row; any exception is swallowed and
                         * turned into null, so null can mean either a stored null or a failed
                         * read.
                         */
                        public String getCode()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Code);
                          } catch (Exception e) {return null;}

                        }
                        /**
                         * Writes the code column of the current row; unlike the getter, any
                         * failure propagates to the caller.
                         */
                        public void setCode(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Code, value);
                        }
                        /**
                         * Same read against the row passed in; the parameter named myds shadows
                         * the field, so this never touches this data set's current row.
                         */
                        public String getCode(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Code);
                          } catch (Exception e) {return null;}

                        }
                        /**
                         * Writes into the given row, such as a DataRow being filled before
                         * insertion, rather than into this data set's current row.
                         */
                        public void setCode(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Code, value);
                        }
                        public String getCodeFormulaire()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Code_formulaire);
                          } catch (Exception e) {return null;}

                        }
                        public void setCodeFormulaire(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Code_formulaire, value);
                        }
                        public String getCodeFormulaire(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Code_formulaire);
                          } catch (Exception e) {return null;}

                        }
                        public void setCodeFormulaire(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Code_formulaire, value);
                        }
                        public String getNomFeuille()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Nom_feuille);
                          } catch (Exception e) {return null;}

                        }
                        public void setNomFeuille(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Nom_feuille, value);
                        }
                        public String getNomFeuille(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Nom_feuille);
                          } catch (Exception e) {return null;}

                        }
                        public void setNomFeuille(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Nom_feuille, value);
                        }
                        /**
                         * The variables column is handled as one plain string; nothing here parses
                         * or checks its content.
                         */
                        public String getVariables()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Variables);
                          } catch (Exception e) {return null;}

                        }
                        public void setVariables(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Variables, value);
                        }
                        public String getVariables(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Variables);
                          } catch (Exception e) {return null;}

                        }
                        public void setVariables(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Variables, value);
                        }
                        /**
                         * The order number goes through getString, so comparing values read here
                         * is textual: for example "10" sorts before "9".
                         */
                        public String getNumeroOrdre()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Numero_ordre);
                          } catch (Exception e) {return null;}

                        }
                        public void setNumeroOrdre(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Numero_ordre, value);
                        }
                        public String getNumeroOrdre(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Numero_ordre);
                          } catch (Exception e) {return null;}

                        }
                        public void setNumeroOrdre(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Numero_ordre, value);
                        }

                        /**
                         * Returned as the raw stored text; no conversion to a boolean is done
                         * here.
                         */
                        public String getValide()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Valide);
                          } catch (Exception e) {return null;}

                        }
                        public void setValide(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Valide, value);
                        }
                        public String getValide(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Valide);
                          } catch (Exception e) {return null;}

                        }
                        public void setValide(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Valide, value);
                        }
                        /**
                         * Dates are read through getString, so callers get text formatted from the
                         * column rather than a Date; the same holds for the other date and time
                         * accessors below.
                         */
                        public String getDateActivation()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Date_activation);
                          } catch (Exception e) {return null;}

                        }
                        public void setDateActivation(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Date_activation, value);
                        }
                        public String getDateActivation(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Date_activation);
                          } catch (Exception e) {return null;}

                        }
                        public void setDateActivation(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Date_activation, value);
                        }
                        public String getDateCloture()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Date_cloture);
                          } catch (Exception e) {return null;}

                        }
                        public void setDateCloture(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Date_cloture, value);
                        }
                        public String getDateCloture(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Date_cloture);
                          } catch (Exception e) {return null;}

                        }
                        public void setDateCloture(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Date_cloture, value);
                        }
                        /**
                         * Despite the method name, this reads the Statutvie column.
                         */
                        public String getCodeStatutVie()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Statutvie);
                          } catch (Exception e) {return null;}

                        }
                        public void setCodeStatutVie(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Statutvie, value);
                        }
                        public String getCodeStatutVie(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Statutvie);
                          } catch (Exception e) {return null;}

                        }
                        public void setCodeStatutVie(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Statutvie, value);
                        }
                        public String getMotifStatutVie()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Motif_statut_vie);
                          } catch (Exception e) {return null;}

                        }
                        public void setMotifStatutVie(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Motif_statut_vie, value);
                        }
                        public String getMotifStatutVie(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Motif_statut_vie);
                          } catch (Exception e) {return null;}

                        }
                        public void setMotifStatutVie(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Motif_statut_vie, value);
                        }
                        public String getDateStatutVie()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Date_statut_vie);
                          } catch (Exception e) {return null;}

                        }
                        public void setDateStatutVie(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Date_statut_vie, value);
                        }
                        public String getDateStatutVie(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Date_statut_vie);
                          } catch (Exception e) {return null;}

                        }
                        public void setDateStatutVie(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Date_statut_vie, value);
                        }
                        /**
                         * The time of the status change is handled as text, like the dates, so any
                         * format checking is left to the caller.
                         */
                        public String getHeureStatutVie()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Heure_statut_vie);
                          } catch (Exception e) {return null;}

                        }
                        public void setHeureStatutVie(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Heure_statut_vie, value);
                        }
                        public String getHeureStatutVie(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Heure_statut_vie);
                          } catch (Exception e) {return null;}

                        }
                        public void setHeureStatutVie(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Heure_statut_vie, value);
                        }
                        public String getCodeCentreGestion()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Code_centre_gestion);
                          } catch (Exception e) {return null;}

                        }
                        public void setCodeCentreGestion(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Code_centre_gestion, value);
                        }
                        public String getCodeCentreGestion(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Code_centre_gestion);
                          } catch (Exception e) {return null;}

                        }
                        public void setCodeCentreGestion(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Code_centre_gestion, value);
                        }
                        /**
                         * Integer columns follow the same pattern, but a failed read returns 0,
                         * which cannot be told apart from a stored 0.
                         */
                        public int getCodeCreateur()
                        {
                          try {
                          return myds.getInt(Ffeuillevaleurvariable.Code_createur);
                          } catch (Exception e) { return 0;}

                        }
                        /**
                         * Takes a primitive int, so this setter cannot store a null creator code.
                         */
                        public void setCodeCreateur(int value) throws Exception
                        {
                            myds.setInt(Ffeuillevaleurvariable.Code_createur, value);
                        }
                        public int getCodeCreateur(ReadRow myds)
                        {
                          try {
                          return myds.getInt(Ffeuillevaleurvariable.Code_createur);
                          } catch (Exception e) { return 0;}

                        }
                        public void setCodeCreateur(int value, ReadWriteRow myds) throws Exception
                        {
                            myds.setInt(Ffeuillevaleurvariable.Code_createur, value);
                        }
                        public int getCodeModificateur()
                        {
                          try {
                          return myds.getInt(Ffeuillevaleurvariable.Code_modificateur);
                          } catch (Exception e) { return 0;}

                        }
                        public void setCodeModificateur(int value) throws Exception
                        {
                            myds.setInt(Ffeuillevaleurvariable.Code_modificateur, value);
                        }
                        public int getCodeModificateur(ReadRow myds)
                        {
                          try {
                          return myds.getInt(Ffeuillevaleurvariable.Code_modificateur);
                          } catch (Exception e) { return 0;}

                        }
                        public void setCodeModificateur(int value, ReadWriteRow myds) throws Exception
                        {
                            myds.setInt(Ffeuillevaleurvariable.Code_modificateur, value);
                        }
                        public String getDateCreation()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Date_creation);
                          } catch (Exception e) {return null;}

                        }
                        public void setDateCreation(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Date_creation, value);
                        }
                        public String getDateCreation(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Date_creation);
                          } catch (Exception e) {return null;}

                        }
                        public void setDateCreation(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Date_creation, value);
                        }
                        public String getDateDerniereMaj()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Date_derniere_maj);
                          } catch (Exception e) {return null;}

                        }
                        public void setDateDerniereMaj(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Date_derniere_maj, value);
                        }
                        public String getDateDerniereMaj(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Date_derniere_maj);
                          } catch (Exception e) {return null;}

                        }
                        public void setDateDerniereMaj(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Date_derniere_maj, value);
                        }

                        /**
                         * Same int pattern as the creator and modifier codes: any read failure
                         * comes back as 0.
                         */
                        public int getCodeobjet()
                        {
                          try {
                          return myds.getInt(Ffeuillevaleurvariable.Codeobjet);
                          } catch (Exception e) { return 0;}

                        }
                        public void setCodeobjet(int value) throws Exception
                        {
                            myds.setInt(Ffeuillevaleurvariable.Codeobjet, value);
                        }
                        public int getCodeobjet(ReadRow myds)
                        {
                          try {
                          return myds.getInt(Ffeuillevaleurvariable.Codeobjet);
                          } catch (Exception e) { return 0;}

                        }
                        public void setCodeobjet(int value, ReadWriteRow myds) throws Exception
                        {
                            myds.setInt(Ffeuillevaleurvariable.Codeobjet, value);
                        }
                        /**
                         * The signature is stored and returned as plain text; nothing here
                         * computes or verifies it.
                         */
                        public String getSignature()
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Signature);
                          } catch (Exception e) {return null;}

                        }
                        public void setSignature(String value) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Signature, value);
                        }
                        public String getSignature(ReadRow myds)
                        {
                          try {
                          return myds.getString(Ffeuillevaleurvariable.Signature);
                          } catch (Exception e) {return null;}

                        }
                        public void setSignature(String value, ReadWriteRow myds) throws Exception
                        {
                            myds.setString(Ffeuillevaleurvariable.Signature, value);
                        }

   /**
    * Return valeur objet at the row.
    * @param mcols map of columns by names
    * @param row ReadRow to get data from
    * @param rvmd row value meta data
    * @return the new value object
    */
   @Override
   protected DataRowValue getValueObject(ReadRow row,Map<String, Integer> mcols,RowValueMetaData rvmd) {
       // Builds the value object from the row argument, the column-index map and the metadata
       // rather than from this data set's current row, so the caller picks which row it reflects.
       return new Feuillevaleurvariable(row,mcols,rvmd);
   }
}
