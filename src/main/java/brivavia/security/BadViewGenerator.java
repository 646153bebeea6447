/*
 * Batch processing that asks the DAO for the database's incorrect views and records the list. It
 * runs either from doAction, which reports success or the error to the user, or standalone through
 * main, which closes the module's session and exits the JVM.
 */
package brivavia.security;

import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DateTextFormatter;
import brivavia.util.DefaultDao;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class BadViewGenerator
    extends TraitementAdapter {
  private int codeOp = 290;
  DateTextFormatter dtf;
  SimpleDataSet typgenerateur;

  public BadViewGenerator(LocalFindModule fm) {
    // An init failure is only logged, which can leave the processing without a module, label or
    // description.
    try {
      init(fm);
    }
    catch (Exception ex) {
      Logger.getLogger(TriggerGenerator.class.getName()).log(Level.
          SEVERE, null, ex);
    }
  }

  public void init(LocalFindModule lfm) throws
      Exception {
    super.init(lfm);
    this.fm=lfm;
    setLibelle(fm.getDefaultResourceValue("Liste de mauvaises vues"));
    setDescription(fm.getDefaultResourceValue("description_listes_mauvaises_vues"));
  }
  public BadViewGenerator() {
    this( (LocalFindModule)FindModuleProvider.getFindModule());
  }

  /**
   *
   * @param e ActionEvent
   */
  public void doAction(ActionEvent e) {
    try {
      process();
    notifyUserCorrectProcessEnd();
    }
    catch (Exception e1) {
      e1.printStackTrace();
      notifyError(trans("Erreur"), e1);
    }
  }
public static void main(String args[]) throws Exception{
    LocalFindModule fm= MainClass.getFindModule();
      BadViewGenerator tmp = new BadViewGenerator(fm);
        tmp.process();

fm.closeSession();
    System.exit(0);
}




  private void process()throws Exception{
    LocalFindModule lfm = this.fm;
    DefaultDao dd=(DefaultDao)lfm.createDao();
    Set existe=new HashSet();
    List<String> mauvais= dd.getIncorrectViews(lfm.getDatabase());
 Logger.global.info("mauvaises vues "+mauvais.toString());
// Relative file name, so the file lands in the working directory and is truncated on each run. The
// list's toString form is both logged and written.
PrintWriter pw = new PrintWriter("mauvaises vues.txt");
pw.println(mauvais.toString());
pw.close();
  }
}
