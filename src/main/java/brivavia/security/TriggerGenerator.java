/*
 * Action run either from a menu through doAction or from the command line through main; both paths
 * end in process. process has TestRelationTriggerCreator fill two buffers starting from category
 * 1, then prints both into triggers.txt. The constructors call init first, which sets the find
 * module that process reads. On a menu run, doAction tells the user whether the run succeeded or
 * failed. The command-line run closes the session and stops the process itself.
 */
package brivavia.security;

import com.talvalix.test.MainClass;
import com.talvalix.test.TestRelationTriggerCreator;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalRelationTrigger;
import brivavia.util.TraitementAdapter;

/**
 * Writes the relation triggers of every category under the root category (code 1) to a text
 * file in the working directory: the before part, then the after part.
 */
public class TriggerGenerator
    extends TraitementAdapter {
  private int codeOp = 290;

  /**
   * If init fails, the error is only logged, so the object is still built but may have no module,
   * label or description.
   */
  public TriggerGenerator(LocalFindModule fm) {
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
    // Kept here because process builds its TestRelationTriggerCreator from this.fm.
    this.fm=lfm;
    setLibelle(fm.getDefaultResourceValue("Generer les triggers"));
    setDescription(fm.getDefaultResourceValue("description_generer_triggers"));
  }
  public TriggerGenerator() {
    this( (LocalFindModule)FindModuleProvider.getFindModule());
  }

  public void doAction(ActionEvent e) {
    try {
      process();
    // Reached only when process returned without throwing.
    notifyUserCorrectProcessEnd();
    }
    catch (Exception e1) {
      e1.printStackTrace();
      notifyError(trans("Erreur"), e1);
    }
  }

public static void main(String args[]) throws Exception{
    LocalFindModule fm= MainClass.getFindModule();
      new TriggerGenerator(fm).process();

// The session is closed before exit, because System.exit stops the JVM at once.
fm.closeSession();
    System.exit(0);
}

  private void process()throws Exception{
    StringBuffer before = new StringBuffer();
    StringBuffer after = new StringBuffer();
    TestRelationTriggerCreator trtc = new TestRelationTriggerCreator(this.fm);
    trtc.createRelationTriggers(Categorie.get(1), before, after, new MdalRelationTrigger(), true);
// Opening a PrintWriter on a file name creates triggers.txt, or empties it if it already exists.
PrintWriter pw = new PrintWriter("triggers.txt");
pw.println(before.toString());
pw.println(after.toString());
// close flushes the buffered text to the file.
pw.close();
  }
}
