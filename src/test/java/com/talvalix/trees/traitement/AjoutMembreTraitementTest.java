package com.talvalix.trees.traitement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.SimpleDataSet;

import com.borland.dx.sql.dataset.QueryDescriptor;

import com.talvalix.trees.MpAtTreeObject;

/**
 * The add-member action run outside a tree window: the person comes from the listened data set,
 * the list from the tree object, the member data set is given and the counting dao comes from the
 * process's module, so the action needs no tree.
 */
public class AjoutMembreTraitementTest {

    @Test(timeout = 60000)
    public void aMemberIsAddedWithoutATreeAndASecondOneWithoutFunctionIsRefused() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_ajoutmembre");
        LocalFindModule lfm = MdalTestDatabase.module(dd);
        // A deployment's people and the member table of its lists (the action's default fields).
        MdalTestDatabase.execute(dd, "create table personne (code INT NOT NULL PRIMARY KEY, nom VARCHAR(60))");
        MdalTestDatabase.execute(dd, "insert into personne values (7, 'Dupont')");
        MdalTestDatabase.execute(dd, "create table listemembre (code INT NOT NULL AUTO_INCREMENT PRIMARY KEY, code_personne INT,"
                        + " code_liste_personne INT, code_fonction INT, designation VARCHAR(60), code_statut_vie VARCHAR(10))");
        SimpleDataSet personnes = new SimpleDataSet(lfm, "personne", false);
        personnes.setQuery(new QueryDescriptor(lfm.getDatabase(), "select * from personne"));
        personnes.executeQuery();
        AjoutMembreTraitement t = new AjoutMembreTraitement();
        t.setListenedDataSet(personnes);
        t.setDataSet(new SimpleDataSet(lfm, "listemembre", false));
        // The module a process gets from the web listeners (setFm), as there is no tree window.
        t.setFm(lfm);
        t.setTreeObject(new MpAtTreeObject("10", "-", "10", 1, 1));
        t.ajout();
        assertEquals("7 10 null Dupont 321;", MdalTestDatabase.rows(dd,
                "select code_personne, code_liste_personne, code_fonction, designation, code_statut_vie from listemembre"));
        // The same person again in the same list, still without a function: refused with its message.
        try {
            t.ajout();
            fail("the duplicate member was added");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().toLowerCase().startsWith("tentative doublon de membre"));
        }
        assertEquals("1;", MdalTestDatabase.rows(dd, "select count(*) from listemembre"));
    }
}
