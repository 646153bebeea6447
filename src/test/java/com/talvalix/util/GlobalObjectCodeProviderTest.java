package com.talvalix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * GlobalObjectCodeProvider's main gives the rows of personne that have no codeobjet one, each
 * filed in the global object table (item); a row that has one keeps it.
 */
public class GlobalObjectCodeProviderTest {

    @Test
    public void mainCodesThePersonsWithoutObjectCode() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_objectcode");
        MdalTestDatabase.execute(dd, "create table personne (code VARCHAR(10) NOT NULL PRIMARY KEY, codeobjet INT, libelle VARCHAR(64))");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille) values (5402, 1, 'Personnes', 1)");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle, champcle) values (5402, 5402, 'personne', 'code')");
        // A codeobjet of 0 counts as none: P1 and P2 get an item, while P3 keeps 77, which has no
        // item row and so shows through coalesce.
        MdalTestDatabase.execute(dd, "insert into personne values ('P1', 0, 'Martin'), ('P2', 0, 'Durand'), ('P3', 77, 'Dupont')");
        MdalTestDatabase.module(dd);

        GlobalObjectCodeProvider.main(new String[0]);

        // each person without a code is now an object of item (its key as element, its name as label)
        assertEquals("P1 Martin;P2 Durand;P3 77;", MdalTestDatabase.rows(dd, "select p.code, coalesce(i.libelle, p.codeobjet) from personne p"
                + " left join item i on i.code = p.codeobjet and i.code_element = p.code order by p.code"));
    }
}
