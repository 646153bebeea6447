package com.talvalix.ai;

import java.sql.Connection;
import java.sql.Statement;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModule;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * A database of its own on the local MariaDB, made from the shipped SQL (the core's schema and
 * rows, then the business rules' tables), and a find module on it: the tests start behind the licence.
 */
public class AiTestDatabase {

    public static final String DRIVER = MdalTestDatabase.DRIVER;

    /**
     * Each call builds a database under the name given and adds the business rules' tables on top
     * of the core's schema.
     */
    public static DataDescriptor create(String name) throws Exception {
        DataDescriptor dd = MdalTestDatabase.create(name);
        MdalTestDatabase.script(dd, "sql/mdal-ai-schema.sql");
        return dd;
    }

    /**
     * The module is put in every static place that reads one: the descriptor, the default provider
     * and the metadata classes. A later call replaces it for every test in the same JVM.
     */
    public static LocalFindModule module(DataDescriptor dd, String sessionId) throws Exception {
        LocalFindModule.setDd(dd);
        final LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, sessionId);
        FindModuleProvider.setDefaultProvider(new FindModuleProvider() {
            public FindModule getDataModule() {
                return lfm;
            }
        });
        // the metadata classes keep the module of the last test that set one
        Field.setFm(lfm);
        Categorie.setFindModule(lfm);
        return lfm;
    }

    /**
     * Each string must be a single statement that returns no rows, since executeUpdate rejects one
     * that produces a result set.
     */
    public static void execute(DataDescriptor dd, String... sqls) throws Exception {
        Connection con = dd.getConnection();
        Statement st = con.createStatement();
        for (String sql : sqls) {
            st.executeUpdate(sql);
        }
        st.close();
        con.close();
    }
}
