package com.talvalix.security.transition;

import InterGest.util.DataDescriptor;

import com.talvalix.test.MainDataModule;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.SimpleDataSet;

public class TestTransitionMatrixDataSet {

    public static LocalFindModule lfm;
   public static int CODE_CATEGORIE_TABLE=14;
    public static LocalFindModule getFindModule() throws Exception {
        
        DataDescriptor dd = new DataDescriptor("jdbc:mysql://localhost:3309/bdnexus?user=root&password=<password>", "", "", "com.mysql.jdbc.Driver");
        //change find module
        LocalFindModule.setDd(dd);
        //verify
        MainDataModule.verify("system", "mongui", null, null);
        
        MainDataModule lfm = (MainDataModule) MainDataModule.getDataModule(dd.url,dd.login,dd.passWord,dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        return lfm;
    }
    
    
    public static void main(String[] args) throws Exception {
        
        if(lfm==null)
            lfm=getFindModule();
        lfm.addDataSet(1039, TransitionMatrixDataSet.class.getName());
        
        SimpleDataSet pds = new SimpleDataSet(lfm, "produit",CODE_CATEGORIE_TABLE);
        
        try {
            DistributedKeyProvider kp=new DistributedKeyProvider(CODE_CATEGORIE_TABLE);
            pds.removeEditListener(pds.getEditListener());
            pds.addEditListener(new TabledataSetEditListener(kp,lfm,CODE_CATEGORIE_TABLE));
        } catch (Exception ex) {
            ex.printStackTrace();
            
        }
        if (!pds.isOpen()) {
            pds.open();
        }
            boolean b = pds.isAutoSave();
         pds.setAutoSave(false);
         pds.locateById("1200008009",true);
         pds.setString(Fproduit.Statutvie,"222");
        pds.post();
        pds.setAutoSave(b);
        pds.close();
        lfm.closeSession();
        System.exit(0);
        
    }
    
}
