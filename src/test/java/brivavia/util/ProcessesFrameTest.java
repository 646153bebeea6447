package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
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

    DataDescriptor dd;
    LocalFindModule lfm;
    TraitementFrame tf;
    /** Closes each message box shown and keeps its title. */
    DialogWatcher watcher;

    @Before
    public void open() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        dd = MdalTestDatabase.create("mdal_processes");
        // the generator lists the tables through the metadata with no catalog: only this database's
        dd = new DataDescriptor(dd.url + "?nullCatalogMeansCurrent=true", dd.login, dd.passWord, dd.driver);
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        // the groups' dataset registers the processes of the category
        new GroupeDataSet(lfm);
        tf = Categorie.get(-5).getProcessesFrame();
        // Ten processes are registered for the category. The test fails if one is added or
        // dropped.
        assertEquals(10, tf.getTraitements().length);
        tf.setVisible(true);
        watcher = new DialogWatcher();
    }

    @After
    public void close() throws Exception {
        if (watcher != null)
            watcher.interrupt();
        for (Frame f : Frame.getFrames())
            f.dispose();
        if (lfm != null)
            lfm.closeSession();
    }

    /**
     * Reads the first column of the first row of the query, such as a count.
     */
    int count(String sql) throws Exception {
        Connection c = dd.getConnection();
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int n = rs.getInt(1);
        c.close();
        return n;
    }

    /** Clicks the process's button in the processes window: its parameters window opens. */
    <T extends TraitementAdapter> T click(Class<T> c) {
        T process = null;
        for (Traitement t : tf.getTraitements())
            if (c.isInstance(t))
                process = c.cast(t);
        assertNotNull(process);
        for (Component b : tf.getComponents())
            if (b instanceof JButton && process.getLibelle().equals(((JButton) b).getText()))
                ((JButton) b).doClick();
        assertTrue(process.pfr.isVisible());
        return process;
    }

    /** Types the parameters in the parameters window and presses its OK. */
    static void ok(TraitementAdapter process, String... values) {
        DataSet p = process.getParametersDataSet();
        for (int i = 0; i < values.length; i += 2)
            p.setString(values[i], values[i + 1]);
        // The OK listener is called directly, so an exception thrown by the process reaches the
        // test.
        process.pfr.getButtonOk().actionPerformed(new ActionEvent(process.pfr, 0, "ok"));
    }

    /** The test data generator of the Groupes category fills the category typed in its parameters. */
    @Test(timeout = 60000)
    public void theTestDataGeneratorFillsTheChosenCategory() throws Exception {
        // A leaf category with its own table, experiences, keyed on code, for the generator to
        // fill.
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille, appelation) "
                + "values (889004, 1, 'Experiences', 1, 'Experiences')");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle, champcle, valeurcode, taillechampcle) "
                + "values (889004, 889004, 'experiences', 'code', 1, 10)");
        GenerateurDonneesTest gdt = click(GenerateurDonneesTest.class);
        // a category code that is not a number: the process does not start
        try {
            ok(gdt, "code_categorie", "experiences", "nombre_enregistrements", "12");
        } catch (NumberFormatException expected) {
        }
        // The failed start wrote no row.
        assertEquals(0, count("select count(*) from experiences"));

        // The parameters are read again before the next run.
        gdt.readParams();
        gdt.getParametersDataSet().setBoolean("bool_calcule_niveau", false);
        // The spaces around the code must not stop the category being found. 12 rows written twice
        // make 24.
        ok(gdt, "code_categorie", " 889004 ", "nombre_enregistrements", "12");
        // the category is filled once before the levels, then once as the only level
        assertEquals(24, count("select count(*) from experiences"));
        // each text column gets its caption and the row's number
        assertEquals(24, count("select count(*) from experiences where intitule like 'Intitule %' and entreprise like 'Entreprise %'"));
    }

    /** The category creator of the Groupes category adds a category and its table's row. */
    @Test(timeout = 60000)
    public void theCategoryCreatorAddsTheCategoryAndItsTable() throws Exception {
        CreateurCategorie cc = click(CreateurCategorie.class);
        // "feuille" is a number: "oui" stops the process before anything is written
        try {
            // The run without nom_table stops on feuille before the table name matters.
            ok(cc, "code_categorie", "889020", "code_parent", "1", "libelle_categorie", "Experiences", "feuille", "oui");
        } catch (NumberFormatException expected) {
        }
        assertEquals(0, count("select count(*) from categorie where code=889020"));
        cc.readParams();
        ok(cc, "code_categorie", "889020", "code_parent", "1", "libelle_categorie", "Experiences", "nom_table", "experiences",
                "feuille", "1");
        assertEquals(1, count("select count(*) from categorie where code=889020 and codepere=1 and libelle='Experiences' and feuille=1"));
        assertEquals(1, count("select count(*) from tablesc where codecategorie=889020 and libelle='experiences' and champcle='code'"));
        assertEquals("experiences", Categorie.get(889020).getTable().getLibelle());
        // without a table name the table takes the category's name
        cc.readParams();
        // An empty table name gives the table the category label, "stages".
        ok(cc, "code_categorie", "889021", "code_parent", "889020", "libelle_categorie", "stages", "nom_table", "", "feuille", "1");
        assertEquals(1, count("select count(*) from tablesc where codecategorie=889021 and libelle='stages'"));
    }

    /** The category loader of the Groupes category creates the categories its description lists. */
    @Test(timeout = 60000)
    public void theCategoryLoaderCreatesTheDescribedCategories() throws Exception {
        ChargeurCategorie cc = click(ChargeurCategorie.class);
        // The "#" line and the blank line create nothing: three categories result. A line without
        // a fifth field gets no table name of its own.
        ok(cc, "memo_description", "# code;libelle;codepere;feuille;table\n889030;Formations;1;0\n\n"
                + "889031;Stages;889030;1;experiences\n889032;Cours;889030;1\n");
        assertEquals("OK", watcher.last());
        assertEquals(3, count("select count(*) from categorie where code between 889030 and 889032"));
        assertEquals(2, count("select count(*) from categorie where codepere=889030 and feuille=1"));
        assertEquals("experiences", Categorie.get(889031).getTable().getLibelle());
        // a line whose parent is not a number: the lines before it are loaded, the error is shown
        cc.readParams();
        // The parent "Formations" is not a code. 889033, on the line before it, is created, and
        // 889034 is not.
        ok(cc, "memo_description", "889033;Ateliers;1;0\n889034;Seminaires;Formations;1\n");
        assertEquals("Erreur!", watcher.last());
        assertEquals(1, count("select count(*) from categorie where code in (889033, 889034)"));
    }
}
