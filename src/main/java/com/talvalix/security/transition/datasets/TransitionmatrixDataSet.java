/*
 * Sets up a data set over the transitionmatrix table for category 1039 and gives typed read and
 * write access to its columns. Construction picks a find module, then jbInit attaches a starting
 * query, editors, an edit listener, a resolver and the category's links and required columns.
 * setMaster can later tie the rows to a master data set and replace the query. The accessors work
 * either on this data set's current row or on a row the caller passes in, using column names from
 * Ftransitionmatrix. Getters turn any exception into 0 or null, while setters pass exceptions on.
 */
package com.talvalix.security.transition.datasets;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.security.transition.ffiles.Ftransitionmatrix;
import com.talvalix.security.transition.interfaces.ITransitionmatrix;

import java.awt.Color;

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

public class TransitionmatrixDataSet extends SimpleDataSet implements ITransitionmatrix {
    /**
     * Category code used as the key in every find-module, editor, key-provider and category call
     * below; its string form is "1039".
     */
    public static final int CODE_CATEGORIE     = 1039;
    public static final int CODE_RECHERCHE = 11039;
        /**
         * Holds the same quoted literal that jbInit puts in its starting query, code='-1'.
         */
        public static final String CODE_IND_EMPTY_REQ = "'-1'";

    public static final String TABLENAME = "transitionmatrix";

    /**
     * Alias for this data set, so the accessors that take no row act on the current row of this
     * data set.
     */
    DataSet myds=this;

    
    /**
     * Both arguments null: the default find module is used and no master link is made.
     */
    public TransitionmatrixDataSet() {
    	this(null,null); 
	}
    public TransitionmatrixDataSet(LocalFindModule lfm) {
    	this(null,lfm); 
	}
    public TransitionmatrixDataSet( DataSet ds ) {
    	this(ds,null); 
	}

        public static final Color COULEUR_CHAMP_OBLIGATOIRE=LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE; 
        
   Table table;

	/**
	 * Any exception during setup is printed and not rethrown, so the caller still gets an object
	 * whose setup may have stopped partway.
	 */
	public TransitionmatrixDataSet( DataSet ds , LocalFindModule lfm  ){
                // fm is inherited; a supplied find module wins, otherwise the one from
                // FindModuleProvider is cast to LocalFindModule.
                if(lfm!=null) fm = lfm;
                else 
                fm = (LocalFindModule)FindModuleProvider.getFindModule();	
		try {
			// jbInit must run before the category checks and setMaster, because it uses fm and
			// sets the starting query that setMaster later replaces.
			jbInit();
                        Categorie.get(this.CODE_CATEGORIE);
                        String ccat = ""+this.CODE_CATEGORIE;
                        // Empty process and report arrays are registered only when fm has no data
                        // set yet under "1039", so whatever is already registered for the category
                        // is left as it is.
                        if(!fm.hasDataSet(ccat)){
                            fm.setProcesses(new Traitement[0],""+this.CODE_CATEGORIE);
                            fm.setReports(new Reportable[0],""+this.CODE_CATEGORIE);
                        }                            
                        // Master linking is optional and only happens when a data set was passed
                        // in.
                        if(ds!=null){
                            setMaster(ds);
                        }
		} catch(Exception exp) {
		    exp.printStackTrace();
		}
	}

  /**
   * Called once from the constructor. It uses fm, so fm must already be set.
   */
  private void jbInit() throws Exception {

        setCodeCategorie(this.CODE_CATEGORIE);

        // The starting query only selects rows whose code column equals '-1'.
        setQuery(new QueryDescriptor(fm.getDatabase() , "select * from "+TABLENAME+" where code='-1'", null,true, 0));
         // Called on the class rather than on this instance, and it runs each time one of these
         // data sets is built.
         DateTextFormatter.setDefaultSep('/');
        fm.setEditors(this,false,this.CODE_CATEGORIE,true);
        // The key provider and the edit listener are built for the same category code, and the
        // listener, stored in the inherited field iel, gets every edit made on this data set.
        DistributedKeyProvider keys = new DistributedKeyProvider(this.CODE_CATEGORIE);
        iel = new UpdaterEditListener(keys,fm,this.CODE_CATEGORIE);
        addEditListener(iel);

    // Saved changes go back through fm's database using the resolver mode number given here.
    QueryResolver qr = new QueryResolver();
    qr.setDatabase(fm.getDatabase());
    qr.setUpdateMode(2);
    setResolver(qr);

         // Category metadata adds external links to this data set. Required columns are only set
         // when the category returns a non-null array.
         Categorie cat = Categorie.get(""+this.CODE_CATEGORIE,fm);
         cat.createExternalLink(this,fm);
         String[] requis  = cat.getRequiredFields();
          if(requis!=null)
              fm.setRequiredColumn(this,requis);
        
   
  }

         class MyCalcListener implements CalcFieldsListener{
    public void calcFields(ReadRow row,DataRow row2,boolean want)
     throws DataSetException{
        }
    }
    
    
   class HeureFinChangeListener extends ColumnChangeAdapter{
    public void changed(DataSet ds , Column col , Variant val)
     throws DataSetException{
        }
    }
    
        /**
         * Swaps the starting query for one that is linked to dsmaster and throws any failure to
         * the caller.
         */
        public void setMaster(DataSet dsmaster) throws Exception {

    // Both column lists are empty, so the master link descriptor and the where clause built from
    // them get no column pairs.
    String masterCols[] = new String[]{};
    String detailCols[] = new String[]{};
    // The data set is closed first so that its master link and query change while it is not open.
    this.close();
    setMasterLink(new MasterLinkDescriptor(dsmaster, masterCols, detailCols, true,true, true));
    Database db = fm.getDatabase();
  // dsmaster is also passed to the query descriptor as its parameter row, and the condition text
  // comes from LocalFindModule.getQueryCondition.
  setQuery(new QueryDescriptor(db, "select * from "+this.TABLENAME+" where "+LocalFindModule.getQueryCondition(masterCols,detailCols), dsmaster));
  
  
    }


   // accessors
    public int getCodeCategorie() {
        // Always the constant, for example 1039, whatever was passed to setCodeCategorie.
        return this.CODE_CATEGORIE;
    }
    public String getCategorie() {
        // The same code as a string, built by concatenation, for example "1039".
        return ""+this.CODE_CATEGORIE;
    }
    public void setCategorie(String nom) {
    }
    public void setCodeCategorie(int code) {
    }
      /**
       * Reads the current row through myds. Any failure, such as a closed data set, gives 0, which
       * looks the same as a stored 0.
       */
      public int getCode(){
            try{
             return myds.getInt(Ftransitionmatrix.Code);
            }catch(Exception ig){return 0;}
      }

      /**
       * Unlike the getter, it lets the exception through to the caller.
       */
      public void setCode(int value)throws Exception{
             myds.setInt(Ftransitionmatrix.Code,value); 
      }



    /**
     * The parameter named myds hides the field, so this overload reads the row it is given and not
     * this data set.
     */
    public  int getCode(ReadRow myds){
            try{
             return myds.getInt(Ftransitionmatrix.Code);
            }catch(Exception ig){return 0;}
      }

      /**
       * Writes into the given row, which may be a free-standing row and not part of this data set.
       */
      public void setCode(int value,ReadWriteRow myds)throws Exception{
             myds.setInt(Ftransitionmatrix.Code,value); 
      }

      /**
       * String getters return null on any failure, so callers cannot tell a failed read from a
       * null column.
       */
      public String getLibelle(){
            try{
             return myds.getString(Ftransitionmatrix.Libelle);
            }catch(Exception ig){return null;}
      }

      public void setLibelle(String value)throws Exception{
             myds.setString(Ftransitionmatrix.Libelle,value); 
      }



    public  String getLibelle(ReadRow myds){
            try{
             return myds.getString(Ftransitionmatrix.Libelle);
            }catch(Exception ig){return null;}
      }

      public void setLibelle(String value,ReadWriteRow myds)throws Exception{
             myds.setString(Ftransitionmatrix.Libelle,value); 
      }

      public String getTransitionKey(){
            try{
             return myds.getString(Ftransitionmatrix.Transition_key);
            }catch(Exception ig){return null;}
      }

      public void setTransitionKey(String value)throws Exception{
             myds.setString(Ftransitionmatrix.Transition_key,value); 
      }



    public  String getTransitionKey(ReadRow myds){
            try{
             return myds.getString(Ftransitionmatrix.Transition_key);
            }catch(Exception ig){return null;}
      }

      public void setTransitionKey(String value,ReadWriteRow myds)throws Exception{
             myds.setString(Ftransitionmatrix.Transition_key,value); 
      }

      /**
       * Read as an int like Code, so a failed read and a stored zero both come back as 0.
       */
      public int getCodeobjet(){
            try{
             return myds.getInt(Ftransitionmatrix.Codeobjet);
            }catch(Exception ig){return 0;}
      }

      public void setCodeobjet(int value)throws Exception{
             myds.setInt(Ftransitionmatrix.Codeobjet,value); 
      }



    public  int getCodeobjet(ReadRow myds){
            try{
             return myds.getInt(Ftransitionmatrix.Codeobjet);
            }catch(Exception ig){return 0;}
      }

      public void setCodeobjet(int value,ReadWriteRow myds)throws Exception{
             myds.setInt(Ftransitionmatrix.Codeobjet,value); 
      }

      public String getCodeStatutVie(){
            try{
             return myds.getString(Ftransitionmatrix.Statutvie);
            }catch(Exception ig){return null;}
      }

      public void setCodeStatutVie(String value)throws Exception{
             myds.setString(Ftransitionmatrix.Statutvie,value); 
      }



    public  String getCodeStatutVie(ReadRow myds){
            try{
             return myds.getString(Ftransitionmatrix.Statutvie);
            }catch(Exception ig){return null;}
      }

      public void setCodeStatutVie(String value,ReadWriteRow myds)throws Exception{
             myds.setString(Ftransitionmatrix.Statutvie,value); 
      }

      public String getMotifStatutVie(){
            try{
             return myds.getString(Ftransitionmatrix.Motif_statut_vie);
            }catch(Exception ig){return null;}
      }

      public void setMotifStatutVie(String value)throws Exception{
             myds.setString(Ftransitionmatrix.Motif_statut_vie,value); 
      }



    public  String getMotifStatutVie(ReadRow myds){
            try{
             return myds.getString(Ftransitionmatrix.Motif_statut_vie);
            }catch(Exception ig){return null;}
      }

      public void setMotifStatutVie(String value,ReadWriteRow myds)throws Exception{
             myds.setString(Ftransitionmatrix.Motif_statut_vie,value); 
      }

      /**
       * Dates are kept and returned as strings, with no parsing done here.
       */
      public String getDateStatutVie(){
            try{
             return myds.getString(Ftransitionmatrix.Date_statut_vie);
            }catch(Exception ig){return null;}
      }

      public void setDateStatutVie(String value)throws Exception{
             myds.setString(Ftransitionmatrix.Date_statut_vie,value); 
      }



    public  String getDateStatutVie(ReadRow myds){
            try{
             return myds.getString(Ftransitionmatrix.Date_statut_vie);
            }catch(Exception ig){return null;}
      }

      public void setDateStatutVie(String value,ReadWriteRow myds)throws Exception{
             myds.setString(Ftransitionmatrix.Date_statut_vie,value); 
      }

      /**
       * Like the date columns, the time comes back as an unparsed string, or as null on failure.
       */
      public String getHeureStatutVie(){
            try{
             return myds.getString(Ftransitionmatrix.Heure_statut_vie);
            }catch(Exception ig){return null;}
      }

      public void setHeureStatutVie(String value)throws Exception{
             myds.setString(Ftransitionmatrix.Heure_statut_vie,value); 
      }



    public  String getHeureStatutVie(ReadRow myds){
            try{
             return myds.getString(Ftransitionmatrix.Heure_statut_vie);
            }catch(Exception ig){return null;}
      }

      public void setHeureStatutVie(String value,ReadWriteRow myds)throws Exception{
             myds.setString(Ftransitionmatrix.Heure_statut_vie,value); 
      }

      public String getCodeCentreGestion(){
            try{
             return myds.getString(Ftransitionmatrix.Code_centre_gestion);
            }catch(Exception ig){return null;}
      }

      public void setCodeCentreGestion(String value)throws Exception{
             myds.setString(Ftransitionmatrix.Code_centre_gestion,value); 
      }



    public  String getCodeCentreGestion(ReadRow myds){
            try{
             return myds.getString(Ftransitionmatrix.Code_centre_gestion);
            }catch(Exception ig){return null;}
      }

      public void setCodeCentreGestion(String value,ReadWriteRow myds)throws Exception{
             myds.setString(Ftransitionmatrix.Code_centre_gestion,value); 
      }

      /**
       * The creator and modifier codes are int columns, and either one falls back to 0 when the
       * read fails.
       */
      public int getCodeCreateur(){
            try{
             return myds.getInt(Ftransitionmatrix.Code_createur);
            }catch(Exception ig){return 0;}
      }

      public void setCodeCreateur(int value)throws Exception{
             myds.setInt(Ftransitionmatrix.Code_createur,value); 
      }



    public  int getCodeCreateur(ReadRow myds){
            try{
             return myds.getInt(Ftransitionmatrix.Code_createur);
            }catch(Exception ig){return 0;}
      }

      public void setCodeCreateur(int value,ReadWriteRow myds)throws Exception{
             myds.setInt(Ftransitionmatrix.Code_createur,value); 
      }

      public int getCodeModificateur(){
            try{
             return myds.getInt(Ftransitionmatrix.Code_modificateur);
            }catch(Exception ig){return 0;}
      }

      public void setCodeModificateur(int value)throws Exception{
             myds.setInt(Ftransitionmatrix.Code_modificateur,value); 
      }



    public  int getCodeModificateur(ReadRow myds){
            try{
             return myds.getInt(Ftransitionmatrix.Code_modificateur);
            }catch(Exception ig){return 0;}
      }

      public void setCodeModificateur(int value,ReadWriteRow myds)throws Exception{
             myds.setInt(Ftransitionmatrix.Code_modificateur,value); 
      }

      public String getDateCreation(){
            try{
             return myds.getString(Ftransitionmatrix.Date_creation);
            }catch(Exception ig){return null;}
      }

      public void setDateCreation(String value)throws Exception{
             myds.setString(Ftransitionmatrix.Date_creation,value); 
      }



    public  String getDateCreation(ReadRow myds){
            try{
             return myds.getString(Ftransitionmatrix.Date_creation);
            }catch(Exception ig){return null;}
      }

      public void setDateCreation(String value,ReadWriteRow myds)throws Exception{
             myds.setString(Ftransitionmatrix.Date_creation,value); 
      }

      /**
       * The last-update date is read as a plain string, with no conversion.
       */
      public String getDateDerniereMaj(){
            try{
             return myds.getString(Ftransitionmatrix.Date_derniere_maj);
            }catch(Exception ig){return null;}
      }

      public void setDateDerniereMaj(String value)throws Exception{
             myds.setString(Ftransitionmatrix.Date_derniere_maj,value); 
      }



    public  String getDateDerniereMaj(ReadRow myds){
            try{
             return myds.getString(Ftransitionmatrix.Date_derniere_maj);
            }catch(Exception ig){return null;}
      }

      public void setDateDerniereMaj(String value,ReadWriteRow myds)throws Exception{
             myds.setString(Ftransitionmatrix.Date_derniere_maj,value); 
      }

      /**
       * The signature column is read and written as plain text, with no checks made here.
       */
      public String getSignature(){
            try{
             return myds.getString(Ftransitionmatrix.Signature);
            }catch(Exception ig){return null;}
      }

      public void setSignature(String value)throws Exception{
             myds.setString(Ftransitionmatrix.Signature,value); 
      }



    public  String getSignature(ReadRow myds){
            try{
             return myds.getString(Ftransitionmatrix.Signature);
            }catch(Exception ig){return null;}
      }

      /**
       * Like the other row-taking setters, it writes to the given row and lets exceptions reach
       * the caller.
       */
      public void setSignature(String value,ReadWriteRow myds)throws Exception{
             myds.setString(Ftransitionmatrix.Signature,value); 
      }

    

    
}
