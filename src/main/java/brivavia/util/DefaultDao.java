package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.test.MainClass;
import com.talvalix.util.MdalUtils;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.ComparatorTerm;
import brivavia.search.Field;
import brivavia.search.FindModule;
import brivavia.search.IsNullTerm;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.SetTerm;
import brivavia.search.Table;

public class DefaultDao implements Dao {
    private Database database;

    LocalFindModule lfm;

    @Override
    public void setFindModule(FindModule fm) {
        this.lfm = (LocalFindModule) fm;
    }

    @Override
    public String getCreateViewQueryString(JoinExpression je, String viewName) {
        // fields[i] holds the columns of tables[i], so both arrays must be parallel. Each column
        // is written as table.column without wrapping. For example, tables {"a","b"} and fields
        // {{"x"},{"y"}} give "a.x,b.y".
        String[][] fields = je.fields;
        String[] tables = je.tables;
        StringBuffer bf = new StringBuffer();
        bf.append("create view ").append(viewName).append(" as select ");
        for (int i = 0; i < fields.length; i++) {
            for (int j = 0; j < fields[i].length; j++) {
                bf.append(tables[i]).append(".").append(fields[i][j]).append(",");
            }
        }
        String sel = bf.toString();
        // Every column is followed by a comma, so the final one is cut off. With no fields at all,
        // this cuts the "select " keyword instead.
        sel = sel.substring(0, sel.length() - 1); // on supprime la derniere virgule
        bf.setLength(0);
        bf.append(" from ").append(AwtUtils.getSeparatedString(tables, ",", "", "", ""));
        bf.append(" where ((");
        int i = 0;
        // Each join is a String[4] of {table1, field1, table2, field2} and becomes
        // table1."field1"=table2."field2". Every join except the last is followed by "and". At
        // least one join is required, because the last one is read at index size()-1.
        for (i = 0; i < je.joins.size() - 1; i++) {
            bf.append(((String[]) je.joins.get(i))[0]).append(".").append(wrap(((String[]) je.joins.get(i))[1])).append("=");
            bf.append(((String[]) je.joins.get(i))[2]).append(".").append(wrap(((String[]) je.joins.get(i))[3])).append(" and ");
        }
        bf.append(((String[]) je.joins.get(i))[0]).append(".").append(wrap(((String[]) je.joins.get(i))[1])).append("=");
        bf.append(((String[]) je.joins.get(i))[2]).append(".").append(wrap(((String[]) je.joins.get(i))[3])).append(")");
        if (je.criterias.size() > 0) {
            bf.append(" and (");
            // This loop is bounded by the number of criteria. Each criterion uses {table,
            // _, field, operator, value}; index 1 is not used. The value is appended as-is, with
            // no parameter.
            for (i = 0; i < je.criterias.size() - 1; i++) {
                bf.append(((String[]) je.criterias.get(i))[0]).append(".").append(wrap(((String[]) je.criterias.get(i))[2]));
                bf.append(((String[]) je.criterias.get(i))[3]).append(((String[]) je.criterias.get(i))[4]).append(" and ");
            }
            bf.append(((String[]) je.criterias.get(i))[0]).append(".").append(wrap(((String[]) je.criterias.get(i))[2]));
            bf.append(((String[]) je.criterias.get(i))[3]).append(((String[]) je.criterias.get(i))[4]).append(")");
        }
        // This closes the parenthesis opened by "((" before the joins. The join group already
        // closed its inner one.
        bf.append(")");
        return sel + bf.toString();
    }

    /**
     * donne la base de donnee utilisee
     * @return Database
     */
    @Override
    public Database getDatabase() {
        return database;
    }

    /**
     * affecte la base de donnee utilisée
     * @param db Database
     */
    @Override
    public void setDatabase(Database db) {
        database = db;
    }

    /**
     * Identifier quote character, read once when the instance is created, so later changes to
     * Table.fieldWrapper do not affect this copy. wrap() reads the static value on every call.
     */
    private String wra = Table.fieldWrapper;

    /**
     * creer un objet <code>QueryDataset</code> utilisee par le
     * dao pour ses requetes
     * @return QueryDataSet
     */
    @Override
    public QueryDataSet createDataSet() {
        QueryDataSet ds = new QueryDataSet();
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(getDatabase());
        qr.setUpdateMode(2);
        ds.setResolver(qr);
        return ds;
    }

    /**
     * execute une requete retournant tout le contenu de la table a l'aide
     * d'une requete
     * @param ds DataSet
     * @param tablename String
     * @param useCache boolean
     * @return DataSet
     */
    @Override
    public DataSet list(DataSet ds, String tablename, boolean useCache) throws Exception {
        // Using the cache selects load option 0; not using it selects load option 2.
        return list(ds, tablename, useCache, useCache ? 0 : 2);
    }

    /**
     * execute une requete retournant tout le contenu de la table
     * @param ds DataSet
     * @param tablename String
     * @param useCache boolean
     * @param loadOption
     * @return DataSet
     */
    @Override
    public DataSet list(DataSet ds, String tablename, boolean useCache, int loadOption) throws Exception {
        LogicalTerm lt = new LogicalTerm();
        lt.setLoadOption(loadOption);
        // A null table name is taken from ds, so ds must not be null when tablename is null, or a
        // NullPointerException is thrown before ds is created.
        if (tablename == null) {
            tablename = ds.getTableName();
        }
        // A dataset is created only after the table name is resolved, so a null ds works only
        // together with an explicit table name.
        if (ds == null) {
            ds = createDataSet();
        }
        executeQuery(ds, lt, Table.getTable(tablename), useCache);
        return ds;
    }

    /**
     * execute une requete retournant le contenu de la table satisfaisant a la condition
     * @param ds DataSet
     * @param tablename String
     * @param field String
     * @param operator String
     * @param value String
     * @param useCache boolean
     * @return DataSet
     */
    @Override
    public DataSet list(DataSet ds, String tablename, String field, String operator, String value, boolean useCache) throws Exception {
        return list(ds, tablename, field, operator, value, useCache, useCache ? 0 : 2);
    }

    /**
     * execute une requete retournant le contenu de la table satisfaisant a la condition
     * @param ds DataSet
     * @param tablename String
     * @param field String
     * @param operator String
     * @param value String
     * @param useCache boolean
     * @param loadOption int
     * @return DataSet
     */
    @Override
    public DataSet list(DataSet ds, String tablename, String field, String operator, String value, boolean useCache, int loadOption) throws Exception {
        // Same rule as the other list overload: a null tablename needs a non-null ds.
        if (tablename == null) {
            tablename = ds.getTableName();
        }
        LogicalTerm lt = LogicalTerm.getLogicalTerm(field, operator, value, tablename);
        lt.setLoadOption(loadOption);
        if (ds == null) {
            ds = createDataSet();
        }
        // ds has just been replaced when it was null, so this branch is reached only if ds stays
        // null. In practice the query always goes through executeQuery below, with the cache
        // turned off.
        if (useCache && ds == null) {
            Table t = Table.getTable(tablename);
            DataSet ds1 = t.getResult(lfm, lt, true);
            if (ds == null) {
                return ds1;
            } else if (ds1 != null) {
                DataSetData dsd = DataSetData.extractDataSet(ds1);
                if (ds instanceof QueryDataSet) {
                    QueryDataSet qds = (QueryDataSet) ds;
                    QueryDescriptor qd = qds.getQuery();
                    if (qd == null) {
                        // The ":field" named parameter gets its value from the cached dataset ds1,
                        // which is passed as the descriptor's parameter source.
                        qd = new QueryDescriptor(lfm.getDatabase(), "select * from " + tablename + " where " + field + " " + operator + " :field", ds1, true, loadOption);
                        if (qds.isOpen()) {
                            qds.close();
                        }
                        qds.setQuery(qd);
                    }
                    qd.setExecuteOnOpen(false);
                }
                if (ds.isOpen()) {
                    ds.close();
                }
                // The extracted data is loaded once into the closed dataset and once more after it
                // is opened. setExecuteOnOpen(false) keeps opening the dataset from running the
                // descriptor's query.
                dsd.loadDataSet(ds);
                if (!ds.isOpen()) {
                    ds.open();
                }
                dsd.loadDataSet(ds);
                return ds;
            }
        }
        Table ttt = Table.getTable(tablename);
        lt.setFm(lfm);
        executeQuery(ds, lt, ttt, false);
        return ds;
    }

    /**
     * enclot le nom d'un champ dans les caracteres specifiques aux identifiants (', " ou ")
     * @param col String le nom du champ
     * @return String l'expression contenant le nom du champ
     */
    @Override
    public String wrap(String col) {
        // For example, with a double quote as the wrapper, "nom" becomes "\"nom\"".
        return Table.fieldWrapper + col + Table.fieldWrapper;
    }

    /**
     * retourne une requete de selection pour une table donnee
     * @param table String
     * @return String
     */
    @Override
    public String getQuerySelect(String table) {
        String rtable = getExactTableName(table);
        return "select * from " + wrap(rtable);
    }

    /**
     * contients les bons noms des tables
     */
    static HashMap<String, String> ntables = new HashMap<String, String>();

    /**
     * donne le vrai nom d'une table en ignorant la casse
     * si la table n'est pas trouvee, la chaine <code>table</code>
     * est utilisee et elle est automatiquement mise en minuscule
     * @param table String le nom de la table
     * @return String le nom veritable de la table
     */
    private String getExactTableName(String table) {
        String rtable = null;
        try {
            // The name map is built once, on the first call, from the "libelle" column of
            // "tablesc". The persistent cached copy is preferred over a database query. An empty
            // result leaves the map empty, so the load is tried again on the next call.
            synchronized (ntables) {
                // Without a find module the map is never filled, and every name falls back to
                // lower case.
                if (ntables.size() == 0 && lfm != null) {
                    try {
                        DataSetData dsd = LocalFindModule.getPersistantColumnMapData("tablesc");
                        DataSet tds = new TableDataSet();
                        if (dsd != null) {
                            dsd.loadDataSet(tds);
                        } else {
                            tds = list(null, "tablesc", false);
                        }
                        if (!tds.isOpen()) {
                            tds.open();
                        }
                        if (tds.getRowCount() != 0) {
                            // The do/while reads the current row before calling next(), which
                            // assumes the dataset is positioned on its first row after it is
                            // loaded or opened.
                            do {
                                rtable = tds.getString("libelle");
                                if (!lfm.estVide(rtable)) {
                                    // Keys are lower case so that lookup ignores case; the value
                                    // keeps the exact name as it is stored.
                                    ntables.put(rtable.toLowerCase(), rtable);
                                }
                            } while (tds.next());
                        }
                    } catch (Exception e) {
                        // A load failure is only printed. The map may then be partly filled, and
                        // it is not reloaded while it holds any entry.
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable from the load, including an Error, still yields a name. The fallback
            // is the same as the normal path below.
            rtable = ntables.get(table.toLowerCase());
            if (rtable == null) {
                rtable = table.toLowerCase();
            }
            return rtable;
        }
        // An unknown table falls back to its lower-case name; for example, "Client" becomes
        // "client".
        rtable = ntables.get(table.toLowerCase());
        if (rtable == null) {
            rtable = table.toLowerCase();
        }
        return rtable;
    }

    /**
     * retourne une requete de selection pour une table donnee
     * restreinte a certains champs
     * @param table String
     * @return String
     */
    @Override
    public String getQuerySelect(String table, String[] fields) {
        StringBuffer bf = new StringBuffer();
        bf.append("select ");
        // A null field list selects every column. An empty array fails, because index 0 is read
        // after the loop.
        if (fields == null) {
            bf.append(" * ");
        } else {
            int i = 0;
            // Every field but the last is followed by a comma; for example, {"a","b"} gives
            // "a","b" with wrapped names.
            for (i = 0; i < fields.length - 1; i++) {
                bf.append(wrap(fields[i])).append(",");
            }
            bf.append(wrap(fields[i]));
        }
        bf.append(" from ").append(wrap(table));
        return bf.toString();
    }

    /**
     * retourne une expression pour un champ d'une requete
     * @param operator String
     * @param column String
     * @return String
     */
    @Override
    public String getQueryCondition(String operator, String column) {
        return wrap(column) + operator + "?";
    }

    /**
     * remplis le dataset avec les donnees ou des donnees dont une clé est incluse
     * dans le champ keyField dans une liste keys
     * @param ds DataSet
     * @param keys List
     * @param keyField String
     * @param selectedFields String si null alors tous les champs sont pris
     * @param useCache boolean
     */
    @Override
    public void getDataWithKeyIn(DataSet ds, List keys, String keyField, String[] selectedFields, boolean useCache) throws Exception {
        String selectPart = getQuerySelect(ds.getTableName(), selectedFields);
        StringBuffer bquery = new StringBuffer();
        Field f = Table.getTable(ds.getTableName()).getField(keyField);
        bquery.append(selectPart).append(" where ");
        bquery.append(wrap(keyField)).append(" in (?");
        // One "?" per key. An empty list still produces "in (?)" with no parameter column, which
        // leaves the placeholder unbound.
        int i = keys.size();
        for (int j = 1; j < i; j++) {
            bquery.append(",?");
        }
        bquery.append(")");
        ParameterRow pr = new ParameterRow();
        for (int j = 0; j < i; j++) {
            Column col = new Column();
            // The parameter columns are named k0, k1, ... in key order, and each value is set by
            // position j to match its placeholder.
            col.setColumnName("k" + j);
            col.setCaption("r");
            col.setSqlType(f.getType());
            // SQL type 93 is the JDBC TIMESTAMP type, and the parameter column is then given data
            // type 15 so that it can hold that value.
            if (f.getType() == 93) {
                col.setDataType(15);
            }
            pr.addColumn(col);
        }
        for (int j = 0; j < keys.size(); j++) {
            f.set(pr, j, (String) keys.get(j));
        }
        // ds must be a QueryDataSet. The dataset's query is replaced, and the query runs straight
        // away with load option 2.
        QueryDataSet qds = (QueryDataSet) ds;
        qds.setQuery(new QueryDescriptor(getDatabase(), bquery.toString(), pr, true, 2));
        qds.executeQuery();
        Logger.global.exiting(getClass().getName(), "getDataWithKeyIn");
    }

    /**
     * donne une ligne de parametres pour la table donnee avec les colonnes possedant
     * les mêmes noms que ceux donnes dans le tableau <code>fields</code>
     * @param t Table
     * @param fields String[]
     */
    @Override
    public ParameterRow getParameterRow(Table t, String[] fields) {
        ParameterRow pr = new ParameterRow();
        Column[] cols = new Column[fields.length];
        for (int i = 0; i < fields.length; i++) {
            Column col = new Column();
            // The index is added to the column name, so the same field listed twice still gives
            // unique parameter names, such as "nom0" and "nom1".
            col.setColumnName(fields[i] + i);
            Field f = t.getField(fields[i]);
            col.setSqlType(f.getType());
            // Same TIMESTAMP mapping as in getDataWithKeyIn.
            if (f.getType() == 93) {
                col.setDataType(15);
            }
            cols[i] = col;
        }
        pr.setColumns(cols);
        return pr;
    }

    /**
     * donne une ligne de parametres a l'aide de colonnes possedant les mêmes noms que ceux donnes dans le tableau <code>fields</code>
     * @param fields String[]
     * @param datatypes int[]
     */
    @Override
    public ParameterRow getParameterRow(String[] fields, int[] datatypes) {
        ParameterRow pr = new ParameterRow();
        Column[] cols = new Column[fields.length];
        // datatypes must be at least as long as fields; each entry is the data type of the column
        // with the same index.
        for (int i = 0; i < fields.length; i++) {
            Column col = new Column();
            col.setColumnName(fields[i]);
            col.setDataType(datatypes[i]);
            cols[i] = col;
        }
        pr.setColumns(cols);
        return pr;
    }

    /**
     * donne une ligne de parametres pour la table donnee avec les colonnes possedant
     * les noms donnes dans le tableau <code>paramNames</code>
     * @param t Table
     * @param fields String[] noms des champs dans la base
     * @param paramNames String[]
     */
    @Override
    public ParameterRow getParameterRow(Table t, String[] fields, String[] paramNames) {
        ParameterRow pr = new ParameterRow();
        Column[] cols = new Column[fields.length];
        // paramNames must be at least as long as fields. Every field must exist in t, or getField
        // returns nothing usable and the call fails.
        for (int i = 0; i < fields.length; i++) {
            Column col = new Column();
            col.setColumnName(paramNames[i]);
            Field f = t.getField(fields[i]);
            col.setSqlType(f.getType());
            if (f.getType() == 93) {
                col.setDataType(15);
            }
            cols[i] = col;
        }
        pr.setColumns(cols);
        return pr;
    }

    ///////////////////// methodes  pour le Dao //////////
    // fonction select stockant les donnees dans un dataset
    ////////////////////////////////////////////////////////////////////

    /**
     * Method pour retourner les donnees d'une table donnee untilisant une condition
     * des requetes preparees
     * @param ds DataSet
     * @param table String
     * @param field String
     * @param value String
     * @param useCache boolean
     */
    public QueryExecutionContext executeQuery(DataSet ds, String table, String field, String value, boolean useCache) throws Exception {
        Table t = Table.getTable(table);
        LogicalTerm lt = LogicalTerm.getLogicalTerm(new String[]{field}, new String[]{value}, table);
        return executeQuery(ds, lt, t, useCache);
    }

    /**
     * Method pour retourner les donnees d'une table donnee untilisant une condition
     * les parametres prepares de la condition sont remplis
     * @param ds DataSet
     * @param qec QueryExecutionContext
     * @param value String
     * @param useCache boolean
     */
    public QueryExecutionContext executeQuery(DataSet ds, QueryExecutionContext qec, String value, boolean useCache) throws Exception {
        JdbcQueryExecutionContext jec = (JdbcQueryExecutionContext) qec;
        Table t = jec.getTable();
        LogicalTerm lt = jec.getLogicalTerm();
        return executeQuery(ds, lt, t, useCache);
    }

    /**
     * methodf pour retourner les donnees d'une table donnee untilisant une condition
     * les valeurs sont donnees dans le <code>ParamRow</code>
     * @param ds DataSet
     * @param lt LogicalTerm
     * @param t Table
     * @param useCache boolean
     */
    @Override
    public QueryExecutionContext executeQuery(DataSet ds, LogicalTerm lt, Table t, boolean useCache) throws Exception {
        return executeQuery(ds, lt, t, (String[]) null, useCache);
    }

    /**
     * renvoie le nom veritable d'une table si elle n'avait pas ete donnee lors de la
     * creation de la condition de selection, le schema de selection est utilise
     * @param lt LogicalTerm
     * @param ds DataSet le schéma de la table si on n'a pas utilise de table au lieu d'une classe
     * @return Table<code>Table</code>
     */
    public Table getTableName(LogicalTerm lt, DataSet ds) {
        // A table named in the condition takes priority over the dataset's table name. null is
        // returned when neither one is known.
        String mt = lt.getTableName(null);
        if (mt == null) {
            mt = ds.getTableName();
        }
        if (mt == null) {
            return null;
        }
        return Table.getTable(mt);
    }

    /**
     * methodf pour retourner les donnees d'une table donnee untilisant une condition
     * les valeurs sont donnees dans le <code>ParamRow</code>
     * @param ds DataSet
     * @param lt LogicalTerm
     * @param t Table
     * @param selectedFields String[] si null alors tous les champs sont pris
     * @param useCache boolean
     */
    @Override
    public QueryExecutionContext executeQuery(DataSet ds, LogicalTerm lt, Table t, String[] selectedFields, boolean useCache) throws Exception {
        // The dataset's own database takes priority, and getDatabase() is used only when it has
        // none. The cast fails if ds is null or not a QueryDataSet, even though a null ds is
        // tested further down.
        Database dbq = ((QueryDataSet) ds).getDatabase();
        if (dbq == null) {
            dbq = getDatabase();
        }
        if (!dbq.isOpen()) {
            dbq.openConnection();
        }
        if (t == null) {
            t = getTableName(lt, ds);
        }
        if (t == null) {
            throw new Exception("pas de table specifiee");
        }
        // One column per parameter of the condition. createParamsColumns fills this array from
        // index 0, and setParams then writes the values into the parameter row built from it.
        Column[] colonnes = new Column[lt.getParamSize()];
        StringBuffer bf = new StringBuffer();
        if (selectedFields == null) {
            bf.append(t.getSelectPart());
        } else {
            bf.append("select ").append(AwtUtils.getSeparatedString(selectedFields, ",", wra, "", "")).append(" from ").append(wra).append(t.getLibelle()).append(wra);
        }
        QueryDescriptor qd = null;
        ParameterRow pr = null;
        // With no condition terms the query has no where clause and no parameter row, and it uses
        // load option 2 rather than the term's own load option.
        if (lt.size() != 0) {
            bf.append(" where  ");
            // The table's join condition is wrapped in parentheses and joined to the caller's
            // condition with "and", so an "or" inside the join cannot widen the result.
            if (t.getJoinCondition() != null) {
                bf.append("(").append(t.getJoinCondition()).append(") and ");
            }
            lt.getQueryCondition(bf, this);
            if (t.getFinalClause() != null) {
                bf.append(t.getFinalClause());
            }
            lt.createParamsColumns(t, colonnes, 0);
            pr = new ParameterRow();
            pr.setColumns(colonnes);
            String desc = bf.toString();
            qd = new QueryDescriptor(dbq, desc, pr, true, lt.getLoadOption());
        } else {
            qd = new QueryDescriptor(dbq, bf.toString(), null, true, 2);
        }
        QueryDataSet qds = (ds != null) ? (QueryDataSet) ds : createDataSet();
        // The dataset is closed before setQuery, and the parameters are set only after the new
        // descriptor is attached. This keeps the new values from being overwritten by the
        // descriptor's setup.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(qd);
        if (pr != null) {
            lt.setParams(t, pr, 0);
        }
        executeQuery(qds, lfm);
        // The context keeps the dataset and table so that executeQuery(qec, lt, useCache) can
        // later reuse the same query with new parameter values.
        return buildJdbcQueryExecutionContext(getDatabase(), qds, t);
    }

    // execute la requête contenu dans un dataset
    public static void executeQuery(QueryDataSet qds) throws Exception {
        executeQuery(qds, null);
    }

    // execute la requête contenu dans un dataset
    public static void executeQuery(QueryDataSet qds, LocalFindModule fm) throws Exception {
        Logger.global.fine("requete a executer " + qds.getQueryString(qds));
        // When the application parameter "mdal.debugqueries" is set, the call stack and the query
        // are logged at info level; otherwise the query is only logged at fine level.
        if (fm != null && fm.getBooleanAppliParameter("mdal.debugqueries", false)) {
            Thread.dumpStack();
            Logger.global.info("requete a executer " + qds.getQueryString(qds));
            Logger.global.info("dataset a executer " + qds);
        }
        int nbu = 0;
        // Each failed run is retried only when the error is a closed connection; any other error
        // is rethrown at once. After 12 failures in all, the last exception is rethrown.
        while (nbu < 12) {
            try {
                // An open dataset is refreshed so its existing query runs again; a closed one has
                // its query executed and is opened.
                if (qds.isOpen()) {
                    qds.refresh();
                } else {
                    qds.executeQuery();
                }
                break;
            } catch (Exception exp) {
                if (++nbu == 12) {
                    throw exp;
                }
                // On a closed connection the database connection is closed and reopened, and the
                // dataset is closed so that the next pass runs executeQuery instead of refresh.
                // Errors during this reconnect are ignored, and the loop tries again.
                if (MdalUtils.isConnexionClosedException(exp, null)) {
                    try {
                        qds.getDatabase().closeConnection();
                        qds.getDatabase().openConnection();
                        qds.close();
                    } catch (Exception e) {
                    }
                } else {
                    throw exp;
                }
            }
        }
    }

    /**
     * execute une requete contenue dans un QueryExecutionContext
     * @param qec QueryExecutionContext
     * @param lt LogicalTerm les donnees des parametres pour la condition
     * @param useCache boolean
     * @return DataSet
     */
    @Override
    public DataSet executeQuery(QueryExecutionContext qec, LogicalTerm lt, boolean useCache) throws Exception {
        JdbcQueryExecutionContext jec = (JdbcQueryExecutionContext) qec;
        Table t = jec.getTable();
        QueryDataSet qds = (QueryDataSet) jec.getDataSet();
        // The context must hold a QueryDataSet that was built with parameters. The values go into
        // its existing parameter row, so the query text stays the same and only the values change
        // between calls.
        ReadWriteRow pr = qds.getQuery().getParameterRow();
        lt.setParams(t, pr, 0);
        executeQuery(qds, lfm);
        return qds;
    }

    /**
     * execute une requete de selection sans memoriser le résultat
     * @param table String
     * @param selectedFields String[]
     * @param conditionFields String[]
     * @param conditionValues String[]
     * @param db Database
     * @return QueryExecutionContext
     */
    @Override
    public QueryExecutionContext executeQuery(String table, String[] selectedFields, String[] conditionFields, String[] conditionValues, Database db) throws Exception {
        Table t = Table.getTable(table);
        StringBuffer bf = new StringBuffer();
        if (selectedFields == null) {
            bf.append(t.getSelectPart());
        } else {
            // Only the selected columns are read from the table. Also, conditionFields must hold
            // at least one entry, because "where" is always appended.
            bf.append("select ").append(AwtUtils.getSeparatedString(selectedFields, ",", wra, "", "")).append(" from ").append(wra).append(t.getLibelle()).append(wra);
        }
        bf.append(" where ");
        if (t.getJoinCondition() != null) {
            bf.append("(").append(t.getJoinCondition()).append(") and ");
        }
        bf.append(getQueryCondition(conditionFields));
        if (t.getFinalClause() != null) {
            bf.append(t.getFinalClause());
        }
        String query = bf.toString();
        if (db == null) {
            db = getDatabase();
        }
        PreparedStatement ps = db.createPreparedStatement(query);
        // JDBC parameters start at 1, so condition j is bound to placeholder j+1 in the order of
        // getQueryCondition(fields).
        for (int j = 0; j < conditionFields.length; j++) {
            Field f = t.getField(conditionFields[j]);
            f.set(ps, j + 1, conditionValues[j]);
        }
        ps.executeQuery();
        // The count is set to -1 because a select reports no row count. The statement is kept so
        // that the next overload can run it again with new values.
        return buildJdbcQueryExecutionContext(db, ps, -1, t);
    }

    /**
     * execute une requete préparée de selection sans memoriser le résultat
     * @param qec QueryExecutionContext
     * @param conditionFields String[]
     * @param conditionValues String[]
     * @param db Database
     * @return ResultSet
     */
    @Override
    public ResultSet executeQuery(QueryExecutionContext qec, String[] conditionFields, String[] conditionValues, Database db) throws Exception {
        JdbcQueryExecutionContext jec = (JdbcQueryExecutionContext) qec;
        Table t = jec.getTable();
        PreparedStatement ps = (PreparedStatement) jec.getStatement();
        for (int j = 0; j < conditionFields.length; j++) {
            Field f = t.getField(conditionFields[j]);
            f.set(ps, j + 1, conditionValues[j]);
        }
        // Any result set from the previous run is closed before the statement runs again, so the
        // old cursor is not left open.
        ResultSet rs = ps.getResultSet();
        if (rs != null) {
            rs.close();
        }
        return ps.executeQuery();
    }

    private JdbcQueryExecutionContext buildJdbcQueryExecutionContext(Database db, Statement st, int count, Table t) {
        JdbcQueryExecutionContext jqec = new JdbcQueryExecutionContext();
        jqec.setDatabase(db);
        jqec.setStatement(st);
        jqec.setCount(count);
        jqec.setTable(t);
        return jqec;
    }

    private JdbcQueryExecutionContext buildJdbcQueryExecutionContext(Database db, DataSet ds, Table t) {
        JdbcQueryExecutionContext jqec = new JdbcQueryExecutionContext();
        jqec.setDatabase(db);
        jqec.setDataSet(ds);
        jqec.setTable(t);
        return jqec;
    }
    ///////////// methodes retournant une chaine d'expression SQl pour des champs donnes

    /**
     * Methodf donnant une condition d'egalite pour les champs
     * @param fields String[]
     * @return String
     */
    @Override
    public String getQueryCondition(String[] fields) {
        StringBuffer bf = new StringBuffer();
        int i = 0;
        // At least one field is required, because the last one is read outside the loop. For
        // example, {"a","b"} gives ' "a"=? and  "b"=? ' with wrapped names.
        for (i = 0; i < fields.length - 1; i++) {
            bf.append(" ").append(wrap(fields[i])).append("=?").append(" and ");
        }
        bf.append(" ").append(wrap(fields[i])).append("=?").append(" ");
        return bf.toString();
    }

    /**
     * method retournant une expression de la forme champ1=?,...champn=? où les ? sont les
     * parmetres de l'expression
     * @param fields String[]
     * @return String
     */
    @Override
    public String getUpdateExpression(String[] fields) {
        StringBuffer bf = new StringBuffer();
        int i = 0;
        // For example, {"a","b"} gives ' "a"=?,  "b"=? ', with one placeholder per field in array
        // order.
        for (i = 0; i < fields.length - 1; i++) {
            bf.append(" ").append(wrap(fields[i])).append("=?, ");
        }
        bf.append(" ").append(wrap(fields[i])).append("=?").append(" ");
        return bf.toString();
    }

    /**
     * method retournant une expression de la forme champ1=champ1+?,...champn=champn+? où les ? sont les
     * parmetres de l'expression
     * @param fields String[]
     * @return String
     */
    @Override
    public String getIncrementUpdateExpression(String[] fields) {
        StringBuffer bf = new StringBuffer();
        int i = 0;
        // For example, {"q"} gives ' "q"="q"+? '. Each field is increased by its parameter instead
        // of being replaced.
        for (i = 0; i < fields.length - 1; i++) {
            bf.append(" ").append(wrap(fields[i])).append("=").append(wrap(fields[i])).append("+?, ");
        }
        bf.append(" ").append(wrap(fields[i])).append("=").append(wrap(fields[i])).append("+? ");
        return bf.toString();
    }

    /**
     * Methodf donnant une condition d'egalite entre un champ et un parametre nomme
     * i.e. de la forme &lt;nom du champ&gt;=:&lt;nom du parametre&gt;
     * @param paramsNames String[]
     * @param fields String[]
     * @return String
     */
    @Override
    public String getQueryCondition(String[] paramsNames, String[] fields) {
        StringBuffer bf = new StringBuffer();
        int i = 0;
        // Field names are not wrapped here, and the parameters are named (":name") rather than
        // positional. The fields array must be at least as long as paramsNames.
        for (i = 0; i < paramsNames.length - 1; i++) {
            bf.append(" ").append(fields[i]).append("=:").append(paramsNames[i]).append(" and ");
        }
        bf.append(" ").append(fields[i]).append("=:").append(paramsNames[i]).append(" ");
        return bf.toString();
    }
    /////////////////////////////////////////////////////////////////////////////////
    // fonctions s'executant sur des requetes precompilees
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * delete la table des donnees satisfaisant a la condition
     * les parametres de la condition sont remplis
     * @param lt LogicalTerm
     * @param qec QueryExecutionContext
     */
    public int executeDelete(LogicalTerm lt, QueryExecutionContext qec) throws Exception {
        JdbcQueryExecutionContext jqec = (JdbcQueryExecutionContext) qec;
        PreparedStatement ps = (PreparedStatement) jqec.getStatement();
        Table t = jqec.getTable();
        // Condition parameters start at position 1 in a delete, because there are no set-clause
        // placeholders before them.
        lt.setParams(t, ps, 1);
        return ps.executeUpdate();
    }

    /**
     * compte le nombe d'elements satisfaisant a la condition pour la table donnee
     * @param table String
     * @param lt LogicalTerm
     * @param db Database
     * @return int
     */
    @Override
    public int count(String table, LogicalTerm lt, Database db) throws Exception {
        QueryDataSet qds = new QueryDataSet();
        // Multiplying by 10e-1 (which equals 1.0) turns the count into a floating value. This is
        // why it is read with getDouble or getFloat before being converted to int.
        executeQuery(qds, lt, Table.getTable(table), new String[]{"count(*)*10e-1 as nombre"}, false);
        if (!qds.isOpen()) {
            qds.executeQuery();
        }
        if (qds.getRowCount() == 0) {
            return 0;
        }
        double d = 0;
        try {
            d = qds.getDouble(0);
        } catch (Exception e) {
            try {
                d = qds.getFloat(0);
            } catch (Exception e1) {
                // If neither numeric read works, the result column is resolved by name, and d
                // stays 0.
                new ColScope("nombre", qds, false);
            }
        } finally {
            qds.close();
        }
        // The cast truncates the value, so a count read as 4.9999 would give 4.
        return (int) d;
    }

    /**
     * method qui permet de creer une requete contenant un nom de table, une condition et des operateurs et des valeurs de parametres
     * @param lt LogicalTerm
     * @param table String
     * @param db Database
     * @return QueryExecutionContext
     */
    @Override
    public QueryExecutionContext executeDelete(LogicalTerm lt, String table, Database db) throws Exception {
        StringBuffer bf = new StringBuffer();
        bf.append("delete from ").append(wrap(table));
        // A null or empty condition deletes every row of the table.
        if (lt != null && lt.size() != 0) {
            bf.append(" where ");
            lt.getQueryCondition(bf, this);
        }
        String query = bf.toString();
        if (db == null) {
            db = getDatabase();
        }
        PreparedStatement ps = db.createPreparedStatement(query);
        Table t = Table.getTable(table);
        if (lt != null && lt.size() != 0) {
            lt.setParams(t, ps, 1);
        }
        int co = ps.executeUpdate();
        JdbcQueryExecutionContext jqec = new JdbcQueryExecutionContext();
        jqec.setDatabase(db);
        jqec.setStatement(ps);
        jqec.setCount(co);
        jqec.setTable(t);
        return jqec;
    }

    /**
     * method qui permet la mise a jour des champs indique dans le tableau fields avec les valeurs donnees dans <code>values</code>
     * les valeurs <code>fields.length</code> des arguments de l'expression d'update sont preparees
     * par un appel a setString(....
     * @param lt LogicalTerm
     * @param fields String[] doit contenir des expressions du type <br>
     * nomchp1=nomcol, nomchp2=nomcol,..nomchp3=nomlet; <br>
     * ou nomcol et nomlet sont le nom d'un champ de la table preparef dans les expressions de la condition <br>
     * et le nom d'une variable du programme si on est dans une applet ou une application
     * @param values String[] les valeurs a mettre dans l'expression precedente
     * @param qec QueryExecutionContext
     */
    @Override
    public int executeUpdate(LogicalTerm lt, String[] fields, String[] values, QueryExecutionContext qec) throws Exception {
        JdbcQueryExecutionContext jqec = (JdbcQueryExecutionContext) qec;
        PreparedStatement ps = (PreparedStatement) jqec.getStatement();
        Table t = jqec.getTable();
        for (int i = 0; i < fields.length; i++) {
            Field f = t.getField(fields[i]);
            f.set(ps, i + 1, values[i]);
        }
        // The set-clause values take placeholders 1..fields.length, so the condition parameters
        // start right after them. For example, with two fields the first condition parameter is
        // number 3.
        lt.setParams(t, ps, 1 + fields.length);
        return ps.executeUpdate();
    }

    /**
     * method qui permet la mise a jour des champs indique dans le tableau fields avec les valeurs données dans <code>values</code>
     * @param table String
     * @param critfield String
     * @param critoperator String
     * @param critval String
     * @param upfield String
     * @param upval String
     */
    public QueryExecutionContext executeUpdate(String table, String critfield, String critoperator, String critval, String upfield, String upval, Database db) throws Exception {
        LogicalTerm lt = LT.getLogicalTerm(critfield, critoperator, critval, table);
        String[] fields = new String[]{upfield};
        String[] vals = new String[]{upval};
        return executeUpdate(lt, table, fields, vals, db);
    }

    /**
     * method qui permet la mise a jour des champs indique dans le tableau fields avec les valeurs donnees dans values
     * les parametres de la condition sont ceux de l'objet LogicalTerm
     * @param table String
     * @param fields String[]
     * @param values String[]
     * @param db Database
     */
    @Override
    public QueryExecutionContext executeUpdate(LogicalTerm lt, String table, String[] fields, String[] values, Database db) throws Exception {
        StringBuffer bf = new StringBuffer();
        bf.append("update ").append(wrap(table)).append(" set ").append(getUpdateExpression(fields));
        // An empty condition updates every row of the table.
        if (lt.size() != 0) {
            bf.append(" where ");
            lt.getQueryCondition(bf, this);
        }
        String query = bf.toString();
        if (db == null) {
            db = getDatabase();
        }
        PreparedStatement ps = db.createPreparedStatement(query);
        Table t = Table.getTable(table);
        for (int i = 0; i < fields.length; i++) {
            Field f = t.getField(fields[i]);
            // An unknown field stops the update with an explicit error before anything runs. The
            // other update overloads do not make this check.
            if (f == null) {
                throw new Exception("champ " + fields[i] + " inconnu pour table " + table);
            }
            f.set(ps, i + 1, values[i]);
        }
        if (lt.size() != 0) {
            lt.setParams(t, ps, 1 + fields.length);
        }
        int co = ps.executeUpdate();
        JdbcQueryExecutionContext jqec = new JdbcQueryExecutionContext();
        jqec.setDatabase(db);
        jqec.setStatement(ps);
        jqec.setCount(co);
        jqec.setTable(t);
        return jqec;
    }

    /**
     * method qui permet la mise a jour des champs indique dans le tableau fields avec les valeurs donnees dans values
     * @param table String
     * @param fields String[] un tableau de noms de champs
     * @param values String[]
     * @param conditionFields String[]
     * @param conditionValues String[]
     * @param db Database
     * @return QueryExecutionContext
     */
    @Override
    public QueryExecutionContext executeUpdate(String table, String[] fields, String[] values, String[] conditionFields, String[] conditionValues, Database db) throws Exception {
        StringBuffer bf = new StringBuffer();
        bf.append("update ").append(wrap(table)).append(" set ").append(getUpdateExpression(fields));
        // The set values fill positions 1..n, and the pre-increment then places the condition
        // values at n+1 onward. For example, with two fields and one condition, the condition is
        // bound to position 3.
        bf.append(" where ").append(getQueryCondition(conditionFields));
        String query = bf.toString();
        if (db == null) {
            db = getDatabase();
        }
        PreparedStatement ps = db.createPreparedStatement(query);
        Table t = Table.getTable(table);
        int i = 0;
        for (i = 0; i < fields.length; i++) {
            Field f = t.getField(fields[i]);
            f.set(ps, i + 1, values[i]);
        }
        for (int j = 0; j < conditionFields.length; j++) {
            Field f = t.getField(conditionFields[j]);
            f.set(ps, ++i, conditionValues[j]);
        }
        int co = ps.executeUpdate();
        JdbcQueryExecutionContext jqec = new JdbcQueryExecutionContext();
        jqec.setDatabase(db);
        jqec.setStatement(ps);
        jqec.setCount(co);
        jqec.setTable(t);
        return jqec;
    }

    /**
     * method qui permet de supprimer des elements dans une table
     * @param table String
     * @param conditionFields String[]
     * @param conditionValues String[]
     * @param db Database
     * @return QueryExecutionContext
     */
    @Override
    public QueryExecutionContext executeDelete(String table, String[] conditionFields, String[] conditionValues, Database db) throws Exception {
        StringBuffer bf = new StringBuffer();
        bf.append("delete from ").append(wrap(table));
        bf.append(" where ").append(getQueryCondition(conditionFields));
        String query = bf.toString();
        if (db == null) {
            db = getDatabase();
        }
        PreparedStatement ps = db.createPreparedStatement(query);
        Table t = Table.getTable(table);
        int i = 0;
        for (int j = 0; j < conditionFields.length; j++) {
            Field f = t.getField(conditionFields[j]);
            f.set(ps, ++i, conditionValues[j]);
        }
        int co = ps.executeUpdate();
        JdbcQueryExecutionContext jqec = new JdbcQueryExecutionContext();
        jqec.setDatabase(db);
        jqec.setStatement(ps);
        jqec.setCount(co);
        jqec.setTable(t);
        return jqec;
    }

    /**
     * modifie la base de donnee a l'aide de requetes de suppression
     * @param qec QueryExecutionContext
     * @param conditionFields String[]
     * @param conditionValues String[]
     */
    @Override
    public int executeDelete(QueryExecutionContext qec, String[] conditionFields, String[] conditionValues) throws Exception {
        JdbcQueryExecutionContext jqec = (JdbcQueryExecutionContext) qec;
        PreparedStatement ps = (PreparedStatement) jqec.getStatement();
        Table t = jqec.getTable();
        int i = 0;
        for (int j = 0; j < conditionFields.length; j++) {
            Field f = t.getField(conditionFields[j]);
            f.set(ps, ++i, conditionValues[j]);
        }
        return ps.executeUpdate();
    }

    /**
     * modifie la base de donnee a l'aide de requetes de mises a jour
     * les elements du tableau values.length indiquent les valeurs des parametres de la condition
     * @param fields String[]
     * @param values String[]
     * @param conditionFields String[]
     * @param conditionValues String[]
     * @param qec QueryExecutionContext
     */
    @Override
    public int executeUpdate(String[] fields, String[] values, String[] conditionFields, String[] conditionValues, QueryExecutionContext qec) throws Exception {
        JdbcQueryExecutionContext jqec = (JdbcQueryExecutionContext) qec;
        PreparedStatement ps = (PreparedStatement) jqec.getStatement();
        Table t = jqec.getTable();
        int i = 0;
        for (i = 0; i < fields.length; i++) {
            Field f = t.getField(fields[i]);
            f.set(ps, i + 1, values[i]);
        }
        for (int j = 0; j < conditionFields.length; j++) {
            Field f = t.getField(conditionFields[j]);
            f.set(ps, ++i, conditionValues[j]);
        }
        return ps.executeUpdate();
    }

    public int executeUpdate(String[] fields, String[] values, QueryExecutionContext qec, int[] posparams) throws Exception {
        JdbcQueryExecutionContext jqec = (JdbcQueryExecutionContext) qec;
        PreparedStatement ps = (PreparedStatement) jqec.getStatement();
        Table t = jqec.getTable();
        int i = 0;
        // posparams gives an explicit placeholder position for each field. Without it, the fields
        // are bound in order from position 1.
        if (posparams != null) {
            for (i = 0; i < fields.length; i++) {
                Field f = t.getField(fields[i]);
                f.set(ps, posparams[i], values[i]);
            }
        } else {
            for (i = 0; i < fields.length; i++) {
                Field f = t.getField(fields[i]);
                f.set(ps, i + 1, values[i]);
            }
        }
        return ps.executeUpdate();
    }

    /**
     * method qui permet la mise a jour des champs indique dans le tableau fields avec les valeurs donnees dans <code>values</code>
     * @param lt LogicalTerm
     * @param table String
     * @param fields String[]
     * @param values String[]
     * @param db Database
     * @return QueryExecutionContext
     */
    @Override
    public QueryExecutionContext executeIncrementUpdate(LogicalTerm lt, String table, String[] fields, String[] values, Database db) throws Exception {
        StringBuffer bf = new StringBuffer();
        bf.append("update ").append(wrap(table)).append(" set ").append(getIncrementUpdateExpression(fields));
        // An empty condition increments the field in every row.
        if (lt.size() > 0) {
            bf.append(" where ");
            lt.getQueryCondition(bf, this);
        }
        String query = bf.toString();
        if (db == null) {
            db = getDatabase();
        }
        PreparedStatement ps = db.createPreparedStatement(query);
        Table t = Table.getTable(table);
        for (int i = 0; i < fields.length; i++) {
            Field f = t.getField(fields[i]);
            f.set(ps, i + 1, values[i]);
        }
        if (lt.size() > 0) {
            lt.setParams(t, ps, 1 + fields.length);
        }
        int co = ps.executeUpdate();
        JdbcQueryExecutionContext jqec = new JdbcQueryExecutionContext();
        jqec.setDatabase(db);
        jqec.setStatement(ps);
        jqec.setCount(co);
        jqec.setTable(t);
        return jqec;
    }

    /**
     * realise une modification de base avec des requetes precompilees
     * @param lt LogicalTerm
     * @param fields String[]
     * @param values String[]
     * @param qec QueryExecutionContext
     */
    @Override
    public int executeIncrementUpdate(LogicalTerm lt, String[] fields, String[] values, QueryExecutionContext qec) throws Exception {
        JdbcQueryExecutionContext jqec = (JdbcQueryExecutionContext) qec;
        PreparedStatement ps = (PreparedStatement) jqec.getStatement();
        Table t = jqec.getTable();
        for (int i = 0; i < fields.length; i++) {
            Field f = t.getField(fields[i]);
            f.set(ps, i + 1, values[i]);
        }
        lt.setParams(t, ps, 1 + fields.length);
        return ps.executeUpdate();
    }

    /**
     * method qui permet d'inserer des valeurs dans les champs indies dans le tableau fields
     * @param table String
     * @param fields String[]
     * @param values String[]
     * @param db Database
     * @return QueryExecutionContext
     */
    @Override
    public QueryExecutionContext executeInsert(String table, String[] fields, String[] values, Database db) throws Exception {
        return executeInsert(table, fields, values, db, Statement.NO_GENERATED_KEYS);
    }

    /**
     * method qui permet d'inserer des valeurs dans les champs indies dans le tableau fields
     * @param table String
     * @param fields String[]
     * @param values String[]
     * @param db Database
     * @param genKey int
     * @return QueryExecutionContext l'objet <code>JdbcQueryExecutionContext</code> utilise
     */
    public QueryExecutionContext executeInsert(String table, String[] fields, String[] values, Database db, int genKey) throws Exception {
        return executeInsert(table, fields, values, db, (int[]) null, genKey);
    }

    /**
     * method qui permet d'inserer des valeurs dans les champs indies dans le tableau fields
     * @param table String
     * @param fields String[]
     * @param values String[]
     * @param db Database
     * @param genKeyColumns int[]
     * @return QueryExecutionContext l'objet <code>JdbcQueryExecutionContext</code> utilise
     */
    public QueryExecutionContext executeInsert(String table, String[] fields, String[] values, Database db, int[] genKeyColumns) throws Exception {
        return executeInsert(table, fields, values, db, genKeyColumns, Statement.RETURN_GENERATED_KEYS);
    }

    /**
     * method qui permet d'inserer des valeurs dans les champs indies dans le tableau fields
     * @param table String
     * @param fields String[]
     * @param values String[]
     * @param db Database
     * @param genKeyColumns String[] la liste des champs dont on veut connaitre la valeur apres update
     * @return QueryExecutionContext l'objet <code>JdbcQueryExecutionContext</code> utilise
     */
    public QueryExecutionContext executeInsert(String table, String[] fields, String[] values, Database db, String[] genKeyColumns) throws Exception {
        // The key column names are turned into their ordinal positions in the table, which is the
        // form used by the int[] overload of prepareStatement.
        int[] keyCols = new int[genKeyColumns.length];
        Table t = Table.getTable(table);
        for (int i = 0; i < keyCols.length; i++) {
            keyCols[i] = t.getField(genKeyColumns[i]).getDbOrdinal();
        }
        return executeInsert(table, fields, values, db, keyCols, Statement.RETURN_GENERATED_KEYS);
    }

    /**
     * method qui permet d'inserer des valeurs dans les champs indies dans le tableau fields
     * a l'aide de la requete preparee du contexte
     * @param fields String[]
     * @param values String[]
     * @param qec QueryExecutionContext
     * @return int le nombre de lignes inserees
     */
    @Override
    public int executeInsert(String[] fields, String[] values, QueryExecutionContext qec) throws Exception {
        JdbcQueryExecutionContext jqec = (JdbcQueryExecutionContext) qec;
        PreparedStatement ps = (PreparedStatement) jqec.getStatement();
        Table t = jqec.getTable();
        // The loop runs to values.length, so fields must be at least as long as values.
        for (int i = 0; i < values.length; i++) {
            Field f = t.getField(fields[i]);
            f.set(ps, i + 1, values[i]);
        }
        return ps.executeUpdate();
    }

    /**
     * method qui permet d'inserer des valeurs dans les champs indies dans le tableau fields
     * @param table String
     * @param fields String[]
     * @param values String[]
     * @param db Database
     * @param genKeyColumns int[] la liste des champs dont on veut connaitre la valeur apres update
     * @param genKey int
     * @return QueryExecutionContext l'objet <code>JdbcQueryExecutionContext</code> utilise
     */
    protected QueryExecutionContext executeInsert(String table, String[] fields, String[] values, Database db, int[] genKeyColumns, int genKey) throws Exception {
        StringBuffer bf = new StringBuffer();
        bf.append("insert into ").append(wrap(table)).append("  ");
        if (fields != null) {
            // A null fields array leaves out the column list, so the values must match the table's
            // full column order. The value binding below still reads fields[i], though.
            bf.append(AwtUtils.getSeparatedString(fields, ",", wra, "(", ") "));
        }
        bf.append(" values (?");
        for (int i = 1; i < values.length; i++) {
            bf.append(",?");
        }
        bf.append(") ");
        String query = bf.toString();
        if (db == null) {
            db = getDatabase();
        }
        PreparedStatement ps = null;
        // Key column positions, when they are given, take priority over the genKey flag when the
        // statement is prepared.
        if (genKeyColumns != null) {
            ps = db.getJdbcConnection().prepareStatement(query, genKeyColumns);
        } else {
            ps = db.getJdbcConnection().prepareStatement(query, genKey);
        }
        Table t = Table.getTable(table);
        for (int i = 0; i < values.length; i++) {
            Field f = t.getField(fields[i]);
            f.set(ps, i + 1, values[i]);
        }
        int co = ps.executeUpdate();
        JdbcQueryExecutionContext jqec = new JdbcQueryExecutionContext();
        jqec.setDatabase(db);
        jqec.setStatement(ps);
        jqec.setCount(co);
        jqec.setTable(t);
        return jqec;
    }

    PreparedStatement stu;
    PreparedStatement sti;

    /**
     * utilise des requetes compilees pour mettre a jour la table parametre
     * @param param String
     * @param val String
     * @param con Connection
     */
    @Override
    public void updateParametre(String param, String val, Connection con) throws Exception {
        // Both statements are prepared once, on the connection of the first call, and reused
        // afterwards, even if a later call passes a different connection. This makes the method
        // unsuitable for concurrent use.
        if (stu == null) {
            stu = con.prepareStatement("update parametre set valeur=? where code=?");
        }
        stu.setString(1, val);
        stu.setString(2, param);
        int i = stu.executeUpdate();
        // When no row matches the code, a new row is inserted. An insert failure is only printed.
        if (i == 0) {
            if (sti == null) {
                sti = con.prepareStatement("insert into parametre(code,valeur) values(?,?)");
            }
            sti.setString(1, param);
            sti.setString(2, val);
            try {
                sti.executeUpdate();
            } catch (Exception ig) {
                ig.printStackTrace();
            }
        }
    }

    @Override
    public void executeQuery(QueryDataSet qds, QueryDescriptor qd, boolean useCache) {
        try {
            if (qds.isOpen()) {
                qds.close();
            }
            // The dataset is closed before its query is replaced. Any failure is logged and never
            // reaches the caller.
            qds.setQuery(qd);
            executeQuery(qds, lfm);
        } catch (Exception ex) {
            Logger.getLogger(DefaultDao.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void executeUpdate(String requete) throws SQLException {
        Statement st = lfm.getDatabase().createStatement();
        st.executeUpdate(requete);
    }

    @Override
    public void executeUpdate(QueryDataSet qds, QueryDescriptor qd, boolean useCache) throws SQLException {

    }

    @Override
    public void saveChanges(DataSet... db) throws Exception {
        lfm.getDatabase().saveChanges(db);
    }

    @Override
    public void executeUpdate(String requete, Database db) throws SQLException {
        Statement st = db.createStatement();
        st.executeUpdate(requete);
    }

    @Override
    public void generateDatabaseCreationScript(String file, Database db, DDLBuilder ddb) throws Exception {
        generateTableCreationScript(file, db, ddb, null);
    }

    /**
     * methode principale pour test
     * @param args String[]
     */
    public static void main(String[] args) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        DefaultDao dd = (DefaultDao) lfm.createDao();
        DDLBuilder ddl = new SqlServerDDLBuilder();
        dd.generateDatabaseCreationScript("sqlserverbase.sql", lfm.getDatabase(), ddl);
        StringBuffer bfkey = new StringBuffer();
        dd.generatePrimaryKeysScript(lfm.getDatabase(), ddl, Categorie.get(1), (Hashtable) null, bfkey);
        System.out.println(bfkey.toString());
        lfm.closeSession();
        System.exit(0);
        new HashSet<String>();
        List<String> mauvais = dd.getIncorrectViews(lfm.getDatabase());
        Logger.global.info("mauvaises vues " + mauvais.toString());
        lfm.closeSession();
    }

    public static void demoDao(LocalFindModule lfm) throws Exception {
        Dao dao = null;
        DataSet ds = dao.list(null, "tablename", true);
        ds = dao.list(ds, "tablename", true);
        ds = dao.list(ds, "tablename", false);
        ds = dao.list(ds, "tablename", "nom", "=", "toto", false);
        ds = dao.list(ds, "tablename", "numero", ">", "1", false);
        QueryDataSet qds = dao.createDataSet();
        dao.executeQuery(qds, new LogicalTerm(new SetTerm("numero", "1,5,8,10"), "tablename"), Table.getTable("tablename"), false);
        dao.executeQuery(qds, new LogicalTerm(new SetTerm("numero", "10,40", " between "), "tablename"), Table.getTable("tablename"), false);
        String[] noms = {"toto", "titi", "tata,tete"};
        dao.executeQuery(qds, new LogicalTerm(new SetTerm("nom", AwtUtils.list(noms), "in"), "tablename"), Table.getTable("tablename"), false);
        dao.executeQuery(qds, new LogicalTerm(new IsNullTerm("nom", false), "tablename"), Table.getTable("tablename"), false);
        dao.executeQuery(qds, new LogicalTerm(new IsNullTerm("nom", true), "tablename"), Table.getTable("tablename"), false);
        LogicalTerm lt = new LogicalTerm(new ComparatorTerm("nom", "=", "toto"));
        lt.add(new ComparatorTerm("prenom", "=", "titi"));
        QueryExecutionContext qenp = dao.executeQuery(qds, lt, Table.getTable("tablename"), true);
        lt.set("tata", "fifi");
        dao.executeQuery(qenp, lt, true);
        lt.set("riri", "loulou");
        dao.executeQuery(qenp, lt, true);
        if (qds.getRowCount() != 0) {
            Logger.global.info("le nom " + qds.getString("loulou"));
            qds.setString("nom", "lolo");
            qds.post();
            qds.saveChanges();
        }
        dao.executeUpdate("tablename", new String[]{"nom"}, new String[]{"lolo"}, new String[]{"nom"}, new String[]{"riri"}, lfm.getDatabase());
        LogicalTerm lt2 = new LogicalTerm(new ComparatorTerm("nom", "=", "riri"));
        QueryExecutionContext qeu = dao.executeUpdate(lt2, "tablename", new String[]{"nom"}, new String[]{"lolo"}, lfm.getDatabase());
        lt2.set(0, "toto");
        dao.executeUpdate(lt2, new String[]{"nom"}, new String[]{"loulou"}, qeu);
        dao.executeInsert("tablename", new String[]{"nom"}, new String[]{"toto"}, lfm.getDatabase());
    }

    /**
     * donne les tables ayant un index unique, les tables sans index unique sont signalees
     * @param db Database
     * @param tables Set
     * @param excluded boolean
     * @return List
     */
    @Override
    public List<String> getTables(Database db, Set<String> tables, boolean excluded) throws Exception {
        List<String> restables = new ArrayList<String>();
        if (tables == null) {
            tables = new HashSet<String>();
        }
        // getTables returns the table name in column 3.
        ResultSet rs = db.getMetaData().getTables((String) null, (String) null, null, new String[]{"TABLE"});
        StringBuffer bf = new StringBuffer();
        while (rs.next()) {
            String table = rs.getString(3);
            ResultSet rs2 = null;
            try {
                // Only unique indexes are read. A table with none is reported and left out.
                rs2 = db.getMetaData().getIndexInfo(null, null, table, true, false);
                if (rs2 != null) {
                    if (!rs2.next()) {
                        System.out.println("La table " + table + " n'a pas de cle primaire ");
                        continue;
                    }
                    rs2.close();
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
                continue;
            } finally {
                if (rs2 != null) {
                    rs2.close();
                }
            }
            // With excluded=false the given set acts as an inclusion list; with excluded=true it
            // acts as an exclusion list. With a null set, excluded=true keeps every table and
            // excluded=false keeps none.
            if (!excluded && tables.contains(table)) {
                restables.add(table);
            }
            if (excluded && !tables.contains(table)) {
                restables.add(table);
            }
        }
        rs.close();
        return restables;
    }

    /**
     * donne les tables n'ayant pas de cle primaire
     * @param db Database
     * @param tables Set
     * @param excluded boolean
     * @return List
     */
    @Override
    public List<String> getViews(Database db, Set<String> tables, boolean excluded) throws Exception {
        List<String> restables = new ArrayList<String>();
        if (tables == null) {
            tables = new HashSet<String>();
        }
        ResultSet rs = db.getMetaData().getTables((String) null, (String) null, null, new String[]{"TABLE"});
        StringBuffer bf = new StringBuffer();
        while (rs.next()) {
            String table = rs.getString(3);
            ResultSet rs2 = db.getMetaData().getIndexInfo(null, null, table, true, false);
            try {
                if (rs2 != null) {
                    // This is the reverse of getTables: only tables without a unique index are
                    // kept.
                    if (rs2.next()) {
                        rs2.close();
                        continue;
                    } else {
                        System.out.println("La table " + table + " n'a pas de cle primaire ");
                    }
                } else {
                    continue;
                }
                if (!excluded && tables.contains(table)) {
                    restables.add(table);
                }
                if (excluded && !tables.contains(table)) {
                    restables.add(table);
                }
            } finally {
                if (rs2 != null) {
                    rs2.close();
                }
            }
        }
        rs.close();
        return restables;
    }

    /**
     * donne les vues incorrectes. ce sont les vues dont la lecture des colonnes echoue
     * @param db Database
     * @return List
     */
    public List<String> getIncorrectViews(Database db) throws Exception {
        List<String> restables = new ArrayList<String>();
        String[] types = {"TABLE", "VIEW"};
        ResultSet rs = db.getMetaData().getTables((String) null, (String) null, null, types);
        StringBuffer bf = new StringBuffer();
        ResultSet rs2 = null;
        try {
            while (rs.next()) {
                String table = rs.getString(3);
                try {
                    // A view is reported only when reading its columns throws. rs2 keeps the
                    // previous result after a failure, so it may be closed twice.
                    rs2 = db.getMetaData().getColumns(null, null, table, null);

                } catch (Exception ex) {
                    restables.add(table);
                    ex.printStackTrace();
                }
                if (rs2 != null) {
                    rs2.close();
                }
            }
        } finally {
            rs.close();
        }
        return restables;
    }

    /**
     * creation des cles primaires
     * @param db Database
     * @param ddb DDLBuilder
     * @param c Categorie
     * @param exclus Hashtable
     * @param requetes StringBuffer
     * @throws Exception
     */
    public void generatePrimaryKeysScript(Database db, DDLBuilder ddb, Categorie c, Hashtable exclus, StringBuffer requetes) throws Exception {
        Set<String> includes = null;
        Set<String> usedTables = new HashSet<String>();
        ResultSet rs = db.getMetaData().getTables((String) null, (String) null, null, new String[]{"TABLE"});
        StringBuffer bf = new StringBuffer();
        SimpleDataSet sd = new SimpleDataSet(lfm, "groupe", false);
        sd.setMaxRows(0);
        PrintWriter pw = new PrintWriter(new FileOutputStream("tablessanscle.txt"));
        while (rs.next()) {
            String table = rs.getString(3);
            String type = rs.getString(4);
            System.out.println("La table "+table+" de type "+type);

            // sd is cleared here, so ds is always null and the row-id column pass below never adds
            // anything.
            sd = null;
            StringBuffer bfId = new StringBuffer();

            // The index is named after the table with the suffix "pk", and the primary key columns
            // are listed in the order given by getPrimaryKeys.
            bfId.append("create unique index ").append(table).append("pk ").append("on ").append(table).append("(");

            DataSet ds = sd;
            int nb = bfId.length();
            ResultSet rs2 = null;
            rs2 = db.getMetaData().getPrimaryKeys(null, null, table);
            if (rs2 != null) {
                if (rs2.next()) {
                    do {
                        bfId.append(rs2.getString(4)).append(",");
                    } while (rs2.next());
                    rs2.close();
                } else {
                    System.out.println("La table "+table+" n'a pas de cle primaire ");
                    // A table without a primary key gets a suggested index on "code", written to
                    // tablessanscle.txt, and no statement is added to requetes.
                    pw.println("create unique index "+table+"pk on "+table+"(code)");
                    continue;
                }
            }
            if (ds != null) {
                for (int i = 0; i < ds.getColumnCount(); i++) {
                    Column col = ds.getColumn(i);
                    if (col.isRowId()) {
                        bfId.append(col.getColumnName()).append(",");
                    }
                }
            }
            String req = bfId.toString();
            // A trailing comma means at least one key column was added, so it is removed and the
            // statement is closed with ");".
            if (req.endsWith(",")) {
                req = req.substring(0, req.length() - 1);
                requetes.append(System.getProperty("line.separator"));
                requetes.append(req).append(");");
                if (exclus != null) {
                    exclus.put(table.toLowerCase(), table);
                }
            }
            System.out.println("la requete cle "+req);

        }
        PrintWriter pout = new PrintWriter(new FileOutputStream("primary_keys.txt"));
        pout.println(requetes.toString());
        pout.close();
        pw.close();
    }

    /**
     * genere le script de creation de la base de données
     * @param file String
     * @param db Database
     * @param ddb DDLBuilder
     * @param tables String[]
     * @throws Exception
     */
    @Override
    public void generateTableCreationScript(String file, Database db, DDLBuilder ddb, String[] tables) throws Exception {
        Set<String> includes = null;
        Set<String> usedTables = new HashSet<String>();
        if (tables != null) {
            includes = MdalUtils.toSet(tables, true);
        }
        ResultSet rs = db.getMetaData().getTables((String) null, (String) null, null, new String[]{"TABLE"});
        StringBuffer bf = new StringBuffer();
        while (rs.next()) {
            String table = rs.getString(3);
            Logger.global.info("teste la table " + table);
            System.out.println("teste la table " + table);
            // A table that appears twice, compared after trimming and ignoring case, is generated
            // only once.
            if (usedTables.contains(table.trim().toLowerCase())) {
                continue;
            }
            usedTables.add(table.trim().toLowerCase());
            if (table.toLowerCase().equals("operationdiverse")) {
                Logger.global.info("teste la table " + table);
                System.out.println("teste la table " + table);
            }
            // When a list is given, only those tables are generated, compared in lower case.
            if (includes != null && !includes.contains(table.toLowerCase())) {
                continue;
            }
            System.out.println("genere la table " + table);
            String type = rs.getString(4);
            bf.append(ddb.getStartTableDDL(table, type));
            ResultSet rsf = db.getMetaData().getColumns(null, null, table, null);
            int i = 0;
            while (rsf.next()) {
                String nom = rsf.getString(4);
                int ftype = rsf.getInt(5);
                int size = rsf.getInt(7);
                db.getMetaData();
                // Column 11 of getColumns is NULLABLE; any value other than 0 (columnNoNulls) is
                // treated as nullable. Columns 12 and 13 are the remarks and the default value.
                boolean nullable = rsf.getInt(11) != 0;
                Logger.global.info("champ nullable? " + nom + " " + nullable);
                String desc = rsf.getString(12);
                String vd = rsf.getString(13);
                Logger.global.info("champ nullable 18? " + nom + " " + rsf.getString(18));
                // The separator goes before every field except the first, so no trailing separator
                // is produced.
                if (i++ == 0) {
                    bf.append(ddb.getFieldDDL(nom, ftype, size, rsf.getInt(9), nullable, vd, desc));
                } else {
                    bf.append(ddb.getFieldDDLSeparator()).append(ddb.getFieldDDL(nom, ftype, size, rsf.getInt(9), nullable, vd, desc));
                }
            }
            bf.append(ddb.getTableEndedDDL());
            ddb.saveTableDdl(bf, table);
            // The buffer is cleared after each table is saved, so every table's DDL is handled on
            // its own before the whole script is written.
            bf.setLength(0);
            rsf.close();
        }
        rs.close();
        ddb.saveDdl(file);
    }

    @Override
    public DataSet stat(String statOperator, String table, LogicalTerm lt, Database db, String field) throws Exception {
        QueryDataSet qds = new QueryDataSet();
        // The result is multiplied by 10e-1 (equal to 1.0) to make it a floating value, as in
        // count. The field is not wrapped.
        executeQuery(qds, lt, Table.getTable(table), new String[]{statOperator + "(" + field + ")*10e-1"}, false);
        return qds;
    }

    @Override
    public void executeDelete(Database db, String query) throws Exception {
        Statement ps = db.createStatement();
        ps.executeUpdate(query);
    }
}
