/*
 * Opens the find module from MainClass and, through main, runs the bulk variant. That variant
 * builds a Fusionneur on the module and selects the "vehicule" rows whose "code" is "1000005149".
 * Both private methods perform the same steps.
 */
package com.talvalix.test;

import brivavia.search.LocalFindModule;
import brivavia.util.Fusionneur;
import brivavia.util.SimpleDataSet;

public class TestFusionReversible {

    public TestFusionReversible() {
    }

    public static void main(String[] args) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        testFusionReversibleMasse(lfm);

    }

    private static void testFusionReversible(LocalFindModule lfm) throws Exception {
        Fusionneur fs = new Fusionneur(lfm);
        SimpleDataSet sp = new SimpleDataSet(lfm, "vehicule", false);
        sp.select("code", "1000005149");
    }

    private static void testFusionReversibleMasse(LocalFindModule lfm) throws Exception {
        Fusionneur fs = new Fusionneur(lfm);
        SimpleDataSet sp = new SimpleDataSet(lfm, "vehicule", false);
        sp.select("code", "1000005149");
        
    }
    
}
