/*
 * Supplies Oracle metadata lookup names: no catalog, schema and table names in upper case, and "%"
 * to match every column.
 */
package brivavia.search;

import com.borland.dx.sql.dataset.Database;

public class OracleDatabaseMetaDataProvider implements DatabaseMetaDataProvider{
  public OracleDatabaseMetaDataProvider() {
  }

  public String getCatalog(Database db) {
    return null;
  }

  public String getSchema(Database db, String dbName) {
    if (dbName==null) return null;
    return dbName.toUpperCase();
  }

  public String getTable(Database db, String tableName) {
    // Unlike getSchema there is no null check here, so tableName must be non-null.
    return tableName.toUpperCase();
  }

  public String getAllColumnsPattern(Database db) {
    return "%";
  }
}
