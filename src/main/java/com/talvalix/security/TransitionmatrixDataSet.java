package com.talvalix.security;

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
import com.talvalix.security.interfaces.ITransitionmatrix;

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

/**
 * Dataset for table transitionmatrix, category 1039; the accessors read and write the current row.
 */
public class TransitionmatrixDataSet extends SimpleDataSet implements ITransitionmatrix{

  // Déclaration des constances relatives ao interface de recherche et de modification de transitionmatrix
   public static final int CODE_CATEGORIE = 1039;// Code de Transitionmatrix
   public static final int CODE_RECHERCHE = 11039;
   /**
    * The initial query uses code='-1' so that the table's columns are loaded while, presumably, no
    * rows match.
    */
   public static final String CODE_IND_EMPTY_REQ = "'-1'";
   public static final String TABLENAME="transitionmatrix";
   SimpleDataSet myds= this;

	 public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;



  Table table;




	public TransitionmatrixDataSet(){
	  this(null,null);

	}



	public TransitionmatrixDataSet(LocalFindModule lfm){
	 this(null,lfm);

	}





	public TransitionmatrixDataSet(DataSet ds){
	  this(ds,null);

	}

  public TransitionmatrixDataSet(DataSet ds, LocalFindModule lfm) {
   // Falls back to the shared find module when none is given, so fm is set before jbInit uses it.
   if( lfm !=null)fm=lfm;
   else
   fm=(LocalFindModule)FindModuleProvider.getFindModule();
   try {
     jbInit();
     Categorie.get(CODE_CATEGORIE);
     String ccat=CODE_CATEGORIE+"" ;

      // Registers empty process and report lists for category 1039 only the first time, so lists
      // already registered are kept.
      if(!fm.hasDataSet(ccat)){
        fm.setProcesses( new Traitement[0], CODE_CATEGORIE+"");
        fm.setReports(new Reportable[0], CODE_CATEGORIE+"");
      }
      if(ds!=null) setMaster(ds);


   } catch (Exception exp) {
     exp.printStackTrace();
   }

 }


  private void jbInit() throws Exception {
  setCodeCategorie(CODE_CATEGORIE);
  setQuery(new QueryDescriptor(fm.getDatabase(),"select * from " + TABLENAME + " where code="+CODE_IND_EMPTY_REQ, null, true, 0));
  // This sets the date separator for every formatter, not only for this dataset.
  DateTextFormatter.setDefaultSep('/');
  fm.setEditors(this,false,CODE_CATEGORIE,true);
  DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
  // Edits go through UpdaterEditListener, with keys from DistributedKeyProvider for category 1039.
  iel = new UpdaterEditListener(keys1,fm,CODE_CATEGORIE);
  addEditListener(iel);

  QueryResolver qr = new QueryResolver();
  qr.setDatabase(fm.getDatabase());
  qr.setUpdateMode(2);
  setResolver(qr);

  Categorie c = Categorie.get(CODE_CATEGORIE+"",fm);
  c.createExternalLink(this,fm);
  String[] requis = c.getRequiredFields();
  if(requis!=null){
        fm.setRequiredColumn(this,requis);
  }

}
  class MyCalcListener implements CalcFieldsListener{

    public void calcFields(ReadRow readRow, DataRow dataRow, boolean businessrules) throws DataSetException{
      
    }
  }



  class HeureFinChangeListener extends ColumnChangeAdapter {
    public void changed(DataSet dataSet,Column column, Variant variant) throws DataSetException{
    }
  }



  /** cette methode permet d'etablir une relation de parent à fils
   * dans cette relation myds sera le fils
   * la liaison entre master et fils n'est pas faite suivant un champs
   * mais plutot en fonction de la selection du parent
   * suivant votre application adaptez{votre selection et la liste des champs de master}
  * @exception java.lang.Exception*/
  public void setMaster(DataSet master) throws Exception {
   /* trouvez une solution pour remplir les champs du master key parent
   et du detail key enfant à partir du master dataset(parent)
   master = votre dataset parent
   n.B:
   1- il est deconseillé d'utiliser une liaison de master detail entre un objet en memoire
   et un noeud sans remplir les colonnes masterlinkdescriptor manuellement.
    pourque votre objet reste unique et puisse tenir à jours les modification des champs
   il faudra remplir les champs de la liste masterlinkdescriptor ci dessous par
   vos propre valeurs car les colonnes qui servent à faire le key lookup avec le master
   sont remplies toujours avec les valeur initialisé à custom*/
   String[] masterCols = {
   } ;
   // Both column lists are empty, so the link is driven by the master's selection and not by
   // matching fields.
   String[] detailCols = {
   }  ;
    // The dataset is closed before its master link and query are replaced.
    close();
    setMasterLink(new MasterLinkDescriptor(master,
    masterCols,
    detailCols,
    true, true, true));
    Database database = fm.getDatabase();

    setQuery(new QueryDescriptor(database, "select * from " + TABLENAME+" where "+ LocalFindModule.getQueryCondition(masterCols,detailCols), master));
 }
  /**
   * The category is fixed at 1039; setCategorie and setCodeCategorie ignore their argument.
   */
  public int getCodeCategorie() {
   return CODE_CATEGORIE;

  }

  public String getCategorie() {
   return CODE_CATEGORIE+"";

  }
  public void setCategorie(String code) {
  }

  public void setCodeCategorie(int code) {
  }



    /**
     * Returns 0 when reading fails, for example when no row is open.
     */
    public int getCode(){
   try{
       return myds.getInt("code");
   }catch (Exception e){
         return  0;
  }
}

public  void  setCode(int value) throws Exception{
      myds.setInt("code",value);
}


   /**
    * The parameter hides the myds field, so this reads the given row.
    */
   public   int  getCode(ReadRow  myds) {
   try{
      return  myds.getInt("code");

   }catch (Exception e){
         return  0;
   }
  }

 public void setCode( int value , ReadWriteRow myds) throws Exception {
          myds.setInt("code",value);
  }
    /**
     * Returns null when reading fails; the transition_key getters behave the same way.
     */
    public String getLibelle(){
   try{
       return myds.getString("libelle");
   }catch (Exception e){
         return  null;
  }
}

public  void  setLibelle(String value) throws Exception{
      myds.setString("libelle",value);
}


   public   String  getLibelle(ReadRow  myds) {
   try{
      return  myds.getString("libelle");

   }catch (Exception e){
         return  null;
   }
  }

 public void setLibelle( String value , ReadWriteRow myds) throws Exception {
          myds.setString("libelle",value);
  }
    public String getTransitionKey(){
   try{
       return myds.getString("transition_key");
   }catch (Exception e){
         return  null;
  }
}

public  void  setTransitionKey(String value) throws Exception{
      myds.setString("transition_key",value);
}


   public   String  getTransitionKey(ReadRow  myds) {
   try{
      return  myds.getString("transition_key");

   }catch (Exception e){
         return  null;
   }
  }

 public void setTransitionKey( String value , ReadWriteRow myds) throws Exception {
          myds.setString("transition_key",value);
  }
}
