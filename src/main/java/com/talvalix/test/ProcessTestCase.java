/*
 * Runs a ParamProcess implementation as a test step. The class name comes from the interface
 * parameter and defaults to ParamProcess. An instance is fetched from the ServiceLocator under a
 * key built from that name and this class, then stored in params together with the find module. It
 * is then initialised and processed, and the step reports success unless an exception propagates.
 */
package com.talvalix.test;

import com.talvalix.services.ServiceLocator;
import com.talvalix.util.ParamProcess;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;

public class ProcessTestCase extends DefaultTestValidator implements TestCase
{

  ServiceLocator locator;

  @Override
  public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
  {
    // The locator is fetched on first use and kept for later calls on the same instance.
    if (locator == null)
    {
      locator = ServiceLocator.getInstance();
    }
    String classe = (String) params.get("interface");
    if (classe == null)
    {
      classe = ParamProcess.class.getName();
    }
    String key = locator.getKey(classe, getClass().getName(), "", "ts");
    ParamProcess r = (ParamProcess) locator.getInstance(key, classe, lfm);
    params.put("rtv.reportable", r);// on se sert de la meme clé que pour l'initialisatipn du validateur
    params.put("rtv.reportable", r);
    params.put("fm", lfm);
    r.init(params);
    r.process(params);
    return true;
  }
}
