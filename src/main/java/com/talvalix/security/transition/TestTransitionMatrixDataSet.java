/*
 * Opens a database session, then edits one product row as a command-line check. main registers
 * TransitionMatrixDataSet with the find module and replaces the product data set's edit listener
 * with a TabledataSetEditListener. It then sets the chosen product's life status and posts that
 * one change. Arguments give, in order, the JDBC URL, the login, its password, the product id and
 * the new status, and each has a default.
 */
package com.talvalix.security.transition;

import InterGest.util.DataDescriptor;

import com.talvalix.test.MainDataModule;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.SimpleDataSet;

public class TestTransitionMatrixDataSet {

    /**
     * Reused when already set, so main opens a new session only when this is still null.
     */
    public static LocalFindModule lfm;
   public static int CODE_CATEGORIE_TABLE=14;
    /** args: jdbc url (with the database user and password), application login, its password. */
    public static LocalFindModule getFindModule(String... args) throws Exception {
        
        // The first argument replaces the built-in connection string. The empty login and password
        // mean any credentials must sit in the URL.
        DataDescriptor dd = new DataDescriptor(args.length > 0 ? args[0] : "jdbc:mysql://localhost:3309/bdnexus?user=root&password=<password>", "", "", "com.mysql.jdbc.Driver");
        //change find module
        LocalFindModule.setDd(dd);
        //verify
        MainDataModule.verify(args.length > 1 ? args[1] : "system", args.length > 2 ? args[2] : "mongui", null, null);
        
        MainDataModule lfm = (MainDataModule) MainDataModule.getDataModule(dd.url,dd.login,dd.passWord,dd.driver);
        // Set after the data module exists, so later lookups use this session's provider.
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        return lfm;
    }
    
    
    public static void main(String[] args) throws Exception {
        
        if(lfm==null)
            lfm=getFindModule(args);
        lfm.addDataSet(TransitionMatrixDataSet.CODE_CATEGORIE, TransitionMatrixDataSet.class.getName());
        
        SimpleDataSet pds = new SimpleDataSet(lfm, "produit",CODE_CATEGORIE_TABLE);
        
        try {
            DistributedKeyProvider kp=new DistributedKeyProvider(CODE_CATEGORIE_TABLE);
            // The default listener is removed before the new one is added, so each edit goes only
            // to TabledataSetEditListener. If either step throws, the trace is printed and the run
            // continues with whatever listener remains.
            pds.removeEditListener(pds.getEditListener());
            pds.addEditListener(new TabledataSetEditListener(kp,lfm,CODE_CATEGORIE_TABLE));
        } catch (Exception ex) {
            ex.printStackTrace();
            
        }
        if (!pds.isOpen()) {
            pds.open();
        }
            // Auto-save is turned off for the edit, the change is written once by post, and the
            // earlier setting is restored afterwards.
            boolean b = pds.isAutoSave();
         pds.setAutoSave(false);
         // args 3 and 4: the product and its new life status
         pds.locateById(args.length > 3 ? args[3] : "1200008009",true);
         pds.setString(Fproduit.Statutvie,args.length > 4 ? args[4] : "222");
        pds.post();
        pds.setAutoSave(b);
        pds.close();
        lfm.closeSession();
        System.exit(0);
        
    }
    
}
