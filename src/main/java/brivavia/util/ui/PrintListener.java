/*
 * Prints for the current category: shows the category's report frame when it has one, otherwise
 * casts the current data set to Reportable and asks it for its report.
 */
package brivavia.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Afficheur;
import brivavia.util.Reportable;

public class PrintListener implements ActionListener {
  LocalFindModule fm;
  Reportable r;
  public void actionPerformed(ActionEvent e) {
    // The find module is fetched on the first action and kept.
    if (fm==null) fm=(LocalFindModule)FindModuleProvider.getFindModule();
    try{
      Categorie c=fm.getCurrentCategorie();
      ReportFrame report=
                         c.getReports();
      if (report!=null) {
  Afficheur.showCenteredFrame(report,true);
        return;
      }
      r=(Reportable)fm.getCurrentDataset();
      r.doReport();
    }catch(Exception exp){
      exp.printStackTrace();
    }

  }
}
