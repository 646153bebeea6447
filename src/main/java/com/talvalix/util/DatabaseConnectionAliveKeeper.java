/*
 * A background thread that runs a small query every three minutes to check the database link, and
 * reopens the connection when the failure is recognised as a closed connection.
 * isConnectedToDatabase can also be called directly.
 */
package com.talvalix.util;

import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import brivavia.util.SimpleDataSet;

public class DatabaseConnectionAliveKeeper extends Thread {
    Database db;
    QueryDataSet qds = new QueryDataSet();
    private SimpleDataSet ynds;

    public DatabaseConnectionAliveKeeper(Database db) {
        this.db = db;
        // The result of this query is never read; running it successfully is the check.
        qds.setQuery(new QueryDescriptor(db, "select code from yesno where code='-1'"));
    }

    public boolean isConnectedToDatabase() {
        try {
            if (!qds.isOpen())
                qds.executeQuery();
            else
                qds.refresh();
            return true;
        } catch(Exception exp) {
            exp.printStackTrace();
            // Only a closed-connection error triggers a reconnect, and true then means the
            // connection reopened, not that the query succeeded; any other error returns false.
            if (MdalUtils.isConnexionClosedException(exp, null)) {
                try {
                    db.closeConnection();
                } catch (Exception er) {
                    er.printStackTrace();
                }
                try {
                    db.openConnection();
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
            return false;
        }
    }

    public void run() {
        while (true) {
            try {
                // The sleep comes first, so the first check runs three minutes after start; an
                // interrupt is printed and the loop continues.
                Thread.sleep(3 * 60 * 1000);
                isConnectedToDatabase();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
