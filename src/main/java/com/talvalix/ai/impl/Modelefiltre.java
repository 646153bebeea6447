/*
 * Wraps one filter model record and exposes each column through typed getters and setters backed
 * by Variant values; a getter returns null, or 0 for int columns, when the column has no value.
 * Several text columns hold small encoded lists. These are parsed on first access and cached in
 * fields: the implicant fields, the resolvable and non-resolvable calculated fields, the filter
 * field definitions and the field aliases. Once cached, these results no longer follow the
 * columns, because the column setters do not reset them. A filter value provider is built by
 * reflection from a class name column and bound back to this model.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.dataset.ModelefiltreDataSet;
import com.talvalix.ai.ffiles.Fmodelefiltre;
import com.talvalix.ai.fieldcalculator.DefaultFilterValueProvider;
import com.talvalix.ai.fieldcalculator.FilterField;
import com.talvalix.ai.fieldcalculator.FilterValueProvider;
import com.talvalix.ai.fieldcalculator.LinkedFilterField;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Modelefiltre extends DataRowValue implements IModelefiltre {

    /**
     * Trimmed names from Champs_implicants, built by the first getImplicantFields call;
     * setImplicantFields and addImplicantFields can replace or extend this list in memory without
     * touching the column.
     */
    private List<String> implicantFields;
    /**
     * cnrFields and crFields come from the two parts of Champs_modifies split on ';'. Each stays
     * null when its part is absent; crFields also stays null when its part starts with '-'.
     */
    private List<String> cnrFields;
    private List<String> crFields;
    /**
     * Provider created by the first getFilterValueProviderObject call and returned by every later
     * call.
     */
    private FilterValueProvider fvp;

    public Modelefiltre() throws Exception {
    }

    public Modelefiltre(ReadRow row, Map<String, Integer> mapcols) {
        super(row, mapcols);
    }

    public Modelefiltre(ReadRow row, Map<String, Integer> mcols, RowValueMetaData rvmd) {
        super(row, mcols, rvmd);
    }

    @Override
    public RowValueMetaData getRowValueMetaData() throws Exception {
        // Metadata is looked up with the filter model category constant, not with this row's own
        // Code_categorie value.
        return DataRowValueMetaData.getMetaData(ModelefiltreDataSet.CODE_CATEGORIE);
    }

    public Modelefiltre(ReadRow ds) throws Exception {
        // Delegates to the two-argument constructor with a null column map, which is passed on to
        // the parent constructor.
        this(ds, null);
    }

    @Override
    public String getCode() {
        // When the column has no Variant, this getter returns null instead of failing; the int
        // getters return 0 in that case.
        Variant v = getVariant(Fmodelefiltre.Code);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Code).getString());
    }

    @Override
    public void setCode(String value) throws Exception {
        // Each setter wraps the value in a new Variant and hands it to setVariant for the matching
        // column.
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Code, v);
    }

    @Override
    public String getLibelle() {
        Variant v = getVariant(Fmodelefiltre.Libelle);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Libelle).getString());
    }

    @Override
    public void setLibelle(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Libelle, v);
    }

    @Override
    public String getReference() {
        Variant v = getVariant(Fmodelefiltre.Reference);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Reference).getString());
    }

    @Override
    public void setReference(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Reference, v);
    }

    /**
     * Category number; getLinkedCategory and setLinkedCategory read and write this same column.
     */
    public int getCodeCategorie() {
        Variant v = getVariant(Fmodelefiltre.Code_categorie);
        return (int) (v == null ? 0 : getVariant(Fmodelefiltre.Code_categorie).getInt());
    }

    public void setCodeCategorie(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Fmodelefiltre.Code_categorie, v);
    }

    @Override
    public String getNomtable() {
        Variant v = getVariant(Fmodelefiltre.Nomtable);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Nomtable).getString());
    }

    @Override
    public void setNomtable(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Nomtable, v);
    }

    @Override
    public int getNumeroOrdre() {
        Variant v = getVariant(Fmodelefiltre.Numero_ordre);
        return (int) (v == null ? 0 : getVariant(Fmodelefiltre.Numero_ordre).getInt());
    }

    @Override
    public void setNumeroOrdre(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Fmodelefiltre.Numero_ordre, v);
    }

    @Override
    public String getChampsFiltresEgalite() {
        Variant v = getVariant(Fmodelefiltre.Champs_filtres_egalite);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Champs_filtres_egalite).getString());
    }

    @Override
    public void setChampsFiltresEgalite(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Champs_filtres_egalite, v);
    }

    @Override
    public String getChampsFiltresComparaison() {
        Variant v = getVariant(Fmodelefiltre.Champs_filtres_comparaison);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Champs_filtres_comparaison).getString());
    }

    @Override
    public void setChampsFiltresComparaison(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Champs_filtres_comparaison, v);
    }

    @Override
    public String getChampsImplicants() {
        Variant v = getVariant(Fmodelefiltre.Champs_implicants);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Champs_implicants).getString());
    }

    @Override
    public void setChampsImplicants(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Champs_implicants, v);
    }

    @Override
    public String getChampsModifies() {
        Variant v = getVariant(Fmodelefiltre.Champs_modifies);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Champs_modifies).getString());
    }

    @Override
    public void setChampsModifies(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Champs_modifies, v);
    }

    @Override
    public String getFilterValueProvider() {
        Variant v = getVariant(Fmodelefiltre.Filter_value_provider);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Filter_value_provider).getString());
    }

    @Override
    public void setFilterValueProvider(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Filter_value_provider, v);
    }

    @Override
    public String getDateActivation() {
        Variant v = getVariant(Fmodelefiltre.Date_activation);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Date_activation).getString());
    }

    @Override
    public void setDateActivation(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Date_activation, v);
    }

    @Override
    public String getDateCloture() {
        Variant v = getVariant(Fmodelefiltre.Date_cloture);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Date_cloture).getString());
    }

    @Override
    public void setDateCloture(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Date_cloture, v);
    }

    @Override
    public String getCodeStatutVie() {
        Variant v = getVariant(Fmodelefiltre.Statutvie);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Statutvie).getString());
    }

    @Override
    public void setCodeStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Statutvie, v);
    }

    @Override
    public String getMotifStatutVie() {
        Variant v = getVariant(Fmodelefiltre.Motif_statut_vie);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Motif_statut_vie).getString());
    }

    @Override
    public void setMotifStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Motif_statut_vie, v);
    }

    @Override
    public String getDateStatutVie() {
        Variant v = getVariant(Fmodelefiltre.Date_statut_vie);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Date_statut_vie).getString());
    }

    @Override
    public void setDateStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Date_statut_vie, v);
    }

    @Override
    public String getHeureStatutVie() {
        Variant v = getVariant(Fmodelefiltre.Heure_statut_vie);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Heure_statut_vie).getString());
    }

    @Override
    public void setHeureStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Heure_statut_vie, v);
    }

    @Override
    public String getCodeCentreGestion() {
        Variant v = getVariant(Fmodelefiltre.Code_centre_gestion);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Code_centre_gestion).getString());
    }

    @Override
    public void setCodeCentreGestion(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Code_centre_gestion, v);
    }

    @Override
    public int getCodeobjet() {
        Variant v = getVariant(Fmodelefiltre.Codeobjet);
        return (int) (v == null ? 0 : getVariant(Fmodelefiltre.Codeobjet).getInt());
    }

    @Override
    public void setCodeobjet(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        setVariant(Fmodelefiltre.Codeobjet, v);
    }

    public String getAliasChamps() {
        Variant v = getVariant(Fmodelefiltre.Alias_champs);
        return (String) (v == null ? null : getVariant(Fmodelefiltre.Alias_champs).getString());
    }

    public void setAliasChamps(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        setVariant(Fmodelefiltre.Alias_champs, v);
    }

    @Override
    public List<String> getImplicantFields() {
        // A cached list, including one given to setImplicantFields, is returned without rereading
        // the column.
        if (implicantFields != null) {
            return implicantFields;
        }

        if (getChampsImplicants() == null) {
            return null;
        }
        // Example: ' a , b' gives [a, b], while an empty column gives a one-element list holding
        // an empty string. A null column returns null above and leaves the cache empty, so later
        // calls retry.
        String[] iff = getChampsImplicants().split(",");
        implicantFields = new ArrayList<String>();
        for (String s : iff) {
            implicantFields.add(s.trim());
        }
        return implicantFields;
    }

    @Override
    public List<String> getCalculatedNonResolvableFields() {

        // The early return checks only cnrFields, so when Champs_modifies has no second part the
        // column is split again on every call.
        if (cnrFields != null) {
            return cnrFields;
        }
        if (getChampsModifies() == null) {
            return null;
        }
        // "resolvable fields;non resolvable fields", "-" meaning no resolvable field
        String[] df = getChampsModifies().split(";");
        // crFields is filled at most once. Example: 'a, b;c' gives crFields [a, b] and cnrFields
        // [c]; '-;c' gives crFields null and cnrFields [c]; 'a,b' gives crFields [a, b] and
        // cnrFields null.
        if (crFields == null) {
            String[] iff = df[0].split(",");
            if (!iff[0].trim().equals("-")) {
                crFields = new ArrayList<String>();
                for (String s : iff) {
                    crFields.add(s.trim());
                }
            }
        }
        // Without a second part cnrFields stays null, and that null is what the method returns.
        if (df.length > 1) {
            String[] iff = df[1].split(",");
            cnrFields = new ArrayList<String>();
            for (String s : iff) {
                cnrFields.add(s.trim());
            }
        }
        return cnrFields;
    }

    @Override
    public void setImplicantFields(List<String> rf) {
        // Replaces the cache outright; passing null makes the next getImplicantFields parse the
        // column again.
        this.implicantFields = rf;
    }

    @Override
    public void addImplicantFields(List<String> implicantFieldsToAdd) {
        if (implicantFieldsToAdd == null) {
            return;
        }
        // Loads the column values first, so the added names merge with the stored ones instead of
        // replacing them.
        getImplicantFields();
        if (implicantFields == null && implicantFieldsToAdd != null) {
            implicantFields = new ArrayList<String>();
        }

        // Names are compared case-insensitively, so 'Code' is not added when 'code' is present.
        // Added names are kept as given, untrimmed, and only the in-memory list changes.
        for (String s : implicantFieldsToAdd) {
            boolean trouve = false;
            for (int i = 0; i < implicantFields.size(); i++) {
                if (implicantFields.get(i).equalsIgnoreCase(s)) {
                    trouve = true;
                    break;
                }
            }
            if (!trouve) {
                implicantFields.add(s);
            }
        }
    }

    @Override
    public void addCalculatedNonResolvableFields(List<String> calculatedNonResolvableFields) {
        if (calculatedNonResolvableFields == null) {
            return;
        }
        // Same merge as addImplicantFields, applied to cnrFields after Champs_modifies is parsed;
        // crFields is filled as a side effect of that parse.
        getCalculatedNonResolvableFields();
        if (cnrFields == null && calculatedNonResolvableFields != null) {
            cnrFields = new ArrayList<String>();
        }

        for (String s : calculatedNonResolvableFields) {
            boolean trouve = false;
            for (int i = 0; i < cnrFields.size(); i++) {
                if (cnrFields.get(i).equalsIgnoreCase(s)) {
                    trouve = true;
                    break;
                }
            }
            if (!trouve) {
                cnrFields.add(s);
            }
        }
    }

    @Override
    public List<String> getFieldsToSet() {
        // The fields to set are exactly the resolvable calculated fields.
        return getCalculatedResolvableFields();
    }

    @Override
    public List<String> getCalculatedResolvableFields() {
        // Called only to parse Champs_modifies into crFields. The result is null when the column
        // is null or its first part starts with '-'.
        getCalculatedNonResolvableFields();
        return crFields;
    }

    @Override
    public FilterValueProvider getFilterValueProviderObject(Map params) throws Exception {
        // A null class name falls back to DefaultFilterValueProvider. A given name is trimmed and
        // must name a FilterValueProvider class with a public no-argument constructor, or
        // reflection or the cast throws.
        String sfvp = getFilterValueProvider();
        if (sfvp == null) {
            sfvp = DefaultFilterValueProvider.class.getName();
        } else {
            sfvp = sfvp.trim();
        }
        // Only the first call creates the provider, and only that call's params reach init; later
        // calls return the same instance whatever params they pass. setFilterModel runs before
        // init, so the provider already holds this model while it initialises.
        if (fvp == null) {
            fvp = (FilterValueProvider) Class.forName(sfvp).newInstance();
            fvp.setFilterModel(this);
            fvp.init(params);
        }
        return fvp;
    }
    /**
     * initFilterFields fills these three collections together, so whichever getter runs first
     * triggers the parse and the other getters reuse its result.
     */
    private Map<String, List<FilterField>> transactFilterFields = null;
    private List<FilterField> formulaFilterFields = null;
    private Map<String, List<LinkedFilterField>> linkedFilterFields = null;

    @Override
    public Map<String, List<FilterField>> getTransactionalFilterFields() throws Exception {
        if (transactFilterFields == null) {
            initFilterFields();
        }
        return transactFilterFields;
    }

    private void initFilterFields() throws IOException {
        // All three collections are created before the blank check. A blank Champs_filtres_egalite
        // therefore yields empty maps and an empty list rather than null, and the column is not
        // parsed again.
        transactFilterFields = new HashMap<String, List<FilterField>>();
        linkedFilterFields = new HashMap<String, List<LinkedFilterField>>();
        formulaFilterFields = new ArrayList<FilterField>();
        String s = getChampsFiltresEgalite();
        if (s == null || s.trim().length() == 0) {
            return;
        }
        BufferedReader sr = new BufferedReader(new StringReader(s));
        String line = null;
        while ((line = sr.readLine()) != null) {
            //comment and empty lines are skipped
            if (line.trim().startsWith("//") ||line.trim().length()==0) {
                continue;
            }
            // Each line is split on ';' with its kind first. A line whose kind is not
            // transactional, formula or linked is ignored, and a line with too few parts throws
            // ArrayIndexOutOfBoundsException.
            String[] vals = line.split(";");
            String nat = vals[0].trim();
            String tn = null;
            List<FilterField> ff = null;
            int tc = 0;
            // Example: 'transactional; Ventes; montant,2; date' maps key 'ventes' to field montant
            // with 2 and field date with 0. Only the table name is lowercased, and a later line
            // for the same table replaces the earlier list.
            if (nat.equalsIgnoreCase("transactional")) {
                tn = vals[1].trim().toLowerCase();
                ff = new ArrayList<FilterField>();
                String t = null;
                for (int i = 2; i < vals.length; i++) {
                    t = vals[i].trim();
                    int pp = t.indexOf(",");
                    if (pp != -1) {
                        // The text after the first comma must be an integer, or parseInt throws
                        // NumberFormatException and the parse stops there.
                        tc = Integer.parseInt(t.substring(1 + pp).trim());
                        t = t.substring(0, pp).trim();
                    } else {
                        tc = 0;
                    }
                    FilterField ffi = new FilterField(t, tc);
                    ff.add(ffi);
                }
                transactFilterFields.put(tn, ff);
            }
            // Field parts use the same 'name,number' form. Each formula line replaces
            // formulaFilterFields, so only the last one is kept.
            if (nat.equalsIgnoreCase("formula")) {
                tn = vals[1].toLowerCase().trim();
                ff = new ArrayList<FilterField>();
                String t = null;
                for (int i = 2; i < vals.length; i++) {
                    t = vals[i].trim();
                    int pp = t.indexOf(",");
                    if (pp != -1) {
                        tc = Integer.parseInt(t.substring(1 + pp).trim());
                        t = t.substring(0, pp).trim();
                    } else {
                        tc = 0;
                    }
                    FilterField ffi = new FilterField(t, tc);
                    ff.add(ffi);
                }
                formulaFilterFields = ff;
            }
            // Layout: linked; table; linked table; target field with optional ',tit'; then filter
            // fields 'name[,number]', all lowercased. Example: 'linked; Cde; Client; code_client;
            // nom,1' adds under key 'cde' a LinkedFilterField built from tfn 'code_client', tit
            // 'k', tn 'cde', ltn 'client' and field nom with 1.
            if (nat.equalsIgnoreCase("linked")) {
                tn = vals[1].trim().toLowerCase();
                String ltn = vals[2].trim().toLowerCase();
                String t = vals[3].toLowerCase().trim();
                String tfn = t;
                // Value of tit when the fourth part has no comma.
                String tit = "k";
                int pi = t.indexOf(",");
                if (pi != -1) {
                    tfn = t.substring(0, pi).trim();
                    tit = t.substring(1 + pi).trim();
                }
                // Unlike transactional lines, several linked lines for the same table accumulate
                // in one list.
                List<LinkedFilterField> lff = linkedFilterFields.get(tn);
                if (lff == null) {
                    lff = new ArrayList<LinkedFilterField>();
                    linkedFilterFields.put(tn, lff);
                }
                String fn = null;
                ff = new ArrayList<FilterField>();
                for (int i = 4; i < vals.length; i++) {
                    t = vals[i].toLowerCase().trim();
                    fn = t;
                    tc = 0;
                    pi = t.indexOf(",");
                    if (pi != -1) {
                        fn = t.substring(0, pi).trim();
                        tc = Integer.parseInt(t.substring(1 + pi).trim());
                    }
                    FilterField ffi = new FilterField(fn, tc);
                    ff.add(ffi);
                }
                LinkedFilterField lffi = new LinkedFilterField(tfn, tit, tn, ltn, ff);
                lff.add(lffi);
            }

        }
    }

    @Override
    public Map<String, List<LinkedFilterField>> getLinkedFilterFields() throws Exception {
        // Same lazy parse as getTransactionalFilterFields.
        if (linkedFilterFields == null) {
            initFilterFields();
        }
        return linkedFilterFields;
    }
    private Map<String, String> fieldAliases;

    @Override
    public Map<String, String> getFieldsAliasesMap() {
        // The map is built once and cached; an absent or blank memo_alias_champs value leaves it
        // empty. The format is 'a,b;c,d', trimmed and lowercased; for example, 'Nom, N' maps nom
        // to n. An entry without a comma throws ArrayIndexOutOfBoundsException, and a repeated key
        // keeps its last value.
        if (fieldAliases == null) {
            fieldAliases = new HashMap<String, String>();
            Variant v = getVariant("memo_alias_champs");
            if (v != null) {
                String s = v.getString();
                if (s == null || s.trim().length() == 0) {
                    return fieldAliases;
                }
                String[] b = s.split(";");
                for (String ss : b) {
                    String[] r = ss.split(",");
                    fieldAliases.put(r[0].trim().toLowerCase(), r[1].trim().toLowerCase());
                }
            }
        }
        return fieldAliases;
    }

    @Override
    public List<FilterField> getFormulaFilterFields() throws Exception {
        // Holds the parsed list only when a formula line exists; otherwise it stays the empty list
        // created by initFilterFields.
        if (formulaFilterFields == null) {
            initFilterFields();
        }
        return formulaFilterFields;
    }

    @Override
    public int getLinkedCategory() {
        return getCodeCategorie();
    }

    @Override
    public void setLinkedCategory(int value) throws Exception {
        setCodeCategorie(value);
    }
}
