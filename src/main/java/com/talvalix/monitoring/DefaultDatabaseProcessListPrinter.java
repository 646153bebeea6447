/*
 * No-op printer: it writes nothing, so installing it as the default adds no database output.
 */
package com.talvalix.monitoring;

import com.borland.dx.sql.dataset.Database;

import java.io.PrintWriter;

public class DefaultDatabaseProcessListPrinter implements DatabaseProcessListPrinter {

    @Override
    public void printDatabaseProcessList(Database db, PrintWriter stack) {

    }

}
