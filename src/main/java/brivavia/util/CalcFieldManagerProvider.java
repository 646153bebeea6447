/*
 * getInstance returns the shared DefaultCalcFieldManagerProvider created when the class loads, and
 * getCalcFieldManager forwards the module to that shared provider.
 */
package brivavia.util;

import brivavia.search.LocalFindModule;

public class CalcFieldManagerProvider {
  static CalcFieldManagerProvider provider = new DefaultCalcFieldManagerProvider();
  public static CalcFieldManagerProvider getInstance(){
    return provider;
  }

  public CalcFieldManagerProvider () {
  }
  
  public CalcFieldManager getCalcFieldManager ( LocalFindModule lfm){
    return provider.getCalcFieldManager(lfm);
  }

}
