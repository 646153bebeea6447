/*
 * Load manager that resolves into a fixed database and saves each destination dataset as soon as
 * its table is finalized. getResolveDataSet builds a fresh QueryDataSet on every call and does not
 * look at registered datasets, process ids or the default resolve type. Callers of the
 * four-argument overload still reach DefaultLoadManager's six-argument version, because that chain
 * never passes through the method overridden here.
 */
package com.talvalix.etl;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;

public class DatabaseImportLoadManager extends DefaultLoadManager {

    /**
     * Database given at construction, used when getResolveDataSet receives none.
     */
    Database db;

    public DatabaseImportLoadManager(Database database) {
        db = database;
    }

    /**
     * Saves dest as soon as each table is finalized, where the inherited version does nothing.
     */
    @Override
    public void finalizeLoad(DataSet src, DataSet dest) throws Exception {
        dest.saveChanges();

    }


    @Override
    public QueryDataSet getResolveDataSet(String processId, String threadId, String tableName, Object context,Database database) {

            // context must be a LocalFindModule; the database falls back first to the
            // constructor's, then to the module's.
            LocalFindModule lfm = (LocalFindModule) context;
        if(database==null)
        {
            database = db;
        }
        if(database==null)
        {
            database = lfm.getDatabase();
        }
            QueryDataSet qds = new QueryDataSet();

        // Same init query lookup as DefaultLoadManager, except that here the query runs on the
        // chosen database.
        String queryInit= null;
        try {
            queryInit = lfm.getAppliParameters().getParameter("initquery"+Categorie.getCategorieByTable(tableName, lfm).getCode());
        } catch (Exception ex) {
            Logger.getLogger(DefaultLoadManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(lfm.estVide(queryInit))
            queryInit = lfm.getAppliParameters().getParameter("initquery"+tableName);
		Logger.global.log(Level.INFO,"query init "+queryInit +" "+tableName);
            if (lfm.estVide(queryInit)) {
                queryInit = "select * from " + tableName;
            }
            qds.setQuery(new QueryDescriptor(database, queryInit));
            // The one-row fetch reads the structure, then the limit is lifted (-1) for the real
            // load.
            qds.setMaxRows(1);
            qds.executeQuery();
            System.out.println("nombre de lignes du dataset "+qds.getTableName()+qds.getRowCount());
            qds.close();
            qds.setMaxRows(-1);
            QueryResolver qr = new QueryResolver();
           qr.setDatabase(database);
        qr.setUpdateMode(2);
            qds.setResolver(qr);
            return qds;
        }

}
