/*
 * Doubles the prix field of one row of the sms table, found by its key, and saves the change. The
 * same work can be reached four ways: as a test step through test, from a params map through
 * process, from the dialog's OK action using the first parameter, and from main with a fixed key.
 * When the key is not found, nothing is changed.
 */
package com.talvalix.test;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class SmsDoublePrice extends TraitementAdapter implements TestCase
{

  Dictionnary dico = Dictionnary.getDictionnary();

  public SmsDoublePrice()
  {
    this(null);
  }

  public SmsDoublePrice(LocalFindModule lfm)
  {
    if (lfm == null)
    {
      // With no module given, the default one from FindModuleProvider is used.
      lfm = (LocalFindModule) FindModuleProvider.getFindModule();
    }

    fm = lfm;
    setLibelle(dico.getString("legende_traitement1"));
    setParametres(new String[]
    {
      "param1", "param2"
    }, true);
  }

  @Override
  public String getDescription()
  {
    return dico.getString("description_traitement1");
  }

  void process(String smscode) throws Exception
  {
    SimpleDataSet smsd = new SimpleDataSet(fm, "sms");
    // Example: a row with a prix of 2.5 becomes 5.0; the row is then posted and its changes saved.
    if (smsd.locateById(smscode, true))
    {
      smsd.setDouble("prix", smsd.getDouble("prix") * 2);
      smsd.post();
      smsd.saveChanges();
    }
  }

  @Override
  public void process(Map params) throws Exception
  {
    process((String) params.get("smscode"));// clé primaire de la classe distribuée
  }

  @Override
  public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
  {
    // A fresh instance is built on the module passed in, so the step works on that module rather
    // than on this object's fm.
    SmsDoublePrice cgf = new SmsDoublePrice(lfm);
    cgf.process((String) params.get("smscode"));// clé primaire de la classe distribuée
    return true;
  }

  @Override
  public void okPerformed(ActionEvent e)
  {
    try
    {
      {
        String param1 = getParameterValue(0).trim();//clé primaire de l'objet
        process(param1);
        notifyUser(dico.getString("Flicitations_1"), dico.getString("traitement_acheve"));
      }
    } catch (Exception exp)
    {
      exp.printStackTrace();
      notifyError("Erreur !", exp);
    }
  }

  public static void main(String[] args) throws Exception
  {
    LocalFindModule lfm = MainClass.getFindModule();
    SmsDoublePrice ber = new SmsDoublePrice(lfm);
    ber.process("arg1");
    lfm.closeSession();
    System.exit(0);
  }
  String sep = MainClass.getFileSeparator();
  String baseTestPath = MainClass.getTestDataBasePath();
}
