/*
 * Frame whose OK action calls dbChoosen on the ConfigDialog given at construction. Cancel or
 * closing only disposes this frame and does not exit the program.
 */
package brivavia.licence;

import com.borland.jbcl.control.DecoratedFrame;

import java.awt.event.ActionEvent;

import brivavia.util.Validable;

/**
 *  rechercher une éventuelle base de données
 */

public class DatabaseFrame
    extends DecoratedFrame
    implements Validable {
	ConfigDialog c;
    public DatabaseFrame(ConfigDialog cd) {
    	setExitOnClose(false);
    	setDisposeOnClose(true);
    	c=cd;
      }
      public void okPerformed(ActionEvent e) {
      	c.dbChoosen();
      }

      public void cancelPerformed(ActionEvent e) {
        dispose();
      }

}
