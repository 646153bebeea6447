/*
 * Action that opens the HTML report model generator frame centred on screen, ignoring any
 * exception from building or showing it.
 */
package brivavia.util.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import brivavia.security.SecureActionListener;
import brivavia.util.Afficheur;

public class GenerateurModeleEtatHtmlListener extends
		SecureActionListener {


	@Override
	public void doAction(ActionEvent e) {
		try {
			Frame f = new HtmlReportModelGeneratorFrame();
			Afficheur.showCenteredFrame(f, true);

		} catch (Exception e1) {
		}
	}

}
