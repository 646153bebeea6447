/*
 * Holds one table row as a list of Variants indexed by column position, plus a map from lowercase
 * column names to those positions, so values can be read and written by number or by name. The row
 * is filled either by copying a ReadRow or by sizing an empty list from the metadata set at
 * construction. Dated reads go through per-field history sets keyed by field code: the metadata
 * loads them on the first dated request, and addHistory or setFieldHistorySet can add them. Detail
 * rows are kept in lists under a lowercase key. Metadata must be set before any dated read or date
 * accessor is called.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.test.MainClass;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.cache.OrderedByDateRowDataValueSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Field;
import brivavia.search.LocalFindModule;
import brivavia.security.ValeurValide;
import brivavia.util.SimpleDataSet;

/**
   Implémentation de RowValueObject 
   utilisant un ReadRow pout les données de bases
   et des datasets à charger à partir de ces données pour l'historique
 */

public class DataRowValue implements  RowValueObject, Activable ,HistorisableData , TransactionalData , LinkableData{

  /**
   * Lowercase column name to position in lvalues; name-based get and set only work while this map
   * matches the order of lvalues.
   */
  private Map <String , Integer> mcols;
  private RowValueMetaData rvm ;
  /**
   * History sets keyed by field code; addHistory uses each entry's code_champ value as the key,
   * and the dated getVariant uses the code returned by Field.getFieldCode.
   */
  private Map<String , DataHistorySet> histories;
  private ArrayList<Variant> lvalues;
  /**
   * Detail rows grouped under a lowercase label, or under the table name when no label was given.
   */
  private Map<String, Collection<DataRowValue>> details;
  
  @Override
  public int getColumnCount() {
    try {
      // With no value list yet, the count falls back to the metadata's column count, or 0 when no
      // metadata is set either.
      return lvalues == null ? (getRowValueMetaData() == null ? 0 : getRowValueMetaData().getColumnCount()): lvalues.size();
    } catch (Exception ex) {
      Logger.getLogger(DataRowValue.class.getName()).log(Level.SEVERE, null, ex);
      return 0;
    }
  }


  /**
   * initMapCol does nothing here because getRowValueMetaData still returns the null field, so
   * lvalues stays an empty list with capacity nbcols and mcols stays empty.
   */
  public DataRowValue(int nbcols){
    mcols= new HashMap();
    lvalues = new ArrayList(nbcols);
    try {
      initMapCol(getRowValueMetaData());
    } catch (Exception ex) {
      Logger.getLogger(DataRowValue.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * For the same reason, both mcols and lvalues are still null after this constructor.
   */
  public DataRowValue() throws Exception {
    initMapCol(getRowValueMetaData());
  }

  public DataRowValue(ReadRow row  , Map <String , Integer> mapcols ){
    this( row, mapcols, null);
  }

  /**
   * When no map is passed, one is built from the row's column names in lowercase. Each value is
   * read into its own new Variant, so the list does not share Variant objects with the row.
   */
  public DataRowValue(ReadRow row  , Map <String , Integer> mapcols , RowValueMetaData rvmd){
    this.rvm = rvmd;
    if (mapcols == null){
      mapcols = new HashMap();
      for (int i= 0; i< row.getColumnCount(); i++){
	mapcols.put(row.getColumn(i).getColumnName().toLowerCase(), new Integer(i));
      }
    }
    this.mcols=mapcols;
    this.lvalues= new ArrayList(row.getColumnCount());
    
    // ArrayList.set needs an existing index, so every slot is filled with null before the copy
    // loop runs.
    for (int i= 0; i< row.getColumnCount(); i++){
      lvalues.add(null);
    }
    for (int i= 0; i< row.getColumnCount(); i++){
      Variant v= new Variant();
      row.getVariant(i,v);
      lvalues.set(i, v);
    }
  }
  

  
  @Override
  public Variant getVariant(int colNumber) {
    return lvalues == null ? null : lvalues.get(colNumber);
  }

  @Override
  public Variant getVariant( String colName) {
    if (mcols == null) return null;
    // Names are lowercased, so lookups ignore case; an unknown name returns null rather than
    // throwing.
    Integer p= mcols.get(colName.toLowerCase());
    return p == null ? null : lvalues.get(p);
  }

  @Override
  public void setVariant(int colNumber , Variant v) {
   lvalues.set(colNumber,v);
  }

  @Override
  public void setVariant( String colName , Variant v) {
    // An unknown name leaves it null, and unboxing it in set throws NullPointerException.
    Integer it= mcols.get(colName.toLowerCase());
    lvalues.set(it,v);
  }



  /**
   * Returns the value that was in force at dateReference. Dates are compared as strings, so they
   * must sort lexically, for example year first. A cancelled started object, missing metadata, a
   * codeobjet of 0, or an empty history all fall back to the current value. A reference date
   * before the start date returns null.
   */
  @Override
  public Variant getVariant(   String fieldName , String dateReference ) throws Exception{
    if (dateReference== null) return getVariant(fieldName);
    StartedObject sto = null;
    String start= null;
    if (this instanceof StartedObject){
      sto = (StartedObject)this;
      if (sto.isCancelled()) return getVariant(fieldName);
      start= sto.getStartDate();
      if (start != null && dateReference.compareTo(start) < 0){
	return null;
      }
    }
    if ((rvm == null) || (getCodeObjet()== 0)) return getVariant(fieldName);
    // The history is loaded only once; after that, an empty map means the row has no history at
    // all.
    if (histories == null){
      initHistory();
    }
    if (histories.size()== 0)
      return getVariant(fieldName);
    String tn= getRowValueMetaData().getTableName();
    String cc= Field.getFieldCode(DataRowValueMetaData.getFindModule(), tn, fieldName, -1);
    DataHistorySet dhs= histories.get(cc);
    // If the field has no history, a plain row returns null, while a started object returns its
    // current value.
    if (dhs == null) return sto == null ? null : getVariant(fieldName);
    // If no entry matches, the lowest entry is used instead. If its activation date D2 comes after
    // the reference D1, the value before the first change, valeur_precedente, is returned. If D2
    // is missing or before D1, the current value is returned.
    Activable ac= dhs.getValueAtDate(dateReference,null);
    String colvalue="valeur_actuelle";
    if (ac== null) {
      ac= dhs.getLowestValue();
      if (ac == null || ac.getDateActivation() == null || ac.getDateActivation().compareTo(dateReference) < 0) {
	return getVariant(fieldName);
      }
      colvalue= "valeur_precedente";
    }
    Column col= getRowValueMetaData().getColumn(fieldName);
    int dt= col.getDataType();
    Variant v= new Variant(dt);
    // History values are stored as strings in valeur_actuelle or valeur_precedente, then parsed
    // with the column's formatter into a Variant of the column's data type.
    col.getFormatter().parse(((DataRowValue)ac).getVariant(colvalue).getString(), v);
    return v;
  }

  /**
   * Copies values by position into the dataset's current row, which assumes both use the same
   * column order. Each value is cloned, and read-only or non-resolvable columns are skipped.
   */
  public void updateDataSet(DataSet ds) throws Exception {
    for (int i= 0 ; i< getColumnCount() ; i++) {
      Variant v= (Variant)getVariant(i).clone();
      if (! ds.getColumn(i).isReadOnly() && ds.getColumn(i).isResolvable())  ds.setVariant(i, v);
    } 
  }

  @Override
  public Variant getVariant(int fieldNumber , String dateReference)  throws Exception{
    String cn= getRowValueMetaData().getColumn(fieldNumber).getColumnName();
    return getVariant(cn, dateReference);
  }
  @Override
  public RowValueMetaData getRowValueMetaData() throws Exception {
    return this.rvm;
  }

  @Override
  public void setRowValueMetaData(RowValueMetaData rdm) {
    this.rvm= rdm;
  }

  @Override
  public int getCodeObjet() throws Exception {
    return getVariant("codeobjet").getInt();
  }

  @Override
  public String getId() {
    return getVariant("code").toString();
  }

  @Override
  public DataHistorySet getFieldHistorySet(String codeChampv) {
    return histories.get(codeChampv);
  }

  @Override
  public void setFieldHistorySet(String codeChampv,  DataHistorySet lis) {
    if (histories== null) {
      histories= new HashMap();
    }
    histories.put(codeChampv,lis);
  }

  @Override
  public void addHistory(RowValueObject valueObject) throws Exception  {
    // Entries are grouped by their code_champ value into an OrderedByDateRowDataValueSet; each
    // entry must implement Activable, or the cast fails.
    if (histories== null) histories= new HashMap();
    String cc= valueObject.getVariant("code_champ").getString();
    DataHistorySet dhs= histories.get(cc);
    if (dhs== null) {
      dhs= new OrderedByDateRowDataValueSet();
      histories.put(cc,dhs);
    }
    dhs.add((Activable)valueObject);
  }



  @Override
  public String getDateActivation() throws Exception {
    return getOperationDate();
  }



  @Override
  public String getDateCloture() throws Exception {
    // The metadata names the closing-date column; a blank name means the table has none.
    // setDateCloture below always writes the fixed column date_cloture instead.
    String df= getRowValueMetaData().getClotureDateField();
    if ((df == null) || (df.trim().length() == 0)) return null;
    Variant v= getVariant(df);
    return v== null ? null : v.getString();
  }

  @Override
  public void setDateCloture(String dateStatutVie) throws Exception {
    Variant v= new Variant(Variant.STRING);
    v.setString(dateStatutVie);
    setVariant("date_cloture",v);
  }



  /**
   * Keeps any existing name map but always resets lvalues to one null per metadata column.
   */
  private void initMapCol(RowValueMetaData rowValueMetaData)  {
    if (rowValueMetaData== null) return;
    if (mcols== null) {
      mcols= new HashMap();
      for (int i= 0; i< rowValueMetaData.getColumnCount(); i++){
	mcols.put(rowValueMetaData.getColumn(i).getColumnName().toLowerCase(), new Integer(i));
      }
    }
    lvalues= new ArrayList(rowValueMetaData.getColumnCount());
    for (int i= 0; i< rowValueMetaData.getColumnCount(); i++){
      lvalues.add(null);
    }
  }

  @Override
  public String getOperationDate() throws Exception {
    String df= getRowValueMetaData().getOperationDateField();
    if ((df == null) || (df.trim().length() == 0)) return null;
    Variant v= getVariant(df);
    return v== null ? null : v.getString();
  }

  @Override
  public boolean isValid() throws Exception {
    return getVariant("valide").getString().equals(ValeurValide.VALIDE);
  }

  @Override
  public String getStartDate() throws Exception {
    // Uses the default getStartDate from TransactionalData.
    return TransactionalData.super.getStartDate();
  }

  @Override
  public boolean isCancelled() throws Exception {
    return getVariant("code_statut_vie").getString().equals(ValeurStatutVie.ANNULE);
  }


  @Override
  public boolean isClosed() throws Exception {
    return getVariant("code_statut_vie").getString().equals(ValeurStatutVie.CLOTURE);
  }


  @Override
  public boolean isABusinessTransaction() throws Exception {
    String dt= getRowValueMetaData().getTableDataType();
    // Data types are ranked by string order, so any type code sorting at or after
    // DONNEE_TRANSACTIONNELLE counts as transactional.
    return dt != null && dt.compareTo(ValeurTypeDonnee.DONNEE_TRANSACTIONNELLE) >= 0;
  }

  @Override
  public boolean isABusinessStartedObject() throws Exception {
    String dt= getRowValueMetaData().getTableDataType();
    return dt != null && dt.compareTo(ValeurTypeDonnee.DONNEE_DE_BASE) >= 0;
  }


  private void initHistory() throws Exception {
    getRowValueMetaData().initHistory(this);
    if (histories== null) {
      histories= new HashMap();
    }
  }

  /**
   * Inserts a test product with a dated price history if it is missing. It then reads prix_vente
   * at several dates, both through the value object and through the dataset, and compares each
   * reading with the expected amount.
   */
  public static void main(String[] args) throws Exception {
    LocalFindModule lfm= MainClass.getFindModule();
    SimpleDataSet sp= new SimpleDataSet(lfm,"produit",false);
    String libprod="mytestproductbbb";
    sp.select("libelle", libprod);
    if (sp.getRowCount()== 0) {
      lfm.testInsert(sp ,new String[]{"code","libelle", "CODE_CODE_LIBELLE_CATEGORIEPRODUIT_CATEGORIE","prix_vente"}, new String[]{"123456", libprod,"11" , "1000.80"});
      sp.activateData("2017/01/01", null,null,null);
      sp.updateAuditableField("prix_vente", "1200","2017/04/01",null,null,null);
      sp.updateAuditableField("prix_achat", "1200","2017/05/01",null,null,null);
    }
    DataRowValue drv= (DataRowValue) sp.getValueObject();
    Variant pv= drv.getVariant("prix_vente");
    double d= pv.getAsDouble();
    boolean valcorrect=MdalUtils.equalsAbs(d, 1000.80, 0.00000001, 0.00000001);
    
    pv= drv.getVariant("prix_vente","2017/03/01");
    d= pv.getAsDouble();
    valcorrect=MdalUtils.equalsAbs(d, 1000.80, 0.00000001, 0.00000001);
    
    pv= drv.getVariant("prix_vente","2017/04/01");
    d= pv.getAsDouble();
    valcorrect=MdalUtils.equalsAbs(d, 1200.00, 0.00000001, 0.00000001);
    
    pv= sp.getVariant("prix_vente");
    d= pv.getAsDouble();
    valcorrect=MdalUtils.equalsAbs(d, 1000.80, 0.00000001, 0.00000001);
    
    pv= sp.getVariant("prix_vente","2017/03/01");
    d= pv.getAsDouble();
    valcorrect=MdalUtils.equalsAbs(d, 1000.80, 0.00000001, 0.00000001);
    
    pv= sp.getVariant("prix_vente","2017/04/01");
    d= pv.getAsDouble();
    valcorrect=MdalUtils.equalsAbs(d, 1200.00, 0.00000001, 0.00000001);
  }

  @Override
  public void addDetail(String tableName, String libelle, DataRowValue o) {
    // getDetailsByTable also lowercases its key, so lookups ignore case, but they must use the
    // label when one was given.
    String key= libelle == null ? tableName.toLowerCase() : libelle.toLowerCase();
    if (details == null) details= new HashMap();
    List<DataRowValue> dtabnam= (List<DataRowValue>) details.get(key);
    if (dtabnam == null) {
      dtabnam= new ArrayList();
      details.put(key, dtabnam);
    }
    dtabnam.add(o);
  }


  @Override
  public Collection<DataRowValue> getDetailsByTable(String detailname) {
    return details == null ? null : details.get(detailname.toLowerCase());
  }
  
}
