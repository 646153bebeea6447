/*
 * Menu action that checks the user's right for operation code 281 in the current category. If the
 * check passes, it opens the mass-merge wizard on that category's dataset. A failed check shows a
 * notice instead, and a wizard failure is reported as an error.
 */
package brivavia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.Rigth;

public class MassMergeWizard extends TraitementAdapter implements ActionListener {

	private int codeOp = 281;
	/**
	 * Shared dictionary for the labels and messages this class displays.
	 */
	static Dictionnary res = Dictionnary.getDictionnary();
	DateTextFormatter dtf ;
	
	public MassMergeWizard(LocalFindModule fm) {
		try {
			init(fm);
		} catch (Exception ex) {
			Logger.getLogger(MassMergeWizard.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	

	/**
	 * A null module is replaced by the one from FindModuleProvider before the base init runs. The
	 * label and description use the same translated key.
	 */
	@Override
	public void init(LocalFindModule lfm) throws Exception {
		if (lfm == null) {
			lfm = (LocalFindModule) FindModuleProvider.getFindModule();
		}
		super.init(lfm);
		setLibelle(trans("fusion_de_masse"));
		setDescription(trans("fusion_de_masse"));
	}

	public MassMergeWizard() {
	}

	@Override
	public void doAction(ActionEvent e) {

		Rigth r = null;
		int ccat = fm.getCurrentCategorie().getCode();
		try {
			try {
				// If loading the category's right throws, the default right is used instead.
				r = Rigth.getRigth(ccat);
			} catch (Exception exp1) {
				if (r == null) {
					r = Rigth.getDefaultRigth();
				}
				exp1.printStackTrace();
			}

			if (r != null) {
				// Any exception from the check reaches the outer catch, which shows a notice and
				// returns without opening the wizard.
				r.check(codeOp, ccat);
			}

		} catch (Exception exp) {
			exp.printStackTrace();
			notifyUser(MassMergeWizard.res.getString("Information_"), MassMergeWizard.res.getString("Vous_n_avez_pas_le_droit"));
			return;
		}
		try {
			// The wizard gets this action as its third argument.
			FusionneurMasseWizard fw = new FusionneurMasseWizard(fm, fm.getDataSet(fm.getCurrentCategorie()), MassMergeWizard.this);
			fw.setVisible(true);
		} catch (Exception e1) {
			e1.printStackTrace();
			notifyError(MassMergeWizard.res.getString("Erreur"), e1);
		}

	}

	/**
	 * Button and menu events follow the same path as doAction.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		doAction(e);
	}
}
