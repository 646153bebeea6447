/*
 * Imports the serialized file "bdexporte.obj" into the main data module through an Importeur.
 * Before importing, it binds the module's "database" and "default" load managers to a
 * DatabaseImportLoadManager over a second database connection. The order matters: the descriptor
 * is registered and verified first, the module and provider are set up next, and the load managers
 * are installed before importer runs. At the end the session is closed and the JVM exits.
 */
package com.talvalix.test;

import InterGest.util.DataDescriptor;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.talvalix.etl.DatabaseImportLoadManager;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Importeur;

public class TestImportDatabase {

    public TestImportDatabase() {
    }

    public static void main(String[] args) throws Exception {

        DataDescriptor dd = new DataDescriptor("jdbc:mysql://localhost:3307/bderpunifiee?user=root&password=CHANGE_ME", "", "", "com.mysql.jdbc.Driver");
        // The descriptor is registered globally and the credentials are verified before
        // getDataModule is asked for a module with the same URL, login, password and driver.
        LocalFindModule.setDd(dd);
        MainDataModule.verify("system", "CHANGE_ME");
        MainDataModule lfm = (MainDataModule) MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());

        Database database2 = new Database();
        // The second connection reuses dd's login, password and driver, carries its credentials in
        // the URL, and is created without a password prompt.
        database2.setConnection(new ConnectionDescriptor("jdbc:mysql://localhost:3307/bdsicimport?user=root&password=CHANGE_ME", dd.login, dd.passWord, false, dd.driver));
        Importeur ip = new Importeur(lfm);


        lfm.setLoadManager("database", new DatabaseImportLoadManager(database2));
        lfm.setLoadManager("default", new DatabaseImportLoadManager(database2));
        ip.importer("bdexporte.obj");
        lfm.closeSession();
        System.exit(0);
    }
}
