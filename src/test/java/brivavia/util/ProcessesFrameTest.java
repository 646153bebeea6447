package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JButton;

import org.junit.Assume;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.security.GroupeDataSet;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainDataModule;

/**
 * The processes of a category, as the desktop program runs them: the category's dataset lists
 * them, its processes window shows a button for each, the button opens the process's parameters
 * window, and its OK runs the process.
 */
public class ProcessesFrameTest {

    static int count(DataDescriptor dd, String sql) throws Exception {
        Connection c = dd.getConnection();
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int n = rs.getInt(1);
        c.close();
        return n;
    }

    static JButton button(TraitementFrame f, String text) {
        for (Component c : f.getComponents())
            if (c instanceof JButton && text.equals(((JButton) c).getText()))
                return (JButton) c;
        throw new AssertionError("no button " + text);
    }

    /** J10: the test data generator of the Groupes category fills the category typed in its parameters. */
    @Test(timeout = 60000)
    public void theTestDataGeneratorFillsTheChosenCategory() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_p9_processes");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille, appelation) "
                + "values (889004, 1, 'Experiences', 1, 'Experiences')");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle, champcle, valeurcode, taillechampcle) "
                + "values (889004, 889004, 'experiences', 'code', 1, 10)");
        // Without rights per column, the user's default access type decides: 1 allows every edit.
        MdalTestDatabase.execute(dd, "alter table utilisateur add default_access_type varchar(10)");
        MdalTestDatabase.execute(dd, "update utilisateur set default_access_type='1' where code=1");
        // the generator lists the tables through the metadata with no catalog: only this database's
        dd = new DataDescriptor(dd.url + "?nullCatalogMeansCurrent=true", dd.login, dd.passWord, dd.driver);
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        LocalFindModule lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        try {
            new GroupeDataSet(lfm);
            TraitementFrame tf = Categorie.get(-5).getProcessesFrame();
            assertEquals(10, tf.getTraitements().length);
            GenerateurDonneesTest gdt = null;
            for (Traitement t : tf.getTraitements())
                if (t instanceof GenerateurDonneesTest)
                    gdt = (GenerateurDonneesTest) t;
            assertNotNull(gdt);
            tf.setVisible(true);
            button(tf, gdt.getLibelle()).doClick();
            assertTrue(gdt.pfr.isVisible());

            // a category code that is not a number: the process does not start
            DataSet p = gdt.getParametersDataSet();
            p.setString("code_categorie", "experiences");
            p.setString("nombre_enregistrements", "12");
            try {
                gdt.pfr.getButtonOk().actionPerformed(new ActionEvent(gdt.pfr, 0, "ok"));
            } catch (NumberFormatException expected) {
            }
            assertEquals(0, count(dd, "select count(*) from experiences"));

            gdt.readParams();
            p = gdt.getParametersDataSet();
            p.setString("code_categorie", " 889004 ");
            p.setString("nombre_enregistrements", "12");
            p.setBoolean("bool_calcule_niveau", false);
            gdt.pfr.getButtonOk().actionPerformed(new ActionEvent(gdt.pfr, 0, "ok"));
            // the category is filled once before the levels, then once as the only level
            assertEquals(24, count(dd, "select count(*) from experiences"));
            // each text column gets its caption and the row's number
            assertEquals(24, count(dd, "select count(*) from experiences where intitule like 'Intitule %' and entreprise like 'Entreprise %'"));
            tf.dispose();
            gdt.pfr.dispose();
        } finally {
            lfm.closeSession();
        }
    }
}
