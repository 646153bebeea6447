package brivavia.search;

import com.borland.dx.sql.dataset.Database;

/**
 * Implementations name the catalog, schema, table and column pattern for a database.
 */
public interface DatabaseMetaDataProvider {

  String getCatalog(Database database);
  String getSchema(Database database,String catalog);
  String getTable(Database database,String schema);

  public String getAllColumnsPattern(Database database);

}
