/*
 * Binds a DataExpress dataset to the typeevenement table and connects it to a find module. The
 * module supplies the database, editors, required-column rules and the edit listener for category
 * CODE_CATEGORIE. The main constructor chooses the module and runs jbInit. jbInit installs a query
 * that returns no row, a keyed edit listener and a QueryResolver. The constructor can then link
 * the dataset to a master, which replaces that query. The other methods are typed accessors, one
 * pair per column: plain forms act on this dataset's current row, overloads act on a row passed
 * in, getters swallow failures and setters let them propagate.
 */
package com.talvalix.alerte;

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
 * The class is the dataset itself. It extends SimpleDataSet, whose fm and iel fields the
 * constructor and jbInit fill. Its accessors reach columns only by literal name, so a renamed
 * table column is caught at run time, not at compile time.
 */
public  class TypeevenementDataSet extends SimpleDataSet implements ITypeevenement  {
/**
 * Used as an int and, through CODE_CATEGORIE+"", as the string key "3219961". Both forms must name
 * the same category for the find module, the key provider, the edit listener and Categorie.
 */
public static final int CODE_CATEGORIE=3219961;
public static final int CODE_RECHERCHE=3229961;
/**
 * The single quotes are part of the value, so concatenation yields the SQL literal: select * from
 * typeevenement where code='-1'.
 */
public static final String  CODE_IND_EMPTY_REQ="'-1'";
public  static final String TABLENAME="typeevenement";
/**
 * Alias for this. Accessors without a row argument go through it, so they act on whichever row is
 * current in this dataset. The overloads declare a parameter of the same name that shadows it.
 */
DataSet myds=this;
 	/**
 	 * Re-exported from LocalFindModule, so callers reach the same Color object through this class.
 	 */
 	public static final Color COULEUR_CHAMP_OBLIGATOIRE=LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
 Table table;
	/**
	 * No master and no explicit module, so the module comes from FindModuleProvider and the query
	 * stays the one jbInit installs.
	 */
	public TypeevenementDataSet() {
	this(null,null );
	}
	public TypeevenementDataSet(LocalFindModule lfm ) {
	this(null,lfm);
	}

	/**
	 * Links ds as master once setup is done; the module still comes from FindModuleProvider.
	 */
	public TypeevenementDataSet( DataSet ds ) {
	this(ds,null);
	}

	/**
	 * fm must be set before jbInit, which reads fm.getDatabase() for both the query and the
	 * resolver. The provider lookup and its cast run outside the try, so a ClassCastException
	 * escapes the constructor. A null module makes jbInit fail inside the try instead. Any
	 * exception from jbInit onward is only printed, and the caller still gets the partly
	 * configured dataset.
	 */
	public TypeevenementDataSet( DataSet ds,LocalFindModule lfm  ) {
		if (lfm!=null) fm=lfm;
		else {
			fm=(LocalFindModule)FindModuleProvider.getFindModule();
		}
		try{
			jbInit();
			Categorie.get(CODE_CATEGORIE);
			String ccat=CODE_CATEGORIE+"";
			// Empty process and report arrays are registered only when the module has no dataset
			// under the key "3219961" yet. An earlier registration for that key is left as it was.
			if (!fm.hasDataSet(ccat )) {
				fm.setProcesses(new Traitement[0], CODE_CATEGORIE+"");
				fm.setReports(new Reportable[0], CODE_CATEGORIE+"");
			}
			// Runs last because setMaster closes the dataset and replaces the query jbInit
			// installed. A null ds keeps the query from jbInit.
			if (ds!=null) setMaster(ds);
		} catch(Exception exp ){exp.printStackTrace();}
	}

  		/**
  		 * Runs its steps in a fixed order: query, editors, edit listener, resolver, external link,
  		 * required columns. Each step uses fm, so fm must be non-null on entry or the first
  		 * fm.getDatabase() call throws NullPointerException.
  		 */
  		private void jbInit() throws Exception
	{setCodeCategorie(CODE_CATEGORIE);
		// the query matches no row until a master or a search fills the dataset
		setQuery(new QueryDescriptor(fm.getDatabase(), "select * from typeevenement where code="+CODE_IND_EMPTY_REQ, null, true, 0));
		// A static call, so the '/' separator is set on DateTextFormatter itself, not on this
		// dataset, and is set again for every instance built.
		DateTextFormatter.setDefaultSep('/');
		
		fm.setEditors(this,false,CODE_CATEGORIE,true);
		
		// The key provider and the listener are built for the same category code. Once the
		// listener is added as an edit listener, the dataset's edit events reach iel.
		DistributedKeyProvider keys= new DistributedKeyProvider(CODE_CATEGORIE);
		iel=new UpdaterEditListener(keys,fm,CODE_CATEGORIE);
		addEditListener(iel);
		// The resolver uses fm's database, the same one the query reads from, so posted changes go
		// back through that connection. It is fully configured before setResolver attaches it.
		QueryResolver qr=new QueryResolver();
		qr.setDatabase(fm.getDatabase());
		qr.setUpdateMode(2);
		setResolver(qr);
		// Looks up the category by its string key with this module, then has it create its
		// external link on this dataset.
		Categorie c=Categorie.get(CODE_CATEGORIE+"",fm );
		c.createExternalLink(this,fm);
		// A null array means no required columns are declared, so nothing is set. A non-null array
		// is handed to the module for this dataset.
		String []requis= c.getRequiredFields();
		if (requis!=null) fm.setRequiredColumn(this,requis );
	 }

		class MyCalcListener implements CalcFieldsListener {
			public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPreFilter) throws DataSetException {
			}
		}

		class HeureFinChangeListener extends ColumnChangeAdapter {
			public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException {
			}
		}

		/**
		 * Closes the dataset first, so the master link and the query are replaced while it is not
		 * open. The same colmaster and coldetail arrays feed both the MasterLinkDescriptor and
		 * LocalFindModule.getQueryCondition, so the where clause and the link name the same
		 * columns. Here both arrays are empty. The master is also passed to the QueryDescriptor as
		 * its parameter row. Calling the method again swaps in the new master and rebuilds the
		 * query.
		 */
		public void setMaster(DataSet master ) throws Exception{
				String [] colmaster=new String[]{};
				String []coldetail=new String[]{};
				close();
				setMasterLink(new MasterLinkDescriptor( master,colmaster,coldetail,true,true, true  )
				);
				Database database=fm.getDatabase();
				setQuery(new QueryDescriptor(database, "select * from typeevenement where "+LocalFindModule.getQueryCondition(colmaster,coldetail), master  ));
		}

			   /**
			    * Returns the constant directly; nothing stored on the instance affects the result.
			    */
			   public int getCodeCategorie() {
			   	return CODE_CATEGORIE;
			   }
			   /**
			    * String form of the same constant, "3219961", the same text the constructor passes
			    * to fm.hasDataSet.
			    */
			   public String getCategorie() {
			    return CODE_CATEGORIE+"";
			   }
			   public void setCategorie(String code) {     
			   }
			   public void setCodeCategorie(int code) { 
			   }
			   /**
			    * Reads the code column of the current row through myds. Any exception, such as no
			    * open data or no current row, is swallowed and 0 returned, so a stored 0 and a
			    * failed read look the same. Every getter in the class follows this pattern: 0 for
			    * int and double columns, null for String ones.
			    */
			   public int getCode(){
				try {
				return myds.getInt("code");
				} catch(Exception exp ){return 0;}
			   }
			   /**
			    * Writes to the current row. Unlike the getter, it lets a failure propagate, and
			    * every setter in the class does the same.
			    */
			   public void setCode(int value) throws Exception {
			        myds.setInt("code",value);
			    }
			   /**
			    * The parameter myds shadows the field, so this reads the row it is given rather
			    * than this dataset's current row. The same 0-on-failure rule applies.
			    */
			   public int getCode(ReadRow myds){
				try {
				return myds.getInt("code");
				} catch(Exception exp ){return 0;}
			   }
			   /**
			    * Writes into the given row, not into this dataset's current row; failures
			    * propagate to the caller.
			    */
			   public void setCode(int value,ReadWriteRow myds) throws Exception {
			        myds.setInt("code",value);
			    }

			 public String getLibelle(){
				try {
				return myds.getString("libelle");
				} catch(Exception exp ){return null;}
			   }
			   public void setLibelle(String value) throws Exception {
			        myds.setString("libelle",value);
			    }
			   public String getLibelle(ReadRow myds){
				try {
				return myds.getString("libelle");
				} catch(Exception exp ){return null;}
			   }
			   public void setLibelle(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("libelle",value);
			    }

			 /**
			  * Columns are looked up by exact string, including the doubled underscore in
			  * choix__provoque. A wrong name surfaces as null from the getter and as an exception
			  * from the setter.
			  */
			 public String getChoixProvoque(){
				try {
				return myds.getString("choix__provoque");
				} catch(Exception exp ){return null;}
			   }
			   public void setChoixProvoque(String value) throws Exception {
			        myds.setString("choix__provoque",value);
			    }
			   public String getChoixProvoque(ReadRow myds){
				try {
				return myds.getString("choix__provoque");
				} catch(Exception exp ){return null;}
			   }
			   public void setChoixProvoque(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("choix__provoque",value);
			    }

			 /**
			  * The accessor is named Description but the column is memo_description, so the two
			  * names differ.
			  */
			 public String getDescription(){
				try {
				return myds.getString("memo_description");
				} catch(Exception exp ){return null;}
			   }
			   public void setDescription(String value) throws Exception {
			        myds.setString("memo_description",value);
			    }
			   public String getDescription(ReadRow myds){
				try {
				return myds.getString("memo_description");
				} catch(Exception exp ){return null;}
			   }
			   public void setDescription(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("memo_description",value);
			    }

			   /**
			    * Read and written as an int; a failed read yields 0.
			    */
			   public int getListePartiesPrenantes(){
				try {
				return myds.getInt("liste__parties_prenantes");
				} catch(Exception exp ){return 0;}
			   }
			   public void setListePartiesPrenantes(int value) throws Exception {
			        myds.setInt("liste__parties_prenantes",value);
			    }
			   public int getListePartiesPrenantes(ReadRow myds){
				try {
				return myds.getInt("liste__parties_prenantes");
				} catch(Exception exp ){return 0;}
			   }
			   public void setListePartiesPrenantes(int value,ReadWriteRow myds) throws Exception {
			        myds.setInt("liste__parties_prenantes",value);
			    }

			   /**
			    * Held as a String, unlike the int column above, so a failed read yields null
			    * rather than 0.
			    */
			   public String getListeDocuments(){
				try {
				return myds.getString("liste_documents");
				} catch(Exception exp ){return null;}
			   }
			   public void setListeDocuments(String value) throws Exception {
			        myds.setString("liste_documents",value);
			    }
			   public String getListeDocuments(ReadRow myds){
				try {
				return myds.getString("liste_documents");
				} catch(Exception exp ){return null;}
			   }
			   public void setListeDocuments(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("liste_documents",value);
			    }

			 public String getCheminUploadProcedure(){
				try {
				return myds.getString("chemin_upload_procedure");
				} catch(Exception exp ){return null;}
			   }
			   public void setCheminUploadProcedure(String value) throws Exception {
			        myds.setString("chemin_upload_procedure",value);
			    }
			   public String getCheminUploadProcedure(ReadRow myds){
				try {
				return myds.getString("chemin_upload_procedure");
				} catch(Exception exp ){return null;}
			   }
			   public void setCheminUploadProcedure(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("chemin_upload_procedure",value);
			    }

			 /**
			  * The column name keeps its trailing underscore, criticite_, and must be passed that
			  * way.
			  */
			 public String getCriticite(){
				try {
				return myds.getString("criticite_");
				} catch(Exception exp ){return null;}
			   }
			   public void setCriticite(String value) throws Exception {
			        myds.setString("criticite_",value);
			    }
			   public String getCriticite(ReadRow myds){
				try {
				return myds.getString("criticite_");
				} catch(Exception exp ){return null;}
			   }
			   public void setCriticite(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("criticite_",value);
			    }

			   /**
			    * Int column; a failed read returns 0, the same value as a stored delay of zero.
			    */
			   public int getDelaiTraitement(){
				try {
				return myds.getInt("delai__traitement");
				} catch(Exception exp ){return 0;}
			   }
			   public void setDelaiTraitement(int value) throws Exception {
			        myds.setInt("delai__traitement",value);
			    }
			   public int getDelaiTraitement(ReadRow myds){
				try {
				return myds.getInt("delai__traitement");
				} catch(Exception exp ){return 0;}
			   }
			   public void setDelaiTraitement(int value,ReadWriteRow myds) throws Exception {
			        myds.setInt("delai__traitement",value);
			    }

			 public String getCalendrierTraitement(){
				try {
				return myds.getString("calendrier__traitement");
				} catch(Exception exp ){return null;}
			   }
			   public void setCalendrierTraitement(String value) throws Exception {
			        myds.setString("calendrier__traitement",value);
			    }
			   public String getCalendrierTraitement(ReadRow myds){
				try {
				return myds.getString("calendrier__traitement");
				} catch(Exception exp ){return null;}
			   }
			   public void setCalendrierTraitement(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("calendrier__traitement",value);
			    }

			 public String getTypeElementConcerne(){
				try {
				return myds.getString("type_element__concerne");
				} catch(Exception exp ){return null;}
			   }
			   public void setTypeElementConcerne(String value) throws Exception {
			        myds.setString("type_element__concerne",value);
			    }
			   public String getTypeElementConcerne(ReadRow myds){
				try {
				return myds.getString("type_element__concerne");
				} catch(Exception exp ){return null;}
			   }
			   public void setTypeElementConcerne(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("type_element__concerne",value);
			    }

			   /**
			    * Double column whose name ends in an underscore; a failed read returns 0.0.
			    */
			   public double getProbabilite(){
				try {
				return myds.getDouble("probabilite_");
				} catch(Exception exp ){return 0;}
			   }
			   public void setProbabilite(double value) throws Exception {
			        myds.setDouble("probabilite_",value);
			    }
			   public double getProbabilite(ReadRow myds){
				try {
				return myds.getDouble("probabilite_");
				} catch(Exception exp ){return 0;}
			   }
			   public void setProbabilite(double value,ReadWriteRow myds) throws Exception {
			        myds.setDouble("probabilite_",value);
			    }

			   public double getImpact(){
				try {
				return myds.getDouble("impact");
				} catch(Exception exp ){return 0;}
			   }
			   public void setImpact(double value) throws Exception {
			        myds.setDouble("impact",value);
			    }
			   public double getImpact(ReadRow myds){
				try {
				return myds.getDouble("impact");
				} catch(Exception exp ){return 0;}
			   }
			   public void setImpact(double value,ReadWriteRow myds) throws Exception {
			        myds.setDouble("impact",value);
			    }

			 public String getFormuleLoi(){
				try {
				return myds.getString("formule_loi");
				} catch(Exception exp ){return null;}
			   }
			   public void setFormuleLoi(String value) throws Exception {
			        myds.setString("formule_loi",value);
			    }
			   public String getFormuleLoi(ReadRow myds){
				try {
				return myds.getString("formule_loi");
				} catch(Exception exp ){return null;}
			   }
			   public void setFormuleLoi(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("formule_loi",value);
			    }

			   /**
			    * Double column; a failed read returns 0.0, which a sum over rows would include
			    * without any sign of the failure.
			    */
			   public double getCout(){
				try {
				return myds.getDouble("cout");
				} catch(Exception exp ){return 0;}
			   }
			   public void setCout(double value) throws Exception {
			        myds.setDouble("cout",value);
			    }
			   public double getCout(ReadRow myds){
				try {
				return myds.getDouble("cout");
				} catch(Exception exp ){return 0;}
			   }
			   public void setCout(double value,ReadWriteRow myds) throws Exception {
			        myds.setDouble("cout",value);
			    }

			   public double getGain(){
				try {
				return myds.getDouble("gain");
				} catch(Exception exp ){return 0;}
			   }
			   public void setGain(double value) throws Exception {
			        myds.setDouble("gain",value);
			    }
			   public double getGain(ReadRow myds){
				try {
				return myds.getDouble("gain");
				} catch(Exception exp ){return 0;}
			   }
			   public void setGain(double value,ReadWriteRow myds) throws Exception {
			        myds.setDouble("gain",value);
			    }

			 /**
			  * path, max_child and parent are independent columns; nothing in this class derives
			  * one from another.
			  */
			 public String getPath(){
				try {
				return myds.getString("path");
				} catch(Exception exp ){return null;}
			   }
			   public void setPath(String value) throws Exception {
			        myds.setString("path",value);
			    }
			   public String getPath(ReadRow myds){
				try {
				return myds.getString("path");
				} catch(Exception exp ){return null;}
			   }
			   public void setPath(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("path",value);
			    }

			   public int getMaxChild(){
				try {
				return myds.getInt("max_child");
				} catch(Exception exp ){return 0;}
			   }
			   public void setMaxChild(int value) throws Exception {
			        myds.setInt("max_child",value);
			    }
			   public int getMaxChild(ReadRow myds){
				try {
				return myds.getInt("max_child");
				} catch(Exception exp ){return 0;}
			   }
			   public void setMaxChild(int value,ReadWriteRow myds) throws Exception {
			        myds.setInt("max_child",value);
			    }

			 public String getParent(){
				try {
				return myds.getString("parent");
				} catch(Exception exp ){return null;}
			   }
			   public void setParent(String value) throws Exception {
			        myds.setString("parent",value);
			    }
			   public String getParent(ReadRow myds){
				try {
				return myds.getString("parent");
				} catch(Exception exp ){return null;}
			   }
			   public void setParent(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("parent",value);
			    }

			 public String getNatureUnite(){
				try {
				return myds.getString("nature_unite");
				} catch(Exception exp ){return null;}
			   }
			   public void setNatureUnite(String value) throws Exception {
			        myds.setString("nature_unite",value);
			    }
			   public String getNatureUnite(ReadRow myds){
				try {
				return myds.getString("nature_unite");
				} catch(Exception exp ){return null;}
			   }
			   public void setNatureUnite(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("nature_unite",value);
			    }

			   /**
			    * Creator and modifier codes are plain int columns; no method in this class fills
			    * them itself.
			    */
			   public int getCodeCreateur(){
				try {
				return myds.getInt("code_createur");
				} catch(Exception exp ){return 0;}
			   }
			   public void setCodeCreateur(int value) throws Exception {
			        myds.setInt("code_createur",value);
			    }
			   public int getCodeCreateur(ReadRow myds){
				try {
				return myds.getInt("code_createur");
				} catch(Exception exp ){return 0;}
			   }
			   public void setCodeCreateur(int value,ReadWriteRow myds) throws Exception {
			        myds.setInt("code_createur",value);
			    }

			   public int getCodeModificateur(){
				try {
				return myds.getInt("code_modificateur");
				} catch(Exception exp ){return 0;}
			   }
			   public void setCodeModificateur(int value) throws Exception {
			        myds.setInt("code_modificateur",value);
			    }
			   public int getCodeModificateur(ReadRow myds){
				try {
				return myds.getInt("code_modificateur");
				} catch(Exception exp ){return 0;}
			   }
			   public void setCodeModificateur(int value,ReadWriteRow myds) throws Exception {
			        myds.setInt("code_modificateur",value);
			    }

			 /**
			  * Dates are read and written as String with no conversion or check. jbInit sets
			  * DateTextFormatter's separator, but these accessors never call DateTextFormatter.
			  */
			 public String getDateCreation(){
				try {
				return myds.getString("date_creation");
				} catch(Exception exp ){return null;}
			   }
			   public void setDateCreation(String value) throws Exception {
			        myds.setString("date_creation",value);
			    }
			   public String getDateCreation(ReadRow myds){
				try {
				return myds.getString("date_creation");
				} catch(Exception exp ){return null;}
			   }
			   public void setDateCreation(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("date_creation",value);
			    }

			 public String getDateDerniereMaj(){
				try {
				return myds.getString("date_derniere_maj");
				} catch(Exception exp ){return null;}
			   }
			   public void setDateDerniereMaj(String value) throws Exception {
			        myds.setString("date_derniere_maj",value);
			    }
			   public String getDateDerniereMaj(ReadRow myds){
				try {
				return myds.getString("date_derniere_maj");
				} catch(Exception exp ){return null;}
			   }
			   public void setDateDerniereMaj(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("date_derniere_maj",value);
			    }

			 public String getSignature(){
				try {
				return myds.getString("signature");
				} catch(Exception exp ){return null;}
			   }
			   public void setSignature(String value) throws Exception {
			        myds.setString("signature",value);
			    }
			   public String getSignature(ReadRow myds){
				try {
				return myds.getString("signature");
				} catch(Exception exp ){return null;}
			   }
			   public void setSignature(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("signature",value);
			    }

			 /**
			  * Code, motif, date and heure of the status are separate string columns; setting one
			  * leaves the others unchanged.
			  */
			 public String getCodeStatutVie(){
				try {
				return myds.getString("code_statut_vie");
				} catch(Exception exp ){return null;}
			   }
			   public void setCodeStatutVie(String value) throws Exception {
			        myds.setString("code_statut_vie",value);
			    }
			   public String getCodeStatutVie(ReadRow myds){
				try {
				return myds.getString("code_statut_vie");
				} catch(Exception exp ){return null;}
			   }
			   public void setCodeStatutVie(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("code_statut_vie",value);
			    }

			 public String getMotifStatutVie(){
				try {
				return myds.getString("motif_statut_vie");
				} catch(Exception exp ){return null;}
			   }
			   public void setMotifStatutVie(String value) throws Exception {
			        myds.setString("motif_statut_vie",value);
			    }
			   public String getMotifStatutVie(ReadRow myds){
				try {
				return myds.getString("motif_statut_vie");
				} catch(Exception exp ){return null;}
			   }
			   public void setMotifStatutVie(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("motif_statut_vie",value);
			    }

			 public String getDateStatutVie(){
				try {
				return myds.getString("date_statut_vie");
				} catch(Exception exp ){return null;}
			   }
			   public void setDateStatutVie(String value) throws Exception {
			        myds.setString("date_statut_vie",value);
			    }
			   public String getDateStatutVie(ReadRow myds){
				try {
				return myds.getString("date_statut_vie");
				} catch(Exception exp ){return null;}
			   }
			   public void setDateStatutVie(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("date_statut_vie",value);
			    }

			 public String getHeureStatutVie(){
				try {
				return myds.getString("heure_statut_vie");
				} catch(Exception exp ){return null;}
			   }
			   public void setHeureStatutVie(String value) throws Exception {
			        myds.setString("heure_statut_vie",value);
			    }
			   public String getHeureStatutVie(ReadRow myds){
				try {
				return myds.getString("heure_statut_vie");
				} catch(Exception exp ){return null;}
			   }
			   public void setHeureStatutVie(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("heure_statut_vie",value);
			    }

			 public String getCodeCentreGestion(){
				try {
				return myds.getString("code_centre_gestion");
				} catch(Exception exp ){return null;}
			   }
			   public void setCodeCentreGestion(String value) throws Exception {
			        myds.setString("code_centre_gestion",value);
			    }
			   public String getCodeCentreGestion(ReadRow myds){
				try {
				return myds.getString("code_centre_gestion");
				} catch(Exception exp ){return null;}
			   }
			   public void setCodeCentreGestion(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("code_centre_gestion",value);
			    }

			   /**
			    * Int column, unlike the string code columns around it, so a failed read yields 0
			    * rather than null.
			    */
			   public int getCodeobjet(){
				try {
				return myds.getInt("codeobjet");
				} catch(Exception exp ){return 0;}
			   }
			   public void setCodeobjet(int value) throws Exception {
			        myds.setInt("codeobjet",value);
			    }
			   public int getCodeobjet(ReadRow myds){
				try {
				return myds.getInt("codeobjet");
				} catch(Exception exp ){return 0;}
			   }
			   public void setCodeobjet(int value,ReadWriteRow myds) throws Exception {
			        myds.setInt("codeobjet",value);
			    }

			 /**
			  * The names Code_alerte and Code_variable begin with a capital letter and are passed
			  * exactly as written.
			  */
			 public String getCodeAlerte(){
				try {
				return myds.getString("Code_alerte");
				} catch(Exception exp ){return null;}
			   }
			   public void setCodeAlerte(String value) throws Exception {
			        myds.setString("Code_alerte",value);
			    }
			   public String getCodeAlerte(ReadRow myds){
				try {
				return myds.getString("Code_alerte");
				} catch(Exception exp ){return null;}
			   }
			   public void setCodeAlerte(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("Code_alerte",value);
			    }

			 public String getCodeVariable(){
				try {
				return myds.getString("Code_variable");
				} catch(Exception exp ){return null;}
			   }
			   public void setCodeVariable(String value) throws Exception {
			        myds.setString("Code_variable",value);
			    }
			   public String getCodeVariable(ReadRow myds){
				try {
				return myds.getString("Code_variable");
				} catch(Exception exp ){return null;}
			   }
			   public void setCodeVariable(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("Code_variable",value);
			    }

			 /**
			  * Personne__responsable_traitement keeps its capital P and doubled underscore; the
			  * lookup uses that exact string.
			  */
			 public String getPersonneResponsableTraitement(){
				try {
				return myds.getString("Personne__responsable_traitement");
				} catch(Exception exp ){return null;}
			   }
			   public void setPersonneResponsableTraitement(String value) throws Exception {
			        myds.setString("Personne__responsable_traitement",value);
			    }
			   public String getPersonneResponsableTraitement(ReadRow myds){
				try {
				return myds.getString("Personne__responsable_traitement");
				} catch(Exception exp ){return null;}
			   }
			   public void setPersonneResponsableTraitement(String value,ReadWriteRow myds) throws Exception {
			        myds.setString("Personne__responsable_traitement",value);
			    }

}
