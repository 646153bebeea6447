/*
 * A DataExpress dataset for the listepieceafournir table, built on SimpleDataSet and the interface
 * IListepieceafournir. The constructor picks a find module, then jbInit sets the category and
 * table name and opens the dataset with a query that matches only rows whose Code is '-1'. Next it
 * registers empty process and report lists for the category if the find module has none, and links
 * a master dataset when one is given. Each column has four accessors: a get and set pair for the
 * current row of this dataset, and a pair that works on a row passed in. Getters catch every
 * exception and return null or 0, while setters pass exceptions on to the caller.
 */
package com.talvalix.ai.joineddoc.datasets;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.joineddoc.Listepieceafournir;
import com.talvalix.ai.joineddoc.ffiles.Flistepieceafournir;
import com.talvalix.ai.joineddoc.interfaces.IListepieceafournir;

import java.awt.Color;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class ListepieceafournirDataSet
    extends SimpleDataSet implements IListepieceafournir {
	/**
	 * Category code given to setCodeCategorie and returned by getCodeCategorie; its string form
	 * "1082" is the key used with the find module.
	 */
	public static final int CODE_CATEGORIE=1082;
	public static final int CODE_RECHERCHE=11082;
	/**
	 * Holds the SQL quotes too, because jbInit appends it to the query as it stands, giving
	 * Code='-1'.
	 */
	public static final String CODE_IND_EMPTY_REQ="'-1'";
	public static final String TABLENAME="listepieceafournir";
	/**
	 * Alias of this; the accessors without a row argument read and write the current row of this
	 * dataset through it.
	 */
	DataSet myds=this;
	/**
	 * Gives callers of this class the find module's colour for mandatory fields.
	 */
	public static final Color COULEUR_CHAMP_OBLIGATOIRE = brivavia.search.LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
    Table table;

	/**
	 * The convenience constructors all pass null for what they omit and delegate to the
	 * two-argument constructor.
	 */
	public ListepieceafournirDataSet() {
		this(null, null);
	}

	public ListepieceafournirDataSet(LocalFindModule lfm) {
		this(null, lfm);
	}

	public ListepieceafournirDataSet(DataSet ds) {
		this(ds, null);
	}

	/**
	 * fm is not declared here, so it is an inherited field; it must be set before jbInit,
	 * setProcesses and createRelation use it.
	 */
	public ListepieceafournirDataSet(DataSet ds, LocalFindModule lfm) {
		if (lfm != null)
			fm = lfm;
		else
			fm = (LocalFindModule) FindModuleProvider.getFindModule();
		try {
			// jbInit runs first so that the category, table name and query are in place before the
			// master relation is created.
			jbInit();
			Categorie.get(CODE_CATEGORIE);
			String ccat=(new Integer(CODE_CATEGORIE)).toString();
			// The key "1082" is registered with empty Traitement and Reportable arrays only if the
			// module has no dataset under it yet, so a second instance leaves an existing
			// registration untouched.
			if(!fm.hasDataSet(ccat)){
				fm.setProcesses(new Traitement[]{},ccat);
				fm.setReports(new Reportable[]{},ccat);
			}
		// Without a master, the dataset stays on the query from jbInit.
		if(ds!=null)
			setMaster(ds);

		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		boolean completeLoading=false;
		// dataSetInitStarted and dataSetInitEnded bracket the configuration below; the end call
		// depends on completeLoading.
		this.dataSetInitStarted(null);
		this.setCodeCategorie(CODE_CATEGORIE);
		this.setTableName(TABLENAME);


		// Produces "select * from listepieceafournir where <Code column>='-1'".
		StringBuffer qInit=new StringBuffer("select * from ");
		qInit.append(TABLENAME);
		qInit.append(" where ");
		qInit.append(Flistepieceafournir.Code);
		qInit.append("=");
		qInit.append(CODE_IND_EMPTY_REQ);
		completeLoading = false ;
		// The last argument passes completeLoading; the other six flags are fixed at true.
		this.init(qInit.toString(), true,true,true,true,true,true,completeLoading);

		// completeLoading is false on every path here, so dataSetInitEnded is always called.
		if(!completeLoading)
			this.dataSetInitEnded(null);

	}

	class MyCalcListener implements CalcFieldsListener {
		public void calcFields(ReadRow row, DataRow calcBuffer, boolean hasId) throws
				com.borland.dx.dataset.DataSetException {
		}

	}

	class HeureFinChangeListener extends ColumnChangeAdapter {
		public void changed(DataSet dataSet, Column column, Variant value) throws
				com.borland.dx.dataset.DataSetException {
		}

	}

	/**
	 * Both column arrays are empty, so the relation to the master names no linking columns. An
	 * open dataset is closed before createRelation is called.
	 */
	public void setMaster(DataSet master) throws Exception{
		String[] masterCols=new String[]{};
		String[] detailCols=new String[]{};
		if(this.isOpen())
			close();
		createRelation(master,this,masterCols,detailCols,null,fm);
	}

	public int getCodeCategorie() {return CODE_CATEGORIE;}
	/**
	 * Returns the category as text: 1082 becomes "1082", the same key the constructor uses.
	 */
	public String getCategorie() {
		return (new Integer(CODE_CATEGORIE)).toString();
	}
	/**
	 * Reads the current row of this dataset; any exception, such as a closed dataset or a missing
	 * column, gives null instead.
	 */
	public String getCode(){
		try { return myds.getString(Flistepieceafournir.Code); }
		catch(Exception e) { return null; }
	}
	/**
	 * Writes to the current row; unlike the getter, failures reach the caller.
	 */
	public void setCode(String value) throws Exception{
		myds.setString(Flistepieceafournir.Code, value);
		}

	/**
	 * The parameter shadows the myds field, so this overload reads the row passed in rather than
	 * this dataset. That lets the same accessor serve other rows, such as a DataRow buffer.
	 */
	public String getCode(ReadRow myds)
	{
		try { return myds.getString(Flistepieceafournir.Code); }
		catch(Exception e) { return null; }
	}
	/**
	 * As above, the ReadWriteRow argument replaces the field, so the value goes into that row and
	 * not into this dataset.
	 */
	public void setCode(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Code, value);
		}

	/**
	 * Returns 0 on any read failure, so a stored 0 and a failed read look the same.
	 */
	public int getTypeElementConcerne(){
		try { return myds.getInt(Flistepieceafournir.Type_element_concerne); }
		catch(Exception e) { return 0; }
	}
	public void setTypeElementConcerne(int value) throws Exception{
		myds.setInt(Flistepieceafournir.Type_element_concerne, value);
		}

	/**
	 * Row-argument form of the int getter; it falls back to 0 in the same way.
	 */
	public int getTypeElementConcerne(ReadRow myds)
	{
		try { return myds.getInt(Flistepieceafournir.Type_element_concerne); }
		catch(Exception e) { return 0; }
	}
	public void setTypeElementConcerne(int value,ReadWriteRow myds)  throws Exception{
		myds.setInt(Flistepieceafournir.Type_element_concerne, value);
		}

	/**
	 * Each remaining column follows the same pattern: String getters fall back to null and int
	 * getters to 0, while setters throw.
	 */
	public String getCodeModeleFiltre(){
		try { return myds.getString(Flistepieceafournir.Code_modele_filtre); }
		catch(Exception e) { return null; }
	}
	public void setCodeModeleFiltre(String value) throws Exception{
		myds.setString(Flistepieceafournir.Code_modele_filtre, value);
		}

	public String getCodeModeleFiltre(ReadRow myds)
	{
		try { return myds.getString(Flistepieceafournir.Code_modele_filtre); }
		catch(Exception e) { return null; }
	}
	public void setCodeModeleFiltre(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Code_modele_filtre, value);
		}

	/**
	 * Filtre is also one of the candidate keys returned by getCandidatesKeys.
	 */
	public String getFiltre(){
		try { return myds.getString(Flistepieceafournir.Filtre); }
		catch(Exception e) { return null; }
	}
	public void setFiltre(String value) throws Exception{
		myds.setString(Flistepieceafournir.Filtre, value);
		}

	public String getFiltre(ReadRow myds)
	{
		try { return myds.getString(Flistepieceafournir.Filtre); }
		catch(Exception e) { return null; }
	}
	public void setFiltre(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Filtre, value);
		}

	public String getValide(){
		try { return myds.getString(Flistepieceafournir.Valide); }
		catch(Exception e) { return null; }
	}
	public void setValide(String value) throws Exception{
		myds.setString(Flistepieceafournir.Valide, value);
		}

	public String getValide(ReadRow myds)
	{
		try { return myds.getString(Flistepieceafournir.Valide); }
		catch(Exception e) { return null; }
	}
	public void setValide(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Valide, value);
		}

	/**
	 * Date columns are read and written as Strings; no date conversion happens here.
	 */
	public String getDateActivation(){
		try { return myds.getString(Flistepieceafournir.Date_activation); }
		catch(Exception e) { return null; }
	}
	public void setDateActivation(String value) throws Exception{
		myds.setString(Flistepieceafournir.Date_activation, value);
		}

	public String getDateActivation(ReadRow myds)
	{
		try { return myds.getString(Flistepieceafournir.Date_activation); }
		catch(Exception e) { return null; }
	}
	public void setDateActivation(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Date_activation, value);
		}

	public String getDateCloture(){
		try { return myds.getString(Flistepieceafournir.Date_cloture); }
		catch(Exception e) { return null; }
	}
	public void setDateCloture(String value) throws Exception{
		myds.setString(Flistepieceafournir.Date_cloture, value);
		}

	public String getDateCloture(ReadRow myds)
	{
		try { return myds.getString(Flistepieceafournir.Date_cloture); }
		catch(Exception e) { return null; }
	}
	public void setDateCloture(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Date_cloture, value);
		}

	/**
	 * The accessor name says CodeStatutVie, but it uses the Statutvie column constant.
	 */
	public String getCodeStatutVie(){
		try { return myds.getString(Flistepieceafournir.Statutvie);	}
		catch(Exception e) { return null; }
	}

	public void setCodeStatutVie(String value) throws Exception{
		myds.setString(Flistepieceafournir.Statutvie, value);
	}

	public String getCodeStatutVie(ReadRow myds)  {
		try {	return myds.getString(Flistepieceafournir.Statutvie);	}
		catch(Exception e) { return null; }
	}

	public void setCodeStatutVie(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Statutvie, value);
	}

	public String getMotifStatutVie(){
		try { return myds.getString(Flistepieceafournir.Motif_statut_vie);	}
		catch(Exception e) { return null; }
	}

	public void setMotifStatutVie(String value) throws Exception{
		myds.setString(Flistepieceafournir.Motif_statut_vie, value);
	}

	public String getMotifStatutVie(ReadRow myds)  {
		try {	return myds.getString(Flistepieceafournir.Motif_statut_vie);	}
		catch(Exception e) { return null; }
	}

	public void setMotifStatutVie(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Motif_statut_vie, value);
	}

	public String getDateStatutVie(){
		try { return myds.getString(Flistepieceafournir.Date_statut_vie);	}
		catch(Exception e) { return null; }
	}

	public void setDateStatutVie(String value) throws Exception{
		myds.setString(Flistepieceafournir.Date_statut_vie, value);
	}

	public String getDateStatutVie(ReadRow myds)  {
		try {	return myds.getString(Flistepieceafournir.Date_statut_vie);	}
		catch(Exception e) { return null; }
	}

	public void setDateStatutVie(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Date_statut_vie, value);
	}

	public String getHeureStatutVie(){
		try { return myds.getString(Flistepieceafournir.Heure_statut_vie);	}
		catch(Exception e) { return null; }
	}

	public void setHeureStatutVie(String value) throws Exception{
		myds.setString(Flistepieceafournir.Heure_statut_vie, value);
	}

	public String getHeureStatutVie(ReadRow myds)  {
		try {	return myds.getString(Flistepieceafournir.Heure_statut_vie);	}
		catch(Exception e) { return null; }
	}

	public void setHeureStatutVie(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Heure_statut_vie, value);
	}

	public String getCodeCentreGestion(){
		try { return myds.getString(Flistepieceafournir.Code_centre_gestion);	}
		catch(Exception e) { return null; }
	}

	public void setCodeCentreGestion(String value) throws Exception{
		myds.setString(Flistepieceafournir.Code_centre_gestion, value);
	}

	public String getCodeCentreGestion(ReadRow myds)  {
		try {	return myds.getString(Flistepieceafournir.Code_centre_gestion);	}
		catch(Exception e) { return null; }
	}

	public void setCodeCentreGestion(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Code_centre_gestion, value);
	}

	/**
	 * Creator and modifier codes are ints, so a failed read returns 0.
	 */
	public int getCodeCreateur(){
		try { return myds.getInt(Flistepieceafournir.Code_createur); }
		catch(Exception e) { return 0; }
	}
	public void setCodeCreateur(int value) throws Exception{
		myds.setInt(Flistepieceafournir.Code_createur, value);
		}

	public int getCodeCreateur(ReadRow myds)
	{
		try { return myds.getInt(Flistepieceafournir.Code_createur); }
		catch(Exception e) { return 0; }
	}
	public void setCodeCreateur(int value,ReadWriteRow myds)  throws Exception{
		myds.setInt(Flistepieceafournir.Code_createur, value);
		}

	public int getCodeModificateur(){
		try { return myds.getInt(Flistepieceafournir.Code_modificateur); }
		catch(Exception e) { return 0; }
	}
	public void setCodeModificateur(int value) throws Exception{
		myds.setInt(Flistepieceafournir.Code_modificateur, value);
		}

	public int getCodeModificateur(ReadRow myds)
	{
		try { return myds.getInt(Flistepieceafournir.Code_modificateur); }
		catch(Exception e) { return 0; }
	}
	public void setCodeModificateur(int value,ReadWriteRow myds)  throws Exception{
		myds.setInt(Flistepieceafournir.Code_modificateur, value);
		}

	public String getDateCreation(){
		try { return myds.getString(Flistepieceafournir.Date_creation); }
		catch(Exception e) { return null; }
	}
	public void setDateCreation(String value) throws Exception{
		myds.setString(Flistepieceafournir.Date_creation, value);
		}

	public String getDateCreation(ReadRow myds)
	{
		try { return myds.getString(Flistepieceafournir.Date_creation); }
		catch(Exception e) { return null; }
	}
	public void setDateCreation(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Date_creation, value);
		}

	public String getDateDerniereMaj(){
		try { return myds.getString(Flistepieceafournir.Date_derniere_maj); }
		catch(Exception e) { return null; }
	}
	public void setDateDerniereMaj(String value) throws Exception{
		myds.setString(Flistepieceafournir.Date_derniere_maj, value);
		}

	public String getDateDerniereMaj(ReadRow myds)
	{
		try { return myds.getString(Flistepieceafournir.Date_derniere_maj); }
		catch(Exception e) { return null; }
	}
	public void setDateDerniereMaj(String value,ReadWriteRow myds)  throws Exception{
		myds.setString(Flistepieceafournir.Date_derniere_maj, value);
		}


	/**
	 * Interface method; it reads Codeobjet from the current row and returns 0 on any exception.
	 */
	@Override
	public int getCodeobjet() {

		try {
			return myds.getInt(Flistepieceafournir.Codeobjet);
		}
		catch (Exception e) {
			return 0;
		}



	}



	/**
	 * Interface setter; exceptions from setInt reach the caller.
	 */
	@Override
	public void setCodeobjet(int value) throws Exception {
		myds.setInt(Flistepieceafournir.Codeobjet, value);


	}

	/**
	 * Overload that reads Codeobjet from the given row instead of this dataset.
	 */
	public int getCodeobjet(ReadRow myds)
	{
		try { return myds.getInt(Flistepieceafournir.Codeobjet); }
		catch(Exception e) { return 0; }
	}
	public void setCodeobjet(int value,ReadWriteRow myds)  throws Exception{
		myds.setInt(Flistepieceafournir.Codeobjet, value);
		}

	/**
	 * Returns null instead of throwing when the Signature column cannot be read.
	 */
	@Override
	public String getSignature() {

		try {
			return myds.getString(Flistepieceafournir.Signature);
		}
		catch (Exception e) {
			return null;
		}
	}

	@Override
	public void setSignature(String value) throws Exception {
		myds.setString(Flistepieceafournir.Signature, value);


	}

	/**
	 * Row-argument form; it follows the same null-on-failure rule as the other getters.
	 */
	@Override
	public String getSignature(ReadRow myds) {
		try { return myds.getString(Flistepieceafournir.Signature); }
		catch(Exception e) { return null; }
	}

	@Override
	public void setSignature(String value, ReadWriteRow myds)
			throws Exception {
		myds.setString(Flistepieceafournir.Signature, value);


	}

	/**
	 * Two columns make up the candidate key: "codeobjet" is written as a literal here, while
	 * Filtre comes from the Flistepieceafournir constant.
	 */
	@Override
	public String[] getCandidatesKeys() throws Exception {
		return new String[] {"codeobjet",Flistepieceafournir.Filtre};



	}

	/**
	 * Builds one Listepieceafournir per row; mcols maps column names to indexes and rvmd carries
	 * the row metadata for that value object.
	 */
	@Override
	protected Listepieceafournir getValueObject(ReadRow row,Map<String,Integer> mcols,RowValueMetaData rvmd) {
		return new Listepieceafournir(row,mcols,rvmd);
	}

}
