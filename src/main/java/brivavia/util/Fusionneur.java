/*
 * Merges duplicate rows of a database table into one kept row and repoints the rows of other
 * tables that referenced the duplicates. fusionner does a direct merge: it rewrites child foreign
 * keys with SQL updates, folds selected fields into the kept row and deletes the duplicate.
 * fusionReversible instead edits child rows through cached datasets, records every change in a
 * fusion report and its detail rows, and marks the duplicate as cancelled rather than deleting it.
 * fusionReversibleDeMasse finds groups of rows that share a similarity key and calls
 * fusionReversible for each duplicate. Each merge runs with auto-commit off, commits at the end
 * and rolls back and rethrows on failure.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.dataintegrity.DetailrapportfusionDataSet;
import com.talvalix.ai.dataintegrity.RapportfusionDataSet;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;

import com.talvalix.test.MainClass;

public class Fusionneur {
    /**
     * Resolver built in the constructor and attached to the qdsDoublon query dataset, so
     * fusionner's delete of the duplicate is written through it.
     */
    QueryResolver fusionResolver;
    /**
     * When true, the merge methods print the tested table, the duplicate query and row counts to
     * standard output.
     */
    boolean debug = true;
    /**
     * Parent/child relation graph, built on the first call to fusionner or fusionReversible and
     * reused by later calls.
     */
    Relation rel;
    /**
     * Cache of datasets opened by reversible merges, keyed by "doublon-" plus the table name or by
     * a relation's toString, so repeated merges on the same table or relation reuse one dataset
     * instead of opening a new one.
     */
    Map<String, DataSet> datasetModifies = new HashMap<>();

    public String getValeursFormatees(DataSet ds, String[] fields,
            StringBuilder sb) {
        // Appends each field's formatted value followed by a comma, including after the last one,
        // and returns the whole builder, so any text already in sb is part of the result; for
        // example, with sb holding "5,;" and a value formatted as 9, the result is "5,;9,".
        String cfs[] = fields;
        if (sb == null)
            sb = new StringBuilder();
        for (String s : cfs) {
            Variant tv = new Variant();
            ds.getVariant(s, tv);
            sb.append(ds.getColumn(s).getFormatter().format(tv));
            sb.append(KEY_FIELD_SEPARATOR);
        }
        return sb.toString();
    }

    /**
     * correspond à fusionner mais copmatible avec des mapping réversifiables une
     * fois le mapping entre code et clé de dédoublonnage réalisé et que l'on a
     * mémorisé cela à chaque insertion et que l'on a remplacé toutes les
     * références par la valeur la plus petite
     * 
     * @param c
     * @param ds Dataset correspondant à la table
     * @param fieldsCode champ ou champs composant la clé
     * @param champCritereSimilarite champ contenant la clé
     * @param fieldsToTransfert champs transférés (remplace) champs en plus de la
     *            clé à transférer si NULL
     * @param fieldsToAdd champs à sommer
     * @param fieldsToMinimize champs à mettre minimum
     * @param fieldsToMaximize champs à mettre en maximum
     * @param filterCriteriaParam critere de filtre appliqué pour trouver les
     *            doublons
     * @throws Exception
     */
    public void fusionReversibleDeMasse(Categorie c, DataSet ds,
            String fieldsCode, String champCritereSimilarite,
            String[] fieldsToTransfert, String[] fieldsToAdd,
            String[] fieldsToMinimize, String[] fieldsToMaximize,
            String filterCriteriaParam) throws Exception {
        // The Table object and its default selected field are built here but never read later in
        // this method.
        Table t = new Table(ds.getTableName());
        t.setDefaultSelectedField("distinct " + champCritereSimilarite + " ");
        // filterCriteriaParam names an application parameter, looked up trimmed and lower-cased;
        // its value is an SQL fragment that restricts which rows take part in the duplicate
        // search.
        String filterCriteria = filterCriteriaParam == null ? null
                : lfm.getAppliParameters().getParameter(
                        filterCriteriaParam.trim().toLowerCase());
        // Finds every similarity key shared by more than one row and the smallest code in each
        // group; for example, with fieldsCode "code", key column "cle" and filter "actif=1" it
        // reads "select min(code) as mincode, cle from T where actif=1 and cle is not null and
        // code_statut_vie!='332' group by cle having count(*)>1".
        String query = "select min(" + fieldsCode + ") as mincode, "
                + champCritereSimilarite + " from " + ds.getTableName()
                + " where " + (lfm.estVide(filterCriteria) ? "" : filterCriteria
                        + " and ") + champCritereSimilarite
                + " is not null and code_statut_vie!='332' group by "
                + champCritereSimilarite + " having count(*)>1";
        lfm.createDao();
        QueryDescriptor qd = new QueryDescriptor(lfm.getDatabase(), query);
        QueryDataSet qds = new QueryDataSet();
        qds.setQuery(qd);
        qds.executeQuery();

        // sdpe holds the row kept for the current group and sdoublon all rows of that group; both
        // are reselected on every pass of the loop.
        SimpleDataSet sdpe = new SimpleDataSet(lfm, ds.getTableName(), false);
        SimpleDataSet sdoublon = new SimpleDataSet(lfm, ds.getTableName(),
                false);
        qds.first();
        // An INT code column is read with getInt and turned into text, so the key is compared with
        // the duplicates' codes as plain digits.
        boolean intType = ds.getColumn(fieldsCode).getDataType() == Variant.INT;

        // Caption calculation is forced off for the whole loop and the previous option is restored
        // in the finally block, even when a merge throws.
        int cf = DefaultCalcFieldManager.getInstance(lfm).getCaptionCalcOption();
        DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(CalcFieldManager.FORCE_DISABLE);
        try {
            do {
                // sélectionne une clé à garder lors des fusions
                String key = intType ? qds.getInt("mincode") + ""
                        : qds.getString("mincode");
                // sélectionne la ligne à conserver
                sdpe.select(fieldsCode, key);
                String dv = qds.getString(champCritereSimilarite);
                // Inside this do-while, continue jumps to qds.next(), so a group with an empty key
                // is skipped without ending the loop.
                if (lfm.estVide(dv))
                    continue;

                sdoublon.select(champCritereSimilarite, dv);
                // mémorise les clés des doublons
                List l = SimpleDataSet.addStringList(sdoublon, fieldsCode, null);
                sdoublon.close();
                // pour chaque doublon on met à jour les références
                for (Object d : l) {
                    String s = d.toString();
                    if (s.equals(key))
                        continue;
                    // Each duplicate is merged separately into the same kept row, so sums and
                    // minimum/maximum values build up across the group; for example, three rows
                    // with qte 2, 3 and 4 leave qte 9 on the kept row.
                    fusionReversible(c, sdpe, new String[] { fieldsCode },
                            new String[] { s }, fieldsToTransfert, fieldsToAdd,
                            fieldsToMinimize, fieldsToMaximize);
                }
            } while (qds.next());
            qds.close();
            sdpe.close();
        } finally {
            DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(cf);
        }
    }

    /**
     * correspond à fusionner mais copmatible avec des mapping réversifiables
     * 
     * @param c
     * @param ds Dataset correspondant à la table
     * @param fieldsCodes champ ou champs composant la clé
     * @param valeursARemplacer valeurs des champs ci dessus
     * @param fieldsToTransfert champs transférés (remplace) champs en plus de la
     *            clé à transférer si NULL
     * @param fieldsToAdd champs à sommer
     * @param fieldsToMinimize champs à mettre minimum
     * @param fieldsToMaximize champs à mettre en maximum
     * @throws Exception
     */
    public void fusionReversible(Categorie c, DataSet ds, String[] fieldsCodes,
            String[] valeursARemplacer, String[] fieldsToTransfert,
            String[] fieldsToAdd, String[] fieldsToMinimize,
            String[] fieldsToMaximize) throws Exception {
        // Lazy set-up: the relation graph and the two report datasets are created once and reused
        // by later calls on this instance.
        if (rel == null) {
            rel = new Relation();
            Relation.initDbRelations(lfm);
        }
        if (rfd == null)
            rfd = new RapportfusionDataSet(lfm);
        rfd.setBatchMode(true);
        if (drfd == null)
            drfd = new DetailrapportfusionDataSet(lfm);
        drfd.setBatchMode(true);
        String table = ds.getTableName();
        if (table == null)
            return;

        if (debug)
            System.out.println("Table testee " + table);
        // The previous auto-commit mode is saved so every exit path below can restore it.
        boolean saveCommit = lfm.getDatabase().getAutoCommit();
        try {
            // If the driver rejects these calls, the merge goes on without the savepoint; commit
            // and rollback are still called later.
            lfm.getDatabase().setAutoCommit(false);
            // crée un point de sauvegarde pour pouvoir annuler si les
            // transactions sont possibles
            lfm.getDatabase().getJdbcConnection().setSavepoint();
        } catch (Exception e) {
            // transactions non disponibles : on continue sans
        }
        lfm.getIdColumns(ds);
        Vector<Relation> relations = rel.getDbChildren(table);
        Table.getTable(table);
        // mémorise les valeurs de la ligne conservée avant fusion
        String field_sep = KEY_FIELD_SEPARATOR;
        // lignedep records the kept row's values before any change, one labelled group per
        // non-null field list separated by ";", and is stored as the report's starting line.
        StringBuilder sb = new StringBuilder();
        if (fieldsToAdd != null) {
            sb.append(lfm.trans("valeurs avant agregation")).append(": ")
                    .append(getValeursFormatees(ds, fieldsToAdd, null))
                    .append(KEY_LINE_SEPARATOR);
        }
        if (fieldsToTransfert != null) {
            sb.append(lfm.trans("valeurs avant modification"))
                    .append(": ")
                    .append(getValeursFormatees(ds, fieldsToTransfert, null))
                    .append(KEY_LINE_SEPARATOR);
        }
        if (fieldsToMaximize != null) {
            sb.append(lfm.trans("valeurs avant maximisation"))
                    .append(": ")
                    .append(getValeursFormatees(ds, fieldsToMaximize, null))
                    .append(KEY_LINE_SEPARATOR);
        }
        if (fieldsToMinimize != null) {
            sb.append(lfm.trans("valeurs avant minimisation"))
                    .append(": ")
                    .append(getValeursFormatees(ds, fieldsToMinimize, null))
                    .append(KEY_LINE_SEPARATOR);
        }
        String lignedep = sb.toString();
        // dataset des doublons, créé une seule fois par table
        String dkey = "doublon-" + table;
        // The duplicate dataset for a table is created once, with auto save, auto validation and
        // closure check turned off, so changes stay pending until the explicit saveChanges calls
        // below.
        SimpleDataSet sqdsDoublon = (SimpleDataSet) datasetModifies
                .get(dkey);
        if (sqdsDoublon == null) {
            sqdsDoublon = new SimpleDataSet(lfm, table, false);
            datasetModifies.put(dkey, sqdsDoublon);
            sqdsDoublon.setAutoSave(false);
            sqdsDoublon.setAutoValid(false);
            sqdsDoublon.setCheckCloture(false);
        }
        SimpleDataSet qdsDoublon = sqdsDoublon;
        // Builds one equality condition per key field; fieldsCodes and valeursARemplacer must have
        // the same length and matching order.
        LogicalTerm ltp = LT.getLogicalTerm("", table);
        for (int i = 0; i < fieldsCodes.length; i++) {
            ltp.add(fieldsCodes[i], "=", valeursARemplacer[i],
                    table);
        }
        sqdsDoublon.select(ltp);

        if(debug)
            System.out.println(qdsDoublon.getRowCount());
        // récupération de la liste totale des champs servant de clé
        Set<String> ffcodes = new HashSet<>();
        for (String s : fieldsCodes)
            ffcodes.add(s.toLowerCase());
        if (ds.getInt("codeobjet") != 0)
            ffcodes.add("codeobjet");
        String fcodes2[] = ffcodes.toArray(new String[] { "a" });
        Arrays.sort(fcodes2);
        try {
            // No row matches the values to replace: the method commits, restores auto-commit and
            // returns without writing a report.
            if (qdsDoublon.getRowCount() == 0) {
                qdsDoublon.close();
                lfm.getDatabase().commit();
                lfm.getDatabase().setAutoCommit(saveCommit);
                return;
            }

            // insertion d'un rapport de fusion
            rfd.insert();
            rfd.setValeurConservee(getValeursCles(ds, fcodes2));
            rfd.setValeurModifiee(getValeursCles(qdsDoublon, fcodes2));
            rfd.setCodeCategorieFusionnee(c.getCode());
            rfd.setLibelle("fusion");
            rfd.setLigneDepart(lignedep);
            rfd.post();
            rfd.saveChanges();
            // fusion des enregistrements liés
            if (relations != null) {
                // First repoints the rows of tables that reference this table through the key
                // fields.
                fusionReversible(ds, fcodes2, relations, table,
                        qdsDoublon);
            }
            // puis des enregistrements liés à l'objet
            relations = rel.getDbChildren("item");
            // Then the children of "item", only when the kept row has a nonzero codeobjet; the
            // same sorted key list is matched against their parent fields.
            if (relations != null && ds.getInt("codeobjet") != 0) {
                fusionReversible(ds, fcodes2, relations, table,
                        qdsDoublon);
            }
            // on commence par les champs à écraser
            if (fieldsToTransfert != null) {
                // Transferred fields overwrite the kept row's values with the duplicate's.
                SimpleDataSet.copyTo(fieldsToTransfert, qdsDoublon,
                        fieldsToTransfert, ds);
            }
            // puis par les champs à additionner
            if (fieldsToAdd != null) {
                for (int i = 0; i < fieldsToAdd.length; i++) {
                    // Adds the duplicate's value to the kept row's value by column type: strings
                    // are joined with a space ("abc" and "def" give "abc def"), numbers are summed
                    // (3 and 4 give 7); other types are left unchanged.
                    String colp = fieldsToAdd[i];
                    int type = ds.getColumn(colp).getDataType();
                    if (type == Variant.STRING)
                        ds.setString(colp, ds.getString(colp) + " "
                                + qdsDoublon.getString(colp));
                    if (type == Variant.BIGDECIMAL)
                        ds.setBigDecimal(colp, ds.getBigDecimal(colp)
                                .add(qdsDoublon
                                        .getBigDecimal(colp)));
                    if (type == Variant.DOUBLE)
                        ds.setDouble(colp, ds.getDouble(colp)
                                + qdsDoublon.getDouble(colp));
                    else if (type == Variant.INT)
                        ds.setInt(colp, ds.getInt(colp)
                                + qdsDoublon.getInt(colp));
                    else if (type == Variant.FLOAT)
                        ds.setFloat(colp, ds.getFloat(colp)
                                + qdsDoublon.getFloat(
                                        colp));
                }
            }
            // puis au champs à minimiser
            if (fieldsToMinimize != null) {
                for (int i = 0; i < fieldsToMinimize.length; i++) {
                    String colp = fieldsToMinimize[i];
                    Variant v1 = new Variant();
                    Variant v2 = new Variant();
                    ds.getVariant(colp, v1);
                    qdsDoublon.getVariant(colp, v2);
                    // A null on one side takes the other side's value; for example, kept null and
                    // duplicate 5 gives 5, kept 3 and duplicate 5 gives 3.
                    if (v1.isNull() || v1.isAssignedNull()) {
                        ds.setVariant(colp, v2);
                        continue;
                    }
                    if (v2.isNull() || v2.isAssignedNull()) {
                        ds.setVariant(colp, v1);
                        continue;
                    }
                    ds.setVariant(colp,
                            v1.compareTo(v2) < 0 ? v1 : v2);
                }
            }
            // puis le champ à maximiser
            if (fieldsToMaximize != null) {
                for (int i = 0; i < fieldsToMaximize.length; i++) {
                    String colp = fieldsToMaximize[i];
                    Variant v1 = new Variant();
                    Variant v2 = new Variant();
                    ds.getVariant(colp, v1);
                    qdsDoublon.getVariant(colp, v2);
                    // Same null handling as the minimum pass, but the larger value wins: kept 3
                    // and duplicate 5 gives 5.
                    if (v1.isNull() || v1.isAssignedNull()) {
                        ds.setVariant(colp, v2);
                        continue;
                    }
                    if (v2.isNull() || v2.isAssignedNull()) {
                        ds.setVariant(colp, v1);
                        continue;
                    }
                    ds.setVariant(colp,
                            v1.compareTo(v2) > 0 ? v1 : v2);
                }
            }
            // ensuite on marque le doublon comme fusionné
            String homos[] = c.getFindZoomColumns();
            try {
                if (homos != null) {
                    for (String s : homos)
                        qdsDoublon.setString(s, "do**"
                                + qdsDoublon.getString(s));
                }
                qdsDoublon.post();
            } catch (Exception ig) {
                ig.printStackTrace();
            }
            // The duplicate is not deleted but given the cancelled life status with the "doublon"
            // resource as its reason, keeping it in the table after the merge.
            qdsDoublon.setStatutVie(SimpleDataSet.STATUT_ANNULE, null, null, lfm
                    .getDefaultResourceValue("doublon"),
                    "doublon", false);
            qdsDoublon.post();
            // enregistre le doublon et, si des champs ont été modifiés,
            // la ligne conservée et le rapport
            Set<DataSet> dataSetToSave = qdsDoublon.getDataSetToSave();
            // With no field lists the kept row is unchanged, so only the duplicate's pending
            // datasets are saved.
            if (fieldsToTransfert == null && fieldsToAdd == null
                    && fieldsToMaximize == null
                    && fieldsToMinimize == null)
                qdsDoublon.saveChanges(dataSetToSave);
            else {
                // Otherwise the kept row is posted and the report gets each field list with a
                // trailing comma, for example fieldsToAdd {"qte","montant"} gives "qte,montant,",
                // plus the merge time.
                ds.post();
                sb.setLength(0);
                if (fieldsToAdd != null)
                    for (int i = 0; i < fieldsToAdd.length; i++)
                        sb.append(fieldsToAdd[i]).append(field_sep);
                rfd.setChampsAggreges(sb.toString());
                sb.setLength(0);
                if (fieldsToTransfert != null)
                    for (int i = 0; i < fieldsToTransfert.length; i++)
                        sb.append(fieldsToTransfert[i]).append(field_sep);
                rfd.setChampsEffaces(sb.toString());
                sb.setLength(0);
                if (fieldsToMaximize != null)
                    for (int i = 0; i < fieldsToMaximize.length; i++)
                        sb.append(fieldsToMaximize[i]).append(field_sep);
                rfd.setChampsMaximises(sb.toString());
                sb.setLength(0);
                if (fieldsToMinimize != null)
                    for (int i = 0; i < fieldsToMinimize.length; i++)
                        sb.append(fieldsToMinimize[i]).append(field_sep);
                rfd.setChampsMinimises(sb.toString());
                sb.setLength(0);
                rfd.setTempsDedoublonnage(lfm.getTimer().currentTimeMillis());
                rfd.post();
                dataSetToSave.addAll(rfd.getDataSetToSave());
                // With a SimpleDataSet the pending sets of the kept row and of the duplicate are
                // saved together in one saveChanges call; otherwise the kept dataset is added to
                // the set that already holds the duplicate's and the report's datasets.
                if (ds instanceof SimpleDataSet) {
                    SimpleDataSet sd = (SimpleDataSet) ds;
                    dataSetToSave = sd.getDataSetToSave();
                    dataSetToSave.addAll((qdsDoublon)
                            .getDataSetToSave());
                    qdsDoublon.saveChanges(dataSetToSave);
                } else {
                    dataSetToSave.add(ds);
                    qdsDoublon.saveChanges(dataSetToSave);
                }
            }
            // commit final : rien n'est écrit s'il y a eu une erreur
            lfm.getDatabase().commit();
            lfm.getDatabase().setAutoCommit(saveCommit);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            lfm.getDatabase().rollback();
            lfm.getDatabase().setAutoCommit(
                    saveCommit);
            throw ignore;
        }
    }

    /**
     * Separates groups of values: each block of lignedep and each child row in a detail's list of
     * modified rows.
     */
    public static final String KEY_LINE_SEPARATOR = ";";

    /**
     * Separates single values inside a group, for example key columns in the report's key strings.
     */
    public static final String KEY_FIELD_SEPARATOR = ",";

    /**
     * Initialized to true; when true, child datasets and detail rows are saved as soon as each
     * relation is processed.
     */
    private boolean optimistic = true;
    RapportfusionDataSet rfd;
    DetailrapportfusionDataSet drfd;
    LocalFindModule lfm;
    /**
     * Query dataset resolved through fusionResolver and reused by fusionner, which closes and
     * reruns it with a new query on each call.
     */
    QueryDataSet qdsDoublon;

    public boolean isOptimistic() {
        return optimistic;
    }

    public void fusionReversible(DataSet ds, String[] fieldsCodes,
            Vector<Relation> relations, String table,
            SimpleDataSet qdsDoublon) throws Exception {
        // Holds the changes for one duplicate: for each relation, its child rows pointing at the
        // duplicate get the kept row's key, and a detail row records which rows changed.
        Vector<Relation> v = relations;
        Table.getTable(table);
        // An empty duplicate dataset is closed and nothing is changed.
        if (qdsDoublon.getRowCount() == 0) {
            qdsDoublon.close();
            return;
        }

        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                StringBuilder sb = new StringBuilder();
                Relation r = v.get(i);
                String cp[] = r.getChampsPere();
                Vector tpere = new Vector();
                Vector tfils = new Vector();
                // Matches the key columns against the relation's parent fields, ignoring case, and
                // collects each matched parent field with the child field at the same position.
                for (int k = 0; k < fieldsCodes.length; k++) {
                    String temp = fieldsCodes[k];
                    for (int j = 0; j < cp.length; j++) {
                        if (temp.compareToIgnoreCase(cp[j]) == 0) {
                            tpere.add(temp);
                            tfils.add(r.getChampsFils()[j]);
                        }
                    }
                }
                // on applique la modif si des champs sont liés
                if (tpere.size() == 0)
                    continue;
                // A narrowed relation over only the matched fields; its toString is the cache key
                // for the child dataset.
                Relation tr = new Relation(table, r.getTableFils(), tpere,
                        tfils);
                String relkey = tr.toString();
                SimpleDataSet sp;
                sp = (SimpleDataSet) datasetModifies
                        .get(relkey);
                if (sp == null) {
                    sp = new SimpleDataSet(lfm,
                            r.getTableFils(), false);
                    sp.setAutoSave(false);
                    sp.setAutoValid(false);
                    sp.setCheckCloture(false);
                    datasetModifies.put(relkey, sp);
                }
                LogicalTerm lt = LT.getLogicalTerm("", r.getTableFils());
                // Selects the child rows whose linking fields hold the duplicate's values, read as
                // text through getValeur.
                for (int k = 0; k < tpere.size(); k++) {
                    lt.add((String) tfils.get(k), "=", getValeur(qdsDoublon,
                            (String) tpere.get(k)), r.getTableFils());
                }
                sp.select(lt);
                if (sp.getRowCount() == 0)
                    continue;
                // reporte la clé conservée sur chaque ligne liée au doublon
                sp.first();
                Column rid[] = lfm.getIdColumns(sp);
                String cfs[] = r.getChampsFils();
                String ridcn[] = new String[rid.length];
                for (int j = 0; j < rid.length; j++) {
                    ridcn[j] = rid[j].getColumnName();
                }
                // For each child row, its id values are appended to sb before the kept row's
                // parent fields are copied into the child fields; for example, a child with
                // code_client 42 pointing at the duplicate gets the kept row's 17.
                do {
                    getValeursFormatees(sp, ridcn, sb);
                    sb.append(KEY_LINE_SEPARATOR);
                    DataSet.copyTo(r.getChampsPere(), ds, cfs, sp);
                    sp.post();
                } while (sp.next());
                // In optimistic mode the child changes are saved and the dataset closed right
                // away; it stays in the cache and is reselected on the next call.
                if (isOptimistic()) {
                    sp.saveChanges();
                    sp.close();
                }
                // insertion du détail dans le rapport de fusion
                String codesLignesModifiees = sb.toString();
                // The detail row links to the report through rfd.getCode(), so the report row must
                // already be saved by the caller.
                if (!drfd.isOpen())
                    drfd.open();
                drfd.insert();
                drfd.setCodeRapportFusion(rfd.getCode());
                drfd.setTableLigneModifiee(sp.getTableName());
                // les champs de la liste de dépendance doivent être
                // stocké aussi
                sb = new StringBuilder();
                for (String s : cfs)
                    sb.append(s).append(KEY_FIELD_SEPARATOR);
                drfd.setChampModifie(sb.toString());
                drfd.setCodesLignesModifiees(codesLignesModifiees);
                drfd.setTempsDedoublonnage(lfm.getTimer()
                        .currentTimeMillis());
                if (isOptimistic())
                    drfd.setAutoSave(true);
                drfd.post();
                if (isOptimistic())
                    drfd.saveChanges();
            }
        }
    }

    public void fusionner(Categorie c, DataSet ds, String[] fieldsCodes,
            String[] valeurs, String[] fieldsToTransfert, String[] fieldsToAdd)
            throws Exception {
        // Same lazy set-up of the relation graph as in fusionReversible.
        if (rel == null) {
            rel = new Relation();
            Relation.initDbRelations(lfm);
        }
        String table = ds.getTableName();
        if (table == null)
            return;

        if (debug)
            System.out.println("Table testee " + table);
        boolean saveCommit = lfm.getDatabase().getAutoCommit();
        try {
            lfm.getDatabase().setAutoCommit(false);
            // crée un point de sauvegarde pour pouvoir annuler si les
            // transactions sont possibles
            lfm.getDatabase().getJdbcConnection().setSavepoint();
        } catch (Exception e) {
            // transactions non disponibles : on continue sans
        }
        lfm.getIdColumns(ds);
        Vector<Relation> relations = rel.getDbChildren(table);
        try {
            // pour toutes les clés étrangères de cette table
            if (relations != null) {
                for (int i = 0; i < relations.size(); i++) {
                    Relation r = relations.get(i);
                    String cp[] = r.getChampsPere();
                    Vector tpere = new Vector();
                    Vector tfils = new Vector();
                    // Same case-insensitive matching of key columns against parent fields as in
                    // the relation pass of the reversible merge.
                    for (int k = 0; k < fieldsCodes.length; k++) {
                        String temp = fieldsCodes[k];
                        for (int j = 0; j < cp.length; j++) {
                            if (temp.compareToIgnoreCase(cp[j]) == 0) {
                                tpere.add(temp);
                                tfils.add(r.getChampsFils()[j]);
                            }
                        }
                    }
                    // on applique la modif si des champs sont liés
                    if (tpere.size() == 0)
                        continue;
                    Relation tr = new Relation(table, r.getTableFils(), tpere,
                            tfils);
                    // The update statement takes the new values as its first tpere.size()
                    // parameters and the old ones after them; with two linked fields, parameters 1
                    // and 2 get the kept row's values and 3 and 4 the values being replaced.
                    PreparedStatement qUpdate = lfm.getDatabase()
                            .createPreparedStatement(tr.getUpdateDetailQuery());
                    // cette requete correspond à la requete de détail mais
                    // pour les opérations de modification
                    for (int k = 0; k < tpere.size(); k++) {
                        String colp = (String) tpere.get(k);
                        // The parameter type follows the kept row's column type; for INT, SHORT,
                        // BYTE and BIGDECIMAL the text in valeurs is parsed, so text that is not a
                        // number throws and the whole merge is rolled back.
                        if (ds.getColumn(colp).getDataType() == Variant.STRING) {
                            qUpdate.setString(k + 1, ds.getString(colp));
                            qUpdate.setString(k + 1 + tpere.size(),
                                    valeurs[k]);
                        } else if (ds.getColumn(colp).getDataType() == Variant.INT) {
                            qUpdate.setInt(k + 1, ds.getInt(colp));
                            qUpdate.setInt(k + 1 + tpere.size(),
                                    Integer.parseInt(valeurs[k]));
                        } else if (ds.getColumn(colp).getDataType() == Variant.BIGDECIMAL) {
                            qUpdate.setBigDecimal(k + 1, ds.getBigDecimal(colp));
                            qUpdate.setBigDecimal(k + 1 + tpere.size(),
                                    new BigDecimal(valeurs[k]));
                        } else if (ds.getColumn(colp).getDataType() == Variant.SHORT) {
                            qUpdate.setShort(k + 1, ds.getShort(colp));
                            qUpdate.setShort(k + 1 + tpere.size(),
                                    Short.parseShort(valeurs[k]));
                        } else if (ds.getColumn(colp).getDataType() == Variant.BYTE) {
                            qUpdate.setByte(k + 1, ds.getByte(colp));
                            qUpdate.setByte(k + 1 + tpere.size(),
                                    Byte.parseByte(valeurs[k]));
                        }
                    }
                    qUpdate.executeUpdate();
                }
            }

            // requête paramétrée de lecture du doublon
            String queryVal = "select * from " + table + " where "
                    + lfm.getQueryCondition(fieldsCodes, fieldsCodes);
            ParameterRow pr = new ParameterRow();
            for (int i = 0; i < fieldsCodes.length; i++) {
                pr.addColumn(new Column(fieldsCodes[i], fieldsCodes[i], ds
                        .getColumn(fieldsCodes[i]).getDataType()));
            }
            for (int i = 0; i < fieldsCodes.length; i++) {
                Field field = c.getTable().getField(fieldsCodes[i]);
                field.set(pr, valeurs[i]);
            }

            // The shared qdsDoublon is closed before its query is replaced, since the previous
            // call may have left it open.
            if (qdsDoublon.isOpen())
                qdsDoublon.close();
            qdsDoublon.setQuery(new QueryDescriptor(lfm.getDatabase(),
                    queryVal, pr));
            qdsDoublon.executeQuery();

            if (debug)
                System.out.println(queryVal);
            if (debug)
                System.out.println(qdsDoublon.getRowCount());
            // No duplicate row was found, so the foreign key updates already executed are
            // rolled back here.
            if (qdsDoublon.getRowCount() == 0) {
                qdsDoublon.close();
                lfm.getDatabase().rollback();
                lfm.getDatabase().setAutoCommit(saveCommit);
                return;
            }

            // on copie d'abord les valeurs du doublon dans la ligne conservée
            if (fieldsToTransfert != null)
                QueryDataSet.copyTo(fieldsToTransfert, qdsDoublon,
                        fieldsToTransfert, ds);
            // Same type-based addition as in the reversible merge: strings joined with a space,
            // numbers summed.
            if (fieldsToAdd != null)
                for (int i = 0; i < fieldsToAdd.length; i++) {
                    String colp = fieldsToAdd[i];
                    int type = ds.getColumn(colp).getDataType();
                    if (type == Variant.STRING)
                        ds.setString(colp, ds.getString(colp) + " "
                                + qdsDoublon.getString(colp));
                    if (type == Variant.BIGDECIMAL)
                        ds.setBigDecimal(colp, ds.getBigDecimal(colp)
                                .add(qdsDoublon.getBigDecimal(colp)));
                    if (type == Variant.DOUBLE)
                        ds.setDouble(colp, ds.getDouble(colp)
                                + qdsDoublon.getDouble(colp));
                    else if (type == Variant.INT)
                        ds.setInt(colp, ds.getInt(colp) + qdsDoublon.getInt(colp));
                    else if (type == Variant.FLOAT)
                        ds.setFloat(colp, ds.getFloat(colp)
                                + qdsDoublon.getFloat(colp));
                }

            // The kept row is written only when a field was transferred or added.
            if (fieldsToTransfert != null || fieldsToAdd != null) {
                ds.post();
                ds.saveChanges();
            }
            // codeObjet is never read in this method.
            int codeObjet = 0;
            // Children of "item" are repointed from the duplicate's codeobjet to the kept row's
            // codeobjet only when both are nonzero. Tables without a codeobjet column are skipped
            // so that the deletion still proceeds.
            try {
                int od = qdsDoublon.getInt("codeobjet");
                int of = ds.getInt("codeobjet");
                relations = rel.getDbChildren("item");
                if (relations != null && od != 0 && of != 0) {
                    for (int i = 0; i < relations.size(); i++) {
                        Relation r = relations.get(i);
                        String cp[] = r.getChampsPere();
                        Vector tpere = new Vector();
                        Vector tfils = new Vector();
                        for (int k = 0; k < fieldsCodes.length; k++) {
                            String temp = fieldsCodes[k];
                            for (int j = 0; j < cp.length; j++) {
                                if (temp.compareToIgnoreCase(cp[j]) == 0) {
                                    tpere.add(temp);
                                    tfils.add(r.getChampsFils()[j]);
                                }
                            }
                        }
                        // on applique la modif si des champs sont liés
                        if (tpere.size() == 0)
                            continue;
                        Relation tr = new Relation(table, r.getTableFils(),
                                tpere, tfils);
                        PreparedStatement qUpdate = lfm.getDatabase()
                                .createPreparedStatement(
                                        tr.getUpdateDetailQuery());
                        // cette requete correspond à la requete de détail mais
                        // pour les opérations de modification
                        for (int k = 0; k < tpere.size(); k++) {
                            String colp = (String) tpere.get(k);
                            if (ds.getColumn(colp).getDataType() == Variant.STRING) {
                                // The codeobjet values are bound as text or as numbers depending
                                // on the kept row's key column type; for example, kept 17 and
                                // duplicate 42 bind "17" and "42" to a string column.
                                qUpdate.setString(k + 1, of + "");
                                qUpdate.setString(k + 1 + tpere.size(), od + "");
                            } else if (ds.getColumn(colp).getDataType() == Variant.INT
                                    || ds.getColumn(colp).getDataType() == Variant.BIGDECIMAL) {
                                qUpdate.setInt(k + 1, of);
                                qUpdate.setInt(k + 1 + tpere.size(), od);
                            } else if (ds.getColumn(colp).getDataType() == Variant.SHORT) {
                                qUpdate.setShort(k + 1, (short) of);
                                qUpdate.setShort(k + 1 + tpere.size(), (short) od);
                            } else if (ds.getColumn(colp).getDataType() == Variant.BYTE) {
                                qUpdate.setByte(k + 1, (byte) of);
                                qUpdate.setByte(k + 1 + tpere.size(), (byte) od);
                            }
                        }
                        qUpdate.executeUpdate();
                    }
                }
            } catch (Exception ig) {
                // The error is rethrown only when both rows have a codeobjet column; otherwise it
                // is dropped and the deletion goes ahead.
                if (ds.hasColumn("codeobjet") != null
                        && qdsDoublon.hasColumn("codeobjet") != null)
                    throw ig;
            }

            // Unlike the reversible merge, the duplicate row is deleted and the deletion is saved
            // before the commit.
            qdsDoublon.deleteRow();
            qdsDoublon.post();
            qdsDoublon.saveChanges();
            lfm.getDatabase().commit();
            lfm.getDatabase().setAutoCommit(saveCommit);

        } catch (Exception e) {
            e.printStackTrace();
            lfm.getDatabase().rollback();
            lfm.getDatabase().setAutoCommit(saveCommit);
            throw e;
        }
    }

    /**
     * The resolver is bound to the module's database before qdsDoublon uses it, so the duplicate
     * dataset writes through the same connection that is committed and rolled back.
     */
    public Fusionneur(LocalFindModule lfm) throws Exception {
        this.lfm = lfm;
        fusionResolver = new QueryResolver();
        fusionResolver.setDatabase(lfm.getDatabase());
        fusionResolver.setUpdateMode(2);
        qdsDoublon = new QueryDataSet();
        qdsDoublon.setResolver(fusionResolver);
    }

    public Fusionneur() throws Exception {
        // Uses the module given by the provider; a module of another type makes the cast throw
        // ClassCastException.
        this((LocalFindModule) FindModuleProvider.getFindModule());
    }

    public static void main(String[] args) throws Exception {
        // Only loads the database relations through the test module and performs no merge.
        LocalFindModule lfm = MainClass.getFindModule();
        Relation.initDbRelations(lfm, false);
    }

    /**
     * Joins the text of each column's value with commas and no trailing separator, for example
     * "A12,7" for code A12 and codeobjet 7; at least one column is needed since the last one is
     * read outside the loop.
     */
    private String getValeursCles(DataSet qds, String[] columns) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; i < columns.length - 1; i++) {
            // getValeur renvoie null pour les types non gérés
            sb.append(getValeur(qds, columns[i])).append(KEY_FIELD_SEPARATOR);
        }
        sb.append(getValeur(qds, columns[i]));
        return sb.toString();
    }

    /**
     * Turns a column's value into text for STRING, INT, SHORT and BYTE columns and returns null
     * for any other type, which StringBuilder appends as "null".
     */
    private String getValeur(DataSet qdsDoublon, String column)
            throws DataSetException {
        int type = qdsDoublon.getColumn(column).getDataType();
        if (type == Variant.STRING)
            return qdsDoublon.getString(column);
        if (type == Variant.INT)
            return qdsDoublon.getInt(column) + "";
        if (type == Variant.SHORT)
            return qdsDoublon.getShort(column) + "";
        if (type == Variant.BYTE)
            return qdsDoublon.getByte(column) + "";
        return null;
    }

}
