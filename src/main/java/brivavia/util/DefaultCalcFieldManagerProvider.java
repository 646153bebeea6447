/*
 * Delegates getCalcFieldManager to the inherited provider field, adding no logic of its own.
 */
package brivavia.util;

import brivavia.search.LocalFindModule;

public class DefaultCalcFieldManagerProvider extends CalcFieldManagerProvider
{
   public CalcFieldManager getCalcFieldManager(LocalFindModule lfm)
   {
      return provider.getCalcFieldManager(lfm);
   }
}
