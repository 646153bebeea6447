/*
 * Checks how find modules are handed out for the database made in the class setup. Modules are
 * stored per session key through FindModuleProvider, and MainDataModule supplies a single module
 * once its provider is the default. Each test closes its module's session at the end.
 */
package com.talvalix.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * One find module per session through FindModuleProvider, and the shared module of the
 * default provider, as the desktop and web starts join them.
 */
public class MainDataModuleTest {

    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_corea_mdm_test");
        LocalFindModule.setDd(dd);
    }

    @Test
    public void aModulePerSessionIsRegisteredReusedAndRemoved() throws Exception {
        LocalFindModule.verify("admin", "admin", "corea-web");
        LocalFindModule pat = FindModuleProvider.getDataModule(dd, MainDataModule.class.getName(), "corea-web");
        assertNotNull(pat.getUser());
        // A second request with the same key returns the registered module rather than a new one,
        // and the key alone finds it as well.
        assertSame(pat, FindModuleProvider.getDataModule(dd, MainDataModule.class.getName(), "corea-web"));
        assertSame(pat, FindModuleProvider.getDataModule("corea-web"));
        FindModuleProvider.removeDataModule("corea-web");
        // Removal only unregisters the key; the module stays open, so its session is closed by
        // hand.
        assertNull(FindModuleProvider.getDataModule("corea-web"));
        pat.closeSession();
    }

    @Test
    public void theDesktopStartSharesTheModuleOfTheDefaultProvider() throws Exception {
        MainDataModule.verify("admin", "admin");
        LocalFindModule lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        // Once MainDataModule's provider is the default, the parameterless lookup must return the
        // same module the desktop start obtained.
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        assertSame(lfm, FindModuleProvider.getFindModule());
        assertNotNull(lfm.getUser());
        lfm.closeSession();
    }
}
