/*
 * Launches the record merge wizard for the find module's current category once a rights check
 * passes. doAction looks up the Rigth for the current category code, falls back to the default
 * one, and calls check with codeOp. Only when that passes does it build a FusionneurWizard on the
 * category's dataset and show it. actionPerformed sends menu and button events to doAction.
 */
package brivavia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.security.Rigth;

/**
 *<p> Cette classe lance l'assistant de fusion des enregistrements
 *de la categorie courante, apres verification des droits de l'utilisateur
 */
public class MergeWizard
    extends TraitementAdapter
    implements java.awt.event.ActionListener {
/**
 * Operation code handed to Rigth.check together with the current category code.
 */
private int codeOp = 257;
 static Dictionnary res = Dictionnary.getDictionnary();
 DateTextFormatter dtf;

  public MergeWizard(LocalFindModule fm) {
    try {
      init(fm);
    }
    catch (Exception ex) {
      Logger.getLogger(MergeWizard.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  public MergeWizard() {

  }

   public void init(brivavia.search.LocalFindModule lfm) throws Exception {
    super.init(lfm);
    setLibelle(trans("merge_records"));
    setDescription(trans("merge_records_description"));
  }

  public void doAction(java.awt.event.ActionEvent e) {
         Rigth r = null;
        int ccat = fm.getCurrentCategorie().getCode();
        try {
            try {
                r = Rigth.getRigth(ccat);
            } catch (Exception exp1) {
                // r is still null here, so a failed lookup always falls back to the default
                // rights.
                if (r == null) {
                    r = Rigth.getDefaultRigth();
                }
                exp1.printStackTrace();
            }
            if (r != null) {
                // check signals refusal by throwing; the outer catch then tells the user and
                // returns before any wizard is built.
                r.check(codeOp, ccat);

            }
        } catch (Exception exp) {
            exp.printStackTrace();
            notifyUser(res.getString("Information_"), res.getString("Vous_n_avez_pas_le_droit"));
            return;
        }
	try {
	    FusionneurWizard fw =
		new FusionneurWizard(fm, fm.getDataSet(fm.getCurrentCategorie()), this);

	    fw.setVisible(true);
	}
	catch (Exception e1) {
	    e1.printStackTrace();
	    notifyError(res.getString("Erreur"), e1);
	    return;
	}

    }

  public void actionPerformed(java.awt.event.ActionEvent e) {
    doAction(e);
  }

}
