/*
 * Receives a Database and the monitor's PrintWriter on each slow pass.
 */
package com.talvalix.monitoring;

import com.borland.dx.sql.dataset.Database;

import java.io.PrintWriter;

public interface DatabaseProcessListPrinter {
    public void printDatabaseProcessList(Database db, PrintWriter stack);
}
