/*
 * Checks and propagates changes of the life status column. check delegates to a child checker or,
 * failing that, a parent checker. updateCascade collects the changed row and every row reached
 * through child relations via getExportDataStructure, then rewrites their status in one
 * transaction. That collection runs in rounds: exporterStructure copies rows into one QueryDataSet
 * per table and records child keys, getDataSet(Hashtable) turns those keys into IN queries for the
 * next round, and the result is ordered by the table levels of the TestDataGenerator. Key fields
 * and exported columns are cached per lower-cased table name.
 */
package com.talvalix.ai.dataintegrity;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.etl.ExtractorListener;
import com.talvalix.test.MainClass;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.SetTerm;
import brivavia.search.Table;
import brivavia.util.Dao;
import brivavia.util.HashVect;
import brivavia.util.Relation;
import brivavia.util.SimpleDataSet;
import brivavia.util.TestDataGenerator;

public class ControleChangementStatutVie
{

    LocalFindModule fm;
    /**
     * Built lazily by check or updateCascade; getExportDataStructure reads its levels, so one of
     * those must run first.
     */
    TestDataGenerator tdg;
    Dao dao;
    /**
     * Cache of key Field arrays, keyed by lower-cased table name.
     */
    Hashtable keyFields;
    /**
     * Cache of exportable column names, keyed by lower-cased table name.
     */
    Hashtable exportedColumns;

    public ControleChangementStatutVie(LocalFindModule p_fm) throws Exception
    {
        if (p_fm == null)
        {
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        else
        {
            fm = p_fm;
        }
        keyFields = new Hashtable();
        nbapp = 0;
        exportedColumns = new Hashtable();
        dao = fm.createDao();
    }

    /**
     * The child checker takes precedence; the parent checker is consulted only when there is no
     * child checker, and new_satut_vie is not used by either.
     */
    public boolean check(DataSet ds, IDaChecker child_checker, IDaChecker parent_checker, ReadRow rr, ReadWriteRow rwr, String new_satut_vie) throws Exception
    {
        if (tdg == null)
        {
            tdg = new TestDataGenerator(fm);
            // Levels are computed from category 1 with an empty table of options.
            tdg.calculeNiveau(Categorie.get(1), new Hashtable()); //tous les niveaux
        }
        if (child_checker != null)
        {
            return child_checker.check(ds, rr, rwr);
        }

        if (parent_checker != null)
        {
            return parent_checker.check(ds, rr, rwr);
        }

        throw new Exception("Les deux checkers ne doivent pas avoir la valeur null");
    }

    /**
     * Sets the new status on rwr's row and on every row reachable from it through child relations.
     */
    public void updateCascade(DataSet ds, ReadRow rr, ReadWriteRow rwr, String new_satut_vie) throws Exception
    {
        String statutvie_new = rwr.getString(DaChecker.libelle_code_statut_vie) == null ? "" : rwr.getString(DaChecker.libelle_code_statut_vie);
        String statutvie_old = rr.getString(DaChecker.libelle_code_statut_vie) == null ? "" : rr.getString(DaChecker.libelle_code_statut_vie);
        if (tdg == null)
        {
            tdg = new TestDataGenerator(fm);
            tdg.calculeNiveau(Categorie.get(1), new Hashtable()); //tous les niveaux
        }
        // A non-empty explicit status overrides the one read from rwr.
        if (!fm.estVide(new_satut_vie))
        {
            statutvie_new = new_satut_vie;
        }
        ExtractorListener filter = fm.getExportFilterListener("1");
        // rwr is cast to DataSet, so the caller must pass a row object that is also a dataset, as
        // main does.
        HashVect hashDataset = getExportDataStructure((DataSet) rwr, filter);
        // When nothing was collected, the status is written and saved on ds alone.
        if (hashDataset.size() == 0)
        {
            ds.setString("code_statut_vie", statutvie_new);
            ds.post();
            ds.saveChanges();
        }
        else
        {
            int hash_size = hashDataset.size();
            // A slot stays null for a table that has no category or whose reload returned no rows.
            DataSet[] tabDs = new DataSet[hash_size];
            boolean bool_commit = fm.getDatabase().getAutoCommit();
            List autoSaves = new ArrayList(); // datasets whose auto-save is switched off below
            // Autocommit is switched off so every table's rows are saved in one call; the old
            // setting, and the auto-save of the datasets, are restored afterwards, and the work is
            // rolled back when an exception is thrown.
            fm.getDatabase().setAutoCommit(false);
            try
            {
            for (int i = 0; i < hash_size; i++)
            {
                DataSet temp = (DataSet) hashDataset.get(i);
                if (temp.getRowCount() != 0)
                {
                    List list = new ArrayList();
                    temp.first();
                    Column[] colskeys = null;
                    // Rows are reloaded through the category's dataset so that they are saved
                    // through it rather than through the collected copy.
                    Categorie cat = Categorie.getCategorieByTable(temp.getTableName(), fm);
                    if (cat != null)
                    {
                        SimpleDataSet sp = (SimpleDataSet) fm.getDataSet(cat);
                        if (sp.isAutoSave())
                        {
                            autoSaves.add(sp);
                        }
                        sp.setAutoSave(false);
                        colskeys = LocalFindModule.getIdColumns(sp);
                        // Only the first key column is used: its values from the collected rows
                        // form the IN list of the reload query.
                        SimpleDataSet.addStringList(temp, colskeys[0].getColumnName(), list);
                        LogicalTerm lt = LT.getLogicalTerm("", temp.getTableName());
                        lt.add(new SetTerm(colskeys[0].getColumnName(), list, " in ", cat.getCode() + ""));
                        dao.executeQuery(sp, lt, new Table(temp.getTableName()), false);
                        if (sp.getRowCount() != 0)
                        {
                            Logger.global.info("Table en cours de mise a jour " + sp.getTableName() + " et nombre de ligne " + sp.getRowCount());
                            sp.first();
                            // A do-while is used because sp is already on its first row and is
                            // known to be non-empty.
                            do
                            {
                                sp.setString(DaChecker.libelle_code_statut_vie, statutvie_new);
                                sp.post();
                            } while (sp.next());
                            tabDs[i] = sp;
                        }
                    }
                }
            }
            // Every table's changes are saved in one call while autocommit is off.
            fm.getDatabase().saveChanges(tabDs);
            }
            catch (Exception e)
            {
                fm.getDatabase().rollback();
                throw e;
            }
            finally
            {
                fm.getDatabase().setAutoCommit(bool_commit);
                for (int i = 0; i < autoSaves.size(); i++)
                {
                    ((SimpleDataSet) autoSaves.get(i)).setAutoSave(true);
                }
            }
        }
    }

    /**
     * Builds a row key by appending the string of each key field with no separator, so key values
     * "A" and "12" give "A12"; the buffer passed in is cleared and reused.
     */
    String getKeyValue(DataSet ds, StringBuffer bf)
    {
        if (bf == null)
        {
            bf = new StringBuffer();
        }
        else
        {
            bf.setLength(0);
        }
        Field[] champs = getKeyFields(ds);
        for (int i = 0; i < champs.length; i++)
        {
            Field field = champs[i];
            bf.append(Field.getString(ds, champs[i].getLibelle()));
        }
        return bf.toString();
    }

    boolean isEmpty(Hashtable foreignDataSetKeys)
    {
        return foreignDataSetKeys.size() == 0;
    }

    /**
     * Records key to relation in the key table of tableName, creating that table on first use.
     */
    void putKey(String tableName, Hashtable foreignDataSetKeys, Object key, Relation r)
    {
        Hashtable don = getKeys(tableName, foreignDataSetKeys);
        don.put(key, r);
    }

    /**
     * Returns the accumulating dataset of a table, creating an empty QueryDataSet under its
     * lower-cased name on first request.
     */
    DataSet getDataSet(String tableName, HashVect exportDataSet)
    {
        QueryDataSet don = (QueryDataSet) exportDataSet.get(tableName.toLowerCase());
        if (don == null)
        {
            don = new QueryDataSet();
            don.setTableName(tableName);
            exportDataSet.put(tableName.toLowerCase(), don, false);
        }
        return don;
    }

    //fonction qui affecte les cles des colonnes
    Field[] getKeyFields(DataSet ds)
    {
        // Fields are built once per table from the dataset's id columns and then served from the
        // cache; a table without id columns returns null and is not cached.
        Field[] champs = (Field[]) keyFields.get(ds.getTableName().toLowerCase());
        if (champs == null)
        {
            Column[] cles = LocalFindModule.getIdColumns(ds);
            if (cles == null)
            {
                return null;
            }
            champs = new Field[cles.length];
            for (int i = 0; i < champs.length; i++)
            {
                champs[i] = Field.getFieldByDataType(cles[i].getColumnName(), cles[i].getDataType());
            }
            keyFields.put(ds.getTableName().toLowerCase(), champs);
        }
        return champs;
    }

    /**
     * Always stores the table back, so a freshly created one is registered under the lower-cased
     * name.
     */
    Hashtable getKeys(String tableName, Hashtable foreignDataSetKeys)
    {
        Hashtable don = (Hashtable) foreignDataSetKeys.get(tableName.toLowerCase());
        if (don == null)
        {
            don = new Hashtable();
        }
        foreignDataSetKeys.put(tableName.toLowerCase(), don);
        return don;
    }

    /**
     * A table never seen counts as having no used keys.
     */
    boolean isUsedKey(String tableName, Hashtable usedKeys, String key)
    {
        Hashtable don = (Hashtable) usedKeys.get(tableName.toLowerCase());
        if (don == null)
        {
            return false;
        }
        else
        {
            return don.get(key) != null;
        }
    }
    
    /**
     * Computed once per table from the copiable and resolvable columns minus the filter's excluded
     * ones.
     */
    String[] getExportedColumns(DataSet dataSet, ExtractorListener filter)
    {
        String[] temp = (String[]) exportedColumns.get(dataSet.getTableName().toLowerCase());
        if (temp == null)
        {
            temp = fm.getCopiableAndResolvableColumns(dataSet, filter.getExcludedColumns(dataSet.getTableName()), true);
            exportedColumns.put(dataSet.getTableName().toLowerCase(), temp);
        }
        return temp;
    }   
    
    void putKey(String tableName, Hashtable foreignDataSetKeys, int key, Relation r)
{
        putKey(tableName, foreignDataSetKeys, Integer.toString(key), r);
}

    /**
     * Turns each table's collected keys into one query, select ... where <first child field> in
     * (?,...), with one parameter per key, and returns the non-empty results.
     */
    Vector getDataSet(Hashtable foreignDataSetKeys)
{
        Enumeration e = foreignDataSetKeys.elements();
        Vector v = new Vector();
        StringBuffer bquery = new StringBuffer(); //bf ici serait dangereux car une nouvelle clé pourrait être inserée pendant le parsing de la table de clé existante  
        while (e.hasMoreElements())
        {
            Hashtable hash = (Hashtable) e.nextElement();
            int i = hash.size();
            if (i != 0)
            {
                Enumeration keys = hash.keys();
                String cle = (String) keys.nextElement(); //la table n'est pas vide, on a toujours au moins une clé
                bquery.setLength(0);
                // The first key's relation supplies the child table, field and data type for the
                // whole key set.
                Relation r = (Relation) hash.get(cle);
                Field field = Field.getFieldByDataType(r.getChampsFils()[0], //nom champ;
                        r.getDataType());
                bquery.append(dao.getQuerySelect(r.getTableFils())).append(" where ");
                bquery.append(dao.wrap(field.getLibelle())).append(" in (?"); //le libelle provoque l'encadrement par les doubles quotes si besoin
                // For 3 keys the loop adds two more markers, giving "in (?,?,?)".
                for (int j = 0; j < i - 1; j++)
                {
                    bquery.append(",?");
                }
                bquery.append(")");
                ParameterRow pr = new ParameterRow();
                Field[] fields = new Field[i];
                int j;

                for (j = 0; j < i; j++)
                {
                    // Each parameter gets its own column key0, key1, ... typed with the relation's
                    // data type.
                    Column col = new Column("key" + j, "r", r.getDataType());
                    pr.addColumn(col);
                    fields[j] = Field.getFieldByDataType("key" + j, r.getDataType());
                }
                // The first key was already taken from the enumeration, so it fills slot 0 and the
                // rest fill the following slots in enumeration order.
                fields[0].set(pr, cle);
                j = 1;
                while (keys.hasMoreElements())
                {
                    fields[j++].set(pr, (String) keys.nextElement());
                }
                QueryDataSet qds = new QueryDataSet();
                qds.setQuery(new QueryDescriptor(fm.getDatabase(), bquery.toString(), pr));
                qds.executeQuery();
                if (qds.getRowCount() != 0)
                {
                    v.add(qds);
                }
            }
        }
        return v;
    }
    /**
     * Incremented on each entry to exporterStructure and decremented only when the method reaches
     * its end.
     */
    int nbapp;

    /**
     * Copies the exportable rows of dataSet (on the first call its current row only) into the
     * table's accumulated dataset, skipping keys already exported, and records child-table keys
     * for the next round.
     */
    public void exporterStructure(DataSet dataSet, HashVect exportDataSet, Hashtable foreignDataSetKeys, Hashtable usedKeys, ExtractorListener filter) throws Exception
    {

        StringBuffer bf = new StringBuffer();
        try
        {
            nbapp++;
            // String concatenation, not addition: with nbapp equal to 2 this gives "2 nbappels
            // 10002".
            String apptot = nbapp + " nbappels " + 1000 + nbapp;
            System.out.println(apptot);
            System.out.println(nbapp);
            Logger.global.info(apptot);
            if (!dataSet.isOpen())
            {
                dataSet.open();
            }
            // An empty dataset returns here, before events are disabled.
            int nl = dataSet.getRowCount();
            if (nl == 0)
            {
                return;
            }
        }
        catch (Exception exp)
        {
            throw exp;
        }

        // Events stay disabled while rows are walked and copied, and are enabled again at the end
        // of the loop.
        dataSet.enableDataSetEvents(false);
        String[] colonnes = getExportedColumns(dataSet, filter);
        Column[] cles = LocalFindModule.getIdColumns(dataSet);
        if (cles == null)
        {
            return; //rien a faire sans cle
        }
        DataSet temp = getDataSet(dataSet.getTableName(), exportDataSet);
        // A new accumulating dataset gets its columns on first use, copying name, caption and type
        // of each exported column.
        Column[] colt = temp.getColumns();
        if (colt == null || colt.length == 0)
        {
            colt = new Column[colonnes.length];
            for (int i = 0; i < colt.length; i++)
            {
                Column tcol = (Column) dataSet.getColumn(colonnes[i]);
                colt[i] = new Column(tcol.getColumnName(), tcol.getCaption(), tcol.getDataType());
            }
            ((StorageDataSet) temp).setColumns(colt);
        }

        if (!temp.isOpen())
        {
            temp.open();
        }
        // The first call, made before any key is used, exports the current row only; the later
        // calls export every row of the child tables.
        boolean ligneCourante = usedKeys.isEmpty();
        if (!ligneCourante)
        {
            dataSet.first();
        }
        String forval;
        Vector childKeys = Relation.getDbChildren(dataSet.getTableName());
        boolean newkey = false;
        Field[] champs = getKeyFields(dataSet);
        // Only the first key field is used to build the relation stored with each used key.
        String cles0[] = null;
        if (champs != null)
        {
            cles0 = new String[]
                    {
                        champs[0].getLibelle()
                    };
        }

        Relation ri = null;
        if (cles0 != null)
        {
            // A relation of the table to itself on its first key field, stored as the value of
            // each used key.
            ri = new Relation(dataSet.getTableName(), dataSet.getTableName(), cles0, cles0);
        }
        if (cles0 != null)
        {
            do
            {
                // Rows rejected by the filter are neither copied nor used as a source of child
                // keys.
                if (filter.canAdd(dataSet))
                {
                    forval = getKeyValue(dataSet, bf);
                    // A key already exported in an earlier call is skipped, so a row reached by
                    // two paths is copied only once.
                    if (!isUsedKey(dataSet.getTableName(), usedKeys, forval))
                    {
                        if ((forval.compareTo("1000000490") == 0) && (dataSet.getTableName().compareToIgnoreCase("facture") == 0))
                        {
                            Thread.dumpStack();
                        }
                        temp.insertRow(false);
                        DataSet.copyTo(colonnes, dataSet, colonnes, temp);
                        temp.post();
                        putKey(dataSet.getTableName(), usedKeys, forval, ri);
                        //enregistre les cles des tables filles a exporter au tour suivant
                        if (childKeys != null)
                        {
                            int size = childKeys.size();
                            for (int i = 0; i < size; i++)
                            {
                                Relation r = (Relation) childKeys.get(i);
                                // Only the first parent field of each child relation is used as
                                // the key for the next round.
                                String colname = r.getChampsPere()[0];
                                forval = Field.getString(dataSet, colname);
                                // The column's data type is recorded on the relation so getDataSet
                                // can type the query parameters.
                                r.setDataType(dataSet.getColumn(colname).getDataType());
                                // Rows with no value in the parent field add no child key.
                                if (forval != null)
                                {
                                    putKey(r.getTableFils(), foreignDataSetKeys, forval, r);
                                }
                            }
                        }
                        System.out.println(dataSet);
                    }
                }
            } while (!ligneCourante && dataSet.next());
        }

        dataSet.enableDataSetEvents(true);
        nbapp--;
    }

    /**
     * Collects the row of dataSet and its dependents, table by table, ordered by table level.
     */
    public HashVect getExportDataStructure(DataSet dataSet, ExtractorListener filter) throws Exception
    {

        Hashtable keycols = new Hashtable();
        Hashtable usedKeys = new Hashtable();
        HashVect exportDataSet = new HashVect();
        HashVect finalExportDataSet = new HashVect();
        StringBuffer bf = new StringBuffer();
        Hashtable foreignDataSetKeys = new Hashtable();

        // usedKeys is still empty here, so only the current row of dataSet is exported.
        exporterStructure(dataSet, exportDataSet, foreignDataSetKeys, usedKeys, filter);
        // Each round queries the rows whose keys were recorded in the previous round, exports them
        // into a fresh key table, and stops when a round records no key.
        while (!isEmpty(foreignDataSetKeys))
        {
            Vector v = getDataSet(foreignDataSetKeys);
            foreignDataSetKeys = new Hashtable();
            for (int i = 0; i < v.size(); i++)
            {
                ExtractorListener filterCopy = filter;
                if (filter.getExportAsForeignTableType(((StorageDataSet) v.get(i)).getTableName()) != "2")
                {
                    exporterStructure((DataSet) v.get(i), exportDataSet, foreignDataSetKeys, usedKeys, filter);
                }
            }
        }
        // The level count sizes one bucket per level.
        int nivsiz = tdg.getNumberOfLevels();
        List mylist = new ArrayList(nivsiz);
        for (int i = 0; i < nivsiz; i++)
        {
            mylist.add(new ArrayList());
        }

        for (int i = 0; i < exportDataSet.size(); i++)
        {

            DataSet temp = (DataSet) exportDataSet.get(i);
            String tn = temp.getTableName().toLowerCase();
            // The table's level is used directly as the bucket index, so it must lie between 0 and
            // the level count minus one.
            int nivtab = tdg.getNiveau(tn, null);

            ((List) mylist.get(nivtab)).add(temp);
        }

        // Tables are put back level by level, so the result lists lower levels first and keeps
        // export order within a level.
        for (int i = 0; i < mylist.size(); i++)
        {
            List tlist = (List) mylist.get(i);
            for (int j = 0; j < tlist.size(); j++)
            {
                DataSet temp = (DataSet) tlist.get(j);
                finalExportDataSet.put(temp.getTableName().toLowerCase(), temp, false);
            }
        }

        keycols = null;
        usedKeys = null;
        foreignDataSetKeys = null;

        return finalExportDataSet;

    }

    /**
     * Locates one row by id and cascades the draft status to it and its dependents; the dataset
     * itself serves as both the old and the new row.
     */
    public static void main(String[] args)
    {
        try
        {

            LocalFindModule lfm = MainClass.getFindModule();
            ControleChangementStatutVie ccs = new ControleChangementStatutVie(lfm);
            SimpleDataSet ids = (SimpleDataSet) lfm.getDataSet(3217778);
            ids.locateById("AD00100000", true);
            ReadRow rr = (ReadRow) ids;
            ReadWriteRow rwr = (ReadWriteRow) ids;
            ccs.updateCascade(ids, rr, rwr, ValeurStatutVie.DRAFT);
            lfm.closeSession();
            System.exit(0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }

    }
}
