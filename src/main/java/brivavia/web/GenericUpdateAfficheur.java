/*
 * Supplies update-screen frames: createFrame builds a GenericUpdateForm with the stored type code,
 * and init sets the data set, category, type and find module in one call.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;

import brivavia.search.LocalFindModule;

class GenericUpdateAfficheur extends HtmlAddAfficheur {
    int type = 1;

    public GenericUpdateAfficheur(int type, LocalFindModule lfm) {
	super(lfm);
	this.type = type;
    }

    public GenericUpdateAfficheur(LocalFindModule lfm) {
	super(lfm);

    }

    public HtmlDataFrame createFrame(LocalFindModule lfm) {
	return new GenericUpdateForm(type, lfm);
    }

    public void init(String categorie, DataSet ds, int saveType, LocalFindModule lfm) {
	setDataSet(ds);
	setCategorie(categorie);
	type = saveType;
	setLfm(lfm);
    }

}
