/*
 * Treatment that runs SQL typed by the user on the find module's current data set: okPerformed
 * passes the first parameter to executer, which checks the codeOp right for the current category,
 * then swaps the data set's query and executes it.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.Rigth;

public class SqlDirect extends TraitementAdapter implements ActionListener {
  private int codeOp = 281;
  static Dictionnary res = Dictionnary.getDictionnary();
  LocalFindModule lfm;
  DateTextFormatter dtf;
  public SqlDirect(LocalFindModule fm) {
	lfm=fm;
    setLibelle(fm.getDefaultResourceValue("requetes_sql"));
   	setDescription(fm.getDefaultResourceValue("description_requetes_sql"));
    // The single memo parameter is the one okPerformed reads at index 0.
    setParametres(new String[] {"memo_requete"},true);
  }

  public SqlDirect(){
	  this((LocalFindModule)FindModuleProvider.getFindModule());
  }
  /**
   * okPerformed
   *
   * @param e ActionEvent
   */
  public void okPerformed(ActionEvent e) {
    try {
       executer(getParameterValue(0));
    }
    catch (Exception e1) {
      e1.printStackTrace();
      notifyError(Dictionnary.getString("Erreur"), e1);
    }
  }

  public void executer(String query) throws Exception {
      Rigth r = null;
      int ccat=lfm.getCurrentCategorie().getCode();
      try {
        // If the lookup throws the default right is checked instead; a null result skips the
        // check.
        r = Rigth.getRigth(ccat);
      }
      catch (Exception exp1) {
        if (r == null)r = Rigth.getDefaultRigth();
        exp1.printStackTrace();
      }
      if (r != null)  r.check(codeOp, ccat);
      // The current data set must be a QueryDataSet; the new query gets no parameter row.
      QueryDataSet qds = (QueryDataSet) lfm.getCurrentDataset();
      if (qds.isOpen())
        qds.close();
      qds.setQuery(new QueryDescriptor(lfm.getDatabase(), query));
      qds.executeQuery();
  }
  /**
   * tout simplement le relay
   * @param e
   */
  public void actionPerformed(ActionEvent e) {
	doAction(e);
  }
}
