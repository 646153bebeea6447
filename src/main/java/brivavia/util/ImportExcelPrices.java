/*
 * A command-line import that reads the rows of the rates sheet through an ODBC data source and
 * loads pcb_splits into a map from prefix to group_id2. For each rate row, it then updates the
 * pcb_rates2 rows of the prefix's group, setting stepduration1 to 60 and stepdurationprice1 to the
 * row's montant.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.Hashtable;

public class ImportExcelPrices {
    /**
     * The arguments are positional (source, url, login, password, driver), and each missing one
     * falls back to the default given below.
     */
    public static void main(String[] args) throws Exception {

        String source;
        if (args == null || args.length == 0) {
            source = null;
        } else
            source = args[0];
        String url;
        if (args == null || args.length <= 1) {
            url = "jdbc:mysql://localhost:3307/pcb";
        } else
            url = args[1];

        String login;
        if (args == null || args.length <= 2) {
            login = "root";
        } else
            login = args[2];
        String password;
        if (args == null || args.length <= 3) {
            password = "changeme";
        } else
            password = args[3];
        String driver;
        if (args == null || args.length <= 4) {
            driver = "com.mysql.jdbc.Driver";
        } else
            driver = args[4];
        readExcelData(source,
                url, login, password, driver);
    }


    public static void readExcelData(String source, String url,
             String login,
             String password, String driver) throws Exception {
         // A blank source falls back to "phoneprices". It is trimmed, lowercased and prefixed with
         // jdbc:odbc:, so it names an ODBC data source with no login.
         if (source == null || source.trim().length() == 0) {
             source = "phoneprices";
         }
         source = "jdbc:odbc:" +
                  source.toLowerCase().
                  trim();
                  Database db = new Database();
                  db.setConnection(new ConnectionDescriptor(source,
                          "", "", false,
                          "sun.jdbc.odbc.JdbcOdbcDriver"));
                  QueryDataSet qds = new QueryDataSet();

                  // The quoted name "rates$" is the form the Excel ODBC driver uses to address the
                  // sheet named rates.
                  QueryDescriptor qd = new QueryDescriptor(db,
                          "select  *  from "
                          + "\"" + "rates" + "$\"",
                              null, true, 0);

                  qds.setQuery(qd);
                  qds.executeQuery();

                  Database dbdest = new Database();
                  // url is null only when this method is called directly; main passes its own
                  // default, which uses port 3307, not this one.
                  if (url == null) {
                      url = "jdbc:mysql://localhost/pcb";
                  }
                  ConnectionDescriptor condest = new
                  ConnectionDescriptor(url,
                          login,
                          password, false,
                          driver);
                  dbdest.setConnection(condest);
                  QueryDataSet qdest = new QueryDataSet();
                  String tbprefix = "pcb_splits";
                  String tbgroup = "group_id2";
                  QueryDescriptor qdd = new QueryDescriptor(dbdest,
                          "select  *  from "
                                                + tbprefix,
                                                null, true, 0);

                  qdest.setQuery(qdd);
                  qdest.executeQuery();
                  Hashtable<String, String> groupes = new Hashtable<String, String>();

                  // The do-while reads the current row before calling next, so the first row is
                  // included. Duplicate prefixes keep the last group read.
                  do {
                      groupes.put(qdest.getString("prefix"),
                                  qdest.getString(tbgroup));
                  } while (qdest.next());
                  qdest.close();
                  java.sql.PreparedStatement psd = dbdest.
                  createPreparedStatement("update pcb_rates2 "
                                          + "set stepduration1=60,"+
                                          " stepdurationprice1=? where " +
                                          tbgroup + "=?");

                  // One update runs per rate row, and each binds montant as text through
                  // Double.toString, e.g. 0.15 gives "0.15".
                  do {
                      psd.setString(1,
                              Double.toString(qds.getDouble("montant")));
                      // The prefix is read as a double and cut to int so its text matches the map
                      // keys: 33.0 becomes "33". An unknown prefix binds null, and in SQL a
                      // comparison with null matches no row.
                      psd.setString(2,
                                    groupes.get(Integer.toString(
                                            (int) qds.getDouble("prefix"))));
                      psd.executeUpdate();
                  } while (qds.next());
                  qds.close();
                  db.closeConnection();
                  dbdest.closeConnection();
                  System.out.println("transformation achevee");
         }
}
