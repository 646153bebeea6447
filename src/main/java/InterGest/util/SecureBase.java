package InterGest.util;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Accès direct à une base par JDBC pour exécuter des ordres SQL (création de tables, insertions)
 * dans une transaction.
 */
public class SecureBase {
    private Connection con;

    public SecureBase(Connection con) {
        this.con = con;
    }

    public SecureBase(DataDescriptor dd) throws Exception {
        this(dd.getConnection());
    }

    /**
     * Set this to false before several updateTable calls; commit then makes them all take effect
     * together.
     */
    public void setAutoCommit(boolean autoCommit) throws Exception {
        con.setAutoCommit(autoCommit);
    }

    /**
     * Exécute un ordre de mise à jour (DDL, insert, update, delete) et rend le nombre de lignes
     * touchées.
     */
    public int updateTable(String sql) throws Exception {
        Statement st = con.createStatement();
        try {
            return st.executeUpdate(sql);
        } finally {
            // Closed even when executeUpdate throws.
            st.close();
        }
    }

    public void commit() throws Exception {
        con.commit();
    }

    public void close() throws Exception {
        con.close();
    }
}
