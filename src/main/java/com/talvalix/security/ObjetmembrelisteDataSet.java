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
 * Typed accessor layer over the "objetmembreliste" table. Each field has four methods: get/set on
 * the current row of this dataset, and get/set on an explicit ReadRow or ReadWriteRow, so the same
 * column names serve any row of the same shape.
 */
public class ObjetmembrelisteDataSet
extends      SimpleDataSet
implements   IObjetmembreliste
{

  public static final int             CODE_CATEGORIE           =    1028;
  public static final int             CODE_RECHERCHE           =   11028;
  public static final String          CODE_IND_EMPTY_REQ		   =   "'-1'";

  public static final String TABLENAME="objetmembreliste";
  /**
   * Alias of this. Every no-row accessor reads and writes through it, so those methods always act
   * on the current row of this dataset.
   */
  SimpleDataSet myds=this;
 
  public static final Color           COULEUR_CHAMP_OBLIGATOIRE= LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

  Table table;

  public ObjetmembrelisteDataSet()
  {
	  this((DataSet)null,(LocalFindModule)  null);
  }
  
  public ObjetmembrelisteDataSet(LocalFindModule lfm)
	  {
		  this((DataSet)null,lfm);
	  }
  
  public ObjetmembrelisteDataSet(DataSet ds)
	  {
		  this(ds,(LocalFindModule)  null);
	  }
  /**
   * Constructeur avec master et findmodule optionnels
   */
  public ObjetmembrelisteDataSet( DataSet ds , LocalFindModule lfm)
  {
	// A caller-supplied find module takes priority. Otherwise the shared provider's module is cast
	// to LocalFindModule, and any other module type fails the cast here, before the try block.
	if (lfm!=null) fm=lfm;
 	else
 		fm = (LocalFindModule) FindModuleProvider.getFindModule();
    // Every failure from here on is only printed. The object is then still returned, possibly with
    // no query, resolver or master link set, so callers cannot tell a half-initialized dataset
    // from a good one.
    try
    {
      // jbInit must run before setMaster, because setMaster closes the dataset and replaces the
      // query that jbInit installed.
      jbInit();
      // The result is discarded. The call is kept for whatever Categorie.get does on first lookup
      // of this code.
      Categorie.get(CODE_CATEGORIE);
      //on s assure que le findmodule contient les infos sur la categorie
      //si ce n'etait pas le cas on le force
      String   ccat= String.valueOf(CODE_CATEGORIE);
      //s assurer que les process et reports sont valides
      if ((!(fm.hasDataSet(ccat)))){
				// A category the find module has not seen yet gets empty process and report
				// arrays, so later lookups for this category find arrays and not missing entries.
				fm.setProcesses(new Traitement[0],ccat);
				fm.setReports(new Reportable[0], ccat);
			}
      // With no master the dataset keeps the placeholder query from jbInit.
      if (ds!=null)setMaster(ds);
    }
    catch(Exception exp)
    {
      exp.printStackTrace();
    }
  }
  /**
   * Order matters here. The category code and query are set first, then editors and the edit
   * listener, then the resolver, then external links and required columns. The last two steps work
   * on a dataset that already has its query and database.
   */
  private void jbInit() throws Exception
  {

 	setCodeCategorie(CODE_CATEGORIE);
		
	// The where code='-1' clause gives an initial query that, as long as no row has code '-1',
	// returns no rows but still carries the table's columns. That lets editors, links and
	// required-column setup below find the column structure. CODE_IND_EMPTY_REQ holds the same
	// quoted '-1' literal.
	setQuery(new QueryDescriptor(fm.getDatabase(),
				"select * from "+TABLENAME+" where code='-1'",  null, true, 0));

	// This is a static, process-wide setting. It changes the date separator for every
	// DateTextFormatter user, not just this dataset.
	DateTextFormatter.setDefaultSep('/');  // use '/' in Date text fields
	// The editors are attached before the update listener is added, so they are in place before
	// any row edit reaches the listener.
	fm.setEditors(this,false,CODE_CATEGORIE,true);
	// Keys for new rows come from a provider scoped to this category code, and the
	// UpdaterEditListener below uses it during edits.
	DistributedKeyProvider keys1=new DistributedKeyProvider(CODE_CATEGORIE);
	// iel is stored in an inherited field and registered just below. Replacing it without removing
	// the old listener would leave both active.
	iel= new UpdaterEditListener(keys1,fm,CODE_CATEGORIE);
	addEditListener(iel);
	
	QueryResolver qr=new QueryResolver();
	qr.setDatabase(fm.getDatabase());
	// The 2 is passed to the resolver as given. It sets the update mode the resolver uses when it
	// writes changes back through fm's database.
	qr.setUpdateMode(2);
	this.setResolver(qr);
	//----------------------------
	// creation des liaisons externes par le dataset
	//---------------------------
	Categorie c=Categorie.get(String.valueOf(CODE_CATEGORIE),fm);
	// External links are built from the category definition onto this dataset. That needs the
	// query above to be set already.
	c.createExternalLink(this,fm);
	//-------------------------------------
	// creation eventuelle record status sur les champs requis
	//------------------------------------
	String required []=c.getRequiredFields();
	// If the category declares no required fields, null is returned and no required-column marking
	// is applied.
	if (required!=null)
		{
		fm.setRequiredColumn(this,required);
		}
  }	 // end jbinit
 
  /**
   * Placeholder calculated-field listener. It returns right away and is never registered in this
   * class.
   */
  class MyCalcListener
  implements CalcFieldsListener
  {
  	public void calcFields(ReadRow readrow, DataRow datarow, boolean param)
        throws DataSetException
    {
		return ;
    }
  }


  /**
   * Change listener with an empty body. It is never attached in this class, so changing a column
   * triggers nothing.
   */
  class HeureFinChangeListener
  extends ColumnChangeAdapter
  {
    public void changed(DataSet dataset, Column column , Variant value)
    throws DataSetException
    {
    }
  }

  /**
   * The master and detail column arrays are both empty, so the link pairs no columns. The where
   * clause depends entirely on what getQueryCondition returns for empty arrays.
   */
  public void setMaster(DataSet master)
	throws Exception
{
  	 String[] masterCols = new String[]{ };
  	 String[] detailCols = new String[]{  };
  	 // The dataset is closed before its link and query change. The new descriptor replaces the
  	 // placeholder query from jbInit, and the master is passed as the parameter row.
  	 close();
  	// Attach the dataset to the master
  	setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols, true, true, true));

  	// Create SQL query to load rows with matching keys
  	Database database=fm.getDatabase();
  	// There are no spaces around the condition beyond the literal "where ", so getQueryCondition
  	// must return a complete predicate. An empty result would leave a dangling "where".
  	setQuery(new QueryDescriptor(database, "select * from "+TABLENAME+" where " +
  		LocalFindModule.getQueryCondition(masterCols, detailCols)
  		 ,
  		master
  		));

}
  /**
   * Always the fixed category code 1028, whatever was passed to setCodeCategorie.
   */
  public int        getCodeCategorie()
      {
      return CODE_CATEGORIE;
      }
  /**
   * String form of the same code, "1028", used where categories are keyed by text.
   */
  public String        getCategorie()
      {
      return String.valueOf(CODE_CATEGORIE);
      }

  /**
   * Intentionally a no-op. The category is fixed by CODE_CATEGORIE.
   */
  public void setCategorie(String code)
    {
    // ne fait rien
    }

  /**
   * No-op, so the setCodeCategorie call in jbInit has no effect here.
   */
  public void setCodeCategorie(int code)
    {
    // ne fait rien, c'est juste pour implementer l interface
    }




  /**
   * methode pour l interface IObjetmembreliste
   * @return code
   */
  public int        getCode()
  {
  	// Any failure maps to 0, so a missing column or closed dataset looks the same as a stored code
  	// of 0. The same rule holds for every int getter below, and the double getter returns 0 too.
  	try { return(myds.getInt("code")) ;}
  	catch (Exception e) {return(0) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return code
   */
  public int        getCode(ReadRow r)
  {
  	try { return(r.getInt("code")) ;}
  	catch (Exception e) {return(0) ;}
  }

  public void       setCode(  int    code)
      throws Exception
  {
  	// Setters do not catch exceptions. A wrong column name or a read-only state reaches the
  	// caller, unlike the getters, which swallow it.
  	myds.setInt("code",code);
  }

  /**
   * pour le dataset
   * @param code
   * @param r contient le data
   */
  public void       setCode(  int    code , ReadWriteRow r)
      throws Exception
  {
  	r.setInt("code",code);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return code_liste
   */
  public int        getCodeListe()
  {
  	try { return(myds.getInt("code_liste")) ;}
  	catch (Exception e) {return(0) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return code_liste
   */
  public int        getCodeListe(ReadRow r)
  {
  	try { return(r.getInt("code_liste")) ;}
  	catch (Exception e) {return(0) ;}
  }

  public void       setCodeListe(  int    code_liste)
      throws Exception
  {
  	myds.setInt("code_liste",code_liste);
  }

  /**
   * pour le dataset
   * @param code_liste
   * @param r contient le data
   */
  public void       setCodeListe(  int    code_liste , ReadWriteRow r)
      throws Exception
  {
  	r.setInt("code_liste",code_liste);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return type_element_membre
   */
  public int        getTypeElementMembre()
  {
  	// The column name has a double underscore, "type_element__membre", unlike the method and
  	// parameter names. Renaming one side breaks the lookup.
  	try { return(myds.getInt("type_element__membre")) ;}
  	catch (Exception e) {return(0) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return type_element_membre
   */
  public int        getTypeElementMembre(ReadRow r)
  {
  	try { return(r.getInt("type_element__membre")) ;}
  	catch (Exception e) {return(0) ;}
  }

  public void       setTypeElementMembre(  int    type_element_membre)
      throws Exception
  {
  	myds.setInt("type_element__membre",type_element_membre);
  }

  /**
   * pour le dataset
   * @param type_element_membre
   * @param r contient le data
   */
  public void       setTypeElementMembre(  int    type_element_membre , ReadWriteRow r)
      throws Exception
  {
  	r.setInt("type_element__membre",type_element_membre);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return element_membre
   */
  public int        getElementMembre()
  {
  	// Double underscore again: "element__membre".
  	try { return(myds.getInt("element__membre")) ;}
  	catch (Exception e) {return(0) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return element_membre
   */
  public int        getElementMembre(ReadRow r)
  {
  	try { return(r.getInt("element__membre")) ;}
  	catch (Exception e) {return(0) ;}
  }

  public void       setElementMembre(  int    element_membre)
      throws Exception
  {
  	myds.setInt("element__membre",element_membre);
  }

  /**
   * pour le dataset
   * @param element_membre
   * @param r contient le data
   */
  public void       setElementMembre(  int    element_membre , ReadWriteRow r)
      throws Exception
  {
  	r.setInt("element__membre",element_membre);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return code_fonction
   */
  public String        getCodeFonction()
  {
  	// String getters return null on any failure, so null cannot be told apart from a real database
  	// null.
  	try { return(myds.getString("code_fonction")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return code_fonction
   */
  public String        getCodeFonction(ReadRow r)
  {
  	try { return(r.getString("code_fonction")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setCodeFonction(  String    code_fonction)
      throws Exception
  {
  	myds.setString("code_fonction",code_fonction);
  }

  /**
   * pour le dataset
   * @param code_fonction
   * @param r contient le data
   */
  public void       setCodeFonction(  String    code_fonction , ReadWriteRow r)
      throws Exception
  {
  	r.setString("code_fonction",code_fonction);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return designation
   */
  public String        getDesignation()
  {
  	try { return(myds.getString("designation")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return designation
   */
  public String        getDesignation(ReadRow r)
  {
  	try { return(r.getString("designation")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setDesignation(  String    designation)
      throws Exception
  {
  	myds.setString("designation",designation);
  }

  /**
   * pour le dataset
   * @param designation
   * @param r contient le data
   */
  public void       setDesignation(  String    designation , ReadWriteRow r)
      throws Exception
  {
  	r.setString("designation",designation);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return montant
   */
  public double        getMontant()
  {
  	// A failure gives 0.0, the same as a stored zero amount.
  	try { return(myds.getDouble("montant")) ;}
  	catch (Exception e) {return(0) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return montant
   */
  public double        getMontant(ReadRow r)
  {
  	try { return(r.getDouble("montant")) ;}
  	catch (Exception e) {return(0) ;}
  }

  public void       setMontant(  double    montant)
      throws Exception
  {
  	myds.setDouble("montant",montant);
  }

  /**
   * pour le dataset
   * @param montant
   * @param r contient le data
   */
  public void       setMontant(  double    montant , ReadWriteRow r)
      throws Exception
  {
  	r.setDouble("montant",montant);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return memo_parametres
   */
  public String        getParametres()
  {
  	// The accessor name drops the "memo_" prefix of the column "memo_parametres".
  	try { return(myds.getString("memo_parametres")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return memo_parametres
   */
  public String        getParametres(ReadRow r)
  {
  	try { return(r.getString("memo_parametres")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setParametres(  String    memo_parametres)
      throws Exception
  {
  	myds.setString("memo_parametres",memo_parametres);
  }

  /**
   * pour le dataset
   * @param memo_parametres
   * @param r contient le data
   */
  public void       setParametres(  String    memo_parametres , ReadWriteRow r)
      throws Exception
  {
  	r.setString("memo_parametres",memo_parametres);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return e_mail
   */
  public String        getEMail()
  {
  	try { return(myds.getString("e_mail")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return e_mail
   */
  public String        getEMail(ReadRow r)
  {
  	try { return(r.getString("e_mail")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setEMail(  String    e_mail)
      throws Exception
  {
  	myds.setString("e_mail",e_mail);
  }

  /**
   * pour le dataset
   * @param e_mail
   * @param r contient le data
   */
  public void       setEMail(  String    e_mail , ReadWriteRow r)
      throws Exception
  {
  	r.setString("e_mail",e_mail);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return telephone_mobile
   */
  public String        getTelephoneMobile()
  {
  	try { return(myds.getString("telephone_mobile")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return telephone_mobile
   */
  public String        getTelephoneMobile(ReadRow r)
  {
  	try { return(r.getString("telephone_mobile")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setTelephoneMobile(  String    telephone_mobile)
      throws Exception
  {
  	myds.setString("telephone_mobile",telephone_mobile);
  }

  /**
   * pour le dataset
   * @param telephone_mobile
   * @param r contient le data
   */
  public void       setTelephoneMobile(  String    telephone_mobile , ReadWriteRow r)
      throws Exception
  {
  	r.setString("telephone_mobile",telephone_mobile);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return memo_commentaires
   */
  public String        getCommentaires()
  {
  	// The accessor name drops the "memo_" prefix of the column "memo_commentaires".
  	try { return(myds.getString("memo_commentaires")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return memo_commentaires
   */
  public String        getCommentaires(ReadRow r)
  {
  	try { return(r.getString("memo_commentaires")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setCommentaires(  String    memo_commentaires)
      throws Exception
  {
  	myds.setString("memo_commentaires",memo_commentaires);
  }

  /**
   * pour le dataset
   * @param memo_commentaires
   * @param r contient le data
   */
  public void       setCommentaires(  String    memo_commentaires , ReadWriteRow r)
      throws Exception
  {
  	r.setString("memo_commentaires",memo_commentaires);
  }



  /**
   * pour la ligne courante du dataset
   * @return code_createur
   */
  public int        getCodeCreateur()
  {
  	try { return(myds.getInt("code_createur")) ;}
  	catch (Exception e) {return(0) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return code_createur
   */
  public int        getCodeCreateur(ReadRow r)
  {
  	try { return(r.getInt("code_createur")) ;}
  	catch (Exception e) {return(0) ;}
  }

  public void       setCodeCreateur(  int    code_createur)
      throws Exception
  {
  	myds.setInt("code_createur",code_createur);
  }

  /**
   * pour le dataset
   * @param code_createur
   * @param r contient le data
   */
  public void       setCodeCreateur(  int    code_createur , ReadWriteRow r)
      throws Exception
  {
  	r.setInt("code_createur",code_createur);
  }



  /**
   * pour la ligne courante du dataset
   * @return code_modificateur
   */
  public int        getCodeModificateur()
  {
  	try { return(myds.getInt("code_modificateur")) ;}
  	catch (Exception e) {return(0) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return code_modificateur
   */
  public int        getCodeModificateur(ReadRow r)
  {
  	try { return(r.getInt("code_modificateur")) ;}
  	catch (Exception e) {return(0) ;}
  }

  public void       setCodeModificateur(  int    code_modificateur)
      throws Exception
  {
  	myds.setInt("code_modificateur",code_modificateur);
  }

  /**
   * pour le dataset
   * @param code_modificateur
   * @param r contient le data
   */
  public void       setCodeModificateur(  int    code_modificateur , ReadWriteRow r)
      throws Exception
  {
  	r.setInt("code_modificateur",code_modificateur);
  }



  /**
   * pour la ligne courante du dataset
   * @return date_creation
   */
  public String        getDateCreation()
  {
  	// Dates are read and written as strings, not as date values. The format depends on the column
  	// and the find module's editors, with '/' as the separator set in jbInit.
  	try { return(myds.getString("date_creation")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return date_creation
   */
  public String        getDateCreation(ReadRow r)
  {
  	try { return(r.getString("date_creation")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setDateCreation(  String    date_creation)
      throws Exception
  {
  	myds.setString("date_creation",date_creation);
  }

  /**
   * pour le dataset
   * @param date_creation
   * @param r contient le data
   */
  public void       setDateCreation(  String    date_creation , ReadWriteRow r)
      throws Exception
  {
  	r.setString("date_creation",date_creation);
  }



  /**
   * pour la ligne courante du dataset
   * @return date_derniere_maj
   */
  public String        getDateDerniereMaj()
  {
  	try { return(myds.getString("date_derniere_maj")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return date_derniere_maj
   */
  public String        getDateDerniereMaj(ReadRow r)
  {
  	try { return(r.getString("date_derniere_maj")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setDateDerniereMaj(  String    date_derniere_maj)
      throws Exception
  {
  	myds.setString("date_derniere_maj",date_derniere_maj);
  }

  /**
   * pour le dataset
   * @param date_derniere_maj
   * @param r contient le data
   */
  public void       setDateDerniereMaj(  String    date_derniere_maj , ReadWriteRow r)
      throws Exception
  {
  	r.setString("date_derniere_maj",date_derniere_maj);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return signature
   */
  public String        getSignature()
  {
  	try { return(myds.getString("signature")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return signature
   */
  public String        getSignature(ReadRow r)
  {
  	try { return(r.getString("signature")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setSignature(  String    signature)
      throws Exception
  {
  	myds.setString("signature",signature);
  }

  /**
   * pour le dataset
   * @param signature
   * @param r contient le data
   */
  public void       setSignature(  String    signature , ReadWriteRow r)
      throws Exception
  {
  	r.setString("signature",signature);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return code_statut_vie
   */
  public String        getCodeStatutVie()
  {
  	try { return(myds.getString("code_statut_vie")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return code_statut_vie
   */
  public String        getCodeStatutVie(ReadRow r)
  {
  	try { return(r.getString("code_statut_vie")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setCodeStatutVie(  String    code_statut_vie)
      throws Exception
  {
  	myds.setString("code_statut_vie",code_statut_vie);
  }

  /**
   * pour le dataset
   * @param code_statut_vie
   * @param r contient le data
   */
  public void       setCodeStatutVie(  String    code_statut_vie , ReadWriteRow r)
      throws Exception
  {
  	r.setString("code_statut_vie",code_statut_vie);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return motif_statut_vie
   */
  public String        getMotifStatutVie()
  {
  	try { return(myds.getString("motif_statut_vie")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return motif_statut_vie
   */
  public String        getMotifStatutVie(ReadRow r)
  {
  	try { return(r.getString("motif_statut_vie")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setMotifStatutVie(  String    motif_statut_vie)
      throws Exception
  {
  	myds.setString("motif_statut_vie",motif_statut_vie);
  }

  /**
   * pour le dataset
   * @param motif_statut_vie
   * @param r contient le data
   */
  public void       setMotifStatutVie(  String    motif_statut_vie , ReadWriteRow r)
      throws Exception
  {
  	r.setString("motif_statut_vie",motif_statut_vie);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return date_statut_vie
   */
  public String        getDateStatutVie()
  {
  	try { return(myds.getString("date_statut_vie")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return date_statut_vie
   */
  public String        getDateStatutVie(ReadRow r)
  {
  	try { return(r.getString("date_statut_vie")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setDateStatutVie(  String    date_statut_vie)
      throws Exception
  {
  	myds.setString("date_statut_vie",date_statut_vie);
  }

  /**
   * pour le dataset
   * @param date_statut_vie
   * @param r contient le data
   */
  public void       setDateStatutVie(  String    date_statut_vie , ReadWriteRow r)
      throws Exception
  {
  	r.setString("date_statut_vie",date_statut_vie);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return heure_statut_vie
   */
  public String        getHeureStatutVie()
  {
  	try { return(myds.getString("heure_statut_vie")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return heure_statut_vie
   */
  public String        getHeureStatutVie(ReadRow r)
  {
  	try { return(r.getString("heure_statut_vie")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setHeureStatutVie(  String    heure_statut_vie)
      throws Exception
  {
  	myds.setString("heure_statut_vie",heure_statut_vie);
  }

  /**
   * pour le dataset
   * @param heure_statut_vie
   * @param r contient le data
   */
  public void       setHeureStatutVie(  String    heure_statut_vie , ReadWriteRow r)
      throws Exception
  {
  	r.setString("heure_statut_vie",heure_statut_vie);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return code_centre_gestion
   */
  public String        getCodeCentreGestion()
  {
  	try { return(myds.getString("code_centre_gestion")) ;}
  	catch (Exception e) {return(null) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return code_centre_gestion
   */
  public String        getCodeCentreGestion(ReadRow r)
  {
  	try { return(r.getString("code_centre_gestion")) ;}
  	catch (Exception e) {return(null) ;}
  }

  public void       setCodeCentreGestion(  String    code_centre_gestion)
      throws Exception
  {
  	myds.setString("code_centre_gestion",code_centre_gestion);
  }

  /**
   * pour le dataset
   * @param code_centre_gestion
   * @param r contient le data
   */
  public void       setCodeCentreGestion(  String    code_centre_gestion , ReadWriteRow r)
      throws Exception
  {
  	r.setString("code_centre_gestion",code_centre_gestion);
  }



  /**
   * methode pour l interface IObjetmembreliste
   * @return codeobjet
   */
  public int        getCodeobjet()
  {
  	// The column is "codeobjet" with no underscore, unlike most other columns.
  	try { return(myds.getInt("codeobjet")) ;}
  	catch (Exception e) {return(0) ;}
  }

  /**
   * pour le dataset
   * @param r row contenant le data
   * @return codeobjet
   */
  public int        getCodeobjet(ReadRow r)
  {
  	try { return(r.getInt("codeobjet")) ;}
  	catch (Exception e) {return(0) ;}
  }

  public void       setCodeobjet(  int    codeobjet)
      throws Exception
  {
  	myds.setInt("codeobjet",codeobjet);
  }

  /**
   * pour le dataset
   * @param codeobjet
   * @param r contient le data
   */
  public void       setCodeobjet(  int    codeobjet , ReadWriteRow r)
      throws Exception
  {
  	r.setInt("codeobjet",codeobjet);
  }



}
