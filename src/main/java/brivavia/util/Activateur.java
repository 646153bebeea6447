/*
 * ActionListener that, when fired, reads an ActivationObject from LicenceChecker's activation file
 * and calls activate on it. The cancel handler does nothing, and the lfm and table fields are not
 * used by any method here.
 */
package brivavia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import brivavia.licence.ActivationObject;
import brivavia.licence.LicenceChecker;
import brivavia.search.LocalFindModule;

public class Activateur  implements ActionListener {
    static Dictionnary res = Dictionnary.getDictionnary();

    LocalFindModule lfm;
    String table = null;

    public Activateur() {

    }


    /**
     * Lit l'objet d'activation depuis le fichier d'activation et l'active.
     * @param e ActionEvent
     */
    public void okPerformed(ActionEvent e) {
        try {
            LicenceChecker lc = new LicenceChecker();
            // If the file holds an object of another type, the cast fails. That error, like a read
            // failure, is only printed, so the caller is never told.
            ActivationObject ao = (ActivationObject) lc.readObject(LicenceChecker
                .activationFile);
            ao.activate();
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
    }


    public void actionPerformed(ActionEvent e) {
        okPerformed(e);
    }


    public void cancelPerformed(ActionEvent e) {
    }

}
