package com.talvalix.test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModule;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

/**
 * The application's find module: the one built by getDataModule(url, login, pwd, driver) is
 * the shared module that getProvider hands out.
 */
public class MainDataModule extends LocalFindModule {

    private static MainDataModule dataModule;

    /** The label columns of the shipped tables: a category's zoom looks its rows up by those its table has. */
    static {
        // Runs once, when the class is loaded, before any module of this class exists; the setting
        // holds for every category.
        Categorie.setAllFindZoomColums(new String[] {"libelle", "designation", "intitule", "nom"});
    }

    public MainDataModule(String url, String login, String pwd, String driver, String sessionId) {
        super(url, login, pwd, driver, sessionId);
    }

    public static LocalFindModule getDataModule(String url, String login, String pwd, String driver) {
        // Each call replaces the shared module; getDataModule() returns the last one built.
        dataModule = new MainDataModule(url, login, pwd, driver, null);
        return dataModule;
    }

    public static LocalFindModule getDataModule(DataDescriptor dd, String className, String sessionId) throws Exception {
        // Session modules come from the provider and are never kept in dataModule.
        return FindModuleProvider.getDataModule(dd, className, sessionId);
    }

    /** The shared module, null before getDataModule(url, login, pwd, driver). */
    public static FindModule getDataModule() {
        return dataModule;
    }

    public static FindModuleProvider getProvider() {
        // A new provider on every call.
        return new MyFindModuleProvider();
    }
}
