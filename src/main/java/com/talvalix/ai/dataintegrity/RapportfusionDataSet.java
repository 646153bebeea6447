/*
 * Presents the rapportfusion table as an editable data set under the same interface as the plain
 * Rapportfusion record. Its accessors act on its own current row, or on a row passed in.
 * Construction picks a find module, then jbInit opens on a query that matches no row. jbInit also
 * wires editors, a key-based edit listener, a resolver, the external link and the required columns
 * for category 1059, and an optional master then replaces that query. Every row accessor follows
 * one pattern: getters catch any exception and return 0 or null, while setters let exceptions
 * through.
 */
package com.talvalix.ai.dataintegrity;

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
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.test.MainDataModule;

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

public class RapportfusionDataSet extends SimpleDataSet implements
		IRapportfusion {

	/**
	 * Alias of this used by every no-argument accessor, so they read and write whichever row the
	 * data set is currently positioned on.
	 */
	DataSet myds = this;

	final public static int CODE_CATEGORIE = 1059;
	public static final int CODE_RECHERCHE = 11059;
	/**
	 * Same quoted literal as the code filter in the initial query built in jbInit.
	 */
	public static final String CODE_IND_EMPTY_REQ = "'-1'";
	/**
	 * The queries in jbInit and setMaster spell the table name out instead of using this constant,
	 * so renaming the table means changing both.
	 */
	public static final String TABLENAME = "rapportfusion";

	 public final static Color COULEUR_CHAMP_OBLIGATOIRE = MainDataModule.COULEUR_CHAMP_OBLIGATOIRE;

	Table table;

	
	public RapportfusionDataSet() {
		this(null, null);
	}

	public RapportfusionDataSet(LocalFindModule m) {
		this(null, m);
	}

	public RapportfusionDataSet(DataSet ds) {
		this(ds, null);
	}

	/**
	 * The fm field must be set before jbInit runs, because jbInit uses it for the database,
	 * editors, key listener and resolver. An exception in jbInit or in the registration below is
	 * printed and not rethrown, so the constructor returns normally and the remaining steps are
	 * skipped.
	 */
	public RapportfusionDataSet(DataSet ds, LocalFindModule m) {
		if (m != null)
			fm = m;
		else
			fm = (LocalFindModule) FindModuleProvider.getFindModule();

		try {
			jbInit();

		Categorie.get(CODE_CATEGORIE);

		String ccat = CODE_CATEGORIE +"";

			// Registers empty process and report lists for the key "1059" only when the find
			// module has no data set under that key yet. Later instances skip both calls.
			if (!fm.hasDataSet(ccat)) {
				fm.setProcesses(new Traitement[0],
						(CODE_CATEGORIE + ""));
				fm.setReports(new Reportable[0],
						(CODE_CATEGORIE + ""));
			}
			
			// The master is linked last, after jbInit has installed the initial query, so the
			// query built by setMaster replaces it.
			if (ds != null)
				setMaster(ds);
		
		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

	private void jbInit() throws Exception {

		// Has no effect, because setCodeCategorie(int) has an empty body and the category stays
		// CODE_CATEGORIE.
		this.setCodeCategorie(CODE_CATEGORIE);
		
		// Initial query matches no row
		QueryDescriptor descp = new QueryDescriptor(fm.getDatabase(),"select * from rapportfusion where code='-1'",null,true,0);
		setQuery(descp);
		
				// Static call, so the '/' date separator applies to every user of
				// DateTextFormatter in the process, not only to this data set.
				DateTextFormatter.setDefaultSep('/');
				
		fm.setEditors(this, false, CODE_CATEGORIE, true);

				// The key provider and the edit listener are both bound to category 1059. The
				// listener is stored in the iel field and registered here so it receives edits
				// made on this data set.
				DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
				iel = new UpdaterEditListener(keys1, fm, CODE_CATEGORIE);
				addEditListener(iel);

		// Installed as this data set's resolver, so saved changes are written through the find
		// module's database, the same one the query reads from.
		QueryResolver qr =new QueryResolver();
		qr.setDatabase(fm.getDatabase());
		qr.setUpdateMode(2);
		setResolver(qr);

		// Looks the category up again, this time through fm, to attach its external link and
		// required columns. When the category returns null for required fields, no column is
		// marked required.
		Categorie c = Categorie.get(""+CODE_CATEGORIE,fm);
		c.createExternalLink(this, fm);
		String[] requis = c.getRequiredFields();
		if(requis!=null)
			fm.setRequiredColumn(this,requis);

	}

	
	 /**
	  * Closes the data set first, then replaces both the master link and the query, so it can be
	  * called on an open data set. The new query takes master as its parameter source, and its
	  * where clause comes from LocalFindModule.getQueryCondition on the two column arrays.
	  */
	 public void setMaster(DataSet master) throws Exception {
	      
	  String[] masterCols,detailCols;
	   
	      // Both arrays are empty, so the link pairs no master column with any detail column and
	      // the where clause is whatever getQueryCondition returns for empty arrays.
	      masterCols = new String[] {};
	      detailCols = new String[] {};
 
		 close();
	      setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols,true ,true, true));
		  setQuery(new com.borland.dx.sql.dataset.QueryDescriptor(fm.getDatabase(),"select * from rapportfusion where "+LocalFindModule.getQueryCondition(masterCols, detailCols),master));
		
	  }


	/**
	 * Returns the fixed category 1059 of this data set. Unlike getCodeCategorie(ReadRow), it does
	 * not read the Code_categorie column.
	 */
	public int getCodeCategorie() {
		return CODE_CATEGORIE;
	}

	
	
	public String getCategorie() {
			return CODE_CATEGORIE + "";
			
	}

	/**
	 * Ignores its argument, so getCategorie keeps returning "1059".
	 */
	public void setCategorie(String s) {

	}

	
	/**
	 * changed has an empty body, so this listener does nothing when a column changes.
	 */
	class HeureFinChangeListener extends ColumnChangeAdapter {
		  public void changed(DataSet source, Column column, Variant value)throws DataSetException {

		}

	}

	/**
	 * calcFields has an empty body, so no calculated field gets a value from this listener.
	 */
	class MyCalcListener implements CalcFieldsListener {
		public MyCalcListener() {
		}

		public void calcFields(ReadRow rr, DataRow dr, boolean inserting) throws DataSetException {
		}
	}


	/**
	 * Empty body, so the category code of this data set cannot be changed. To write the
	 * Code_categorie column of a row, use setCodeCategorieFusionnee or setCodeCategorie(int,
	 * ReadWriteRow).
	 */
	public void setCodeCategorie(int ccat) {
		
	}
	
	 /**
	  * Returns 0 when the read fails, for example with no current row, so a caller cannot tell a
	  * failure from a stored code of 0.
	  */
	 public int getCode() {
	   try {

	        return myds.getInt(Frapportfusion.Code);
	       
	    } catch (Exception exp) {
	    
	       return 0;
	    }
	}

	 public void setCode(int code) throws Exception {


	       myds.setInt(Frapportfusion.Code,code);


	 }


	 
	   /**
	    * The row overloads read the given row instead of this data set's current row, so the
	    * cursor does not move.
	    */
	   public int getCode(ReadRow r) {
	     try {


	         return r.getInt(Frapportfusion.Code);
	        
	    } catch (Exception exp) {

	        return 0;
	    }
	 }


	   /**
	    * Unlike the getters, errors raised by the row reach the caller.
	    */
	   public void setCode(int code, ReadWriteRow r) throws Exception{

	        r.setInt(Frapportfusion.Code,code);

	    }
	 
	 
	 
	
	public String getValeurConservee() {
	    try {
	        return myds.getString(Frapportfusion.Valeur_conservee);
	       
	    } catch (Exception exp) {
	    
	        return null;
	    }
	}
	
	public void setValeurConservee(String valeurConservee) throws Exception {


	        myds.setString(Frapportfusion.Valeur_conservee,valeurConservee);

	            
	}

	public String getValeurConservee(ReadRow r) {
	   try {

	        return r.getString(Frapportfusion.Valeur_conservee);
	       
	    } catch (Exception exp) {
	    
	        return null;
	    }
	}

	public void setValeurConservee(String valeurConservee,ReadWriteRow r) throws Exception {


	        r.setString(Frapportfusion.Valeur_conservee,valeurConservee);


	}
	 
	 
	
	
		public String getValeurModifiee() {
		    try {
		        return myds.getString(Frapportfusion.Valeur_modifiee);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
		}
		
		public void setValeurModifiee(String valeurModifiee) throws Exception {


		        myds.setString(Frapportfusion.Valeur_modifiee,valeurModifiee);

		            
		}

		public String getValeurModifiee(ReadRow r) {
		   try {

		        return r.getString(Frapportfusion.Valeur_modifiee);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
		}

		public void setValeurModifiee(String valeurModifiee,ReadWriteRow r) throws Exception {


		        r.setString(Frapportfusion.Valeur_modifiee,valeurModifiee);


		}
		 
	
	
	
	/**
	 * Named after the accessor of the plain record, and reads the same Code_categorie column as
	 * getCodeCategorie(ReadRow).
	 */
	public int getCodeCategorieFusionnee() {
	    try {
	        return myds.getInt(Frapportfusion.Code_categorie);
	       
	    } catch (Exception exp) {
	    
	        return 0;
	    }
	}
	
	public void setCodeCategorieFusionnee(int codeCategorie) throws Exception {


	        myds.setInt(Frapportfusion.Code_categorie,codeCategorie);

	            
	}

	/**
	 * Despite sharing a name with getCodeCategorie(), this reads the Code_categorie column of r
	 * rather than returning the data set's fixed category.
	 */
	public int getCodeCategorie(ReadRow r) {
	   try {

	        return r.getInt(Frapportfusion.Code_categorie);
	       
	    } catch (Exception exp) {
	    
	        return 0;
	    }
	}

	/**
	 * Writes the Code_categorie column of r, whereas setCodeCategorie(int) without a row does
	 * nothing.
	 */
	public void setCodeCategorie(int codeCategorie,ReadWriteRow r) throws Exception {


	        r.setInt(Frapportfusion.Code_categorie,codeCategorie);


	}
	 
	 
	
	
		public String getLibelle() {
		    try {
		        return myds.getString(Frapportfusion.Libelle);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
		}
		
		public void setLibelle(String libelle) throws Exception {


		        myds.setString(Frapportfusion.Libelle,libelle);

		            
		}

		public String getLibelle(ReadRow r) {
		   try {

		        return r.getString(Frapportfusion.Libelle);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
		}

		public void setLibelle(String libelle,ReadWriteRow r) throws Exception {


		        r.setString(Frapportfusion.Libelle,libelle);


		}
		 
	
	
	
		public String getChampsAggreges() {
		    try {
		        return myds.getString(Frapportfusion.Champs_aggreges);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
		}
		
		public void setChampsAggreges(String champsAggreges) throws Exception {


		        myds.setString(Frapportfusion.Champs_aggreges,champsAggreges);

		            
		}

		public String getChampsAggreges(ReadRow r) {
		   try {

		        return r.getString(Frapportfusion.Champs_aggreges);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
		}

		public void setChampsAggreges(String champsAggreges,ReadWriteRow r) throws Exception {


		        r.setString(Frapportfusion.Champs_aggreges,champsAggreges);


		}
		 
	

	public String getChampsEffaces() {
	   try {
	       return myds.getString(Frapportfusion.Champs_effaces);

	   } catch (Exception exp) {

	       return null;
	   }
	}

	public void setChampsEffaces(String champsEffaces) throws Exception {


	       myds.setString(Frapportfusion.Champs_effaces,champsEffaces);


	}

	public String getChampsEffaces(ReadRow r) {
	  try {

	       return r.getString(Frapportfusion.Champs_effaces);

	   } catch (Exception exp) {

	       return null;
	   }
	}

	public void setChampsEffaces(String champsEffaces,ReadWriteRow r) throws Exception {


	       r.setString(Frapportfusion.Champs_effaces,champsEffaces);


	}
	
	
	
		public String getLigneDepart() {
		    try {
		        return myds.getString(Frapportfusion.Ligne_depart);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
		}
		
		public void setLigneDepart(String ligneDepart) throws Exception {


		        myds.setString(Frapportfusion.Ligne_depart,ligneDepart);

		            
		}

		public String getLigneDepart(ReadRow r) {
		   try {

		        return r.getString(Frapportfusion.Ligne_depart);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
		}

		public void setLigneDepart(String ligneDepart,ReadWriteRow r) throws Exception {


		        r.setString(Frapportfusion.Ligne_depart,ligneDepart);


		}
		 
	
	
	
		public String getLigneArrivee() {
		    try {
		        return myds.getString(Frapportfusion.Ligne_arrivee);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
		}
		
		public void setLigneArrivee(String ligneArrivee) throws Exception {


		        myds.setString(Frapportfusion.Ligne_arrivee,ligneArrivee);

		            
		}

		public String getLigneArrivee(ReadRow r) {
		   try {

		        return r.getString(Frapportfusion.Ligne_arrivee);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
		}

		public void setLigneArrivee(String ligneArrivee,ReadWriteRow r) throws Exception {


		        r.setString(Frapportfusion.Ligne_arrivee,ligneArrivee);


		}
		 
	
	
	
		/**
		 * Returns 0 on failure like the int getters, so a result of 0.0 is ambiguous.
		 */
		public double getTempsDedoublonnage() {
		    try {
		        return myds.getDouble(Frapportfusion.Temps_dedoublonnage);
		       
		    } catch (Exception exp) {
		    
		        return 0;
		    }
		}
		
		public void setTempsDedoublonnage(double tempsDedoublonnage) throws Exception {


		        myds.setDouble(Frapportfusion.Temps_dedoublonnage,tempsDedoublonnage);

		            
		}

		public double getTempsDedoublonnage(ReadRow r) {
		   try {

		        return r.getDouble(Frapportfusion.Temps_dedoublonnage);
		       
		    } catch (Exception exp) {
		    
		        return 0;
		    }
		}

		public void setTempsDedoublonnage(double tempsDedoublonnage,ReadWriteRow r) throws Exception {


		        r.setDouble(Frapportfusion.Temps_dedoublonnage,tempsDedoublonnage);


		}
		 


	/**
	 * Dates are kept as strings, and these accessors neither parse nor format them. The date,
	 * creator and modifier accessors have no counterpart in Rapportfusion, so its DataSet
	 * constructor and updateDataSet do not copy these columns.
	 */
	public String getDateCreation() {
		try {
			return myds.getString(Frapportfusion.Date_creation);
			
		} catch (Exception exp) {
		
			return null;
		}
	}
	
	public void setDateCreation(String DateCreation) throws Exception {


		        myds.setString(Frapportfusion.Date_creation,DateCreation);

		            
		}

	public String getDateCreation(ReadRow r) {
	   try {

		        return r.getString(Frapportfusion.Date_creation);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
	}

	public void setDateCreation(String DateCreation,ReadWriteRow r) throws Exception {


		        r.setString(Frapportfusion.Date_creation,DateCreation);

	}
	
	


	public String getDateDerniereMaj() {
		try {
			return myds.getString(Frapportfusion.Date_derniere_maj);
			
		} catch (Exception exp) {
		
			return null;
		}
	}
	
	public void setDateDerniereMaj(String DateDerniereMaj) throws Exception {


		        myds.setString(Frapportfusion.Date_derniere_maj,DateDerniereMaj);

		            
		}

	public String getDateDerniereMaj(ReadRow r) {
	   try {

		        return r.getString(Frapportfusion.Date_derniere_maj);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
	}

	public void setDateDerniereMaj(String DateDerniereMaj,ReadWriteRow r) throws Exception {


		        r.setString(Frapportfusion.Date_derniere_maj,DateDerniereMaj);

	}
	
	


	/**
	 * Creator and modifier are stored as int codes and fall back to 0 when the read fails.
	 */
	public int getCodeCreateur() {
		try {
			return myds.getInt(Frapportfusion.Createur);
			
		} catch (Exception exp) {
		
			return 0;
		}
	}
	
	public void setCodeCreateur(int CodeCreateur) throws Exception {


		        myds.setInt(Frapportfusion.Createur,CodeCreateur);

		            
		}

	public int getCodeCreateur(ReadRow r) {
	   try {

		        return r.getInt(Frapportfusion.Createur);
		       
		    } catch (Exception exp) {
		    
		        return 0;
		    }
	}

	public void setCodeCreateur(int CodeCreateur,ReadWriteRow r) throws Exception {


		        r.setInt(Frapportfusion.Createur,CodeCreateur);

	}
	
	
	
	
	public int getCodeModificateur() {
		try {
			return myds.getInt(Frapportfusion.Modificateur);
			
		} catch (Exception exp) {
		
			return 0;
		}
	}
	
	public void setCodeModificateur(int CodeModificateur) throws Exception {


		        myds.setInt(Frapportfusion.Modificateur,CodeModificateur);

		            
		}

	public int getCodeModificateur(ReadRow r) {
	   try {

		        return r.getInt(Frapportfusion.Modificateur);
		       
		    } catch (Exception exp) {
		    
		        return 0;
		    }
	}

	public void setCodeModificateur(int CodeModificateur,ReadWriteRow r) throws Exception {


		        r.setInt(Frapportfusion.Modificateur,CodeModificateur);

	}
	
	
	/**
	 * Maps to the Statutvie column and, like the other string getters, falls back to null when the
	 * read fails.
	 */
	public String getCodeStatutVie() {
		try {
			return myds.getString(Frapportfusion.Statutvie);
			
		} catch (Exception exp) {
		
			return null;
		}
	}
	
	public void setCodeStatutVie(String CodeStatuVie) throws Exception {


		        myds.setString(Frapportfusion.Statutvie,CodeStatuVie);

		            
		}

	public String getCodeStatutVie(ReadRow r) {
	   try {

		        return r.getString(Frapportfusion.Statutvie);
		       
		    } catch (Exception exp) {
		    
		        return null;
		    }
	}

	public void setCodeStatutVie(String CodeStatuVie,ReadWriteRow r) throws Exception {


		        r.setString(Frapportfusion.Statutvie,CodeStatuVie);

	}
	
	}
