/*
 * Holds one row of field rules (label, limits, pattern, lists, editor, masks) and reads or writes
 * each rule as a Variant keyed by an Ffielddata column through DataRowValue. A static map from
 * lower-case table name to that table's fields is filled from LocalFindModule.loadFieldDatas the
 * first time a list query finds it empty. The lists derived from it (candidate keys, monotone
 * fields, non-duplicable columns, auditable fields) are memoised in a second map under keys of the
 * form table plus suffix. On an instance, generateControlValidation turns the whitelist, blacklist
 * and control text into sets that validationStatique checks, so those sets apply only after it has
 * run. initializeColumn copies the same rules onto a dataset Column.
 */
package com.talvalix.security;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.HistorisableData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.ValeurTypeDonnee;
import com.talvalix.ai.ValeurTypeDuplication;
import com.talvalix.ai.ValeurTypeVariation;
import com.talvalix.ai.impl.ValeurRoleVariable;
import com.talvalix.ai.impl.Variable;
import com.talvalix.security.ffiles.Ffielddata;
import com.talvalix.security.interfaces.IFielddata;
import com.talvalix.test.MainClass;
import com.talvalix.util.ProcessListener;
import com.talvalix.util.ValeurYesNo;
import com.talvalix.util.cache.ValueObjectCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.SimpleDataSet;

/**
 * Ceci represente les donnees de gestion des variables
 *
 */
public class Fielddata extends DataRowValue implements IFielddata, HistorisableData {

    /**
     * Builds an empty row; every getter returns null or 0 until a value is set.
     */
    public Fielddata() throws Exception {
    }

    /**
     * Wraps an existing row; mapcols maps column names to indexes for DataRowValue.
     */
    public Fielddata(ReadRow row, Map<String, Integer> mapcols) {
        super(row, mapcols);

    }

    /**
     * Passes a null column map, leaving column resolution to DataRowValue.
     */
    public Fielddata(DataSet ds) {
        super(ds, null);
    }

    public Fielddata(ReadRow row, Map<String, Integer> mcols, RowValueMetaData rvmd) {
        super(row, mcols, rvmd);
    }

    /**
     * Metadata is fetched by the fixed category code of FielddataDataSet, so every instance shares
     * the same column description.
     */
    @Override
    public RowValueMetaData getRowValueMetaData() throws Exception {
        return DataRowValueMetaData.getMetaData(FielddataDataSet.CODE_CATEGORIE);
    }

    /**
     * Resolves to the (ReadRow, Map) constructor with a null map.
     */
    public Fielddata(ReadRow ds) throws Exception {
        this(ds, null);
    }

    /**
     * Every getter below follows this shape: a missing Variant yields null for text rules and 0
     * for int rules, otherwise the stored value is converted.
     */
    @Override
    public String getValeurParDefaut() {
        Variant v = getVariant(Ffielddata.Valeur_par_defaut);
        return v == null ? null : getVariant(Ffielddata.Valeur_par_defaut).getString();
    }

    /**
     * Every setter below wraps the value in a fresh Variant; setVariant may throw, so the
     * exception is passed on to the caller.
     */
    @Override
    public void setValeurParDefaut(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Valeur_par_defaut, v);
    }

    @Override
    public String getCode() {
        Variant v = getVariant(Ffielddata.Code);
        return v == null ? null : getVariant(Ffielddata.Code).getString();
    }

    @Override
    public void setCode(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Code, v);
    }

    @Override
    public String getLibelle() {
        Variant v = getVariant(Ffielddata.Libelle);
        return v == null ? null : getVariant(Ffielddata.Libelle).getString();
    }

    @Override
    public void setLibelle(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Libelle, v);
    }

    @Override
    public String getAbreviation() {
        Variant v = getVariant(Ffielddata.Abreviation);
        return v == null ? null : getVariant(Ffielddata.Abreviation).getString();
    }

    @Override
    public void setAbreviation(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Abreviation, v);
    }

    @Override
    public String getTablename() {
        Variant v = getVariant(Ffielddata.Tablename);
        return v == null ? null : getVariant(Ffielddata.Tablename).getString();
    }

    @Override
    public void setTablename(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Tablename, v);
    }

    @Override
    public String getTypeDuplication() {
        Variant v = getVariant(Ffielddata.Type_duplication);
        return v == null ? null : getVariant(Ffielddata.Type_duplication).getString();
    }

    @Override
    public void setTypeDuplication(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Type_duplication, v);
    }

    @Override
    public String getTypeVariation() {
        Variant v = getVariant(Ffielddata.Type_variation);
        return v == null ? null : getVariant(Ffielddata.Type_variation).getString();
    }

    @Override
    public void setTypeVariation(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Type_variation, v);
    }

    @Override
    public String getCodeModeleChamp() {
        Variant v = getVariant(Ffielddata.Modele);
        return v == null ? null : getVariant(Ffielddata.Modele).getString();
    }

    @Override
    public void setCodeModeleChamp(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Modele, v);
    }

    @Override
    public String getChoixCorrigeable() {
        Variant v = getVariant(Ffielddata.Corrigeable);
        return v == null ? null : getVariant(Ffielddata.Corrigeable).getString();
    }

    @Override
    public void setChoixCorrigeable(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Corrigeable, v);
    }

    @Override
    public String getChoixEditable() {
        Variant v = getVariant(Ffielddata.Editable);
        return v == null ? null : getVariant(Ffielddata.Editable).getString();
    }

    @Override
    public void setChoixEditable(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Editable, v);
    }

    @Override
    public String getNomClasseAuditeur() {
        Variant v = getVariant(Ffielddata.Nom_classe_auditeur);
        return v == null ? null : getVariant(Ffielddata.Nom_classe_auditeur).getString();
    }

    @Override
    public void setNomClasseAuditeur(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Nom_classe_auditeur, v);
    }

    @Override
    public String getMinimum() {
        Variant v = getVariant(Ffielddata.Minimum);
        return v == null ? null : getVariant(Ffielddata.Minimum).getString();
    }

    @Override
    public void setMinimum(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Minimum, v);
    }

    @Override
    public String getMaximum() {
        Variant v = getVariant(Ffielddata.Maximum);
        return v == null ? null : getVariant(Ffielddata.Maximum).getString();
    }

    @Override
    public void setMaximum(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Maximum, v);
    }

    /**
     * Returns 0 both when unset and when stored as 0; validationStatique and initializeColumn
     * treat 0 as no length limit.
     */
    @Override
    public int getLongueurMinimale() {
        Variant v = getVariant(Ffielddata.Longueur_minimale);
        return v == null ? 0 : getVariant(Ffielddata.Longueur_minimale).getInt();
    }

    @Override
    public void setLongueurMinimale(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Ffielddata.Longueur_minimale, v);
    }

    @Override
    public int getLongueurMaximale() {
        Variant v = getVariant(Ffielddata.Longueur_maximale);
        return v == null ? 0 : getVariant(Ffielddata.Longueur_maximale).getInt();
    }

    @Override
    public void setLongueurMaximale(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Ffielddata.Longueur_maximale, v);
    }

    @Override
    public String getPattern() {
        Variant v = getVariant(Ffielddata.Pattern);
        return v == null ? null : getVariant(Ffielddata.Pattern).getString();
    }

    @Override
    public void setPattern(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Pattern, v);
    }

    @Override
    public String getCleLegende() {
        Variant v = getVariant(Ffielddata.Cle_legende);
        return v == null ? null : getVariant(Ffielddata.Cle_legende).getString();
    }

    @Override
    public void setCleLegende(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Cle_legende, v);
    }

    @Override
    public String getEditeur() {
        Variant v = getVariant(Ffielddata.Editeur);
        return v == null ? null : getVariant(Ffielddata.Editeur).getString();
    }

    @Override
    public void setEditeur(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Editeur, v);
    }

    /**
     * Holds a Variant type constant as written by setDataType, not the raw code text.
     */
    @Override
    public int getTypeDonnee() {
        Variant v = getVariant(Ffielddata.Type_donnee);
        return v == null ? 0 : getVariant(Ffielddata.Type_donnee).getInt();
    }

    @Override
    public void setTypeDonnee(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Ffielddata.Type_donnee, v);
    }

    @Override
    public String getBlacklist() {
        Variant v = getVariant(Ffielddata.Blacklist);
        return v == null ? null : getVariant(Ffielddata.Blacklist).getString();
    }

    @Override
    public void setBlacklist(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Blacklist, v);
    }

    @Override
    public String getWhitelist() {
        Variant v = getVariant(Ffielddata.Whitelist);
        return v == null ? null : getVariant(Ffielddata.Whitelist).getString();
    }

    @Override
    public void setWhitelist(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Whitelist, v);
    }

    @Override
    public String getChoixObligatoire() {
        Variant v = getVariant(Ffielddata.Obligatoire);
        return v == null ? null : getVariant(Ffielddata.Obligatoire).getString();
    }

    @Override
    public void setChoixObligatoire(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Obligatoire, v);
    }

    @Override
    public String getCleExplication() {
        Variant v = getVariant(Ffielddata.Cle_explication);
        return v == null ? null : getVariant(Ffielddata.Cle_explication).getString();
    }

    @Override
    public void setCleExplication(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Cle_explication, v);
    }

    @Override
    public String getDescriptionFormat() {
        Variant v = getVariant(Ffielddata.Description_format);
        return v == null ? null : getVariant(Ffielddata.Description_format).getString();
    }

    @Override
    public void setDescriptionFormat(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Description_format, v);
    }

    @Override
    public String getEncodage() {
        Variant v = getVariant(Ffielddata.Encodage);
        return v == null ? null : getVariant(Ffielddata.Encodage).getString();
    }

    @Override
    public void setEncodage(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Encodage, v);
    }

    @Override
    public String getMinimumVraissemblable() {
        Variant v = getVariant(Ffielddata.Minimum_vraissemblable);
        return v == null ? null : getVariant(Ffielddata.Minimum_vraissemblable).getString();
    }

    @Override
    public void setMinimumVraissemblable(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Minimum_vraissemblable, v);
    }

    @Override
    public String getMaximumVraissemblable() {
        Variant v = getVariant(Ffielddata.Maximum_vraissemblable);
        return v == null ? null : getVariant(Ffielddata.Maximum_vraissemblable).getString();
    }

    @Override
    public void setMaximumVraissemblable(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Maximum_vraissemblable, v);
    }

    @Override
    public String getNormes() {
        Variant v = getVariant(Ffielddata.Normes);
        return v == null ? null : getVariant(Ffielddata.Normes).getString();
    }

    @Override
    public void setNormes(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Normes, v);
    }

    @Override
    public String getControleValidation() {
        Variant v = getVariant(Ffielddata.Controle_validation);
        return v == null ? null : getVariant(Ffielddata.Controle_validation).getString();
    }

    @Override
    public void setControleValidation(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Controle_validation, v);
    }

    @Override
    public String getCodeUniteMesure() {
        Variant v = getVariant(Ffielddata.Code_unite_mesure);
        return v == null ? null : getVariant(Ffielddata.Code_unite_mesure).getString();
    }

    @Override
    public void setCodeUniteMesure(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Code_unite_mesure, v);
    }

    /**
     * Accented alias that reads and writes the same Valeur_par_defaut column as
     * getValeurParDefaut.
     */
    public String getValeurParDéfaut() {
        Variant v = getVariant(Ffielddata.Valeur_par_defaut);
        return v == null ? null : getVariant(Ffielddata.Valeur_par_defaut).getString();
    }

    public void setValeurParDéfaut(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Valeur_par_defaut, v);
    }

    @Override
    public String getCodeGroupeAffichage() {
        Variant v = getVariant(Ffielddata.Code_groupe_affichage);
        return v == null ? null : getVariant(Ffielddata.Code_groupe_affichage).getString();
    }

    @Override
    public void setCodeGroupeAffichage(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Code_groupe_affichage, v);
    }

    @Override
    public int getNumeroOrdreAffichage() {
        Variant v = getVariant(Ffielddata.Numero_ordre_affichage);
        return v == null ? 0 : getVariant(Ffielddata.Numero_ordre_affichage).getInt();
    }

    @Override
    public void setNumeroOrdreAffichage(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Ffielddata.Numero_ordre_affichage, v);
    }

    public String getTypeCalcul() {
        Variant v = getVariant(Ffielddata.Type_calcul);
        return v == null ? null : getVariant(Ffielddata.Type_calcul).getString();
    }

    public void setTypeCalcul(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Ffielddata.Type_calcul, v);
    }

    // donnees des champs par nom de table (en minuscules)
    private static Map<String, Map<String, IFielddata>> fielddatas = new HashMap<String, Map<String, IFielddata>>();

    /**
     * Lowercases the name, so a null name throws; unlike the list methods below it never triggers
     * loading and returns null before loadFieldDatas has run or for an unknown table.
     */
    public static Map<String, IFielddata> getFieldData(String tablen) {
        return fielddatas.get(tablen.toLowerCase());
    }

    // cache des listes de champs par table et par categorie (suffixes +cc, +mn, +nd, +af)
     private static Map<String, List<IFielddata>> fieldDatasTypes = new HashMap<String, List<IFielddata>>();

  /**
   * Returns the fields whose duplication type is CLE_CANDIDATE, memoised under the key
   * "<table>+cc"; for "Personne" the key is "personne+cc".
   */
  public static Collection getCandidateKeys(LocalFindModule lfm, String tableName) throws Exception {
       String tnl = tableName.toLowerCase();
         String ck=tnl+"+cc";
        List<IFielddata> donnees = fieldDatasTypes.get(ck);
         // The cached list itself is returned, so a caller that changes it changes what later
         // calls see.
         if(donnees!=null)return donnees;
         // Loading happens only when the whole map is empty, not when one table is missing from
         // it.
         if(fielddatas.isEmpty()){
            loadFieldDatas(lfm);
         }
         Map<String, IFielddata> ft=fielddatas.get(tnl);
         // An unknown table returns null and nothing is cached, so each later call scans again.
         if(ft==null)return null;
         donnees=new ArrayList<IFielddata>();
         Collection col=ft.values();
         for(Object o:col){
               IFielddata ifd=(IFielddata) o;
               // The emptiness test comes first so that a null duplication type is skipped before
               // equals is called on it.
               if(lfm.estVide(ifd.getTypeDuplication()))continue;
               if(ifd.getTypeDuplication().equals(ValeurTypeDuplication.CLE_CANDIDATE)) donnees.add(ifd);
         }
        fieldDatasTypes.put(ck, donnees);
        return donnees;
    }

    /**
     * True only when the table's data type is reference data or base data; a null type gives
     * false.
     */
    private static boolean isDrOrDb(String tableName){
             String td = Table.getTable(tableName).getTypeDonnee();
             return td != null && (td.equals(ValeurTypeDonnee.DONNEE_DE_REFERENCE)||td.equals(ValeurTypeDonnee.DONNEE_DE_BASE));
    }
  /**
   * Lists fields with a non-empty variation type other than AutreType, memoised under
   * "<table>+mn". For reference or base tables, fields shown in the find zoom are first forced to
   * ValeurConstante.
   */
  public static Collection getMonotoneFields(LocalFindModule lfm, String tableName) throws Exception {
         String tnl = tableName.toLowerCase();
         String ck=tnl+"+mn";
        List<IFielddata> donnees = fieldDatasTypes.get(ck);
         if(donnees!=null)return donnees;
         if(fielddatas.isEmpty()){
            loadFieldDatas(lfm);
         }
         Map<String, IFielddata> ft=fielddatas.get(tnl);
         if(ft==null)return null;
         Set<String> cc=new HashSet<String>();
         // Uses the table name as given, not the lowercased one, for the Table and Categorie
         // lookups.
         if(isDrOrDb(tableName)){
             Categorie c=Categorie.getCategorieByTable(tableName, lfm);
             // Zoom column names are lowercased and matched against each field's libelle, which
             // serves as the column name here, as in getNonDuplicableColumns.
             String[] ch=c.getFindZoomColumns();
             if(ch!=null && ch.length>0){
                for(String s :ch ) cc.add(s.toLowerCase());
             }
          }
         donnees = new ArrayList<IFielddata>();
           Collection col=ft.values();
         for(Object o:col){
               IFielddata ifd=(IFielddata) o;
               // A field with no libelle is dropped even when it has a variation type.
               if(ifd.getLibelle()==null)continue;
               // This changes the shared IFielddata held in the static map, so the forced
               // ValeurConstante is also seen later by getAuditableFields and any other reader.
               if(cc.contains(ifd.getLibelle().toLowerCase()))ifd.setTypeVariation(ValeurTypeVariation.ValeurConstante);
               if(lfm.estVide(ifd.getTypeVariation()))continue;
               if(ifd.getTypeVariation().equals(ValeurTypeVariation.AutreType))continue;
               donnees.add(ifd);
         }
        fieldDatasTypes.put(ck, donnees);
        return donnees;
    }

    /**
     * Returns the libelles of fields whose duplication type is non-duplicable,
     * security-and-control or candidate key; the field list is memoised under "<table>+nd".
     */
    public static String[] getNonDuplicableColumns(String tableName, LocalFindModule lfm) throws Exception {
         String tnl = tableName.toLowerCase();
         String ck=tnl + "+nd";
        List<IFielddata> donnees = fieldDatasTypes.get(ck);
         // On a cache hit a new array is built from the cached list, so callers never share the
         // returned array.
         if(donnees!=null){
             String[] sd=new String[donnees.size()];
             for(int i=0;i<sd.length;i++)sd[i]=donnees.get(i).getLibelle();
             return sd;
         }
         if(fielddatas.isEmpty()){
            loadFieldDatas(lfm);
         }
         Map<String, IFielddata> ft=fielddatas.get(tnl);
         // Unknown table gives null, and nothing is stored.
         if(ft==null)return null;
         donnees=new ArrayList<IFielddata>();
         Collection col=ft.values();
         for(Object o:col){
               IFielddata ifd=(IFielddata) o;
               String td=ifd.getTypeDuplication();
               if(lfm.estVide(td))continue;
               if( 
                   td.equals(ValeurTypeDuplication.CHAMP_NON_DUPLICABLE)
                                        ||td.equals(ValeurTypeDuplication.CHAMP_SECURITE_ET_CONTROLE) ||  td.equals(ValeurTypeDuplication.CLE_CANDIDATE)) donnees.add(ifd);
         }
        fieldDatasTypes.put(ck, donnees);
        String[] sd=new String[donnees.size()];
        for(int i=0;i<sd.length;i++)sd[i]=donnees.get(i).getLibelle();
        return sd;
    }

    /**
     * Replaces the whole per-table map; lists already stored in fieldDatasTypes are left in place
     * and keep being returned.
     */
    public static void loadFieldDatas(LocalFindModule lfm) throws Exception{
             fielddatas = LocalFindModule.loadFieldDatas(lfm);
    }

    
    /**
     * Updates the nom of personne code 1 through testChampConstantPersonne, then builds the
     * auditable field list for "ticket" and discards it.
     */
    public static void main(String[] args) throws Exception, Exception, Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        Fielddata fd = new Fielddata();
         fd.testChampConstantPersonne(lfm);
         Fielddata.getAuditableFields(lfm,"ticket");
    }
    
    
    /**
     * A field is kept when its duplication type is CLE_CANDIDATE or CHAMP_AUDITABLE. Otherwise it
     * is kept when its variation type is non-empty and not AutreType. A non-duplicable field with
     * variation ValeurConstante is therefore kept by the second test. The list is memoised under
     * "<table>+af".
     */
    public static Collection getAuditableFields(LocalFindModule lfm, String tn)  throws Exception {
        String tnl = tn.toLowerCase();
         String ck=tnl + "+af";
        List<IFielddata> donnees = fieldDatasTypes.get(ck);
         if(donnees!=null)return donnees;
         if(fielddatas.isEmpty()){
            loadFieldDatas(lfm);
         }
         Map<String, IFielddata> ft=fielddatas.get(tnl);
         if(ft==null)return null;
         donnees=new ArrayList<IFielddata>();
         Collection col=ft.values();
         for(Object o:col){
               IFielddata ifd=(IFielddata) o;
               String td=ifd.getTypeDuplication();
               if(!lfm.estVide(td) && ( td.equals(ValeurTypeDuplication.CLE_CANDIDATE) || td.equals(ValeurTypeDuplication.CHAMP_AUDITABLE))){
                   donnees.add(ifd);
                   // Skips the variation test so a field that passed the duplication test is not
                   // added a second time.
                   continue;
               }
               td=ifd.getTypeVariation();
               if(lfm.estVide(td))continue;
               if(td.equals(ValeurTypeVariation.AutreType))continue;
               donnees.add(ifd);
         }
        fieldDatasTypes.put(ck, donnees);
        return donnees;
    }

    /**
     * Writes to real data: selects personne code 1, sets nom to "n" plus the current millisecond
     * time and posts.
     */
    public void testChampAuditablePersonne(LocalFindModule lfm) throws Exception{
           SimpleDataSet sp=new SimpleDataSet(lfm, "personne",  false);
           sp.select("code","1");
           sp.getString("nom");
           sp.setString("nom", "n"+System.currentTimeMillis());
           sp.post();
    }
    
      /**
       * Same steps as testChampAuditablePersonne: posts a time-stamped nom onto personne code 1.
       */
      public void testChampConstantPersonne(LocalFindModule lfm) throws Exception{
           SimpleDataSet sp=new SimpleDataSet(lfm, "personne",  false);
           sp.select("code","1");
           sp.getString("nom");
           sp.setString("nom", "n"+System.currentTimeMillis());
           sp.post();
    }
      
    /**
     * Inserts a new personne row with nom "titi2" and posts it; no other column is set before the
     * post.
     */
    public void testCleCandidatePersonne(LocalFindModule lfm) throws Exception{
           SimpleDataSet sp=new SimpleDataSet(lfm, "personne",  false);
           sp.insert();
           
           sp.setString("nom","titi2");
           sp.post();
           sp.getString("nom");
    }
    
    
    
    /**
     * Maps a numeric code or a name, case-insensitive after trimming, to a Variant type. "11" or
     * "entier" gives INT, "12" or "reel" gives DOUBLE, and anything else, dates included, gives
     * STRING. For example, " Entier " becomes INT. Null or blank input returns without changing
     * the stored type.
     */
    public void setDataType(String dataType1) throws Exception {
        int dataType = Variant.STRING;
        String typeDonne = dataType1;
        if (typeDonne == null || typeDonne.trim().length() == 0) {
            return;
        }
        typeDonne = typeDonne.trim();
        if (typeDonne.equals("10") || typeDonne.equalsIgnoreCase("char")) {
            dataType = Variant.STRING;
        }
        if (typeDonne.equals("14") || typeDonne.equalsIgnoreCase("legende")) {
            dataType = Variant.STRING;


        }
        if (typeDonne.equals("13") || typeDonne.equalsIgnoreCase("date")) {
            dataType = Variant.STRING;


        }
        if (typeDonne.equals("11") || typeDonne.equalsIgnoreCase("entier")) {
            dataType = Variant.INT;


        }
        if (typeDonne.equals("12") || typeDonne.equalsIgnoreCase("reel")) {
            dataType = Variant.DOUBLE;

        }
        setTypeDonnee(dataType);
    }

    public int getDataType() {
        return getTypeDonnee();
    }

    @Override
    public String getEditor() {
        return getEditeur();
    }

    /**
     * Unlike setEditeur it never throws; a failure is logged as SEVERE and the editor stays
     * unchanged.
     */
    public void setEditor(String fieldEditor) {
        try {
            setEditeur(fieldEditor);
        } catch (Exception ex) {
            Logger.getLogger(Fielddata.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Filled by generateControlValidation. The keys "deny" and "alert" hold lists of line
     * remainders; any other key holds a single string, and a later line with the same key replaces
     * it.
     */
    private Map<String, Object> listeControle = new HashMap<String, Object>();
    /**
     * Null means no value restriction; built only when the whitelist text is non-blank.
     */
    private Set<String> allowedValueSet; //liste des valeurs autorisees
    private Set<String> forbiddenValueSet; //liste des valeurs interdites
    /**
     * Null means any character is accepted.
     */
    private String whiteListCharacter; //liste des caracteres autorises

  
    /**
     * A DataSet that is not open passes without checks. Otherwise the value is formatted with the
     * column's formatter, and blank formatted text is treated as null. A value of "  " therefore
     * counts as missing, which throws only when the field is mandatory.
     */
    public boolean validationStatique(ReadRow dataset, String columName, ProcessListener process, LocalFindModule fm, Variable var) throws Exception {
          if(dataset instanceof DataSet){
                DataSet d=(DataSet) dataset;
                if(!(d.isOpen()))return true;
          }
          
          
        Variant value = new Variant();
        dataset.getVariant(columName, value);
           String st=dataset.getColumn(columName).getFormatter().format(value);
           if(st==null || st.trim().length() == 0)value.setAssignedNull();
        return validationStatique(value, process, fm, var);
    }

    /**
     * Builds the label suffix added to error messages from the translated variable code and
     * libelle; with no variable the suffix is empty.
     */
    public boolean validationStatique(Variant value, ProcessListener process, LocalFindModule fm, Variable var) throws Exception {
        String libvar = var == null ? "" : " " + fm.trans("pour_la_variable") + " " + var.getCode() + " " + fm.trans(var.getLibelle());
        return validationStatique(value, process, fm, libvar);
    }

    /**
     * Checks run in this order: mandatory, allowed values, forbidden values, numeric bounds, then
     * string rules. Failures are reported only by thrown exceptions, so true means every check
     * passed. Obligatoire must hold an integer string, since Integer.parseInt throws on null or
     * other text before any check runs.
     */
    public boolean validationStatique(Variant value, ProcessListener process, LocalFindModule fm, String itemLabel) throws Exception {
        String stringmini = this.getMinimum();
        String stringmaxi = this.getMaximum();
        String stringminiVraiSem = this.getMinimumVraissemblable();
        String stringmaxiVraisem = this.getMaximumVraissemblable();
        String pattern = this.getPattern();
        int longmini = this.getLongueurMinimale();
        int longmaxi = this.getLongueurMaximale();
        int choixObligatoire = Integer.parseInt(this.getChoixObligatoire());
        String libvar = itemLabel;
        // A missing value is an error only when Obligatoire is 1; any other number accepts it and
        // skips every remaining check.
        if (value == null || value.isAssignedNull() || value.isNull()) { // la valeur est nulle
            if (choixObligatoire == 1) { // valeur obligatoire 
                throw new Exception(fm.trans("valeur_null_ou_vide_non_autoriee") + libvar);
            } else {
                return true;
            }
        }
        // Membership is tested on value.toString() against the trimmed comma-separated entries;
        // whitelist "A, B" accepts "A" and rejects "C".
        if (allowedValueSet != null) { //verififie les valeurs autorisees
            if (!allowedValueSet.contains(value.toString())) { //la valeur n'est pas autorisee
                throw new Exception(fm.trans("valeur_interdite") + " " + value.toString() + libvar);
            }
        }
        if (forbiddenValueSet != null) { //verififie les valeurs interdites
            if (forbiddenValueSet.contains(value.toString())) { //la valeur n'est pas autorisee
                throw new Exception(fm.trans("valeur_interdite") + " " + value.toString() + libvar);
            }
        }

        // Int and double values are both compared as doubles. A hard minimum of "10" rejects 5
        // outright. A plausible minimum of "18" with 15 asks a yes/no question, and the reply code
        // 4 cancels with an exception.
        if (value.getType() == Variant.DOUBLE || value.getType() == Variant.INT) { //pour les valeurs numeriques
            double valeur;
            if (value.getType() == Variant.DOUBLE) {
                valeur = (double) value.getDouble();
            } else {
                valeur = value.getInt();
            }

            if (stringmini != null && stringmini.trim().length() != 0) {
                // A bound that is not a number makes Double.parseDouble throw
                // NumberFormatException.
                Double valmini = Double.parseDouble(stringmini.trim());
                if (valeur < valmini.doubleValue()) {
                    throw new Exception(fm.trans("valeur") + " " + valeur + fm.trans("plus petite que le minimum") + " " + stringmini + " " + libvar);
                }
            }
            if (stringmaxi != null && stringmaxi.trim().length() != 0) {
                Double valmaxi = Double.parseDouble(stringmaxi);
                if (valeur > valmaxi) {
                    throw new Exception(fm.trans("valeur") + " " + valeur + fm.trans("plus grande que le maximum") + " " + stringmaxi + " " + libvar);
                }
            }
            if (stringminiVraiSem != null && stringminiVraiSem.trim().length() != 0) {
                Double valminiVrai = Double.parseDouble(stringminiVraiSem);
                // With no ProcessListener the plausible bounds cannot prompt and are skipped.
                if (valeur < valminiVrai && process != null) {
                    // 6 : question oui/non, 4 : reponse non
                    int i = process.warning(fm.trans("Alerte"), fm.trans("attention_valeur_tres_petite") + libvar + ". " + fm.trans("Continuer?"), 6);
                    if (i == 4) {
                        throw new Exception(fm.trans("saisie_annulee"));
                    }
                }
            }
            if (stringmaxiVraisem != null && stringmaxiVraisem.trim().length() != 0) {
                Double valmaxivrai = Double.parseDouble(stringmaxiVraisem);
                if (valeur > valmaxivrai && process != null) {
                    // The reply is not examined, so input goes on whatever the user answers.
                    process.warning(fm.trans("Alerte"), fm.trans("attention_valeur_tres_petite") + libvar + ". " + fm.trans("Continuer?"), 6);
                }
            }

        }
        // Pattern and length rules apply only to non-blank strings. The pattern must match the
        // whole trimmed value because String.matches anchors both ends. Lengths are measured on
        // the untrimmed value: with a minimum of 3, "ab" fails but "ab " passes.
        if (value.getType() == Variant.STRING) { //pour les chaines de caractere
            String valeur = value.getString();
             
            if (!fm.estVide(pattern)) {
                 if(!fm.estVide(valeur)){
                 if (!valeur.trim().matches(pattern)) { // mauvais format
                    throw new Exception(fm.trans("mauvais_format" + libvar));
                 }
              }
            }
            if (longmini > 0) { //longuer min
                if (valeur != null && valeur.trim().length() != 0) { //si la valeur existe
                    if (valeur.length() < longmini) { //la longuer est plus petite que  le min
                        throw new Exception(fm.trans("longueur de valeur plus petite que le minimum") + libvar);
                    }
                }
            }
            if (longmaxi > 0) { //longuer max
                if (valeur != null && valeur.trim().length() != 0) { //si la valeur existe
                    if (valeur.length() > longmaxi) { //la longuer est plus grande que le max
                        throw new Exception(fm.trans("longueur de valeur plus grande que le maximum") + libvar);
                    }
                }
            }
            // Each character of the value must appear in the whitelist text; that text keeps the
            // separator that followed its key on the control line, so a space is accepted as well.
            if (whiteListCharacter != null) { //applique les restrictions sur les caracteres autorises
                for (int i = 0; i < valeur.length(); i++) {
                    if (whiteListCharacter.indexOf(valeur.charAt(i)) == -1) {
                        throw new Exception(fm.trans("caractere interdit" + libvar));
                    }
                }
            }

        }
        List listdeny = (List) listeControle.get("deny");
        if (listdeny != null) {
            for (int i = 0; i < listdeny.size(); i++) {
            }
        }
        List listalert = (List) listeControle.get("alert");
        if (listalert != null) {
            for (int i = 0; i < listalert.size(); i++) {
            }
        }

        return true;
    }

    /**
     * Fetches the rule row by code from ValueObjectCache and casts it to Fielddata; it returns
     * true or throws from validationStatique.
     */
    public static boolean validate(String code, ReadWriteRow dataset, String columName, ProcessListener process, LocalFindModule lfm, Variable var) throws Exception {
        // chargement des donnees
        Fielddata type = (Fielddata) ValueObjectCache.getById("fielddata", code);
        type.validationStatique(dataset, columName, process, lfm, var);
        return true;
    }

    /**
     * ControleValidation must be non-null, since StringReader rejects null. Whitelist and
     * blacklist are split on commas and trimmed, so "a, b" gives {"a","b"}. Each control line is
     * split into a lowercased first token, which becomes the key, and the rest of the line, which
     * becomes the value.
     */
    public void generateControlValidation() {
        StringReader reader = new StringReader(this.getControleValidation());
        BufferedReader read = new BufferedReader(reader);
        // liste des valeurs autorisees
        if (this.getWhitelist() != null && this.getWhitelist().trim().length() != 0) {
            allowedValueSet = new HashSet<String>();
            String[] vals = this.getWhitelist().split(",");
            for (String s : vals) {
                allowedValueSet.add(s.trim());
            }
        }
        //liste des valeurs interdites
        if (this.getBlacklist() != null && this.getBlacklist().trim().length() != 0) {
            forbiddenValueSet = new HashSet<String>();
            String[] vals = this.getBlacklist().split(",");
            for (String s : vals) {
                forbiddenValueSet.add(s.trim());
            }
        }
        //liste des autres controles
        try {
            String ligne = read.readLine();
            while (ligne != null) {
                // A blank line has no token, so nextToken throws NoSuchElementException, which the
                // IOException handler does not catch.
                StringTokenizer st = new StringTokenizer(ligne);
                String cle = st.nextToken().toLowerCase();
                // Cuts by the key's length, which assumes the line begins with the key. "deny x>5"
                // stores " x>5", keeping its leading space.
                String valeur = ligne.substring(cle.length());
                if (cle.equals("deny") || cle.equals("alert")) {
                    // Running this method again rebuilds both sets, but adds deny and alert lines
                    // to the lists already stored.
                    List listesdeny = (List) listeControle.get(cle);
                    if (listesdeny == null) {
                        listesdeny = new ArrayList();
                        listeControle.put(cle, listesdeny);
                    }
                    listesdeny.add(valeur);
                } else {
                    listeControle.put(cle, valeur);
                }

                ligne = read.readLine();
            }

        } catch (IOException ex) {
            Logger.getLogger(Fielddata.class.getName()).log(Level.SEVERE, null, ex);
        }
        // remplissage des cas standards
        whiteListCharacter = (String) listeControle.get("whitelistcharacter");

    }

      @Override
      public String getCorrectable() {
        return getChoixCorrigeable();
   }
      
      @Override
      public void setCorrectable(String value) throws Exception {
         setChoixCorrigeable(value);
   }
    
      @Override
      public String getEditable() {
        return   getChoixEditable();
   }
      
      @Override
      public void setEditable(String value) throws Exception {
       setChoixEditable(value);
   }

    /**
     * Copies the field rules onto the column. The editable flag "0" makes it read-only. The
     * translated legend becomes the caption. The editor goes into preferedEditors under the
     * lowercase column name. Obligatoire equal to YES_INT sets required. The default value is
     * copied. A non-zero maximum length becomes the precision of string columns. var must be
     * non-null because its role is read at the end.
     */
    public void initializeColumn(Column col, Map<String, String> preferedEditors,Variable var,LocalFindModule fm) {
        Fielddata ifield = this;
        // mise a jour des datasets

        if (ifield.getEditable().trim().equals("0")) {
            col.setEditable(false);
        }

        /// mise a jour des valeurs

        if (!fm.estVide(ifield.getCleLegende())) {
            col.setCaption(fm.trans(ifield.getCleLegende()));
        }

        String editeur = ifield.getEditeur();
        if (editeur != null && editeur.trim().length() != 0) {
            preferedEditors.put(col.getColumnName().toLowerCase(), editeur.trim());
        }
        if (ifield.getChoixObligatoire() != null) {
            col.setRequired(ifield.getChoixObligatoire().equals(ValeurYesNo.YES_INT));
        }

        if(!fm.estVide(ifield.getValeurParDefaut())){
             col.setDefault(ifield.getValeurParDefaut());
        }
       
        if (col.getDataType() == com.borland.dx.dataset.Variant.STRING && ifield.getLongueurMaximale() != 0) {
            col.setPrecision(ifield.getLongueurMaximale());
        }
        // The format is read as "label:editmask;label:displaymask".
        // "saisie:00/00/0000;affichage:dd/MM/yyyy" gives the edit mask "00/00/0000" and the
        // display mask "dd/MM/yyyy". A part with no colon or ending in a colon is ignored.
        if (!fm.estVide(ifield.getDescriptionFormat())) {
            String[] dd = ifield.getDescriptionFormat().split(";");
            String ett = dd[0].trim();
            int pp = ett.indexOf(":");
            if (pp != -1 && pp != ett.length() - 1) {
                col.setEditMask(ett.substring(pp + 1).trim()); // edit mask
            }
            // The display mask is used only when there are exactly two parts; three or more parts
            // leave it unset.
            if (dd.length == 2) {
                ett = dd[1].trim();
                pp = ett.indexOf(":");
                if (pp != -1 && pp != ett.length() - 1) {
                    col.setDisplayMask(ett.substring(pp + 1).trim()); //display mask
                }
            }
        }


        // gerer ici les cas question, information, etc.
        if (var.getCodeRole() != null && var.getCodeRole().trim().equals(ValeurRoleVariable.SEPARATEUR)) { // lecture seule
            // A separator variable is always read-only and, when the column has no default, shows
            // its translated libelle as the default.
            col.setEditable(false);
            if(fm.estVide(col.getDefault()))col.setDefault(fm.trans(var.getLibelle()));
        }
    }

   
}
