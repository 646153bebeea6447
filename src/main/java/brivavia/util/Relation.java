/*
 * Models a master/detail link between two table names, each with its list of key fields. It also
 * keeps two static registries: master table to its relations, and detail table to its relations.
 * Relations enter both registries through putDbRelation. They come from loadDBRelations, which
 * parses a semicolon-separated text resource, or from calculeLiaisons, which walks categories and
 * derives links from field metadata. The registries are filled lazily on first use, and a set of
 * toString keys blocks duplicates. Each relation can build an update statement for its detail
 * table and can hold AI constraints parsed from its source line.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.PickListDescriptor;
import com.talvalix.ai.AiRelationConstrainst;

import java.io.BufferedReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;

/**
 * unit for a father/detail relation between two tables.<br>
 * a relation can deliver its update statement to the detail table.
 */
public class Relation {
    /**
     * Maps a master table name to a Vector of the relations where it is master. It is null until
     * initDbRelations or loadDBRelations creates it.
     */
    static Hashtable dbRelations;
    /**
     * Maps a detail table name to a Vector of the relations where it is detail. putDbRelation
     * keeps it in step with dbRelations.
     */
    static Hashtable dbFathers = new Hashtable();
    /**
     * Holds the toString key of each registered relation. A relation with the same tables and
     * field lists is dropped even when its AI descriptor differs.
     */
    private static Set<String> allrelations = new HashSet<String>();
    private String tablePere;
    private String tableFils;
    private String[] champsPere;
    private String[] champsFils;
    private int dataType;
    private String aiDescriptor;
    /**
     * Keyed by AiRelationConstrainst.getKey and created when the first constraint is added. It
     * stays null when the source line had no "$$" section.
     */
    private Map<String, AiRelationConstrainst> aiRelationConstrainsts;

    /**
     * create an empty relation. you should set at least the tables and fields key
     */
    public Relation() {
    }

    /**
     * get the relations to the father tables linked by the columns of a given dataset
     */
    public static Vector getFatherRelation(DataSet dataSet,
                                           Categorie c, LocalFindModule lfm) throws Exception {
        // Columns with calc type 1 (calculated) are skipped. For the others the master table is
        // sought in this order: the category's field link, then the editor registered under
        // "table.column", then a SearchFieldControl item editor, then a pick list.
        Column[] cols = dataSet.getColumns();
        String lib = dataSet.getTableName();
        // A Categorisable dataset replaces the caller's category with its own.
        if (dataSet instanceof Categorisable)
            c = Categorie.get(((Categorisable) dataSet).getCategorie());
        Vector vr = new Vector();
        boolean candidat = true;
        for (int i = 0; i < cols.length; i++) {
            Column col = cols[i];
            // 1 : calculated column
            if (col.getCalcType() != 1) {
                String tablie = Field.getLinkedTableName(c /*category name*/, col.getColumnName());
                String champlie = Field.getLinkedField(col.getColumnName(), c);
                if (tablie == null) {
                    String editeur = Table.getFieldEditorName(lib + "." + col.getColumnName());
                    if (editeur != null) {
                        tablie = Field.getLinkedTableName(c, editeur);
                        champlie = Field.getLinkedField(editeur, c);
                    }
                }
                if (tablie == null) {
                    if (col.getItemEditor() instanceof SearchFieldControl) {
                        SearchFieldControl sfc = (SearchFieldControl) col.getItemEditor();
                        tablie = sfc.getCategorie().getTable().getLibelle();
                        champlie = sfc.getLinkedColumnName();
                    }
                    // The pick list is checked after the search control, so it wins when a column
                    // has both.
                    PickListDescriptor pl = col.getPickList();
                    if (pl != null) {
                        tablie = pl.getPickListDataSet().getTableName();
                        champlie = pl.getPickListColumns()[0];
                    }
                }
                if (tablie != null) {
                    // Each hit gives a one-field relation from the linked table to this dataset's
                    // table.
                    Relation r = new Relation(tablie, lib, new String[]{champlie},
                            new String[]{col.getColumnName()});
                    vr.add(r);
                }
            }
        }
        // Callers get null, not an empty Vector, when no column links anywhere.
        if (vr.size() == 0) return null;
        return vr;
    }

    public static void loadDBRelations(LocalFindModule lfm) throws Exception {
        // A non-empty registry means the file is already loaded. An empty one, such as the one
        // initDbRelations creates, is loaded again.
        if (dbRelations != null && !dbRelations.isEmpty()) return;
        dbRelations = new Hashtable();
        // Three relative names are tried in turn. If none yields a reader, the registry stays
        // empty and the method returns quietly.
        BufferedReader dis = lfm.getReader("memo_dbrelations", "dbrelations.txt");
        if (dis == null) dis = lfm.getReader("memo_dbrelations", "./dbrelations.txt");
        if (dis == null) dis = lfm.getReader("memo_dbrelations", "../dbrelations.txt");
        if (dis == null) return;
        String line;
        // Each non-blank line reads "master;detail;masterFields;detailFields[;descriptor]", with
        // fields separated by commas. For example, "Client;commande;id;client_id" gives master
        // "client", detail "commande" and one field pair. A line with fewer than four tokens makes
        // nextToken throw NoSuchElementException, which ends the load there.
        while ((line = dis.readLine()) != null) {
            if (line.trim().length() == 0) continue;
            StringTokenizer st = new StringTokenizer(line, ";");
            String tablePere = st.nextToken().trim();
            String tableFils = st.nextToken().trim();
            String champPeres = st.nextToken().trim();
            String champFils = st.nextToken().trim();
            String aidesc = null;
            if (st.hasMoreTokens()) aidesc = st.nextToken().trim();
            st = new StringTokenizer(champPeres, ",");
            // countTokens sizes the array before any token is consumed, so i is reset to 0 to fill
            // it.
            int i = st.countTokens();
            String[] champsPereRelation = new String[i];
            i = 0;
            while (st.hasMoreTokens())
                champsPereRelation[i++] = st.nextToken().trim();
            st = new StringTokenizer(champFils, ",");
            i = st.countTokens();
            String[] champsFilsRelation = new String[i];
            i = 0;
            while (st.hasMoreTokens())
                champsFilsRelation[i++] = st.nextToken().trim();
            Relation r = new Relation(tablePere.toLowerCase(), tableFils, champsPereRelation, champsFilsRelation, aidesc);
            r.addAiRelationConstrainst(line);
            // dbRelations is already non-null here, so putDbRelation does not go back into
            // initDbRelations.
            putDbRelation(r, lfm);
        }
        dis.close();
    }

    protected static void calculeLiaisons(Categorie c, LocalFindModule fm) throws Exception {
        LocalFindModule lfm = fm;
        if (lfm == null) lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        int i;
        if (dbRelations == null) initDbRelations(lfm);
        // A category with child categories only recurses into them. Relations are derived only for
        // categories that have no children.
        Vector v = lfm.getDbChildren(c.getCode());
        FCreator fcreator = new FCreator();
        DataSet ds = null;
        String lib = "";
        // For a childless category, each field of its table that has a linked table gives a
        // one-field relation from that table to this one.
        if (v == null || v.size() == 0) {
            try {
                Table t = c.getTable(false);
                if (t != null) {
                    Enumeration e = t.getFields();
                    while (e.hasMoreElements()) {
                        Field field = (Field) e.nextElement();
                        String tablie = Field.getLinkedTableName(c, field.getLibelle());
                        if (tablie != null) {
                            Relation r = new Relation(tablie, t.getLibelle(),
                                    new String[]{Field.getLinkedField(field.getLibelle(), c)},
                                    new String[]{field.getLibelle()});
                            putDbRelation(r, fm);
                        }
                    }
                    return;
                }
            } catch (Exception ignore) {
                System.out.println("erreur pour la categorie " + c.getCode());
                System.out.println(ignore.getMessage());
                ignore.printStackTrace();
                return;
            }
        }
        else
            for (i = 0; i < v.size(); i++) {
                Categorie temp = (Categorie) v.elementAt(i);
                calculeLiaisons(temp, fm);
            }
    }

    static void initDbRelations(LocalFindModule fm) {
        initDbRelations(fm, false);
    }

    /**
     * Loading and the category walk sit in separate try blocks, so a failed file read still lets
     * the derived links be computed. Errors are printed, never thrown.
     */
    static void initDbRelations(LocalFindModule fm, boolean calculeLiaisons) {
        try {
            if (dbRelations == null)
                dbRelations = new Hashtable();
            loadDBRelations(fm);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        try {
            if (calculeLiaisons)
                calculeLiaisons(Categorie.get(1), fm);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Adds r under its master in dbRelations and under its detail in dbFathers, creating either
     * Vector on first use. A relation whose toString is already recorded is skipped. Keys are the
     * stored table names, which are lowercase only when set through a constructor.
     */
    public static void putDbRelation(Relation r, LocalFindModule fm) {
        if (dbRelations == null)
            initDbRelations(fm);
        if (allrelations.contains(r.toString()))
            return;
        Vector relTable = (Vector) dbRelations.get(r.getTablePere());
        Vector relPere = (Vector) dbFathers.get(r.getTableFils());
        if (relTable == null) {
            relTable = new Vector();
            dbRelations.put(r.getTablePere(), relTable);
        }
        if (relPere == null) {
            relPere = new Vector();
            dbFathers.put(r.getTableFils(), relPere);
        }
        relPere.add(r);
        relTable.add(r);
        allrelations.add(r.toString());
    }

    /**
     * The detail name is lowercased for the lookup, and the master is compared ignoring case. The
     * answer is false when the detail has no registered masters.
     */
    public static boolean isFather(String masterTable, String detailTable, LocalFindModule lfm) {
        Vector relPere = (Vector) dbFathers.get(detailTable.toLowerCase());
        if (relPere == null) return false;
        for (int i = 0; i < relPere.size(); i++)
            if (((Relation) relPere.get(i)).getTablePere().equalsIgnoreCase(masterTable))
                return true;
        return false;
    }

    /**
     * Null, not an empty Vector, for a table that is detail in no registered relation.
     */
    public static Vector getDbFathers(String tableName) {
        return (Vector) dbFathers.get(tableName.toLowerCase());
    }

    /**
     * Null for a table that is master in no registered relation.
     */
    public static Vector getDbChildren(String tableName) {
        return (Vector) dbRelations.get(tableName.toLowerCase());
    }

    public Relation(String masterTable, String detailTable, String[] masterFields, String[] detailFields) {
        this(masterTable, detailTable, masterFields, detailFields, null);
    }

    /**
     * Table names are lowercased to match the registry keys and the lowercase lookups. The field
     * arrays are stored by reference.
     */
    public Relation(String masterTable, String detailTable, String[] masterFields, String[] detailFields, String aidesc) {
        tablePere = masterTable.toLowerCase();
        tableFils = detailTable.toLowerCase();
        champsFils = detailFields;
        champsPere = masterFields;
        aiDescriptor = aidesc;
    }

    public String getAiDescriptor() {
        return aiDescriptor;
    }

    public void setAiDescriptor(String aidesc) {
        aiDescriptor = aidesc;
    }

    /**
     * The Vectors' elements are copied into new arrays. No AI descriptor is set.
     */
    public Relation(String masterTable, String detailTable, Vector masterFields, Vector detailFields) {
        tablePere = masterTable.toLowerCase();
        tableFils = detailTable.toLowerCase();
        champsPere = new String[masterFields.size()];
        champsFils = new String[detailFields.size()];
        for (int i = 0; i < champsPere.length; i++)
            champsPere[i] = (String) masterFields.get(i);
        for (int i = 0; i < champsFils.length; i++)
            champsFils[i] = (String) detailFields.get(i);
    }

    /**
     * dataType is only stored and returned within this class.
     */
    public void setDataType(int dt) {
        dataType = dt;
    }

    public int getDataType() {
        return dataType;
    }

    public String getTablePere() {
        return tablePere;
    }

    /**
     * The name is stored as given, without the lowercasing the constructors apply, while registry
     * lookups lowercase their argument.
     */
    public void setTablePere(String newTablePere) {
        tablePere = newTablePere;
    }

    /**
     * Same as setTablePere: the name is not lowercased.
     */
    public void setTableFils(String newTableFils) {
        tableFils = newTableFils;
    }

    public String getTableFils() {
        return tableFils;
    }

    @Override
    public String toString() {
        StringBuffer bf = new StringBuffer();
        // Layout is master;detail;masterFields;detailFields, each field list passed through
        // AwtUtils.getSeparatedString with a comma separator. This string is the duplicate key in
        // allrelations.
        bf.append(tablePere.toLowerCase()).append(";").
                append(tableFils.toLowerCase()).append(";").
                append(AwtUtils.getSeparatedString(champsPere, ",", "", "", "")).
                append(";").
                append(AwtUtils.getSeparatedString(champsFils, ",", "", "", ""));

        return bf.toString();
    }

    public String toReducedString() {
        StringBuffer bf = new StringBuffer();
        // Only the detail side: the table name, a comma, then its fields.
        bf.append(tableFils.toLowerCase()).
                append(",").
                append(AwtUtils.getSeparatedString(champsFils, ",", "", "", ""));

        return bf.toString();
    }

    public void setChampsPere(String[] newChampsPere) {
        champsPere = newChampsPere;
    }

    public String[] getChampsPere() {
        return champsPere;
    }

    public void setChampsFils(String[] newChampsFils) {
        champsFils = newChampsFils;
    }

    public String[] getChampsFils() {
        return champsFils;
    }

    public String getUpdateDetailQuery() {
        // Both the set part and the where condition are built from champsFils. The condition text
        // comes from LocalFindModule.getStatementQueryCondition.
        return getUpdateStatement(champsFils) +
                " where " +
                LocalFindModule.getStatementQueryCondition(champsFils);
    }

    /**
     * builds the update statement of the detail table
     * setting the given fields, ex:
     * update table set field1=?, field2=?
     */
    String getUpdateStatement(String[] fields) {
        int i = 0;
        StringBuffer bf = new StringBuffer();
        bf.append("update ").append(tableFils).append(" set ");
        // Every field but the last is followed by "=?,", and the last gets "=? ". Fields {"a","b"}
        // on detail "ligne" give "update ligne set  a=?, b=? ". An empty array makes fields[0]
        // throw ArrayIndexOutOfBoundsException.
        for (; i < fields.length - 1; i++) {
            bf.append(" ").append(fields[i]).append("=?").append(",");
        }
        bf.append(" ").append(fields[i]).append("=?").append(" ");
        return bf.toString();
    }


    private void addAiRelationConstrainst(String line) {
        // The constraint section starts at the first "$$" and runs to the next "$$" or to the end
        // of the line. The substring keeps the leading "$$".
        int posai = line.indexOf("$$");
        if (posai != -1) {
            int posai2 = line.indexOf("$$", posai + 1);
            if (posai2 == -1) posai2 = line.length();
            String aic = line.substring(posai, posai2);
            // Entries are split on ";", and each entry needs three comma-separated tokens. A short
            // or rejected entry is logged and skipped without stopping the others.
            StringTokenizer stai = new StringTokenizer(aic, ";");
            while (stai.hasMoreTokens()) {
                String aici = stai.nextToken();
                StringTokenizer staic = new StringTokenizer(aici, ",");
                try {
                    AiRelationConstrainst airc = new AiRelationConstrainst(staic.nextToken(),
                            staic.nextToken(), staic.nextToken());
                    addAiRelationConstrainst(airc);
                } catch (Exception exx) {
                    Logger.global.info("bad aici " + aici);
                    exx.printStackTrace();
                }
            }
        }
    }

    private void addAiRelationConstrainst(AiRelationConstrainst airc) {
        if (aiRelationConstrainsts == null)
            aiRelationConstrainsts = new HashMap<String, AiRelationConstrainst>();
        // A later constraint with the same key replaces the earlier one.
        aiRelationConstrainsts.put(airc.getKey(), airc);
    }

    public AiRelationConstrainst getAiRelationConstrainst(boolean ascending, String statutVie, boolean useDefault) {
        AiRelationConstrainst airc = null;
        // The key combines direction and life status. When no stored constraint matches, the
        // result falls back to AiRelationConstrainst.getDefault only if useDefault is true;
        // otherwise it can be null.
        String key = AiRelationConstrainst.getKey(ascending, statutVie);
        if (aiRelationConstrainsts != null)
            airc = aiRelationConstrainsts.get(key);
        if (airc == null && useDefault)
            airc = AiRelationConstrainst.getDefault(key);
        return airc;
    }
}
