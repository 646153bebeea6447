/*
 * Rejects alert rows whose label does not start with their family code, before they are added or
 * updated. Both adding and updating run this check on the new row first, and only then hand the
 * row to the UpdaterEditListener base. A row that fails the check throws before the base method
 * runs.
 */
package com.talvalix.test.nexus;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;

/**
 * Classe permettant de contraindre la saisie
 * de la codification des alertes.
 */
public class AlerteRefEditListener extends UpdaterEditListener  {
///////////////////// Variables globales //////////////////////////////////
    // Constante
    public final static String FAMILLE="code_libelle_famillealerte_famille";
///////////////////Constructeurs///////////////////////////////////////////
    public AlerteRefEditListener(KeyProvider key) {
        super(key);
    }

    public AlerteRefEditListener(KeyProvider key, FindModule fim, int codecat) {
        super(key, fim, codecat);
    }

//////////////////Redefinition de methodes /////////////////////////////////
    public void updating(DataSet dataSet,ReadWriteRow newRow,ReadRow oldRow) throws Exception {
	verifierCodification(newRow);
        super.updating(dataSet, newRow, oldRow);
    }

    public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
        verifierCodification(newRow);
	super.adding(dataSet, newRow);
    }
/////////////////// Methodes privees ///////////////////////////////////////
    private void verifierCodification(ReadWriteRow newRow) throws Exception {
	String lib=newRow.getString("libelle");
	// FAMILLE names the column that holds the family code, which must begin the label.
	String fam=newRow.getString(FAMILLE);
	LocalFindModule lfm= (LocalFindModule)fm;
	if(lfm.estVide(lib) || lfm.estVide(fam)){
	    throw new Exception("libelle ou famille interdites");    
	}
	// Both values are trimmed before the prefix test, so family "RES" with label " RES-01" passes,
	// while label "XRES" fails.
	if(!lib.trim().startsWith(fam.trim()))
	    throw new Exception("Mauvaise codification de l'alerte");
    }
}
