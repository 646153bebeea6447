package brivavia.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;

/**
 * Searches of the main window with "details", which go through the results cache
 * (Table.getResult, DataSetCache), repeated in one session as the user runs them.
 */
public class FindFormCacheTest {

    /**
     * These are shared by the class's test, and the window keeps its state between searches.
     */
    static DataDescriptor dd;
    static FindForm form;

    @BeforeClass
    public static void start() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        // The database has admin, the shipped newuser, Robert and Charles (etat A) and Daniel
        // (etat I).
        dd = FindFormTest.users("mdal_details");
        form = new FindForm();
    }

    @AfterClass
    public static void close() {
        FindFormTest.close();
    }

    /**
     * Each call adds one criterion and searches. The window clears its criteria after a search, so
     * every search has only this one.
     */
    private static DataSet search(String field, String operator, String value) {
        form.choicePropriete.select(field);
        form.choiceOperator.select(operator);
        form.textValue.setText(value);
        form.btnAjouter.doClick();
        form.btnRechercher.doClick();
        return form.gridResultats.getDataSet();
    }

    private static Set<String> noms(DataSet ds) {
        Set<String> s = new HashSet<String>();
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            s.add(ds.getString("nom"));
        }
        return s;
    }

    @Test(timeout = 30000)
    public void theSameSearchWithDetailsRunsAgainFromTheCache() throws Exception {
        // Category -4 is the users category, the one the Utilisateurs menu opens.
        form.setCurrentCategorie(Categorie.get(-4));
        // This first search runs without details, before any query is in the cache.
        form.cheDetails.setState(false);
        assertEquals(Collections.singleton("Daniel"), noms(search("Etat", "=", "I")));

        form.cheDetails.setState(true);
        Set<String> actifs = noms(search("Etat", "=", "A"));
        // Only inclusion is checked, since the shipped users' etat is not set by this test.
        assertTrue(actifs.toString(), actifs.containsAll(Arrays.asList("Robert", "Charles")) && !actifs.contains("Daniel"));
        // A narrower search: the rows of the table's cache it selects are replaced by the query's.
        assertEquals(Collections.singleton("Robert"), noms(search("Login", "=", "bob")));
        // Again: the query's record in the requetebd cache answers it from the cache.
        DataSet again = search("Etat", "=", "A");
        assertEquals(actifs, noms(again));
        // A DataSetView here means the rows came from the cache and not from a new query.
        assertTrue(again.getClass().getName(), again instanceof DataSetView);

        // Another query, twice in a row: its record, posted, answers the second from the cache.
        assertEquals(Collections.singleton("Daniel"), noms(search("Etat", "=", "I")));
        again = search("Etat", "=", "I");
        assertEquals(Collections.singleton("Daniel"), noms(again));
        assertTrue(again.getClass().getName(), again instanceof DataSetView);
        // One that finds nothing, twice.
        assertEquals(0, search("Login", "=", "personne").getRowCount());
        assertEquals(0, search("Login", "=", "personne").getRowCount());
    }
}
