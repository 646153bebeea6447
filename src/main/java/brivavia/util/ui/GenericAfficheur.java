/*
 * Builds GenericForm frames for the current category. Each createFrame variant picks a form type,
 * sets the category code, parses a FlexibleContainer layout through the local find module, and
 * binds the dataset and fields only when parsing succeeds. Failures are printed, and the partly
 * set-up form is still returned.
 */
package brivavia.util.ui;

import com.borland.jbcl.control.DecoratedFrame;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

class GenericAfficheur extends brivavia.util.Afficheur {
	int type = 1;

	public GenericAfficheur(int type) {
		this.type = type;
	}

	public GenericAfficheur() {
	}

	public com.borland.jbcl.control.DecoratedFrame createFrame(
		com.borland.dx.dataset.DataSet ds) {
		GenericForm gf = null;
		// A dataset with a master link always gets form type 4, overriding the type given at
		// construction.
		if (ds.getMasterLink() != null) {
			gf = new GenericForm(4);
		} else {
			gf = new GenericForm(type);
		}
		try {
			gf.setCodeCategorie(Integer.parseInt(getCodeCategorie()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			brivavia.util.ui.FlexibleContainer fc =
				new brivavia.util.ui.FlexibleContainer();
			LocalFindModule lfm =
				(LocalFindModule) brivavia.search.FindModuleProvider
					.getFindModule();
			fc.init(getCodeCategorie(), ds, lfm, true);
			// If the container did not parse, the form comes back with no dataset or fields bound.
			if (fc.isFormParsed()) {
				gf.setDataSet(ds, false);
				gf.initForm(fc, lfm);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return gf;
	}
	public DecoratedFrame createFrame() {
		GenericForm gf = new GenericForm(type);
		try {
			gf.setCodeCategorie(Integer.parseInt(getCodeCategorie()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			FlexibleContainer fc = new FlexibleContainer();
			LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getFindModule();
			fc.init(getCodeCategorie(), getDataSet(), lfm,true);
			if (fc.isFormParsed()) {
				// getDataSet() may be null here; the form is then initialised without a dataset.
				if (getDataSet() != null)
					gf.setDataSet(getDataSet(), false);
				gf.initForm(fc, lfm);
			}
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
		return gf;
	}
}
