/*
 * Load manager that prepares the query data set a load resolves into and writes a closing marker
 * file when a load ends. getResolveDataSet chooses a database and a start query from application
 * parameters. It then runs the query once with a one-row cap, lifts the cap and attaches a
 * QueryResolver bound to the same database. finalizeLoad writes a one-line file named after the
 * destination table.
 */
package com.talvalix.etl;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;

public class MySqlDataFileDBILoadManager extends DefaultLoadManager {
    /**
     * Fallback database, used when getResolveDataSet is given null.
     */
    Database db;
    public MySqlDataFileDBILoadManager(Database database)
    {
        super();
        db=database;
    }

    @Override
    public void finalizeLoad(DataSet src, DataSet dest) throws Exception {
        // The file is named by the destination table name alone, so it is created relative to the
        // working directory, and an existing file of that name is truncated.
        PrintWriter pout = new PrintWriter(new FileOutputStream(dest.getTableName()));
        dest.first();

            pout.println("fin migration");
        pout.close();
    }

    @Override
    public QueryDataSet getResolveDataSet(String processId, String threadId, String tableName,
        Object context, Database database) {
            // The context must be a LocalFindModule, or this cast throws ClassCastException.
            LocalFindModule lfm=(LocalFindModule) context;
            // The database is taken in this order: the argument, then the one given to the
            // constructor, then the module's own.
            if (database == null) database = db;
            if (database == null) database = lfm.getDatabase();
            QueryDataSet qds = new QueryDataSet();
            String queryInit=null;
            try {
              
                // Looks up "initquery" plus the code of the table's category; any failure here is
                // logged and queryInit stays null.
                queryInit = lfm.getAppliParameters().getParameter("initquery"+Categorie.getCategorieByTable(tableName,lfm).getCode());
            } catch (Exception ex) {
                Logger.getLogger(DefaultLoadManager.class.getName()).log(Level.SEVERE, null, ex);
            }
           if (lfm.estVide(queryInit)) queryInit=lfm.getAppliParameters().getParameter("initquery"+tableName);
            Logger.global.log(Level.INFO, "query init "+queryInit+" "+tableName);
            // Example: for table etudiant with neither parameter set, the query becomes select *
            // from etudiant.
            if (lfm.estVide(queryInit)) queryInit="select * from " + tableName;
            qds.setQuery(new QueryDescriptor(database,queryInit));
            // The query is first run with at most one row and then closed; setting -1 afterwards
            // removes the cap for later opens.
            qds.setMaxRows(1);
            qds.executeQuery();
            System.out.println("nombre de lignes du dataset "+qds.getRowCount());
            qds.close();
            qds.setMaxRows(-1);
            QueryResolver qr = new QueryResolver();
            qr.setDatabase(database);
            qr.setUpdateMode(2);
            qds.setResolver(qr);
            return qds;
        }
    
}
