/*
 * Command-line runner that connects to a MySQL database, signs in a user and imports Excel data
 * for two tables. main sets the data descriptor on LocalFindModule before verify and
 * getDataModule, then runs the import and closes the session.
 */
package com.talvalix.etl.test;

import InterGest.util.DataDescriptor;

import brivavia.search.LocalFindModule;
import brivavia.util.ImporteurTable;

public class TestImportRelationExcel {
    public static void testImportExcel(LocalFindModule lfm)
        throws Exception {
        ImporteurTable it = new ImporteurTable(lfm);

        // Passes the "lmd" name, the two target tables and the "exl__" prefix to the importer.
        it.recupereExcelData("lmd", new String[] {"evaluationueperiode","noteevaluationsemestre"},"exl__");


    }

    /**
     * True when the values differ by less than 0.01: 1.004 and 1.0 match, 1.02 and 1.0 do not.
     */
    static boolean psEquals(double d1, double d2) {
        return (Math.abs(d1 - d2) < 0.01);
    }

    public static void main(String[] args) {
        System.out.println("Mon test");
        DataDescriptor dd = null;

        try {
                dd = new DataDescriptor("jdbc:mysql://db.example:3307/bdlmd?user=root&password=DB_PASSWORD_PLACEHOLDER",
                "", "", "com.mysql.jdbc.Driver");
            LocalFindModule.setDd(dd);
            LocalFindModule.verify("system", "USER_PASSWORD_PLACEHOLDER");

            LocalFindModule lfm = LocalFindModule.getDataModule(dd.url,
                    dd.login, dd.passWord, dd.driver);
            testImportExcel(lfm);
            lfm.closeSession();
            // The process exits with status 0 only after a successful run; on an exception main
            // prints it and returns.
            System.exit(0);
        } catch (Exception ex1) {
            System.out.println(ex1.getMessage());
            ex1.printStackTrace();
        }
    }
}
