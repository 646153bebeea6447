/*
 * Binds a SimpleDataSet to the etatimprime table under category 1046 and exposes each column
 * through typed getters and setters. Every constructor funnels into the two-argument one. That
 * constructor picks fm and then runs jbInit, which sets the initial query, editors, edit listener,
 * resolver and category links. It registers empty process and report lists when fm lacks this
 * category, and it links to a master through setMaster when one is given, which replaces the
 * query. The accessors without a row argument act on this dataset's current row through myds,
 * while the overloads taking a row act on that row. Getters turn any exception into 0 or null,
 * while setters let it propagate.
 */
package com.talvalix.util;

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

public class EtatimprimeDataSet extends SimpleDataSet implements IEtatimprime
{
	/**
	 * The category key used throughout. It is passed as an int to setCodeCategorie, setEditors,
	 * DistributedKeyProvider and UpdaterEditListener, and as the string "1046" to hasDataSet,
	 * setProcesses, setReports and Categorie.get.
	 */
	public static final int CODE_CATEGORIE=1046;
	public static final int CODE_RECHERCHE=11046;
	/**
	 * A quoted literal spliced into jbInit's initial SQL; see the worked string there.
	 */
	public static final String CODE_IND_EMPTY_REQ="'-1'";
	
    //Table associee à la Categorie instanciée
	public static final String TABLENAME="etatimprime";
	
	/**
	 * An alias of this. The one-argument accessors read through it, while the overloads whose
	 * parameter is also named myds shadow it and use the given row.
	 */
	SimpleDataSet myds=this;

	//Couleur des champs obliatoires
	public static final Color COULEUR_CHAMP_OBLIGATOIRE 
						= LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

    Table table;
	
	  public EtatimprimeDataSet()      {
		   this(null,null);
	   }
	  public EtatimprimeDataSet(LocalFindModule lfm)        {
		  this(null,lfm);
	   }
	  public EtatimprimeDataSet(DataSet ds )       {
		  this(ds,null);
		 }
	  
	  /**
	   * fm must be assigned before jbInit, which calls fm.getDatabase, fm.setEditors and more. The
	   * assignment and the LocalFindModule cast stand outside the try, so a failure there reaches
	   * the caller. Any exception from jbInit onward is only printed, and the constructor still
	   * returns.
	   */
	  public EtatimprimeDataSet(DataSet ds , LocalFindModule lfm)      {

		   if(lfm!=null) fm=lfm;
		   else
			   fm=(LocalFindModule) FindModuleProvider.getFindModule();

		   try       {

			    jbInit();
				Categorie.get(CODE_CATEGORIE	);
				String ccat=String.valueOf(CODE_CATEGORIE);
				// Runs only when fm.hasDataSet("1046") is false. It then registers an empty
				// Traitement array and an empty Reportable array under that key.
				if(!fm.hasDataSet(ccat))
				{

					 //Mettre à jour les traitements associés à la categorie

							//Mettre à jour le tableau des états imprimables
							Reportable repors[]=new Reportable[0] ;
							fm.setProcesses(new Traitement[0],ccat);
							fm.setReports(repors,ccat);
				}

				// Done last, so setMaster's close and new query replace the query jbInit set. With
				// ds null, the jbInit query stays in place.
				if (ds !=null ) 	setMaster(ds);
				}
				catch(Exception exp)       {
				   // Only the stack trace is printed, and the caller gets no signal that
				   // initialisation stopped partway.
				   exp.printStackTrace();
				}
	 }

	  /**
	   * Everything here depends on fm already being set. The query, the editors, the edit
	   * listener, the resolver and the category links all take fm or fm.getDatabase().
	   */
	  private void jbInit() throws Exception {
		      setCodeCategorie( CODE_CATEGORIE);

	  		  // With CODE_IND_EMPTY_REQ this builds select * from etatimprime where code='-1'. The
	  		  // table name is written out here rather than taken from TABLENAME, so a table rename
	  		  // must change both places.
	  		  String qrs="select * from etatimprime where code="+CODE_IND_EMPTY_REQ;
	  		  // No parameter row is given, unlike setMaster's query, which takes the master as its
	  		  // parameter source.
	  		  QueryDescriptor q=new QueryDescriptor(fm.getDatabase(),qrs,
	  					                    		  		null,
	  					                    		  		true, 0);

	  		  setQuery(q);
	  		  DateTextFormatter.setDefaultSep('/');
			  fm.setEditors( this,false,CODE_CATEGORIE,true);
			  //mettre ici les effets lies aux action dans la table
			  DistributedKeyProvider keys=new DistributedKeyProvider(CODE_CATEGORIE);
			  iel = new UpdaterEditListener( keys,fm,CODE_CATEGORIE);
			  addEditListener(iel);


			  // Changes are resolved through a QueryResolver bound to the same fm database as the
			  // query.
			  QueryResolver qr = new QueryResolver();

			  qr.setDatabase(fm.getDatabase());
			  qr.setUpdateMode(2);
			  setResolver(qr);

			  //Si la catégorie precise des réferences, indiquer les liens
			  Categorie c =  Categorie.get(String.valueOf(CODE_CATEGORIE),fm);
			  c.createExternalLink(this,fm);
			  // A null array from getRequiredFields means no required columns are set. A non-null
			  // array, even an empty one, is passed to setRequiredColumn.
			  String requis[]=c.getRequiredFields();
			  if(requis!=null) fm.setRequiredColumn(this,requis);
		}

	class MyCalcListener implements CalcFieldsListener
	{
		@Override
		public void calcFields(ReadRow row, DataRow dest, boolean isModif)
		throws DataSetException
		{
		}
	}


	class HeureFinChangeListener extends ColumnChangeAdapter {
	    public void changed(DataSet dataset, Column column, Variant value)
	    throws DataSetException
	    {
	    }
	}

		/**
		*Relier cet ensemble au DataSet master à l'aide d'un MasterLinkDescriptor,
		*puis définir la requête de l'ensemble à partir des champs de liaison.
		*@param master DataSet qui servira de MASTER.
		*/
	public void setMaster(DataSet master)
		throws Exception
		{
			// Both link column arrays are empty, so the MasterLinkDescriptor pairs no master
			// column with any detail column. The same empty arrays feed getQueryCondition.
			String  colsmaster[]=new String[0];
			String colsdetail[]=new String[0];

			//On ferme le detail de toute façon, pour eviter deux liens .
			      close();

			      MasterLinkDescriptor mld=new MasterLinkDescriptor(	master,
																	colsmaster,
										    			                colsdetail,
																	 true,
																	 	true,
																	 	true
																	);
			      // Set on the closed dataset, before the query that uses master as its parameter
			      // row.
			      setMasterLink(mld);

			      Database db=fm.getDatabase();
			      // Builds "select * from etatimprime where " followed by whatever condition
			      // LocalFindModule.getQueryCondition returns for the two empty arrays, with
			      // master passed as the query's parameter row.
			      QueryDescriptor qd=new QueryDescriptor( db,
								 						"select * from "
								 						+ EtatimprimeDataSet.TABLENAME
								  						+ " where "+LocalFindModule.getQueryCondition(colsmaster,colsdetail),
														master);
			      // Replaces the query jbInit set, so after setMaster the dataset no longer uses
			      // the code='-1' filter.
			      setQuery(qd);

			}

	//-- Getters et Setters-----

	public int getCodeCategorie()
	{
	 	// The category is fixed by the constant. setCategorie and setCodeCategorie below leave
	 	// their argument unused, so they never change what these two getters return.
	 	return CODE_CATEGORIE;
	}

	/**Donnner la categorie associee à cet objet */
	public String getCategorie()
	{
		// Returns "1046", the same string key the constructor passes to fm and jbInit passes to
		// Categorie.get.
		return String.valueOf(CODE_CATEGORIE);
	}

	public void setCategorie(String code )
	{
	}

	public void setCodeCategorie(int code )
	{
	}



	
	
	/////GETTER SETTER DES CHAMPS COURANTS!
	public int getCode()
	{
		// Reads this dataset's current row. Any exception yields 0, which cannot be told apart
		// from a stored 0. The same catch-all applies to every getter below: int getters fall back
		// to 0 and String getters to null.
		try{
			return myds.getInt(Fetatimprime.Code);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	/**
	 * Unlike the getters, the setters let exceptions propagate to the caller.
	 */
	public void setCode(int value)
	throws Exception
	{
		myds.setInt(Fetatimprime.Code,value);
	}
	
	/**
	 * The parameter myds shadows the field, so this reads the given row, not this dataset's
	 * current row. Every ReadRow and ReadWriteRow overload below works the same way.
	 */
	public int getCode( ReadRow myds)
	{
		try{
			return myds.getInt(Fetatimprime.Code);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setCode(int value, ReadWriteRow myds)
	throws Exception
	{
		myds.setInt(Fetatimprime.Code,value);
	}
	
	public int getTypeElementImprime()
	{
		try{
			return myds.getInt(Fetatimprime.Type_element_imprime);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setTypeElementImprime(int value)
	throws Exception
	{
		myds.setInt(Fetatimprime.Type_element_imprime,value);
	}
	
	public int getTypeElementImprime( ReadRow myds)
	{
		try{
			return myds.getInt(Fetatimprime.Type_element_imprime);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setTypeElementImprime(int value, ReadWriteRow myds)
	throws Exception
	{
		myds.setInt(Fetatimprime.Type_element_imprime,value);
	}
	
	public int getCodeOperation()
	{
		try{
			// The column constant is Fetatimprime.Operation, the same column Etatimprime maps to
			// codeOperation.
			return myds.getInt(Fetatimprime.Operation);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setCodeOperation(int value)
	throws Exception
	{
		myds.setInt(Fetatimprime.Operation,value);
	}
	
	public int getCodeOperation( ReadRow myds)
	{
		try{
			return myds.getInt(Fetatimprime.Operation);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setCodeOperation(int value, ReadWriteRow myds)
	throws Exception
	{
		myds.setInt(Fetatimprime.Operation,value);
	}
	
	public int getElementImprime()
	{
		try{
			return myds.getInt(Fetatimprime.Element_imprime);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setElementImprime(int value)
	throws Exception
	{
		myds.setInt(Fetatimprime.Element_imprime,value);
	}
	
	public int getElementImprime( ReadRow myds)
	{
		try{
			return myds.getInt(Fetatimprime.Element_imprime);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setElementImprime(int value, ReadWriteRow myds)
	throws Exception
	{
		myds.setInt(Fetatimprime.Element_imprime,value);
	}
	
	public String getParametres()
	{
		try{
			// Read as a plain String, like Filtres below; no parsing happens here.
			return myds.getString(Fetatimprime.Parametres);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setParametres(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Parametres,value);
	}
	
	public String getParametres( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Parametres);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setParametres(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Parametres,value);
	}
	
	public String getFiltres()
	{
		try{
			return myds.getString(Fetatimprime.Filtres);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setFiltres(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Filtres,value);
	}
	
	public String getFiltres( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Filtres);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setFiltres(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Filtres,value);
	}
	
	public String getDateImpression()
	{
		try{
			return myds.getString(Fetatimprime.Date_impression);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setDateImpression(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Date_impression,value);
	}
	
	public String getDateImpression( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Date_impression);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setDateImpression(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Date_impression,value);
	}
	
	public String getHeureImpression()
	{
		try{
			return myds.getString(Fetatimprime.Heure_impression);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setHeureImpression(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Heure_impression,value);
	}
	
	public String getHeureImpression( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Heure_impression);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setHeureImpression(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Heure_impression,value);
	}
	
	public String getStatutOperationImpression()
	{
		try{
			// The column constant has a double underscore: Statut_operation__impression.
			return myds.getString(Fetatimprime.Statut_operation__impression);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setStatutOperationImpression(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Statut_operation__impression,value);
	}
	
	public String getStatutOperationImpression( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Statut_operation__impression);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setStatutOperationImpression(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Statut_operation__impression,value);
	}
	
	public int getCodeobjet()
	{
		try{
			return myds.getInt(Fetatimprime.Codeobjet);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setCodeobjet(int value)
	throws Exception
	{
		myds.setInt(Fetatimprime.Codeobjet,value);
	}
	
	public int getCodeobjet( ReadRow myds)
	{
		try{
			return myds.getInt(Fetatimprime.Codeobjet);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setCodeobjet(int value, ReadWriteRow myds)
	throws Exception
	{
		myds.setInt(Fetatimprime.Codeobjet,value);
	}
	
	public String getCodeStatutVie()
	{
		try{
			// Reads column Fetatimprime.Statutvie, the same mapping Etatimprime uses for
			// codeStatutVie.
			return myds.getString(Fetatimprime.Statutvie);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setCodeStatutVie(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Statutvie,value);
	}
	
	public String getCodeStatutVie( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Statutvie);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setCodeStatutVie(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Statutvie,value);
	}
	
	public String getMotifStatutVie()
	{
		try{
			return myds.getString(Fetatimprime.Motif_statut_vie);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setMotifStatutVie(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Motif_statut_vie,value);
	}
	
	public String getMotifStatutVie( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Motif_statut_vie);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setMotifStatutVie(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Motif_statut_vie,value);
	}
	
	public String getDateStatutVie()
	{
		try{
			return myds.getString(Fetatimprime.Date_statut_vie);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setDateStatutVie(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Date_statut_vie,value);
	}
	
	public String getDateStatutVie( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Date_statut_vie);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setDateStatutVie(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Date_statut_vie,value);
	}
	
	public String getHeureStatutVie()
	{
		try{
			return myds.getString(Fetatimprime.Heure_statut_vie);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setHeureStatutVie(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Heure_statut_vie,value);
	}
	
	public String getHeureStatutVie( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Heure_statut_vie);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setHeureStatutVie(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Heure_statut_vie,value);
	}
	
	public String getCodeCentreGestion()
	{
		try{
			return myds.getString(Fetatimprime.Code_centre_gestion);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setCodeCentreGestion(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Code_centre_gestion,value);
	}
	
	public String getCodeCentreGestion( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Code_centre_gestion);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setCodeCentreGestion(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Code_centre_gestion,value);
	}
	
	public int getCodeCreateur()
	{
		try{
			// From here on the accessors cover Code_createur, Code_modificateur, Date_creation,
			// Date_derniere_maj and Signature. Etatimprime neither reads these columns in its
			// DataSet constructor nor writes them in updateDataSet, so copying a row through
			// Etatimprime leaves them as they were in the target row.
			return myds.getInt(Fetatimprime.Code_createur);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setCodeCreateur(int value)
	throws Exception
	{
		myds.setInt(Fetatimprime.Code_createur,value);
	}
	
	public int getCodeCreateur( ReadRow myds)
	{
		try{
			return myds.getInt(Fetatimprime.Code_createur);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setCodeCreateur(int value, ReadWriteRow myds)
	throws Exception
	{
		myds.setInt(Fetatimprime.Code_createur,value);
	}
	
	public int getCodeModificateur()
	{
		try{
			return myds.getInt(Fetatimprime.Code_modificateur);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setCodeModificateur(int value)
	throws Exception
	{
		myds.setInt(Fetatimprime.Code_modificateur,value);
	}
	
	public int getCodeModificateur( ReadRow myds)
	{
		try{
			return myds.getInt(Fetatimprime.Code_modificateur);
		}catch (Exception e)
		{
			return 0;
		}
	}
	
	public void setCodeModificateur(int value, ReadWriteRow myds)
	throws Exception
	{
		myds.setInt(Fetatimprime.Code_modificateur,value);
	}
	
	public String getDateCreation()
	{
		try{
			return myds.getString(Fetatimprime.Date_creation);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setDateCreation(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Date_creation,value);
	}
	
	public String getDateCreation( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Date_creation);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setDateCreation(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Date_creation,value);
	}
	
	public String getDateDerniereMaj()
	{
		try{
			return myds.getString(Fetatimprime.Date_derniere_maj);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setDateDerniereMaj(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Date_derniere_maj,value);
	}
	
	public String getDateDerniereMaj( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Date_derniere_maj);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setDateDerniereMaj(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Date_derniere_maj,value);
	}
	
	public String getSignature()
	{
		try{
			// Read as a String like the other text columns. null comes back both when the column
			// holds null and when getString throws.
			return myds.getString(Fetatimprime.Signature);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setSignature(String value)
	throws Exception
	{
		myds.setString(Fetatimprime.Signature,value);
	}
	
	public String getSignature( ReadRow myds)
	{
		try{
			return myds.getString(Fetatimprime.Signature);
		}catch (Exception e)
		{
			return null;
		}
	}
	
	public void setSignature(String value, ReadWriteRow myds)
	throws Exception
	{
		myds.setString(Fetatimprime.Signature,value);
	}
	

}
