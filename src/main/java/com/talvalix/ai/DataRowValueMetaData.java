/*
 * Caches one RowValueMetaData per category code, built on first request as a SimpleDataSet over
 * that category's table. Each category gets its own lock object, so first builds for the same
 * category run one at a time.
 */
package com.talvalix.ai;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

/**
  Classe permettant de disposer d'un ensemble de MetaData chargé à la hâte,
  indexé par code catégorie.
 */
public class DataRowValueMetaData {

  private static Map <String, RowValueMetaData> values= new ConcurrentHashMap<String, RowValueMetaData>(); // key= codecategorie for value meta datas
  private static Map <String, Object> sync= new ConcurrentHashMap<String, Object>(); // key= codecategorie for synchro
  private static LocalFindModule rvmfm;

  public static void setFindModule(LocalFindModule lfm) {
    rvmfm= lfm;
  }
  
  public static RowValueMetaData getMetaData(int catcode) throws Exception {
    // The category code in decimal string form is the key for both maps.
    String ccat= catcode+"";
    RowValueMetaData rvm= values.get(ccat);
    if (rvm == null) {
      // On first use, the find module defaults to the one from FindModuleProvider.
      synchronized(sync) {
	if (rvmfm == null) rvmfm= (LocalFindModule)FindModuleProvider.getFindModule();
      }
      Object m= sync.get(ccat);
      if (m== null) {
	synchronized(sync) {
	  m= sync.get(ccat);
	  if (m == null) {
	    m= new Object();
	    sync.put(ccat, m);
	  }
	}
      }
      synchronized (m)  {
	rvm=  new SimpleDataSet(rvmfm,Categorie.get(catcode+"",rvmfm).getTable().getLibelle(), false, false);
	values.put(ccat, rvm);
      }
    }
    return rvm;
  }

  public static LocalFindModule getFindModule() {
    if (rvmfm== null)  rvmfm= (LocalFindModule)FindModuleProvider.getFindModule();
    return rvmfm;
  }
  
}
