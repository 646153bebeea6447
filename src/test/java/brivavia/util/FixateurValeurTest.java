/*
 * Checks that FixateurValeur writes one typed value into the chosen column of each row of the
 * module's current dataset. The test adds two groupe rows and counts the table over JDBC. It then
 * makes a LocalFindModule the current module, with a listed groupe dataset as its current dataset.
 * It fills the value field and the column selector, runs the OK handler, and walks the dataset to
 * check every row.
 */
package brivavia.util;

import static org.junit.Assert.assertEquals;

import java.awt.TextField;
import java.lang.reflect.Field;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.ui.FieldSelector;

/**
 * The value typed in FixateurValeur goes into the chosen column of every row of the current
 * data set, when OK is pressed.
 */
public class FixateurValeurTest {

    @Test
    public void theValueIsWrittenInEveryRow() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_fixateur");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path) values (1002, 'Ventes', '1002'), (1003, 'Achats', '1003')");
        // Counted straight from the table, so the later check shows that writing the value neither
        // adds nor drops rows.
        int groups;
        try (java.sql.Connection c = dd.getConnection()) {
            java.sql.ResultSet rs = c.createStatement().executeQuery("select count(*) from groupe");
            rs.next();
            groups = rs.getInt(1);
        }
        LocalFindModule.setDd(dd);
        LocalFindModule.verify("admin", "admin", "fixateur");
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "fixateur");
        Categorie.setFindModule(lfm);
        SimpleDataSet ds = new SimpleDataSet(lfm, "groupe", false);
        ds.list();
        lfm.setCurrentCategorie(lfm.getCategorie(-5));
        lfm.setCurrentDataset(ds);

        FixateurValeur fv = new FixateurValeur(lfm);
        fv.tf.setText("Equipe");
        // FieldSelector keeps its text field private, so reflection reaches it; the ordinal is
        // padded with spaces, so the selector reads it with blanks around it.
        Field selected = FieldSelector.class.getDeclaredField("tf");
        selected.setAccessible(true);
        ((TextField) selected.get(fv.fs)).setText(" " + ds.getColumn("libelle").getOrdinal() + " ");
        fv.okPerformed(null);
        fv.dispose();

        assertEquals(groups, ds.getRowCount());
        ds.first();
        // A do-while after first() checks the first row too; the table holds at least the two rows
        // inserted above, so first() lands on a row.
        do {
            assertEquals("Equipe", ds.getString("libelle"));
        } while (ds.next());
        lfm.closeSession();
    }
}
