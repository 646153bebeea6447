/*
 * Implements WebDataSetProvider by building a CumulTicketTempsMoyenDataset from a query string and
 * a find module; initStructure registers it as the category's dataset provider.
 */
package com.talvalix.workflow.reports;

import com.borland.dx.sql.dataset.QueryDataSet;

import brivavia.search.LocalFindModule;
import brivavia.util.Afficheur;
import brivavia.util.WebDataSetProvider;

  public class CumulTicketTempsMoyenProvider implements WebDataSetProvider
  {
      LocalFindModule lfm;
      public CumulTicketTempsMoyenProvider(LocalFindModule fm)
      {
          lfm=fm;
      }
       /**
        * Uses the module given at construction; after the no-argument constructor it is null, and
        * the dataset then falls back to the shared module.
        */
       public QueryDataSet getDataSet(String query) {
            return new CumulTicketTempsMoyenDataset(query,lfm);
       }

       public Afficheur getAfficheur() {
           return null;
       }
  public CumulTicketTempsMoyenProvider()
  {
  }
  /**
   * Takes the module on each call instead of the stored one; null again falls back to the shared
   * module.
   */
  public QueryDataSet getDataSet(String query, LocalFindModule lfm) {
    return new CumulTicketTempsMoyenDataset(query,lfm);
  }
  }
