/*
 * Binds a Borland dx DataSet to the versionvariableobjet table and exposes one typed getter and
 * setter pair for each column. The constructor first picks the find module, either the one passed
 * in or the global one from FindModuleProvider. jbInit then sets up the query, editors, edit
 * listener, resolver, external links and required columns, all from that module. If a master
 * dataset is given, setMaster replaces the initial query with a master-linked one. Each
 * no-argument accessor works on this dataset's current row through myds, and each overload works
 * on the row passed to it; getters return null or 0 on any exception, while setters let exceptions
 * propagate.
 */
package com.talvalix.ai.dataset;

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
import com.talvalix.ai.ffiles.Fversionvariableobjet;
import com.talvalix.ai.impl.IVersionvariableobjet;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class VersionvariableobjetDataSet extends SimpleDataSet implements IVersionvariableobjet{

/**
 * Category code used as the key for editors, the DistributedKeyProvider, the UpdaterEditListener,
 * Categorie lookups and the process/report registration; where a string key is needed it is turned
 * into "1069".
 */
public static final int CODE_CATEGORIE = 1069;
/**
 * Derived from the category code: 1069 + 10000 = 11069.
 */
public static final int CODE_RECHERCHE = CODE_CATEGORIE + 10000;
/**
 * Already wrapped in single quotes because it is concatenated straight into SQL, which gives
 * "where code='-1'" in the initial query.
 */
public static final String CODE_IND_EMPTY_REQ = "'-1'";
/**
 * Concatenated into both the initial query in jbInit and the master-linked query in setMaster, so
 * changing it moves both.
 */
public static final String TABLENAME="versionvariableobjet";



/**
 * Alias of this that every no-argument accessor reads and writes through; in the
 * ReadRow/ReadWriteRow overloads a parameter of the same name shadows it.
 */
DataSet myds = this;


/**
 * La couleur d'un champ obligatoire
 */
public static final Color 
						COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;



public VersionvariableobjetDataSet()
{
	this(null,null);
}

public VersionvariableobjetDataSet(  LocalFindModule lfm)
{
	this(null,lfm);
}

public VersionvariableobjetDataSet(  com.borland.dx.dataset.DataSet ds)
{
	this(ds,null);
}

/**
 * Every shorter constructor delegates here with null for whatever it omits, so this is the only
 * place initialisation happens.
 */
public VersionvariableobjetDataSet(  com.borland.dx.dataset.DataSet ds, LocalFindModule lfm)
{
	
	// fm must be set before jbInit runs, because jbInit calls fm.getDatabase() and registers
	// editors and required columns on this module.
	if (lfm != null) fm = lfm;
	else fm = (LocalFindModule)FindModuleProvider.getFindModule(); 
	
	// Any failure here is rethrown as an unchecked exception, so callers never receive a dataset
	// lacking its query, resolver, edit listener or master link.
	try
	{
		jbInit();
		Categorie.get(CODE_CATEGORIE);
		
		//Initialise process and reports to an empty array for the category if it does not yet exist
		String ccat=""+CODE_CATEGORIE;
		// The key checked is the string form "1069", so a category that already has processes or
		// reports keeps them; only a missing entry gets empty arrays.
		if (!fm.hasDataSet(ccat))
		{
			fm.setProcesses(new Traitement[0],""+CODE_CATEGORIE);
			fm.setReports(new Reportable[0],""+CODE_CATEGORIE);
		}

			
		// The master link is applied after jbInit, so the master-linked query overwrites the
		// initial "code='-1'" query set there.
		if (ds != null){ setMaster(ds);}
    }

	  catch (Exception exp)
	  {
	  	throw new RuntimeException(exp);
	  }
}
  /**
   * Runs in a fixed order: category code, query, date separator, editors, edit listener, resolver,
   * then external links and required columns from Categorie. Any exception it throws reaches the
   * constructor's catch.
   */
  private void jbInit() throws Exception
  {
	  
	//On positionne le code de la catégorie correspondante à cette Data Set
	setCodeCategorie(CODE_CATEGORIE) ;
	

	// Passes the find module's database, a SELECT on the table limited to code '-1', no parameter
	// row, true and 0; the query text is what setMaster later replaces.
	setQuery(new com.borland.dx.sql.dataset.QueryDescriptor(fm.getDatabase(),
		    "select * from "+TABLENAME+" where code="+CODE_IND_EMPTY_REQ, 
		    null, true, 0));
    
			
	// Define format characteristics for dates
	DateTextFormatter.setDefaultSep('/');
	
	
	// Editors are registered against this dataset under the category code, using the same find
	// module that supplies the database.
	fm.setEditors(this, false, CODE_CATEGORIE, true);
	
	// Define Editing Listener
	
	DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
	//Initialiser un gestionnaire d'édition
	iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
	// The listener is stored in iel and registered on this dataset, so edits made through the
	// setters below pass through it.
	this.addEditListener(iel);

	// Define resolver operation
	QueryResolver qr= new QueryResolver();
	// The resolver writes through the same database the query reads from.
	qr.setDatabase(fm.getDatabase());
	qr.setUpdateMode(2);
	setResolver(qr);	

	//Définition des liens externes + champs requis
	Categorie c = Categorie.get(""+CODE_CATEGORIE,fm);
	c.createExternalLink(this,fm);
	String[] requis= c.getRequiredFields();
	// Required columns are applied only when Categorie returns a non-null array; with null, no
	// column is marked required.
	if (requis != null) fm.setRequiredColumn(this, requis);
	
	
  }

	/**
	 * Cette classe n'est pas utilisee car ce dataset
	 * ne contient pas de calculatedfields
	 */
	class MyCalcListener implements CalcFieldsListener {
		@Override
		public void calcFields(ReadRow readRow,
							DataRow dataRow, boolean boolean1) throws
			DataSetException {
		}
	}


	/**
	 * Cette classe n'est pas utilisee.
	 */
	class HeureFinChangeListener extends ColumnChangeAdapter {
		@Override
		public void changed(DataSet dataSet, Column column, 	Variant variant)
			 throws DataSetException{
		}
	}
  
 /**
 * Permet de rattacher une master data set à ce dataset
 * @param master (DataSet)
 */
 public void setMaster(DataSet master) throws Exception {
    // Both column arrays are empty and are passed to the MasterLinkDescriptor and to
    // getQueryCondition alike, so the link columns and the generated WHERE condition come from the
    // same pair.
    String[]  masterCols = new String[] {};
    String[]  detailCols = new String[] {};
    // The dataset is closed before its master link and query are swapped, so the new query is the
    // one used when it is next opened.
    close();
	MasterLinkDescriptor descriptor = new MasterLinkDescriptor(
			master, masterCols, detailCols, true, true, true);	
	// The link is set before the query, and the query below names the same master as its parameter
	// row.
	setMasterLink(descriptor);
	Database database = fm.getDatabase();
	// The master is passed as the parameter row, so parameter values in the condition come from
	// the master's current row.
	setQuery  (new QueryDescriptor(database,
				"select * from "+TABLENAME+" where "+LocalFindModule.getQueryCondition(masterCols,detailCols), master));
  }


// Property access methods to the dataset
/**
 * Permet de récupérer le code catégorie rattaché au dataset.
 * @return (int) 
 */
@Override
public int getCodeCategorie() {
	// Returns the constant, not a stored value, so it matches the code set in jbInit; getCategorie
	// below gives the same value as the string "1069".
	return CODE_CATEGORIE;
}
@Override
public String getCategorie() {
	return ""+CODE_CATEGORIE;
}
@Override
public String getCode() {
	try {
		// Reads the current row of this dataset; any exception from the read, such as no current
		// row, is swallowed and gives null.
		return myds.getString(Fversionvariableobjet.Code);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setCode(String value) throws Exception {
	
	// Unlike the getter, nothing is caught here, so a failed write reaches the caller.
	myds.setString(Fversionvariableobjet.Code, value);
}

 /**
  * Reads from the row passed in, not from this dataset's current row, because the parameter
  * shadows the myds field.
  */
 public String getCode(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Code);
		} catch (Exception e) {
			return null;
	      }
}
public void setCode(String value, ReadWriteRow myds) throws Exception {
	
	// Writes to the given row only; this dataset's current row is left as it is.
	myds.setString(Fversionvariableobjet.Code, value);
} 
@Override
public String getCodeVariable() {
	try {
		// Reads the Code_variable column of the current row, with null on any exception.
		return myds.getString(Fversionvariableobjet.Code_variable);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setCodeVariable(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Code_variable, value);
}

 public String getCodeVariable(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Code_variable);
		} catch (Exception e) {
			return null;
	      }
}
public void setCodeVariable(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Code_variable, value);
} 
@Override
public int getTypeElementLie() {
	try {
		// On failure this returns 0, which cannot be told apart from a stored 0.
		return myds.getInt(Fversionvariableobjet.Type_element_lie);
		} catch (Exception e) {
			return 0;
	      }
}
@Override
public void setTypeElementLie(int value) throws Exception {
	
	myds.setInt(Fversionvariableobjet.Type_element_lie, value);
}

 /**
  * Same rule as the no-argument version, with 0 on any exception, but it reads the given row.
  */
 public int getTypeElementLie(ReadRow myds) {
	try {
		return  myds.getInt(Fversionvariableobjet.Type_element_lie);
		} catch (Exception e) {
			return 0;
	      }
}
public void setTypeElementLie(int value, ReadWriteRow myds) throws Exception {
	
	myds.setInt(Fversionvariableobjet.Type_element_lie, value);
} 
@Override
public int getElementLie() {
	try {
		// Reads Element_lie as an int; an exception gives 0.
		return myds.getInt(Fversionvariableobjet.Element_lie);
		} catch (Exception e) {
			return 0;
	      }
}
@Override
public void setElementLie(int value) throws Exception {
	
	myds.setInt(Fversionvariableobjet.Element_lie, value);
}

 public int getElementLie(ReadRow myds) {
	try {
		return  myds.getInt(Fversionvariableobjet.Element_lie);
		} catch (Exception e) {
			return 0;
	      }
}
public void setElementLie(int value, ReadWriteRow myds) throws Exception {
	
	myds.setInt(Fversionvariableobjet.Element_lie, value);
} 
@Override
public String getChoixValeurStatique() {
	try {
		// Reads the Valeur_statique column even though the accessor is named ChoixValeurStatique.
		return myds.getString(Fversionvariableobjet.Valeur_statique);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setChoixValeurStatique(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Valeur_statique, value);
}

 public String getChoixValeurStatique(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Valeur_statique);
		} catch (Exception e) {
			return null;
	      }
}
public void setChoixValeurStatique(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Valeur_statique, value);
} 
@Override
public String getFormuleValeur() {
	try {
		return myds.getString(Fversionvariableobjet.Formule_valeur);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setFormuleValeur(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Formule_valeur, value);
}

 public String getFormuleValeur(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Formule_valeur);
		} catch (Exception e) {
			return null;
	      }
}
public void setFormuleValeur(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Formule_valeur, value);
} 
@Override
public String getCodeModeleChamp() {
	try {
		// Reads the Modele column even though the accessor is named CodeModeleChamp.
		return myds.getString(Fversionvariableobjet.Modele);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setCodeModeleChamp(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Modele, value);
}

 public String getCodeModeleChamp(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Modele);
		} catch (Exception e) {
			return null;
	      }
}
public void setCodeModeleChamp(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Modele, value);
} 
@Override
public String getCodeRole() {
	try {
		return myds.getString(Fversionvariableobjet.Code_role);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setCodeRole(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Code_role, value);
}

 public String getCodeRole(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Code_role);
		} catch (Exception e) {
			return null;
	      }
}
public void setCodeRole(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Code_role, value);
} 
@Override
public String getCodeNature() {
	try {
		return myds.getString(Fversionvariableobjet.Code_nature);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setCodeNature(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Code_nature, value);
}

 public String getCodeNature(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Code_nature);
		} catch (Exception e) {
			return null;
	      }
}
public void setCodeNature(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Code_nature, value);
} 
@Override
public String getPeriodicite() {
	try {
		// Periodicite is read as a string, and null means either a failed read or whatever
		// getString returned.
		return myds.getString(Fversionvariableobjet.Periodicite);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setPeriodicite(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Periodicite, value);
}

 public String getPeriodicite(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Periodicite);
		} catch (Exception e) {
			return null;
	      }
}
public void setPeriodicite(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Periodicite, value);
} 
@Override
public String getRaisonVariable() {
	try {
		return myds.getString(Fversionvariableobjet.Raison_variable);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setRaisonVariable(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Raison_variable, value);
}

 public String getRaisonVariable(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Raison_variable);
		} catch (Exception e) {
			return null;
	      }
}
public void setRaisonVariable(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Raison_variable, value);
} 
@Override
public String getCodeStatutVie() {
	try {
		// Reads the Statutvie column for the StatutVie accessors.
		return myds.getString(Fversionvariableobjet.Statutvie);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setCodeStatutVie(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Statutvie, value);
}

 @Override
 public String getCodeStatutVie(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Statutvie);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setCodeStatutVie(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Statutvie, value);
} 
@Override
public String getMotifStatutVie() {
	try {
		return myds.getString(Fversionvariableobjet.Motif_statut_vie);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setMotifStatutVie(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Motif_statut_vie, value);
}

 @Override
 public String getMotifStatutVie(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Motif_statut_vie);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setMotifStatutVie(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Motif_statut_vie, value);
} 
@Override
public String getDateStatutVie() {
	try {
		// The date is handled as a string through getString and setString, so any date formatting
		// is left to the column and the caller.
		return myds.getString(Fversionvariableobjet.Date_statut_vie);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setDateStatutVie(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Date_statut_vie, value);
}

 @Override
 public String getDateStatutVie(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Date_statut_vie);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setDateStatutVie(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Date_statut_vie, value);
} 
@Override
public String getHeureStatutVie() {
	try {
		// The time is likewise read as a string; null comes back on any exception.
		return myds.getString(Fversionvariableobjet.Heure_statut_vie);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setHeureStatutVie(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Heure_statut_vie, value);
}

 @Override
 public String getHeureStatutVie(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Heure_statut_vie);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setHeureStatutVie(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Heure_statut_vie, value);
} 
@Override
public String getCodeCentreGestion() {
	try {
		// Reads Code_centre_gestion from the current row, with null on failure.
		return myds.getString(Fversionvariableobjet.Code_centre_gestion);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setCodeCentreGestion(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Code_centre_gestion, value);
}

 @Override
 public String getCodeCentreGestion(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Code_centre_gestion);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setCodeCentreGestion(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Code_centre_gestion, value);
} 
/**
 * Creator code is an int, and a failed read gives 0.
 */
public int getCodeCreateur() {
	try {
		return myds.getInt(Fversionvariableobjet.Code_createur);
		} catch (Exception e) {
			return 0;
	      }
}
public void setCodeCreateur(int value) throws Exception {
	
	myds.setInt(Fversionvariableobjet.Code_createur, value);
}

 public int getCodeCreateur(ReadRow myds) {
	try {
		return  myds.getInt(Fversionvariableobjet.Code_createur);
		} catch (Exception e) {
			return 0;
	      }
}
public void setCodeCreateur(int value, ReadWriteRow myds) throws Exception {
	
	myds.setInt(Fversionvariableobjet.Code_createur, value);
} 
/**
 * Modifier code is an int read the same way, with 0 on failure.
 */
public int getCodeModificateur() {
	try {
		return myds.getInt(Fversionvariableobjet.Code_modificateur);
		} catch (Exception e) {
			return 0;
	      }
}
public void setCodeModificateur(int value) throws Exception {
	
	myds.setInt(Fversionvariableobjet.Code_modificateur, value);
}

 public int getCodeModificateur(ReadRow myds) {
	try {
		return  myds.getInt(Fversionvariableobjet.Code_modificateur);
		} catch (Exception e) {
			return 0;
	      }
}
public void setCodeModificateur(int value, ReadWriteRow myds) throws Exception {
	
	myds.setInt(Fversionvariableobjet.Code_modificateur, value);
} 
public String getDateCreation() {
	try {
		// Creation date is read as a string, with null on failure.
		return myds.getString(Fversionvariableobjet.Date_creation);
		} catch (Exception e) {
			return null;
	      }
}
public void setDateCreation(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Date_creation, value);
}

 public String getDateCreation(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Date_creation);
		} catch (Exception e) {
			return null;
	      }
}
public void setDateCreation(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Date_creation, value);
} 
public String getDateDerniereMaj() {
	try {
		// Last-update date is read as a string, with null on failure.
		return myds.getString(Fversionvariableobjet.Date_derniere_maj);
		} catch (Exception e) {
			return null;
	      }
}
public void setDateDerniereMaj(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Date_derniere_maj, value);
}

 public String getDateDerniereMaj(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Date_derniere_maj);
		} catch (Exception e) {
			return null;
	      }
}
public void setDateDerniereMaj(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Date_derniere_maj, value);
} 
@Override
public int getCodeobjet() {
	try {
		// Codeobjet is an int, and any exception gives 0.
		return myds.getInt(Fversionvariableobjet.Codeobjet);
		} catch (Exception e) {
			return 0;
	      }
}
@Override
public void setCodeobjet(int value) throws Exception {
	
	myds.setInt(Fversionvariableobjet.Codeobjet, value);
}

 public int getCodeobjet(ReadRow myds) {
	try {
		return  myds.getInt(Fversionvariableobjet.Codeobjet);
		} catch (Exception e) {
			return 0;
	      }
}
public void setCodeobjet(int value, ReadWriteRow myds) throws Exception {
	
	myds.setInt(Fversionvariableobjet.Codeobjet, value);
} 
@Override
public String getAlertProcessorClass() {
	try {
		// Reads the Alert_processor_class column as a plain string.
		return myds.getString(Fversionvariableobjet.Alert_processor_class);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setAlertProcessorClass(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Alert_processor_class, value);
}

 public String getAlertProcessorClass(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Alert_processor_class);
		} catch (Exception e) {
			return null;
	      }
}
public void setAlertProcessorClass(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Alert_processor_class, value);
} 
public String getValide() {
	try {
		// Reads the Valide column as a string, with null on failure.
		return myds.getString(Fversionvariableobjet.Valide);
		} catch (Exception e) {
			return null;
	      }
}
public void setValide(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Valide, value);
}

 public String getValide(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Valide);
		} catch (Exception e) {
			return null;
	      }
}
public void setValide(String value, ReadWriteRow myds) throws Exception {
	
	myds.setString(Fversionvariableobjet.Valide, value);
} 
@Override
public String getSignature() {
	try {
		// Reads the Signature column of the current row, with null on any exception.
		return myds.getString(Fversionvariableobjet.Signature);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setSignature(String value) throws Exception {
	
	myds.setString(Fversionvariableobjet.Signature, value);
}

 @Override
 public String getSignature(ReadRow myds) {
	try {
		return  myds.getString(Fversionvariableobjet.Signature);
		} catch (Exception e) {
			return null;
	      }
}
@Override
public void setSignature(String value, ReadWriteRow myds) throws Exception {
	
	// Writes Signature on the given row, and exceptions propagate to the caller as in every setter
	// here.
	myds.setString(Fversionvariableobjet.Signature, value);
} 

}
