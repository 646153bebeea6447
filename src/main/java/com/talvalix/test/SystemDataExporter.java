/*
 * Offers a processing action that exports the system tables to the file path entered as its single
 * parameter. It uses Exporteur with the argument default, then tells the user the export finished,
 * or logs and shows the error.
 */
package com.talvalix.test;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Exporteur;
import brivavia.util.TraitementAdapter;

public class SystemDataExporter extends TraitementAdapter
{

  public SystemDataExporter(LocalFindModule lfm)
  {
    fm = lfm;
    setLibelle(lfm.getDefaultResourceValue("exporter_les_donnees_systeme"));
    setDescription("exporte les donnees des tables systeme");
    setParametres(new String[]
    {
      "chemin_fichier_export"
    }, true);
  }

  public SystemDataExporter()
  {
    // Uses the default find module from FindModuleProvider, which the other constructor then reads
    // to look up the label.
    this((LocalFindModule) FindModuleProvider.getFindModule());
  }

  @Override
  public void okPerformed(ActionEvent e)
  {
    try
    {
      Exporteur exporteur = new Exporteur(fm);
      exporteur.exportSystemTables(getParameterValue(0), "default");
      notifyUserCorrectProcessEnd();
    } catch (Exception ex)
    {
      Logger.getLogger(SystemDataExporter.class.getName()).log(Level.SEVERE, null, ex);
      notifyError("erreur", ex);
    }
  }
}
