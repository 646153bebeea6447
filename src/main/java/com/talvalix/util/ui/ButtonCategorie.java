/*
 * A button whose actionPerformed makes the category with its stored number the current one on the
 * shared FindForm; any exception from the lookup or the call is printed.
 */
package com.talvalix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import brivavia.search.Categorie;
import brivavia.search.ui.FindForm;

public class ButtonCategorie
        extends JButton implements ActionListener {
    int cat;

    ButtonCategorie(int categ) {
        this.cat = categ;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            FindForm.getFindForm().setCurrentCategorie(Categorie.get(this.cat));
        }

        catch (Exception ing) {
            ing.printStackTrace();
        }
    }
}
