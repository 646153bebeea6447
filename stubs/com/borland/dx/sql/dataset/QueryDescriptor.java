// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.ReadWriteRow;

/** A query: database, SQL, parameter row (a ParameterRow or a master data set), execute-on-open flag. */
public class QueryDescriptor {
    private final Database database;
    private final String query;
    private final ReadWriteRow parameters;
    boolean executeOnOpen;

    public QueryDescriptor(Database database, String query) { this(database, query, null, true, Load.ALL); }

    public QueryDescriptor(Database database, String query, boolean executeOnOpen) {
        this(database, query, null, executeOnOpen, Load.ALL);
    }

    public QueryDescriptor(Database database, String query, ReadWriteRow parameters) {
        this(database, query, parameters, true, Load.ALL);
    }

    public QueryDescriptor(Database database, String query, ReadWriteRow parameters, boolean executeOnOpen) {
        this(database, query, parameters, executeOnOpen, Load.ALL);
    }

    /**
     * The loadOption argument is dropped in this stub, unlike DataExpress, where it picks how rows
     * are fetched, for example asynchronously or as needed.
     */
    public QueryDescriptor(Database database, String query, ReadWriteRow parameters, boolean executeOnOpen,
                           int loadOption) {
        this.database = database;
        this.query = query;
        this.parameters = parameters;
        this.executeOnOpen = executeOnOpen;
    }

    public Database getDatabase() { return database; }

    public String getQueryString() { return query; }

    public ReadWriteRow getParameterRow() { return parameters; }

    public void setExecuteOnOpen(boolean executeOnOpen) { this.executeOnOpen = executeOnOpen; }
}
