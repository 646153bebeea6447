/*
 * Turns a process warning into a choice in a window: it shows the listened process's grid choice
 * dataset in a FenetreGrilleDeDataSet and blocks until okPerformed or cancelPerformed wakes it.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

public class FenetreGrilleProcessListener extends ProcessListenerAdapter implements brivavia.util.Validable {

    String myValue, myField;
    FenetreGrilleDeDataSet fgd;
    DataSet dsres;

    public FenetreGrilleProcessListener(LocalFindModule lfm,TraitementAdapter gtgf) throws Exception {
        setListenedProcess(gtgf);
    }

    /**
     * Builds the window once, after asking the process to fill its choice dataset (returning 8 if
     * that fails), then waits on this object; OK and Cancel both end the wait and give 1. It must
     * run on a thread other than the one that calls okPerformed or cancelPerformed.
     */
    public int warning(String title, String msg, int buttonSet, long delai) {
        if (fgd == null) {
            try {
                ((TraitementAdapter) this.getListenedProcess()).fillGridChoiceDataset();
            } catch (Exception ex) {
                Logger.getLogger(FenetreGrilleProcessListener.class.getName()).log(Level.SEVERE, null, ex);
                return 8;
            }
            fgd = new FenetreGrilleDeDataSet(((TraitementAdapter) this.getListenedProcess()).getGridChoiceDataset(), this);
        }
        fgd.setVisible(true);
        // attend la validation de la fenetre
        synchronized (this) {
            try {
                wait();
            } catch (InterruptedException ex) {
                Logger.getLogger(FenetreGrilleProcessListener.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return 1;
    }

    public void okPerformed(ActionEvent e) {
        synchronized (this) {
            notify();
        }
    }

    public void cancelPerformed(ActionEvent e) {
        synchronized (this) {
            notify();
        }
    }
}
