// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/** A JDBC connection described by a ConnectionDescriptor; opened on first use. */
public class Database {
    private ConnectionDescriptor descriptor;
    private Connection connection;

    static DataSetException fail(SQLException e) {
        DataSetException d = new DataSetException(e.getMessage());
        d.initCause(e);
        return d;
    }

    public void setConnection(ConnectionDescriptor descriptor) { this.descriptor = descriptor; }

    public void openConnection() {
        try {
            if (connection != null && !connection.isClosed())
                return;
            if (descriptor == null)
                throw new DataSetException("No connection descriptor");
            if (descriptor.driver != null && !descriptor.driver.isEmpty())
                Class.forName(descriptor.driver);
            // Without a user, the credentials are those the url carries.
            connection = descriptor.user == null || descriptor.user.isEmpty() ? DriverManager.getConnection(descriptor.url)
                    : DriverManager.getConnection(descriptor.url, descriptor.user, descriptor.password);
        } catch (SQLException e) {
            throw fail(e);
        } catch (ClassNotFoundException e) {
            throw new DataSetException("Driver not found: " + e.getMessage());
        }
    }

    public void closeConnection() {
        try {
            if (connection != null)
                connection.close();
        } catch (SQLException e) {
            throw fail(e);
        } finally {
            connection = null;
        }
    }

    public boolean isOpen() {
        try {
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    public Connection getJdbcConnection() {
        openConnection();
        return connection;
    }

    public DatabaseMetaData getMetaData() {
        try {
            return getJdbcConnection().getMetaData();
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public String getDatabaseName() {
        try {
            return getJdbcConnection().getCatalog();
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public Statement createStatement() {
        try {
            return getJdbcConnection().createStatement();
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public PreparedStatement createPreparedStatement(String sql) {
        try {
            return getJdbcConnection().prepareStatement(sql);
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public CallableStatement createCallableStatement(String sql) {
        try {
            return getJdbcConnection().prepareCall(sql);
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public boolean getAutoCommit() {
        try {
            return getJdbcConnection().getAutoCommit();
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public void setAutoCommit(boolean autoCommit) {
        try {
            getJdbcConnection().setAutoCommit(autoCommit);
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public boolean isUseTransactions() {
        try {
            return getMetaData().supportsTransactions();
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public void setTransactionIsolation(int level) {
        try {
            getJdbcConnection().setTransactionIsolation(level);
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public void commit() {
        try {
            if (!getJdbcConnection().getAutoCommit())
                connection.commit();
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public void rollback() {
        try {
            if (!getJdbcConnection().getAutoCommit())
                connection.rollback();
        } catch (SQLException e) {
            throw fail(e);
        }
    }

    public void saveChanges(DataSet dataSet) { saveChanges(new DataSet[]{dataSet}, true); }

    public void saveChanges(DataSet[] dataSets) { saveChanges(dataSets, true); }

    /** Saves the data sets in order (masters first), in one transaction. */
    public void saveChanges(DataSet[] dataSets, boolean doTransactions) {
        boolean auto = getAutoCommit();
        if (doTransactions && auto)
            setAutoCommit(false);
        try {
            for (DataSet d : dataSets)
                d.saveChanges();
            if (doTransactions && auto)
                commit();
        } catch (RuntimeException e) {
            if (doTransactions && auto)
                rollback();
            throw e;
        } finally {
            if (doTransactions && auto)
                setAutoCommit(true);
        }
    }
}
