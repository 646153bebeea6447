package brivavia.search;

import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import InterGest.util.DataDescriptor;
import brivavia.util.DistributedKeyProvider;

import com.talvalix.util.ScriptRunner;

/**
 * Creates a database of its own on the local MariaDB from the shipped SQL
 * (sql/mdal-schema.sql, then sql/mdal-data.sql) and describes it; module() opens the application's
 * find module on it.
 */
public class MdalTestDatabase {

    /**
     * A local server on port 3306 is required, with root and an empty password.
     */
    public static final String HOST = "jdbc:mysql://127.0.0.1:3306/";
    public static final String DRIVER = "com.mysql.jdbc.Driver";

    public static DataDescriptor create(String name) throws Exception {
        Class.forName(DRIVER);
        Connection con = DriverManager.getConnection(HOST, "root", "");
        Statement st = con.createStatement();
        // Dropping first means leftovers of an earlier run never reach a test. The name goes into
        // the SQL as written, so it must be a plain identifier.
        st.executeUpdate("drop database if exists " + name);
        st.executeUpdate("create database " + name + " character set utf8mb4");
        st.close();
        con.close();
        DataDescriptor dd = new DataDescriptor(HOST + name, "root", "", DRIVER);
        // The schema must run before the data, which fills its tables.
        script(dd, "sql/mdal-schema.sql");
        script(dd, "sql/mdal-data.sql");
        return dd;
    }

    /** Runs a shipped SQL script (a classpath resource) on the database. */
    public static void script(DataDescriptor dd, String script) throws Exception {
        Connection con = dd.getConnection();
        // A missing resource gives a null stream, and the reader constructor then throws
        // NullPointerException.
        Reader r = new InputStreamReader(MdalTestDatabase.class.getClassLoader().getResourceAsStream(script), "UTF-8");
        ScriptRunner sr = new ScriptRunner(con, true, true);
        sr.setLogWriter(null);
        sr.runScript(r);
        r.close();
        con.close();
    }

    /**
     * The application's module on the database (as the desktop start builds it), handed to the
     * default provider and to the category key providers.
     */
    public static LocalFindModule module(DataDescriptor dd) throws Exception {
        LocalFindModule.setDd(dd);
        // The MainDataModule class is loaded by name, as the desktop start does.
        final LocalFindModule lfm = FindModuleProvider.getDataModule(dd, "com.talvalix.test.MainDataModule", null);
        // Every later call to the default provider returns this same module.
        FindModuleProvider.setDefaultProvider(new FindModuleProvider() {
            public FindModule getDataModule() {
                return lfm;
            }
        });
        // The key providers get the module only after it is the default provider.
        DistributedKeyProvider.init(lfm);
        DistributedKeyProvider.setFm(lfm);
        return lfm;
    }

    /** The rows the query returns: their columns joined by a space, each row ended by ';'. */
    public static String rows(DataDescriptor dd, String sql) throws Exception {
        // Each call opens and closes its own connection.
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery(sql);
        StringBuilder b = new StringBuilder();
        int n = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            for (int i = 1; i <= n; i++)
                b.append(i > 1 ? " " : "").append(rs.getString(i));
            b.append(';');
        }
        con.close();
        return b.toString();
    }

    /**
     * A connection is opened per statement. Statements that depend on each other must be run in
     * order, one call each.
     */
    public static void execute(DataDescriptor dd, String sql) throws Exception {
        Connection con = dd.getConnection();
        Statement st = con.createStatement();
        st.executeUpdate(sql);
        st.close();
        con.close();
    }
}
