/*
 * Round-trips the groupe rows whose code is above 1 through a file. Exporteur writes them from the
 * current dataset, the rows are deleted in the database, and ImportFrame, given the file's path,
 * loads them back. The groups helper reads the table over JDBC, so the final check does not depend
 * on the dataset's cached rows. A first OK on a missing file shows that a failed import leaves the
 * window open.
 */
package brivavia.util;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

import com.talvalix.test.MainDataModule;

/**
 * The import window loads a file exported from the current category back into it.
 */
public class ImportFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Lists each row as "code libelle|", ordered by code; for example, "1 Administrateurs|2
     * Ventes|3 Achats|".
     */
    static String groups(DataDescriptor dd) throws Exception {
        Connection c = dd.getConnection();
        ResultSet rs = c.createStatement().executeQuery("select code, libelle from groupe order by code");
        StringBuilder sb = new StringBuilder();
        while (rs.next())
            sb.append(rs.getString(1)).append(' ').append(rs.getString(2)).append('|');
        c.close();
        return sb.toString();
    }

    @Test(timeout = 60000)
    public void theFileChosenInTheWindowIsImportedIntoTheCurrentCategory() throws Exception {
        // ImportFrame is made visible, so without a display the test is skipped rather than
        // failed.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_import");
        // Clears any row already holding code 2 before the insert reuses that code.
        MdalTestDatabase.execute(dd, "delete from groupe where code=2");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path) values (2, 'Ventes', '2'), (3, 'Achats', '3')");
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        LocalFindModule lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        try {
            lfm.setCurrentCategorie(Categorie.get(-5));
            SimpleDataSet ds = (SimpleDataSet) lfm.getDataSet(-5);
            lfm.setCurrentDataset(ds);
            ds.select(LT.getLogicalTerm("code", ">", "1", "groupe"));
            File file = new File(tmp.getRoot(), "groupes.obj");
            new Exporteur(lfm).exporterStructure(ds, file.getPath(), "default");
            // Deleting in the database and selecting again proves the dataset is empty, so rows
            // seen afterwards can only come from the file.
            MdalTestDatabase.execute(dd, "delete from groupe where code>1");
            ds.select(LT.getLogicalTerm("code", ">", "1", "groupe"));
            assertEquals(0, ds.getRowCount());

            ImportFrame f = new ImportFrame();
            f.setVisible(true);
            // a file that is not there: nothing is imported and the window stays open
            f.pfc.f.setText(new File(tmp.getRoot(), "absent.obj").getPath());
            // Whether or not the missing file's exception reaches the caller, the visibility check
            // that follows is what the test relies on.
            try {
                f.btnOK_actionPerformed(null);
            } catch (java.io.FileNotFoundException expected) {
            }
            assertEquals(true, f.isVisible());
            f.pfc.f.setText(file.getPath());
            f.btnOK_actionPerformed(null);
            assertEquals(false, f.isVisible());
            // Code 1 falls outside the code>1 filter, so it is never exported or deleted and still
            // heads the list before the two imported rows.
            assertEquals("1 Administrateurs|2 Ventes|3 Achats|", groups(dd));
            f.dispose();
        } finally {
            lfm.closeSession();
        }
    }
}
