/*
 * Adds a facture table with five rows, registers it as category 60 in categorie and tablesc, logs
 * in as admin through MainDataModule, and runs filter strings on it. codes parses a filter for
 * facture, sets category 60 on the term, fetches the matching rows through the module and returns
 * their codes sorted, so that no assertion rests on row order. The module opened in start serves
 * both tests and is closed once after them.
 */
package brivavia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainDataModule;

/**
 * Filter strings "champ,operateur,valeur;..." (the filters of the processes and web lists)
 * parsed by LT into a LogicalTerm and run on a category's table through the find module.
 */
public class LogicalTermFilterTest {

    static LocalFindModule lfm;

    @BeforeClass
    public static void start() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_filters");
        MdalTestDatabase.execute(dd, "create table facture (code int primary key, client int, fournisseur int, valide varchar(2), reference varchar(20))");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille, appelation) values (60, 1, 'Factures', 1, 'Factures')");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle, champcle) values (60, 60, 'facture', 'code')");
        // Each filter picks a distinct set: row 2 alone has a null reference, rows 2, 4 and 5 have
        // client equal to fournisseur, rows 1 and 5 have client 1, and row 3 alone is not valid.
        MdalTestDatabase.execute(dd, "insert into facture values (1, 1, 4, '1', 'F1'), (2, 3, 3, '1', null), (3, 5, 2, '0', 'F3'), "
                + "(4, 4, 4, '1', 'F4'), (5, 1, 1, '1', 'F5')");
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
    }

    @AfterClass
    public static void close() throws Exception {
        if (lfm != null)
            lfm.closeSession();
    }

    static List<Integer> codes(String filtre) throws Exception {
        LogicalTerm lt = LT.getLogicalTerm(filtre, "facture", lfm);
        // Category 60 is the one inserted in start for the facture table.
        lt.setCodeCategorie(60);
        DataSet ds = lfm.getResultDataSet(lt);
        List<Integer> l = new ArrayList<Integer>();
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            l.add(ds.getInt("code"));
        }
        java.util.Collections.sort(l);
        return l;
    }

    @Test
    public void filterStringsSelectTheRows() throws Exception {
        // Terms are joined by "and": valide 1 keeps rows 1, 2, 4 and 5, all of which have a client
        // below 5, and the non-null reference drops row 2.
        assertEquals(java.util.Arrays.asList(1, 4, 5), codes("valide,=,1; client,<,5; reference,est non null"));
        assertEquals(java.util.Arrays.asList(2), codes("reference,est null"));
        // The values after "in" are the rest of the term, comma-separated: clients 1, 3 and 5
        // match rows 1, 2, 3 and 5.
        assertEquals(java.util.Arrays.asList(1, 2, 3, 5), codes("client, in, 1,3,5"));
        // A value in brackets names another column.
        assertEquals(java.util.Arrays.asList(2, 4, 5), codes("client,=,[fournisseur]"));
        // -usercode- is the logged-in user's code (admin: 1).
        assertEquals(java.util.Arrays.asList(1, 5), codes("client,=,-usercode-"));
        // Spaces around the operator are accepted; the pattern F3% matches only row 3.
        assertEquals(java.util.Arrays.asList(3), codes("reference, LIKE ,F3%"));
    }

    @Test
    public void malformedFiltersAreRefused() throws Exception {
        // "valide" has no operator and fails with a format message; "inconnu" is no column of
        // facture and fails as an unknown field.
        for (String bad : new String[] {"valide", "inconnu,=,1"}) {
            try {
                codes(bad);
                fail(bad);
            } catch (Exception e) {
                assertTrue(e.getMessage(), e.getMessage().contains(bad.equals("valide") ? "mauvais format" : "unknown field"));
            }
        }
    }
}
