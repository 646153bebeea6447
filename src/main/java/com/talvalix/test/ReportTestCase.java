/*
 * Runs a report as a test step. The implementation class comes from the interface parameter,
 * defaulting to ReportableParametrable, and is obtained from the ServiceLocator. It is stored
 * under rtv.reportable and initialised with the params. An object that is also a ParamProcess is
 * processed instead of reported when processing succeeds; if processing throws, doReport runs
 * instead. The step returns true unless init or doReport throws.
 */
package com.talvalix.test;

import com.talvalix.services.ServiceLocator;
import com.talvalix.util.ParamProcess;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.ReportableParametrable;

public class ReportTestCase extends DefaultTestValidator implements TestCase
{

  ServiceLocator locator;

  @Override
  public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
  {
    if (locator == null)
    {
      locator = ServiceLocator.getInstance();
    }
    String classe = (String) params.get("interface");
    if (classe == null)
    {
      classe = ReportableParametrable.class.getName();
    }
    String key = locator.getKey(classe, getClass().getName(), "", "ts");
    ReportableParametrable r = (ReportableParametrable) locator.getInstance(key, classe, lfm);
    params.put("rtv.reportable", r);// on se sert de la meme clé que pour l'initialisatipn du validateur
    params.put("fm", lfm);
    r.init(params);
    if (r instanceof ParamProcess)// cas des rapports sans résultats
    {
      try
      {
        ((ParamProcess) r).process(params);
        
        return true;
      } catch (Exception e)
      {
      }
    }
    r.doReport(params);
    return true;
  }
}
