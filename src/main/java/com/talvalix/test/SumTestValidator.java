/*
 * Checks how the sums of table columns change during a test. beforeTest and validate each run the
 * same aggregate query over the filtered table and store the per-field totals in beforeValues and
 * afterValues. validate then requires each after-total to equal the before-total plus the expected
 * change. beforeTest must run on the same instance before validate, because validate reads
 * beforeValues. A missing table, field list or set of expected values makes either step pass
 * without checking.
 */
package com.talvalix.test;

import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.Map;

import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.util.AwtUtils;
import brivavia.util.CumulDataSet;
import brivavia.util.DataSetMap;

/**
 * Verifie que la variation des sommes des champs pendant le test
 * correspond aux valeurs attendues
 *
 */
public class SumTestValidator extends DefaultTestValidator
{

  @Override
  public boolean validate(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
  {
    initDao(lfm, params);
    String table = (String) params.get("table");
    if (table == null)
    {
      return true;
    }
    String champs = (String) params.get("champs");
    if (champs == null)
    {
      champs = (String) params.get("fields");
    }
    if (champs == null)
    {
      return true;// on valide par defaut
    }
    String[] fields = AwtUtils.getValues(champs);

    afterValues = new double[fields.length];

    String filtre = (String) params.get("filtre");
    if (filtre == null)
    {
      filtre = "";
    }
    LogicalTerm lt = LT.getLogicalTerm(filtre, table);
    QueryDataSet qdt = new QueryDataSet();
    dao.executeQuery(qdt, lt, null, new String[]
    {
      CumulDataSet.getCumulQuery(fields)
    }, false);
    // Column i is read as the total of fields[i], which relies on the query's columns following
    // the order of the field list.
    for (int i = 0; i < fields.length; i++)
    {
      afterValues[i] = qdt.getDouble(i);
    }
//  manage expected values

    String valeurs = (String) params.get("valeurs");
    if (valeurs == null)
    {
      valeurs = (String) params.get("values");
    }
    if (valeurs == null)
    {
      return true;
    }
    String[] expValues = AwtUtils.getValues(valeurs);
    double[] expectedValues = new double[expValues.length];// on peut sommer plusieurs jeux de donnees a la suite
    for (int i = 0; i < expectedValues.length; i++)
    {
      String nbvale = expValues[i].trim();
      double vale = Double.valueOf(nbvale);
      expectedValues[i] = vale;
    }

// verify expected values
    double diff = 0d;
    double tdiff = 0d;
    double ta = 0d;
    String tolerance = (String) params.get("tolerance");
    // Falls back to 0.001 when no tolerance is given or when the given text does not parse.
    double tol = 0.001d;
    if (tolerance != null)
    {
      try
      {
        tol = Double.valueOf(tolerance.trim());
      } catch (Exception e)
      {
      }
    }
    for (int i = 0; i < fields.length; i++)
    {
      // Example: with a before-total of 100, an expected change of 25 and an after-total of
      // 124.9995, the difference is -0.0005, which is within the default 0.001.
      ta = expectedValues[i] + beforeValues[i];
      diff = afterValues[i] - ta;
      tdiff = Math.max(tdiff, Math.abs(diff));
      System.out.println("total attendu  difference" + fields[i] + " " + afterValues[i] + " " + ta + " " + diff + "  " + (Math.abs(diff) < tol ? "succes" : "echec"));
    }
    // The largest difference among all fields sets the result, and every field's result is printed.
    System.out.println(tdiff < tol ? "succes" : "echec " + params.toString());
    return (tdiff < tol);
  }

  int totfacprec = 0;
  /**
   * Filled by beforeTest and read by validate; both arrays are indexed like the field list, so the
   * champs or fields parameter must be the same in both calls.
   */
  double[] beforeValues = null;
  double[] afterValues = null;

  @Override
  public boolean beforeTest(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
  {
    initDao(lfm, params);
    String table = (String) params.get("table");
    if (table == null)
    {
      return true;
    }
    String champs = (String) params.get("champs");
    if (champs == null)
    {
      champs = (String) params.get("fields");
    }
    if (champs == null)
    {
      return true;// on valide par defaut
    }
    String[] fields = AwtUtils.getValues(champs);

    beforeValues = new double[fields.length];

    String filtre = (String) params.get("filtre");
    if (filtre == null)
    {
      filtre = "";
    }
    LogicalTerm lt = LT.getLogicalTerm(filtre, table);
    QueryDataSet qdt = new QueryDataSet();
    dao.executeQuery(qdt, lt, null, new String[]
    {
      CumulDataSet.getCumulQuery(fields)
    }, false);
    for (int i = 0; i < fields.length; i++)
    {
      beforeValues[i] = qdt.getDouble(i);
    }
    return true;
  }
}
