/*
 * Loads the rows of a named table whose code column equals a given value, through the database of
 * the LocalFindModule passed at construction. The value travels as a bound query parameter. The
 * table name cannot be bound, so it is first checked to contain only letters, digits, underscores
 * and dots.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

public class LoadZoomValue {

  LocalFindModule lfm;

  public LoadZoomValue(LocalFindModule lfm) {
    this.lfm = lfm;
  }

  /**
   * Returns the executed QueryDataSet. A null codeelt is sent as the text null, and an invalid
   * table name throws IllegalArgumentException before any query runs.
   */
  public DataSet findElementDatabase(String table, String codeelt) throws Exception {
    QueryDataSet qds = new QueryDataSet();
    StringBuffer bf = new StringBuffer();
    // le code est transmis comme parametre de la requete
    ParameterRow params = new ParameterRow();
    params.addColumn("code", Variant.STRING);
    params.setString("code", String.valueOf(codeelt));
    bf.append("select * from ").append(checkTableName(table)).append(" where code = :code");
    qds.setQuery(new QueryDescriptor(lfm.getDatabase(), bf.toString(), params));
    qds.executeQuery();
    qds.saveChanges();
    Logger.global.info("la taille du resultat est: " + qds.getRowCount());
    return qds;
  }

  private static String checkTableName(String table) {
    if (table == null || table.length() == 0) {
      throw new IllegalArgumentException("nom de table invalide");
    }
    for (char ch : table.toCharArray()) {
      if (!(Character.isLetterOrDigit(ch) || ch == '_' || ch == '.')) {
        throw new IllegalArgumentException("nom de table invalide: " + table);
      }
    }
    return table;
  }
}
