/*
 * Generates Java classes and per-table SQL script runs against the database reached through
 * MainClass.getFindModule(). runScriptOnAllTables puts each table name into one ScriptRunner as
 * the variable "tablename" and then runs the script, so the script can refer to the current table.
 * generateJavaDdl first stores package and import settings in the shared ServiceLocator and then
 * fetches builders from it. Each builder is handed to the Dao's table-creation script generation.
 * testDdl, reached from main, generates classes for a fixed table list, creates one file per table
 * with FCreator, and then closes the find module session and exits the JVM.
 */
package com.talvalix.test;

import com.talvalix.services.ServiceLocator;
import com.talvalix.util.ScriptRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DDLBuilder;
import brivavia.util.Dao;
import brivavia.util.DefaultDao;
import brivavia.util.FCreator;
import brivavia.util.JavaDataRowVoDdlBuilder;
import brivavia.util.JavaDataSetDDLBuilder;
import brivavia.util.JavaObjectDDLBuilder;

public class TestDdlCreator {

    /**
     * Runs the script fileName once per table. A null list means every table the Dao reports for
     * the module's database. The same ScriptRunner is reused, so each pass overwrites "tablename"
     * before running. A failure on one table is printed and the loop moves on to the next table,
     * so only the setup steps can make this method throw.
     */
    public void runScriptOnAllTables(String fileName, List<String> tables) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        ScriptRunner sc = new ScriptRunner(lfm, false);
        Dao dao = lfm.createDao();
        if (tables == null) {
            tables = dao.getTables(lfm.getDatabase(), null, true);
        }
        for (String s : tables) {
            sc.setVariable("tablename", s);
            try {
                sc.runScript(fileName);
            } catch (Exception exp) {
                System.out.println("erreur pour la table " + s);
                exp.printStackTrace();
            }
        }
    }

    /**
     * Generates classes for the given tables with fixed packages under "com.talvalix.ai": data
     * integrity, its interfaces, ffiles and voimpl.
     */
    public static void createDdlFiles(String[] tables) throws Exception {
        String basePackage = "com.talvalix.ai";
        MainClass.createDdl(basePackage + ".dataintegrity", basePackage + ".dataintegrity.interfaces", basePackage + ".ffiles", basePackage + ".dataintegrity.voimpl", true, tables);
    }

    public static void main0(String[] args) throws Exception {
        String sstables = "*";
        TestDdlCreator ddlc = new TestDdlCreator();
        List<String> ltables = null;

        ddlc.runScriptOnAllTables("D:\\utilisateur\\utilisateur\\encheresjava2\\modifystatutvie.sql", ltables);
        System.exit(0);
        // With arguments, args[0] is the script file and args[1] is an optional comma-separated
        // table list: "a,b" gives [a, b], while "a, b" keeps the space in " b" because the parts
        // are not trimmed. Without args[1] the list stays null, which means all tables.
        if (args != null && args.length != 0) {
            String fileName = args[0];
            if (args.length > 1) {
                sstables = args[1];
                ltables = new ArrayList<String>();
                String[] stables = sstables.split(",");
                for (String s : stables) {
                    ltables.add(s);
                }
            }
            ddlc.runScriptOnAllTables(fileName, ltables);
            return;
        }

        ltables = new ArrayList<String>();
        String[] tables = {"rapportfusion", "detailrapportfusion"};
        for (String s : tables) {
            ltables.add(s);
        }


        TestDdlCreator ddl = new TestDdlCreator();
        ddl.runScriptOnAllTables("Aiscript.sql", null);

        String basePackage = "com.talvalix.ai";
        MainClass.createDdl(basePackage + ".dataintegrity", basePackage + ".dataintegrity.interfaces", basePackage + ".ffiles", basePackage + ".dataintegrity.voimpl", true, tables);
    }

    
    /**
     * Delegates to testDdl, which does not read args.
     */
    public static void main(String[] args) throws Exception {
        testDdl(args);
    }

    /**
     * Sets the ServiceLocator values and then makes two generation passes over the same tables:
     * one with JavaDataRowVoDdlBuilder and one with JavaDataSetDDLBuilder. Keys are scoped by
     * class, so the "package" entry for JavaDataSetDDLBuilder is separate from the one for
     * javaObjectBuilder. "importinterfaces" and "importffiles" are stored under DDLBuilder. Both
     * passes call generateTableCreationScript with the same "derbyqobase.txt" name.
     */
    public static void generateJavaDdl(LocalFindModule lfm, String[] tables, String interfacePackage, String voPackage, String dataSetPackage, String ffilePackage) throws Exception {
        Dao dao = lfm.createDao();
        java.util.logging.Logger.global.setLevel(java.util.logging.Level.INFO);
        ServiceLocator sl = ServiceLocator.getInstance();
        Class javaObjectBuilder = JavaDataRowVoDdlBuilder.class;


        String keyPack = sl.getKey(JavaDataSetDDLBuilder.class, "package", null, null, "");
        sl.putValue(keyPack, dataSetPackage);
        keyPack = sl.getKey(DDLBuilder.class, "importinterfaces", null, null, "");
        // Imports are stored as complete statements: an interfacePackage of "com.talvalix.ai" is
        // stored as "import com.talvalix.ai.*;".
        sl.putValue(keyPack, "import " + interfacePackage + ".*;");
        keyPack = sl.getKey(DDLBuilder.class, "importffiles", null, null, "");
        sl.putValue(keyPack, "import " + ffilePackage + ".*;");
        keyPack = sl.getKey(javaObjectBuilder, "package", null, null, "");
        sl.putValue(keyPack, voPackage);

        DDLBuilder ddl = (DDLBuilder) sl.getInstance(sl.getKey(DDLBuilder.class, TestDdlCreator.class, "main", "java"), javaObjectBuilder.getName());
        dao.generateTableCreationScript("derbyqobase.txt", lfm.getDatabase(), ddl, tables);



        // The key suffix "javadataset" keeps this builder separate from the one fetched under
        // "java".
        String keyDataSet = sl.getKey(DDLBuilder.class, TestDdlCreator.class, "main", "javadataset");
        ddl = (DDLBuilder) sl.getInstance(keyDataSet, "brivavia.util.JavaDataSetDDLBuilder");

        dao.generateTableCreationScript("derbyqobase.txt", lfm.getDatabase(), ddl, tables);


    }

    /**
     * Trims the comma-separated names in ntables, so "a, b" yields "a" and "b", and then generates
     * classes and files for them. Any Throwable from setup or generation is printed, not thrown.
     */
    public static void testDdl(String[] args) throws Exception {
        int iv = 4;
        int db = 7;
        int sr = 16;
        LocalFindModule lfm = null;
        Dao dao = null;
        ServiceLocator sl = ServiceLocator.getInstance();
        try {
            lfm = MainClass.getFindModule();
            // Registers MainDataModule's provider as the default for FindModuleProvider before the
            // Dao is created.
            FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
            dao = lfm.createDao();
            java.util.logging.Logger.global.setLevel(java.util.logging.Level.INFO);
            String ntables = "feuillevaleurvariable";

            String[] ttables = ntables.split(",");
            for (int i = 0; i < ttables.length; i++) {
                ttables[i] = ttables[i].trim();
            }
            // The ffile package is passed with a leading space, so the stored statement becomes
            // "import  com.talvalix.ai.ffiles.*;".
            generateJavaDdl(lfm, ttables, "com.talvalix.ai", "com.talvalix.ai.impl", "com.talvalix.ai.dataset", " com.talvalix.ai.ffiles");
            FCreator fc = new FCreator();
            // A failed file for one table is printed and logged, and the loop continues with the
            // next table.
            for (String s : ttables) {
                try {
                    fc.createFile(s, "com.talvalix.ai.ffiles", "code", "-1");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    java.util.logging.Logger.global.info("erreur pour la table " + s);
                }

            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // lfm is still null when getFindModule threw, so the session is closed only if a module
        // was obtained.
        if (lfm != null) {
            lfm.closeSession();
        }
        System.exit(0);

        DDLBuilder ddl = (DDLBuilder) sl.getInstance(sl.getKey(DDLBuilder.class, TestDdlCreator.class, "main", "java"), "brivavia.util.JavaDataRowVoDdlBuilder");


        String keyPack = sl.getKey(JavaDataSetDDLBuilder.class, "package", null, null, "");
        sl.putValue(keyPack, "com.talvalix.erp.finance.impl");
        keyPack = sl.getKey(DDLBuilder.class, "importinterfaces", null, null, "");
        sl.putValue(keyPack, "import com.talvalix.erp.finance.*;");
        keyPack = sl.getKey(DDLBuilder.class, "importffiles", null, null, "");
        sl.putValue(keyPack, "import com.talvalix.erp.ffiles.*;");
        keyPack = sl.getKey(JavaObjectDDLBuilder.class, "package", null, null, "");
        sl.putValue(keyPack, "com.talvalix.erp.finance");


        String[] tables = {"operationdiverse", "procedurejudiciaire", "interet"};
        ((DefaultDao) dao).generateDatabaseCreationScript("derbyqobase.txt", lfm.getDatabase(), ddl);
        ddl = new JavaDataSetDDLBuilder();
        dao.generateTableCreationScript("derbyqobase.txt", lfm.getDatabase(), ddl, tables);


        ddl = (DDLBuilder) sl.getInstance(sl.getKey(DDLBuilder.class, TestDdlCreator.class, "main", "javadataset"), "brivavia.util.JavaDataSetDDLBuilder");
        dao.generateTableCreationScript("derbyqobase.txt", lfm.getDatabase(), ddl, tables);
        lfm.closeSession();
    }
}
