/*
 * Action handler that opens a new chart-building Grapheur frame each time SecureActionListener's
 * doAction runs it.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import java.awt.event.ActionEvent;

import brivavia.security.SecureActionListener;
import brivavia.util.Dictionnary;

public class GrapheurListener extends SecureActionListener {

    Dictionnary res = Dictionnary.getDictionnary();
    Grapheur g;
    public GrapheurListener() {
        }

    /**
     * Each call replaces g with a fresh frame; a failure is printed and reported in a dialog.
     */
    public void doAction(ActionEvent e){
        try {
            g = new Grapheur();
            g.pack();
            g.setVisible(true);
        }
        catch (Exception exp) {
            exp.printStackTrace();
            Messager.messageDlg(res.getString("Erreur_"),exp.getMessage(),1);
      }
    }
}
