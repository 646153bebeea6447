/*
 * Frame that holds a grid, a text field and a find-module field that is never assigned here. Its
 * static getAfficheur returns a ReglementAfficheur, which builds further ReglementFrame instances.
 */
package brivavia.test.ui;

import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.GridControl;
import com.borland.jbcl.control.TextFieldControl;

import brivavia.search.LocalFindModule;
import brivavia.util.Afficheur;

public class ReglementFrame extends DecoratedFrame {

  GridControl gridControl1 = new GridControl();
  TextFieldControl textFieldControl1 = new TextFieldControl();
  LocalFindModule localFindModule1;
  
  public ReglementFrame() {
    try {
      // jbInit has an empty body, so the frame holds only what its field initializers create.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static Afficheur getAfficheur() {
		return new ReglementAfficheur();
	}

  private void jbInit() throws Exception {

  }
}
