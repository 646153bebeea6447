package brivavia.util;

import com.borland.jbcl.control.DecoratedFrame;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;

import brivavia.util.ui.ButtonOk;

/**
 * Fenetre qui affiche le panel de création avec un bouton de validation
 * et delegue la validation et l'annulation a l'objet Validable fourni
 */
class ModelFrame extends DecoratedFrame implements Validable {
    Validable val;
    ModelFrame(Validable v, Panel p) {
        this.setLayout(new BorderLayout());
        // Closing the window disposes it without ending the application.
        setDisposeOnClose(true);
        setExitOnClose(false);
        add(p, BorderLayout.CENTER);
        // The OK button is expected to reach okPerformed and cancelPerformed below, which pass
        // straight to the Validable given at construction.
        add(new ButtonOk(), BorderLayout.SOUTH);
        val = v;
    }

    public void cancelPerformed(ActionEvent e) {
        val.cancelPerformed(e);
    }

    public void okPerformed(ActionEvent e) {
        val.okPerformed(e);
    }
}
