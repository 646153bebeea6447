/*
 * Afficheur subclass whose createFrame hands back a new ReglementFrame on every call.
 */
package brivavia.test.ui;

import com.borland.jbcl.control.DecoratedFrame;

import brivavia.util.Afficheur;

class ReglementAfficheur extends Afficheur {
	
  public DecoratedFrame createFrame() {
		return new ReglementFrame();
	}

}
