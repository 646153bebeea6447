/*
 * Exports data structure to a file as a user action guarded by a rights check. okPerformed reads
 * the table list and target path and passes them to exporter, reporting any exception as an error.
 * Except for the super administrator, exporter checks rights for the current category before
 * delegating to a reused Exporteur.
 */
package brivavia.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.util.DateTextFormatter;
import brivavia.util.Dictionnary;
import brivavia.util.Exporteur;
import brivavia.util.TraitementAdapter;

public class ExporterLiaisonsListener extends TraitementAdapter implements
    ActionListener {
  private int codeOp = 264;

  static Dictionnary res = Dictionnary.getDictionnary();

  LocalFindModule lfm;
  DateTextFormatter dtf;
  Exporteur exporteur;

  public ExporterLiaisonsListener(LocalFindModule fm) {
    lfm = fm;
    setLibelle(fm.getDefaultResourceValue("exporter_liaisons"));
    setDescription(fm.getDefaultResourceValue("description_exporter_liaisons"));
    // The order of these names fixes the indexes read in okPerformed: 0 is the table list, 1 the
    // export file path.
    setParametres(new String[] {"memo_tables",
                    "chemin_fichier_export"}, true);
  }

  public ExporterLiaisonsListener() {
    this( (LocalFindModule) FindModuleProvider.getFindModule());
  }

  @Override
  public void okPerformed(ActionEvent e) {
    try {
      String tables = getParameterValue(0);
        exporter(tables.trim(), getParameterValue(1).trim());
    }
    catch (Exception e1) {
      e1.printStackTrace();
      notifyError(res.getString("Erreur"), e1);
    }
  }

  public void exporter(String tables, String fileName) throws
      Exception {
  	Rigth r = null;
  	int ccat = lfm.getCurrentCategorie().getCode();
    // user code 1 bypasses the rights check
    if (lfm.getUser().getUserCode() != User.SUPER_ADMIN) {
      try {
      	r = Rigth.getRigth(ccat);
      } catch (Exception exp1) {
      	// If the rights lookup throws, the default rights are checked instead.
      	if(r == null) r = Rigth.getDefaultRigth();
      	exp1.printStackTrace();
      }
      if(r != null)
      	r.check(codeOp, ccat);
    }

    // Created on the first export and kept for later calls on this listener.
    if (exporteur == null)
      exporteur = new Exporteur(lfm);

    // "0" or an empty list exports the whole current dataset; otherwise "A, B C" splits into A, B
    // and C, and only those tables are exported.
    if ( (tables.compareToIgnoreCase("0") == 0) || (tables.length() == 0))
      exporteur.exporterStructure(lfm.getCurrentDataset(), fileName, lfm.getExportFilterListener("default"),"default");
    else
      exporteur.exporterStructure(fileName, Arrays.asList(tables.split("[,\\s]+")), new Hashtable(), LogicalTerm.getLogicalTerm("", ""), new Hashtable(), "default");
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    doAction(e);
  }

}
