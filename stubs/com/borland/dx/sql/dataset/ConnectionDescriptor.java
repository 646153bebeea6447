// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.sql.dataset;

/** Where and how to connect: JDBC url, user, password, driver class. */
public class ConnectionDescriptor implements java.io.Serializable {
    final String url;
    final String user;
    final String password;
    final String driver;

    /**
     * promptPassword is ignored; DataExpress can prompt instead.
     */
    public ConnectionDescriptor(String url, String user, String password, boolean promptPassword, String driver) {
        this.url = url;
        this.user = user;
        this.password = password;
        this.driver = driver;
    }
}
