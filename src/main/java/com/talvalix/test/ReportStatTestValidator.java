/*
 * Checks a dataset produced by an earlier report step. The reportable object is read from the
 * rtv.reportable entry of the nested testparams map. The named dataset is then filtered and
 * aggregated by PercentNumericFilterAggregator, and the result is compared with either an expected
 * row count or a list of expected field values. With no dataset parameter, or with fields but no
 * expected values, the check passes.
 */
package com.talvalix.test;

import com.borland.dx.dataset.DataSet;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.DataSetMap;
import brivavia.util.IDataSetMap;
import brivavia.util.PercentNumericFilterAggregator;

public class ReportStatTestValidator extends DefaultTestValidator
{

  public ReportStatTestValidator()
  {
  }

  @Override
  public boolean validate(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
  {
    Map tp = (Map) params.get("testparams");
    IDataSetMap r = (IDataSetMap) tp.get("rtv.reportable");
    if (r == null)
    {
      r = (IDataSetMap) tp.get("rtv.reportable");
    }
    String dsName = (String) params.get("dataset");
    String filtre = (String) params.get("filtre");
    if (filtre == null)
    {
      filtre = "";
    }
    // A non-empty count selects the row-count check and takes priority over any expected values;
    // after trimming, it must parse as an integer.
    String nbvale = (String) params.get("count");
    int vale = 0;
    if (!lfm.estVide(nbvale))
    {
      vale = Integer.parseInt(nbvale.trim());
    }
    String champs = (String) params.get("champs");
    if (champs == null)
    {
      champs = (String) params.get("fields");
    }
    String[] fields = null;
    String valeurs = null;
    double[] expectedValues = null;
    if (champs != null)
    {
      // Field names and expected values are both split by AwtUtils.getValues and matched by
      // position: the loop below reads expectedValues[i] for each field index i.
      fields = AwtUtils.getValues(champs);
      valeurs = (String) params.get("valeurs");
      if (valeurs == null)
      {
        valeurs = (String) params.get("values");
      }
      if (valeurs != null)
      {
        String[] expValues = AwtUtils.getValues(valeurs);
        expectedValues = new double[expValues.length];// on peut sommer plusieurs jeux de donnees a la suite
        for (int i = 0; i < expectedValues.length; i++)
        {
          String nbvaler = expValues[i].trim();
          double valer = Double.valueOf(nbvaler);
          expectedValues[i] = valer;
        }
      }
    }
    if (dsName != null)
    {
      DataSet ds = r.getDataSet(dsName);

      // Uses the field list given as "champs" or "fields".
      PercentNumericFilterAggregator pnfa = new PercentNumericFilterAggregator(ds, filtre, champs,
              lfm, (String) params.get("type"));
      if (!lfm.estVide(nbvale))
      {
        // Example: 12 rows found against a count of 12 prints a difference of 0 and passes, while
        // 11 against 12 fails.
        int vo = pnfa.getCount(ds);
        System.out.println("obtenu attendu  difference " + vo + " " + vale + " " + (vo - vale));
        return (vo - vale) == 0;
      } else// valeurs
      {
        if (expectedValues == null)
        {
          return true;
        }
        double[] calcvalues = new double[expectedValues.length];
        pnfa.setAggregateValues(ds, calcvalues);
        double diff = 0d;
        double tdiff = 0d;
        double ta = 0d;
        for (int i = 0; i < fields.length; i++)
        {
          ta = expectedValues[i];
          diff = calcvalues[i] - ta;
          tdiff += Math.abs(diff);
          System.out.println("obtenu attendu  difference" + fields[i] + " " + calcvalues[i] + " " + ta + " " + diff);
        }
        String tolerance = (String) params.get("tolerance");
        // The default tolerance of 0.001 applies when none is given or when the given text does
        // not parse.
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
        // The summed absolute difference over all fields decides: with 0.001, 10.0 against 10.0005
        // passes, but an earlier field off by 5 fails.
        return (tdiff < tol);
      }
    }
    return true;
  }
}
