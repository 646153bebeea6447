/*
 * A secured action that asks for a table name and a key field, then has the find module readjust
 * that table's key counter. doAction only gathers the parameters. okPerformed reads them back by
 * index and calls reajusterCle, routing any failure to notifyError.
 */
package brivavia.util;

import java.awt.event.ActionEvent;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.SecureActionListener;

public class ReajusteurListener extends SecureActionListener implements Validable {
    LocalFindModule lfm;

    public ReajusteurListener() {
        this((LocalFindModule) FindModuleProvider.getFindModule());
    }

    public ReajusteurListener(LocalFindModule fm) {
        super();
        this.lfm = fm;
        setLibelle("Reajuster le compteur de cle");
        setDescription("Lorsque les codes automatiques fournis par votre logiciel coincident avec " +
                " d'autres cl s de la base, il y a des doublons. Il faut faire appel   cette fonction pour ne " +
                " plus avoir ces doublons. Vous savez que c'est le cas lorsque vous avez le message d'erreur " +
                " ...duplicate entry...");
        // The order here fixes the indexes that okPerformed reads: 0 is the table, 1 is the key
        // field.
        setParametres(new String[]{"Table", "Champ cle"});
    }

    @Override
    public void doAction(ActionEvent e) {
        try {
            // Failures while gathering parameters are only printed; nothing reaches the user.
            readParams();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void okPerformed(ActionEvent e) {
        try {
            // A null module, for example from the one-argument constructor, is fetched from the
            // provider at this point.
            if (lfm == null) lfm = (LocalFindModule) FindModuleProvider.getFindModule();
            String table = getParameterValue(0);
            String cle = getParameterValue(1);
            lfm.reajusterCle(table, cle);
        } catch (Exception exp) {
            // Errors from the readjustment are reported through notifyError under the translated
            // "Erreur" title.
            notifyError(trans("Erreur"), exp);
        }


    }
}
