package brivavia.util;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * The null-values generation (the generator of TestRelationTriggerCreator.testNullValuesGeneration):
 * the table of a category gets the rows of its unknown id and of its empty id (database
 * mdal_nullvalues).
 */
public class NullValuesTestDataGeneratorManagerTest {

    LocalFindModule lfm;

    @After
    public void close() throws Exception {
        if (lfm != null)
            lfm.closeSession();
    }

    /** A table whose numeric key has twelve digits gets its unknown id 0 and its empty id 1 followed by 11 zeros. */
    @Test(timeout = 120000)
    public void aLongNumericKeyGetsItsUnknownAndEmptyIds() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_nullvalues");
        // the generator lists the tables through the metadata with no catalog: only this database's
        dd = new DataDescriptor(dd.url + "?nullCatalogMeansCurrent=true", dd.login, dd.passWord, dd.driver);
        // a business table of the user's, with its category
        MdalTestDatabase.execute(dd, "create table comptes (code decimal(12,0) not null primary key, libelle varchar(50))");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille, appelation) "
                + "values (889050, 1, 'Comptes', 1, 'Comptes')");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle, champcle, valeurcode, taillechampcle) "
                + "values (889050, 889050, 'comptes', 'code', 1, 12)");
        lfm = MdalTestDatabase.module(dd);
        new TestDataGenerator(lfm).genereData(Categorie.get(889050), new Hashtable(), new NullValuesTestDataGeneratorManager(lfm), false);
        assertEquals("0;100000000000;", MdalTestDatabase.rows(dd, "select code from comptes order by code"));
    }
}
