/*
 * Supplies catalog, schema, table-name and column-pattern values for metadata lookups. Each value
 * is read from the owning LocalFindModule's application parameters. Schema and table names are
 * forced to lower or upper case by the mdal.metadataSchema and mdal.metadataTableAction
 * parameters. An empty or unrecognised setting leaves the name unchanged.
 */
package brivavia.search;

import com.borland.dx.sql.dataset.Database;

/**
 * A DatabaseMetaDataProvider must be attached to each
 * LocalFindModule who want to support databaseMetaData.
 */

public class DefaultDatabaseMetaDataProvider implements DatabaseMetaDataProvider {
    /**
     * The owning module, set only by the constructor. Every method reads its parameters, so it
     * must not be null.
     */
    LocalFindModule lfm;

    public String getCatalog(Database db) {
        return lfm.getAppliParameters().getParameter("mdal.metadataCatalog");
    }

    public String getSchema(Database db, String dbName) {
        // A null dbName yields null. Otherwise the schema comes from the Database's own name, not
        // from dbName.
        if (dbName == null) {
            return null;
        }
        String type = lfm.getAppliParameters().getParameter("mdal.metadataSchema");
        if (lfm.estVide(type)) {
            return db.getDatabaseName();
        }
        // The setting is lower-cased before the comparison, so "LOWER" or "Lower" also select
        // lower case.
        if (type.toLowerCase().compareTo("lower") == 0) {
            return db.getDatabaseName().toLowerCase();
        } else {
            if (type.toLowerCase().compareTo("upper") == 0) {
                return db.getDatabaseName().toUpperCase();
            }
        }
        return db.getDatabaseName();
    }

    public String getTable(Database db, String tableName) {
        String type = lfm.getAppliParameters().getParameter("mdal.metadataTableAction");
        if (lfm.estVide(type)) {
            return tableName;
        }
        if (type.toLowerCase().compareTo("lower") == 0) {
            return tableName.toLowerCase();
        } else if (type.toLowerCase().compareTo("upper") == 0) {
            return tableName.toUpperCase();
        }
        return tableName;
    }

    public String getAllColumnsPattern(Database db) {
        String type = lfm.getAppliParameters().getParameter("mdal.metadataAllColumnsPattern");
        if (lfm.estVide(type)) {
            // An empty setting yields null, meaning no pattern.
            return null;
        }
        return type;
    }

    public DefaultDatabaseMetaDataProvider(LocalFindModule fm) {
        lfm = fm;
    }

}
