/*
 * Binds a database-backed data set to the fielddata table and exposes each column of a row through
 * a typed getter and setter. Construction picks a find module, then jbInit sets up the query, the
 * editors, an edit listener keyed by the category code 1017, a query resolver on the same
 * database, the category's external link and its required columns. An optional master data set is
 * linked last. Each no-argument accessor works on the row under this data set's cursor through the
 * myds field, and each overload taking a ReadRow or ReadWriteRow works on the row it is given.
 * Getters swallow any exception and return null or 0, while setters let exceptions reach the
 * caller.
 */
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
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.security.ffiles.Ffielddata;
import com.talvalix.security.interfaces.IFielddata;

import java.awt.Color;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.SimpleDataSet;

/**
 * Implements IFielddata on top of SimpleDataSet, with the category code fixed at 1017 for every
 * instance; getCodeCategorie returns it as an int and getCategorie returns it as the string
 * "1017".
 */
public class FielddataDataSet extends SimpleDataSet implements IFielddata
{

    /**
     * One category code is shared by several parts of the setup: find-module registration, the
     * editors, the DistributedKeyProvider, the UpdaterEditListener and the Categorie lookup in
     * jbInit. Changing it moves all of them together.
     */
    public static final int CODE_CATEGORIE = 1017;
    public static final int CODE_RECHERCHE = 11017;
    /**
     * Quoted SQL literal that jbInit appends after code= to build "select * from fielddata where
     * code='-1'". The single quotes are part of the value, so the database compares code as a
     * string.
     */
    public static final String CODE_IND_EMPTY_REQ = "'-1'";
    public static final String TABLENAME = "fielddata";
    /**
     * Alias of this data set. The no-argument accessors read and write through it, so they act on
     * whichever row the cursor is on when they are called.
     */
    DataSet myds = this;
    /**
     * Re-exposes the find module's color constant so callers that hold this class can mark
     * required fields without referring to LocalFindModule directly.
     */
    public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

    /**
     * Constructeur par défaut
     */
    public FielddataDataSet()
    {
        // Passes null for both arguments, so no master is linked and the find module comes from
        // FindModuleProvider.
        this(null, null);
    }

    /**
     * Constructeur permettant de spécifier le module de recherche...
     */
    public FielddataDataSet(LocalFindModule lfm)
    {
        // Uses the given find module but links no master data set.
        this(null, lfm);
    }

    public FielddataDataSet(DataSet ds)
    {
        this(ds, null);
    }

    /**
     * Every other constructor ends up here. When lfm is null, the provider's find module is cast
     * to LocalFindModule. That cast sits outside the try block, so a ClassCastException would
     * reach the caller.
     */
    public FielddataDataSet(DataSet ds, LocalFindModule lfm)
    {
        if (lfm != null)
        {
            fm = lfm;
        }
        else
        {
            fm = (LocalFindModule) brivavia.search.FindModuleProvider.getFindModule();
        }
        try
        {
            // Any exception from here on, including those from jbInit or setMaster, is only
            // printed by the catch below. Construction still returns an object that may be only
            // partly configured.
            jbInit();
            brivavia.search.Categorie.get(CODE_CATEGORIE);
            String ccat = "" + CODE_CATEGORIE;
            
            // Empty process and report lists are registered only when the find module has no data
            // set under "1017" yet. Later instances therefore skip setProcesses and setReports.
            if (!fm.hasDataSet(ccat)) {
                fm.setProcesses(new brivavia.util.Traitement[0], "" + CODE_CATEGORIE);
                fm.setReports(new brivavia.util.Reportable[0], "" + CODE_CATEGORIE);
            }
            // A master is optional. Without one, the data set keeps the code='-1' query set in
            // jbInit.
            if (ds != null)
            {
                this.setMaster(ds);
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setCodeCategorie(CODE_CATEGORIE);
        // Starting query, built on the find module's database with no parameter row. The table
        // name comes from TABLENAME and the filter comes from CODE_IND_EMPTY_REQ.
        this.setQuery(new QueryDescriptor(fm.getDatabase(), "select * from " + TABLENAME + " where code=" + CODE_IND_EMPTY_REQ, null, true, 0));
        //séparateur par défaut utilisé pour l'affichage des dates
        DateTextFormatter.setDefaultSep('/');
        // Registers editors for this data set with the find module under category 1017. This
        // happens after the query is set, so the data set already has its query descriptor when
        // the module receives it.
        fm.setEditors(this, false, CODE_CATEGORIE, true);
        // The key provider and the edit listener are built from the same category code. The
        // listener also receives the find module, and it is stored in iel before being added so
        // that it hears edits made on this data set.
        DistributedKeyProvider keys =
            new DistributedKeyProvider(CODE_CATEGORIE);
        iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
        addEditListener(iel);
        // Changes are resolved back through the same database the query reads from. The update
        // mode value 2 is passed to QueryResolver as it stands.
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        this.setResolver(qr);
        // The category is looked up by its string code together with the find module, and it then
        // creates an external link for this data set through that module.
        brivavia.search.Categorie c = brivavia.search.Categorie.get("" + FielddataDataSet.CODE_CATEGORIE, fm);
        c.createExternalLink(this, fm);
        // When the category reports no required fields, getRequiredFields returns null and
        // setRequiredColumn is not called at all.
        String[] requis = c.getRequiredFields();
        if (requis != null)
        {
            fm.setRequiredColumn(this, requis);
        }
    }

    /**
     * Returns the same value as getEditeur(): the Editeur column of the current row, or null when
     * the read fails.
     */
    public String getEditor()
    {
        return getEditeur();
    }

    public String getValeurParDefaut()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setValeurParDefaut(String value) throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    class MyCalcListener implements CalcFieldsListener {
        public void calcFields(ReadRow source, DataRow destination, boolean change) throws DataSetException
        {
        }
    }

    class HeureFinChangeListener extends ColumnChangeAdapter
    {
        public void changed(DataSet dataset, Column column, Variant variant) throws DataSetException
        {
        }
    }

    /**
     * Replaces the master link, passing the same two column arrays to the MasterLinkDescriptor and
     * to LocalFindModule.getQueryCondition, so the link and the where clause are built from
     * identical column lists. The data set is closed first, and the new query receives master as
     * its parameter source. This method throws instead of catching, but the constructor's catch
     * swallows anything it throws during construction.
     */
    public void setMaster(DataSet master)  throws Exception
    {
        String[] masterCols = new String[0];
        String[] detailCols = new String[0];
        this.close();
        this.setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols, true, true, true));
        Database database =fm.getDatabase();
        // The table name is written out in the SQL here rather than taken from TABLENAME, so the
        // two must be kept in step by hand.
        setQuery(new QueryDescriptor(database, "select * from fielddata where " + LocalFindModule.getQueryCondition(masterCols, detailCols), master));
    }

    /**
     * Returns the class constant 1017 whatever has been passed to setCodeCategorie or
     * setCategorie.
     */
    public int getCodeCategorie()
    {
        return CODE_CATEGORIE;
    }

    /**
     * Builds the string form of the same constant, for example "1017", by concatenating it with an
     * empty string.
     */
    public String getCategorie()
    {
        return "" + CODE_CATEGORIE;
    }

    public void setCategorie(String code)
    {
    }

    public void setCodeCategorie(int code)
    {
    }

    /**
     * Reads the Code column of the current row. Any exception from getString is swallowed and null
     * is returned, so callers cannot tell a failed read from a null column.
     */
    public String getCode(){
        try{
            return myds.getString(Ffielddata.Code);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    /**
     * Unlike the getter, this setter passes failures on to the caller. The value is written to the
     * current row through myds.
     */
    public void setCode(String value)  throws Exception
    {
        myds.setString(Ffielddata.Code,value);
    }
    
    /**
     * The parameter shadows the myds field, so this overload reads the row it is given, such as a
     * DataRow copy, without moving this data set's cursor.
     */
    public String getCode(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Code);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    /**
     * Writes to the given row instead of this data set's current row, and any failure is thrown to
     * the caller.
     */
    public void setCode(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Code,value);
    }
    /**
     * Libelle column of the current row, or null on failure. The other string columns below follow
     * the same four-method pattern as Code.
     */
    public String getLibelle(){
        try{
            return myds.getString(Ffielddata.Libelle);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setLibelle(String value)  throws Exception
    {
        myds.setString(Ffielddata.Libelle,value);
    }
    
    public String getLibelle(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Libelle);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setLibelle(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Libelle,value);
    }
    /**
     * Abreviation column. Like every string getter here, it returns null both for a stored null
     * and for a failed read.
     */
    public String getAbreviation(){
        try{
            return myds.getString(Ffielddata.Abreviation);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setAbreviation(String value)  throws Exception
    {
        myds.setString(Ffielddata.Abreviation,value);
    }
    
    public String getAbreviation(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Abreviation);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setAbreviation(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Abreviation,value);
    }
    /**
     * Tablename is a value stored in each row. It is unrelated to the TABLENAME constant this
     * class queries.
     */
    public String getTablename(){
        try{
            return myds.getString(Ffielddata.Tablename);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setTablename(String value)  throws Exception
    {
        myds.setString(Ffielddata.Tablename,value);
    }
    
    public String getTablename(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Tablename);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setTablename(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Tablename,value);
    }
    /**
     * Reads the Type_duplication column as a string. Any interpretation of its value is left to
     * the caller.
     */
    public String getTypeDuplication(){
        try{
            return myds.getString(Ffielddata.Type_duplication);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setTypeDuplication(String value)  throws Exception
    {
        myds.setString(Ffielddata.Type_duplication,value);
    }
    
    public String getTypeDuplication(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Type_duplication);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setTypeDuplication(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Type_duplication,value);
    }
    /**
     * Reads the Type_variation column as a string, with null returned when the read throws.
     */
    public String getTypeVariation(){
        try{
            return myds.getString(Ffielddata.Type_variation);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setTypeVariation(String value)  throws Exception
    {
        myds.setString(Ffielddata.Type_variation,value);
    }
    
    public String getTypeVariation(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Type_variation);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setTypeVariation(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Type_variation,value);
    }
    /**
     * The getCodeModeleChamp accessors read and write the Modele column.
     */
    public String getCodeModeleChamp(){
        try{
            return myds.getString(Ffielddata.Modele);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCodeModeleChamp(String value)  throws Exception
    {
        myds.setString(Ffielddata.Modele,value);
    }
    
    public String getCodeModeleChamp(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Modele);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCodeModeleChamp(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Modele,value);
    }
    /**
     * Reads the Corrigeable column, which getCorrectable also reads. A value written through
     * either setter is seen by both getters.
     */
    public String getChoixCorrigeable(){
        try{
            return myds.getString(Ffielddata.Corrigeable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setChoixCorrigeable(String value)  throws Exception
    {
        myds.setString(Ffielddata.Corrigeable,value);
    }
    
    public String getChoixCorrigeable(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Corrigeable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setChoixCorrigeable(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Corrigeable,value);
    }
    /**
     * Reads the Editable column, which getEditable also reads. Both getter pairs stay
     * interchangeable as long as they point at the same Ffielddata constant.
     */
    public String getChoixEditable(){
        try{
            return myds.getString(Ffielddata.Editable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setChoixEditable(String value)  throws Exception
    {
        myds.setString(Ffielddata.Editable,value);
    }
    
    public String getChoixEditable(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Editable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setChoixEditable(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Editable,value);
    }
    /**
     * Reads the Nom_classe_auditeur column as a plain string. Nothing in this class loads or
     * checks the class it names.
     */
    public String getNomClasseAuditeur(){
        try{
            return myds.getString(Ffielddata.Nom_classe_auditeur);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setNomClasseAuditeur(String value)  throws Exception
    {
        myds.setString(Ffielddata.Nom_classe_auditeur,value);
    }
    
    public String getNomClasseAuditeur(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Nom_classe_auditeur);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setNomClasseAuditeur(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Nom_classe_auditeur,value);
    }
    
    /**
     * Minimum and Maximum are stored and returned as strings, not numbers, so any parsing or
     * comparison is up to the caller.
     */
    public String getMinimum(){
        try{
            return myds.getString(Ffielddata.Minimum);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setMinimum(String value)  throws Exception
    {
        myds.setString(Ffielddata.Minimum,value);
    }
    
    public String getMinimum(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Minimum);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setMinimum(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Minimum,value);
    }
    
    public String getMaximum(){
        try{
            return myds.getString(Ffielddata.Maximum);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setMaximum(String value)  throws Exception
    {
        myds.setString(Ffielddata.Maximum,value);
    }
    
    public String getMaximum(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Maximum);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setMaximum(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Maximum,value);
    }
    
    /**
     * Integer getter that returns 0 when getInt throws. A row holding Longueur_minimale = 0 and a
     * failed read both give 0, so 0 cannot tell the two apart.
     */
    public int getLongueurMinimale(){
        try{
            return myds.getInt(Ffielddata.Longueur_minimale);
        }
        catch(Exception e ) {
        }
        return 0;
    }
    
    /**
     * Integer setter that writes through myds and propagates any exception.
     */
    public void setLongueurMinimale(int value)  throws Exception
    {
        myds.setInt(Ffielddata.Longueur_minimale,value);
    }
    
    public int getLongueurMinimale(ReadRow myds){
        try{
            return myds.getInt(Ffielddata.Longueur_minimale);
        }
        catch(Exception e ) {
        }
        return 0;
    }
    
    public void setLongueurMinimale(int value, ReadWriteRow myds)  throws Exception
    {
        myds.setInt(Ffielddata.Longueur_minimale,value);
    }
    
    /**
     * Longueur_maximale follows the same int pattern: 0 is returned on a failed read, and failed
     * writes are thrown.
     */
    public int getLongueurMaximale(){
        try{
            return myds.getInt(Ffielddata.Longueur_maximale);
        }
        catch(Exception e ) {
        }
        return 0;
    }
    
    public void setLongueurMaximale(int value)  throws Exception
    {
        myds.setInt(Ffielddata.Longueur_maximale,value);
    }
    
    public int getLongueurMaximale(ReadRow myds){
        try{
            return myds.getInt(Ffielddata.Longueur_maximale);
        }
        catch(Exception e ) {
        }
        return 0;
    }
    
    public void setLongueurMaximale(int value, ReadWriteRow myds)  throws Exception
    {
        myds.setInt(Ffielddata.Longueur_maximale,value);
    }
    
    /**
     * Reads the Pattern column as a string. This class stores the pattern but does not compile or
     * apply it.
     */
    public String getPattern(){
        try{
            return myds.getString(Ffielddata.Pattern);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setPattern(String value)  throws Exception
    {
        myds.setString(Ffielddata.Pattern,value);
    }
    
    public String getPattern(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Pattern);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setPattern(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Pattern,value);
    }
    /**
     * Reads the Cle_legende column, or returns null when the read fails.
     */
    public String getCleLegende(){
        try{
            return myds.getString(Ffielddata.Cle_legende);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCleLegende(String value)  throws Exception
    {
        myds.setString(Ffielddata.Cle_legende,value);
    }
    
    public String getCleLegende(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Cle_legende);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCleLegende(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Cle_legende,value);
    }
    
    /**
     * Reads the Editeur column, which getEditor also returns.
     */
    public String getEditeur(){
        try{
            return myds.getString(Ffielddata.Editeur);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setEditeur(String value)  throws Exception
    {
        myds.setString(Ffielddata.Editeur,value);
    }
    
    public String getEditeur(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Editeur);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setEditeur(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Editeur,value);
    }
    
    /**
     * Reads Type_donnee as an int, with 0 returned on failure.
     */
    public int getTypeDonnee(){
        try{
            return myds.getInt(Ffielddata.Type_donnee);
        }
        catch(Exception e ) {
        }
        return 0;
    }
    
    public void setTypeDonnee(int value)  throws Exception
    {
        myds.setInt(Ffielddata.Type_donnee,value);
    }
    
    public int getTypeDonnee(ReadRow myds){
        try{
            return myds.getInt(Ffielddata.Type_donnee);
        }
        catch(Exception e ) {
        }
        return 0;
    }
    
    public void setTypeDonnee(int value, ReadWriteRow myds)  throws Exception
    {
        myds.setInt(Ffielddata.Type_donnee,value);
    }
    
    /**
     * Blacklist and Whitelist are each a single string column, read and written whole.
     */
    public String getBlacklist(){
        try{
            return myds.getString(Ffielddata.Blacklist);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setBlacklist(String value)  throws Exception
    {
        myds.setString(Ffielddata.Blacklist,value);
    }
    
    public String getBlacklist(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Blacklist);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setBlacklist(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Blacklist,value);
    }
    
    public String getWhitelist(){
        try{
            return myds.getString(Ffielddata.Whitelist);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setWhitelist(String value)  throws Exception
    {
        myds.setString(Ffielddata.Whitelist,value);
    }
    
    public String getWhitelist(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Whitelist);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setWhitelist(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Whitelist,value);
    }
    
    /**
     * Reads the Obligatoire column as a string. Required columns for editing are set separately in
     * jbInit from the category, not from this value.
     */
    public String getChoixObligatoire(){
        try{
            return myds.getString(Ffielddata.Obligatoire);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setChoixObligatoire(String value)  throws Exception
    {
        myds.setString(Ffielddata.Obligatoire,value);
    }
    
    public String getChoixObligatoire(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Obligatoire);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setChoixObligatoire(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Obligatoire,value);
    }
    /**
     * Reads the Cle_explication column, or returns null on failure.
     */
    public String getCleExplication(){
        try{
            return myds.getString(Ffielddata.Cle_explication);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCleExplication(String value)  throws Exception
    {
        myds.setString(Ffielddata.Cle_explication,value);
    }
    
    public String getCleExplication(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Cle_explication);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCleExplication(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Cle_explication,value);
    }
    
    public String getDescriptionFormat(){
        try{
            return myds.getString(Ffielddata.Description_format);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setDescriptionFormat(String value)  throws Exception
    {
        myds.setString(Ffielddata.Description_format,value);
    }
    
    public String getDescriptionFormat(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Description_format);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setDescriptionFormat(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Description_format,value);
    }
    
    /**
     * Reads the Encodage column as a string, with no conversion applied.
     */
    public String getEncodage(){
        try{
            return myds.getString(Ffielddata.Encodage);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setEncodage(String value)  throws Exception
    {
        myds.setString(Ffielddata.Encodage,value);
    }
    
    public String getEncodage(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Encodage);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setEncodage(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Encodage,value);
    }
    
    /**
     * Reads Minimum_vraissemblable and, below, Maximum_vraissemblable as strings, like Minimum and
     * Maximum.
     */
    public String getMinimumVraissemblable(){
        try{
            return myds.getString(Ffielddata.Minimum_vraissemblable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setMinimumVraissemblable(String value)  throws Exception
    {
        myds.setString(Ffielddata.Minimum_vraissemblable,value);
    }
    
    public String getMinimumVraissemblable(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Minimum_vraissemblable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setMinimumVraissemblable(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Minimum_vraissemblable,value);
    }
    
    public String getMaximumVraissemblable(){
        try{
            return myds.getString(Ffielddata.Maximum_vraissemblable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setMaximumVraissemblable(String value)  throws Exception
    {
        myds.setString(Ffielddata.Maximum_vraissemblable,value);
    }
    
    public String getMaximumVraissemblable(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Maximum_vraissemblable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setMaximumVraissemblable(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Maximum_vraissemblable,value);
    }
    
    /**
     * Reads the Normes column, or returns null on failure.
     */
    public String getNormes(){
        try{
            return myds.getString(Ffielddata.Normes);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setNormes(String value)  throws Exception
    {
        myds.setString(Ffielddata.Normes,value);
    }
    
    public String getNormes(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Normes);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setNormes(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Normes,value);
    }
    
    /**
     * Reads the Controle_validation column as a string. Nothing in this class runs it.
     */
    public String getControleValidation(){
        try{
            return myds.getString(Ffielddata.Controle_validation);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setControleValidation(String value)  throws Exception
    {
        myds.setString(Ffielddata.Controle_validation,value);
    }
    
    public String getControleValidation(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Controle_validation);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setControleValidation(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Controle_validation,value);
    }
    
    /**
     * Reads the Code_unite_mesure column, or returns null on failure.
     */
    public String getCodeUniteMesure(){
        try{
            return myds.getString(Ffielddata.Code_unite_mesure);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCodeUniteMesure(String value)  throws Exception
    {
        myds.setString(Ffielddata.Code_unite_mesure,value);
    }
    
    public String getCodeUniteMesure(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Code_unite_mesure);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCodeUniteMesure(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Code_unite_mesure,value);
    }
    
    /**
     * This accented name reads and writes the Valeur_par_défaut column. The unaccented
     * getValeurParDefaut and setValeurParDefaut instead throw UnsupportedOperationException.
     */
    public String getValeurParDéfaut(){
        try{
            return myds.getString(Ffielddata.Valeur_par_défaut);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setValeurParDéfaut(String value)  throws Exception
    {
        myds.setString(Ffielddata.Valeur_par_défaut,value);
    }
    
    public String getValeurParDéfaut(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Valeur_par_défaut);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setValeurParDéfaut(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Valeur_par_défaut,value);
    }
    
    /**
     * Reads the Code_groupe_affichage column as a string.
     */
    public String getCodeGroupeAffichage(){
        try{
            return myds.getString(Ffielddata.Code_groupe_affichage);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCodeGroupeAffichage(String value)  throws Exception
    {
        myds.setString(Ffielddata.Code_groupe_affichage,value);
    }
    
    public String getCodeGroupeAffichage(ReadRow myds){
        try{
            return myds.getString(Ffielddata.Code_groupe_affichage);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCodeGroupeAffichage(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(Ffielddata.Code_groupe_affichage,value);
    }
    
    /**
     * Display order is an int column. A failed read returns 0, the same as a row stored with order
     * 0.
     */
    public int getNumeroOrdreAffichage(){
        try{
            return myds.getInt(Ffielddata.Numero_ordre_affichage);
        }
        catch(Exception e ) {
        }
        return 0;
    }
    
    public void setNumeroOrdreAffichage(int value)  throws Exception
    {
        myds.setInt(Ffielddata.Numero_ordre_affichage,value);
    }
    
    public int getNumeroOrdreAffichage(ReadRow myds){
        try{
            return myds.getInt(Ffielddata.Numero_ordre_affichage);
        }
        catch(Exception e ) {
        }
        return 0;
    }
    
    public void setNumeroOrdreAffichage(int value, ReadWriteRow myds)  throws Exception
    {
        myds.setInt(Ffielddata.Numero_ordre_affichage,value);
    }
    
    /**
     * Uses the constants in com.talvalix.security.ffiles.Ffielddata, as getChoixCorrigeable does.
     */
    public String getCorrectable(){
        // A value written with setChoixCorrigeable is returned here too, since both use the same
        // column.
        try{
            return myds.getString(com.talvalix.security.ffiles.Ffielddata.Corrigeable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCorrectable(String value)  throws Exception
    {
        myds.setString(com.talvalix.security.ffiles.Ffielddata.Corrigeable,value);
    }
    
    public String getCorrectable(ReadRow myds){
        try{
            return myds.getString(com.talvalix.security.ffiles.Ffielddata.Corrigeable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setCorrectable(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(com.talvalix.security.ffiles.Ffielddata.Corrigeable,value);
    }
    
    /**
     * Reads the same Editable column as getChoixEditable, through the fully qualified Ffielddata
     * name.
     */
    public String getEditable(){
        try{
            return myds.getString(com.talvalix.security.ffiles.Ffielddata.Editable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setEditable(String value)  throws Exception
    {
        myds.setString(com.talvalix.security.ffiles.Ffielddata.Editable,value);
    }
    
    public String getEditable(ReadRow myds){
        try{
            return myds.getString(com.talvalix.security.ffiles.Ffielddata.Editable);
        }
        catch(Exception e ) {
        }
        return null;
    }
    
    public void setEditable(String value, ReadWriteRow myds)  throws Exception
    {
        myds.setString(com.talvalix.security.ffiles.Ffielddata.Editable,value);
    }
    
    /**
     * Builds the row-value object for a row by wrapping it in a Fielddata together with the column
     * map and metadata it is given.
     */
    @Override
    protected DataRowValue getValueObject(ReadRow r, Map<String, Integer> mc, RowValueMetaData rvmd)
    {
        return new Fielddata(r, mc, rvmd);
    }

}
