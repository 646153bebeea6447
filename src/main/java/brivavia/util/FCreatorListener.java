package brivavia.util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ouvre la fenetre de saisie des parametres de creation.
 */
public class FCreatorListener implements ActionListener {
  public FCreatorListener() {
  }

  /**
   * Each action opens a new, independent parameter frame. Earlier frames stay open.
   */
  public void actionPerformed(ActionEvent e) {
    Frame f=new FCreatorFrame();
    f.pack();
    f.setVisible(true);
  }
}
